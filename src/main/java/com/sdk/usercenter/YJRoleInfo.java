/*
 * Stores a game role's id, name, level, type, server, party, VIP level and balance. Every field is
 * static, so all instances share one record. A setter called on any instance changes what the
 * getters of every instance return. setRoleVip is itself static and can be called without an
 * instance. Defaults are empty strings, with roleType set to 1.
 */
package com.sdk.usercenter;

/**
 * 角色信息类
 */
public class YJRoleInfo {
    /**
     * A new instance does not reset anything; it sees whatever values earlier setters stored.
     */
    public YJRoleInfo () {};

    private static int roleType = 1;

    private static String roleId = "";

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        YJRoleInfo.roleId = roleId;
    }

    private static String roleName = ""; // 角色名称，传递角色名，严禁传递账号名

    private static String roleLevel = "";

    private static String serverId = "";

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        YJRoleInfo.serverId = serverId;
    }

    /**
     * 玩家所在区服名称
     */
    private static String serverName = "";

    private static String partyName = ""; // 派别名称

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        // Written through this, but the field is static, so the new value is shared by all
        // instances.
        this.partyName = partyName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public static void setRoleVip(String roleVip) {
        YJRoleInfo.roleVip = roleVip;
    }

    private static String roleVip = "";

    private static String roleBalance = "";

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }


    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    /**
     * 角色余额
     */
    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }
}
