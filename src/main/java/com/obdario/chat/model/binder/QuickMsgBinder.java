/*
 * Shows one clickable quick-message text per item, with a spacer view visible only above the first
 * item. A tap passes the tagged bean to the onItemClickListener provided by BaseBinder.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.Judge;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.R;

public class QuickMsgBinder extends BaseBinder<MatchQuickMessageBean,QuickMsgBinder.ViewHolder>
    implements View.OnClickListener{

	private static final String TAG = "QuickMsgBinder";

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.binder_quick_msg, parent, false);
		ViewHolder viewHolder = new ViewHolder(root);
		return viewHolder;
	}

	@Override
	protected void onBindViewHolder(@NonNull QuickMsgBinder.ViewHolder holder, @NonNull MatchQuickMessageBean item) {
		// indexOf compares with equals, so the spacer shows only for the item whose first equal
		// match is at index 0.
		if(getAdapter().getItems().indexOf(item) == 0){
			holder.spaceView.setVisibility(View.VISIBLE);
		}else{
			holder.spaceView.setVisibility(View.GONE);
		}
		// The tag lets onClick recover the bean without keeping a position.
		holder.messageText.setTag(item);
		holder.messageText.setText(Judge.nullToEmpty(item.getContent()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_quick_msg:{
				// A view with no tag yields null, and the listener is then not called.
				MatchQuickMessageBean data = (MatchQuickMessageBean) v.getTag();
				if(data != null){
					onItemClickListener.OnItemClick(v, data);
				}
				break;
			}
			default:
				break;
		}
	}

	public  class ViewHolder extends RecyclerView.ViewHolder {
		TextView messageText;
		View spaceView;
		ViewHolder(final View itemView) {
			super(itemView);
			messageText = (TextView) itemView.findViewById(R.id.tv_quick_msg);
			spaceView = itemView.findViewById(R.id.space);
			// The click listener is registered once when the holder is built, not on each bind.
			messageText.setOnClickListener(QuickMsgBinder.this);
		}
	}
}
