package com.zenroro.club.sv.bean.http.my;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The signed-in user's photo wall (/photo/get_photo): how many photos it may hold and the photos, in order. */
public class UserPhotoResponse extends HttpBaseResponse {
    private PhotoData data;

    public PhotoData getData() {
        return data;
    }

    public static class PhotoData {
        private int max_count;
        private List<UserPhoto> photo;

        public int getMaxCount() {
            return max_count;
        }

        public List<UserPhoto> getPhoto() {
            return photo;
        }
    }

    /** One photo: the upload key the server knows it by and its address (a local path until uploaded). */
    public static class UserPhoto {
        private String key;
        private String img_url;

        public String getKey() {
            return key;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
