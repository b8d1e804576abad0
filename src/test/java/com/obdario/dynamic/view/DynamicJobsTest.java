package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dynamics jobs, each from the launcher through the blog and short-video tabs, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    @org.junit.Before
    public void phoneReady() throws Exception {
        phone();
    }

    /**
     * The phone as each test finds it: its user allowed location before (else the main screen asks for it at start,
     * on a screen of its own), and no tap is remembered from an earlier test, whose clock started anew. AppCompat's
     * one-time vector check reads an AAR resource that is not in the resource apk here (see MeJobsTest): done first.
     */
    public static void phone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        java.lang.reflect.Field last = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        try {
            androidx.appcompat.content.res.AppCompatResources.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.video_share_icon_0);
        } catch (RuntimeException expected) {
            // later calls skip the check
        }
    }

    /** A post published by the signed-in user through the server's publish call, with these fields; answers its id. */
    public static String published(Object... fields) {
        return com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/publishblog.php", fields).content)
                .getAsJsonObject().get("blog_id").getAsString();
    }

    /** A picture the user uploaded to object storage, as the app's uploads leave it there; answers its URL. */
    public static String storedPicture(String userId) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        com.obdario.server.Store store = Server.ensureStarted().store();
        String key = "blog/" + userId + "_" + System.nanoTime() + ".png";
        JsonObject object = new JsonObject();
        object.addProperty("mid", store.saveFile(png.toByteArray()));
        object.addProperty("owner", userId);
        object.addProperty("size", png.size());
        store.put("oss", key, object);
        return "https://oss." + NetApi.getDomain() + "/get.php?key=" + java.net.URLEncoder.encode(key, "UTF-8");
    }

    /** The texts shown on a screen. */
    public static List<String> shown(Activity screen) {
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

    /** The signed-in user (id, token), as the session keeps them (the phone's user after Phone.home). */
    public static String[] me() {
        return new String[]{session().getString("userid", ""), session().getString("token", "")};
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

    /** The main screen's blog tab (its tab "blog"), tapped; answers its shown list page. */
    public static DynamicListFragmentNew feed(MainTabActivity home) throws Exception {
        return page((DynamicListActivity) Phone.tab(home, "blog"));
    }

    /** The list page the blog tab shows. */
    static DynamicListFragmentNew page(DynamicListActivity list) throws InterruptedException {
        untilTimed(() -> {
            frames(list);
            return shownPage(list) != null;
        });
        return shownPage(list);
    }

    /**
     * Half a second of the screen's frames, as a phone draws them: Robolectric draws none by itself, and a pager's
     * scroll to the tapped tab moves on only as frames are drawn.
     */
    public static void frames(Activity screen) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1,
                android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    private static DynamicListFragmentNew shownPage(DynamicListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicListFragmentNew && f.getView() != null && whole(f.getView())) {
                return (DynamicListFragmentNew) f;
            }
        }
        return null;
    }

    /** Whether the view shows whole across the window (a pager's page at rest). */
    static boolean whole(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.left == 0 && seen.width() == view.getRootView().getWidth();
    }

    /** The texts of the pager's page at rest. */
    static List<String> pageTexts(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (whole(pager.getChildAt(i))) {
                return texts(pager.getChildAt(i), new ArrayList<>());
            }
        }
        return new ArrayList<>();
    }

    /** The texts of the feed's shown row that has the given text (none if no row has it). */
    static List<String> rowTexts(DynamicListFragmentNew feed, String text) {
        View row = childWith(feed.listView, text);
        return row == null ? new ArrayList<>() : texts(row, new ArrayList<>());
    }

    /** The shown row of the feed whose text is the given one. */
    static View row(DynamicListFragmentNew feed, String text) throws InterruptedException {
        try {
            untilTimed(() -> childWith(feed.listView, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row " + text + " in " + texts(feed.listView, new ArrayList<>()));
        }
        return childWith(feed.listView, text);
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

    /** The i-th picture cell of a row's picture grid, once its picture loaded. */
    static ImageView pictureCell(View row, int i) throws InterruptedException {
        List<ImageView> cells = new ArrayList<>();
        untilTimed(() -> {
            cells.clear();
            images(row.findViewById(R.id.dynamic_multiImagView), cells);
            return cells.size() > i && cells.get(i).getDrawable() != null;
        });
        return cells.get(i);
    }

    private static void images(View view, List<ImageView> out) {
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A long press, as a finger gives it, on a view that is shown. */
    public static void press(View v) {
        Phone.assertShown(v);
        assertTrue(v.performLongClick());
        Phone.idle();
    }

    /** The shown button of the dialog on top. */
    static void tapDialog(int which) {
        Phone.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** A new user with this nickname near the next phone (NearbyJobsTest.nearbyUser), signed in; answers id and token. */
    public static String[] nearbyAuthor(String nickname) {
        String id = com.obdario.nearby.view.NearbyJobsTest.nearbyUser(nickname);
        return new String[]{id, session().getString("token", "")};
    }

    /** The picture of the blog blogId in the blog row of a profile (its last row, scrolled to), once it shows. */
    public static View blogCell(Activity profile, String blogId) throws InterruptedException {
        View[] cell = new View[1];
        untilTimed(() -> {
            androidx.recyclerview.widget.RecyclerView page = (androidx.recyclerview.widget.RecyclerView) first(
                    profile.findViewById(android.R.id.content), v -> v instanceof androidx.recyclerview.widget.RecyclerView);
            page.scrollToPosition(page.getAdapter().getItemCount() - 1);
            Phone.idle();
            cell[0] = first(page, v -> v.getTag(R.id.rel_image) instanceof com.obdario.dynamic.entity.BlogBaseEntity
                    && blogId.equals(((com.obdario.dynamic.entity.BlogBaseEntity) v.getTag(R.id.rel_image)).getId()));
            return cell[0] != null && ((ImageView) cell[0].findViewById(R.id.iv_image)).getDrawable() != null;
        });
        return cell[0];
    }

    /** The gallery a picture of a profile's blog row opens, once its opening transition ended (its pages show). */
    public static DynamicScrollActivity galleryOf(Activity profile, String blogId) throws InterruptedException {
        Phone.tap(blogCell(profile, blogId));
        DynamicScrollActivity gallery = next(profile, DynamicScrollActivity.class);
        untilTimed(() -> {
            frames(gallery);
            return gallery.findViewById(R.id.photo_praise) != null && gallery.findViewById(R.id.photo_praise).isShown();
        });
        return gallery;
    }

    /** The first view under view (depth first) that matches, or null. */
    static View first(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The blog tab opens on its selected tab (最新) and shows the server's newest posts. */
    @Test
    public void blogTabShowsPosts() throws Exception {
        signIn();
        String text = "feed post " + System.nanoTime();
        published("content", text);
        DynamicListFragmentNew feed = feed(Phone.home());
        assertEquals("new", feed.getArguments().getString("type_name"));
        Phone.assertShown(row(feed, text));
    }

    /** The short-video tab shows a tab per type of the login config; a tap on 热门 lists a post liked twice above a newer one. */
    @Test
    public void shortVideoTabListsPostsByType() throws Exception {
        signIn();
        String liked = "liked post " + System.nanoTime();
        String blogId = published("content", liked);
        String newer = "newer post " + System.nanoTime();
        published("content", newer);
        for (int i = 0; i < 2; i++) {
            signIn();
            NetApi.call("blognew", "/praiseblog.php", "blog_id", blogId);
        }
        Activity tabs = Phone.tab(Phone.home(), "svideo");
        untilTimed(() -> shown(tabs).contains(newer));
        assertTrue(String.valueOf(shown(tabs)), shown(tabs).containsAll(java.util.Arrays.asList("最新", "热门", "关注")));
        Phone.tap(tabs.getWindow().getDecorView(), "热门");
        androidx.viewpager.widget.ViewPager pager = tabs.findViewById(R.id.pager_dynamic_list);
        untilTimed(() -> {
            frames(tabs);
            return pager.getCurrentItem() == 1 && pageTexts(pager).contains(liked);
        });
        List<String> order = pageTexts(pager);
        assertTrue(String.valueOf(order), !order.contains(newer) || order.indexOf(liked) < order.indexOf(newer));
    }

    /**
     * A user's blog list, from their profile (the nearby tab's row of the user): their text post in the profile's blog
     * row opens their list, which lists their posts only.
     */
    @Test
    public void userBlogListShowsTheirPostsOnly() throws Exception {
        nearbyAuthor("博主");
        String theirs = "their post " + System.nanoTime();
        String blogId = published("content", theirs);
        com.obdario.nearby.view.UserInfoDetailActivity profile = com.obdario.nearby.view.NearbyJobsTest.detailOf("博主");
        String mine = "viewer post " + System.nanoTime();
        published("content", mine);
        Phone.tap(blogCell(profile, blogId));
        DynamicListActivity list = next(profile, DynamicListActivity.class);
        untilTimed(() -> shown(list).contains(theirs));
        assertFalse(shown(list).contains(mine));
    }

    /** The blog tab's 关注 tab lists the posts of the users one follows, not others'. */
    @Test
    public void followTabShowsFollowedUsersPosts() throws Exception {
        String[] followed = signIn();
        String theirs = "followed post " + System.nanoTime();
        published("content", theirs);
        signIn();
        String stranger = "stranger post " + System.nanoTime();
        published("content", stranger);
        MainTabActivity home = Phone.home();
        NetApi.addFollow(followed[0]);
        DynamicListActivity list = (DynamicListActivity) Phone.tab(home, "blog");
        Phone.tap(list.getWindow().getDecorView(), "关注");
        DynamicListFragmentNew feed = page(list);
        assertEquals("follow", feed.getArguments().getString("type_name"));
        Phone.assertShown(row(feed, theirs));
        assertFalse(texts(feed.listView, new ArrayList<>()).contains(stranger));
    }

    /** The blog tab's publish button opens the publish screen, which posts a text dynamic; the tab then lists it. */
    @Test
    public void publishTextShowsInFeed() throws Exception {
        MainTabActivity home = Phone.home();
        DynamicListActivity list = (DynamicListActivity) Phone.tab(home, "blog");
        Phone.tap(list.findViewById(R.id.btn_publish));
        Dynamic_PublicActivity publish = next(list, Dynamic_PublicActivity.class);
        String text = "my text " + System.nanoTime();
        ((EditText) ((ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText(text);
        Phone.tap(publish.getWindow().getDecorView(), "发布");
        untilTimed(publish::isFinishing);
        Phone.assertShown(row(feed(home), text));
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
        published("content", "here", "name", place, "address", "east street", "city", "北京市", "province", "北京市");
        MainTabActivity home = Phone.home();
        String me = me()[0];
        com.baidu.location.LocationClient.setLocationSetting(39.915119, 116.403963, "北京市", "北京市");
        DynamicListActivity list = (DynamicListActivity) Phone.tab(home, "blog");
        Phone.tap(list.findViewById(R.id.btn_publish));
        Dynamic_PublicActivity publish = next(list, Dynamic_PublicActivity.class);
        Phone.tap(publish.getWindow().getDecorView(), "所在位置");
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        DynamicBaiDuLoactionActivity places = Robolectric.buildActivity(DynamicBaiDuLoactionActivity.class, pick).setup().get();
        untilTimed(() -> shown(places).contains(place));
        Phone.tap(places.getWindow().getDecorView(), place);
        assertTrue(places.isFinishing());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        Phone.find(publish.getWindow().getDecorView(), place);
        ((EditText) ((ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .setText("posted here " + System.nanoTime());
        Phone.tap(publish.getWindow().getDecorView(), "发布");
        untilTimed(publish::isFinishing);
        assertTrue(NetApi.call("blognew", "/requestbloglist.php", "arg1", me).content.contains(place));
    }

    /**
     * A user's pictures full screen, from their profile (the nearby tab's row of the user): a picture of the
     * profile's blog row opens the gallery of their picture blogs; a like given there is stored and counted.
     */
    @Test
    public void likeInFullScreenGallery() throws Exception {
        String[] author = nearbyAuthor("图主");
        published("content", "older", "imglist", "[\"" + storedPicture(author[0]) + "\"]");
        String blogId = published("content", "newer", "imglist", "[\"" + storedPicture(author[0]) + "\"]");
        com.obdario.nearby.view.UserInfoDetailActivity profile = com.obdario.nearby.view.NearbyJobsTest.detailOf("图主");
        DynamicScrollActivity gallery = galleryOf(profile, blogId);
        TextView likes = gallery.findViewById(R.id.tv_blog_gift);
        untilTimed(() -> "赞".contentEquals(likes.getText()));
        Phone.tap(gallery.findViewById(R.id.photo_praise));
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        untilTimed(() -> "1".contentEquals(likes.getText()));
    }

    /** The author deletes the post from its row's menu (更多, 删除, confirmed); it leaves the server's feed and the list. */
    @Test
    public void deleteOwnPost() throws Exception {
        MainTabActivity home = Phone.home();
        String text = "to delete " + System.nanoTime();
        published("content", text);
        DynamicListFragmentNew feed = feed(home);
        Phone.tap(row(feed, text).findViewById(R.id.iv_more));
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        untilTimed(() -> childWith(feed.listView, text) == null);
        assertFalse(NetApi.call("blognew", "/requestbloglist.php", "pagesize", 100).content.contains(text));
    }

    /**
     * Another user opens a post from its row's comment button: the detail page shows the post as the server answers
     * it over its comments; a comment sent there is stored, and the page opened again lists it.
     */
    @Test
    public void commentFromDetail() throws Exception {
        signIn();
        String text = "comment me " + System.nanoTime();
        String blogId = published("content", text);
        DynamicListFragmentNew feed = feed(Phone.home());
        Phone.tap(row(feed, text).findViewById(R.id.layout_blog_comment));
        Intent open = shadowOf(feed.getActivity()).peekNextStartedActivity();
        Dynamic_Details_Activity detail = next(feed.getActivity(), Dynamic_Details_Activity.class);
        untilTimed(() -> shown(detail).contains(text));
        String comment = "nice " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_input_text)).setText(comment);
        Phone.tap(detail.findViewById(R.id.sendbutton));
        untilTimed(() -> NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(comment));
        Dynamic_Details_Activity again = Robolectric.buildActivity(Dynamic_Details_Activity.class, open).setup().get();
        untilTimed(() -> shown(again).contains(comment));
    }

    /**
     * The discover tab's menu row 动态广场 (the link obdario://bloglist, as the server's menu carries it) opens the
     * blog square (DynamicListActivityNew, 最热 first): a post liked twice shows above a newer one; 最新 turns them.
     */
    @Test
    public void hotBlogListFromDiscoverMenu() throws Exception {
        signIn();
        String liked = "liked post " + System.nanoTime();
        String blogId = published("content", liked);
        String newer = "newer post " + System.nanoTime();
        published("content", newer);
        for (int i = 0; i < 2; i++) {
            signIn();
            NetApi.call("blognew", "/praiseblog.php", "blog_id", blogId);
        }
        Activity discover = Phone.tab(Phone.home(), "discover");
        androidx.recyclerview.widget.RecyclerView menu = discover.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> shown(discover).contains("每日签到"));
        Phone.tap(com.obdario.nearby.view.NearbyJobsTest.row(menu, "动态广场"), "动态广场");
        DynamicListActivityNew list = next(discover, DynamicListActivityNew.class);
        untilTimed(() -> shown(list).contains(liked));
        Phone.assertShown(Phone.find(list.getWindow().getDecorView(), liked));
        List<String> order = shown(list);
        assertTrue(String.valueOf(order), !order.contains(newer) || order.indexOf(liked) < order.indexOf(newer));
        Phone.tap(list.getWindow().getDecorView(), "最新");
        untilTimed(() -> shown(list).contains(liked) && shown(list).indexOf(newer) >= 0 && shown(list).indexOf(newer) < shown(list).indexOf(liked));
        // its publish permission (requestdynamiclist.php) is kept for the publish button
        untilTimed(() -> com.obdario.control.init.AppPrefs.getUserString("blogPerm", "").contains("\"perm\":\"1\""));
    }

    /** 最新 tapped again after another post in the blog square: the new post comes in on top, and no post shows twice. */
    @Test
    public void newBlogListTappedAgainShowsEachPostOnce() throws Exception {
        signIn();
        String earlier = published("content", "earlier post " + System.nanoTime());
        Activity discover = Phone.tab(Phone.home(), "discover");
        androidx.recyclerview.widget.RecyclerView menu = discover.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> shown(discover).contains("每日签到"));
        Phone.tap(com.obdario.nearby.view.NearbyJobsTest.row(menu, "动态广场"), "动态广场");
        DynamicListActivityNew list = next(discover, DynamicListActivityNew.class);
        // the square opens on 最热: its list shows before 最新 is tapped
        untilTimed(() -> listed(list).contains(earlier));
        Phone.tap(list.getWindow().getDecorView(), "最新");
        untilTimed(() -> listed(list).contains(earlier));
        String later = published("content", "later post " + System.nanoTime());
        Phone.tap(list.getWindow().getDecorView(), "最新");
        untilTimed(() -> listed(list).contains(later));
        assertEquals(1, java.util.Collections.frequency(listed(list), earlier));
    }

    /** The ids of the blogs the blog square's list holds. */
    static List<String> listed(DynamicListActivityNew list) {
        android.widget.ListAdapter adapter = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                list.findViewById(R.id.plv_blog_list)).getRefreshableView().getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof com.obdario.dynamic.entity.BlogEntity) {
                ids.add(((com.obdario.dynamic.entity.BlogEntity) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }

    /** The detail page opened from the post's text in the feed. */
    static Dynamic_Details_Activity detailFromFeed(MainTabActivity home, String text) throws Exception {
        DynamicListFragmentNew feed = feed(home);
        Phone.tap(row(feed, text).findViewById(R.id.tv_content));
        Dynamic_Details_Activity detail = next(feed.getActivity(), Dynamic_Details_Activity.class);
        untilTimed(() -> shown(detail).contains(text));
        return detail;
    }

    /**
     * A commenter with two comments on a post deletes one from its menu (a long press on it in the post's detail
     * page): that one leaves the server and the page, the other stays.
     */
    @Test
    public void deleteOwnComment() throws Exception {
        signIn();
        String text = "comment here " + System.nanoTime();
        String blogId = published("content", text);
        MainTabActivity home = Phone.home();
        String comment = "oops " + System.nanoTime(), kept = "keep " + System.nanoTime();
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", kept);
        Dynamic_Details_Activity detail = detailFromFeed(home, text);
        untilTimed(() -> shown(detail).contains(comment) && shown(detail).contains(kept));
        deleteComment(detail, blogId, comment);
        assertTrue(NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(kept));
        assertTrue(shown(detail).contains(kept));
    }

    /** One of a post's 21 comments deleted with the first 20 shown: the post's count is told as 20, not as the 19 rows left. */
    @Test
    public void deleteCommentTellsTheWholeCount() throws Exception {
        signIn();
        String text = "many comments " + System.nanoTime();
        String blogId = published("content", text);
        MainTabActivity home = Phone.home();
        for (int i = 0; i < 21; i++) {
            NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", "comment " + i);
        }
        Dynamic_Details_Activity detail = detailFromFeed(home, text);
        untilTimed(() -> shown(detail).contains("comment 20"));
        deleteComment(detail, blogId, "comment 20"); // the newest, on top
        Intent told = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told = sent.getIntExtra("event_tag", 0) == 1 ? sent : told;
        }
        assertEquals("20", told.getStringExtra("dynamic_nums"));
    }

    /** Deletes the comment from its menu (a long press on it in the post's detail page): it leaves the server and the page. */
    private static void deleteComment(Dynamic_Details_Activity detail, String blogId, String comment) throws Exception {
        ViewGroup list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                detail.findViewById(R.id.lv_comments_list)).getRefreshableView();
        Phone.press(childWith(list, comment));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(items, "删除") != null);
        Phone.tap(childWith(items, "删除"), "删除");
        untilTimed(() -> !NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(comment));
        untilTimed(() -> !shown(detail).contains(comment));
    }

    /** The author replies to a comment (a tap on it in the post's detail page); the reply is stored as one to the commenter,
     * and the author's next comment there as a plain one. */
    @Test
    public void replyToComment() throws Exception {
        MainTabActivity home = Phone.home();
        String[] author = me();
        String text = "reply here " + System.nanoTime();
        String blogId = published("content", text);
        String[] commenter = signIn();
        String comment = "question " + System.nanoTime();
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        become(author);
        Dynamic_Details_Activity detail = detailFromFeed(home, text);
        untilTimed(() -> shown(detail).contains(comment));
        ViewGroup list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                detail.findViewById(R.id.lv_comments_list)).getRefreshableView();
        Phone.tap(childWith(list, comment), comment);
        String reply = "answer " + System.nanoTime();
        EditText input = detail.findViewById(R.id.et_input_text);
        input.setText(reply);
        Phone.tap(detail.findViewById(R.id.sendbutton));
        untilTimed(() -> NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(reply));
        assertEquals(commenter[0], storedComment(blogId, reply).get("replyto_userid").getAsString());
        // the author's next comment there is a plain one, no reply
        untilTimed(() -> input.getText().length() == 0);
        String plain = "plain " + System.nanoTime();
        input.setText(plain);
        Phone.tap(detail.findViewById(R.id.sendbutton));
        untilTimed(() -> NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(plain));
        assertEquals("", storedComment(blogId, plain).get("replyto_userid").getAsString());
    }

    /** The stored comment of the post with this content, as the server lists it. */
    private static JsonObject storedComment(String blogId, String content) {
        JsonObject stored = null;
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/comment_list.php",
                "blog_id", blogId).content).getAsJsonObject().getAsJsonArray("data")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                stored = e.getAsJsonObject();
            }
        }
        return stored;
    }

    /** Another user likes a post with its row's heart; the server counts the praise and the row shows it. */
    @Test
    public void praiseFromFeed() throws Exception {
        signIn();
        String text = "like me " + System.nanoTime();
        String blogId = published("content", text);
        DynamicListFragmentNew feed = feed(Phone.home());
        Phone.tap(row(feed, text).findViewById(R.id.tv_blog_love));
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        untilTimed(() -> rowTexts(feed, text).contains("1"));
    }

    /** Another user likes and comments on a post; its author opens the notices from the blog tab's title and sees both. */
    @Test
    public void noticesShowCommentsAndLikes() throws Exception {
        MainTabActivity home = Phone.home();
        String[] author = me();
        String blogId = published("content", "notice me " + System.nanoTime());
        signIn();
        String comment = "great " + System.nanoTime();
        NetApi.call("blognew", "/praiseblog.php", "blog_id", blogId);
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        become(author);
        DynamicListActivity list = (DynamicListActivity) Phone.tab(home, "blog");
        Phone.tap(((com.obdario.common.view.XMTitleView) list.findViewById(R.id.title_view)).getHomeTitle().noticeButton);
        com.obdario.dynamic.XMBlogNoticeListActivity notices = next(list, com.obdario.dynamic.XMBlogNoticeListActivity.class);
        untilTimed(() -> shown(notices).contains(comment));
        Phone.tap(notices.getWindow().getDecorView(), "赞");
        untilTimed(() -> shown(notices).contains("赞了你的动态"));
    }
}
