/*
 * A type-17 sprite that draws a centred panel with one line of text, styled by a 5-int record in
 * SpriteRegistry.dataTable starting at offset 1935. setStyle must be called before drawText, since
 * dataIndex starts at -1.
 */
package com.calnodor.marquee;

import com.VelmeTec.shape.ShapeRenderer;
import com.vallenor.QuadBuffer;
import com.vallenor.RenderUtil;
import com.game.text.render.TextRenderer;

public final class TextSprite extends Sprite {

	public TextSprite(int id) {

		super(id);
		this.type = 17;
		this.dataIndex = -1;
		this.caption = "";
		this.text = "";
		this.textRow = -1;
		this.font = 0;
		this.textOffset = 0;
		this.width = 0;
		this.padding = 0;
	}

	public final int drawText(ShapeRenderer renderer, int x, int y, QuadBuffer buffer) {

		int offsetX = 0;
		int offsetY = 0;
		int height = 0;

		int dataTable[] = SpriteRegistry.dataTable;
		
		this.spriteWidth = this.width;
		// Height is the padding plus twice the record's field 4, e.g. padding 50 and field 4 of 12
		// give 74.
		this.spriteHeight = padding + ((dataTable[dataIndex + 4] << 1));

		// x and y are the centre, so the box is shifted left and up by half its size.
		offsetX = x - (spriteWidth >> 1);
		offsetY = y - (spriteHeight >> 1);

		if ((renderer != null) && ((renderFlags & 2) != 0)) {
			height = spriteHeight;
			// Record fields 0 to 2 describe the slice; fields 3 and 4 place the text inside it.
			RenderUtil.drawSlice(renderer, dataTable[dataIndex + 0], dataTable[dataIndex + 1], offsetX - RenderUtil.offsetX, offsetY - RenderUtil.offsetY, width, height, dataTable[dataIndex + 2]);
			TextRenderer.drawStr(renderer, text, 0, text.length(), offsetX + dataTable[dataIndex + 3], offsetY + dataTable[dataIndex + 4], font);
		}

		if ((renderFlags & 1) != 0) {
			QuadBuffer.addQuad(buffer, quadIndex, offsetX, offsetY, width, height);
		}

		return spriteHeight;
	}

	@Override
	public final void release() {
		
		super.release();
		caption = null;
		text = null;
	}

	public final void setStyle(int i, int w) {
		
		// Style i maps to the record at 1935 + 5i, e.g. style 2 starts at 1945.
		this.dataIndex = (i * 5) + 1935;
		int[] dataTable = SpriteRegistry.dataTable;
		this.textRow = 16;
		this.width = w;
		this.padding = 50;
		this.font = 6;
		// textOffset is the width left after both borders, e.g. width 200 with fields 2 and 3
		// summing to 20 leaves 160.
		this.textOffset = this.width - ((dataTable[dataIndex + 2] + dataTable[dataIndex + 3]) << 1);
	}

	protected String caption;
	private String text;
	private int textRow;
	private int font;
	private int textOffset;
	private int width;
	private int padding;
	
}
