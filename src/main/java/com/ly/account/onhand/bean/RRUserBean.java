/*
 * Carries the user fields that login, getToken and logout return, through plain getters and
 * setters. Being Serializable, it can travel in an Intent or Bundle.
 */
package com.ly.account.onhand.bean;

import java.io.Serializable;

/**
 * 用户信息（登录、刷新 token 返回）。
 */
public class RRUserBean implements Serializable {
    /**
     * Requests send this value in their token header only after it is saved where
     * RRServerConfig.token() reads it.
     */
    private String token; // 登录凭证
    private String phoneNumber; // 手机号
    private String nickname; // 昵称
    private String headPicture; // 头像地址
    /**
     * As a primitive int it reads 0 when the response leaves it out.
     */
    private int activeDayCnt; // 坚持记账天数

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public int getActiveDayCnt() {
        return activeDayCnt;
    }

    public void setActiveDayCnt(int activeDayCnt) {
        this.activeDayCnt = activeDayCnt;
    }
}
