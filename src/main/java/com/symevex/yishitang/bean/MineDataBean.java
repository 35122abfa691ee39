/*
 * Maps the profile reply: status, message and one data object with avatar, realname, workerid,
 * card and mobile. Absent strings read as "" and an absent message as 请求失败. getData substitutes a
 * new empty DataBean, so a reply without data gives blank fields instead of a null.
 */
package com.symevex.yishitang.bean;

/**
 * Profile reply.
 */
public class MineDataBean {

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
        return data==null?new DataBean():data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String avatar;
        private String realname;
        private String workerid;
        /**
         * card and mobile are strings, so leading zeros and long digit runs keep their exact form.
         */
        private String card;
        private String mobile;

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

        public String getCard() {
            return card==null?"":card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getMobile() {
            return mobile==null?"":mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
