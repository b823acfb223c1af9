/*
 * Supplies a 20-record event array listed in ScriptRegistry.scriptsThird.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Records with second value 0 step the fourth value 0→4→0→4→0 every 500; three extra records at
 * 2000, 4000 and 6000 all use fourth value 2.
 */
public interface EventTable10 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 20, -1, -1, -1, 0, 0, 9, 0, 1, 500, 0, 9, 1, 1, 1000, 0, 9, 2, 1, 1500, 0, 9, 3, 1, 2000, 0, 9, 4, 1, 2000, 3, 9, 2, 5, 2500, 0, 9, 3, 1, 3000, 0, 9, 2, 1, 3500, 0, 9, 1, 1, 4000, 0, 9, 0, 1, 4000, 5, 9, 2, 1, 4500, 0, 9, 1, 1, 5000, 0, 9, 2, 1, 5500, 0, 9, 3, 1, 6000, 0, 9, 4, 1, 6000, 3, 9, 2, 5, 6500, 0, 9, 3, 1, 7000, 0, 9, 2, 1, 7500, 0, 9, 1, 1, 8000, 0, 9, 0, 1};
}
