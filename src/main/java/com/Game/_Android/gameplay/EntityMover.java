/*
 * Advances one GameObject by one step with the motion model chosen by stepCount: 1 for constant
 * velocity with speed boosts, 2 for acceleration from worldY and worldZ, and 3 for that
 * acceleration doubling every step. Each model saves the old position and Y offset first.
 * normalScale returns to 256 after every call, so a one-step speed scale must be set again before
 * each update.
 */
package com.Game._Android.gameplay;

import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.actors.HeroController;
import com.Game.common.GameCallbacks;

public final class EntityMover implements GameCallbacks {
	public static void update(GameObject entity) {
		switch (entity.stepCount) {
		case 1:
			entity.lastPosX = entity.posX;
			entity.lastPosY = entity.posY;
			entity.worldX = entity.getYOffset();
			int v = entity.velocityX;
			if (v < 0) {
				v = v * entity.normalScale >> 8;
			}
			if (entity.poolKind == 0) {
				// doubleTapped multiplies speed by 384 / 256 = 1.5, and InputHandler clears it on
				// its next call.
				if (HeroController.doubleTapped && entity.typeId == 1) {
					v = v * 384 >> 8;
				}
				if (entity.typeId == 1 && GameLoop.mode == 1 && v != 0) {
					// The wave boost of 20 per wave is capped at twice v, so v at most triples: v
					// = 30 gives 70 at wave 2 and 90 at wave 5.
					int boost = LevelBoard.waveNumber * 20;
					if (v > 0) {
						if (boost >= v * 2) {
							boost = v * 2;
						}
					} else {
						boost = -boost;
						if (boost <= v * 2) {
							boost = v * 2;
						}
					}
					v += boost;
				}
			}
			entity.posX += v * entity.normalScale >> 8;
			entity.posY += entity.velocityY;
			entity.setYOffset(entity.getYOffset() + entity.spawnX);
			break;
		case 2:
			entity.lastPosX = entity.posX;
			entity.lastPosY = entity.posY;
			entity.worldX = entity.getYOffset();
			// Half the acceleration goes in before the move and half after, so the move uses the
			// mid-step velocity while velocity still gains the full worldY or worldZ.
			entity.velocityX += entity.worldY >> 1;
			entity.velocityY += entity.worldZ >> 1;
			entity.posX += entity.velocityX * entity.normalScale >> 8;
			entity.posY += entity.velocityY;
			entity.setYOffset(entity.getYOffset() + entity.spawnX);
			entity.velocityY += entity.worldZ >> 1;
			entity.velocityX += entity.worldY >> 1;
			break;
		case 3:
			entity.lastPosX = entity.posX;
			entity.lastPosY = entity.posY;
			entity.worldX = entity.getYOffset();
			entity.velocityY += entity.worldZ >> 1;
			entity.velocityX += entity.worldY >> 1;
			entity.posX += entity.velocityX * entity.normalScale >> 8;
			entity.posY += entity.velocityY;
			entity.setYOffset(entity.getYOffset() + entity.spawnX);
			entity.velocityY += entity.worldZ >> 1;
			entity.velocityX += entity.worldY >> 1;
			entity.worldY += entity.worldY;
			entity.worldZ += entity.worldZ;
			break;
		}
		entity.normalScale = 256;
	}
}
