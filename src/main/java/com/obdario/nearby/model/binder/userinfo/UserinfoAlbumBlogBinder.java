package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A picture row of a profile, in one line that scrolls sideways: the user's album photos (UserAlbumInfo) or their
 * newest blogs (BlogBaseEntity), each drawn and opened by UserinfoImageBinder3. The photos of the profile on screen
 * are kept in its UserinfoAlbumBlogBean, which the photo viewer reads.
 */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RecyclerView row = new RecyclerView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return new ViewHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAlbumBlogBean item) {
        MultiTypeAdapter images = new MultiTypeAdapter(item.getUserinfoImageBeans());
        UserinfoImageBinder3 image = new UserinfoImageBinder3();
        images.register(UserAlbumInfo.class, image);
        images.register(BlogBaseEntity.class, image);
        ((RecyclerView) holder.itemView).setAdapter(images);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(RecyclerView itemView) {
            super(itemView);
        }
    }

    /** The pictures of a row, in display order: the album photos of the profile on screen, or a page of their blogs. */
    public static class UserinfoAlbumBlogBean {
        private final List<Object> userinfoImageBeans = new ArrayList<>();

        public List<Object> getUserinfoImageBeans() {
            return userinfoImageBeans;
        }
    }
}
