package com.obdario.live.player.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.obdario.R;
import com.obdario.model.net.NetApi;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: short videos from dynamics, driven through their screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {

    /**
     * A short-video post in the short-video screen (PLVideoTextureViewActivity, opened with the blogs as its
     * intent names them: no present screen opens it with dynamics): a like given there is stored.
     */
    @Test
    public void likeShortVideo() throws Exception {
        signIn();
        String blogId = com.obdario.dynamic.view.DynamicJobsTest.published("extra", "svideo",
                "draftcontent", "https://oss.obdario.test/blog/video/clip.mp4");
        signIn();
        android.app.Activity player = Robolectric.buildActivity(PLVideoTextureViewActivity.class, videoIntent(blogId))
                .setup().visible().get();
        player.findViewById(R.id.photo_praise).performClick();
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        // other modules open a video through the app service's preview route
        ((app.nordetia.NordeTiaServiceImpl) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/app/NordeTiaServiceImple").navigation()).openVideoPreview("/app/PLVideoTextureViewActivity",
                "https://oss.obdario.test/blog/video/clip.mp4", "https://oss.obdario.test/blog/video/clip.jpg");
        assertEquals(PLVideoTextureViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The short-video screen plays the post's video (the player a stand-in: states, no media) and pauses it when left. */
    @Test
    public void shortVideoPlaysAndPauses() throws Exception {
        signIn();
        String blogId = com.obdario.dynamic.view.DynamicJobsTest.published("extra", "svideo",
                "draftcontent", "https://oss.obdario.test/blog/video/play.mp4");
        signIn();
        org.robolectric.android.controller.ActivityController<PLVideoTextureViewActivity> screen = Robolectric.buildActivity(
                PLVideoTextureViewActivity.class, videoIntent(blogId)).setup().visible();
        untilTimed(() -> (int) org.robolectric.util.ReflectionHelpers.getField(screen.get().player, "state") == com.aliyun.player.IPlayer.started);
        screen.pause();
        assertEquals(com.aliyun.player.IPlayer.paused, (int) org.robolectric.util.ReflectionHelpers.getField(screen.get().player, "state"));
    }

    /** The short-video screen's intent on the given video post, with the blogs as it names them. */
    public static Intent videoIntent(String blogId) {
        ArrayList<com.obdario.dynamic.entity.BlogEntity> videos = new ArrayList<>();
        for (com.obdario.dynamic.entity.BlogEntity blog : new com.obdario.dynamic.blog.BlogCacheReader().parseBlogList(
                NetApi.call("blognew", "/requestbloglist.php", "pagesize", 100).content)) {
            if (blogId.equals(blog.getId())) {
                videos.add(blog);
            }
        }
        try {
            // AppCompat's one-time vector check reads an AAR resource that is not in the resource apk here (see MeJobsTest)
            androidx.appcompat.content.res.AppCompatResources.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.video_share_icon_0);
        } catch (RuntimeException expected) {
            // later calls skip the check
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureViewActivity.class);
        intent.putExtra("blogList", videos);
        intent.putExtra("position", 0);
        return intent;
    }
}
