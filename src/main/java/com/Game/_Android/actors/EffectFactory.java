/*
 * Creates a projectile in one of the 20 kind-7 slots starting at entity 612, stores its position
 * in 8-bit fixed point, and binds animation data from resource handle 44. The starting frame comes
 * from frameIndexByType, so init must run before spawnProjectile; dispose drops the table. Both do
 * nothing while GameLoop.keepAssets is set.
 */
package com.Game._Android.actors;

import com.VelmeTec.sound.SoundManager;
import com.Game.common.GameCallbacks;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.gameplay.SlotManager;
import com.zaldarel.engine.ResourceCache;

public final class EffectFactory implements GameCallbacks {
    private static int[] frameIndexByType;

    public static GameObject spawnProjectile(int type, int worldX, int worldY, int row,
            int scale, int ownerIndex) {
        GameObject actor = SpritePool.allocate(7, 612, 20);
        if (actor == null) {
            return null;
        }
        actor.slotIndex = actor.globalIndex - 612;
        actor.typeId = type;
        actor.posX = worldX << 8;
        actor.posY = worldY << 8;
        actor.ownerIndex = ownerIndex;
        // Ground line for the row: for row 0 it is originY + rowHeight - 30 pixels, then shifted
        // left by 8 like the position.
        actor.setYOffset((GameLoop.originY + ((row + 1) * GameLoop.rowHeight) - 30) << 8);
        actor.attackPower = -1;
        actor.scale = scale;
        switch (actor.typeId) {
            case 2:
                actor.hurtTimer = 24;
                break;
            case 1:
                actor.showHealthBar = true;
                break;
        }
        actor.animator.data = (byte[]) ResourceCache.entries[SlotManager.handles[44]];
        // The table has three entries, all 0, so typeId must be 0 to 2.
        actor.animator.seekFrame(frameIndexByType[actor.typeId]);
        actor.animator.setScale(actor.scale << 8, actor.scale << 8);
        SoundManager.acquireSlot(18, 5);
        return actor;
    }

    public static void init() {
        if (!GameLoop.keepAssets) {
            frameIndexByType = new int[3];
            frameIndexByType[0] = 0;
        }
    }

    public static void dispose() {
        if (!GameLoop.keepAssets) {
            frameIndexByType = null;
        }
    }
}
