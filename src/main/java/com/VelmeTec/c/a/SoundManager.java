/*
 * Plays raw APK sound resources through a fixed pool of eight MediaPlayer slots, chosen by index.
 * Each slot's state (idle, preparing, prepared) and looping flag live in parallel arrays. init
 * must run before any other method, since every method indexes those arrays, and release2 clears
 * them. play resets the slot, loads and prepares it synchronously, then starts it, while stop2
 * returns a prepared slot to idle. setPaused stops or restarts one slot and updates the shared
 * paused flag.
 */
package com.VelmeTec.c.a;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.VelmeTec.GameView;

/**
 * Class handling all the sound effects (with mediaplayer api)
 */
public final class SoundManager {

    /**
     * One player per slot, indexed the same as playerStates and loopingFlags.
     */
    public static MediaPlayer[] players;
    /**
     * Holds STATE_INITIALIZED, STATE_PREPARING or STATE_PREPARED for each slot.
     */
    private static int[] playerStates;
    /**
     * Read only when a slot is loaded or resumed, so a change reaches a playing sound only on its
     * next play or resume.
     */
    private static boolean[] loopingFlags;

    /**
     * Shared by every slot, and attached only when play loads a slot, so it must be set before
     * play to take effect.
     */
    private static MediaPlayer.OnCompletionListener completionListener;
    private static MediaPlayer.OnPreparedListener preparedListener;
    private static MediaPlayer.OnErrorListener errorListener;

    /**
     * Starts true in init and holds the last value passed to setPaused, whichever slot it was
     * called for.
     */
    public static boolean paused;

    // Base URI of the raw resources of the APK
    private static String resourceBaseUri;

    /**
     * Init static fields of the class
     */
    public static void init() {
        // Create the media players
        players = new MediaPlayer[8];
        // Sized from players, so changing the pool size above resizes all three arrays.
        loopingFlags = new boolean[players.length];
        playerStates = new int[players.length]; // Default = 0
        for (int i = 0; i < players.length; i++) {
            players[i] = new MediaPlayer();
            playerStates[i] = STATE_INITIALIZED;
        }

        // Stays true until setPaused is called with false.
        paused = true;

        // Build base URI of the raw resources
        resourceBaseUri = "android.resource://" +
                GameView.activity.getPackageName() + "/raw/";
    }

    private static final int STATE_INITIALIZED  = 0x00;
    private static final int STATE_PREPARED     =  0x02;
    private static final int STATE_PREPARING    =  0x01;

    public static void play(int index, String url) {
        // Resets a prepared slot to idle first, because MediaPlayer accepts a new data source only
        // when idle.
        stop2(index);
        try {
            // A slot still at STATE_PREPARING, for example after prepare threw, is not reset by
            // stop2 and is skipped here.
            if (playerStates[index] == STATE_INITIALIZED) {
                // Get source
                Uri dataUri= Uri.parse(resourceBaseUri + url);
                Context context = GameView.activity;
                players[index].setDataSource(context, dataUri);
                // Exceptions are caught and ignored below, so a failure after this line leaves the
                // slot at STATE_PREPARING.
                playerStates[index] = STATE_PREPARING;

                //Sets stream type and listeners, then calls prepare
                players[index].setAudioStreamType(AudioManager.STREAM_MUSIC);

                if(completionListener != null)
                    players[index].setOnCompletionListener(completionListener);
                if(preparedListener != null)
                    players[index].setOnPreparedListener(preparedListener);
                if(errorListener != null)
                    players[index].setOnErrorListener(errorListener);

                // Uses the flag as set by setLooping2 before this call.
                players[index].setLooping(loopingFlags[index]);
                players[index].prepare();
                playerStates[index] = STATE_PREPARED;

                //Start playing the sound
                players[index].start();
            }
        } catch (Exception e)
        {
        }
    }

    public static void release2()
    {
        // Makes a second call, or a call before init, do nothing.
        if(players != null)
        {
            int l = players.length;
            for (int i = 0; i < l; i++)
            {
                //Stop them and set as null
                stop2(i);
                players[i].release();
                if(completionListener != null) players[i].setOnCompletionListener(null);
                if(preparedListener != null) players[i].setOnPreparedListener(null);
                if(errorListener != null) players[i].setOnErrorListener(null);
                players[i] = null;
            }
            // After this, init must run again before any other method, or the arrays are null.
            players = null;
            loopingFlags = null;
            playerStates = null;
            resourceBaseUri = null;
        }
    }

    public static void setOnCompletionListener2(MediaPlayer.OnCompletionListener listener)
    {
        completionListener = listener;
    }

    public static void setOnErrorListener2(MediaPlayer.OnErrorListener listener)
    {
        errorListener = listener;
    }

    public static void setOnPreparedListener2(MediaPlayer.OnPreparedListener listener)
    {
        preparedListener = listener;
    }

    public static void setLooping2(int index, boolean looping)
    {
        loopingFlags[index] = looping;
    }

    public static void stop2(int index) {
        try {
            // Only prepared slots are stopped and reset; idle or preparing slots are left as they
            // are.
            if (playerStates[index] == STATE_PREPARED) {
                players[index].stop();
                players[index].reset();
                playerStates[index] = STATE_INITIALIZED;
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Returns paused: true after pausing, false after resuming, even when the slot itself was not
     * touched.
     */
    public static boolean setPaused(int index, boolean paused)
    {
        try {
            if(paused) {
                SoundManager.paused = true;

                // Non-looping slots are reset to idle, while looping slots are only stopped. They
                // keep their data source and STATE_PREPARED, so resuming can prepare and start
                // them again.
                if(!loopingFlags[index])
                {
                    stop2(index);
                } else if(playerStates[index] == STATE_PREPARED)
                {
                    players[index].stop();
                }
            } else {
                SoundManager.paused = false;
                // Restart looping sounds that were loaded
                if (loopingFlags[index] && playerStates[index] > STATE_INITIALIZED) {
                    players[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
                    players[index].prepare();
                    playerStates[index] = STATE_PREPARED;
                    players[index].start();
                }
            }
        }  catch (Exception e)
        {
        }
        // Returns the shared flag even if the slot threw or was left unchanged.
        return SoundManager.paused;
    }
}
