/*
 * Connects the game to the Facebook SDK through static state and a short-lived Activity. Game code
 * queues a command with dvaFbLogin, dvaFbLogout, dvaFbPickFriend or dvaFbInviteFriend, and
 * dvaFbOnTimerTick runs it later. Login and logout start this Activity with a command extra that
 * onStart acts on and onSessionStateChange finishes. Picking opens the friend picker, while
 * invites and shares post web dialogs to the handler. The player, chosen friend and friend list
 * are static, and the getters that read them give a fallback while fb_sMutex is set.
 * dvaFbInitStatics must run before any other static call, and dvaFbFreeStatics releases the state
 * again.
 */
package com.VelmeTec._social.Facebook.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.GameView;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.android.R;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class P_CFacebook extends Activity	
{
	/**
	 * Bits of fb_sFlags that the game polls. IS_LOGGED is set by MeRequestCallback and cleared
	 * when a login starts or the session closes. FRIEND_IS_SELECTED is set once a picked friend is
	 * stored and cleared when a pick starts or the id is read.
	 */
	public static final int fb_FLAG_NONE					= (0);
	public static final int fb_FLAG_IS_LOGGED				= (1 << 0);
	public static final int fb_FLAG_FRIEND_IS_SELECTED		= (1 << 1);
	
	/**
	 * Pending command values, held in fb_sCmd until dvaFbOnTimerTick runs them.
	 */
	private static final int fb_CMD_NONE					= 0;
	private static final int fb_CMD_LOGIN					= 1;
	private static final int fb_CMD_LOGOUT					= 2;
	private static final int fb_CMD_PICK_A_FRIEND			= 3;
	private static final int fb_CMD_INVITE_FRIEND			= 4;
	private static final int fb_CMD_SHARE_ON_MY_WALL		= 5;

	/**
	 * Shared with MeRequestCallback, which ORs in fb_FLAG_IS_LOGGED.
	 */
	public static int fb_sFlags								= fb_FLAG_NONE; 
	/**
	 * Created on the thread that calls dvaFbInitStatics, so invites and shares posted to it run on
	 * that thread's looper.
	 */
	private static Handler fb_sHandler						= null; 
	/**
	 * Set by dvaFbSetSelectedUsersList and reset to null each time a new pick starts.
	 */
	private static Collection<GraphUser> fb_sSelectedUsers	= null;
	/**
	 * The web dialog currently shown. onPause dismisses it, and its completion listener nulls it
	 * together with the action and params.
	 */
	private static WebDialog fb_sDialog						= null;
	private static String fb_sDialogAction					= null;
	private static Bundle fb_sDialogParams					= null;
	/**
	 * Passed to the picker Activity as the fb_PICK_FRIEND extra.
	 */
	private static boolean fb_sSelectGamePlayers			= false; 
	/**
	 * Package-visible so that MeRequestCallback can fill in the logged-in user's id and name.
	 */
	static P_CFriend fb_sPlayer 							= null;
	private static P_CFriend fb_sChosenFriend 				= null;
	private static ArrayList <P_CFriend> fb_sFriendList		= null;
	/**
	 * A busy flag, not a lock. Each reader sets it around its access, and if it is already set the
	 * reader returns a fallback (-1, false or null) instead of waiting.
	 */
	private static boolean fb_sMutex						= false;
	private static String fb_sInvitation					= null;
	
	/**
	 * Only one command is kept, so a second request made before the next tick replaces the first.
	 */
	private static int fb_sCmd							= fb_CMD_NONE; 

    protected static final String fb_APP_ID 			= "YOUR_FACEBOOK_APP_ID";
    protected static final String fb_STRING_CMD			= "fb_CMD"; 
    protected static final String fb_STRING_LOGIN		= "fb_LOGIN"; 
    protected static final String fb_STRING_LOGOUT 		= "fb_LOGOUT"; 
    protected static final String fb_STRING_PICK_FRIEND	= "fb_PICK_FRIEND";
    protected static final String fb_STRING_INVITE_FRIEND	= "fb_INVITE_FRIEND";
    protected static final String fb_STRING_SHARE			= "fb_SHARE";
    
    /**
     * The command extra of the Intent that started this Activity. It is read in onStart and
     * consumed in onSessionStateChange.
     */
    private String mStringCmd								= null; 
	private Session.StatusCallback mStatusCallback 			= null; 
    private GraphUser mCurrentFbUser 						= null;
    private List<GraphUser> mFriendsList 					= null;
    
    public GraphUser getCurrentFbUser()
    {
        return mCurrentFbUser;
    }

    public void setCurrentFbUser(GraphUser currentFbUser)
    {
        this.mCurrentFbUser = currentFbUser;
    }

    public List<GraphUser> getFriends()
    {
        return mFriendsList;
    }

    public void setFriends(List<GraphUser> friendsList)
    {
        this.mFriendsList = friendsList;
    }

    /**
     * Returns null when no list is set or when position is at or past the end; for example, a size
     * of 3 with position 3 gives null.
     */
    public GraphUser getFriend(int position)
    {
        return (mFriendsList != null && mFriendsList.size() > position) ? mFriendsList.get(position) : null;
    }

    /**
     * Serializes each friend's raw Graph JSON to a string. mFriendsList must be non-null before
     * this is called.
     */
    public ArrayList<String> getFriendsAsArrayListOfStrings()
    {
        ArrayList<String> gson = new ArrayList<String>();
        
        for(GraphUser user: mFriendsList)
        {
            gson.add(user.getInnerJSONObject().toString());
        }
        return gson;
    }

	private void makeMeRequest(final Session session) 
	{
	    /* make request to the /me API */
	    Request.newMeRequest(session, new MeRequestCallback(this, session)).executeAsync();
	}

	/**
	 * Removes entries from the front one at a time until the list is empty; the list must be
	 * non-null.
	 */
	private static void dvaFbClearFriendList(ArrayList<P_CFriend> friendList)
	{
		while(friendList.size() > 0)
		{
			friendList.remove(0);
		}
	}
	
	/**
	 * Login and logout run inside this Activity, so the command travels as the fb_CMD extra that
	 * onStart reads.
	 */
	private static void dvaFbCmdLogin()
	{
		Intent fbIntent = new Intent(GameView.activity, P_CFacebook.class);
		fbIntent.putExtra(fb_STRING_CMD, fb_STRING_LOGIN);

		GameView.activity.startActivity(fbIntent);
	}
	
	private static void dvaFbCmdLogout()
	{
		Intent fbIntent = new Intent(GameView.activity, P_CFacebook.class);
		fbIntent.putExtra(fb_STRING_CMD, fb_STRING_LOGOUT);

		GameView.activity.startActivity(fbIntent);
	}

	private static void dvaFbCmdPickFriend()
	{
		Activity activity = GameView.getActivity();

		// Opens a session with login UI when there is none or it is closed, so the picker has a
		// session to query.
		if (Session.getActiveSession() != null) 
		{
			if (Session.getActiveSession().isClosed()) 
				Session.openActiveSession(activity, true, null);

		} 
		else 
			Session.openActiveSession(activity, true, null);

		// Clears the previous pick before the picker starts; the new result comes back through
		// dvaFbSetSelectedUsersList.
		fb_sSelectedUsers = null;

		if(fb_sChosenFriend != null)
			fb_sChosenFriend.freeFriend();

		Intent pickFriendsIntent = new Intent(activity, P_CPickFriendsActivity.class);
		// Tells the picker whether to list game players, as chosen in dvaFbPickFriend.
		pickFriendsIntent.putExtra(fb_STRING_PICK_FRIEND, fb_sSelectGamePlayers);

		P_CPickFriendsActivity.dvaPfaPopulateParameters(pickFriendsIntent, null, false, true);
		activity.startActivity(pickFriendsIntent);
	}
	
	private static void dvaFbCmdPostToWall(final String name, final String caption, final String description, final String picture, final String userId, final String link ) 
	{
		// Queues the feed dialog on fb_sHandler, which only exists after dvaFbInitStatics has run.
		fb_sHandler.post(new ShareRunnable(name, caption, description, link, picture, userId));
	}

	/**
	 * Asks Graph for the user's friends together with their installed field, then opens an app
	 * request dialog that suggests only the friends who lack that field.
	 */
	private static void dvaFbCmdSendFilteredRequest(final String message) 
	{
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				Session session = Session.getActiveSession();
	
				Request request = Request.newGraphPathRequest(session, "me/friends", 
					new Request.Callback() 
					{
						@Override
						public void onCompleted(Response response) 
						{
							// Results that arrive for a session which is no longer active are
							// dropped.
							if ((response.getError() == null) && (session == Session.getActiveSession()) && (response != null))
							{
								GraphObject go = response.getGraphObject();
	
								if (go != null) 
								{
									// Graph returns the friends under data; an empty array means
									// no dialog is shown at all.
									JSONArray jsonArray = (JSONArray) go.getProperty("data");
	
									if (jsonArray.length() > 0) 
									{
										ArrayList<String> ids = new ArrayList<String>();
	
										for (int i = 0; i < jsonArray.length(); i++) 
										{
											JSONObject json_obj = jsonArray.optJSONObject(i);

											// optString gives an empty string for a missing key
											// and "true" for an installed friend, so only missing
											// keys pass. For data [{id:1,installed:true},{id:2}],
											// ids becomes [2].
											if ((json_obj != null) && (json_obj.optString("installed") != null) && (json_obj.optString("installed").equals("")))
												ids.add(json_obj.optString("id"));
											//No installed key if a user does not have our app
										}
										
										Bundle params = new Bundle();
										params.putString("message", message);
										// Ids are joined with commas, so [2,5] gives "2,5". When
										// no friend qualifies, the suggestions string is empty but
										// the dialog still opens.
										params.putString("suggestions", TextUtils.join(",", ids.toArray(new String[ids.size()])));
	
										dvaFbShowDialogWithoutNotificationBar("apprequests", params);
									}
								}
							}
						}
					}
				);
	
				Bundle params = new Bundle();
				// Requests only the two fields that the callback reads.
				params.putString("fields", "installed, id");
				
				request.setParameters(params);
				
				// Any exception from starting the request is caught and ignored, so a failed
				// invite shows nothing.
				try
				{
					request.executeAsync();
				}
				catch(Exception e)
				{
					;
				}
			}
		};

		fb_sHandler.post(runnable);
	}

	/**
	 * Opens an app request dialog without a friend lookup first, leaving it to the app_non_users
	 * filter to limit recipients to people who don't use the app.
	 */
	private static void dvaFbCmdSendRequest(final String message) 
	{
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				Bundle params = new Bundle();
				params.putString("message", message);
				params.putString("filters", "app_non_users");

				dvaFbShowDialogWithoutNotificationBar("apprequests", params);
			}
		};

		fb_sHandler.post(runnable);
	}

	/**
	 * Copies every field, including mPlayerIsFan; object fields such as mPicture end up referenced
	 * by both records.
	 */
	private static void dvaFbCopy(P_CFriend source, P_CFriend dest)
	{
		dest.mScore = source.mScore;
		dest.mName = source.mName;
		dest.mExtraParam = source.mExtraParam;
		dest.mPicture = source.mPicture;			
		dest.mPlayerId = source.mPlayerId;
		dest.mFriendId = source.mFriendId;
		dest.mPlayerIsFan = source.mPlayerIsFan;
	}

	/**
	 * Undoes dvaFbInitStatics. Afterwards the getters have no list or player to read until
	 * dvaFbInitStatics runs again.
	 */
	public static void dvaFbFreeStatics()
	{
		fb_sHandler = null; 
		
		if(fb_sPlayer != null)
			fb_sPlayer.freeFriend();
		fb_sPlayer = null;
		
		if(fb_sChosenFriend != null)
			fb_sChosenFriend.freeFriend();
		fb_sChosenFriend = null;
		
		dvaFbClearFriendList(fb_sFriendList);
		fb_sFriendList = null;
		
		fb_sInvitation = null; 
	}

	/**
	 * Reading the id consumes the selection: fb_FLAG_FRIEND_IS_SELECTED is cleared, so polling
	 * code sees each pick once.
	 */
	public static String dvaFbGetChosenFriendId()
	{
		fb_sFlags &= ~fb_FLAG_FRIEND_IS_SELECTED;
		
		return fb_sChosenFriend.mFriendId;
	}

	public static String dvaFbGetChosenFriendName()
	{
		return fb_sChosenFriend.mName;
	}

	/**
	 * Copies entry index into friend. dvaFbGetFriendsNb returns -1 while the busy flag is set,
	 * which makes every index fail the range check, so the call returns false instead of waiting.
	 */
	public static boolean dvaFbGetFriendFromList(P_CFriend friend, int index)
	{
		boolean success		= false;
		int totalFriendNb	= dvaFbGetFriendsNb();
			
		if((index >= 0) && (index < totalFriendNb))
		{
			if(fb_sMutex == false)
			{
				fb_sMutex = true;
				
				dvaFbCopy(fb_sFriendList.get(index), friend);
				fb_sMutex = false;
				success = true;
			}
		}
		
		return success;
	}

	/**
	 * Copies up to size entries from the start of the friend list into friendList beginning at
	 * startIdx, and returns how many were copied or -1 if busy. With 5 friends, size 3 and
	 * startIdx 2, slots 2 to 4 get friends 0 to 2 and the result is 3. Those slots must already
	 * hold objects.
	 */
	public static int dvaFbGetFriendList(P_CFriend[] friendList, int startIdx, int size)
	{
		int success = -1; ;
		
		if(fb_sMutex == false)
		{
			fb_sMutex = true;
			
			int i;
			
			for(i=0; (i < fb_sFriendList.size()) && (i < size); i++)
			{
				P_CFriend friend = fb_sFriendList.get(i);
				
				// Unlike dvaFbCopy, this leaves mPlayerIsFan as it was in the target.
				friendList[startIdx + i].mScore = friend.mScore;
				friendList[startIdx + i].mName = friend.mName;
				friendList[startIdx + i].mExtraParam = friend.mExtraParam;
				friendList[startIdx + i].mPicture = friend.mPicture;
				friendList[startIdx + i].mPlayerId = friend.mPlayerId;
				friendList[startIdx + i].mFriendId = friend.mFriendId;
			}

			success = i;

			fb_sMutex = false;
		}
		
		return success;
	}

	/**
	 * Returns null both for an out-of-range index and while the busy flag is set, so callers
	 * cannot tell the two cases apart.
	 */
	public static ColorUtil dvaFbGetFriendPictureFromList(int index)
	{
		ColorUtil picture = null;
		int totalFriendNb	= dvaFbGetFriendsNb();
			
		if((index >= 0) && (index < totalFriendNb))
		{
			if(fb_sMutex == false)
			{
				fb_sMutex = true;
				
				picture = fb_sFriendList.get(index).mPicture;
				fb_sMutex = false;
			}
		}
		
		return picture;
	}
	
	public static int dvaFbGetFriendsNb()
	{
		int nbFriends;
		
		// A result of -1 signals that another reader holds the busy flag.
		if(fb_sMutex == true)
			nbFriends = -1;
		else
		{
			fb_sMutex = true;
			nbFriends = fb_sFriendList.size();
			fb_sMutex = false;
		}

		return nbFriends;
	}

	/**
	 * Leaves friend unchanged if the busy flag is set.
	 */
	public static void dvaFbGetPlayer(P_CFriend friend)
	{
		if(fb_sMutex == false)
		{
			fb_sMutex = true;
			
			dvaFbCopy(fb_sPlayer, friend);
			fb_sMutex = false;
		}
	}

	public static String dvaFbGetPlayerId()
	{
		return fb_sPlayer.mPlayerId;
	}

	public static String dvaFbGetPlayerName()
	{
		return fb_sPlayer.mName;
	}

	public static ColorUtil dvaFbGetPlayerPicture()
	{
		ColorUtil picture = null;
		
		if(fb_sMutex == false)
		{
			fb_sMutex = true;
			picture = fb_sPlayer.mPicture;
			fb_sMutex = false;
		}
		
		return picture;
	}
	
	/**
	 * Takes the chosen friend from a non-empty selection and sets fb_FLAG_FRIEND_IS_SELECTED; a
	 * null or empty selection does nothing.
	 */
	private static void dvaFbGetSelectedFriend()
	{
		if(fb_sSelectedUsers != null)
		{
			if(fb_sSelectedUsers.size() > 0)
			{
				if(fb_sChosenFriend != null)
					fb_sChosenFriend.freeFriend();

				ArrayList<String> names = new ArrayList<String>();
				
				for (GraphUser user : fb_sSelectedUsers) 
				{
					// A user is stored only while mFriendId is still null, so at most the first of
					// several selected users becomes the chosen friend.
					if(fb_sChosenFriend.mFriendId == null)	//For now only one is choosen
					{
						fb_sChosenFriend.mFriendId = user.getId();
						fb_sChosenFriend.mName = user.getName();

						fb_sFlags |= fb_FLAG_FRIEND_IS_SELECTED;
					}
					
					names.add(user.getName());
				}
			}
		}
	}
	
	/**
	 * Must run on a thread with a Looper, because new Handler() binds to the calling thread. It
	 * also resets the command, flags and dialog state, and allocates empty player, chosen-friend
	 * and friend-list records.
	 */
	public static void dvaFbInitStatics()
	{
		fb_sHandler = new Handler();
		fb_sCmd = fb_CMD_NONE;
		fb_sFlags = fb_FLAG_NONE;
		fb_sDialog = null;
		fb_sDialogAction = null;
		fb_sDialogParams = null;
		fb_sSelectGamePlayers = false;
		fb_sFriendList = new ArrayList<P_CFriend>();
		fb_sPlayer = new P_CFriend();
		fb_sChosenFriend = new P_CFriend();
		fb_sMutex = false;
	}

	/**
	 * Only queues the invite, and dvaFbOnTimerTick sends it later. Like the other queueing calls,
	 * it also sets bit 0x80000 of GameView.flags.
	 */
	public static void dvaFbInviteFriend(String message) 
	{
		GameView.flags |= 0x80000;
		fb_sCmd = fb_CMD_INVITE_FRIEND;
		fb_sInvitation = null; 
		fb_sInvitation = message;
	}

	public static void dvaFbLogin() 
	{
		GameView.flags |= 0x80000;
		fb_sCmd = fb_CMD_LOGIN;
		// Cleared right away so polling code waits for MeRequestCallback to set it again once the
		// new session opens.
		fb_sFlags &= ~fb_FLAG_IS_LOGGED;
	}

	public static void dvaFbLogout()
	{
		GameView.flags |= 0x80000;
		fb_sCmd = fb_CMD_LOGOUT;
	}

	/**
	 * Runs the queued command once. fb_sCmd is reset to none before the action so a later tick
	 * does not repeat it.
	 */
	public static void dvaFbOnTimerTick()
	{
		switch(fb_sCmd)
		{
			case fb_CMD_LOGIN:
				fb_sCmd = fb_CMD_NONE;
				dvaFbCmdLogin();
				break;
			case fb_CMD_PICK_A_FRIEND:
				fb_sCmd = fb_CMD_NONE;
				dvaFbCmdPickFriend();
				break;
			case fb_CMD_INVITE_FRIEND:
				fb_sCmd = fb_CMD_NONE;
				dvaFbCmdSendFilteredRequest(fb_sInvitation);
				break;
			case fb_CMD_LOGOUT:
				fb_sCmd = fb_CMD_NONE;
				dvaFbCmdLogout();
				break;
			// Sharing is posted directly by dvaFbShare, so this case does nothing and leaves
			// fb_sCmd as it is.
			case fb_CMD_SHARE_ON_MY_WALL:
				break;
			case fb_CMD_NONE:
			default:
				break;
		}
	}

	public static void dvaFbPickFriend(boolean selectGamePlayers) 
	{
		GameView.flags |= 0x80000;
		fb_sCmd = fb_CMD_PICK_A_FRIEND;
		fb_sSelectGamePlayers = selectGamePlayers; 
		// Cleared so the caller can poll this flag for the result of this pick.
		fb_sFlags &= ~fb_FLAG_FRIEND_IS_SELECTED;
	}

	public static boolean dvaFbPlayerLikeGame()
	{
		boolean playerLikeGame = false; 
		
		if(fb_sMutex == false)
		{
			fb_sMutex = true;
			playerLikeGame = fb_sPlayer.mPlayerIsFan;
			fb_sMutex = false;
		}
		
		return playerLikeGame;
	}

	public static void dvaFbResetChosenFriendData()
	{
		if(fb_sChosenFriend != null)
			fb_sChosenFriend.freeFriend();
	}
	
	private static void dvaFbResetPlayerData()
	{
		if(fb_sPlayer != null)
			fb_sPlayer.freeFriend();
	}
	
	/**
	 * Receives the picker's result: null frees the chosen friend, and anything else goes to
	 * dvaFbGetSelectedFriend.
	 */
	protected static void dvaFbSetSelectedUsersList(Collection<GraphUser> users)
	{
		fb_sSelectedUsers = users;
		
		if(fb_sSelectedUsers == null)
		{
			if(fb_sChosenFriend != null)
				fb_sChosenFriend.freeFriend();
		}
		else
			dvaFbGetSelectedFriend();
	}

	/**
	 * Unlike the other commands, the feed dialog is posted at once instead of waiting for a tick,
	 * although fb_sCmd is still set to share.
	 */
	public static void dvaFbShare(final String name, final String caption, final String description, final String picture, final String userId, final String link ) 
	{
		GameView.flags |= 0x80000;
		fb_sCmd = fb_CMD_SHARE_ON_MY_WALL;
		
		dvaFbCmdPostToWall(name, caption, description, picture, userId, link);
	}

	/**
	 * Builds and shows a web dialog for action with params, keeping it in fb_sDialog so that
	 * onPause can dismiss it.
	 */
	static void dvaFbShowDialogWithoutNotificationBar(String action, Bundle params)
    {
		WebDialog.Builder builder = new WebDialog.Builder(GameView.activity, Session.getActiveSession(), action, params);

        builder.setOnCompleteListener
        (
        	new WebDialog.OnCompleteListener() 
        	{
                @Override
                public void onComplete(Bundle values, FacebookException error) 
                {
	                // A cancellation by the user is ignored; any other error shows the network
	                // error toast without closing the session.
	                if (error != null) 
	                {
	                    if (error instanceof FacebookOperationCanceledException)
	                        ;
	                    else 
	                    	dvaFbShowError(GameView.activity.getResources().getString(R.string.error_network), false);
	                } 
	                
	                // Cleared on every completion, whether it succeeded or failed.
	                fb_sDialog = null;
	        		fb_sDialogAction = null;
	        		fb_sDialogParams = null;
                }
			}
        );

        fb_sDialog = builder.build();
		Window dialogWindow = fb_sDialog.getWindow();
		dialogWindow.setFlags(1024, 1024); //no status bar for so small fb view

		fb_sDialogAction = action;
		fb_sDialogParams = params;
		
		fb_sDialog.show();
    }

	/**
	 * Passing closeSession as true also clears the stored token, so the next login starts fresh.
	 */
	private static void dvaFbShowError(String message, final boolean closeSession)
	{
		Toast toast = Toast.makeText(GameView.activity, message, Toast.LENGTH_LONG);
		toast.show();


         if(closeSession == true)
         {
            Session session = Session.getActiveSession();
            session.closeAndClearTokenInformation();
            session.close();
         }
	}

    /**
     * An already open session is reopened without login UI. Otherwise a new session replaces the
     * active one and opens for read with SSO suppressed, so login goes through the web dialog
     * rather than a native app. An active session must exist, which onCreate ensures.
     */
    private static void login(Activity activity, Session.StatusCallback callback) 
    {
        Session session = Session.getActiveSession();
        Session.OpenRequest openRequest = new Session.OpenRequest(activity).setCallback(callback);

        if (session.isOpened() && !session.isClosed()) 
            Session.openActiveSession(activity, false, callback);
         else 
         {
            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
            session = new Session(activity);
            Session.setActiveSession(session);

            session.openForRead(openRequest);
        }
    }

    private static void logout() 
    {
         Session session = Session.getActiveSession();
         session.closeAndClearTokenInformation();
         session.close();
    }

    /**
     * Called by SessionStatusCallback on each session change. When the session is open, it sends a
     * /me request and finishes only if this Activity was started for login. When it is closed, it
     * clears fb_FLAG_IS_LOGGED, and for a logout alone it also frees the player and chosen friend
     * before finishing. Nothing happens once dvaFbFreeStatics has cleared fb_sHandler.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) 
    {
    	if((fb_sHandler != null) && (session != null))
    	{
	        if (session.isOpened()) 
	        {
	            Request.newMeRequest(session, new MeRequestCallback(this, session)).executeAsync();
	        	if(mStringCmd.equals(fb_STRING_LOGIN) == true)
	        		mStringCmd = null;
	        	else
	        		return;
	        }
	        else 
	        {
	            fb_sFlags	&= ~fb_FLAG_IS_LOGGED;
	        	if((mStringCmd != null) && (mStringCmd.equals(fb_STRING_LOGOUT) == true))
	            {
	           		if(fb_sPlayer != null)
	           			fb_sPlayer.freeFriend();
	           		if(fb_sChosenFriend != null)
	           			fb_sChosenFriend.freeFriend();
	            }
	        	else
	        		return;
	            
	         }
	
	        //for both login and logout, finish quickly
	        finish();
    	}
    }

    /**
     * Forwards session changes to this Activity instance; it is registered in onStart and removed
     * in onStop.
     */
    private class SessionStatusCallback implements Session.StatusCallback 
    {
        @Override
        public void call(Session session, SessionState state, Exception exception) 
        {
            onSessionStateChange(session, state, exception);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The active session needs this result to complete a login started in login().
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
         
        // A cancelled login drops the player and chosen-friend data and closes this Activity.
        if (resultCode == Activity.RESULT_CANCELED)
        {
			if(fb_sPlayer != null)
				fb_sPlayer.freeFriend();
			if(fb_sChosenFriend != null)
				fb_sChosenFriend.freeFriend();
			
        	finish();	
        }
     }

    /**
     * Makes sure an active session exists before onStart uses it. It restores a session from saved
     * state when possible, otherwise creates one, and opens it at once without UI when a cached
     * token is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        mStatusCallback = new SessionStatusCallback();

        Session session = Session.getActiveSession();
        
        if (session == null) 
        {
	        if (savedInstanceState != null) 
	            session = Session.restoreSession(this, null, mStatusCallback, savedInstanceState);

	        if (session == null) 
	            session = new Session(this);

	        Session.setActiveSession(session);
	        
	        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) 
	            session.openForRead(new Session.OpenRequest(this).setCallback(mStatusCallback));
        }
     }

    @Override
    public void onPause()
    {
        super.onPause();
        
    	// Dismisses an open web dialog so it does not outlive the visible Activity.
    	if(fb_sDialog != null)
    		fb_sDialog.dismiss();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
         // Saved here so that onCreate can restore the session after the Activity is recreated.
         Session.saveSession(Session.getActiveSession(), outState);
    }

    /**
     * Registers the status callback, then acts on the fb_CMD extra. Login opens a session; logout
     * closes it and clears the token, and the closed state then reaches onSessionStateChange,
     * which finishes the Activity.
     */
    @Override
     public void onStart() 
     {
         super.onStart();
         Session.getActiveSession().addCallback(mStatusCallback);
         mStringCmd = getIntent().getStringExtra(fb_STRING_CMD);
         
         if(mStringCmd != null)
         {
        	 if(mStringCmd.equals(fb_STRING_LOGIN) == true)
        		 login(this, mStatusCallback);
        	 else if(mStringCmd.equals(fb_STRING_LOGOUT) == true)
        	 {
	            Session session = Session.getActiveSession();
	            session.closeAndClearTokenInformation();
	            session.close();
        	 }
         }
     }

    @Override
    public void onStop() 
    {
        super.onStop();
        // Paired with addCallback in onStart, so state changes reach this instance only while it
        // is started.
        Session.getActiveSession().removeCallback(mStatusCallback);
    }
}
