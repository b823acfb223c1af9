/*
 * Holds a single level map as a constant for LevelBoard.parseWaves to read; extending SpriteTables
 * and DeviceTables brings their constants into scope for any class implementing it.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Level map for the allTableRefs slot of each field below, in the layout LevelBoard.parseWaves
 * reads: [mapId = slot, 1, 0, 1, resourceFiles index of the level file, 10 columns, 5 rows],
 * the 50-cell grid at 7-56, the wave count at 57, then waves of [n, flag, -1, -1, -1] and n rows
 * of [timeMs, type, column, lane, walkRow], closed by the 0-wave [0, 1, 6, 1000, 2000].
 * The file index follows the sibling maps: slot 16 * zone + level gives 447 + 18 * zone + level
 * (the numbered .lm files); slots from 64 on repeat from slot 0, a choice.
 * Nothing in the tree pins the grid or the waves: they are a choice, the plainest playable ones,
 * taken from map 0 (TableA): five waves of type-0 walkers, then the closing 0-wave.
 */
public interface GameDataTableAlt extends SpriteTables, DeviceTables {
    /**
     * Slot 42 is zone 2, level 10, so 447 + 36 + 10 gives file 493, one past the map in slot 41.
     * The wave count 6 at index 57 includes the closing 0-wave. The five real waves carry 1, 2, 2,
     * 2 and 3 rows, and each n must match its rows.
     */
    int[] gameDataAlt = {
        42, 1, 0, 1, 493, 10, 5, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1,
        1, 1, 1, 1, 1, 1, 1, 0, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1,
        1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 6, 1, 1,
        -1, -1, -1, 1000, 0, 9, 2, 1, 2, 1, -1, -1, -1, 1000, 0, 9, 2, 1, 2000, 0,
        9, 2, 1, 2, 1, -1, -1, -1, 1000, 0, 9, 1, 1, 1000, 0, 9, 3, 1, 2, 1,
        -1, -1, -1, 1000, 0, 9, 1, 1, 1000, 0, 9, 3, 1, 3, 1, -1, -1, -1, 1000, 0,
        9, 2, 1, 1500, 0, 9, 1, 1, 1500, 0, 9, 3, 1, 0, 1, 6, 1000, 2000
    };
}
