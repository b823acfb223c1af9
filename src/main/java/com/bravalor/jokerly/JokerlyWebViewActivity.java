/*
 * Reads the url and title extras once in onCreate and loads the page in an in-app web view with
 * JavaScript on. A back press walks the web view's history before closing the activity.
 */
package com.bravalor.jokerly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EActivity;

/**
 * Shows the page of a thanks-screen button (redirection, download, geolocation, promotion): the
 * extra "url" is loaded in the web view under the extra "title"; the progress bar follows the
 * loading and the button opens the same page in the browser.
 */
@EActivity
public class JokerlyWebViewActivity extends Activity {

	TextView titleTextView;
	Button openBrowserButton;
	WebView webView;
	ProgressBar progressBar;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view fields are used right after this call, so they must be bound by then.
		setContentView(R.layout.jokerly_webview);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		if (title != null) {
			titleTextView.setText(title);
		}
		openBrowserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a url the button does nothing. When no app can open the url, the empty
				// catch drops the click.
				if (url != null) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps link clicks inside this view instead of passing them to another
		// app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar shows while loading, for example at 40, and hides once progress reaches
				// 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the page history first, and closes the activity only from the first
		// page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
