/*
 * Hosts a Facebook SDK FriendPickerFragment set up from the launching Intent's extras, which
 * dvaPfaPopulateParameters fills, and hands the picked users to P_CFacebook. The fragment is
 * created on a fresh start and looked up by id after recreation; in both cases onCreate then sets
 * the extra field, the filter and the listeners. The filter asks each user for the "installed"
 * field and keeps users according to the "fb_PICK_FRIEND" extra. Data loads in onStart, and any
 * error from the fragment or from loading is shown in an alert with the exception's message.
 */
package com.VelmeTec._social.Facebook.v2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.FacebookException;
import com.facebook.android.R;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

import java.util.Arrays;
import java.util.List;

public class P_CPickFriendsActivity extends FragmentActivity
{
    // Private static fields -------------------------------------------------------------
    private static final String INSTALLED = "installed";
    private static final String pfa_DIALOG_ERROR_BUTTON_OK_NAME = "OK";
    private static final String pfa_DIALOG_ERROR_TITLE = "Error";
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    
    // Fields --------------------------------------------------------------------
    FriendPickerFragment mFriendPickerFragment;
    
    // Private interfaces -------------------------------------------------------
    private interface GraphUserWithInstalled extends GraphUser
    {
        /**
         * Reads the "installed" field requested through setExtraFields. It is a Boolean, and the
         * filter treats null the same as false.
         */
        Boolean getInstalled();
    }
    
    // Static functions -------------------------------------------------------
    static public void dvaPfaPopulateParameters (Intent intent, String userId, boolean multiSelect,
                                                    boolean showTitleBar)
    {
        // These keys become the fragment's argument Bundle, because onCreate passes the Intent
        // extras straight to the FriendPickerFragment constructor.
        intent.putExtra(FriendPickerFragment.USER_ID_BUNDLE_KEY, userId);
        intent.putExtra(FriendPickerFragment.MULTI_SELECT_BUNDLE_KEY, multiSelect);
        // Title-bar visibility uses a literal key string rather than a constant.
        intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", showTitleBar);
    }

    // Private functions -------------------------------------------------------
    private void onError (Exception error)
    {
        // The alert has a single OK button with no listener, so it only closes itself.
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setTitle (pfa_DIALOG_ERROR_TITLE)
               .setMessage (error.getMessage())
               .setPositiveButton (pfa_DIALOG_ERROR_BUTTON_OK_NAME, null)
               .show();
    }


    // Lifecycle functions -------------------------------------------------------
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.pick_friends_activity);
        // Fragment
        FragmentManager fm = getSupportFragmentManager();

        // A null Bundle means a fresh start. A restored activity already has the fragment in its
        // manager, and adding another would place a second picker in the same container.
        if (savedInstanceState == null)
        {
            Bundle args = getIntent().getExtras();

            mFriendPickerFragment = new FriendPickerFragment  (args);

            fm.beginTransaction()
              .add (R.id.friend_picker_fragment, mFriendPickerFragment)
              .commit();

        }
        else
        {
            // After recreation the previously committed fragment is fetched by its container id,
            // so the setup calls below work on the existing instance.
            mFriendPickerFragment = (FriendPickerFragment)fm.findFragmentById (R.id.friend_picker_fragment);
        }
        
        // With the extra missing this defaults to false, which selects users without the app.
        boolean playersWanted = getIntent().getBooleanExtra("fb_PICK_FRIEND", false);
        
        // Set the extra fields to get.
        mFriendPickerFragment.setExtraFields (Arrays.asList(INSTALLED));
        
        // Set the filter depending on what kind of player we want to find.
        mFriendPickerFragment.setFilter (new PickerFragment.GraphObjectFilter<GraphUser>()
        {
            @Override
            public boolean includeItem (GraphUser user)
            {
                boolean playerInstalled;
                // Installed must be exactly true to count. Null, for example when the field is
                // absent, counts as not installed.
                Boolean isInstalled = user.cast (GraphUserWithInstalled.class).getInstalled();
                
                if (isInstalled != null && isInstalled.booleanValue() == true)
                    playerInstalled = true;
                else
                    playerInstalled = false;
                
                // Inverts the test. When playersWanted is false, an installed user returns false
                // and is hidden, while a user whose field is null or false returns true and is
                // shown.
                if (playersWanted == false)
                    playerInstalled = !playerInstalled;
                
                return (playerInstalled);
            }
        });

        // Callback for an exception.
        mFriendPickerFragment.setOnErrorListener (new PickerFragment.OnErrorListener()
        {
            @Override
            public void onError (PickerFragment<?> fragment, FacebookException error)
            {
                // Qualified with the outer class so the call reaches the activity's
                // onError(Exception) rather than this listener's own method.
                P_CPickFriendsActivity.this.onError (error);
            }
        });
        
        // Callback for the click of the Done button.
        mFriendPickerFragment.setOnDoneButtonClickedListener (new PickerFragment.OnDoneButtonClickedListener()
        {
            @Override
            public void onDoneButtonClicked (PickerFragment<?> fragment)
            {
                // Send the selected list to the P_CFacebook class.
                P_CFacebook.dvaFbSetSelectedUsersList (P_CPickFriendsActivity.this.mFriendPickerFragment.getSelection());

                // The activity closes as soon as the selection is handed over.
                P_CPickFriendsActivity.this.finish();
            }
        });

        // Callback for when a selection is changed.
        mFriendPickerFragment.setOnSelectionChangedListener (new PickerFragment.OnSelectionChangedListener()
        {
            @Override
            public void onSelectionChanged (PickerFragment<?> fragment)
            {
                // Send the selected list to the P_CFacebook class.
                P_CFacebook.dvaFbSetSelectedUsersList (P_CPickFriendsActivity.this.mFriendPickerFragment.getSelection());

                // Any change in selection also hands over the list and closes the activity, so the
                // first pick ends the picker.
                P_CPickFriendsActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        try
        {
            // Errors thrown while loading are shown in the same alert form that onError uses.
            mFriendPickerFragment.loadData (false);
        }
        catch (Exception error)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder (this);
            builder.setTitle (pfa_DIALOG_ERROR_TITLE)
                   .setMessage (error.getMessage())
                   .setPositiveButton (pfa_DIALOG_ERROR_BUTTON_OK_NAME, null)
                   .show();
            
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }
}
