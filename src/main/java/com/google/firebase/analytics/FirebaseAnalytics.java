package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.MeasurementService;

/**
 * Wraps a single measurement service, which must be non-null when passed in.
 */
public final class FirebaseAnalytics
{
	private final MeasurementService service;

	public FirebaseAnalytics(MeasurementService service)
	{
		Preconditions.checkNotNull(service);
		this.service = service;
	}

	/**
	 * Returns the instance held by the measurement service of the context; it does not build a new
	 * one.
	 */
	public static FirebaseAnalytics getInstance(Context context)
	{
		return MeasurementService.getInstance(context).analytics;
	}

	public void setUserProperty(String name, String value)
	{
		this.service.getUserProperties().set(name, value);
	}
}
