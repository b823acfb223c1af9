/*
 * Supplies a 16-record event array listed in ScriptRegistry.scriptsFourth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Count 16 is 1 + 5 + 5 + 5: one record at 500, full 0–4 groups at 2500 and 4500, and five mixed
 * records at 5500.
 */
public interface EventTable20 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 16, -1, -1, -1, 500, 12, 9, 1, 5, 2500, 5, 9, 0, 1, 2500, 5, 9, 1, 1, 2500, 5, 9, 2, 1, 2500, 5, 9, 3, 1, 2500, 5, 9, 4, 1, 4500, 5, 9, 0, 1, 4500, 5, 9, 1, 1, 4500, 5, 9, 2, 1, 4500, 5, 9, 3, 1, 4500, 5, 9, 4, 1, 5500, 8, 9, 0, 1, 5500, 8, 9, 2, 1, 5500, 8, 9, 4, 1, 5500, 10, 9, 1, 5, 5500, 10, 9, 3, 5};
}
