package com.Game._Android.gameplay;

/**
 * Analytics event names for EventLogger.
 */
public interface AnalyticsTags {
	/**
	 * Pairs per event: the parameter key at i*2 and the event name at i*2+1, for events 0-14 (the
	 * highest EventLogger is called with is 14). Nothing in the tree names them: one key "detail"
	 * and the names event00-event14 are a choice.
	 */
	public static final String[] EVENT_TABLE = {
		"detail", "event00",
		"detail", "event01",
		"detail", "event02",
		"detail", "event03",
		"detail", "event04",
		"detail", "event05",
		"detail", "event06",
		"detail", "event07",
		"detail", "event08",
		"detail", "event09",
		"detail", "event10",
		"detail", "event11",
		"detail", "event12",
		"detail", "event13",
		"detail", "event14"
	};
}
