package com.Game._Android;

import com.Game._Android.data.LevelPackageIds;

public final class ResourceTables implements LevelPackageIds, com.Game._Android.data.AnimationTables {
  static byte[] byteTable;
  static int[] intTable;
  static String[] stringTable;

  /**
   * Allocates the byte table and takes the shared int and string tables.
   */
  public static void loadTables() {
    // Sized to 34 bytes and zero-filled; levelFlags and levelPackageNames are shared by reference,
    // so writes through these fields change the interface tables.
    byteTable = new byte[34];
    intTable = levelFlags;
    stringTable = levelPackageNames;
  }

  /**
   * Release all resource table references to free memory.
   */
  public static void unloadTables() {
    byteTable = null;
    intTable = null;
    stringTable = null;
  }
}
