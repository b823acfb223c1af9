/*
 * Drives one table-described screen held entirely in static fields. init aliases the source tables
 * and sizes the shared state array. enter copies the current screen's table rows into state, loads
 * its image, tile and layout resources, and builds one sprite per qualifying layout record. draw
 * renders from that state, and update consumes touch, key and timer input, returning 3 or 4 once
 * an exit has been requested and a frame has been drawn. release frees what enter loaded. Subclass
 * hooks, reached through handler, supply entity lookup and per-entity drawing.
 */
package com.vallenor;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.DeviceInfo;
import com.VelmeTec.GameRenderer;
import com.VelmeTec.GameView;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.c.b.MapLayer;
import com.VelmeTec.sound.SoundManager;
import com.Game._Android.tables.AssetNames;
import com.Game._Android.tables.DeviceTables;
import com.Game._Android.tables.FlagTable;
import com.Game._Android.data.Resources;
import com.Game._Android.tables.ScreenTables;
import com.game.text.render.TextRenderer;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.calnodor.marquee.Drawable2;
import com.calnodor.marquee.MarqueeText;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.Sprite;
import com.calnodor.marquee.SpriteRegistry;
import com.calnodor.marquee.TextSprite;

/**
 * Abstract base whose static methods hold all the screen logic; a subclass instance registered
 * through init supplies the abstract hooks, which that static code calls on handler.
 */
public abstract class GameEngine implements DeviceTables, ScreenTables, Resources, AssetNames, FlagTable, Drawable2, Constants {

    /**
     * Static aliases of the source tables, assigned by init; the code here reads shortTable,
     * shortParams, intTable and animBytes from them.
     */
    public static byte codeBytes[];
    public static int intTable[];

    public static short shortTable[]; 
    public static short shortParams[];
    public static byte dataBytes[];
    public static byte animBytes[];
    public static String stringTable[];

    /**
     * Per-slot screen record of 66 ints, starting at i*66 for slot i. Index 53 holds run flags: 1
     * while the screen is active, 2 and 4 request an exit to state[0] or state[1], 8 asks draw to
     * repaint, 0x10 makes key presses be ignored, and 0x40 keeps sprites animating before the exit
     * is taken.
     */
    public static int state[];
    
    /**
     * Number of slots; init sets it to 1, so the per-slot loops in enter and invalidate(1) only
     * touch slot 0.
     */
    static int count;
    
    // Offset variables with specific names corresponding to their usage
    static int offset36;  // Index multiplier for tables with 36 entries per cell (shortSource)
    static int offset2;   // Index multiplier for tables with 2 entries per cell (intSource)
    
    /**
     * Nonzero switches draw to a black fill plus handler.drawLayer(4 - pendingMode); enter resets
     * it to 0, and the key-blocking hook in update only runs while it is 0.
     */
    static int pendingMode;
    
    /**
     * Subclass instance given to init; every abstract hook is called on it.
     */
    public static GameEngine handler;
    public static Renderer hud;

    /**
     * firstIndex..endIndex-1 is the range of SpriteRegistry slots built from layout records in
     * enter; both stay 0 when the screen has no layout, so drawEntities then draws nothing.
     */
    public static int firstIndex;
    public static int endIndex;
    public static int selected;

    /**
     * Copied from row entry 3 by enter and passed to TextRenderer.selectLines at the start of each
     * draw and each active update.
     */
    public static int currentFlags;
    /**
     * Sprite index that fired in the last handleInput call, or -1 if none did.
     */
    public static int currentIndex;


    /**
     * Array given to enter; it is handed on to every animation, button and scroll sprite creation
     * and to hud.applyIndices.
     */
    public static int[] params;
    /**
     * Resource cache handles, -1 when empty: slot 0 holds the primary layer used by the
     * sprite-matrix pass and slot 1 the tile background. enter loads slot 0 only while it is -1,
     * so release must reset both before the next enter reloads.
     */
    public static int[] loadedIds;

    /**
     * Sprite released on and not yet fired; it persists across calls while a 0x20000000-flagged
     * sprite's scale[2] is still below 256.
     */
    public static int lastTarget;
    public static int pendingTarget;
    /**
     * Last pointer position seen on press or move, used as the start point for the next distance
     * step.
     */
    public static int prevX, prevY;
    /**
     * Pointer position of the last release that landed on a sprite.
     */
    public static int lastX, lastY;
    /**
     * Pointer travel summed by FastMath.distance since the last press; sprites with the 0x80000000
     * flag fire on release only while it is at most 30.
     */
    public static int moveDistance;

    /**
     * Navigation sprites created in enter under the state[2] 0x40000 bit; handleInput turns taps
     * on them into keys 28 and 66.
     */
    public static SequenceSprite primarySprite;
    static SequenceSprite secondarySprite;

    /**
     * Colours unpacked from a sprite record in enter; release drops the array.
     */
    static int[] palette;

    protected GameEngine() {}

    /**
     * Must run before enter, which reads the tables, state and loadedIds set here. packedBounds[0]
     * holds the width in its high 16 bits and the height in its low 16, so an 800x480 screen gives
     * (800<<16)|480; entries 1 and 2 stay zero.
     */
    public static void init(GameEngine engine, Renderer renderer)
    {
        codeBytes = codeSource;
        dataBytes = dataSource;
        shortTable = shortSource;
        animBytes = animSource;
        intTable = intSource;
        shortParams = shortParamSource;
        stringTable = levelFiles;

        count = 1;
        handler = engine;
        hud = renderer;
        state = new int[count * 66];
        
        // Initialize resources
        loadedIds = new int[2];
        for(int i=0; i<loadedIds.length; i++)
            loadedIds[i] = -1;
        
        // The engine draws at the screen size the renderer computed for the view; restoreViewport
        // below hands it back to RenderUtil with the offset at the top left.
        RenderUtil.screenWidth = GameRenderer.screenWidth;
        RenderUtil.screenHeight = GameRenderer.screenHeight;
        CameraState.packedOffsets = new int[3];
        CameraState.packedBounds = new int[3];
        CameraState.packedOffsets[0] = 0;
        CameraState.packedBounds[0] = ((RenderUtil.screenWidth & 0xFFFF) << 16) | (RenderUtil.screenHeight & 0xFFFF);
        for (int i = 1; i < CameraState.packedOffsets.length; i++)
        {
            CameraState.packedOffsets[i] = 0;
            CameraState.packedBounds[i] = 0;
        }
        CameraState.restoreViewport();
    }  
    
    // --- Screen Coordinate Helpers ---
    private static int interpolate(int val, int min, int range, int currentMax, int targetMax) {
        int center = (val + min) >> 1;
        int limit = range / 3;
        
        // Example with range 1024 and targetMax 800: bounds 100..200 give center 150 and
        // 150*800/1024 = 117; bounds 500..540 give 400 - (-8*800/1024) = 406; bounds 900..1000
        // give 800 - 74*800/1024 = 743, one above the left-anchored 742.
        if (val < limit) {
            return (center * targetMax) / currentMax;
        }
        else if (val < (limit << 1)) {
            return (targetMax >> 1) - (((range >> 1) - center) * targetMax) / currentMax;
        }
        else {
            return targetMax - ((range - center) * targetMax) / currentMax;
        }
    }



    // Sets up the screen described by the current table rows
    public static void enter(int values[])
    {
        params = values;
        pendingMode = 0;
        selected = -1;
        lastTarget = -1;
        pendingTarget = -1;

        // Clears values from the previous screen, so slots not loaded below, such as 32 and 33
        // unless their flag bits apply, start at 0.
        for(int i=0; i<state.length; i++)
            state[i] = 0;

        // Row offsets: shortTable rows are 36 shorts and intTable rows 2 ints per screen index.
        offset36 = GameView.screenIndex * 36;
        offset2 = GameView.screenIndex * 2;

        // Slot i reads the row i places before the current screen; with count 1, only the current
        // row is read.
        for(int i=0; i<count; i++)
        {
            int row36 = (GameView.screenIndex - i) * 36;
            int row2 = (GameView.screenIndex - i) * 2;  
            state[i*66+0] = shortTable[row36+0]; 
            state[i*66+1] = shortTable[row36+1]; 
            state[i*66+3] = shortTable[row36+2]; 
            state[i*66+10] = shortTable[row36+3]; 
            state[i*66+14] = shortTable[row36+4]; 
            state[i*66+16] = shortTable[row36+5]; 
            state[i*66+60] = shortTable[row36+6]; 
            state[i*66+62] = shortTable[row36+7]; 
            state[i*66+42] = shortTable[row36+8]; 
            state[i*66+40] = shortTable[row36+9]; 
            state[i*66+55] = shortTable[row36+10]; 
            state[i*66+38] = shortTable[row36+11]; 
            state[i*66+37] = shortTable[row36+12];  
            state[i*66+5] = shortTable[row36+13]; 
            state[i*66+6] = shortTable[row36+15]; 
            state[i*66+43] = shortTable[row36+16]; 
            state[i*66+50] = shortTable[row36+17]; 
            state[i*66+51] = shortTable[row36+18]; 
            state[i*66+7] = shortTable[row36+19]; 
            state[i*66+47] = shortTable[row36+20]; 
            state[i*66+48] = shortTable[row36+21]; 
            state[i*66+36] = shortTable[row36+22]; 
            // Timer counted down once per update while state[2] bit 0x800 is set; a row value of 5
            // gives 220 updates.
            state[i*66+8] = shortTable[row36+23] * 44; 
            state[i*66+57] = shortTable[row36+24]; 
            state[i*66+58] = shortTable[row36+25]; 
            state[i*66+59] = shortTable[row36+26]; 
            state[i*66+49] = shortTable[row36+28]; 
            state[i*66+52] = shortTable[row36+27]; 
            state[i*66+27] = shortTable[row36+29]; 
            state[i*66+44] = shortTable[row36+30]; 
            state[i*66+45] = shortTable[row36+31]; 
            state[i*66+61] = shortTable[row36+14]; 
            state[i*66+63] = shortTable[row36+34]; 
            state[i*66+64] = shortTable[row36+35]; 
            // state[9] is the background fill colour used by draw, and state[2] is the flag word
            // that most later branches test.
            state[i*66+9] = intTable[row2+0]; 
            state[i*66+2] = intTable[row2+1]; 
            // state[65] is the style argument passed to every TextRenderer call in drawHud.
            state[i*66+4] = 6;  
            state[i*66+65] = 11;
            state[i*66+53] = 0;

            currentFlags = state[i*66+10];

            // Bit 0x80 sets state[33] to 34, and state[32] too when a title text id exists in
            // state[6]; bit 0x4000000 zeroes state[33] instead. The navigation block below may
            // raise state[33] to the tallest nav sprite, but only under 0x80.
            if( (state[i*66+2]&0x80) !=0 )     
            {
                if( state[i*66+6] !=-1)
                    state[i*66+32] = 34;

                state[i*66+33] = 34;     
            }
            else if( ( state[i*66+2]&0x4000000) != 0 )
            {
                if( state[i*66+6] !=-1)
                    state[i*66+32] = 34;

                state[i*66+33] = 0;
            }

            if( state[i*66 + 7] != -1)
            {
                // Load Primary Layer
                if( loadedIds[0+i] == -1 )
                {
                    int fmt = 0; 
                    int realId = state[i*66+7];
                    
                    // Bit 8 of state[2] selects format 6 and shifts the resource id by 995.
                    if( (state[i*66+2] & 8) != 0 )
                    {
                        fmt = 6;
                        realId = state[i*66+7] + 995;
                    }
                    
                    loadedIds[0+i] = ResourceCache.load(realId, -1, fmt, "");
                }

                // state[36] with bit 1 set and bit 4 clear copies the sprite-matrix y from
                // state[48] into state[32].
                if( ( state[i*66+36] & 1) != 0 && ((state[i*66+36] & 4)==0))
                {
                    state[i*66+32] = state[i*66+48];
                }
            }

            if( state[i*66 + 57] != -1)
            {
                // Tile background; draw repeats it in steps of state[58] by state[59].
                loadedIds[1+i] = ResourceCache.load(state[i*66+57], -1, 0, null);
            }

            if( state[i*66 + 63] != -1)
            {
                // Each layout item is marked dirty and placed at 0,0 before any drawing uses it.
                LayoutEngine.load(state[i*66+63], 51);
                for(int j=0; j<LayoutEngine.itemCount; j++)
                {
                    MapLayer.markDirty(LayoutEngine.renderTargets[j * 2]);
                    LayoutEngine.setItemPosition(j, 0, 0, true, false);
                }
            }
            // Bit 1 marks the screen active for update, and bit 8 requests the first full repaint.
            state[i*66+53] |= 9;
        }

       
        // Text tokens and the sprite registry from the previous screen are cleared before any new
        // sprite is made.
        TextRenderer.reset();
        CameraState.restoreViewport();
        SpriteRegistry.init(256);
        
        // Creates the single default sprite that draw uses as sprites[0] for the sprite-matrix
        // pass, so navigation and entity sprites come after it.
        for(int i=0; i<=0; i++)
        {
            SpriteRegistry.createDefault();
        }

        // Initialize Navigation Layers if needed
        if((state[2]&0x40000) != 0)
        {
            // maxOffset becomes the taller of the two nav sprites; each is measured by a drawFrame
            // call in mode 4 with a null renderer.
            int maxOffset = 0;
            // The primary sprite exists only when a bit in 0x3e is set, and the secondary only
            // when bit 1 is set. Update relies on this, because it sets primaryNavAnim only under 0x3e
            // bits and secondaryNavAnim only under bit 1 before reading each sprite's typeId.
            if( (state[3]&0x3e) != 0 )
            {
                primarySprite = (SequenceSprite) SpriteRegistry.createAnimation(6, params);
                primarySprite.drawFrame(null, 4, 0, 0, null);
                maxOffset = primarySprite.spriteHeight;
            }
            
            if( (state[3]&1) != 0 )
            {
                secondarySprite = (SequenceSprite) SpriteRegistry.createAnimation(4, params);
                secondarySprite.drawFrame(null, 4, 0, 0, null);
                if( maxOffset < secondarySprite.spriteHeight)
                    maxOffset = secondarySprite.spriteHeight;
            }

            
            if(state[33] < maxOffset && (state[2]&0x80) != 0)
                state[33] = maxOffset;
        }

        // Build Entities State
        endIndex = 0;
        firstIndex = 0;

        // Entity sprites are built only for screens with a layout, so firstIndex and endIndex stay
        // 0 otherwise.
        if( state[63] != -1)
        {
            firstIndex = 1 + SpriteRegistry.topIndex;

            int offs = 0;
            // Frame records are 13 ints each. The first int packs a kind in bits 16 to 18 and a
            // param row in the low 16 bits; only kind 3 (mask 0x70000 equal to 0x30000) becomes a
            // sprite, and every other record is skipped by the same 13-int stride.
            int frameData[] = (int[]) LayoutEngine.frameData[LayoutEngine.iterIndex];

            for(int i=0; i<LayoutEngine.frameCounts[LayoutEngine.iterIndex]; i++)
            {
                if( (frameData[offs+0] & 458752)!= 196608)
                {
                    offs += 0 + 13;
                    continue;
                }

                int itemIndex = frameData[offs+0] & 0xFFFF;
                int boundX1   = frameData[offs+1];
                int boundY1   = frameData[offs+2];
                int boundX2   = frameData[offs+3];
                int boundY2   = frameData[offs+4];

                // shortParams rows are 7 shorts: 0 is the target copied to state[0] on a hit, 1 a
                // partner id for hud.setOffset, 3 the condition passed to lookupFrame, 4 the sub
                // type, 5 an extra button value, and 6 the drawEntities pass.
                int paramOffs = itemIndex*7;
                int actionFlag = shortParams[paramOffs+3];
                int subType    = shortParams[paramOffs+4];

                // The subclass picks the sprite type, or returns -1 to skip the record; a skipped
                // record still advances offs.
                int typeId = handler.lookupFrame(itemIndex, actionFlag);

                if( typeId != -1)
                {
                    // Each case creates exactly one sprite at SpriteRegistry.topIndex, which the
                    // lines after the switch then tag. Unknown ids fall to a default sprite
                    // carrying subType.
                    switch(typeId)
                    {
                        case 4: {
                            SpriteRegistry.createAnimation(subType, params);
                            SpriteRegistry.sprites[SpriteRegistry.topIndex].clipped = false;
                            break;
                        }
                        case 5:
                        {
                            SpriteRegistry.createBlank().dataIndex = subType;
                            break;
                        }
                        case 6:
                        {
                            SpriteRegistry.createSpacer().dataIndex = subType;
                            break;
                        }                        
                        case 9: {
                            SpriteRegistry.createAnimation(subType, params);
                            SpriteRegistry.sprites[SpriteRegistry.topIndex].clipped = true;
                            break;
                        }
                        case 10: {
                            SpriteRegistry.createButton(shortParams[paramOffs+4+1], subType, params);
                            SpriteRegistry.sprites[SpriteRegistry.topIndex].clipped = true;
                            break;
                        }
                        case 17: {
                            SpriteRegistry.createTextLabel();
                            ((TextSprite)SpriteRegistry.sprites[SpriteRegistry.topIndex]).setStyle(subType, (RenderUtil.screenWidth >> 1));
                            SpriteRegistry.sprites[SpriteRegistry.topIndex].clipped = true;
                            break;
                        }
                        case 27:
                        {
                            SpriteRegistry.createScrollArea(subType, params);
                            break;
                        }
                        default:{
                            SpriteRegistry.createDefault().dataIndex = subType;
                            break;
                        }
                    }
                    // Links the sprite back to its shortParams row, which drawEntities and
                    // handleInput read for its pass, target and partner.
                    SpriteRegistry.sprites[SpriteRegistry.topIndex].paramIndex = itemIndex;

                    // Fixed screens use the midpoint of the bounds; others scale a 1024x600 design
                    // space to the screen, so x bounds 100..200 on an 800-wide screen land at 117.
                    if( GameRenderer.isFixedScreen())
                    {
                        SpriteRegistry.sprites[SpriteRegistry.topIndex].posX = (boundX1 + boundX2) >> 1;
                        SpriteRegistry.sprites[SpriteRegistry.topIndex].posY = (boundY1 + boundY2) >> 1;
                    }
                    else
                    {
                        SpriteRegistry.sprites[SpriteRegistry.topIndex].posX = interpolate(boundX1, boundX2, 1024, 1024, RenderUtil.screenWidth);
                        SpriteRegistry.sprites[SpriteRegistry.topIndex].posY = interpolate(boundY1, boundY2, 600, 600, RenderUtil.screenHeight);
                    }
                }
                offs += 0 + 13;
            }
            // Closes the half-open entity range at the last sprite created.
            endIndex = 1 + SpriteRegistry.topIndex;
        }

        if(state[63] != -1)
            hud.applyIndices(params);

        // Acquires sound slot 2 for the id in state[27].
        SoundManager.acquireSlot(state[27], 2);

        if( state[40] != -1)
        {
            // Load Color Palette
            int offs = handler.getSpriteIndex(state[40])*22;
            int size = animBytes[offs+0];
            palette = new int[size];
            int i = 0, j = offs+1;
            while(i < palette.length)
            {
                // The middle byte becomes bits 16 to 23, the first bits 8 to 15 and the last bits
                // 0 to 7, so bytes 0x10, 0x20, 0x30 give 0x201030.
                palette[i] = ((0xFF & animBytes[j+1])<<16) | ( (0xFF & animBytes[j+0])<<8) | (0xFF & animBytes[j+2]);
                j+=3;
                i++;
            }

            // A count of -1, or one above the palette size, is clamped to the size, and state[41]
            // starts from the clamped value.
            if( state[16] == -1)
                state[16] = size;
            if( state[16] > size )
                state[16] = size;

            state[41] = state[16];
        }
        else
        {
            // The hook is still called, with -1, when there is no palette; its result is ignored.
            handler.getSpriteIndex(-1);
        }
        // Clears bit 24, which draw sets after each frame; update will not take an exit until draw
        // has run again.
        GameView.flags &= 0xFEFFFFFF;
        RenderUtil.resetState();
    }

    /**
     * Returns a record index into animBytes, multiplied by 22 for the palette offset.
     */
    public abstract int getSpriteIndex(int type);
    /**
     * Returns the sprite type for a layout item and its condition value, or -1 to create nothing.
     */
    public abstract int lookupFrame(int index, int conditionId);

    /**
     * Draws the title text from state[6] at state[50],[51] with the alignment code in state[43],
     * then the bottom line from state[5].
     */
    private static void drawHud(ShapeRenderer g)
    {
        if( state[6] != -1)
        {
            int width = TextRenderer.measureLineWidth(state[65], state[6]);
            int x = state[50];
            int y = state[51];
            int align = 0;

            // Code 11 centres horizontally, 3 right-aligns, and 15 centres both ways; any other
            // code leaves x as given. The subtraction binds before the shift, so this adds half
            // the free width.
            if( state[43] == 11)
            {
                x += RenderUtil.screenWidth - width >> 1;
            }
            else if( state[43] == 3)
            {
                x += RenderUtil.screenWidth - width;
            }
            else if( state[43] == 15)
            {
                // A drawLines pass with a null renderer returns the line count; the block height
                // is lines*(lineHeight+spacing) minus one spacing, so 3 lines at height 20 and
                // spacing 4 give 68.
                int height = TextRenderer.drawLines(null, state[6], 0, 0, 0, (1<<24)|RenderUtil.screenWidth, state[65])
                                                    * (TextRenderer.lineHeight(state[65]) + TextRenderer.glyphSpacing(state[65]))
                                                    - TextRenderer.glyphSpacing(state[65]);
                align = 11;
                x += RenderUtil.screenWidth >> 1;
                y += (RenderUtil.screenHeight - height) >> 1;
            }

            TextRenderer.drawLines(g, state[6], x, y, align, (1<<24)|RenderUtil.screenWidth, state[65]);
        }

        // The bottom line is centred horizontally and placed one line height above the bottom
        // edge, shifted by state[61].
        if( state[5] >= 0)
        {
            int centerTextWidth = TextRenderer.measureLineWidth(state[65], state[5]);
            TextRenderer.drawLines(g, state[5], (RenderUtil.screenWidth - centerTextWidth) >> 1, 0 + RenderUtil.screenHeight + state[61] - TextRenderer.lineHeight(state[65]), 0, (1<<24)|RenderUtil.screenWidth, state[65]);
        }
    }

    /**
     * Draws the entity range in five passes by each sprite's row entry 6, wrapping each sprite
     * between the drawEntity and drawAt hooks.
     */
    public static void drawEntities(ShapeRenderer g, boolean drawToTex)
    {
        // When drawing to a texture while hud has open screens, clipped sprites draw without the
        // shared quad buffer.
        int useQuadBuffer = 1;
        if( drawToTex && hud.openScreenCount != 0)
        {
            useQuadBuffer = 0;
        }

        // Draw Layers
        for(int i=0; i < 5; i++)
        {
            // Passes run 0 to 4, and the subclass background is drawn just before pass 3, so
            // entities in passes 3 and 4 appear over it. An entity whose row entry 6 lies outside
            // 0..4 is never drawn.
            if( i == 3)
                handler.drawBackground(g);

            for(int j= firstIndex; j < endIndex; j++)
            {
                if( shortParams[SpriteRegistry.sprites[j].paramIndex * 7 + 6] != i)
                    continue;

                handler.drawEntity(g, j);

                // Update Animation State
                switch ( SpriteRegistry.sprites[j].type )
                {
                    // Types 9 and 10 reapply their icon at the current font size before each draw.
                    case 9: {
                        SequenceSprite s = (SequenceSprite)SpriteRegistry.sprites[j];
                        s.setIcon(s.iconId, s.getFontSize());
                        break;
                    }

                    case 10: {
                        SequenceSprite s = (SequenceSprite)SpriteRegistry.sprites[j];
                        s.setIcon(s.iconId, s.getFontSize());
                        break;
                    }
                }

                // Draw Entity
                switch ( SpriteRegistry.sprites[j].type )
                {
                    case 9:
                    case 10:
                    {
                        SequenceSprite aspr = (SequenceSprite)SpriteRegistry.sprites[j];
                        // Only clipped sprites may use the buffer pool; unclipped ones always pass
                        // null.
                        if( SpriteRegistry.sprites[j].clipped )
                        {
                            aspr.drawFrame(g, 0, SpriteRegistry.sprites[j].posX, SpriteRegistry.sprites[j].posY, (useQuadBuffer != 0) ? SpriteRegistry.bufferPool : null);
                        }
                        else
                        {
                            aspr.drawFrame(g, 0, SpriteRegistry.sprites[j].posX, SpriteRegistry.sprites[j].posY, null);
                        }
                        break;
                    }

                    case 17:
                    {
                        TextSprite c = (TextSprite)SpriteRegistry.sprites[j];
                        if( SpriteRegistry.sprites[j].clipped )
                            c.drawText(g, SpriteRegistry.sprites[j].posX, SpriteRegistry.sprites[j].posY, (useQuadBuffer != 0) ? SpriteRegistry.bufferPool : null);
                        else
                            c.drawText(g, SpriteRegistry.sprites[j].posX, SpriteRegistry.sprites[j].posY, null);
                        break;
                    }

                    case 27: {
                        MarqueeText c = (MarqueeText)SpriteRegistry.sprites[j];
                        c.draw(g, SpriteRegistry.sprites[j].posX, SpriteRegistry.sprites[j].posY);
                        break;
                    }
                }
                handler.drawAt(g, j, -1);
            }
        }
        // Called once after all five passes.
        handler.flush();
    }

    /**
     * Renders one frame: a transition fill while pendingMode is set, otherwise the layered screen
     * when state[53] bit 8 asks for a repaint. Either way a finished frame sets GameView bit 24,
     * which update waits for before leaving.
     */
    public static void draw(ShapeRenderer g)
    {
        if(pendingMode != 0)
        {
            // Transition rendering
            ShapeRenderer.setColor(g, 255<<24);
            // The viewport offset and size for CameraState.cursor are unpacked from x in the high
            // 16 bits and y in the low 16.
            ShapeRenderer.fillRect(g, (short)(CameraState.packedOffsets[CameraState.cursor]>>16), (short)(CameraState.packedOffsets[CameraState.cursor]), (short)(CameraState.packedBounds[CameraState.cursor]>>16), (short)(CameraState.packedBounds[CameraState.cursor]));
            handler.drawLayer(g, 4 - pendingMode);
        }
        else
        {
            TextRenderer.selectLines(currentFlags);

            // With no repaint requested, only the frame-done bit is set and the previous image
            // stays.
            if( (state[53]&8)==0)
            {
                GameView.flags|=0x1000000;
            }
            else
            {
                // Background Color Layer #0
                if( (state[2] & 0x10) == 0)
                {
                    // The colour fill is skipped once state[2] bit 0x10 is set, which the end of
                    // this method does for screens without bit 0x20.
                    ShapeRenderer.setColor(g, state[9]);
                    ShapeRenderer.fillRect(g, RenderUtil.offsetX, RenderUtil.offsetY, RenderUtil.screenWidth, RenderUtil.screenHeight);
                }

                // Resets the shared quad buffer that clipped entities and nav sprites append to
                // during this frame.
                QuadBuffer.reset(SpriteRegistry.bufferPool);

                if( !hud.dirty )
                {
                    // LAYER #1 Tile Map
                    if( state[57] != -1)
                    {
                        // Tiles the background over the whole screen from the viewport offset,
                        // with the source y always 0. An 800x480 screen with 256x256 tiles draws 4
                        // columns in each of 2 rows.
                        int targetWidth = RenderUtil.screenWidth, targetHeight = RenderUtil.screenHeight, Library = loadedIds[1];
                        ColorUtil t = (ColorUtil)ResourceCache.entries[Library];
                        int bgWidth = state[58];
                        int bgHeight = state[59];

                        int bx = RenderUtil.offsetX + 0;
                        int by = RenderUtil.offsetY + 0;

                        int viewY = bgWidth * 0;
                        int i = by;

                        while( i < by + targetHeight)
                        {
                            for(int j= bx; j < bx + targetWidth; j+= bgWidth)
                            {
                                ColorUtil.drawTile(g, t, j, i, viewY, 0, bgWidth, bgHeight, 0);
                            }
                            i += bgHeight;
                        }
                        int cameraX = RenderUtil.screenWidth;
                        int cameraY = RenderUtil.screenHeight;
                    }

                    // Draw HUD Layer #2
                    if( state[63] != -1)
                    {
                        // Converts the percentage in state[64] to 16.16 fixed point, for example
                        // 50 to 32768, used for both axes.
                        int j= 65536*state[64]/100;
                        // The last layout item is not moved or drawn here.
                        for(int i=0; i<LayoutEngine.itemCount - 1; i++)
                        {
                            LayoutEngine.moveSprite(i, j, j);
                            // In low-res mode, double scaling of layout sprite 0 is turned off
                            // while items draw and restored afterwards.
                            if(AssetStore.useLowRes)
                                ColorUtil.setDoubleScaled(LayoutEngine.sprites[0], false);

                            LayoutEngine.drawItem(i, g, 0, 0);
                        }
                        if( AssetStore.useLowRes)
                            ColorUtil.setDoubleScaled(LayoutEngine.sprites[0], true);

                        drawEntities(g, true);
                    }

                    // Overlay Layer
                    if( (state[2] & 0x10000) !=0 )
                    {
                        handler.drawOverlay(g, true);
                    }

                    // Fullscreen Sprite Matrix
                    if( state[7] != -1)
                    {
                        // Draws the primary layer through sprites[0] at state[47],[48] with
                        // state[36] as the mask.
                        int x = state[47];
                        int y = state[48];

                        Sprite v = SpriteRegistry.sprites[0];
                        int Library = loadedIds[0];
                        v.draw(g, 0, (ColorUtil)ResourceCache.entries[Library], x, y, state[36]);

                        int ft = 0;
                        int mask = 0;

                        // Bit 2 of state[2] adds a second pass with mode 262144 and mask 3;
                        // otherwise bit 4 adds one with mode 524288 and mask 12. Bit 2 wins when
                        // both are set.
                        if( (state[2] & 2) != 0)
                        {
                            ft = 262144;
                            mask = 3;
                        }
                        else if( (state[2] & 4) != 0)
                        {
                            ft = 524288;
                            mask = 12;
                        }

                        if( ft != 0)
                        {
                            x = state[47];
                            y = state[48];
                            v = SpriteRegistry.sprites[0];
                            Library = loadedIds[0];
                            v.draw(g, ft, (ColorUtil)ResourceCache.entries[Library], x, y, mask);
                        }
                    }

                    // Overlay Tint
                    if( (state[2] & 1) !=0 )
                    {
                        // Darkens the screen with black at alpha 80.
                        ShapeRenderer.fillRectWithAlpha(g, RenderUtil.offsetX, RenderUtil.offsetY, RenderUtil.screenWidth, RenderUtil.screenHeight, 0xFF000000, 80);
                    }

                    // Top Layer
                    if( (state[2] & 0x10000000) == 0)
                    {
                        // The two tests are complementary, so drawHud runs exactly once per
                        // repaint.
                        drawHud(g);
                    }

                    // Top HUD
                    if( (state[2] & 0x10000000) != 0)
                    {
                        drawHud(g);
                    }

                    // Overlay Scope
                    if( (state[2] & 0x20000) != 0)
                    {
                        handler.drawOverlay(g, false);
                    }

                    // Both bits 0x40000 and 0x80000 must be set. The secondary arrow is drawn at
                    // the viewport's far corner (width, height) and the primary at x 0, using the
                    // anim ids chosen in update.
                    if( (state[2] & 786432)==786432)
                    {
                       int X = (short)(CameraState.packedBounds[CameraState.cursor]>>16);
                       int Y = (short)(CameraState.packedBounds[CameraState.cursor]);

                        QuadBuffer buffer = SpriteRegistry.bufferPool;
                        if( RenderUtil.secondaryNavAnim != -1)
                            secondarySprite.drawFrame(g, 0, X, Y, buffer);

                        if( RenderUtil.primaryNavAnim != -1)
                            primarySprite.drawFrame(g, 0, 0, Y, buffer);                       
                    }

                    // Permanent Repaint flag
                    if( (state[2] & 0x20) == 0)
                    {
                        // Without state[2] bit 0x20, the screen repaints only once per invalidate,
                        // and later repaints skip the background fill.
                        state[53] &= (~8);
                        state[2] |= 0x10;
                    }
                }

                // The HUD sprite is drawn even when hud.dirty suppressed the layers above.
                if( state[63] != -1)
                    hud.drawSprite(g);

                GameView.flags |= 16777216;
            }
        }
    }

    /**
     * Requests a repaint: mode 1 marks all count slots, and any other mode marks only slot 0.
     */
    public static void invalidate(int mode)
    {
        int i = 1;
        int k = 0;

        if( mode == 1)
            i = count;

        for(int j=k; j<i; j++)
        {
            state[j*66+53] |= 8;
            state[j*66+53] &= ~0;
        }
    }

    /**
     * Undoes enter: palette, layout, sprites, text tokens and both cache handles.
     */
    public static void release()
    {
        palette=null;

        if(state[63] != -1)
        {
            hud.flush();
            LayoutEngine.release();
        }

        SpriteRegistry.releaseAll();
        // Only the screen's text tokens go; the fonts and text sets stay for the next enter.
        TextRenderer.reset();

        // Handles go back to -1 so the next enter reloads the primary layer.
        if( loadedIds != null)
            for(int i=0; i<loadedIds.length; i++)
            {
                ResourceCache.release(loadedIds[i], 0);
                loadedIds[i]=-1;
            }

        DeviceInfo.requestGarbageCollection();
    }

    /**
     * Advances the active screen once. It returns 0 to stay, or 3 (4 when the new draw mode is 11)
     * after switching GameView.drawMode to the requested target.
     */
    public static int update()
    {
        if( state != null)
        {
            if( (state[53] & 1) != 0)
            {
                TextRenderer.selectLines(currentFlags);
                CameraState.restoreViewport();

                // An exit requested through state[53] bits 2 or 4 is taken only after draw has set
                // the frame-done bit.
                if( (GameView.flags & 16777216) != 0 && (state[53] & 6) != 0)
                {
                    // While bit 0x40 is set, the exit waits and sprites keep animating until
                    // either navigation sprite reports a steady player.
                    if( (state[53] & 0x40) != 0)
                    {
                        state[13] = SpriteRegistry.updateAll();

                        if( (primarySprite!=null && SpriteAnimator.isSteady(primarySprite.player))
                        || (secondarySprite!=null && SpriteAnimator.isSteady(secondarySprite.player)))
                            state[53] &= (~0x40);
                    }
                    else
                    {
                        // Clearing bit 1 stops further updates until the next enter.
                        state[53] &= (~1);
                        GameView.previousScreenIndex = GameView.screenIndex;
                        // Bit 2 goes to state[0], set by a hit or the timer; otherwise the bit-4
                        // exit goes to the row's default in state[1].
                        if( (state[53] & 2) == 0)
                            GameView.drawMode = state[1];
                        else
                            GameView.drawMode = state[0];
    
                        // Draw mode 10 also sets GameView flag bit 27.
                        if( GameView.drawMode == 10)
                            GameView.flags |= 134217728;
    
                        handler.reset();
                        return GameView.drawMode == 11 ? 4 : 3;
                    }
                }
                else
                {
                    // handleInput returns true only when a hit already requested an exit, which
                    // skips keys, nav arrows and the timer for this call.
                    if( !handleInput() )
                    {
                        // Update HUD Entity State
                        if( state[63] != -1)
                            hud.getCount();

                        handler.countEntities();

                        if( state != null && RenderUtil.dirty)
                        {
                            RenderUtil.dirty = false;

                            // With state[53] bit 0x10 set, the key is consumed by clearing the
                            // dirty flag but has no effect.
                            if( (state[53] & 0x10) != 0)
                            {
                                // Keys are ignored while this flag is set
                            }           
                            else
                            {
                                // The subclass sees each key while state[2] bit 0x8000 is set and
                                // no transition is pending; its answer is not used here.
                                if( (state[2] & 0x8000) !=0 && pendingMode == 0 )
                                    handler.isBlocked(RenderUtil.lastKey);

                                // Handle Key Down
                                if( RenderUtil.lastKey == 28)
                                {
                                    // Key 28, which a primary nav tap also produces, exits to
                                    // state[1] under state[3] bits 2 or 4, else to state[0] under
                                    // bits 8 or 16.
                                    if( (state[3]&6) != 0)
                                        state[53] |= 4;
                                    else if( (state[3]&0x18)!= 0)
                                        state[53] |= 2;
                                }
                                else if( RenderUtil.lastKey == 66 || RenderUtil.lastKey == 23)
                                {
                                    // Keys 66 and 23 exit to state[0] when state[3] bit 1 is set;
                                    // a secondary nav tap produces 66.
                                    if( (state[3]&1) != 0)
                                        state[53] |= 2;
                                }

                                // Any accepted key triggers a repaint.
                                invalidate(0);
                            }
                        }
                        
                        // Picks arrow animations from state[3]: the secondary uses 4 under bit 1,
                        // and the primary uses 5 under bits 4 or 8, then 6 under bit 2, 5 under
                        // 0x10 and 13 under 0x20, in that order.
                        if( ( state[2] & 0x40000)!=0 )
                        {
                            RenderUtil.primaryNavAnim = -1;
                            RenderUtil.secondaryNavAnim = -1;

                            if( ( state[3] & 1 ) !=0 )
                                RenderUtil.secondaryNavAnim = 4;

                            if( ( state[3] & 0xc ) !=0 )
                            {
                               RenderUtil.primaryNavAnim = 5;
                            }
                            else
                                if( (state[3]&2) != 0 )
                                {
                                    RenderUtil.primaryNavAnim = 6;
                                }
                                else if( (state[3] & 0x10) != 0)
                                {
                                    RenderUtil.primaryNavAnim = 5;
                                }
                                else if( (state[3] & 0x20) != 0)
                                {
                                    RenderUtil.primaryNavAnim = 13;
                                }

                            // A sprite is reinitialised and remeasured only when its wanted anim
                            // differs from its current dataIndex.
                            if( RenderUtil.secondaryNavAnim !=-1 && RenderUtil.secondaryNavAnim != secondarySprite.dataIndex)
                            {
                                secondarySprite.initAnimated(RenderUtil.secondaryNavAnim, params);
                                secondarySprite.drawFrame(null, 4, 0, 0, null);
                            }

                            if( RenderUtil.primaryNavAnim !=-1 && RenderUtil.primaryNavAnim != primarySprite.dataIndex)
                            {
                                primarySprite.initAnimated(RenderUtil.primaryNavAnim, params);
                                primarySprite.drawFrame(null, 4, 0, 0, null);
                            }
                        }

                        // Count down the timer in state[8]
                        if( (state[2] & 0x800 ) != 0)
                        {
                            // Counts down the timer once per update; at 0 it stays clamped, and
                            // with bit 0x1000 it requests the exit to state[0].
                            state[8]--;
                            if( state[8] <= 0)
                            {
                                state[8] = 0;
                                if( (state[2] & 0x1000) != 0)
                                    state[53] |= 2; 
                            }
                        }
                    }
                }
            }
        }
        // Also returned while the screen is inactive or state is null.
        return 0;
    }  

    /**
     * Turns this call's touch flags into at most one fired sprite in triggerType. It returns true
     * when that sprite's row sends the screen to a new target; otherwise it passes the pointer and
     * result to layoutEntity and returns false.
     */
    public static boolean handleInput()
    {
        // Sprites are updated here every input pass; state[13] keeps the registry's result.
        state[13] = SpriteRegistry.updateAll();

        // GameView flag 64 drops all hit, release and drag tracking before this call's flags are
        // read.
        if( (GameView.flags&64)!=0)
        {
            SpriteRegistry.hitIndex = -1;
            SpriteRegistry.releaseIndex = -1;
            SpriteRegistry.activeIndex = -1;
            SpriteRegistry.clearGroup(-2);
            lastTarget = -1;
            pendingTarget = -1;
            prevX = prevY = lastX = lastY = 0;
        }

        // Touch bits: 2 press, 4 move, 1 release, and 8 clears pendingTarget when there is no
        // press. pointerState entries 0, 1 and 2 hold release, press and move positions, with x in
        // the high 16 bits.
        int touchFlags = TouchState.flags;
        int pressedIndex, triggerType;
        short x, y;

        if( (touchFlags & 2) !=0 )
        {
            // A press restarts distance tracking and fires at once only on a sprite with
            // renderFlags 0x100; other sprites wait for release.
            triggerType = SpriteRegistry.hitIndex;
            moveDistance = 0;
            x = (short)(TouchState.pointerState[1]>>16);
            prevX = x;
            y = (short)(TouchState.pointerState[1]);
            prevY = y;
            pendingTarget = -1;
            pressedIndex = triggerType;

            // Check Drag Mode
            if( triggerType == -1 || (SpriteRegistry.sprites[triggerType].renderFlags & 0x100) == 0)
                triggerType = -1;
        }
        else
        {
            if( (touchFlags & 8) !=0 )
                pendingTarget = -1;
            y = -1;
            x = -1;
            triggerType = -1;
            pressedIndex = -1;
        }

        // Move and release are exclusive; with both flags, only the move is handled.
        if( (touchFlags & 4) != 0)
        {           
            int activeSprite = SpriteRegistry.activeIndex;
            x = (short)(TouchState.pointerState[2]>>16);
            y = (short)(TouchState.pointerState[2]);

            moveDistance += FastMath.distance(prevX, prevY, x, y);
            prevX = x;
            prevY = y;
            if( activeSprite != -1)
                pendingTarget = activeSprite;
        }
        else if( (touchFlags & 1) !=0 )
        {
            // A release fires only if it lands on the same sprite as the press.
            triggerType = SpriteRegistry.releaseIndex;
            x = (short)(TouchState.pointerState[0]>>16);
            y = (short)(TouchState.pointerState[0]);
            if( triggerType != -1)
            {
                int hitSprite = SpriteRegistry.hitIndex;
                // A mismatch also clears hitSprite, so the renderFlags check below is skipped and
                // never indexes with -1.
                if( triggerType != hitSprite)
                {
                    triggerType = -1;
                    hitSprite = -1;
                }

                lastX = x;
                lastY = y;
                lastTarget = triggerType;

                // 0x100 sprites already fired on press, so their release is dropped.
                if( hitSprite != -1 && (SpriteRegistry.sprites[triggerType].renderFlags & 0x100) != 0 )
                {
                    lastTarget = -1;
                    triggerType = -1;
                }
            }

            SpriteRegistry.releaseIndex = -1;
        }

        // A pressed sprite with the top renderFlags bit becomes pendingTarget; any other press
        // clears it.
        if( pressedIndex != -1)
        {
            if( (SpriteRegistry.sprites[pressedIndex].renderFlags & 0x80000000) != 0)
                pendingTarget = pressedIndex;
            else
                pendingTarget = -1;
        }

        // Runs on every call while lastTarget is set, not only on the release call.
        if( lastTarget != -1)
        {           
           if( (SpriteRegistry.sprites[lastTarget].renderFlags & 0x80000000) ==0 )
           {
               // Sprites with 0x20000000 fire only once scale[2] reaches 256, and lastTarget is
               // kept until then; sprites with neither flag fire now.
               if( (SpriteRegistry.sprites[lastTarget].renderFlags & 0x20000000 )!=0 )
               {
                   if( SpriteRegistry.sprites[lastTarget].scale[2] >=(1<<8))
                   {
                        triggerType = lastTarget;
                        lastTarget = -1;
                   }
                   else
                        triggerType = -1;
               }
               else
               {
                   lastTarget = -1;
               }
           }
           else
           {
                // A tap only counts when the pointer barely moved
                if( moveDistance <= 30)
                    triggerType = lastTarget;
                else
                    triggerType = -1;

                lastTarget = -1;
                pendingTarget = -1;
           }
        }

        boolean fixedCanvas;
        // Becomes false when nothing fired or a nav arrow consumed the tap, and is passed on to
        // layoutEntity.
        fixedCanvas = true;

        if( triggerType != -1)
        {
            if( state[63] != -1)
            {
                int hitSprite = 0;
                short hitIndex = -1, partnerIndex = -1;

                // The target and partner come from the sprite's param row; sprites without one
                // keep -1 for both.
                if( SpriteRegistry.sprites[triggerType].paramIndex != -1)
                {
                    hitIndex = shortParams[SpriteRegistry.sprites[triggerType].paramIndex*7];
                    partnerIndex = shortParams[SpriteRegistry.sprites[triggerType].paramIndex*7+1];
                }

                // When the subclass reports the sprite can move, its target is dropped and the
                // registry hit is cleared.
                if( handler.canMove(triggerType))
                {
                    SpriteRegistry.hitIndex = -1;
                    hitIndex = -1;
                }

                // A target makes the sprite a screen exit: update switches to it once the frame
                // has been drawn.
                if( hitIndex != -1)
                {
                    SpriteRegistry.lastIndex = hitIndex;
                    SpriteRegistry.hitIndex = -1;
                    hitSprite = 1;
                }               
                else
                {                        
                    if( partnerIndex != -1)
                        hud.setOffset(partnerIndex, 0);
                }

                if( hitSprite != 0)
                {
                    state[0] = SpriteRegistry.lastIndex;
                    state[53] |= 2;
                    return true;
                }
            }

            // Taps on the nav arrows are turned into keys 28 and 66 and marked dirty, so update's
            // key handling runs in the same call.
            if( (state[2] & 0x40000) !=0 )
            {
                int hitSprite = 0;
                if( primarySprite != null && triggerType == primarySprite.quadIndex)
                {
                    RenderUtil.lastKey = 28;
                    hitSprite = 1;
                }
                else if ( secondarySprite != null && triggerType == secondarySprite.quadIndex)
                {
                    RenderUtil.lastKey = 66;
                    hitSprite = 1;
                }
                if( hitSprite != 0)
                {
                    RenderUtil.dirty = true;
                    fixedCanvas = false;
                }                
            }
        }
        else fixedCanvas = false;

        // x and y stay -1 when no press, move or release was seen.
        currentIndex = triggerType;
        handler.layoutEntity(x, y, fixedCanvas, false);
        return false;
    }

    /**
     * Receives the pointer position, the fixedCanvas result and a false flag after every input
     * pass that did not exit.
     */
    public abstract void layoutEntity(int index, int subIndex, boolean fixedCanvas, boolean skipLog);
    public abstract void drawBackground(ShapeRenderer g);
    public abstract void drawLayer(ShapeRenderer g, int i);
    public abstract void drawAt(ShapeRenderer g, int index, int layerType);
    public abstract void drawOverlay(ShapeRenderer g, boolean secondary);
    public abstract void reset();
    public abstract void drawEntity(ShapeRenderer g, int index);
    public abstract boolean isBlocked(int key);
    /**
     * Called each active update after input; its count is not used here.
     */
    public abstract int countEntities();
    public abstract boolean canMove(int triggerType);
    public abstract void flush();
}
