/*
 * Supplies the event array at index 0 of ScriptRegistry.scriptsThird; its 15 records give 5 + 15 ×
 * 5 = 80 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Header opens with 463, as in EventTable14 and EventTable25 only; first record values climb from
 * 0 to 6500.
 */
public interface EventTable03 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {463, 15, -1, -1, -1, 0, 4, 9, 1, 5, 500, 4, 9, 0, 5, 1000, 0, 9, 4, 1, 1500, 0, 9, 3, 1, 2000, 0, 9, 4, 1, 2500, 0, 9, 3, 1, 3000, 6, 9, 4, 3, 3500, 6, 9, 3, 3, 3750, 6, 9, 2, 3, 4000, 0, 9, 1, 1, 4500, 0, 9, 0, 1, 5000, 0, 9, 1, 1, 5500, 0, 9, 0, 1, 6000, 6, 9, 1, 3, 6500, 6, 9, 0, 3};
}
