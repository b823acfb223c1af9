/*
 * A static pool of up to 256 sprites, indexed by creation order and sharing one quad buffer for
 * hit tests. init must run first. Each create method takes the next slot for its type, and the
 * slot number becomes the sprite's id. updateAll ticks every live sprite, then turns touch flags
 * into a press and release. The press records the sprite under the second touch point; a release
 * on that same sprite clears pressed state across its id group, then calls advance. releaseAll
 * frees everything and resets topIndex to -1.
 */
package com.calnodor.marquee;

import com.Game._Android.data.SpriteData;
import com.vallenor.QuadBuffer;
import com.vallenor.TouchState;

public final class SpriteRegistry implements Drawable2 {

	public static Sprite createFrame() {

		allocate(15);
		return sprites[topIndex];
	}

	public static Sprite createSpacer() {

		allocate(6);
		return sprites[topIndex];
	}

	public static Sprite createBlank() {

		allocate(5);
		return sprites[topIndex];
	}

	public static Sprite createIcon() {

		allocate(8);
		return sprites[topIndex];
	}

	public static Sprite createDefault() {

		allocate(0);
		return sprites[topIndex];
	}

	public static Sprite createButton(int id , int type, int[] dataTable) {

		allocate(10);
		((SequenceSprite)sprites[topIndex]).initButton(id, type, dataTable);
		return sprites[topIndex];
	}

	public static Sprite createAnimation(int type, int[] dataTable) {

		allocate(9);
		((SequenceSprite)sprites[topIndex]).initAnimated(type, dataTable);
		return sprites[topIndex];
	}

	public static Sprite createTextLabel() {

		allocate(17);
		return sprites[topIndex];
	}

	public static Sprite createScrollArea(int type, int[] dataTable) {

		allocate(27);
		((MarqueeText)sprites[topIndex]).start(type, dataTable);
		return sprites[topIndex];
	}

	public static void releaseAll() {

		if(sprites != null) {
			for(int i = 0; i < sprites.length; i++) {
				if(sprites[i] != null) {
					sprites[i].release();
					sprites[i] = null;
				}
			}

			sprites = null;
		}

		QuadBuffer.release(bufferPool);
		bufferPool = null;
		topIndex = -1;
	}

	public static void init(int i) {

		topIndex = -1;
		dataTable = SpriteData.dataTable;
		// Capacity is 256 sprites, and topIndex must stay below it.
		sprites = new Sprite[256];
		bufferPool = new QuadBuffer(256);
		lastIndex = -1;
		hitIndex = -1;
		releaseIndex = -1;
	}

	public static int updateAll() {

		Sprite[] arrayList = sprites;
		// Slots 0 to topIndex are all filled by allocate.
		for(int i = 0; i <= topIndex; i++) {
			arrayList[i].update();
		}

		int flags = TouchState.getFlags();
		if((flags & 2) != 0) {
			pressAt();
		}

		// While a press is held, bit 1 finishes it through releaseAt.
		if(hitIndex != -1) {
			if((flags & 4) != 0) {
				if(activeIndex != -1) {
					int i = TouchState.getThirdX();
					int j = TouchState.getThirdY();
					Sprite[] list = sprites;
					int index = activeIndex;
				}
			}

			if((flags & 1) != 0) {
				releaseAt();
			}
		} else if((flags & 1) != 0) {
			// With no held press, a lone bit 1 tries a press and a release at once, so a tap
			// reported in one frame still activates.
			if(pressAt() == true) {
				releaseAt();
			}
		}

		return flags;
	}

	public static void clearGroup(int id) {

		if(id != -1) {
			Sprite[] arrayList = sprites;
			// An id of -2 clears the pressed state of every sprite of a press-capable type.
			if(id == -2) {
				for(int i = 0; i <= topIndex; i++) {
					if((arrayList[i].type == 9) || (arrayList[i].type == 10) || (arrayList[i].type == 11) || (arrayList[i].type == 12) || (arrayList[i].type == 28)) {
						((SequenceSprite) arrayList[i]).clearPressed();
					}
				}
			} else {
				// A lone sprite with this id is left alone; only ids shared by two or more sprites
				// form a group, e.g. three tabs with id 5 are all cleared before the tapped one
				// advances.
				int parityCount = 0;
				for(int j = 0; j <= topIndex; j++) {
					if(arrayList[j].id == id) {
						parityCount++;
					}
				}
				if(parityCount > 1) {
					for(int j = 0; j <= topIndex; j++) {
						if(arrayList[j].id == id) {
							// The scan stops at the first group member of any other type, leaving
							// later members as they are.
							if( (arrayList[j].type == 9) ||
								(arrayList[j].type == 10) ||
								(arrayList[j].type == 11) ||
								(arrayList[j].type == 12) ||
								(arrayList[j].type == 28)) {
								((SequenceSprite) arrayList[j]).clearPressed();
							} else return;
						}
					}
				}
			}
		}
	}

	private static boolean pressAt() {
		
		boolean active = false;
		int x = TouchState.getSecondX();
		int y = TouchState.getSecondY();
		// Only the low 16 bits of the quad id are kept, as the sprite slot.
		hitIndex = QuadBuffer.findQuadAt(bufferPool, x, y);
		if(hitIndex != -1) {
			hitIndex &= 0xFFFF;
			// A sprite that declines the touch does not become the held press.
			if(sprites[hitIndex].onTouch(x, y) == false) {
				hitIndex = -1;
			} else {
				activeIndex = hitIndex;
			}
			if(hitIndex != -1) {
				active = true;
			}
		}
		return active;
	}

	private static boolean releaseAt() {

		boolean active = false;
		int x = TouchState.getFirstX();
		int y = TouchState.getFirstY();
		releaseIndex = QuadBuffer.findQuadAt(bufferPool, x, y);
		if(releaseIndex != -1) {
			releaseIndex &= 0xFFFF;
			// A release counts only on the same sprite that was pressed; releasing over another
			// sprite does nothing.
			if(hitIndex == releaseIndex) {
				clearGroup(sprites[releaseIndex].id);
				sprites[hitIndex].advance();
				activeIndex = -1;
				active = true;
			}
		}

		return active;
	}

	private static boolean allocate(int type) {

		topIndex++;
		// Types 9 to 12 all become SequenceSprite, and unknown types get a plain Sprite. The type
		// is written last, over the constructor's value, e.g. allocate(10) yields a SequenceSprite
		// of type 10, not 9.
		if((type == 9) || (type == 10) || (type == 11) || (type == 12)) {
			sprites[topIndex] = new SequenceSprite(topIndex);
		}

		else if(type == 8) {
			sprites[topIndex] = new TextRun(topIndex);
		}

		else if(type == 17) {
			sprites[topIndex] = new TextSprite(topIndex);
		}

		else if(type == 13) {
			sprites[topIndex] = new SpriteGroup(topIndex, 0);
		}

		else if(type == 21) {
			sprites[topIndex] = new ToggleSprite(topIndex);
		}

		else if(type == 22) {
			sprites[topIndex] = new ControlSprite(topIndex);
		}

		else if(type == 27) {
			sprites[topIndex] = new MarqueeText(topIndex);
		} else {
			sprites[topIndex] = new Sprite(topIndex);
		}

		sprites[topIndex].type = type;
		return true;
	}

	public static Sprite[] sprites;
	public static QuadBuffer bufferPool;
	public static int topIndex;
	public static int lastIndex;
	public static int hitIndex;
	public static int releaseIndex;
	public static int activeIndex;
	public static int[] dataTable;
	public static int[] auxTable;
	
}
