/*
 * Subclass of JokerlyCallBackEndCount that keeps an Android Context. It is created only through
 * getInstance_, since the constructor is private, and rebind points it at another context.
 */
package com.bravalor.jokerly.bean;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class JokerlyCallBackEndCount_ extends JokerlyCallBackEndCount
{
    private Context context_;

    private JokerlyCallBackEndCount_(Context context) {
        context_ = context;
        init_();
    }

    public static JokerlyCallBackEndCount_ getInstance_(Context context) {
        return new JokerlyCallBackEndCount_(context);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Context context_ = this.context_;
        }
    }

    public final void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    /**
     * Casts the stored context to Activity, so it works only while the context passed to
     * getInstance_ or rebind is an Activity. Any other Context throws ClassCastException, and null
     * throws NullPointerException.
     */
    public final View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    public final void rebind(Context context) {
        context_ = context;
        if (context_ instanceof Activity) {
            Context context_ = this.context_;
        }
    }

}
