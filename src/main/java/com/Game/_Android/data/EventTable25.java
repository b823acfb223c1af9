/*
 * Supplies the event array at index 2 of ScriptRegistry.scriptsThird; its 28 records make 5 + 28 ×
 * 5 = 145 ints, with header first value 463.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Second value 4 pairs with last value 5 and second value 6 with last value 3; full 0–4 groups
 * with second value 0 appear at 3000 and 6500.
 */
public interface EventTable25 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {463, 28, -1, -1, -1, 500, 4, 9, 0, 5, 500, 4, 9, 4, 5, 1000, 4, 9, 1, 5, 1000, 4, 9, 3, 5, 1500, 4, 9, 2, 5, 2000, 0, 9, 1, 1, 2000, 0, 9, 3, 1, 2500, 0, 9, 0, 1, 2500, 0, 9, 4, 1, 3000, 0, 9, 0, 1, 3000, 0, 9, 1, 1, 3000, 0, 9, 2, 1, 3000, 0, 9, 3, 1, 3000, 0, 9, 4, 1, 3500, 0, 9, 0, 1, 3500, 0, 9, 4, 1, 4000, 0, 9, 1, 1, 4000, 0, 9, 3, 1, 4500, 0, 9, 2, 1, 5000, 6, 9, 1, 3, 5000, 6, 9, 3, 3, 5500, 6, 9, 4, 3, 5500, 6, 9, 0, 3, 6500, 0, 9, 0, 1, 6500, 0, 9, 4, 1, 6500, 0, 9, 1, 1, 6500, 0, 9, 3, 1, 6500, 0, 9, 2, 1};
}
