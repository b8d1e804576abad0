package com.rensavio.obdario.history.ui;

import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.become;
import static com.obdario.dynamic.view.DynamicJobsTest.childWith;
import static com.obdario.dynamic.view.DynamicJobsTest.shown;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.obdario.R;
import com.obdario.model.net.NetApi;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The love story jobs (list, detail and comment, publish), driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryJobsTest {

    /**
     * A love story published from its last submission step (route /love/ValraRaPublishActivity with the partner
     * and progress, as HappinessProgressBinder opens it): written, with a photo uploaded to object storage; the
     * screen closes and the story is listed as the partner's and the author's.
     */
    @Test
    public void publishLoveStoryWithPhoto() throws Exception {
        String[] partner = signIn();
        signIn();
        com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean user = new com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean();
        user.setUserid(partner[0]);
        user.setNickname("partner");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaPublishActivity")
                .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", user)
                .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", "2").navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ValraRaPublishActivity publish = Robolectric.buildActivity(
                ValraRaPublishActivity.class, next).setup().visible().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        com.obdario.start.Phone.tap(form.getChildAt(3));
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "love" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        List<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>();
        picked.add(new com.luck.picture.lib.entity.LocalMedia(photo.getPath(), 0,
                com.luck.picture.lib.config.PictureMimeType.ofImage(), "image/jpeg", 40, 30));
        shadowOf(publish).receiveResult(picker, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        String story = "we met " + System.nanoTime();
        ((EditText) form.getChildAt(1)).setText(story);
        com.obdario.start.Phone.tap(form.getChildAt(5));
        untilTimed(publish::isFinishing);
        // the app service uploads and publishes it after the screen closed
        untilTimed(() -> NetApi.call("blognew", "/getvalraralist.php", "type", "mine").content.contains(story));
        become(partner);
        assertTrue(NetApi.call("blognew", "/getvalraralist.php", "type", "mine").content.contains(story));
    }

    /**
     * The love stories (their route: the discover page's love banner, DiscoverTopView, which no screen shows) list
     * another user's story that passed review as it came in (its photo a file they stored), not one still in review
     * (its photo not theirs).
     */
    @Test
    public void loveStoriesListShowsReviewedStories() throws Exception {
        String[] author = signIn();
        String reviewed = "our story " + System.nanoTime();
        NetApi.call("blognew", "/publishlovestory.php", "storystatus", reviewed, "topic", "2", "arg2", "0",
                "uploadedurls", "[\"" + com.obdario.dynamic.view.DynamicJobsTest.storedPicture(author[0]) + "\"]");
        String inReview = "not yet " + System.nanoTime();
        NetApi.call("blognew", "/publishlovestory.php", "storystatus", inReview, "topic", "2", "arg2", "0",
                "uploadedurls", "[\"https://oss.obdario.test/love/1.jpg\"]");
        signIn();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaListActivity").navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity list = Robolectric.buildActivity(
                ValraRaListActivity.class, next).setup().visible().get();
        untilTimed(() -> shown(list).contains(reviewed));
        org.junit.Assert.assertFalse(shown(list).contains(inReview));
    }

    /** A love story opened by its route; a comment sent from it is stored with the story. */
    @Test
    public void loveStoryDetailComment() throws Exception {
        signIn();
        String text = "read me " + System.nanoTime();
        String storyId = com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/publishlovestory.php",
                "storystatus", text, "topic", "2", "arg2", "0", "uploadedurls", "[\"https://oss.obdario.test/love/2.jpg\"]")
                .content).getAsJsonObject().get("id").getAsString();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaDetailActivity")
                .withString("KEY_ID", storyId).navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ValraRaDetailActivity detail = Robolectric.buildActivity(
                ValraRaDetailActivity.class, next).setup().visible().get();
        untilTimed(() -> shown(detail).contains(text));
        String comment = "congrats " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_input_text)).setText(comment);
        com.obdario.start.Phone.tap(detail.findViewById(R.id.textSend));
        untilTimed(() -> NetApi.call("blognew", "/getvalraracommentlist.php", "userid", storyId).content.contains(comment));
    }

    /** A story's comments page on: a pull up at the end of its 15 newest comments shows the oldest below them. */
    @Test
    public void storyCommentsLoadTheirNextPage() throws Exception {
        String[] author = signIn();
        String storyId = com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/publishlovestory.php",
                "storystatus", "wish us luck " + System.nanoTime(), "topic", "2", "arg2", "0", "uploadedurls",
                "[\"https://oss.obdario.test/love/4.jpg\"]").content).getAsJsonObject().get("id").getAsString();
        signIn();
        for (int i = 1; i <= 16; i++) {
            NetApi.call("blognew", "/getvalrara.php", "userid", storyId, "storyid", String.format("wish %02d", i));
        }
        become(author);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaDetailActivity")
                .withString("KEY_ID", storyId).navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ValraRaDetailActivity detail = Robolectric.buildActivity(ValraRaDetailActivity.class, next).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.recyclerView);
        untilTimed(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shown(detail).contains("wish 02");
        });
        android.view.View refresh = detail.findViewById(R.id.smartRefreshLayout);
        com.obdario.start.Phone.drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
        untilTimed(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shown(detail).contains("wish 01");
        });
    }

    /** A story's publisher deletes a comment on it from its menu (a long press on it in the story page); it leaves the story. */
    @Test
    public void publisherDeletesStoryComment() throws Exception {
        String[] author = signIn();
        String text = "comment on us " + System.nanoTime();
        String storyId = com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/publishlovestory.php",
                "storystatus", text, "topic", "2", "arg2", "0", "uploadedurls", "[\"https://oss.obdario.test/love/3.jpg\"]")
                .content).getAsJsonObject().get("id").getAsString();
        signIn();
        String comment = "rude " + System.nanoTime();
        NetApi.call("blognew", "/getvalrara.php", "userid", storyId, "storyid", comment);
        become(author);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaDetailActivity")
                .withString("KEY_ID", storyId).navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ValraRaDetailActivity detail = Robolectric.buildActivity(ValraRaDetailActivity.class, next).setup().visible().get();
        untilTimed(() -> shown(detail).contains(comment));
        ViewGroup list = detail.findViewById(R.id.recyclerView);
        com.obdario.dynamic.view.DynamicJobsTest.press(childWith(list, comment).findViewById(R.id.comments_ll));
        ViewGroup items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(items, "删除") != null);
        com.obdario.start.Phone.tap(items, "删除");
        untilTimed(() -> !NetApi.call("blognew", "/getvalraracommentlist.php", "userid", storyId).content.contains(comment));
        untilTimed(() -> !shown(detail).contains(comment));
    }
}
