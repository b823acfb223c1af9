/*
 * Plays and draws frame animations stored in one byte array. seekFrame or seekFrameSkipMotion
 * picks an animation header by index, setSequence resolves one of its frames into offsets of the
 * part list, rectangle table and anchor table, and advance steps tick by tick through the frames,
 * looping or holding at the end. updateTransform turns the current frame's rectangles and first
 * anchor into 24.8 fixed-point values in transform, scaled by the 16.16 scale and mirrored by
 * flipFlags. paint and paintFixed draw each part as ColorUtil tiles taken from ResourceCache
 * entries and record the drawn bounds in minX, minY, width and height. A data array must be
 * assigned before any method that reads it is called.
 */
package com.zaldarel.engine;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.vallenor.Constants;
import com.vallenor.RenderUtil;
import com.vallenor.SharedView;

public final class SpriteAnimator implements SharedView, Constants {
	
    /**
     * Animation file: a 16-bit count N at offset 0, N 4-byte entries, then the 4-byte animation
     * headers that dataBase points at.
     */
    public byte[] data = null;
    
    /**
     * Scale in 16.16 fixed point; reset sets 65536, which is 1.0.
     */
    protected int scaleX;
	protected int scaleY;
	
    /**
     * Bit 1 is set when a non-looping animation has run past its last frame; bits 2 and 4 mean the
     * primary and secondary rectangles exist, and bits 8 and 16 mean they move with
     * motionX/motionY.
     */
    protected int stateFlags;
    
    /**
     * Bit 2 mirrors horizontally and bit 1 vertically, in drawing and in every value returned in
     * transform or by the offset getters.
     */
    public int flipFlags;
    
    /**
     * Offset of the selected animation header, or -1 when none is selected, which makes
     * updateTransform do nothing.
     */
    protected int dataBase;
    protected int frameOffset;
    /**
     * Copy of the frame's flag byte, sign-extended, so a flag byte with its top bit set also sets
     * 0x800; seekFrameSkipMotion sets 0x800 to choose the scaled anchor in updateTransform.
     */
    protected int frameFlags;
    /**
     * Index of the current frame within the selected animation, as advance and setSequence use it.
     */
    protected int sequenceIndex;
    /**
     * One-based tick within the current frame; setSequence and each frame change set it back to 1.
     */
    protected int frameTick;
    /**
     * Packed frame record: bits 24-31 hold the frame length in ticks, bits 16-23 the tick
     * isLastFrame compares against, bits 8-15 and 0-7 the signed per-tick x and y steps.
     */
    protected int frameDuration;
    
    /**
     * Steps added during the current frame; cleared on every frame change and used for parts,
     * rectangles and anchors whose flag bits 4/8 are set.
     */
    protected int offsetX;
    protected int offsetY;
    /**
     * Steps accumulated across frames, negated when flipped; cleared only by setSequence, reset
     * and the end of the animation.
     */
    protected int motionX;
    protected int motionY;
    
    /**
     * Offsets of the animation's primary and secondary 9-byte rectangles, valid only while
     * stateFlags bits 2 and 4 say they exist.
     */
    protected int primaryOffset;
    protected int secondaryOffset;
    /**
     * Start of the frame's 9-byte rectangle table, which follows the part list.
     */
    protected int cellTableOffset;
    /**
     * Start of the frame's 5-byte anchor table (flag byte, x, y), which follows the rectangle
     * table.
     */
    protected int regionTableOffset;
    /**
     * Start of the frame's part list, 11 bytes per part, four bytes after frameOffset.
     */
    protected int cellOffset;

    /**
     * Bit n enables parts whose layer byte is n; reset sets -1 so every layer draws.
     */
    public int layerMask;
    /**
     * After a paint call these hold the painted bounds in pixels: minX/minY the top-left corner
     * and width/height the extent.
     */
    public int width;
    public int height;
    public int minX, minY;
    
    /**
     * Entries 0-3 and 4-7 hold the primary and secondary rectangles, 8-11 the first frame
     * rectangle, each as left, top, right, bottom in 24.8; entries 12-13 hold the anchor offset.
     */
    public int[] transform = new int[14];
    /** Per-part parameters, four per part for 32 parts. */
    protected int[] cellParams = new int[128];
    /** Per-part parameters, three per part for 32 parts. */
    protected int[] pointParams = new int[96];

    /**
     * Multiplies each frame's length in advance; reset sets it to 1.
     */
    protected int timeScale;
    
    /**
     * Reads the current frame's rectangle count from its header byte 2.
     */
    public static int getRectCount(SpriteAnimator spriteAnimator) {
        return spriteAnimator.data[spriteAnimator.frameOffset + 2] & 0xFF;
    }

    /**
     * Resolves the image data of the part at cellOffset: the part's image id is an offset into
     * data whose second short indexes ResourceCache.entries.
     */
    private static byte[] getImageData(SpriteAnimator spriteAnimator, int partIndex) {
        int base = spriteAnimator.cellOffset + 0;
        short imageResId = RenderUtil.readShort(spriteAnimator.data, base + 2);
        short imgDataOff = RenderUtil.readShort(spriteAnimator.data, imageResId + 2);
        return (byte[])ResourceCache.entries[imgDataOff];
    }

    /**
     * Reads the current frame's anchor count from its header byte 3.
     */
    public static int getAnchorCount(SpriteAnimator spriteAnimator) {
        return spriteAnimator.data[spriteAnimator.frameOffset + 3] & 0xFF;
    }

    /**
     * True once a non-looping animation has run past its last frame; setSequence or reset clears
     * it.
     */
    public static boolean isSteady(SpriteAnimator spriteAnimator) {
        return (spriteAnimator.stateFlags & 1) != 0;
    }

    /**
     * Compares frameTick with bits 16-23 of frameDuration; with the default 0x01000000 that byte
     * is 0 and frameTick starts at 1, so the result is false.
     */
    public static boolean isLastFrame(SpriteAnimator spriteAnimator) {
        return ((spriteAnimator.frameDuration >> 16) & 0xFF) == spriteAnimator.frameTick;
    }

    /**
     * Inverts the header mapping of seekFrame: with N = 3 the headers start at 14, so dataBase 22
     * gives (22 - 14) >> 2 = 2.
     */
    public static int getAnimationIndex(SpriteAnimator spriteAnimator) {
        return (spriteAnimator.dataBase - (2 + (4 * RenderUtil.readShort(spriteAnimator.data, 0)))) >> 2;
    }

    /**
     * Width of the first part's sheet entry, stored halved and doubled here, then halved again in
     * low resolution; with 8-bit entries, sheetIndex 2 reads byte 3 + 8 + 2 = 13, so a stored 12
     * gives 24, or 12 in low resolution.
     */
    public static int getWidth(SpriteAnimator spriteAnimator) {
        byte[] imgDataOff = getImageData(spriteAnimator, 0);
        int sheetIndex = spriteAnimator.data[spriteAnimator.cellOffset + 0 + 9] & 0xFF;
        int size;
        // Image byte 1 bit 4 selects 8-byte entries of 16-bit values; otherwise entries are 4
        // single bytes, both starting at offset 3.
        if ((imgDataOff[1] & 4) != 0) {
            int base = 3 + (2 * (sheetIndex << 2)) + 4;
            size = RenderUtil.readShort(imgDataOff, base) << 1;
        } else {
            size = (imgDataOff[3 + (sheetIndex << 2) + 2] & 0xFF) << 1;
        }
        return AssetStore.useLowRes ? size >> 1 : size;
    }

    /**
     * Same lookup as getWidth, reading the height field of the sheet entry.
     */
    public static int getHeight(SpriteAnimator spriteAnimator) {
        byte[] imgDataOff = getImageData(spriteAnimator, 0);
        int sheetIndex = spriteAnimator.data[spriteAnimator.cellOffset + 0 + 9] & 0xFF;
        int size;
        if ((imgDataOff[1] & 4) != 0) {
            int base = 3 + (2 * (sheetIndex << 2)) + 6;
            size = RenderUtil.readShort(imgDataOff, base) << 1;
        } else {
            size = (imgDataOff[3 + (sheetIndex << 2) + 3] & 0xFF) << 1;
        }
        return AssetStore.useLowRes ? size >> 1 : size;
    }

    /**
     * Draws the current frame in whole pixels at drawOffX/drawOffY plus the global RenderUtil
     * offset; with a null renderer it only computes the bounds. Always returns 0.
     */
    public final int paint(ShapeRenderer shapeRenderer, int drawOffX, int drawOffY) {
        byte[] data = this.data;
        int[] colors = this.cellParams;
        int[] rotations = this.pointParams;

        // The part count is at frame byte 1; getRectCount reads byte 2, which is the rectangle
        // count.
        int partCount = data[this.frameOffset + 1] & 255;
        // A frame with no parts returns before the bounds are reset, so minX, minY, width and
        // height keep their earlier values.
        if (partCount == 0) return 0;

        // Bounds start empty; if no part passes the layer mask, minX and minY stay
        // Integer.MAX_VALUE after the loop.
        this.minX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.width = -1;
        this.height = -1;

        int originX = drawOffX + RenderUtil.offsetX;
        int originY = drawOffY + RenderUtil.offsetY;

        int cellPtr = this.cellOffset;
        int rotationIdx = 0;
        int colorIdx = 0;

        for (int i = 0; i < partCount; i++) {
            // Java masks the shift count to five bits, so a layer byte of 33 tests the same mask
            // bit as 1.
            if (((1 << (data[cellPtr + 10] & 255)) & this.layerMask) != 0) {
                short colorResId = RenderUtil.readShort(data, cellPtr + 0);
                short imageResId = RenderUtil.readShort(data, cellPtr + 2);
                // Both resource ids are offsets into data; the short two bytes further on is the
                // index into ResourceCache.entries.
                int colourResourceOffset = RenderUtil.readShort(data, colorResId + 2);
                int imgDataOff = RenderUtil.readShort(data, imageResId + 2);

                ColorUtil colourResourceData = (ColorUtil)ResourceCache.entries[colourResourceOffset];
                byte[] imgData = (byte[])ResourceCache.entries[imgDataOff];

                int sheetIndex = data[cellPtr + 9] & 0xFF;
                
                int sx, sy, sw, sh;
                // 16-bit entries are 8 bytes from offset 3 (sheetIndex 2 starts at 19); 8-bit
                // entries are 4 bytes (sheetIndex 2 starts at 11); every value is stored halved.
                if ((imgData[1] & 4) != 0) {
                    int base = 3 + (2 * (sheetIndex << 2));
                    sx = RenderUtil.readShort(imgData, base + 0) << 1;
                    sy = RenderUtil.readShort(imgData, base + 2) << 1;
                    sw = RenderUtil.readShort(imgData, base + 4) << 1;
                    sh = RenderUtil.readShort(imgData, base + 6) << 1;
                } else {
                    int base = 3 + (sheetIndex << 2);
                    sx = (imgData[base + 0] & 0xFF) << 1;
                    sy = (imgData[base + 1] & 0xFF) << 1;
                    sw = (imgData[base + 2] & 0xFF) << 1;
                    sh = (imgData[base + 3] & 0xFF) << 1;
                }
                
                if (AssetStore.useLowRes) {
                    sx >>= 1; sy >>= 1; sw >>= 1; sh >>= 1;
                }

                // Colour and rotation parameters are taken per part position, four and three
                // entries per part, and the scale applies to every part.
                ColorUtil.setColors(colourResourceData, colors[colorIdx + 0], colors[colorIdx + 1], colors[colorIdx + 2], colors[colorIdx + 3]);
                ColorUtil.setRotation(colourResourceData, rotations[rotationIdx + 0], rotations[rotationIdx + 1], rotations[rotationIdx + 2]);
                ColorUtil.setScale(colourResourceData, this.scaleX, this.scaleY);

                // Part flag 0x10 gives a horizontal tile flip (2) and 0x20 a vertical one (1); XOR
                // with flipFlags lets a whole-animation flip undo a part's own flip.
                int flags = 0;
                if ((data[cellPtr + 4] & 0x10) != 0) flags = 2;
                if ((data[cellPtr + 4] & 0x20) != 0) flags |= 1;
                flags ^= this.flipFlags;

                int tx = RenderUtil.readShort(data, cellPtr + 5);
                int ty = RenderUtil.readShort(data, cellPtr + 7);

                // Parts with flag bits 4/8 move with the steps accumulated in the current frame.
                if ((data[cellPtr + 4] & 4) != 0) tx += this.offsetX;
                if ((data[cellPtr + 4] & 8) != 0) ty += this.offsetY;

                // A flipped part is mirrored about the origin: origin 100, tx 10, sw 20 gives 70,
                // so it covers 70-90 instead of 110-130.
                int drawX = (this.flipFlags & 2) != 0 ? originX - (tx + sw) : originX + tx;
                int drawY = (this.flipFlags & 1) != 0 ? originY - (ty + sh) : originY + ty;

                int secondaryDx = 0;
                int secondaryDy = 0;

                if (shapeRenderer != null) {
                    if (sw > 0 && sh > 0) {
                        int boundsW = sw;
                        int boundsH = sh;
                        ColorUtil.drawTile(shapeRenderer, colourResourceData, drawX, drawY, sx, sy, sw, sh, flags);
                        // Flag 0x40 adds a horizontally mirrored copy one tile width beside the
                        // part, on the left when the animation is flipped, and doubles the bounds
                        // width.
                        if ((data[cellPtr + 4] & 0x40) != 0) {
                            secondaryDx = (this.flipFlags & 2) != 0 ? -sw : sw;
                            if (ColorUtil.isDoubleScale()) secondaryDx <<= 1;
                            boundsW = sw << 1;
                            ColorUtil.drawTile(shapeRenderer, colourResourceData, drawX + secondaryDx, drawY, sx, sy, sw, sh, flags ^ 2);
                        }
                        if ((data[cellPtr + 4] & 0x80) != 0) {
                            secondaryDy = (this.flipFlags & 1) != 0 ? -sh : sh;
                            if (ColorUtil.isDoubleScale()) secondaryDy <<= 1;
                            boundsH = sh << 1;
                            ColorUtil.drawTile(shapeRenderer, colourResourceData, drawX, drawY + secondaryDy, sx, sy, sw, sh, flags ^ 1);
                        }
                        // With both copy flags a fourth, diagonally mirrored copy fills the
                        // remaining corner.
                        if ((data[cellPtr + 4] & 0xC0) == 0xC0) {
                            ColorUtil.drawTile(shapeRenderer, colourResourceData, drawX + secondaryDx, drawY + secondaryDy, sx, sy, sw, sh, flags ^ 3);
                        }
                        sw = boundsW;
                        sh = boundsH;
                    }
                } else {
                    if (sw > 0 && sh > 0) {
                        if ((data[cellPtr + 4] & 0x40) != 0) {
                            secondaryDx = (this.flipFlags & 2) != 0 ? -sw : sw;
                            if (ColorUtil.isDoubleScale()) secondaryDx <<= 1;
                            sw <<= 1;
                        }
                        if ((data[cellPtr + 4] & 0x80) != 0) {
                            secondaryDy = (this.flipFlags & 1) != 0 ? -sh : sh;
                            if (ColorUtil.isDoubleScale()) secondaryDy <<= 1;
                            sh <<= 1;
                        }
                    }
                }

                // Double scale makes tiles twice as big on screen, so the bounds size doubles as
                // well.
                if (ColorUtil.isDoubleScale()) {
                    sw <<= 1;
                    sh <<= 1;
                }

                int finalX = drawX;
                int finalY = drawY;

                // A copy placed left or above moves the bounds origin by its offset; a copy placed
                // right or below is already covered by the doubled size.
                if (secondaryDx < 0) finalX += secondaryDx;
                if (secondaryDy < 0) finalY += secondaryDy;

                if (finalX < this.minX) this.minX = finalX;
                if (finalY < this.minY) this.minY = finalY;
                if (finalX + sw > this.width) this.width = finalX + sw;
                if (finalY + sh > this.height) this.height = finalY + sh;
            }
            // The parameter indices and part pointer advance for skipped parts too, keeping
            // parameters aligned with part positions.
            rotationIdx += 3;
            colorIdx += 4;
            cellPtr += 11;
        }

        // Turns the far edges into sizes: minX 70 and a right edge of 130 give width 60.
        this.width -= this.minX;
        this.height -= this.minY;
        return 0;
    }
    
    
    /**
     * Constructs and initialises a {@link SpriteAnimator} with empty state, ready
     * to have a {@link #data data} array assigned before use.
     */
    public SpriteAnimator() {
        // The field initialisers have already allocated the arrays, so this fills cellParams with
        // -1 and pointParams with 0.
        this.reset(0);
    }
    
    /**
     * After release the arrays are null; reset tolerates that, but the paint and fill methods and
     * updateTransform need them again.
     */
    public final void release() {
        this.reset(0);
        this.transform = null;
        this.cellParams = null;
        this.pointParams = null;
    }

    /**
     * Keeps only the stateFlags bits also set in n and returns everything else to its starting
     * state, with no animation selected and a frame length of one tick.
     */
    public final void reset(int n) {
        this.stateFlags &= n;
        this.flipFlags = 0;
        this.dataBase          = -1;        
        this.frameOffset       =  0;
        this.frameFlags        =  0;
        this.sequenceIndex     =  0;
        this.frameTick         =  1;
        this.frameDuration     = 0x01000000;
        this.offsetY           =  0;
        this.offsetX           =  0;
        this.motionY           =  0;
        this.motionX           =  0;
        this.cellTableOffset   =  0;
        this.regionTableOffset =  0;
        this.cellOffset        =  0;
        this.secondaryOffset   =  0;
        this.primaryOffset     =  0;
        this.layerMask   = -1;
        this.height      =  0;
        this.width       =  0;
        this.minY        =  0;
        this.minX        =  0;
        this.timeScale = 1;

        if (this.cellParams != null) {
            for (int i = 0, count = this.cellParams.length; i < count; i++) {
                this.cellParams[i] = -1;
            }
        }
        if (this.pointParams != null) {
            for (int i = 0, count = this.pointParams.length; i < count; i++) {
                this.pointParams[i] = 0;
            }
        }

        this.scaleX = 65536;
        this.scaleY = 65536;
    }
    
    /**
     * Both values are 16.16 fixed point: 65536 is 1.0 and 32768 halves the size.
     */
    public final void setScale(int scaleX, int scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
    
    /**
     * Fills the three rotation parameters for each part of the current frame only, so a frame must
     * be selected first.
     */
    public final void fillPointParams(int angle, int pivotX, int pivotY) {
        byte[] data = this.data;
        int[] rotations = this.pointParams;
        int partCount = data[this.frameOffset + 1] & 0xFF;
        int index = 0;
        for (int i = 0; i < partCount; ++i) {
            rotations[index + 0] = angle;
            rotations[index + 1] = pivotX;
            rotations[index + 2] = pivotY;
            index += 3;
        }
    }

    /**
     * Fills the four colour parameters for all 32 part slots, not just the current frame's parts.
     */
    public final void fillCellParams(int color0, int color1, int color2, int color3) {
        byte[] data = this.data;
        int[] transforms = this.cellParams;
        for (int i = 0, count = transforms.length; i < count; i += 4) {
            transforms[i + 0] = color0;
            transforms[i + 1] = color1;
            transforms[i + 2] = color2;
            transforms[i + 3] = color3;
        }
    }
    
    /**
     * Refreshes {@link #transform}: when {@code center} is set, recomputes the two
     * scaled rectangles (entries 0-3 and 4-7); then stores the first frame
     * rectangle (entries 8-11) and the anchor offset (entries 12-13).
     * Does nothing while no sequence is selected.
     *
     * @param center {@code true} to recompute the two rectangles
     */
    public final void updateTransform(boolean center) {
        byte[] data = this.data;
        // dataBase is -1 after reset, so nothing is computed until an animation is selected.
        if (this.dataBase != -1) {
            if (center) {
                int clipLeft;
                int clipTop;
                int clipRight;
                int clipBottom;
                // Pass 0 builds the primary rectangle into entries 0-3 and pass 1 the secondary
                // into 4-7; a missing rectangle yields zeros.
                for (int i = 0; i < 2; ++i) {
                    clipLeft = 0;
                    clipTop = 0;
                    clipRight = 0;
                    clipBottom = 0;
                    boolean hasRect = false;
                    int outIdx;
                    int rectPtr;
                    if (i == 0) {
                        hasRect = (this.stateFlags & 2) != 0;
                        outIdx = 0;
                        rectPtr = this.primaryOffset;
                        if (hasRect) {
                            // Rectangle flag bits 4/8 make it follow the accumulated motion across
                            // frames rather than the per-frame steps.
                            if ((data[rectPtr + 0] & 4) != 0) {
                                clipLeft = this.motionX;
                            }
                            if ((data[rectPtr + 0] & 8) != 0) {
                                clipTop = this.motionY;
                            }
                        }
                    } else {
                        hasRect = (this.stateFlags & 4) != 0;
                        outIdx = 4;
                        rectPtr = this.secondaryOffset;
                        if (hasRect) {
                            if ((data[rectPtr + 0] & 4) != 0) {
                                clipLeft = this.motionX;
                            }
                            if ((data[rectPtr + 0] & 8) != 0) {
                                clipTop = this.motionY;
                            }
                        }
                    }
                    int clipW = 0;
                    int clipH = 0;
                    if (hasRect) {
                        clipRight = RenderUtil.readShort(data, rectPtr + 1) + clipLeft;
                        clipBottom = RenderUtil.readShort(data, rectPtr + 3) + clipTop;
                        clipW = RenderUtil.readShort(data, rectPtr + 5) << 1;
                        clipH = RenderUtil.readShort(data, rectPtr + 7) << 1;
                        // Scaling v << 16 by a 16.16 factor gives v times the factor in 16.16; the
                        // later >> 8 leaves 24.8, so x 10 at scale 65536 becomes 2560 and at 32768
                        // becomes 1280.
                        clipLeft = (int)((long)(clipRight << 16) * (long)this.scaleX >> 16);
                        clipTop = (int)((long)(clipBottom << 16) * (long)this.scaleY >> 16);
                        clipW = (int)((long)(clipW << 16) * (long)this.scaleX >> 16);
                        clipH = (int)((long)(clipH << 16) * (long)this.scaleY >> 16);
                    }
                    this.transform[outIdx] = clipLeft >> 8;
                    this.transform[outIdx + 1] = clipTop >> 8;
                    this.transform[outIdx + 2] = (int)((long)clipLeft + (long)clipW) >> 8;
                    this.transform[outIdx + 3] = (int)((long)clipTop + (long)clipH) >> 8;
                    // A horizontal flip negates and swaps the edges so left stays below right:
                    // left 2560, right 5120 becomes left -5120, right -2560.
                    if ((this.flipFlags & 2) != 0) {
                        clipRight = this.transform[outIdx + 2];
                        this.transform[outIdx + 2] = -this.transform[outIdx];
                        this.transform[outIdx] = -clipRight;
                    }
                    if ((this.flipFlags & 1) != 0) {
                        clipRight = this.transform[outIdx + 3];
                        this.transform[outIdx + 3] = -this.transform[outIdx + 1];
                        this.transform[outIdx + 1] = -clipRight;
                    }
                }
            }
            // Entries 8-11 are refreshed on every call, whatever center is.
            this.fetchTransform(0, this.transform, 8);

            // Without 0x800 the anchor is stored unscaled as 24.8; the anchor entries keep their
            // old values when the frame has no anchors.
            if ((frameFlags & 0x800) == 0) {
                // Unscaled anchor offset, flipped.
    			if ((this.data[this.frameOffset + 0] & 8) != 0 && (this.data[this.frameOffset + 3] & 0xFF) > 0) {
    				int base = this.regionTableOffset + 0;
    				int flags = this.data[base];
    				int anchorX = ((flags & 4) != 0) ? this.offsetX : 0;
    				int anchorY = ((flags & 8) != 0) ? this.offsetY : 0;
    				int readX = anchorX + RenderUtil.readShort(this.data, base + 1);
    				int readY = anchorY + RenderUtil.readShort(this.data, base + 3);
    				int writeX = ((this.flipFlags & 2) != 0) ? -readX : readX;
    				int writeY = ((this.flipFlags & 1) != 0) ? -readY : readY;
    				this.transform[12] = writeX << 8;
    				this.transform[13] = writeY << 8;
    			}
            } else {
                // Scaled anchor offset, flipped.
    			if ((this.data[this.frameOffset + 0] & 8) != 0 && (this.data[this.frameOffset + 3] & 0xFF) > 0) {
    				int base = this.regionTableOffset + 0;
    				int flags = this.data[base];
    				int anchorX = ((flags & 4) != 0) ? this.offsetX : 0;
    				int anchorY = ((flags & 8) != 0) ? this.offsetY : 0;
    				int readX = anchorX + RenderUtil.readShort(this.data, base + 1);
    				int readY = anchorY + RenderUtil.readShort(this.data, base + 3);
    				// Same 16.16 multiply as the rectangles, then >> 8, so the result is 24.8
    				// including the scale.
    				readX = (int)(((long)(readX << 16) * (long)this.scaleX) >> 16);
    				readY = (int)(((long)(readY << 16) * (long)this.scaleY) >> 16);
    				int writeX = ((this.flipFlags & 2) != 0) ? -readX : readX;
    				int writeY = ((this.flipFlags & 1) != 0) ? -readY : readY;
    				this.transform[12] = writeX >> 8;
    				this.transform[13] = writeY >> 8;
    			}
            }
        }
    }

    /**
     * Writes rectangle cellIdx of the current frame as scaled, flipped 24.8 left, top, right,
     * bottom into out; returns false and writes zeros when the frame has no rectangle table (flag
     * 4) or cellIdx is not below the rectangle count.
     */
    public final boolean fetchTransform(int cellIdx, int[] out, int outOff) {
        boolean success = false;
        byte[] d = this.data;
        if ((d[frameOffset + 0] & 4) != 0 && cellIdx < (d[frameOffset + 2] & 0xFF)) {
            int base = cellTableOffset + cellIdx * 9;
            int flags = d[base + 0];
            int x0 = ((flags & 4) != 0 ? offsetX : 0) + RenderUtil.readShort(d, base + 1);
            int y0 = ((flags & 8) != 0 ? offsetY : 0) + RenderUtil.readShort(d, base + 3);
            // Widths and heights are stored halved, as in the image sheets.
            int w0 = RenderUtil.readShort(d, base + 5) << 1;
            int h0 = RenderUtil.readShort(d, base + 7) << 1;

            int sx1 = (int)((long)(x0 << 16) * scaleX >> 16);
            int sy1 = (int)((long)(y0 << 16) * scaleY >> 16);
            int sw = (int)((long)(w0 << 16) * scaleX >> 16);
            int sh = (int)((long)(h0 << 16) * scaleY >> 16);
            int sx2 = (int)((long)sx1 + sw);
            int sy2 = (int)((long)sy1 + sh);

            if ((flipFlags & 2) != 0) { int left = sx1; sx1 = -sx2; sx2 = -left; }
            if ((flipFlags & 1) != 0) { int top = sy1; sy1 = -sy2; sy2 = -top; }

            out[outOff + 0] = sx1 >> 8;
            out[outOff + 1] = sy1 >> 8;
            out[outOff + 2] = sx2 >> 8;
            out[outOff + 3] = sy2 >> 8;
            success = true;
        } else {
            for (int i = outOff; i < outOff + 4; ++i) {
                out[i] = 0;
            }
        }
        return success;
    }
    
    /**
     * Paints the current frame's parts with the animator's scale applied,
     * including the horizontally and vertically mirrored copies, and updates
     * the bounds.
     *
     * <p>The draw offsets use 24.8 fixed point.
     *
     * @param shapeRenderer renderer to draw with, or {@code null} to compute
     *                      the bounds only
     * @param drawOffX      x offset of the animation origin in 24.8 fixed point
     * @param drawOffY      y offset of the animation origin in 24.8 fixed point
     * @return always 0
     */
    public final int paintFixed(ShapeRenderer shapeRenderer, int drawOffX, int drawOffY) {
        byte[] data = this.data;
        int[] colors = this.cellParams;
        int[] rotations = this.pointParams;

        int partCount = data[this.frameOffset + 1] & 255;
        if (partCount == 0) return 0;

        this.minX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.width = -1;
        this.height = -1;

        // The origin is kept in 24.8 so the scaled translations below keep their fractional bits.
        int originX = drawOffX + (RenderUtil.offsetX << 8);
        int originY = drawOffY + (RenderUtil.offsetY << 8);

        int cellPtr = this.cellOffset;
        int rotationIdx = 0;
        int colorIdx = 0;

        for (int i = 0; i < partCount; i++) {
            if (((1 << (data[cellPtr + 10] & 255)) & this.layerMask) != 0) {
                short colorResId = RenderUtil.readShort(data, cellPtr + 0);
                short imageResId = RenderUtil.readShort(data, cellPtr + 2);
                int colourResourceOffset = RenderUtil.readShort(data, colorResId + 2);
                int imgDataOff = RenderUtil.readShort(data, imageResId + 2);

                ColorUtil colourResourceData = (ColorUtil)ResourceCache.entries[colourResourceOffset];
                byte[] imgData = (byte[])ResourceCache.entries[imgDataOff];

                int sheetIndex = data[cellPtr + 9] & 0xFF;
                
                int sx, sy, sw, sh;
                if ((imgData[1] & 4) != 0) {
                    int base = 3 + (2 * (sheetIndex << 2));
                    sx = RenderUtil.readShort(imgData, base + 0) << 1;
                    sy = RenderUtil.readShort(imgData, base + 2) << 1;
                    sw = RenderUtil.readShort(imgData, base + 4) << 1;
                    sh = RenderUtil.readShort(imgData, base + 6) << 1;
                } else {
                    int base = 3 + (sheetIndex << 2);
                    sx = (imgData[base + 0] & 0xFF) << 1;
                    sy = (imgData[base + 1] & 0xFF) << 1;
                    sw = (imgData[base + 2] & 0xFF) << 1;
                    sh = (imgData[base + 3] & 0xFF) << 1;
                }

                ColorUtil.setColors(colourResourceData, colors[colorIdx + 0], colors[colorIdx + 1], colors[colorIdx + 2], colors[colorIdx + 3]);
                ColorUtil.setRotation(colourResourceData, rotations[rotationIdx + 0], rotations[rotationIdx + 1], rotations[rotationIdx + 2]);
                ColorUtil.setScale(colourResourceData, this.scaleX, this.scaleY);

                int flags = 0;
                if ((data[cellPtr + 4] & 0x10) != 0) flags = 2;
                if ((data[cellPtr + 4] & 0x20) != 0) flags |= 1;
                flags ^= this.flipFlags;

                int tx = RenderUtil.readShort(data, cellPtr + 5) << 8;
                int ty = RenderUtil.readShort(data, cellPtr + 7) << 8;

                if ((data[cellPtr + 4] & 4) != 0) tx += this.offsetX << 8;
                if ((data[cellPtr + 4] & 8) != 0) ty += this.offsetY << 8;

                int fsw = sw << 8;
                int fsh = sh << 8;

                // Drops the 16.16 scale to 8.8, so 1.0 becomes 256 and 0.5 becomes 128.
                int fsx = this.scaleX >> 8;
                int fsy = this.scaleY >> 8;

                // Translation and width are both scaled before mirroring, so a flipped part lands
                // where its scaled copy would.
                int drawX = (this.flipFlags & 2) != 0 ? originX - ((tx * fsx >> 8) + (fsw * fsx >> 8)) : (tx * fsx >> 8) + originX;
                int drawY = (this.flipFlags & 1) != 0 ? originY - ((ty * fsy >> 8) + (fsh * fsy >> 8)) : (ty * fsy >> 8) + originY;

                // Shifts left by half the difference between unscaled and scaled width: sw 20 at
                // fsx 128 gives (5120 - 2560) >> 1 = 1280, 5 pixels.
                drawX -= fsw - (fsw * fsx >> 8) >> 1;
                drawY -= fsh - (fsh * fsy >> 8) >> 1;

                int secondaryDx = 0;
                int secondaryDy = 0;

                // Low resolution halves the source rectangle and tile size only after the position
                // is fixed, so positions use full-resolution sizes.
                if (AssetStore.useLowRes) {
                    sx >>= 1; sy >>= 1;
                    fsw >>= 1; fsh >>= 1;
                }

                int dx = drawX >> 8;
                int dy = drawY >> 8;
                int dw = fsw >> 8;
                int dh = fsh >> 8;

                if (shapeRenderer != null) {
                    if (dw > 0 && dh > 0) {
                        ColorUtil.drawTile(shapeRenderer, colourResourceData, dx, dy, sx, sy, dw, dh, flags);

                        if ((data[cellPtr + 4] & 0x40) != 0) {
                            secondaryDx = (this.flipFlags & 2) != 0 ? -dw : dw;
                            if (ColorUtil.isDoubleScale()) secondaryDx <<= 1;
                            fsw <<= 1;
                            ColorUtil.drawTile(shapeRenderer, colourResourceData, dx + secondaryDx, dy, sx, sy, dw, dh, flags ^ 2);
                        }
                        if ((data[cellPtr + 4] & 0x80) != 0) {
                            secondaryDy = (this.flipFlags & 1) != 0 ? -dh : dh;
                            if (ColorUtil.isDoubleScale()) secondaryDy <<= 1;
                            fsh <<= 1;
                            ColorUtil.drawTile(shapeRenderer, colourResourceData, dx, dy + secondaryDy, sx, sy, dw, dh, flags ^ 1);
                        }
                        if ((data[cellPtr + 4] & 0xC0) == 0xC0) {
                            ColorUtil.drawTile(shapeRenderer, colourResourceData, dx + secondaryDx, dy + secondaryDy, sx, sy, dw, dh, flags ^ 3);
                        }
                    }
                } else {
                    if (dw > 0 && dh > 0) {
                        if ((data[cellPtr + 4] & 0x40) != 0) {
                            secondaryDx = (this.flipFlags & 2) != 0 ? -dw : dw;
                            if (ColorUtil.isDoubleScale()) secondaryDx <<= 1;
                            fsw <<= 1;
                        }
                        if ((data[cellPtr + 4] & 0x80) != 0) {
                            secondaryDy = (this.flipFlags & 1) != 0 ? -dh : dh;
                            if (ColorUtil.isDoubleScale()) secondaryDy <<= 1;
                            fsh <<= 1;
                        }
                    }
                }

                // Bounds use the scaled size: a doubled fsw of 10240 at fsx 128 gives 40 * 128 >>
                // 8 = 20 pixels.
                int actualW = (fsw >> 8) * fsx >> 8;
                int actualH = (fsh >> 8) * fsy >> 8;

                int finalX = dx;
                int finalY = dy;

                if (secondaryDx < 0) finalX += secondaryDx;
                if (secondaryDy < 0) finalY += secondaryDy;

                if (finalX < this.minX) this.minX = finalX;
                if (finalY < this.minY) this.minY = finalY;
                if (finalX + actualW > this.width) this.width = finalX + actualW;
                if (finalY + actualH > this.height) this.height = finalY + actualH;

                ColorUtil.resetColors(colourResourceData);
            }
            rotationIdx += 3;
            colorIdx += 4;
            cellPtr += 11;
        }

        this.width -= this.minX;
        this.height -= this.minY;
        return 0;
    }
    
    /**
     * Selects frame sequenceIndex of the current animation, locating its tables and record and
     * clearing per-frame state; dataBase must already point at a header.
     */
    public final void setSequence(int sequenceIndex) {
		byte[] data = this.data;
		int frameCount = data[this.dataBase + 1] & 0xFF;
		// The frame table holds shorts relative to dataBase, starting at dataBase + 2.
		this.frameOffset = this.dataBase + RenderUtil.readShort(data, this.dataBase + 2 + (sequenceIndex << 1));
        this.frameFlags = data[this.frameOffset + 0];
		int partCount = data[this.frameOffset + 1] & 0xFF;
		int rectCount = data[this.frameOffset + 2] & 0xFF;
		int anchorCount = data[this.frameOffset + 3] & 0xFF;
		// Tables follow the 4-byte frame header in order: frameOffset 100 with 2 parts and 1
		// rectangle gives parts at 104, rectangles at 126, anchors at 135, and with 1 anchor the
		// record at 140.
		this.regionTableOffset = (this.cellTableOffset = (this.cellOffset = this.frameOffset + 4) + partCount * 11) + rectCount * 9;
		int durationPtr = this.regionTableOffset + anchorCount * 5;
		if ((this.frameFlags & 2) != 0) {
			// Packs the 4-byte record into frameDuration; without frame flag 2 the default gives a
			// one-tick frame with no steps.
			this.frameDuration = ((data[durationPtr] << 24) + (data[durationPtr + 1] << 16) + ((data[durationPtr + 2] & 0xFF) << 8));
			this.frameDuration += (data[durationPtr + 3] & 0xFF);
		} else {
			this.frameDuration = 16777216;
		}
		this.sequenceIndex = sequenceIndex;
		this.frameTick = 1;
		this.offsetY = 0;
		this.offsetX = 0;
		this.motionY = 0;
		this.motionX = 0;
		// Clears the held state so a non-looping animation can run again.
		this.stateFlags &= -2;
        int tablePtr = this.dataBase + 2 + (frameCount << 1);
        // The animation's rectangles sit after the frame table, skipped by the short stored at its
        // end plus 2 bytes.
        int rectPtr = tablePtr + RenderUtil.readShort(data, tablePtr) + 2;
        if ((data[this.dataBase + 0] & 2) != 0) {
            this.primaryOffset = rectPtr;
			this.stateFlags |= 2;
			if ((data[this.primaryOffset + 0] & 4) != 0 || (data[this.primaryOffset + 0] & 8) != 0) {
				this.stateFlags |= 8;
			}
			// The secondary rectangle follows the primary when both exist, otherwise it sits at
			// the first position.
			rectPtr += 9;
		} else {
			// Clears bits 2 and 8 so no primary rectangle or primary motion is used.
			this.stateFlags &= -11;
		}
		if ((data[this.dataBase + 0] & 4) != 0) {
			this.secondaryOffset = rectPtr;
			this.stateFlags |= 4;
			if ((data[this.secondaryOffset + 0] & 4) != 0 || (data[this.secondaryOffset + 0 + 0] & 8) != 0) {
				this.stateFlags |= 16;
			}
		} else {
			// Clears bits 4 and 16 so no secondary rectangle or secondary motion is used.
			this.stateFlags &= -21;
		}
	}
    
	/**
	 * Moves one tick forward, returning true only when a non-looping animation is holding its last
	 * frame; it then keeps returning true on each call.
	 */
	public final boolean advance() {
		byte[] data = this.data;
		int frameCount = data[this.dataBase + 1] & 0xFF;
		// With a length byte of 3 and timeScale 1, the ticks run 1, 2, 3 and the third call moves
		// on when frameTick reaches 4.
		int frameLength = (this.frameDuration >> 24 & 0xFF) * this.timeScale;
		++this.frameTick;
		if (this.frameTick > frameLength) {
			if (this.sequenceIndex != --frameCount) {
				++this.sequenceIndex;
                this.frameOffset = this.dataBase + RenderUtil.readShort(data, this.dataBase + 2 + (this.sequenceIndex << 1));
                this.frameFlags = data[this.frameOffset + 0];
                this.cellOffset = this.frameOffset + 4;
                this.cellTableOffset = this.cellOffset + (data[this.frameOffset + 1] & 0xFF) * 11;
				this.regionTableOffset = this.cellTableOffset + (data[this.frameOffset + 2] & 0xFF) * 9;
				// frameDuration briefly holds the record's offset before the record itself
				// replaces it.
				this.frameDuration = this.regionTableOffset + (data[this.frameOffset + 3] & 0xFF) * 5;
				if ((this.frameFlags & 2) != 0) {
					int durationPtr = this.frameDuration;
					this.frameDuration = (data[durationPtr] << 24) + (data[durationPtr + 1] << 16) + ((data[durationPtr + 2] & 0xFF) << 8);
					this.frameDuration += (data[durationPtr + 3] & 0xFF);
				} else {
					this.frameDuration = 16777216;
				}
			} else {
				// Motion is cleared only at the end of the animation, so it accumulates over all
				// frames of one run.
				this.motionX = 0;
				this.motionY = 0;
				if ((data[this.dataBase + 0] & 1) == 0) {
					// Sequence does not loop: hold the last frame.
					this.stateFlags |= 1;
					// Pinning frameTick to the length keeps the next call past the length, so the
					// held state is reported again.
					this.frameTick = frameLength;
					return true;
				}
				this.sequenceIndex = 0;
                this.frameOffset = this.dataBase + RenderUtil.readShort(data, this.dataBase + 2 + (this.sequenceIndex << 1));
                this.frameFlags = data[this.frameOffset + 0];
                this.cellOffset = this.frameOffset + 4;
                this.cellTableOffset = this.cellOffset + (data[this.frameOffset + 1] & 0xFF) * 11;
				this.regionTableOffset = this.cellTableOffset + (data[this.frameOffset + 2] & 0xFF) * 9;
				this.frameDuration = this.regionTableOffset + (data[this.frameOffset + 3] & 0xFF) * 5;
				if ((this.frameFlags & 2) != 0) {
					int durationPtr = this.frameDuration;
					this.frameDuration = (data[durationPtr] << 24) + (data[durationPtr + 1] << 16) + ((data[durationPtr + 2] & 0xFF) << 8);
					this.frameDuration += (data[durationPtr + 3] & 0xFF);
				} else {
					this.frameDuration = 16777216;
				}
			}
			this.frameTick = 1;
			this.offsetY = 0;
			this.offsetX = 0;
			this.updateTransform(true);
			return false;
		}
		if ((this.frameFlags & 2) != 0) {
			// The casts sign-extend the step bytes, so 0xFE moves by -2.
			int stepX = (byte) (this.frameDuration >> 8);
			int stepY = (byte) this.frameDuration;
			this.offsetX += stepX;
			this.offsetY += stepY;
			final int motionX = this.motionX;
            final int motionY = this.motionY;
            this.motionX = motionX + ((this.flipFlags & 2) != 0 ? -stepX : stepX);
            this.motionY = motionY + ((this.flipFlags & 0x1) != 0 ? -stepY : stepY);
		}
		// Rectangles are recomputed only when one of them follows motion; the frame rectangle and
		// anchor are refreshed either way.
		this.updateTransform((this.stateFlags & 24) != 0);
		return false;
	}

    /**
     * Selects animation header frameIndex and starts it at frame 0, unless it is already selected
     * and loops, in which case playback continues; returns the same test as isLastFrame.
     */
    public final boolean seekFrame(int frameIndex) {
        byte[] data = this.data;
        // The file starts with a 16-bit count of 4-byte entries, and sequence headers follow them;
        // each sequence header is also 4 bytes, so getAnimationIndex reverses this mapping.
        int baseOffset = RenderUtil.readShort(data, 0) * 4 + 2;

        // With N = 3, headers start at 14, so index 2 selects offset 22.
        int targetBase = baseOffset + (frameIndex << 2);

        if (this.dataBase == targetBase) {
            if ((data[this.dataBase + 0] & 1) == 0) {
                this.setSequence(0);
            }
        } else {
            this.dataBase = targetBase;
            this.setSequence(0);
        }
        this.updateTransform(true);

        return ((frameDuration >> 16) & 0xFF) == frameTick;
    }

    /**
     * Selects an animation like seekFrame, then sets frame flag 0x800 so the anchor in transform
     * is scaled.
     */
    public final boolean seekFrameSkipMotion(int frameIndex) {
        byte[] data = this.data;
        int baseOffset = RenderUtil.readShort(data, 0) * 4 + 2;

        int targetBase = baseOffset + (frameIndex << 2);

     	if (this.dataBase != targetBase) {
            this.dataBase = targetBase;
            this.setSequence(0);
        } else if ((data[this.dataBase + 0] & 1) == 0) {
            this.setSequence(0);
        }

        // Must follow setSequence, which reloads frameFlags; the flag lasts only until advance
        // loads another frame.
        this.frameFlags |= 0x800;

        this.updateTransform(true);

        return ((this.frameDuration >> 16) & 0xFF) == this.frameTick;
	}

    /**
     * Reads the first anchor of the current frame, unscaled but flipped, or 0 when the frame has
     * no anchors.
     */
    public final int getOffset(int idx) {
        int result = 0;
        if ((this.data[this.frameOffset + 0] & 8) != 0 && (this.data[this.frameOffset + 3] & 0xFF) > 0) {
            int base = this.regionTableOffset + 0;
            int flags = this.data[base];
            int ox = ((flags & 4) != 0) ? this.offsetX : 0;
            int oy = ((flags & 8) != 0) ? this.offsetY : 0;
            int x = ox + RenderUtil.readShort(this.data, base + 1);
            int y = oy + RenderUtil.readShort(this.data, base + 3);
            x = (this.flipFlags & 2) != 0 ? -x : x;
            y = (this.flipFlags & 1) != 0 ? -y : y;
            // Packs x into the high and y into the low 16 bits.
            result = (x & 0xFFFF) << 16 | (y & 0xFFFF);
        }
        return result;
    }

    /**
     * Reads anchor index scaled to whole pixels and flipped, packed like getOffset; returns 0 when
     * the frame has no anchor table (flag 8) or index is not below the anchor count.
     */
    public final int getCellOffset(int index) {
		int result = 0;
		if ((this.data[this.frameOffset + 0] & 8) != 0 && index < (this.data[this.frameOffset + 3] & 0xFF)) {
			int base = this.regionTableOffset + index * 5;
			int flags = this.data[base];
			int ox = (flags & 4) != 0 ? this.offsetX : 0;
			int oy = (flags & 8) != 0 ? this.offsetY : 0;
			int x = ox + RenderUtil.readShort(this.data, base + 1);
			int y = oy + RenderUtil.readShort(this.data, base + 3);
			// Multiplying v << 16 by the 16.16 scale and then shifting by 16 leaves v times the
			// scale in whole pixels: x 10 at 32768 gives 5.
			x = (int)((long)(x << 16) * (long)this.scaleX >> 16);
			y = (int)((long)(y << 16) * (long)this.scaleY >> 16);
			x = (int)((long)x >> 16);
			y = (int)((long)y >> 16);
			x = ((this.flipFlags & 2) != 0) ? -x : x;
			y = ((this.flipFlags & 1) != 0) ? -y : y;
			result = (x & 0xFFFF) << 16 | (y & 0xFFFF);
		}
		return result;
	}

    /**
     * Sets all four colour parameters of all 32 part slots to n.
     */
    public final void fillCells(int n) {
        byte[] data = this.data;
        int[] transforms = this.cellParams;
        for (int i = 0, count = transforms.length; i < count; i += 4) {
            transforms[i + 0] = n;
            transforms[i + 1] = n;
            transforms[i + 2] = n;
            transforms[i + 3] = n;
        }
    }
    
    public final void setScaleX(int scaleX) {
        this.scaleX = scaleX;
    }
    
    public final void setScaleY(int scaleY) {
        this.scaleY = scaleY;
    }

}
