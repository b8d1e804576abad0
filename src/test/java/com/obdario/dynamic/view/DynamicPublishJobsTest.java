package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.openFeed;
import static com.obdario.dynamic.view.DynamicJobsTest.shown;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static com.obdario.dynamic.view.DynamicJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.activity.kt.DynamicPublicPictureSelectActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.receiver.IICallReceiver;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Issue 12: posting dynamics (pictures, video) and where the post shows, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishJobsTest {

    /**
     * The blog tab's publish button, the publish screen's media row, the picture screen given the picked media;
     * answers the publish screen it opens with them.
     */
    static Dynamic_PublicActivity pick(List<LocalMedia> picked) throws Exception {
        // each test's application is a new process, whose hub registers anew (as AccountJobsTest does)
        java.lang.reflect.Field hub = IICallReceiver.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
        IICallReceiver.getInstance().register(RuntimeEnvironment.getApplication()); // the upload hub, as MainTabActivity brings it up
        DynamicListActivity feed = (DynamicListActivity) openFeed().getActivity();
        // the blog tab lives in the main screen, whose transition the button sets
        com.obdario.view.activity.MainTabActivity.instance = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).get();
        feed.findViewById(R.id.btn_publish).performClick();
        Dynamic_PublicActivity empty = next(feed, Dynamic_PublicActivity.class);
        form(empty).getChildAt(4).performClick();
        assertTrue(empty.isFinishing());
        DynamicPublicPictureSelectActivity select = next(empty, DynamicPublicPictureSelectActivity.class);
        Intent picker = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        return next(select, Dynamic_PublicActivity.class);
    }

    /** A picture file of the device's gallery. */
    static LocalMedia picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return new LocalMedia(file.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 40, 30);
    }

    /** The publish screen's form: text, pictures, publish button, place row. */
    static ViewGroup form(Dynamic_PublicActivity publish) {
        return (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The first post row (one with its menu button) shown in a list. */
    static View firstPost(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View more = list.getChildAt(i).findViewById(R.id.iv_more);
            if (more != null && more.isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The newest post of a user, as the server lists their blogs (empty if none). */
    static JsonObject newestOf(String userId) {
        com.google.gson.JsonArray posts = JsonParser.parseString(NetApi.call("blognew", "/requestbloglist.php", "arg1", userId)
                .content).getAsJsonObject().getAsJsonArray("data");
        return posts.size() == 0 ? new JsonObject() : posts.get(0).getAsJsonObject();
    }

    /** The signed-in user's own blog list, as their profile's blog row opens it (their own id: "my dynamics"). */
    static DynamicListActivity myBlogList(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class);
        intent.putExtra("indexFrom", DynamicListActivity.FROM_USER_PROFILE);
        intent.putExtra("userid", userId);
        return Robolectric.buildActivity(DynamicListActivity.class, intent).setup().visible().get();
    }

    /** The example: a post with text and two pictures shows first in the feed and first in the author's blog list. */
    @Test
    public void picturePostShowsFirstInFeedAndBlogList() throws Exception {
        String[] me = signIn();
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(picture());
        picked.add(picture());
        Dynamic_PublicActivity publish = pick(picked);
        String text = "first post " + System.nanoTime();
        ((EditText) form(publish).getChildAt(0)).setText(text);
        form(publish).getChildAt(2).performClick();
        untilTimed(() -> newestOf(me[0]).toString().contains(text));
        DynamicListFragmentNew feed = openFeed();
        untilTimed(() -> firstPost(feed.listView) != null && texts(firstPost(feed.listView), new ArrayList<>()).contains(text));
        DynamicListActivity mine = myBlogList(me[0]);
        ViewGroup list = ((DynamicListFragmentNew) mine.getSupportFragmentManager().getFragments().get(0)).listView;
        untilTimed(() -> firstPost(list) != null && texts(firstPost(list), new ArrayList<>()).contains(text));
    }

    /**
     * A video picked on the picture screen goes to the publish screen, which posts it as a short video: its cover
     * and the video are stored in object storage, and the post shows first in the feed with its video.
     */
    @Test
    public void videoPostShowsInFeedWithItsVideo() throws Exception {
        String[] me = signIn();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(72, 128, android.graphics.Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(video.getPath(), 5000, PictureMimeType.ofVideo(), "video/mp4", 720, 1280));
        Dynamic_PublicActivity publish = pick(picked);
        form(publish).getChildAt(2).performClick();
        untilTimed(() -> newestOf(me[0]).has("video_url"));
        JsonObject post = newestOf(me[0]);
        String url = post.get("video_url").getAsString();
        assertEquals("svideo", post.get("blog_type").getAsString());
        // the stored video is the picked file; its cover is stored beside it
        assertEquals(2048, stored(url).get("size").getAsInt());
        assertTrue(stored(url + ".jpg").get("size").getAsInt() > 0);
        DynamicListFragmentNew feed = openFeed();
        untilTimed(() -> firstPost(feed.listView) != null && firstPost(feed.listView).findViewById(R.id.fl_video).isShown());
        assertNotNull(firstPost(feed.listView));
    }

    /** The blog tab as the app's start leaves it: the login config names the feed's tabs; the feed shows them and the newest post. */
    @Test
    public void feedTabsComeFromLoginConfig() throws Exception {
        signIn();
        String text = "config tab post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        AppPrefs.commitUserString("dynamiclist_type", "");
        com.obdario.chat.net.UserLoginBiz.loadLoginConfig();
        ApplicationBase.setAfterBean(new com.obdario.common.entity.AfterBean()); // the start's server settings (see openFeed)
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)).setup().visible().get();
        untilTimed(() -> shown(list).contains(text));
        assertTrue(String.valueOf(shown(list)), shown(list).containsAll(java.util.Arrays.asList("最新", "热门", "关注")));
    }

    /**
     * Gift and greeting from a short video (SVideoRoomView in the short-video screen, opened with the blogs as its
     * intent names them): after an earlier greeting elsewhere, the gift button asks once (the tips dialog) and sends
     * the greeting gift with its text; the author gets both in their chat.
     */
    @Test
    public void giftFromShortVideo() throws Exception {
        String[] author = signIn();
        String blogId = DynamicJobsTest.published("extra", "svideo",
                "draftcontent", "https://oss.obdario.test/blog/video/gift.mp4");
        String[] me = signIn();
        DynamicMoreJobsTest.galleryAfterGreeting(author, me, false);
        androidx.fragment.app.FragmentActivity player = shortVideoScreen(blogId);
        player.findViewById(R.id.ll_gift).performClick();
        untilTimed(() -> !player.getSupportFragmentManager().getFragments().isEmpty());
        View tips = ((androidx.fragment.app.DialogFragment) player.getSupportFragmentManager().getFragments().get(0))
                .getDialog().getWindow().getDecorView();
        DynamicMoreJobsTest.textView(tips, "确定").performClick();
        android.app.Application app = RuntimeEnvironment.getApplication();
        boolean sent = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (com.obdario.chat.asynctask.SendGiftIntentService.class.getName().equals(i.getComponent().getClassName())) {
                assertEquals(author[0], i.getStringExtra("userId"));
                Robolectric.buildIntentService(com.obdario.chat.asynctask.SendGiftIntentService.class, i).create().handleIntent();
                sent = true;
            }
        }
        assertTrue(sent);
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        DynamicJobsTest.become(author);
        DynamicMoreJobsTest.online(author);
        com.obdario.chat.dao.ChatMessageDao messages = com.obdario.chat.dao.ChatMessageDao.getInstance(author[0]);
        com.obdario.common.asynctask.SignAsyncTaskTest.until(() -> messages.queryMessages(me[0], "", 0, 20).size() >= 2);
        List<com.obdario.chat.entity.ChatMessage> got = messages.queryMessages(me[0], "", 0, 20);
        assertTrue(got.get(0).getBody(), got.get(0).getBody().startsWith("你好，很高兴认识你"));
        assertTrue(got.get(1).getBody(), got.get(1).getBody().contains("\"name\":\"玫瑰\""));
    }

    /** Another user reports a short video from its menu (a long press in the short-video screen); the report is stored with the post. */
    @Test
    public void reportShortVideo() throws Exception {
        signIn();
        String blogId = DynamicJobsTest.published("extra", "svideo",
                "draftcontent", "https://oss.obdario.test/blog/video/report.mp4");
        String[] me = signIn();
        android.app.Activity player = shortVideoScreen(blogId);
        View room = player.findViewById(R.id.rel_room);
        long down = android.os.SystemClock.uptimeMillis();
        room.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        untilTimed(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        ViewGroup items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        untilTimed(() -> DynamicJobsTest.childWith(items, "举报") != null);
        DynamicJobsTest.childWith(items, "举报").findViewById(R.id.rel_root).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals("blog", next.getStringExtra("KEY_REPORT_SCENE"));
        com.obdario.view.activity.ReportPhotosDescAcivity report = Robolectric.buildActivity(
                com.obdario.view.activity.ReportPhotosDescAcivity.class, next).setup().get();
        report.findViewById(R.id.view_reason).performClick();
        DynamicMoreJobsTest.textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "确定").performClick();
        ((android.widget.TextView) report.findViewById(R.id.et_input)).setText("搬运视频");
        DynamicMoreJobsTest.textView(report.findViewById(android.R.id.content), "提交").performClick();
        untilTimed(report::isFinishing);
        assertTrue(com.obdario.server.Server.ensureStarted().store().table("reports").toString()
                .contains("\"reporter\":\"" + me[0] + "\",\"userid\""));
        assertTrue(com.obdario.server.Server.ensureStarted().store().table("reports").toString().contains("\"blog_id\":\"" + blogId + "\""));
    }

    /** The short-video screen (no present screen opens it with dynamics: opened with the blogs as its intent names them) on one post. */
    static androidx.fragment.app.FragmentActivity shortVideoScreen(String blogId) {
        return Robolectric.buildActivity(com.obdario.live.player.activity.PLVideoTextureViewActivity.class,
                com.obdario.live.player.activity.ShortVideoJobsTest.videoIntent(blogId)).setup().visible().get();
    }

    /** The "svideo" tab's sub-tabs (DynamicActivityNew, SubDynamicFragment): a tap on "热门" pages to the hot list, a post liked twice above a newer one. */
    @Test
    public void hotSubTabListsLikedFirst() throws Exception {
        signIn();
        String liked = "sub liked " + System.nanoTime();
        String blogId = DynamicJobsTest.published("content", liked);
        String newer = "sub newer " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", newer);
        for (int i = 0; i < 2; i++) {
            signIn();
            NetApi.call("blognew", "/praiseblog.php", "blog_id", blogId);
        }
        AppPrefs.commitUserString("dynamiclist_type", "[{\"name\":\"all\",\"title\":\"全部\",\"subrank\":"
                + "[{\"name\":\"new\",\"title\":\"最新\"},{\"name\":\"hot\",\"title\":\"热门\"}]}]");
        DynamicActivityNew tabs = Robolectric.buildActivity(DynamicActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicActivityNew.class)).setup().visible().get();
        untilTimed(() -> DynamicMoreJobsTest.textView(tabs.getWindow().getDecorView(), "热门") != null);
        View hotTab = DynamicMoreJobsTest.textView(tabs.getWindow().getDecorView(), "热门");
        hotTab.performClick();
        if (!hotTab.hasOnClickListeners()) {
            ((View) hotTab.getParent()).performClick();
        }
        View subPager = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.pager);
        untilTimed(() -> ((androidx.viewpager.widget.ViewPager) subPager).getCurrentItem() == 1);
        untilTimed(() -> hotPageTexts(tabs.getSupportFragmentManager()).contains(liked));
        List<String> order = hotPageTexts(tabs.getSupportFragmentManager());
        assertTrue(String.valueOf(order), !order.contains(newer) || order.indexOf(liked) < order.indexOf(newer));
    }

    /** The texts of the shown "hot" list page among the fragments (and their children). */
    static List<String> hotPageTexts(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof com.obdario.dynamic.fragment.DynamicListFragment && f.getView() != null && f.getArguments() != null
                    && "hot".equals(f.getArguments().getString(com.obdario.dynamic.fragment.BaseDynamicListFragment.DYNAMIC_TYPE_NAME))) {
                return texts(f.getView(), new ArrayList<>());
            }
            List<String> inner = hotPageTexts(f.getChildFragmentManager());
            if (!inner.isEmpty()) {
                return inner;
            }
        }
        return new ArrayList<>();
    }

    @org.junit.After
    public void signOut() {
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /** The object storage's record of the object a URL serves. */
    static JsonObject stored(String url) {
        String key = java.net.URLDecoder.decode(url.substring(url.indexOf("key=") + 4), java.nio.charset.StandardCharsets.UTF_8);
        return com.obdario.server.Server.ensureStarted().store().get("oss", key);
    }
}
