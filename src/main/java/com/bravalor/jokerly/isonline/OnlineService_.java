package com.bravalor.jokerly.isonline;

import android.content.Context;
import android.content.Intent;

/**
 * Final subclass of OnlineService with a builder for an Intent that names it by class.
 * intent(context) returns the builder; flags can be set and chained, start() sends the Intent
 * through the stored context, and get() returns that same Intent. onCreate only defers to the
 * parent.
 */
public final class OnlineService_
    extends OnlineService
{


    @Override
    public final void onCreate() {
        super.onCreate();
    }

    private void init_() {
    }

    public static OnlineService_.IntentBuilder_ intent(Context context) {
        return new OnlineService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, OnlineService_.class);
        }

        public Intent get() {
            return intent_;
        }

        public OnlineService_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startService(intent_);
        }

    }

}
