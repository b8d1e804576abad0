package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.family.entity.FamilyInfo;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * A family row of a room list: its name and a join button (id chat_room_into_tv, 申请中 while the
 * viewer's application waits); a tap on either goes to the item click listener.
 */
public class FamilyListForRoomListBinder extends BaseBinder<FamilyInfo, FamilyListForRoomListBinder.Holder> {
    /** Which list the rows are in ("myfamily", "hall", ...). */
    private String type = "";

    public FamilyListForRoomListBinder() {
    }

    /** A binder for the list of {@code type} (e.g. the chat square's). */
    public FamilyListForRoomListBinder(String type) {
        this.type = type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getType() {
        return type;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull FamilyInfo family) {
        holder.text.setText(family.getName());
        holder.join.setText(family.getApplyState() == 0 ? "加入" : "申请中");
        for (TextView view : new TextView[]{holder.text, holder.join}) {
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, family);
                }
            });
        }
    }

    /** The row: the name, then the join button. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView join;

        Holder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            text = new TextView(parent.getContext());
            // the name is the family's whole entry: the lists' click listeners take it by this id
            text.setId(R.id.rel_family_list);
            join = new TextView(parent.getContext());
            join.setId(R.id.chat_room_into_tv);
            ((LinearLayout) itemView).addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ((LinearLayout) itemView).addView(join);
        }
    }
}
