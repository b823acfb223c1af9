/*
 * Checks how level maps are parsed into waves: each test points GameLoop.mapData at a table from
 * AllTablesIndex.allTableRefs and runs LevelBoard.init, then reads the wave arrays LevelBoard
 * fills in. setUp gives ActorLogic.typeStats a power for each type equal to the type's number, so
 * each wave's strongest type is simply its highest type. One test checks every wave of slot 14 in
 * detail, and the other checks that every map slot parses to its exact end.
 */
package com.Game._Android.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.Game._Android.GameLoop;
import com.Game._Android.actors.ActorLogic;
import com.Game._Android.gameplay.LevelBoard;

import org.junit.Before;
import org.junit.Test;

/**
 * Reads level maps from AllTablesIndex.allTableRefs through LevelBoard.init and parseWaves, the way
 * GameLoop.startLevel loads a level: the map in GameLoop.mapData, the level 2 ints in.
 */
public class LevelMapWavesTest {

	@Before
	public void setUp() {
		GameLoop.mode = 0;
		LevelBoard.levelOffset = 2;
		// parseWaves picks each wave's strongest type by typeStats[type * 57 + 56]; here the power
		// of a type is its number, so the highest type of a wave wins.
		ActorLogic.typeStats = new int[15 * 57];
		for (int t = 0; t < 15; t++) {
			ActorLogic.typeStats[t * 57 + 56] = t;
		}
	}

	@Test
	public void levelTableAWavesFollowTheirLeads() {
		GameLoop.mapData = AllTablesIndex.allTableRefs[14];
		LevelBoard.init();

		// 10*RE2 waves, each lead n*RE1 followed by n rows, the last one the closing 0-wave.
		int[] sizes = { 2, 5, 11, 19, 15, 19, 12, 12, 20, 10, 5, 17, 15, 15, 10, 12, 13, 15, 3, 0 };
		// The 20 waves include the closing wave, whose size is 0.
		assertEquals(sizes.length, LevelBoard.waveCount);
		assertArrayEquals(sizes, java.util.Arrays.copyOf(LevelBoard.waveSize, sizes.length));
		// Strongest type per wave: MS (6) leads wave 2, LR (7) wave 3, HM (4) wave 9, SH (3) wave 6.
		int[] strongest = { 0, 0, 6, 7, 0, 0, 3, 7, 7, 4, 7, 3, 7, 7, 7, 3, 7, 12, 12, -1 };
		assertArrayEquals(strongest, java.util.Arrays.copyOf(LevelBoard.laneIndex, strongest.length));
		int last = sizes.length - 1;
		// Each wave row is 5 ints, so the closing wave's cursor plus 5 times its size must land on
		// the map's length. With a size of 0, that means its cursor is the length.
		assertEquals(GameLoop.mapData.length, LevelBoard.waveCursor[last] + 5 * LevelBoard.waveSize[last]);
		// Every wave after the first has flag 1, so the first group is wave 0 alone.
		assertEquals(0, LevelBoard.lastWave);
		assertEquals(19, LevelBoard.bonusWaves);
		assertEquals(2, LevelBoard.remainingSpawns);
	}

	@Test
	public void everySlotHoldsAMapThatParsesToItsEnd() {
		for (int slot = 0; slot < AllTablesIndex.allTableRefs.length; slot++) {
			GameLoop.mapData = AllTablesIndex.allTableRefs[slot];
			LevelBoard.init();
			// The first int of every map must equal its slot index.
			assertEquals("map id of slot " + slot, slot, GameLoop.mapData[0]);
			int last = LevelBoard.waveCount - 1;
			assertEquals("closing wave of slot " + slot, 0, LevelBoard.waveSize[last]);
			assertEquals("end of slot " + slot, GameLoop.mapData.length, LevelBoard.waveCursor[last]);
		}
	}
}
