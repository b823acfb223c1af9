package com.VelmeTec.d.a;

import com.VelmeTec.GameView;

/**
 * Class in charge of storing the touched pixel coordinates in the canvas
 * by the user.
 */
public final class TouchBuffer
{
    // Bits 0-3: registered events, 0x10: event present, 0x20: access lock
    protected static int status;
    private static int[] packedEvents;

    /**
     * Returns all the registered coordinates
     *
     * @param dst Destination array
     * @return Mask of the registered events, 0 if none were drained
     */
    public static int drainEvents(int[] dst)
    {
        int ret = 0;
        // While the lock bit is set nothing is drained and 0 is returned; the built text is not
        // used.
        if ((status & 0x20)
                != 0)
        {
            String txt = "WARNING"
                    + ", T("
                    + GameView.frameCount
                    + ")" + " : access locked, cant' retrieve coordinates";
        } else
        {
            status |= 0x20;
            // No pending event: lock released and 0 returned.
            if ((status & 0x10) == 0)
            {
                status &= ~0x20;
            } else
            {
                //Draining
                int l = packedEvents.length;
                for (int i = 0; i < l; i++)
                {
                    // dst must hold at least four ints; slots never recorded since the last clear
                    // stay -1.
                    dst[i] = packedEvents[i];
                }

                ret = status & 0xF;
                // Clears the mask, event and lock bits together; packedEvents keeps the old values
                // until clearEvents.
                status = 0;
            }
        }
        return ret;
    }

    /**
     * Empties all the events from the buffer.
     */
    public static void clearEvents()
    {
        int l = packedEvents.length;
        for (int i = 0; i < l; i++)
            packedEvents[i] = -1;
    }

    /**
     * Adds a new coordinate to the buffer
     *
     * @param x Horizontal coordinate
     * @param y Vertical coordinate
     * @param eventIdx Slot of the event in the buffer
     */
    public static void recordEvent(int x, int y, int eventIdx)
    {
        //Check if is not busy
        if ((status & 0x20) == 0)
        {
            status |= 0x20;
            // x in the high 16 bits, y in the low 16; x 10, y 20 gives 0x000A0014. eventIdx must
            // be 0..3 so bit 1<<eventIdx stays inside the mask.
            packedEvents[eventIdx] = ((x & 0xFFFF) << 16) | (y & 0xFFFF);
            status |= 0x10;
            status |= 1 << eventIdx;
            status &= ~0x20;
        }
    }

    /**
     * (Constructor)
     * Initializes static fields
     */
    public static void resetBuffer()
    {
        // Must run before recordEvent, drainEvents or clearEvents, which all use the array.
        packedEvents = new int[4];
        status = 0;
        int l = packedEvents.length;
        for (int i = 0; i < l; i++)
            packedEvents[i] = -1;
    }

    /**
     * (Class destructor)
     * dispose the variables used
     */
    public static void releaseBuffer()
    {
        packedEvents = null;
    }
}
