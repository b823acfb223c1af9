/*
 * Supplies a 25-record event array listed in ScriptRegistry.scriptsThird, 5 + 25 × 5 = 130 ints
 * long.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Records form five groups of five sharing a first value, 1000 to 5000; each group covers fourth
 * values 0–4 once, with second values 5 and 0 swapping between even and odd slots each step.
 */
public interface EventTable04 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 25, -1, -1, -1, 1000, 5, 9, 0, 1, 1000, 5, 9, 2, 1, 1000, 5, 9, 4, 1, 1000, 0, 9, 1, 1, 1000, 0, 9, 3, 1, 2000, 5, 9, 1, 1, 2000, 5, 9, 3, 1, 2000, 0, 9, 0, 1, 2000, 0, 9, 2, 1, 2000, 0, 9, 4, 1, 3000, 5, 9, 0, 1, 3000, 5, 9, 2, 1, 3000, 5, 9, 4, 1, 3000, 0, 9, 1, 1, 3000, 0, 9, 3, 1, 4000, 5, 9, 1, 1, 4000, 5, 9, 3, 1, 4000, 0, 9, 0, 1, 4000, 0, 9, 2, 1, 4000, 0, 9, 4, 1, 5000, 5, 9, 0, 1, 5000, 5, 9, 2, 1, 5000, 5, 9, 4, 1, 5000, 0, 9, 1, 1, 5000, 0, 9, 3, 1};
}
