/*
 * Holds the booking reply; status and msg read as "" and message as 请求失败 when absent. msg and
 * message are separate keys.
 */
package com.symevex.yishitang.bean;

/**
 * Booking reply: msg is the new booking state.
 */
public class HomeYuYueBean {

    private String status;
    private String message;
    private String msg;

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message==null?"请求失败":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
