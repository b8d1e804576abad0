package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 12: the dynamics jobs, driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    /** A post published by the signed-in user through the server's publish call, with these fields; answers its id. */
    public static String published(Object... fields) {
        return com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/publishblog.php", fields).content)
                .getAsJsonObject().get("blog_id").getAsString();
    }

    /** The texts shown on a screen. */
    public static List<String> shown(android.app.Activity screen) {
        return texts(screen.getWindow().getDecorView(), new ArrayList<>());
    }

    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A new user signed in on the server and in the app; answers its id and token. */
    public static String[] signIn() {
        String userId = signedInUser();
        String[] user = {userId, session().getString("token", "")};
        become(user);
        return user;
    }

    /** The stored session, where signedInUser keeps it and NetApi reads it. */
    static android.content.SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE);
    }

    /** Makes the user (id, token) the app's signed-in user, as PasswordLoginAsyncTask leaves it. */
    public static void become(String[] user) {
        session().edit().putString("userid", user[0]).putString("token", user[1]).commit();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(user[0]);
        login.setToken(user[1]);
        ApplicationBase.setLoginInfo(login);
        UserManager.getInstance().setUserId(user[0]);
        UserManager.getInstance().setToken(user[1]);
    }

    /** Opens the blog tab as MainTabActivity's blogIntent does and returns its feed page. */
    static DynamicListFragmentNew openFeed() throws InterruptedException {
        return openFeed("[{\"name\":\"new\",\"title\":\"最新\"}]");
    }

    /** Opens the blog tab with the given blog tabs (JSON) and returns its first page. */
    static DynamicListFragmentNew openFeed(String tabs) throws InterruptedException {
        // the server config the start would fetch (AfterBeanTask: getafterdata.php, not called or served yet)
        ApplicationBase.setAfterBean(new AfterBean());
        // the blog tabs the login config stores (UserLoginBiz.loadLoginConfig: blog_tabs)
        AppPrefs.commitUserString("dynamiclist_type", tabs);
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)).setup().visible().get();
        untilTimed(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        return (DynamicListFragmentNew) list.getSupportFragmentManager().getFragments().get(0);
    }

    /** The texts of the feed's shown row that has the given text (none if no row has it). */
    static List<String> rowTexts(DynamicListFragmentNew feed, String text) {
        for (int i = 0; i < feed.listView.getChildCount(); i++) {
            List<String> row = texts(feed.listView.getChildAt(i), new ArrayList<>());
            if (row.contains(text)) {
                return row;
            }
        }
        return new ArrayList<>();
    }

    /** The shown row of the feed whose text is the given one. */
    static View row(DynamicListFragmentNew feed, String text) throws InterruptedException {
        try {
            untilTimed(() -> texts(feed.listView, new ArrayList<>()).contains(text));
        } catch (AssertionError e) {
            // reported below
        }
        for (int i = 0; i < feed.listView.getChildCount(); i++) {
            if (texts(feed.listView.getChildAt(i), new ArrayList<>()).contains(text)) {
                return feed.listView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(feed.listView, new ArrayList<>()));
    }

    /** The blog tab (MainTabActivity's blogIntent) shows the posts of the server's feed. */
    @Test
    public void blogTabShowsPostsFromServer() throws Exception {
        signIn();
        String text = "feed post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        assertNotNull(row(openFeed(), text));
    }

    /** The "svideo" tab (MainTabActivity's dynamicIntent) shows a tab per type; a type with sub-types pages them; both list the server's posts. */
    @Test
    public void feedTypeTabsShowPosts() throws Exception {
        signIn();
        String text = "tab post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        AppPrefs.commitUserString("dynamiclist_type", "[{\"name\":\"all\",\"title\":\"全部\",\"subrank\":"
                + "[{\"name\":\"new\",\"title\":\"最新\"},{\"name\":\"hot\",\"title\":\"热门\"}]},{\"name\":\"new\",\"title\":\"广场\"}]");
        DynamicActivityNew tabs = Robolectric.buildActivity(DynamicActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicActivityNew.class)).setup().visible().get();
        untilTimed(() -> shown(tabs).contains(text));
        List<String> titles = shown(tabs);
        assertTrue(String.valueOf(titles), titles.containsAll(java.util.Arrays.asList("全部", "广场", "最新", "热门")));
    }

    /** A user's blog list, opened as their profile's blog row opens it (MoreInfoView, rl_blog), lists their posts only. */
    @Test
    public void userBlogListShowsTheirPostsOnly() throws Exception {
        String[] author = signIn();
        String theirs = "their post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", theirs);
        signIn();
        String mine = "viewer post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", mine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class);
        intent.putExtra("indexFrom", DynamicListActivity.FROM_USER_PROFILE);
        intent.putExtra("userid", author[0]);
        intent.putExtra("userName", "author");
        intent.putExtra("isfollowed", "0");
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().visible().get();
        untilTimed(() -> shown(list).contains(theirs));
        assertFalse(shown(list).contains(mine));
    }

    /** The feed's follow tab lists the posts of the users one follows, not others'. */
    @Test
    public void followTabShowsFollowedUsersPosts() throws Exception {
        String[] followed = signIn();
        String theirs = "followed post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", theirs);
        signIn();
        String stranger = "stranger post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", stranger);
        signIn();
        NetApi.addFollow(followed[0]);
        DynamicListFragmentNew feed = openFeed("[{\"name\":\"follow\",\"title\":\"关注\"}]");
        assertNotNull(row(feed, theirs));
        assertFalse(texts(feed.listView, new ArrayList<>()).contains(stranger));
    }

    /** The publish screen (the feed's publish button) posts a text dynamic; it shows in the feed. */
    @Test
    public void publishTextShowsInFeed() throws Exception {
        signIn();
        String text = "my text " + System.nanoTime();
        Dynamic_PublicActivity publish = Robolectric.buildActivity(Dynamic_PublicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Dynamic_PublicActivity.class)).setup().visible().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(2).performClick();
        untilTimed(publish::isFinishing);
        assertTrue(publish.isFinishing());
        assertNotNull(row(openFeed(), text));
    }

    /**
     * A post with text and two pictures: the picture screen hands the picked files on to the publish screen, the
     * app's upload hub (IICallReceiver) stores them in object storage and posts the dynamic; it shows in the feed.
     */
    @Test
    public void publishPicturesShowsInFeed() throws Exception {
        String[] me = signIn();
        // the upload hub, as MainTabActivity brings it up
        com.obdario.model.receiver.IICallReceiver.getInstance().register(RuntimeEnvironment.getApplication());
        // no screen of the code opens the picture screen: opened as its own intent would be
        com.obdario.common.activity.kt.DynamicPublicPictureSelectActivity select = Robolectric.buildActivity(
                com.obdario.common.activity.kt.DynamicPublicPictureSelectActivity.class).setup().get();
        Intent picker = shadowOf(select).getNextStartedActivity();
        List<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
            picked.add(new com.luck.picture.lib.entity.LocalMedia(file.getPath(), 0,
                    com.luck.picture.lib.config.PictureMimeType.ofImage(), "image/jpeg", 40, 30));
        }
        shadowOf(select).receiveResult(picker, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        Dynamic_PublicActivity publish = next(select, Dynamic_PublicActivity.class);
        String text = "two pictures " + System.nanoTime();
        ViewGroup form = (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, ((ViewGroup) form.getChildAt(1)).getChildCount());
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(2).performClick();
        untilTimed(() -> NetApi.call("blognew", "/requestbloglist.php", "arg1", me[0]).content.contains(text));
        com.google.gson.JsonObject blog = com.google.gson.JsonParser.parseString(NetApi.call("blognew",
                "/requestbloglist.php", "arg1", me[0]).content).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, blog.getAsJsonArray("pictures").size());
        assertNotNull(row(openFeed(), text));
    }

    /**
     * A nearby place for a post: the publish screen's place row opens the place list (its route), which lists the
     * places posted near the device's location; the picked place goes with the post.
     */
    @Test
    public void pickNearbyPlaceForPost() throws Exception {
        signIn();
        NetApi.uploadLocation("39.9152", "116.4041");
        String place = "square " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", "here", "name", place, "address", "east street",
                "city", "北京市", "province", "北京市");
        String[] me = signIn();
        com.baidu.location.LocationClient.setLocationSetting(39.915119, 116.403963, "北京市", "北京市");
        Dynamic_PublicActivity publish = Robolectric.buildActivity(Dynamic_PublicActivity.class).setup().visible().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(3).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        DynamicBaiDuLoactionActivity places = Robolectric.buildActivity(DynamicBaiDuLoactionActivity.class, pick)
                .setup().visible().get();
        ViewGroup list = places.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> shown(places).contains(place));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(place)) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(places.isFinishing());
        shadowOf(publish).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertTrue(shown(publish).contains(place));
        ((EditText) form.getChildAt(0)).setText("posted here " + System.nanoTime());
        form.getChildAt(2).performClick();
        untilTimed(publish::isFinishing);
        assertTrue(NetApi.call("blognew", "/requestbloglist.php", "arg1", me[0]).content.contains(place));
    }

    /**
     * A user's pictures full screen, opened as their profile's picture row opens it (UserinfoImageBinder3): the
     * gallery loads their picture blogs from the server; a like given there is stored and counted on the page.
     */
    @Test
    public void likeInFullScreenGallery() throws Exception {
        String[] author = signIn();
        String picture = "https://oss.obdario.test/blog/gallery.jpg";
        NetApi.call("blognew", "/publishblog.php", "content", "older", "imglist", "[\"https://oss.obdario.test/blog/older.jpg\"]");
        String blogId = published("content", "newer", "imglist", "[\"" + picture + "\"]");
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicScrollActivity.class);
        intent.putExtra("userid", author[0]);
        intent.putExtra("picture", picture);
        intent.putExtra("blogId", blogId);
        intent.putExtra("from", "UserInfoDetailActivity");
        DynamicScrollActivity gallery = Robolectric.buildActivity(DynamicScrollActivity.class, intent).setup().visible().get();
        TextView likes = gallery.findViewById(R.id.tv_blog_gift);
        untilTimed(() -> "赞".contentEquals(likes.getText()));
        gallery.findViewById(R.id.photo_praise).performClick();
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        untilTimed(() -> "1".contentEquals(likes.getText()));
    }

    /** The author deletes the post from its row's menu; it leaves the server's feed and the list. */
    @Test
    public void deleteOwnPost() throws Exception {
        signIn();
        String text = "to delete " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        DynamicListFragmentNew feed = openFeed();
        row(feed, text).findViewById(R.id.iv_more).performClick();
        untilTimed(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        untilTimed(() -> ShadowDialog.getLatestDialog() != menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilTimed(() -> !texts(feed.listView, new ArrayList<>()).contains(text));
        assertFalse(texts(feed.listView, new ArrayList<>()).contains(text));
        assertFalse(NetApi.call("blognew", "/requestbloglist.php", "pagesize", 100).content.contains(text));
    }

    /** Another user opens a post's comments from its row and comments; the server and the page show it. */
    @Test
    public void commentFromDetail() throws Exception {
        signIn();
        String text = "comment me " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        signIn();
        DynamicListFragmentNew feed = openFeed();
        row(feed, text).findViewById(R.id.layout_blog_comment).performClick();
        Intent next = shadowOf(feed.getActivity()).getNextStartedActivity();
        Dynamic_Details_Activity detail = (Dynamic_Details_Activity) Robolectric.buildActivity(
                Dynamic_Details_Activity.class, next).setup().visible().get();
        String comment = "nice " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_input_text)).setText(comment);
        detail.findViewById(R.id.sendbutton).performClick();
        String blogId = ((com.obdario.dynamic.entity.BlogEntity) next.getSerializableExtra("entity")).getId();
        untilTimed(() -> NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(comment));
        // the detail page opened again lists it
        Dynamic_Details_Activity again = Robolectric.buildActivity(Dynamic_Details_Activity.class, next).setup().visible().get();
        untilTimed(() -> shown(again).contains(comment));
    }

    /** The blog list of the link obdario://bloglist (DynamicListActivityNew, hot first) shows a post liked twice above a newer one. */
    @Test
    public void hotBlogListFromLink() throws Exception {
        signIn();
        String liked = "liked post " + System.nanoTime();
        String blogId = published("content", liked);
        String newer = "newer post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", newer);
        for (int i = 0; i < 2; i++) {
            signIn();
            NetApi.call("blognew", "/praiseblog.php", "blog_id", blogId);
        }
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(com.obdario.common.link.LinkOpener.open("obdario://bloglist", from));
        DynamicListActivityNew list = next(from, DynamicListActivityNew.class);
        untilTimed(() -> shown(list).contains(liked));
        // the newer post, unliked, comes below it (or on a later page)
        List<String> order = shown(list);
        assertTrue(String.valueOf(order), !order.contains(newer) || order.indexOf(liked) < order.indexOf(newer));
    }

    /** The shown child of a list (ListView or RecyclerView) that has the given text, or null. */
    public static View childWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A commenter deletes their comment from its menu (a long press on it in the detail page); it leaves the server and the page. */
    @Test
    public void deleteOwnComment() throws Exception {
        signIn();
        String blogId = published("content", "comment here " + System.nanoTime());
        signIn();
        String comment = "oops " + System.nanoTime();
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_Details_Activity.class);
        intent.putExtra("blogid", blogId);
        Dynamic_Details_Activity detail = Robolectric.buildActivity(Dynamic_Details_Activity.class, intent).setup().visible().get();
        untilTimed(() -> shown(detail).contains(comment));
        ViewGroup list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                detail.findViewById(R.id.lv_comments_list)).getRefreshableView();
        childWith(list, comment).performLongClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(items, "删除") != null);
        childWith(items, "删除").findViewById(R.id.rel_root).performClick();
        untilTimed(() -> !NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(comment));
        untilTimed(() -> !shown(detail).contains(comment));
    }

    /** The author replies to a comment (a tap on it in the detail page); the reply is stored as one to the commenter. */
    @Test
    public void replyToComment() throws Exception {
        String[] author = signIn();
        String blogId = published("content", "reply here " + System.nanoTime());
        String[] commenter = signIn();
        String comment = "question " + System.nanoTime();
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        become(author);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_Details_Activity.class);
        intent.putExtra("blogid", blogId);
        Dynamic_Details_Activity detail = Robolectric.buildActivity(Dynamic_Details_Activity.class, intent).setup().visible().get();
        untilTimed(() -> shown(detail).contains(comment));
        ViewGroup list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                detail.findViewById(R.id.lv_comments_list)).getRefreshableView();
        childWith(list, comment).performClick();
        String reply = "answer " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_input_text)).setText(reply);
        detail.findViewById(R.id.sendbutton).performClick();
        untilTimed(() -> NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(reply));
        com.google.gson.JsonObject stored = null;
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/comment_list.php",
                "blog_id", blogId).content).getAsJsonObject().getAsJsonArray("data")) {
            if (reply.equals(e.getAsJsonObject().get("content").getAsString())) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals(commenter[0], stored.get("replyto_userid").getAsString());
    }

    /** Another user likes a post from its row; the server counts the praise and the row shows it. */
    @Test
    public void praiseFromFeed() throws Exception {
        signIn();
        String text = "like me " + System.nanoTime();
        String blogId = published("content", text);
        signIn();
        DynamicListFragmentNew feed = openFeed();
        row(feed, text).findViewById(R.id.layout_blog_send_gift).performClick();
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        untilTimed(() -> rowTexts(feed, text).contains("1"));
    }

    /** Another user likes and comments on a post; its author opens the notices from the feed's title and sees both. */
    @Test
    public void noticesShowCommentsAndLikes() throws Exception {
        String[] author = signIn();
        String text = "notice me " + System.nanoTime();
        String blogId = published("content", text);
        signIn();
        String comment = "great " + System.nanoTime();
        NetApi.call("blognew", "/praiseblog.php", "blog_id", blogId);
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        become(author);
        DynamicListFragmentNew feed = openFeed();
        ((com.obdario.common.view.XMTitleView) feed.getActivity().findViewById(R.id.title_view)).getHomeTitle().noticeButton.performClick();
        Intent next = shadowOf(feed.getActivity()).getNextStartedActivity();
        com.obdario.dynamic.XMBlogNoticeListActivity notices = (com.obdario.dynamic.XMBlogNoticeListActivity) Robolectric
                .buildActivity(com.obdario.dynamic.XMBlogNoticeListActivity.class, next).setup().visible().get();
        untilTimed(() -> shown(notices).contains(comment));
        // the likes tab
        ((ViewGroup) ((ViewGroup) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .getChildAt(1).performClick();
        untilTimed(() -> shown(notices).contains("赞了你的动态"));
    }
}
