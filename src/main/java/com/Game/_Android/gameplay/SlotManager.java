/*
 * Holds the shared GameObject pool and a table of 96 slots that map to animation resources, along
 * with their cache handles. init must run first. After it, loadSlot loads a slot on demand, and
 * the two release methods free loaded handles whose index is absent from a GameEngine byte row.
 */
package com.Game._Android.gameplay;

import com.Game._Android.GameObject;
import com.Game._Android.tables.AssetNames;
import com.Game.common.GameCallbacks;
import com.vallenor.GameEngine;
import com.zaldarel.engine.ResourceCache;

public final class SlotManager implements GameCallbacks {
	public static int[] indices;
	/**
	 * Two shorts per slot; init fills only the even entry with a resource index, and the odd one
	 * stays 0.
	 */
	public static short[] slotData;
	public static short[] slotInfo;
	public static int slotCount;
	public static GameObject[] entities;
	public static int[] handles;
	public static int[] altHandles;

	/**
	 * Builds the pool of 632 game objects (0 hero, 2-151 paparazzi, 152-165 units, 166-205 skill
	 * units, 206-311 markers, 312-511 projectiles, 512-611 traps, 612-631 shots) and the 96
	 * animation and image slots, all starting empty (-1). Slot k loads the k-th animation (.anl) of
	 * AssetNames.resourceFiles, counting round when the slots outnumber the animations.
	 */
	public static void init() {
		// At least one .anl name is required: with none, i % animationCount throws
		// ArithmeticException.
		int[] animations = new int[AssetNames.resourceFiles.length];
		int animationCount = 0;
		for (int id = 0; id < AssetNames.resourceFiles.length; id++) {
			if (AssetNames.resourceFiles[id].endsWith(".anl")) {
				animations[animationCount++] = id;
			}
		}
		entities = new GameObject[632];
		for (int i = 0; i < entities.length; i++) {
			entities[i] = new GameObject();
		}
		indices = new int[4];
		slotCount = 96;
		slotData = new short[slotCount * 2];
		slotInfo = new short[slotCount * 2];
		handles = new int[slotCount];
		altHandles = new int[slotCount];
		for (int i = 0; i < slotCount; i++) {
			slotData[i * 2] = (short) animations[i % animationCount];
			slotInfo[i * 2] = (short) animations[i % animationCount];
			handles[i] = -1;
			altHandles[i] = -1;
		}
	}
	public static void loadSlot(int slotIndex) {
		// Loads only while the handle is -1, passing the low eight bits of the slot's resource
		// index and 3, the same value the release calls use.
		short s = (short) slotData[slotIndex * 2 + 0];
		if (handles[slotIndex] == -1) {
			handles[slotIndex] = ResourceCache.load(s & 0xff, -1, 3, null);
		}
	}

	public static boolean releaseUnused(int slotIndex) {
		if (handles != null) {
			// Each codeBytes row has 7 entries, so slotIndex 2 checks bytes 14 to 20. A handle
			// whose index appears there is kept, and with codeBytes null every loaded handle is
			// freed. The method returns true whenever handles exists.
			int base = slotIndex * 7;
			for (int i = 0; i < handles.length && i < slotData.length; i++) {
				if (handles[i] != -1) {
					boolean unused = true;
					if (GameEngine.codeBytes != null) {
						for (int j = 0; j < 7; j++) {
							if (i == GameEngine.codeBytes[j + base]) {
								unused = false;
								break;
							}
						}
					}
					if (unused) {
						ResourceCache.release(handles[i], 3);
						handles[i] = -1;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The slot index itself is used as the handles index, as in loadSlot.
	 */
	public static void releaseSlot(int slotIndex) {
		if (handles == null) {
			return;
		}
		if (handles[slotIndex] != -1) {
			ResourceCache.release(handles[slotIndex], 3);
			handles[slotIndex] = -1;
		}
	}

	public static boolean releaseUnusedAlt(int slotIndex) {
		if (altHandles != null) {
			// dataBytes rows have 6 entries, so slotIndex 2 checks bytes 12 to 17; unlike
			// releaseUnused, this method reports whether any handle was freed.
			int base = slotIndex * 6;
			boolean released = false;
			for (int i = 0; i < altHandles.length && i < slotInfo.length; i++) {
				if (altHandles[i] != -1) {
					boolean unused = true;
					for (int j = 0; j < 6; j++) {
						if (i == GameEngine.dataBytes[j + base]) {
							unused = false;
							break;
						}
					}
					if (unused) {
						ResourceCache.release(altHandles[i], 0);
						altHandles[i] = -1;
						released = true;
					}
				}
			}
			return released;
		}
		return false;
	}
}
