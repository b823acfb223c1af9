// Stand-in for the Facebook SDK 3.x's WebDialog: a plain dialog with no web page; closing it answers "cancelled".
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Shows the dialog's action name only. No Facebook page can be reached, so however the dialog is
 * closed its listener hears once that the user cancelled it.
 */
public class WebDialog extends Dialog
{
	private OnCompleteListener onCompleteListener;
	private boolean completed;

	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, String action)
	{
		super(context);
		TextView text = new TextView(context);
		text.setText(action);
		setContentView(text);
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (!completed && onCompleteListener != null)
				{
					completed = true;
					onCompleteListener.onComplete(new Bundle(), new FacebookOperationCanceledException("WebDialog: closed"));
				}
			}
		});
	}

	public static class Builder
	{
		private final Context context;
		private final String action;
		private OnCompleteListener listener;

		/**
		 * Session and parameters are ignored; the SDK's builder puts them into the dialog's
		 * request.
		 */
		public Builder(Context context, Session session, String action, Bundle parameters)
		{
			this.context = context;
			this.action = action;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			WebDialog dialog = new WebDialog(context, action);
			dialog.onCompleteListener = listener;
			return dialog;
		}
	}

	public static class FeedDialogBuilder extends Builder
	{
		public FeedDialogBuilder(Context context, Session session, Bundle parameters)
		{
			super(context, session, "feed", parameters);
		}

		@Override
		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener)
		{
			super.setOnCompleteListener(listener);
			return this;
		}
	}
}
