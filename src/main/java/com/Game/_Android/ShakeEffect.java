package com.Game._Android;

import com.Game.common.GameCallbacks;
import com.Game._Android.data.Resources;
import com.vallenor.RenderUtil;

/**
 * Handles screen-shake oscillation. Applies alternating offsets on both axes
 * with a magnitude that decays every frame.
 */
public final class ShakeEffect implements Resources, GameCallbacks {

  /**
   * Resets all screen-shake state to neutral zero values.
   */
  public static void reset() {
    RenderUtil.paddingX = 0;
    RenderUtil.paddingY = 0;
    RenderUtil.alpha = 0;
    RenderUtil.cursorX = 0;
  }

  /**
   * Advances the screen-shake oscillation by one frame, alternating the
   * offset direction each tick and decaying the magnitude toward zero.
   */
  static void tick() {
    // The sign flips every frame while its size follows paddingX, which drops by one per frame;
    // starting at 3 gives 3, -2, 1, then stops.
    if (RenderUtil.paddingX > 0) {
      RenderUtil.alpha = -RenderUtil.alpha;
      // From zero the flip keeps it zero, so the first shaken frame is negative.
      if (RenderUtil.alpha > 0) {
        RenderUtil.alpha = RenderUtil.paddingX;
      } else {
        RenderUtil.alpha = -RenderUtil.paddingX;
      }
      RenderUtil.paddingX--;
    }

    // cursorX is the vertical counterpart of alpha, driven by paddingY.
    if (RenderUtil.paddingY > 0) {
      RenderUtil.cursorX = -RenderUtil.cursorX;
      if (RenderUtil.cursorX > 0) {
        RenderUtil.cursorX = RenderUtil.paddingY;
      } else {
        RenderUtil.cursorX = -RenderUtil.paddingY;
      }
      RenderUtil.paddingY--;
    }
  }
}
