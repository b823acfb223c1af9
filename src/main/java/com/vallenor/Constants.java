/*
 * Gathers font lookup arrays defined in other classes into interface constants, so implementing
 * classes can read them unqualified; each constant refers to the same array object, not a copy.
 */
package com.vallenor;

/**
 * Lookup tables shared by the classes implementing this interface.
 */

public interface Constants {

	public static final short[] fontTableA = com.Game._Android.data.Resources.fontTableA;

	public static final short[] widthTable = com.Game._Android.data.FontTables.widthTable;
	public static final short[] heightTable = com.Game._Android.data.FontTables.heightTable;
	public static final short[] offsetTable = com.Game._Android.data.FontTables.offsetTable;
	public static final int[] codeTable = com.Game._Android.data.FontTables.codeTable;
	public static final int[] kerningTable = com.Game._Android.data.FontTables.kerningTable;

}
