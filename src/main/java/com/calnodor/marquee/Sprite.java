/*
 * A base widget that keeps two behaviour bits, a 16.16 scale and the size it last drew, and draws
 * either a wrapped text block or an image, or only measures them. Every draw records spriteWidth
 * and spriteHeight. While the sprite is touchable, an image draw also registers a hit quad under
 * quadIndex. onTouch and advance accept input only while both bits are set, and subclasses animate
 * by overriding tick.
 */
package com.calnodor.marquee;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.math.FastMath;
import com.VelmeTec.shape.ShapeRenderer;
import com.vallenor.QuadBuffer;
import com.vallenor.RenderUtil;
import com.game.text.render.TextRenderer;

/**
 * Base of the registry's widgets. The slot number given at construction is the quad tag that hit
 * tests report back; renderFlags bit 1 lets the sprite take touches and update, bit 2 draws it.
 */
public class Sprite {

	public Sprite(int slot) {

		this.quadIndex = slot;
		this.type = 0;
		this.id = -1;
		this.key = -1;
		this.state = 0;
		this.lastState = -1;
		this.dataIndex = -1;
		this.imageId = -1;
		this.paramIndex = -1;
		// Touchable and visible from the start; screens switch the bits through setPaused and
		// setVisible.
		this.renderFlags = 3;
		// [0] x scale and [1] y scale in 16.16 fixed point, [2] the press step counter.
		this.scale = new int[3];
		RenderUtil.resetMatrix(this.scale);
		this.collidable = true;
		this.clipped = false;
	}

	public void release() {

		// With both bits off, drawCached neither draws nor registers a quad, so scale is never
		// read after release.
		this.scale = null;
		this.renderFlags = 0;
	}

	/**
	 * A paused sprite neither takes touches nor updates: bit 1 is cleared.
	 */
	public void setPaused(boolean paused) {

		if(paused) {
			renderFlags &= ~1;
		} else {
			renderFlags |= 1;
		}
	}

	public void setVisible(boolean visible) {

		if(visible) {
			renderFlags |= 2;
		} else {
			renderFlags &= ~2;
		}
	}

	/**
	 * Takes the touch when the sprite is both touchable and visible.
	 */
	public boolean onTouch(int x, int y) {
		// With renderFlags 3 this is true; after setPaused(true) the value is 2 and the touch
		// falls through.
		return (renderFlags & 3) == 3;
	}

	public void update() {
		tick();
	}

	public void tick() {
		// Plain sprites have nothing to animate.
	}

	/**
	 * Runs on a release over the pressed sprite; true when the sprite took it.
	 */
	public boolean advance() {
		return (renderFlags & 3) == 3;
	}

	/**
	 * Draws line lineId of the selected text set wrapped at width, each row centred in the block.
	 * Style bit 0x2000 makes x the block's centre and 0x4000 makes y its middle; otherwise (x, y) is
	 * the top left. A null g only measures. The block size is left in spriteWidth and spriteHeight.
	 */
	public void drawItem(ShapeRenderer g, int styleFlags, int x, int y, int lineId, int font, int width) {

		// The measuring pass and the drawing pass use the same packed width, so the measured row
		// count matches the rows drawn.
		int packed = (1 << 24) | (width & 0xFFFF);
		int gap = TextRenderer.glyphSpacing(font);
		int rows = TextRenderer.drawLines(null, lineId, 0, 0, 0, packed, font);
		spriteWidth = FastMath.min(TextRenderer.measureLineWidth(font, lineId), width);
		// The rows plus the gaps between them, with no trailing gap: three rows of height 10 with
		// gap 2 give 3 * 12 - 2 = 34.
		spriteHeight = rows * (TextRenderer.lineHeight(font) + gap) - gap;
		if(g != null) {
			int left = x;
			int top = y;
			if((styleFlags & 0x2000) != 0) {
				left -= spriteWidth >> 1;
			}
			if((styleFlags & 0x4000) != 0) {
				top -= spriteHeight >> 1;
			}
			// The x passed is the block's centre, because each row is centred about it.
			TextRenderer.drawLines(g, lineId, left + (spriteWidth >> 1), top, 11, packed, font);
		}
	}

	/**
	 * Draws the w x h image at (x, y) with the sprite's scale. Flag 0x40000 mirrors it
	 * horizontally (transform 2) and 0x80000 vertically (transform 1).
	 */
	public void drawCached(ShapeRenderer g, int flags, ColorUtil image, int x, int y, int w, int h, QuadBuffer quads) {

		int flipBits = 0;
		if((0x40000 & flags) != 0) {
			// Both flags together give flipBits 3, mirroring on both axes.
			flipBits = 2;
		}

		if((0x80000 & flags) != 0) {
			flipBits |= 1;
		}

		if((g != null) && (image != null) && ((renderFlags & 2) != 0)) {
			ColorUtil.setScale(image, scale[0], scale[1]);
			// The global RenderUtil offsets shift only the drawn image; the hit quad below keeps
			// the raw x and y.
			ColorUtil.drawTile(g, image, RenderUtil.offsetX + x, RenderUtil.offsetY + y, 0, 0, w, h, flipBits);
			ColorUtil.resetScale(image);
		}

		spriteWidth = w;
		spriteHeight = h;
		// Registered on bit 1 alone, so an invisible sprite that is not paused still gets a hit
		// quad.
		if((renderFlags & 1) != 0) {
			QuadBuffer.addQuad(quads, quadIndex, x, y, w, h);
		}
	}

	/**
	 * Draws the whole image placed on the screen by anchorMask (RenderUtil.packPosition bits) and
	 * moved by (x, y).
	 */
	public void draw(ShapeRenderer g, int flags, ColorUtil image, int x, int y, int anchorMask) {

		int w = ColorUtil.getDrawWidth(image);
		int h = ColorUtil.getDrawHeight(image);
		int packed = RenderUtil.packPosition(w, h, anchorMask);
		// drawTile doubles the region itself under double scale, so the region is the stored size.
		int shift = ColorUtil.isDoubleScale() ? 1 : 0;
		// (short) packed sign-extends the low half as the x offset, and packed >> 16 keeps the
		// high half as the y offset: packed 0xFFF60014 moves the image by +20 in x and -10 in y.
		// Under double scale a 64-wide image is drawn from a 32-wide region.
		drawCached(g, flags, image, x + (short) packed, y + (packed >> 16), w >> shift, h >> shift, null);
	}

	public int type;
	public int id;
	public int key;
	public int state;
	public int lastState;
	public int renderFlags;
	public int[] scale;
	public int quadIndex;
	public int spriteWidth;
	public int spriteHeight;
	public int dataIndex;
	public int imageId;
	public int paramIndex;
	public int posX;
	public int posY;
	public int maxWidth;
	public int loopCount;
	public boolean looping;
	public boolean collidable;
	public boolean clipped;

}
