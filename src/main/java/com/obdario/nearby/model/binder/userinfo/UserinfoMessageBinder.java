/*
 * Binds a user-profile header item (UserinfoMessageBean) into one RecyclerView row for a
 * multi-type adapter. onCreateViewHolder inflates the row and stores the context, a 6dp margin and
 * a span count in instance fields. onBindViewHolder then fills the name, VIP mark, gender/age
 * badge, signature, honour icons, ID, like counts and the edit/follow button from the item. The
 * binder is itself the click, long-click and async-task callback: each clickable view carries the
 * bound item as its tag, so onClick and onLongClick can recover it. A follow tap starts an
 * AddFollowAsyncTask whose result comes back to doAfterAscTask, which updates the hosting activity
 * and posts a follow event.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.util.TextLayoutUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.picker.HonorClickListener;
import com.obdario.view.activity.GetMedalListActivity;
import com.dorrerel.http.NetState;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMessageBinder extends ItemViewBinder<UserinfoMessageBean, UserinfoMessageBinder.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, AsyncTaskCallback {

    /**
     * Context of the most recently inflated row, set only in onCreateViewHolder. It is null until
     * the first holder is created, so a bind or a follow result before that has no context to use.
     * Bind uses it for colours and drawables, and doAfterAscTask uses it to reach the hosting
     * activity.
     */
    private Context context;
    /**
     * 6dp in pixels. updateLeftMargin uses it as the gap before honour views, and adjustMaxWidth
     * subtracts it once per badge.
     */
    private int margin;
    /**
     * Number of 37dp cells that fit across the screen after 20dp and 22dp are taken off, using
     * integer division. It stays 0 until a holder is created.
     */
    private int spanCount = 0;
    /**
     * Lookup that turns a wealth level into an icon URL; an empty result keeps the icon hidden.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Optional receiver for taps on the wealth and charm icons; while it is null, those taps do
     * nothing.
     */
    private HonorClickListener honorClickListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_userinfo_message, parent, false);
        context = view.getContext();
        margin = DensityUtil.dip2px(context, 6f);
        // Worked example at density 3 on a 1080px-wide screen: (1080 - 60 - 66) / 111 = 954 / 111,
        // which gives 8 after the remainder is dropped.
        spanCount = (ApplicationBase.screenWidth - DensityUtils.dip2px(context, 20) - DensityUtils.dip2px(context, 22)) / DensityUtils.dip2px(context, 37);
        return new ViewHolder(view);
    }

    /**
     * Creates the grade lookups once per binder, so every row shares them.
     */
    public UserinfoMessageBinder() {
        super();
        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }
        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }
    }

    public void setHonorClickListener(HonorClickListener honorClickListener) {
        this.honorClickListener = honorClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMessageBean item) {
        // The tag lets onClick recover the bound item, because a recycled holder can show a
        // different item on each bind.
        holder.medalLayout.setOnClickListener(this);
        holder.medalLayout.setTag(item);

        // The show_lines value caps how many lines the medal flow uses. Zero or a negative result
        // falls back to one line, so the cap is never left unset.
        int showLines = com.obdario.common.util.StringUtils.parseInt(item.getShow_lines());
        if (showLines > 0) {
            holder.flowLayoutManager.setMaxLines(showLines);
        } else {
            holder.flowLayoutManager.setMaxLines(1);
        }

        if (item.isShowGuardAngel()) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        // Becomes true when a name or gender badge is shown. It decides whether the first honour
        // icon needs a left gap.
        boolean hasUserInfo = false;

        String name = StringUtils.getNotNullString(item.getName());
        holder.nameText.setText(name);
        if (StringUtils.isNotEmpty(name)) {
            holder.nameText.setVisibility(View.VISIBLE);
            hasUserInfo = true;
        } else {
            // INVISIBLE rather than GONE, so the empty name still keeps its space in the layout.
            holder.nameText.setVisibility(View.INVISIBLE);
        }

        if (item.isRedName()) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.common_vip_text));
        } else {
            holder.nameText.setTextColor(Color.parseColor("#212121"));
        }

        // Only the exact string "1" shows the VIP mark.
        if ("1".equals(item.getVip())) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // The gender badge carries the age as its text, with the gender icon drawn to its left.
        holder.sexText.setText(item.getAge());

        // An empty gender or "3" hides the badge. Only "1" and "2" change its background, text
        // colour and icon.
        if (StringUtils.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
            holder.sexText.setVisibility(View.VISIBLE);
            Drawable leftDrawable = null;
            if (item.getGender().equals("1")) {
                holder.sexText.setBackgroundResource(R.drawable.kxq_shape_user_details_man_bg);
                leftDrawable = ContextCompat.getDrawable(context, R.drawable.kxq_icon_user_details_man);
                holder.sexText.setTextColor(Color.parseColor("#FF58B9FE"));
            } else if (item.getGender().equals("2")) {
                holder.sexText.setBackgroundResource(R.drawable.kxq_shape_user_details_woman_bg);
                leftDrawable = ContextCompat.getDrawable(context, R.drawable.kxq_icon_user_details_woman);
                holder.sexText.setTextColor(Color.parseColor("#FFFF00D5"));
            }
            if (leftDrawable != null) {
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its intrinsic minimum size first; without this the icon would have zero size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                        leftDrawable.getMinimumHeight());
                holder.sexText.setCompoundDrawables(leftDrawable, null, null,
                        null);
            }

            hasUserInfo = true;
        } else {
            holder.sexText.setVisibility(View.GONE);
        }

        // 个性签名
        if (!TextUtils.isEmpty(item.getSigntext())) {
            holder.signTextLayout.setVisibility(View.VISIBLE);
            holder.signText.setText(item.getSigntext());
            holder.signTextPrefixText.setText(item.getSigntext_prefix());
        } else {
            holder.signTextLayout.setVisibility(View.GONE);
        }

        holder.ageText.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());

        // The wealth icon gets the 6dp left gap only when a name or gender badge sits before it.
        updateLeftMargin(holder.tuhaoIcon, hasUserInfo);

        boolean hasHonor = false;
        // Reset to GONE on every bind, because the holder is recycled. The icon is shown again
        // only when a URL is found for this item.
        holder.tuhaoIcon.setVisibility(View.GONE);
        if (item.getTuhaoHonor() != null) {
            // The wealth level is mapped to an icon URL; no URL means no icon and no click
            // listener is added.
            String url = wealthGrade.getWealthUrl(item.getTuhaoHonor().getLevel());
            if (StringUtils.isNotEmpty(url)) {
                holder.tuhaoIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(holder.tuhaoIcon.getContext(), url, holder.tuhaoIcon, 0, null);
                hasHonor = true;
                holder.tuhaoIcon.setTag(item);
                holder.tuhaoIcon.setOnClickListener(this);
            }
        }

        // The charm icon needs a gap if the wealth icon or the user info precedes it.
        updateLeftMargin(holder.meiliIcon, hasHonor || hasUserInfo);

        holder.meiliIcon.setVisibility(View.GONE);
        if (item.getMeiliHonor() != null) {
            // Unlike the wealth lookup, the charm icon URL also depends on the gender string.
            String url = charmGrade.getCharmUrl(item.getMeiliHonor().getLevel(), item.getGender());
            if (StringUtils.isNotEmpty(url)) {
                holder.meiliIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(holder.meiliIcon.getContext(), url, holder.meiliIcon, 0, null);
                hasHonor = true;
                holder.meiliIcon.setTag(item);
                holder.meiliIcon.setOnClickListener(this);
            }
        }

        // The nobility badge follows the same gap rule, counting the wealth and charm icons as
        // preceding content.
        updateLeftMargin(holder.guizuText, hasHonor || hasUserInfo);
        holder.guizuText.setVisibility(View.GONE);
        if (item.getGuizuInfo() != null) {
            if (item.isShowGuizu() && item.getGuizuInfo() != null) {
                // A nobility level of "0" keeps the badge hidden; any other level is drawn by
                // CommonUtil.setNobilityLevel.
                if (!"0".equals(com.obdario.common.util.StringUtils.getNotNullString(item.getGuizuInfo().getNobility_level()))) {
                    holder.guizuText.setVisibility(View.VISIBLE);
                    CommonUtil.setNobilityLevel(holder.itemView.getContext(), holder.guizuText, item.getGuizuInfo().getNobility_level());
                }
            }
        }
        // The click wiring is set whether or not the badge is visible; onClick then checks the
        // hosting activity itself.
        holder.guizuText.setTag(item);
        holder.guizuText.setOnClickListener(this);

        holder.idText.setTag(item);
        // Long-pressing the ID copies it (see onLongClick).
        if (StringUtils.isNotEmpty(item.getId())) {
            holder.idText.setText("ID:" + item.getId());
            holder.idText.setOnLongClickListener(this);
            holder.idText.setVisibility(View.VISIBLE);
        } else {
            holder.idText.setVisibility(View.GONE);
            // The long-press listener is removed when there is no ID, so a recycled row cannot
            // copy through a hidden view.
            holder.idText.setOnLongClickListener(null);
        }


        // The praise count appears only on the viewer's own profile, and only when it parses to a
        // non-zero number.
        if (CommonUtil.isMe(item.getUserId()) && com.obdario.common.util.StringUtils.parseInt(item.getBeZan()) != 0) {
            holder.beZanLayout.setVisibility(View.VISIBLE);
            holder.beZanText.setText(item.getBeZan());
        } else {
            holder.beZanLayout.setVisibility(View.GONE);
        }

        // For other users a non-empty count is shown even when it is "0". On the viewer's own
        // profile a zero count is hidden, and only there does the layout become tappable to open
        // the heart list.
        if (StringUtils.isNotEmpty(item.getBeLove())) {
            if (CommonUtil.isMe(item.getUserId()) && com.obdario.common.util.StringUtils.parseInt(item.getBeLove()) == 0) {
                holder.beLoveLayout.setVisibility(View.GONE);
            } else {
                holder.beLoveLayout.setVisibility(View.VISIBLE);
                holder.beLoveText.setText(item.getBeLove());
                if (CommonUtil.isMe(item.getUserId())) {
                    holder.beLoveLayout.setTag(item);
                    holder.beLoveLayout.setOnClickListener(this);
                }
            }
        } else {
            holder.beLoveLayout.setVisibility(View.GONE);
        }

        // The listener is always attached; onClick decides between edit and follow from the user
        // ID.
        holder.editText.setTag(item);
        holder.editText.setOnClickListener(this);
        // Users whose ID is in the secretary list get no edit or follow button.
        if (UserConstants.secretaryID.contains(item.getUserId())) {
            holder.editText.setVisibility(View.GONE);
        } else {
            // Own profile shows "编辑" (edit) plus the profile-completion text when there is one;
            // other users get "+关注" (follow), hidden once already followed.
            if (CommonUtil.isMe(item.getUserId())) {
                holder.editText.setVisibility(View.VISIBLE);
                holder.editText.setText("编辑");
                if (TextUtils.isEmpty(item.getImprove_data())) {
                    holder.improveDegreeText.setVisibility(View.GONE);
                } else {
                    holder.improveDegreeText.setVisibility(View.VISIBLE);
                    holder.improveDegreeText.setText(item.getImprove_data());
                }
            } else {
                holder.editText.setText("+关注");
                if (item.isFollowed()) {
                    holder.editText.setVisibility(View.GONE);
                } else {
                    holder.editText.setVisibility(View.VISIBLE);
                }
            }
        }

        int showBottom = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(showBottom);
        holder.basicText.setText(item.getUser_desc());

    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a bound item are ignored, so an unbound view cannot act on stale
        // data.
        if (!(v.getTag() instanceof UserinfoMessageBean)) {
            return;
        }
        UserinfoMessageBean item = (UserinfoMessageBean) v.getTag();

        switch (v.getId()) {
            case R.id.iv_tuhao:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("tuhao");
                }
                break;
            case R.id.iv_meili:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("charm");
                }
                break;
            case R.id.tv_guizu:
                // The nobility badge works only inside UserInfoDetailActivity, and only after that
                // activity has loaded a user with a user ID. The privilege page opens at the
                // user's own level, or at the stored default when that level is null or "0".
                if (v.getContext() instanceof UserInfoDetailActivity && v.getTag() != null) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    MsUserInfoBean userInfo = activity.userInfo;
                    if (userInfo == null || com.obdario.common.util.StringUtils.isEmpty(userInfo.getUserid())) {
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), PrivilegeActivity.class);
                    if (activity.userInfo.getNobility_info() != null && activity.userInfo.getNobility_info().getNobility_level() != null
                            && !"0".equals(activity.userInfo.getNobility_info().getNobility_level())) {
                        intent.putExtra("toLevel", activity.userInfo.getNobility_info().getNobility_level());
                    } else {
                        intent.putExtra("toLevel", AppPrefs.getString("nobility_default_level", ""));
                    }
                    activity.startActivity(intent);
                }
                break;
            case R.id.tv_edit:
                // The fast-click guard drops repeated taps, so one follow tap cannot start several
                // follow requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // 自己
                if (CommonUtil.isMe(item.getUserId())) {
                    if (v.getContext() instanceof UserInfoDetailActivity) {
                        ((UserInfoDetailActivity) v.getContext()).rightBtnClick(item.getTitle());
                    }
                } else {
                    // 关注
                    AnalyticsUtil.onEvent(AnalyticsUtil.trzlyClickGz);
                    if (StringUtils.isEmpty(item.getUserId())) {
                        return;
                    }
                    // The binder is passed as the callback, so the server reply arrives in
                    // doAfterAscTask.
                    new AddFollowAsyncTask(this).startTask(item.getUserId());
                }
                break;
            case R.id.rl_medal:
                // The medal list is opened with the bound item's user ID but with the nickname
                // from the activity's loaded user info.
                if (v.getContext() instanceof UserInfoDetailActivity && v.getTag() != null) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    MsUserInfoBean userInfo = activity.userInfo;
                    if (userInfo == null || com.obdario.common.util.StringUtils.isEmpty(userInfo.getUserid())) {
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                    intent.putExtra("userid", item.getUserId());
                    intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                    v.getContext().startActivity(intent);
                }
                break;
            case R.id.ll_be_love:
                // The heart list opens only for the viewer's own profile; the network check
                // happens before any page is started.
                if (CommonUtil.isMe(item.getUserId())
                        && v.getContext() instanceof Activity) {
                    if (!NetState.checkNetConnection()) {
                        com.rensavio.android.sdk.utils.toast.ToastUtils.show("网络异常，请检查网络");
                        return;
                    }
                    Intent mIntent = new Intent(v.getContext(), HeartListActivity.class);
                    v.getContext().startActivity(mIntent);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the ID text, or an empty string when the item has no ID. It returns false, so the
        // long press is not consumed.
        if (v.getTag() instanceof UserinfoMessageBean) {
            UserinfoMessageBean item = (UserinfoMessageBean) v.getTag();
            DensityUtil.copyText(ApplicationBase.instance, com.obdario.common.util.StringUtils.getNotNullString(item.getId()));
        }
        return false;
    }

    /**
     * Nothing is prepared before the follow request starts.
     */
    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only follow results are handled. An errno of 0 copies the returned follow flag onto the
        // activity's loaded user and posts EVENT_CODE_0016 with the followed user's ID and true,
        // so other screens can update.
        if (baseBean instanceof AddFollowBean) {
            if (baseBean.getErrno() == 0) {
                AddFollowBean userBean = (AddFollowBean) baseBean;
                // context is the one stored in onCreateViewHolder, so the activity update happens
                // only when that row lives in UserInfoDetailActivity.
                if (context instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                    if (activity.userInfo != null && !TextUtils.isEmpty(activity.userInfo.getUserid())) {
                        activity.userInfo.setIsfollowed(userBean.getIsfollowed());
                    }
                }

                EventMessage message = new EventMessage("EVENT_CODE_0016", new FocusStatusData(userBean.getFollowUserId(), true));
                EventPoster.getInstance().sendEvent(message);
            }
            // The server message is shown as a toast whenever it is non-empty, whether or not the
            // follow succeeded.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                com.obdario.control.util.ToastUtil.show(ApplicationBase.instance, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        }
    }

    /**
     * Looks up the row's views once and sets up the nested medal list: a multi-type adapter for
     * MedalEntity items, a flow layout whose line cap is set on each bind, and an 8dp horizontal
     * spacing decoration.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView vipIcon;
        private TextView nameText;
        private TextView sexText;
        private TextView signText;
        private TextView signTextPrefixText;
        private LinearLayout signTextLayout;
        private View spaceView;
        private TextView beLoveText;
        private LinearLayout beLoveLayout;
        private ImageView tuhaoIcon;
        private ImageView meiliIcon;
        private TextView guizuText;
        private ImageView locationIcon;
        private TextView distanceText;
        private LinearLayout distanceLayout;
        private RelativeLayout medalLayout;
        private TextView medalCountText;
        private NestedRecyclerView medalRecyclerView;
        private TextView idText;
        private TextView basicText;
        private TextView ageText;
        private RelativeLayout sexLayout;
        private TextView editText;
        private RelativeLayout enterLayout;
        private TextView beZanText;
        private LinearLayout beZanLayout;
        private TextView focusText;
        private View dividerView;
        /**
         * Backing list of medalAdapter. Medals appear only after entries are added here and the
         * adapter is notified.
         */
        private Items medalItems;
        private MultiTypeAdapter medalAdapter;
        private MedalBinder medalBinder;
        private FlowLayoutManager flowLayoutManager;
        private TextView improveDegreeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.view_space);
            nameText = itemView.findViewById(R.id.tv_name);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            sexLayout = itemView.findViewById(R.id.ll_user_sex);
            ageText = itemView.findViewById(R.id.tv_user_age);
            tuhaoIcon = itemView.findViewById(R.id.iv_tuhao);
            meiliIcon = itemView.findViewById(R.id.iv_meili);
            guizuText = itemView.findViewById(R.id.tv_guizu);
            idText = itemView.findViewById(R.id.tv_id);
            distanceLayout = itemView.findViewById(R.id.ll_distance);
            locationIcon = itemView.findViewById(R.id.iv_location);
            distanceText = itemView.findViewById(R.id.tv_distance);
            beLoveLayout = itemView.findViewById(R.id.ll_be_love);
            beLoveText = itemView.findViewById(R.id.tv_be_love);
            beZanLayout = itemView.findViewById(R.id.ll_be_zan);
            beZanText = itemView.findViewById(R.id.tv_be_zan);
            focusText = itemView.findViewById(R.id.tv_focus);
            medalRecyclerView = itemView.findViewById(R.id.nrv_medal);
            medalLayout = itemView.findViewById(R.id.rl_medal);
            enterLayout = itemView.findViewById(R.id.rel_enter);
            medalCountText = itemView.findViewById(R.id.tv_medal_count);
            basicText = itemView.findViewById(R.id.basic_tv);
            dividerView = itemView.findViewById(R.id.view_divider);
            medalItems = new Items();
            medalAdapter = new MultiTypeAdapter(medalItems);
            medalBinder = new MedalBinder();
            medalAdapter.register(MedalEntity.class, medalBinder);
            medalRecyclerView.setAdapter(medalAdapter);
            flowLayoutManager = new FlowLayoutManager();
            medalRecyclerView.setLayoutManager(flowLayoutManager);
            medalRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance, 8)));
            // Nested scrolling is off, so the outer list does all the scrolling.
            medalRecyclerView.setNestedScrollingEnabled(false);
            editText = itemView.findViewById(R.id.tv_edit);
            signTextLayout = itemView.findViewById(R.id.singText_layout);
            sexText = itemView.findViewById(R.id.sex_iv);
            signText = itemView.findViewById(R.id.sing_text_tv);
            signTextPrefixText = itemView.findViewById(R.id.signtext_prefix_tv);
            improveDegreeText = itemView.findViewById(R.id.improveDegreeTv);
        }
    }

    /**
     * Sets the left margin to the shared 6dp value or to 0. Only views whose parent uses
     * ConstraintLayout params are changed; any other view is left as it is. Setting the params
     * again triggers a new layout.
     */
    private void updateLeftMargin(View view, boolean isHasHonor) {
        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams tempLp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (isHasHonor) {
                tempLp.leftMargin = margin;
            } else {
                tempLp.leftMargin = 0;
            }
            view.setLayoutParams(tempLp);
        }
    }

    /**
     * Narrows the text so it fits beside the badges shown, then shrinks the font to fit. Example
     * at density 3 on a 1080px-wide screen with a wealth and a charm badge and margin 18: 1080 -
     * 120 = 960, then 960 - 93 - 18 = 849, then 849 - 99 - 18 = 732px. A GONE view is left
     * unchanged, and margin must already be set by onCreateViewHolder.
     */
    private void adjustMaxWidth(TextView textView, boolean hasWealthHonor, boolean hasCharmHonor,  boolean hasVipHonor, boolean hasNobilityHonor) {
        if (textView.getVisibility() == View.GONE) {
            return;
        }

        int maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(textView.getContext(), 20f) * 2;
        if (hasWealthHonor) {
            maxWidth = maxWidth - DensityUtil.dip2px(textView.getContext(), 31f) - margin;
        }
        if (hasCharmHonor) {
            maxWidth = maxWidth - DensityUtil.dip2px(textView.getContext(), 33f) - margin;
        }
        if (hasVipHonor) {
            maxWidth = maxWidth - DensityUtil.dip2px(textView.getContext(), 33f) - margin;
        }
        if (hasNobilityHonor) {
            maxWidth = maxWidth - DensityUtil.dip2px(textView.getContext(), 54f) - margin;
        }
        textView.setMaxWidth(maxWidth);
        //自适应字体
        float size = TextLayoutUtil.fitTextSize(textView, DensityUtil.dip2px(textView.getContext(), 18f), DensityUtil.dip2px(textView.getContext(), 10f), maxWidth);
        // The size bounds (18dp down to 10dp) are passed in pixels, so the result is applied as a
        // pixel size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

}
