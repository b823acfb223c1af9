/*
 * Creates kind-4 sprites in a 66-slot window starting at slot 206 or 246. When the window is full,
 * it releases the window's first object through releaseTarget and retries. clampToBounds places a
 * type-7 marker at whichever screen edge a sprite lies fully beyond, flipped to match that edge.
 * setTarget attaches a sprite to a parent, and releaseTarget clears the parent's reference to it
 * before handing the slot back to SpritePool.
 */
package com.Game._Android.actors;

import com.VelmeTec.sound.SoundManager;
import com.Game.common.GameCallbacks;
import com.Game._Android.GameObject;
import com.Game._Android.gameplay.SlotManager;
import com.VelmeTec.shape.ScreenSize;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;

public final class SpriteSpawner implements GameCallbacks {
    public static int[] frameByType;

    /**
     * Coordinates are whole pixels and are stored shifted left by 8, so x = 3 becomes posX =
     * 768. lowerSlots picks slot 206 instead of 246 as the start of the 66-slot search.
     */
    public static GameObject spawn(int type, int x, int y, int yOffset, boolean lowerSlots) {
        int firstSlot = lowerSlots ? 206 : 246;
        // Object evicted when the slot range is already full
        GameObject evicted = SlotManager.entities[firstSlot];
        GameObject spawned = SpritePool.allocate(4, firstSlot, 66);
        if (spawned == null) {
            // releaseTarget is used instead of a plain release so the owner of the evicted sprite
            // drops its reference to it.
            releaseTarget(evicted);
            spawned = SpritePool.allocate(4, firstSlot, 66);
        }
        spawned.state = 0;
        spawned.stepCount = 0;
        // Relative to 206 even for the upper window, so slots from 246 get indices 40 to 105.
        spawned.slotIndex = spawned.globalIndex - 206;
        spawned.typeId = type;
        spawned.posX = x << 8;
        spawned.posY = y << 8;
        spawned.setYOffset(yOffset << 8);
        spawned.velocityX = 0;
        spawned.velocityY = 0;
        if (type == 8 || type == 10 || type == 12) {
            spawned.setAnimFrame(2);
        }
        // A -1 entry means no animation data is bound for that type.
        if (frameByType[spawned.typeId] != -1) {
            SpriteAnimator spriteAnimator = spawned.animator;
            spriteAnimator.data = (byte[]) ResourceCache.entries[SlotManager.handles[2]];
            spawned.animator.seekFrame(frameByType[spawned.typeId]);
        }
        if (type == 4) {
            SoundManager.acquireSlot(18, 5);
        }
        return spawned;
    }

    public static void clampToBounds(GameObject gameObject) {
        SpriteAnimator spriteAnimator = gameObject.animator;
        int packedXY = spriteAnimator.getCellOffset(0);
        // The pixel offset is added to posX after posX is shifted to whole pixels, as in the Y
        // line below.
        int worldX = (short) (packedXY >> 16) + (gameObject.posX >> 8);
        int worldY = (short) packedXY + (gameObject.posY >> 8);
        // Only the first matching edge is handled, in the order right, left, bottom, top. Example:
        // posX >> 8 = 300, minX 30 and a 320-wide screen gives 330 > 320, so a marker appears at x
        // = width with the default flip.
        if (spriteAnimator.minX + (gameObject.posX >> 8) > ScreenSize.width) {
            spawn(7, ScreenSize.width, worldY, gameObject.getYOffset() >> 8, false);
        } else if ((spriteAnimator.minX + spriteAnimator.width) + (gameObject.posX >> 8) < 0) {
            GameObject marker = spawn(7, 0, worldY, gameObject.getYOffset() >> 8, false);
            marker.health = 8;
            marker.animator.flipFlags = 2;
            marker.animator.updateTransform(true);
        } else if (spriteAnimator.minY + (gameObject.posY + gameObject.getYOffset() >> 8) > ScreenSize.height) {
            GameObject marker2 = spawn(7, worldX, 0, ScreenSize.height, false);
            marker2.health = 8;
            marker2.animator.flipFlags = 5;
            marker2.animator.updateTransform(true);
        } else if (spriteAnimator.minY + spriteAnimator.height + (gameObject.posY + gameObject.getYOffset() >> 8) < 0) {
            GameObject marker3 = spawn(7, worldX, 0, 0, false);
            marker3.health = 8;
            marker3.animator.flipFlags = 6;
            marker3.animator.updateTransform(true);
        }
    }

    public static void setTarget(GameObject gameObject, GameObject parent, int mode) {
        if (gameObject == null) {
            return;
        }
        gameObject.parentNode = parent;
        gameObject.state = mode;
        // Modes 1 and 2 copy the parent's yOffset so the child shares its ground line; other modes
        // only record the parent and the state.
        switch (mode) {
            case 1:
            case 2:
                gameObject.setYOffset(parent.getYOffset());
                return;
            default:
                return;
        }
    }

    public static void releaseTarget(GameObject gameObject) {
        // Only children in state 3 are registered with their parent. The parent's poolKind picks
        // which back-reference to clear, and for kinds 0, 1 and 3 only for typeId 8 or 10. Every
        // call ends by returning the slot.
        if (gameObject.state == 3) {
            switch (gameObject.parentNode.poolKind) {
                case 0:
                    GameObject parent = gameObject.parentNode;
                    if (gameObject.typeId == 8) {
                        ActorLogic.effects[parent.slotIndex] = null;
                        break;
                    }
                    break;
                case 1:
                    GameObject owner = gameObject.parentNode;
                    if (gameObject.typeId == 10) {
                        UnitSpawner.units[owner.slotIndex] = null;
                        break;
                    }
                    break;
                case 2:
                    UnitBehavior.clearEffect(gameObject, gameObject.parentNode);
                    break;
                case 3:
                    if (gameObject.typeId == 10) {
                        HeroController.target = null;
                        break;
                    }
                    break;
            }
        }
        SpritePool.release(gameObject);
    }
}
