/*
 * Caches loaded images and data blocks in five parallel arrays indexed by handle, where a non-null
 * entries[h] marks a live slot. load searches every live slot for the same id, sub id and folded
 * type before reading from the AssetStore, and otherwise takes the first free slot, doubling the
 * arrays when none is left. Animations load their referenced resources recursively and release
 * them when their own count reaches zero, so each animation holds one count on every image or
 * table it names.
 */
package com.zaldarel.engine;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.resource.AssetStore;
import com.vallenor.RenderUtil;

/**
 * Reference-counted table of loaded resources, addressed by handle. An entry is an image
 * (ColorUtil) or a byte[] (animation, rectangle table or other data). Loading the same resource
 * again returns the same handle and counts one more user; release frees it when the last user
 * lets go.
 *
 * Types: 0 an image, 1 an image of its own for one layout frame (sub is the frame id), 2 a data
 * block, 3 an animation, 6 an image from the second screen set. An animation starts with a u16
 * count of 4-byte references (u16 resource id, u16 handle); each referenced image or rectangle
 * table is loaded with it and its handle written in the second half of the reference, where the
 * drawing code reads it.
 */
public final class ResourceCache {

	public static Object[] entries;

	private static int[] resIds;
	private static int[] subIds;
	private static int[] types;
	private static int[] counts;

	/**
	 * Returns the handle of the resource, loading it on first use, or -1 when it cannot be
	 * loaded. A non-empty name loads the raw resource of that name instead of the store entry.
	 */
	public static int load(int resId, int sub, int type, String name) {

		if(entries == null) {
			grow(256);
		}

		// Types 0, 1 and 6 all fold to 0, so load(7, -1, 6, null) finds the entry made by load(7,
		// -1, 0, null).
		int kind = kindOf(type);
		for(int h = 0; h < entries.length; h++) {
			if((entries[h] != null) && (resIds[h] == resId) && (subIds[h] == sub) && (types[h] == kind)) {
				// A hit only counts one more user; the name is not compared, so a named load that
				// matches an existing key returns that entry.
				counts[h]++;
				return h;
			}
		}

		// The slot is chosen before loading, so a failed load leaves it null and free for the next
		// call.
		int handle = freeSlot();
		boolean named = (name != null) && (name.length() > 0);
		Object res;
		if(kind == 0) {
			res = named ? AssetStore.loadAsset(name, 4) : AssetStore.loadImage(resId);
		} else {
			res = named ? AssetStore.loadAsset(name, 0) : readData(resId);
		}

		if(res == null) {
			return -1;
		}

		entries[handle] = res;
		resIds[handle] = resId;
		subIds[handle] = sub;
		types[handle] = kind;
		counts[handle] = 1;
		// The animation holds its slot before its references load, so the first animation loaded
		// into an empty cache is handle 0.
		if(kind == 3) {
			bindReferences((byte[]) res);
		}

		return handle;
	}

	/**
	 * Drops one use of the handle; the last release frees the image, and an animation also
	 * releases the resources it references. Handles below zero are ignored.
	 */
	public static void release(int handle, int type) {

		if(!isValid(handle)) {
			return;
		}

		// Pre-decrement: a count of 2 becomes 1 and the entry stays; a count of 1 becomes 0 and
		// the entry is freed.
		if(--counts[handle] > 0) {
			return;
		}

		Object res = entries[handle];
		// Cleared before the references are released, so no lookup during the recursion can find
		// this slot live.
		entries[handle] = null;
		if(res instanceof ColorUtil) {
			ColorUtil.dispose((ColorUtil) res);
		} else if(types[handle] == 3) {
			byte[] anim = (byte[]) res;
			int refCount = RenderUtil.readShort(anim, 0) & 0xFFFF;
			for(int r = 0; r < refCount; r++) {
				// Reads the handle bindReferences wrote in the second u16 of each 4-byte reference
				// and drops one use of it.
				release(RenderUtil.readShort(anim, 2 + (r << 2) + 2), 2);
			}
		}
	}

	public static boolean isValid(int handle) {
		return (entries != null) && (handle >= 0) && (handle < entries.length) && (entries[handle] != null);
	}

	// Images of every kind share one key space; type 1 stays apart through its sub id.
	private static int kindOf(int type) {
		return ((type == 2) || (type == 3)) ? type : 0;
	}

	private static byte[] readData(int resId) {

		AssetStore store = AssetStore.open(resId);
		byte[] data = AssetStore.readBytes(store, AssetStore.getSize(store));
		AssetStore.clearData(store);
		return data;
	}

	/**
	 * Loads each reference of the animation, an image when the store keeps its id among the
	 * images and a rectangle table otherwise, and writes the handle at reference + 2.
	 */
	private static void bindReferences(byte[] anim) {

		int refCount = RenderUtil.readShort(anim, 0) & 0xFFFF;
		for(int r = 0; r < refCount; r++) {
			// Reference r starts at byte 2 + 4r: reference 0 at byte 2, reference 1 at byte 6.
			int ref = 2 + (r << 2);
			int id = RenderUtil.readShort(anim, ref) & 0xFFFF;
			// Sub id -1 keys these loads, so two animations naming the same image share one handle
			// and each adds a count.
			int handle = load(id, -1, AssetStore.getType(id) == 'i' ? 0 : 2, null);
			RenderUtil.writeShort(anim, ref + 2, (short) handle);
		}
	}

	private static int freeSlot() {

		for(int h = 0; h < entries.length; h++) {
			if(entries[h] == null) {
				return h;
			}
		}

		int handle = entries.length;
		// With all 256 slots full, the new handle is 256 and the arrays grow to 512.
		grow(handle << 1);
		return handle;
	}

	private static void grow(int size) {

		Object[] oldEntries = entries;
		int[] oldIds = resIds;
		int[] oldSubs = subIds;
		int[] oldTypes = types;
		int[] oldCounts = counts;
		entries = new Object[size];
		resIds = new int[size];
		subIds = new int[size];
		types = new int[size];
		counts = new int[size];
		// Null only on the first growth; every later growth copies each array, so existing handles
		// stay valid.
		if(oldEntries != null) {
			System.arraycopy(oldEntries, 0, entries, 0, oldEntries.length);
			System.arraycopy(oldIds, 0, resIds, 0, oldIds.length);
			System.arraycopy(oldSubs, 0, subIds, 0, oldSubs.length);
			System.arraycopy(oldTypes, 0, types, 0, oldTypes.length);
			System.arraycopy(oldCounts, 0, counts, 0, oldCounts.length);
		}
	}

}
