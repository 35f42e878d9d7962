package com.calrovex.dainikaikya.maps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * The device position as Android's LocationManager knows it. Built, it takes the last known fix of
 * the network and GPS providers (whichever is enabled and newer) and asks each enabled provider for
 * one fresh fix, which replaces the values when it arrives. Without location permission, or with
 * both providers off, it reports no fix and 0.0, 0.0.
 */
public class GPSTracker implements LocationListener {

	private final Context mContext;
	private final LocationManager locationManager;
	private boolean isGPSTrackingEnabled;
	private double latitude, longitude;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	private void getLocation() {
		if (locationManager == null || !hasPermission()) {
			return;
		}
		Location best = null;
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			if (!locationManager.getAllProviders().contains(provider) || !locationManager.isProviderEnabled(provider)) {
				continue;
			}
			isGPSTrackingEnabled = true;
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
				locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				// permission withdrawn meanwhile; keep what was read
			}
		}
		if (best != null) {
			onLocationChanged(best);
		}
	}

	private boolean hasPermission() {
		return mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True when a location provider is enabled and may be used.
	 */
	public boolean getIsGPSTrackingEnabled() {
		return isGPSTrackingEnabled;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Asks the user to turn location on; Settings opens the system's location settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle("Location settings")
				.setMessage("Location is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						if (!(mContext instanceof android.app.Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
