package com.Game._Android;

import com.Game._Android.tables.DeviceTables;

/**
 * Declares no members of its own and only inherits DeviceTables.
 */
public interface SaveMarker extends DeviceTables {
}
