package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMessageBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The detail page of a user who is not a healer: the profile header and the album. The hosting
 * XMUserInfoDetailActivity loads the user and hands it over (updateUserInfo), first from the
 * cache, then from the server. As the main screen's "my" tab (come from "home_tab") it shows the
 * own page's hub, MeFragment, whose top card opens this page for the user (MeTopBinder).
 */
public class XMUserInfoDetailFragment extends XMInfoDetailBaseFragment {

    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    public static XMInfoDetailBaseFragment newInstance(String userId, String avatar, String role) {
        XMUserInfoDetailFragment fragment = new XMUserInfoDetailFragment();
        fragment.setArguments(XMInfoDetailBaseFragment.Companion.createArguments(userId, avatar, role));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if ("home_tab".equals(getComeFrom())) {
            FrameLayout hub = new FrameLayout(inflater.getContext());
            hub.setId(R.id.fl_me_container);
            if (getChildFragmentManager().findFragmentById(R.id.fl_me_container) == null) {
                getChildFragmentManager().beginTransaction().add(R.id.fl_me_container, new MeFragment()).commit();
            }
            return hub;
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserinfoMessageBean.class, new UserinfoMessageBinder() {
            @Override
            public void onClick(View v) {
                // the own page's 编辑 opens the profile editor, as the healer page's edit does
                if (v.getId() == R.id.tv_edit && isSelf() && getUserInfo() != null) {
                    startActivity(new Intent(getActivity(), UserBaseInfoActivity.class).putExtra("UserInfo", getUserInfo()));
                } else {
                    super.onClick(v);
                }
            }
        });
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserInfo() != null) {
            onUserInfoChanged(getUserInfo(), getUserInfo().isFromCache());
        }
    }

    @Override
    public void onUserInfoChanged(@Nullable UserInfo user, boolean isCache) {
        if (user == null || adapter == null) {
            return;
        }
        items.clear();
        items.add(UserinfoMessageBean.from(user));
        UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean album = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
        album.setOwner(user.getUserid(), user.getNickname(), isSelf());
        List<UserInfoPhotoBean> photos = user.getPhotos();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                album.getUserinfoImageBeans().add(toAlbumInfo(user.getUserid(), photos.get(i), i));
            }
        }
        if (!album.getUserinfoImageBeans().isEmpty() || isSelf()) {
            items.add(album);
        }
        adapter.notifyDataSetChanged();
    }

    private static UserAlbumInfo toAlbumInfo(String userId, UserInfoPhotoBean photo, int order) {
        UserAlbumInfo info = new UserAlbumInfo();
        info.userid = userId;
        info.m_ord = order;
        info.m_icoNetWorkUrl = photo.getThumb();
        info.m_imageNetWorkUrl = photo.getLarge();
        info.is_praise = photo.getIs_praise() == null ? "" : photo.getIs_praise();
        try {
            info.m_id = Long.parseLong(photo.getId());
            info.m_praiseCount = Long.parseLong(photo.getPraise());
        } catch (NumberFormatException | NullPointerException ignored) {
            // ids and counts the server left out stay 0
        }
        return info;
    }
}
