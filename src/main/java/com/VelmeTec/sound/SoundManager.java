package com.VelmeTec.sound;

import android.media.MediaPlayer;

import com.VelmeTec.GameView;

//**********************************************************************************************
/**
 * SoundManager. Internal helper class.
 *
 * Manages sound playback slots. Music is played through MusicPlayer, sound effects
 * through SoundPoolPlayer.
 * Each slot packs the soundId (bits 0-7), the slot index (bits 8-15) and the slot
 * flags (bits 16-31). A value of 65535 marks a free slot.
 */
public final class SoundManager {
	//==============================================================================================

	private static boolean	sfxMuted;
	private static boolean	musicMuted;

	/**
	 * Pending mute requests: 0x4000 mutes sfx, 0x2000 unmutes sfx, 0x1000 mutes music, 0x800
	 * unmutes music. They take effect in applyFlags().
	 */
	protected static int	flags;
	/**
	 * Eight slots: 0 holds music, 1 synchronized sfx, 2-7 other sfx. Example packing: soundId 5 in
	 * slot 3 with flags 0x81 gives 0x00810305.
	 */
	protected static int[]	slots;

	/**
	 * Last used sfx slot minus 2; -1 makes the next search begin at slot 2.
	 */
	private static int		cursor;

	/**
	 * Builds sound names as "o" plus at least two digits.
	 */
	private static StringBuffer	nameBuffer;

	//==============================================================================================
	/**
	 * Returns true if the given group of sounds is muted.
	 * 
	 * @param flag can be:
	 *  <br>- sfx (0x1)
	 *  <br>- music (0x2)
	 *  <br>- sfx and music (0x3)
	 */
	public static boolean isMuted(int flag) {
		boolean sfx = false;
		boolean music = false;

		if ((flag & 0x1) != 0) {
			// A pending request overrides the stored state; when both mute and unmute bits are
			// set, the mute bit is checked first.
			if ((flags & 0x2000) != 0) {
				sfx = false;
			} else if ((flags & 0x4000) != 0) {
				sfx = true;
			} else {
				sfx = sfxMuted;
			} 
		}

		if ((flag & 0x2) != 0) {
			if ((flags & 0x800) != 0) {
				music = false;
			} else if ((flags & 0x1000) != 0) {
				music = true;
			} else {
				music = musicMuted;
			} 
		}

		return (flag & 0x2) != 0x2
			? ((flag & 0x1) == 0x1 ? sfx : (music && sfx))
			: ((flag & 0x1) == 0x1 ? (music && sfx) : music);
	}

	//==============================================================================================
	/**
	 * Requests muting (true) or unmuting (false) of sfx, music or both.
	 * Requests are applied by applyFlags().
	 * 
	 * @param flag can be:
	 *  <br>- sfx (0x1)
	 *  <br>- music (0x2)
	 *  <br>- sfx and music (0x3)
	 * @param value can be true or false.
	 */
	public static boolean setMuted(int flag, boolean value) {
		// Only records a request; nothing is paused or played until applyFlags(). Both bits of a
		// group may end up set.
		if (value) {
			if ((flag & 0x1) != 0) {
				flags |= 0x4000;
			}

			if ((flag & 0x2) != 0) {
				flags |= 0x1000;
			}
		} else {
			if ((flag & 0x1) != 0) {
				flags |= 0x2000;
			}

			if ((flag & 0x2) != 0) {
				flags |= 0x800;
			}
		}

		return value;
	}

	//==============================================================================================
	/**
	 * Inits SoundManager variables, MusicPlayer and SoundPoolPlayer.
	 */
	public static void init() {
		// All slots start free (65535) and pending requests are dropped so nothing survives a
		// reinit.
		slots = new int[8];
		flags = 0;
		for (int i = 0; i < slots.length; i++) {
			slots[i] = 65535;
		}

		sfxMuted = true;
		musicMuted = true;

		nameBuffer = new StringBuffer(3);

		cursor = -1;

		// GameView.instance must implement all three MediaPlayer listener interfaces, or these
		// casts throw ClassCastException.
		com.VelmeTec.c.a.SoundManager.init();
		com.VelmeTec.c.a.SoundManager.setOnCompletionListener2((MediaPlayer.OnCompletionListener) GameView.instance);
		com.VelmeTec.c.a.SoundManager.setOnPreparedListener2((MediaPlayer.OnPreparedListener) GameView.instance);
		com.VelmeTec.c.a.SoundManager.setOnErrorListener2((MediaPlayer.OnErrorListener) GameView.instance);

		//Handle SoundPool
		SoundPoolPlayer.init();
	}

	//==============================================================================================
	/**
	 * Releases SoundManager variables, SoundPoolPlayer and MusicPlayer.
	 */
	public static void release() {
		// After this, slots is null and every other method except init() throws
		// NullPointerException.
		slots = null;

		nameBuffer = null;

		//Handle SoundPool
		SoundPoolPlayer.unloadAll();
		SoundPoolPlayer.release();
		com.VelmeTec.c.a.SoundManager.release2();
	}

	//==============================================================================================
	/**
	 * Applies pending mute requests and starts, restarts or stops slots as flagged.
	 * Returns false if both sfx and music are muted.
	 */
	public static boolean applyFlags() {
		boolean update = false;
		// Snapshot taken first so clearing the music request bits below does not change the sfx
		// check.
		int flags = SoundManager.flags;

		if ((flags & 0x1800) != 0) {
			musicMuted = (flags & 0x1000) != 0;
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != 65535 && ((slots[i] >> 16) & 0xffff & 0x2) != 0) {
					com.VelmeTec.c.a.SoundManager.setPaused(i, musicMuted);
				}
			}
			// Clears only the request bit matching the new state; if both were pending, the other
			// stays set.
			SoundManager.flags &= musicMuted ? 0xffffefff : 0xfffff7ff;
		}

		if ((flags & 0x6000) != 0) {
			sfxMuted = (flags & 0x4000) != 0;
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != 65535 && ((slots[i] >> 16) & 0xffff & 0x1) != 0) {
					com.VelmeTec.c.a.SoundManager.setPaused(i, sfxMuted);
				}
			}
			SoundManager.flags &= sfxMuted ? 0xffffbfff : 0xffffdfff;
		}

		if (sfxMuted || musicMuted) {
			int slotsFlags;
			int length = slots.length;
			for (int i = 0; i < length; i++) {
				if (slots[i] != 65535) {
					slotsFlags		= (slots[i] >> (2*8)) & 0xffff;

					if ((slotsFlags & 0x2) != 0 && musicMuted) {
						slots[i] = 65535;
					}
					if ((slotsFlags & 0x1) != 0 && sfxMuted) {
						slots[i] = 65535;
					}
				}
			}

			// With both groups muted, muted slots were freed above and nothing is replayed.
			if (sfxMuted && musicMuted) {
				return update;
			}
		}

		int soundId;
		int slotsFlags;
		int length = slots.length;
		for (int i = 0; i < length; i++) {
			if (slots[i] != 65535) {
				soundId			= slots[i] & 0xff;
				slotsFlags		= (slots[i] >> (2*8)) & 0xffff;

				// 0x100 marks a finished slot (set by updatePlayerState for state 1): the slot is
				// freed and its player stopped.
				if ((slotsFlags & 0x100) != 0) {
					slots[i] = 65535;
					if ((slotsFlags & 0x2) != 0) {
						com.VelmeTec.c.a.SoundManager.stop2(i);
						com.VelmeTec.c.a.SoundManager.setLooping2(i, false);
					} else {
						SoundPoolPlayer.stopSound(soundId);
					}
				} else if ((slotsFlags & 0x8) != 0 || (slotsFlags & 0x80) == 0) {
					if ((slotsFlags & 0x80) != 0) {
						slots[i] = 65535;
						if ((slotsFlags & 0x2) != 0) {
							com.VelmeTec.c.a.SoundManager.stop2(i);
							com.VelmeTec.c.a.SoundManager.setLooping2(i, false);
						} else {
							SoundPoolPlayer.stopSound(soundId);
						}
					}

					// Example: soundId 7 gives "o07", 12 gives "o12"; ids of 100 or more give
					// three digits.
					nameBuffer.delete(0, nameBuffer.length());
					nameBuffer.append("o");
					if (soundId < 10) {
						nameBuffer.append('0');
					}
					nameBuffer.append(soundId);

					String soundName = nameBuffer.toString();
					if ((slotsFlags & 0x2) != 0) {
						// Flag 0x4 means play once; without it the sound loops.
						com.VelmeTec.c.a.SoundManager.setLooping2(i, (slotsFlags & 0x4) == 0);
						com.VelmeTec.c.a.SoundManager.play(i, soundName);
					} else {
						SoundPoolPlayer.playSound(soundId, (slotsFlags & 0x4) == 0);
					}

					slots[i] = soundId;
					// Clears 0x100 and 0x8, sets 0x80 as playing, and rewrites the slot index.
					slots[i] |= (((slotsFlags & ~0x108) | 0x80) & 0xffff) << (2*8);
					slots[i] |= (i & 0xff) << 8;
				}
			}
		}

		update = true;
		return update;
	}

	//==============================================================================================
	/**
	 * Releases existing sounds.
	 * 
	 * @param sound		can be one of the following:
	 * 					<br>- a negative value for all slots
	 * 					<br>- soundId
	 *
	 * @param flags 	can be:
	 * 					<br>- 0x200 keeps slots that may be replayed
	 */
	public static void releaseSlots(int sound, int flags) {
		// A negative sound releases every slot; with 0x200, slots without 0x4 are kept with 0x80
		// cleared so applyFlags() plays them again.
		if (sound < 0) {
			int soundId;
			int slotsFlags;
			int length = slots.length;
			for (int i = 0; i < length; i++) {
				if (slots[i] != 65535) {
					soundId			= slots[i] & 0xff;
					slotsFlags		= ((slots[i] >> (2*8)) & 0xffff) & ~0x80;

					if ((flags & 0x200) == 0 || (slotsFlags & 0x4) != 0) {
						slots[i] = 65535;
					} else {
						slots[i] = soundId;
						slots[i] |= (slotsFlags & 0xffff) << (2*8);
						slots[i] |= (i & 0xff) << 8;
					}

					if ((slotsFlags & 0x2) != 0) {
						com.VelmeTec.c.a.SoundManager.stop2(i);
						if ((flags & 0x200) == 0) {
							com.VelmeTec.c.a.SoundManager.setLooping2(i, false);
						}
					} else {
						SoundPoolPlayer.stopSound(soundId);
					}
				}
			}
			// The next sfx search starts again at slot 2.
			cursor = -1;
		} else {
			int soundId;
			int slotsFlags;
			int length = slots.length;
			for (int i = 0; i < length; i++) {
				if (slots[i] != 65535) {
					soundId			= slots[i] & 0xff;
					slotsFlags		= ((slots[i] >> (2*8)) & 0xffff);

					// Stops every slot holding this id; a slot with neither group bit is left as
					// it is.
					if (soundId == sound) {
						if ((slotsFlags & 0x1) != 0) {
							slots[i] = 65535;
							SoundPoolPlayer.stopSound(soundId);
						} else if ((slotsFlags & 0x2) != 0) {
							slots[i] = 65535;
							com.VelmeTec.c.a.SoundManager.stop2(i);
							com.VelmeTec.c.a.SoundManager.setLooping2(i, false);
						}
					}
				}
			}
		}
	}

	//==============================================================================================
	/**
	 * Returns Sound status:
	 * @return true if sound is active.
	 */
	public static boolean isActive(int soundId) {
		int slotsFlags;
		int length = slots.length;
		for (int i = 0; i < length; i++) {
			if (slots[i] != 65535) {
				slotsFlags		= (slots[i] >> (2*8)) & 0x0000ffff;

				// Only a slot marked playing (0x80) counts; an acquired slot not yet started
				// returns false.
				if ((slots[i] & 0xff) == soundId
					&& (slotsFlags & 0x80) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	//==============================================================================================
	/**
	 * Marks slots to be replayed when a sound resume is pending in GameView.flags (0x8).
	 */
	public static void resumePending() {
		// Nothing to do unless GameView has a pending resume (0x8).
		if ((GameView.flags & 0x8) == 0) {
			return;
		}

		if (SoundManager.isMuted(0x3)) {
			GameView.flags &= ~0x8;
			return;
		}

		int soundId;
		int slotsFlags;
		int length = slots.length;
		for (int i = 0; i < length; i++) {
			if (slots[i] != 65535) {
				soundId			= slots[i] & 0xff;
				slotsFlags		= ((slots[i] >> (2*8)) & 0xffff);

				// Only looping slots whose group is not muted get 0x8; the pending bit is cleared
				// only when at least one slot was marked.
				if (((slotsFlags & 0x1) == 0 || !SoundManager.isMuted(0x1))
					&& ((slotsFlags & 0x2) == 0 || !SoundManager.isMuted(0x2))
					&& ((slotsFlags & 0x4) == 0)) {
					slots[i] = soundId;
					slots[i] |= (((slotsFlags | 0x8) & 0xffff) << (2*8));
					slots[i] |= (i & 0xff) << 8;

					GameView.flags &= ~0x8;
				}
			}
		}

	}
	//==============================================================================================
	/**
	 * Acquires a slot for a sound that is being prepared to be played.
	 * Music uses slot 0, synchronized sfx (0x41) slot 1, other sfx use the
	 * remaining slots, searched from the cursor for a free or reusable one.
	 * 
	 * @param soundId sound index, must not be negative.
	 * @param flags sound flags, 0x1 sfx and 0x2 music.
	 * 
	 * @return slot index or -1 if no slot is assigned.
	 */
	public static int acquireSlot(int soundId, int flags) {
		int slot = 0;

		// A muted group gets -1 without touching any slot.
		if ((flags & 0x1) != 0
			&& isMuted(0x1)) {
			return -1;
		}
		if ((flags & 0x2) != 0
			&& isMuted(0x2)) {
			return -1;
		}

		// Keeps bits 0-6 only, so state bits such as 0x80 or 0x100 cannot be set by the caller.
		flags &= 0x7f;
		// if sound id is invalid or no group is given.
		if (soundId < 0 || (flags & 0x3) == 0) {
			return -1;
		}

		if ((flags & 0x2) != 0) {
			int requestedId	= slots[0] & 0xff;
			int slotsFlags	= (slots[0] >> (2*8)) & 0x0000ffff;
			if ((slotsFlags & 0x3) != 0 && requestedId == soundId) {
				//Prevents many streams from playing the same music.
				slot = -1;
				return slot;
			}
			slot = 0;
		} else if ((flags & 0x41) == 0x41) {
			int requestedId	= slots[1] & 0xff;
			int slotsFlags	= (slots[1] >> (2*8)) & 0x0000ffff;
			if ((slotsFlags & 0x3) != 0 && requestedId == soundId) {
				//Prevents many streams from playing the synch sfx.
				slot = -1;
				return slot;
			}
			slot = 1;
		} else {
			// Round robin over slots 2-7 starting after the cursor. Example: cursor 5 gives
			// (5+1)%6 = 0, so slot 2 is tried first. A one-shot slot (0x4) can be taken while it
			// plays.
			int length = slots.length - 2;
			int cur = cursor;
			int slotsFlags;
			slot = -1;
			for (int i = 0; i < length; i++) {
				cur = (cur + 1) % length;

				//Slot is free or can be reused
				if (slots[cur + 2] == 65535 ||
					(((slots[cur + 2] >> (2*8)) & 0x0000ffff) & 0x4) != 0) {
					slot = cur + 2;
					break;
				}
			}

			if (-1 == slot) {
				return slot;
			}

			length = slots.length;
			for (int i = 2; i < length; i++) {
				if (slots[i]	== 65535) {
					continue;
				}

				int soundId2	= slots[i] & 0xff;
				slotsFlags		= (slots[i] >> (2*8)) & 0x0000ffff;
				// An sfx with the same id that is not yet playing, or has 0x10, blocks a new
				// request.
				if (soundId2	== soundId
					&& (flags & 0x1) != 0 && (slotsFlags & 0x1) != 0 &&
					(((slotsFlags & 0x80) == 0) || ((slotsFlags & 0x10) != 0))) {
					//Same sound is already requested in another slot.
					return -1;
				}
			}

			SoundManager.cursor = slot - 2;
		}

		// Only the low 8 bits of soundId are stored, so ids above 255 share entries.
		SoundManager.slots[slot] = 0xff & soundId;
		SoundManager.slots[slot] |= (flags & 0x1ff) << (2*8);
		SoundManager.slots[slot] |= (slot & 0xff) << 8;

		return slot;
	}

	//==============================================================================================
	/**
	 * Updates the slot of the given player for the states 1, 4 and 5.
	 * Returns the soundId for state 1 on a music slot, otherwise -1.
	 */
	public static int			updatePlayerState(MediaPlayer player, int state) {
		// Other states leave the slots unchanged and return -1.
		if (state != 1
			&& state != 4
			&& state != 5) {
			return 0xffffffff;
		}

		int foundSlot = 0xffffffff;
		int length = slots.length;
		for (int i = 0; i < length; i++) {
			// Slots are matched through MusicPlayer.players, so only a slot with that player at
			// its index is found.
			if (slots[i] != 65535
				&& player == com.VelmeTec.c.a.SoundManager.players[i]) {
				foundSlot = i;
				break;
			}
		}

		if (foundSlot == 0xffffffff) {
			return 0xffffffff;
		}

		int slotsFlags = (slots[foundSlot] >> (2*8)) & 0x0000ffff;
		if (state == 1) {
			// State 1 marks the slot finished (0x100), state 4 sets 0x400; all three states clear
			// the playing bit 0x80.
			slotsFlags |= 0x100;
		} else if (state == 4) {
			slotsFlags |= 0x400;
		}

		slotsFlags &= ~0x80;

		int soundId = slots[foundSlot] & 0xff;
		slots[foundSlot] = soundId;
		slots[foundSlot] |= (slotsFlags & 0xffff) << (2*8);
		slots[foundSlot] |= (foundSlot & 0xff) << 8;
		if (state == 1 && (slotsFlags & 0x2) != 0) {
			return soundId;
		}

		return 0xffffffff;
	}

	//==============================================================================================
}
//**********************************************************************************************
