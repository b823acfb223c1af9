/*
 * Turns key-code events into bit masks that build up across calls: a press ORs its bits into
 * pressedMask and marks RenderUtil dirty with the last key, and a release ORs its bits into
 * releasedMask and raises keyChanged. Nothing here clears the masks; RenderUtil.resetState zeroes
 * them.
 */
package com.vallenor;

public final class KeyState implements Constants {
    public static boolean keyChanged;
    public static int releasedMask;
    public static int pressedMask;

    public static void updateKey(int keyCode, boolean down) {
        // The default bit 8 stays in place for codes 22 and -22, which set no mask of their own.
        int mask = 8;
        // Negative directional codes are normalized to their positive counterparts.
        switch (keyCode) {
            case -22:
                keyCode = 22;
                break;
            case -21:
                mask = 4;
                keyCode = 21;
                break;
            case -20:
                mask = 2;
                keyCode = 20;
                break;
            case -19:
                mask = 1;
                keyCode = 19;
                break;
            case 7:
                mask = 128;
                break;
            case 8:
                // Masks 5, 9, 6 and 10 each combine two single bits, so code 8 sets bits 1 and 4
                // together.
                mask = 5;
                break;
            case 10:
                mask = 9;
                break;
            case 12:
            case 23:
                mask = 16;
                break;
            case 14:
                mask = 6;
                break;
            case 16:
                mask = 10;
                break;
            case 17:
                mask = 32;
                break;
            case 18:
                mask = 64;
                break;
            case 19:
                mask = 1;
                break;
            case 20:
                mask = 2;
                break;
            case 21:
                mask = 4;
                break;
            case 22:
                break;
            // These codes set no mask bit, and on release they change nothing.
            case 28:
            case 66:
            case 82:
                if (down) {
                    RenderUtil.dirty = true;
                    RenderUtil.lastKey = keyCode;
                }
                return;
            default:
                return;
        }
        if (down) {
            RenderUtil.lastKey = keyCode;
            RenderUtil.dirty = true;
            pressedMask |= mask;
        } else {
            // A release leaves lastKey and dirty untouched.
            releasedMask |= mask;
            keyChanged = true;
        }
    }
}
