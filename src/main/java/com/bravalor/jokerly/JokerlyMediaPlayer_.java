/*
 * Prepares the parent activity. onCreate first requests a full-screen window without a title,
 * creates the rest client and runs init. Every setContentView variant runs initViews once the
 * content is set. callBackStartCount goes to BackgroundExecutor and videoEnded to a handler on the
 * creating thread; each catches and logs RuntimeException so a failure does not end its thread.
 * IntentBuilder_ builds and fires the intent for this subclass.
 */
package com.bravalor.jokerly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.bravalor.jokerly.ws.JokerlyRestService_;

/**
 * Subclass that routes the parent's methods onto the right thread: the start-count call to a
 * background pool, the closing of the player to the main thread.
 */
public final class JokerlyMediaPlayer_
    extends JokerlyMediaPlayer
{

    /**
     * Built while the activity is constructed on the main thread, so its posts run there.
     */
    private Handler handler_ = new Handler();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void afterSetContentView_() {
        initViews();
    }

    /**
     * Window features are requested before any content is set.
     */
    private void init_(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Assigned before the parent's onCreate, so callBackStartCount always finds a client.
        restClient = new JokerlyRestService_();
        init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the parent's onCreate calls setContentView and
        // window features cannot be requested after that.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views can be found only after content is set, so initViews runs after each variant.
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

    @Override
    public final void callBackStartCount() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // The parent method already catches Exception around the request. This catch
                    // covers the URL-building steps that run outside that try.
                    JokerlyMediaPlayer_.super.callBackStartCount();
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMediaPlayer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void videoEnded(final boolean countStarted) {
        // Posting lets the background start-count thread close the activity on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMediaPlayer_.super.videoEnded(countStarted);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMediaPlayer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, JokerlyMediaPlayer_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A context that is not an Activity cannot receive a result, so the intent is started
            // plainly instead.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
