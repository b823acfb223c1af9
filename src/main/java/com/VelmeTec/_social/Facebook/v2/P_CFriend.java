/*
 * Holds one friend's data: score, name, ids, fan flag and picture. It downloads the picture by
 * queuing a P_CFbThreadPicture on GameView's event queue and spinning until the task reports
 * completion, then copies its result. freeFriend and reset both dispose the picture through
 * freePicture. reset also puts the score back to -1 and clears the received and fan flags, so the
 * object ends in the same state the constructor gives it.
 */
package com.VelmeTec._social.Facebook.v2;

import android.os.Bundle;

import com.VelmeTec.ColorUtil;
import com.VelmeTec.GameView;

public class P_CFriend
{
    // Public attributes -------------------------------------------------------
    public int mScore;
    public String mName;
    public String  mExtraParam;
    public ColorUtil  mPicture;
    public String mPlayerId;
    public String mFriendId;
    public boolean mPlayerIsFan;
    
    protected boolean mScoreReceived;
    protected boolean mIsFanReceived;
    
    // ------------------------------------------------------------------------------
    public P_CFriend()
    {
        // -1 is the starting score, and reset restores the same value.
        mScore = -1;
        mName = null;
        mExtraParam = null;
        mPicture = null;
        mPlayerId = null;
        mFriendId = null;
        
        mScoreReceived = false;
        mIsFanReceived = false;
        mPlayerIsFan = false;
    }
    
    // Protected functions --------------------------------------------------------------
    protected void downloadPicture (String playerId)
    {
        // Create the task that downloads the picture.
        P_CFbThreadPicture threadDownloadPicture = new P_CFbThreadPicture (playerId);

        // Queue the event in the GL thread.
        GameView.instance.queueEvent(threadDownloadPicture);
        
        // Wait for the picture to be downloaded.
        while (threadDownloadPicture.mDataReceived == false)
            ;

        // Now we can extract the downloaded image from the task.
        mPicture = threadDownloadPicture.mPicture;
    }
    
    /**
     * Clears mScoreReceived and fills a query Bundle for the given user id.
     */
    protected void downloadScore (String userId)
    {
        mScoreReceived = false;
        Bundle params = new Bundle();
        params.putString("query","SELECT attachment FROM stream WHERE app_id = YOUR_FACEBOOK_APP_ID AND source_id = " + userId + " limit 1");
    }
    
    /**
     * Clears identity fields and the picture but keeps mScore and the flags, unlike reset.
     */
    public void freeFriend()
    {
        mName = null;
        mExtraParam = null;
        freePicture();
        mPlayerId = null;
        mFriendId = null;
    }

    protected void freePicture()
    {
        // The null check and the reset to null after dispose make repeated calls harmless, so
        // freeFriend followed by reset disposes the texture only once.
        if (mPicture != null)
        {
            ColorUtil.dispose (mPicture);
            mPicture = null;
        }
    }
    
    // Public functions --------------------------------------------------------------
    public void isFan (String id)
    {
        // The fan flag is cleared first, before the request parameters are assembled.
        mPlayerIsFan = false;
        
        Bundle params = new Bundle();
        params.putString("uid", id);
        params.putString("page_id", "YOUR_FACEBOOK_APP_ID");
    }
    
    /**
     * Returns the object to the constructor's state, except that an existing picture is disposed
     * rather than just dropped.
     */
    public void reset()
    {
        mScore = -1;
        mName = null;
        mExtraParam = null;
        freePicture();
        mPlayerId = null;
        mFriendId = null;
        
        mScoreReceived = false;
        mIsFanReceived = false;
        mPlayerIsFan = false;
    }
}
