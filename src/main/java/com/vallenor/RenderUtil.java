/*
 * Static drawing helpers and shared screen state: rectangle fills shifted by offsetX and offsetY,
 * drawing one part of a sprite animation from a byte table whose tile sheets and rectangle buffers
 * are looked up in ResourceCache, anchored positioning, easing and scale animation, little-endian
 * byte packing and ARGB blending. Both sprite methods leave the box around everything they placed
 * in minX, minY, boundsWidth and boundsHeight, so a caller reads those right after the call; a
 * null renderer gives the box without drawing. resetState clears input state held here and in
 * KeyState, TouchState, GameEngine and SpriteRegistry.
 */
package com.vallenor;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.util.math.MathTables;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.zaldarel.engine.ResourceCache;
import com.calnodor.marquee.Drawable2;
import com.calnodor.marquee.SpriteRegistry;

public final class RenderUtil implements MathTables, Drawable2, Constants {

    /**
     * Adds the global offsetX and offsetY, then flips a negative size so the fill covers the same
     * span: x 10 with width -4 becomes x 6 with width 4.
     */
    private static void drawPart(ShapeRenderer g, int color, int x, int y, int width, int height) {
        x += offsetX;
        y += offsetY;
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
        ShapeRenderer.setColor(g, color);
        ShapeRenderer.fillRect(g, x, y, width, height);
    }

    /**
     * Fills the whole rectangle in outerColor, then an inset one in innerColor, leaving a border
     * thickness pixels wide; with width 20 and thickness 3 the inner fill starts 3 in and is 14
     * wide. Sizes are made positive first so the inset is measured from the real top-left corner.
     */
    public static void drawSlice(ShapeRenderer g, int outerColor, int innerColor, int x, int y, int outerWidth, int outerHeight, int thickness) {
        if (outerWidth < 0) {
            x += outerWidth;
            outerWidth = -outerWidth;
        }
        if (outerHeight < 0) {
            y += outerHeight;
            outerHeight = -outerHeight;
        }
        drawPart(g, outerColor, x, y, outerWidth, outerHeight);
        drawPart(g, innerColor, x + thickness, y + thickness, outerWidth - (thickness << 1), outerHeight - (thickness << 1));
    }

    /**
     * Draws one part of an animation from table m and returns true when lastPart is at or past the
     * final part, which it is then clamped to. Bit 2 of flags mirrors placement about x and bit 1
     * about y, and both are also XORed into each tile's transform. A null renderer skips drawing
     * but still fills the bounds fields.
     */
    public static boolean drawSpriteFrames(ShapeRenderer g, int x, int y, int animIndex, int lastPart, int flags, byte[] m) {
        // The table starts with a little-endian count; after 2 bytes and 4 bytes per counted entry
        // come 4-byte animation headers, so count 3 and animIndex 1 give offset 2 + 12 + 4 = 18,
        // with the part count at byte 19.
        int spriteHeaderOffset = 2 + (readShort(m, 0) << 2) + (animIndex << 2);
        int partCount = m[spriteHeaderOffset + 1] & 255;
        boolean lastFrame = false;
        if (lastPart >= partCount - 1) {
            lastFrame = true;
            lastPart = partCount - 1;
        }
        // Part offsets are shorts from header offset + 2, stored relative to the header: part 1 in
        // the example reads bytes 22 and 23 and adds 18.
        int partOffset = ((lastPart << 1) + spriteHeaderOffset) + 2;
        int spriteList = (short) (((m[partOffset + 1] & 255) << 8) + (m[partOffset] & 255));
        int pos = spriteHeaderOffset + spriteList;
        // The list holds its record count in its second byte and its 11-byte records from its
        // fifth byte.
        int numSprites = m[pos + 1] & 255;
        pos += 4;
        // With no records the bounds fields keep whatever an earlier call left in them.
        if (numSprites != 0) {
            minX = Integer.MAX_VALUE;
            minY = Integer.MAX_VALUE;
            // boundsWidth and boundsHeight hold the right and bottom edges during the loop and
            // become sizes after it.
            boundsWidth = -1;
            boundsHeight = -1;
            int spriteFlagsCopy = -1;
            for (int i = 0; i < numSprites; i++) {
                // With the mask at -1, and Java using only the low five bits of a shift count,
                // every record passes this test.
                if (((spriteFlagsCopy & (1 << (m[pos + 10] & 255))) != 0)) {
                    // Bytes 0-1 and 2-3 each point into m at a place whose short, two bytes
                    // further on, is a ResourceCache index: one for the ColorUtil sheet, one for
                    // the byte buffer of tile rectangles.
                    int k = ((m[pos + 0 + 1] & 255) << 8) + (m[pos + 0] & 255);
                    short spritesetId = (short) k;
                    k = ((m[pos + 2 + 1] & 255) << 8) + (m[pos + 2] & 255);
                    short spriteOffset = (short) k;
                    int curSpritesetId = (short) (((m[spritesetId + 2 + 1] & 255) << 8) + (m[spritesetId + 2] & 255));
                    int curSpriteOffset = (short) (((m[spriteOffset + 2 + 1] & 255) << 8) + (m[spriteOffset + 2] & 255));
                    final ColorUtil spriteset = (ColorUtil) ResourceCache.entries[curSpritesetId];
                    final byte[] spriteBuffer = (byte[]) ResourceCache.entries[curSpriteOffset];
                    byte curSpriteFlags = m[pos + 4];
                    // The sheet object is shared through ResourceCache, so its colors, rotation
                    // and scale are reset to neutral before every tile.
                    ColorUtil.setColors(spriteset, -1, -1, -1, -1);
                    ColorUtil.setRotation(spriteset, 0, 0, 0);
                    ColorUtil.setScale(spriteset, 65536, 65536);
                    final int idx = (m[pos + 9] & 255) << 2;
                    int sx;
                    int sy;
                    int sw;
                    int sh;
                    // Bit 4 of buffer byte 1 selects 8-byte rectangles of shorts at 3 + frame * 8
                    // instead of 4-byte ones at 3 + frame * 4; frame 2 reads from byte 19 or byte
                    // 11.
                    if ((spriteBuffer[1] & 4) != 0) {
                        int cur = 3 + (idx << 1);
                        sx = readShort(spriteBuffer, cur) << 1;
                        sy = readShort(spriteBuffer, cur + 2) << 1;
                        sw = readShort(spriteBuffer, cur + 4) << 1;
                        sh = readShort(spriteBuffer, cur + 6) << 1;
                    } else {
                        int cur = 3 + idx;
                        sx = (spriteBuffer[cur] & 255) << 1;
                        sy = (spriteBuffer[cur + 1] & 255) << 1;
                        sw = (spriteBuffer[cur + 2] & 255) << 1;
                        sh = (spriteBuffer[cur + 3] & 255) << 1;
                    }
                    // Stored values are doubled above and halved back here for low-res assets, so
                    // low-res uses the stored numbers and otherwise twice them.
                    if (AssetStore.useLowRes) {
                        sx >>= 1;
                        sy >>= 1;
                        sw >>= 1;
                        sh >>= 1;
                    }
                    // Record bit 0x10 sets transform bit 2 and 0x20 sets bit 1, the same bits the
                    // caller's flags use for x and y.
                    int transform = 0;
                    if ((curSpriteFlags & 0x10) != 0) {
                        transform = 2;
                    }
                    if ((curSpriteFlags & 0x20) != 0) {
                        transform |= 1;
                    }
                    transform ^= flags;
                    final int posx = readShort(m, pos + 5);
                    final int posy = readShort(m, pos + 7);
                    int spriteY;
                    int spriteX;
                    // Mirrored placement puts the tile's far edge posx to the left of x: x 100,
                    // posx 10 and sw 20 give 70, or 50 when tiles draw at double scale.
                    if ((flags & 2) != 0) {
                        spriteX = x - (posx + sw);
                        if (ColorUtil.isDoubleScale()) spriteX -= sw;
                    } else {
                        spriteX = x + posx;
                    }
                    if ((flags & 1) != 0) {
                        spriteY = y - (posy + sh);
                        if (ColorUtil.isDoubleScale()) spriteY -= sh;
                    } else spriteY = posy + y;

                    int boundsX = spriteX;
                    int boundsY = spriteY;
                    if (g != null)
                        ColorUtil.drawTile(g, spriteset, spriteX, spriteY, sx, sy, sw, sh, transform);
                    int offx;
                    int offy;
                    // Extent of the sprite including its mirrored copies.
                    int spanW;
                    int spanH;
                    // Record bit 0x40 draws a copy beside the tile, flipped with transform bit 2,
                    // on the side chosen by 0x10 and caller bit 2; the step doubles at double
                    // scale.
                    if ((curSpriteFlags & 0x40) != 0) {
                        if ((flags & 2) != 0)
                            offx = (curSpriteFlags & 0x10) != 0 ? sw : -sw;
                        else offx = (curSpriteFlags & 0x10) != 0 ? -sw : sw;
                        if (ColorUtil.isDoubleScale()) offx <<= 1;
                        spanW = sw << 1;
                        if (g != null)
                            ColorUtil.drawTile(g, spriteset, spriteX + offx, spriteY, sx, sy, sw, sh, transform ^ 2);
                    } else {
                        spanW = sw;
                        offx = 0;
                    }
                    // Bit 0x80 does the same along y with transform bit 1, choosing the side from
                    // 0x20 and caller bit 1.
                    if ((curSpriteFlags & 0x80) != 0) {
                        if ((flags & 1) != 0) offy = (curSpriteFlags & 0x20) != 0 ? sh : -sh;
                        else offy = (curSpriteFlags & 0x20) != 0 ? -sh : sh;
                        if (ColorUtil.isDoubleScale()) offy = offy << 1;
                        spanH = sh << 1;
                        if (g != null)
                            ColorUtil.drawTile(g, spriteset, spriteX, spriteY + offy, sx, sy, sw, sh, transform ^ 1);
                    } else {
                        spanH = sh;
                        offy = 0;
                    }
                    // With both copy bits set, a fourth tile fills the diagonal corner, flipped
                    // both ways.
                    if (g != null && (curSpriteFlags & 0xc0) == 0xc0)
                        ColorUtil.drawTile(g, spriteset, spriteX + offx, spriteY + offy, sx, sy, sw, sh, transform ^ 3);
                    // Spans are doubled here for double-scale drawing, while the offsets were
                    // already doubled above.
                    if (ColorUtil.isDoubleScale()) {
                        spanW = spanW << 1;
                        spanH = spanH << 1;
                    }
                    // A copy placed left of or above the tile moves the box origin to include it.
                    if (offx < 0) boundsX = boundsX + offx;
                    if (offy < 0) boundsY = boundsY + offy;
                    if (boundsX < minX) minX = boundsX;
                    if (boundsY < minY) minY = boundsY;
                    if (boundsX + spanW > boundsWidth) boundsWidth = boundsX + spanW;
                    if (boundsY + spanH > boundsHeight) boundsHeight = boundsY + spanH;
                }
                pos += 11;
            }
            // Turns the right and bottom edges into sizes: edges 150 and 90 with minX 70 and minY
            // 40 give 80 by 50.
            boundsWidth -= minX;
            boundsHeight -= minY;
        }
        return lastFrame;
    }

    /**
     * Walks the table and builds the bounds the same way as drawSpriteFrames, but with no caller
     * mirroring, and takes colors from p at clpOffset, rotation from pTrf at trfOffs and scale
     * from pScl. A null array resets that setting on the shared sheet, while a non-null array too
     * short for its slice leaves the sheet's previous setting in place. pScl needs at least 3
     * entries, though only the first two are read.
     */
    public static boolean drawSpriteColored(ShapeRenderer g, int x, int y, int animIndex, int lastPart, byte[] m, int[] p, int clpOffset, int[] pTrf, int trfOffs, int[] pScl) {
        int spriteHeaderOffset = 2 + (readShort(m, 0) << 2) + (animIndex << 2);
        int partCount = m[spriteHeaderOffset + 1] & 255;
        boolean lastFrame = false;
        if (lastPart >= partCount - 1) {
            lastFrame = true;
            lastPart = partCount - 1;
        }
        int partOffset = ((lastPart << 1) + spriteHeaderOffset) + 2;
        int spriteList = (short) (((m[partOffset + 1] & 255) << 8) + (m[partOffset] & 255));
        int pos = spriteHeaderOffset + spriteList;
        int numSprites = m[pos + 1] & 255;
        pos += 4;
        if (numSprites != 0) {
            minX = Integer.MAX_VALUE;
            minY = Integer.MAX_VALUE;
            boundsWidth = -1;
            boundsHeight = -1;
            int spriteFlagsCopy = -1;
            for (int i = 0; i < numSprites; i++) {
                if (((spriteFlagsCopy & (1 << (m[pos + 10] & 255))) != 0)) {
                    int k = ((m[pos + 0 + 1] & 255) << 8) + (m[pos + 0] & 255);
                    short spritesetId = (short) k;
                    k = ((m[pos + 2 + 1] & 255) << 8) + (m[pos + 2] & 255);
                    short spriteOffset = (short) k;
                    int curSpritesetId = (short) (((m[spritesetId + 2 + 1] & 255) << 8) + (m[spritesetId + 2] & 255));
                    int curSpriteOffset = (short) (((m[spriteOffset + 2 + 1] & 255) << 8) + (m[spriteOffset + 2] & 255));
                    final ColorUtil spriteset = (ColorUtil) ResourceCache.entries[curSpritesetId];
                    final byte[] spriteBuffer = (byte[]) ResourceCache.entries[curSpriteOffset];
                    byte curSpriteFlags = m[pos + 4];
                    if (p != null) {
                        if (p.length >= clpOffset + 4)
                            ColorUtil.setColors(spriteset, p[clpOffset + 0], p[clpOffset + 1], p[clpOffset + 2], p[clpOffset + 3]);
                    } else ColorUtil.resetColors(spriteset);
                    if (pTrf != null) {
                        if (pTrf.length >= trfOffs + 3)
                            ColorUtil.setRotation(spriteset, pTrf[trfOffs + 0], pTrf[trfOffs + 1], pTrf[trfOffs + 2]);
                    } else ColorUtil.resetRotation(spriteset);
                    if (pScl != null) {
                        if (pScl.length >= 3) ColorUtil.setScale(spriteset, pScl[0], pScl[1]);
                    } else ColorUtil.resetScale(spriteset);
                    final int idx = (m[pos + 9] & 255) << 2;
                    int sx;
                    int sy;
                    int sw;
                    int sh;
                    if ((spriteBuffer[1] & 4) != 0) {
                        int cur = 3 + (idx << 1);
                        sx = readShort(spriteBuffer, cur) << 1;
                        sy = readShort(spriteBuffer, cur + 2) << 1;
                        sw = readShort(spriteBuffer, cur + 4) << 1;
                        sh = readShort(spriteBuffer, cur + 6) << 1;
                    } else {
                        int cur = 3 + idx;
                        sx = (spriteBuffer[cur] & 255) << 1;
                        sy = (spriteBuffer[cur + 1] & 255) << 1;
                        sw = (spriteBuffer[cur + 2] & 255) << 1;
                        sh = (spriteBuffer[cur + 3] & 255) << 1;
                    }
                    if (AssetStore.useLowRes) {
                        sx >>= 1;
                        sy >>= 1;
                        sw >>= 1;
                        sh >>= 1;
                    }
                    int transform = 0;
                    if ((curSpriteFlags & 0x10) != 0) {
                        transform = 2;
                    }
                    if ((curSpriteFlags & 0x20) != 0) {
                        transform |= 1;
                    }
                    transform ^= 0;
                    final int posx = readShort(m, pos + 5);
                    final int posy = readShort(m, pos + 7);
                    int spriteY;
                    int spriteX;
                    spriteX = x + posx;
                    spriteY = posy + y;
                    int boundsX = spriteX;
                    int boundsY = spriteY;
                    if (g != null)
                        ColorUtil.drawTile(g, spriteset, spriteX, spriteY, sx, sy, sw, sh, transform);
                    int offx;
                    int offy;
                    // Extent of the sprite including its mirrored copies.
                    int spanW;
                    int spanH;
                    if ((curSpriteFlags & 0x40) != 0) {
                        // Without caller mirroring, the side of the copy depends only on record
                        // bit 0x10.
                        offx = (curSpriteFlags & 0x10) != 0 ? -sw : sw;
                        if (ColorUtil.isDoubleScale()) offx <<= 1;
                        spanW = sw << 1;
                        if (g != null)
                            ColorUtil.drawTile(g, spriteset, spriteX + offx, spriteY, sx, sy, sw, sh, transform ^ 2);
                    } else {
                        spanW = sw;
                        offx = 0;
                    }
                    if ((curSpriteFlags & 0x80) != 0) {
                        offy = (curSpriteFlags & 0x20) != 0 ? -sh : sh;
                        if (ColorUtil.isDoubleScale()) offy = offy << 1;
                        spanH = sh << 1;
                        if (g != null)
                            ColorUtil.drawTile(g, spriteset, spriteX, spriteY + offy, sx, sy, sw, sh, transform ^ 1);
                    } else {
                        spanH = sh;
                        offy = 0;
                    }
                    if (g != null && (curSpriteFlags & 0xc0) == 0xc0)
                        ColorUtil.drawTile(g, spriteset, spriteX + offx, spriteY + offy, sx, sy, sw, sh, transform ^ 3);
                    if (ColorUtil.isDoubleScale()) {
                        spanW = spanW << 1;
                        spanH = spanH << 1;
                    }
                    if (offx < 0) boundsX = boundsX + offx;
                    if (offy < 0) boundsY = boundsY + offy;
                    if (boundsX < minX) minX = boundsX;
                    if (boundsY < minY) minY = boundsY;
                    if (boundsX + spanW > boundsWidth) boundsWidth = boundsX + spanW;
                    if (boundsY + spanH > boundsHeight) boundsHeight = boundsY + spanH;
                }
                pos += 11;
            }
            boundsWidth -= minX;
            boundsHeight -= minY;
        }
        return lastFrame;
    }

    // Clears key, navigation animation, touch and selection state.
    public static void resetState() {
        lastKey = 0;
        lastState = 0;
        KeyState.pressedMask = KeyState.releasedMask = 0;
        dirty = false;
        KeyState.keyChanged = false;
        secondaryNavAnim = -1;
        primaryNavAnim = -1;
        // TouchState.reset walks pointerState, so this has to run after TouchState.init and before
        // TouchState.release.
        TouchState.reset();
        GameEngine.lastTarget = GameEngine.pendingTarget = -1;
        GameEngine.lastY = GameEngine.prevY = GameEngine.lastX = GameEngine.prevX = 0;
        SpriteRegistry.hitIndex = SpriteRegistry.releaseIndex = SpriteRegistry.activeIndex = -1;
    }

    public static int gameHeight;
    public static int shakeOffsetY;
    public static int secondaryNavAnim;
    public static int primaryNavAnim;
    public static int lastState;

    /**
     * Bounding box left by the last sprite-drawing call that had records; the two size fields are
     * the width and height measured from minX and minY.
     */
    public static int boundsWidth;
    public static int boundsHeight;
    public static int minX;
    public static int minY;
    /**
     * KeyState sets this together with lastKey on key presses, and resetState clears it.
     */
    public static boolean dirty;
    /**
     * TouchState compares against this to time quick taps.
     */
    public static int ticks;
    public static int pendingFrames;
    public static int clipFlags;

    public static int frameIndex;

    public static int lastKey;
    /**
     * Bits 0x10 to 0x80 are rewritten by updateEdgeFlags; it keeps all other bits.
     */
    public static int edgeFlags;
    /**
     * Screen size read by packPosition and updateEdgeFlags.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Added to every rectangle drawPart fills.
     */
    public static int offsetX;
    public static int offsetY;
    public static int shakeStrengthX;
    public static int shakeStrengthY;

    public static int gameWidth;
    public static int shakeOffsetX;

    public static int rotation;

    // Packs the anchored position as (y << 16) | x.
    public static int packPosition(int width, int height, int anchor) {
        int y = 0;
        if ((anchor & 5) == 5) {
            y = (screenHeight - height) >> 1;
        } else if ((anchor & 1) != 0) {
            y = 0;
        } else if ((anchor & 4) != 0) {
            y = screenHeight - height;
        }

        int x = 0;
        if ((anchor & 10) == 10) {
            x = (screenWidth - width) >> 1;
        } else if ((anchor & 8) != 0) {
            x = 0;
        } else if ((anchor & 2) != 0) {
            x = screenWidth - width;
        }

        // Unpack x with a cast to short and y with >> 16, since x is cut to 16 bits and only keeps
        // its sign that way.
        return (y << 16) | (x & 0xFFFF);
    }

    // Smoothstep int easing on a 0..256 scale.
    public static int easeCurve(int x) {
        if (x <= 0) return 0;
        if (x >= 256) return 256;
        x = ((x * x) >> 8) * (768 - x * 2);
        return x >> 8;
    }

    // Sets edge flags on the sides where the layout area leaves room to scroll.
    public static void updateEdgeFlags() {
        // Clears bits 0x10 to 0x80 first so flags from an earlier layout do not linger.
        edgeFlags &= 0xFFFFFF0F;
        if (LayoutEngine.areaWidth < screenWidth) {
            if (LayoutEngine.offsetX > 0) {
                edgeFlags |= 0x80;
            }
            if (screenWidth - LayoutEngine.areaWidth - LayoutEngine.offsetX > 0) {
                edgeFlags |= 0x20;
            }
        }

        if (LayoutEngine.areaHeight < screenHeight) {
            if (LayoutEngine.offsetY > 0) {
                edgeFlags |= 0x10;
            }
            if (screenHeight - LayoutEngine.areaHeight - LayoutEngine.offsetY > 0) {
                edgeFlags |= 0x40;
            }
        }
    }

    // One step of a 3-entry scale animation; returns true once finished and reset.
    public static boolean stepMatrix(int[] matrix) {
        boolean finished = false;
        final int progress = matrix[2];
        if (progress < 256) {
            final int delta = FastMath.mulSin(256 - progress, progress << 1) >> 2;
            // Shifting 256 ± delta left by 8 keeps the pair in Q16, where 256 << 8 is 65536, a
            // scale of one.
            matrix[0] = (256 + delta) << 8;
            matrix[1] = (256 - delta) << 8;
            matrix[2] = progress + 20;
        } else {
            matrix[0] = 65536;
            matrix[1] = 65536;
            matrix[2] = 0;
            finished = true;
        }
        return finished;
    }

    // Resets a Q16 transform to unit scale and restarts its progress.
    public static void resetMatrix(int[] matrix) {
        matrix[0] = 65536;
        matrix[1] = 65536;
        matrix[2] = 0;
    }

    /**
     * Little-endian signed 16-bit read: bytes 0x34, 0x12 give 0x1234, and bytes 0xFF, 0xFF give
     * -1.
     */
    public static short readShort(byte[] source, int offset) {
        int result = 0xFF & source[offset + 1];
        result = 0xFF & source[offset + 0] | result << 8;
        return (short) result;
    }

    /**
     * Inverse of readShort: low byte at offset, high byte after it.
     */
    public static void writeShort(byte[] destination, int offset, short value) {
        destination[offset + 1] = (byte) (0xFF & value >> 8);
        destination[offset + 0] = (byte) (0xFF & value >> 0);
    }

    /**
     * Little-endian 32-bit read of the four bytes starting at offset.
     */
    public static int readInt(byte[] source, int offset) {
        return (source[offset + 3] & 255) << 24 | (source[offset + 2] & 255) << 16 | (source[offset + 1] & 255) << 8 | source[offset] & 255;
    }

    public static void writeInt(byte[] destination, int offset, int value) {
        destination[offset + 3] = (byte) (255 & value >> 24);
        destination[offset + 2] = (byte) (255 & value >> 16);
        destination[offset + 1] = (byte) (255 & value >> 8);
        destination[offset + 0] = (byte) (255 & value >> 0);
    }

    /**
     * Reads bytes 1 to 8 with byte 1 lowest and byte 0 left out, so source needs at least 9 bytes;
     * writeLong uses the same positions.
     */
    public static long readLong(byte[] source) {
        return (long) (255 & source[8]) << 56 | 0 | (long) (255 & source[7]) << 48 | (long) (255 & source[6]) << 40 | (long) (255 & source[5]) << 32 | (long) (255 & source[4]) << 24 | (long) (255 & source[3]) << 16 | (long) (255 & source[2]) << 8 | (long) (255 & source[1]);
    }

    public static void writeLong(byte[] destination, long value) {
        destination[8] = (byte) (0xFF & (int) (0xFFL & (value) >> 56L));
        destination[7] = (byte) (0xFF & (int) (0xFFL & (value) >> 48L));
        destination[6] = (byte) (0xFF & (int) (0xFFL & (value) >> 40L));
        destination[5] = (byte) (0xFF & (int) (0xFFL & (value) >> 32L));
        destination[4] = (byte) (0xFF & (int) (0xFFL & (value) >> 24L));
        destination[3] = (byte) (0xFF & (int) (0xFFL & (value) >> 16L));
        destination[2] = (byte) (0xFF & (int) (0xFFL & (value) >> 8L));
        destination[1] = (byte) (0xFF & (int) (0xFFL & (value) >> 0L));
    }

    // Blends two ARGB colors per channel by an alpha in 0..256.
    public static int blendColor(int foreground, int background, int alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 256) {
            alpha = 256;
        }
        return ((((((foreground >> 24) & 255) * (256 - alpha) >> 8) + (((background >> 24) & 255) * alpha >> 8)) << 24)
                | (((((foreground >> 16) & 255) * (256 - alpha) >> 8) + (((background >> 16) & 255) * alpha >> 8)) << 16)
                | (((((foreground >> 8) & 255) * (256 - alpha) >> 8) + (((background >> 8) & 255) * alpha >> 8)) << 8)
                | ((((foreground & 255) * (256 - alpha) >> 8) + ((background & 255) * alpha >> 8)) << 0));
    }
}
