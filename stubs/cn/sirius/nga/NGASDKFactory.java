/*
 * Stand-in for the NGA ad SDK's factory: one SDK instance.
 */
package cn.sirius.nga;

public class NGASDKFactory {
	private static final NGASDK sSdk = new NGASDK();

	public static NGASDK getNGASDK() {
		return sSdk;
	}
}
