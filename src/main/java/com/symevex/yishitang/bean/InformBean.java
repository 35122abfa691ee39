/*
 * Maps a list reply: status, message, a category_id and rows of id, title and create_time. Absent
 * strings read as "", an absent message as 请求失败, and absent ints as 0 because int fields start at
 * 0.
 */
package com.symevex.yishitang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice, help and search lists.
 */
public class InformBean {

    private String status;
    private String message;
    /**
     * The setter name setCategory_id lets a bean mapper such as fastjson match the snake_case key
     * category_id.
     */
    private int category_id;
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

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public List<DataBean> getData() {
        // A fresh empty list is returned when the data is absent and is not stored, so callers can
        // loop without a null check, but changes to it are lost.
        return data==null?new ArrayList<DataBean>():data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
