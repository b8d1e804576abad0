package com.obdario.family.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.chat.activity.ChatJobsTest;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.PayJobsTest;
import com.obdario.share.ShareHelper2;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;
import com.obdario.server.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 15, families: the jobs run through the family screens. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    @After
    public void signOut() throws Exception {
        signedOut();
    }

    /** The view under root showing drawable res (the title bar's image buttons have no id). */
    static View withImage(View root, int res) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == res) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withImage(((ViewGroup) root).getChildAt(i), res);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Creates a family from the family screen's create button; answers the detail screen it opens. */
    static FamilyInfoDetailActivity create(String name, String declaration) throws Exception {
        FamilyActivity families = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        withImage(families.getWindow().getDecorView(), R.drawable.icon_create_family_iv).performClick();
        until(() -> shadowOf(families).peekNextStartedActivity() != null);
        FamilyCreateActivity create = next(families, FamilyCreateActivity.class);
        ((EditText) create.findViewById(R.id.family_create_name)).setText(name);
        ((EditText) create.findViewById(R.id.family_create_declaration)).setText(declaration);
        create.findViewById(R.id.family_create_submit).performClick();
        until(create::isFinishing);
        return next(create, FamilyInfoDetailActivity.class);
    }

    @Test
    public void createFamilyOpensItsPageMembersAnchorsAndChatRoom() throws Exception {
        String leader = signedInUser();
        String name = "家" + (System.nanoTime() % 100000);
        FamilyInfoDetailActivity detail = create(name, "相亲相爱");
        until(() -> name.equals(((TextView) detail.findViewById(R.id.titleTextView)).getText().toString()));
        String familyId = detail.getIntent().getStringExtra("familyId");
        assertEquals(name, Server.ensureStarted().store().get("families", familyId).get("name").getAsString());

        detail.findViewById(R.id.rl_member_top).performClick(); // its members: the leader
        MemberUserListActivity members = next(detail, MemberUserListActivity.class);
        until(() -> members.findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) members.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);

        NetApi.call("live", "/enterlive.php", "title", "家族直播"); // the leader goes live: the family's anchors
        detail.findViewById(R.id.rl_liver_layout).performClick();
        FamilyLiverListActivity anchors = next(detail, FamilyLiverListActivity.class);
        ListView live = anchors.findViewById(R.id.family_liver_list);
        until(() -> live.getAdapter().getCount() == 1);
        assertEquals(View.GONE, anchors.findViewById(R.id.family_liver_empty).getVisibility());
        Server.ensureStarted().store().remove("rooms", "live_" + leader); // the live ends: later live lists don't show it

        detail.findViewById(R.id.enter_chat).performClick(); // the family's chat room
        ChatRoomChatActivity room = next(detail, ChatRoomChatActivity.class);
        assertEquals("family_" + familyId, room.getIntent().getStringExtra("room_id"));
    }

    /** Signs the app in as userId (what a login stores); answers {userId, token}. */
    static String[] as(String userId, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("userid", userId).putString("token", token).commit();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(userId);
        login.setToken(token);
        ApplicationBase.setLoginInfo(login);
        return new String[]{userId, token};
    }

    static String[] newUser() {
        String userId = signedInUser();
        return as(userId, RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME,
                Context.MODE_PRIVATE).getString("token", ""));
    }

    /**
     * The family as the family list names it to its members (FamilyListFrameLayout): the creator's own copy may be
     * gone, since the list's answer to a request sent before the family was made can land after it and clear it.
     */
    static FamilyInfo family(String familyId) {
        FamilyInfo family = new FamilyInfo();
        family.setId(familyId);
        return family;
    }

    static JsonObject membership(String userId) {
        return Server.ensureStarted().store().get("familymembers", userId);
    }

    @Test
    public void listedSearchedApplyToJoinLeaderAcceptsHandsOverAndQuits() throws Exception {
        String[] leader = newUser();
        String name = "族" + (System.nanoTime() % 100000);
        String familyId = create(name, "欢迎加入").getIntent().getStringExtra("familyId");
        FamilyInfo family = family(familyId);

        String[] member = newUser();
        FamilyActivity families = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        ViewPager tabs = families.findViewById(com.xinmei.android.R.id.viewpager);
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        tabs.setCurrentItem(1); // 最新: the newest families first
        until(() -> listed(tabs, name));
        withImage(families.getWindow().getDecorView(), R.drawable.kxq_shouye_shuosuo).performClick();
        FamilySearchActivity search = next(families, FamilySearchActivity.class);
        ((EditText) search.findViewById(R.id.family_search_input)).setText(name);
        search.findViewById(R.id.family_search_go).performClick();
        ListView found = search.findViewById(R.id.family_search_list);
        until(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        FamilyInfoDetailActivity detail = next(search, FamilyInfoDetailActivity.class);
        assertEquals(familyId, detail.getIntent().getStringExtra("familyId"));
        until(() -> name.equals(((TextView) detail.findViewById(R.id.titleTextView)).getText().toString()));
        detail.findViewById(R.id.btn_join).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        until(() -> Server.ensureStarted().store().table("familyapplies").toString().contains("\"userid\":\"" + member[0] + "\""));
        assertNull(membership(member[0]));

        as(leader[0], leader[1]);
        ApplicationBase.getUserInfo().setFamily(family); // the leader's profile names the family
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener.open(SchemeUris.APPLY_LIST, host);
        ApplyListActivity review = next(host, ApplyListActivity.class);
        ListView applies = review.findViewById(R.id.apply_list);
        until(() -> applies.getAdapter() != null && applies.getAdapter().getCount() == 1);
        applies.performItemClick(null, 0, 0);
        review.findViewById(R.id.tv_accept).performClick();
        until(() -> membership(member[0]) != null);
        assertEquals(familyId, membership(member[0]).get("familyid").getAsString());

        // the leader hands the family over to the new member from the family's settings
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FamilyInfoDetailActivity.class).putExtra("familyId", familyId);
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class, open).setup().get();
        until(() -> "设置".equals(((TextView) page.findViewById(R.id.rightButton)).getText().toString()));
        page.findViewById(R.id.rightButton).performClick();
        FamilySettingActivity settings = next(page, FamilySettingActivity.class);
        com.obdario.more.view.PayJobsTest.withText(settings.getWindow().getDecorView(), "转让族长").performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView candidates = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, candidates.getAdapter().getCount());
        candidates.performItemClick(null, 0, 0);
        until(settings::isFinishing);
        assertEquals("15", membership(member[0]).get("role").getAsString());
        assertEquals("1", membership(leader[0]).get("role").getAsString());

        // now a member, the former leader applies to quit from the settings
        FamilyInfoDetailActivity again = Robolectric.buildActivity(FamilyInfoDetailActivity.class, open).setup().get();
        Intent[] asMember = new Intent[1]; // once the page has the server's answer (not its cached one): role 1
        until(() -> {
            again.findViewById(R.id.rightButton).performClick();
            asMember[0] = shadowOf(again).getNextStartedActivity();
            return asMember[0] != null && "1".equals(((FamilySettingActivity.FamilySettingBean)
                    asMember[0].getSerializableExtra("KEY_FAMILYSETTINGBEAN")).getRole());
        });
        FamilySettingActivity mine = Robolectric.buildActivity(FamilySettingActivity.class, asMember[0]).setup().get();
        com.obdario.more.view.PayJobsTest.withText(mine.getWindow().getDecorView(), "退出家族").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(mine::isFinishing);
        assertTrue(Server.ensureStarted().store().table("familyapplies").toString()
                .contains("\"userid\":\"" + leader[0] + "\",\"type\":\"quit\""));
    }

    static String setting(String familyId, String name) {
        return Server.ensureStarted().store().get("families", familyId).get(name).getAsString();
    }

    @Test
    public void leaderMutesVisitorsAndSetsJoinConditionsARefusedApplicantIsRecommendedOthers() throws Exception {
        newUser();
        String name = "规" + (System.nanoTime() % 100000);
        FamilyInfoDetailActivity detail = create(name, "有门槛");
        String familyId = detail.getIntent().getStringExtra("familyId");
        until(() -> "设置".equals(((TextView) detail.findViewById(R.id.rightButton)).getText().toString()));
        detail.findViewById(R.id.rightButton).performClick();
        FamilySettingActivity settings = next(detail, FamilySettingActivity.class);
        com.obdario.more.view.PayJobsTest.withText(settings.getWindow().getDecorView(), "访客禁言").performClick();
        until(() -> "1".equals(setting(familyId, "visitor_forbidden")));

        com.obdario.more.view.PayJobsTest.withText(settings.getWindow().getDecorView(), "加入条件").performClick();
        ApplyLimit4FamilyActivity limits = next(settings, ApplyLimit4FamilyActivity.class);
        until(() -> ((Switch) limits.findViewById(R.id.apply_limit_open)).isChecked()); // the family's conditions loaded
        ((Switch) limits.findViewById(R.id.apply_limit_no_check)).setChecked(true);
        ((EditText) limits.findViewById(R.id.apply_limit_charm)).setText("5");
        limits.findViewById(R.id.apply_limit_save).performClick();
        until(() -> "5".equals(setting(familyId, "charm_level")) && "1".equals(setting(familyId, "no_check")));

        newUser(); // another family, open to all
        String other = "友" + (System.nanoTime() % 100000);
        String otherId = create(other, "都欢迎").getIntent().getStringExtra("familyId");

        String[] applicant = newUser(); // charm level 0: refused, and shown the families that would take them
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FamilyInfoDetailActivity.class).putExtra("familyId", familyId);
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class, open).setup().get();
        until(() -> name.equals(((TextView) page.findViewById(R.id.titleTextView)).getText().toString()));
        page.findViewById(R.id.btn_join).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof CustomFamilyRecommendDialog && ShadowDialog.getLatestDialog().isShowing());
        View recommend = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) recommend.findViewById(R.id.family_recommend_content)).getText().toString().contains("加入条件"));
        assertNull(membership(applicant[0]));
        ViewGroup takers = recommend.findViewById(R.id.family_recommend_list);
        View row = null;
        for (int i = 0; i < takers.getChildCount(); i++) {
            row = ((TextView) takers.getChildAt(i)).getText().toString().startsWith(other) ? takers.getChildAt(i) : row;
        }
        row.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(otherId, opened.getStringExtra("familyId"));
    }

    @Test
    public void leaderUploadsTheFamilyLogoFile() throws Exception {
        newUser();
        FamilyInfoDetailActivity detail = create("徽" + (System.nanoTime() % 100000), "换图章");
        String familyId = detail.getIntent().getStringExtra("familyId");
        until(() -> "设置".equals(((TextView) detail.findViewById(R.id.rightButton)).getText().toString()));
        // what the page's menu item 更改家族图章 does (the page never opens that menu: no caller)
        ImagePickHelper.pickImage(detail, true, true);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia picked = new LocalMedia(); // the picker's answer: the picture, cut square
        picked.setPath(logo.getPath());
        picked.setCutPath(logo.getPath());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(picked)));
        until(() -> !setting(familyId, "logo").isEmpty());
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); // the page has the answer
        String url = setting(familyId, "logo");
        byte[] stored = Server.ensureStarted().store().loadFile(url.replaceAll(".*mid=([^&]+).*", "$1"));
        assertTrue(stored != null && stored.length > 0); // the uploaded picture, not its path as text
    }

    @Test
    public void leaderInvitesFriendsBySharingTheFamilyToQq() throws Exception {
        String[] leader = newUser();
        ShareHelper2.init(); // the share configuration the app loads at start
        PayJobsTest.qqOnThePhone();
        FamilyInfoDetailActivity detail = create("邀" + (System.nanoTime() % 100000), "快来");
        String familyId = detail.getIntent().getStringExtra("familyId");
        until(() -> "设置".equals(((TextView) detail.findViewById(R.id.rightButton)).getText().toString()));
        detail.findViewById(R.id.ll_invite).performClick(); // 邀请好友
        FamilyShareActivity share = next(detail, FamilyShareActivity.class);
        GridView ways = share.findViewById(R.id.gv_share);
        int qq = -1;
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            qq = "qq".equals(((ShareEntity) ways.getAdapter().getItem(i)).getType()) ? i : qq;
        }
        ways.performItemClick(null, qq, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/?family=" + familyId));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + leader[0] + "\",\"channel\":\"qq\""));
    }

    @Test
    public void applyToJoinFromTheFamilyList() throws Exception {
        newUser();
        String name = "列" + (System.nanoTime() % 100000);
        String familyId = create(name, "点加入").getIntent().getStringExtra("familyId");

        String[] member = newUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        FamilyActivity families = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        ViewPager tabs = families.findViewById(com.xinmei.android.R.id.viewpager);
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        tabs.setCurrentItem(1); // 最新
        until(() -> listed(tabs, name));
        boolean[] tapped = {false};
        for (int i = 0; i < tabs.getChildCount() && !tapped[0]; i++) { // one tap, on the first page listing it
            if (tabs.getChildAt(i) instanceof FamilyListFrameLayout) {
                FamilyListFrameLayout page = (FamilyListFrameLayout) tabs.getChildAt(i);
                RecyclerView list = page.findViewById(R.id.recyclerView);
                for (int at = 0; at < page.adapter.getItemCount(); at++) {
                    Object item = page.adapter.getItems().get(at);
                    if (!tapped[0] && item instanceof FamilyInfo && familyId.equals(((FamilyInfo) item).getId())) {
                        tapped[0] = true;
                        RecyclerView.ViewHolder row = page.adapter.createViewHolder(list, page.adapter.getItemViewType(at));
                        page.adapter.bindViewHolder(row, at);
                        row.itemView.findViewById(R.id.chat_room_into_tv).performClick(); // 加入
                    }
                }
            }
        }
        until(() -> "申请已提交，请等待审核".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); // the list told
        assertTrue(Server.ensureStarted().store().table("familyapplies").toString()
                .contains("\"familyid\":\"" + familyId + "\",\"userid\":\"" + member[0] + "\""));
        assertNull(membership(member[0])); // an application the leader reviews
    }

    /** Whether a family list page of the family screen lists the family named name. */
    static boolean listed(ViewGroup pages, String name) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof FamilyListFrameLayout) {
                for (Object item : ((FamilyListFrameLayout) pages.getChildAt(i)).adapter.getItems()) {
                    if (item instanceof FamilyInfo && name.equals(((FamilyInfo) item).getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void leaderEditsTheNoticeInSettings() throws Exception {
        newUser();
        String name = "会" + (System.nanoTime() % 100000);
        FamilyInfoDetailActivity detail = create(name, "一起玩");
        String familyId = detail.getIntent().getStringExtra("familyId");
        until(() -> "设置".equals(((TextView) detail.findViewById(R.id.rightButton)).getText().toString()));
        detail.findViewById(R.id.rightButton).performClick();
        FamilySettingActivity settings = next(detail, FamilySettingActivity.class);
        com.obdario.more.view.PayJobsTest.withText(settings.getWindow().getDecorView(), "家族公告").performClick();
        SetFamilyInfoActivity edit = next(settings, SetFamilyInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_input)).setText("周六晚八点聚会");
        ((com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView) edit.findViewById(R.id.commonTitleView))
                .getTv_right().performClick();
        until(() -> "周六晚八点聚会".equals(Server.ensureStarted().store().get("families", familyId).get("notice").getAsString()));
    }

    @Test
    public void leaderInvitesAFriendInTheChatWhoAppliesFromTheInvite() throws Exception {
        String[] friend = newUser();
        String[] leader = newUser();
        NetApi.call("user", "/addfollow.php", "arg1", friend[0]); // they follow each other: friends
        as(friend[0], friend[1]);
        NetApi.call("user", "/addfollow.php", "arg1", leader[0]);
        ChatJobsTest.actAs(leader[0], leader[1]);
        ShareHelper2.init();
        FamilyInfoDetailActivity detail = create("请" + (System.nanoTime() % 100000), "来聊");
        String familyId = detail.getIntent().getStringExtra("familyId");
        FamilyInfo family = family(familyId);
        until(() -> "设置".equals(((TextView) detail.findViewById(R.id.rightButton)).getText().toString()));
        detail.findViewById(R.id.ll_invite).performClick(); // 邀请好友, to a friend in the app
        FamilyShareActivity share = next(detail, FamilyShareActivity.class);
        GridView ways = share.findViewById(R.id.gv_share);
        ways.performItemClick(null, ways.getAdapter().getCount() - 1, 0); // the last tile: obdario_friend
        FriendsActivity friends = next(share, FriendsActivity.class);
        ViewPager pages = withType(friends.getWindow().getDecorView(), ViewPager.class);
        pages.setCurrentItem(1); // the friends tab
        until(() -> withType(friends.getWindow().getDecorView(), AZItemAdapter.class) != null
                && withType(friends.getWindow().getDecorView(), AZItemAdapter.class).getItems().size() == 1);
        AZItemAdapter list = withType(friends.getWindow().getDecorView(), AZItemAdapter.class);
        AZItemAdapter.ViewHolder row = list.onCreateViewHolder(new android.widget.FrameLayout(friends), 0);
        list.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.item_layout).performClick();
        next(friends, NewChatActivity.class).finish(); // the chat sends the invite

        try {
            ChatJobsTest.actAs(friend[0], friend[1]);
            until(() -> !ChatMessageDao.getInstance(friend[0]).queryMessages(leader[0], "", 0, 20).isEmpty());
            NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                    new Intent().putExtra("userid", leader[0])).setup().get();
            chat.chatAdapter.getView(0, null, new android.widget.FrameLayout(chat)).performClick(); // the invite
            FamilyInfoDetailActivity page = next(chat, FamilyInfoDetailActivity.class);
            assertEquals(familyId, page.getIntent().getStringExtra("familyId"));
            until(() -> ((TextView) page.findViewById(R.id.titleTextView)).getText().toString().startsWith("请"));
            page.findViewById(R.id.btn_join).performClick();
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
            until(() -> Server.ensureStarted().store().table("familyapplies").toString()
                    .contains("\"familyid\":\"" + familyId + "\",\"userid\":\"" + friend[0] + "\""));
            assertNull(membership(friend[0])); // an application for the leader to review

            as(leader[0], leader[1]); // the leader sees it in the applications
            ApplicationBase.getUserInfo().setFamily(family);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LinkOpener.open(SchemeUris.APPLY_LIST, host);
            ListView applies = next(host, ApplyListActivity.class).findViewById(R.id.apply_list);
            until(() -> applies.getAdapter() != null && applies.getAdapter().getCount() == 1);
        } finally {
            DorrerelInterface.loginOut(false);
        }
    }

    /** The first view (or a RecyclerView's adapter) of type under root. */
    static <T> T withType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof RecyclerView && type.isInstance(((RecyclerView) root).getAdapter())) {
            return type.cast(((RecyclerView) root).getAdapter());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = withType(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
