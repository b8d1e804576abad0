/*
 * Shows a profile section of tag chips in a wrapping flow layout, or a fallback text view when the
 * section has no tags. onCreateViewHolder inflates the row and stores its Context in hostContext.
 * Each ViewHolder owns a nested RecyclerView whose MultiTypeAdapter draws ClazzTagBean items from
 * a list that onBindViewHolder refills from the bean. Binding also puts the bean on the clickable
 * layout as its tag, so the shared onClick can read it back. On the current user's own profile, a
 * click either calls the activity's rightBtnClick with the title or runs requestLabelEdit, which
 * fetches config asynchronously and then opens LabelActivity for a result.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One binder instance serves every row of this type and is also the click listener for every
 * holder's label layout, so per-row data must come from the clicked view's tag, never from fields
 * of the binder.
 */
public class UserinfoLabelBinder3 extends ItemViewBinder<UserinfoLabelBinder3.UserinfoLabelBean, UserinfoLabelBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * Context of the most recently inflated row, captured in onCreateViewHolder; it stays null
     * until the first row is created, and requestLabelEdit launches LabelActivity from it only
     * when it is a UserInfoDetailActivity.
     */
    private Context hostContext;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoLabelBinder3.UserinfoLabelBean userinfoLabelBean) {
        // Set on every bind because holders are recycled; onClick casts this tag back to find
        // which bean the tapped row shows.
        holder.labelLayout.setTag(userinfoLabelBean);
        holder.titleView.setData(StringUtils.nullToEmpty(userinfoLabelBean.getTitle()));
        holder.titleView.setShowEnter(userinfoLabelBean.isSelf());
        // showLines defaults to Integer.MAX_VALUE, so chips wrap without limit unless the bean
        // sets a smaller cap.
        holder.flowLayoutManager.setMaxLines(userinfoLabelBean.getShowLines());

        // The holder's list is cleared before the copy so a recycled holder never keeps chips from
        // its previous bean; with no tags the list is hidden and tagLabelText is shown instead.
        if (CollectionUtils.isNotEmpty(userinfoLabelBean.getClazzTagBeans())) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.tagItems.clear();
            holder.tagItems.addAll(userinfoLabelBean.getClazzTagBeans());
            holder.adapter.notifyDataSetChanged();
            holder.tagLabelText.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.tagLabelText.setVisibility(View.VISIBLE);
        }
        holder.dividerView.setVisibility(userinfoLabelBean.isShowBottomLine() ? View.VISIBLE : View.VISIBLE);
        // Hide the reward badge first so a recycled holder never keeps the previous bean's badge;
        // it comes back only when perfectBean exists and has a non-empty desc, which becomes the
        // badge text and whose url feeds the icon.
        holder.titleView.getRewardLayout().setVisibility(View.GONE);
        if (userinfoLabelBean.getPerfectBean() != null && !TextUtils.isEmpty(userinfoLabelBean.getPerfectBean().getDesc())) {
            holder.titleView.getRewardLayout().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.titleView.getContext(), userinfoLabelBean.getPerfectBean().getUrl(),holder.titleView.getReward_Iv());
            holder.titleView.setRewardText(userinfoLabelBean.getPerfectBean().getDesc());
        }

        // A disabled layout delivers no clicks, so onClick only ever runs for beans whose isSelf
        // is true.
        holder.labelLayout.setEnabled(userinfoLabelBean.isSelf);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_userinfoheader_label3, viewGroup, false);
        if (view != null) {
            // Overwritten on each inflate; every row of this binder sits in the same host, so any
            // row's Context will do.
            hostContext = view.getContext();
        }
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Only rel_label is handled; it is the single view this binder registers itself on.
        switch (v.getId()) {
            case R.id.rel_label: {
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity context = (UserInfoDetailActivity)v.getContext();
                    // Without a loaded profile user id there is nothing to edit, so the click is
                    // ignored.
                    if (context.userInfo == null || StringUtils.isEmpty(context.userInfo.getUserid())) {
                        return ;
                    }
                    // Always a UserinfoLabelBean, because onBindViewHolder sets it on this layout
                    // before any click can happen.
                    UserinfoLabelBinder3.UserinfoLabelBean userinfoLabelBean = (UserinfoLabelBinder3.UserinfoLabelBean)v.getTag();
                    // Editing is only offered when the profile shown belongs to the logged-in
                    // user; on anyone else's profile the click does nothing.
                    if (CommonUtil.isCurrentUser(context.userInfo.getUserid())) {
                        // The title picks the path: a title equal to the empty string goes through
                        // the config request and LabelActivity, and any other title is handed to
                        // the activity's rightBtnClick.
                        if ("".equals(userinfoLabelBean.getTitle())) {
                                requestLabelEdit(userinfoLabelBean.getLabels(), userinfoLabelBean.getType(), userinfoLabelBean.isSelf);
                        } else {
                            context.rightBtnClick(userinfoLabelBean.getTitle());
                        }
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Checks the network first, then runs UserExtConfTask in the background; the callback passes
     * the fetched config and a copy of the current labels to LabelActivity, and uses type as the
     * request code so the activity's onActivityResult can tell which section returned.
     */
    private void requestLabelEdit(final List list, final int type, final boolean isSelf ){
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("");
            return;
        }
        new UserExtConfTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result instanceof UserExtConfBean) {
                    UserExtConfBean bean = (UserExtConfBean) result;
                    // A response that is not ok shows the server's content, when there is any, and
                    // stops without opening the editor.
                    if (!bean.isOk()) {
                        if (StringUtil.isNotEmpty(result.getContent())) {
                            ToastUtils.showToast(StringUtil.safeString(result.getContent()));
                        }
                        return;
                    }
                    // The task finishes asynchronously, so the launch is skipped if no row was
                    // ever inflated to supply a Context.
                    if (hostContext == null) {
                        return;
                    }
                    if (hostContext instanceof UserInfoDetailActivity){
                        BaseInfoLabelBean baseInfoLabelBean = new BaseInfoLabelBean();
                        // Items is a list type, and a new one is built from the labels so
                        // LabelActivity gets its own list; a null list becomes an empty one rather
                        // than null.
                        baseInfoLabelBean.setLabels(list == null ? new Items() : new Items(list));
                        baseInfoLabelBean.setType(type);
                        baseInfoLabelBean.setSelf(isSelf);
                        Intent intent = new Intent(hostContext, LabelActivity.class);
                        intent.putExtra("label", bean.getData());
                        intent.putExtra("selectedLabel", baseInfoLabelBean);
                        intent.putExtra("type", type);
                        ((UserInfoDetailActivity)hostContext).startActivityForResult(intent, type);
                    }
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Serializable data for one label section: title and bottom-line flag come from UserinfoBase,
     * and type doubles as the request code for LabelActivity.
     */
    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {


        public static final String BASEINFO = "";
        public static final String MY_LABEL = "";
        public static final String HOBBY = "";
        private KXQUserInfoPerfectBean perfectBean;
        private List labels;
        private int showLines = Integer.MAX_VALUE;
        private boolean isSelf;
        private int type;
        /**
         * Starts as an empty list and is never replaced, so getClazzTagBeans never returns null.
         */
        private List<ClazzTagBean> clazzTagBeans= new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        /**
         * Copies into the existing list instead of keeping the caller's reference; passing null
         * makes ArrayList.addAll throw a NullPointerException.
         */
        public void setClazzTagBeans(List<ClazzTagBean> clazzTagBeans) {
            this.clazzTagBeans.clear();
            this.clazzTagBeans.addAll(clazzTagBeans);
        }

        public int getShowLines() {
            return showLines;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

        public List getLabels() {
            return labels;
        }

        public void setLabels(List labels) {
            this.labels = labels;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public KXQUserInfoPerfectBean getPerfectBean() {
            return perfectBean;
        }

        public void setPerfectBean(KXQUserInfoPerfectBean perfectBean) {
            this.perfectBean = perfectBean;
        }
    }

    /**
     * Inner, not static, so it can register the enclosing binder as the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView3 titleView;
        View dividerView;
        LinearLayout labelLayout;
        NestedRecyclerView recyclerView;
        /**
         * Each holder has its own layout manager, so the setMaxLines call during binding affects
         * only this row.
         */
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private MultiTypeAdapter adapter;
        private Items tagItems = new Items();
        TextView tagLabelText;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            labelLayout = itemView.findViewById(R.id.rel_label);
            labelLayout.setOnClickListener(UserinfoLabelBinder3.this);

            recyclerView = itemView.findViewById(R.id.nestedRecyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            // Adds vertical and horizontal item decorations, sized from 10dp and 9dp converted to
            // pixels with the application context, to space out the chips.
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DensityUtil.dp2px(ApplicationBase.instance, 10)));
            recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DensityUtil.dp2px(ApplicationBase.instance, 9)));
            // The adapter is backed by tagItems, so binding only has to refill that list and call
            // notifyDataSetChanged.
            adapter = new MultiTypeAdapter(tagItems);
            adapter.register(ClazzTagBean.class, new LabelBinderNew3());
            recyclerView.setLayoutManager(flowLayoutManager);
            recyclerView.setAdapter(adapter);
            tagLabelText = itemView.findViewById(R.id.tag_label_tv);
        }
    }
}
