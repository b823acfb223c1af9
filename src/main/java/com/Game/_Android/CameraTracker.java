package com.Game._Android;

import com.VelmeTec.math.FastMath;
import com.Game._Android.data.ByteData;
import com.vallenor.LayoutEngine;

/**
 * Smooth camera panning controller with clamped movement toward a target,
 * damped offsets and heading interpolation.
 */
public final class CameraTracker implements ByteData {

  /** Whether the camera offset has settled this frame. */
  public static boolean reachedTarget;

  /** When true, all camera updates are skipped and position remains locked. */
  public static boolean frozen;

  private static int targetX;
  private static int targetY;

  private static int actualX;
  private static int actualY;

  private static int phase;

  public static boolean moving;
  private static int lastX;
  private static int offsetX;
  private static int lastY;
  private static int offsetY;

  public static int heading;
  static byte[] angleTable;
  public static int mode;

  public static int sceneId;

  /**
   * Loads the movement-angle lookup table from the shared byte data block.
   */
  public static void loadTable() {
    angleTable = ByteData.byteTable;
  }

  /**
   * Advances camera motion and modal heading by one frame, optionally snapping
   * instantly to the target position.
   */
  public static void update(int itemId, boolean instant) {
    int deltaX;
    int deltaY;

    reachedTarget = false;
    if (GameLoop.state == 30 && !instant) return;
    if (frozen) return;

    // Positions are 8.8 fixed point; shifting by 8 gives whole units, so distances under 256 count
    // as zero and block the mode switch below.
    deltaX = actualX - targetX >> 8;
    deltaY = actualY - targetY >> 8;

    // Only switch mode while there is still distance left to cover
    if (1 << phase != mode) {
      // Squared whole-unit distance; zero means already on target, so the frame ends without
      // moving or touching heading.
      if (deltaX * deltaX + deltaY * deltaY <= 0) return;
      mode = 1 << phase;
    }

    // Masking to 0..255 means the angle can never be negative, so the wrap checks below only
    // matter after later changes.
    int angle = angleTable[mode] & 255;
    // Non-instant frames move before the offset is damped; instant frames do it last, after lastX
    // and lastY are synced.
    if (!instant) moveToward(itemId, instant);
    if (angle < 0) angle += 256;
    if (angle > 256) angle -= 256;

    int stepX;
    int stepY;

    // Apply damped motion to each axis independently
    lastX = offsetX;
    lastY = offsetY;
    int sinOff = FastMath.mulSin(0L, angle);
    int cosOff = FastMath.mulCos(0L, angle);

    if (instant) {
      offsetX = sinOff;
      reachedTarget = true;
      stepX = 0;
      angle = 0;
    } else {
      // Step is a quarter of the remaining gap, capped at 4608; a gap of 4000 gives a step of
      // 1000.
      stepX = Math.abs(offsetX - sinOff >> 2);
      if (stepX > 4608) stepX = 4608;
      if (lastX < sinOff) {
        offsetX += stepX;
      } else if (lastX > sinOff) {
        offsetX -= stepX;
      } else {
        reachedTarget = true;
      }
    }

    // Below 16 the quarter step would crawl, so the offset snaps to its goal and counts as
    // settled.
    if (stepX < 16) {
      offsetX = sinOff;
      reachedTarget = true;
    }

    if (instant) {
      offsetY = cosOff;
      stepY = stepX;
    } else {
      stepY = Math.abs(offsetY - cosOff >> 2);
      if (stepY > 4608) stepY = 4608;
      if (lastY < cosOff) {
        offsetY += stepY;
        // Any vertical movement clears reachedTarget even when X has settled.
        reachedTarget = false;
      } else if (lastY > cosOff) {
        offsetY -= stepY;
        reachedTarget = false;
      }
    }

    if (stepY < 16) {
      offsetY = cosOff;
    }

    // Within half a turn (128 of 256) the heading jumps straight to the angle; otherwise it moves
    // 128 toward the shorter wrap direction.
    if (heading <= angle + 128 && heading >= angle - 128) {
      heading = angle;
    } else {
      int diffA = angle - heading;
      int diffB = heading - angle;

      if ((diffA < 0 ? diffA + 256 : diffA) < (diffB < 0 ? diffB + 256 : diffB)) {
        heading += 128;
      } else {
        heading -= 128;
      }
    }

    // Normalise heading to [0, 256] range
    if (heading < 0) heading += 256;
    if (heading > 256) heading -= 256;

    if (instant) {
      lastX = offsetX;
      lastY = offsetY;
      moveToward(itemId, instant);
    }
  }

  /**
   * Initialises the camera for a new item, resetting position and heading.
   */
  public static void start(int id, int targetYPos) {
    CameraTracker.sceneId = id;
    frozen = false;
    CameraTracker.targetX = 0;
    CameraTracker.targetY = targetYPos;
    phase = 0;
    actualY = CameraTracker.targetY;
    actualX = CameraTracker.targetX;
    // phase is always 0 here, so mode is 1 and heading starts at 192.
    mode = 1 << phase;
    if ((mode & 8) != 0) {
      heading = 128;
      offsetX = offsetY = lastY = lastX = 0;
    } else if ((mode & 2) != 0) {
      heading = 0;
      offsetX = offsetY = lastY = lastX = 0;
    } else if ((mode & 1) != 0) {
      heading = 192;
      offsetX = offsetY = lastY = lastX = 0;
    } else {
      heading = 64;
      offsetX = offsetY = lastY = lastX = 0;
    }
    // Instant update snaps offsets and position and places the item at once.
    update(id, true);
  }

  /**
   * Clears the angle table reference.
   */
  public static void unloadTable() {
    angleTable = null;
  }

  /**
   * Sets the camera's scroll destination to the given world coordinates.
   */
  public static void setTarget(int destX, int destY) {
    targetX = destX;
    targetY = destY;
    // Phase 1 makes the next update switch mode to 2 once distance remains.
    phase = 1;
  }

  /**
   * Moves the camera's actual position one clamped step toward its target
   * and syncs the render item position.
   */
  private static void moveToward(int itemId, boolean instant) {
    int stepY;
    int stepX;

    moving = false;

    int targetXPos = targetX;
    int targetYPos = targetY;

    stepX = Math.abs(actualX - targetXPos);
    // Gaps under 32 snap to avoid endless small steps; larger gaps move by the whole gap capped at
    // 4608, so up to 4608 lands in one frame.
    if (stepX < 32 || instant) {
      actualX = targetXPos;
    } else {
      if (stepX > 4608) stepX = 4608;
      if (targetXPos > actualX) {
        actualX = stepX + actualX;
      } else {
        actualX -= stepX;
      }
    }

    stepY = Math.abs(actualY - targetYPos);
    if (stepY < 32 || instant) {
      actualY = targetYPos;
    } else {
      if (stepY > 4608) stepY = 4608;
      if (targetYPos > actualY) {
        actualY += stepY;
      } else {
        actualY -= stepY;
      }
    }

    if (actualX != targetXPos || actualY != targetYPos) {
      moving = true;
    } else {
      moving = false;
    }

    // Sum of position and previous offset, shifted from 8.8 fixed point; the item is drawn 300
    // units above it.
    int renderX = actualX + lastX >> 8;
    int renderY = actualY + lastY >> 8;
    LayoutEngine.setItemPosition(itemId, renderX, renderY - 300, false, true);
  }
}
