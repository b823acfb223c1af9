/*
 * Supplies the event array at index 1 of ScriptRegistry.scriptsThird, with 24 records, so 5 + 24 ×
 * 5 = 125 ints.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Fourth values appear as the pair 0 and 4, the pair 1 and 3, or 2 alone; the three records with
 * second value 4, at 3500 and 4500, are the only ones ending in 5.
 */
public interface EventTable14 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {463, 24, -1, -1, -1, 500, 0, 9, 0, 1, 500, 0, 9, 4, 1, 1000, 0, 9, 1, 1, 1000, 0, 9, 3, 1, 1500, 0, 9, 2, 1, 2000, 0, 9, 1, 1, 2000, 0, 9, 3, 1, 2500, 0, 9, 0, 1, 2500, 0, 9, 4, 1, 3000, 0, 9, 2, 1, 3500, 0, 9, 1, 1, 3500, 0, 9, 3, 1, 3500, 4, 9, 2, 5, 4500, 4, 9, 3, 5, 4500, 4, 9, 1, 5, 5000, 0, 9, 0, 1, 5000, 0, 9, 4, 1, 5500, 0, 9, 1, 1, 5500, 0, 9, 3, 1, 6000, 0, 9, 2, 1, 6500, 0, 9, 1, 1, 6500, 0, 9, 3, 1, 7000, 0, 9, 0, 1, 7000, 0, 9, 4, 1};
}
