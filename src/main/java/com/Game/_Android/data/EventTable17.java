/*
 * Supplies a 19-record event array listed in ScriptRegistry.scriptsFourth; every record has second
 * value 5 and last value 1.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Groups at 500 and 2600 cover all fourth values and the rest cover subsets, so the count is 5 + 4
 * + 1 + 3 + 5 + 1 = 19.
 */
public interface EventTable17 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 19, -1, -1, -1, 500, 5, 9, 0, 1, 500, 5, 9, 1, 1, 500, 5, 9, 2, 1, 500, 5, 9, 3, 1, 500, 5, 9, 4, 1, 1000, 5, 9, 0, 1, 1000, 5, 9, 1, 1, 1000, 5, 9, 3, 1, 1000, 5, 9, 4, 1, 1400, 5, 9, 2, 1, 2000, 5, 9, 0, 1, 2000, 5, 9, 1, 1, 2000, 5, 9, 4, 1, 2600, 5, 9, 2, 1, 2600, 5, 9, 0, 1, 2600, 5, 9, 1, 1, 2600, 5, 9, 3, 1, 2600, 5, 9, 4, 1, 3300, 5, 9, 2, 1};
}
