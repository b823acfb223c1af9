/*
 * Looks up a position once in the constructor and keeps it in fields. It registers this object for
 * updates from each provider it queried, so onLocationChanged can refresh the fields later. The
 * network provider is tried first, and GPS only when no network fix was found. stopUsingGPS ends
 * the registered updates.
 */
package com.bravalor.jokerly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Gives the device's last known position for the geolocation button: from the network provider
 * first, then GPS. Without an enabled provider (or without the location permission) no position
 * is available and the caller may show the settings alert.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates arrive at most every 60000 ms, and only after a move of 10 m.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // meters
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

	private final Context context;
	/**
	 * Stays false until a fix has been read; latitude and longitude read 0.0 until then.
	 */
	private boolean canGetLocation = false;
	private Location location;
	private double latitude;
	private double longitude;
	protected LocationManager locationManager;

	/**
	 * The lookup runs during construction, so the getters hold a result at once when a fix exists.
	 */
	public GPSTracker(Context context) {
		this.context = context;
		getLocation();
	}

	public Location getLocation() {
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only fine location is checked. Without it the method returns null and leaves
			// canGetLocation unchanged.
			if (locationManager == null
					|| context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (isNetworkEnabled) {
				// Registering for updates before reading the last fix lets onLocationChanged
				// supply a position when none is cached yet.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// GPS is tried only when the network is disabled or gave no cached fix.
			if (location == null && isGPSEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				canGetLocation = true;
			}
		} catch (SecurityException e) {
			// A permission revoked between the check and the request lands here. Any location read
			// before the exception is still returned.
			canGetLocation = false;
		}
		return location;
	}

	/**
	 * Stops listening for position updates.
	 */
	public void stopUsingGPS() {
		if (locationManager != null) {
			// Removes this listener from every provider it was registered with.
			locationManager.removeUpdates(this);
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * Offers to open the location settings.
	 */
	public void showSettingsAlert() {
		// Needs a context that can host a dialog, such as an Activity.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GPS");
		alertDialog.setMessage("La localisation n'est pas activ\u00e9e. Voulez-vous ouvrir les param\u00e8tres ?");
		alertDialog.setPositiveButton("Param\u00e8tres", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Every update marks the position as available, even when the first lookup found none.
		this.location = location;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		canGetLocation = true;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
