package com.game.text.render;

import com.VelmeTec.GameView;
import com.VelmeTec.ColorUtil;
import com.VelmeTec.StringUtils;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.vallenor.Constants;
import com.vallenor.RenderUtil;
import com.vallenor.text.TokenStack;
import com.vallenor.text.TextLayouter;

/**
 * Bitmap font renderer.
 * Draws glyphs, numbers and text with '@' markup for up to 18 fonts,
 * and holds the currently selected set of text lines.
 */
public class TextRenderer implements Constants {
    static short[]      fontTable;              // widthTable: 8 settings per font
    static short[]      bitmapIndex;            // heightTable: glyph image index per font and char page
    static short[]      charPageMap;            // offsetTable: glyph data index per font and char page
    static short[]      textIds;                // fontTableA: text resource ids, 24 per set

    static ColorUtil[]  glyphs;                 // glyph images
    public static Object[] resources;           // glyph data (byte[])
    public static String[] lines;               // text lines of the selected set

    // Dialogue display state
    public static int   state;
    public static boolean complete;             // false when the glyph limit stopped drawing
    public static int   colorCode;              // color active (-1 = no override)

    static int[]        fontIds;                // codeTable - glyph image resource id/type pairs
    static int[]        fontDataIds;            // kerningTable - glyph data resource id/type pairs
    static char[]       digitBuffer;            // digit extraction buffer for drawNumber

    // --- Internal rendering state ---

    public static int   glyphOffset;            // offset of the current glyph record
    private static Object[] lineCache;           // Object[] — per-set line arrays
    private static int  maxGlyphs;              // max glyph count limit
    private static int  glyphCount;            // counter for glyph limiting

    /** Locate the glyph record of ch through the index table of the glyph data. */
    private static void setGlyphOffset(byte[] data, int ch){
        // The glyph data starts with the first character code of its page; (ch - first) * 4
        // indexes a 4-byte entry from offset 9, e.g. first 32 and ch 'A' (65) give entry offset
        // 132.
        glyphOffset = (ch - (RenderUtil.readShort(data,0) & 0xFFFF))<<2;
        // The entry holds the record position relative to the data area, so the fixed base is
        // added next; records hold w, h, u, v, x, y and advance at +2..+14 and a kerning list at
        // +20.
        glyphOffset = RenderUtil.readInt(data, glyphOffset+9);
        glyphOffset+=16393;
    }

    // ------------------------------------------------------------
    //  First-half character rendering
    // ------------------------------------------------------------

    public static int findLine(int set, String target, int offset, String suffix, int addOff, int line) {
        String compare = null;
        if (suffix != null) {
            compare = (addOff == suffix.length()) ? suffix: suffix.substring(0, addOff);
        }

        int result = -1;
        if (line != -1) selectLines(line);

        int i = (set == 0) ? lines.length : (set + 1);
        for (int k = set; k < i; ++k) {
            result = lines[k].indexOf(target);
            if (result != -1) {
                if (suffix != null) {
                    com.vallenor.text.TokenStack.pushTextToken(target, compare);
                } else {
                    com.vallenor.text.TokenStack.pushCodeToken(target, offset, false);
                }
                break;
            }
        }

        if (suffix != null) {
            suffix.length();
        }
        return result;
    }

    public static int drawChar(ShapeRenderer g, char ch, int xOffset, int y, int fontSel, boolean resetLimit) {
        if (resetLimit) {
            maxGlyphs = 0;
            glyphCount = 0;
        }

        // The high 4 bits of the char pick one of 16 pages per font, so font and page index
        // charPageMap as fontSel * 16 + page, e.g. 'A' with font 2 gives index 32.
        int group = ch >> 12;
        int resIndex = charPageMap[fontSel * 16 + group];
        byte[] resData = (byte[]) resources[resIndex];

        setGlyphOffset(resData, ch);
        int width = RenderUtil.readShort(resData, glyphOffset + 14);

        if (width > 0) {
            // Spaces, control characters and the two marker chars still advance the cursor but
            // draw nothing and do not count toward the glyph limit.
            if (ch > ' ' && ch != '×' && ch != '¶') {
                // With a null renderer only the advance is computed, so measuring neither counts
                // glyphs nor clears complete.
                if (g != null) {
                    // A limit of 0 means no limit; once reached, later glyphs are skipped but
                    // still advance x so layout stays stable.
                    if (maxGlyphs != 0 && glyphCount >= maxGlyphs) {
                        complete = false;
                    } else {
                        int w = RenderUtil.readShort(resData, glyphOffset + 2);
                        int h = RenderUtil.readShort(resData, glyphOffset + 4);
                        int u = RenderUtil.readShort(resData, glyphOffset + 6);
                        int v = RenderUtil.readShort(resData, glyphOffset + 8);
                        int posX = RenderUtil.readShort(resData, glyphOffset + 10);
                        int posY = RenderUtil.readShort(resData, glyphOffset + 12);

                        int imgIdx = bitmapIndex[group + fontSel * 16];
                        ColorUtil glyph = glyphs[imgIdx];
                        // The image flag is turned off only for this one draw and restored right
                        // after.
                        ColorUtil.setDoubleScaled(glyph, false);
                        ColorUtil.drawTile(g, glyph, RenderUtil.offsetX + xOffset + posX, RenderUtil.offsetY + y + posY, u, v, w, h, 0);
                        ColorUtil.setDoubleScaled(glyph, true);
                    }
                    glyphCount++;
                }
            }
            // Advance is letter spacing from header byte 5 of the page's data plus the glyph
            // advance; glyphs of zero width leave x unchanged.
            xOffset += resData[5] + width;
        }
        return xOffset;
    }

    /**
     * Render a number as bitmap digit glyphs.
     * Extracts digits, optionally pads with leading zeros, then draws each digit glyph.
     *
     * @param g         ShapeRenderer or null for measurement-only
     * @param number    the integer to render
     * @param posX      start X position
     * @param posY      Y position
     * @param padTotal  total field width for zero-padding
     * @param fontGroup font group
     * @return final draw cursor X
     */
    public static int drawNumber(ShapeRenderer g, int number, int posX, int posY, int padTotal, int fontGroup) {
        int digitCount = 0;
        int currentX = posX + RenderUtil.offsetX;
        int currentY = posY + RenderUtil.offsetY;

        // Extract digits into digitBuffer (least significant first)
        boolean isNeg = false;
        int val = number;
        // Negating Integer.MIN_VALUE stays negative, so the loop below writes no digits for it and
        // only the '-' sign.
        if (val < 0) { isNeg = true; val = -val; }

        if (val == 0) {
            digitBuffer[digitCount++] = '0';
        } else {
            while (val > 0) {
                digitBuffer[digitCount++] = (char)('0' + (val % 10));
                val /= 10;
            }
            // The sign is stored after the digits, so once the buffer is reversed it is drawn
            // first.
            if (isNeg) digitBuffer[digitCount++] = '-';
        }

        // Zero-pad if requested and field requires more space
        if (padTotal > 0 && padTotal - digitCount - (isNeg ? 1 : 0) > 0){
          int pLen = padTotal - digitCount - (isNeg ? 1 : 0);
          // The cap keeps padding within the 10-char buffer, but a sign plus 10 digits already
          // needs 11 slots.
          pLen = FastMath.min(pLen, 10 - digitCount);
          while(pLen>0){
            digitBuffer[digitCount++] = '0';
            pLen--;
          }
        }

        // Draw each digit glyph (most significant to least significant = reverse)
        if (g != null) { // draw mode
            for (int idx = digitCount - 1; idx >= 0; --idx) {
                char ch = digitBuffer[idx];
                int group = ch >> 12;
                int resIndex = charPageMap[group + fontGroup * 16];
                byte[] resData = (byte[]) resources[resIndex];

                setGlyphOffset(resData, ch);
                int width = RenderUtil.readShort(resData, 14 + glyphOffset);

                if (width != 0) {
                    if (maxGlyphs != 0 && glyphCount >= maxGlyphs) {
                        complete = false;
                    } else {
                        int w = RenderUtil.readShort(resData, glyphOffset + 2);
                        int h = RenderUtil.readShort(resData, glyphOffset + 4);
                        int u = RenderUtil.readShort(resData, glyphOffset + 6);
                        int v = RenderUtil.readShort(resData, glyphOffset + 8);
                        int posX2 = RenderUtil.readShort(resData, glyphOffset + 10);
                        int posY2 = RenderUtil.readShort(resData, glyphOffset + 12);

                        short imgIdx = bitmapIndex[group + fontGroup * 16];
                        ColorUtil glyph = glyphs[imgIdx];
                        ColorUtil.setDoubleScaled(glyph, false);
                        ColorUtil.drawTile(g, glyph, currentX + posX2, currentY + posY2, u, v, w, h, 0);
                        ColorUtil.setDoubleScaled(glyph, true);
                    }
                    glyphCount++;
                    // Zero-width digits neither count toward the glyph limit nor move the cursor.
                    currentX += resData[5] + width;
                }
            }
        } else { // measure-only mode
            for (int idx = digitCount - 1; idx >= 0; --idx) {
                char ch = digitBuffer[idx];
                // Here group already includes the font offset, unlike the drawing loop above.
                int group = (ch >> 12) + fontGroup * 16;
                int resIndex = charPageMap[group];
                byte[] resData = (byte[]) resources[resIndex];

                setGlyphOffset(resData, ch);
                int width = RenderUtil.readShort(resData, 14 + glyphOffset);

                if (width != 0) {
                    currentX += resData[5] + width;
                }
            }
        }

        // The screen offset added at the start is removed, so the result is in the caller's
        // coordinates.
        return currentX - RenderUtil.offsetX;
    }

    /** Draw lines of a text set right-aligned at x. */
    public static int drawTextRight(ShapeRenderer g, int set, int line, int x, int y, int lineStart, int fontGroup) {
        // The packed word 65536 sets a stop count of 1 with screen-width wrapping, so
        // right-aligned text stops after the first laid-out unit.
        return selectLines(set) ? drawLines(g, line, x - measureLineWidth(fontGroup, line), y, lineStart, 65536, fontGroup) : 0;
    }

    /** Draw lines of a text set centered on x. */
    public static int drawTextCentered(ShapeRenderer g, int set, int line, int x, int y, int lineStart, int lineCount, int fontGroup) {
        // Centering shifts x left by half the measured width, e.g. a 60-pixel line at x 100 starts
        // at 70.
        return selectLines(set) ? drawLines(g, line, x - (measureLineWidth(fontGroup, line) >> 1), y, lineStart, (lineCount & 0xFF) << 24 | 0x10000, fontGroup) : 0;
    }

    /** Draw lines of a text set with explicit wrap width, line count and stop count. */
    public static int drawText(ShapeRenderer g, int set, int line, int x, int y, int lineStart, int wrapWidth, int lineCount, int maxChars, int fontGroup) {
        // Line count and stop count are cut to 8 bits and wrap width to 16 bits; see drawLines for
        // the packing.
        return selectLines(set) ? drawLines(g, line, x, y, lineStart, (lineCount & 0xFF) << 24 | (maxChars & 0xFF) << 16 | 0xFFFF & wrapWidth, fontGroup) : 0;
    }

    // ------------------------------------------------------------
    //  Dialogue text renderer
    // ------------------------------------------------------------

    public static int measureSpan(int group, String str, int start, int len) {
        // measure a run of characters
        short resIndex = charPageMap[group * 16];
        byte[] res = (byte[]) resources[resIndex];
        int totalW = 0;
        byte letterSpacing = res[5];

        for (int i = start; i < start + len; i++) {
            char ch = str.charAt(i);
            // A trailing '@' at the span end is measured as a normal character.
            if (ch == '@' && i + 1 < start + len) {
                i++;
                ch = str.charAt(i);
                // "@x" is color markup and takes no width; "@@" is a literal '@'
                if (ch != '@') {
                    continue;
                }
            }
            int w = charWidth(group, ch);
            // Zero-width characters add no spacing, so missing glyphs take no room.
            totalW += w + (w != 0 ? letterSpacing : 0);
        }
        return totalW;
    }

    // ------------------------------------------------------------
    //  Line formatting helpers
    // ------------------------------------------------------------

    /** Get width of a single glyph given font group and character */
    public static int charWidth(int fontGroup, int ch) {
        // Same page lookup as drawChar; the value returned is the advance at +14, not the image
        // width.
        int key = (ch >> 12) + fontGroup * 16;
        short resIndex = charPageMap[key];
        byte[] res = (byte[]) resources[resIndex];
        setGlyphOffset(res, ch);
        return RenderUtil.readShort(res, 14 + glyphOffset);
    }

    /** Get vertical spacing for a font group */
    public static int glyphSpacing(int fontGroup) {
        short resIndex = charPageMap[fontGroup * 16];
        byte[] res = (byte[]) resources[resIndex];
        return res[6];
    }

    /** Get line height for a font group */
    public static int lineHeight(int fontGroup) {
        // Entry 7 of the font's 8 settings picks the page whose header gives the height, and entry
        // 6 decides whether header byte 7 is subtracted from it.
        int t = (fontGroup * 8 + 7);
        short idx = fontTable[t];
        short resIndex = charPageMap[idx + fontGroup * 16];
        byte[] res = (byte[]) resources[resIndex];
        int height;
        if (fontTable[fontGroup * 8 + 6] != 0) {
            // Both bytes are read unsigned, so the result can go negative if byte 7 is bigger than
            // byte 4.
            height = (res[4] & 255) - (res[7] & 255);
        } else {
            height = res[4] & 255;
        }
        return height;
    }

    /** Get glyph height for a font group */
    public static int glyphHeight(int fontGroup) {
        short resIndex = charPageMap[fontGroup * 16];
        byte[] res = (byte[]) resources[resIndex];
        return res[8] & 255;
    }

    /** Get the letter spacing of the first font */
    public static int baseLetterSpacing() {
        short resIndex = charPageMap[0];
        byte[] res = (byte[]) resources[resIndex];
        return res[5];
    }

    public static int measureLineWidth(int fontGroup, int lineIndex) {
        short resIndex = charPageMap[fontGroup * 16];
        byte[] res = (byte[]) resources[resIndex];
        int letterSpacing = res[5];

        // get width of a space character
        int spaceWidth = charWidth(fontGroup, ' ');

        // parse the line through layout engine
        TokenStack.mark();
        // lines must have been selected before; this reads the current set.
        TextLayouter.setText(lines[lineIndex]);
        TokenStack.restoreMark();

        // measure the formatted line
        return TextLayouter.measureRun(fontGroup, spaceWidth, letterSpacing);
    }

    /**
     * Draw multiple lines of text with layout formatting.
     *
     * @param g          graphics context (null for measurement only)
     * @param pageStart  first line index
     * @param x          draw X position
     * @param y          draw Y position
     * @param lineStart  low 8 bits are passed to the layouter
     * @param lineCount  packed: lines to draw << 24 | stop count << 16 | wrap width (0 = screen width)
     * @param fontGroup  font group for styling
     * @return Y position after drawing, or the summed layout count when g is null
     */
    public static int drawLines(ShapeRenderer g, int pageStart, int x, int y,
                                int lineStart, int lineCount, int fontGroup) {
        // Arithmetic shift: a line count of 128 or more turns negative and means all remaining
        // lines.
        int numLines = lineCount >> 24;
        int maxChars = lineCount >> 16 & 255;
        int wrapWidth = lineCount & 65535;
        if (wrapWidth == 0) wrapWidth = RenderUtil.screenWidth;

        short resIndex = charPageMap[fontGroup * 16];
        byte[] res = (byte[]) resources[resIndex];

        int totalLines;
        // A count that would run past the end of the set falls back to drawing to the last line.
        if (numLines > 0 && pageStart + numLines <= lines.length) {
            totalLines = pageStart + numLines;
        } else {
            totalLines = lines.length;
        }

        int totalHeight = lineHeight(fontGroup);
        byte fullWidth = res[6];
        byte fontSpacing = res[5];

        int outLength = charWidth(fontGroup, ' ');
        // Every text token pushed during layout is dropped at restoreMark below.
        TokenStack.mark();
        int totalWidth = 0;

        int currentY = y;
        for (int i = pageStart; i < totalLines; ++i) {
          TextLayouter.setText(lines[i]);
          int destWidth = RenderUtil.screenHeight;
          int result = TextLayouter.layoutText(g, x, currentY, wrapWidth, lineStart&0xFF, fullWidth, outLength, fontSpacing, totalHeight, maxChars, fontGroup);
          // The layouter returns next Y in the high 16 bits and a count in the low 16 bits, both
          // read as signed shorts.
          currentY = (short)(result>>16);
          totalWidth += (short)result;
          if (maxChars > 0) {
              // The stop count is checked only between lines, so the line that reaches it is still
              // drawn in full.
              if (totalWidth >= maxChars) {
                  break;
              }
          }
        }

        TokenStack.restoreMark();
        return g != null ? currentY : totalWidth;
    }

    // ------------------------------------------------------------
    //  Line accessors
    // ------------------------------------------------------------

    public static int drawStr(ShapeRenderer g, String text, int pos, int len, int x, int y, int fontSet) {
        int rx = len + pos;
        // complete is set here and cleared by drawChar only if the glyph limit is hit during this
        // call.
        complete = true;
        int mapIdx = fontSet * 16;

        while (pos < rx) {
            char ch = text.charAt(pos);
            short resIdx = charPageMap[(ch >> 12) + mapIdx];
            byte[] res = (byte[]) resources[resIdx];

            // The glyph record is looked up before the marker test, and drawChar below sets
            // glyphOffset again for the final char.
            setGlyphOffset(res, ch);
            // '$' and '~' are not drawn
            if (ch == '$' || ch == '~') {
                pos++;
                continue;
            }

            char lookAhead = ' ';

            // A lone '@' at the end of the range is drawn as a literal '@'.
            if (ch == '@' && pos + 1 < rx) {
                pos++;
                ch = text.charAt(pos);
                // get next character for kerning
                if (pos < rx - 1)
                    lookAhead = text.charAt(pos + 1);

                // "@x" selects a color; "@@" draws a literal '@'
                if (ch != '@') {
                    // Color letters map from 'a' to 0, so "@c" sets 2; non-letters give codes
                    // outside that range unchanged.
                    colorCode = ch - 'a';
                    pos++;
                    continue;
                }
            }

            x = drawChar(g, ch, x, y, fontSet, false);
            // apply kerning if next character exists
            if (lookAhead != ' ') {
                // The kerning list sits 20 bytes into the glyph record, and res here is still the
                // page of the char before drawChar ran.
                int kerningAdv = glyphOffset + 20;
                short count = RenderUtil.readShort(res, kerningAdv);
                if (count > 0) {
                    kerningAdv += 2;
                    for (int i = 0; i < count; i++) {
                        // match kerning pair by character code
                        if ((RenderUtil.readShort(res, kerningAdv + 0) & 0xFFFF) == lookAhead) {
                            kerningAdv += 2;
                            x += RenderUtil.readShort(res, kerningAdv);
                            break;
                        }
                        kerningAdv += 4;
                    }
                }
            }
            pos++;
        }
        return x;
    }

    /**
     * Get a single line as plain text (no formatting tokens).
     */
    public static String getLine(int lineIndex) {
        // Lines without '~' need no layout pass and are returned as they are.
        int display = lines[lineIndex].indexOf('~');
        String res;
        if (display == -1) {
            res = lines[lineIndex];
        } else {
            TokenStack.mark();
            TextLayouter.setText(lines[lineIndex]);
            TokenStack.restoreMark();
            res = TextLayouter.toPlainText();
        }
        return res;
    }

    public static String getLineText(int set, int lineIndex) {
      selectLines(set);
      return getLine(lineIndex);
    }

    // ------------------------------------------------------------
    //  Initialization
    // ------------------------------------------------------------

    public static void init() {
        glyphs = new ColorUtil[18];
        resources = new Object[18];
        // Ten slots fit every int's digits but not a negative ten-digit value with its sign.
        digitBuffer = new char[10]; // for drawNumber digit extraction

        maxGlyphs = 0;
        glyphCount = 0;
        complete = true;

        TokenStack.initPool();
        TextLayouter.init();

        // The tables come from Constants and are shared, not copied, so writes in loadResources
        // change them for every user.
        fontTable = widthTable;
        bitmapIndex = heightTable;
        charPageMap = offsetTable;
        fontIds = codeTable;
        fontDataIds = kerningTable;
        textIds = fontTableA;

        state = 0;

        AssetStore.setTextIndex(0);
        colorCode = -1;
    }
    /** Load all font image and glyph data resources */
    public static void loadResources() {
        int resId;
        boolean bOk = true;
        int font;
        int value;

        for (font = 0; font < 18; font++) {
            resId = fontIds[font * 2 + 0];
            int type = fontIds[font * 2 + 1];
            // A resource id of -1 marks an unused font slot and leaves its entry null.
            if (resId == -1) continue;
            if (type == 0) {
                glyphs[font] = AssetStore.loadImage(resId);
            } else {
                glyphs[font] = (ColorUtil) AssetStore.loadResource(resId, 4);
            }
            // The first failed load stops loading; later fonts stay null and data tables are
            // skipped.
            if (glyphs[font] == null) {
                bOk = false;
                break;
            }
        }
        if (bOk) {
            for (font = 0; font < 18; font++) {
                resId = fontDataIds[font * 2 + 0];
                int type = fontDataIds[font * 2 + 1];
                if (resId == -1) continue;
                if (type == 0) {
                    AssetStore asset = AssetStore.open(resId);
                    // The first 4 bytes of the asset are skipped, so the stored data is the size
                    // minus 4.
                    AssetStore.readInt(asset);
                    resources[font] = AssetStore.readBytes(asset, AssetStore.getSize(asset) - 4);
                    AssetStore.clearData(asset);
                } else {
                    resources[font] = AssetStore.loadResource(resId, 16);
                }
                if (resources[font] == null) {
                    bOk = false;
                    break;
                }
            }

            if (bOk) {
                int fontOff = 0; // font table offset
                // Nonzero settings override header bytes of the font's first page: 3 spacing, 4
                // byte 6, 5 byte 8, 6 byte 7; setting 2 overwrites the space glyph advance.
                for (font = 0; font < 18; font++, fontOff += 8) {
                    if (fontTable[fontOff + 3] != 0) {
                        value = fontTable[fontOff + 3];
                        int charPageIdx = charPageMap[font * 16];
                        byte[] res = (byte[]) resources[charPageIdx];
                        res[5] = (byte) value; // letter spacing
                    }
                    if (fontTable[fontOff + 5] != 0) {
                        value = fontTable[fontOff + 5];
                        int charPageIdx = charPageMap[font * 16];
                        byte[] res = (byte[]) resources[charPageIdx];
                        res[8] = (byte) value;
                    }
                    if (fontTable[fontOff + 6] != 0) {
                        value = fontTable[fontOff + 6];
                        int charPageIdx = charPageMap[font * 16];
                        byte[] res = (byte[]) resources[charPageIdx];
                        res[7] = (byte) value;
                    }
                    if (fontTable[fontOff + 4] != 0) {
                        value = fontTable[fontOff + 4];
                        int charPageIdx = charPageMap[font * 16];
                        byte[] res = (byte[]) resources[charPageIdx];
                        res[6] = (byte) value;
                    }
                    if (fontTable[fontOff + 2] != 0) {
                        value = fontTable[fontOff + 2];
                        // set space char glyph width
                        int charPageIdx = charPageMap[0 + font * 16];
                        byte[] res = (byte[]) resources[charPageIdx];
                        setGlyphOffset(res, ' ');
                        RenderUtil.writeShort(res, glyphOffset + 14, (short) value);
                    }
                    // copy the int at offset 137 to offset 869
                    byte[] res = (byte[]) resources[font];
                    // This indexes resources by font, not through charPageMap, and needs the data
                    // to reach at least byte 873.
                    if (res != null) RenderUtil.writeInt(res, 869, RenderUtil.readInt(res, 137));
                }

                for (font = 0; font < 18; font++) {
                    // a font whose entry 0 names an earlier font shares that font's glyph data
                    if (fontTable[font * 8 + 0] == -1) continue;
                    // Sharing needs setting 0 to name an earlier font, so the shared data is
                    // already loaded and fixed up; the asset named by setting 1 is opened only to
                    // skip 52 bytes.
                    if (fontTable[font * 8 + 0] < font && fontTable[font * 8 + 1] >= 0) {
                        AssetStore asset = AssetStore.open(fontTable[font * 8 + 1]);
                        AssetStore.readInt(asset);
                        AssetStore.readBytes(asset, 48);
                        AssetStore.clearData(asset);
                        // The shared font drops its own image reference; drawing goes through
                        // bitmapIndex, so glyphs of that slot are not used after this.
                        glyphs[font] = null;
                        resources[font] = resources[fontTable[font * 8 + 0]];
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------
    //  Release
    // ------------------------------------------------------------

    public static void release() {
        int i;
        for (i = 0; i < glyphs.length; i++) {
            if (glyphs[i] != null) {
                ColorUtil.dispose(glyphs[i]);
                glyphs[i] = null;
            }
        }
        // Glyph data arrays have no release call, so slots are only cleared; shared arrays end up
        // cleared from every slot.
        for (i = 0; i < resources.length; i++)
            resources[i] = null;

        glyphs = null;
        resources = null;
        digitBuffer = null;
        fontTable = null;
        bitmapIndex = null;
        charPageMap = null;
        textIds = null;
        fontIds = null;
        fontDataIds = null;

        TokenStack.releasePool();
        TextLayouter.release();
    }

    // ------------------------------------------------------------
    //  Line buffer loading
    // ------------------------------------------------------------

    public static void loadLines() {
        lineCache = new Object[24];
        // GameView.lastKeyCode, the text language (GameLoop.onFrame), picks a block of 24 text ids.
        int startIdx = GameView.lastKeyCode * 24;
        for (int i = 0; i < 24; i++) {
            int currentId = textIds[startIdx + i];
            if (currentId == -1) continue;
            String text = AssetStore.getText(currentId);
            // Lines are split on the pilcrow (char 182), the same marker drawChar treats as
            // invisible.
            String[] newLines = StringUtils.split(text, String.valueOf((char)182));
            // Each loaded set becomes the current lines, so after loading the last valid set stays
            // selected.
            TextRenderer.lines = newLines;
            int newLen = newLines.length;
            lineCache[i] = TextRenderer.lines;
        }
    }

    public static boolean selectLines(int index) {
        boolean result = false;
        if (index >= 0) {
            for (int i = 0; i < 24; i++) {
                // The index argument is the id of a text in the first (English) block, which names
                // its slot in every language; a negative or unknown id leaves lines unchanged and
                // returns false.
                if (textIds[i] == index) {
                    lines = (String[]) lineCache[i];
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /** Drops the pushed text tokens and the colour override before a screen lays out its text. */
    public static void reset() {
        TokenStack.rewind();
        colorCode = -1;
    }

    public static void clearLines() {
        if (lineCache != null) {
            for (int i = 0; i < 24; i++) {
                String[] lines = (String[]) lineCache[i];
                if (lines != null) {
                    for (int j = 0; j < lines.length; j++) {
                        // Line arrays are cleared in place, so a lines reference still held by a
                        // caller is emptied too.
                        lines[j] = null;
                    }
                    lineCache[i] = null;
                }
            }
        }
        lineCache = null;
    }
}
