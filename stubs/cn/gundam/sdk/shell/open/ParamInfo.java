/*
 * Stand-in for the UC game SDK's game parameters of initSdk; the stand-in has no use for them.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	public void setGameId(int gameId) {
	}

	public void setOrientation(UCOrientation orientation) {
	}
}
