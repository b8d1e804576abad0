package com.rensavio.obdario.history.ui;

import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.childWith;
import static com.obdario.dynamic.view.DynamicJobsTest.shown;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.model.net.NetApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** More love story jobs (own comment, video and the submission step) and the app service's jobs for other modules. */
@RunWith(RobolectricTestRunner.class)
public class StoryServiceJobsTest {

    /** A story of a new author (a picture story), answers its id. */
    static String story(String text) {
        return JsonParser.parseString(NetApi.call("blognew", "/publishlovestory.php", "storystatus", text, "topic", "2",
                "arg2", "0", "uploadedurls", "[\"https://oss.obdario.test/love/s.jpg\"]").content)
                .getAsJsonObject().get("id").getAsString();
    }

    /** The story page opened by its route, as the list opens it. */
    static ValraRaDetailActivity openStory(String storyId) {
        ARouter.getInstance().build("/love/ValraRaDetailActivity").withString("KEY_ID", storyId).navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ValraRaDetailActivity.class, next).setup().visible().get();
    }

    /** A story's publisher comments on it from its page and deletes the comment from its menu (long press); it leaves the story. */
    /** The submission step (no code of the app opens it: its class intent) with the partner found by id. */
    private static ShareHappinessStep2Activity stepWithPartner(String partnerId) throws Exception {
        ShareHappinessStep2Activity step = Robolectric.buildActivity(ShareHappinessStep2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareHappinessStep2Activity.class)).setup().visible().get();
        ((EditText) step.findViewById(R.id.tv_id)).setText(partnerId);
        com.obdario.start.Phone.tap(step.findViewById(R.id.btn_search));
        untilTimed(() -> step.findViewById(R.id.ll_result).getVisibility() == android.view.View.VISIBLE);
        return step;
    }

    @org.junit.Before
    public void phoneReady() throws Exception {
        com.obdario.dynamic.view.DynamicJobsTest.phone();
    }

    @Test
    public void publisherDeletesOwnComment() throws Exception {
        signIn();
        String text = "our day " + System.nanoTime();
        String storyId = story(text);
        ValraRaDetailActivity detail = openStory(storyId);
        untilTimed(() -> shown(detail).contains(text));
        String comment = "mine " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_input_text)).setText(comment);
        com.obdario.start.Phone.tap(detail.findViewById(R.id.textSend));
        untilTimed(() -> NetApi.call("blognew", "/getvalraracommentlist.php", "userid", storyId).content.contains(comment));
        ViewGroup list = detail.findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(list, comment) != null);
        com.obdario.dynamic.view.DynamicJobsTest.press(childWith(list, comment).findViewById(R.id.comments_ll));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(items, "删除") != null);
        com.obdario.start.Phone.tap(items, "删除");
        untilTimed(() -> !NetApi.call("blognew", "/getvalraracommentlist.php", "userid", storyId).content.contains(comment));
        untilTimed(() -> !shown(detail).contains(comment));
    }

    /** Only the publisher gets the comment menu: a reader's long press on the reader's own comment opens nothing. */
    @Test
    public void readerGetsNoCommentMenu() throws Exception {
        signIn();
        String storyId = story("theirs " + System.nanoTime());
        signIn();
        String comment = "kept " + System.nanoTime();
        NetApi.call("blognew", "/getvalrara.php", "userid", storyId, "storyid", comment);
        ValraRaDetailActivity detail = openStory(storyId);
        untilTimed(() -> shown(detail).contains(comment));
        assertFalse(childWith(detail.findViewById(R.id.recyclerView), comment).findViewById(R.id.comments_ll).performLongClick());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The submission form's parts: 1 story text, 3 add photos, 4 add video, 5 publish. */
    static android.view.View form(ValraRaPublishActivity publish, int part) {
        return ((ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(part);
    }

    /**
     * The submission step (ShareHappinessStep2Activity; no code of the app opens it, so its class intent): the
     * partner is found by id, a progress opens the publish form naming both; a video picked there is published
     * with its first frame as cover: both land on object storage, the story names the partner and the video, and
     * the submission screens close.
     */
    @Test
    public void publishVideoStoryFromSubmissionStep() throws Exception {
        String[] partner = signIn();
        signIn();
        ShareHappinessStep2Activity step = stepWithPartner(partner[0]);
        ViewGroup progress = step.findViewById(R.id.recyclerView);
        com.obdario.start.Phone.tap(childWith(progress, "结婚了").findViewById(R.id.rel_happiness));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ValraRaPublishActivity publish = Robolectric.buildActivity(ValraRaPublishActivity.class, opened).setup().visible().get();
        com.obdario.start.Phone.tap(form(publish, 4));
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "love" + System.nanoTime() + ".mp4");
        byte[] bytes = ("video " + System.nanoTime()).getBytes();
        java.nio.file.Files.write(video.toPath(), bytes);
        // the frame the device's decoder would read from the video
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(),
                android.net.Uri.fromFile(video), 1L, android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
        java.util.List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        picked.add(new com.luck.picture.lib.entity.LocalMedia(video.getPath(), 3000,
                com.luck.picture.lib.config.PictureMimeType.ofVideo(), "video/mp4"));
        shadowOf(publish).receiveResult(picker, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        String text = "wedding film " + System.nanoTime();
        ((EditText) form(publish, 1)).setText(text);
        com.obdario.start.Phone.tap(form(publish, 5));
        untilTimed(publish::isFinishing);
        assertTrue(step.isFinishing());
        // the app service uploads and publishes it after the screens closed
        untilTimed(() -> NetApi.call("blognew", "/getvalraralist.php", "type", "mine").content.contains(text));
        com.google.gson.JsonObject story = null;
        for (com.google.gson.JsonElement e : JsonParser.parseString(NetApi.call("blognew", "/getvalraralist.php",
                "type", "mine").content).getAsJsonObject().getAsJsonArray("list")) {
            if (text.equals(e.getAsJsonObject().get("description").getAsString())) {
                story = e.getAsJsonObject();
            }
        }
        assertEquals(partner[0], story.get("to_userid").getAsString());
        assertEquals("结婚了", story.get("story_status").getAsString());
        try (java.io.InputStream in = new java.net.URL(story.get("video_url").getAsString()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        try (java.io.InputStream in = new java.net.URL(story.get("pic").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /**
     * The submission step's own gallery (its bottom button, once a progress is chosen): the photos picked there
     * are copied to the app's cache and handed to the publish form, which publishes them with the progress.
     */
    @Test
    public void submissionStepPhotosArePublished() throws Exception {
        String[] partner = signIn();
        signIn();
        ShareHappinessStep2Activity step = stepWithPartner(partner[0]);
        com.obdario.start.Phone.tap(childWith(step.findViewById(R.id.recyclerView), "约会了").findViewById(R.id.rel_happiness));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.obdario.start.Phone.tap(step.findViewById(R.id.rel_btn));
        Intent picker = shadowOf(step).getNextStartedActivityForResult().intent;
        java.util.List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "date" + System.nanoTime() + ".jpg");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
            picked.add(new com.luck.picture.lib.entity.LocalMedia(photo.getPath(), 0,
                    com.luck.picture.lib.config.PictureMimeType.ofImage(), "image/jpeg"));
        }
        shadowOf(step).receiveResult(picker, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        ValraRaPublishActivity publish = Robolectric.buildActivity(ValraRaPublishActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        assertEquals(2, ((ViewGroup) form(publish, 2)).getChildCount());
        String text = "first date " + System.nanoTime();
        ((EditText) form(publish, 1)).setText(text);
        com.obdario.start.Phone.tap(form(publish, 5));
        untilTimed(publish::isFinishing);
        untilTimed(() -> NetApi.call("blognew", "/getvalraralist.php", "type", "mine").content.contains(text));
        String mine = NetApi.call("blognew", "/getvalraralist.php", "type", "mine").content;
        for (com.google.gson.JsonElement e : JsonParser.parseString(mine).getAsJsonObject().getAsJsonArray("list")) {
            if (text.equals(e.getAsJsonObject().get("description").getAsString())) {
                assertEquals(2, e.getAsJsonObject().getAsJsonArray("pictures").size());
                assertEquals("约会了", e.getAsJsonObject().get("story_status").getAsString());
                return;
            }
        }
        throw new AssertionError("not published: " + mine);
    }

    /**
     * Logs through the app service: a level-3 record written to the app's log (as the IM manager writes its login
     * failures) goes through the log printer the app installs at its start to the service, which uploads it at once
     * when no user is signed in; the server stores it.
     */
    @Test
    public void appLogReachesServerWhenSignedOut() throws Exception {
        com.obdario.common.asynctask.SignAsyncTaskTest.signedOut();
        String msg = "im login failed " + System.nanoTime();
        com.rensavio.android.sdk.utils.log.Logger.write(3, "RensaVioIMManager", "login", msg);
        untilTimed(() -> com.obdario.server.Server.ensureStarted().store().table("applogs").toString().contains(msg));
    }

    /**
     * Uploads through the app service (ImageUploadManager hands each photo to its uploadPhoto): a user reports
     * another from their profile (the nearby tab's row, the "more" menu's 举报) with a screenshot picked on the report
     * screen; the screenshot is uploaded to the server, and the report stored there names it.
     */
    @Test
    public void reportPhotoUploadsThroughAppService() throws Exception {
        String other = com.obdario.nearby.view.NearbyJobsTest.nearbyUser("报主");
        com.obdario.nearby.view.UserInfoDetailActivity profile = com.obdario.nearby.view.NearbyJobsTest.detailOf("报主");
        String me = com.obdario.dynamic.view.DynamicJobsTest.me()[0];
        com.obdario.nearby.view.NearbyJobsTest.chooseMore(profile, "举报");
        com.obdario.view.activity.ReportPhotosDescAcivity report = com.obdario.common.asynctask.SignAsyncTaskTest.next(profile,
                com.obdario.view.activity.ReportPhotosDescAcivity.class);
        ViewGroup pics = report.findViewById(com.rensavio.im.R.id.recyclerView);
        com.obdario.start.Phone.tap(pics.getChildAt(0).findViewById(com.xinmei.android.R.id.iv_pic));
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia(photo.getPath(), 0,
                com.luck.picture.lib.config.PictureMimeType.ofImage(), "image/jpeg");
        media.setCompressPath(photo.getPath());
        shadowOf(report).receiveResult(picker, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(java.util.Collections.singletonList(media)));
        com.obdario.dynamic.view.DynamicPublishJobsTest.report(report, "fake photos " + System.nanoTime());
        com.google.gson.JsonObject stored = null;
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> row : com.obdario.server.Server.ensureStarted().store().table("reports").entrySet()) {
            com.google.gson.JsonElement e = row.getValue();
            if (me.equals(e.getAsJsonObject().get("reporter").getAsString())) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals(other, stored.get("userid").getAsString());
        String url = JsonParser.parseString(stored.get("pic").getAsString()).getAsJsonArray().get(0).getAsString();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    /**
     * Module state for the dynamics (DynamicModuleManager's video config): the login config's video durations
     * go with the post picker (opened by the picture screen of the blog tab's publish screen), and the picker
     * refuses a video longer than the server's limit.
     */
    @Test
    public void postPickerTakesServerVideoLimits() throws Exception {
        com.obdario.common.activity.kt.DynamicPublicPictureSelectActivity select =
                com.obdario.dynamic.view.DynamicPublishJobsTest.pictureScreen(com.obdario.start.Phone.home());
        Intent picker = shadowOf(select).getNextStartedActivity();
        com.luck.picture.lib.config.VideoConfig limits = (com.luck.picture.lib.config.VideoConfig) picker
                .getSerializableExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_VIDEO_CONFIG);
        assertEquals(3, limits.getDurationMin());
        assertEquals(60, limits.getDurationMax());
        com.luck.picture.lib.MultiPictureSelectorActivity multi = Robolectric.buildActivity(
                com.luck.picture.lib.MultiPictureSelectorActivity.class, picker).setup().get();
        multi.onPictureClick(new com.luck.picture.lib.entity.LocalMedia("/sdcard/long.mp4", 61_000,
                com.luck.picture.lib.config.PictureMimeType.ofVideo(), "video/mp4"), 0);
        assertEquals("视频时长不能超过60秒哦~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
