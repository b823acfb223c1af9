/*
 * A type-21 sprite pairing two SequenceSprite children with a TextRun indicator and its own
 * two-quad buffer. A touch on the first child's quad moves the indicator cursor by -1, and one on
 * the second moves it by +1. Pause, visibility, update and release are passed down to the
 * children.
 */
package com.calnodor.marquee;

import com.vallenor.QuadBuffer;

public final class ToggleSprite extends Sprite {

	public ToggleSprite(int id) {

		super(id);
		this.type = 21;
		this.buffer = new QuadBuffer(2);
		this.onChild = null;
		this.offChild = null;
		this.hitId = -1;
		this.childCounter = 0;
		// The indicator takes id 0 from childCounter, which then becomes 1.
		this.indicator = new TextRun(this.childCounter++);
	}

	@Override
	public final void release() {

		super.release();
		QuadBuffer.release(buffer);
		buffer = null;
		if(onChild != null) {
			onChild.release();
			onChild = null;
		}

		if(offChild != null) {
			offChild.release();
			offChild = null;
		}

		if(indicator != null) {
			indicator.release();
			indicator = null;
		}
	}

	@Override
	public final void setPaused(boolean paused) {

		super.setPaused(paused);
		// The children are used without null checks, so they must be assigned before pause,
		// visibility or update.
		onChild.setPaused(paused);
		offChild.setPaused(paused);
		indicator.setPaused(paused);
	}

	@Override
	public final boolean onTouch(int x, int y) {

		boolean active = false;
		if ((renderFlags & 3) == 3) {

			QuadBuffer buffer = this.buffer;
			int i = this.onChild.quadIndex;
			hitId = QuadBuffer.findQuadAt(buffer, x, y);
			
			if(hitId != -1) {
				hitId &= 0xFFFF;
				if(hitId == this.onChild.quadIndex) {
					indicator.moveCursor(-1);
				}

				else if(hitId == this.offChild.quadIndex) {
					indicator.moveCursor(1);
				}

				// Any hit in the buffer counts as handled, even one that matches neither child.
				active = true;
			}
		}

		return active;
	}

	@Override
	public final void update() {

		this.onChild.update();
		this.offChild.update();
	}

	@Override
	public final void setVisible(boolean visible) {

		super.setVisible(visible);
		this.onChild.setVisible(visible);
		this.offChild.setVisible(visible);
		this.indicator.setVisible(visible);
	}

	protected TextRun indicator;
	private QuadBuffer buffer;
	private SequenceSprite onChild;
	private SequenceSprite offChild;
	private int hitId;
	private int childCounter;
	
}
