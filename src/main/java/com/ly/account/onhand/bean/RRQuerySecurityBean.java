/*
 * Gson fills its single field from the querySecurity and setSecurity responses; if the response
 * omits it, the field stays null.
 */
package com.ly.account.onhand.bean;

/**
 * 隐私密码查询结果，privacyPassword 为空表示未设置。
 */
public class RRQuerySecurityBean {
    private String privacyPassword; // 隐私密码

    public String getPrivacyPassword() {
        return privacyPassword;
    }

    public void setPrivacyPassword(String privacyPassword) {
        this.privacyPassword = privacyPassword;
    }
}
