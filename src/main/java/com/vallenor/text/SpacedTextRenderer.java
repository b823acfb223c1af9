/*
 * TextRenderer subclass that adds one static line spacing value.
 */
package com.vallenor.text;

import com.vallenor.Constants;

public final class SpacedTextRenderer extends com.game.text.render.TextRenderer implements Constants {

	public static int lineSpacing;
}
