/*
 * Shows a visitor teaser for users without the membership: a horizontal row of visitor avatars
 * ending in a "+total" item, a highlighted count sentence and a tip line. setData refills the list
 * shared with the adapter and styles both texts. Tapping the button area opens PrivilegeActivity,
 * passing the bean's default level when present. The item decoration reads the same list to find
 * the trailing count item.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.view.adapter.binder.VisitorMeBinder;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 未开通vip贵族访客
 */
public class VisitMeNoVip extends FrameLayout implements View.OnClickListener {
    private static final String                                NOBILITY_LABEL = "「贵族」";
    private              GetVisitorListAsynacTaskNew.GetVisitorListBean visitorBean;
    private              TextView                              descText;
    private              RelativeLayout                        buttonLayout;
    private              TextView                              tipsText;
    RecyclerView  recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * This exact list instance is handed to the adapter and read by the item decoration. setData
     * therefore changes it in place and then notifies the adapter, instead of replacing it.
     */
    private List             visitors = new ArrayList();


    public VisitMeNoVip(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_no_vip, this);
        initViews();
    }

    private void initViews() {
        buttonLayout = (RelativeLayout) findViewById(R.id.rel_button);
        buttonLayout.setOnClickListener(this);
        descText = findViewById(com.rensavio.im.R.id.tv_desc);
        tipsText = findViewById(com.rensavio.im.R.id.tv_tips);
        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                    @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last position is the count item that setData appends. A left offset of -6dp
                // pulls it over the previous avatar.
                if (parent.getChildAdapterPosition(view) == visitors.size() - 1) {
                    outRect.left = DensityUtil.dip2px(ApplicationBase.appContext, -6);
                }
            }
        });
        LinearLayoutManager simpleLinearLayoutManager = new LinearLayoutManager(getContext());
        simpleLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(simpleLinearLayoutManager);
        adapter = new MultiTypeAdapter(visitors);
        // VisitorEntity is the only registered type, so the items in bean.getData() must be
        // VisitorEntity instances for the adapter to bind them.
        adapter.register(VisitorEntity.class, new VisitorMeBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_button:
                Intent intent = new Intent(getContext(), PrivilegeActivity.class);
                // The toLevel extra is added only when the bean is set and its default level is
                // non-empty. Otherwise PrivilegeActivity is started without it.
                if (visitorBean != null && !com.obdario.common.util.StringUtils.isEmpty(visitorBean.getNobility_default_level())) {
                    intent.putExtra("toLevel", visitorBean.getNobility_default_level());
                }
                getContext().startActivity(intent);
                break;
        }
    }

    public void setData(GetVisitorListAsynacTaskNew.GetVisitorListBean bean) {
        this.visitorBean = bean;

        // A null bean or null data still replaces visitorBean, but it leaves the list and both
        // texts as they were.
        if(bean == null || bean.getData() == null){
            return;
        }

        visitors.clear();
        visitors.addAll(bean.getData());
        // An extra entity that carries only the "+" total is appended after the real visitors as
        // the final item.
        VisitorEntity visitorEntity=new VisitorEntity();
        visitorEntity.setVisitorUserCountDesc("+"+bean.getTotal());
        visitors.add(visitorEntity);
        adapter.notifyDataSetChanged();

        String value = StringUtils.nullToEmpty(bean.getTotal());
        String string= "哇，有" + value + "人默默关注我，对我感兴趣！";
        SpannableStringBuilder spannable = new SpannableStringBuilder(string);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_ed6e34));
        // The span covers the first occurrence of the count. For a total of "12", the index is 3
        // and characters 3 to 5 are colored.
        int index = string.indexOf(value);
        spannable.setSpan(span, index, index + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(spannable);

        SpannableStringBuilder ssb= new SpannableStringBuilder("开通「贵族」查看所有访客信息");
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.color_9558FA));
        // Characters 2 to 5 of this fixed string are the bracketed four-character label, so the
        // span end of 6 colors exactly that label.
        ssb.setSpan(colorSpan,2,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(ssb);

    }
}
