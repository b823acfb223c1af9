/*
 * Holds one constant stage table as a flat int array, with no code here that reads it. Its entries
 * mix literal numbers with constants inherited from SpriteTables and DeviceTables, such as RE1, CM
 * and x75, so those inherited values fix part of the array's contents.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Any class implementing this interface sees stageEntries and the inherited constants without
 * qualification. The final modifier stops the field from being reassigned, but the array's
 * elements can still be changed at runtime.
 */
public interface LevelTableC extends SpriteTables, DeviceTables 
{
    // Stage data: header values followed by wave entries.
    public final static int[] stageEntries = 
        {
                17, 1, 0, 1, 466, 10*RE1, 5*RE1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 
                0, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 
                6, 1, 1, -1, -1, -1,
                    1000, CM, x75, 2, 1,
                4*RE1, 1, -1, -1, -1,
                    1000, CM, x75, 1, 1, 
                    1500, CM, x75, 0, 1, 
                    1500, CM, x75, 2, 1, 
                    2000, CM, x75, 1, 1, 
                1, 1, -1, -1, -1,
                    1000, CM, x75, 3, 1, 
                4*RE1, 1, -1, -1, -1,
                    1000, CM, x75, 1, 1, 
                    1500, CM, x75, 2, 1, 
                    1500, CM, x75, 3, 1, 
                    2000, CM, x75, 0, 1, 
                5*RE1, 1, -1, -1, -1,
                    1000, CM, x75, 0, 1, 
                    1000, CM, x75, 1, 1, 
                    3000, CM, x75, 2, 1, 
                    5000, CM, x75, 3, 1, 
                    5000, CM, x75, 1, 1, 
                0, 1,
                6,
                1000, 2000,
        };
    
    
    
}
