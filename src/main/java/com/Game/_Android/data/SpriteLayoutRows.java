/*
 * Declares no methods; its data is one constant array, layoutValues, an implicitly public, static
 * and final interface field whose elements can still be written.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Record k spans indices 14k to 14k+13, so record 3 starts at index 42 with the values 61, 3.
 */
public interface SpriteLayoutRows
    extends DeviceTables {

    /**
     * Eight records of fourteen values; each starts with 61 and the record index.
     */
    int[] layoutValues = {
        61, 0, 12800, 1, 115, 0, -1, -1, 256, 256, 63, 0,
        69, 25, 61, 1, 512, 0, 0, 2, -1, -1, 256, 192, -1,
        -1, 138, -1, 61, 2, 512, 0, 0, 2, -1, -1, 268, 204,
        -1, -1, 102, -1, 61, 3, 0, 0, 0, 2, -1, -1, 281, 204,
        -1, -1, 110, -1, 61, 4, 768, 0, 0, 2, -1, -1, 153, 217,
        -1, -1, 80, -1, 61, 5, 0, 0, 0, 2, -1, -1, 256, 192,
        -1, -1, 93, -1, 61, 6, 0, 0, 0, 2, -1, -1, 256, 230,
        -1, -1, 118, -1, 61, 7, 384, 0, 0, 1, -1, -1, 166, 192,
        -1, -1, 280, 147
    };

}
