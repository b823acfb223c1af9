/*
 * Exposes the level file names with one flag each.
 */
package com.Game._Android.data;

import com.Game._Android.tables.AssetNames;

/**
 * Tables ResourceTables takes by reference. Nothing reads them further, so the plainest form is a
 * choice: the level file names and one flag per level, all clear.
 */
public interface LevelPackageIds {
	/**
	 * This is the same array object as AssetNames.levelFiles, not a copy.
	 */
	public static final String[] levelPackageNames = AssetNames.levelFiles;
	/**
	 * Java fills it with zeros, and there is one entry per level file.
	 */
	public static final int[] levelFlags = new int[AssetNames.levelFiles.length];
}
