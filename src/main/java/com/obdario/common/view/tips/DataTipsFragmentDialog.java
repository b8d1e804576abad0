/*
 * A full-screen dialog that lists tips, each with an icon and a title, in a ListView. Tapping the
 * root view dismisses it. onCreateView reads the tips, the last-line flag and the item click
 * listener once, so they must be set before the view is created. Later setter calls change only
 * the fragment's fields, not the adapter it already built. The inner TipsAdapter binds each
 * TipItem into a recycled row through a ViewHolder kept in the row's tag.
 */
package com.obdario.common.view.tips;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.common.view.tips.model.TipItem;
import com.rensavio.android.sdk.utils.StringUtil;

import java.util.List;

public class DataTipsFragmentDialog extends DialogFragment {
    public static final String TAG = DataTipsFragmentDialog.class.getSimpleName();
    private ListView listView;
    private TipsAdapter adapter;
    /**
     * Defaults to showing the last row's divider; copied into the adapter when the view is
     * created.
     */
    private boolean lastLineEnabled = true;
    private List<TipItem> tips;
    private AdapterView.OnItemClickListener itemClickListener;

    public void setTips(List<TipItem> tips) {
        this.tips = tips;
    }

    public void setLastLineEnabled(boolean lastLineEnabled) {
        this.lastLineEnabled = lastLineEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog style before any view is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.data_tips_fragment_dialog, container, false);
        listView = (ListView) view.findViewById(R.id.lv_data);
        // The adapter keeps the list reference it is given here, so replacing the list afterwards
        // through setTips does not reach it.
        adapter = new TipsAdapter(getActivity(), tips);
        adapter.setLastLineEnabled(lastLineEnabled);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Tapping the root layout closes the dialog.
        view.findViewById(R.id.rel_dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataTipsFragmentDialog.this.dismiss();
            }
        });
        return view;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class TipsAdapter extends BaseAdapter {
        private Context context;
        private List<TipItem> tips;
        /**
         * Starts false, so only an explicit setLastLineEnabled call turns the divider on.
         */
        private boolean lastLineEnabled;


        public TipsAdapter(Context context, List<TipItem> tips) {
            this.context = context;
            this.tips = tips;
        }

        public void setLastLineEnabled(boolean lastLineEnabled) {
            this.lastLineEnabled = lastLineEnabled;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView and getItem are never asked for a position
            // in that case.
            return tips == null ? 0 : tips.size();
        }

        @Override
        public TipItem getItem(int position) {
            return tips.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and looks up the child views once per recycled row; a reused row takes its
            // holder from the tag.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.data_tips_item, null);
                vh = new ViewHolder();
                vh.title = (TextView) convertView.findViewById(com.rensavio.im.R.id.tv_title);
                vh.space = (View) convertView.findViewById(R.id.view_space);
                vh.line = (View) convertView.findViewById(R.id.view_line);
                vh.icon = (ImageView) convertView.findViewById(com.rensavio.im.R.id.iv_icon);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the spacer and the divider are hidden again on every bind.
            // Only the last row shows its divider, and only when the last line is enabled.
            vh.space.setVisibility(View.GONE);
            vh.line.setVisibility(View.GONE);
            TipItem tipItem = tips.get(position);
            if (tipItem != null) {
                // An empty title as judged by StringUtil is shown as blank text.
                vh.title.setText(StringUtil.stringEmpty(tipItem.getTitle()) ? "" : tipItem.getTitle());
                vh.icon.setImageResource(tipItem.getIconRes());
                // The default colour is reset on every bind so a recycled row does not keep
                // another tip's colour; a positive colour resource then overrides it.
                vh.title.setTextColor(context.getResources().getColor(R.color.common_c_1a1a1a));
                if (tipItem.getColorRes() > 0)
                    vh.title.setTextColor(context.getResources().getColor(tipItem.getColorRes()));
            }
            // For example, with three tips and the flag on, only position 2 shows the divider.
            if(lastLineEnabled && position == tips.size() - 1)
                vh.line.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView title;
            View space;
            View line;
            ImageView icon;
        }
    }

}
