package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 25 rows, so 5 + 125 = 130 values. There are five groups of five rows at 500, 1000, 2000,
 * 3000 and 5000, each covering fourth values 0 through 4. Keep the header count at 25.
 */
public interface CampaignRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 25, -1, -1, -1, 500, 5, 9, 0, 1, 500, 5, 9, 1,
        1, 500, 5, 9, 2, 1, 500, 5, 9, 3, 1, 500, 5, 9, 4, 1,
        1000, 5, 9, 0, 1, 1000, 5, 9, 1, 1, 1000, 5, 9, 2, 1,
        1000, 5, 9, 3, 1, 1000, 5, 9, 4, 1, 2000, 0, 9, 0, 1,
        2000, 3, 9, 1, 5, 2000, 0, 9, 2, 1, 2000, 3, 9, 3, 5,
        2000, 0, 9, 4, 1, 3000, 3, 9, 0, 5, 3000, 0, 9, 1, 1,
        3000, 3, 9, 2, 5, 3000, 0, 9, 3, 1, 3000, 3, 9, 4, 5,
        5000, 0, 9, 0, 1, 5000, 0, 9, 1, 1, 5000, 0, 9, 2, 1,
        5000, 0, 9, 3, 1, 5000, 0, 9, 4, 1
    };

}
