/*
 * Lists the host activity's recent messages as contacts, or shows a single empty-state row when
 * there are none. The root view is inflated once and reused: later onCreateView calls detach the
 * cached root from its old parent and return it without reloading. loadContacts reads the list
 * straight from the hosting FriendsActivity, so it shows nothing when the fragment is hosted
 * elsewhere. The row binder can play audio, which is stopped both when the page becomes invisible
 * and when the fragment is destroyed.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.me.model.binder.RecentContactsBinder;
import com.obdario.me.model.binder.RecentContactsEmptyBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 最近联系人
 */
public class RecentContactsFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private RecentContactsBinder binder;
    /**
     * Backing list shared with the adapter, changed in place by loadContacts.
     */
    private Items items = new Items();

    private void loadContacts() {
        // Clearing comes first, so a host other than FriendsActivity leaves the list with no rows
        // at all, not even the empty-state row.
        items.clear();
        if (getActivity() == null || !(getActivity() instanceof FriendsActivity)) {
            return;
        }
        List<RecentMessage> recentMessageList = ((FriendsActivity) getActivity()).recentMessages;
        if (ListUtils.isNotEmpty(recentMessageList)) {
            // Sorts the activity's own list in place by RecentMessage's natural order and clears
            // each item's user info, so these changes also show in the activity's list.
            Collections.sort(recentMessageList);
            for (RecentMessage item : recentMessageList) {
                item.setUserInfo(null);
            }
            items.addAll(recentMessageList);
        } else {
            // The placeholder bean is registered to the empty binder in initViews, so the adapter
            // draws it as the empty state.
            items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        binder = new RecentContactsBinder();
        // Items are matched to binders by their class, so only these two classes can be shown in
        // the list.
        adapter.register(RecentMessage.class, binder);
        adapter.register(RecentContactsEmptyBinder.RecentContactsEmptyBean.class, new RecentContactsEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(com.obdario.R.layout.fragment_recent_contacts, container, false);
            initViews();
            loadContacts();
        } else {
            // A view can have only one parent, so the cached root is detached before it is
            // returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {
        // Stops any playback started from a row once the page is hidden.
        if (binder != null) {
            binder.stopPlayAudio();
        }
    }
}
