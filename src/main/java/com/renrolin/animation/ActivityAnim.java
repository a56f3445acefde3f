/*
 * Static helpers that set the enter and exit animations for an activity change through
 * overridePendingTransition, so they belong right after startActivity or finish.
 */
package com.renrolin.animation;

import android.app.Activity;

public class ActivityAnim {
	
	public static void fadeIn(Activity activity){
		activity.overridePendingTransition(com.appz.assistive.touch.R.anim.enter_activity_in, com.appz.assistive.touch.R.anim.exit_activity);
	}
	
	public static void fadeOut(Activity activity){
		// An enter animation of 0 means the incoming screen appears without animating, and only
		// the outgoing one animates away.
		activity.overridePendingTransition(0, com.appz.assistive.touch.R.anim.enter_activity_out);
	}
	
	public static void slideIn(Activity activity){
		activity.overridePendingTransition(com.appz.assistive.touch.R.anim.slide_in, com.appz.assistive.touch.R.anim.notrans_activity);
	}
	
	public static void slideOut(Activity activity){
		activity.overridePendingTransition(0, com.appz.assistive.touch.R.anim.slide_out);
	}

}
