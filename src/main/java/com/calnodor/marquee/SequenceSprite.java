/*
 * A touchable sprite that draws in one of three ways, chosen by type. Type 9 runs a SpriteAnimator
 * from a 10-int record in SpriteRegistry.dataTable, and type 28 draws a cached image. Other types,
 * such as 10 buttons, draw one of two frames from a 9-int record at offset 1780. The done flag is
 * the pressed state: onTouch sets it, update clears it once the animation settles or the scale
 * steps finish, and advance toggles it for buttons. With bit 29 set, the press is driven by the
 * scale array instead. drawFrame stores the drawn size, can centre an icon or label, and registers
 * a hit quad.
 */
package com.calnodor.marquee;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.sound.SoundManager;
import com.vallenor.QuadBuffer;
import com.vallenor.RenderUtil;
import com.zaldarel.engine.ResourceCache;
import com.zaldarel.engine.SpriteAnimator;
import com.game.text.render.TextRenderer;

public final class SequenceSprite extends Sprite {

	/**
	 * True while the sprite shows as pressed; for non-animated types it also picks altImageId over
	 * baseImageId.
	 */
	public boolean done;
	/**
	 * Gates the icon and label pass in drawFrame.
	 */
	public boolean active;
	/**
	 * ResourceCache slot of the frame data, looked up through indexTable.
	 */
	private int imageIndex;
	private int buttonFrame;
	private int altImageId;
	private int baseImageId;

	public SequenceSprite(int id) {

		super(id);
		this.done = false;
		this.active = true;
		this.imageIndex = -1;
		type = 9;
		this.dataIndex = -1;
		this.buttonFrame = -1;
		this.altImageId = -1;
		this.baseImageId = -1;
		this.resetFrame = -1;
		this.frameId = -1;
		this.player = new SpriteAnimator();
		this.ready = true;
		this.tintColor = -1;
		this.offsetX = -1;
		this.offsetY = -1;
		this.fontSize = -1;
		this.iconId = -1;
		this.styleId = -1;
		this.text = null;
		this.textMode = 0;
		this.indexTable = null;
		this.boundsBuffer = new int[4];
		this.cacheIndex = -1;
		this.scratch = null;
		this.cooldown = 0;
		this.collidable = true;
	}

	public final int drawFrame(ShapeRenderer renderer, int flags, int x, int y, QuadBuffer quadBuffer) {

		// cooldown is a press offset: onTouch sets it to 6 and update halves it each tick (6, 3,
		// 1, 0), so the sprite dips and comes back.
		int drawY = y + cooldown;
		int currentX;
		int currentY;

		if(type == 9) {
			// An animated record is 10 ints; here field 4 is a vertical offset and field 8 a layer
			// mask.
			int offset = (dataIndex * 10) + 0;
			int[] table = SpriteRegistry.dataTable;
			drawY += table[offset + 4];
			int flipBits = 0;
			// Bit 0x40000 gives flip bit 2 and 0x80000 gives bit 1, so both together give 3.
			if((0xC0000 & flags) != 0) {
				if((0x40000 & flags) != 0) {
					flipBits = 2;
				}

				if((0x80000 & flags) != 0) {
					flipBits |= 1;
				}
			}

			player.flipFlags = flipBits;
			player.updateTransform(true);
			player.fillCells(tintColor);
			player.layerMask = table[offset + 8];
			if((renderer != null) && ((renderFlags & 2) != 0)) {
				// Positions go to the animator shifted left by 8; with no renderer or with draw
				// bit 2 clear, paintFixed is still called, with null, before the transform and
				// bounds below are read.
				player.paintFixed(renderer, x << 8, drawY << 8);
			} else {
				player.paintFixed(null, x << 8, drawY << 8);
			}

			// An all-zero transform box falls back to the animator's own width and height;
			// otherwise the box is shifted back by 8, e.g. 0 to 5120 gives 20.
			if((player.transform[0] == player.transform[2]) && (player.transform[0] == 0)) {
				spriteWidth = player.width;
				spriteHeight = player.height;
			} else {
				spriteWidth = player.transform[2] - player.transform[0] >> 8;
				spriteHeight = player.transform[3] - player.transform[1] >> 8;
			}

			currentX = player.minX;
			currentY = player.minY;
		}

		else if(type == 28) {

			ColorUtil image = (ColorUtil) ResourceCache.entries[cacheIndex];
			int imgW = ColorUtil.getDrawWidth(image);
			int imgH = ColorUtil.getDrawHeight(image);
			// The size fields are saved and restored around drawCached, so only the earlier values
			// are reported.
			int savedW = spriteWidth;
			int savedH = spriteHeight;
			drawCached(renderer, flags, image, x, drawY, imgW, imgH, quadBuffer);
			spriteWidth = savedW;
			spriteHeight = savedH;
			currentX = x;
			currentY = drawY;
		}

		else {
			// Non-animated sprites swap between two images: altImageId while done, baseImageId
			// otherwise.
			int altId = done ? altImageId : baseImageId;
			int flipBits = 0;
			if((0xC0000 & flags) != 0) {
				if((0x40000 & flags) != 0) {
					flipBits = 2;
				}

				if((0x80000 & flags) != 0) {
					flipBits |= 1;
				}
			}

			RenderUtil.drawSpriteFrames(renderer, x + RenderUtil.offsetX, RenderUtil.offsetY + drawY, buttonFrame, altId, flipBits, (byte[])ResourceCache.entries[imageIndex]);
			if((renderFlags & 1) != 0) {
				QuadBuffer.addQuad(null, quadIndex, RenderUtil.minX, RenderUtil.minY, RenderUtil.boundsWidth, RenderUtil.boundsHeight);
			}

			spriteWidth = RenderUtil.boundsWidth;
			spriteHeight = RenderUtil.boundsHeight;
			if((flags & 0x8) != 0) {
				int width = spriteWidth;
			} else {
				int height = spriteHeight;
			}

			currentX = RenderUtil.minX;
			currentY = RenderUtil.minY;
		}

		int iconId = this.iconId;
		String label = this.text;
		int fontId = this.fontSize;
		int padX = this.offsetX;
		int padY = this.offsetY;
		int style = this.styleId;
		// The icon and label pass runs only when active is true and there is an icon or text.
		if(active == true && (iconId >= 0 || label != null)) {
			// Transform slot 1 holds the label box; slot 0, read further down, holds the hit box.
			player.fetchTransform(1, boundsBuffer, 0);
			int left = boundsBuffer[0] >> 8;
			int top = boundsBuffer[1] >> 8;
			int right = boundsBuffer[2] >> 8;
			int bottom = boundsBuffer[3] >> 8;
			int areaX;
			int areaY;
			int areaW;
			int areaH;
			// no label bounds: use the whole sprite area
			if(left == right && left == 0) {
				areaW = spriteWidth;
				areaH = spriteHeight;
				areaY = currentY;
				areaX = currentX;
			} else {
				areaW = right - left;
				areaY = top + drawY;
				areaH = bottom - top;
				areaX = left + x;
			}

			int oldW = spriteWidth;
			int oldH = spriteHeight;
			int glyphPitch = TextRenderer.glyphSpacing(fontId);
			int innerW;
			// Flag 0x2000 ignores the horizontal padding; otherwise padX, the icon width measured
			// in setIcon, is subtracted and clamped at 0.
			if((renderFlags & 0x2000) != 0) {
				innerW = areaW;
			} else {
				innerW = areaW - padX;
				if(innerW < 0) {
					innerW = 0;
				}
			}

			// Example: areaH 40, glyph pitch 10 and padY 12 give innerH 18, so the text sits 9
			// pixels below areaY.
			int innerH = areaH - glyphPitch - padY;
			if(innerH < 0) {
				innerH = 0;
			}

			if(label != null) {
				int textW = TextRenderer.measureSpan(fontId, label, 0, label.length());
				int textH = TextRenderer.glyphHeight(fontId);
				// Text starts half the spare width in, e.g. innerW 60 puts it 30 pixels right of
				// areaX.
				int textX = (innerW >> 1) + areaX;
				int textY = areaY + (innerH >> 1);
				if((renderer != null) && ((renderFlags & 2) != 0)) {
					TextRenderer.drawStr(renderer, label, 0, label.length(), textX, textY, fontId);
				}

				spriteWidth = textW;
				spriteHeight = textH;
				if((renderFlags & 1) != 0) {
					QuadBuffer.addQuad(null, quadIndex, textX, textY, textW, textH);
				}
				int height = spriteHeight;
			}

			else if((iconId != -1) && (TextRenderer.selectLines(style))) {
				// The icon is drawn only when selectLines accepts the style; it is centred the
				// same way, with areaW as its width limit.
				drawItem(renderer, renderFlags, areaX + (innerW >> 1), areaY + (innerH >> 1), iconId, fontId, areaW);
			}

			// The label pass must not change the reported size, so the saved size is restored.
			spriteWidth = oldW;
			spriteHeight = oldH;
		}

		player.fetchTransform(0, boundsBuffer, 0);
		int left = boundsBuffer[0] >> 8;
		int top = boundsBuffer[1] >> 8;
		int right = boundsBuffer[2] >> 8;
		int bottom = boundsBuffer[3] >> 8;
		int boxX;
		int boxY;
		int boxW;
		int boxH;
		// With no hit box in slot 0 the drawn size is used, doubled in low-res mode, e.g. 30x20
		// becomes 60x40.
		if(left == right && left == 0) {
			boxW = spriteWidth;
			boxH = spriteHeight;
			if(AssetStore.useLowRes == true) {
				boxW <<= 1;
				boxH <<= 1;
			}

			boxY = currentY;
			boxX = currentX;
		} else {
			boxW = right - left;
			boxH = bottom - top;
			boxY = drawY + top;
			boxX = x + left;
		}

		// The quad ties this sprite's quadIndex to its box in quadBuffer, and only when bit 0 is
		// set and collidable is true.
		if(((renderFlags & 1) != 0) && (collidable == true)) {
			QuadBuffer.addQuad(quadBuffer, quadIndex, boxX, boxY, boxW, boxH);
		}

		// Flag 0x8 makes the drawn width the return value; otherwise it is the height.
		return (flags & 0x8) != 0 ? spriteWidth : spriteHeight;
	}

	@Override
	public final void release() {

		super.release();
		// The animator and the cached image are both released; a cacheIndex of -1 means no image
		// is held.
		if(this.player != null) {
			this.player.release();
			this.player = null;
		}

		if(this.cacheIndex != -1) {
			ResourceCache.release(this.cacheIndex, 0);
			this.cacheIndex = -1;
		}

		this.boundsBuffer = null;
		this.text = null;
	}

	/**
	 * An id of -1 keeps the current frame; type 9 restarts sequence 0, and types other than 9 and
	 * 28 reset both state images to 0.
	 */
	public final void setImageId(int id) {

		if(id != -1) {
			buttonFrame = id;
			player.seekFrame(buttonFrame);
		}

		if(type == 9) {
			player.setSequence(0);
		} else if(type != 28) {
			baseImageId = 0;
			altImageId = 0;
		}
	}

	/**
	 * A button record is 9 ints from offset 1780, e.g. index 2 starts at 1798. Its fields are: 0
	 * image lookup, 1 frame, 2 base image, 3 pressed image, 4 sound, 5 icon, 6 style, 7 font size,
	 * 8 extra render flags.
	 */
	public final void initButton(int id, int index, int[] dataTable) {

		this.id = id;
		type = 10;
		dataIndex = index;
		int offset = (index * 9) + 1780;
		int[] table = SpriteRegistry.dataTable;
		indexTable = dataTable;
		tintColor = -1;
		imageIndex = this.indexTable[table[offset + 0]];
		buttonFrame = table[offset + 1];
		baseImageId = table[offset + 2];
		altImageId = table[offset + 3];
		// Both scale axes start at 65536 and the step counter scale[2] at 0; isPressed and
		// clearPressed compare that counter with 256.
		scale[0] = 65536;
		scale[1] = 65536;
		scale[2] = 0;
		player.data = (byte[])ResourceCache.entries[imageIndex];
		player.seekFrame(buttonFrame);
		styleId = table[offset + 6];
		setIcon(table[offset + 5], table[offset + 7]);
		// The touch and draw bits are always set; the record can add more, such as 0x2000 or bit
		// 29.
		renderFlags = 3;
		renderFlags |= table[offset + 8];
	}

	/**
	 * An animated record is 10 ints, e.g. number 3 starts at 30. Field 1 is the idle frame set,
	 * field 2 the frame set shown on press, and field 9 extra render flags.
	 */
	public final void initAnimated(int number, int[] dataTable) {
		
		this.dataIndex = number;
		int offset = (number * 10) + 0;
		int[] table = SpriteRegistry.dataTable;
		this.type = 9;
		this.indexTable = dataTable;
		this.tintColor = -1;
		this.active = true;
		this.cooldown = 0;
		this.imageIndex = this.indexTable[table[offset + 0]];
		this.frameId = table[offset + 1];
		this.resetFrame = table[offset + 2];
		this.player.data = (byte[])ResourceCache.entries[imageIndex];
		this.player.seekFrame(this.frameId);
		this.styleId = table[offset + 6];
		setIcon(table[offset + 5], table[offset + 7]);
		this.done = false;
		this.lastState = -1;
		this.scale[0] = 65536;
		this.scale[1] = 65536;
		this.scale[2] = 0;
		this.ready = true;
		this.renderFlags = 3;
		this.renderFlags |= table[offset + 9];
	}

	@Override
	public final boolean onTouch(int x, int y) {

		boolean active = true;
		if ((renderFlags & 3) != 3) {
			active = false;
		} else {
			// Unless bit 28 is set, a touch starts the press offset of 6.
			if ((renderFlags & 268435456) == 0) {
				cooldown = 6;
			}

			if (type == 9) {
				// The press animation starts only on the first touch, so repeated touches while
				// pressed do not restart it.
				if (!done) {
					player.seekFrame(resetFrame);
				}

				// With bit 29 set, done is not set here; advance sets it after resetting the scale
				// matrix.
				if ((renderFlags & 536870912) == 0) {
					done = true;
				}
			}
			else if (type == 28 && (renderFlags & 536870912) == 0) {
				done = true;
			}
		}

		return active;
	}

	@Override
	public final void update() {

		if((renderFlags & 3) == 3) {
			// Halving the offset each tick eases the press back to 0.
			cooldown >>= 1;
			if(type == 9) {
				if(ready) {
					player.advance();
				}

				// A scaled press stays done until stepMatrix reports the steps finished; a plain
				// press clears once the animator is steady and the idle frame set is restored.
				if((renderFlags & 536870912) != 0) {
					if(done && (RenderUtil.stepMatrix(scale) == true)) {
						done = false;
					}
				} else if(done && SpriteAnimator.isSteady(player)) {
					player.seekFrame(frameId);
					done = false;
				}
			}

			else if((type == 28) && ((renderFlags & 536870912) != 0) && (done && (RenderUtil.stepMatrix(scale) == true))) {
				done = false;
			}

			// The scale is pushed to the animator every tick, even for types that never step it.
			player.setScale(scale[0], scale[1]);
		}
	}

	/**
	 * Setting an icon clears any text. When icon, font and style are all valid, the icon is
	 * measured with a null renderer and flags 8, within the label box width or the screen width if
	 * the box is empty. The measured size is kept in offsetX and offsetY as padding for drawFrame,
	 * and the sprite's own size is restored.
	 */
	public final void setIcon(int id, int fontSize) {

		this.iconId = id;
		this.text = null;
		this.fontSize = fontSize;
		if((id != -1) && (fontSize != -1) && (styleId != -1) && (TextRenderer.selectLines(styleId))) {
			int oldW = spriteWidth;
			int oldH = spriteHeight;
			player.fetchTransform(1, boundsBuffer, 0);
			int tempX = boundsBuffer[0] >> 8;
			int tempW = boundsBuffer[2] >> 8;
			tempX = tempX == tempW && tempX == 0 ? RenderUtil.screenWidth : (tempW - tempX);
			drawItem(null, 8, 0, 0, id, fontSize, tempX);
			this.offsetX = spriteWidth;
			this.offsetY = spriteHeight;
			spriteWidth = oldW;
			spriteHeight = oldH;
		}
	}

	@Override
	public final boolean advance() {

		boolean active = false;
		if((renderFlags & 3) == 3) {
			// A scaled press acts only while scale[2] is 0: it resets the matrix, then sets done
			// for types 9 and 28 and toggles it for the rest.
			if((renderFlags & 536870912) != 0) {
				if(scale[2] == 0) {
					RenderUtil.resetMatrix(scale);
					if((type == 9) || (type == 28)) {
						done = true;
					} else {
						done = !done;
					}
				}
			} else if ((type != 9) && (type != 28)) {
				done = !done;
			}

			// The top bit, 0x80000000, keeps the sound from playing.
			if((renderFlags & 0x80000000) == 0) {
				playEffect();
			}

			active = true;
		}

		return active;
	}

	public final void clearPressed() {

		if((renderFlags & 3) == 3) {
			// A scaled press is cleared only once its counter reaches 256.
			if(((renderFlags & 536870912) == 0) || (scale[2] >= 256)) {
				done = false;
			}
		}
	}

	public final boolean isPressed() {
		// Example: with bit 29 set, done true and scale[2] 200 reads as not pressed; at 256 it
		// reads as pressed.
		return (renderFlags & 536870912) != 0 ? done && (scale[2] >= 256) : done;
	}

	public final void playEffect() {

		int[] buffer = SpriteRegistry.dataTable;
		if(type == 9) {
			// The sound id is field 3 of the 10-int record or field 4 of the 9-int button record;
			// type 28 plays none.
			SoundManager.acquireSlot(buffer[(dataIndex * 10) + 0 + 3], 5);
		} else if(type != 28) {
			SoundManager.acquireSlot(buffer[(dataIndex * 9) + 1780 + 4], 5);
		}
	}

	public final int getFontSize() {
		return fontSize;
	}

	/** A disabled sprite neither takes touches nor animates. */
	public final void setEnabled(boolean enabled) {
		setPaused(!enabled);
	}

	/**
	 * Shows the pressed state, as screens do for a selected button, while the sprite takes
	 * touches; false clears it as clearPressed does.
	 */
	public final void setHighlighted(boolean highlighted) {
		if(!highlighted) {
			clearPressed();
		} else if((renderFlags & 3) == 3) {
			// Only done is set; the press animation and offset that onTouch starts are not
			// triggered.
			done = true;
		}
	}

	/** While not ready the animation holds its frame. */
	public final void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public SpriteAnimator player;
	/** Tint the team menu draws the sprite and its icon with (-1 untinted). */
	public int barColor = -1;
	/** Animation a pressed type-9 sprite shows (-1 none). */
	public int pressFrame = -1;
	public int cooldown;
	/**
	 * Frame set shown when a press starts.
	 */
	public int resetFrame;
	/**
	 * Idle frame set that update restores after a press settles.
	 */
	public int frameId;
	public int tintColor;
	/**
	 * Measured icon width from setIcon, used as horizontal padding in drawFrame; offsetY holds the
	 * matching height.
	 */
	private int offsetX;
	private int offsetY;
	public boolean ready;
	private int[] boundsBuffer;
	private int fontSize;
	public int iconId;
	public int styleId;
	public String text;
	public int textMode;
	private int[] indexTable;
	private int[] scratch;
	/**
	 * ResourceCache slot of an image released by release; -1 when none is held.
	 */
	private int cacheIndex;

}
