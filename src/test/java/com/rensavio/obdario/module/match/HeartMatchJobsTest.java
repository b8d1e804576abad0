package com.rensavio.obdario.module.match;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.activity.CallJobsTest;
import com.obdario.chat.activity.CallMoreJobsTest;
import com.obdario.chat.activity.ChatJobsTest;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.asynctask.MatchInfoTask;
import com.obdario.server.Server;
import com.obdario.server.Store;
import com.obdario.start.Phone;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.rensavio.obdario.module.match.ui.OuterHeartMatchView;
import com.rensavio.obdario.module.match.ui.fragment.MatchChatTopFragment;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The heart match: its card (no screen of the present code holds OuterHeartMatchView: shown in a
 * bare screen, fed from the match info as its setData takes it) opens the waiting screen, the server pairs
 * two waiting users and the chat opens with the match's animated header.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartMatchJobsTest {

    @After
    public void signOut() throws Exception {
        signedOut();
    }

    /** The match info (getmatchinfo) as the app's task reads it. */
    private static MatchDataBean.MatchData matchInfo() throws InterruptedException {
        AtomicReference<BaseBean> info = new AtomicReference<>();
        new MatchInfoTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                info.set(result);
            }
        }).execute();
        return ((MatchDataBean) await(info)).getData();
    }

    /** The heart match card with the match info's data, in a bare screen. */
    private static OuterHeartMatchView card(MatchDataBean.MatchData data) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OuterHeartMatchView card = new OuterHeartMatchView(host);
        host.setContentView(card);
        card.setData(data.getMsg_match());
        card.setSipData(data.getSip_msg_match());
        return card;
    }

    @Test
    public void heartMatchPairsTwoWaitingUsersAndOpensTheChatWithItsHeader() throws Exception {
        String waiting = signedInUser();
        Store store = Server.ensureStarted().store();
        store.update(() -> {
            store.get("users", waiting).addProperty("nickname", "心动" + waiting);
            return null;
        });
        String waitingToken = ChatJobsTest.token();
        // a man who looks for a woman, as the waiting screen asks for him; I am a woman (the login's default)
        NetApi.call("match", "/joinmatch.php", "_userid", waiting, "_token", waitingToken, "fromgender", "1", "togender", "2");
        String me = signedInUser();
        Robolectric.buildActivity(Activity.class).setup();
        CallMoreJobsTest.appLogin(me);

        OuterHeartMatchView card = card(matchInfo());
        String count = ((TextView) card.findViewById(R.id.tv_match_num)).getText().toString();
        assertTrue(count, count.endsWith("人正在等你聊天") && Integer.parseInt(count.replace("人正在等你聊天", "")) >= 1);
        Phone.tap(card.findViewById(R.id.rel_match_root));
        ActivityController<HeartMatchLoadingActivity> loading = Robolectric.buildActivity(HeartMatchLoadingActivity.class,
                shadowOf((Activity) card.getContext()).getNextStartedActivity()).setup();
        // the server pairs me with the waiting user and tells both through the relay: the waiting screen opens the chat
        loading.newIntent(CallJobsTest.started(HeartMatchLoadingActivity.class));
        assertTrue(loading.get().isFinishing());
        Intent open = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(waiting, open.getStringExtra("userid"));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, open).setup().get();
        View header = chat.getSupportFragmentManager().findFragmentByTag(MatchChatTopFragment.TAG).getView();
        String name = "心动" + waiting;
        assertEquals(name, ((TextView) header.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageStepOneLight).getVisibility());
        JsonObject match = store.get("heartmatches", ((com.obdario.match.entity.MatchedGirl) open.getSerializableExtra("heartMatch")).getMatchid());
        assertEquals(waiting + ">" + me, match.get("userid").getAsString() + ">" + match.get("touserid").getAsString());
        String push = new String(java.util.Base64.getDecoder().decode(CallJobsTest.signal(waiting, waitingToken, "MESSAGE")
                .get("body").getAsString()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(push, push.contains("\"cmd\":\"heartMatch\"") && push.contains("\"userid\":\"" + me + "\""));
        // the card now shows my partner and opens the chat (its route carries no user: the code builds it so)
        OuterHeartMatchView made = card(matchInfo());
        assertEquals("快去和" + name + "打个招呼吧", ((TextView) made.findViewById(R.id.tv_match_msg)).getText().toString());
        Phone.tap(made.findViewById(R.id.rel_match_root));
        Robolectric.buildActivity(NewChatActivity.class, CallJobsTest.started(NewChatActivity.class)).setup();
    }

    @Test
    public void leavingTheWaitingScreenQuitsTheHeartMatch() throws Exception {
        String me = signedInUser();
        ActivityController<HeartMatchLoadingActivity> loading = Robolectric.buildActivity(HeartMatchLoadingActivity.class,
                new Intent()).setup();
        Store store = Server.ensureStarted().store();
        until(() -> store.get("heartqueue", me) != null);
        loading.pause().stop().destroy();
        until(() -> store.get("heartqueue", me) == null);
        String later = signedInUser();
        String token = ChatJobsTest.token();
        NetApi.call("match", "/joinmatch.php", "_userid", later, "_token", token, "fromgender", "0", "togender", "0");
        assertTrue(store.table("heartmatches").toString(), !store.table("heartmatches").toString().contains("\"" + me + "\"")); // not paired with the user who left
        NetApi.call("match", "/quitaudiomatch.php", "_userid", later, "_token", token);
    }

    /** The waiting screen asks for the other gender: a man who looks for a woman is not paired with me, a man. */
    @Test
    public void heartMatchPairsOnlyTheGendersBothSidesWant() throws Exception {
        String other = signedInUser();
        String otherToken = ChatJobsTest.token();
        NetApi.call("match", "/joinmatch.php", "_userid", other, "_token", otherToken, "fromgender", "1", "togender", "2");
        String me = signedInUser();
        com.obdario.control.init.AppPrefs.putUserBoolean("isGirl", false); // as the login stores a man
        ActivityController<HeartMatchLoadingActivity> loading = Robolectric.buildActivity(HeartMatchLoadingActivity.class,
                new Intent()).setup();
        Store store = Server.ensureStarted().store();
        until(() -> store.get("heartqueue", me) != null);
        assertEquals("2", store.get("heartqueue", me).get("togender").getAsString());
        assertTrue(store.get("heartqueue", other) != null); // both still wait
        loading.pause().stop().destroy();
        NetApi.call("match", "/quitaudiomatch.php", "_userid", other, "_token", otherToken);
    }
}
