/*
 * Relays three market billing broadcasts to P_CBillingService, starting it with an explicit intent
 * that copies the broadcast's extras. Response codes and purchase-state changes keep their action.
 * An in-app notification becomes a GET_PURCHASE_INFORMATION request, so the service asks for the
 * purchase details.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class P_CBillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive( Context context, Intent intent ) {
	    String action = intent.getAction();
	    
		if( "com.android.vending.billing.RESPONSE_CODE".equals( action ) ) {
			if( context == null || intent == null )
				return;

			long requestId = intent.getLongExtra( "request_id", -1 );
			// A missing response code becomes RESULT_ERROR's ordinal, and a missing request id
			// becomes -1.
			int responseCode = intent.getIntExtra( "response_code", BillingConstants.ResponseCode.RESULT_ERROR.ordinal() );

			Intent intentReponse = new Intent();
			intentReponse.setClass( context, P_CBillingService.class );
			intentReponse.setAction( "com.android.vending.billing.RESPONSE_CODE" );
			intentReponse.putExtra( "request_id", requestId );
			intentReponse.putExtra( "response_code", responseCode );
			context.startService( intentReponse );
		} else if( "com.android.vending.billing.IN_APP_NOTIFY".equals( action ) ) {
			if( context == null || intent == null )
				return;

			// The notification id is passed on as the single id that the service puts in its
			// purchase-information request.
			String notifyId = intent.getStringExtra( "notification_id" );
			Intent intentNotify = new Intent();
			intentNotify.setClass( context, P_CBillingService.class );
			intentNotify.setAction( "com.example.game.GET_PURCHASE_INFORMATION" );
			intentNotify.putExtra( "notification_id", notifyId );
			context.startService( intentNotify );
		} else if( "com.android.vending.billing.PURCHASE_STATE_CHANGED".equals( action ) ) {
			if( context == null || intent == null )
				return;

			// The signed data and signature travel unchanged, so the service can verify them
			// together.
			String signedData = intent.getStringExtra( "inapp_signed_data" );
			String signature = intent.getStringExtra( "inapp_signature" );
			Intent intentPurchase = new Intent();
			intentPurchase.setClass( context, P_CBillingService.class );
			intentPurchase.setAction( "com.android.vending.billing.PURCHASE_STATE_CHANGED" );
			intentPurchase.putExtra( "inapp_signed_data", signedData );
			intentPurchase.putExtra( "inapp_signature", signature );
			context.startService( intentPurchase );
		}
	}

}
