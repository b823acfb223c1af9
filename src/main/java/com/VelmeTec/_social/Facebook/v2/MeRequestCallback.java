/*
 * Handles the reply to a /me Graph request by copying the user's id and name into P_CFacebook's
 * shared player record and marking the user as logged in.
 */
package com.VelmeTec._social.Facebook.v2;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

class MeRequestCallback implements Request.GraphUserCallback
{	
	final Session session;
	final P_CFacebook facebook;
	
	MeRequestCallback(P_CFacebook facebook, Session session)
	{
		this.facebook = facebook;
		this.session = session;
	}
	
	@Override
    public void onCompleted(GraphUser user, Response response) 
	{
        // A reply for a session that is no longer the active one, or one without a user, changes
        // nothing.
        if ((session == Session.getActiveSession()) && (user != null))
        {
			P_CFacebook.fb_sPlayer.mPlayerId = new String(user.getId());
			P_CFacebook.fb_sPlayer.mName = new String(user.getName());

			P_CFacebook.fb_sFlags |= P_CFacebook.fb_FLAG_IS_LOGGED;
        }

		response.getError();
    }
}
