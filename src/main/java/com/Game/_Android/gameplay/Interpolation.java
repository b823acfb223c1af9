/*
 * Integer easing helpers that measure progress in 1/256 steps.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.math.FastMath;

public final class Interpolation {
	/**
	 * Rises from 0 at step 0 and at steps to baseVal at the midpoint: with steps 10, step 5 gives
	 * t = 0 and returns baseVal.
	 */
	public static int easeValue(int baseVal, int steps, int step) {
		if (step > steps) {
			return 0;
		}
		int half = steps / 2;
		int t = Math.max(0, half - FastMath.abs(half - step));
		int denom = half == 0 ? 1 : half;
		t = 256 - (t * 256) / denom;
		t = (t * t) >> 8;
		return baseVal - (baseVal * t >> 8);
	}

	/**
	 * Quadratic Bezier from a through control b to c.
	 */
	public static int lerpRange(int a, int b, int c, int duration, int step) {
		if (step >= duration) {
			return c;
		}
		if (step <= 0) {
			return a;
		}
		int t = (step << 8) / duration;
		return (t * ((b << 8) + (c - b) * t) + ((a << 8) + (b - a) * t) * (256 - t)) >> 16;
	}
}
