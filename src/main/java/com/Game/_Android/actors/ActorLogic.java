/*
 * Runs the board actors: spawning them from a pool, moving them through a numbered state machine
 * once per tick, resolving their collisions with projectiles, board obstacles and units, and
 * applying damage, death and removal. Per-type numbers come from static tables: typeStats holds 57
 * columns per type, and the per-action tables hold 13 entries per type at typeId * 13 + action,
 * with alt twins chosen by a flag on the hit. Each actor owns slot slotIndex in effects and two
 * entries at slotIndex * 2 in engagedTargets and pendingTargets. In updateAll a state change is
 * requested by writing nextState, then applied in the same tick by an exit step, an entry step and
 * the new state's update. init must run before spawning or updating, and shutdown releases the
 * arrays that init allocates.
 */
package com.Game._Android.actors;

import com.VelmeTec.FixedPoint;
import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.math.FastMath;
import com.Game._Android.EffectManager;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.SaveManager;
import com.Game._Android.gameplay.Interpolation;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

public final class ActorLogic implements GameCallbacks {
    /**
     * Incremented once per anchor each time a state 10 beam lands on HeroController.hero; init and
     * shutdown reset it to zero.
     */
    public static int hitCount;
    /**
     * Set when any actor enters state 23 and cleared only by init, so it stays true for the rest
     * of the run once set.
     */
    public static boolean gameOver;

    /**
     * Maps a state number (0..33) to a column inside a type's 57-entry typeStats row that holds
     * the animation frame for that state. It is rebuilt by init only when GameLoop.keepAssets is
     * false.
     */
    private static int[] animSlots;

    /**
     * Knockback tables indexed typeId * 13 + action: speeds gives the state 19 velocity, and
     * speedScales scales the knockback distance; damages and delays feed onHit, and deathReactions
     * picks the death state in startDying.
     */
    public static int[] speeds;
    public static int[] speedScales;
    public static int[] damages;
    public static int[] deathReactions;
    public static int[] delays;

    /**
     * Same layout as the tables above, read instead of them whenever the hit's alt flag is true.
     */
    public static int[] altSpeeds;
    public static int[] altSpeedScales;
    public static int[] altDamages;
    public static int[] altDeathReactions;
    public static int[] altDelays;

    /**
     * Hit kind per type and action, read by performAction to pick its effect and by onHit to pick
     * state 20 (kind 1), no reaction (kind 2) or state 19 (anything else).
     */
    public static int[] actionKinds;
    public static int[] altActionKinds;

    /**
     * Sound id per type and action, played by performAction through SoundManager.acquireSlot
     * before the hit kind is handled.
     */
    public static int[] soundIds;
    public static int[] altSoundIds;

    // Per-type stat table, 57 entries per actor type
    public static int[] typeStats;

    public static int[] chances;

    /**
     * Recomputed at the start of each updateAll as the first active entity in slots 2..151, or
     * null when none is active.
     */
    public static GameObject leadActor;

    /**
     * Two entries per actor slot at slotIndex * 2 + i. Pending targets collected during collision
     * become engaged when the actor enters state 6 or 7, and updateTargets then damages each
     * engaged one.
     */
    public static GameObject[] engagedTargets;
    /**
     * Filled by the collision pass at index slotIndex * 2 + depth, and cleared when the actor
     * leaves state 7 or 8 or when it is promoted to engagedTargets.
     */
    public static GameObject[] pendingTargets;

    /**
     * One entry per actor slot, holding the sprite spawned on entry to state 10; it is released on
     * leaving state 10 and cleared when a new actor takes the slot.
     */
    public static GameObject[] effects;

    /**
     * Start height for a child dropped by spawnChild, read again every tick of state 4. It is one
     * static value, so every actor in state 4 reads the last value written.
     */
    public static int fallY;

    /**
     * Set to 50 by init. spawnChild needs it above zero and decrements it once per child created,
     * and removeActor adds one back for any actor whose summoned flag is set.
     */
    public static int spawnBudget;

    /**
     * While true, an actor in state 3 stays there after its animation settles instead of moving on
     * to state 1.
     */
    public static boolean frozen;

    /**
     * Actor slot i lives at SlotManager.entities[i + 2], the same offset spawnActor uses when it
     * sets slotIndex to globalIndex - 2.
     */
    public static void clearSlotFlag(int index) {
        SlotManager.entities[index + 2].spawned = false;
    }

    /**
     * Reads typeStats[typeId * 57 + animSlots[state]] and seeks that frame; a value of -1 leaves
     * the current animation running. For example, state 6 maps to column 35, so type 3 reads index
     * 3 * 57 + 35 = 206.
     */
    private static void playAnimation(GameObject actor, int state) {
        int index = animSlots[state] + actor.typeId * 57;
        if (typeStats[index] != -1) {
            actor.animator.seekFrameSkipMotion(typeStats[index]);
        }
    }

    /**
     * Positions are fixed point with 8 fractional bits. Because + binds tighter than <<, the Y
     * offset is (originY + (lane + 1) * rowHeight - 30) << 8: with originY 40, rowHeight 50 and
     * lane 1 that is 110 px, or 28160. The X start is the right edge of the given column: with
     * originX 20, tileHeight 40 and column 3 it is 20 + 120 + 40 = 180 px.
     */
    private static void placeActor(GameObject actor, int lane, int column, int row, boolean counted) {
        int base = actor.typeId * 57;
        actor.posY = ActorLogic.typeStats[base + 23] << 8;
        actor.setYOffset(GameLoop.originY + (lane + 1) * GameLoop.rowHeight - 30 << 8);
        actor.posX = actor.targetX = GameLoop.originX + GameLoop.tileHeight * column + GameLoop.tileHeight << 8;
        actor.arrived = true;
        actor.summoned = false;
        actor.health = actor.maxHealth = ActorLogic.typeStats[base + 6];
        // Every placed actor starts in state 3 with nothing queued; the state 3 update decides
        // when it starts walking.
        actor.state = 3;
        actor.nextState = 0;
        // Only direction 1 moves the walk target, to the centre of column lastPlacedRow + row; for
        // any other direction, targetX keeps the value set before the call.
        switch (GameLoop.direction) {
            case 1:
                actor.targetX = GameLoop.originX + (LevelBoard.lastPlacedRow + row) * GameLoop.tileHeight
                        + GameLoop.tileHeight / 2 << 8;
                break;
            default:
                break;
        }
        // Scale comes from column 25, gravity from column 47 with its sign flipped, and the effect
        // mask from column 46.
        actor.scale = ActorLogic.typeStats[base + 25];
        actor.lastPosX = actor.posX;
        actor.lastPosY = actor.posY;
        actor.effectMask = ActorLogic.typeStats[base + 46];
        actor.jumpGravity = -ActorLogic.typeStats[base + 47];
        actor.countedSpawn = counted;
        // Counted spawns raise LevelBoard.enteredCount here, and removeActor with countStats
        // raises the matching removal counters.
        if (actor.countedSpawn) {
            ++LevelBoard.enteredCount;
        }
        // Type 13 drops straight down at 768, or 3 px per tick, and its state 3 update lands it
        // once posY reaches 0. Uncounted actors start 38400 (150 px) further right and move left
        // at 2560, or 10 px per tick.
        if (actor.typeId == 13) {
            actor.stepCount = 1;
            actor.velocityX = 0;
            actor.velocityY = 768;
        } else if (!counted) {
            actor.stepCount = 1;
            actor.velocityX = -2560;
            actor.posX += 38400;
            actor.timer = 0;
        }
    }

    /**
     * Returns null when the pool has no free slot. Callers must check: scatterSpawn stops its loop
     * on null, and spawnChild returns without spawning.
     */
    public static GameObject spawnActor(int typeId, int column, int lane, int row, boolean counted) {
        GameObject result = null;
        // SpritePool.allocate yields null when it has nothing free, which is the null this method
        // returns. Actors are expected at global indices 2..151, so slotIndex falls in 0..149 and
        // matches the 150-entry effects array.
        GameObject actor = SpritePool.allocate(0, 2, 150);
        if (actor != null) {
            if (counted) {
                ++LevelBoard.totalSpawns;
            }

            actor.slotIndex = actor.globalIndex - 2;
            // A pooled object may still carry data from an earlier actor, so the per-slot beam
            // sprite, both target pairs and the movement flags are cleared before the new type is
            // applied.
            ActorLogic.effects[actor.slotIndex] = null;
            actor.stepCount = 1;
            actor.nextState = 0;
            actor.targetX = 0;
            actor.lane = 0;
            actor.atTarget = false;
            actor.arrived = false;
            actor.stunTimer = 0;

            for (int i = 0; i < 2; ++i) {
                ActorLogic.engagedTargets[actor.slotIndex * 2 + i] = null;
                ActorLogic.pendingTargets[actor.slotIndex * 2 + i] = null;
            }

            actor.typeId = typeId;
            actor.targetX = 0;
            actor.lane = lane;
            actor.attackCount = 0;
            actor.hitStacks = 0;
            // Column 2 (the airborne flag) is tested before column 3 (the hidden flag), so a type
            // with both set gets frame 8.
            if (ActorLogic.typeStats[actor.typeId * 57 + 2] == 1) {
                actor.setAnimFrame(8);
            } else if (ActorLogic.typeStats[actor.typeId * 57 + 3] == 1) {
                actor.setAnimFrame(5);
            }

            SpriteAnimator animator = actor.animator;
            // Every actor type uses the sprite data at resource handle 70; types differ only in
            // the frames, offsets and cells taken from their typeStats row.
            byte[] entry = (byte[]) ResourceCache.entries[SlotManager.handles[70]];
            animator.data = entry;
            actor.animator.seekFrameSkipMotion(0);
            actor.animDelay = 8;
            actor.animator.flipFlags = 2;
            actor.animator.updateTransform(true);
            // This scale is whatever the pooled object held before placeActor assigns the type's
            // scale below; updateAll sets the sprite scale again on each tick where stunTimer is
            // zero.
            actor.animator.setScale(actor.scale << 8, actor.scale << 8);
            actor.setOffset(ActorLogic.typeStats[actor.typeId * 57 + 14], ActorLogic.typeStats[actor.typeId * 57 + 15]);
            actor.setCell(ActorLogic.typeStats[actor.typeId * 57 + 16], ActorLogic.typeStats[actor.typeId * 57 + 17]);
            // placeActor leaves the actor in state 3, so playAnimation shows the state 3 frame
            // from column animSlots[3] = 39.
            placeActor(actor, lane, column, row, counted);
            playAnimation(actor, actor.state);
            // Type 11 queues state 2 straight away, so its first update leaves state 3 for the
            // entry sequence.
            if (typeId == 11) {
                actor.nextState = 2;
            }

            result = actor;
        }

        return result;
    }

    /**
     * Clears the per-run state and sizes the per-slot arrays: 150 actor slots and 300 target
     * entries, two per slot.
     */
    public static void init() {
        leadActor = null;
        effects = new GameObject[150];
        engagedTargets = new GameObject[300];
        pendingTargets = new GameObject[300];
        spawnBudget = 50;
        frozen = false;
        gameOver = false;
        hitCount = 0;
        // When keepAssets is true, the animSlots table from the previous run is reused as it
        // stands.
        if (!GameLoop.keepAssets) {
            animSlots = new int[34];

            int i;
            // Every state defaults to column 42; the assignments below override the states that
            // use another animation column.
            for (i = 0; i < animSlots.length; ++i) {
                animSlots[i] = 42;
            }

            animSlots[1] = 43;
            animSlots[3] = 39;
            animSlots[2] = 43;
            animSlots[4] = 40;
            animSlots[5] = 42;
            animSlots[6] = 35;
            animSlots[7] = 44;
            animSlots[8] = 44;
            animSlots[9] = 42;
            animSlots[10] = 41;
            animSlots[13] = 42;
            animSlots[14] = 36;
            animSlots[15] = 36;
            animSlots[16] = 36;
            animSlots[17] = 36;
            animSlots[18] = 36;
            animSlots[11] = 42;
            animSlots[12] = 41;
            animSlots[19] = 37;
            animSlots[20] = 38;
            animSlots[21] = 37;
            animSlots[22] = 38;
            animSlots[23] = 43;
            animSlots[24] = 45;
            animSlots[25] = 39;
            animSlots[26] = 39;
            animSlots[27] = 39;
            animSlots[28] = 42;
            animSlots[30] = 37;
            animSlots[31] = 37;
            animSlots[32] = 36;
            animSlots[29] = 36;
            animSlots[33] = 38;
        }

    }

    /**
     * The flag helpers each read one typeStats column: 3 here, and 52, 2 and 55 below. The first
     * three test for exactly 1, while isStunned treats any nonzero value as set.
     */
    private static boolean isHidden(GameObject actor) {
        return ActorLogic.typeStats[actor.typeId * 57 + 3] == 1;
    }

    private static boolean isLocked(GameObject actor) {
        return ActorLogic.typeStats[actor.typeId * 57 + 52] == 1;
    }

    private static boolean isAirborne(GameObject actor) {
        return ActorLogic.typeStats[actor.typeId * 57 + 2] == 1;
    }

    /**
     * Base column 5 plus a bonus of hitStacks times column 28, capped at column 32. For example,
     * with base 30, 4 per stack, a cap of 20 and 7 stacks, the bonus is 28, capped to 20, giving
     * 50.
     */
    private static int heavyAttackPower(GameObject actor) {
        int baseIndex = actor.typeId * 57 + 5;
        int bonus = actor.hitStacks * ActorLogic.typeStats[actor.typeId * 57 + 28];
        return (
                bonus > ActorLogic.typeStats[actor.typeId * 57 + 32]
                        ? ActorLogic.typeStats[actor.typeId * 57 + 32]
                        : bonus
        )
                + ActorLogic.typeStats[baseIndex];
    }

    private static boolean isStunned(GameObject actor) {
        return ActorLogic.typeStats[actor.typeId * 57 + 55] != 0;
    }

    /**
     * Same rule as heavyAttackPower using columns 4, 27 and 31. With base 12, 2 per stack, a cap
     * of 10 and 3 stacks, the result is 12 + 6 = 18.
     */
    private static int attackPower(GameObject actor) {
        int baseIndex = actor.typeId * 57 + 4;
        int bonus = actor.hitStacks * ActorLogic.typeStats[actor.typeId * 57 + 27];
        return (
                bonus > ActorLogic.typeStats[actor.typeId * 57 + 31]
                        ? ActorLogic.typeStats[actor.typeId * 57 + 31]
                        : bonus
        )
                + ActorLogic.typeStats[baseIndex];
    }

    /**
     * Spawns column 20's count of actors of the type in column 21, spread under the parent's
     * sprite, each aimed at a random board cell whose value is 1.
     */
    private static void scatterSpawn(GameObject level) {
        int left = level.posX + level.animator.transform[4];
        int right = level.posX + level.animator.transform[6];
        // Columns come from the sprite's pixel extent divided by tileHeight without subtracting
        // originX, and are then clamped to the board.
        int startRow = (left >> 8) / GameLoop.tileHeight;
        int endRow = (right >> 8) / GameLoop.tileHeight;

        if (startRow < 0) {
            startRow = 0;
        }
        if (endRow >= LevelBoard.getColumns()) {
            endRow = LevelBoard.getColumns() - 1;
        }

        int top = level.getYOffset() + level.animator.transform[5];
        int bottom = level.getYOffset() + level.animator.transform[7];
        // Lanes are computed the same way from the vertical extent, and both are shifted up by one
        // before clamping to the board's rows.
        int startLane = (top >> 8) / GameLoop.rowHeight;
        int endLane = (bottom >> 8) / GameLoop.rowHeight;

        int laneA = startLane - 1;
        int laneB = endLane - 1;
        if (laneA < 0) {
            laneA = 0;
        }
        if (laneB >= LevelBoard.getRows()) {
            laneB = LevelBoard.getRows() - 1;
        }
        int spawnKind = ActorLogic.typeStats[level.typeId * 57 + 21];
        int spawnCount = ActorLogic.typeStats[level.typeId * 57 + 20];

        for (int n = 0; n < spawnCount; ++n) {
            // When the range is non-empty, the pick falls in [start, end): the modulo never
            // returns end - start, so the last column or lane is picked only when the range
            // collapses to it.
            int colPick = endRow == startRow
                    ? startRow
                    : Math.abs(FastMath.nextRandom()) % (endRow - startRow) + startRow;
            int lanePick = laneB == laneA
                    ? laneA
                    : Math.abs(FastMath.nextRandom()) % (laneB - laneA) + laneA;

            int cellCol;
            int cellRow;

            // Pick a random free board cell as the landing spot
            do {
                int columns = LevelBoard.getColumns();
                if (columns == 0) {
                    cellCol = 0;
                } else {
                    int abs = Math.abs(FastMath.nextRandom());
                    columns += 0;
                    cellCol = abs % columns + 0;
                }

                int rows = LevelBoard.getRows();
                if (rows == 0) {
                    cellRow = 0;
                } else {
                    int abs = Math.abs(FastMath.nextRandom());
                    rows += 0;
                    cellRow = abs % rows + 0;
                }
            } while (LevelBoard.getCell(cellCol, cellRow) != 1);

            // Children are counted spawns placed at the picked column and lane with row 1. A null
            // result ends the whole loop, so a full pool drops the remaining children.
            GameObject spawned = spawnActor(spawnKind, colPick, lanePick, 1, true);
            if (spawned == null) {
                break;
            }

            // Children arrive already marked as summoned and arrived, and start with half their
            // type's health.
            spawned.summoned = true;
            spawned.arrived = true;
            spawned.nextState = 0;
            spawned.health /= 2;

            int targetX = GameLoop.originX + cellCol * GameLoop.tileHeight + GameLoop.tileHeight / 2 << 8;
            int originX = GameLoop.originX;
            int rowH = GameLoop.rowHeight;
            int rowH2 = GameLoop.rowHeight;
            // distance is the horizontal gap in 8-pixel steps, and velocityX covers it in that
            // many ticks. From 200 px to 100 px, the gap of 25600 gives distance 12 and velocityX
            // of about -2133, or roughly -8.3 px per tick.
            int distance = Math.abs(spawned.posX - targetX) / 2048;
            spawned.velocityX = -(spawned.posX - targetX) / distance;

            // An airborne parent throws its children from its own height, in a straight line over
            // the given number of ticks. A grounded parent hands them to stepCount 2 instead.
            if (ActorLogic.typeStats[level.typeId * 57 + 2] == 1) {
                // The vertical velocity is sized the same way, so the child reaches its own ground
                // height as it reaches targetX. timer holds the tick count for updateRising, which
                // counts it down while worldZ is 0.
                spawned.velocityY = (spawned.posY - level.posY) / distance;
                spawned.posY = level.posY;
                spawned.worldZ = 0;
                spawned.worldY = 0;
                spawned.timer = distance;
                spawned.state = 25;
                spawned.stepCount = 1;
            } else {
                // The grounded path also enters state 25, but with stepCount 2 and a zero timer,
                // and does not reset worldZ.
                spawned.state = 25;
                spawned.stepCount = 2;
                spawned.worldY = 0;
                spawned.timer = 0;
            }
        }
    }

    /**
     * Types with a child type in column 19 (zero or more) go to state 11 to wait and then spawn
     * children. Types with a negative column 19 go to state 9 to wait and then fire the state 10
     * beam.
     */
    private static void enterRecovery(GameObject actor) {
        ScriptRunner.clearWaitBit10();
        if (ActorLogic.typeStats[actor.typeId * 57 + 19] >= 0) {
            actor.nextState = 11;
        } else {
            actor.nextState = 9;
        }

    }

    /**
     * Resolves the effect of a hit on actor. The sound plays first, then the hit kind from the
     * action tables picks the effect. updateAll treats a return of 5 as no hit, and kinds 2, 3, 4
     * and 6 return before any effect is spawned.
     */
    public static int performAction(GameObject actor, int action, boolean alt, int x, int y, int yOffset, int owner) {
        int[] kinds = alt ? ActorLogic.altActionKinds : actionKinds;
        int[] sounds = alt ? ActorLogic.altSoundIds : soundIds;
        int index = actor.typeId * 13 + action;
        SoundManager.acquireSlot(sounds[index], 5);
        int kind = kinds[index];
        int spawnKind;
        switch (kind) {
            case 0:
                // Kind 0 adds impact effect 27 for the listed types only, but every type still
                // spawns effect 2 below.
                if (actor.typeId == 0 || actor.typeId == 2 || actor.typeId == 3 || actor.typeId == 4 || actor.typeId == 7
                        || actor.typeId == 13 || actor.typeId == 8 || actor.typeId == 9 || actor.typeId == 14) {
                    EffectManager.addEffect(x << 8, yOffset + y << 8, yOffset << 8, 27, 0, 0, 0, 0, 0, 0, 0, 0, true);
                }
                spawnKind = 2;
                break;
            case 1:
                // Kind 1 sets an action delay of 44 ticks, or none when column 55 is nonzero.
                if (ActorLogic.typeStats[actor.typeId * 57 + 55] != 0) {
                    actor.actionDelay = 0;
                } else {
                    actor.actionDelay = 44;
                }
                spawnKind = 3;
                break;
            case 2:
                actor.cooldown = 220;
                return kind;
            case 3: {
                actor.cooldown = 132;
                GameObject projectile = EffectFactory.spawnProjectile(0, x, y, actor.lane, 256, owner);
                if (projectile != null) {
                    // actionCode packs the alt flag in bit 0 and the action above it: action 4
                    // with alt gives 1 | 8 = 9.
                    projectile.actionCode = (alt ? 1 : 0) | action << 1;
                }
                return kind;
            }
            case 4: {
                actor.cooldown = 132;
                // Kinds 4 and 6 fire from height 0 instead of y; all three projectile kinds pass
                // the actor's lane and the owner through.
                GameObject projectile = EffectFactory.spawnProjectile(1, x, 0, actor.lane, 512, owner);
                if (projectile != null) {
                    projectile.actionCode = (alt ? 1 : 0) | action << 1;
                }
                return kind;
            }
            case 6: {
                actor.cooldown = 176;
                GameObject projectile = EffectFactory.spawnProjectile(2, x, 0, actor.lane, 256, owner);
                if (projectile != null) {
                    projectile.actionCode = (alt ? 1 : 0) | action << 1;
                }
                return kind;
            }
            default:
                return kind;
        }
        // Only kinds 0 and 1 reach this line, spawning effect 2 or 3 at the hit point.
        SpriteSpawner.spawn(spawnKind, x, y, yOffset, false);
        return kind;
    }

    /**
     * Marks the actor as dying, pays its reward, and picks the death state. Attacker null, with
     * attackerType -1, means there is no credited source.
     */
    private static void startDying(GameObject actor, GameObject attacker, int action, boolean alt, int attackerType) {
        actor.dying = true;
        // Events 28 to 31 are sent unless the attacker has poolKind 0. Event 30 carries the
        // action, and event 31 is used when there is none.
        if (attacker == null || attacker.poolKind != 0) {
            Enemies.notifyEvent(28, 1, -1);
            Enemies.notifyEvent(29, 1, actor.typeId);
            if (action != -1) {
                Enemies.notifyEvent(30, 1, action);
            } else {
                Enemies.notifyEvent(31, 1, action);
            }
        }

        // The reward in column 8 goes to the attacker's typeId for poolKind 2, to its ownerIndex
        // for poolKind 5, or to attackerType when there is no attacker object.
        // SpritePool.despawnKind runs for that id whenever addPoints returns true.
        int rewardIndex = actor.typeId * 57 + 8;
        int reward = ActorLogic.typeStats[rewardIndex];
        int effectX = actor.posX - 8192;
        if (attacker != null) {
            if (attacker.poolKind == 2) {
                if (SaveManager.addPoints(Enemies.currentWorld, attacker.typeId, reward)) {
                    SpritePool.despawnKind(attacker.typeId);
                }
            } else if (attacker.poolKind == 5 && attacker.ownerIndex != -1
                    && SaveManager.addPoints(Enemies.currentWorld, attacker.ownerIndex, reward)) {
                SpritePool.despawnKind(attacker.ownerIndex);
            }
        } else if (attackerType != -1 && SaveManager.addPoints(Enemies.currentWorld, attackerType, reward)) {
            SpritePool.despawnKind(attackerType);
        }

        // The reward popup appears 32 px left (8192) and 70 px above (17920) the actor's lane
        // offset, and the same reward goes through spendCurrency with its sign negated.
        EffectManager.addEffect(effectX, actor.getYOffset() - 17920, 0, 11, 0, -8192, 0, 384, reward, 44, 0, 0, true);
        Enemies.spendCurrency(-reward, 3);
        int deathIndex = actor.typeId * 57 + 54;
        // Column 54 chooses the death state: 0 gives 17 with a screen shake, 2 gives 18, 1 gives
        // 16, and any other value uses the per-action reaction or the attacker-based fallback
        // below.
        if (ActorLogic.typeStats[deathIndex] == 0) {
            actor.nextState = 17;
            RenderUtil.shakeStrengthY = 20;
        } else if (ActorLogic.typeStats[deathIndex] == 2) {
            actor.nextState = 18;
        } else if (ActorLogic.typeStats[deathIndex] == 1) {
            actor.nextState = 16;
        } else {
            if (action != -1) {
                // Reactions map 0 to 14, 1 to 33, 2 to 30, 3 to 31, 5 to 16, 6 to 15 and 7 to 32,
                // where 32 also records the attacker as parentNode. Any other reaction falls
                // through to the fallback with timer already 12.
                int reaction = (alt ? altDeathReactions : deathReactions)[actor.typeId * 13 + action];
                actor.timer = 12;
                switch (reaction) {
                    case 0:
                        actor.nextState = 14;
                        return;
                    case 1:
                        actor.nextState = 33;
                        return;
                    case 2:
                        actor.nextState = 30;
                        return;
                    case 3:
                        actor.nextState = 31;
                        return;
                    case 5:
                        actor.nextState = 16;
                        return;
                    case 6:
                        actor.nextState = 15;
                        return;
                    case 7:
                        actor.nextState = 32;
                        actor.parentNode = attacker;
                        return;
                    default:
                        break;
                }
            }

            // The fallback gives state 15 with no attacker, or with a poolKind 2 attacker that is
            // itself in state 10. Other poolKind 2 attackers and all poolKind 5 attackers give
            // state 14, and every other attacker gives 15.
            if (attacker == null) {
                actor.timer = 12;
                actor.nextState = 15;
            } else if (attacker.poolKind == 2) {
                if (attacker.state == 10) {
                    actor.timer = 12;
                    actor.nextState = 15;
                } else {
                    actor.timer = 12;
                    actor.nextState = 14;
                }
            } else if (attacker.poolKind == 5) {
                actor.timer = 12;
                actor.nextState = 14;
            } else {
                actor.timer = 12;
                actor.nextState = 15;
            }
        }
    }

    /**
     * With countStats, every removal raises killedCount. A dying actor also raises spawnedCount
     * and a living one raises escapedCount, and ScriptRunner's wait bit 4 is cleared.
     */
    public static void removeActor(GameObject actor, boolean countStats) {
        if (countStats) {
            ++LevelBoard.killedCount;
            if (actor.dying) {
                ++LevelBoard.spawnedCount;
            } else {
                ++LevelBoard.escapedCount;
            }

            ScriptRunner.clearWaitBit4();
        }

        // Any summoned actor returns one to spawnBudget, whether it came from spawnChild or from
        // scatterSpawn.
        if (actor.summoned) {
            ++ActorLogic.spawnBudget;
        }

        SpritePool.release(actor);
    }

    /**
     * False for a dying actor and for the entry, fall, lane-change, rising, exit and knockback or
     * death states (2 to 4, 14 to 18, 23 to 25 and 30 to 32). updateAll runs collision only when
     * this is true.
     */
    public static boolean canAct(GameObject actor) {
        return !actor.dying && actor.state != 30 && actor.state != 31 && actor.state != 32 && actor.state != 2
                && actor.state != 3 && actor.state != 4 && actor.state != 14 && actor.state != 15
                && actor.state != 16 && actor.state != 17 && actor.state != 18 && actor.state != 24
                && actor.state != 25 && actor.state != 23;
    }

    /**
     * Scans lanes 0 to 4 for poolKind 2 units with skill id 11 in states 9, 11, 15 or 19 that
     * overlap minX..maxX, and calls canTarget for each one. The result is false on every path, and
     * updateAll calls it only for those canTarget calls.
     */
    private static boolean hitColumn(GameObject actor, int lane, int minX, int maxX, int margin) {
        int columns = LevelBoard.getColumns();
        if (lane >= 0 && lane < 5) {
            for (int column = 0; column < columns; ++column) {
                GameObject unit = LevelBoard.getTile(column, lane);
                if (unit != null && unit.poolKind == 2 && UnitBehavior.getSkillId(unit) == 11
                        && (unit.state == 15 || unit.state == 11 || unit.state == 19 || unit.state == 9)) {
                    // margin moves the unit's left edge rightward; updateAll passes 100 for the
                    // neighbouring lanes and 0 for the actor's own lane.
                    int unitLeft = unit.posX + unit.animator.transform[4] + margin;
                    int unitRight = unit.posX + unit.animator.transform[6];
                    // Units with a zero-width span are skipped.
                    if (unitLeft != unitRight && unitLeft <= maxX && unitRight >= minX) {
                        UnitBehavior.canTarget(unit, actor);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Drops engaged targets that are dying and damages the rest with power. The result is true
     * when no remaining target's box overlaps the actor's reach span, which is how state 6 knows
     * its blocker is gone.
     */
    private static boolean updateTargets(GameObject actor, int power, boolean heavy) {
        boolean clear = true;
        for (int i = 0; i < 2; i++) {
            if (ActorLogic.engagedTargets[actor.slotIndex * 2 + i] != null) {
                if (ActorLogic.engagedTargets[actor.slotIndex * 2 + i].dying) {
                    ActorLogic.engagedTargets[actor.slotIndex * 2 + i] = null;
                } else {
                    GameObject target = ActorLogic.engagedTargets[actor.slotIndex * 2 + i];
                    int left = actor.posX + actor.animator.transform[4];
                    int right = actor.posX + actor.animator.transform[6];
                    int targetLeft = target.posX + target.animator.transform[0];
                    int targetRight = target.animator.transform[2] + target.posX;
                    if (targetLeft <= right && targetRight > left) {
                        clear = false;
                    }

                    GameObject victim = ActorLogic.engagedTargets[actor.slotIndex * 2 + i];
                    // A light hit that the heavy power would kill queues state 8, so the next
                    // attack finishes the target with heavyAttackPower.
                    if (!heavy) {
                        if (heavyAttackPower(actor) >= victim.health && actor.state != 8) {
                            actor.nextState = 8;
                        }
                    } else {
                        SoundManager.acquireSlot(20, 5);
                    }

                    UnitBehavior.takeDamage(victim, actor, power, heavy);
                }
            }
        }

        return clear;
    }

    /**
     * Returns false and changes nothing when the actor is already dying. Otherwise health drops, a
     * real action (not -1) adds a hit stack, and health at or below zero starts the death.
     */
    public static boolean applyDamage(GameObject actor, GameObject attacker, int damage, int action, boolean alt,
            int attackerType) {
        boolean applied = true;
        if (actor.dying) {
            applied = false;
        } else {
            actor.health -= damage;
            if (action != -1) {
                actor.hitStacks++;
            }

            // Stacks change the walking speed through updateSpeed, so a walking actor gets its
            // velocity recomputed immediately.
            if (actor.state == 1) {
                updateSpeed(actor);
            }

            actor.hitFlash = 88;
            if (actor.health <= 0) {
                startDying(actor, attacker, action, alt, attackerType);
            }
        }

        return applied;
    }

    /**
     * Applies a hit's side effects and damage. Action 6 only changes speedFactor, and reaction 5
     * skips damage; otherwise damage is scaled by the attacker's stat and a reaction state may be
     * queued. It always returns true.
     */
    public static boolean onHit(GameObject actor, GameObject attacker, int action, boolean alt, boolean direct,
            int attackerType, int reaction) {
        int delay = (alt ? altDelays : delays)[actor.typeId * 13 + action];
        int canSlow = 1;
        if (!direct) {
            // For indirect hits, any set bit in actionFlags whose unitStats entry (bit * 14 + 1)
            // is 7 blocks the slow timer below.
            for (int bit = 0; bit < 32; bit++) {
                if ((actor.actionFlags & 1 << bit) != 0) {
                    switch (UnitBehavior2.unitStats[bit * 14 + 1]) {
                        case 7:
                            canSlow = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (action == 6) {
            // speedFactor rises by count * 128 / 99 and is clamped to 50..128. A count of 33 adds
            // 42, so 60 becomes 102.
            actor.speedFactor += SaveManager.getCount(Enemies.currentWorld, attackerType) * 128 / 99;
            if (actor.speedFactor > 128) {
                actor.speedFactor = 128;
            }
            if (actor.speedFactor <= 50) {
                actor.speedFactor = 50;
            }
        } else if (delay != 256 && canSlow != 0) {
            actor.slowTimer = delay;
        }

        if (reaction != 5 && action != 6) {
            // attackerType -1 means it is taken from the attacker object, which then must not be
            // null.
            if (attackerType == -1) {
                attackerType = attacker.typeId;
            }

            // The table value acts as an 8.8 multiplier on the attacker's base stat: 128 * 40 >> 8
            // = 20 damage.
            int damage = (alt ? altDamages : damages)[actor.typeId * 13 + action]
                    * UnitBehavior.getBaseStat(attackerType, action, alt) >> 8;
            actor.attackerType = attackerType;
            applyDamage(actor, attacker, damage, action, alt, attackerType);
            // An indirect hit with no attacker object also stuns the actor for 12 ticks.
            if (attacker == null && !direct) {
                actor.stunTimer = 12;
            }

            // Indirect hits always queue a reaction on a living actor. Direct hits do so only when
            // column 55 is zero and column 52 is not 1.
            if (!actor.dying && (ActorLogic.typeStats[actor.typeId * 57 + 55] == 0
                    && ActorLogic.typeStats[actor.typeId * 57 + 52] != 1 || !direct)) {
                // lastAction packs alt in bit 0 and the action above it, which the state 19 entry
                // decodes to size the knockback.
                actor.lastAction = (alt ? 1 : 0) + (action << 1);
                int[] kinds;
                if (alt) {
                    kinds = altActionKinds;
                } else {
                    kinds = actionKinds;
                }

                int index = actor.typeId * 13 + action;
                if (kinds[index] != 2) {
                    if (kinds[index] == 1) {
                        actor.nextState = 20;
                    } else {
                        actor.nextState = 19;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Has to follow init, because it walks effects and engagedTargets, which init allocates. It
     * then drops the arrays and the per-run flags.
     */
    public static void shutdown() {
        if (!GameLoop.keepAssets) {
            animSlots = null;
        }

        int i;
        for (i = 0; i < 150; ++i) {
            ActorLogic.effects[i] = null;
        }

        ActorLogic.effects = null;
        ActorLogic.hitCount = 0;
        ActorLogic.frozen = false;

        for (i = 0; i < ActorLogic.engagedTargets.length; ++i) {
            ActorLogic.engagedTargets[i] = null;
            ActorLogic.pendingTargets[i] = null;
        }

        ActorLogic.leadActor = null;
        ActorLogic.engagedTargets = null;
        ActorLogic.pendingTargets = null;
    }

    /**
     * Adds one child of the type in column 19, or of a weighted random type for type 12, but only
     * while spawnBudget is positive. Type 12 children fall into a lower lane in state 4, and other
     * children appear at the parent's anchor.
     */
    private static void spawnChild(GameObject actor) {
        if (ActorLogic.spawnBudget > 0) {
            int childIndex = actor.typeId * 57 + 19;
            int childType = ActorLogic.typeStats[childIndex];
            int kind;
            pick:
            {
                // Type 12 picks a weighted random child type
                if (actor.typeId == 12) {
                    // The roll lies in 0..39, and types 0 to 14 subtract their column 24 weights
                    // until it goes negative. With weights 10 and 20 and a roll of 25, 25 - 10 =
                    // 15 and 15 - 20 = -5, so type 1 is picked. If no prefix goes negative, column
                    // 19's type is used.
                    int roll = Math.abs(FastMath.nextRandom()) % 40 + 0;
                    for (kind = 0; kind < 15; ++kind) {
                        roll -= ActorLogic.typeStats[kind * 57 + 24];
                        if (roll < 0) {
                            break pick;
                        }
                    }
                }

                kind = childType;
            }

            int base = kind * 57;
            // When the pool is full, spawnActor returns null, and no child is spawned.
            GameObject child = spawnActor(kind, 0, actor.lane, ActorLogic.typeStats[base + 22], true);
            if (child == null) {
                return;
            }
            --ActorLogic.spawnBudget;
            if (actor.typeId == 12) {
                int lane = actor.lane;
                int targetLane = lane + 1;
                int rows = LevelBoard.getRows();
                if (rows != targetLane) {
                    // The target lane is lane + 1 plus a random offset below rows - (lane + 1), so
                    // it falls between lane + 1 and rows - 1.
                    targetLane += Math.abs(FastMath.nextRandom()) % (rows - targetLane);
                }

                int rowsDown = targetLane - lane;
                child.lane = targetLane;
                // The fall takes rowsDown * 5 + 10 ticks and moves 50 px (12800) sideways over
                // that time. For 2 rows that is 20 ticks at 640, or 2.5 px per tick.
                int duration = rowsDown * 5 + 10;
                child.state = 4;
                child.velocityX = 12800 / duration;
                child.spawnX = (GameLoop.rowHeight * rowsDown << 8) / duration;
                child.stepCount = 1;
                child.fallRows = rowsDown;
                child.timer = 0;
                // A cell offset packs x in its high 16 bits and y in its low 16 bits, each a
                // signed short; y becomes the shared start height and x shifts the child from the
                // parent.
                int offset = actor.animator.getCellOffset(0);
                ActorLogic.fallY = (short) offset;
                child.posX = actor.posX + ((short) (offset >> 16) << 8);
                child.posY = ActorLogic.fallY;
                child.nextState = 0;
                child.summoned = true;
                child.arrived = true;
                playAnimation(child, child.state);
            } else {
                // Non-falling children appear at the parent's anchor with no velocity and stay in
                // the state 3 that placeActor gave them.
                child.posX = ((short) (actor.animator.getCellOffset(0) >> 16) << 8) + actor.posX;
                child.nextState = 0;
                child.summoned = true;
                child.arrived = true;
                child.velocityX = 0;
                child.stepCount = 0;
            }

        }
    }

    /**
     * State 17 update for dying actors: it scatters children at the end of the animation and turns
     * the sprite a little more each tick. It removes the actor with two impacts and a shake once
     * timer is positive and posY is above zero.
     */
    private static final void updateDying(GameObject actor) {
        if (SpriteAnimator.isLastFrame(actor.animator) && actor.stunTimer == 0) {
            scatterSpawn(actor);
        }

        if (actor.timer > 0 && actor.posY > 0) {
            EffectFactory.spawnProjectile(0, actor.posX >> 8, actor.posY >> 8, actor.lane, 512, -1);
            EffectFactory.spawnProjectile(0, actor.posX >> 8, actor.posY >> 8, actor.lane, 512, -1);
            removeActor(actor, true);
            RenderUtil.shakeStrengthY = 20;
            GameLoop.camShakeFrames = 3;
        }

        int offset = actor.animator.getCellOffset(0);
        int pivotX = (short) (offset >> 16) + (actor.posX >> 8);
        int pivotY = (short) offset + (actor.posY + actor.getYOffset() >> 8);
        // The rotation grows by 65536 per tick around the anchor point from cell offset 0.
        actor.animator.fillPointParams(actor.timer * 65536, pivotX, pivotY);
        // Every third tick, two impacts land at random x across the reach span, one in the actor's
        // lane and one in the lane above, with a random size of 256 to 383.
        if (actor.timer % 3 == 0) {
            int left = actor.posX + actor.animator.transform[4];
            int right = actor.posX + actor.animator.transform[6];
            EffectFactory.spawnProjectile(0,
                    (right == left ? left : Math.abs(FastMath.nextRandom()) % (right - left) + left) >> 8,
                    actor.posY >> 8, actor.lane, Math.abs(FastMath.nextRandom()) % 128 + 256, -1);
            EffectFactory.spawnProjectile(0,
                    (right != left ? left + Math.abs(FastMath.nextRandom()) % (right - left) : left) >> 8,
                    actor.posY >> 8, actor.lane - 1, Math.abs(FastMath.nextRandom()) % 128 + 256, -1);
        }

        actor.timer++;
    }

    /**
     * Runs one tick for actor slots 2 to 151. For each active actor it clamps stacks, updates the
     * scale, resolves collisions, applies the queued transition, and then runs the living update
     * or the dying update.
     */
    public static void updateAll() {
        ActorLogic.leadActor = null;

        for (int index = 2; index < 152; index++) {
            if (SlotManager.entities[index].active != 0) {
                if (ActorLogic.leadActor == null) {
                    ActorLogic.leadActor = SlotManager.entities[index];
                }

                GameObject actor = SlotManager.entities[index];
                int slot = actor.slotIndex;
                // hitStacks is capped at 40 here, which bounds both the attack bonuses and the
                // growth below.
                if (actor.hitStacks > 40) {
                    actor.hitStacks = 40;
                }

                // State 28 keeps stunTimer at 2, which holds the scale as it is and blocks states
                // that wait for a zero stunTimer.
                if (actor.state == 28) {
                    actor.stunTimer = 2;
                }

                // Grow the sprite with the number of hits taken
                if (actor.stunTimer == 0) {
                    // The growth rate in column 29 is capped by column 33, and the factor is 256 +
                    // (growth * hitStacks >> 8) in 8.8 form. A growth of 64 with 20 stacks gives
                    // 256 + 5 = 261.
                    int growth = ActorLogic.typeStats[actor.typeId * 57 + 29];
                    if (growth > ActorLogic.typeStats[actor.typeId * 57 + 33]) {
                        growth = ActorLogic.typeStats[actor.typeId * 57 + 33];
                    }

                    if (!actor.hurting && !actor.stunned) {
                        if (growth != 0) {
                            int factor = (growth * actor.hitStacks >> 8) + 256;
                            int scaled = FixedPoint.multiplyFixed(actor.scale, factor);
                            actor.animator.setScale(scaled << 8, scaled << 8);
                        } else {
                            actor.animator.setScale(actor.scale << 8, actor.scale << 8);
                        }
                    }
                }

                collision:
                {
                    // Collision runs only for living actors that can act, that are not in states 3
                    // or 4, and only while GameLoop.state is 4.
                    if (!actor.dying && actor.state != 3 && actor.state != 4 && GameLoop.state == 4 && canAct(actor)) {
                        // Animator transform indices 4 and 6 give the actor's reach span, while 0
                        // to 3 give the left, top, right and bottom of its hit box.
                        int left = actor.posX + actor.animator.transform[4];
                        int right = actor.posX + actor.animator.transform[6];
                        int boxLeft = actor.posX + actor.animator.transform[0];
                        int boxRight = actor.posX + actor.animator.transform[2];
                        int boxTop = actor.getYOffset() + actor.animator.transform[1];
                        int boxBottom = actor.getYOffset() + actor.animator.transform[3];
                        int reachIndex = actor.typeId * 57 + 10;
                        int reach = ActorLogic.typeStats[reachIndex];
                        int blocked = 0;
                        int columns = LevelBoard.getColumns();
                        int layerMask;
                        // The layer bit is tested against each projectile's or skill's flag word,
                        // so a hit lands only on the layers (1 for ground, 2 for air) that the
                        // flags include.
                        if (isAirborne(actor)) {
                            layerMask = 2;
                        } else {
                            layerMask = 1;
                        }

                        // Projectiles live in slots 312..511
                        for (int p = 312; p < 512; p++) {
                            GameObject projectile = SlotManager.entities[p];
                            if (projectile.active != 0) {
                                // The projectile box is swept from lastPosX to posX, and
                                // vertically between its previous and current offsets, ordered by
                                // the sign of spawnX. A fast projectile therefore still overlaps a
                                // box it passed during the tick.
                                int projectileLeft = projectile.lastPosX + projectile.animator.transform[0];
                                int projectileRight = projectile.posX + projectile.animator.transform[2];
                                int topOffset = projectile.animator.transform[1];
                                int bottomOffset = projectile.animator.transform[3];
                                int projectileTop;
                                int projectileBottom;
                                if (projectile.spawnX < 0) {
                                    projectileTop = projectile.getYOffset() + topOffset;
                                    projectileBottom = projectile.getPrevYOffset() + bottomOffset;
                                } else {
                                    projectileTop = projectile.getPrevYOffset() + topOffset;
                                    projectileBottom = projectile.getYOffset() + bottomOffset;
                                }

                                if (boxRight >= projectileLeft && boxLeft <= projectileRight
                                        && projectileTop <= boxBottom && projectileBottom >= boxTop
                                        && !SpriteAnimator.isLastFrame(projectile.animator)) {
                                    int[] flags = UnitBehavior.unitData2;
                                    // Projectile flag words are 36 entries apart per attack id,
                                    // and the blocking flag selects entry 9 instead of 5; blocking
                                    // doubles as the alt flag in the calls below.
                                    int flagBase = projectile.attackPower * 36;
                                    if ((flags[(projectile.blocking ? 9 : 5) + flagBase] & layerMask) != 0) {
                                        // The x passed is the box's left edge minus the
                                        // projectile's right extent, in pixels. A kind of 5 means
                                        // the hit had no effect on this actor.
                                        int kind = performAction(actor, projectile.attackPower, projectile.blocking,
                                                boxLeft - (projectileRight - projectile.posX) >> 8,
                                                projectile.posY >> 8,
                                                projectile.getYOffset() >> 8, projectile.ownerIndex);
                                        if (kind != 5) {
                                            if (kind != 2 && kind == 7) {
                                                isHidden(actor);
                                            }
                                            actor.hitFlash = 88;
                                            // The reaction is read from the same hit-kind table as
                                            // performAction, and onHit gets a direct hit with
                                            // attackerType -1, so the projectile's typeId is used.
                                            int reaction = (projectile.blocking ? ActorLogic.altActionKinds
                                                    : actionKinds)[actor.typeId * 13 + projectile.attackPower];
                                            onHit(actor, projectile, projectile.attackPower, projectile.blocking, true,
                                                    -1, reaction);
                                            // A projectile whose unitStats column 5 is zero stops
                                            // at the box. One with maxHealth -1 is removed at
                                            // once; any other loses 32 scale per hit, so scale 256
                                            // is removed on the eighth hit. Projectiles with a
                                            // nonzero column 5 keep going and get a 12-tick stun
                                            // unless the reaction was 5 or 2.
                                            if (SpawnManager.unitStats[projectile.typeId * 10 + 5] == 0) {
                                                projectile.posX = boxLeft;
                                                projectile.velocityX = 0;
                                                if (projectile.maxHealth == -1) {
                                                    SpawnManager.remove(projectile);
                                                } else {
                                                    projectile.scale -= 32;
                                                    if (projectile.scale <= 0) {
                                                        SpawnManager.remove(projectile);
                                                    }
                                                }
                                            } else if (reaction != 5 && reaction != 2) {
                                                projectile.stunTimer = 12;
                                            }
                                            if (actor.dying) {
                                                break collision;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Depth 0 is the actor's own lane and each further depth looks one lane
                        // up, for column 10's reach count.
                        for (int depth = 0; depth < reach; depth++) {
                            int lane = actor.lane - depth;
                            int rowHeight = GameLoop.rowHeight;
                            if (!isAirborne(actor)) {
                                // Grounded actors test both layers of every board cell under their
                                // box; getCellLayer gives an entity index, or a negative value for
                                // an empty cell.
                                int firstColumn = LevelBoard.pixelToColumn(boxLeft >> 8);
                                int lastColumn = LevelBoard.pixelToColumn(boxRight >> 8);
                                int columnCount = LevelBoard.getColumns();
                                if (firstColumn < 0) {
                                    firstColumn = 0;
                                } else if (firstColumn >= columnCount) {
                                    firstColumn = columnCount - 1;
                                }
                                if (lastColumn < 0) {
                                    lastColumn = 0;
                                } else if (lastColumn >= columnCount) {
                                    lastColumn = columnCount - 1;
                                }
                                for (; firstColumn <= lastColumn; firstColumn++) {
                                    for (int layer = 0; layer < 2; layer++) {
                                        int objectIndex = LevelBoard.getCellLayer(firstColumn, lane, layer);
                                        if (objectIndex >= 0) {
                                            GameObject obstacle = SlotManager.entities[objectIndex];
                                            int obstacleLeft = obstacle.posX + obstacle.animator.transform[4];
                                            int obstacleRight = obstacle.posX + obstacle.animator.transform[6];
                                            if (obstacleLeft < boxRight && obstacleRight >= boxLeft) {
                                                UnitBehavior2.onHit(obstacle, actor);
                                            }
                                        }
                                    }
                                }
                            }
                            if (actor.dying) {
                                break collision;
                            }
                            // Units block or get targeted only while in states 9, 10, 11, 15 or
                            // 19, and not while the actor is in state 5 or 25.
                            for (int column = 0; column < columns; column++) {
                                GameObject unit = LevelBoard.getTile(column, lane);
                                if (actor.dying) {
                                    break collision;
                                }
                                if (unit != null && unit.poolKind == 2 && actor.state != 5 && actor.state != 25
                                        && (unit.state == 15 || unit.state == 11 || unit.state == 19
                                        || unit.state == 9 || unit.state == 10)) {
                                    int unitLeft = unit.animator.transform[4] + unit.posX;
                                    int unitRight = unit.animator.transform[6] + unit.posX;
                                    int unitBoxLeft = unit.posX + unit.animator.transform[0];
                                    int unitBoxRight = unit.posX + unit.animator.transform[2];
                                    // A unit in state 10 tests every rectangle of its animation.
                                    // Each overlapping rectangle whose skill flag matches the
                                    // layer stuns the unit, hits the actor with the skill as an
                                    // alt indirect hit, and lets a stunned or locked actor strike
                                    // back.
                                    if (unit.state == 10) {
                                        int frames = SpriteAnimator.getRectCount(unit.animator);
                                        for (int frame = 0; frame < frames; frame++) {
                                            unit.animator.fetchTransform(frame, SlotManager.indices, 0);
                                            int hitLeft = unit.posX + (SlotManager.indices[0] >> 8);
                                            int hitRight = unit.posX + (SlotManager.indices[2] >> 8);
                                            if (hitLeft <= boxRight && hitRight >= boxLeft) {
                                                // Skills start at column 20 of the unit's 46-column
                                                // row and skillLevel starts at 1. Type 2 at level 3
                                                // reads 2 * 46 + 20 + 2 = 114.
                                                int skillIndex = unit.typeId * 46 + 20 + unit.skillLevel - 1;
                                                int skill = UnitBehavior.unitStats[skillIndex];
                                                if ((UnitBehavior.unitData2[skill * 36 + 9] & layerMask) != 0) {
                                                    RenderUtil.shakeStrengthY = 5;
                                                    unit.stunTimer = 12;
                                                    int offset = unit.animator.getCellOffset(0);
                                                    SpriteSpawner.spawn(2, (short) (offset >> 16) + (unit.posX >> 8),
                                                            (short) offset + (unit.posY >> 8),
                                                            unit.getYOffset() >> 8, false);
                                                    SoundManager.acquireSlot(20, 5);
                                                    int hitSkillIndex = unit.typeId * 46 + 20 + unit.skillLevel - 1;
                                                    onHit(actor, unit, UnitBehavior.unitStats[hitSkillIndex], true,
                                                            false, -1, -1);
                                                    if (isStunned(actor) || isLocked(actor)) {
                                                        UnitBehavior.takeDamage(unit, actor, attackPower(actor), false);
                                                    }
                                                }
                                            }
                                        }
                                    } else if (actor.state != 19 && actor.state != 20) {
                                        if (actor.dying || actor.nextState == 29) {
                                            break collision;
                                        }
                                        // A grounded actor whose reach overlaps a unit's box
                                        // either queues an attack or, against a blocker, tries a
                                        // lane change first. pendingTargets is indexed by depth,
                                        // and only two entries exist per slot, so this relies on
                                        // column 10 being at most 2.
                                        if (!isAirborne(actor) && unitBoxLeft != unitBoxRight && unitBoxLeft <= right
                                                && unitBoxRight > left) {
                                            if (actor.state != 7 && actor.state != 8 && actor.state != 6
                                                    && actor.nextState != 7 && actor.nextState != 8
                                                    && actor.nextState != 6 && UnitBehavior.isActive(unit)) {
                                                if (UnitBehavior.isBlocker(unit)) {
                                                    if (!tryChangeLane(actor)) {
                                                        blocked = 1;
                                                        if (actor.state != 6) {
                                                            actor.nextState = 6;
                                                        }
                                                        ActorLogic.pendingTargets[actor.slotIndex * 2 + depth] = unit;
                                                    }
                                                } else if (actor.nextState != 6 && actor.spawned) {
                                                    ActorLogic.pendingTargets[actor.slotIndex * 2 + depth] = unit;
                                                    actor.nextState = 7;
                                                }
                                            }
                                            // An unavoidable blocker is sent to state 11 unless it
                                            // is already in, or about to enter, state 11 or 3.
                                            if (UnitBehavior.isBlocker(unit) && !tryChangeLane(actor)) {
                                                blocked = 1;
                                                if (unit.state != 11 && unit.state != 3 && unit.nextState != 11
                                                        && unit.nextState != 3) {
                                                    unit.nextState = 11;
                                                }
                                            }
                                        }
                                        // When the unit's own span overlaps the actor's box, a
                                        // unit with a skill and no hitDelay gets a targeting call.
                                        // A unit without one is pushed to state 3 and recorded as
                                        // a target, unless the actor was blocked this tick or is
                                        // airborne.
                                        if (!unit.dying && unitLeft <= boxRight && unitRight >= boxLeft) {
                                            if (unitLeft != unitRight && unit.skillLevel != 0) {
                                                if (unit.hitDelay <= 0) {
                                                    UnitBehavior.canTarget(unit, actor);
                                                }
                                            } else if (blocked == 0 && !isAirborne(actor)) {
                                                if (unit.state != 3) {
                                                    unit.nextState = 3;
                                                }
                                                ActorLogic.pendingTargets[actor.slotIndex * 2 + depth] = unit;
                                            }
                                        }
                                        if (actor.dying || actor.nextState == 29) {
                                            break collision;
                                        }
                                    }
                                }
                            }
                        }
                        // Lanes next to the actor use a margin of 100 on the unit's left edge,
                        // while the actor's own lane uses none.
                        hitColumn(actor, actor.lane - 1, boxLeft, boxRight, 100);
                        hitColumn(actor, actor.lane, boxLeft, boxRight, 0);
                        hitColumn(actor, actor.lane + 1, boxLeft, boxRight, 100);
                        boolean dying = actor.dying;
                    }
                }

                // Exit step: each case undoes what its state set up, such as velocities, world
                // offsets and target lists, before the entry step reads nextState.
                if (actor.nextState != 0) {
                    // Leave the current state
                    switch (actor.state) {
                        case 1:
                            actor.stepCount = 0;
                            actor.velocityX = 0;
                            actor.velocityY = 0;
                            if (actor.nextState != 14 && actor.nextState != 15) {
                                actor.timer = 0;
                            }
                            break;
                        // Leaving state 2 works out the row from targetX by reversing placeActor's
                        // direction 1 formula, then places the actor again at the board's right
                        // edge. Because newState is read afterwards, leaving state 2 always leads
                        // to state 3. With originX 20, tileHeight 40, lastPlacedRow 2 and a 150 px
                        // target, (150 - 20 - 20 - 80) / 40 = 0.
                        case 2: {
                            actor.posY = 0;
                            actor.velocityX = 0;
                            actor.velocityY = 0;
                            actor.stepCount = 0;
                            int row = ((actor.targetX >> 8) - GameLoop.originX - GameLoop.tileHeight / 2
                                    - LevelBoard.lastPlacedRow * GameLoop.tileHeight) / GameLoop.tileHeight;
                            placeActor(actor, actor.lane, LevelBoard.getColumns(), row, true);
                            actor.animator.setScale(actor.scale << 8, actor.scale << 8);
                            actor.nextState = 3;
                            actor.setLayer(8, 2);
                            break;
                        }
                        case 3:
                            actor.stepCount = 0;
                            actor.velocityX = 0;
                            actor.velocityY = 0;
                            break;
                        case 4:
                            actor.stepCount = 0;
                            actor.velocityX = 0;
                            actor.velocityY = 0;
                            actor.spawnX = 0;
                            break;
                        // Ending an attack forgets both pending and engaged targets.
                        case 7:
                        case 8:
                            for (int i = 0; i < 2; i++) {
                                int targetIndex = actor.slotIndex * 2 + i;
                                ActorLogic.pendingTargets[targetIndex] = null;
                                ActorLogic.engagedTargets[targetIndex] = null;
                            }
                            break;
                        case 10:
                            if (ActorLogic.effects[actor.slotIndex] != null) {
                                SpriteSpawner.releaseTarget(ActorLogic.effects[actor.slotIndex]);
                            }
                            break;
                        case 14:
                        case 33:
                            actor.stepCount = 0;
                            actor.worldY = 0;
                            break;
                        case 15:
                            actor.stepCount = 0;
                            actor.worldZ = 0;
                            break;
                        case 17:
                        case 18:
                            actor.stepCount = 0;
                            actor.worldY = 0;
                            actor.worldZ = 0;
                            actor.velocityX = 0;
                            actor.velocityY = 0;
                            break;
                        case 19:
                            actor.stepCount = 0;
                            actor.velocityX = 0;
                            break;
                        case 23:
                            actor.stepCount = 0;
                            actor.velocityX = 0;
                            break;
                        case 25:
                            actor.stepCount = 0;
                            actor.velocityY = 0;
                            actor.worldZ = 0;
                            break;
                        case 30:
                            actor.stunned = true;
                            actor.stepCount = 0;
                            break;
                        case 31:
                            actor.hurting = true;
                            actor.stepCount = 0;
                            break;
                        case 32:
                            actor.hurting = true;
                            actor.stepCount = 0;
                            break;
                        default:
                            break;
                    }

                    int newState = actor.nextState;
                    // When a heavy attack asks for state 8 again, the exit step above has already
                    // run, but no entry step runs and nextState stays 8, so the animation is not
                    // restarted.
                    if (actor.state != 8 || actor.nextState != 8) {
                        playAnimation(actor, newState);
                        // Enter the new state
                        switch (newState) {
                            case 1:
                                actor.timer = 0;
                                actor.stepCount = 1;
                                updateSpeed(actor);
                                break;
                            // State 2 starts at x 500 px (128000) with the scale cut to a quarter
                            // (64 of 256) and moves right at 7 px per tick (1792). Its update
                            // lowers posY over 20 ticks and leaves once the sprite passes the
                            // right edge of the screen.
                            case 2: {
                                actor.setLayer(8, 0);
                                actor.posX = 128000;
                                int base = actor.typeId * 57;
                                actor.posY = ActorLogic.typeStats[base + 23] - 12800 << 8;
                                actor.timer = 0;
                                actor.stepCount = 1;
                                actor.velocityY = 0;
                                actor.velocityX = 1792;
                                actor.scale = FixedPoint.multiplyFixed(actor.scale, 64);
                                actor.animator.setScale(actor.scale << 8, actor.scale << 8);
                                actor.setYOffset(GameLoop.originY << 8);
                                break;
                            }
                            case 3:
                                if (actor.typeId == 13) {
                                    RenderUtil.shakeStrengthY = 20;
                                    actor.stepCount = 1;
                                    actor.velocityX = 0;
                                    actor.velocityY = 768;
                                    break;
                                }
                                actor.velocityX = 0;
                                actor.velocityY = 0;
                                actor.stepCount = 0;
                                break;
                            // Pending targets become engaged, and the actor snaps so the right end
                            // of its reach span sits one unit inside the target's box: posX +
                            // transform[4] ends at the target's right edge minus 1. With two
                            // targets, the second snap wins.
                            case 6:
                            case 7:
                                actor.stepCount = 0;
                                actor.velocityX = 0;
                                for (int i = 0; i < 2; i++) {
                                    int targetIndex = actor.slotIndex * 2 + i;
                                    GameObject pending = ActorLogic.pendingTargets[targetIndex];
                                    if (pending != null) {
                                        ActorLogic.engagedTargets[targetIndex] = pending;
                                        ActorLogic.pendingTargets[targetIndex] = null;
                                    }
                                    // Snap against the engaged target's right edge
                                    if (ActorLogic.engagedTargets[targetIndex] != null) {
                                        int ownLeft = actor.posX + actor.animator.transform[4];
                                        actor.posX = ActorLogic.engagedTargets[targetIndex].animator.transform[2]
                                                + ActorLogic.engagedTargets[targetIndex].posX - ownLeft - 1 + actor.posX;
                                    }
                                }
                                break;
                            // Column 7 is a wait in milliseconds, turned into ticks at 44 per
                            // 1000: 2500 gives 110 ticks. Mode 2 replaces it with a fixed large
                            // constant.
                            case 9: {
                                actor.velocityX = 0;
                                int waitIndex = actor.typeId * 57 + 7;
                                actor.timer = ActorLogic.typeStats[waitIndex] * 44 / 1000;
                                if (GameLoop.mode == 2) {
                                    actor.timer = 1082810384;
                                }
                                break;
                            }
                            // The beam sprite starts at HeroController.hero and is tied to this
                            // actor, and its handle is kept per slot so that leaving state 10 can
                            // release it.
                            case 10: {
                                ActorLogic.effects[actor.slotIndex] = SpriteSpawner.spawn(8, HeroController.hero.posX >> 8,
                                        HeroController.hero.posY >> 8, HeroController.hero.getYOffset() >> 8, false);
                                SpriteSpawner.setTarget(ActorLogic.effects[actor.slotIndex], actor, 3);
                                actor.animator.getCellOffset(0);
                                int beamX = actor.posX;
                                int beamY = actor.posY;
                                break;
                            }
                            case 11: {
                                int waitIndex = actor.typeId * 57 + 7;
                                actor.timer = ActorLogic.typeStats[waitIndex] * 44 / 1000;
                                if (GameLoop.mode == 2) {
                                    actor.timer = 1082810384;
                                }
                                break;
                            }
                            // Knockback states 14 and 33 slide at 8 px per tick (2048) with worldY
                            // 170, while 15 sets worldZ to -170 instead; updateOffscreen removes
                            // the actor once it leaves the screen.
                            case 14:
                            case 33:
                                actor.timer = 0;
                                actor.velocityX = 2048;
                                actor.stepCount = 0;
                                actor.worldY = 170;
                                SoundManager.acquireSlot(22, 5);
                                break;
                            case 15:
                                actor.timer = 0;
                                actor.stepCount = 0;
                                actor.worldZ = -170;
                                SoundManager.acquireSlot(22, 5);
                                break;
                            case 16:
                                actor.stepCount = 0;
                                break;
                            // Four impacts land at the quarter points of the reach span, in this
                            // lane and the lane above. For a span of 0 to 400, nearRight is 300
                            // and nearLeft is 100.
                            case 17: {
                                actor.stepCount = 2;
                                actor.worldY = 0;
                                actor.worldZ = 768;
                                actor.velocityX = 768;
                                actor.velocityY = -7680;
                                actor.timer = 0;
                                actor.stunTimer = 0;
                                int left = actor.posX + actor.animator.transform[4];
                                int right = actor.posX + actor.animator.transform[6];
                                int nearRight = (right * 3 + left) / 4;
                                EffectFactory.spawnProjectile(0, nearRight >> 8, 0, actor.lane, 512, -1);
                                EffectFactory.spawnProjectile(0, nearRight >> 8, 0, actor.lane - 1, 512, -1);
                                int nearLeft = (left * 3 + right) / 4;
                                EffectFactory.spawnProjectile(0, nearLeft >> 8, 0, actor.lane, 512, -1);
                                EffectFactory.spawnProjectile(0, nearLeft >> 8, 0, actor.lane - 1, 512, -1);
                                GameLoop.camShakeFrames = 3;
                                break;
                            }
                            case 18: {
                                actor.stepCount = 2;
                                actor.worldY = 0;
                                actor.worldZ = 12;
                                actor.velocityX = 768;
                                actor.velocityY = -768;
                                actor.velocityY = 0;
                                // Starting timer at -10 makes updateFlying spend ten ticks
                                // emitting particles before its timer > 0 branch can land or
                                // remove the actor.
                                actor.timer = -10;
                                actor.stunTimer = 9;
                                int left = actor.posX + actor.animator.transform[4];
                                int right = actor.posX + actor.animator.transform[6];
                                EffectFactory.spawnProjectile(0, (right * 3 + left) / 4 >> 8, actor.posY >> 8,
                                        actor.lane, 512, -1);
                                EffectFactory.spawnProjectile(0, (left * 3 + right) / 4 >> 8, actor.posY >> 8,
                                        actor.lane, 512, -1);
                                GameLoop.camShakeFrames = 3;
                                break;
                            }
                            case 19: {
                                actor.stepCount = 1;
                                actor.atTarget = false;
                                int speed;
                                int distance;
                                // Without a recorded action, the speed comes from column 13 and
                                // the distance from column 12 scaled by computeStat. Otherwise
                                // lastAction is split into its alt bit and action, and the
                                // per-action speed and scale are used.
                                if (actor.lastAction == -1) {
                                    speed = GameLoop.direction * ActorLogic.typeStats[actor.typeId * 57 + 13];
                                    distance = (ActorLogic.typeStats[actor.typeId * 57 + 12] << 8) / 100
                                            * UnitBehavior.computeStat(actor.attackerType, 2, 0) / 200 + 64;
                                } else {
                                    boolean alt;
                                    if ((actor.lastAction & 1) != 0) {
                                        alt = true;
                                    } else {
                                        alt = false;
                                    }
                                    int action = actor.lastAction >> 1;
                                    int[] speedTable = alt ? altSpeeds : speeds;
                                    int[] scaleTable = alt ? altSpeedScales : speedScales;
                                    int direction = GameLoop.direction;
                                    speed = speedTable[actor.typeId * 13 + action] * direction;
                                    int scaleValue = scaleTable[actor.typeId * 13 + action];
                                    distance = UnitBehavior.getBaseStat(actor.attackerType, action, alt) * scaleValue
                                            / 200;
                                }
                                if (actor.velocityX == 0) {
                                    actor.velocityX = 1;
                                }
                                actor.velocityX = speed;
                                // distance is in tiles with 8 fractional bits: 384 (1.5 tiles)
                                // with tileHeight 40 gives 60 px, or 15360. At speed 512 that is
                                // 30 ticks; a zero velocity is replaced by 1 before dividing.
                                int travel = GameLoop.tileHeight * distance >> 8 << 8;
                                int divisor = actor.velocityX;
                                if (divisor == 0) {
                                    divisor++;
                                }
                                actor.timer = travel / divisor;
                                break;
                            }
                            // A type with column 55 set gets no hold time in state 20.
                            case 20:
                                if (isStunned(actor)) {
                                    actor.timer = 0;
                                    break;
                                }
                                actor.timer = 44;
                                break;
                            case 21:
                            case 22:
                                actor.stepCount = 0;
                                break;
                            // Entering state 23 ends the run and sends the actor off at column 1's
                            // speed in the current direction; its update removes it once any edge
                            // of the sprite leaves the screen.
                            case 23: {
                                Enemies.notifyEvent(32, 1, -1);
                                ActorLogic.gameOver = true;
                                actor.actionFlags = 0;
                                actor.stepCount = 1;
                                int speedIndex = actor.typeId * 57 + 1;
                                int direction = GameLoop.direction;
                                actor.velocityX = ActorLogic.typeStats[speedIndex] * direction;
                                if (!isStunned(actor)) {
                                    actor.setLayer(2, 0);
                                }
                                break;
                            }
                            case 24:
                                actor.stepCount = 0;
                                break;
                            // timer is the number of ticks to cross one tile: 40 px at velocityX
                            // -512 gives 20 ticks.
                            case 26:
                                actor.stepCount = 1;
                                actor.timer = FastMath.abs((GameLoop.tileHeight << 8) / actor.velocityX);
                                break;
                            // State 29 removes the actor in the same tick, right after adding
                            // effect 7 at its position.
                            case 29:
                                EffectManager.addEffect(actor.posX, actor.getYOffset() + actor.posY,
                                        actor.getYOffset(), 7, 0, 0, 0, 0, 0, 0, 0, 0, true);
                                removeActor(actor, true);
                                break;
                            case 30:
                                actor.stunned = true;
                                actor.stepCount = 0;
                                break;
                            case 31:
                                actor.hurting = true;
                                actor.stepCount = 0;
                                break;
                            case 32:
                                if (actor.parentNode != null) {
                                    actor.angleOffset = 0;
                                }
                                actor.hurting = false;
                                actor.stepCount = 0;
                                break;
                            default:
                                break;
                        }

                        // Committing the state and clearing nextState here lets the collision pass
                        // of the next tick queue a new request.
                        actor.state = newState;
                        actor.nextState = 0;
                    }
                }

                // Living update. finished = 1 sends the actor back to walking, or into recovery if
                // it has reached its target. A case that sets nextState instead defers the change
                // to the next tick's transition.
                if (!actor.dying) {
                    if (actor.typeId == 11) {
                        SoundManager.acquireSlot(64, 21);
                    } else if (actor.typeId == 1 || actor.typeId == 12) {
                        SoundManager.acquireSlot(63, 21);
                    }

                    int finished;
                    switch (actor.state) {
                        case 0:
                            finished = 0;
                            break;
                        // Walking pauses stepping on the last animation frame, with a small shake,
                        // and resumes on the next frame.
                        case 1: {
                            actor.timer++;
                            if (actor.stunTimer == 0 && SpriteAnimator.isLastFrame(actor.animator)) {
                                RenderUtil.shakeStrengthY = 2;
                                actor.stepCount = 0;
                            } else {
                                actor.stepCount = 1;
                            }

                            // Crush every other actor under the hit box
                            if (isStunned(actor)) {
                                actor.animator.fetchTransform(0, SlotManager.indices, 0);
                                int hitLeft = actor.posX + SlotManager.indices[0];
                                int hitTop = actor.posY + actor.getYOffset() + SlotManager.indices[1];
                                int hitRight = actor.posX + SlotManager.indices[2];
                                int hitBottom = actor.posY + actor.getYOffset() + SlotManager.indices[3];
                                int reachIndex = actor.typeId * 57 + 10;
                                int reach = ActorLogic.typeStats[reachIndex];
                                for (int other = 2; other < 152; other++) {
                                    if (SlotManager.entities[other].active != 0 && SlotManager.entities[other] != actor
                                            && !isHidden(SlotManager.entities[other])
                                            && !isAirborne(SlotManager.entities[other])) {
                                        for (int depth = 0; depth < reach; depth++) {
                                            if (actor.lane - depth == SlotManager.entities[other].lane) {
                                                int otherLeft = SlotManager.entities[other].posX
                                                        + SlotManager.entities[other].animator.transform[0];
                                                int otherRight = SlotManager.entities[other].posX
                                                        + SlotManager.entities[other].animator.transform[2];
                                                if (hitRight >= otherLeft && hitLeft <= otherRight) {
                                                    int otherBottom = SlotManager.entities[other].posY
                                                            + SlotManager.entities[other].getYOffset()
                                                            + SlotManager.entities[other].animator.transform[3]
                                                            + (GameLoop.rowHeight * depth << 8);
                                                    if (hitBottom >= SlotManager.entities[other].posY
                                                            + SlotManager.entities[other].getYOffset()
                                                            + SlotManager.entities[other].animator.transform[1]
                                                            + (GameLoop.rowHeight * depth << 8)
                                                            && hitTop <= otherBottom) {
                                                        GameObject victim = SlotManager.entities[other];
                                                        if (!victim.dying) {
                                                            victim.health = 0;
                                                            victim.hitFlash = 88;
                                                            startDying(victim, actor, -1, false, -1);
                                                            victim.stunTimer = 12;
                                                        }
                                                        RenderUtil.shakeStrengthY = 5;
                                                        int offset = actor.animator.getCellOffset(0);
                                                        SpriteSpawner.spawn(2, (short) (offset >> 16) + (actor.posX >> 8),
                                                                (short) offset + (actor.posY >> 8),
                                                                SlotManager.entities[other].getYOffset() >> 8, false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The target counts as reached when the gap is zero or has the
                            // opposite sign to the velocity, meaning the actor overshot. The first
                            // time this happens it sets arrived and goes to state 3; after that it
                            // sets atTarget, which starts recovery.
                            int remaining = FixedPoint.subtract(actor.targetX, actor.posX);
                            if (remaining == 0 || remaining > 0 && actor.velocityX < 0
                                    || remaining < 0 && actor.velocityX > 0) {
                                if (!actor.arrived) {
                                    actor.arrived = true;
                                    actor.nextState = 3;
                                } else {
                                    actor.atTarget = true;
                                }
                            }

                            if (actor.atTarget) {
                                enterRecovery(actor);
                            }
                            finished = 0;
                            break;
                        }
                        // State 2 moves posY from 12800 below the ground value up to the ground
                        // over 20 ticks, using Interpolation.lerpRange with the timer.
                        case 2: {
                            actor.timer++;
                            int base = actor.typeId * 57;
                            int groundY = ActorLogic.typeStats[base + 23] << 8;
                            actor.posY = Interpolation.lerpRange(groundY - 12800, groundY, groundY, 20, actor.timer);
                            if ((actor.animator.minX + actor.animator.width) > RenderUtil.gameWidth) {
                                actor.nextState = 3;
                            }
                            finished = 0;
                            break;
                        }
                        // Stepping stops after 15 ticks. Type 13 instead swings while it drops,
                        // advancing its timer twice per tick, and starts walking once posY reaches
                        // 0.
                        case 3:
                            actor.timer++;
                            if (actor.timer == 15 && actor.typeId != 13) {
                                actor.stepCount = 0;
                            }

                            if (actor.typeId == 13) {
                                actor.timer++;
                                // timer % 120 - 30 runs from -30 to 89, and values above 30 fold
                                // back to 60 - phase, so the angle swings between -30 and 30 steps
                                // of 21845.
                                int phase = actor.timer % 120 - 30;
                                if (phase > 30) {
                                    phase = 60 - phase;
                                }
                                int angle = phase * 21845;
                                int offset = actor.animator.getCellOffset(1);
                                int pivotX = (short) (offset >> 16) + (actor.posX >> 8);
                                int pivotY = (short) offset + (actor.posY + actor.getYOffset() >> 8);
                                actor.animator.fillPointParams(angle, pivotX, pivotY);
                                if (actor.posY >= 0) {
                                    actor.posY = 0;
                                    actor.nextState = 1;
                                    actor.animator.fillPointParams(0, pivotX, pivotY);
                                }
                                finished = 0;
                                break;
                            }
                            // Other types wait for the animation to settle, clearing
                            // ScriptRunner's wait bit 200 meanwhile, and then walk unless frozen
                            // is set.
                            if (!SpriteAnimator.isSteady(actor.animator)) {
                                ScriptRunner.clearWaitBit200();
                                finished = 0;
                                break;
                            }
                            if (!ActorLogic.frozen) {
                                actor.nextState = 1;
                            }
                            finished = 0;
                            break;
                        case 4: {
                            actor.timer++;
                            int duration = actor.fallRows * 5 + 10;
                            int offset = actor.animator.getCellOffset(1);
                            short offsetX = (short) (offset >> 16);
                            short offsetY = (short) offset;
                            // The sprite turns once every 14 ticks, in the negative direction,
                            // around cell offset 1.
                            actor.animator.fillPointParams((actor.timer % 14 * 360 << 16) / -14,
                                    (actor.posX >> 8) + offsetX, (actor.posY + actor.getYOffset() >> 8) + offsetY);
                            // On landing, the actor takes the new lane's Y offset, returns to
                            // ground level and walks, with a dust sprite.
                            if (actor.timer >= duration) {
                                actor.setYOffset(GameLoop.originY + (actor.lane + 1) * GameLoop.rowHeight - 30 << 8);
                                actor.posY = 0;
                                actor.nextState = 1;
                                actor.animator.fillPointParams(0, offsetX + (actor.posX >> 8),
                                        offsetY + (actor.posY + actor.getYOffset() >> 8));
                                SpriteSpawner.spawn(1, actor.posX >> 8, actor.posY >> 8, actor.getYOffset() >> 8, false);
                                finished = 0;
                                break;
                            }
                            // The arc goes from fallY through a peak of -15 * rows - 160 to 0, so
                            // 2 rows peak at -190. lerpRange works in pixels here, and its result
                            // is shifted into fixed point.
                            int peak = actor.fallRows * -15 - 160;
                            actor.posY = Interpolation.lerpRange(ActorLogic.fallY, peak, 0, duration, actor.timer) << 8;
                            finished = 0;
                            break;
                        }
                        case 5:
                            actor.timer--;
                            if (actor.timer > 0) {
                                finished = 0;
                                break;
                            }
                            finished = 1;
                            break;
                        // State 6 deals damage on each last frame and ends only once updateTargets
                        // reports that no engaged target still overlaps.
                        case 6:
                            if (SpriteAnimator.isLastFrame(actor.animator)
                                    && updateTargets(actor, attackPower(actor), false)) {
                                finished = 1;
                                break;
                            }
                            finished = 0;
                            break;
                        case 7:
                            if (SpriteAnimator.isLastFrame(actor.animator)) {
                                updateTargets(actor, heavyAttackPower(actor), true);
                                int offset = actor.animator.getCellOffset(0);
                                SpriteSpawner.spawn(2, (short) (offset >> 16) + (actor.posX >> 8),
                                        (short) offset + (actor.posY >> 8), actor.getYOffset() >> 8, false);
                            }
                            if (!SpriteAnimator.isSteady(actor.animator)) {
                                finished = 0;
                                break;
                            }
                            finished = 1;
                            break;
                        case 8:
                            if (SpriteAnimator.isLastFrame(actor.animator)) {
                                int offset = actor.animator.getCellOffset(0);
                                SpriteSpawner.spawn(2, (short) (offset >> 16) + (actor.posX >> 8),
                                        (short) offset + (actor.posY >> 8), actor.getYOffset() >> 8, false);
                                updateTargets(actor, heavyAttackPower(actor), true);
                            }
                            if (!SpriteAnimator.isSteady(actor.animator)) {
                                finished = 0;
                                break;
                            }
                            finished = 1;
                            break;
                        // The wait ends only for actors whose spawned flag is set; others stay in
                        // state 9 while the timer keeps dropping.
                        case 9:
                            actor.timer--;
                            if (actor.timer <= 0 && actor.spawned) {
                                actor.nextState = 10;
                                finished = 0;
                                break;
                            }
                            finished = 0;
                            break;
                        case 10:
                            // Beam attack on the hero, one hit per animation layer
                            if (SpriteAnimator.isLastFrame(actor.animator)) {
                                for (int layer = 0; layer < SpriteAnimator.getAnchorCount(actor.animator); layer++) {
                                    ++ActorLogic.hitCount;
                                    int offset = actor.animator.getCellOffset(layer);
                                    int heroX = HeroController.hero.posX;
                                    int heroY = HeroController.hero.posY + HeroController.hero.getYOffset()
                                            - (HeroController.hero.animator.height >> 1 << 8);
                                    int beamX = actor.posX + ((short) (offset >> 16) << 8);
                                    int beamY = actor.posY + ((short) offset << 8) + actor.getYOffset();
                                    EffectManager.addEffect(heroX, heroY, 1024, 3, beamX, beamY, 0, 0, 0, 0, 0,
                                            FastMath.angle(beamX - heroX, beamY - heroY), true);
                                    EffectManager.addEffect(beamX, beamY, 1024, 4, 0, 0, 0, 0, 0, 0, 0, 0, true);
                                    int damageIndex = actor.typeId * 57 + 11;
                                    int damage = ActorLogic.typeStats[damageIndex];
                                    if (HeroController.hero.health > 0) {
                                        // alarmTimer resets when a hit takes health from above a
                                        // quarter of max (64 of 256) to a quarter or below. With
                                        // max 200 the limit is 50, so 60 minus 15 gives 45 and
                                        // triggers it.
                                        if (HeroController.hero.health > HeroController.hero.maxHealth * 64 >> 8
                                                && HeroController.hero.health - damage
                                                <= HeroController.hero.maxHealth * 64 >> 8) {
                                            HeroController.alarmTimer = 0;
                                        }
                                        HeroController.hero.health -= damage;
                                        if (HeroController.hero.health < 0) {
                                            HeroController.hero.health = 0;
                                        }
                                        HeroController.hero.hitFlash = 88;
                                        HeroController.beginAttack();
                                        HeroController.hero.experience -= damage;
                                    }
                                }
                                SoundManager.acquireSlot(23, 5);
                            }
                            if (!SpriteAnimator.isSteady(actor.animator)) {
                                finished = 0;
                                break;
                            }
                            // After each beam, an actor still right of targetX walks again.
                            // Otherwise it repeats the wait and beam until column 48's count is
                            // used up, then exits through state 23.
                            actor.attackCount++;
                            if (actor.posX - actor.targetX > 0) {
                                actor.atTarget = false;
                                finished = 1;
                                break;
                            }
                            if (actor.attackCount < ActorLogic.typeStats[actor.typeId * 57 + 48]) {
                                actor.nextState = 9;
                                finished = 0;
                                break;
                            }
                            actor.nextState = 23;
                            finished = 0;
                            break;
                        case 11:
                            actor.timer--;
                            if (actor.timer <= 0) {
                                actor.nextState = 12;
                            }
                            finished = 0;
                            break;
                        // Each completed animation spawns a child, and column 20's count of
                        // children ends in state 23. Before that, a settled animation sends the
                        // actor walking again.
                        case 12:
                            if (SpriteAnimator.isLastFrame(actor.animator)) {
                                actor.attackCount++;
                                spawnChild(actor);
                            }
                            if (actor.attackCount >= ActorLogic.typeStats[actor.typeId * 57 + 20]) {
                                actor.nextState = 23;
                                finished = 0;
                                break;
                            }
                            if (!SpriteAnimator.isSteady(actor.animator)) {
                                finished = 0;
                                break;
                            }
                            actor.atTarget = false;
                            finished = 1;
                            break;
                        case 13:
                            actor.timer--;
                            if (actor.timer <= 0 && GameLoop.state == 4) {
                                actor.nextState = 1;
                                finished = 0;
                                break;
                            }
                            finished = 0;
                            break;
                        // State 20 adds a sound and then runs state 19's countdown. Setting state
                        // to 0 when done means the next transition runs no exit action for 19 or
                        // 20.
                        case 20:
                            SoundManager.acquireSlot(29, 21);
                            // fall through
                        case 19:
                            actor.animType = 5;
                            actor.timer--;
                            if (actor.timer <= 0) {
                                actor.stepCount = 0;
                                if (actor.stunTimer == 0) {
                                    finished = 1;
                                } else {
                                    finished = 0;
                                }
                            } else {
                                finished = 0;
                            }
                            if (finished != 0) {
                                actor.state = 0;
                            }
                            break;
                        // States 21 and 22 wait for a settled animation instead of a timer, with
                        // the same zero-stunTimer rule.
                        case 22:
                            SoundManager.acquireSlot(29, 21);
                            // fall through
                        case 21:
                            actor.animType = 5;
                            if (SpriteAnimator.isSteady(actor.animator) && actor.stunTimer == 0) {
                                finished = 1;
                            } else {
                                finished = 0;
                            }
                            if (finished != 0) {
                                actor.state = 0;
                            }
                            break;
                        case 23:
                            if ((actor.animator.minX + actor.animator.width) > RenderUtil.gameWidth || actor.animator.minX < 0
                                    || actor.animator.minY > RenderUtil.gameHeight || actor.animator.minY < 0) {
                                removeActor(actor, true);
                            }
                            finished = 0;
                            break;
                        // A lane change snaps on the last frame: a dust sprite, then the new
                        // lane's Y offset and the centre of column pixelToColumn - 1, then a
                        // second dust sprite.
                        case 24:
                            if (SpriteAnimator.isLastFrame(actor.animator)) {
                                SpriteSpawner.spawn(1, actor.posX >> 8, actor.posY >> 8, actor.getYOffset() >> 8, false);
                                actor.setYOffset(GameLoop.originY + (actor.lane + 1) * GameLoop.rowHeight - 30 << 8);
                                int column = LevelBoard.pixelToColumn(actor.posX >> 8) - 1;
                                int originX = GameLoop.originX;
                                actor.posX = column * GameLoop.tileHeight + originX + GameLoop.tileHeight / 2 << 8;
                                SpriteSpawner.spawn(1, actor.posX >> 8, actor.posY >> 8, actor.getYOffset() >> 8, false);
                            }
                            if (!SpriteAnimator.isSteady(actor.animator)) {
                                finished = 0;
                                break;
                            }
                            finished = 1;
                            break;
                        case 25:
                            updateRising(actor);
                            finished = 0;
                            break;
                        case 26:
                            updateDrop(actor);
                            finished = 0;
                            break;
                        // The actor moves halfway to targetX each tick: a 1024 gap becomes 512,
                        // 256 and so on. Once it is within 1 unit it snaps and holds in state 28.
                        case 27:
                            actor.posX = actor.targetX + actor.posX >> 1;
                            if (actor.posX <= actor.targetX + 1) {
                                actor.posX = actor.targetX;
                                actor.nextState = 28;
                                finished = 0;
                                break;
                            }
                            finished = 0;
                            break;
                        case 28:
                            finished = 0;
                            break;
                        default:
                            finished = 0;
                            break;
                    }

                    // A finished actor goes to recovery if atTarget is set, and otherwise back to
                    // walking.
                    if (finished != 0) {
                        if (actor.atTarget) {
                            enterRecovery(actor);
                        } else {
                            actor.nextState = 1;
                        }
                    }
                } else {
                    // Dying actors skip collision and the living update, and only run the
                    // animation and removal for their death state.
                    switch (actor.state) {
                        case 14:
                        case 15:
                        case 33:
                            updateOffscreen(actor);
                            break;
                        case 16:
                            updateFading(actor);
                            break;
                        case 17:
                            updateDying(actor);
                            break;
                        case 18:
                            updateFlying(actor);
                            break;
                        case 30:
                            updateCharging(actor);
                            break;
                        case 31:
                            updateWandering(actor);
                            break;
                        case 32:
                            // State 32 adds the high 16 bits of the parent's rotation to
                            // angleOffset each tick, and the actor is removed once its scale
                            // reaches 0.
                            if (actor.parentNode != null) {
                                actor.angleOffset += actor.parentNode.rotation >> 16;
                            }
                            if (actor.scale == 0) {
                                removeActor(actor, true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * State 30 update: animType rises by 4 per tick while negative and cooldown by 44 while
     * negative; the actor is removed once its scale reaches 0.
     */
    private static final void updateCharging(GameObject actor) {
        if (actor.animType < 0) {
            actor.animType += 4;
        }

        if (actor.cooldown < 0) {
            actor.cooldown += 44;
        }

        if (actor.scale == 0) {
            removeActor(actor, true);
        }

    }

    /**
     * State 31 update: animType rises by 2 per tick while negative. The sprite's angle follows
     * FastMath.mulSin(3, ticks % 256), so it repeats every 256 ticks.
     */
    private static final void updateWandering(GameObject actor) {
        if (actor.animType < 0) {
            actor.animType += 2;
        }

        if (actor.scale == 0) {
            removeActor(actor, true);
        }

        int pivotX = actor.posX >> 8;
        int pivotY = actor.posY + actor.getYOffset() >> 8;
        actor.animator.fillPointParams(FastMath.mulSin(3L, RenderUtil.ticks % 256) << 8, pivotX, pivotY);
    }

    /**
     * State 18 update. Every third tick it emits a particle across the reach span, using sprite 5
     * once the actor has landed (worldY below 0) and an impact before that.
     */
    private static final void updateFlying(GameObject actor) {
        if (actor.timer % 3 == 0) {
            int left = actor.posX + actor.animator.transform[4];
            int right = actor.posX + actor.animator.transform[6];
            if (actor.worldY < 0) {
                SpriteSpawner.spawn(5,
                        (right != left ? left + Math.abs(FastMath.nextRandom()) % (right - left) : left) >> 8,
                        actor.posY >> 8, actor.getYOffset() >> 8, false);
            } else {
                EffectFactory.spawnProjectile(0,
                        (right != left ? left + Math.abs(FastMath.nextRandom()) % (right - left) : left) >> 8,
                        actor.posY >> 8, actor.lane, Math.abs(FastMath.nextRandom()) % 128 + 256, -1);
            }
        }

        actor.timer++;
        if (actor.timer > 0) {
            if (SpriteAnimator.isLastFrame(actor.animator)) {
                scatterSpawn(actor);
            }

            // The first tick with posY above zero lands the actor: an impact and a shake, then
            // worldY -25, zero height and speeds, and a reset rotation. Without a landing, a
            // velocityX of zero or less removes the actor.
            if (actor.timer > 0 && actor.posY > 0) {
                EffectFactory.spawnProjectile(0, actor.posX >> 8, actor.posY >> 8, actor.lane, 512, -1);
                GameLoop.camShakeFrames = 3;
                RenderUtil.shakeStrengthY = 20;
                actor.worldY = -25;
                actor.posY = 0;
                actor.worldZ = 0;
                actor.velocityY = 0;
                actor.spawnX = 0;
                int offset = actor.animator.getCellOffset(0);
                int pivotX = (short) (offset >> 16) + (actor.posX >> 8);
                int pivotY = (short) offset + (actor.posY + actor.getYOffset() >> 8);
                actor.animator.fillPointParams(0, pivotX, pivotY);
            } else if (actor.velocityX <= 0) {
                removeActor(actor, true);
                EffectFactory.spawnProjectile(0, actor.posX >> 8, actor.posY >> 8, actor.lane, 512, -1);
                GameLoop.camShakeFrames = 3;
                RenderUtil.shakeStrengthY = 20;
            }

            // Until it lands, the actor spins by -43690 per timer tick around cell offset 0.
            if (actor.worldY == 0) {
                int offset = actor.animator.getCellOffset(0);
                int pivotX = (short) (offset >> 16) + (actor.posX >> 8);
                int pivotY = (short) offset + (actor.posY + actor.getYOffset() >> 8);
                actor.animator.fillPointParams(actor.timer * -43690, pivotX, pivotY);
            }
        }

    }

    /**
     * State 16 update: the actor is removed once its animation settles, and column 54 equal to 1
     * adds sprite 4 first.
     */
    private static final void updateFading(GameObject actor) {
        if (SpriteAnimator.isSteady(actor.animator)) {
            int deathIndex = actor.typeId * 57 + 54;
            if (ActorLogic.typeStats[deathIndex] == 1) {
                SpriteSpawner.spawn(4, actor.posX >> 8, actor.posY >> 8, actor.getYOffset() >> 8, false);
            }

            removeActor(actor, true);
        }

    }

    /**
     * States 14, 15 and 33: once the timer runs out, stepCount becomes 3. The actor is removed as
     * soon as any edge of its sprite, offset by position, lies beyond the screen bounds.
     */
    private static final void updateOffscreen(GameObject actor) {
        actor.timer--;
        if (actor.timer <= 0) {
            actor.stepCount = 3;
        }

        actor.animator.paint(null, 0, 0);
        if ((actor.animator.minX + actor.animator.width) + (actor.posX >> 8) > RenderUtil.gameWidth
                || actor.animator.minX + (actor.posX >> 8) < 0
                || actor.animator.minY + (actor.posY + actor.getYOffset() >> 8) > RenderUtil.gameHeight
                || actor.animator.minY + actor.animator.height + (actor.posY + actor.getYOffset() >> 8) < 0) {
            SpriteSpawner.clampToBounds(actor);
            removeActor(actor, true);
        }

    }

    /**
     * State 26 update: the sprite turns through one 256-step cycle while crossing a tile. With a
     * period of 20 and timer 15, progress is 192, so the angle is 64 when moving right and 192
     * when moving left. At 0 the angle resets and walking resumes.
     */
    private static final void updateDrop(GameObject actor) {
        actor.timer--;
        int period = Math.abs((GameLoop.tileHeight << 8) / actor.velocityX);
        int progress = actor.timer * 256 / period;
        int angle = actor.velocityX > 0 ? 256 - progress : progress;
        actor.animator.fillPointParams(angle << 16, actor.posX >> 8, actor.posY + actor.getYOffset() >> 8);
        if (actor.timer == 0) {
            actor.nextState = 1;
            actor.animator.fillPointParams(0, actor.posX >> 8, actor.posY + actor.getYOffset() >> 8);
        }
    }

    /**
     * For thrown children (worldZ 0), the timer counts down the flight ticks and then the child
     * enters state 3. For others it counts up, and the first tick with posY at 0 or below ground,
     * after at least one tick, starts the state 26 drop.
     */
    private static final void updateRising(GameObject actor) {
        if (actor.worldZ == 0) {
            actor.timer--;
            if (actor.timer <= 0) {
                actor.nextState = 3;
            }
        } else {
            if (actor.posY >= 0 && actor.timer > 0) {
                actor.posY = 0;
                actor.nextState = 26;
            }

            actor.timer++;
        }
    }

    /**
     * Speed is column 0 plus hitStacks times column 26. baseSpeed takes the sign of
     * GameLoop.direction and velocityX the opposite sign: 256 + 5 * 16 = 336 with direction 1
     * gives baseSpeed 336 and velocityX -336.
     */
    private static void updateSpeed(GameObject actor) {
        int baseIndex = actor.typeId * 57 + 0;
        int bonus = actor.hitStacks * ActorLogic.typeStats[actor.typeId * 57 + 26];
        if (bonus > actor.hitStacks * ActorLogic.typeStats[actor.typeId * 57 + 26]) {
            bonus = ActorLogic.typeStats[actor.typeId * 57 + 26];
        }
        actor.baseSpeed = GameLoop.direction * (ActorLogic.typeStats[baseIndex] + bonus);
        int reverse = -GameLoop.direction;
        actor.velocityX = (bonus + ActorLogic.typeStats[baseIndex]) * reverse;
    }

    /**
     * Only types with column 18 set, standing where pixelToColumn - 1 is below 2, can switch
     * lanes. The lanes above and below count as free when they are on the board and that column's
     * tile is empty, and a random free one is picked.
     */
    private static boolean tryChangeLane(GameObject actor) {
        boolean changed = false;
        if (ActorLogic.typeStats[actor.typeId * 57 + 18] != 0) {
            // SlotManager.indices serves as a two-flag scratch area, one flag per side, so it must
            // not be relied on across this call.
            SlotManager.indices[0] = 0;
            SlotManager.indices[1] = 0;
            int column = LevelBoard.pixelToColumn(actor.posX >> 8) - 1;
            if (column < 2) {
                int freeLanes = 0;
                for (int side = 0; side < 2; side++) {
                    int lane = actor.lane - 1 + side * 2;
                    if (lane >= 0 && lane < LevelBoard.getRows() && LevelBoard.getTile(column, lane) == null) {
                        freeLanes++;
                        SlotManager.indices[side] = 1;
                    }
                }
                if (freeLanes != 0) {
                    int pick;
                    if (freeLanes == 0) {
                        pick = 0;
                    } else {
                        int abs = Math.abs(FastMath.nextRandom());
                        freeLanes += 0;
                        pick = abs % freeLanes + 0;
                    }
                    // pick counts down through the free sides. With both free and pick 1, side 0
                    // leaves it at 0 and side 1 takes it below 0, so the actor moves to lane + 1
                    // and enters state 24.
                    for (int side = 0; side < 2; side++) {
                        if (SlotManager.indices[side] == 1 && --pick < 0) {
                            actor.nextState = 24;
                            actor.lane = actor.lane - 1 + side * 2;
                            return true;
                        }
                    }
                    return changed;
                }
            }
        }
        return changed;
    }
}
