/*
 * Shows a grid of share targets taken from ShareHelper2, plus an "invite" and a "copy" entry, and
 * sends a tap to the matching share call with share content built for the current BlogEntity. The
 * caller must call setBlogEntity and setFragmentManager before the view is created, because
 * onCreateView runs loadShareData, which reads blogEntity. The share actions close the panel
 * through fragmentManager.popBackStack. The content comes from the blog's own ShareEntity, or,
 * when that is null, from a JSON config in AppPrefs that is filled in with the blog author's
 * details. Tapping the rel_share layout also closes the panel.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.control.init.AppPrefs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.web.request.WebRequest;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.share.ShareHelper2;

import java.util.List;

/**
 * 通用分享, 微信好友, 微信朋友圈, QQ, QQ空间, 微博
 */

public class CommonShareFragment extends BaseCommonFragment implements View.OnClickListener {
    public static final String TAG = "CommonShareFragment";

    private GridView gridView;
    private RelativeLayout shareLayout;
    /**
     * Items in grid order. Both the adapter and the click listener index into this list by
     * position, so the two always agree on which entry a cell shows.
     */
    List<ShareEntity> shareList;
    /**
     * The content sent by every share target. While it is null, only the invite entry reacts to
     * taps.
     */
    ShareEntity       selectedShare = null;
    private ShareAdapter adapter;

    /**
     * Supplied by the caller and used to pop this fragment off the back stack after a share. The
     * share methods call it without a null check, so it must be set before any item is tapped.
     */
    private FragmentManager fragmentManager;
    private BlogEntity blogEntity;

    /**
     * The invite and copy entries are appended only when ShareHelper2 returns a non-empty list. A
     * null or empty list leaves the grid without an adapter or click listener.
     */
    private void setupShareList() {
        shareList = ShareHelper2.getShareList();
        if(null != shareList && shareList.size() > 0) {
            // 邀请好友
            ShareEntity YQHY = new ShareEntity();
            YQHY.setType("invite");
            shareList.add(YQHY);
            // 复制链接
            ShareEntity FZLJ = new ShareEntity();
            FZLJ.setType("copy");
            shareList.add(FZLJ);
            adapter = new ShareAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For example, with selectedShare null, tapping "copy" returns here, while
                    // tapping "invite" continues, because invite builds its own URL from
                    // preferences and needs no share content.
                    if (null == selectedShare && !"invite".equals(shareList.get(position).getType())) {
                        return;
                    }
                    // The type strings match the ones the adapter turns into labels. A type not
                    // listed here does nothing when tapped.
                    switch(shareList.get(position).getType()) {
                        case "weixin":
                            shareToWeixin(selectedShare);
                            break;
                        case "weixin_moments":
                            shareToMoments(selectedShare);
                            break;
                        case "sina_weibo":
                            shareToWeibo(selectedShare);
                            break;
                        case "qq":
                            shareToQq(selectedShare);
                            break;
                        case "qzone":
                            shareToQzone(selectedShare);
                            break;
                        case "copy":
                            // Copies only the URL and leaves the panel open, unlike the share
                            // targets.
                            DensityUtil.copyText(getActivity(), selectedShare.getUrl());
                            break;
                        case "invite":
                            Intent intent = new Intent(getActivity(), SetHelpActivity.class);
                            String  url = AppPrefs.getUserString("share_url", "").replace("webview://", "");
                            intent.putExtra("url", url);
                            intent.putExtra("title", "分享心美");
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    /**
     * setupShareList runs first so that the fallback loop below can read the appid of the weixin
     * entry in shareList.
     */
    private void loadShareData() {
        setupShareList();
        // A share attached to the blog itself takes precedence, and the fallback below runs only
        // when it is null.
        selectedShare = blogEntity.getShare();
        if(null == selectedShare) {
            Gson gson = new Gson();
            String ShareConf = AppPrefs.getUserString("share_conf", "");
            if (!StringUtils.isEmpty(ShareConf)) {
                // If share_conf is empty, selectedShare stays null, the loop skips every entry,
                // and only invite stays usable.
                selectedShare = gson.fromJson(ShareConf, ShareEntity.class);
            }
            // The config is personalised only when a weixin entry exists. Its title has {nickname}
            // replaced, and its URL has the user id appended. For example, title "{nickname}'s
            // page" with nickname "Ann" becomes "Ann's page", and URL "base" with userid 42
            // becomes "base42".
            for (int i = 0; shareList != null && i < shareList.size(); i++) {
                ShareEntity shareEntity = shareList.get(i);
                if (null == shareEntity || null == selectedShare)
                    continue;
                if (shareEntity.getType().equals("weixin")) {
                    selectedShare.setAppid(shareEntity.getAppid());
                    selectedShare.setTitle(selectedShare.getTitle().replace("{nickname}",blogEntity.getNickname()));
                    selectedShare.setImgurl(blogEntity.getAvatar());
                    selectedShare.setUrl(selectedShare.getUrl()+blogEntity.getUserid());
                }
            }
        }
    }

    /**
     * When the URL is empty, nothing is shared and the panel stays open.
     */
    public void shareToQq(ShareEntity share) {
        if (!StringUtils.isEmpty(share.getUrl())) {
            ShareHelper2.shareQq(getActivity(), share.getUrl(), share.getImgurl(), share.getTitle(), share.getBody());
            fragmentManager.popBackStack();
        }


    }

    /**
     * Title and body are each passed twice. An empty value falls back to fixed default text, and
     * an empty appid falls back to WebRequest.WEIXIN_APP_ID. The panel is closed whether or not a
     * URL is present.
     */
    public void shareToWeixin(ShareEntity share) {
        ShareHelper2.shareWeixin(getActivity(), share.getImgurl(), share.getUrl(), StringUtils.isEmpty(share.getTitle()) ? "如此之快你敢试吗？" : share.getTitle() , !StringUtils.isEmpty(share.getTitle()) ? share.getTitle() : "如此之快你敢试吗？", StringUtils.isEmpty(share.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : share.getBody(), !StringUtils.isEmpty(share.getBody()) ? share.getBody() : "最真实、最即时的语音社区APP-心美，我都被它惊呆了！", "", StringUtils.isEmpty(share.getAppid()) ? WebRequest.WEIXIN_APP_ID : share.getAppid());
        fragmentManager.popBackStack();
    }

    /**
     * Same as shareToWeixin except that an empty body falls back to an empty string instead of
     * default text.
     */
    public void shareToMoments(ShareEntity share) {
        ShareHelper2.shareMoments(getActivity(), share.getImgurl(), share.getUrl(), StringUtils.isEmpty(share.getTitle()) ? "如此之快你敢试吗？" : share.getTitle(), !StringUtils.isEmpty(share.getTitle()) ? share.getTitle() : "如此之快你敢试吗？", StringUtils.isEmpty(share.getBody()) ? "" : share.getBody(), !StringUtils.isEmpty(share.getBody()) ? share.getBody() : "", "", StringUtils.isEmpty(share.getAppid()) ? WebRequest.WEIXIN_APP_ID : share.getAppid());
        fragmentManager.popBackStack();
    }

    /**
     * Like shareToQq, this shares only when a URL is present, and closes the panel only in that
     * case.
     */
    public void shareToQzone(ShareEntity share) {
        if (!StringUtils.isEmpty(share.getUrl())) {
            ShareHelper2.shareQzone(getActivity(), share.getUrl(), share.getImgurl(), share.getTitle(), share.getBody());
            fragmentManager.popBackStack();
        }
    }

    public void shareToWeibo(ShareEntity share) {
        fragmentManager.popBackStack();
    }

    /**
     * Only the rel_share layout is registered with this listener. A tap on it closes the panel
     * when a fragmentManager has been supplied.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rel_share:
                if (null != fragmentManager) {
                    fragmentManager.popBackStack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads shareList directly on each call, so entries added in setupShareList before setAdapter
     * are all shown, and a null list shows zero cells.
     */
    class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (null == shareList) {
                return 0;
            } else {
                return shareList.size();
            }
        }

        @Override
        public ShareEntity getItem(int position) {
            return shareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(CommonShareFragment.this.getActivity(), R.layout.item_share, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.label = (TextView) convertView.findViewById(R.id.tv_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (shareList.get(position).getType()) {
                case "weixin":
                    holder.label.setText("微信");
                    holder.icon.setImageResource(R.drawable.ms_dynamic_share_wechat);
                    break;
                case "weixin_moments":
                    holder.label.setText("朋友圈");
                    holder.icon.setImageResource(R.drawable.ms_dynamic_share_pyq);
                    break;
                case "sina_weibo":
                    holder.label.setText("微博");
                    holder.icon.setImageResource(R.drawable.ms_dynamic_share_weibo);
                    break;
                case "qq":
                    holder.label.setText("QQ");
                    holder.icon.setImageResource(R.drawable.ms_dynamic_share_qq);
                    break;
                case "qzone":
                    holder.label.setText("QQ空间");
                    holder.icon.setImageResource(R.drawable.ms_dynamic_share_qqzone);
                    break;
                case "copy":
                    holder.label.setText("复制链接");
                    holder.icon.setImageResource(R.drawable.video_copy_link);
                    break;
                case "invite":
                    holder.label.setText("邀请好友");
                    holder.icon.setImageResource(R.drawable.video_invitation_obdario);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            TextView label;
            ImageView icon;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without the container, then wired to the close listener. loadShareData needs
        // blogEntity to be non-null at this point.
        View _view = View.inflate(getActivity(), R.layout.fragment_common_share, null);
        gridView = (GridView) _view.findViewById(R.id.gridView);
        shareLayout = (RelativeLayout) _view.findViewById(R.id.rel_share);
        shareLayout.setOnClickListener(this);
        loadShareData();
        return _view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Must be called before a share item is tapped, because the share methods pop the back stack
     * through this manager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Must be called before the fragment's view is created, because loadShareData dereferences
     * this entity.
     */
    public void setBlogEntity(BlogEntity blogEntity) {
        this.blogEntity = blogEntity;
    }

}
