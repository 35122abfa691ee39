/*
 * Maps the list of units offered at registration, each with an int id and a name. Absent strings
 * read as "", an absent message as 请求失败, an absent id as 0, and an absent list as a fresh empty
 * list not stored in the bean.
 */
package com.symevex.yishitang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Units to register with.
 */
public class UnitBean {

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
        return data==null?new ArrayList<DataBean>():data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
