package com.bravalor.jokerly.utils;

/**
 * Static container class for holding the developer key.
 */
public class DeveloperKey {

	/**
	 * Placeholder value; a real key must be set here.
	 */
	public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
