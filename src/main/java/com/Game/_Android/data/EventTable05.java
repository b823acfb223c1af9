package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Seven records make 40 ints. Changing the count without adding or removing a full five-int record
 * breaks the layout.
 */
public interface EventTable05 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 7, -1, -1, -1, 500, 3, 9, 0, 5, 500, 3, 9, 2, 5, 500, 3, 9, 4, 5, 500, 0, 9, 1, 1, 500, 0, 9, 3, 1, 1500, 3, 9, 1, 5, 1500, 3, 9, 3, 5};
}
