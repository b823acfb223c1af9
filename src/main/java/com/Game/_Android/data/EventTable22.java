/*
 * Supplies a 15-record event array listed in ScriptRegistry.scriptsFourth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * All records share first value 0; unlike every other EventTable the third value varies, and in
 * each group of five, slots 0 and 4 sit one above slots 1–3.
 */
public interface EventTable22 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 15, -1, -1, -1, 0, 13, 4, 0, 1, 0, 13, 3, 1, 1, 0, 13, 3, 2, 1, 0, 13, 3, 3, 1, 0, 13, 4, 4, 1, 0, 13, 6, 0, 1, 0, 13, 5, 1, 1, 0, 13, 5, 2, 1, 0, 13, 5, 3, 1, 0, 13, 6, 4, 1, 0, 13, 8, 0, 1, 0, 13, 7, 1, 1, 0, 13, 7, 2, 1, 0, 13, 7, 3, 1, 0, 13, 8, 4, 1};
}
