/*
 * A dialog that shows a title bar over a WebView loading the Twitter authorization URL, with a
 * TwitterWebViewClient watching the pages. onCreate builds the vertical container and title, then
 * sizes the window from the display's orientation. onStart hides the connection progress dialog,
 * then creates, attaches and loads the WebView. onStop stops loading, detaches the WebView and
 * client, drops every reference and sets bit 1 of GameView.pauseFlags. TwitterAuthTask keeps the
 * shown instance in authDialog.
 */
package com.VelmeTec._social.twitter;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelmeTec.DeviceInfo;
import com.VelmeTec.GameView;

// ----------------------------------------------------------------------

/**
 * Definition of login dialog for Twitter.
 */

public final class TwitterAuthDialog extends Dialog    
{
    // Private fields -----------------------------------------------------------------
    private TwitterWebViewClient webViewClient = null;
    
    // Public fields -----------------------------------------------------------------
    public static final float[] PORTRAIT_SIZE = {280, 420};
    /**
     * Sizes in density-independent units. Portrait is used when the display is narrower than it is
     * tall.
     */
    public static final float[] LANDSCAPE_SIZE = {460, 260};

    public String url;
    public LinearLayout container;
    public TextView titleView;
    public WebView webView;
    
    // Public functions -----------------------------------------------------------------
    public TwitterAuthDialog (String url)
    {
        // GameView.activity must already exist when the dialog is built, since it is the dialog's
        // context.
        super (GameView.activity);
        container = null;
        titleView = null;
        webView = null;
        this.url = url;
    }

    // Protected functions -----------------------------------------------------------------

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        container = new LinearLayout (getContext());
        container.setOrientation (LinearLayout.VERTICAL);

        // First we set the windows state to blank.
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        // Build the title.             
        titleView = new TextView (getContext());
        // The title is the "AppName" manifest meta-data followed by " Twitter".
        titleView.setText (DeviceInfo.getManifestMetaData ("AppName") + " Twitter");
        titleView.setTextColor (0xFFFFFFFF);
        titleView.setTypeface (Typeface.DEFAULT_BOLD);
        // The alpha byte is 00, so the title background is fully transparent.
        titleView.setBackgroundColor (0x00202020);
        titleView.setPadding (6, 4, 4, 4);
        titleView.setCompoundDrawablePadding (6);
        container.addView (titleView);
        
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Worked example: a 720x1280 portrait display with density 2.0 picks 280x420 and gets
        // (int)(280*2+0.5)=560 by (int)(420*2+0.5)=840 pixels; the +0.5 rounds to nearest before
        // truncation.
        float[] dimensions = (display.getWidth() < display.getHeight()) ? PORTRAIT_SIZE : LANDSCAPE_SIZE;
       
        // Crear el layout con la anchura (width) y la altura (height) especificada.
        addContentView (container,
                        new FrameLayout.LayoutParams ((int)(dimensions[0] * scale + 0.5f),
                                                      (int)(dimensions[1] * scale + 0.5f)));
        
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        
        // The connection progress dialog shown while the URL was fetched is closed once this
        // dialog actually starts.
        TwitterManager.dismissConnectionDialog();

        // Create webview client and its own settings.
        webViewClient = new TwitterWebViewClient();
        
        webView = new WebView (getContext());
        webView.setVerticalScrollBarEnabled (false);
        webView.setHorizontalScrollBarEnabled (false);
        webView.setWebViewClient (webViewClient);
        // JavaScript is enabled for the pages loaded in this WebView.
        webView.getSettings().setJavaScriptEnabled (true);
        
        webView.setLayoutParams (new FrameLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
                                                               LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView (webView);
        
        // Load the url.
        webView.loadUrl (url);
        
    }
    
    @Override
    protected final void onStop()
    {
        super.onStop();

        //Clean up.
        if (webViewClient != null)
        {
            // Loading is stopped before the client is marked stopped, so late callbacks are
            // ignored rather than acting on a dialog that is closing.
            webView.stopLoading();

            // We desactivate the webViewClient.
            webViewClient.stopped = true;
            
            // The WebView is detached and the client's own loading dialog released before both
            // references are dropped.
            container.removeView (webView);
            webViewClient.release();
            webViewClient = null;
            webView = null;
            
        }
        // These are cleared even when no client existed, so a stopped dialog cannot be restarted
        // with its old URL or views.
        container = null;
        titleView = null;
        url = null;
        
        // Bit 1 is set whenever the dialog stops, whether login finished or the user closed it.
        GameView.pauseFlags |= 1;
        
    }

}
