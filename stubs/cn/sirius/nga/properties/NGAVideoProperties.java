/*
 * Stand-in for the NGA ad SDK's rewarded-video request.
 */
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
	private NGAVideoListener mListener;

	public NGAVideoProperties(Activity activity, String appId, String posId) {
	}

	public void setListener(NGAVideoListener listener) {
		mListener = listener;
	}

	public NGAVideoListener getListener() {
		return mListener;
	}
}
