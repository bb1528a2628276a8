/*
 * Stand-in for the NGA ad SDK's controller of a loaded video: showAd plays it to its end.
 */
package cn.sirius.nga.properties;

public class NGAVideoController implements NGAdController {
	private final NGAVideoListener mListener;

	public NGAVideoController(NGAVideoListener listener) {
		mListener = listener;
	}

	public void showAd() {
		mListener.onShowAd();
		mListener.onCompletedAd();
		mListener.onCloseAd();
	}
}
