package com.taldeno.plcaboatclub;

/**
 * Holds the custom permission name used for the C2D_MESSAGE messaging permission; the string is
 * prefixed with the application id.
 */
public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE="com.taldeno.plcaboatclub.permission.C2D_MESSAGE";
	}
}
