/*
 * Maps a single-entry reply with a status, a message and one data object holding title,
 * create_time and content. Every getter returns non-null, so getData().getContent() gives "" even
 * when the reply had no data.
 */
package com.symevex.yishitang.bean;

/**
 * Notice or help entry.
 */
public class InformDetailsBean {

    private String status;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        // A new DataBean is returned on each call when the data is absent and is not kept, so
        // setting fields on it does not change this bean.
        return data==null?new DataBean():data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String create_time;
        private String content;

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

        public String getContent() {
            return content==null?"":content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
