/*
 * Carries the post fields to a later run on the handler, then opens the feed web dialog with them.
 */
package com.VelmeTec._social.Facebook.v2;

import android.os.Bundle;

final class ShareRunnable implements Runnable 
{
	final String userId;
	final String name;
	final String caption;
	final String description;
	final String link;
	final String picture;

	/**
	 * Arguments come in the order name, caption, description, link, picture, userId, which puts
	 * link before picture, unlike dvaFbShare.
	 */
	ShareRunnable(String name2, String caption2, String description2, String link2, String picture2, String userId2) 
	{
		name = name2;
		caption = caption2;
		description = description2;
		link = link2;
		picture = picture2;
		userId = userId2;
	}

	@Override
	public final void run() 
	{
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);
		// userId becomes the feed dialog's to parameter.
		params.putString("to", userId);
		P_CFacebook.dvaFbShowDialogWithoutNotificationBar("feed", params);
	}
}
