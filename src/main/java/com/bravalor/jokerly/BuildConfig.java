package com.bravalor.jokerly;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
