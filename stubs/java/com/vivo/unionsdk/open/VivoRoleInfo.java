/* Stand-in for vivo's SDK (not rebuilt here): the role data the game reports. */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
	public final String coinNum;
	public final String level;
	public final String roleId;
	public final String roleName;
	public final String serviceAreaName;

	public VivoRoleInfo(String coinNum, String level, String roleId, String roleName, String serviceAreaName) {
		this.coinNum = coinNum;
		this.level = level;
		this.roleId = roleId;
		this.roleName = roleName;
		this.serviceAreaName = serviceAreaName;
	}
}
