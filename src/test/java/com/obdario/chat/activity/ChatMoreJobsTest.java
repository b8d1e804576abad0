package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.first;
import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrerel.interfaces.DorrerelInterface;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.dynamic.adapter.SecretaryMessageAdapter;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.model.net.NetApi;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 8, more of the chat: the secretary account's notices, voice messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
        signedOut();
    }

    @Test
    public void secretaryTellsTheRequesterTheBlindDateAnswerAndItIsReadInItsList() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        String aToken = token();
        NetApi.accost(a, b, "chat", "", ""); // A greets B
        actAs(b, bToken);
        String accost = JsonParser.parseString(NetApi.getAccostRequestList("0", "20").content).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("accost_id").getAsString();
        assertEquals(0, JsonParser.parseString(NetApi.respondFriendRequest(a, "agree", accost).content)
                .getAsJsonObject().get("errno").getAsInt());

        actAs(a, aToken);
        until(() -> RecentMessageDao.getInstance(a).getByUserId("8000") != null);
        assertEquals(1, RecentMessageDao.getInstance(a).getByUserId("8000").getNewNum());
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        ListView list = first(tab.findViewById(android.R.id.content), ListView.class);
        until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        XMBlogNoticeListActivity notices = next(tab, XMBlogNoticeListActivity.class);
        first(notices.getWindow().getDecorView(), ViewPager.class).setCurrentItem(3); // 小秘书
        until(() -> {
            SecretaryMessageAdapter shown = secretaryList(notices.getWindow().getDecorView());
            return shown != null && shown.getItemCount() == 1 && shown.getItem(0).get_ID() > 0;
        });
        ChatMessage notice = secretaryList(notices.getWindow().getDecorView()).getItem(0);
        assertEquals("8000", notice.getFromUserid());
        assertEquals(true, notice.getBody().endsWith("同意了你的相亲请求，你们已成为好友"));
        until(() -> RecentMessageDao.getInstance(a).getByUserId("8000").getNewNum() == 0);
    }

    @Test
    public void typedGifKeywordOffersTheCatalogueAndATappedGifReachesTheOtherUser() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, new Intent().putExtra("userid", b)).setup().get();
        chat.getInputEditText().setText("哈哈");
        RecyclerView gifs = chat.findViewById(R.id.recyclerView_gif);
        assertEquals(View.VISIBLE, gifs.getVisibility());
        until(() -> gifs.getAdapter().getItemCount() == 2); // the catalogue's two gifs of the keyword
        RecyclerView.ViewHolder card = gifs.getAdapter().createViewHolder(gifs, gifs.getAdapter().getItemViewType(0));
        gifs.getAdapter().bindViewHolder(card, 0);
        card.itemView.findViewById(com.xinmei.android.R.id.cardView).performClick();
        assertEquals(View.GONE, gifs.getVisibility());
        assertEquals("", chat.getInputEditText().getText().toString());
        until(() -> chat.chatAdapter.getCount() == 1); // its still frame, downloaded, then uploaded
        ChatMessage sent = chat.chatAdapter.getItem(0);
        until(() -> ChatMessageDao.getInstance(a).getMessageById(sent.getMsgID()).getBody().startsWith("f"));
        String mid = ChatMessageDao.getInstance(a).getMessageById(sent.getMsgID()).getBody();
        chat.finish();

        actAs(b, bToken);
        until(() -> ChatMessageDao.getInstance(b).getMessageById(sent.getMsgID()) != null);
        ChatMessage got = ChatMessageDao.getInstance(b).getMessageById(sent.getMsgID());
        assertEquals(1, got.getCommType());
        assertEquals(mid, got.getBody());
        try (InputStream in = new URL(NetApi.getImageUrl(mid, null)).openStream()) {
            assertEquals("GIF89a", new String(in.readAllBytes(), 0, 6, "ISO-8859-1"));
        }
    }

    @Test
    public void mainScreenSignsIntoTheImAndAKickOffSignsOutOfIt() throws Exception {
        LoginJobsTest.loggedInUser();
        MainTabActivity tabs = LoginJobsTest.mainTabs();
        until(() -> RensaVioIMManager.getInstance().isLoggedIn()); // ChatInitTask: IM initialised, logged in
        tabs.sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN_ERROR)); // signed in elsewhere
        until(() -> !RensaVioIMManager.getInstance().isLoggedIn());
        assertEquals("", UserManager.getInstance().getUserId());
    }

    private static SecretaryMessageAdapter secretaryList(android.view.View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SecretaryMessageAdapter) {
            return (SecretaryMessageAdapter) ((RecyclerView) v).getAdapter();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            SecretaryMessageAdapter hit = secretaryList(((android.view.ViewGroup) v).getChildAt(i));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
