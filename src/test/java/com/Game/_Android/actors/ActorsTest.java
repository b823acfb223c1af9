package com.Game._Android.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Game._Android.EffectManager;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.ResourceTables;
import com.Game._Android.SaveManager;
import com.Game._Android.data.AllTablesIndex;
import com.Game._Android.data.ScriptTable20;
import com.Game._Android.gameplay.EntityMover;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.SlotManager;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.sound.SoundManager;
import com.zaldarel.engine.ResourceCache;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Level play through the actor classes, on the tables ResourceTables.loadTables hands them and the
 * level map of LevelTableA: the pools, a unit placed on the board, and a paparazzo walking its lane
 * into a unit's projectile.
 */
public class ActorsTest {

	private static final int LANE = 2;

	@Before
	public void setUp() throws Exception {
		// The start of the game, as GameLoop.onFrame runs it.
		ResourceTables.loadTables();
		SlotManager.init();
		// One animation behind every handle: 1965 one-frame sequences, each frame empty (no parts,
		// boxes or anchors). Sequences 0 and 1950, the ones actors enter with, hold their frame;
		// the others, such as a projectile's, loop.
		byte[] anim = new byte[8192];
		for (int seq = 0; seq < 1965; seq++) {
			int base = 2 + seq * 4;
			anim[base] = (byte) (seq == 0 || seq == 1950 ? 0 : 1);
			anim[base + 1] = 1;
			int frame = 8000 - base;
			anim[base + 2] = (byte) frame;
			anim[base + 3] = (byte) (frame >> 8);
		}
		ResourceCache.entries = new Object[] { anim };
		Arrays.fill(SlotManager.handles, 0);
		// The sound slots as SoundManager.init leaves them: all free.
		Field slots = SoundManager.class.getDeclaredField("slots");
		slots.setAccessible(true);
		int[] free = new int[8];
		Arrays.fill(free, 65535);
		slots.set(null, free);
		SaveManager.saveData = new byte[45698];
		FastMath.initialize();

		GameLoop.mode = 0;
		GameLoop.state = 4;
		GameLoop.direction = 1;
		GameLoop.originX = 0;
		GameLoop.originY = 0;
		GameLoop.tileHeight = 64;
		GameLoop.rowHeight = 64;
		GameLoop.mapData = AllTablesIndex.allTableRefs[14];
		LevelBoard.levelOffset = 2;
		LevelBoard.init();
		EffectManager.init();
		ActorLogic.init();
		UnitBehavior.initTables();
		UnitBehavior2.initTable();
		UnitSpawner.init();
	}

	@Test
	public void poolsRefuseAnAllocationOnceTheirRangeIsFull() {
		// The hero pool is slot 0 alone.
		GameObject hero = SpritePool.allocate(3, 0, 1);
		assertSame(SlotManager.entities[0], hero);
		assertNull(SpritePool.allocate(3, 0, 1));
		// Releasing the hero gives its slot and its quota back.
		SpritePool.release(hero);
		assertSame(hero, SpritePool.allocate(3, 0, 1));

		// Shots take slots 612 to 631; the 21st is refused.
		for (int i = 0; i < 20; i++) {
			assertEquals(612 + i, SpritePool.allocate(7, 612, 20).globalIndex);
		}
		assertNull(SpritePool.allocate(7, 612, 20));

		// Markers search 66 of their 106 slots; a search that finds its range full gives the quota
		// back, so the other range still takes markers.
		for (int i = 0; i < 66; i++) {
			SpritePool.allocate(4, 246, 66);
		}
		for (int i = 0; i < 40; i++) {
			assertNull(SpritePool.allocate(4, 246, 66));
		}
		assertNotNull(SpritePool.allocate(4, 206, 40));
	}

	@Test
	public void aUnitIsPlacedOnItsBoardCell() {
		GameObject unit = UnitBehavior.spawnUnit(0, null, 3, 1, 3, 1);

		assertSame(unit, LevelBoard.getTile(3, 1));
		assertEquals(2, unit.poolKind);
		assertEquals(unit.globalIndex - 166, unit.slotIndex);
		// Centre of column 3, on the ground line of row 1 (30 pixels above its bottom).
		assertEquals((3 * 64 + 32) << 8, unit.posX);
		assertEquals((2 * 64 - 30) << 8, unit.getYOffset());
		// With no unit to walk in from, it goes straight to its resting state.
		assertEquals(15, unit.nextState);
		assertEquals(unit.maxHealth, unit.health);
	}

	@Test
	public void aPaparazzoWalksItsLaneAndIsHitByAUnitsProjectile() {
		GameObject unit = UnitBehavior.spawnUnit(0, null, 1, LANE, 1, LANE);
		GameObject actor = ActorLogic.spawnActor(0, 9, LANE, 0, true);
		assertNotNull(actor);
		int startX = actor.posX;

		for (int tick = 0; tick < 20; tick++) {
			step();
		}
		// Walking (state 1) to the left, one pixel a tick.
		assertEquals(1, actor.state);
		assertTrue(actor.posX < startX);
		assertEquals(actor.maxHealth, actor.health);

		// The unit fires skill 0's projectile along the lane, from just left of the paparazzo.
		GameObject projectile = SpawnManager.spawn(0, (actor.posX >> 8) - 20, 0, unit.getYOffset() >> 8,
				LANE, 0, unit.globalIndex, false);
		projectile.velocityX = 1024;
		projectile.ownerIndex = unit.typeId;
		for (int tick = 0; tick < 10 && actor.health == actor.maxHealth; tick++) {
			step();
		}
		assertTrue(actor.health < actor.maxHealth);
	}

	@Test
	public void anInfiniteModeWaveAtMostTriplesAPaparazzosSpeed() {
		GameLoop.mode = 1;
		LevelBoard.waveNumber = 30;
		GameObject actor = ActorLogic.spawnActor(1, 9, LANE, 0, true);
		actor.stepCount = 1;
		actor.velocityX = -256;
		actor.normalScale = 256;
		int startX = actor.posX;
		EntityMover.update(actor);
		// Wave 30 adds 600 to its 256 a tick; the boost stops at twice its speed.
		assertEquals(startX - 3 * 256, actor.posX);
	}

	@Test
	public void aWavesPaparazziOfOneTypeWalkToTheSameColumn() {
		// ScriptTable20's wave at 2800, spawned as LevelBoard spawns it: type 0 in lanes 1 to 3.
		int[] rows = ScriptTable20.entries;
		int target = -1;
		for (int r = 5; r < rows.length; r += 5) {
			if (rows[r] == 2800) {
				GameObject actor = ActorLogic.spawnActor(rows[r + 1], rows[r + 2], rows[r + 3], rows[r + 4], false);
				if (target == -1) {
					target = actor.targetX;
				}
				assertEquals(target, actor.targetX);
			}
		}
	}

	/**
	 * One tick of level play in GameLoop's order, with every object moved by EntityMover.
	 */
	private static void step() {
		ActorLogic.updateAll();
		UnitBehavior.updateUnits();
		SpawnManager.updateAll();
		for (GameObject obj : SlotManager.entities) {
			if (obj.active != 0) {
				EntityMover.update(obj);
			}
		}
		SpritePool.updateAll();
		SpritePool.sortPending();
	}
}
