package com.symevex.yishitang.bean;

/**
 * SMS code reply: data is the code_id.
 */
public class CodeBean {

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
