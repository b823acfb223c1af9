/*
 * Keeps pointer positions and a flag word refreshed from TouchBuffer, with each pointerState slot
 * packed as x in the high 16 bits and y in the low 16, both read back signed. init must run before
 * reset or update, since both use pointerState, and release drops the array. update takes new
 * flags from drained events and stamps a start tick from RenderUtil.ticks, and resolveFlags later
 * collapses them.
 */
package com.vallenor;

import com.VelmeTec.d.a.TouchBuffer;

public final class TouchState implements Constants {
    static int flags;

    static int[] pointerState;

    static int startTick;

    public static void init() {
        pointerState = new int[4];
        TouchState.reset();
    }

    public static void reset() {
        TouchBuffer.clearEvents();
        for (int i = 0; i < pointerState.length; i++) {
            pointerState[i] = -1;
        }
        TouchState.flags = 0;
        startTick = 0;
    }

    public static int getFlags() {
        return TouchState.flags;
    }

    public static void update() {
        int events = TouchBuffer.drainEvents(pointerState);
        if (events != 0) {
            flags = events;
            // Bit 2 stamps the tick that the quick-tap check below measures from.
            if ((events & 2) != 0) {
                startTick = RenderUtil.ticks;
            }
            if ((flags & 5) == 5) {
                flags = flags & ~4;
            } else if ((flags & 4) != 0) {
                flags |= 8;
            }
            // A quick tap averages the two tracked points.
            if ((flags & 1) != 0 && (RenderUtil.ticks - startTick) <= 1) {
                int x = (short) (pointerState[1] >> 16);
                int y = (short) pointerState[1];
                int adx = (short) (pointerState[0] >> 16);
                int ady = (short) pointerState[0];
                int wCru = 0xFFFF & (x + adx >> 1);
                int hCru = 0xFFFF & (y + ady >> 1);
                pointerState[1] = (wCru << 16) | hCru;
                pointerState[0] = pointerState[1];
            }
        }

    }

    /**
     * Bit 1 clears all flags; otherwise bit 2 replaces them with just 8.
     */
    public static void resolveFlags() {
        if ((TouchState.flags & 1) != 0) {
            TouchState.flags = 0;
        } else if ((TouchState.flags & 2) != 0) {
            TouchState.flags = 8;
        }
    }

    public static int getSecondX() {
        return (short) (pointerState[1] >> 16);
    }

    public static int getSecondY() {
        return (short) pointerState[1];
    }

    public static int getFirstX() {
        return (short) (pointerState[0] >> 16);
    }

    public static int getFirstY() {
        return (short) pointerState[0];
    }

    public static int getThirdX() {
        return (short) (pointerState[2] >> 16);
    }

    public static int getThirdY() {
        return (short) pointerState[2];
    }

    public static void release() {
        pointerState = null;
    }
}
