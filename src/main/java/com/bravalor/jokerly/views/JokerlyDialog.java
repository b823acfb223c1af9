/*
 * A dialog whose theme is found at runtime by looking up the style resource named
 * jokerlyPopupStyle.
 */
package com.bravalor.jokerly.views;

import android.app.Dialog;
import android.content.ContextWrapper;

import com.bravalor.jokerly.utils.Utils;

public class JokerlyDialog extends Dialog {

	public JokerlyDialog(ContextWrapper context) {
		super(context,Utils.getResourseIdByName(context, "style", "jokerlyPopupStyle"));
		
	}

}
