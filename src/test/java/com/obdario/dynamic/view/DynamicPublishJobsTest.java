package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.feed;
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
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Posting dynamics (pictures, video) and where the post shows, from the launcher through the screens. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishJobsTest {

    @org.junit.Before
    public void phoneReady() throws Exception {
        com.obdario.dynamic.view.DynamicJobsTest.phone();
    }

    /** The phone's main screen; each test's application is a new process, whose upload hub registers anew (as AccountJobsTest does). */
    static MainTabActivity home() throws Exception {
        java.lang.reflect.Field hub = IICallReceiver.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
        IICallReceiver.getInstance().register(RuntimeEnvironment.getApplication()); // the upload hub, as MainTabActivity brings it up
        return Phone.home();
    }

    /** The blog tab's publish button, the publish screen's media row: answers the picture screen it opens. */
    public static DynamicPublicPictureSelectActivity pictureScreen(MainTabActivity home) throws Exception {
        DynamicListActivity feed = (DynamicListActivity) Phone.tab(home, "blog");
        Phone.tap(feed.findViewById(R.id.btn_publish));
        Dynamic_PublicActivity empty = next(feed, Dynamic_PublicActivity.class);
        Phone.tap(empty.getWindow().getDecorView(), "添加图片/视频");
        assertTrue(empty.isFinishing());
        return next(empty, DynamicPublicPictureSelectActivity.class);
    }

    /** The picture screen (pictureScreen) given the picked media; answers the publish screen it opens with them. */
    static Dynamic_PublicActivity pick(MainTabActivity home, List<LocalMedia> picked) throws Exception {
        DynamicPublicPictureSelectActivity select = pictureScreen(home);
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

    /** A post with text and two pictures shows first in the blog tab, its picture cells drawn with the pictures. */
    @Test
    public void picturePostShowsFirstInFeed() throws Exception {
        MainTabActivity home = home();
        String[] me = DynamicJobsTest.me();
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(picture());
        picked.add(picture());
        Dynamic_PublicActivity publish = pick(home, picked);
        String text = "first post " + System.nanoTime();
        ((EditText) form(publish).getChildAt(0)).setText(text);
        Phone.tap(publish.getWindow().getDecorView(), "发布");
        untilTimed(() -> newestOf(me[0]).toString().contains(text));
        DynamicListFragmentNew feed = feed(home);
        untilTimed(() -> firstPost(feed.listView) != null && texts(firstPost(feed.listView), new ArrayList<>()).contains(text));
        for (int i = 0; i < 2; i++) {
            android.graphics.drawable.Drawable drawn = DynamicJobsTest.pictureCell(firstPost(feed.listView), i).getDrawable();
            assertEquals(40, drawn.getIntrinsicWidth()); // the picked picture, 40x30
            assertEquals(30, drawn.getIntrinsicHeight());
        }
    }

    /**
     * A video picked on the picture screen goes to the publish screen, which posts it as a short video: its cover
     * and the video are stored in object storage, and the post shows first in the feed with its video.
     */
    @Test
    public void videoPostShowsInFeedWithItsVideo() throws Exception {
        MainTabActivity home = home();
        String[] me = DynamicJobsTest.me();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(72, 128, android.graphics.Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(video.getPath(), 5000, PictureMimeType.ofVideo(), "video/mp4", 720, 1280));
        Dynamic_PublicActivity publish = pick(home, picked);
        Phone.tap(publish.getWindow().getDecorView(), "发布");
        untilTimed(() -> newestOf(me[0]).has("video_url"));
        JsonObject post = newestOf(me[0]);
        String url = post.get("video_url").getAsString();
        assertEquals("svideo", post.get("blog_type").getAsString());
        // the stored video is the picked file; its cover is stored beside it
        assertEquals(2048, stored(url).get("size").getAsInt());
        assertTrue(stored(url + ".jpg").get("size").getAsInt() > 0);
        // its video in the blog tab opens the short-video screen on the post
        com.obdario.live.player.activity.PLVideoTextureViewActivity player = (com.obdario.live.player.activity.PLVideoTextureViewActivity)
                shortVideoScreen(home);
        assertEquals(url, player.blogList.get(player.currentIndex).getVideo_url());
    }

    /**
     * Gift and greeting from a short video (the blog tab's video post, its short-video screen): after an earlier
     * greeting elsewhere, the gift button sends the greeting gift with its text (no tips first: the main screen marks
     * them shown, as the login config's accost popup is off); the author gets both in their chat.
     */
    @Test
    public void giftFromShortVideo() throws Exception {
        String[] author = signIn();
        MainTabActivity home = Phone.home();
        String[] me = DynamicJobsTest.me();
        DynamicMoreJobsTest.postAndGreet(author, me, false, "https://oss.obdario.test/blog/gift.jpg");
        DynamicJobsTest.become(author);
        DynamicJobsTest.published("extra", "svideo", "draftcontent", "https://oss.obdario.test/blog/video/gift.mp4");
        DynamicJobsTest.become(me);
        androidx.fragment.app.FragmentActivity player = shortVideoScreen(home);
        Phone.tap(player.findViewById(R.id.ll_gift));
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
        DynamicMoreJobsTest.greetingArrived(author, me);
    }

    /** Another user reports a short video from its menu (a long press in the short-video screen); the report is stored with the post. */
    @Test
    public void reportShortVideo() throws Exception {
        signIn();
        String blogId = DynamicJobsTest.published("extra", "svideo",
                "draftcontent", "https://oss.obdario.test/blog/video/report.mp4");
        MainTabActivity home = Phone.home();
        String[] me = DynamicJobsTest.me();
        android.app.Activity player = shortVideoScreen(home);
        View room = player.findViewById(R.id.rel_room);
        Phone.assertShown(room);
        long down = android.os.SystemClock.uptimeMillis();
        room.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        untilTimed(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        ViewGroup items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        untilTimed(() -> DynamicJobsTest.childWith(items, "举报") != null);
        Phone.tap(items, "举报");
        assertEquals("blog", shadowOf(player).peekNextStartedActivity().getStringExtra("KEY_REPORT_SCENE"));
        com.obdario.view.activity.ReportPhotosDescAcivity report = next(player, com.obdario.view.activity.ReportPhotosDescAcivity.class);
        report(report, "搬运视频");
        assertTrue(com.obdario.server.Server.ensureStarted().store().table("reports").toString()
                .contains("\"reporter\":\"" + me[0] + "\",\"userid\""));
        assertTrue(com.obdario.server.Server.ensureStarted().store().table("reports").toString().contains("\"blog_id\":\"" + blogId + "\""));
    }

    /** On the report screen: a reason picked (its row, the picker's 确定), the words typed, 提交; the screen closes. */
    public static void report(com.obdario.view.activity.ReportPhotosDescAcivity report, String words) throws InterruptedException {
        Phone.tap(report.findViewById(R.id.view_reason));
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((android.widget.TextView) report.findViewById(R.id.et_input)).setText(words);
        Phone.tap(report.getWindow().getDecorView(), "提交");
        untilTimed(report::isFinishing);
    }

    /** The short-video screen of the blog tab's newest post (a video), opened by a tap on its video. */
    static androidx.fragment.app.FragmentActivity shortVideoScreen(MainTabActivity home) throws Exception {
        return Robolectric.buildActivity(com.obdario.live.player.activity.PLVideoTextureViewActivity.class, openVideo(home)).setup().get();
    }

    /** A tap on the video of the blog tab's newest post; answers the screen it opens. */
    public static Intent openVideo(MainTabActivity home) throws Exception {
        DynamicListFragmentNew feed = feed(home);
        untilTimed(() -> firstPost(feed.listView) != null && firstPost(feed.listView).findViewById(R.id.fl_video).isShown());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // no double tap with the last one
        Phone.tap(firstPost(feed.listView).findViewById(R.id.fl_video));
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(com.obdario.live.player.activity.PLVideoTextureViewActivity.class.getName(), open.getComponent().getClassName());
        return open;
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
