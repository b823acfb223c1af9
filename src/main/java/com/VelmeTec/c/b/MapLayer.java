package com.VelmeTec.c.b;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.shape.ScreenSize;

/**
 * Holds and defines the behaviour of a tile map layer.
 */
public final class MapLayer
{
    protected ColorUtil[] tiles;
    protected int[] state;
    protected int[] cells;
    protected int depth;
    protected int[] tileIndices;

    protected static int instanceCount;

    /**
     * Class constructor
     *
     * @param numCols Number of columns of the layer
     * @param numRows Number of rows of the layer
     * @param tiles Array of tiles
     */
    public MapLayer(int numCols, int numRows, ColorUtil[] tiles
            , int[] indices, int depth, int tileWidth, int tileHeight)
    {
        this.tiles = tiles;
        this.tileIndices = indices;
        this.depth = depth;

        cells = new int[numCols * numRows];

        // Fixed 30-slot state block; only the indices written here and in setClip are used by the
        // shown code.
        state = new int[30];

        // Number of columns and rows
        state[0] = numCols;
        state[1] = numRows;

        // Tile size
        state[2] = tileWidth;
        state[3] = tileHeight;

        // Clip area
        state[4] = 0;
        state[5] = 0;
        state[6] = 1;
        state[7] = 1;

        // Layer size in pixels
        state[8] = numCols * tileWidth;
        state[9] = numRows * tileHeight;

        // Erased clip position
        state[10] = state[11] = Integer.MAX_VALUE;

        // Each layer takes the current instance count as its id; dispose decrements the count, so
        // a later layer can reuse an id still held by a live layer.
        state[12] = instanceCount++;

        // Status flags
        state[15] = 0;

        state[26] = state[27] = 0;
    }

    /**
     * Returns the tile on a specified row and column
     *
     * @param layer Source layer
     * @param col Tile`s column
     * @param row Tile`s row
     * @return The tile handle
     */
    public static int getTile(MapLayer layer, int col, int row)
    {
        // Cells are row-major with state[0] columns; for 10 columns, col 3 row 2 reads cell 23.
        // The low 16 bits hold the tile handle.
        return (layer.cells[layer.state[0] * row + col]
                & 0xFFFF);
    }

   /*
    * Dispose a specified layer
    */
    public static void dispose(MapLayer layer)
    {
        layer.cells = null;
        layer.state = null;
        layer.tiles = null;
        instanceCount--;
    }

    /**
     * Sets a specified clip area to be applied to the layer
     *
     * @param x X coord of the clip zone
     * @param y Y coord of the clip zone
     * @param width Clip zone's width
     * @param height Clip zone's height
     */
    public static void setClip(MapLayer layer, int x, int y, int width
            , int height)
    {
        // Bit 0 of state[15] is the dirty flag set by markDirty; it drops the saved erased
        // position once.
        if((layer.state[15] & 1)
                != 0)
        {
            //Clear previous erased area
            layer.state[10]
                    = layer.state[11]
                    = Integer.MAX_VALUE;
            layer.state[15] &= ~1;
        }

        // Clip size is capped to the screen but x and y are not.
        if(width > ScreenSize.width)
            width = ScreenSize.width;

        if(height > ScreenSize.height)
            height = ScreenSize.height;

        // The previous clip origin is saved only when no erased position is recorded yet.
        if(layer.state[10] == Integer.MAX_VALUE)
        {
            layer.state[10]
                    = layer.state[4];
            layer.state[11]
                    = layer.state[5];
        }

        layer.state[4] = x;
        layer.state[5] = y;

        layer.state[6] = width;
        layer.state[7] = height;
    }

    /**
     * Sets a tile on a specified cell
     *
     * @param col The target tile`s column
     * @param row The target tile`s row
     * @param tile Tile handle
     * @param attrs Tile`s attributes
     * @param alpha Tile`s alpha transparency
     */
    public static void setTile(MapLayer layer, int col, int row, int tile, int attrs
                            , int alpha)
    {
        // Packs alpha into bits 24-31, attrs into 16-23 and tile into 0-15; e.g. alpha 0xFF, attrs
        // 1, tile 5 gives 0xFF010005. No bounds check on col or row.
        layer.cells[layer.state[0] * row + col] =
                (alpha & 0xFF) << 24
                | (attrs & 0xFF) << 16
                | (tile & 0xFFFF);
    }

    public static void markDirty(MapLayer layer)
    {
        layer.state[15] |= 1;
    }
}
