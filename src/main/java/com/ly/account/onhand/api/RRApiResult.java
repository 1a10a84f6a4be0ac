/*
 * A plain holder that Gson fills from each service response. The getters and setters only read and
 * write the three fields, and data takes whatever type the service method declares.
 */
package com.ly.account.onhand.api;

/**
 * 接口统一返回结构：code 200 成功，501 + "请先登录" 表示需要登录，message 为提示信息，data 为数据。
 */
public class RRApiResult<T> {
    private int code; // 返回码
    private String message; // 提示信息
    private T data; // 数据

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
