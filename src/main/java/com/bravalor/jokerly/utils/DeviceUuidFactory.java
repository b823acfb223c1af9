/*
 * Produces one UUID per installation and caches it in a static field shared by every instance, so
 * only the first constructor call reads or writes the preferences. Once an id is stored it is read
 * back rather than derived again, so a later change of ANDROID_ID does not alter it.
 */
package com.bravalor.jokerly.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Gives this device a stable UUID, sent to the Jokerly server as the host id. It is derived from
 * ANDROID_ID when that is usable, otherwise drawn at random; either way it is kept in the
 * preferences, so every later call and every later launch returns the same value.
 */
public class DeviceUuidFactory {

	protected static final String PREFS_FILE = "jokerly_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";
	/**
	 * ANDROID_ID shared by many devices of one broken build; it identifies nothing.
	 */
	private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

	protected static UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid == null) {
			// Double-checked: the outer test skips the lock once the value is set, and the inner
			// test stops two threads that both passed the first from each deriving and saving an
			// id.
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id != null) {
						uuid = UUID.fromString(id);
					} else {
						final String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
						try {
							if (androidId != null && !BROKEN_ANDROID_ID.equals(androidId)) {
								// A name-based UUID, so the same ANDROID_ID always yields the same
								// UUID; the random branch below gives a new value each time it
								// runs.
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								uuid = UUID.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
						// commit writes before returning, so the id is saved before any caller can
						// read it.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
					}
				}
			}
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
