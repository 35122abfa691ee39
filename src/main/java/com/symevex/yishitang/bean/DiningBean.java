/*
 * Maps a month's dining reply: a status, a message and a list of per-day entries with date, type
 * and status. Getters never return null: absent strings become "", an absent message becomes 请求失败,
 * and an absent list becomes a new empty list.
 */
package com.symevex.yishitang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Dining records of a month: status has one entry per meal in type, 1 eaten, 0 not.
 */
public class DiningBean {

    private String status;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        // The empty list is fresh on each call and not stored, so adding to it does not change
        // this bean.
        return data==null?new ArrayList<DataBean>():data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String date;
        private String type;
        private String status;

        public String getDate() {
            return date==null?"":date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type==null?"":type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
