package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Zone 499 pool of scriptsFirst. The 463, 481 and 517 blocks of that group are row-for-row
 * parallel (here ScriptTable412, ScriptTable252 and CueRows), so this one holds the same rows
 * under the 499 header; where they differ, the rows of the 481 table, the zone just below.
 */
public interface BossTable
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] values = {
        499, 3, -1, -1, -1, 500, 0, 9, 2, 1, 1000, 0, 9, 2, 1,
        1500, 0, 9, 2, 1
    };

}
