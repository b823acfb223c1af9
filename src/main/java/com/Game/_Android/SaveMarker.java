package com.Game._Android;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds action and pending, which TutorialScreen assigns (action 5, pending 1). A class rather
 * than an interface, because interface fields are final; UnitMenu and SlotPanel extend it.
 */
public abstract class SaveMarker implements DeviceTables {
	public static int action;
	public static int pending;
}
