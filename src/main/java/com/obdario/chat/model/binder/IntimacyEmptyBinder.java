/*
 * Shows a data-less placeholder row whose chat button opens a fixed in-app link through
 * LinkOpener. The binder itself is the click listener for every row it binds.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.link.LinkOpener;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyEmptyBinder extends ItemViewBinder<IntimacyEmptyBinder.EmptyItem,IntimacyEmptyBinder.ViewHolder> implements
		View.OnClickListener{


	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_intimacy_empty, parent, false);
		ViewHolder viewHolder = new ViewHolder(root);
		return viewHolder;
	}

	@Override
	protected void onBindViewHolder(@NonNull IntimacyEmptyBinder.ViewHolder holder, @NonNull EmptyItem item) {
		// The listener is attached on each bind, so one binder instance serves the buttons of all
		// rows.
		holder.chatButton.setOnClickListener(IntimacyEmptyBinder.this);
	}


	@Override
	public void onClick(View view) {
		// Only the tv_chat view does anything; clicks from any other id fall through and are
		// ignored.
		switch (view.getId()) {
			case R.id.tv_chat:
				LinkOpener.open("obdario://nearlist", view.getContext());
				break;
			default:
		}
	}

	/**
	 * Carries no fields: an instance in the adapter's items is what selects this binder's layout.
	 */
	public static class EmptyItem {

	}

	/**
	 * Inner, not static, so it is tied to the binder instance that created it.
	 */
	public  class ViewHolder extends RecyclerView.ViewHolder {

		TextView chatButton;

		ViewHolder(final View itemView) {
			super(itemView);
			chatButton = itemView.findViewById(R.id.tv_chat);
		}
	}
}
