/*
 * Supplies one event array, listed in ScriptRegistry.scriptsThird, whose header count of 13
 * matches its length: 5 + 13 × 5 = 70 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * First record values never decrease, running from 1000 to 5000; second value 3 always pairs with
 * last value 5, and second value 0 or 5 with last value 1.
 */
public interface EventTable02 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 13, -1, -1, -1, 1000, 5, 9, 0, 1, 1000, 5, 9, 4, 1, 2000, 3, 9, 0, 5, 2000, 3, 9, 4, 5, 2000, 0, 9, 1, 1, 2000, 0, 9, 2, 1, 2000, 0, 9, 3, 1, 3000, 5, 9, 2, 1, 4000, 3, 9, 2, 5, 4000, 5, 9, 3, 1, 4000, 5, 9, 1, 1, 5000, 3, 9, 3, 5, 5000, 3, 9, 1, 5};
}
