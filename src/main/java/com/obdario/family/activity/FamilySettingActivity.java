package com.obdario.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.chat.entity.DialogButton;
import com.obdario.family.asynctask.FamilyConfigAsyncTask;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.asynctask.FamilyStatusTask;
import com.obdario.family.asynctask.RequestByTypeTask;
import com.obdario.family.asynctask.SimpleFamilyTask;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 家族设置, opened from the family page with a snapshot of it ("KEY_FAMILYSETTINGBEAN"). The leader
 * (role 15) and admins (10) edit the name, declaration and notice (SetFamilyInfoActivity), review
 * applications and mute visitors; the leader also sets the join conditions
 * (ApplyLimit4FamilyActivity) and the logo (更改家族图章: a picture, cut square, to getfamilystatus.php), lets strangers into the family room, hands the family to a member
 * (postfamilyaction.php: family, member) and applies to dissolve it. Other members can quit.
 * Switch changes go to setfamilyconfig.php (family, setting, value) and are posted to the family
 * page (EVENT_CODE_0084 stranger entry, EVENT_CODE_0098 visitor mute).
 */
public class FamilySettingActivity extends BaseFamilyActiivty implements ResultListener {

    private static final String ROLE_LEADER = "15";
    private static final String ROLE_ADMIN = "10";
    /** RequestByTypeTask's code of a quit application (as the family page sends it). */
    private static final int REQUEST_QUIT = 4;
    private static final int REQUEST_MEMBERS = 101;
    private static final int REQUEST_CONFIG = 102;

    private FamilySettingBean bean;
    private LinearLayout rows;
    /** A logo upload is under way: its answer comes under code 101 too. */
    private boolean uploadingLogo;
    /** The switch a setting request was sent for, set back when the request fails. */
    private Switch pendingSwitch;
    /** The member list was asked for while a logo upload was under way; it is sent once the upload answers. */
    private boolean membersAfterLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_setting);
        bean = (FamilySettingBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        if (bean == null) {
            bean = new FamilySettingBean();
        }
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = findViewById(R.id.family_setting_rows);
        boolean leader = ROLE_LEADER.equals(bean.getRole());
        boolean manager = leader || ROLE_ADMIN.equals(bean.getRole());
        if (manager) {
            addRow("家族名称", bean.getFamilyName(), editInfo(1, bean.getFamilyName()));
            addRow("家族宣言", bean.getIntroduce(), editInfo(0, bean.getIntroduce()));
            addRow("家族公告", "", editInfo(3, ""));
            addRow("申请审核", "", open(ApplyListActivity.class));
            addSwitch("访客禁言", "1".equals(bean.getVisitor_forbidden_status()), "visitor_forbidden");
        }
        if (leader) {
            addRow("更改家族图章", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePickHelper.pickImage(FamilySettingActivity.this, true, true);
                }
            });
            addRow("加入条件", "", open(ApplyLimit4FamilyActivity.class));
            addSwitch("允许陌生人进入家族房间", "1".equals(bean.getIs_stranger()), "is_stranger");
            addRow("转让族长", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uploadingLogo) {
                        membersAfterLogo = true;
                        return;
                    }
                    new FamilyDataTask(FamilySettingActivity.this).executeTask(new String[]{bean.getFamilyId(), "0", "200", "member"});
                }
            });
            addRow("解散家族", "", editInfo(2, ""));
        } else {
            addRow("退出家族", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmQuit();
                }
            });
        }
    }

    private View.OnClickListener editInfo(final int index, final String text) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilySettingActivity.this, SetFamilyInfoActivity.class);
                intent.putExtra("familyId", bean.getFamilyId());
                intent.putExtra("str_input", text);
                intent.putExtra("index", index);
                intent.putExtra("role", bean.getRole());
                startActivity(intent);
            }
        };
    }

    private View.OnClickListener open(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilySettingActivity.this, screen);
                intent.putExtra("familyId", bean.getFamilyId());
                startActivity(intent);
            }
        };
    }

    private TextView row(String title) {
        TextView row = new TextView(this);
        row.setText(title);
        row.setTextSize(15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        return row;
    }

    private void addRow(String title, String value, View.OnClickListener listener) {
        TextView row = row(TextUtils.isEmpty(value) ? title : title + "：" + value);
        row.setOnClickListener(listener);
        rows.addView(row);
    }

    private void addSwitch(String title, boolean on, final String setting) {
        final Switch row = new Switch(this);
        TextView template = row(title);
        row.setText(title);
        row.setTextSize(15);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setPadding(template.getPaddingLeft(), template.getPaddingTop(), template.getPaddingRight(), template.getPaddingBottom());
        row.setLayoutParams(template.getLayoutParams());
        row.setChecked(on);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (row == pendingSwitch) {
                    return;
                }
                pendingSwitch = row;
                row.setTag(setting);
                setSwitchesEnabled(false);
                new FamilyConfigAsyncTask(FamilySettingActivity.this, isChecked ? "1" : "0")
                        .executeTask(new String[]{bean.getFamilyId(), setting});
            }
        });
        rows.addView(row);
    }

    private void setSwitchesEnabled(boolean enabled) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof Switch) {
                child.setEnabled(enabled);
            }
        }
    }

    /** The picked logo (cut square) goes to getfamilystatus.php, as the family page's 更改家族图章 sends it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST
                ? PictureSelector.obtainMultipleResult(data) : null;
        if (picked != null && !picked.isEmpty()) {
            uploadingLogo = true;
            new FamilyStatusTask(this).execute(new String[]{picked.get(0).getCutPath(), bean.getFamilyId()});
        }
    }

    private void confirmQuit() {
        DialogButton dialog = bean.getQuit_family_dialog();
        String content = dialog != null && !TextUtils.isEmpty(dialog.getContent()) ? dialog.getContent() : "确定退出家族吗？";
        new AlertDialog.Builder(this).setMessage(content).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        new RequestByTypeTask(FamilySettingActivity.this, REQUEST_QUIT).executeTask(new String[]{bean.getFamilyId(), ""});
                    }
                }).show();
    }

    private void chooseNewLeader(final List<FamilyMember> members) {
        final List<FamilyMember> candidates = new ArrayList<>();
        for (FamilyMember member : members) {
            if (!ROLE_LEADER.equals(member.getRole())) {
                candidates.add(member);
            }
        }
        if (candidates.isEmpty()) {
            ToastUtils.show("家族里还没有其他成员");
            return;
        }
        String[] names = new String[candidates.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = candidates.get(i).getNickname();
        }
        new AlertDialog.Builder(this).setTitle("转让族长给").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                transferTo(candidates.get(which));
            }
        }).show();
    }

    private void transferTo(FamilyMember member) {
        new SimpleFamilyTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                ToastUtils.show(TextUtils.isEmpty(result.getContent()) ? "转让成功" : result.getContent());
                finish();
            }

            @Override
            public void onFailure(ErrorItem error) {
                handleErrorAction(error);
            }
        }, bean.getFamilyId(), member.getUserid()).start();
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        String resultStr = (String) params.get("resultStr");
        if (isFinishing()) {
            return;
        }
        JSONObject json = null;
        try {
            json = TextUtils.isEmpty(resultStr) ? null : new JSONObject(resultStr);
        } catch (Exception ignored) {
        }
        boolean ok = json != null && json.optInt("errno", -1) == 0;
        String message = json == null ? "网络异常，请检查网络" : json.optString("content");
        if (requestType == REQUEST_CONFIG) {
            Switch changed = pendingSwitch;
            if (changed != null && !ok) {
                changed.setChecked(!changed.isChecked());
            } else if (changed != null) {
                settingChanged((String) changed.getTag(), changed.isChecked() ? "1" : "0");
            }
            pendingSwitch = null;
            setSwitchesEnabled(true);
        } else if (requestType == REQUEST_MEMBERS && uploadingLogo) {
            uploadingLogo = false;
            if (membersAfterLogo) {
                membersAfterLogo = false;
                new FamilyDataTask(this).executeTask(new String[]{bean.getFamilyId(), "0", "200", "member"});
            }
        } else if (requestType == REQUEST_MEMBERS && ok) {
            JSONArray data = json.optJSONArray("data");
            List<FamilyMember> members = data == null ? new ArrayList<FamilyMember>()
                    : new Gson().<List<FamilyMember>>fromJson(data.toString(), new TypeToken<List<FamilyMember>>() {
            }.getType());
            chooseNewLeader(members);
            return;
        } else if (requestType == REQUEST_QUIT && ok) {
            finish();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    private void settingChanged(String setting, String value) {
        if ("is_stranger".equals(setting)) {
            bean.setIs_stranger(value);
            try {
                JSONObject json = new JSONObject();
                json.put("family_setting_status_key", value);
                json.put("family_setting_family_id_key", bean.getFamilyId());
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0084", json.toString()));
            } catch (Exception ignored) {
            }
        } else {
            bean.setVisitor_forbidden_status(value);
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0098", bean));
        }
    }

    /** The family page's settings as the settings screen gets them. */
    public static class FamilySettingBean implements Serializable {
        private String familyId;
        private String role;
        private String roomid;
        private String familyName;
        private String introduce;
        private String is_stranger;
        private String visitor_forbidden_status;
        private DialogButton quit_family_dialog;
        private DialogButton forbiddenPopup;
        private FamilyDetailInfo.JoinRoomSetting join_room_setting;

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getIs_stranger() {
            return is_stranger;
        }

        public void setIs_stranger(String is_stranger) {
            this.is_stranger = is_stranger;
        }

        public String getVisitor_forbidden_status() {
            return visitor_forbidden_status;
        }

        public void setVisitor_forbidden_status(String visitor_forbidden_status) {
            this.visitor_forbidden_status = visitor_forbidden_status;
        }

        public DialogButton getQuit_family_dialog() {
            return quit_family_dialog;
        }

        public void setQuit_family_dialog(DialogButton quit_family_dialog) {
            this.quit_family_dialog = quit_family_dialog;
        }

        public DialogButton getForbiddenPopup() {
            return forbiddenPopup;
        }

        public void setForbiddenPopup(DialogButton forbiddenPopup) {
            this.forbiddenPopup = forbiddenPopup;
        }

        public FamilyDetailInfo.JoinRoomSetting getJoin_room_setting() {
            return join_room_setting;
        }

        public void setJoin_room_setting(FamilyDetailInfo.JoinRoomSetting join_room_setting) {
            this.join_room_setting = join_room_setting;
        }
    }
}
