/*
 * Stand-in for the NGA ad SDK's rewarded-video callbacks.
 */
package cn.sirius.nga.properties;

public interface NGAVideoListener {
	void onClickAd();

	void onCloseAd();

	void onCompletedAd();

	<T extends NGAdController> void onReadyAd(T controller);

	void onErrorAd(int code, String msg);

	void onRequestAd();

	void onShowAd();
}
