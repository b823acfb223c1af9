/*
 * Places two default sprites with quads at 0,0 and 100,0, each 50 by 50. It then checks which
 * indices SpriteRegistry reports across a press and a release. touch is one input frame: tick,
 * record, update, run every sprite, resolve. setUp resets the buffer, touch state and registry, so
 * each test starts with no press held.
 */
package com.calnodor.marquee;

import static org.junit.Assert.assertEquals;

import com.VelmeTec.d.a.TouchBuffer;
import com.vallenor.QuadBuffer;
import com.vallenor.RenderUtil;
import com.vallenor.TouchState;

import org.junit.Before;
import org.junit.Test;

// Rebuilt by helper "services" from the compiled class after its source was deleted by mistake;
// the author's comments were lost.
public class SpriteRegistryTouchTest {

	private Sprite left;
	private Sprite right;

	@Before
	public void setUp() {
		TouchBuffer.resetBuffer();
		TouchState.init();
		SpriteRegistry.init(256);
		left = SpriteRegistry.createDefault();
		right = SpriteRegistry.createDefault();
		QuadBuffer.addQuad(SpriteRegistry.bufferPool, left.quadIndex, 0, 0, 50, 50);
		QuadBuffer.addQuad(SpriteRegistry.bufferPool, right.quadIndex, 100, 0, 50, 50);
	}

	private static int touch(int x, int y, int down) {
		RenderUtil.ticks += 5;
		TouchBuffer.recordEvent(x, y, down);
		TouchState.update();
		int result = SpriteRegistry.updateAll();
		TouchState.resolveFlags();
		return result;
	}

	@Test
	public void pressAndReleaseOnOneSpriteFiresIt() {
		// x 120 lies in the right quad, which runs from 100 to 150. updateAll gives 2 on the press
		// and 1 on the release.
		assertEquals(2, touch(120, 10, 1));
		assertEquals(right.quadIndex, SpriteRegistry.hitIndex);
		assertEquals(1, touch(120, 10, 0));
		assertEquals(right.quadIndex, SpriteRegistry.releaseIndex);
		// After a release over the sprite that was pressed, no sprite stays active (-1).
		assertEquals(-1, SpriteRegistry.activeIndex);
	}

	@Test
	public void releaseOverAnotherSpriteDoesNotFire() {
		touch(120, 10, 1);
		// Released over the left sprite: releaseIndex names left, while activeIndex still holds
		// right, the sprite that was pressed.
		touch(10, 10, 0);
		assertEquals(left.quadIndex, SpriteRegistry.releaseIndex);
		assertEquals(right.quadIndex, SpriteRegistry.activeIndex);
	}

	@Test
	public void pausedSpriteTakesNoPress() {
		right.setPaused(true);
		touch(120, 10, 1);
		assertEquals(-1, SpriteRegistry.hitIndex);
		// Unpaused but hidden: a hidden sprite takes no press either.
		right.setPaused(false);
		right.setVisible(false);
		touch(120, 10, 1);
		assertEquals(-1, SpriteRegistry.hitIndex);
	}
}
