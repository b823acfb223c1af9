/*
 * Activity subclass that makes its window full screen with no title bar, binds four inherited view
 * fields to layout views each time content is set, and offers a builder for intents that open it.
 */
package com.bravalor.jokerly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class JokerlyWebViewActivity_ extends JokerlyWebViewActivity {

    private void init_(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	/**
	 * Each setContentView overload binds the views right after the layout is set, so the fields
	 * are ready for any code that runs after setContentView; an id missing from the layout leaves
	 * its field null.
	 */
	@Override
	public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

	@Override
	public final void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

	private void afterSetContentView_() {
    	
        titleTextView = ((TextView) findViewById(com.facebook.android.R.id.titleTextView));
        openBrowserButton = ((Button) findViewById(com.facebook.android.R.id.openBrowserButton));
        webView = ((WebView) findViewById(com.facebook.android.R.id.webView));
        progressBar = ((ProgressBar) findViewById(com.facebook.android.R.id.progressBar));
    }

	/**
	 * Window features must be requested before any content is set, so this happens before
	 * super.onCreate, which may set the content.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, JokerlyWebViewActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

		/**
		 * setFlags replaces any flags set earlier instead of adding to them.
		 */
		public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

		public void start() {
            context_.startActivity(intent_);
        }

		/**
		 * A non-activity context has no way to receive a result, so the request code is dropped
		 * and the activity is started normally; from such a context Android requires
		 * FLAG_ACTIVITY_NEW_TASK, which flags() can set.
		 */
		public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                Activity activity_ = ((Activity) context_);
                activity_.startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
