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
    RenderUtil.shakeStrengthX = 0;
    RenderUtil.shakeStrengthY = 0;
    RenderUtil.shakeOffsetX = 0;
    RenderUtil.shakeOffsetY = 0;
  }

  /**
   * Advances the screen-shake oscillation by one frame, alternating the
   * offset direction each tick and decaying the magnitude toward zero.
   */
  static void tick() {
    // The sign flips every frame while its size follows shakeStrengthX, which drops by one per frame;
    // starting at 3 gives 3, -2, 1, then stops.
    if (RenderUtil.shakeStrengthX > 0) {
      RenderUtil.shakeOffsetX = -RenderUtil.shakeOffsetX;
      // From zero the flip keeps it zero, so the first shaken frame is negative.
      if (RenderUtil.shakeOffsetX > 0) {
        RenderUtil.shakeOffsetX = RenderUtil.shakeStrengthX;
      } else {
        RenderUtil.shakeOffsetX = -RenderUtil.shakeStrengthX;
      }
      RenderUtil.shakeStrengthX--;
    }

    // shakeOffsetY is the vertical counterpart of shakeOffsetX, driven by shakeStrengthY.
    if (RenderUtil.shakeStrengthY > 0) {
      RenderUtil.shakeOffsetY = -RenderUtil.shakeOffsetY;
      if (RenderUtil.shakeOffsetY > 0) {
        RenderUtil.shakeOffsetY = RenderUtil.shakeStrengthY;
      } else {
        RenderUtil.shakeOffsetY = -RenderUtil.shakeStrengthY;
      }
      RenderUtil.shakeStrengthY--;
    }
  }
}
