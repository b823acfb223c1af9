// Stand-in for the Orange payment SDK's PaymentManager: no Orange billing, so every payment ends unpaid.
package fr.orange.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import fr.orange.sdk.payment.exception.VersioningException;

/**
 * sendRequest answers through the caller's Handler with message 17070, arg1 = the request type and
 * a bundle: by default the payment is not made (result 0, error 10005, the user's cancel). Only a
 * test's own call to setPaymentAccepted(true) makes it answer "paid" (result 111).
 */
public class PaymentManager
{
	private static final int MSG_PAYMENT_RESULT = 17070;
	private static final int RESULT_PAID = 111;
	private static final int ERROR_CANCELED = 10005;

	private static PaymentManager instance;
	private static boolean paymentAccepted;

	private Context context;

	private PaymentManager()
	{
	}

	public static synchronized PaymentManager getInstance()
	{
		if (instance == null)
			instance = new PaymentManager();
		return instance;
	}

	/** Test hook: whether the next payments are accepted. */
	public static void setPaymentAccepted(boolean accepted)
	{
		paymentAccepted = accepted;
	}

	public void init(Context context, String developerKey) throws PackageManager.NameNotFoundException, VersioningException
	{
		this.context = context;
	}

	public void sendRequest(Activity activity, Bundle request, Handler handler)
	{
		Bundle answer = new Bundle();
		answer.putString(PaymentConstants.PRODUCT_ID_KEY, request.getString(PaymentConstants.PRODUCT_ID_KEY));
		if (paymentAccepted)
		{
			answer.putInt(PaymentConstants.RESPONSE_RESULT_KEY, RESULT_PAID);
			answer.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, true);
		}
		else
		{
			answer.putInt(PaymentConstants.RESPONSE_RESULT_KEY, 0);
			answer.putInt(PaymentConstants.ERROR_CODE_KEY, ERROR_CANCELED);
		}
		Message message = handler.obtainMessage(MSG_PAYMENT_RESULT, request.getInt(PaymentConstants.REQUEST_TYPE_KEY), 0);
		message.setData(answer);
		handler.sendMessage(message);
	}
}
