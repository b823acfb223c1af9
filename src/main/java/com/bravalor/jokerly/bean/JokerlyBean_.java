/*
 * Subclass of JokerlyBean that keeps an Android Context. It is created only through getInstance_,
 * since the constructor is private, and rebind points it at another context. findViewById
 * delegates to that context as an Activity.
 */
package com.bravalor.jokerly.bean;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class JokerlyBean_
    extends JokerlyBean
{
    private Context context_;

    private JokerlyBean_(Context context) {
        context_ = context;
        init_();
    }

    public static JokerlyBean_ getInstance_(Context context) {
        return new JokerlyBean_(context);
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
     * Requires the stored context to be an Activity: any other Context throws ClassCastException,
     * and a null one throws NullPointerException.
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
