/*
 * Shows the emoji grid as a vertical RecyclerView of SPAN_COUNT columns, framed by left and right
 * spacer views whose widths are derived from the screen width. One MultiTypeAdapter routes each
 * RensaVioEmojiData to either a title binder or EmojiBinder by its view type, and the span lookup
 * gives title rows the whole row. setEmojis clears and refills the shared items list, adding
 * titles and the recent section for type 1, saves the recent list through the manager and redraws.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiRecentData;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class EmojiFrameLayout extends FrameLayout {

    /**
     * Column count, and also the span a title row takes.
     */
    public static final int SPAN_COUNT = 7;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items=new Items();
    private EmojiTitleAdapter headerBinder;
    /**
     * Placeholder values, replaced in initViews from the screen width and dimension resources.
     */
    private  int emojiSize=29;
    private  double emojiWidth=emojiSize+20;
    private List<RensaVioEmojiData> emojiList;
    private Context context;
    private View leftView,rightView;
    public EmojiFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.emoji_view,this);
        this.context=context;
        initViews();
    }

    private void initViews() {
        recyclerView=findViewById(R.id.recyclerView_emoji);
        leftView=findViewById(R.id.viewLeft);
        rightView=findViewById(R.id.viewRight);

        int sidePadding= (int) context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16);
        emojiSize= (int) context.getResources().getDimension(R.dimen.common_emoji_size);
        // Each column gets an equal share of the screen width, e.g. 1080 / 7 ≈ 154.29 px. With an
        // emoji size of 87 px, the padding on each side of an emoji is (154.29 - 87) / 2 ≈ 33.64
        // px.
        emojiWidth= DensityUtils.getScreenWidth(context) /(double)SPAN_COUNT;
        double emojiPadding=(emojiWidth-emojiSize)/2.0;
        double diff=context.getResources().getDimensionPixelSize(R.dimen.common_emoji_diff);
        // When that padding exactly equals the side dimension, the spacers keep their layout
        // widths; otherwise they are resized to make up the difference.
        if (emojiPadding!=sidePadding){
            // With sidePadding 48 and diff 6: 48 − 33.64 − 3 = 11.36. The value is truncated to
            // 11, and a negative value is clamped to 0 so the width never goes negative.
            double side= (sidePadding-emojiPadding-diff /2.0);
            ViewGroup.LayoutParams leftLayoutParams = leftView.getLayoutParams();
            leftLayoutParams.width= Math.max(0, (int) side);
            ViewGroup.LayoutParams rightLayoutParams = rightView.getLayoutParams();
            rightLayoutParams.width= Math.max(0, (int) side);
        }

        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item is cast to RensaVioEmojiData, so items must hold only that type.
                // viewType 0 takes a full row, and anything else takes one cell.
                RensaVioEmojiData rensaVioEmoji = (RensaVioEmojiData) items.get(position);
                if (rensaVioEmoji.getViewType()==0){
                    return SPAN_COUNT;
                }else if (rensaVioEmoji.getViewType()==1){
                  return 1;
                }
                return  1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new MultiTypeAdapter(items);
        headerBinder=new EmojiTitleAdapter();
        // Both binders handle the same class. The linker returns index 0 (the title binder) for
        // view type 0 and index 1 (EmojiBinder) for all others, which matches the span lookup
        // above.
        adapter.register(RensaVioEmojiData.class)
                .to(headerBinder,new EmojiBinder())
                .withLinker(new Linker<RensaVioEmojiData>() {
                    @Override
                    public int index(int position, @NonNull RensaVioEmojiData emoji) {
                        if (emoji.getViewType()==0){
                            return 0;
                        }else {
                            return 1;
                        }

                    }
                });
        recyclerView.setAdapter(adapter);
    }
    /**
     * isList sets the title binder's white-text mode. For type 1, the order is the title and
     * recent items (if any), then a title and all emojis; 3 recent emojis give [title, r1, r2, r3,
     * title, ...], with titles at positions 0 and 4, each spanning 7 columns. Other types get the
     * emojis alone. emojis must not be null, since addAll reads it.
     */
    public void setEmojis(boolean isList, int type, List<RensaVioEmojiData> emojis, List<RensaVioEmojiData> recentEmojis) {
        if (headerBinder!=null){
            headerBinder.setUseWhiteText(isList);
        }
        items.clear();
        if (1==type) {
            if (CollectionUtils.isNotEmpty(recentEmojis)) {
                RensaVioEmojiData emojiTitle = new RensaVioEmojiData();
                emojiTitle.setViewType(0);
                emojiTitle.setTitle("最近使用");
                items.add(emojiTitle);
                items.addAll(recentEmojis);
            }
            // The recent list is saved on every type-1 call, even when it is empty.
            RensaVioEmojiRecentData data=new RensaVioEmojiRecentData();
            data.data=recentEmojis;
            RensaVioEmojiManager.getInstance().saveRecentEmoji(data);

            RensaVioEmojiData emojiAllTitle = new RensaVioEmojiData();
            emojiAllTitle.setViewType(0);
            emojiAllTitle.setTitle("所有表情");
            items.add(emojiAllTitle);
        }
        emojiList=emojis;
        items.addAll(emojiList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
