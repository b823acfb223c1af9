/*
 * Supplies a 20-record event array listed in ScriptRegistry.scriptsFifth.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Each thousand from 0 to 9000 holds two records whose fourth values sum to 4, one with second
 * value 5; from 6000 the other sometimes takes second value 10 and last value 5.
 */
public interface EventTable26 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 20, -1, -1, -1, 0, 0, 9, 4, 1, 0, 5, 9, 0, 1, 1000, 0, 9, 3, 1, 1000, 5, 9, 1, 1, 2000, 0, 9, 2, 1, 2000, 5, 9, 2, 1, 3000, 0, 9, 1, 1, 3000, 5, 9, 3, 1, 4000, 0, 9, 0, 1, 4000, 5, 9, 4, 1, 5000, 0, 9, 1, 1, 5000, 5, 9, 3, 1, 6000, 10, 9, 2, 5, 6000, 5, 9, 2, 1, 7000, 0, 9, 3, 1, 7000, 5, 9, 1, 1, 8000, 10, 9, 4, 5, 8000, 5, 9, 0, 1, 9000, 10, 9, 0, 5, 9000, 5, 9, 4, 1};
}
