/*
 * A composite sprite of type 22 that owns four child sprites and its own quad buffer, passing
 * pause, visibility, update and release on to those children. Touches are tested against that
 * buffer. A hit on the hover or click child posts key code 19 or 20 to RenderUtil, marks it dirty
 * and clears the selection. Any other hit at or after the up child's quad index becomes a selected
 * offset and may play that child's sound.
 */
package com.calnodor.marquee;

import com.vallenor.QuadBuffer;
import com.vallenor.RenderUtil;

public final class ControlSprite extends Sprite {

	public ControlSprite(int id) {

		super(id);
		this.type = 22;
		// The width limit starts at the full screen width that RenderUtil reports.
		this.maxWidth = RenderUtil.screenWidth;
		this.bufferHandle = null;
		this.upChild = null;
		this.downChild = null;
		this.hoverChild = null;
		this.clickChild = null;
		this.labelSprite = null;
		this.iconSprite = null;
		this.frameShorts = null;
		this.labels = null;
		this.stateShorts = null;
		this.stateTable = null;
		this.slotTable = null;
		this.flags = null;
		this.tempTable = null;
		this.cursorState = 0;
		this.lastHit = 0;
		this.pressCount = 0;
		this.holdTimer = 0;
		// A value of -1 means no entry is selected; onTouch sets it back to -1 on hover and click
		// hits.
		this.selectedIndex = -1;
		this.controlId = 0;
		this.repeatCount = 0;
		// A value of -1 means the last touch hit no quad.
		this.hitId = -1;
		this.cooldown = 0;
		this.cellTable = null;
		this.rectTable = null;
	}

	@Override
	public final void release() {
		
		// Only the four children are released before being dropped; the other references are just
		// cleared.
		super.release();
		if(upChild != null) {
			upChild.release();
			upChild = null;
		}

		if(downChild != null) {
			downChild.release();
			downChild = null;
		}

		if(hoverChild != null) {
			hoverChild.release();
			hoverChild = null;
		}

		if(clickChild != null) {
			clickChild.release();
			clickChild = null;
		}

		this.labelSprite = null;
		this.iconSprite = null;
		this.frameShorts = null;
		this.labels = null;
		this.stateShorts = null;
		this.stateTable = null;
		this.slotTable = null;
		this.flags = null;
		this.tempTable = null;
		// The quad buffer goes back through QuadBuffer.release before the handle is cleared.
		QuadBuffer.release(this.bufferHandle);
		this.bufferHandle = null;
	}

	@Override
	public final void setPaused(boolean paused) {
		
		super.setPaused(paused);
		// The up and down children are called without a null check, so they must be assigned
		// before pausing or showing this sprite.
		upChild.setPaused(paused);
		downChild.setPaused(paused);

		if(hoverChild != null) {
			hoverChild.setPaused(paused);
		}

		if(clickChild != null) {
			clickChild.setPaused(paused);
		}
	}

	@Override
	public final boolean onTouch(int x, int y) {
		boolean active = false;
		// Only a sprite with both low render bits set reacts; in SequenceSprite, bit 1 gates
		// drawing and bit 0 gates adding hit quads.
		if ((renderFlags & 3) == 3) {

			QuadBuffer buffer = bufferHandle;
			int i = downChild.quadIndex;
			// findQuadAt gives -1 on a miss; otherwise only the low 16 bits are kept as the quad
			// index.
			hitId = QuadBuffer.findQuadAt(buffer, x, y);
			if ( hitId != -1) {
				hitId &= 0xFFFF;

				if(hoverChild != null && hitId == hoverChild.quadIndex) {
					RenderUtil.lastKey = 19;
					RenderUtil.dirty= true;
					selectedIndex = -1;
					active = true;
				}

				else if(clickChild != null && hitId == clickChild.quadIndex) {
					RenderUtil.lastKey = 20;
					RenderUtil.dirty= true;
					selectedIndex = -1;
					active = true;
				} else {
					if((upChild != null) && (hitId >= upChild.quadIndex)) {
						// Example: up child quad index 4 and hit 6 give selectedIndex 2.
						selectedIndex = hitId - upChild.quadIndex;
						// Types 9 and 10 are created as SequenceSprite by SpriteRegistry, so the
						// cast holds for them.
						if((upChild.type == 9) || (upChild.type == 10)) {
							((SequenceSprite) upChild).playEffect();
						}
					}
					// Any hit counts as handled, even one below the up child's index that selects
					// nothing.
					active = true;
				}
			}
		}
		return active;
	}

	@Override
	public final void update() { 
		// Only the hover and click children are ticked here; up and down are not updated.
		if(hoverChild != null) { 
			hoverChild.update(); 
		} 
		if(clickChild != null) { 
			clickChild.update(); 
		} 
	}

	@Override
	public final void setVisible(boolean visible) {
		
		super.setVisible(visible);
		upChild.setVisible(visible);
		downChild.setVisible(visible);

		if(hoverChild != null) {
			hoverChild.setVisible(visible);
		}

		if(clickChild != null) {
			clickChild.setVisible(visible);
		}
	}

	private Sprite upChild;
	private Sprite downChild;
	private SequenceSprite hoverChild;
	private SequenceSprite clickChild;
	protected SequenceSprite labelSprite;

	protected SequenceSprite iconSprite;
	protected short[] frameShorts;
	protected String[] labels;
	protected short[] stateShorts;
	protected int[] stateTable;
	protected int[] slotTable;
	private QuadBuffer bufferHandle;
	private int[] flags;
	private int[] tempTable;
	protected int cursorState;
	private int lastHit;
	private int pressCount;
	private int holdTimer;
	protected int selectedIndex;
	public int controlId;
	private int repeatCount;
	private int hitId;
	private int cooldown;
	private int[] cellTable;
	private int[] rectTable;
	
}
