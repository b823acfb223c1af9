package com.Game._Android;

import com.VelmeTec.math.FastMath;
import com.Game.common.GameCallbacks;
import com.Game._Android.data.AnimationTables;
import com.Game._Android.actors.SpritePool;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.SpriteAnimator;
import com.engine.sprite.SpriteObject;

/**
 * In-game actor with hit effects, scaling, wobble and list links for use in
 * the sprite object pool.
 */
public final class GameObject extends SpriteObject
    implements AnimationTables, GameCallbacks {

  public GameObject linkedActor;
  public GameObject targetActor;
  public int stepCount;
  public GameObject prevLink = null;
  public GameObject nextLink = null;
  public GameObject parentNode = null;
  public int ownerIndex;
  public boolean spawned;

  private int offsetX;
  private int offsetY;
  private int animFrame;
  public int velocityX;
  public int yOffset;
  public int fadeTimer;
  public int score;
  public int wobbleTimer;
  public int mana;
  public int gold;
  public int stamina;
  public int spawnX;
  public int prevY;
  public int prevX;
  public int normalScale;
  public int cooldown;
  public int knockbackY;
  public int knockbackX;
  public int shakeY;
  public int shakeX;
  public int effectMask;
  public int moveSpeed;
  public int maxHealth;
  public int flashTimer;
  public int hurtTimer;
  public int dyingTimer;
  public int idleTimer;
  public int lastAction;
  public int actionIndex;
  public int pendingAction;
  public int nextState;
  public int moveIndex;
  public int animIndex;
  public int worldZ;
  public int worldY;
  public int worldX;
  public int cellX;
  public int cellY;
  public int scale;
  public int stunTimer;
  public int speedX;
  public int recoverTimer;
  public int attackPower;
  public int comboTimer;
  public int comboCount;
  public int experience;
  public boolean showHealthBar;
  public boolean frozen;
  public boolean stunned;
  public boolean dead;
  public boolean queued;
  public int active;
  public boolean autoUpdate;
  public boolean blocking;
  public boolean grounded;
  public boolean airborne;
  public boolean weakened;
  public boolean shrinking;
  public boolean growing;

  /**
   * Advances shake, stun, flash, hurt, scaling and wobble effects for one
   * frame and steps the sprite animation unless stunned.
   */
  public final void tickAndDraw() {
    // Without sprite data no timer advances, so effects pause rather than expire.
    if (animator == null || animator.data == null) return;
    
    // Same alternating decay as ShakeEffect, scaled by 256 into fixed point.
    if (shakeX > 0) {
      shakeOffsetX = -shakeOffsetX;
      if (shakeOffsetX > 0) {
        shakeOffsetX = shakeX << 8;
      } else {
        shakeOffsetX = -shakeX << 8;
      }
      shakeX--;
    }
    
    if (shakeY > 0) {
      shakeOffsetY = -shakeOffsetY;
      if (shakeOffsetY > 0) {
        shakeOffsetY = shakeY << 8;
      } else {
        shakeOffsetY = -shakeY << 8;
      }
      shakeY--;
    }
    
    // Flag bit 4 mirrors a nonzero stunTimer read before the decrement, so the last stunned frame
    // still skips animation.
    if (stunTimer == 0) {
      flags &= ~4;
    } else {
      flags |= 4;
    }
    
    if (stunTimer > 0) {
      stunTimer--;
    }
    
    if ((flags & 4) == 0) {
      animator.advance();
      // autoUpdate steps the animation twice per frame except on its last frame.
      if (autoUpdate && !SpriteAnimator.isLastFrame(animator)) {
        animator.advance();
      }
    }
    
    int tintColor;
    if (flashTimer > 0) {
      // Health moves halfway toward maxHealth each frame; the check finishes the step integer
      // halving cannot, for example 99 of 100.
      health = maxHealth + health >> 1;
      if (maxHealth - 1 == health) health = maxHealth;
      flashTimer--;
      // Every tenth remaining frame spawns sparks, but not on the final one.
      if (flashTimer != 0 && flashTimer % 10 == 0) {
        int w = animator.width << 8;
        int h = animator.height << 8;
        w >>= 1;
        EffectManager.spawnSparks(posX - (w >> 1), posY + yOffset, w, h * 2);
      }
      if (flashTimer != 0) {
        // The tint pulses between two colours through a sine of the timer; at zero it returns to
        // -1, plain white.
        tintColor = RenderUtil.blendColor(-1, -10682405,
            FastMath.mulSin(128L, flashTimer * 10 % 256) + 128);
      } else {
        tintColor = -1;
      }
      animator.fillCellParams(tintColor, tintColor, tintColor, tintColor);
    } else if (hurtTimer > 0) {
      // Hurt drains 10 health per frame; the clamp below stops it at zero.
      health -= 10;
      hurtTimer--;
      if (hurtTimer != 0 && hurtTimer % 10 == 0) {
        int w = animator.width << 8;
        int h = animator.height * 60 / 100 * scale;
        w >>= 1;
        EffectManager.spawnAt(posX - (w >> 1), posY + yOffset - h, w, h, 0);
      }
      if (hurtTimer != 0) {
        tintColor = RenderUtil.blendColor(-11993088, -4718592,
            FastMath.mulSin(128L, hurtTimer * 30 % 256) + 128);
      } else {
        tintColor = -1;
      }
      animator.fillCellParams(tintColor, tintColor, tintColor, tintColor);
    } else if (dyingTimer > 0) {
      shakeX = 3;
      stunTimer = dyingTimer;
      dyingTimer--;
      if (dyingTimer != 0 && dyingTimer % 5 == 0) {
        int w = animator.width << 8;
        int h = animator.height << 8;
        EffectManager.spawnSpread(posX, posY + yOffset, w >> 1, h, 1, 14);
      }
    }
    
    if (idleTimer >= 0) idleTimer--;
    
    if (health < 0) {
      health = 0;
    } else if (health > maxHealth) {
      health = maxHealth;
    }
    
    // Scale is 256 at full size; weakening alone shrinks by at most 8 plus 1 per frame, shrinking
    // roughly halves it, capped at 64 when weakened.
    if (weakened || shrinking) {
      scale--;
      int step = scale >> 1;
      if (weakened && !shrinking && step >= 8) {
        step = 8;
      } else if (weakened && step >= 64) {
        step = 64;
      }
      scale -= step;
    } else if (growing) {
      scale++;
      // Growth is about 1.5 times per frame, capped at 256.
      scale = (scale >> 1) + scale;
      if (scale >= 256) scale = 256;
      // This scale Y is overwritten two lines later.
      animator.setScaleY(65536);
    }
    
    animator.setScaleX(scale << 8);
    animator.setScaleY(scale << 8);
    
    // Wobble squashes one axis and stretches the other by the same amount, shrinking as the timer
    // runs out.
    if (wobbleTimer > 0) {
      wobbleTimer--;
      int wobble = FastMath.mulSin((long)(wobbleTimer * 3800),
          wobbleTimer * 8);
      animator.setScaleX((scale << 8) + wobble);
      animator.setScaleY((scale << 8) - wobble);
    }
    
    if (showHealthBar) {
      int w = animator.width << 8;
      int h = animator.height * 75 / 100 * scale;
      EffectManager.spawnAt(posX - (w >> 1), posY + yOffset - h, w, h, -32768);
    }
    
    // knockbackX applies for a single frame in 8.8 fixed point and is then cleared; velocityX is
    // the walking velocity the movers keep from frame to frame.
    posX += speedX * knockbackX >> 8;
    knockbackX = 0;
  }

  /**
   * Clears the list links and the owner index.
   */
  @Override
  public final void clearLinks() {
    super.clearLinks();
    nextLink = prevLink = null;
    ownerIndex = -1;
  }

  /**
   * Sets a new Y draw offset if changed, queueing the actor with the sprite pool.
   */
  public final void setYOffset(int offset) {
    // Only a real change queues the actor, and the queued flag stops it being added twice.
    if (offset != yOffset) {
      yOffset = offset;
      if (!queued) {
        queued = true;
        SpritePool.addPending(this);
      }
    }
  }

  /**
   * Sets the local offset used when computing sprite scene coordinates.
   */
  public final void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  @Override
  public final void animate() {
    super.animate();
  }

  /**
   * Sets the animation frame index.
   */
  public final void setAnimFrame(int frame) {
    animFrame = frame;
  }

  /**
   * Sets the current collision cell column and row for this actor.
   */
  public final void setCell(int col, int row) {
    cellX = col;
    cellY = row;
  }

  /**
   * Resets all mutable actor fields to neutral defaults for object pooling.
   */
  @Override
  public final void resetState() {
    super.resetState();
    startY = 0;
    startX = 0;
    posY = 0;
    posX = 0;
    deltaY = 0;
    deltaX = 0;
    state = 0;
    anchorY = 0;
    anchorX = 0;
    direction = 0;
    animationId = -1;
    animationTime = 0;
    nextAnimationId = -1;
    stateTimer = 0;
    angle = 0;
    rotationSpeed = 0;
    layer = 0;
    shakeOffsetY = 0;
    shakeOffsetX = 0;
    drawOffsetY = 0;
    drawOffsetX = 0;
    targetId = -1;
    targetDistance = 0;
    worldZ = 0;
    worldY = 0;
    worldX = 0;
    yOffset = 0;
    spawnX = 0;
    prevY = 0;
    prevX = 0;
    cellY = 0;
    cellX = 0;
    offsetY = 0;
    offsetX = 0;
    animFrame = 0;
    shakeY = 0;
    shakeX = 0;
    normalScale = 0;
    effectMask = 0;
    moveSpeed = 0;
    maxHealth = 0;
    dyingTimer = 0;
    flashTimer = 0;
    hurtTimer = 0;
    fadeTimer = 0;
    idleTimer = 0;
    // -1 marks no action, target, animation or owner; pooled actors rely on these instead of zero.
    lastAction = actionIndex = pendingAction = -1;
    comboTimer = 0;
    comboCount = 0;
    stunTimer = 0;
    stunned = airborne = blocking = autoUpdate = 
        dead = grounded = queued = false;
    active = 0;
    knockbackX = knockbackY = 0;
    nextState = animIndex = moveIndex = -1;
    recoverTimer = 0;
    attackPower = 0;
    speedX = 0;
    velocityX = 0;
    score = experience = gold = mana = stamina = 0;
    wobbleTimer = 0;
    cooldown = 0;
    parentNode = targetActor = null;
    ownerIndex = -1;
    spawned = true;
    offsetX = offsetY = velocityX = cellY = fadeTimer = 0;
    score = wobbleTimer = moveSpeed = effectMask = experience = stepCount = spawnX = yOffset = fadeTimer = 0;
    velocityX = worldX = worldY = worldZ = cellY = animFrame = moveSpeed = 0;
    shakeY = shakeX = effectMask = 0;
    ownerIndex = -1;
    // 256 is full size in the scaling code above.
    scale = normalScale = 256;
    weakened = shrinking = showHealthBar = frozen = growing = false;
    hurtTimer = flashTimer = dyingTimer = 0;
  }

  /**
   * Queues this actor with the sprite pool and picks the animation frame
   * matching its direction.
   */
  public final void selectAnimation() {
    // Queues even if already queued, unlike setYOffset.
    queued = true;
    SpritePool.addPending(this);
    
    // Directions outside 0 to 7 leave animFrame unchanged.
    switch (direction) {
    case 0:
      animFrame = 6;
      break;
    case 1:
      animFrame = 3;
      break;
    case 2:
      animFrame = 7;
      break;
    case 3:
      animFrame = 4;
      break;
    case 4:
      animFrame = 10;
      break;
    case 5:
      animFrame = 9;
      break;
    case 6:
      animFrame = 1;
      break;
    case 7:
      animFrame = 11;
      break;
    }
  }

  /**
   * Returns the current world X position.
   */
  public final int getWorldX() {
    return worldX;
  }

  /**
   * Returns the current Y draw offset used for vertical sprite positioning.
   */
  public final int getYOffset() {
    return yOffset;
  }

  /**
   * Returns the Y draw offset before the last move, which EntityMover keeps in worldX.
   */
  @Override
  public final int getPrevYOffset() {
    return worldX;
  }

  /**
   * Returns the local X draw offset.
   */
  public final int getOffsetX() {
    return offsetX;
  }

  /**
   * Returns the local Y draw offset.
   */
  public final int getOffsetY() {
    return offsetY;
  }

  /**
   * Returns the Y draw offset plus the animation frame index.
   */
  public final int getScreenY() {
    return yOffset + animFrame;
  }
}
