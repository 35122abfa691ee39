/*
 * Holds the SMS-code reply; both getters return "" for an absent field, so callers can compare or
 * show them without null checks.
 */
package com.symevex.yishitang.bean;

/**
 * SMS code reply: data is the code_id.
 */
public class CodeBean {

    private String status;
    private String data;

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data==null?"":data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
