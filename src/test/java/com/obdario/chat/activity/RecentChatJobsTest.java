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

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.login.activity.LoginJobsTest;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.entity.LikeMeBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.view.MessageSearchView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, the message tab: clearing the conversation list, searching the chat history, blind-date requests. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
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

    @Test
    public void agreedBlindDateRequestMakesFriendsAndLeavesTheList() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        NetApi.accost(a, b, "chat", "", ""); // A greets B
        actAs(b, bToken);
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        assertTrue(LinkOpener.open(SchemeUris.ACCOST_REQUEST_LIST, tab));
        KXQBlindDateRequestActivity requests = next(tab, KXQBlindDateRequestActivity.class);
        RecyclerView list = requests.findViewById(R.id.mDataRv);
        until(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        tapChild(list, R.id.agree_tv, 0);
        until(() -> friendsOf().contains(a));
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertEquals(0, JsonParser.parseString(NetApi.getAccostRequestList("0", "20").content).getAsJsonObject()
                .getAsJsonArray("data").size());
    }

    private static List<String> friendsOf() {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : JsonParser.parseString(NetApi.call("user", "/getfriendlist.php").content).getAsJsonObject()
                .getAsJsonArray("data")) {
            ids.add(row.getAsJsonObject().get("userid").getAsString());
        }
        return ids;
    }

    @Test
    public void chatSquareListsTheFamilyHallsAndEntersOne() throws Exception {
        signedInUser();
        String name = "厅" + (System.nanoTime() % 100000);
        NetApi.call("family", "/sendfamilyrequest.php", "arg1", name, "arg2", "欢迎", "arg3", "1", "arg4", "create");
        LoginJobsTest.loggedInUser();
        ChatSquareActivity square = Robolectric.buildActivity(ChatSquareActivity.class).setup().get();
        until(() -> find(square.getWindow().getDecorView(), name) != null);
        View row = find(square.getWindow().getDecorView(), name);
        assertEquals(R.id.rel_family_list, row.getId());
        row.performClick();
        ChatRoomChatActivity hall = next(square, ChatRoomChatActivity.class);
        String familyId = "";
        for (java.util.Map.Entry<String, JsonElement> f : Server.ensureStarted().store().table("families").entrySet()) {
            if (name.equals(f.getValue().getAsJsonObject().get("name").getAsString())) {
                familyId = f.getKey();
            }
        }
        assertEquals("family_" + familyId, hall.getIntent().getStringExtra("room_id"));
    }

    @Test
    public void intimateFriendsAreRankedByTheGiftsExchanged() throws Exception {
        String b = signedInUser();
        String c = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        NetApi.call("payment", "/sign.php"); // 10 coins
        NetApi.call("gift", "/sendgift.php", "id", "1", "userid", c, "giftnumber", "1");
        NetApi.call("gift", "/sendgift.php", "id", "1", "userid", b, "giftnumber", "5");
        IntimacyListActivity screen = Robolectric.buildActivity(IntimacyListActivity.class).setup().get();
        RecyclerView list = first(screen.findViewById(android.R.id.content), RecyclerView.class);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        until(() -> items.size() == 2 && items.get(0) instanceof IntimacyBean.IntimacyDataBean);
        IntimacyBean.IntimacyDataBean first = (IntimacyBean.IntimacyDataBean) items.get(0);
        assertEquals(b, first.getUserid());
        assertEquals("5", first.getFriendly());
        assertEquals(c, ((IntimacyBean.IntimacyDataBean) items.get(1)).getUserid());
    }

    /** Taps a button of a row (the list's child click, as the row's view reports it). */
    private static void tapChild(RecyclerView list, int id, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        View button = new View(list.getContext());
        button.setId(id);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, button, position);
    }

    @Test
    public void likeBackFromWhoLikedMeMakesItMutualAndOpensTheChat() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        NetApi.call("user", "/favorite.php", "userid", b, "type", "0"); // A likes B's card
        actAs(b, bToken);
        KXQLikeMeActivity likes = Robolectric.buildActivity(KXQLikeMeActivity.class).setup().get();
        RecyclerView list = likes.findViewById(R.id.likeMeRv);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        until(() -> rows.size() == 1);
        LikeMeBean row = (LikeMeBean) rows.get(0);
        assertEquals(a, row.getUserid());
        assertEquals("1", row.getFavorited_status());
        tapChild(list, R.id.statusLayout, 0); // like back
        until(() -> "2".equals(row.getFavorited_status()));
        tapChild(list, R.id.statusLayout, 0); // now mutual: chat
        NewChatActivity chat = next(likes, NewChatActivity.class);
        assertEquals(a, chat.getToUserId());
    }

    @Test
    public void batchDeleteRemovesTheChosenConversation() throws Exception {
        String b = signedInUser();
        String c = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        say(b, "to b");
        say(c, "to c");
        // the message list's settings, as MainTabActivity's FetchMsgListConfigTask keeps them at start
        ApplicationBase.setMsgListCfg(new Gson().fromJson(NetApi.getMsgListConfig().content, MsgListCfg.class));
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        ListView list = conversations(tab);
        until(() -> list.getAdapter().getCount() == 2);
        int rowOfB = b.equals(((RecentMessage) list.getAdapter().getItem(0)).getUserid()) ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, null, rowOfB, rowOfB);
        afterLastTap();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "批量删除"));
        DeleteRecentChatActivity select = next(tab, DeleteRecentChatActivity.class);
        TextView delete = select.findViewById(R.id.btn_delete_all);
        until(delete::isEnabled); // B's conversation comes chosen
        assertEquals("批量删除 (1)", delete.getText().toString());
        delete.performClick();
        idle();
        ChatMessageJobsTest.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        until(() -> RecentMessageDao.getInstance(a).getRecentMessages().size() == 1);
        assertEquals(c, RecentMessageDao.getInstance(a).getRecentMessages().get(0).getUserid());
        assertTrue(ChatMessageDao.getInstance(a).queryMessages(b, "", 0, 20).isEmpty());
    }

    @Test
    public void messageFolderListsTheConversationsAndOpensOne() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        say(b, "hi from a");
        actAs(b, bToken);
        until(() -> !RecentMessageDao.getInstance(b).getRecentMessages().isEmpty());
        RecentStrangerChatActivityNew folder = Robolectric.buildActivity(RecentStrangerChatActivityNew.class).setup().get();
        until(() -> find(folder.getWindow().getDecorView(), "hi from a") != null);
        ListView list = first(folder.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        NewChatActivity chat = next(folder, NewChatActivity.class);
        assertEquals(a, chat.getToUserId());
        assertEquals("hi from a", chat.chatAdapter.getItem(0).getBody());
    }
}
