/*
 * Holds the current role's zone and role fields as strings, which start empty; the login handler
 * overwrites all five together through reset when the game reports entering a role.
 */
package com.belbevo.open.uc;

public class UCPlayerInfo {
	public String zoneId = "";
	public String zoneName = "";
	public String roleId = "";
	public String roleName = "";
	public String roleLevel = "";
	public void reset(String zoneId, String zoneName, String roleId, String roleName, String roleLevel) {
		this.zoneId = zoneId;
		this.zoneName = zoneName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}
}
