/*
 * Builds everything a data-made button needs: the activity, colours, the asset folder, a 1024 by
 * 600 screen, slot 0, the touch buffer and the sprite registry with 256 entries. It then checks
 * that the button flips its pressed state on each full tap. touch runs one input frame in a fixed
 * order, and each press and release are separate frames.
 */
package com.calnodor.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.Game._Android.gameplay.SlotManager;
import com.VelmeTec.ColorUtil;
import com.VelmeTec.GameView;
import com.VelmeTec.d.a.TouchBuffer;
import com.VelmeTec.resource.AssetStore;
import com.vallenor.RenderUtil;
import com.vallenor.TouchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A button built from button row 0 of SpriteRegistry.dataTable over the shipped animation of slot 0
 * takes touches, and each tap released over it toggles it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteDataButtonTest {

	/**
	 * Adds 5 ticks, records the event, updates the touch state, runs every sprite and then
	 * resolves the flags. The value from updateAll is returned but not checked in this file.
	 */
	private static int touch(int x, int y, int down) {
		RenderUtil.ticks += 5;
		TouchBuffer.recordEvent(x, y, down);
		TouchState.update();
		int result = SpriteRegistry.updateAll();
		TouchState.resolveFlags();
		return result;
	}

	@Test
	public void buttonRowTogglesOnEachTap() {
		GameView.activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColorUtil.init();
		AssetStore.init();
		AssetStore.selectFolder(false);
		RenderUtil.screenWidth = 1024;
		RenderUtil.screenHeight = 600;
		SlotManager.init();
		SlotManager.loadSlot(0);
		TouchBuffer.resetBuffer();
		TouchState.init();
		SpriteRegistry.init(256);

		SequenceSprite button = (SequenceSprite) SpriteRegistry.createButton(7, 0, SlotManager.handles);
		button.drawFrame(null, 0, 300, 200, SpriteRegistry.bufferPool);
		assertEquals(64, button.spriteWidth);
		// 32 is half of the 64-pixel width asserted above, which aims both touches into the
		// button's drawn area.
		int x = RenderUtil.minX + 32;
		int y = RenderUtil.minY + 32;

		touch(x, y, 1);
		// Already on the press, the registry's hit index names the button's quad.
		assertEquals(button.quadIndex, SpriteRegistry.hitIndex);
		touch(x, y, 0);
		assertTrue(button.isPressed());
		// A second full tap at the same point turns it back off.
		touch(x, y, 1);
		touch(x, y, 0);
		assertFalse(button.isPressed());
	}
}
