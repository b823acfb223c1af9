/*
 * Holds the grid and spawn schedule of the current level as static state read from
 * GameLoop.mapData at levelOffset. init sizes the arrays and copies cell kinds, and prepareLevel
 * places the hero and tallies spawns. Each update call advances a tick timer and either walks the
 * scripted wave list (modes 0, 2 and 3) or, in mode 1, builds rounds from random pools chosen by a
 * pattern table. Cell kinds and the two occupant layers are column-major while placed tiles are
 * row-major, and the highlight helpers swap kinds in place. release drops every array, so init
 * must run again before any grid or wave call.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.sound.SoundManager;
import com.VelmeTec.math.FastMath;
import com.Game._Android.EffectManager;
import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.actors.ActorLogic;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.UnitBehavior2;
import com.Game._Android.data.ScriptRegistry;
import com.Game._Android.data.ScriptTable21;
import com.Game._Android.data.TileMaskTable;
import com.vallenor.RenderUtil;

public final class LevelBoard implements ScriptTable21 {

    /**
     * Number of spawn records in the current range or round; computeWaveRange and mode 1 of update
     * recompute it, and mode 1 zeroes it when an entry ends.
     */
    public static int remainingSpawns;
    public static int bonusWaves;
    public static int boardWidthPx;
    /**
     * Mode 1 only: for each pendingSpawns slot, how many of that entry's records have spawned so
     * far.
     */
    private static int[] laneProgress;
    /**
     * Count of kind-0 cells at init, then lowered by placeTile and raised by removeTile for tiles
     * whose poolKind is 1.
     */
    public static int freeCells;
    public static int[] typeCounts;
    public static int waveNumber;
    public static boolean waveActive;
    public static boolean waveStarted;
    public static int firstWave;
    public static int lastWave;
    public static int waveCount;
    /**
     * Per wave, the mapData index of its next unread 5-int spawn record; parseWaves points it at
     * the first record and update advances it by 5 per record consumed.
     */
    public static int waveCursor[];
    /**
     * Per wave, the records not yet consumed; update decrements it, so a wave is finished at 0.
     */
    public static int waveSize[];
    /**
     * mapData index of the three-value header of the last wave whose first header value was not
     * -1; update reads the duration at offset 2 and the effect argument at offset 0 from it.
     */
    public static int currentWaveIndex;
    /**
     * Per wave, the flag read after its size; a value of 1 starts a new range, so the previous
     * range ends at the wave before it.
     */
    public static int waveFlag[];
    /**
     * Tick countdown before the range's announcement; -1 means idle, and the sound and effect fire
     * on the call where it reads 0.
     */
    public static int spawnDelay;
    /**
     * Type id with the highest typeStats entry 56 in the current range or round, or -1 when there
     * is none.
     */
    public static int bestLane;
    public static int spawnedCount;
    /** Counted spawns that entered the board (ActorLogic.spawnActor). */
    public static int enteredCount;
    /**
     * Mode 1 queue of up to 32 pool rows; each row holds its group id at [0], its record count at
     * [1] and 5-int records from index 5 (time in ms, type, then three spawn arguments), and slots
     * reference the pool rows themselves.
     */
    public static int[][] pendingSpawns;
    public static int totalSpawns;
    public static int killedCount;
    /**
     * Mode 1: true once every record of the active entry has spawned; update then waits for
     * ActorLogic.leadActor to become null before clearing the entry.
     */
    public static boolean allSpawned;
    /**
     * Ticks since the current range or entry began; record times in ms convert as ms * 44 / 1000,
     * so 1000 ms is 44 ticks, and mode 1 may start it negative to pause.
     */
    public static int timer;
    /**
     * Placed tiles, row-major: the tile at (col, row) sits at row * columns + col.
     */
    public static GameObject[] tiles;
    /**
     * Two occupant layers per cell, column-major: index (rows * col + row) * 2 + layer, -1 when
     * empty.
     */
    public static int[] cellContents;
    /**
     * locateTile writes the found column and row to entries 0 and 1, or -1 to both when the tile
     * is absent.
     */
    public static int selection[];
    public static int levelOffset;
    /**
     * Highest column index holding a kind-0 cell in any row, or 0 when no later column has one.
     */
    public static int safeColumn;
    /**
     * Cell kinds, column-major at col * rows + row, the transpose of the row-major layout in
     * mapData.
     */
    public static int[] cellTypes;
    public static int escapedCount;
    public static int lastPlacedRow;
    /**
     * Per wave, the strongest non-script spawn type, or -1 when the wave holds only script
     * records.
     */
    public static int laneIndex[];
    /**
     * Row of the mode 1 pattern table used for the last round; prepareLevel sets -1 so the first
     * round uses row 0.
     */
    private static int patternIndex;
    /**
     * Mode 1 pattern table: 10 ints per row, five min/max pairs giving how many picks to draw from
     * poolA through poolE.
     */
    public static int[] levelData4;
    public static int[][] poolA;
    public static int[][] poolB;
    public static int[][] poolC;
    public static int[][] poolD;
    public static int[][] poolE;
    /**
     * Ticks left of the announcement started when spawnDelay ends; the level finishes only once
     * both this and spawnDelay are below 0.
     */
    public static int prepTimer;

    public static int getBoardWidth() {
        return boardWidthPx;
    }

    /**
     * Relies on init having run, since it reads the wave arrays parseWaves filled and adds into
     * typeCounts. The hero goes to the first kind-2 cell in column-then-row order, and only one is
     * spawned even if several exist. The tally must run before update consumes records, because
     * update shrinks waveSize and moves waveCursor.
     */
    public static void prepareLevel() {
        patternIndex = -1;
        timer = 0;
        totalSpawns = 0;
        spawnedCount = 0;
        enteredCount = 0;
        escapedCount = 0;
        waveStarted = false;
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        boolean found = false;
        for (int col = 0; (col < columns) && (!found); col++) {
            for (int row = 0; (row < rows) && (!found); row++) {
                if (getCellKind(col, row, false) == 2) {
                    HeroController.spawnHero(Enemies.currentWorld, col, row);
                    found = true;
                }
            }
        }
        if (GameLoop.mode != 1) {
            if (pendingSpawns != null) {
                for (int i = 0; i < pendingSpawns.length; i++) {
                    pendingSpawns[i] = null;
                }
            }
            for (int w = 0; w < waveCount; w++) {
                for (int s = 0; s < waveSize[w]; s++) {
                    int t = GameLoop.mapData[(waveCursor[w] + 1 + s * 5)];
                    // Type -1 marks a script record, which is not counted as a spawn.
                    if (t != -1) {
                        typeCounts[t] += 1;
                        totalSpawns += 1;
                    }
                }
            }
        }
    }

    /**
     * Divides by tileHeight for the horizontal size, so tiles are taken as square. Example:
     * originX 20, tileHeight 40, px 120 gives 100 / 40 = 2; integer division truncates toward
     * zero, so up to 39 pixels left of originX still give 0.
     */
    public static int pixelToColumn(int px) {
        return (px - GameLoop.originX) / GameLoop.tileHeight;
    }

    public static int getRows() {
        return GameLoop.mapData[(levelOffset + 4)];
    }

    // Makes up to pool.length random picks per slot; a slot is filled only when the pick matches scriptId.
    private static int fillGroup(int[][] pool, int countIndex, int scriptId, int writeIndex) {
        int write = writeIndex;
        // countIndex is a pick count. A slot whose tries all miss is dropped without advancing
        // write, so matches stay contiguous; the five calls in update together must not find more
        // than 32 matches, the queue's length.
        for (int i = 0; i < countIndex; i++) {
            int size = pool.length;
            for (int j = 0; j < pool.length; j++) {
                int idx = 0;
                if (size != 0) {
                    // The pick is abs(random) % size: with size 4 and random -7, abs gives 7 and 7
                    // % 4 = 3.
                    int n = java.lang.Math.abs(FastMath.nextRandom());
                    int d = size - 0;
                    idx = 0 + n % d;
                }
                if (pool[idx][0] == scriptId) {
                    pendingSpawns[write] = pool[idx];
                    write++;
                    break;
                }
            }
        }
        return write;
    }

    public static void highlightEmpty() {
        replaceCellType(0, 4);
    }

    public static int getColumns() {
        return GameLoop.mapData[(levelOffset + 3)];
    }

    /**
     * Nulls every array and each tile and queue slot, so grid and wave methods need a fresh init
     * afterwards; scalar counters such as freeCells and waveCount keep their values.
     */
    public static void release() {
        int i;
        if (tiles != null) {
            for (i = 0; i < tiles.length; i++) {
                tiles[i] = null;
            }
            tiles = null;
        }
        allSpawned = false;
        cellTypes = null;
        cellContents = null;
        typeCounts = null;
        selection = null;
        laneIndex = null;
        waveCursor = null;
        waveSize = null;
        waveFlag = null;
        levelData4 = null;
        poolA = null;
        poolB = null;
        poolC = null;
        poolD = null;
        poolE = null;
        if (pendingSpawns != null) {
            for (i = 0; i < pendingSpawns.length; i++) {
                pendingSpawns[i] = null;
            }
            pendingSpawns = null;
        }
        laneProgress = null;
    }

    //it gets cell type
    public static int getCell(int column, int row) {
        return getCellKind(column, row, false);
    }

    /**
     * Must run once levelOffset points at the level in GameLoop.mapData. Mode 1 binds the five
     * pools and pattern table and allocates the 32-slot queue; in every mode the wave arrays hold
     * at most 50 waves and typeCounts 15 types.
     */
    public static void init() {
        allSpawned = false;
        prepTimer = -1;
        if (GameLoop.mode == 1) {
            levelData4 = TileMaskTable.maskBits;
            poolA = ScriptRegistry.scriptsFirst;
            poolB = ScriptRegistry.scriptsSecond;
            poolC = ScriptRegistry.scriptsThird;
            poolD = ScriptRegistry.scriptsFourth;
            poolE = ScriptRegistry.scriptsFifth;
            pendingSpawns = new int[32][];
            laneProgress = new int[32];
            waveNumber = 0;
        }
        waveCursor = new int[50];
        waveSize = new int[50];
        waveFlag = new int[50];
        laneIndex = new int[50];
        typeCounts = new int[15];
        for (int i = 0; i < typeCounts.length; i++) {
            typeCounts[i] = 0;
        }
        spawnDelay = -1;
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        cellTypes = new int[columns * rows];
        tiles = new GameObject[columns * rows];
        cellContents = new int[columns * rows * 2];
        selection = new int[columns * rows * 2];
        freeCells = 0;
        allSpawned = false;

        int columns_ = GameLoop.mapData[(levelOffset + 3)];
        int rows_ = GameLoop.mapData[(levelOffset + 4)];
        for (int col = 0; col < columns_; col++) {
            for (int row = 0; row < rows_; row++) {
                // mapData stores cells row-major after the rows value: with 3 columns, the cell at
                // column 2, row 1 is read from levelOffset + 5 + 1 * 3 + 2 and written to
                // cellTypes[2 * rows + 1].
                int srcIndex = (levelOffset + 4 + 1 + row * columns_ + col);
                cellTypes[col * rows_ + row] = GameLoop.mapData[srcIndex];
            }
        }

        // -1 marks an empty layer; the free-cell count below depends on getCellKind finding no
        // occupants yet.
        for (int i = 0; i < cellContents.length; i++) {
            cellContents[i] = -1;
        }
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (getCellKind(col, row, false) == 0) {
                    freeCells++;
                }
            }
        }
        boardWidthPx = GameLoop.tileHeight * columns + GameLoop.originX;
        // Only the scripted modes read a wave list; mode 1 builds its rounds in update instead.
        if ((GameLoop.mode == 0) || (GameLoop.mode == 2) || (GameLoop.mode == 3)) {
            parseWaves();
        }
        safeColumn = 0;
        // The inner loop's start moves right as matches are found, so the result is the rightmost
        // kind-0 column over all rows.
        for (int row = 0; row < rows; row++) {
            for (int col = safeColumn + 1; col < columns; col++) {
                if (getCellKind(col, row, false) == 0) {
                    safeColumn = col;
                }
            }
        }
    }

    /**
     * Only kinds 0 and 4 become 6, other kinds stay; the cell must lie inside the grid.
     */
    public static void markHighlighted(int col, int row) {
        int index = GameLoop.mapData[(levelOffset + 4)] * col + row;
        if ((cellTypes[index] == 4) || (cellTypes[index] == 0)) {
            cellTypes[index] = 6;
        }
    }

    /**
     * While ScriptRunner is waiting, only the script advances and timer holds still. Otherwise
     * timer gains one tick and the mode decides how records spawn; mode 1 adds a second tick, so
     * there timer advances by two per call.
     */
    public static void update() {
        if (!ScriptRunner.isWaiting()) {
            timer += 1;
            switch (GameLoop.mode) {
                case 0:
                case 2:
                case 3:
                    if (prepTimer >= 0) {
                        prepTimer--;
                    }
                    if (spawnDelay >= 0) {
                        // On the call where the countdown reads 0, sound 72 plays if this range
                        // reaches the last wave and 24 otherwise; modes other than 3 also start
                        // prepTimer from the header's duration and add an effect at the screen
                        // centre, coordinates scaled by 256.
                        if (spawnDelay == 0) {
                            if (lastWave >= waveCount - 1) {
                                SoundManager.acquireSlot(72, 5);
                            } else {
                                SoundManager.acquireSlot(24, 5);
                            }
                            if (GameLoop.mode != 3) {
                                // Header value 2 is in ms: 2500 ms gives 2500 * 44 / 1000 = 110
                                // ticks.
                                int total = GameLoop.mapData[(currentWaveIndex + 0 + 2)] * 44 / 1000;
                                prepTimer = total;
                                EffectManager.addEffect(RenderUtil.gameWidth >> 1 << 8, RenderUtil.gameHeight >> 1 << 8, 0, 9, 0, 0, 0, 0, 600, total, 0, GameLoop.mapData[(currentWaveIndex + 0 + 0)], false);
                            }
                        }
                        spawnDelay -= 1;
                    }
                    // active starts as the number of waves in range and drops for each wave with
                    // no records left.
                    int active = lastWave - firstWave + 1;
                    for (int w = firstWave; w <= lastWave; w++) {
                        // waveActive is true only on the first pass after a range begins, so
                        // headers are read once; when several waves carry one, the last of them
                        // sets currentWaveIndex and spawnDelay.
                        if ((waveActive) && (GameLoop.mapData[(waveCursor[w] - 3 + 0)] != -1)) {
                            currentWaveIndex = waveCursor[w] - 3 + 0;
                            spawnDelay = GameLoop.mapData[(waveCursor[w] - 3 + 1)] * 44 / 1000;
                        }
                        // Spawns every record whose time has passed: a 1000 ms record (44 ticks)
                        // fires once timer reaches 45. A script can set the waiting state, which
                        // stops the loop, and the remaining records resume on a later call.
                        while ((!ScriptRunner.isWaiting()) && (waveSize[w] > 0) && (GameLoop.mapData[(waveCursor[w] + 0)] * 44 / 1000 < timer)) {
                            // A type of -1 marks a script record whose value at offset 2 is the
                            // script id.
                            if (GameLoop.mapData[(waveCursor[w] + 1)] == -1) {
                                ScriptRunner.startScript(GameLoop.mapData[(waveCursor[w] + 2)]);
                                ScriptRunner.runScript();
                            } else {
                                waveStarted = true;
                                // Each spawned actor replaces ActorLogic.leadActor, and
                                // waveStarted lets a range end only after some actor has spawned.
                                ActorLogic.leadActor = ActorLogic.spawnActor(GameLoop.mapData[(waveCursor[w] + 1)], GameLoop.mapData[(waveCursor[w] + 2)], GameLoop.mapData[(waveCursor[w] + 3)], GameLoop.mapData[(waveCursor[w] + 4)], false);
                            }
                            waveSize[w] -= 1;
                            waveCursor[w] += 5;
                        }
                        if (waveSize[w] == 0) {
                            active--;
                        }
                    }
                    waveActive = false;
                    // A range ends when all its waves are empty and no lead actor remains.
                    if ((active == 0) && (ActorLogic.leadActor == null) && (waveStarted)) {
                        if (waveCount - 1 != lastWave) {
                            waveNumber += 1;
                            waveActive = true;
                            timer = 0;
                            firstWave = lastWave + 1;
                            lastWave = (waveCount - 1);
                            // The next range runs up to the wave before the next flag-1 wave, or
                            // to the last wave.
                            for (int w = firstWave + 1; w < waveCount; w++) {
                                if (waveFlag[w] == 1) {
                                    lastWave = w - 1;
                                    break;
                                }
                            }
                            computeWaveRange();
                        } else if ((prepTimer < 0) && (spawnDelay < 0)) {
                            waveActive = true;
                            GameLoop.finishLevel();
                        }
                    }
                    break;
                case 1:
                    timer += 1;
                    int activePool = -1;
                    for (int i = 0; i < pendingSpawns.length; i++) {
                        if (pendingSpawns[i] != null) {
                            activePool = i;
                            break;
                        }
                    }
                    // Nothing queued, so a new round is built. patternIndex runs 0 to 15, then
                    // alternates between 14 and 15 because 16 drops back to 14.
                    if (activePool == -1) {
                        allSpawned = false;
                        patternIndex += 1;
                        if (patternIndex >= 16) {
                            patternIndex -= 2;
                        }
                        int offset = patternIndex * 10;
                        int minA = levelData4[(offset + 0)];
                        int maxA = levelData4[(offset + 1)] + 1;
                        // Each count is uniform over min..max inclusive: min 2, max 4 gives 2 + r
                        // % 3, that is 2, 3 or 4; equal bounds give the minimum.
                        int countA = maxA != minA ? minA + java.lang.Math.abs(FastMath.nextRandom()) % (maxA - minA) : minA;
                        int minB = levelData4[(offset + 2)];
                        int maxB = levelData4[(offset + 3)] + 1;
                        int countB = maxB != minB ? minB + java.lang.Math.abs(FastMath.nextRandom()) % (maxB - minB) : minB;
                        int minC = levelData4[(offset + 4)];
                        int maxC = levelData4[(offset + 5)] + 1;
                        int countC = maxC != minC ? minC + java.lang.Math.abs(FastMath.nextRandom()) % (maxC - minC) : minC;

                        int minD = levelData4[(offset + 6)];
                        int maxD = levelData4[(offset + 7)] + 1;
                        int countD = maxD != minD ? minD + java.lang.Math.abs(FastMath.nextRandom()) % (maxD - minD) : minD;

                        int minE = levelData4[(offset + 8)];
                        int maxE = levelData4[(offset + 9)] + 1;
                        int countE = maxE != minE ? minE + java.lang.Math.abs(FastMath.nextRandom()) % (maxE - minE) : minE;

                        // The pools fill the queue in order A to E, each continuing where the
                        // previous stopped; only rows whose group id equals GameLoop.spawnGroup
                        // are taken.
                        int idx = 0;
                        idx = fillGroup(poolA, countA, GameLoop.spawnGroup, idx);
                        idx = fillGroup(poolB, countB, GameLoop.spawnGroup, idx);
                        idx = fillGroup(poolC, countC, GameLoop.spawnGroup, idx);
                        idx = fillGroup(poolD, countD, GameLoop.spawnGroup, idx);
                        fillGroup(poolE, countE, GameLoop.spawnGroup, idx);
                        for (int i = 0; i < laneProgress.length; i++) {
                            laneProgress[i] = 0;
                        }
                        // If no pool matched, activePool stays -1 and the next call tries the next
                        // pattern row.
                        for (int i = 0; i < pendingSpawns.length; i++) {
                            if (pendingSpawns[i] != null) {
                                activePool = i;
                                break;
                            }
                        }
                    }
                    if (activePool != -1) {
                        bestLane = -1;
                        int bestPower = -1;
                        remainingSpawns = 0;
                        // Counts the entry's records and picks the type with the highest typeStats
                        // value; on ties the earlier record is kept.
                        for (int s = 0; s < pendingSpawns[activePool][1]; s++) {
                            int t = pendingSpawns[activePool][(s * 5 + 5 + 1)];
                            int power = ActorLogic.typeStats[(t * 57 + 56)];
                            remainingSpawns += 1;
                            if (power > bestPower) {
                                bestLane = t;
                                bestPower = power;
                            }
                        }
                        // Counts down from the pool index; reaching zero ends the round
                        int pool = activePool;
                        // Every record already due spawns in this call; the loop breaks at the
                        // first one still in the future.
                        while (pendingSpawns[activePool] != null) {
                            if (!allSpawned) {
                                if (laneProgress[activePool] < pendingSpawns[activePool][1]) {
                                    // Record times count from the last reset of timer; a record
                                    // spawns once timer exceeds its ms value converted to ticks.
                                    if (timer <= pendingSpawns[activePool][(laneProgress[activePool] * 5 + 5 + 0)] * 44 / 1000) {
                                        break;
                                    }
                                    waveActive = false;
                                    ActorLogic.spawnActor(pendingSpawns[activePool][(laneProgress[activePool] * 5 + 5 + 1)], pendingSpawns[activePool][(laneProgress[activePool] * 5 + 5 + 2)], pendingSpawns[activePool][(laneProgress[activePool] * 5 + 5 + 3)], pendingSpawns[activePool][(laneProgress[activePool] * 5 + 5 + 4)], false);
                                    laneProgress[activePool] += 1;
                                }
                                if (laneProgress[activePool] >= pendingSpawns[activePool][1]) {
                                    allSpawned = true;
                                    break;
                                }
                            } else {
                                // Once all records are out, the entry stays queued until
                                // ActorLogic.leadActor becomes null.
                                if (ActorLogic.leadActor != null) {
                                    break;
                                }
                                allSpawned = false;
                                remainingSpawns = 0;
                                killedCount = 0;
                                waveNumber += 1;
                                // Clearing the slot also ends the while loop, so the next entry
                                // starts on a later call with timer at 0.
                                pendingSpawns[activePool] = null;
                                laneProgress[activePool] = 0;
                                pool -= 1;
                                timer = 0;
                                // pool starts at activePool, so this branch runs only after the
                                // entry at index 1 finishes. timer then starts negative: with
                                // lastWave 1 it is -219900 / 1000 = -219 ticks, and the clamp
                                // keeps it at -15 or lower.
                                if (pool == 0) {
                                    lastWave += 1;
                                    timer = -(220000 - lastWave * 100);
                                    timer /= 1000;
                                    if (timer > -15) {
                                        timer = -15;
                                    }
                                    waveActive = true;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            ScriptRunner.runScript();
        }
    }

    /**
     * Returns null outside the grid; tiles is indexed row-major, unlike cellTypes.
     */
    public static GameObject getTile(int col, int row) {
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        if ((col >= columns) || (row >= rows) || (col < 0) || (row < 0)) {
            return null;
        }
        return tiles[columns * row + col];
    }

    public static void selectTile(GameObject tile) {
        locateTile(tile);
    }

    /**
     * Ignores columns or rows past the grid; layer selects slot 0 or 1 of the cell.
     */
    public static void setCellLayer(int column, int row, int layer, int value) {
        if ((column >= GameLoop.mapData[(levelOffset + 3)]) || (row >= GameLoop.mapData[(levelOffset + 4)])) {
            return;
        }
        int index = (GameLoop.mapData[(levelOffset + 4)] * column + row) * 2 + layer;
        cellContents[index] = value;
    }

    /**
     * With isFloor, a row one past the bottom maps to the last row, and outside the grid the
     * result is -1. An occupant in either layer whose unitStats entry 1 equals 5 makes the cell
     * kind 3 whatever its terrain; otherwise the stored kind is returned.
     */
    public static int getCellKind(int column, int row, boolean isFloor) {
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        if ((isFloor) && (row == rows)) {
            row--;
        }
        if ((column >= columns) || (row >= rows) || (column < 0) || (row < 0)) {
            return -1;
        }
        for (int layer = 0; layer < 2; layer++) {
            int index = (GameLoop.mapData[(levelOffset + 4)] * column + row) * 2 + layer;
            if (cellContents[index] >= 0) {
                int entityIndex = cellContents[index];
                int unitType = SlotManager.entities[entityIndex].typeId;
                if (UnitBehavior2.unitStats[(unitType * 14 + 1)] == 5) {
                    return 3;
                }
            }
        }
        return cellTypes[rows * column + row];
    }

    public static void unmarkRoad(int col, int row) {
        int index = GameLoop.mapData[(levelOffset + 4)] * col + row;
        if (cellTypes[index] == 5) {
            cellTypes[index] = 1;
        }
    }

    public static void highlightRoad() {
        replaceCellType(1, 5);
    }

    /**
     * Clears only the first slot holding value, scanning cells column-major and layer 0 before
     * layer 1.
     */
    public static void removeCellValue(int value) {
        for (int i = 0; i < cellContents.length; i++) {
            if (cellContents[i] == value) {
                cellContents[i] = -1;
                break;
            }
        }
    }

    public static void highlightGoal() {
        replaceCellType(2, 7);
    }

    public static void unhighlightGoal() {
        replaceCellType(7, 2);
    }

    /**
     * -2 means outside the grid, distinct from -1 for an empty layer inside it.
     */
    public static int getCellLayer(int column, int row, int layer) {
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        if ((column >= columns) || (row >= rows) || (column < 0) || (row < 0)) {
            return -2;
        }
        int index = (GameLoop.mapData[(levelOffset + 4)] * column + row) * 2 + layer;
        return cellContents[index];
    }

    /**
     * Same effect as replaceCellType(5, 1): every kind-5 cell returns to kind 1.
     */
    public static void clearAllHighlights() {
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        for (int col = 0; col < columns; col++) {
            for (int i = 0; i < rows; i++) {
                int index = col * rows + i;
                if (cellTypes[index] == 5) {
                    cellTypes[index] = 1;
                }
            }
        }
    }

    /**
     * Both marked kinds, 4 and 6, return to 0 in one pass.
     */
    public static void clearAllMarks() {
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        for (int col = 0; col < columns; col++) {
            for (int i = 0; i < rows; i++) {
                int index = col * rows + i;
                if ((cellTypes[index] == 4) || (cellTypes[index] == 6)) {
                    cellTypes[index] = 0;
                }
            }
        }
    }

    /**
     * Does nothing when the tile is not on the board; otherwise gives back a free cell for
     * poolKind 1 tiles and clears the tile's row-major slot.
     */
    public static void removeTile(GameObject tile) {
        locateTile(tile);
        if ((selection[0] == -1) || (selection[1] == -1)) {
            return;
        }
        if (tile.poolKind == 1) {
            freeCells += 1;
        }
        int cols = GameLoop.mapData[(levelOffset + 3)];
        if (tiles[(selection[1] * cols + selection[0])] == tile) {
            tiles[(cols * selection[1] + selection[0])] = null;
        }
    }

    /**
     * Linear search over the board; the first slot holding the same reference wins.
     */
    public static void locateTile(GameObject tile) {
        selection[0] = -1;
        selection[1] = -1;
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        for (int col = 0; col < columns; col++) {
            for (int i = 0; i < rows; i++) {
                if (tiles[(i * columns + col)] == tile) {
                    selection[0] = col;
                    selection[1] = i;
                    return;
                }
            }
        }
    }

    /**
     * Resets the kill count and sums waveSize over firstWave..lastWave into remainingSpawns;
     * bestLane becomes the laneIndex with the highest typeStats entry 56, skipping waves marked
     * -1.
     */
    private static void computeWaveRange() {
        killedCount = 0;
        remainingSpawns = 0;
        bestLane = -1;
        int bestPower = -1;
        for (int w = firstWave; w <= lastWave; w++) {
            remainingSpawns += waveSize[w];
            int t = laneIndex[w];
            if (t != -1) {
                int power = ActorLogic.typeStats[(t * 57 + 56)];
                if (power > bestPower) {
                    bestLane = t;
                    bestPower = power;
                }
            }
        }
    }

    /**
     * Expects column and row inside the grid, and a tile already in the slot is overwritten.
     * poolKind 3 records the column in lastPlacedRow; poolKind 1 uses up a free cell, which
     * removeTile gives back.
     */
    public static void placeTile(GameObject tile, int column, int row) {
        if (tile.poolKind == 3) {
            lastPlacedRow = column;
        } else if (tile.poolKind == 1) {
            freeCells -= 1;
        }
        int cols = GameLoop.mapData[(levelOffset + 3)];
        tiles[(cols * row + column)] = tile;
    }

    /**
     * Scans every cell of the column-major cellTypes array once.
     */
    private static void replaceCellType(int oldType, int newType) {
        int columns = GameLoop.mapData[(levelOffset + 3)];
        int rows = GameLoop.mapData[(levelOffset + 4)];
        for (int col = 0; col < columns; col++) {
            for (int i = 0; i < rows; i++) {
                int index = col * rows + i;
                if (cellTypes[index] == oldType) {
                    cellTypes[index] = newType;
                }
            }
        }
    }

    /**
     * Both kinds 4 and 6 revert to 0, so a cell marked by highlightEmpty is cleared as well.
     */
    public static void unmarkHighlighted(int col, int row) {
        int index = GameLoop.mapData[(levelOffset + 4)] * col + row;
        if ((cellTypes[index] == 4) || (cellTypes[index] == 6)) {
            cellTypes[index] = 0;
        }
    }

    /**
     * Walks the wave list that follows the cell grid in mapData: a count, then for each wave its
     * size, flag, three header values and size records of 5 ints each; at most 50 waves fit.
     */
    public static void parseWaves() {
        timer = 0;
        waveActive = true;
        spawnDelay = -1;
        bonusWaves = 1;
        waveNumber = 0;
        // The list starts after the rows value and the columns * rows cells.
        int cursor = levelOffset + (GameLoop.mapData[(levelOffset + 3)] * GameLoop.mapData[(levelOffset + 4)] + 4 + 1);
        waveCount = GameLoop.mapData[cursor];
        lastWave = -1;
        cursor++;
        for (int w = 0; w < waveCount; w++) {
            waveSize[w] = GameLoop.mapData[cursor];
            cursor++;
            waveFlag[w] = GameLoop.mapData[cursor];
            // The first range ends before the first flag-1 wave after wave 0: with flags 0, 0, 1,
            // 0, lastWave is 1; with no such wave it covers all waves.
            if (w != 0) {
                if ((lastWave == -1) && (waveFlag[w] == 1)) {
                    lastWave = w - 1;
                }
            }
            // bonusWaves starts at 1 and counts flag-1 waves other than the first and last, so the
            // flags above give 2.
            if ((w > 0) && (w < waveCount - 1)) {
                if (waveFlag[w] == 1) {
                    bonusWaves += 1;
                }
            }
            cursor++;
            // skips the three wave header values
            cursor += 3;
            waveCursor[w] = cursor;
            int bestPower = -1;
            int bestT = -1;
            for (int s = 0; s < waveSize[w]; s++) {
                // Script records, type -1, are skipped when choosing the strongest type.
                if (GameLoop.mapData[(cursor + 1)] != -1) {
                    int t = GameLoop.mapData[(cursor + 1)];
                    int power = ActorLogic.typeStats[(t * 57 + 56)];
                    if (power > bestPower) {
                        bestPower = power;
                        bestT = t;
                    }
                }
                cursor += 5;
            }
            laneIndex[w] = bestT;
        }
        if (lastWave == -1) {
            lastWave = (waveCount - 1);
        }
        firstWave = 0;
        computeWaveRange();
    }

}
