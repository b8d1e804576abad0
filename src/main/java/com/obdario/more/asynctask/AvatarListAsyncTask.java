/*
 * Fetches a user's photo album list in the background and converts each returned photo record into
 * a UserAlbumInfo. The converted list is cached as JSON in ChatDbHelper under the user id, and the
 * parsed bean goes to the callback. The user id comes from the constructor, and the task arguments
 * are never read. AvatarListBean carries both the raw photos parsed from the reply and the
 * converted albums list, which doInBackground fills only when errno is 0.
 */
package com.obdario.more.asynctask;

import com.rensavio.android.data.db.table.chat.ChatDbHelper;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 获取用户头像列表
 *
 */
public class AvatarListAsyncTask extends ApiAsyncTask<String, Integer, AvatarListAsyncTask.AvatarListBean> {

    /**
     * The user whose albums are loaded; it also becomes each album's m_rensavioName and the cache
     * key.
     */
    private String userId;

    public AvatarListAsyncTask(String userId, TaskCallback<AvatarListBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected AvatarListBean doInBackground(String... args) throws JSONException {
        String responseString = null;
        NetResponse response = NetApi.getAlbumList(userId);

        // Content is kept only when the response reports success and HTTP code 200; otherwise
        // responseString stays null and the task returns null.
        if (Boolean.valueOf(response.success) && response.code == 200) {
            responseString = response.content;
        }

        if (!com.obdario.common.util.StringUtils.isNullOrEmpty(responseString)) {
            // gson comes from the superclass. If it yields null, that null is returned below
            // without any conversion or caching.
            AvatarListBean bean = gson.fromJson( responseString, AvatarListBean.class );
            ArrayList<UserAlbumInfo> albums = new ArrayList<>();
            // A nonzero errno skips conversion and caching, but the bean is still returned with
            // albums left unset, so the callback must check errno or albums itself.
            if (bean != null && bean.getErrno() == 0 ) {
                if (ListUtils.isNotEmpty(bean.getPhotos())) {
                    // position counts the converted photos so that m_ord keeps the server's order:
                    // a reply with three photos gives m_ord values 0, 1 and 2.
                    int position = 0;
                    for (AvatarListBean.AlbumBean albumBean : bean.getPhotos()) {
                        UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
                        // Numbers arrive as strings and are converted with parseIntSafe, or with
                        // toInt for width and height. Text fields such as price and status go
                        // through nullToEmpty.
                        userAlbumInfo.m_id = com.obdario.common.util.StringUtils.parseIntSafe(albumBean.getId());
                        userAlbumInfo.m_rensavioName = userId;
                        userAlbumInfo.m_icoNetWorkUrl = albumBean.getThumb();
                        userAlbumInfo.m_imageNetWorkUrl = albumBean.getLarge();
                        userAlbumInfo.m_desc = albumBean.getDescription();
                        userAlbumInfo.m_treadCount = com.obdario.common.util.StringUtils.parseIntSafe(albumBean.getEgg());
                        userAlbumInfo.m_praiseCount = com.obdario.common.util.StringUtils.parseIntSafe(albumBean.getPraise());
                        userAlbumInfo.m_ord = position;
                        userAlbumInfo.price = StringUtils.nullToEmpty(albumBean.getPrice());
                        userAlbumInfo.is_praise = StringUtils.nullToEmpty(albumBean.getIs_praise());
                        userAlbumInfo.unlock_times = StringUtils.nullToEmpty(albumBean.getUnlock_times());
                        userAlbumInfo.status = StringUtils.nullToEmpty(albumBean.getStatus());
                        userAlbumInfo.share = StringUtils.nullToEmpty(albumBean.getShare());
                        userAlbumInfo.width = com.obdario.common.util.StringUtils.toInt(albumBean.getWidth());
                        userAlbumInfo.height = com.obdario.common.util.StringUtils.toInt(albumBean.getHeight());
                        albums.add(userAlbumInfo);
                        position ++;
                    }
                }
                // This also runs when photos is empty or missing, so an empty list is serialized
                // and saved too.
                String albumString = new Gson().toJson(albums);
                // Cache write keyed by user id; both key and value pass through nullToEmpty first.
                ChatDbHelper.getInstance().save(StringUtils.nullToEmpty(userId), StringUtils.nullToEmpty(albumString));
                // The converted list rides back on the same bean, so the callback receives the raw
                // photos and the albums together.
                bean.setAlbums(albums);
            }
            return bean;
        }

        // Reached when the request failed or returned empty content.
        return null;
    }

    /**
     * Reply shape: the BaseBean fields, whose errno is read through getErrno, plus the photos
     * list. doInBackground sets albums after conversion.
     */
    public static class AvatarListBean extends BaseBean{
        private List<UserAlbumInfo> albums;
        private List<AvatarListBean.AlbumBean> photos;

        public List<UserAlbumInfo> getAlbums() {
            return albums;
        }

        public List<AlbumBean> getPhotos() {
            return photos;
        }

        public void setAlbums(List<UserAlbumInfo> albums) {
            this.albums = albums;
        }

        public void setPhotos(List<AlbumBean> photos) {
            this.photos = photos;
        }

        /**
         * One photo record as the server sends it. Every field is a string, including numeric ones
         * such as width, height, praise and egg, which doInBackground converts. src, userid,
         * face_num, create_date, album_id and weight are parsed but are not copied into
         * UserAlbumInfo.
         */
        public static class AlbumBean implements Serializable {
            private String id;
            private String userid; //用户id
            private String src;
            private String large; //大图地址
            private String thumb; //缩略图地址
            private String status;
            private String praise;
            private String egg;
            private String is_praise;
            private String face_num;
            private String price;
            private String description; //图片描述
            private String share;
            private String unlock_times;
            private String create_date; //创建时间
            private String width; //宽
            private String height; //高
            private String album_id;
            private String weight; //权重
            public String getAlbum_id() {
                return album_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getFace_num() {
                return face_num;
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

            public String getSrc() {
                return src;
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

            public String getUserid() {
                return userid;
            }

            public String getWeight() {
                return weight;
            }

            public String getWidth() {
                return width;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEgg(String egg) {
                this.egg = egg;
            }

            public void setFace_num(String face_num) {
                this.face_num = face_num;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUnlock_times(String unlock_times) {
                this.unlock_times = unlock_times;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

    }
}
