/*
 * Holds one parsed weekly-menu response: a status, a message and a single menu with meal texts,
 * creation time and a numeric id. Like the other beans, each getter swaps a missing value for a
 * default: an empty string, a fixed non-empty message text, or a new empty menu that is not
 * stored.
 */
package com.symevex.yishitang.bean;

public class WeekMenuBean {

    private String status;
    private String message;
    private MenuBean menu;

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        // Defaults to a non-empty text so callers can show it directly when the response leaves it
        // out.
        return message==null?"请求失败":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WeekMenuBean.MenuBean getMenu() {
        // A missing menu yields a fresh empty MenuBean on each call; edits to it are not kept in
        // this bean.
        return menu==null?new MenuBean():menu;
    }

    public void setMenu(MenuBean menu) {
        this.menu = menu;
    }

    public static class MenuBean {

        private String breakfast;
        private String lunch;
        private String dinner;
        private String create_time;
        /**
         * A primitive, so an id missing from the response reads as 0 rather than null.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBreakfast() {
            return breakfast==null?"":breakfast;
        }

        public void setBreakfast(String breakfast) {
            this.breakfast = breakfast;
        }

        public String getLunch() {
            return lunch==null?"":lunch;
        }

        public void setLunch(String lunch) {
            this.lunch = lunch;
        }

        public String getDinner() {
            return dinner==null?"":dinner;
        }

        public void setDinner(String dinner) {
            this.dinner = dinner;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
