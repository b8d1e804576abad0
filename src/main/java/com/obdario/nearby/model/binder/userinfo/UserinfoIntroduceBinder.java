/*
 * Binds the about-me card of a profile page: a title row, five sections (introduction, family,
 * love, life, emotion) each filled through an AboutMeDataView, a bottom divider and an optional
 * reward badge. On another user's profile, sections with no description are hidden; on the user's
 * own profile, all five are shown so each can be tapped. A tap on the own profile runs
 * CheckSetAboutMeAsyncTask. On success it opens AboutMeEditActivity; on failure it shows a
 * server-provided button dialog or a toast with the resolved error. The binder keeps the context
 * from view creation and the own-profile flag from the latest bind, and every holder shares both.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.core.config.SdkConfig;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.ErrorMessages;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.model.bean.KXQUserAboutMeInfo;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.view.AboutMeDataView;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance is the click listener for every section of every holder it creates.
 */
public class UserinfoIntroduceBinder extends ItemViewBinder<UserinfoIntroduceBinder.UserinfoIntroduceBean, UserinfoIntroduceBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Captured in onCreateViewHolder. The task callbacks use it to start the editor or show
     * dialogs, and they stop early when it is null.
     */
    private Context context;
    /**
     * Set from the bound item on each bind, so it reflects whichever item was bound last, not
     * necessarily the row being tapped.
     */
    private boolean isSelfProfile = false;

    /**
     * A null section gives an empty description, and so does a null description.
     */
    private String getDescriptionText(KXQUserAboutMeInfo.InfoIntroduceBean introduceBean) {
        if (introduceBean == null) {
            return "";
        }
        return StringUtils.nullToEmpty(introduceBean.getDescription());
    }

    /**
     * A null section gives a new empty list; otherwise the section's own picture list is returned
     * unchanged.
     */
    private List<UserAboutMeDataBean.DataBean.PicData> getPicList(KXQUserAboutMeInfo.InfoIntroduceBean introduceBean) {
        if (introduceBean == null) {
            return new ArrayList<>();
        }
        return introduceBean.getPic();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing unless the view sits in UserInfoDetailActivity and the last bound item
        // was marked as the own profile.
        if (v.getContext() instanceof UserInfoDetailActivity && isSelfProfile) {
            String type = "";
            switch (v.getId()) {
                case R.id.myself_introduce_layout:
                    type = "";
                    break;
                case R.id.introduce_family_layout:
                    type = "";
                    break;
                case R.id.introduce_love_layout:
                    type = "";
                    break;
                case R.id.introduce_life_layout:
                    type = "";
                    break;
                case R.id.introduce_emotion_layout:
                    type = "";
                    break;
                default:
                    break;
            }
            // The chosen type goes to the check task and, on success, to the edit screen.
            startEditActivity(type);
        }
    }

    /**
     * Shows a toast only for a non-empty message, so an error that resolves to no text stays
     * silent.
     */
    private void openContent(String content) {
        if (StringUtils.isNotEmpty(content)) {
            ToastUtils.show(com.obdario.common.util.StringUtils.safeString(content));
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View binderLayout = inflater.inflate(R.layout.item_userinfo_introduce, viewGroup, false);
        // The context comes from the inflated view, so it belongs to the hosting screen; a null
        // view leaves the previous value.
        if (binderLayout != null) {
            context = binderLayout.getContext();
        }
        // The binder itself is passed in as the listener for the five section layouts.
        return new ViewHolder(binderLayout, this);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserinfoIntroduceBean userinfoIntroduceBean) {
        // Without about-me data nothing is updated, so a recycled holder keeps whatever the
        // previous item bound.
        if (userinfoIntroduceBean.getUserAboutMeInfo() == null || userinfoIntroduceBean.getUserAboutMeInfo().getData() == null) {
            return;
        }
        KXQUserAboutMeInfo.DataBean data = userinfoIntroduceBean.userAboutMeInfo.getData();
        // Stored during binding, before any click can arrive, so onClick can tell the own profile
        // from others.
        isSelfProfile = userinfoIntroduceBean.isSelf();
        viewHolder.rootLayout.setTag(userinfoIntroduceBean);
        viewHolder.titleView.setData(userinfoIntroduceBean.getTitle());

        viewHolder.titleView.setShowEnter(false);
        // On another user's profile, a section is hidden when it is missing or its description is
        // empty, so bindIntroduceItem never receives a null section on this path.
        if (!isSelfProfile) {
            if (data.getIntroduce() == null || TextUtils.isEmpty(data.getIntroduce().getDescription())) {
                viewHolder.myselfIntroduceLayout.setVisibility(View.GONE);
            } else {
                bindIntroduceItem(viewHolder.myselfIntroduceLayout, viewHolder.introduceView, data.getIntroduce(), userinfoIntroduceBean.userId);
            }
            if (data.getFamily() == null || TextUtils.isEmpty(data.getFamily().getDescription())) {
                viewHolder.familyLayout.setVisibility(View.GONE);
            } else {
                bindIntroduceItem(viewHolder.familyLayout, viewHolder.familyView, data.getFamily(), userinfoIntroduceBean.userId);
            }
            if (data.getLove() == null || TextUtils.isEmpty(data.getLove().getDescription())) {
                viewHolder.loveLayout.setVisibility(View.GONE);
            } else {
                bindIntroduceItem(viewHolder.loveLayout, viewHolder.loveView, data.getLove(), userinfoIntroduceBean.userId);
            }

            if (data.getLife() == null || TextUtils.isEmpty(data.getLife().getDescription())) {
                viewHolder.lifeLayout.setVisibility(View.GONE);
            } else {
                bindIntroduceItem(viewHolder.lifeLayout, viewHolder.lifeView, data.getLife(), userinfoIntroduceBean.userId);
            }
            if (data.getEmotion() == null || TextUtils.isEmpty(data.getEmotion().getDescription())) {
                viewHolder.emotionLayout.setVisibility(View.GONE);
            } else {
                bindIntroduceItem(viewHolder.emotionLayout, viewHolder.emotionView, data.getEmotion(), userinfoIntroduceBean.userId);
            }
        } else {
            // On the own profile all five sections are shown even when empty. The helpers turn a
            // missing section into empty default text, an empty description and an empty picture
            // list, so the user can still tap it to edit.
            bindIntroduceItem(viewHolder.myselfIntroduceLayout, viewHolder.introduceView, data.getIntroduce(), userinfoIntroduceBean.userId);
            bindIntroduceItem(viewHolder.familyLayout, viewHolder.familyView, data.getFamily(), userinfoIntroduceBean.userId);
            bindIntroduceItem(viewHolder.loveLayout, viewHolder.loveView, data.getLove(), userinfoIntroduceBean.userId);
            bindIntroduceItem(viewHolder.lifeLayout, viewHolder.lifeView, data.getLife(), userinfoIntroduceBean.userId);
            bindIntroduceItem(viewHolder.emotionLayout, viewHolder.emotionView, data.getEmotion(), userinfoIntroduceBean.userId);
        }

        // The divider follows the item's bottom-line flag.
        int lineVisible = userinfoIntroduceBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
        viewHolder.dividerView.setVisibility(lineVisible);

        // Hidden first because holders are recycled. It is shown again only when the perfect bean
        // has a non-empty description, with its image url and text.
        viewHolder.titleView.getRewardLayout().setVisibility(View.GONE);
        if (userinfoIntroduceBean.getPerfectBean() != null && !TextUtils.isEmpty(userinfoIntroduceBean.getPerfectBean().getDesc())) {
            viewHolder.titleView.getRewardLayout().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(viewHolder.titleView.getContext(), userinfoIntroduceBean.getPerfectBean().getUrl(), (ImageView) viewHolder.titleView.getReward_Iv());
            viewHolder.titleView.setRewardText(userinfoIntroduceBean.getPerfectBean().getDesc());
        }
    }

    /**
     * Makes the section visible before filling it, which undoes a GONE set when the same holder
     * was earlier bound for another user.
     */
    private void bindIntroduceItem(View parent, AboutMeDataView introduceView, KXQUserAboutMeInfo.InfoIntroduceBean infoIntroduceBean, String userId) {
        parent.setVisibility(View.VISIBLE);
        introduceView.setData(getDefaultText(infoIntroduceBean), getDescriptionText(infoIntroduceBean), getPicList(infoIntroduceBean), userId);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * A null section or null default content both give an empty string.
     */
    private String getDefaultText(KXQUserAboutMeInfo.InfoIntroduceBean introduceBean) {
        if (introduceBean == null) {
            return "";
        }
        return StringUtils.nullToEmpty(introduceBean.getDefault_content());
    }

    /**
     * Runs CheckSetAboutMeAsyncTask with editType and opens the editor only from its success
     * callback. The callbacks read the context field at the time they run.
     */
    private void startEditActivity(String editType) {
        CheckSetAboutMeAsyncTask checkSetAboutMeAsyncTask = new CheckSetAboutMeAsyncTask(new TaskCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean checkSetAboutMeBean) {
                // Without a context no Intent can be built, so the callback returns silently.
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, AboutMeEditActivity.class);
                // The success result is not read; only editType is passed to the editor.
                intent.putExtra("key_me_info_edit_type", editType);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (context == null) {
                    return;
                }
                // A failure carrying a DialogButton with content shows that button dialog, which
                // cannot be dismissed by touching outside it, and posts the nearby_EVENT_CODE_010
                // event.
                if (errorItem.getData() instanceof DialogButton && !com.obdario.common.util.StringUtils.isEmpty(((DialogButton) errorItem.getData()).getContent())) {
                    ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                    buttonDialogHelper.handleButton(context, 0, "", (DialogButton) errorItem.getData());
                    if (buttonDialogHelper.dialog != null) {
                        buttonDialogHelper.dialog.setCanceledOnTouchOutside(false);
                    }
                    EventPoster.getInstance().sendEvent(new EventMessage<String>("nearby_EVENT_CODE_010"));
                } else {
                    try {
                        // Otherwise the error code and message are turned into display text. Any
                        // exception raised here is reported through BuglyReporter instead of
                        // propagating.
                        String message = ErrorMessages.resolveErrorMessage(SdkConfig.appContext, String.valueOf(errorItem.getCode()), errorItem.getMessage(), true);
                        openContent(message);
                    } catch (Exception e) {
                        BuglyReporter.reportMessage("" + e.toString());
                    }
                }
            }
        }, editType);
        // Starts the task with no extra arguments, since editType was already given to the
        // constructor.
        checkSetAboutMeAsyncTask.executeTask(new String[]{});
    }

    /**
     * Item model for this binder. Binding also reads getTitle and isShowBottomLine, which are not
     * declared in this class and so come from UserinfoBase.
     */
    public static class UserinfoIntroduceBean extends UserinfoBase implements Serializable {
        /**
         * Server about-me payload; when it or its data is null, onBindViewHolder leaves the row
         * untouched.
         */
        private KXQUserAboutMeInfo userAboutMeInfo;
        /**
         * Copied into the binder's isSelfProfile on bind; it decides whether empty sections show
         * and whether taps open editing.
         */
        private boolean isSelf;
        /**
         * Optional reward badge data, shown only when its description is non-empty.
         */
        private KXQUserInfoPerfectBean perfectBean;
        /**
         * Passed to every AboutMeDataView the card fills.
         */
        private String userId;

        public KXQUserInfoPerfectBean getPerfectBean() {
            return perfectBean;
        }

        public KXQUserAboutMeInfo getUserAboutMeInfo() {
            return userAboutMeInfo;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setPerfectBean(KXQUserInfoPerfectBean perfectBean) {
            this.perfectBean = perfectBean;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setUserAboutMeInfo(KXQUserAboutMeInfo userAboutMeInfo) {
            this.userAboutMeInfo = userAboutMeInfo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Static holder, so the click listener is passed in through the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private UserinfoItemTitleView3 titleView;
        private AboutMeDataView introduceView;
        private View dividerView;

        private LinearLayout myselfIntroduceLayout;
        private LinearLayout familyLayout;
        private LinearLayout loveLayout;
        private LinearLayout emotionLayout;
        private LinearLayout lifeLayout;

        private AboutMeDataView familyView;
        private AboutMeDataView loveView;
        private AboutMeDataView lifeView;
        private AboutMeDataView emotionView;

        public ViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rel_introduce);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            introduceView = itemView.findViewById(R.id.tv_introduce);
            dividerView = itemView.findViewById(R.id.view_divider);

            // All five section layouts report taps to the same listener, and onClick tells them
            // apart by view id.
            myselfIntroduceLayout = itemView.findViewById(R.id.myself_introduce_layout);
            myselfIntroduceLayout.setOnClickListener(onClickListener);
            familyLayout = itemView.findViewById(R.id.introduce_family_layout);
            familyLayout.setOnClickListener(onClickListener);
            loveLayout = itemView.findViewById(R.id.introduce_love_layout);
            loveLayout.setOnClickListener(onClickListener);
            emotionLayout = itemView.findViewById(R.id.introduce_emotion_layout);
            emotionLayout.setOnClickListener(onClickListener);
            lifeLayout = itemView.findViewById(R.id.introduce_life_layout);
            lifeLayout.setOnClickListener(onClickListener);

            // Content views for the other four sections; introduceView above serves the
            // introduction section.
            familyView = itemView.findViewById(R.id.family_tv);
            loveView = itemView.findViewById(R.id.love_tv);
            lifeView = itemView.findViewById(R.id.life_tv);
            emotionView = itemView.findViewById(R.id.emotion_tv);
        }
    }
}
