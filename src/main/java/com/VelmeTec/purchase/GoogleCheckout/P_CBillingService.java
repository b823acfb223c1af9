/*
 * Runs as a started service that binds to the market billing service, hands the bound interface to
 * MarketBillingClient, and turns intents from P_CBillingReceiver into client calls. start
 * initializes PurchaseVerifier, CheckoutStore and MarketBillingClient before starting the service.
 * stop tears them down in reverse order after stopping it. serviceIntent also serves as the
 * running marker: onStartCommand ignores intents while it is null.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;

public class P_CBillingService extends Service implements ServiceConnection {
	private IMarketBillingService marketBillingService;
	private static Intent serviceIntent;	// Intent used to start and stop this service

	@Override
    public IBinder onBind( Intent intent ) {
        // Clients cannot bind to it; it runs only through startService.
        return null;
    }

	
	public static void start( Activity activity ) {
		PurchaseVerifier.initialize();
		CheckoutStore.init( activity );
		MarketBillingClient.init( activity );
		serviceIntent = new Intent( activity, P_CBillingService.class );
		activity.startService( serviceIntent );
	}
	
	
	public static void stop( Activity activity ) {
		if( null != serviceIntent )
			activity.stopService( serviceIntent );
		if( null != serviceIntent )
			serviceIntent = null;
		MarketBillingClient.release();
		CheckoutStore.reset();
		PurchaseVerifier.shutdown();
	}
	
	
    @Override
    public void onCreate() {
        super.onCreate();
        Context ctx = getBaseContext();
        if( null != ctx ) {
        	try {
        		// Binds to the market billing service (an explicit package, as service intents must
        		// name one since Android 5); if binding throws, this service stops itself.
        		ctx.bindService(new Intent( "com.android.vending.billing.MarketBillingService.BIND" ).setPackage( "com.android.vending" ), this, Context.BIND_AUTO_CREATE );
        	} 
        	catch( SecurityException e ) {
        		if( serviceIntent != null )
        			ctx.stopService( serviceIntent );
        	}
        	catch( Exception e ) {
        		if( serviceIntent != null )
        			ctx.stopService( serviceIntent );
        	}
        }
    }

    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// unbindService throws IllegalArgumentException when the bind never succeeded, and any
    	// exception here is ignored so that destruction completes.
    	try {
    		Context ctx = getBaseContext();
    		if( null != ctx )
    			ctx.unbindService( this );
    	}
    	catch( IllegalArgumentException e ) { }
        catch( Exception e ) { }
    }

    
    @Override
    public void onServiceConnected( ComponentName className, IBinder service ) {
        // Wraps the binder as the billing interface and shares it with MarketBillingClient, which
        // refuses purchase and support requests until this runs.
        marketBillingService = IMarketBillingService.Stub.asInterface( service );
        getBaseContext();
        MarketBillingClient.setBillingService( marketBillingService );
    }

    
    @Override
    public void onServiceDisconnected( ComponentName className ) {
    	// Both references are cleared, so later requests see no service until the market
    	// reconnects.
    	marketBillingService = null;
    	MarketBillingClient.disconnect();
    }

    
    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        // Intents that arrive before start or after stop are ignored. Until the market service
        // connects, marketBillingService is null, and the client's catch blocks absorb the failed
        // request.
        if( intent != null && serviceIntent != null ) {
            String action = intent.getAction();
            if( "com.example.game.CONFIRM_NOTIFICATION".equals( action ) ) {
                String[] notifyIds = intent.getStringArrayExtra( "notification_id");
                MarketBillingClient.confirmNotifications( marketBillingService, notifyIds );
            } 
            else if( "com.example.game.GET_PURCHASE_INFORMATION".equals( action ) ) {
                String notifyId = intent.getStringExtra( "notification_id" );
                String[] notifyIds = new String[] { notifyId };
                MarketBillingClient.requestPurchaseInfo( marketBillingService, notifyIds );
            } 
            else if( "com.android.vending.billing.PURCHASE_STATE_CHANGED".equals( action ) ) {
                String signedData = intent.getStringExtra( "inapp_signed_data" );
                String signature = intent.getStringExtra( "inapp_signature" );
                MarketBillingClient.handlePurchaseStates( marketBillingService, signedData, signature );
            } 
            else if( "com.android.vending.billing.RESPONSE_CODE".equals( action ) ) {
                // The response code is decoded but not acted on.
                intent.getLongExtra( "request_id", -1 );
                BillingConstants.ResponseCode.fromCode( intent.getIntExtra( "response_code", BillingConstants.ResponseCode.RESULT_ERROR.ordinal() ) );
            }
        }
        // 1 is START_STICKY, so the system may restart the service with a null intent, which the
        // check above ignores.
        return 1;
    }
	
	
}
