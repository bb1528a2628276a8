/*
 * Runs an HTTP GET on a new thread and reports back through a DYHttpHandler bound to the main
 * looper. The query is built from the params map, encoded as UTF-8. On a 200 response the whole
 * body is read into the handler's mRespData, then ON_RESP_SUCC is sent. A non-200 status or any
 * exception sends ON_RESP_FAIL instead.
 */
package com.belbevo.common;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DYHttpMgr {
	// 0 is left to the handlers for their own messages
	public static final int ON_RESP_SUCC = 1;
	public static final int ON_RESP_FAIL = 2;

	/**
	 * Gets ON_RESP_SUCC or ON_RESP_FAIL on the main looper; after ON_RESP_SUCC, getRespData holds
	 * the body.
	 */
	public static abstract class DYHttpHandler extends Handler {
		private String mRespData = "";

		public DYHttpHandler() {
			super(Looper.getMainLooper());
		}

		public String getRespData() {
			return mRespData;
		}
	}

	public static void get(final String url,
			final HashMap<String, String> params, final DYHttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet()) {
						// The first pair gets '?' and later pairs get '&'. For example, {a=1, b=x
						// y} gives ?a=1&b=x+y, in the map's own iteration order. An empty map adds
						// nothing to the url.
						query.append(query.length() == 0 ? '?' : '&')
								.append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url
							+ query).openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						handler.sendEmptyMessage(ON_RESP_FAIL);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Reads in 4096-byte chunks until read returns -1.
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					// The body is written before the message is sent, so handleMessage on the main
					// thread sees it. A failure leaves the earlier value, which is "" at first.
					handler.mRespData = out.toString("UTF-8");
					handler.sendEmptyMessage(ON_RESP_SUCC);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ON_RESP_FAIL);
				}
			}
		}).start();
	}
}
