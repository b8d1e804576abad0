/*
 * Handles the reply to a follow request started from a chat-settings row. Only an AddFollowBean
 * reply is acted on. On success it writes the new follow flag into the reply's user, posts a
 * focus-status event, refreshes the hosting screen and the binder's list, and opens
 * SetCommonValueActivity prefilled with the item user's id, remark and nickname. Any message text
 * in the reply is then shown as a toast.
 */
package com.obdario.chat.model.binder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtil;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.view.activity.SetCommonValueActivity;

class FollowTaskCallback implements AsyncTaskCallback {
    final ChatSettingItemBinder binder;

    /**
     * Row whose user supplies the id sent in the event and the id, remark and nickname put into
     * the intent.
     */
    final ChatSettingItemBinder.ItemData2 item;

    /**
     * Row view whose context starts the next screen; it may be null, which stops handling right
     * after the event is posted.
     */
    final View view;

    FollowTaskCallback(ChatSettingItemBinder binder, ChatSettingItemBinder.ItemData2 item, View view) {
        this.binder = binder;
        this.item = item;
        this.view = view;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Replies of any other type are ignored completely, so no toast is shown for them either.
        if (result instanceof AddFollowBean) {
            if (result.getErrno() == 0) {
                AddFollowBean newResult = (AddFollowBean) result;
                // The flag goes to the user of the object carried in the reply, which need not be
                // this callback's item; the event below uses item's user id.
                if (newResult.getObj() instanceof ChatSettingItemBinder.ItemData2) {
                    ((ChatSettingItemBinder.ItemData2) newResult.getObj())
                        .getUser()
                        .setIsfollowed(newResult.getIsfollowed());
                }

                EventPoster.getInstance()
                    .sendEvent(
                        new EventMessage<>(
                            "EVENT_CODE_0016",
                            new FocusStatusData(item.getUser().getUserid(), true)
                        )
                    );
                // These early returns also skip the toast at the end, so a successful reply that
                // reaches a missing or closing screen shows nothing.
                if (view == null || view.getContext() == null) {
                    return;
                }
                if ((view.getContext() instanceof Activity) && (
                    ((Activity) view.getContext()).isFinishing() || ((Activity) view.getContext()).isDestroyed())) {
                    return;
                }

                if (view.getContext() != null && (view.getContext() instanceof ChatSettingActivity)) {
                    ((ChatSettingActivity) view.getContext()).updateFollowState(newResult.getIsfollowed());
                }

                // Redraws the rows so the changed follow flag is shown.
                binder.listAdapter().notifyDataSetChanged();

                Intent intent = new Intent(view.getContext(), SetCommonValueActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("userid", item.getUser().getUserid());
                intent.putExtra("edit_text", item.getUser().getRemark());
                intent.putExtra("nickname", item.getUser().getNickname());
                view.getContext().startActivity(intent);
            }

            // Also runs for failed replies (errno other than 0), as long as the success path above
            // did not return early.
            if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtil.showToast(result.getContent());
            }
        }
    }
}
