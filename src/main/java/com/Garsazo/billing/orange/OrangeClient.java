/*
 * Connects an external payment SDK's PaymentManager to AMABillingClient. The constructor stores
 * the activity in a static field that init, purchaseProduct and checkConnection all read. init
 * initializes the shared static PaymentManager on a background AsyncTask using DEV_KEY, so
 * configChannel has to set the key before that task runs. requestPurchase reports SENT, checks the
 * SIM and network, builds a request Bundle, and sends it on the UI thread. Replies arrive as
 * messages that PaymentCallback filters and passes to onPaymentResult, which maps result and error
 * codes to AMAPaymentStatus notifications.
 */
package com.Garsazo.billing.orange;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Garsazo.billingmanager.AMABillingClient;
import com.Garsazo.billingmanager.AMAPaymentStatus;

import fr.orange.sdk.payment.PaymentConstants;
import fr.orange.sdk.payment.PaymentManager;
import fr.orange.sdk.payment.exception.VersioningException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class OrangeClient extends  AMABillingClient{
	private static final String NAME = "Orange";

	private static final String TAG = "OrangeClient";
	
	private static Activity instance;
	
	private static PaymentManager paymentMgr;
	
	private static Bundle paymentBundle;
	
	private String DEV_KEY = "";
	
	Handler asyncHandler;
	/**
	 * Key for boolean value indicating if the user has a subscription.
	 */
	static final String HAS_SUBSCRIPTION = "hasSubscription";

/** Constructor */
public OrangeClient(Activity activity, Handler handler) {
	super(activity, handler);
	instance = activity;
	setName(NAME);
	Log.d(TAG, "contructor");
	// new Handler() binds to the current thread's Looper, so the constructor must run on a thread
	// that has one or it throws.
	asyncHandler = new Handler();
}
/** Initializes the service */
@Override
public void init() {
	super.init();
	Log.d(TAG, "init");
	System.out.println("Orange init 222");
	asyncHandler.post(new Runnable() {
		
		@Override
		public void run() {
			new AsyncTask<Object, Object, Object>(){
				@Override
				protected Object doInBackground(Object...params){
					paymentMgr = PaymentManager.getInstance();
					try {
						System.out.println("Orange init ");
						// Every exception is printed and swallowed, so a failed init reports no
						// status, and later purchases still call sendRequest.
						paymentMgr.init(instance.getApplicationContext(), DEV_KEY);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (VersioningException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

	        }.execute(new Object());
			
		}
	});
}



@Override
public boolean requestPurchase(final String productId) {
	// SENT is reported before the connection check, so a caller that is offline sees SENT followed
	// by CHECK_CONNECTION. The method always returns true.
	notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_SENT, productId);
	// The configured DEV_KEY is passed as the merchant id of the request.
	purchaseProduct(DEV_KEY, productId);
	System.out.println("productId "+productId);
	return true;
}

@Override
public void configChannel(byte[] configData) {
	Log.d(TAG, "configChannel");

	// Uses the same layout as the key read: a four-byte big-endian length, then the key bytes. A
	// null array throws NullPointerException from wrap.
	ByteBuffer buf = ByteBuffer.wrap(configData);
	final int keyLenght = buf.getInt();
	byte[] key = new byte[keyLenght];
	buf.get(key);
	DEV_KEY = new String(key);
}

@Override
public void dispose() {
	super.dispose();
}

private void onPaymentResult(final int reqType, final Bundle responseBundle) {
	
	final boolean AUTO_CONFIRM;
	final int errorCode;
	final int resultCode;
	
	final String productId = responseBundle.getString(PaymentConstants.PRODUCT_ID_KEY);
	System.out.println("Orange payment result "+reqType + " "+productId);
	// Only request types 1301 and 1305 produce notifications. Types 1302 to 1304 pass
	// PaymentCallback's filter but fall to default and are dropped.
	switch (reqType) {
	// payment request
	case 1301: {
		resultCode = responseBundle.getInt(PaymentConstants.RESPONSE_RESULT_KEY);
		// Only result code 111 counts as success; any other result reads the error code instead.
		if (resultCode == 111) {
			
			AUTO_CONFIRM = responseBundle.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY);

			if(!AUTO_CONFIRM){
				TelephonyManager tMgr =(TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
			}
			System.out.println("Orange transaction ok ");
			notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_SUCCEEDED, productId);
		}else{
			errorCode = responseBundle.getInt(PaymentConstants.ERROR_CODE_KEY);
			// Five codes map to FAILED, two to INVALID_ITEM, 10002 to CHECK_CONNECTION and 10005
			// to CANCELED. CHECK_CONNECTION and the default UNDEFINED carry an empty product id
			// instead of productId.
			switch(errorCode){
				case 8:
				case 19:
				case 29:
				case 45:
				case 52:
					notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_FAILED, productId);
					break;
				case 22:
				case 47:
					notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_INVALID_ITEM, productId);
					break;
				case 10002:
					notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_CHECK_CONNECTION, "");
					break;
				case 10005:
					notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_CANCELED, productId);
					break;
				default:
					notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_UNDEFINED, "");
					break;
			}
		}
		break;
	}
	// cancel request
	case 1305:
		notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_CANCELED, productId);
		break;
	default:
		break;
	}
}

protected void purchaseProduct(String merchantID, String productID){

	// When the device is offline, nothing is sent to the SDK; only CHECK_CONNECTION is reported.
	if (!checkConnection()) {
		notifyPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_CHECK_CONNECTION, productID);
	}else{
		
    	paymentBundle =new Bundle();
    	//Request type, 1301 is PAYMENT
    	paymentBundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 1301);

    	//CUI(merchant Key)
    	try {
    		// If encoding throws, the trace is printed and the request is still sent, possibly
    		// without the ids.
    		paymentBundle.putString(PaymentConstants.MERCHANT_ID_KEY,utf8encode(merchantID));
    		paymentBundle.putString(PaymentConstants.PRODUCT_ID_KEY, utf8encode(productID));

    	}catch(UnsupportedEncodingException e){
    		e.printStackTrace();
    	
    		}

    	// allow buying the product more than once
    	paymentBundle.putBoolean(PaymentConstants.CHARGE_AGAIN_KEY, true);

    	// product type
    	paymentBundle.putInt(PaymentConstants.PRODUCT_TYPE_KEY, 0);

    	// buying product
    	instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// The request is sent from the UI thread, and each request gets a new Handler
					// wrapping a PaymentCallback, so replies are handled on the UI thread. A
					// failure here is only printed, and no status is reported.
					paymentMgr.sendRequest(instance,	
							paymentBundle,	
							new Handler(new PaymentCallback()));

				} catch (Exception e) {	
					e.printStackTrace();
				}
				
			}
		});
		
	}

}
public static String utf8encode(String str) throws java.io.UnsupportedEncodingException {
    // Uri.encode percent-encodes characters outside its unreserved set using UTF-8; for example,
    // "a b" becomes "a%20b".
    return Uri.encode(str);
}

/**
 * Both conditions are required, so a connected network without a ready SIM still returns false.
 */
private static boolean checkConnection() {
    TelephonyManager tm = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);

    // check the status of SIM
    if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
        return false;
    }

    // check if network is available
    ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {    
        return false;
    }

    return true;
}

protected class PaymentCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks the message consumed. Any message whose what is 17070 counts as
		// handled, even when arg1 is outside 1301 to 1305.
		boolean isOK = false;
		// result message from the payment SDK
		if (msg.what == 17070) {
			switch(msg.arg1) {
			case 1301:
			case 1302:
			case 1303:
			case 1304:		
			case 1305:
				onPaymentResult(msg.arg1, msg.getData());
				break;
			}
			isOK = true;
		}
		return isOK;
	}	
}
}
