/*
 * Holds the avatar-upload reply. The getters replace absent values, giving "" for status and
 * avatar and 请求失败 for message, so callers never see null.
 */
package com.symevex.yishitang.bean;

/**
 * Avatar upload reply: avatar is the stored image path.
 */
public class HeadBean {

    private String status;
    private String message;
    private String avatar;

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

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
