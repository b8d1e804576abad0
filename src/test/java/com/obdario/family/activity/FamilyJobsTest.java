package com.obdario.family.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.obdario.R;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.chat.activity.ChatJobsTest;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.PayJobsTest;
import com.obdario.server.Server;
import com.obdario.share.ShareHelper2;
import com.obdario.start.Phone;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.MeJobsTest;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Families, from the launcher: the family home (the "my" tab's 我的家族), creating, finding and joining a family, and the
 * leader's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    @After
    public void signOut() throws Exception {
        signedOut();
    }

    /** A user whose phone opened the app from the launcher: the main screen, signed in. */
    public static final class User {
        public final String id;
        public final String token;
        final MainTabActivity main;

        User(MainTabActivity main) {
            this.main = main;
            id = UserManager.getInstance().getUserId();
            token = RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME,
                    Context.MODE_PRIVATE).getString("token", "");
        }

        /** The app acts as this user again (what a login stores). */
        void use() {
            RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE)
                    .edit().putString("userid", id).putString("token", token).commit();
            UserLoginInfo login = new UserLoginInfo();
            login.setUserid(id);
            login.setToken(token);
            ApplicationBase.setLoginInfo(login);
            UserManager.getInstance().setUserId(id);
            UserManager.getInstance().setToken(token);
        }
    }

    public static User user() throws Exception {
        return new User(Phone.home());
    }

    /** The family home of user: the "my" tab's 我的家族 row (obdario://family), location allowed. */
    static FamilyActivity families(User user) throws Exception {
        user.use();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity my = MeJobsTest.myTab(user.main);
        MeJobsTest.tapRow(my, "我的家族");
        FamilyActivity families = next(my, FamilyActivity.class);
        Intent asked = shadowOf(families).peekNextStartedActivity(); // its list asks for location: the phone has it
        if (asked != null && asked.getComponent().getClassName().endsWith("PermissionsActivity")) {
            shadowOf(families).getNextStartedActivity();
        }
        return families;
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View shownDialog() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The view under root showing drawable res (the family home's title buttons are images). */
    public static View withImage(View root, int res) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == res) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withImage(((ViewGroup) root).getChildAt(i), res);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** user creates a family from the family home's create button; answers the family's page it opens. */
    public static FamilyInfoDetailActivity create(User user, String name, String declaration) throws Exception {
        FamilyActivity families = families(user);
        Phone.tap(withImage(decor(families), R.drawable.icon_create_family_iv));
        until(() -> shadowOf(families).peekNextStartedActivity() != null);
        FamilyCreateActivity create = next(families, FamilyCreateActivity.class);
        ((EditText) create.findViewById(R.id.family_create_name)).setText(name);
        ((EditText) create.findViewById(R.id.family_create_declaration)).setText(declaration);
        Phone.tap(create.findViewById(R.id.family_create_submit)); // 创建家族 (the title says it too)
        until(create::isFinishing);
        return shown(next(create, FamilyInfoDetailActivity.class), name);
    }

    /** The family's page once it shows the family named name. */
    static FamilyInfoDetailActivity shown(FamilyInfoDetailActivity page, String name) throws InterruptedException {
        until(() -> name.equals(((TextView) page.findViewById(R.id.titleTextView)).getText().toString())
                && page.findViewById(R.id.rightButton).isShown());
        return page;
    }

    /**
     * The page's 申请加入, once the server's answer shows it: the page first shows the family as the app last cached it
     * (one cache for all users of the phone, here the leader's page with a member's bar).
     */
    static View join(FamilyInfoDetailActivity page) throws InterruptedException {
        until(() -> page.findViewById(R.id.btn_join).isShown());
        return page.findViewById(R.id.btn_join);
    }

    /** The family's page as user finds it by name in the family search. */
    static FamilyInfoDetailActivity found(User user, String name, String familyId) throws Exception {
        FamilyActivity families = families(user);
        Phone.tap(withImage(decor(families), R.drawable.kxq_shouye_shuosuo));
        FamilySearchActivity search = next(families, FamilySearchActivity.class);
        ((EditText) search.findViewById(R.id.family_search_input)).setText(name);
        Phone.tap(decor(search), "搜索");
        ListView list = search.findViewById(R.id.family_search_list);
        until(() -> list.getAdapter().getCount() == 1);
        Phone.tap(list, name + "（ID：" + familyId + "）");
        return shown(next(search, FamilyInfoDetailActivity.class), name);
    }

    public static FamilySettingActivity settings(FamilyInfoDetailActivity page) throws InterruptedException {
        // a member's 设置 once the server's answer shows (the page first shows the phone's cached copy)
        until(() -> "设置".contentEquals(((TextView) page.findViewById(R.id.rightButton)).getText()));
        Phone.tap(decor(page), "设置");
        return next(page, FamilySettingActivity.class);
    }

    static JsonObject membership(String userId) {
        return Server.ensureStarted().store().get("familymembers", userId);
    }

    public static String setting(String familyId, String name) {
        return Server.ensureStarted().store().get("families", familyId).get(name).getAsString();
    }

    static String applies() {
        return Server.ensureStarted().store().table("familyapplies").toString();
    }

    static String name(String prefix) {
        return prefix + (System.nanoTime() % 100000);
    }

    @Test
    public void createFamilyOpensItsPageMembersAnchorsAndChatRoom() throws Exception {
        User leader = user();
        String name = name("家");
        FamilyInfoDetailActivity detail = create(leader, name, "相亲相爱");
        String familyId = detail.getIntent().getStringExtra("familyId");
        assertEquals(name, setting(familyId, "name"));

        Phone.tap(decor(detail), "家族成员"); // its members: the leader
        MemberUserListActivity members = next(detail, MemberUserListActivity.class);
        until(() -> members.findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) members.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);

        NetApi.call("live", "/enterlive.php", "title", "家族直播"); // the leader goes live: the family's anchors
        Phone.tap(decor(detail), "家族主播");
        FamilyLiverListActivity anchors = next(detail, FamilyLiverListActivity.class);
        ListView live = anchors.findViewById(R.id.family_liver_list);
        until(() -> live.getAdapter().getCount() == 1);
        assertEquals(View.GONE, anchors.findViewById(R.id.family_liver_empty).getVisibility());
        Server.ensureStarted().store().remove("rooms", "live_" + leader.id); // the live ends

        Phone.tap(decor(detail), "进入聊天室"); // the family's chat room
        ChatRoomChatActivity room = next(detail, ChatRoomChatActivity.class);
        assertEquals("family_" + familyId, room.getIntent().getStringExtra("room_id"));
    }

    @Test
    public void membersScreenIsBuiltAgainWhenThePhoneTurns() throws Exception {
        FamilyInfoDetailActivity detail = create(user(), name("家"), "相亲相爱");
        Phone.tap(decor(detail), "家族成员");
        MemberUserListActivity members = next(detail, MemberUserListActivity.class);
        until(() -> members.findViewById(R.id.mRecyclerView) != null);
        members.recreate(); // the phone turns: the screen and its member list are built again
        Phone.idle();
    }

    @Test
    public void searchedApplyToJoinLeaderAcceptsHandsOverAndQuits() throws Exception {
        User leader = user();
        String name = name("族");
        String familyId = create(leader, name, "欢迎加入").getIntent().getStringExtra("familyId");

        User member = user();
        FamilyInfoDetailActivity detail = found(member, name, familyId);
        Phone.tap(join(detail));
        Phone.tap(shownDialog(), "提交申请");
        until(() -> applies().contains("\"userid\":\"" + member.id + "\""));
        assertNull(membership(member.id));

        // the leader, back in the app, reviews it from the family's settings
        FamilySettingActivity settings = settings(found(leader, name, familyId));
        Phone.tap(decor(settings), "申请审核");
        ApplyListActivity review = next(settings, ApplyListActivity.class);
        ListView list = review.findViewById(R.id.apply_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Phone.tap(list, "u" + member.id);
        Phone.tap(decor(review), "同意");
        until(() -> membership(member.id) != null);
        assertEquals(familyId, membership(member.id).get("familyid").getAsString());

        // then hands the family over to the new member
        Phone.tap(decor(settings), "转让族长");
        Phone.tap(shownDialog(), "u" + member.id);
        until(settings::isFinishing);
        assertEquals("15", membership(member.id).get("role").getAsString()); // the leader's role
        assertEquals("1", membership(leader.id).get("role").getAsString()); // a member's

        // now a member, the former leader applies to quit (once the page has the server's answer: role 1)
        FamilyInfoDetailActivity again = found(leader, name, familyId);
        Intent[] asMember = new Intent[1];
        until(() -> {
            Phone.tap(decor(again), "设置");
            asMember[0] = shadowOf(again).getNextStartedActivity();
            return "1".equals(((FamilySettingActivity.FamilySettingBean)
                    asMember[0].getSerializableExtra("KEY_FAMILYSETTINGBEAN")).getRole());
        });
        FamilySettingActivity mine = Robolectric.buildActivity(FamilySettingActivity.class, asMember[0]).setup().get();
        Phone.tap(decor(mine), "退出家族");
        Phone.tap(shownDialog(), "确定");
        until(mine::isFinishing);
        assertTrue(applies().contains("\"userid\":\"" + leader.id + "\",\"type\":\"quit\""));
    }

    @Test
    public void leaderMutesVisitorsAndSetsJoinConditionsARefusedApplicantIsRecommendedOthers() throws Exception {
        User leader = user();
        String name = name("规");
        FamilyInfoDetailActivity detail = create(leader, name, "有门槛");
        String familyId = detail.getIntent().getStringExtra("familyId");
        FamilySettingActivity settings = settings(detail);
        Phone.tap(decor(settings), "访客禁言");
        until(() -> "1".equals(setting(familyId, "visitor_forbidden")));

        Phone.tap(decor(settings), "加入条件");
        ApplyLimit4FamilyActivity limits = next(settings, ApplyLimit4FamilyActivity.class);
        until(() -> ((Switch) limits.findViewById(R.id.apply_limit_open)).isChecked()); // the family's conditions loaded
        Phone.tap(limits.findViewById(R.id.apply_limit_no_check));
        ((EditText) limits.findViewById(R.id.apply_limit_charm)).setText("5");
        Phone.tap(decor(limits), "保存");
        until(() -> "5".equals(setting(familyId, "charm_level")) && "1".equals(setting(familyId, "no_check")));

        String other = name("友"); // another family, open to all
        String otherId = create(user(), other, "都欢迎").getIntent().getStringExtra("familyId");

        User applicant = user(); // charm level 0: refused, and shown the families that would take them
        FamilyInfoDetailActivity page = found(applicant, name, familyId);
        Phone.tap(join(page));
        until(() -> ShadowDialog.getLatestDialog() instanceof CustomFamilyRecommendDialog && ShadowDialog.getLatestDialog().isShowing());
        View recommend = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) recommend.findViewById(R.id.family_recommend_content)).getText().toString().contains("加入条件"));
        assertNull(membership(applicant.id));
        ViewGroup takers = recommend.findViewById(R.id.family_recommend_list);
        View row = null;
        for (int i = 0; i < takers.getChildCount(); i++) {
            row = ((TextView) takers.getChildAt(i)).getText().toString().startsWith(other) ? takers.getChildAt(i) : row;
        }
        Phone.tap(row);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(otherId, opened.getStringExtra("familyId"));
    }

    @Test
    public void leaderChangesTheFamilyLogoInSettings() throws Exception {
        FamilyInfoDetailActivity detail = create(user(), name("徽"), "换图章");
        String familyId = detail.getIntent().getStringExtra("familyId");
        FamilySettingActivity settings = settings(detail);
        Phone.tap(decor(settings), "更改家族图章");
        PayJobsTest.Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg"); // the phone's picture
        try (FileOutputStream out = new FileOutputStream(PayJobsTest.Gallery.picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(PayJobsTest.Gallery.class, MediaStore.AUTHORITY);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent; // the picker: pick it, cut it square
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        RecyclerView grid = PayJobsTest.find(decor(picker), RecyclerView.class);
        until(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        Phone.tap(PayJobsTest.find(grid.getChildAt(0), ImageView.class));
        until(picker::isFinishing);
        Bitmap cut = BitmapFactory.decodeFile(PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent()).get(0).getCutPath());
        assertEquals(cut.getWidth(), cut.getHeight()); // cut to the 1:1 the settings asked for
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        until(() -> !setting(familyId, "logo").isEmpty());
        until(() -> "家族头像已更新".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String url = setting(familyId, "logo");
        byte[] stored = Server.ensureStarted().store().loadFile(url.replaceAll(".*mid=([^&]+).*", "$1"));
        assertTrue(stored != null && stored.length > 0); // the uploaded picture, not its path as text
    }

    @Test
    public void leaderInvitesFriendsBySharingTheFamilyToQq() throws Exception {
        User leader = user();
        ShareHelper2.init(); // the share configuration the app loads at start
        PayJobsTest.qqOnThePhone();
        FamilyInfoDetailActivity detail = create(leader, name("邀"), "快来");
        String familyId = detail.getIntent().getStringExtra("familyId");
        Phone.tap(decor(detail), "邀请好友");
        FamilyShareActivity share = next(detail, FamilyShareActivity.class);
        Phone.tap(share.findViewById(R.id.gv_share), "QQ");
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/?family=" + familyId));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + leader.id + "\",\"channel\":\"qq\""));
    }

    /** The leader invites a friend (they follow each other) from the family's page; the friend applies from the chat's invite. */
    @Test
    public void leaderInvitesAFriendInTheChatWhoAppliesFromTheInvite() throws Exception {
        String[] friend = ChatJobsTest.user();
        String[] leader = ChatJobsTest.user();
        NetApi.call("user", "/addfollow.php", "arg1", friend[0]);
        ChatJobsTest.actAs(friend[0], friend[1]);
        NetApi.call("user", "/addfollow.php", "arg1", leader[0]);
        try {
            ShareHelper2.init(); // the share configuration the app loads at start
            String name = name("请");
            FamilyInfoDetailActivity detail = create(new User(ChatJobsTest.phone(leader)), name, "来聊");
            String familyId = detail.getIntent().getStringExtra("familyId");
            Phone.tap(decor(detail), "邀请好友");
            FamilyShareActivity share = next(detail, FamilyShareActivity.class);
            Phone.tap(share.findViewById(R.id.gv_share), "好友"); // a friend in the app
            FriendsActivity friends = next(share, FriendsActivity.class);
            Phone.tap(ChatJobsTest.shows(friends, "u" + friend[0]));
            NewChatActivity chat = next(friends, NewChatActivity.class); // the chat sends the invite
            ChatJobsTest.showsPart(chat, "邀请你加入家族「" + name + "」");

            // the friend's phone: the conversation in the message tab, the invite in it opens the family's page
            RecentChatActivityNew tab = ChatJobsTest.messageTab(ChatJobsTest.phone(friend));
            Phone.tap(ChatJobsTest.showsPart(tab, "邀请你加入家族「" + name + "」"));
            NewChatActivity got = next(tab, NewChatActivity.class);
            Phone.tap(ChatJobsTest.showsPart(got, "邀请你加入家族「" + name + "」"));
            FamilyInfoDetailActivity page = shown(next(got, FamilyInfoDetailActivity.class), name);
            assertEquals(familyId, page.getIntent().getStringExtra("familyId"));
            Phone.tap(join(page));
            Phone.tap(shownDialog(), "提交申请");
            until(() -> applies().contains("\"familyid\":\"" + familyId + "\",\"userid\":\"" + friend[0] + "\""));
            assertNull(membership(friend[0])); // an application for the leader to review
        } finally {
            DorrerelInterface.loginOut(false);
        }
    }

    @Test
    public void applyToJoinFromTheFamilyList() throws Exception {
        String name = name("列");
        String familyId = create(user(), name, "点加入").getIntent().getStringExtra("familyId");

        User member = user();
        FamilyActivity families = families(member);
        com.google.android.material.tabs.TabLayout tabs = families.findViewById(com.rensavio.im.R.id.tabLayout);
        until(() -> tabs.getTabCount() == 2);
        Phone.tap(tabs.getTabAt(1).view); // 最新: the newest families first
        ViewGroup[] page = new ViewGroup[1];
        until(() -> (page[0] = listing(families, name)) != null && PayJobsTest.withText(page[0], name) != null);
        TextView title = Phone.find(page[0], name);
        Phone.tap(Phone.find((View) title.getParent(), "加入"));
        until(() -> "申请已提交，请等待审核".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); // the list told
        assertTrue(applies().contains("\"familyid\":\"" + familyId + "\",\"userid\":\"" + member.id + "\""));
        assertNull(membership(member.id)); // an application the leader reviews
    }

    /** A leader who opens another family's page keeps the leader's role in the own family (the page's role is a visitor's). */
    @Test
    public void anotherFamilysPageLeavesTheViewersOwnRole() throws Exception {
        String name = name("邻");
        String familyId = create(user(), name, "隔壁").getIntent().getStringExtra("familyId");
        User leader = user();
        create(leader, name("主"), "自家");
        join(found(leader, name, familyId));
        assertEquals("15", ApplicationBase.getLoginUser().getFamily().getRole());
    }

    /** The page of the family home in view (not one the pager holds beside it) that lists the family named name, else null. */
    static ViewGroup listing(FamilyActivity families, String name) {
        ViewGroup pages = families.findViewById(com.xinmei.android.R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof FamilyListFrameLayout && page.isShown() && page.getLeft() == pages.getScrollX()) {
                for (Object item : ((FamilyListFrameLayout) page).adapter.getItems()) {
                    if (item instanceof FamilyInfo && name.equals(((FamilyInfo) item).getName())) {
                        return (ViewGroup) page;
                    }
                }
            }
        }
        return null;
    }

    /** The rankings' family board (the ranking index's 家族榜): a family's row opens its page (/app/FamilyInfoDetailActivity). */
    @Test
    public void familyBoardOfTheRankingsOpensAFamilysPage() throws Exception {
        for (int i = 0; i < 3; i++) { // three families whose leaders signed in: the board's top three, above a new one
            String leader = signedInUser();
            NetApi.call("family", "/sendfamilyrequest.php", "arg1", name("声"), "arg2", "签到", "arg3", "1", "arg4", "create");
            NetApi.call("family", "/applyrenamefamily.php", "arg1", membership(leader).get("familyid").getAsString());
        }
        String name = name("榜");
        String leader = signedInUser();
        NetApi.call("family", "/sendfamilyrequest.php", "arg1", name, "arg2", "新家族", "arg3", "1", "arg4", "create");
        String familyId = membership(leader).get("familyid").getAsString();

        Activity discover = Phone.tab(Phone.home(), "discover"); // its rankings row (the first board) opens the index
        Phone.tap(ChatJobsTest.shows(discover, "魅力榜"));
        com.obdario.ranking.activity.RankIndexActivity board = next(discover, com.obdario.ranking.activity.RankIndexActivity.class);
        Phone.tap(ChatJobsTest.shows(board, "家族榜"));
        Phone.tap(ChatJobsTest.shows(board, name));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilyInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(familyId, opened.getStringExtra("familyId"));
    }

    @Test
    public void leaderEditsTheNoticeInSettings() throws Exception {
        FamilyInfoDetailActivity detail = create(user(), name("会"), "一起玩");
        String familyId = detail.getIntent().getStringExtra("familyId");
        SetFamilyInfoActivity edit = noticeEditor(detail);
        ((EditText) edit.findViewById(R.id.et_input)).setText("周六晚八点聚会");
        Phone.tap(decor(edit), "发布");
        until(() -> "周六晚八点聚会".equals(setting(familyId, "notice")));
    }

    /** The notice editor, opened from the family's settings (家族公告). */
    static SetFamilyInfoActivity noticeEditor(FamilyInfoDetailActivity detail) throws Exception {
        FamilySettingActivity settings = settings(detail);
        Phone.tap(decor(settings), "家族公告");
        return next(settings, SetFamilyInfoActivity.class);
    }

    /** A notice at its limit (200 characters) takes a correction typed over its last character. */
    @Test
    public void leaderCorrectsANoticeAtItsLimit() throws Exception {
        FamilyInfoDetailActivity detail = create(user(), name("限"), "一起玩");
        String familyId = detail.getIntent().getStringExtra("familyId");
        SetFamilyInfoActivity edit = noticeEditor(detail);
        EditText input = edit.findViewById(R.id.et_input);
        String kept = "聚".repeat(199);
        input.setText(kept + "会");
        input.getText().replace(199, 200, "乐"); // the last character selected and typed over
        assertEquals(kept + "乐", input.getText().toString());
        Phone.tap(decor(edit), "发布");
        until(() -> (kept + "乐").equals(setting(familyId, "notice")));
    }
}
