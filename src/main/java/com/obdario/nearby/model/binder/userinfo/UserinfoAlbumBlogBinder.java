package com.obdario.nearby.model.binder.userinfo;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.view.UserPhotoParams;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The album row of a profile: the thumbnails of the user's photos in one line. The photos of the
 * profile on screen are kept in its UserinfoAlbumBlogBean, which the photo viewer reads. On the
 * own profile the row leads to the album manager, as the own album's first cell does
 * (UserinfoImageBinder3).
 */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAlbumBlogBean item) {
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        int size = (int) (72 * row.getResources().getDisplayMetrics().density);
        row.setOnClickListener(null);
        if (item.own) {
            TextView title = new TextView(row.getContext());
            title.setText("我的相册");
            title.setTextSize(15);
            title.setTextColor(0xFF333333);
            title.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
            row.setOnClickListener(v -> ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto, v.getContext(),
                    UserPhotoParams.create(item.userId, false, item.nickname)));
        }
        for (Object image : item.getUserinfoImageBeans()) {
            if (image instanceof UserAlbumInfo) {
                ImageView view = new ImageView(row.getContext());
                ImageLoader2.getInstance().loadImage(row.getContext(), (Object) ((UserAlbumInfo) image).m_icoNetWorkUrl, view, 0);
                row.addView(view, new LinearLayout.LayoutParams(size, size));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LinearLayout itemView) {
            super(itemView);
        }
    }

    /** The album pictures of the profile on screen (UserAlbumInfo items), in display order. */
    public static class UserinfoAlbumBlogBean {
        private final List<Object> userinfoImageBeans = new ArrayList<>();
        private String userId;
        private String nickname;
        private boolean own;

        /** Whose album this is; own: the signed-in user's. */
        public void setOwner(String userId, String nickname, boolean own) {
            this.userId = userId;
            this.nickname = nickname;
            this.own = own;
        }

        public List<Object> getUserinfoImageBeans() {
            return userinfoImageBeans;
        }
    }
}
