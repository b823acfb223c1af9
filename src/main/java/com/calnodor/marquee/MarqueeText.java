/*
 * Shows an animation with a block of text over it that scrolls up part by part. start must run
 * first: it reads this key's row from SpriteRegistry.dataTable, loads the animation, sizes the
 * text area, and lays out the first part into the shared TextRun. With flags 1, 2 and 0x40000000
 * set, tick raises pixelOffset and steps to the next part id after each unitSpan. draw paints the
 * animation, then the raised text, then mask bars above and below the area.
 */
package com.calnodor.marquee;

import com.VelmeTec.shape.ShapeRenderer;
import com.vallenor.QuadBuffer;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.game.text.render.TextRenderer;

public final class MarqueeText extends Sprite {

  private SpriteAnimator player = new SpriteAnimator();
  
  /**
   * Left, top, right, bottom from fetchTransform, in 8-bit fixed point until start shifts them;
   * left and right both 0 means the animator's own size and position are used instead.
   */
  private int[] bounds = new int[4];
  
  private TextRun part = new TextRun(0);
  
  private int spacing = 0;
  
  private int styleFlags = 0;
  
  /**
   * -1 means no text part, so layoutPart skips the TextRun and draw skips the text.
   */
  private int partIndex = -1;
  
  private int nextPartId = 0;
  
  private int dataWidth = 0;// player width
  
  private int dataHeight = 0;// player height
  
  /**
   * With flag 0x40000000 set this keeps the tallest part since start, so the vertical centring
   * stays steady; otherwise it follows the current part.
   */
  private int maxHeight;
  
  private int pixelOffset = 0;

  private int tickCounter;

  private int cycleCount = 0; // The number of complete cycles
  
  /**
   * The scroll distance that moves to the next part, and also the height of each mask bar.
   */
  private int unitSpan = 0;
  
  private int partWidth = 0;
  private int[] frameData;



  public MarqueeText(int key) {
    super(key);
    type = 27;
    this.key = -1;
  }


  private void layoutPart(int partId, int size, int spacing, int styleFlags, int lineLimit) {
    this.spacing = spacing;
    this.styleFlags = styleFlags;
    this.partIndex = partId;

    unitSpan = TextRenderer.glyphHeight(size) + TextRenderer.lineHeight(size);

    if (partIndex != -1) {
      // Argument order is deliberate: styleFlags go before the font and spacing after it, and
      // dataHeight is passed as the height cap.
      part.configure(partId, dataWidth, styleFlags, size, spacing, dataHeight, lineLimit);
      partWidth = part.getTextWidth();
      if ((renderFlags & 0x40000000) == 0 || part.getHeight() > maxHeight) {
        maxHeight = part.getHeight();
      }
    }
  }


  public final int draw(ShapeRenderer g, int x, int y) {
    // Each key owns 15 config ints in the data table, starting at 1935.
    final int i = key * 15 + 1935;
    final int[] t = SpriteRegistry.dataTable;

    if (g != null && (renderFlags & 2) != 0){
      player.paint(g, x, y);
    } else {
      player.paint(null, 0, 0);
    }

    spriteWidth = player.width;
    spriteHeight = player.height;

    if (g != null && partIndex >= 0) {
      // Base position comes from the animator or from the fetched bounds.
      int baseX, baseY;

      if (bounds[0] == bounds[2] && bounds[0] == 0) {
        baseX = player.minX;
        baseY = player.minY;
      } else {
        baseX = x + bounds[0];
        baseY = y + bounds[1];
      }

      // x is the area's horizontal midpoint; y centres maxHeight within dataHeight, then subtracts
      // pixelOffset: e.g. dataHeight 100, maxHeight 60 and pixelOffset 5 give baseY + 15.
      part.draw(g, 0, baseX + (dataWidth >> 1), baseY + ((dataHeight - maxHeight) >> 1) - pixelOffset, null);

      if ((renderFlags & 0x40000000) != 0) {
        // Mask the areas above and below the visible region.
        ShapeRenderer.setColor(g, t[i + 11]);
        // Bars are widened by t[i+12] on each side and are unitSpan + t[i+13] tall; this one ends
        // t[i+13] below the area's top, and the next starts at its bottom edge.
        ShapeRenderer.fillRect(g, baseX - t[i + 12], baseY - unitSpan, dataWidth + (t[i + 12] << 1), unitSpan + t[i + 13]);
        ShapeRenderer.fillRect(g, baseX - t[i + 12], baseY + dataHeight, dataWidth + (t[i + 12] << 1), unitSpan + t[i + 13]);
      }
    }

    if((renderFlags & 1) != 0) {
      QuadBuffer.addQuad(null, quadIndex, x, y, spriteWidth, spriteHeight);
    }

    return spriteHeight;
  }

  @Override
  public final void release() {
    super.release();
    if (player != null) {
      player.release();
      player = null;
    }
    bounds = null;

    if (part != null) {
      part.release();
      part = null;
    }
  }

  public final void start(int key, int[] data) {
    this.key = key;

    // Config layout: 0 anim, 1 frame, 2 sequence, 3-7 text part, 8 renderFlags,
    // 9 pixel speed, 10 tick delay, 11-13 mask, 14 line selection.
    final int ptr = key * 15 + 1935;
    final int[] entry = SpriteRegistry.dataTable;
    TextRenderer.selectLines(entry[ptr + 14]);
    frameData = data;
    // Only the 0x40000000 bit is taken from the config, and OR keeps any bit already set.
    renderFlags |= (entry[ptr + 8] & 0x40000000);

    this.cycleCount = 0;
    this.pixelOffset = 0;
    this.tickCounter = entry[ptr + 10];

    int animID = frameData[entry[ptr + 0]];
    player.data = (byte[]) ResourceCache.entries[animID];

    int frame = entry[ptr + 1];
    int seq = entry[ptr + 2];
    player.seekFrame(frame);
    player.setSequence(seq);
    player.updateTransform(true);
    player.fetchTransform(0, bounds, 0);

    if (bounds[0] == bounds[2] && bounds[0] == 0) {
      dataWidth = SpriteAnimator.getWidth(player);
      dataHeight = SpriteAnimator.getHeight(player);
    } else {
      // Fixed point to pixels: e.g. left 2560 and right 28160 give a width of 25600 >> 8 = 100.
      dataWidth = (bounds[2] - bounds[0]) >> 8;
      dataHeight = (bounds[3] - bounds[1]) >> 8;
      bounds[0] = bounds[0] >> 8;
      bounds[1] = bounds[1] >> 8;
      bounds[2] = bounds[2] >> 8;
      bounds[3] = bounds[3] >> 8;
    }

    this.maxHeight = 0;

    final int offset = this.key * 15 + 1935;
    final int[] data2 = SpriteRegistry.dataTable;
    layoutPart(data2[offset + 3],
    		data2[offset + 4],
    		data2[offset + 5],
    		data2[offset + 6],
    		data2[offset + 7]);

    state = -1;
  }

  @Override
  public final void tick() {
    if ((renderFlags & 3) == 3) {
      int ptr = key * 15 + 1935;
      final int[] t = SpriteRegistry.dataTable;

      if ((renderFlags & 0x40000000) != 0) {
        // Counts down from the tick delay in slot 10; e.g. delay 3 and speed 2 add 2 pixels every
        // third tick.
        tickCounter--;
        if (tickCounter <= 0) {
          tickCounter = t[ptr + 10];
          pixelOffset += t[ptr + 9];

          // After a full unitSpan the offset restarts, and the next part id, base plus cycleCount,
          // is laid out.
          if (pixelOffset >= unitSpan) {
            pixelOffset = 0;
            cycleCount++;

            layoutPart(t[ptr + 3] + cycleCount,
            			t[ptr + 4],
            			t[ptr + 5],
            			t[ptr + 6],
            			t[ptr + 7]);
            // A part with one line or fewer makes the cycle count wrap, and the base id is laid
            // out again so the cycle restarts from it.
            if (partWidth <= 1) {
              cycleCount = 0;
              layoutPart(t[ptr + 3],
              			t[ptr + 4],
              			t[ptr + 5],
              			t[ptr + 6],
              			t[ptr + 7]);
            }
          }
        }
      }
    }
  }

  public final int getCycleCount() {
    return cycleCount;
  }
}
