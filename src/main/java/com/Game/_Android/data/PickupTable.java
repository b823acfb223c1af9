package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Zone 499 pool of scriptsFirst. The 463, 481 and 517 blocks of that group are row-for-row
 * parallel (here ScriptTable292, ScriptTable242 and TriggerRows), so this one holds the same rows
 * under the 499 header; where they differ, the rows of the 481 table, the zone just below.
 */
public interface PickupTable
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] values = {
        499, 1, -1, -1, -1, 500, 0, 9, 2, 1
    };

}
