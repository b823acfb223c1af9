package com.VelmeTec.sensors;

import android.hardware.SensorEvent;

import com.VelmeTec.math.FastMath;

public final class OrientationSampler {
	
	private static int maxMagnitude;	 // Largest absolute value seen on the second and third axis
	private static int[] axisValues = new int[ 3 ]; 	 // x, y, z
	private static int flags;
	
	
	public static boolean update( SensorEvent evt ) {
		boolean notify = false;
		// bit 2 marks an update in progress; only start a new one when it is clear
		if( 0 == ( flags & 2 ) ) {
			flags |= 2;
     		// Readings are scaled by 256 into fixed point, so 1.5 becomes 384; the first axis is
     		// also negated.
     		axisValues[ 0 ] = -(int)( evt.values[ 0 ] * 256 ); // invert first axis
     		for( int i=1; i<3; ++i ) {
     			axisValues[ i ] = (int)( evt.values[ i ] * 256 );
     			int m = FastMath.abs( axisValues[ i ] );
     			// maxMagnitude only grows; nothing here resets it, so it holds the peak since
     			// class load.
     			maxMagnitude = ( m > maxMagnitude ) ? m : maxMagnitude;
     		}
		// Bit 1 is set on every accepted sample and never cleared here.
		flags |= 1;
     		// Clear the in-progress bit
		flags &= ~2;
     		notify = true;
		}
		
		return notify;
	}
	
}
