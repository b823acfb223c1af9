/*
 * Plays sound effects through one shared SoundPool, keeping three parallel arrays indexed by sound
 * index: the SoundPool id returned by loading, the id of the stream now playing, and whether that
 * sound should loop. playSound loads a sound on first use; the load-complete listener (or
 * playSound itself on SDK below 8) then hands the id to playLoaded, which maps it back to the
 * index and starts the stream. stopSound and unloadAll stop streams and reset entries to zero.
 * init must run before the other calls, and release clears all state.
 */
package com.VelmeTec.sound;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.VelmeTec.GameView;

//******************************************************************************************
/**
 * SoundPlayer class. This class handles SoundPool.
 */
public final class SoundPoolPlayer {
	//==============================================================================================

	private static SoundPool   soundPool;
	private static AudioManager   audioManager;
	private static AssetManager   assets;
    static int[]               soundIds;
    static int[]               streamIds;
	static boolean[]           loops;

	//==============================================================================================
	/**
	 * Inits SoundPlayer
	 */
	public static void init() {
		// At most six streams play at once on the music stream; sound indexes run from 0 to 78 in
		// the arrays below.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[79];
		streamIds = new int[soundIds.length];
		loops = new boolean[soundIds.length];
		if (Build.VERSION.SDK_INT >= 8) {
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public final void onLoadComplete(SoundPool sp, int id, int status) {
					// A non-zero status means loading failed, so the entry is cleared and the next
					// playSound tries the load again.
					if (status != 0) {
						for (int i = 0; i < soundIds.length; i++) {
							if (soundIds[i] == id) {
								soundIds[i] = 0;
								loops[i] = false;
								break;
							}
						}

						return;
					}

					// A successful load starts playback here, because load() returns before the
					// sample is ready.
					playLoaded(id);
				}
			});
		}

		audioManager = (AudioManager) GameView.activity.getSystemService(Context.AUDIO_SERVICE);
		assets = GameView.activity.getAssets();

	}

	//==============================================================================================
	/**
	 * Stops loaded sound by position in sounds array.
	 *
     * @param sound SoundId (index of sound) in SoundPoolPlayer.soundIds[sound_id].
	 */
	public static void stopSound(int sound) {
		int streamId = streamIds[sound];
		// Zero means no stream is playing, so nothing is stopped.
		if (streamId > 0) {
			soundPool.stop(streamId);
			streamIds[sound] = 0;
			loops[sound] = false;
		}
	}

	//==============================================================================================
	/**
	 * Plays a sound, loading it into SoundPool first if needed.
	 *
	 * @param sound index of sound.
	 * @param loop if true, audio will loop until stopSound() is called.
	 */
	public static void playSound(int sound, boolean loop) {
		int soundId = soundIds[sound];
		if (soundId > 0) {
			// A sound that is already playing is stopped first, so each index holds at most one
			// stream.
			int streamId = streamIds[sound];
			if (streamId > 0) {
				soundPool.stop(streamId);
				streamIds[sound] = 0;
				loops[sound] = false;
			}
			loops[sound] = loop;

			playLoaded(soundId);
		} else {
			// 2131034115 is the resource id of the first sound.
			soundId = soundPool.load(GameView.activity, 2131034115 + sound, 1);
			if (soundId > 0) {
				soundIds[sound] = soundId;

				loops[sound] = loop;
				// Without a load listener on these versions, playback is tried straight away.
				if (Build.VERSION.SDK_INT < 8) {
					playLoaded(soundId);
				}
			}
		}
	}

	//==============================================================================================
	/**
	 * Release SoundPoolPlayer objects.
	 */
	public static void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		soundIds = null;
		streamIds = null;
		loops = null;
		audioManager = null;
		assets = null;
	}

	//==============================================================================================
	/**
	 * Unload all loaded sounds from SoundPool.
	 */
	public static void unloadAll() {
		// After release the arrays are null, so this does nothing.
		if (soundIds != null) {
			for (int i = 0; i < soundIds.length; i++) {
				int streamId = streamIds[i];
				if (streamId > 0) {
					soundPool.stop(streamId);
					streamIds[i] = 0;
					loops[i] = false;
				}
				int soundId = soundIds[i];
				if (soundId > 0) {
					soundPool.unload(soundId);
					soundIds[i] = 0;
				}
			}
		}
	}

	//==============================================================================================
	/**
	 * Play sound given by SoundPool returned soundId.
	 */
	private static void playLoaded(int soundId) {
		int i;
		boolean loop = false;
		int id = -1;
		// Maps the SoundPool id back to its sound index to read the loop setting; an id no longer
		// in the table, such as a cleared one, plays nothing.
		for (i = 0; i < soundIds.length; i++) {
			if (soundIds[i] == soundId) {
				loop = loops[i];
				id = i;
				break;
			}
		}

		if (id == -1) {
			return;
		}

		// A loop count of -1 repeats until stopped and 0 plays once; a zero stream id means play
		// failed, and the stored stream id is left as it was.
		int streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, !loop ? 0 : -1, 1.0f);
		if (streamId != 0) {
			streamIds[i] = streamId;
		}
	}

	//==============================================================================================
}
//******************************************************************************************
