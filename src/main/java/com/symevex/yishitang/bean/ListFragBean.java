/*
 * Maps a paged ranking reply in three levels: the reply, the page object with last_page and its
 * rows, and each row's avatar, realname, workerid and record. Absent strings read as "" and an
 * absent message as 请求失败. Since getData at both levels substitutes an empty object or list,
 * getData().getData() always yields a list, empty when the page or its rows are missing.
 */
package com.symevex.yishitang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking page.
 */
public class ListFragBean {

    private String status;
    private String message;
    private DataBeanX data;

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

    public DataBeanX getData() {
        // A fresh DataBeanX is returned when the page is absent, with last_page 0 and an empty row
        // list.
        return data==null?new DataBeanX():data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private int last_page;
        private List<DataBean> data;

        public int getLast_page() {
            // 0 when the key is absent, as int fields start at 0.
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<DataBean> getData() {
            return data==null?new ArrayList<DataBean>():data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String avatar;
            private String realname;
            private String workerid;
            /**
             * record is kept as a string and is not parsed here.
             */
            private String record;

            public String getAvatar() {
                return avatar==null?"":avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRealname() {
                return realname==null?"":realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getWorkerid() {
                return workerid==null?"":workerid;
            }

            public void setWorkerid(String workerid) {
                this.workerid = workerid;
            }

            public String getRecord() {
                return record==null?"":record;
            }

            public void setRecord(String record) {
                this.record = record;
            }
        }
    }
}
