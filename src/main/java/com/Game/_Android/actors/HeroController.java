/*
 * Runs the single static hero through a per-tick state machine in which transitions are queued in
 * pendingState and applied by setState from update(). spawnHero allocates and places the hero,
 * then seeds money, health, scale and animation from heroStats (28 ints per hero kind), with
 * values scaled by rank through computeStat; it must run before any other method, since all of
 * them dereference hero. useSkill spends money, priced by getCost, to spawn units and may start a
 * skill animation, which endSkillAnim later swaps back to the run animation. Once health reaches
 * zero the hero is frozen and update() takes a death branch that emits effects until idleTimer
 * reads zero and the game loop is notified.
 */
package com.Game._Android.actors;

import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.math.FastMath;
import com.Game._Android.EffectManager;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.SaveManager;
import com.Game._Android.SlotPanel;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ReviveAds;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

/**
 * Commander hero state machine.
 */
public final class HeroController implements GameCallbacks {

    /**
     * The only hero instance; every method in the class reads it, so it must be set by spawnHero
     * first.
     */
    public static GameObject hero;
    /**
     * Marker sprite of kind 10, spawned when entering state 3 or 4 and released by exitState when
     * leaving those states.
     */
    public static GameObject target;
    /**
     * targetLocked is set when a target is spawned and cleared on the last frame of state 5;
     * waitingForAnim stays set from beginAttack until the animator is steady; canRetreat gates the
     * move to state 3 when experience runs out; skillActive is set by useSkill and cleared by
     * endSkillAnim.
     */
    public static boolean targetLocked, waitingForAnim, canRetreat, doubleTapped, skillActive;
    /**
     * Flat table with 28 ints per hero kind. Offsets read here: 0 health, 2 money and timer stat,
     * 5 to 9 star weights, 10 and 11 draw offset, 12 scale, 18 run animation, 19 skill animation,
     * 20 attack animation, 21 and 22 starting prevX and negated prevY.
     */
    public static int[] heroStats;
    /**
     * frameCounter counts ticks up to spawnInterval, which update recomputes every tick from the
     * number of deployed units.
     */
    public static int frameCounter, spawnInterval;
    /**
     * Queued state, where 0 means none; update exits the current state and calls setState with it,
     * which resets it to 0.
     */
    public static int pendingState;
    public static boolean chargedAction;
    /**
     * Counts down by one per alive tick while positive; spawnHero zeroes it.
     */
    public static int cooldown;
    public static boolean noCost;
    /**
     * Ticks between low-health alarm sounds; it only counts down while health is low and is
     * reloaded to 44 after each sound.
     */
    public static int alarmTimer;
    /**
     * Unit kind for skill indices 0 to 2; index 3 has a fixed price and spawns one unit of each of
     * the first three kinds.
     */
    public static int[] skillTypes;
    private static int currentSkill;
    /**
     * Maps a state to an offset inside the kind's 28-int block; a negative entry leaves the
     * current animation playing.
     */
    public static int[] stateAnims;

    /**
     * Queues state 4, so the next update runs setState(4), which re-inits timers and spawns a
     * target.
     */
    public static void reset() {
        pendingState = 4;
    }

    /**
     * Returns the hero to the run animation after a skill animation completes.
     */
    private static void endSkillAnim() {
        // Returns early until the skill animation has finished; skillActive stays true, so the
        // callers retry on the next tick.
        if (!SpriteAnimator.isSteady(hero.animator))
            return;
        // Switches back to run only if the skill animation is still current, so an animation that
        // replaced it in the meantime is left alone.
        if (SpriteAnimator.getAnimationIndex(hero.animator) == heroStats[hero.typeId * 28 + 19])
            hero.animator.seekFrameSkipMotion(heroStats[hero.typeId * 28 + 18]);
        skillActive = false;
    }

    public static final void setState(int state) {
        // The animation is played before the entry actions, and hero.state is only committed after
        // them.
        playStateAnim(state);
        switch (state) {
            case 3:
            case 4:
                initTimers();
                // Positions are 8-bit fixed point, so shifting right by 8 passes whole pixels to
                // the spawner.
                target = SpriteSpawner.spawn(10, hero.posX >> 8, hero.posY >> 8,
                        hero.getYOffset() >> 8, false);
                SpriteSpawner.setTarget(target, hero, 3);
                targetLocked = true;
                break;
            case 5:
                if (chargedAction) {
                    Enemies.notifyEvent(23, 1, -1);
                }
                hero.flags = 0;
                break;
        }
        hero.state = state;
        // Clearing the queue here keeps update from applying the same transition again on the next
        // tick.
        pendingState = 0;
    }

    /**
     * Creates and positions the hero on the given tile.
     */
    public static void spawnHero(int kind, int col, int row) {
        cooldown = 0;
        hero = SpritePool.allocate(3, 0, 1);
        hero.typeId = kind;
        LevelBoard.placeTile(hero, col, row);
        // Horizontal centre of the column in fixed point: originX 10, tileHeight 40 and col 2 give
        // 10 + 80 + 20 = 110 pixels, stored as 110 << 8 = 28160.
        hero.posX = (GameLoop.originX + GameLoop.tileHeight * col
                + GameLoop.tileHeight / 2) << 8;
        // Vertical offset sits 30 pixels above the bottom edge of the given row.
        hero.setYOffset((GameLoop.originY + GameLoop.rowHeight
                * (row + 1) - 30) << 8);
        pendingState = 2;
        int statBase = hero.typeId * 28;
        // Starting money is the rank-scaled slot 2 value plus 200.
        GameLoop.setMoney(computeStat(hero.typeId, 2, 0) + 200);
        hero.scale = heroStats[statBase + 12];
        hero.health = hero.maxHealth = computeStat(hero.typeId, 0, 0);
        hero.prevX = heroStats[hero.typeId * 28 + 21];
        hero.prevY = -heroStats[hero.typeId * 28 + 22];
        canRetreat = true;
        targetLocked = false;
        target = null;
        skillActive = false;
        frameCounter = 0;
        // Animation data is the cached resource whose handle sits at index 73 plus the hero kind.
        hero.animator.data = (byte[]) ResourceCache.entries[SlotManager.handles[hero.typeId + 73]];
        hero.setOffset(heroStats[statBase + 10], heroStats[statBase + 11]);
        waitingForAnim = false;
        // Applies state 2 at once; setState clears the pendingState set above, and noCost is only
        // reset after it.
        setState(2);
        noCost = false;
        // initTimers is what sets experience, the countdown that state 2 decrements.
        if (GameLoop.mode == 3 || (GameLoop.mode != 3 && SaveManager.saveData[45665] <= 0)) {
            initTimers();
        }
    }

    /**
     * Skill 3 always costs 70 unless noCost is set; other skills read slot 6 of the unit kind's
     * 46-int row in UnitBehavior.unitStats.
     */
    public static int getCost(int skillIndex) {
        if (noCost) {
            return 0;
        }
        if (skillIndex == 3) {
            return 70;
        }
        int unitKind = skillTypes[skillIndex];
        return UnitBehavior.unitStats[unitKind * 46 + 6];
    }

    /**
     * Computes the effective hero stat at the given slot, factoring in rank.
     */
    public static int computeStat(int heroKind, int slot, int levelModifier) {
        // Rank plus modifier, capped at 99.
        int level = SaveManager.getRank(heroKind) + levelModifier;
        if (level > 99) {
            level = 99;
        }
        int baseStatIdx = heroKind * 28 + slot;
        // A flat 20% of the base stat plus the other 80% scaled by level out of 100, using
        // truncating integer division. Base 500 at level 50 gives 50 * 400 / 100 + 100 = 300; at
        // level 99 it gives 396 + 100 = 496, so the full base value is never reached.
        return level * (heroStats[baseStatIdx] * 80 / 100) / 100
                + heroStats[baseStatIdx] * 20 / 100;
    }

    /**
     * Main hero update tick: advances animation, handles combat, skill activation, and state transitions.
     */
    public static void update() {
        // A frozen hero is dead and takes the else branch below.
        if (!hero.frozen) {
            // --- Alive: normal gameplay state machine ---
            if (cooldown > 0) {
                --cooldown;
            }
            // Leaves the old state before the transition further down replaces it; when state
            // already equals the queued one, for example after the commit at the end of the
            // previous tick, exitState is not run a second time.
            if (pendingState != 0 && hero.state != pendingState) {
                exitState();
            }

            // Auto-fire interval shortens as more units are deployed
            int unitPercent = 100 - LevelBoard.spawnedCount;
            // The clamp keeps the interval at least 137 ticks. With 0 units it is 132 + 572 = 704;
            // with 50 units it is 132 + 286 = 418; with 99 or more units it is 132 + 5 = 137.
            if (unitPercent <= 1) {
                unitPercent = 1;
            }
            spawnInterval = 132 + (572 * unitPercent / 100);

            if (++frameCounter >= spawnInterval) {
                SpritePool.fireShot(hero);
                // Active entities in slots 152 to 165 fire on the same beat as the hero.
                for (int i = 152; i < 166; ++i) {
                    if (SlotManager.entities[i].active != 0) {
                        SpritePool.fireShot(SlotManager.entities[i]);
                    }
                }
                frameCounter = 0;
            }

            // Apply the custom animation scale while not stunned
            if (hero.stunTimer == 0 && hero.scale != 256) {
                // scale is shifted left by another 8 bits for the animator, so a scale of 256
                // becomes 65536.
                hero.animator.setScale(hero.scale << 8, hero.scale << 8);
            }

            // Apply pending state transition
            if (pendingState != 0) {
                setState(pendingState);
            }

            // Low-HP alert sound
            if (hero.health < hero.maxHealth * 64 >> 8 && --alarmTimer <= 0) {
                alarmTimer = 44;
                SoundManager.acquireSlot(21, 5);
            }

            // State-specific behavior
            switch (hero.state) {
                case 2:
                    if (skillActive) {
                        endSkillAnim();
                    }
                    // experience is the countdown set by initTimers; once it reaches zero with
                    // canRetreat set, state 3 is queued, and otherwise the run animation is kept
                    // playing.
                    --hero.experience;
                    if (hero.experience <= 0 && canRetreat) {
                        pendingState = 3;
                    } else {
                        int runAnimIdx = hero.typeId * 28 + 18;
                        if (SpriteAnimator.getAnimationIndex(hero.animator) != heroStats[runAnimIdx]) {
                            hero.animator.seekFrameSkipMotion(heroStats[runAnimIdx]);
                        }
                    }
                    break;
                case 3:
                    if (skillActive) {
                        endSkillAnim();
                    }
                    hero.animator.advance();
                    break;
                case 4:
                    if (skillActive) {
                        endSkillAnim();
                    }
                    hero.animator.advance();
                    break;
                case 5:
                    // The lock is released on the animation's last frame, and state 2 is queued
                    // once SpritePool.tick reports true.
                    if (SpriteAnimator.isLastFrame(hero.animator)) {
                        targetLocked = false;
                    }
                    if (SpritePool.tick(hero)) {
                        pendingState = 2;
                    }
                    break;
            }

            // Wait for current attack animation to finish before applying queued state
            if (waitingForAnim && SpriteAnimator.isSteady(hero.animator)) {
                waitingForAnim = false;
                playStateAnim(hero.state);
                if (targetLocked) {
                    pendingState = 3;
                }
            }

            // Check if hero should die
            if (hero.health <= 0) {
                // Death setup: freezes the hero, shakes it, plays the attack animation if the hero
                // is running, gives the death sequence 220 idle ticks and plays sound 78 plus
                // sounds 73 to 76.
                hero.frozen = true;
                hero.shakeX = 8;
                beginAttack();
                hero.idleTimer = 220;
                hero.weakened = true;
                SoundManager.acquireSlot(78, 5);
                for (int i = 73; i <= 76; ++i) {
                    SoundManager.acquireSlot(i, 5);
                }
            }

            // Commits the queued state right away, so on the next tick the check at the top skips
            // exitState and setState runs the entry actions.
            if (pendingState != 0) {
                exitState();
                hero.state = pendingState;
            }
        } else {
            // --- Frozen: dead ---
            hero.tickAndDraw();
            // A scale of 0 triggers a single effect; setting the scale to -1 keeps it from
            // repeating, and on every other frozen tick a scatter effect is spawned instead.
            if (hero.scale == 0) {
                hero.scale = -1;
                EffectManager
                        .addEffect(hero.posX,
                                hero.posY
                                        + hero.getYOffset() - 16384,
                                hero.getYOffset(),
                                Enemies.spriteBase + 18, 0, 0, 0, 50,
                                -43690, 2000, 0, 0, true);
            } else {
                EffectManager
                        .spawnScatter(hero.posX,
                                hero.posY
                                        + hero.getYOffset(), 0, 0);
            }

            if (hero.idleTimer == 0) {
                // In modes 2 and 3 the loss is reported through the game loop; in other modes the
                // revive ads are reset and the renderer offset is set to 23.
                if (GameLoop.mode == 3 || GameLoop.mode == 2) {
                    GameLoop.flags |= 32;
                    GameLoop.loseIfHeroDown();
                } else {
                    GameLoop.flags |= 32;
                    ReviveAds.resetAds();
                    Enemies.renderer.setOffset(23, 0);
                }
            }
        }
    }

    /**
     * Starts the attack animation sequence for the hero.
     */
    public static void beginAttack() {
        // Shakes the screen and the hero; the attack animation only replaces the run animation,
        // and waitingForAnim makes update restore the state animation when it finishes.
        RenderUtil.shakeStrengthX = 5;
        hero.shakeX = 4;

        int runAnimIdx = hero.typeId * 28 + 18;
        if (SpriteAnimator.getAnimationIndex(hero.animator) == heroStats[runAnimIdx]) {
            hero.flags &= ~4;
            int atkAnimIdx = hero.typeId * 28 + 20;
            hero.animator.seekFrameSkipMotion(heroStats[atkAnimIdx]);
            waitingForAnim = true;
        }
    }

    /**
     * Activates a skill by index.
     */
    public static boolean useSkill(int skillIndex) {
        boolean success = false;
        int cost = getCost(skillIndex);
        // A negative cost always counts as affordable, and no money is deducted for it.
        boolean canAfford = cost < 0 || cost <= GameLoop.getMoney();

        // A skill needs both money and at least one free board cell; when either is missing
        // nothing changes and false is returned.
        if (canAfford && LevelBoard.freeCells > 0) {
            currentSkill = skillIndex;

            int runAnimIdx = hero.typeId * 28 + 18;
            // The skill animation only starts from the run animation; endSkillAnim later switches
            // back.
            if (SpriteAnimator.getAnimationIndex(hero.animator) == heroStats[runAnimIdx]) {
                skillActive = true;
                int skillAnimIdx = hero.typeId * 28 + 19;
                hero.animator.seekFrameSkipMotion(heroStats[skillAnimIdx]);
            }

            if (skillIndex != 3) {
                int unitKind = skillTypes[skillIndex];

                // Weighted random star rank; falls back to 0 when no weight matches
                int roll = Math.abs(FastMath.nextRandom()) % 101 + 0;
                int stars = 0;
                for (; stars <= 4; ++stars) {
                    roll -= heroStats[hero.typeId * 28 + 5 + stars];
                    if (roll <= 0) {
                        break;
                    }
                }
                if (stars > 4) {
                    stars = 0;
                }

                // Money is only deducted when at least one unit was spawned.
                if (UnitSpawner.spawnUnits(unitKind, stars) > 0) {
                    success = true;
                }

                if (success) {
                    int deductCost = getCost(skillIndex);
                    if (deductCost >= 0) {
                        GameLoop.setMoney(GameLoop.getMoney() - deductCost);
                    }
                }
            } else {
                // Skill 3 charges up front, fires event 19 and spawns one unit of each of the
                // three skill kinds at rank 1.
                int deductCost = getCost(skillIndex);
                if (deductCost >= 0) {
                    GameLoop.setMoney(GameLoop.getMoney() - deductCost);
                }
                Enemies.notifyEvent(19, 1, -1);
                for (int i = 0; i < 3; ++i) {
                    UnitSpawner.spawnUnits(skillTypes[i], 1);
                }
            }

            SlotPanel.dirty = true;
            // Every call that passed the money and free-cell check returns true here.
            success = true;
        }

        return success;
    }

    /**
     * Initializes hero skill timers and effects.
     */
    private static void initTimers() {
        int timeStat = computeStat(hero.typeId, 2, 0);
        // Base countdown is 2420 - stat * 2420 / 200 + 440. Stat 0 gives 2860, stat 100 gives 1650
        // and stat 200 gives 440 ticks.
        hero.experience = 2420 - timeStat * 2420 / 200 + 440;
        // autoUpdate is reset first so that only the current effect mask can turn it back on.
        hero.autoUpdate = false;

        if (hero.effectMask != 0) {
            for (int i = 0; i < 32; ++i) {
                // Each set bit i of effectMask selects entry i (14 ints each). Type 3 scales the
                // duration by power/256, and type 2 enables autoUpdate.
                if ((hero.effectMask & 1 << i) != 0) {
                    int kind = UnitBehavior2.unitStats[i * 14 + 1];
                    if (kind == 3) {
                        int power = UnitBehavior2.unitStats[i * 14 + 2];
                        // Example: power 192 turns a countdown of 1650 into 1650 * 192 >> 8 =
                        // 1237.
                        hero.experience = power * hero.experience >> 8;
                    }
                    if (kind == 2) {
                        hero.autoUpdate = true;
                    }
                }
            }
        }
    }

    private static void playStateAnim(int state) {
        int seqIdx = stateAnims[state];
        if (seqIdx >= 0) {
            int animIdx = seqIdx + hero.typeId * 28;
            hero.animator.seekFrameSkipMotion(heroStats[animIdx]);
            // Marks the slot panel for redraw whenever a new animation is played.
            SlotPanel.dirty = true;
        }
    }

    private static final void exitState() {
        // Runs leave actions for the current state: 0 clears experience, 3 and 4 start an 8-tick
        // wobble and release the target sprite, and 5 starts a 12-tick wobble.
        switch (hero.state) {
            case 0:
                hero.experience = 0;
                break;
            case 3:
            case 4:
                hero.wobbleTimer = 8;
                if (target != null) {
                    SpriteSpawner.releaseTarget(target);
                }
                break;
            case 5:
                hero.wobbleTimer = 12;
                break;
        }
    }
}
