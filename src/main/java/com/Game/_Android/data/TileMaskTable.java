/*
 * Declares no methods; its data is one constant array of value pairs, maskBits, an implicitly
 * public, static and final interface field.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The 160 values form 80 pairs: pair i sits at indices 2i and 2i+1, so pair 6 is the values 2, 4
 * at indices 12 and 13.
 */
public interface TileMaskTable
    extends TableConstants, DeviceTables {

    /**
     * Consecutive pairs of values.
     */
    int[] maskBits = {
        1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 2, 4, 0, 0, 0,
        0, 0, 0, 1, 2, 4, 6, 2, 4, 1, 2, 0, 0, 1, 2, 4, 8, 2,
        4, 0, 0, 0, 0, 0, 0, 0, 0, 2, 4, 1, 2, 0, 0, 1, 2, 1,
        2, 1, 2, 0, 0, 1, 2, 0, 0, 8, 12, 4, 8, 2, 4, 0, 0,
        0, 0, 4, 8, 8, 12, 4, 8, 2, 4, 1, 2, 2, 4, 4, 6, 6,
        8, 4, 8, 1, 2, 1, 2, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 2,
        4, 4, 8, 8, 12, 0, 0, 1, 2, 1, 2, 1, 2, 0, 0, 0, 0,
        0, 0, 0, 0, 2, 4, 4, 8, 0, 0, 0, 0, 1, 2, 1, 2, 0,
        0, 0, 0, 0, 0, 0, 0, 2, 4, 1, 2, 0, 0, 0, 0, 0, 0,
        0, 0, 1, 2
    };

}
