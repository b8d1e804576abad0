/*
 * Shows a panel of share targets for a family and sends a tapped tile to one of the share methods,
 * most of which then close the screen. onCreate reads the three share entities and the family id
 * from the launching intent. It then fills the grid from ShareHelper2's item list plus one extra
 * friend tile, and registers a receiver that closes the screen on the finish-share broadcast.
 * Every Weixin, QQ and Qzone path uses the entity passed as shareEntity_weixin, while the two
 * in-app targets use their own entities. onDestroy unregisters the receiver, and onActivityResult
 * hands results to the Tencent SDK with ShareHelper2's shared listener.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.util.ToastManager;
import com.obdario.family.adapter.FamilyShareAdapter;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.share.ShareHelper2;
import com.obdario.user.model.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * 家族分享
 */
public class FamilyShareActivity extends BaseShareActivity {
    private GridView        shareGrid;
    private LinearLayout    layoutShowView;
    private RelativeLayout  baseLayout;

    /**
     * Null until loadShareData runs, and still null afterwards if the launching intent lacks the
     * extra; it backs every Weixin, QQ and Qzone share path, from both the grid and the click
     * listener.
     */
    private ShareEntity     weixinShareEntity       = null;             //微信
    /**
     * Passed to shareToObdarioFriend, which accepts null and then skips saving the entity but
     * still opens the friend list.
     */
    private ShareEntity     obdarioFriendShareEntity= null;             //心美好友
    /**
     * Forwarded unchanged as the body extra of ChatRoomListActivity, so a missing extra is
     * forwarded as null.
     */
    private ShareEntity     obdarioPublicShareEntity= null;             //心美朋友圈
    /**
     * Replaced in loadShareData by the intent extra, which may be null; it is only read when
     * building the FriendsActivity intent.
     */
    private String          familyId                = "";

    /**
     * Registered in onCreate and unregistered and nulled in onDestroy; on ACTION_FINISH_SHARE from
     * any sender it closes this screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (BroadcastActions.ACTION_FINISH_SHARE.equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * 分享参数获取
     */
    private void loadShareData() {
        familyId = getIntent().getStringExtra("familyId");

        // Each cast assumes the extra, when present, was put as a ShareEntity; a missing extra
        // gives null rather than an exception.
        weixinShareEntity           = (ShareEntity)getIntent().getSerializableExtra("shareEntity_weixin");
        obdarioFriendShareEntity    = (ShareEntity)getIntent().getSerializableExtra("share_obdario_friend");
        obdarioPublicShareEntity    = (ShareEntity)getIntent().getSerializableExtra("share_obdario_public");
    }

    /**
     * Fills the grid and wires taps to the share methods by each tile's type string.
     */
    private void setupShareGrid() {
        // An item is added to the helper's list, so that list must be mutable. The
        // "obdario_friend" tile goes after the helper's items and is always the last cell.
        List<ShareEntity> shareEntityList = ShareHelper2.getShareItems();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setType("obdario_friend");
        shareEntityList.add(shareEntity);

        FamilyShareAdapter shareAdapter = new FamilyShareAdapter(this, shareEntityList);
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareEntity item = (ShareEntity)parent.getItemAtPosition(position);
                if(null != item) {
                    // Dispatch is by type string, and a type with no case falls to default and
                    // does nothing; for example the appended obdario_friend tile calls
                    // shareToObdarioFriend with the entity from the share_obdario_friend extra.
                    switch (item.getType()) {
                        case "weixin_moments":
                            shareToWeixinMoments(weixinShareEntity);
                            break;

                        case "weixin":
                            shareToWeixinFriend(weixinShareEntity);
                            break;

                        case "qzone":
                            shareToQzone(weixinShareEntity);
                            break;

                        case "qq":
                            shareToQq(weixinShareEntity);
                            break;

                        case "sina_weibo":
                            shareToSina();
                            break;

                        case "obdario_friend":
                            shareToObdarioFriend(obdarioFriendShareEntity);
                            break;

                        case "obdario_square":
                            shareToObdarioSquare(obdarioPublicShareEntity);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Paired with the unregister in onDestroy; the filter holds only the finish-share action.
     */
    private void registerBroadcast() {
        IntentFilter filterFinish = new IntentFilter();
        filterFinish.addAction(BroadcastActions.ACTION_FINISH_SHARE);
        registerReceiver(finishReceiver, filterFinish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_share);
        ActivityTracker.StatusBarHelper.apply(this);

        shareGrid           = (GridView)findViewById(R.id.gv_share);
        layoutShowView      = (LinearLayout)findViewById(R.id.layout_showView);

        baseLayout          = (RelativeLayout)findViewById(R.id.laylout_baseview);
        // Tapping the backdrop plays the slide-down animation on the panel and finishes at once;
        // setFillAfter keeps the panel at the animation's end position instead of letting it snap
        // back.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animationBottom = AnimationUtils.loadAnimation(FamilyShareActivity.this, R.anim.activity_up_to_down);
                layoutShowView.startAnimation(animationBottom);
                animationBottom.setFillAfter(true);
                finish();
            }
        });

        // The share entities must be loaded before the grid is wired, since every tile handler
        // reads these fields.
        loadShareData();
        setupShareGrid();
        registerBroadcast();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means a later pass skips unregisterReceiver, which
        // throws IllegalArgumentException for a receiver that is not registered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the Tencent SDK's activity result to ShareHelper2.qqShareListener, which covers
        // the QQ and Qzone shares started from here.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qqShareListener);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**分享时的回调接口*/
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        // Maps layout ids to the same share methods as the grid, with the same entity for each
        // target.
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_weixin_pyq:   //微信朋友圈
                    shareToWeixinMoments(weixinShareEntity);
                    break;

                case R.id.layout_weixin_friend:    //微信好友
                    shareToWeixinFriend(weixinShareEntity);
                    break;

                case R.id.layout_qqzone:   //QQ空间
                    shareToQzone(weixinShareEntity);
                    break;

                case R.id.layout_qq:   //QQ
                    shareToQq(weixinShareEntity);
                    break;

                case R.id.layout_sina: //新浪微博
                    shareToSina();
                    break;

                case R.id.layout_obdario_friend:
                    shareToObdarioFriend(obdarioFriendShareEntity);
                    break;

                case R.id.layout_obdario:
                    shareToObdarioSquare(obdarioPublicShareEntity);
                    break;

                default: break;
            }
        }
    };

    /**
     * An empty title falls back to one fixed default for both title and description, and an empty
     * body falls back to one fixed default text for desc and shareSubject. The app id comes from
     * the entity, or else from the stored wx_share_key preference with ImageOptions2.WX_APP_ID as
     * its default. The screen closes right after the hand-off.
     */
    public void shareToWeixinFriend(ShareEntity shareEntity) {
        String thumb = shareEntity.getImgurl();
        // The first argument of buildShareUrl differs per target: 1 here, 2 for moments, 3 for
        // Qzone and 4 for QQ.
        String url = ShareHelper2.buildShareUrl(1, shareEntity.getUrl());

        String title = StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();

        String description = StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();

        String desc = StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody();

        String shareSubject = StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody();

        String object   = "";

        ShareHelper2.shareToWeixin(this, thumb, url, title, description, desc, shareSubject, object, StringUtils.isEmpty(shareEntity.getAppid()) ? AppPrefs.getUserString("wx_share_key", ImageOptions2.WX_APP_ID) : shareEntity.getAppid());
        // Set after the share call returns, so whatever reads ShareHelper2.shareFrom later sees
        // family as the source.
        ShareHelper2.shareFrom = "family";
        finish();
    }

    /**
     * Same as shareToWeixinFriend except that the URL tag is 2 and an empty body falls back to an
     * empty string instead of default text.
     */
    public void shareToWeixinMoments(ShareEntity shareEntity) {
        String thumb = shareEntity.getImgurl();
        String url = ShareHelper2.buildShareUrl(2, shareEntity.getUrl());

        String title = StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();

        String description = StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();

        String desc = StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody();

        String shareSubject = StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody();

        String object   = "";

        ShareHelper2.shareToWeixinMoments(this, thumb, url, title, description, desc, shareSubject, object, StringUtils.isEmpty(shareEntity.getAppid()) ? AppPrefs.getUserString("wx_share_key", ImageOptions2.WX_APP_ID) : shareEntity.getAppid());
        ShareHelper2.shareFrom = "family";
        finish();
    }

    public void shareToSina() {
    }

    /**
     * Shares only when the entity has a non-empty URL, and otherwise does nothing; it does not
     * finish, so this activity stays to receive onActivityResult.
     */
    public void shareToQq(ShareEntity shareEntity) {
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareHelper2.shareToQq(this, ShareHelper2.buildShareUrl(4, shareEntity.getUrl()), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            ShareHelper2.shareFrom = "family";
        }
    }

    /**
     * Same URL check and flow as shareToQq, with URL tag 3.
     */
    public void shareToQzone(ShareEntity shareEntity) {
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareHelper2.shareToQzone(this, ShareHelper2.buildShareUrl(3, shareEntity.getUrl()), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            ShareHelper2.shareFrom = "family";
        }
    }

    // 分享到心美好友
    public void shareToObdarioFriend(ShareEntity shareEntity) {
        // When present, the entity is stored as JSON under the share_to_recent_friend user
        // preference before the friend list opens.
        if (shareEntity != null) {
            AppPrefs.putUserString("share_to_recent_friend", new Gson().toJson(shareEntity));
        }

        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("shareBody", shareEntity != null ? shareEntity.getBody() : null);
        // The list shown depends on the current user's gender: UserInfo.MAN opens focus, and any
        // other value, null included, opens fans.
        intent.putExtra("familyId", familyId);
        //男性跳转到关注列表，否则跳转到粉丝列表
        if(UserInfo.MAN.equals(ApplicationBase.userInfo.getGender())){
            intent.putExtra("name", "focus");
        }else{
            intent.putExtra("name", "fans");
        }
        intent.putExtra("fromPage", FamilyShareActivity.class.getName());
        startActivity(intent);
        finish();

    }

    // 分享到聊天室
    public void shareToObdarioSquare(ShareEntity shareEntity) {
        // Opens the chat room list only when a chat_Room_id preference is stored and otherwise
        // shows a failure toast; in both cases this screen finishes.
        if (StringUtils.isNotEmpty(AppPrefs.getUserString("chat_Room_id", ""))) {
            Intent intent = new Intent(this, ChatRoomListActivity.class);
            intent.putExtra("body", shareEntity);
            startActivity(intent);
        } else {
            ToastManager.getInstance().show(this, "操作失败");
        }
        finish();
    }
}
