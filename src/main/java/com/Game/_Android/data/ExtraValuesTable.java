/*
 * Holds zone 0's tutorial map as a constant for LevelBoard.parseWaves; extending SpriteTables and
 * DeviceTables brings their constants into scope for implementers.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Level map for the allTableRefs slot of the field below, in the layout LevelBoard.parseWaves
 * reads: [mapId = slot, 1, 0, 1, resourceFiles index of the level file, 10 columns, 5 rows],
 * the 50-cell grid at 7-56, the wave count at 57, then waves of [n, flag, -1, -1, -1] and n rows
 * of [timeMs, type, column, lane, walkRow], closed by the 0-wave [0, 1, 6, 1000, 2000].
 * This slot holds zone 0's Tutorial level (file 464), which GameLoop.startLevel plays in mode 3.
 * Its one wave starts the zone's tutorial scripts in order, a row [timeMs, -1, script, 0, 0]
 * each (ScriptIndex: 7, 8, 9, 10; the series that ends by giving the controls back), with a
 * type-0 walker on the board before each script that waits for a paparazzo, in lane 3, where
 * script 8 opens the road (cell 6,3) for the fan dragged there. The grid is map 0's (TableA);
 * which series a zone plays and the rows' times are a choice.
 */
public interface ExtraValuesTable extends SpriteTables, DeviceTables {
    /**
     * Slot 64 would repeat slot 0 and give file 447 under the sibling rule, but it names file 464
     * instead. Index 57 holds 2: the script wave plus the closing 0-wave. That wave's n of 5
     * covers scripts 7 and 8 at 0 and 1000 ms, a lane-3 walker and script 9 both at 2000, then
     * script 10 at 3000. The walker row precedes script 9's row at the same time.
     */
    int[] extraValues = {
        64, 1, 0, 1, 464, 10, 5, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1,
        1, 1, 1, 1, 1, 1, 1, 0, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1,
        1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 2, 5, 1,
        -1, -1, -1, 0, -1, 7, 0, 0, 1000, -1, 8, 0, 0, 2000, 0, 9, 3, 1, 2000, -1,
        9, 0, 0, 3000, -1, 10, 0, 0, 0, 1, 6, 1000, 2000
    };
}
