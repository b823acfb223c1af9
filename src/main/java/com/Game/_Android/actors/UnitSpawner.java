/*
 * Spawns and drives the units held in entity slots 152..165. spawnUnits drops units onto random
 * free cells, updateUnits runs each active unit's state machine every frame, and placeUnit either
 * returns a unit to its tile or replaces it with a new unit on another cell. Queued states in
 * nextState first pass through handleStateChange, which undoes the effects of the state being
 * left. Effects from UnitBehavior2 traps come back through effectMask in applyModifiers. init must
 * run before the other methods, and releaseResources drops the arrays they index.
 */
package com.Game._Android.actors;

import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.Game.common.GameCallbacks;
import com.VelmeTec.math.FastMath;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

public final class UnitSpawner
        implements GameCallbacks {

    /**
     * Holds one marker sprite per unit slot, indexed by slotIndex. A marker is spawned when a unit
     * enters state 3 or 4 and released when it leaves them or is placed again.
     */
    public static GameObject[] units;
    /**
     * Gates the move from state 2 to state 3. init and releaseResources reset it to true.
     */
    public static boolean enabled;
    /**
     * Maps a state to a field in the unit's 46-int record in UnitBehavior.unitStats; -1 means the
     * state has no animation.
     */
    private static int[] animOffsets;

    /**
     * Cells holding 0 or 6 with no tile count as free. LevelBoard.selection is overwritten as a
     * scratch list of (column, row) pairs, so it must hold twice the number of free cells. The
     * returned count is capped at the free cells and includes picks whose allocation failed,
     * because those cells are still removed from the list.
     */
    public static int spawnUnits(int type, int count) {
        int columns = LevelBoard.getColumns();
        int rows = LevelBoard.getRows();
        int freeCells = 0;

        // collect every free cell as (column, row) pairs
        for(int column = 0; column < columns; ++column) {
            for(int row = 0; row < rows; ++row) {
                if ((0 == LevelBoard.getCell(column, row) || 6 == LevelBoard.getCell(column, row)) && null == LevelBoard.getTile(column, row)) {
                    LevelBoard.selection[freeCells << 1] = column;
                    LevelBoard.selection[(freeCells << 1) + 1] = row;
                    ++freeCells;
                }
            }
        }

        if (count > freeCells) {
            count = freeCells;
        }

        int spawned = 0;
        int pick;

        while(true) {
            while(spawned < count) {
                if (freeCells == 0) {
                    pick = 0;
                } else {
                    pick = Math.abs(FastMath.nextRandom()) % freeCells + 0;
                }

                int targetColumn = LevelBoard.selection[pick << 1];
                int targetRow = LevelBoard.selection[(pick << 1) + 1];
                // unit slots occupy entity indices 152..165
                GameObject unit = SpritePool.allocate(1, 152, 14);
                if (unit != null) {
                    Enemies.notifyEvent(18, 1, type);
                    Enemies.notifyEvent(17, 1, -1);
                    unit.stepCount = 1;
                    unit.slotIndex = unit.globalIndex - 152;
                    unit.typeId = type;
                    LevelBoard.placeTile(unit, targetColumn, targetRow);
                    unit.airborne = false;
                    unit.animator.data = (byte[]) ResourceCache.entries[SlotManager.handles[unit.typeId + 45]];
                    unit.animator.seekFrameSkipMotion(0);
                    unit.setOffset(UnitBehavior.unitStats[unit.typeId * 46 + 17], UnitBehavior.unitStats[unit.typeId * 46 + 18]);
                    // Case 1 has no break and falls into default. Direction 1 starts the unit one
                    // tile left of its column relative to safeColumn and stores the cell-centre x
                    // in recoverTimer as the walk target. With tileHeight 32, safeColumn 0 and
                    // column 3, the unit starts at x 64. Other directions skip positioning.
                    switch(GameLoop.direction) {
                    case 1:
                        unit.posX = (targetColumn - LevelBoard.safeColumn - 1) * GameLoop.tileHeight << 8;
                        // The y offset sits 30 pixels above the bottom of the target row.
                        unit.setYOffset((GameLoop.originY + (targetRow + 1) * GameLoop.rowHeight - 30) << 8);
                        unit.posY = 0;
                        unit.recoverTimer = (GameLoop.originX + targetColumn * GameLoop.tileHeight + GameLoop.tileHeight / 2) << 8;
                    default:
                        unit.velocityX = GameLoop.direction * UnitBehavior.unitStats[unit.typeId * 46 + 3];
                        unit.scale = UnitBehavior.unitStats[unit.typeId * 46 + 19];
                        unit.nextState = 1;
                        ScriptRunner.clearWaitBit1();
                        applyModifiers(unit);
                    }
                }

                // drop the used cell from the list of free cells
                for(int index = pick << 1; index < (freeCells - 1 << 1) + 1; ++index) {
                    LevelBoard.selection[index] = LevelBoard.selection[index + 2];
                }

                ++spawned;
                --freeCells;
            }

            return count;
        }
    }

    /**
     * Allocates 14 marker slots. States 2 to 4 share animation field 9, state 1 uses field 8 and
     * state 5 uses field 10.
     */
    public static void init() {
        units = new GameObject[14];
        enabled = true;
        animOffsets = new int[6];

        for(int index = 0; index < animOffsets.length; ++index) {
            animOffsets[index] = -1;
        }

        animOffsets[1] = 8;
        animOffsets[2] = 9;
        animOffsets[3] = 9;
        animOffsets[4] = 9;
        animOffsets[5] = 10;
    }

    /**
     * Slot is relative to the first unit slot, so 0..13 are valid.
     */
    public static void activateUnit(int slot) {
        SlotManager.entities[slot + 152].nextState = 4;
    }

    /**
     * Per-frame update: applies pending state changes (nextState != 0), then runs the state
     * machine for grounded units.
     */
    public static void updateUnits() {
        for(int index = 152; index < 166; ++index) {
            if (SlotManager.entities[index].active != 0) {
                GameObject unit = SlotManager.entities[index];
                // Cleanup for the old state runs before the new one is committed. An airborne unit
                // keeps its pending state until grounded.
                if (unit.nextState != 0 && unit.state != unit.nextState) {
                    handleStateChange(unit);
                }

                if (unit.airborne) {
                    // A crossing is found by comparing the sign of the distance to the board width
                    // before and after the step. With width 200, the last x 198 gives 2 and the
                    // current x 203 gives -3, whose product is negative. prevDelta != 0 keeps a
                    // unit that stood exactly on the edge from counting again.
                    int boardWidth = LevelBoard.getBoardWidth();
                    int prevX = unit.lastPosX >> 8;
                    int currentX = unit.posX >> 8;
                    int prevDelta = boardWidth - prevX;
                    int currentDelta = boardWidth - currentX;
                    // the unit crossed the board edge during this step
                    if (prevDelta * currentDelta <= 0 && prevDelta != 0) {
                        SpriteSpawner.spawn(1, currentX, unit.posY >> 8, unit.getYOffset() >> 8, false);
                        if (GameLoop.direction * prevDelta < 0) {
                            setWalkAnimation(unit, false);
                        } else if (prevDelta * GameLoop.direction > 0) {
                            unit.animator.seekFrameSkipMotion(UnitBehavior.unitStats[12 + unit.typeId * 46]);
                        }
                    }
                } else {
                    int pending;
                    // Entry actions for the pending state. State 2 stops the unit, states 3 and 4
                    // recompute the timer and attach a marker, and state 5 starts a delay.
                    if (unit.nextState != 0) {
                        pending = unit.nextState;
                        unit.stunTimer = 0;
                        switch(pending) {
                        case 2:
                            unit.velocityX = 0;
                            break;
                        case 3:
                        case 4:
                            unit.wobbleTimer = 10;
                            applyModifiers(unit);
                            units[unit.slotIndex] = SpriteSpawner.spawn(10, unit.posX >> 8, unit.posY >> 8, unit.getYOffset() >> 8, false);
                            SpriteSpawner.setTarget(units[unit.slotIndex], unit, 3);
                            break;
                        case 5:
                            unit.wobbleTimer = 10;
                            Enemies.notifyEvent(24, 1, -1);
                            unit.delayTimer = 0;
                        }

                        applyActionAnimation(unit, pending);
                        unit.state = pending;
                        unit.nextState = 0;
                    }

                    switch(unit.state) {
                    case 1:
                        // recoverTimer holds the target x. The unit arrives when the distance is
                        // zero or its sign is opposite to the velocity, meaning it has passed the
                        // target. With target 25600, posX 25700 and velocity +256, distance -100
                        // counts as arrival, and posX snaps back to the target.
                        int distance = unit.recoverTimer - unit.posX;
                        // reached or passed the target position
                        if (0 == distance || distance > 0 && unit.velocityX < 0 || distance < 0 && unit.velocityX > 0) {
                            unit.stepCount = 0;
                            unit.nextState = 2;
                            unit.posX = unit.recoverTimer;
                        }
                        break;
                    case 2:
                        // experience acts as a countdown here, set by applyModifiers.
                        --unit.experience;
                        if (unit.experience <= 0 && enabled) {
                            unit.nextState = 3;
                        }
                        break;
                    case 3:
                    case 4:
                    default:
                        break;
                    case 5:
                        if (SpritePool.tick(unit)) {
                            unit.nextState = 2;
                        }
                    }

                    // A state queued by the switch is committed at once, but nextState stays set.
                    // On the next frame the state check at the top is false, so cleanup does not
                    // repeat, and the entry block then runs that state's actions and animation.
                    if (unit.nextState != 0) {
                        handleStateChange(unit);
                        unit.state = unit.nextState;
                    }
                }
            }
        }

    }

    /**
     * Any marker is released first. If the cell is not 1, is occupied or has a layer-1 trap, the
     * unit snaps back to its current tile, restores its animation and marker, and null is
     * returned. Otherwise UnitBehavior.spawnUnit builds a unit on the new cell, the old one is
     * unregistered and released, and the new object is returned.
     */
    public static GameObject placeUnit(GameObject unit, int column, int row) {
        GameObject moved = null;
        if (units[unit.slotIndex] != null) {
            SpriteSpawner.releaseTarget(units[unit.slotIndex]);
        }

        if (1 != LevelBoard.getCell(column, row) || null != LevelBoard.getTile(column, row) || -1 != LevelBoard.getCellLayer(column, row, 1)) {
            LevelBoard.selectTile(unit);
            unit.posX = (GameLoop.originX + LevelBoard.selection[0] * GameLoop.tileHeight + GameLoop.tileHeight / 2) << 8;
            unit.posY = 0;
            unit.setYOffset((GameLoop.originY + (LevelBoard.selection[1] + 1) * GameLoop.rowHeight - 30) << 8);
            unit.airborne = false;
            // recoverTimer of -1 means no saved animation index, so the state animation is sought
            // again; otherwise the index saved by setWalkAnimation is restored.
            if (unit.recoverTimer == -1) {
                applyActionAnimation(unit, unit.state);
            } else if (animOffsets[unit.state] != -1) {
                unit.animator.seekFrameSkipMotion(unit.recoverTimer);
            }

            if (unit.state == 3 || unit.state == 4) {
                units[unit.slotIndex] = SpriteSpawner.spawn(10, unit.posX >> 8, unit.posY >> 8, unit.getYOffset() >> 8, false);
                SpriteSpawner.setTarget(units[unit.slotIndex], unit, 3);
            }
        } else {
            LevelBoard.selectTile(unit);
            moved = UnitBehavior.spawnUnit(unit.typeId, unit, LevelBoard.selection[0], LevelBoard.selection[1], column, row);
            UnitBehavior2.clearNeighborFlags(unit);
            LevelBoard.removeTile(unit);
            SpritePool.release(unit);
        }

        return moved;
    }

    private static void applyModifiers(GameObject unit) {
        // Builds the state-2 countdown from stat 1. A stat of 9 gives 1980 - 396 + 528 = 2112.
        unit.experience = 1980 - UnitBehavior.computeStat(unit.typeId, 1, 0) * 1980 / 45 + 528;
        unit.autoUpdate = false;
        if (unit.effectMask != 0) {
            // each set bit is an active effect from a trap type
            for(int bit = 0; bit < 32; ++bit) {
                if ((unit.effectMask & 1 << bit) != 0) {
                    int effect = UnitBehavior2.unitStats[bit * 14 + 1];
                    if (effect == 2) {
                        int divisor = UnitBehavior2.unitStats[bit * 14 + 2];
                        // Each effect-2 trap bit divides in 8.8: a divisor of 512 turns 2112 into
                        // 1056, and a divisor of 0 yields 0.
                        unit.experience = divisor == 0 ? 0 : (unit.experience << 8) / divisor;
                    }

                    if (effect == 2) {
                        unit.autoUpdate = true;
                    }
                }
            }
        }

    }

    /**
     * Airborne units skip the seek and clear recoverTimer, so placeUnit later re-seeks the state
     * animation instead of a stale index.
     */
    private static void applyActionAnimation(GameObject unit, int state) {
        if (unit.airborne) {
            unit.recoverTimer = -1;
        } else {
            int offset = animOffsets[state];
            if (offset != -1) {
                unit.animator.seekFrameSkipMotion(UnitBehavior.unitStats[offset + unit.typeId * 46]);
            }
        }

    }

    /**
     * Acts on the state being left. Leaving state 1, which happens on arrival, triggers the traps
     * in the unit's cell, and leaving state 3 or 4 releases the marker.
     */
    private static void handleStateChange(GameObject unit) {
        switch(unit.state) {
        case 1:
            UnitBehavior2.triggerAdjacent(unit);
            break;
        case 2:
        default:
            break;
        case 3:
        case 4:
            if (units[unit.slotIndex] != null) {
                SpriteSpawner.releaseTarget(units[unit.slotIndex]);
            }
        }

    }

    /**
     * After this, init must run again before updateUnits or placeUnit, which index units and
     * animOffsets.
     */
    public static void releaseResources() {
        animOffsets = null;
        if (units != null) {
            for(int index = 0; index < 14; ++index) {
                units[index] = null;
            }

            units = null;
        }

        enabled = true;
    }

    /**
     * recoverTimer also holds the walk target x during state 1. Saving the animation index here
     * reuses that field for placeUnit's restore.
     */
    public static void setWalkAnimation(GameObject unit, boolean rememberLength) {
        if (rememberLength) {
            unit.recoverTimer = SpriteAnimator.getAnimationIndex(unit.animator);
        }

        unit.animator.seekFrameSkipMotion(UnitBehavior.unitStats[unit.typeId * 46 + 11]);
    }

    /**
     * Counts occupied unit slots whatever their state.
     */
    public static int countActiveUnits() {
        int count = 0;

        for(int index = 152; index < 166; ++index) {
            if (SlotManager.entities[index].active != 0) {
                ++count;
            }
        }

        return count;
    }
}
