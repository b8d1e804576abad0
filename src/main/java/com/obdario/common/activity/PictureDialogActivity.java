/*
 * Shows a full-screen confirmation dialog before a picture is sent or uploaded, and it can be left
 * only through its confirm button. The back key is swallowed and touches outside are ignored. The
 * "from" and "opentype" intent extras choose the tip text and what confirming does. Confirming
 * stores a per-source preference flag and fires the matching MessageSender call or album upload,
 * then finishes. Album confirmations reach the uploader through the static aumInstance, which
 * onDestroy clears.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.message.sender.MessageSender;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.AppConfig;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 相册:发送图片提示框
 */
public class PictureDialogActivity extends Activity {

  /** 模块与本界面的调用关系 */
  private String fromSource = "";
  /**
   * Default to empty strings, and onCreate replaces missing extras with empty strings too, so the
   * equals checks in the listener never run on null.
   */
  private String openType = "";

  /**
   * Public and static so a caller can hand over the album view; only the two album sources use it,
   * and it is reset to null when this screen is destroyed.
   */
  public static View_UserAlbumManager aumInstance;
  private LinearLayout layoutButton2;
  private TextView txt_gurad_contact;
  private CheckBox confirm_cb;
  private ImageView img_guard_head;
  private TextView txt_gruard_name;

  private UserInfo ui = null;


  // 头像显示配置
  private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header) // resource or drawable
          .showImageOnFail(R.drawable.ms_common_def_header) // resource or drawable
          .cacheInMemory(true).cacheOnDisc(true)
          .displayer(new CircleBitmapDisplayer())
          .imageScaleType(ImageScaleType.EXACTLY).build();

  /**
   * Any source that matches no branch still reaches finish, so confirming always closes the
   * dialog.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.layout_btn2) {

        if (fromSource.equals("NewChatActivity")) {

          SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("common_key_chat_picture_pop_tips", true);

          // Types "1" and "2" are checked separately, so any other open type stores the flag but
          // sends nothing.
          if (openType.equals("1")) {
            MessageSender.onChatPictureConfirmedType1();
          }

          if (openType.equals("2")) {
            MessageSender.onChatPictureConfirmedType2();
          }
        } else if (fromSource.equals("ChatRoomChatActivity")) {

          if (openType.equals("1")) {
            if (ChatRoomChatActivity.instance != null) {
              // The flag is written only for type "1" and only while a chat room instance exists.
              // Room type 0 uses the family key, and any other room type uses the general chat
              // room key.
              if (ChatRoomChatActivity.instance.roomType == 0) {
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("common_key_family_chatroom_picture_pop_tips", true);
              } else {
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("common_key_chatroom_picture_pop_tips", true);
              }
            }

            MessageSender.onChatRoomPictureConfirmedType1();
          }

          if (openType.equals("2")) {
            MessageSender.onChatRoomPictureConfirmedType2();
          }
        } else if (fromSource.equals("NewChatActivity_private")) {

          SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("common_key_private_chat_picture_pop_tips", true);
          MessageSender.onPrivateChatPictureConfirmed();
        } else if (fromSource.equals("View_UserAlbumManager")) {

          // The key carries the current user id, so each account keeps its own flag.
          // UserBaseInfoActivity writes this same key, so confirming from either source sets it
          // for both.
          SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog_" + UserManager.getInstance().getUserId(), true);
          if (aumInstance != null)
            aumInstance.startUpload();
        } else if (fromSource.equals("View_UserAlbumManager_private")) {

          // This key has no user id, so one flag is shared by every account on the device.
          SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadPrivatePicdialog", true);
          if (aumInstance != null)
            aumInstance.startUpload();
        } else if (fromSource.equals("UserBaseInfoActivity")) {
          SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog_" + UserManager.getInstance().getUserId(), true);
          MessageSender.onUserInfoPictureConfirmed();
        }
        PictureDialogActivity.this.finish();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    OrientationUtils.fixOrientation(this);

    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    // 隐藏状态条
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // With outside touches ignored and the back key disabled below, layout_btn2 is the only way
    // out.
    this.setFinishOnTouchOutside(false);//点击屏幕其他区域dialog不消失
    this.setContentView(R.layout.sendpic_dialog_layout);
    // Views are bound before the extras are read, because the source-specific text below writes
    // into txt_gurad_contact.
    this.initViews();
    fromSource = this.getIntent().getStringExtra("from");
    if (fromSource == null) fromSource = "";

    openType = this.getIntent().getStringExtra("opentype");
    if (openType == null) openType = "";

    // The avatar loads only when a cached record exists for user "8000". Otherwise the image view
    // keeps its layout default.
    ui = new UserInfoCache().getUserInfo("8000");
    if (ui != null) {
      ImageLoader.getInstance().displayImage(ui.getAvatar(), img_guard_head, options);
    }

    if (fromSource.equals("View_UserAlbumManager_private")) {
      txt_gurad_contact.setText("注意：私照必须是本人且露出漂亮的脸蛋，黄图将一律删除。别人解锁查看后你将获得积分。");
      txt_gurad_contact.setTextColor(Color.parseColor("#f7580b"));
    } else if (fromSource.equals("View_UserAlbumManager")) {
      txt_gurad_contact.setText(getString(R.string.album_picture_dialog_tips));
    } else if (fromSource.equals(FriendListFragment.class.getName())) {
      String friendTips = AppPrefs.getUserString("friend_tips", "");
      if (!TextUtils.isEmpty(friendTips)) {
        txt_gurad_contact.setText(friendTips);
        confirm_cb.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Cleared before super.onDestroy so a later dialog cannot start an upload on a stale album
    // view.
    aumInstance = null;
    super.onDestroy();
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    if (OrientationUtils.shouldSkipOrientation(this)) {
      return;
    }
    super.setRequestedOrientation(requestedOrientation);
  }

  @Override
  public void onBackPressed() {
    // 屏蔽返回键
  }

  public void initViews() {
    layoutButton2 = (LinearLayout) findViewById(R.id.layout_btn2);
    layoutButton2.setOnClickListener(clickListener);
    txt_gurad_contact = (TextView) findViewById(R.id.txt_gurad_contact);
    confirm_cb = (CheckBox) findViewById(R.id.confirm_cb);
    img_guard_head = (ImageView) findViewById(R.id.img_guard_head);
    txt_gruard_name = (TextView) findViewById(R.id.txt_gruard_name);
    txt_gruard_name.setText(AppConfig.getInstance().getGuardName());
  }
}
