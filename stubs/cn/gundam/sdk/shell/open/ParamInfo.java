/*
 * Stand-in for the UC game SDK's game parameters of initSdk.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int mGameId;
	private UCOrientation mOrientation;

	public void setGameId(int gameId) {
		mGameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		mOrientation = orientation;
	}
}
