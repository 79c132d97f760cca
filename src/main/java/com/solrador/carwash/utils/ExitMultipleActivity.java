/*
 * Keeps one lazily created, process-wide list of activities. `addExitActivity` registers them,
 * `removeActivity` finishes every registered one and empties the list, and `clearList` forgets
 * them without finishing any.
 */
package com.solrador.carwash.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitMultipleActivity {

	private List<Activity> mList = new ArrayList<Activity>();
	private static ExitMultipleActivity sExitMultipleActivity;

	public static ExitMultipleActivity getExitMultipleActivity() {
		if (sExitMultipleActivity == null) {
			sExitMultipleActivity = new ExitMultipleActivity();
		}
		return sExitMultipleActivity;
	}

	/**
	 * add Activity that you want to finish
	 * 
	 * @param activity
	 */
	public void addExitActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * finish
	 * 
	 */
	public void removeActivity() {
		if (mList != null) {
			// Activities finish in the order they were added; clearing afterwards makes a second
			// call a no-op.
			for (Activity activity : mList) {
				activity.finish();
			}
			mList.clear();

		}
	}

	/**
	 * clear mList
	 */
	public void clearList() {
		if (mList != null) {
			mList.clear();
		}
	}
}
