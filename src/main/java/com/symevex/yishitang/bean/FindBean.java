/*
 * Holds the find-password reply. Absent status and data read as "" and an absent message as 请求失败,
 * so a reply with no message still gives the user a failure text.
 */
package com.symevex.yishitang.bean;

/**
 * Find-password reply: data is the sentence shown in the dialog.
 */
public class FindBean {

    private String status;
    private String message;
    private String data;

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

    public String getData() {
        return data==null?"":data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
