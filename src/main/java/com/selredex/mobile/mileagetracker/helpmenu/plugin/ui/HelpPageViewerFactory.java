/*
 * Creates a new HelpPageViewer for the given context on each call.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui;

import android.content.Context;

public class HelpPageViewerFactory
{
	public static HelpPageViewer getInstance(Context context)
	{
		return new HelpPageViewer(context);
	}
}
