/*
 * Checks that shipped assets load and draw through the game's own loaders. The two image packs
 * give one drawn width. An animation pulls in its image and rectangle table by handle and is freed
 * along with them. A text line is drawn glyph by glyph. Drawing goes to NullGL, whose static
 * drawCalls count setUp zeroes, so every count is the test's own. setUp also nulls
 * ResourceCache.entries and fixes the offsets and screen size, so no earlier test leaves handles
 * or sizes behind.
 */
package com.zaldarel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.GameView;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.calnodor.marquee.Sprite;
import com.game.text.render.TextRenderer;
import com.stubs.gl.NullGL;
import com.vallenor.RenderUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads the shipped assets through AssetStore, ResourceCache and TextRenderer as the game does:
 * the index, an image of each pack, an animation, the fonts and a text line, and draws them on the
 * GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDrawTest {

	/** L_Fan_BadBoy.anl, S_Attribute_Box.png and the first text, T0_EN_Da_Advice.str (AssetNames.resourceFiles). */
	private static final int ANIM_ID = 2;
	private static final int IMAGE_ID = 83;
	private static final int TEXT_ID = 869;

	private ShapeRenderer g;

	@Before
	public void setUp() {
		GameView.activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Drops any handles an earlier test left in the static cache.
		ResourceCache.entries = null;
		ColorUtil.init();
		AssetStore.init();
		AssetStore.selectFolder(false);
		RenderUtil.offsetX = 0;
		RenderUtil.offsetY = 0;
		RenderUtil.screenWidth = 1024;
		RenderUtil.screenHeight = 600;
		g = ShapeRenderer.create(new NullGL());
		NullGL.drawCalls = 0;
	}

	@Test
	public void imagesOfBothPacksAreDrawnAtOneSize() {
		assertEquals('i', AssetStore.getType(IMAGE_ID));
		// The width from the normal pack is the reference that the low pack must match.
		int width = ColorUtil.getDrawWidth(AssetStore.loadImage(IMAGE_ID));
		// The low pack holds images of half the size, drawn doubled.
		AssetStore.selectFolder(true);
		AssetStore.resetCache(0);
		ColorUtil low = AssetStore.loadImage(IMAGE_ID);
		assertTrue(ColorUtil.isDoubleScale());
		assertEquals(width, ColorUtil.getDrawWidth(low));
	}

	@Test
	public void animationIsLoadedWithItsImageAndDrawn() {
		// The 3 here is passed to release below as well, and release has to be called twice before
		// the handle stops being valid.
		int handle = ResourceCache.load(ANIM_ID, -1, 3, null);
		byte[] anim = (byte[]) ResourceCache.entries[handle];
		// Both references now carry the handles of the loaded image and rectangle table.
		int imageHandle = RenderUtil.readShort(anim, 4);
		int rectHandle = RenderUtil.readShort(anim, 8);
		assertTrue(ResourceCache.entries[imageHandle] instanceof ColorUtil);
		assertTrue(ResourceCache.entries[rectHandle] instanceof byte[]);
		// A second user gets the same handle.
		assertEquals(handle, ResourceCache.load(ANIM_ID, -1, 3, null));

		RenderUtil.drawSpriteFrames(g, 100, 50, 0, 0, 0, anim);
		// Frame 0 costs one draw call, and boundsWidth reports its width of 64.
		assertEquals(1, NullGL.drawCalls);
		assertEquals(64, RenderUtil.boundsWidth);

		// The same frame through the animator the actors and sprites use.
		SpriteAnimator animator = new SpriteAnimator();
		animator.data = anim;
		animator.layerMask = -1;
		// layerMask is -1, with all bits set, before the seek to frame 0.
		animator.seekFrame(0);
		animator.paint(g, 100, 50);
		// drawCalls is cumulative, so 2 means the animator added exactly one call to the earlier
		// one.
		assertEquals(2, NullGL.drawCalls);
		assertEquals(64, animator.width);

		ResourceCache.release(handle, 3);
		// Two loads took two references; after one release the handle is still valid.
		assertTrue(ResourceCache.isValid(handle));
		ResourceCache.release(handle, 3);
		// The last release frees the animation and the image it referenced.
		assertTrue(!ResourceCache.isValid(handle));
		assertTrue(!ResourceCache.isValid(imageHandle));
	}

	@Test
	public void textLineIsLoadedAndDrawn() {
		TextRenderer.init();
		TextRenderer.loadResources();
		// The English texts, as GameLoop.onFrame hands them on for an English device.
		GameView.lastKeyCode = 0;
		TextRenderer.loadLines();
		assertTrue(TextRenderer.selectLines(TEXT_ID));
		assertEquals("EN Advice 1", TextRenderer.getLine(1));

		TextRenderer.reset();
		// Called with no graphics object, it returns a row count, 1 for this line.
		int rows = TextRenderer.drawLines(null, 1, 0, 0, 0, 1 << 24, 0);
		assertEquals(1, rows);
		int endY = TextRenderer.drawLines(g, 1, 10, 20, 0, 1 << 24, 0);
		// Nine visible glyphs; the spaces only advance.
		assertEquals(9, NullGL.drawCalls);
		// Drawn from y 20, the returned end position must differ from 20.
		assertNotEquals(20, endY);

		// A sprite's text line, centred on the point and measured into the sprite's size.
		Sprite label = new Sprite(0);
		label.drawItem(g, 0x6000, 200, 100, 1, 0, 300);
		// From 9 to 18: the label's line adds nine more calls.
		assertEquals(18, NullGL.drawCalls);
		assertEquals(TextRenderer.measureLineWidth(0, 1), label.spriteWidth);
		assertEquals(TextRenderer.lineHeight(0), label.spriteHeight);
	}
}
