/*
 * Holds the mutable state that every pooled game object shares, with no behaviour of its own
 * beyond stepping the animation and resetting for reuse. The constructor builds the animator once,
 * and resetState returns the other fields to their defaults while the pool bookkeeping survives.
 * Subclasses supply the previous Y offset, and the pool threads objects that await re-sorting
 * through nextSibling.
 */
package com.engine.sprite;

import com.Game._Android.GameObject;
import com.zaldarel.engine.SpriteAnimator;

/**
 * Base of every pooled game object: its animator, position and motion in 8.8 fixed point, state
 * machine, type, health and the pool and board indices.
 * <p>
 * One value is kept under one name: the animator (also called sprite), typeId (unitType, type,
 * kind), health (hp, lifeTimer, lifetime), velocityY (velY, and accelY in UnitBehavior),
 * poolKind (team, faction: the pool kind the object was allocated with, 0 enemies, 1 units,
 * 2 skill units, 3 hero, 4 markers, 5 projectiles, 6 traps, 7 shots), state (mode), globalIndex
 * (poolIndex: the index in the entity table), slotIndex (slot, index, cellIndex: the index inside
 * its own pool range), skillLevel (upgradeLevel), lastPosX/lastPosY (renderX/renderY, prevPosX:
 * the position before the last move), attackerType (nextAction). Of GameObject's fields,
 * nextState is the pending state, stepCount the movement mode EntityMover steps by
 * (moveMode), worldY/worldZ the x and y accelerations (accelX/accelY in ActorLogic), velocityX the
 * x velocity (speed in UnitBehavior and UnitSpawner), and worldX the Y offset before the last
 * move; SpritePool, SpriteSpawner and EffectFactory called posX/posY worldX/worldY. A
 * projectile's skill and alt flag are its attackPower and blocking (actionCode and altAction in
 * ActorLogic).
 * <p>
 * Callers do not agree on the other names, so read each by what it holds: in SlotPanel and
 * LevelBoard a tile's type 1, 2 or 3 is its poolKind, while in SpritePool type is the typeId;
 * kind is the typeId in HeroController and SpawnManager but the hero's state in InputHandler;
 * typeIndex is the typeId and unitSlot the slotIndex.
 */
public abstract class SpriteObject {

	/**
	 * Created once per object and never replaced or cleared here, so its loaded data outlives
	 * resetState.
	 */
	public SpriteAnimator animator;

	/**
	 * In the 8.8 format 256 is one whole unit, so 0x0180 is 1.5.
	 */
	public int posX;
	public int posY;
	public int startX;
	public int startY;
	public int deltaX;
	public int deltaY;
	public int anchorX;
	public int anchorY;
	public int lastPosX;
	public int lastPosY;
	public int homeX;
	public int homeY;
	public int targetX;
	public int drawOffsetX;
	public int drawOffsetY;
	public int shakeOffsetX;
	public int shakeOffsetY;

	public int velocityY;
	public int baseSpeed;
	public int speedFactor;
	public int jumpGravity;
	public int fallRows;

	public int direction;
	public int angle;
	public int angleOffset;
	public int rotation;
	public int rotationSpeed;

	public int state;
	public int stateTimer;
	public int timer;
	public int phaseTimer;
	public int waitTimer;
	public int delayTimer;
	public int slowTimer;
	public int hitDelay;
	public int actionDelay;
	public int animDelay;
	public int tickCount;
	public int fadeStep;

	public int animationId;
	public int nextAnimationId;
	public int animationTime;
	public int animType;

	public int typeId;
	/**
	 * Not cleared by resetState, nor are globalIndex and slotIndex, so an object keeps the pool
	 * kind and indices it was allocated with across reuse.
	 */
	public int poolKind;
	public int globalIndex;
	public int slotIndex;
	public int ready;
	public int needsUpdate;
	public int flags;
	public int layer;
	public int layerFlags;

	public int lane;
	public int health;
	public int defense;
	public int skillLevel;
	public int hitStacks;
	public int hitFlash;
	public int attackCount;
	public int attackerType;
	public int actionCode;
	public int actionFlags;
	public int spawnFlag;
	public int targetId;
	public int targetDistance;

	public boolean dying;
	public boolean hurting;
	public boolean summoned;
	public boolean arrived;
	public boolean atTarget;
	public boolean countedSpawn;

	/** Link in the sprite pool's list of objects waiting to be re-sorted. */
	public GameObject nextSibling;

	public SpriteObject() {
		animator = new SpriteAnimator();
	}

	/**
	 * Drops the pending-list link.
	 */
	public void clearLinks() {
		nextSibling = null;
	}

	/**
	 * Steps the animation by one frame when animation data is loaded.
	 */
	public void animate() {
		// Both checks cover objects whose animation was never loaded; such objects simply do not
		// animate.
		if (animator != null && animator.data != null) {
			animator.advance();
		}
	}

	/**
	 * Returns the Y offset the object had before its last move.
	 */
	public abstract int getPrevYOffset();

	/**
	 * Sets the draw layer and its flags.
	 */
	public void setLayer(int layer, int flags) {
		this.layer = layer;
		layerFlags = flags;
	}

	/**
	 * Returns every field kept here to its pooled default: zero, false, or -1 for the animation
	 * ids and target id. The animator keeps its data.
	 */
	public void resetState() {
		// Positions, anchors and offsets all return to 0 rather than to homeX and homeY.
		posX = posY = startX = startY = deltaX = deltaY = anchorX = anchorY = 0;
		lastPosX = lastPosY = homeX = homeY = targetX = 0;
		drawOffsetX = drawOffsetY = shakeOffsetX = shakeOffsetY = 0;
		velocityY = baseSpeed = speedFactor = 0;
		jumpGravity = fallRows = 0;
		direction = angle = angleOffset = rotation = rotationSpeed = 0;
		state = stateTimer = timer = phaseTimer = waitTimer = delayTimer = 0;
		slowTimer = hitDelay = actionDelay = animDelay = tickCount = fadeStep = 0;
		animationId = nextAnimationId = -1;
		animationTime = animType = 0;
		typeId = 0;
		// A reused object starts on layer 0 with no layer flags until setLayer runs again.
		ready = needsUpdate = flags = layer = layerFlags = 0;
		lane = health = defense = skillLevel = hitStacks = hitFlash = attackCount = attackerType = 0;
		actionCode = actionFlags = spawnFlag = 0;
		targetId = -1;
		targetDistance = 0;
		// All six status booleans clear, so a reused object is neither dying nor counted as
		// spawned.
		dying = hurting = summoned = arrived = atTarget = countedSpawn = false;
		// Unlinks the object from any pending re-sort list, as clearLinks does.
		nextSibling = null;
	}
}
