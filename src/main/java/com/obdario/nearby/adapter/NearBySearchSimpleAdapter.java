/*
 * Renders search filter rows of two kinds, registered to separate layouts in the constructor.
 * TYPE_SINGLE rows show two option labels and highlight the one whose name matches the item's
 * current name. TYPE_DOUBLE rows only label the two options. Taps on both option views are
 * registered for every row, so the adapter's child-click listener gets them and handles the
 * selection.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class NearBySearchSimpleAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    public NearBySearchSimpleAdapter(List<SearchParameterEntity> data) {
        super(data);

        addItemType(TYPE_SINGLE, R.layout.ms_nearby_search_sample_single);
        addItemType(TYPE_DOUBLE, R.layout.ms_nearby_search_sample_double);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final SearchParameterEntity item) {
        helper.setText(R.id.textTitle, item.getTitle());
        // These are registered before the type switch, so rows of both types report taps on
        // selectLeft and selectRight.
        helper.addOnClickListener(R.id.selectLeft);
        helper.addOnClickListener(R.id.selectRight);

        switch (item.getItemType()) {
            case TYPE_SINGLE:
                final TextView selectLeft = (TextView) helper.getView(R.id.selectLeft);
                final TextView selectRight = (TextView) helper.getView(R.id.selectRight);

                // TYPE_SINGLE assumes at least two options. Unlike the TYPE_DOUBLE branch, it has
                // no size check, so fewer options throw.
                selectLeft.setText(item.getOptions().get(0).getName());
                selectRight.setText(item.getOptions().get(1).getName());

                // A name matching neither option falls to the else branch, so the right option
                // shows as selected. A null item name throws here.
                if(item.getName().equals(item.getOptions().get(0).getName())) {
                    setSelectedStyle(selectLeft);
                    setUnselectedStyle(selectRight);
                }else{
                    setSelectedStyle(selectRight);
                    setUnselectedStyle(selectLeft);
                }

                break;
            case TYPE_DOUBLE:
                // Rows with fewer than two options keep whatever text the reused view already had.
                if (CollectionUtils.isNotEmpty(item.getOptions()) && item.getOptions().size() > 1) {
                    String leftName = item.getOptions().get(0).getName();
                    String rightName = item.getOptions().get(1).getName();
                    helper.setText(R.id.selectLeft, "" + leftName);
                    helper.setText(R.id.selectRight, rightName);
                }
                break;
        }
    }

    /**
     * Recolors the view and also sets its selected state, so both change together.
     * setUnselectedStyle reverses both.
     */
    private void setSelectedStyle(TextView textView) {
        textView.setTextColor(Color.parseColor("#8b4cf6"));
        textView.setSelected(true);
    }

    private void setUnselectedStyle(TextView textView) {
        textView.setTextColor(Color.parseColor("#343434"));
        textView.setSelected(false);
    }
}
