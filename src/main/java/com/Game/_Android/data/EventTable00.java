package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The array length must equal 5 + 5 × count; here 5 + 5 × 5 = 30 ints, ordered by nondecreasing
 * first field.
 */
public interface EventTable00 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 5, -1, -1, -1, 1000, 0, 9, 0, 1, 1000, 0, 9, 4, 1, 2000, 0, 9, 1, 1, 2000, 0, 9, 3, 1, 3000, 0, 9, 2, 1};
}
