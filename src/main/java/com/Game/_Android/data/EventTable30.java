/*
 * Supplies a 20-record event array listed in ScriptRegistry.scriptsFifth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Count 20 is 5 + 5 + 5 + 2 + 3 across first values 500 to 4500; records with second value 3 or 10
 * end in 5, the rest in 1.
 */
public interface EventTable30 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 20, -1, -1, -1, 500, 3, 9, 0, 5, 500, 3, 9, 4, 5, 500, 0, 9, 1, 1, 500, 0, 9, 2, 1, 500, 0, 9, 3, 1, 1500, 8, 9, 1, 1, 1500, 8, 9, 3, 1, 1500, 0, 9, 0, 1, 1500, 0, 9, 2, 1, 1500, 0, 9, 4, 1, 2500, 10, 9, 1, 5, 2500, 10, 9, 2, 5, 2500, 10, 9, 3, 5, 2500, 0, 9, 0, 1, 2500, 0, 9, 4, 1, 3500, 5, 9, 1, 1, 3500, 5, 9, 3, 1, 4500, 5, 9, 0, 1, 4500, 5, 9, 2, 1, 4500, 5, 9, 4, 1};
}
