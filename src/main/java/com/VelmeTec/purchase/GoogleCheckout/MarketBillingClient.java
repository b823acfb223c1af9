/*
 * Sends version 1 in-app billing requests to the market billing service and processes the signed
 * purchase states it returns. All requests reuse one Bundle made in init, so init must run before
 * any request, and prepareRequest strips the per-request keys before each one. P_CBillingService
 * supplies the service through setBillingService once it is bound, and forwards broadcasts to the
 * protected methods. PurchaseVerifier checks the purchases, CheckoutStore saves their skus, and
 * each notification id is confirmed back to the market.
 */
package com.VelmeTec.purchase.GoogleCheckout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

public final class MarketBillingClient {
    private static Activity activity;
    private static Bundle requestBundle;
    private static Intent resultIntent;
    private static ArrayList< String > pendingNotifyIds;
    private static Object[] invokeArgs;
    private static Class< ? >[] invokeParamTypes;
    private static Method startIntentSenderMethod;
    private static IMarketBillingService billingService;
	
	
    protected static void init( Activity appContext ) {
        activity = appContext;
        ( requestBundle = new Bundle() ).putInt( "API_VERSION", 1 );
        // API_VERSION and PACKAGE_NAME are set once and survive prepareRequest, which removes only
        // per-request keys.
        requestBundle.putString( "PACKAGE_NAME", "com.example.game" );
        resultIntent = new Intent();
        pendingNotifyIds = new ArrayList< String >();
        try {
            // The five-parameter startIntentSender method is looked up once by reflection, and its
            // argument array is reused by each purchase. If the lookup throws, the method stays
            // null and requestPurchase falls back to PendingIntent.send.
            invokeArgs = new Object[ 5 ];
            invokeParamTypes = new Class< ? >[] { IntentSender.class, Intent.class, int.class, int.class, int.class };
            startIntentSenderMethod = activity.getClass().getMethod( "startIntentSender", invokeParamTypes );
        } 
        catch( SecurityException e ) {
            startIntentSenderMethod = null;
        } 
        catch( NoSuchMethodException e ) {
            startIntentSenderMethod = null;
        } 
        catch( Exception e ) {
            startIntentSenderMethod = null;
        }
    }
    
    
    protected static void setBillingService( IMarketBillingService service ) {
        billingService = service;
    }
    
    
    protected static void handlePurchaseStates( IMarketBillingService service, String unSigned, String sig ) {
    	ArrayList< CheckoutStore > states = PurchaseVerifier.verify( unSigned, sig );
        // A null result from PurchaseVerifier.verify leaves the stored items and pending
        // confirmations untouched.
        if( states != null ) {
            pendingNotifyIds.clear();
            for( CheckoutStore entry : states ) {
                String notifyId = entry.token;
                String orderId = entry.note;
                BillingConstants.PurchaseOrder psc = entry.owner;
                long postDate = entry.time;
                // Every entry with a notification id is queued for confirmation whatever its
                // state, but only PURCHASED entries are stored. For example, entries with ids a
                // and b, where only a is purchased, confirm both ids and store only a's sku.
                if( notifyId != null ) {
                    pendingNotifyIds.add( notifyId );
                    if( psc == BillingConstants.PurchaseOrder.PURCHASED ) {
                        String sku = entry.sku;
                        // A product already stored is not stored again; the value is the sku,
                        // which getOwnedItems hands to the shop to match against its packs.
                        if( !CheckoutStore.contains( sku ) )
                        	CheckoutStore.put( sku, sku );
                    }
                }
            }
            if( !pendingNotifyIds.isEmpty() )
                confirmNotifications( service, pendingNotifyIds.toArray( new String[ pendingNotifyIds.size() ] ) );
        }
    }
    
    
    protected static void requestPurchaseInfo( IMarketBillingService service, String[] ids ) {
        prepareRequest( "GET_PURCHASE_INFORMATION" );
        requestBundle.putLong( "NONCE", PurchaseVerifier.generateNonce() );
        requestBundle.putStringArray( "NOTIFY_IDS", ids );
        try {
            // The response's request id and code are read but not kept. A null service or a
            // missing code ends in a swallowed exception, so nothing reaches the caller.
            Bundle response = service.sendBillingRequest( requestBundle );
            response.get( "REQUEST_ID" );
            BillingConstants.ResponseCode.fromCode( (Integer)response.get( "RESPONSE_CODE" ) );
        } 
        catch( RemoteException e ) {
        }
        catch( Exception e ) {
        }
    }
    
    
    /**
     * Removes the four keys that vary by request type, so values from an earlier request are not
     * sent again, then sets the new type.
     */
    private static void prepareRequest( String requestType ) {
        requestBundle.remove( "ITEM_ID" );
        requestBundle.remove( "NONCE" );
        requestBundle.remove( "NOTIFY_IDS" );
        requestBundle.remove( "DEVELOPER_PAYLOAD" );
        requestBundle.putString( "BILLING_REQUEST", requestType );
    }
    
    
    public static boolean requestPurchase( Context ctx, String sku ) {
        if( billingService == null )
            return false;
        prepareRequest( "REQUEST_PURCHASE" );
        Long payload = new Date().getTime();
        requestBundle.putString( "DEVELOPER_PAYLOAD", payload.toString() );
        requestBundle.putString( "ITEM_ID", sku );
        try {
            Bundle response = billingService.sendBillingRequest( requestBundle );
            BillingConstants.ResponseCode responseCode = BillingConstants.ResponseCode.fromCode( (Integer) response.get( "RESPONSE_CODE" ) );
            // Any code but RESULT_OK reports failure before the purchase intent is read.
            if( !BillingConstants.ResponseCode.RESULT_OK.equals( responseCode ) )
                return false;
            PendingIntent actionIntent = (PendingIntent) response.get( "PURCHASE_INTENT" );
            response.get( "REQUEST_ID" ); 
            // The purchase screen is launched through the activity's startIntentSender when
            // reflection found it, and otherwise by sending the PendingIntent. Failures on either
            // path are swallowed, so true means the request was accepted, not that the screen
            // opened.
            if( startIntentSenderMethod != null ) {
                try {
                	invokeArgs[ 0 ] = actionIntent.getIntentSender();
                	invokeArgs[ 1 ] = resultIntent;
                    invokeArgs[ 2 ] = Integer.valueOf( 0 );
                    invokeArgs[ 3 ] = Integer.valueOf( 0 );
                    invokeArgs[ 4 ] = Integer.valueOf( 0 );
                    MarketBillingClient.startIntentSenderMethod.invoke( activity, invokeArgs );
                } 
                catch( Exception e ) {
                }
            }
            else {
                try {
                    actionIntent.send( ctx, 0, resultIntent );
                } 
                catch( PendingIntent.CanceledException e ) {
                }
                catch( Exception e ) {
                }
            }
            return true;
        } 
        catch( RemoteException e ) {
            return false;
        }
        catch( Exception e ) {
        	return false;
        }
    }
    
    
    /**
     * Delegates to CheckoutStore.drainAll, which handlePurchaseStates fills.
     */
    public static String[] getOwnedItems() {
        return CheckoutStore.drainAll();
    }
    
    
    protected static void confirmNotifications( IMarketBillingService service, String[] notifyIds ) {
        prepareRequest( "CONFIRM_NOTIFICATIONS" );
        requestBundle.putStringArray( "NOTIFY_IDS", notifyIds );
        try {
            // Exceptions, including one from a null service, are swallowed, and the caller is not
            // told.
            Bundle response = service.sendBillingRequest( requestBundle );
            response.get( "REQUEST_ID" );
            BillingConstants.ResponseCode.fromCode( (Integer) response.get( "RESPONSE_CODE" ) );
        } 
        catch( RemoteException e ) {
        }
        catch( Exception e ) {
        }
    }
    
    
    public static boolean hasStoredPurchases() {
        return CheckoutStore.isDirty();
    }
    
    
    /**
     * True only when the service is bound and answers RESULT_OK. Remote and other exceptions
     * report false.
     */
    public static boolean checkBillingSupported() {
        if( billingService == null )
            return false;
        prepareRequest( "CHECK_BILLING_SUPPORTED" );
        try {
        	Bundle response = billingService.sendBillingRequest( requestBundle );
            BillingConstants.ResponseCode responseCode = BillingConstants.ResponseCode.fromCode( (Integer)response.get( "RESPONSE_CODE" ) );
            return BillingConstants.ResponseCode.RESULT_OK.equals( responseCode );
        } 
        catch( RemoteException e ) {
            return false;
        }
        catch( Exception e ) {
        	return false;
        }
    }
    
    
    public static void restoreTransactions() {
        // The support check sends its own request first. The nonce is stored only after
        // prepareRequest, because prepareRequest would otherwise remove it.
        if( checkBillingSupported() && billingService != null ) {
            Long nonce = PurchaseVerifier.generateNonce();
            prepareRequest( "RESTORE_TRANSACTIONS" );
            requestBundle.putLong( "NONCE", nonce );
            try {
                Bundle response = billingService.sendBillingRequest( requestBundle );
                response.get( "REQUEST_ID" );
                BillingConstants.ResponseCode.fromCode( (Integer) response.get( "RESPONSE_CODE" ) );
            } 
            catch( RemoteException e ) {
            }
            catch( Exception e ) {
            }
        }
    }
    
    /**
     * Drops only the service reference, so requestPurchase, checkBillingSupported and
     * restoreTransactions do nothing until setBillingService runs again. The state set up by init
     * is kept.
     */
    protected static void disconnect() {
    	billingService = null;
    }


	protected static void release() {
		activity = null;
		requestBundle = null;
		resultIntent = null;
		// Clears the argument slots before dropping the array, so the last IntentSender and result
		// intent are no longer referenced. init must run again before any further request.
		if( null != pendingNotifyIds ) {
			pendingNotifyIds.clear();
			pendingNotifyIds = null;
		}
		if( null != invokeArgs ) {
			for( int i=0; i<invokeArgs.length; ++i )
				invokeArgs[ i ] = null;
			invokeArgs = null;
		}
		invokeParamTypes = null;
		startIntentSenderMethod = null;
	}
	
	
}
