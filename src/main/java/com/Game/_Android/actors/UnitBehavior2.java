/*
 * Runs trap entities kept in entity slots 512..611. createTrap and spawnFromTable place a trap on
 * a board cell layer. onHit and triggerAdjacent react when a unit touches that cell, and
 * applyAbility applies the trap type's effect to the target. updateUnitFrames moves each active
 * trap every frame through states 1 to 4, reading per-type values from unitStats at typeId * 14 +
 * field. State changes are queued in nextState and take effect at the start of the next
 * updateUnitFrames pass. initTable must fill abilityOffsets before applyAnimation runs.
 */
package com.Game._Android.actors;

import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.vallenor.LayoutEngine;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

/**
 * Trap logic for entities 512..611; unitStats here holds 14 ints per trap type, and nextState is
 * a pending state applied on the next frame.
 */
public final class UnitBehavior2
        implements GameCallbacks {

    /**
     * Maps a state number to the field in a trap type's record that holds that state's animation
     * index. initTable maps states 1..4 to fields 10..13.
     */
    private static int[] abilityOffsets;
    public static int[] unitStats;

    /**
     * Returns null when the pool has no free slot. posX is the pixel centre of the column in 8.8
     * fixed point: with originX 10, tileHeight 32 and column 2 it is (10 + 64 + 16) << 8 = 23040.
     * The trap's globalIndex is stored in the board cell layer so later lookups by cell find it,
     * and the trap starts in state 3.
     */
    public static GameObject createTrap(int type, int column, int row, int layer) {
        GameObject created = null;
        // trap slots occupy entity indices 512..611
        GameObject trap = SpritePool.allocate(6, 512, 100);
        if (null != trap) {
            trap.targetActor = null;
            trap.blocking = false;
            trap.delayTimer = -1;
            trap.recoverTimer = 0;
            trap.stepCount = 0;
            trap.typeId = type;
            trap.posX = (GameLoop.originX + GameLoop.tileHeight * column + GameLoop.tileHeight / 2) << 8;
            trap.posY = GameLoop.rowHeight << 8;
            // (row + 1) * rowHeight - rowHeight reduces to row * rowHeight, so the y offset is the
            // top edge of the row.
            trap.setYOffset((GameLoop.originY + (row + 1) * GameLoop.rowHeight - GameLoop.rowHeight) << 8);
            trap.nextState = 0;
            LevelBoard.setCellLayer(column, row, layer, trap.globalIndex);
            trap.state = 3;
            // Only traps on a non-zero layer get sprite data and the state-3 animation here;
            // refreshSprites loads them for every active trap.
            if (0 != layer) {
                trap.animator.data = (byte[]) ResourceCache.entries[SlotManager.handles[72]];
                applyAnimation(trap, trap.state);
            }

            // Fields 8 and 9 are the scale, shifted into 8.8; updateUnitFrames reapplies them
            // every frame.
            trap.animator.setScale(unitStats[8 + trap.typeId * 14] << 8, unitStats[9 + trap.typeId * 14] << 8);
            created = trap;
        }

        return created;
    }

    public static void onHit(GameObject trap, GameObject target) {
        // Field 5 filters targets: 0 accepts all, 1 ignores targets whose poolKind is non-zero,
        // and 2 ignores poolKind 0. A non-zero-poolKind target that passes the filter marks the
        // trap blocking, which updateUnitFrames reads once the firing animation settles.
        int side = unitStats[5 + trap.typeId * 14];
        if (0 != side) {
            if (0 == target.poolKind && 2 == side) {
                return;
            }

            if (0 != target.poolKind && 1 == side) {
                return;
            }

            if (0 != target.poolKind) {
                trap.blocking = true;
            }
        }

        if (trap.state != 3 && trap.state != 2 && trap.state != 4) {
            if (trap.state == 4 && SpriteAnimator.isLastFrame(trap.animator)) {
                applyAbility(trap, target);
            }
        } else if (0 == target.poolKind && -1 != unitStats[13 + trap.typeId * 14]) {
            --trap.recoverTimer;
            if (trap.recoverTimer <= 0 || 0 != trap.typeId) {
                // A trap not yet firing queues state 4 and applies its effect. One already in
                // state 4 reapplies it only when field 10 is -1.
                if (trap.state != 4) {
                    trap.nextState = 4;
                    applyAbility(trap, target);
                } else if (unitStats[10 + trap.typeId * 14] == -1) {
                    applyAbility(trap, target);
                }

                trap.recoverTimer = 20;
            }
        } else {
            // Every other target is hit on every call. A non-zero-poolKind target also queues the
            // firing state when the type has a firing animation.
            if (0 != target.poolKind && -1 != unitStats[13 + trap.typeId * 14] && trap.state != 4) {
                trap.nextState = 4;
            }

            applyAbility(trap, target);
        }
    }

    /**
     * selectTile writes the unit's column and row into selection[0] and selection[1]. Each of the
     * cell's two layers holding a trap slot (non-negative) gets onHit with the unit. UnitSpawner
     * calls this when a unit leaves state 1.
     */
    public static void triggerAdjacent(GameObject unit) {
        LevelBoard.selectTile(unit);
        int column = LevelBoard.selection[0];
        int row = LevelBoard.selection[1];

        for(int layer = 0; layer < 2; ++layer) {
            int slot = LevelBoard.getCellLayer(column, row, layer);
            if (slot >= 0) {
                onHit(SlotManager.entities[slot], unit);
            }
        }

    }

    /**
     * Clears blocking on the traps in the unit's cell, which lets a reusable trap in state 4
     * return to idle. The cell is skipped when selectTile gives -1 for column or row.
     */
    public static void clearNeighborFlags(GameObject unit) {
        LevelBoard.selectTile(unit);
        int column = LevelBoard.selection[0];
        int row = LevelBoard.selection[1];
        if (column != -1 && row != -1) {
            for(int layer = 0; layer < 2; ++layer) {
                int slot = LevelBoard.getCellLayer(column, row, layer);
                if (slot >= 0) {
                    SlotManager.entities[slot].blocking = false;
                }
            }

        }
    }

    /**
     * Reloads the shared sprite data behind handle 72 into every active trap and seeks the
     * animation of its current state.
     */
    public static void refreshSprites() {
        for(int index = 512; index < 612; ++index) {
            if (SlotManager.entities[index].active != 0) {
                SlotManager.entities[index].animator.data = (byte[]) ResourceCache.entries[SlotManager.handles[72]];
                applyAnimation(SlotManager.entities[index], SlotManager.entities[index].state);
            }
        }

    }

    /**
     * Runs once per frame for each active trap slot. delayTimer starts at -1 in createTrap and
     * only counts down, so the projectile branch runs only when it has been set non-negative and
     * then reaches 0. A removed trap skips the state machine for that frame.
     */
    public static void updateUnitFrames() {
        for(int index = 512; index < 612; ++index) {
            if (SlotManager.entities[index].active != 0) {
                GameObject trap = SlotManager.entities[index];
                trap.animator.setScale(unitStats[8 + trap.typeId * 14] << 8, unitStats[9 + trap.typeId * 14] << 8);
                boolean removed = false;
                int column;
                int row;
                if (trap.delayTimer == 0) {
                    // Row index is recovered from the y offset by reversing the cell-to-pixel
                    // mapping used in createTrap.
                    row = ((trap.getYOffset() >> 8) - GameLoop.originY - GameLoop.rowHeight) / GameLoop.rowHeight + 1;
                    GameObject projectile = EffectFactory.spawnProjectile(0, trap.posX >> 8, 0, row, 256, trap.ownerIndex);
                    // Doubles the power and sets the low bit: attackPower 5 gives 11.
                    projectile.attackPower = trap.attackPower << 1 | 1;
                    SpritePool.release(trap);
                    LevelBoard.removeCellValue(trap.globalIndex);
                    removed = true;
                } else {
                    --trap.delayTimer;
                }

                if (!removed) {
                    // A state queued during the previous frame is committed here, with its
                    // animation, before the switch runs, so the switch always works on the new
                    // state.
                    if (trap.nextState != 0) {
                        trap.state = trap.nextState;
                        applyAnimation(trap, trap.state);
                        trap.nextState = 0;
                    }

                    switch(trap.state) {
                    case 1:
                        // The height threshold is in 8.8: rowHeight 40 and field 4 = 64 give 40 *
                        // 192 = 7680, which is 30 pixels. Once posY reaches it, the trap snaps to
                        // targetX and the threshold height and queues state 2.
                        row = GameLoop.rowHeight * (256 - unitStats[4 + trap.typeId * 14]);
                        if (trap.posY >= row) {
                            trap.posX = trap.targetX;
                            trap.posY = row;
                            trap.stepCount = 0;
                            trap.nextState = 2;
                        }
                        break;
                    case 2:
                        // After the landing animation settles, the trap goes idle and tests the
                        // cell under it. The column comes from reversing the centre-of-column
                        // formula, the row from yOffset divided by rowHeight. Only poolKind-2
                        // occupants are hit.
                        if (SpriteAnimator.isSteady(trap.animator)) {
                            trap.nextState = 3;
                            column = (trap.posX >> 8) - GameLoop.originX - GameLoop.tileHeight / 2;
                            column /= GameLoop.tileHeight;
                            row = (trap.getYOffset() >> 8) - GameLoop.originY;
                            row /= GameLoop.rowHeight;
                            GameObject occupant = LevelBoard.getTile(column, row);
                            if (occupant != null && occupant.poolKind == 2) {
                                onHit(trap, occupant);
                            }
                        }
                        break;
                    case 3:
                    default:
                        break;
                    case 4:
                        if (SpriteAnimator.isLastFrame(trap.animator)) {
                            column = (trap.posX >> 8) - GameLoop.originX - GameLoop.tileHeight / 2;
                            column /= GameLoop.tileHeight;
                            // Subtracts one more rowHeight than case 2 does, so this looks one row
                            // higher. With originY 0, rowHeight 40 and a y offset of 120 pixels,
                            // case 2 reads row 3 and this reads row 2.
                            row = (trap.getYOffset() >> 8) - GameLoop.originY - GameLoop.rowHeight;
                            row /= GameLoop.rowHeight;
                            GameObject occupant = LevelBoard.getTile(column, row);
                            if (occupant != null && occupant.poolKind == 2) {
                                applyAbility(trap, occupant);
                            }
                        }

                        // When the firing animation settles, a single-use blocking trap is removed
                        // from the pool and the board. A non-blocking one charges targetActor one
                        // gold and goes idle. A reusable trap keeps firing while blocking is set.
                        if (SpriteAnimator.isSteady(trap.animator)) {
                            // single-use traps are consumed once they have fired
                            if (1 == unitStats[3 + trap.typeId * 14]) {
                                if (trap.blocking) {
                                    SpritePool.release(trap);
                                    LevelBoard.removeCellValue(trap.globalIndex);
                                } else {
                                    if (trap.targetActor != null) {
                                        --trap.targetActor.gold;
                                    }

                                    trap.nextState = 3;
                                }
                            } else if (trap.blocking) {
                                trap.nextState = 4;
                            } else {
                                trap.nextState = 3;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Looks up the stat field for the state, then seeks that frame unless the field is unset or
     * the stored index is -1. For state 4 and type 2 this reads unitStats[13 + 28] =
     * unitStats[41].
     */
    public static void applyAnimation(GameObject trap, int state) {
        int offset = abilityOffsets[state];
        if (offset != -1) {
            int statIndex = offset + trap.typeId * 14;
            if (unitStats[statIndex] != -1) {
                trap.animator.seekFrameSkipMotion(unitStats[statIndex]);
            }
        }

    }

    /**
     * Keeps the table when keepAssets is set, just as initTable skips rebuilding it.
     */
    public static void releaseTable() {
        if (!GameLoop.keepAssets) {
            abilityOffsets = null;
        }

    }

    /**
     * Field 1 chooses the effect. Queuing state 4 here lets every effect start the firing
     * animation.
     */
    private static void applyAbility(GameObject trap, GameObject target) {
        int effect = unitStats[1 + trap.typeId * 14];
        if (-1 != unitStats[13 + trap.typeId * 14] && trap.state != 4) {
            trap.nextState = 4;
        }

        int power;
        int centerX;
        int centerY;
        int factor;
        int bit;
        switch(effect) {
            case 0:
                power = trap.attackPower;
                // Averages the animator box corners held in transform[4..7] to find the hit
                // centre. With posX 25600, transform[4] = -2560 and transform[6] = 2560, centerX
                // is 25600 >> 8 = 100 pixels.
                centerX = (trap.posX + trap.animator.transform[4] + (trap.posX + trap.animator.transform[6])) / 2 >> 8;
                centerY = (trap.posY + trap.animator.transform[5] + (trap.posY + trap.animator.transform[7])) / 2 >> 8;
                if (0 == target.poolKind) {
                    ActorLogic.onHit(target, target.targetActor, power, false, false, trap.ownerIndex, -1);
                    ActorLogic.performAction(target, power, false,
                            centerX, centerY, trap.getYOffset() >> 8,
                            trap.ownerIndex);
                }
                break;
            case 1:
                if (target.poolKind != 2 && target.poolKind != 3) {
                    break;
                }

                // The trap type's bit in effectMask stops the same type from scaling a target
                // twice. Field 2 is an 8.8 factor, so 128 halves defense 40 to 20.
                bit = trap.typeId;
                if ((target.effectMask & 1 << bit) == 0) {
                    factor = unitStats[2 + bit * 14];
                    target.effectMask |= 1 << bit;
                    target.defense = target.defense * factor >> 8;
                    target.maxHealth = target.maxHealth * factor >> 8;
                }
                break;
            case 2:
                // Only sets the mark. UnitSpawner.applyModifiers reads effect-2 bits to divide a
                // unit's timer and set autoUpdate.
                if (target.poolKind == 2 || target.poolKind == 3 || target.poolKind == 1) {
                    target.effectMask |= 1 << trap.typeId;
                }
                break;
            case 3:
            case 4:
            case 6:
                target.effectMask |= 1 << trap.typeId;
                break;
            case 7:
                // Targets whose ActorLogic.typeStats field 2 equals 1 are left untouched. Others
                // get field 2 as normalScale plus the type's bit.
                if (0 == target.poolKind) {
                    bit = trap.typeId;
                    if (0 == target.poolKind && ActorLogic.typeStats[target.typeId * 57 + 2] == 1) {
                        break;
                    }

                    target.normalScale = unitStats[2 + bit * 14];
                    target.effectMask |= 1 << bit;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Each record of the current layout frame is 13 ints. A record whose flags pass the mask test
     * and whose extracted type is below 8 creates a layer-0 trap at the cell holding its box
     * centre. For example, left 64 and right 128 give centre 96, and with tileHeight 32 that is
     * column 3.
     */
    public static void spawnFromTable() {
        int[] records = (int[])LayoutEngine.frameData[LayoutEngine.iterIndex];
        int offset = 0;

        // each record is 13 ints: flags followed by the bounding box
        for(int record = 0; record < LayoutEngine.frameCounts[LayoutEngine.iterIndex]; ++record) {
            // Rejected records still advance the offset by 13, which keeps later records aligned.
            if ((records[offset + 0] & 458752) != 262144) {
                offset += 13;
            } else {
                int type = (records[offset + 0] & 64512) >> 10;
                if (type >= 8) {
                    offset += 13;
                } else {
                    int left = records[offset + 1];
                    int top = records[offset + 2];
                    int right = records[offset + 3];
                    int bottom = records[offset + 4];
                    createTrap(type, (left + right >> 1) / GameLoop.tileHeight, Math.abs((top + bottom >> 1) / GameLoop.rowHeight), 0);
                    offset += 13;
                }
            }
        }

    }

    /**
     * States 1..4 map to fields 10..13. The table is not rebuilt when keepAssets is set.
     */
    public static void initTable() {
        if (!GameLoop.keepAssets) {
            abilityOffsets = new int[5];
            abilityOffsets[1] = 10;
            abilityOffsets[2] = 11;
            abilityOffsets[3] = 12;
            abilityOffsets[4] = 13;
        }

    }
}
