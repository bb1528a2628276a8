package com.belbevo.open.uc;

public class UCPlayerInfo {
	public String zoneId = "";
	public String zoneName = "";
	public String roleId = "";
	public String roleName = "";
	public String roleLevel = "";
	public void reset(String zid, String zn, String rid, String rn, String rl) {
		zoneId = zid;
		zoneName = zn;
		roleId = rid;
		roleName = rn;
		roleLevel = rl;
	}
}
