/*
 * A sprite of type 13 holding an array of SequenceSprite children, passing pause and visibility
 * changes on to each of them. The array starts empty, and release clears its slots without
 * releasing the children.
 */
package com.calnodor.marquee;

public final class SpriteGroup extends Sprite {

	public SpriteGroup(int id, int number) {
		
		super(id);
		this.type = 13;
		this.children = new SequenceSprite[0];
		this.count = 0;
	}

	@Override
	public final void release() {
		
		super.release();
		if(children != null) {
			for(int i = 0; i < this.children.length; i++) {
				if(this.children[i] != null) {
					this.children[i] = null;
				}
			}
			this.children = null;
		}
	}

	@Override
	public final void setPaused(boolean paused) {
		
		super.setPaused(paused);
		// Every slot is used without a null check, so the array must hold no nulls here.
		for(int i = 0; i < this.children.length; i++) {
			this.children[i].setPaused(paused);
		}
	}

	@Override
	public final void setVisible(boolean visible) {
		
		super.setVisible(visible);
		for(int i = 0; i < this.children.length; i++) {
			this.children[i].setVisible(visible);
		}
	}

	private SequenceSprite[] children;
	private int count;
	
}
