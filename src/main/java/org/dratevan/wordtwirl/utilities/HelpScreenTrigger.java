/*
 * Starts the HowToPlay activity when launch_count in the private "apprater" preferences file is 0
 * or absent. This file is separate from the default preferences used by the stats and save code.
 */
package org.dratevan.wordtwirl.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.dratevan.wordtwirl.menus.HowToPlay;

public class HelpScreenTrigger {
	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"apprater", Context.MODE_PRIVATE);
		
		// Show the help screen on the very first launch
		long launch_count = prefs.getLong("launch_count", 0);
		
		if(launch_count == 0)
			context.startActivity(new Intent(context,  HowToPlay.class));
	}
}
