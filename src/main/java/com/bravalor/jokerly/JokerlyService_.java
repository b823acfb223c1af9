/*
 * Subclass that wires the service before it runs: onCreate creates the REST client and calls
 * loadProperties before handing control to IntentService. IntentBuilder_ builds or starts an
 * intent aimed at this class.
 */
package com.bravalor.jokerly;

import android.content.Context;
import android.content.Intent;

import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.ws.JokerlyRestService_;

/**
 * Generated subclass of {@link JokerlyService} that injects the REST service
 * and loads the properties when the service is created.
 */
public final class JokerlyService_
    extends JokerlyService
{

    private static final String TAG = "JokerlyService_";
    
	/**
	 * Separate from the parent's private log, which loadProperties creates on its own.
	 */
	private Log log = null;

	private void init_() {
        restService = new JokerlyRestService_();
        loadProperties();
    }

	/**
	 * init_ runs before super.onCreate so that the REST template and settings exist before any
	 * intent is handled; getAssets already works here because the context is attached before
	 * onCreate.
	 */
	@Override
	public final void onCreate() {
    	
    	log = new Log(this);
   		log.logE(TAG,"JokerlyService_ : onCreate");
    	
        init_();
        super.onCreate();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;

        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_ , JokerlyService_.class);
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public Intent get() {
            return intent_;
        }

		/**
		 * The intent has no extras, so onHandleIntent defaults to a video check and finds no
		 * Messenger to reply to.
		 */
		public void start() {
            context_.startService(intent_);
        }

    }

}
