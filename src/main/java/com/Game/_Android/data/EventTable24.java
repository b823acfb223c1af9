/*
 * Supplies a 15-record event array listed in ScriptRegistry.scriptsFifth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * At 0 all five fourth values use second value 5; at 1000 and 2000 odd and even fourth values
 * split between 5 and 8, swapping each step.
 */
public interface EventTable24 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 15, -1, -1, -1, 0, 5, 9, 0, 1, 0, 5, 9, 1, 1, 0, 5, 9, 2, 1, 0, 5, 9, 3, 1, 0, 5, 9, 4, 1, 1000, 5, 9, 1, 1, 1000, 5, 9, 3, 1, 1000, 8, 9, 0, 1, 1000, 8, 9, 2, 1, 1000, 8, 9, 4, 1, 2000, 5, 9, 0, 1, 2000, 5, 9, 2, 1, 2000, 5, 9, 4, 1, 2000, 8, 9, 1, 1, 2000, 8, 9, 3, 1};
}
