/*
 * Wraps JokerlyMain: onCreate first sets up a full-screen window with no title and a
 * JokerlyRestService_ client before the superclass runs, and each setContentView variant then
 * calls initGuii. callBackClickVideo, callBackEndCountDown and getSelectorBean run the superclass
 * code on BackgroundExecutor. showAdSelector, showHomeView, showLikeMessage and
 * switchToThanksScreen are posted to handler_ instead. Every wrapper returns at once without
 * waiting, and a RuntimeException inside it is logged rather than thrown. IntentBuilder_ builds
 * and fires the Intent that opens this activity.
 */
package com.bravalor.jokerly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.bravalor.jokerly.bean.JokerlyBean;
import com.bravalor.jokerly.ws.JokerlyRestService_;

public final class JokerlyMain_
    extends JokerlyMain
{

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread; runnables posted here therefore run where views may be
     * changed.
     */
    private Handler handler_ = new Handler();

    /**
     * Typical use: JokerlyMain_.intent(context).flags(f).start().
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void afterSetContentView_() {
        initGuii();
    }

    /**
     * requestWindowFeature fails once content has been added, which is why onCreate calls this
     * before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Assigned before init() and before the superclass onCreate, so both can already use the
        // client.
        restClient = new JokerlyRestService_();
        init();
    }

    @Override
    public final void callBackClickVideo(final Integer videoId) {
        // Queued on a worker thread, so the caller gets control back before the superclass work
        // has even started.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches JokerlyMain's version; calling the method
                    // through this would hit the override again and queue itself without end.
                    JokerlyMain_.super.callBackClickVideo(videoId);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void callBackEndCountDown(final View jokerlyView) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMain_.super.callBackEndCountDown(jokerlyView);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void getSelectorBean(final int from) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMain_.super.getSelectorBean(from);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the framework does not route the back key to onBackPressed, so the first
        // press (repeat count 0) is forwarded by hand; auto-repeats are ignored.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // The default key handling still runs after the forwarded call.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads does this, so content set by any route triggers initGuii,
        // and setting content twice runs it twice.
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
    public final void showAdSelector(final JokerlyBean adSelectorBean, final int from) {
        // Posted even when called on the main thread, so it runs later in queue order rather than
        // inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMain_.super.showAdSelector(adSelectorBean, from);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void showHomeView(final int from) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMain_.super.showHomeView(from);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void showLikeMessage(final String messageId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMain_.super.showLikeMessage(messageId);
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public final void switchToThanksScreen() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    JokerlyMain_.super.switchToThanksScreen();
                } catch (final RuntimeException e) { 
                    Log.e("JokerlyMain_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, JokerlyMain_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces earlier flags; calling this twice keeps only the last value.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // When the context is not an Activity, the start falls back to startActivity and no
            // result will be delivered for requestCode.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
