/*
 * Shows a five-column grid of small-game icons inside a FrameLayout inflated from
 * common_small_game_view. After inflation, initViews builds a SmallGameAdapter over gameList, adds
 * two default entries, adds grid spacing, and forwards item clicks to the hosting context.
 * setGameList later replaces the list contents in place and asks the adapter to redraw.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmallGameView extends FrameLayout {

    private Context context;


    private SmallGameAdapter adapter;

    private RecyclerView recyclerView;


    private List<SmallGameInfo> gameList = new ArrayList<>();

    /**
     * Serves both as the grid's column count and in the spacing formula. It must stay above 2,
     * because the spacing is divided by spanCount - 2.
     */
    private int spanCount = 5;

    public SmallGameView(@NonNull Context context) {
        this(context, null);
    }

    public SmallGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which looks up recyclerView among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.common_small_game_view, this);
        this.context = context;
        initViews();
    }


    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        adapter = new SmallGameAdapter(R.layout.common_item_small_game, gameList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

        // These two entries are added after the adapter is built but before setAdapter, so they
        // appear on the first layout without a separate notify.
        gameList.add(new SmallGameInfo(R.drawable.expression_finger_icon, "2"));
        gameList.add(new SmallGameInfo(R.drawable.expression_dice_icon, "1"));



        recyclerView.setAdapter(adapter);


        // The spacing is the screen width minus five icon widths and both side margins, truncated
        // to int, then integer-divided by 3. Example: width 1080, icon 120 and margin 48 give
        // (1080 - 600 - 96) / 3 = 128 pixels.
        int diy = (int) (DensityUtils.getScreenWidth(ApplicationBase.appContext)
                - context.getResources().getDimensionPixelSize(R.dimen.common_express_size) * (spanCount)
                - context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16) * 2) / (spanCount - 2);

        context.getResources().getDimensionPixelSize(R.dimen.common_express_size_divider_v);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                diy, false, false));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly.
                final SmallGameInfo info = (SmallGameInfo) adapter.getData().get(position);
                // The click is forwarded only when the hosting context implements
                // OnSmallGameSelectedListener. Otherwise it is ignored.
                if (view.getContext() instanceof EmojiFragment.OnSmallGameSelectedListener) {
                    ((EmojiFragment.OnSmallGameSelectedListener) view.getContext()).onSmallGameSelected(2, info);
                }
            }
        });
    }

    public void setGameList(List<SmallGameInfo> gameList) {
        // The argument must be non-null. Its items are copied into gameList, so later changes to
        // the caller's list do not show up here.
        this.gameList.clear();
        this.gameList.addAll(gameList);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

}
