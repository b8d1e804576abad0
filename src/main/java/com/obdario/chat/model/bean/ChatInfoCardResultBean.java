package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class ChatInfoCardResultBean implements Serializable {


    public static class InfoCardBean implements Serializable {
        private BasicBean basic_info;
        private CityBean city_info;
        private PhotoBean photo_info;
        private List<PhotoInfoBean> photos;
        private String show_spouse_matching;
        private String sys_tips;
        private String userId;
        private VerifyBean verify;

        public BasicBean getBasic_info() {
            return basic_info;
        }

        public CityBean getCity_info() {
            return city_info;
        }

        public PhotoBean getPhoto_info() {
            return photo_info;
        }

        public List<PhotoInfoBean> getPhotos() {
            return photos;
        }

        public String getShow_spouse_matching() {
            return show_spouse_matching;
        }

        public String getSys_tips() {
            return sys_tips;
        }

        public String getUserId() {
            return userId;
        }

        public VerifyBean getVerify() {
            return verify;
        }

        public static class BasicBean implements Serializable {
            private List<String> info;
            private String title;

            public List<String> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

        }

        public static class CityBean implements Serializable {
            private List<String> info;
            private String title;

            public List<String> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

        }

        public static class PhotoBean implements Serializable {
            private List<PhotoInfoBean> info;
            private String invite_type_classify;
            private String title;

            public List<PhotoInfoBean> getInfo() {
                return info;
            }

            public String getInvite_type_classify() {
                return invite_type_classify;
            }

            public String getTitle() {
                return title;
            }

        }

        public static class PhotoInfoBean implements Serializable {
            private String description;
            private String egg;
            private String height;
            private String id;
            private String is_praise;
            private String large;
            private String praise;
            private String price;
            private String share;
            private String status;
            private String thumb;
            private String unlock_times;
            private String width;

            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getHeight() {
                return height;
            }

            public String getId() {
                return id;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getLarge() {
                return large;
            }

            public String getPraise() {
                return praise;
            }

            public String getPrice() {
                return price;
            }

            public String getShare() {
                return share;
            }

            public String getStatus() {
                return status;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getWidth() {
                return width;
            }

        }

        public static class VerifyBean implements Serializable {
            private List<InfoBean> info;
            private String title;

            public List<InfoBean> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

            public static class InfoBean implements Serializable {
                private String type;
                private String status;
                private String text;
                private String invite_type_classify;

                public String getType() {
                    return type;
                }

                public String getStatus() {
                    return status;
                }

                public String getText() {
                    return text;
                }

                public String getInvite_type_classify() {
                    return invite_type_classify;
                }

            }

        }

    }
}

