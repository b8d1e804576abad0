/*
 * Base for chat screens that ties each instance to the shared message-event listener list for its
 * lifetime, reads the logged-in user id from preferences, and manages fragments through one
 * FragmentManager. onResume and onStop share the ApplicationBase.chatActive flag with other
 * screens. The sender starts once, when the first chat screen resumes, and stops once the app goes
 * to the background. The static activeChatActivity reference is cleared on finish, so the
 * quick-message list stops forwarding selections to a closed screen.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.message.sender.MessageSender;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class NewChatBaseActivity extends BaseFragmentActivity implements MessageEventManager.MessageEventListener {

    /**
     * Shared across screens: QuickMessageListActivity reads it to pass a chosen quick message
     * back, and finish sets it back to null.
     */
    public static NewChatActivity activeChatActivity = null;
    protected FragmentManager fragmentManager;
    /**
     * Filled in onCreate from the "userid" preference and stays empty before that.
     */
    protected String userId = "";
    /**
     * True between onResume and onStop, so subclasses can tell whether this screen is visible.
     */
    protected boolean foreground;

    private void showFragmentByTag(String string) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        BaseCommonFragment fragment = (BaseCommonFragment) fragmentManager.findFragmentByTag(string);
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    /**
     * chat history
     */
    public ChatMessageDao getChatDao() {
        // Reads the "userid" preference on every call instead of the cached userId field, so the
        // DAO follows the stored user even if it changed after onCreate.
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
    }

    protected void showFragment(BaseCommonFragment fragment) {
        // Uses fragmentManager without the lazy null check that the other helpers do, so it relies
        // on onCreate or a helper having set it first.
        FragmentTransaction fragmentTrasaction = fragmentManager.beginTransaction();
        fragmentTrasaction.show(fragment);
        fragmentTrasaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        activeChatActivity = null;
    }

    public void showToastById(int id) {
        ToastUtils.show(getString(id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy; without the removal the shared list would keep
        // holding this activity and calling it after it is gone.
        MessageEventManager.listeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
        fragmentManager = getSupportFragmentManager();
        AppLogs.log("Ryan", "loginUserid " + userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEventManager.listeners.remove(this);
    }

    @Override
    protected void onResume() {
        foreground = true;
        // Only the first chat screen to resume starts the sender; later ones find the flag already
        // set and skip it.
        if (!ApplicationBase.chatActive) {
            ApplicationBase.chatActive = true;
            MessageSender.start(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        foreground = false;
        // Stopping one screen does not stop the sender. The flag is cleared and the sender stopped
        // only when the whole app is in the background, so the next resume starts it again.
        if (DensityUtil.isAppBackground(this)) {
            ApplicationBase.chatActive = false;
            MessageSender.stop(this);
        }
        super.onStop();
    }

    protected BaseCommonFragment findFragment(String string) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return (BaseCommonFragment) fragmentManager.findFragmentByTag(string);
    }

    public void showToastMessage(String string) {
        ToastUtils.show(string);
    }

    /** 显示短信息 */
    @Override
    public void showShortToast(int id) {
        // ApplicationBase.useToastManager picks between ToastManager and ToastUtils; the String
        // overload below follows the same rule.
        if (ApplicationBase.useToastManager) {
            ToastManager.getInstance().show(this, id);
        } else {
            ToastUtils.show(getString(id));
        }
    }

    @Override
    public void showShortToast(String string) {
        if (ApplicationBase.useToastManager) {
            ToastManager.getInstance().show(this, string);
        } else {
            ToastUtils.show(string);
        }
    }

    protected void addFragment(BaseCommonFragment fragment, int content) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's own tag is used both for lookup and as the back-stack entry name, so
        // findFragment can find the fragment and Back pops it.
        fragmentTransaction.add(content, fragment, fragment.getFragmentTag());
        fragmentTransaction.addToBackStack(fragment.getFragmentTag());
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // change is then lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The listener callbacks do nothing by default; subclasses override the events they need.
     */
    @Override
    public void onNewChatMessage(ChatMessage message) {

    }

    @Override
    public void onReadMessage(String msgId) {

    }

    @Override
    public void onMessageStatus(String msgId, String user, String group, int statusCode, int type,
                                String statusMsg) {

    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    @Override
    public void onChatEvent(String chatId, String message) {

    }
}
