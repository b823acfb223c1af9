/*
 * Keeps the short-lived units held in entity slots 312 to 511, tracking each one in per-lane slot
 * arrays and a per-slot cellOccupants array. spawn allocates a unit, fills it from unitStats (10
 * ints per kind), registers it in the first free slot of its lane (stored in comboCount) and plays
 * its sound. moveToLane also registers a unit in a neighbouring lane, and records the direction in
 * spawnX so that unlink can remove it from both lanes. updateAll is the per-tick pass that ages,
 * scales and expires units and emits their effects, handing expired units to remove, which
 * releases the target, sound, lane links and pool object.
 */
package com.Game._Android.actors;

import com.VelmeTec.sound.SoundManager;
import com.Game._Android.EffectManager;
import com.Game._Android.GameObject;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

public final class SpawnManager implements GameCallbacks {
    /**
     * Only reset to zero by clearAll.
     */
    static int liveCount;
    /**
     * Animation index to play for each unit kind at spawn.
     */
    public static int[] frameCounts;
    /**
     * 10 ints per unit kind. Slots read here: 2 fade step, 3 per-tick growth, 6 sound id with -1
     * for none, and 9 lifetime in ticks, where -1 means the unit lives until its animation
     * settles.
     */
    public static int[] unitStats;

    /**
     * Per-lane 2D array of active unit references.
     */
    public static GameObject[][] laneSlots;
    /**
     * Number of non-null entries per lane, kept in step by spawn, moveToLane and unlink.
     */
    public static int[] laneCounts;
    /**
     * Indexed by slotIndex (globalIndex - 312); remove releases any non-null entry as a target.
     */
    public static GameObject[] cellOccupants;

    public static GameObject spawn(int kind, int x, int y, int yOffset,
                            int lane, int attackPower, int actionIndex, boolean blocking) {
        GameObject unit = SpritePool.allocate(5, 312, 200);

        // When the pool has no free object, null is returned and no state is touched.
        if (unit == null) {
            return unit;
        } else {
            unit.actionIndex = actionIndex;
            // The owning entity's score counts its live units; remove decrements it again unless
            // actionIndex is -1.
            ++SlotManager.entities[unit.actionIndex].score;
            unit.stepCount = 1;
            unit.slotIndex = unit.globalIndex - 312;
            unit.typeId = kind;
            // Positions are stored as 8-bit fixed point.
            unit.posX = x << 8;
            unit.posY = y << 8;
            unit.setYOffset(yOffset << 8);
            unit.nextState = 0;
            unit.stunTimer = 0;
            unit.fadeStep = 0;
            unit.spawnFlag = 0;
            unit.tickCount = 0;
            unit.attackPower = attackPower;
            unit.blocking = blocking;
            cellOccupants[unit.slotIndex] = null;
            // Lifetime from slot 9: updateAll decrements health each tick, and a value of -1 makes
            // maxHealth -1, which switches the unit to expiring when its animation settles.
            unit.maxHealth = unit.health = unitStats[kind * 10 + 9];
            unit.homeX = unit.posX;
            unit.homeY = unit.posY;
            // Overwrites the zero set a few lines up with the kind's fade step.
            unit.fadeStep = unitStats[unit.typeId * 10 + 2];
            unit.animator.data = (byte[])
                    ResourceCache.entries[SlotManager
                            .handles[71]];
            unit.animator.seekFrameSkipMotion(frameCounts[unit.typeId]);
            unit.animator.paint(null, unit.posX >> 8,
                    (unit.posY + unit.getYOffset()) >> 8);
            // The lane is kept in comboCount; unlink and moveToLane read it back from there.
            unit.comboCount = lane;
            int slot = 0;

            // Takes the first empty slot; if the lane is full the unit is not registered and
            // laneCounts is unchanged, but the unit is still returned.
            while (slot < SpawnManager.laneSlots[lane].length) {
                if (SpawnManager.laneSlots[lane][slot] == null) {
                    SpawnManager.laneSlots[lane][slot] = unit;
                    ++SpawnManager.laneCounts[lane];
                    break;
                }

                ++slot;
            }

            // Kinds 3 and 4 play sound 19 in addition to their own sound.
            if (kind == 3 || kind == 4) {
                SoundManager.acquireSlot(19, 5);
            }

            int soundId = SpawnManager.unitStats[kind * 10 + 6];

            if (soundId != -1) {
                SoundManager.acquireSlot(soundId, 1);
            }

            return unit;
        }
    }

    public static void clearAll() {
        int i;

        // Lane slots and occupants are cleared before units are removed, so remove finds no links
        // to drop, leaves laneCounts at zero and skips releasing targets.
        for (i = 0; i < SpawnManager.laneSlots.length; ++i) {
            int j;

            for (j = 0; j < SpawnManager.laneSlots[i].length; ++j) {
                SpawnManager.laneSlots[i][j] = null;
            }
        }

        for (i = 0; i < SpawnManager.cellOccupants.length; ++i) {
            SpawnManager.cellOccupants[i] = null;
        }

        SpawnManager.liveCount = 0;

        for (i = 0; i < SpawnManager.laneCounts.length; ++i) {
            SpawnManager.laneCounts[i] = 0;
        }

        for (i = 312; i < 512; ++i) {
            if (SlotManager.entities[i].active != 0) {
                remove(SlotManager.entities[i]);
            }
        }
    }

    /**
     * nextState 2 makes updateAll() expire the unit on its next tick once stunTimer is no longer
     * positive.
     */
    public static void deactivate(GameObject unit) {
        unit.stepCount = 0;
        unit.nextState = 2;
        // Lane links are dropped here at once, ahead of the later remove from updateAll.
        unlink(unit);
    }

    public static void moveToLane(GameObject unit, int direction) {
        // spawnX is recorded even at a board edge, where no neighbouring lane gets the unit.
        unit.spawnX = direction;
        int lane = unit.comboCount;
        int slot;

        // The unit stays in its own lane and is also added to the first free slot of lane + 1 or
        // lane - 1. At lane 0 with a negative direction, or in the last row with a positive one,
        // nothing is added.
        if (direction > 0
                && lane < LevelBoard.getRows() - 1) {
            slot = 0;

            while (slot < SpawnManager.laneSlots[lane + 1].length) {
                if (SpawnManager.laneSlots[lane + 1][slot] == null) {
                    SpawnManager.laneSlots[lane + 1][slot] = unit;
                    ++SpawnManager.laneCounts[lane + 1];
                    break;
                }

                ++slot;
            }
        } else if (direction < 0 && lane > 0) {
            slot = 0;

            while (slot < SpawnManager.laneSlots[lane - 1].length) {
                if (SpawnManager.laneSlots[lane - 1][slot] == null) {
                    SpawnManager.laneSlots[lane - 1][slot] = unit;
                    ++SpawnManager.laneCounts[lane - 1];
                    break;
                }

                ++slot;
            }
        }
    }

    public static void clearSlots() {
        int i;

        // Unlike clearAll, this leaves laneCounts, liveCount and the live units untouched.
        for (i = 0; i < SpawnManager.laneSlots.length; ++i) {
            int j;

            for (j = 0; j < SpawnManager.laneSlots[i].length; ++j) {
                if (SpawnManager.laneSlots[i][j] != null) {
                    SpawnManager.laneSlots[i][j] = null;
                }
            }
        }

        for (i = 0; i < SpawnManager.cellOccupants.length; ++i) {
            SpawnManager.cellOccupants[i] = null;
        }
    }

    public static void remove(GameObject unit) {
        int i;

        // Removing a kind 10 unit also removes every active entity in slots 2 to 151 whose
        // parentNode is this unit.
        switch (unit.typeId) {
            case 10:
                i = 2;

                while (i < 152) {
                    if (SlotManager.entities[i].active != 0
                            && unit == SlotManager.entities[i].parentNode) {
                        ActorLogic.removeActor(SlotManager.entities[i], true);
                    }

                    ++i;
                }

                break;
        }

        // Releases the target held in this unit's cell so that the cell is free for the next unit
        // using the slot.
        if (SpawnManager.cellOccupants[unit.slotIndex] != null) {
            SpriteSpawner.releaseTarget(SpawnManager.cellOccupants[unit.slotIndex]);
            SpawnManager.cellOccupants[unit.slotIndex] = null;
        }

        i = SpawnManager.unitStats[unit.typeId * 10 + 6];

        if (i != -1) {
            SoundManager.releaseSlots(i, 0);
        }

        // Lane links are dropped before the pool object is released, since unlink reads comboCount
        // and spawnX from the unit.
        unlink(unit);

        if (unit.actionIndex != -1) {
            SlotManager.entities[unit.actionIndex].score--;
        }

        SpritePool.release(unit);
    }

    public static void updateAll() {
        for (int index = 312; index < 512; ++index) {
            if (SlotManager.entities[index].active != 0) {
                GameObject unit = SlotManager.entities[index];
                boolean expired = false;

                // Units with a lifetime lose one point per tick and expire at zero, and kind 2
                // leaves an effect as it does; units with maxHealth -1 expire when their animation
                // settles.
                if (unit.maxHealth != -1) {
                    --unit.health;

                    if (unit.health <= 0) {
                        if (unit.typeId == 2) {
                            EffectManager
                                    .addEffect(unit.posX,
                                            unit.getYOffset(),
                                            unit.getYOffset() + 1, 7, 0, 0, 0, 0, 1 << 16, 0, 0, 0, true);
                        }

                        expired = true;
                    }
                } else if (SpriteAnimator.isSteady(unit.animator)) {
                    expired = true;
                }

                if (!expired) {
                    int growth = SpawnManager.unitStats[unit.typeId * 10 + 3];

                    if (unit.scale != 256) {
                        unit.animator.setScale(unit.scale << 8, unit.scale << 8);
                    } else if (growth != 0) {
                        // Scale is 16.16 with 65536 as unscaled, which matches scale 256 shifted
                        // left by 8. Growth 256 at tick 10 gives 2560 + 65536 = 68096, about 1.04
                        // times.
                        growth = growth * unit.tickCount + 65536;
                        unit.animator.setScale(growth, growth);
                    }

                    ++unit.tickCount;

                    if (unit.fadeStep != 0) {
                        unit.fadeTimer += unit.fadeStep;
                    }

                    boolean emit = false;

                    // Every fifth tick: kind 0 spreads particles 32 pixels (8192) above its base,
                    // kind 2 grows by 16 up to 384 (1.5 times), kind 10 starts a screen shake if
                    // none is running, and kinds 0, 2, 8 and 10 also emit an effect 60 pixels
                    // (15360) to the left.
                    if (unit.tickCount % 5 == 0) {
                        switch (unit.typeId) {
                            case 0:
                                int spreadWidth = unit.animator.width << 8;
                                int spreadHeight = unit.animator.height << 8;
                                EffectManager
                                        .spawnSpread(unit.posX,
                                                unit.posY
                                                        + unit.getYOffset() - 8192, spreadWidth, spreadHeight, 1,
                                                14);
                                emit = true;
                                break;
                            case 2:
                                if (unit.scale < 384) {
                                    unit.scale += 16;
                                }

                                emit = true;
                                break;
                            case 8:
                                emit = true;
                                break;
                            case 10:
                                if (RenderUtil.shakeStrengthX == 0) {
                                    RenderUtil.shakeStrengthX = 5;
                                }

                                emit = true;
                        }

                        if (emit) {
                            EffectManager
                                    .addEffect(unit.posX - 15360,
                                            unit.getYOffset(),
                                            unit.getYOffset() + 1, 5, 0, 0, 0, 0, 0, 0, 0, 0, true);
                        }
                    }

                    // Once stunTimer is no longer positive, a unit expires when flagged by
                    // deactivate, when its animator bounds lie past the right or bottom of the
                    // screen, or when its width or height is negative.
                    if (unit.stunTimer <= 0
                            && (unit.nextState == 2
                            || unit.animator.minX > RenderUtil.gameWidth
                            || unit.animator.width < 0
                            || unit.animator.minY > RenderUtil.gameHeight || unit.animator.height < 0)) {
                        expired = true;
                    }
                }

                if (expired) {
                    remove(unit);
                }
            }
        }
    }

    /**
     * Removes the given unit from its lane's slots and, if it has a pending
     * movement direction, from the adjacent lane it is moving into.
     */
    private static void unlink(GameObject unit) {
        // A null unit is ignored.
        if (unit == null) {
            return;
        }
        int lane = unit.comboCount;
        int maxSlots = laneSlots[lane].length;

        // Remove from the given lane
        for (int i = 0; i < maxSlots; i++) {
            if (laneSlots[lane][i] == unit) {
                laneSlots[lane][i] = null;
                laneCounts[lane]--;
            }
        }

        // Also remove from the lane in the direction of spawnX offset
        if (unit.spawnX > 0) {
            if (lane < LevelBoard.getRows() - 1) {
                int maxAdj = laneSlots[lane + 1].length;
                for (int i = 0; i < maxAdj; i++) {
                    if (laneSlots[lane + 1][i] == unit) {
                        laneSlots[lane + 1][i] = null;
                        laneCounts[lane + 1]--;
                        return;
                    }
                }
            }
        } else if (unit.spawnX < 0) {
            if (lane > 0) {
                int maxAdj = laneSlots[lane - 1].length;
                for (int i = 0; i < maxAdj; i++) {
                    if (laneSlots[lane - 1][i] == unit) {
                        laneSlots[lane - 1][i] = null;
                        laneCounts[lane - 1]--;
                        return;
                    }
                }
            }
        }
    }
}
