package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Ten records give 55 ints. The five records at 2000 have fourth fields 0 through 4 each once.
 */
public interface EventTable06 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 10, -1, -1, -1, 1000, 3, 9, 1, 5, 1000, 3, 9, 3, 5, 1000, 5, 9, 0, 1, 1000, 5, 9, 2, 1, 1000, 5, 9, 4, 1, 2000, 0, 9, 0, 1, 2000, 0, 9, 1, 1, 2000, 0, 9, 2, 1, 2000, 0, 9, 3, 1, 2000, 0, 9, 4, 1};
}
