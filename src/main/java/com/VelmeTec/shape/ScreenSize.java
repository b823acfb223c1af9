/*
 * Screen width and height held as shared static fields.
 */
package com.VelmeTec.shape;

public final class ScreenSize {
    public static int width;
    public static int height;
}
