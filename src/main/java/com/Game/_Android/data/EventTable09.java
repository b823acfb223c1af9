/*
 * Supplies a 20-record event array listed in ScriptRegistry.scriptsThird.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Five runs of four records each hold one fourth value, in order 4, 1, 3, 2, 0; within a run first
 * values rise by 100 and only the last record has second value 5.
 */
public interface EventTable09 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 20, -1, -1, -1, 600, 0, 9, 4, 1, 700, 0, 9, 4, 1, 800, 0, 9, 4, 1, 900, 5, 9, 4, 1, 1100, 0, 9, 1, 1, 1200, 0, 9, 1, 1, 1300, 0, 9, 1, 1, 1400, 5, 9, 1, 1, 1600, 0, 9, 3, 1, 1700, 0, 9, 3, 1, 1800, 0, 9, 3, 1, 1900, 5, 9, 3, 1, 2100, 0, 9, 2, 1, 2200, 0, 9, 2, 1, 2300, 0, 9, 2, 1, 2400, 5, 9, 2, 1, 2600, 0, 9, 0, 1, 2700, 0, 9, 0, 1, 2800, 0, 9, 0, 1, 2900, 5, 9, 0, 1};
}
