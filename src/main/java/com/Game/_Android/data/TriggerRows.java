package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds a single row, so 10 values. The contents are identical to SignalRows and AlarmRows.
 */
public interface TriggerRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 1, -1, -1, -1, 500, 0, 9, 2, 1
    };

}
