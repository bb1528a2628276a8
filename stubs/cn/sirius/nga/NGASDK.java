/*
 * Stand-in for the NGA ad SDK, which cannot be had here. A load before init fails; after init it
 * answers with a video controller whose showAd plays the whole video at once.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {
	public interface InitCallback {
		void success();

		void fail(Throwable err);
	}

	private boolean mInited = false;

	public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
		mInited = true;
		callback.success();
	}

	public void loadAd(NGAVideoProperties properties) {
		final NGAVideoListener listener = properties.getListener();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mInited) {
					listener.onErrorAd(1, "NGASDK not initialised");
					return;
				}
				listener.onRequestAd();
				listener.onReadyAd(new NGAVideoController(listener));
			}
		});
	}
}
