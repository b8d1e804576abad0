package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer to a photo upload: the new photo's id, description and review status.
 */
public class PhotoUploadBean extends BaseBean {
    private Photo data;

    public Photo getData() {
        return data;
    }

    /** The uploaded photo as the server stored it. */
    public static class Photo {
        private long id;
        private String description = "";
        private String status = "";

        public long getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }
    }
}
