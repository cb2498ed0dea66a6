/*
 * Carries a response status code and message; only code 0 counts as success, so a fresh instance,
 * with code -1, reads as failed.
 */
package com.torbedor.plugin.uiLib.model.base;

public class BaseResponse {

    private int code = -1;
    private String msg = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

}
