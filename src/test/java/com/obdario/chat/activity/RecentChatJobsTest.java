package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.afterLastTap;
import static com.obdario.chat.activity.ChatJobsTest.find;
import static com.obdario.chat.activity.ChatJobsTest.first;
import static com.obdario.chat.activity.ChatJobsTest.idle;
import static com.obdario.chat.activity.ChatJobsTest.say;
import static com.obdario.chat.activity.ChatJobsTest.tap;
import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.view.MessageSearchView;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, the message tab: clearing the conversation list, searching the chat history. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        signedOut();
    }

    private static ListView conversations(RecentChatActivityNew tab) {
        return first(tab.findViewById(android.R.id.content), ListView.class);
    }

    @Test
    public void clearAllRemovesEveryConversationAndItsMessages() throws Exception {
        String b = signedInUser();
        String c = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        say(b, "to b");
        say(c, "to c");
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        ListView list = conversations(tab);
        until(() -> list.getAdapter().getCount() == 2);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        afterLastTap();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空消息列表"));
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        until(() -> list.getAdapter().getCount() == 0);
        assertTrue(RecentMessageDao.getInstance(a).getRecentMessages().isEmpty());
        assertTrue(ChatMessageDao.getInstance(a).queryMessages(b, "", 0, 20).isEmpty());
        assertTrue(ChatMessageDao.getInstance(a).queryMessages(c, "", 0, 20).isEmpty());
    }

    @Test
    public void searchFindsTheConversationsWithTheText() throws Exception {
        String b = signedInUser();
        String c = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        say(b, "see you at the harbour");
        say(c, "good night");
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        first(tab.findViewById(android.R.id.content), MessageSearchView.class).performClick();
        MessageSearchActivity search = next(tab, MessageSearchActivity.class);
        first(search.findViewById(android.R.id.content), EditText.class).setText("harbour");
        RecyclerView results = first(search.findViewById(android.R.id.content), RecyclerView.class);
        List<?> items = ((MultiTypeAdapter) results.getAdapter()).getItems();
        until(() -> items.contains("聊天记录"));
        SearchMsgItemInfoBean hit = null;
        int hits = 0;
        for (Object item : items) {
            if (item instanceof SearchMsgItemInfoBean) {
                hit = (SearchMsgItemInfoBean) item;
                hits++;
            }
        }
        assertEquals(1, hits);
        assertEquals(b, hit.getUserid());
    }
}
