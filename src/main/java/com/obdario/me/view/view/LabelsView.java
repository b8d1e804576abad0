/*
 * A profile section that shows one category of a user's labels as flowing chips, with the category
 * (tags, hobbies or basic info) picked by a type code. When there are no labels it shows a prompt
 * if the section is editable and hides itself otherwise. bindUserInfo picks the title and list for
 * the type, diffs the new chip texts into the adapter and aligns the title with the first row of
 * chips. Tapping the section passes the title to UserInfoDetailActivity, calling its edit action
 * when editable and its view action otherwise. After each bind, a one-shot layout listener moves
 * the divider to the section's bottom edge.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.binder.LabelBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LabelsView extends FrameLayout implements View.OnClickListener{
    private TextView labelView;

    private RelativeLayout tagsLayout;
    private TextView  tagTitleView;
    private View      dividerView;
    private NestedBaseRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * One binder serves every chip; bindUserInfo gives it the type or the class tag before the
     * adapter binds.
     */
    LabelBinder binder;
    /**
     * Flow layout that wraps chips onto new lines; setShowLines limits how many lines it lays out.
     */
    FlowLayoutManager layoutManager = new FlowLayoutManager();

    private UserInfo userInfo;
    /**
     * Decides which activity action a tap calls.
     */
    private boolean editable = false;

    private ImageView nextView;
    private Context context;
    private Items items = new Items();

    public LabelsView(@NonNull Context context) {
        this(context, null);
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tags_view, this);
        tagsLayout = findViewById(R.id.rel_tags);
        tagsLayout.setOnClickListener(this);
        dividerView = findViewById(R.id.view_divider);
        tagTitleView = findViewById(R.id.tv_label_tag);
        nextView = findViewById(R.id.iv_next);
        labelView = findViewById(R.id.tv_label);

        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        // The decorations add 10dp of vertical and 9dp of horizontal spacing between chips,
        // converted to pixels with the application context.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance, 10.0F)));
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance, 9.0F)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        binder = new LabelBinder();
        // Chips are plain strings; ClazzTagBean data is turned into names before it reaches the
        // adapter.
        adapter.register(String.class, binder);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Waits for the first layout pass in which tagsLayout has a height, then removes itself, so it
     * runs once for each call.
     */
    private void getLayoutHeight() {
        tagsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tagsLayout.getHeight() > 0) {
                    tagsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = tagsLayout.getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
                    // Puts the divider's top 1px above the bottom of tagsLayout; for example, a
                    // 120px-high section places it at 119.
                    layoutParams.topMargin = height - 1;
                    dividerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /** Shows the user's labels of that type (the same as {@link #bindUserInfo}). */
    public void setLabels(UserInfo userInfo, int type, boolean editable) {
        bindUserInfo(userInfo, type, editable);
    }

    public void bindUserInfo(UserInfo userInfo, int type, boolean editable){
        this.userInfo = userInfo;
        if (this.userInfo == null) {
            setVisibility(GONE);
            return;
        }

        this.editable = editable;
        // A type other than 0, 7 or 8 leaves data null and the title unchanged, so it falls
        // through to the empty branches.
        String title = "";
        List data = null;
        switch (type) {
            case 0:
                title = "我的标签";
                tagTitleView.setText(title);
                // The title is stored as the tag so that onClick can pass it to the activity.
                tagsLayout.setTag(title);
                data = userInfo.getExt_tags();
                break;
            case 8:
                title = "兴趣爱好";
                tagTitleView.setText(title);
                tagsLayout.setTag(title);
                data = userInfo.getExt_hobbys();
                break;
            case 7:
                title = "基本资料";
                tagTitleView.setText(title);
                tagsLayout.setTag(title);
                data = userInfo.getBaseinfo();
                break;
        }
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            labelView.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagTitleView.getLayoutParams();
            // Switches the title from vertical centering to aligning with the top of the chip
            // list, 3dp down, so it lines up with the first row when chips wrap.
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, com.rensavio.im.R.id.recyclerView);
            layoutParams.topMargin = DensityUtil.dip2px(ApplicationBase.instance, 3.0F);
            tagTitleView.setLayoutParams(layoutParams);

            Items newItems = new Items();
            // The first element decides how the whole list is read.
            if (data.get(0) instanceof  ClazzTagBean) {
                for (int i = 0; i < data.size(); i++) {
                    ClazzTagBean clazzTagBean = (ClazzTagBean) data.get(i);
                    // Called once for each item, so afterwards the binder holds the last bean in
                    // the list.
                    binder.setClazzTag(clazzTagBean);
                    newItems.add(clazzTagBean.getName());
                }
            } else if (data.get(0) instanceof String) {
                newItems.addAll(data);
                binder.setType(type);
            }
            // The diff runs against the old items before they are replaced, because it needs both
            // lists intact to compute the changes.
            DiffCallback.dispatchUpdates(items, newItems, adapter);
            items.clear();
            items.addAll(newItems);

            // Returning here keeps the trailing getLayoutHeight call from adding a second
            // listener.
            getLayoutHeight();
            return;
        } else if (editable) {
            setVisibility(VISIBLE);
            labelView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagTitleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tagTitleView.setLayoutParams(layoutParams);
            recyclerView.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
        getLayoutHeight();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_tags) {
            // The tag set in bindUserInfo; it is null if the view was never bound with type 0, 7
            // or 8.
            String title = (String) tagsLayout.getTag();
            if (editable) {
                // Only a UserInfoDetailActivity host handles the tap; in any other context nothing
                // happens.
                if (context != null && context instanceof UserInfoDetailActivity) {
                    ((UserInfoDetailActivity) context).rightBtnClick(title);
                }
            } else {
                if (context != null && context instanceof UserInfoDetailActivity) {
                    ((UserInfoDetailActivity) context).openUserBaseInfo(title);
                }
            }
        }
    }

    /**
     * 设置展示的行数
     * @param num
     */
    public void setShowLines(int num) {
        // Delegates to the flow layout manager, so the limit counts rows of chips, not chips.
        layoutManager.setMaxLines(num);
    }
}
