package com.vallenor;

import com.zaldarel.engine.ResourceCache;
import com.VelmeTec.BitBuffer;
import com.VelmeTec.ColorUtil;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.c.b.MapLayer;

/**
 * Layout engine — loads and manages tile-map layout definitions.
 *
 * Responsible for:
 *   - Loading layout resources chunk by chunk (via `load`)
 *   - Managing per-item view/tile/mesh/frame data
 *   - Layout computation (anchoring, centering)
 */
public final class LayoutEngine implements SharedView, Constants {

    // =========================================================================
    // Layout dimensions
    // =========================================================================
    public static int areaWidth, areaHeight;

    // =========================================================================
    // Tile system
    // =========================================================================
    static byte[] tileBytes;
    static short[] tileShorts;
    static byte tileMode;
    static int tileCols, tileRows;

    // =========================================================================
    // Frame system
    // =========================================================================
    public static int[] frameCounts;
    public static Object[] frameData;

    public static int focusIndex;
    static int hoverIndex;
    public static int pressIndex;

    // =========================================================================
    // Mesh system
    // =========================================================================
    static Object[] meshData;

    // =========================================================================
    // Parse options and state
    // =========================================================================
    public static byte[] scratchBytes;
    public static int spriteFlag;
    public static boolean parseGrids = false;
    public static boolean parseMeshes = false;
    public static boolean debugFlag = false;
    
    // Enables the per-item tile buffers allocated in setItemSize
    public static boolean hasTiles = false;

    // =========================================================================
    // Grid data
    // =========================================================================
    static int gridCols, gridRows;
    static short[] gridValues;
    private static int readOffset, readFlags, itemIndex;
    public static int itemCount;
    static int extraCount;
    public static int[] itemData;          // 26 fields per item
    public static MapLayer[] renderTargets; // 2 slots per item
    
    // Sprite/image data
    static ColorUtil[] sprites;
    static int[] spriteIds;
    static int[] anchorPoints;
    
    // Loading state
    public static int startIndex, stopIndex;
    static byte[] rawData;     // kept for phase resumption
    static int spriteBase;     // cumulative sprite offset across items

    // =========================================================================
    // Layout iteration and area offset
    // =========================================================================
    public static int iterStep;
    public static int iterIndex, offsetX, offsetY;
    
    public static int pendingCount = 0;
    public static boolean traceEnabled = false;

    // Optional: dump tilemap data during layout (for debugging)
    public static boolean dumpEnabled = false;

    public static boolean frameDebug = false;
    public static boolean meshDebug = false;
    public static boolean gridDebug = false;
    public static boolean frameSlotDebug = false;
    
    static int[] colorPalette = {-65536, -16711936, -185885, -256, -65281, -16711681, -1, -11530080};

    // =========================================================================
    // Layout geometry queries
    // =========================================================================

    public static int getItemX(int item) {
        return offsetX + 0 + itemData[item * 26 + 19] - itemData[item * 26 + 10];
    }

    public static int getItemY(int item, int y) {
        return itemData[item * 26 + 11] + y - offsetY - itemData[item * 26 + 20] << 8;
    }

    /**
     * Set item position (x,y) with optional center/clamp. Also sets view clip.
     * @param relative if false, x,y give the view centre instead of its top-left corner
     * @param clamp if true, clamp to [0, itemWidth-visibleWidth]
     */
    public static int setItemPosition(int item, int x, int y, boolean relative, boolean clamp) {
        int o = item * 26;
        int i = item * 2;
        int clipFlags = 0;
        itemData[o + 10] = x;
        itemData[o + 11] = y;
        if (!relative) {
            itemData[o + 10] -= itemData[o + 12] >> 1;
            itemData[o + 11] -= itemData[o + 13] >> 1;
        }
        if (clamp) {
            int v0 = itemData[o + 10];
            if (v0 < 0) {
                v0 = 0;
                itemData[o + 10] = 0;
                clipFlags |= 4;
            } else if (v0 > itemData[o + 8]) {
                v0 = itemData[o + 8];
                itemData[o + 10] = v0;
                clipFlags |= 8;
            }

            int v1 = itemData[o + 11];
            if (v1 < 0) {
                itemData[o + 11] = 0;
                clipFlags |= 1;
            } else if (v1 > itemData[o + 9]) {
                itemData[o + 11] = itemData[o + 9];
                clipFlags |= 2;
            }
        }
        MapLayer.setClip(renderTargets[i], itemData[o + 10], itemData[o + 11], itemData[o + 12], itemData[o + 13]);
        return clipFlags;
    }

    // =========================================================================
    // Mesh reading
    // =========================================================================

    private static int readMeshes(int item, byte[] data, int offset) {
        if (RenderUtil.readInt(data, offset) == 0x50415448) {
            RenderUtil.readInt(data, offset);
            RenderUtil.readInt(data, offset + 4);
        offset += 8;
        int meshCount = data[offset++] & 0xff;
        meshData = null;
        if (meshCount != 0) {
        itemData[item * 26 + 0] |= '\u0020';
        meshData = new Object[meshCount];
        for (int i = 0; i < meshCount; i++) {
            short numPoints = RenderUtil.readShort(data, offset);
            offset += 2;
                int raw3byte = data[offset] & 0xff;
                int subDivBits, bytesPerPoint, totalSubPts, totalWorkingPts;
                if ((raw3byte & 1) != 0) {
                    subDivBits = 8;
                    bytesPerPoint = 8;
                    totalSubPts = (numPoints - 1) * subDivBits + 1;
                    totalWorkingPts = totalSubPts - subDivBits - 1;
                } else {
                    subDivBits = 0;
                    bytesPerPoint = 0;
                    totalSubPts = numPoints;
                    totalWorkingPts = numPoints - 1;
                }
                int arrSize = totalSubPts * 2 + 3;
                short[] work = new short[arrSize];
                work[0] = (short) (subDivBits | raw3byte << 8);
                work[1] = (short) (bytesPerPoint);
                work[2] = (short) (totalWorkingPts);
                offset += 2;
                int workPtr = 3;
                for (int p = 0; p < numPoints; p++) {
                    work[workPtr] = RenderUtil.readShort(data, offset);
                    offset += 2;
                    work[workPtr + 1] = RenderUtil.readShort(data, offset);
                    offset += 2;
                    workPtr += subDivBits == 0 ? 2 : subDivBits * 2;
                }
                if ((raw3byte & 1) != 0) {
                    // Catmull-Rom points between the control points, fixed point
                    int result = bytesPerPoint * 2 + 3;
                    for (int s = 1; s < numPoints - 2; s++) {
                        int seg1ptr = (s - 1) * subDivBits * 2 + 3;
                        short x1 = work[seg1ptr];
                        short y1 = work[seg1ptr + 1];
                        int seg2ptr = seg1ptr + subDivBits * 2;
                        short x2 = work[seg2ptr];
                        short y2 = work[seg2ptr + 1];
                        int seg3ptr = seg2ptr + subDivBits * 2;
                        short x3 = work[seg3ptr];
                        short y3 = work[seg3ptr + 1];
                        int seg4ptr = seg3ptr + subDivBits * 2;
                        short x4 = work[seg4ptr];
                        short y4 = work[seg4ptr + 1];
                        for (int t = 0; t < subDivBits; t++) {
                            int tval = 256 / subDivBits * t;
                            int tsq = tval * tval >> 8;
                            int ttri = tsq * tval >> 8;
                            work[result] = (short) ((x2 << 9)
                                    + tval * (-x1 + x3)
                                    + tsq * (x1 * 2 - x2 * 5 + x3 * 4 - x4)
                                    + ttri * (-x1 + x2 * 3 - x3 * 3 + x4) >> 9);
                            result++;
                            work[result] = (short) ((y2 << 9)
                                    + tval * (-y1 + y3)
                                    + tsq * (y1 * 2 - y2 * 5 + y3 * 4 - y4)
                                    + ttri * (-y1 + y2 * 3 - y3 * 3 + y4) >> 9);
                            result++;
                        }
                    }
                }
                meshData[i] = work;
            }
        }
        }
        return offset;
    }

    public static void reset() {
        itemData = null;
        renderTargets = null;
        sprites = null;
        spriteIds = null;
        anchorPoints = null;
        rawData = null;
        frameData = null;
        scratchBytes = null;
        frameCounts = null;
        if (hasTiles) {
            tileBytes = null;
            tileShorts = null;
        }
        if (parseMeshes) meshData = null;
        itemCount = 0;
        extraCount = 0;
        readOffset = 0;
        readFlags = 0;
        itemIndex = 0;
        spriteBase = 0;
        focusIndex = -1;
        hoverIndex = -1;
        pressIndex = -1;
        startIndex = -1;
        stopIndex = -1;
        spriteFlag = 0;
    }

    // =========================================================================
    // Sprite position
    // =========================================================================

    public static void moveSprite(int item, int x, int y) {
        ColorUtil.setScale(sprites[item * 1], x, y);
    }

    public static void layoutItems(int x, int y, int anchor, boolean recompute) {
        if (itemCount == 1) {
            iterStep = -1;
            iterIndex = 0;
        } else {
            iterStep = 0;
            iterIndex = itemCount - 1;
        }
        int maxW = RenderUtil.screenWidth;
        int maxH = RenderUtil.screenHeight;
        if (iterStep != -1) {
            for (int i = 0; i < itemCount; i++) {
                setItemSize(i, maxW, maxH, true);
            }
            for (int j = 0; j < itemCount - 1; j++) {
                maxW = FastMath.min(maxW, FastMath.max(itemData[j * 26 + 4], itemData[(j + 1) * 26 + 4]));
                maxH = FastMath.min(maxH, FastMath.max(itemData[j * 26 + 5], itemData[(j + 1) * 26 + 5]));
            }
        } else {
            setItemSize(iterIndex, maxW, maxH, true);
            maxW = FastMath.min(maxW, itemData[iterIndex * 26 + 4]);
            maxH = FastMath.min(maxH, itemData[iterIndex * 26 + 5]);
        }
        int w = 0;
        int h = 0;
        if ((anchor & 3) == 3) {
            w = (RenderUtil.screenWidth - maxW) / 2;
        } else if ((anchor & 1) != 0) {
            w = 0;
        } else if ((anchor & 2) != 0) {
            w = RenderUtil.screenWidth - maxW;
        }
        if ((anchor & 48) == 48) {
            h = (RenderUtil.screenHeight - maxH) / 2;
        } else if ((anchor & 16) != 0) {
            h = 0;
        } else if ((anchor & 32) != 0) {
            h = RenderUtil.screenHeight - maxH;
        }
        int left = w + 0;
        int top = h + 0;
        boolean centered = anchor == 51;
        offsetX = left;
        offsetY = top;
        areaWidth = maxW;
        areaHeight = maxH;
        int mode = 0;
        int idx = 0;
        do {
        if (idx >= itemCount * 26) {
        RenderUtil.updateEdgeFlags();
        return;
        }
        mode = itemData[idx + 21];
        if (centered) {
            mode = 8;
        }
        switch (mode) {
        case 1:
            itemData[idx + 19] += (areaWidth - itemData[idx + 12]) / 2;
            break;
        case 2:
            itemData[idx + 19] = areaWidth - itemData[idx + 19] - itemData[idx + 12];
            break;
        case 3:
            itemData[idx + 20] += (areaHeight - itemData[idx + 13]) / 2;
            break;
        case 4:
            itemData[idx + 19] = areaWidth - itemData[idx + 19] - itemData[idx + 12];
            itemData[idx + 20] += (areaHeight - itemData[idx + 13]) / 2;
            break;
        case 5:
            itemData[idx + 20] = areaHeight - itemData[idx + 20] - itemData[idx + 13];
            break;
        case 6:
            itemData[idx + 19] += (areaWidth - itemData[idx + 12]) / 2;
            itemData[idx + 20] = areaHeight - itemData[idx + 20] - itemData[idx + 13];
            break;
        case 7:
            itemData[idx + 19] = areaWidth - itemData[idx + 19] - itemData[idx + 12];
            itemData[idx + 20] = areaHeight - itemData[idx + 20] - itemData[idx + 13];
            break;
        case 8:
            itemData[idx + 19] += (areaWidth - itemData[idx + 12]) / 2;
            itemData[idx + 20] += (areaHeight - itemData[idx + 13]) / 2;
            break;
        default:
        }
        idx += 26;
        } while (true);
    }

    public static void drawItem(int item, ShapeRenderer g, int xOffset, int yOffset) {
        int[] d = itemData;
        int ii = item * 26;
        int sx = RenderUtil.offsetX + offsetX + d[ii + 19] + xOffset;
        int sy = RenderUtil.offsetY + (offsetY + (d[ii + 20] + yOffset));
        ColorUtil sp = sprites[item * 1];
        ColorUtil.drawTile(g, sp, sx, sy, 0, 0, ColorUtil.getDrawWidth(sp), ColorUtil.getDrawHeight(sp), 0);
    }

    public static int getItemWidth(int item) {
        return itemData[item * 26 + 4];
    }

    private static int readFrames(int item, byte[] data, int offset) {
        if (RenderUtil.readInt(data, offset) == 1515146821) {
            RenderUtil.readInt(rawData, offset);
            RenderUtil.readInt(rawData, offset + 4);
            offset += 8;
            frameCounts[item] = RenderUtil.readShort(data, offset);
            offset += 2;
            int intsPerFrame = 13;
            if (frameCounts[item] != 0) {
                itemData[item * 26 + 0] |= '\u0001';
                frameData[item] = new int[frameCounts[item] * intsPerFrame];
                int si = 0;
                for (int slot = 0; slot < frameCounts[item]; slot++) {
                    int[] fd = (int[]) frameData[item];
                    fd[si + 0] = RenderUtil.readInt(data, offset);
                    offset += 4;
                    fd[si + 1] = (short) (RenderUtil.readShort(data, offset) << 1);
                    offset += 2;
                    fd[si + 2] = (short) (RenderUtil.readShort(data, offset) << 1);
                    offset += 2;
                    fd[si + 3] = (short) (fd[si + 1] + (RenderUtil.readShort(data, offset) << 1));
                    offset += 2;
                    fd[si + 4] = (short) (fd[si + 2] + (RenderUtil.readShort(data, offset) << 1));
                    offset += 2;
                    for (int j = 5; j < intsPerFrame; j++) {
                        fd[si + j] = RenderUtil.readInt(data, offset);
                        offset += 4;
                    }
                    si += intsPerFrame;
                }
            }
        }
        return offset;
    }

    // =========================================================================
    // Resource lifecycle
    // =========================================================================
    public static void release() {
        if (frameData != null) {
            for (int i = 0; i < frameData.length; i++) {
                frameData[i] = null;
            }
            frameData = null;
        }
        frameCounts = null;
        rawData = null;
        scratchBytes = null;
        if (hasTiles) {
            tileBytes = null;
            tileShorts = null;
        }
        if (parseMeshes) {
            if (meshData != null) {
                for (int i = 0; i < meshData.length; i++) {
                    meshData[i] = null;
                }
            }
            meshData = null;
        }
        if (anchorPoints != null) {
            anchorPoints = null;
        }
        itemData = null;
        itemCount = 0;
        extraCount = 0;
        if (renderTargets != null) {
            for (int i = 0; i < renderTargets.length; i++) {
                if (renderTargets[i] != null) {
                    MapLayer.dispose(renderTargets[i]);
                }
                renderTargets[i] = null;
            }
            renderTargets = null;
        }
        if (spriteIds != null) {
            for (int i = 0; i < spriteIds.length; i++) {
                for (int j = 0; j <= 0; j++) {
                    ResourceCache.release(spriteIds[i + j], 0);
                    if (!ResourceCache.isValid(spriteIds[i + j])) {
                        spriteIds[i + j] = -1;
                    }
                }
            }
            spriteIds = null;
            sprites = null;
        }
    }

    public static void load(int resourceId, int anchor) {
        do {
            int flags;
            int c;
            int linkChain;
            if (LayoutEngine.rawData == null) {
                LayoutEngine.startIndex = -1;
                LayoutEngine.stopIndex = -1;
                AssetStore store = AssetStore.open(resourceId);
                if (store == null) {
                    break;
                }
                LayoutEngine.rawData = AssetStore.readBytes(store, AssetStore.getSize(store));
                AssetStore.clearData(store);
                LayoutEngine.itemIndex = 0;
                LayoutEngine.readFlags = 0;
                LayoutEngine.readOffset = 0;
                LayoutEngine.spriteBase = 0;
                int magic = RenderUtil.readInt(LayoutEngine.rawData, 0);
                RenderUtil.readInt(LayoutEngine.rawData, 4);
                if (magic != 1280920903) {
                    LayoutEngine.rawData = null;
                    break;
                }
                int linkCount = LayoutEngine.rawData[8] & 255;
                LayoutEngine.itemCount = LayoutEngine.rawData[9] & 255;
                LayoutEngine.frameCounts = new int[LayoutEngine.itemCount];
                LayoutEngine.frameData = new Object[LayoutEngine.itemCount];
                LayoutEngine.extraCount = LayoutEngine.rawData[10] & 255;
                linkChain = 11;
                if ((linkCount & 1) != 0) {
                    LayoutEngine.startIndex = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                    linkChain += 2;
                }
                if ((linkCount & 2) != 0) {
                    LayoutEngine.stopIndex = LayoutEngine.rawData[linkChain++] & 255;
                }
                if (LayoutEngine.itemCount == 0) {
                    LayoutEngine.rawData = null;
                    break;
                }
                LayoutEngine.renderTargets = new MapLayer[LayoutEngine.itemCount * 2];
                LayoutEngine.sprites = new ColorUtil[LayoutEngine.itemCount * 1];
                LayoutEngine.spriteIds = new int[LayoutEngine.itemCount * 1];
                LayoutEngine.anchorPoints = new int[LayoutEngine.extraCount];
                LayoutEngine.itemData = new int[LayoutEngine.itemCount * 26];
                flags = 0;
                c = 0;
            } else {
                linkChain = LayoutEngine.readOffset;
                flags = LayoutEngine.readFlags;
                c = LayoutEngine.itemIndex;
            }
            int blockTag = RenderUtil.readInt(LayoutEngine.rawData, linkChain);
            int blockSize = RenderUtil.readInt(LayoutEngine.rawData, linkChain + 4);
            if (blockTag == 1162757152) {
                LayoutEngine.rawData = null;
                AssetStore.resetCache(68);
                break;
            }
            if (blockTag == 1279351122) {
                int blockEnd = linkChain + blockSize;
                linkChain += 8;
                int linkFlags = LayoutEngine.rawData[linkChain++] & 255;
                int tileImageId = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                linkChain += 2;
                int tileSurface = LayoutEngine.rawData[linkChain++] & 255;
                LayoutEngine.itemData[c * 26 + 23] = tileImageId - 428;
                int tileEntry = ResourceCache.load(tileSurface, -1, 0, null);
                boolean tileTransient = false;
                if ((linkFlags & 2) != 0) {
                    int frameCount = LayoutEngine.rawData[linkChain++] & 255;
                    int frameStart = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                    linkChain += 2;
                    int frameEnd = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                    linkChain += 2;
                    for (int fi = 0; fi < frameCount; fi++) {
                        int frameId = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                        linkChain += 2;
                        if (fi == 0) {
                            LayoutEngine.itemData[c * 26 + 25 + fi] = frameId;
                        }
                        LayoutEngine.anchorPoints[LayoutEngine.spriteBase + fi] = (0xFFFF & frameStart) << 16 | (0xFFFF & frameEnd);
                    }
                    int firstFrameId = LayoutEngine.itemData[c * 26 + 25 + 0];
     
                    if (frameCount == 1 && firstFrameId != -1) {
                        LayoutEngine.spriteIds[c * 1] = ResourceCache.load(tileSurface, firstFrameId, 1, null);
                        LayoutEngine.sprites[c * 1] = (ColorUtil) ResourceCache.entries[LayoutEngine.spriteIds[c * 1]];
                        AssetStore tliStore = AssetStore.open(firstFrameId);
                        AssetStore.readInt(tliStore);
                        AssetStore.readBytes(tliStore, 48);
                        AssetStore.clearData(tliStore);
                        LayoutEngine.spriteFlag = 0;
                        tileTransient = true;
                    } else {
                        LayoutEngine.spriteIds[c * 1] = tileEntry;
                        LayoutEngine.sprites[c * 1] = (ColorUtil) ResourceCache.entries[tileEntry];
                        LayoutEngine.spriteFlag = -1;
                    }
                } else if ((linkFlags & 1) != 0) {
                    int singleFrameId = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                    int addOffset = 0;
                    if ((linkFlags & 1) != 0) addOffset += 2;
                    linkChain += addOffset;
                    LayoutEngine.spriteIds[c * 1] = ResourceCache.load(tileSurface, singleFrameId, 1, null);
                    LayoutEngine.sprites[c * 1] = (ColorUtil) ResourceCache.entries[LayoutEngine.spriteIds[c * 1]];
                    AssetStore tliStore = AssetStore.open(singleFrameId);
                    AssetStore.readInt(tliStore);
                    AssetStore.readBytes(tliStore, 48);
                    AssetStore.clearData(tliStore);
                    LayoutEngine.spriteFlag = 0;
                    tileTransient = true;
                } else {
                    LayoutEngine.spriteIds[c * 1] = tileEntry;
                    LayoutEngine.sprites[c * 1] = (ColorUtil) ResourceCache.entries[tileEntry];
                }
                LayoutEngine.itemData[c * 26 + 19] = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                linkChain += 2;
                LayoutEngine.itemData[c * 26 + 20] = RenderUtil.readShort(LayoutEngine.rawData, linkChain);
                linkChain += 2;
                LayoutEngine.itemData[c * 26 + 21] = LayoutEngine.rawData[linkChain++] & 255;
                String tliData = "";
                if (!LayoutEngine.traceEnabled) tliData = null;
                int tbase = c * 26;
                int mapIdx = c * 2;
                AssetStore tliStore = AssetStore.open(tileImageId);
                byte[] tliBytes = AssetStore.readBytes(tliStore, AssetStore.getSize(tliStore));
                AssetStore.clearData(tliStore);
                boolean mapFailed = false;
                if (RenderUtil.readInt(tliBytes, 0) != 1347174745) {
                    mapFailed = true;
                } else {
                    int cols = tliBytes[8] & 255;
                    int rows = tliBytes[9] & 255;
                    byte bpt = tliBytes[10];
                    int mapFlags = tliBytes[11] & 255;
                    int defWidth = RenderUtil.readShort(tliBytes, 12);
                    int defHeight = RenderUtil.readShort(tliBytes, 14);
                    int spriteCnt = tliBytes[16] & 255;
                    LayoutEngine.itemData[tbase + 18] = spriteCnt;
                    if ((mapFlags & 1) != 0) {
                        defWidth = 1 << defWidth;
                        defHeight = 1 << defHeight;
                    }
                    LayoutEngine.itemData[tbase + 1] = cols;
                    LayoutEngine.itemData[tbase + 2] = rows;
                    LayoutEngine.itemData[tbase + 6] = defWidth;
                    LayoutEngine.itemData[tbase + 7] = defHeight;
                    LayoutEngine.itemData[tbase + 3] = cols * rows;
                    LayoutEngine.itemData[tbase + 4] = cols * defWidth;
                    LayoutEngine.itemData[tbase + 5] = rows * defHeight;
                    LayoutEngine.itemData[tbase + 14] = LayoutEngine.itemData[tbase + 1];
                    LayoutEngine.itemData[tbase + 16] = -16777216;
                    LayoutEngine.itemData[tbase + 10] = 0;
                    LayoutEngine.itemData[tbase + 11] = 0;
                    LayoutEngine.renderTargets[mapIdx] = new MapLayer(cols, rows, LayoutEngine.sprites, LayoutEngine.anchorPoints, c * 1, defWidth, defHeight);

                    int idxBits = 0;
                    int posIdx = 17;
                    if ((mapFlags & 16) != 0) {
                        LayoutEngine.itemData[tbase + 22] = tliBytes[posIdx++] & 255;
                        idxBits = tliBytes[posIdx++] & 255;
                        for (int si = 0; si < LayoutEngine.itemData[tbase + 22]; si++) {
                            LayoutEngine.itemData[tbase + 24 + si] = RenderUtil.readShort(tliBytes, posIdx);
                            posIdx += 2;
                            if (LayoutEngine.itemData[tbase + 25 + si] != -1) {
                                LayoutEngine.itemData[tbase + 24 + si] = LayoutEngine.itemData[tbase + 25 + si];
                            } else if (LayoutEngine.itemData[tbase + 24 + si] != -1) {
                                int siFrameId = LayoutEngine.itemData[tbase + 24 + si];
                                LayoutEngine.spriteIds[c * 1 + si] = ResourceCache.load(tileSurface, siFrameId, 1, null);
                                LayoutEngine.sprites[c * 1 + si] = (ColorUtil) ResourceCache.entries[LayoutEngine.spriteIds[c * 1 + si]];
                            }
                        }
                    }

                    // textU1 marks skipped cells, textU2 marks overlay cells
                    int textU1 = 0;
                    int textU2;
                    if (bpt != 0) {
                        int overlayShift;
                        if ((mapFlags & 4) != 0) {
                            LayoutEngine.itemData[tbase + 0] |= 4;
                            overlayShift = 2;
                            textU1 = 2;
                        } else {
                            overlayShift = 0;
                        }
                        if ((mapFlags & 2) != 0) {
                            LayoutEngine.itemData[tbase + 0] |= 2;
                            textU1++;
                        }
                        textU1 = 1 << textU1;
                        textU2 = 1 << overlayShift;
                    } else {
                        textU2 = 0;
                    }

                    BitBuffer.setBuffer(tliBytes);
                    BitBuffer.setBitPosition(posIdx + cols * rows << 3);
                    int opIdx = 0;
                    for (int ty = 0; ty < rows; ty++) {
                        for (int tx = 0; tx < cols; tx++) {
                            int tileType = tliBytes[posIdx++] & 255;
                            tileType++;
                            int textFlags = 0;
                            if (bpt != 0) {
                                int tt = BitBuffer.readBits(bpt);
                                if ((mapFlags & 8) != 0 && (tt & textU1) != 0) {
                                    if (LayoutEngine.traceEnabled) tliData = tliData + "E\t";
                                    continue;
                                }
                                if ((mapFlags & 2) != 0 && (tt & textU2) != 0) {
                                    textFlags = 8;
                                    if (LayoutEngine.traceEnabled) tliData = tliData + "O";
                                }
                                if ((mapFlags & 4) != 0) {
                                    if ((tt & 2) != 0) {
                                        textFlags |= 1;
                                        if (LayoutEngine.traceEnabled) tliData = tliData + "V";
                                    }
                                    if ((tt & 1) != 0) {
                                        textFlags |= 2;
                                        if (LayoutEngine.traceEnabled) tliData = tliData + "H";
                                    }
                                }
                                if (LayoutEngine.traceEnabled) tliData = tliData + "\t";
                            }
                            if (idxBits != 0) opIdx = BitBuffer.readBits(idxBits);
                            MapLayer.setTile(LayoutEngine.renderTargets[mapIdx], tx, ty, tileType, textFlags, LayoutEngine.spriteBase + opIdx);
                        }
                        if (LayoutEngine.traceEnabled) tliData = null;
                    }
                    LayoutEngine.spriteBase += LayoutEngine.itemData[tbase + 22];
                    if (LayoutEngine.dumpEnabled) {
                        String dump = "";
                        for (int ty = 0; ty < rows; ty++) {
                            for (int tx = 0; tx < cols; tx++) {
                                dump = dump + MapLayer.getTile(LayoutEngine.renderTargets[mapIdx], tx, ty) + "\t";
                            }
                            dump = "";
                        }
                    }
                    BitBuffer.setBuffer(null);
                }
                if (mapFailed) {
                    LayoutEngine.release();
                    LayoutEngine.rawData = null;
                    break;
                }
                if ((linkFlags & 2) != 0 && LayoutEngine.spriteIds[c * 1] != tileEntry) {
                    tileTransient = true;
                }
                if ((LayoutEngine.itemData[c * 26 + 0] & 2) != 0) {
                    LayoutEngine.spriteIds[c * 1 + 1] = ResourceCache.load(tileSurface, -1, 0, null);
                    LayoutEngine.sprites[c * 1 + 1] = (ColorUtil) ResourceCache.entries[LayoutEngine.spriteIds[c * 1 + 1]];
                }
                if (tileTransient) {
                    ResourceCache.release(tileEntry, 0);
                    LayoutEngine.sprites[c * 1] = null;
                }
                LayoutEngine.itemData[c * 26 + 17] = tileSurface;
                while (linkChain < blockEnd) {
                    int chunkTag = RenderUtil.readInt(LayoutEngine.rawData, linkChain);
                    int chunkSize = RenderUtil.readInt(LayoutEngine.rawData, linkChain + 4);
                    if (chunkTag == 1162757152) {
                        break;
                    }
                    if (chunkTag == 1515146821) {
                        linkChain = LayoutEngine.readFrames(c, LayoutEngine.rawData, linkChain);
                        continue;
                    }
                    if (chunkTag == 1346458696) {
                        if (LayoutEngine.parseMeshes) {
                            linkChain = LayoutEngine.readMeshes(c, LayoutEngine.rawData, linkChain);
                            continue;
                        }
                        linkChain += chunkSize;
                        continue;
                    }
                    linkChain += chunkSize;
                }
                c++;
            } else if (blockTag == 1397047620) {
                if (!LayoutEngine.parseGrids) {
                    linkChain += blockSize;
                } else {
                    linkChain = LayoutEngine.readGrid(c, LayoutEngine.rawData, linkChain);
                }
            } else {
                linkChain += blockSize;
            }
            // Remember where to resume with the next block
            LayoutEngine.readOffset = linkChain;
            LayoutEngine.readFlags = flags;
            LayoutEngine.itemIndex = c;
        } while (true);
        layoutItems(0, 0, anchor, true);
    }

    private static void setItemSize(int item, int w, int h, boolean shrinkWrap) {
        int i = item * 26;
        if (shrinkWrap) {
            if (w > itemData[i + 4]) {
                w = itemData[i + 4];
            }
            if (h > itemData[i + 5]) {
                h = itemData[i + 5];
            }
        }
        itemData[i + 12] = w;
        itemData[i + 13] = h;
        itemData[i + 8] = itemData[i + 4] - itemData[i + 12];
        itemData[i + 9] = itemData[i + 5] - itemData[i + 13];
        if (hasTiles && (itemData[i + 0] & 2) != 0) {
            int cellW = itemData[i + 6];
            int cellH = itemData[i + 7];
            tileCols = (itemData[i + 12] + cellW * 2) / cellW;
            tileRows = (itemData[i + 13] + cellH * 2) / cellH;
            int totalTiles = tileCols * tileRows;
            tileBytes = new byte[totalTiles];
            tileShorts = new short[totalTiles];
            tileMode = 1;
        }
    }

    private static int readGrid(int item, byte[] data, int offset) {
        int tag = RenderUtil.readInt(data, offset);
        if (tag == 1397047620) {
            RenderUtil.readInt(data, offset);
            RenderUtil.readInt(data, offset + 4);
            offset += 8;
            gridCols = data[offset++] & 0xff;
            gridRows = data[offset++] & 0xff;
            int numEntries = RenderUtil.readInt(data, offset);
            offset += 4;
            gridValues = new short[numEntries];
            for (int i = 0; i < numEntries; i++) {
                gridValues[i] = RenderUtil.readShort(data, offset);
                offset += 2;
            }
            itemData[item * 26 + 0] |= 1 << 4;
            if (gridDebug) {
                for (int row = 0; row < gridRows; row++) {
                    for (int col = 0; col < gridCols; col++) {
                        int idx = (row * gridCols + col) * 2;
                        if (gridValues[idx] != 0) {
                            for (int run = 0; run < gridValues[idx + 1]; run++) {
                            }
                        }
                    }
                }
            }
        }
        return offset;
    }
}
