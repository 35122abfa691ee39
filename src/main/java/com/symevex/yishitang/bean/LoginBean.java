/*
 * Maps the login reply: status, message, and data holding access_token and a user with username
 * and avtar. Each getter substitutes a default for an absent value, so
 * getData().getUser().getUsername() yields "" rather than throwing when data or user is missing.
 */
package com.symevex.yishitang.bean;

/**
 * Login reply, null-safe like HomeBean.
 */
public class LoginBean {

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
        // When the data is absent, a new DataBean is returned on each call, so getAccess_token()
        // gives "" rather than null.
        return data==null?new DataBean():data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String access_token;
        private UserBean user;

        public String getAccess_token() {
            return access_token==null?"":access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public UserBean getUser() {
            return user==null?new UserBean():user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {

            private String username;
            /**
             * The field keeps the spelling avtar; renaming the field or its setter would change
             * the key a setter-based mapper fills it from.
             */
            private String avtar;

            public String getUsername() {
                return username==null?"":username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvtar() {
                return avtar==null?"":avtar;
            }

            public void setAvtar(String avtar) {
                this.avtar = avtar;
            }
        }
    }
}
