/*
 * Receives GCM callbacks and forwards the ones that matter to RegistrationHelper. A new
 * registration is posted to the register URL read from the config. An unregistration is posted to
 * the unregister URL only when the device is marked as registered on the server. Each incoming
 * message becomes a notification. RegistrationHelper's handlers set that server flag after each
 * post, and the deleted-message and error callbacks only log.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService
{
    public GCMIntentService()
    {
        // RegistrationHelper.register passes the same literal to GCMRegistrar.register, so the two
        // values must stay equal.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId)
    {
        Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
        String result = "Device registered: regId = " + registrationId;

        // load returns null when the config asset cannot be read or parsed.
        ConfigParser config = ConfigParser.load(context);
        if (config == null)
        {
            Log.e("GCMIntentService", "Config unavailable, registration not sent");
            return;
        }
        // The registrationId argument is not passed on, because sendRegistration reads the stored
        // id from GCMRegistrar itself; registerUrl is null when the config lacks that attribute.
        RegistrationHelper.sendRegistration(context, config.registerUrl);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
        Log.i("GCMIntentService", "Device unregistered");

        // The flag is set true by RegisterHandler only after a registration post completes without
        // an exception, so a device whose registration never reached the server is not
        // unregistered there.
        if (GCMRegistrar.isRegisteredOnServer(context))
        {
            ConfigParser config = ConfigParser.load(context);
            if (config == null)
            {
                Log.e("GCMIntentService", "Config unavailable, unregistration not sent");
                return;
            }
            // Here the id from the callback is sent, and sendUnregistration does nothing when
            // unregisterUrl is null.
            RegistrationHelper.sendUnregistration(context, registrationId, config.unregisterUrl);
        }
        else
        {
            Log.i("GCMIntentService", "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        Log.i("GCMIntentService", "Received message");

        RegistrationHelper.showNotification(context, intent);
    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
        Log.i("GCMIntentService", "Received deleted messages notification");
        String result = "Received deleted messages notification" + " total=" + total;
    }

    @Override
    public void onError(Context context, String errorId)
    {
        Log.i("GCMIntentService", "Received error: " + errorId);
        String result = "Received error: " + errorId;
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        String result = "Received recoverable error: " + errorId;
        // The base class decides whether GCM retries the operation.
        return super.onRecoverableError(context, errorId);
    }
}
