/*
 * Supplies a 15-record event array listed in ScriptRegistry.scriptsFourth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Three groups at 700, 1400 and 2100 each cover fourth values 0–4; the last group switches second
 * value from 5 to 3 and last value from 1 to 5.
 */
public interface EventTable16 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 15, -1, -1, -1, 700, 5, 9, 0, 1, 700, 5, 9, 1, 1, 700, 5, 9, 3, 1, 700, 5, 9, 4, 1, 700, 5, 9, 2, 1, 1400, 5, 9, 0, 1, 1400, 5, 9, 1, 1, 1400, 5, 9, 3, 1, 1400, 5, 9, 4, 1, 1400, 5, 9, 2, 1, 2100, 3, 9, 0, 5, 2100, 3, 9, 1, 5, 2100, 3, 9, 3, 5, 2100, 3, 9, 4, 5, 2100, 3, 9, 2, 5};
}
