/*
 * Holds one parsed home-screen response: a status, two message texts, the current menu with its
 * meal texts, booked-type codes and creation time, and a list of banner image paths. Every getter
 * replaces a missing value with a default: an empty string for most text, a fixed non-empty text
 * for the message, a new empty menu or a new empty list. Callers can therefore chain calls such as
 * getMenu().getLunch() without null checks. The defaults are fresh objects that are not stored, so
 * changes made to them do not reach the bean.
 */
package com.symevex.yishitang.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

    private String msg;
    private String status;
    private String message;
    private MenuBean menu;
    private List<ImagesBean> images;

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        // Defaults to a non-empty text so that a toast built from it always shows something when
        // the response has no message.
        return message==null?"请求失败":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MenuBean getMenu() {
        // The new MenuBean is returned but not kept, so setters called on it are lost and the next
        // call returns another empty instance.
        return menu==null?new MenuBean():menu;
    }

    public void setMenu(MenuBean menu) {
        this.menu = menu;
    }

    public List<ImagesBean> getImages() {
        return images==null?new ArrayList<ImagesBean>():images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public static class MenuBean {

        private String breakfast;
        private String lunch;
        private String dinner;
        private String create_time;
        /**
         * Read by the home screen as a comma-separated list of meal codes, for example "2,3"; an
         * empty value matches no code.
         */
        private String type;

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

        public String getType() {
            return type==null?"":type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class ImagesBean {

        private String image;

        public String getImage() {
            return image==null?"":image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
