package com.obdario.nearby.model.binder.userinfo;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.view.UserPhotoParams;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A picture row of a profile, in one line that scrolls sideways: the user's album photos (UserAlbumInfo) or their
 * newest blogs (BlogBaseEntity), each drawn and opened by UserinfoImageBinder3. The photos of the profile on screen
 * are kept in its UserinfoAlbumBlogBean, which the photo viewer reads. On the own profile the album row leads to the
 * album manager, as the own album's first cell does (UserinfoImageBinder3).
 */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setText("我的相册");
        title.setTextSize(15);
        title.setTextColor(0xFF333333);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView images = new RecyclerView(parent.getContext());
        images.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        row.addView(images, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new ViewHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAlbumBlogBean item) {
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView title = (TextView) row.getChildAt(0);
        title.setVisibility(item.own ? View.VISIBLE : View.GONE);
        row.setOnClickListener(item.own ? v -> ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto, v.getContext(),
                UserPhotoParams.create(item.userId, false, item.nickname)) : null);
        MultiTypeAdapter images = new MultiTypeAdapter(item.getUserinfoImageBeans());
        UserinfoImageBinder3 image = new UserinfoImageBinder3();
        images.register(UserAlbumInfo.class, image);
        images.register(BlogBaseEntity.class, image);
        ((RecyclerView) row.getChildAt(1)).setAdapter(images);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LinearLayout itemView) {
            super(itemView);
        }
    }

    /** The pictures of a row, in display order: the album photos of the profile on screen, or a page of their blogs. */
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
