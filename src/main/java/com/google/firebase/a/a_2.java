package com.google.firebase.a;

import android.content.Context;

import com.google.android.gms.common.internal.c;
import com.google.android.gms.measurement.internal.ce;

/**
 * Wraps a single measurement service, which must be non-null when passed in.
 */
public final class a_2
{
	private final ce a;

	public a_2(ce service)
	{
		c.a(service);
		this.a = service;
	}

	/**
	 * Returns the instance held by the object ce.a gives for the context; it does not build a new
	 * one.
	 */
	public static a_2 a(Context context)
	{
		return ce.a(context).a;
	}

	public void a(String name, String value)
	{
		this.a.m().a(name, value);
	}
}
