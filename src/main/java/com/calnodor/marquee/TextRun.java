package com.calnodor.marquee;

import com.VelmeTec.shape.ShapeRenderer;
import com.calnodor.Defaults;
import com.vallenor.QuadBuffer;
import com.game.text.render.TextRenderer;

public final class TextRun extends Sprite {

  protected int frameIndex;
  
  protected int textWidth;
  
  protected int maxFrame;
  
  private int fontId;
  
  private int fontSize;
  
  private int styleMode;
  
  /** Width and line limit packed for the text renderer */
  private int color;
  
  /** The max width of text */
  protected int width;
  
  protected int height;
  
  private int lineCount;


  
  public TextRun(int key) {
    super(key);
    type = 8;
    frameIndex = -1;
    textWidth = 0;
    maxFrame = -1;
    fontId = 0;
    fontSize = 0;
    styleMode = 0;
    width = 0;
    height = 0;
    lineCount = 0;
    color = Defaults.textColor;
  }


  public final int draw(ShapeRenderer g, int drawMode, int dstX, int dstY, QuadBuffer quads) {
    if (g != null && (renderFlags & 2) != 0) {
      TextRenderer.drawLines(g, fontId, dstX, dstY, styleMode, color, fontSize);
    }
    
    // Only the low byte holds the anchor; bits 8 to 15 carry the line spacing packed in configure.
    int anchor = styleMode & 0xff;
    // Adjust position for justification.
    if (anchor == 15) {
      // Anchor 15 centres on both axes; half of width and height are taken off so dstX, dstY
      // becomes the middle of the block.
      dstX -= (width) >> 1;
      dstY -= (height) >> 1;
    }
    else if (anchor == 11) {
      // Anchor 11 centres horizontally only, so the vertical position is left as given.
      dstX -= width >> 1;
    }

    if ((renderFlags & 1) != 0) {
      QuadBuffer.addQuad(quads, quadIndex, dstX, dstY, width, height);
    }

    spriteWidth = width;
    spriteHeight = height;

    return spriteHeight;
  }


  /**
   * To configure the sprite.
   * 
   * @param fontId - The id of the text.
   * @param width - The max width of text.
   * @param color - Style flags: 0x2000 enables justification, 0x4000 centres it.
   * @param fontSize - The text size.
   * @param spacing - Extra space between lines.
   * @param height - The max height of text. -1 means not to limit.
   * @param align - Line limit; 0 uses the measured line count.
   */
  public final void configure(int fontId, int width, int color, int fontSize, int spacing, int height, int align) {
    // Parse justification
    if ((color & 0x2000) != 0) {
      byte justification;

      if ((color & (0x4000)) != 0) {
        justification = 15;
      } else {
        justification = 11;
      }

      styleMode = justification;
    } else {
      styleMode = 0;
    }
    styleMode |= (spacing & 0xff) << 8;
    
    // Width is truncated to 16 bits because it shares the packed int with a line count placed at
    // bit 16 and above.
    this.width = (short) width;
    this.fontSize = fontSize;
    this.fontId = fontId;
    frameIndex = 0;

    // With no line limit the renderer measures the text, and the measured line count serves as
    // both total lines and visible lines.
    if (align == 0) {
      this.color = this.width | 0xff000000;
      textWidth = TextRenderer.drawLines(null, this.fontId, 0, 0, styleMode, this.color, this.fontSize);
      lineCount = textWidth;
    } else {
      // A nonzero limit goes in the top byte, so the renderer reports how many lines fit under
      // that cap; values above 255 lose their high bits.
      this.color = align << 24 | this.width;
      textWidth = align;
      lineCount = TextRenderer.drawLines(null, this.fontId, 0, 0, styleMode, this.color, this.fontSize);
    }
    int lineHeight = TextRenderer.glyphHeight(this.fontSize) + spacing;

    this.height = lineCount * lineHeight;
    if (height != -1) {
      // Clipping happens only when the text is taller than the limit and the limit holds more than
      // one line. Example: lineHeight 12, height 40 gives 3 lines and 36 pixels.
      if (this.height > height && height > lineHeight) {
        lineCount = height / lineHeight;
        this.height = lineHeight * lineCount;
      }
    }

    // Maximum lines minus displayed lines gives number of motions required
    maxFrame = textWidth - lineCount;
    // The final packed value keeps the width in the low 16 bits and the visible line count in bits
    // 16 to 23, with no limit byte.
    this.color = this.width | (lineCount & 0xff) << 16;
  }

  /**
   * Moves the scroll position up or down by one line.
   *
   * @param  direction  -1 to move up, 1 to move down.
   *
   * @return True if the text scrolled, false otherwise.
   */
  public final boolean moveCursor(int direction) {
    boolean result = true;

    // Any direction other than -1 or 1 changes nothing and still returns true.
    if (direction == -1) {
      if (frameIndex > 0) {
        frameIndex--;
      } else {
        result = false;
      }
    }
    else if (direction == 1) {
      if (frameIndex < maxFrame) {
        frameIndex++;
      } else {
        result = false;
      }
    }

    return result;
  }

  public final int getTextWidth() {
    return textWidth;
  }

  public final int getHeight() {
    return height;
  }
}
