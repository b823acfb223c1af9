/*
 * Supplies a 15-record event array listed in ScriptRegistry.scriptsFourth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Five records share first value 0 with mixed second values 10, 0 and 3; the groups at 1000 and
 * 2000 each cover fourth values 0–4 with second value 5.
 */
public interface EventTable18 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 15, -1, -1, -1, 0, 10, 9, 2, 5, 0, 0, 9, 1, 1, 0, 0, 9, 3, 1, 0, 3, 9, 0, 5, 0, 3, 9, 4, 5, 1000, 5, 9, 0, 1, 1000, 5, 9, 1, 1, 1000, 5, 9, 2, 1, 1000, 5, 9, 3, 1, 1000, 5, 9, 4, 1, 2000, 5, 9, 0, 1, 2000, 5, 9, 1, 1, 2000, 5, 9, 2, 1, 2000, 5, 9, 3, 1, 2000, 5, 9, 4, 1};
}
