package com.obdario.live.player.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static org.junit.Assert.assertEquals;

import com.obdario.R;
import com.obdario.dynamic.view.DynamicJobsTest;
import com.obdario.dynamic.view.DynamicPublishJobsTest;
import com.obdario.model.net.NetApi;
import com.obdario.start.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Short videos from dynamics, from the blog tab's video post against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {

    @org.junit.Before
    public void phoneReady() throws Exception {
        com.obdario.dynamic.view.DynamicJobsTest.phone();
    }

    /**
     * A short-video post in the blog tab: its video opens the short-video screen, which plays it (the player a
     * stand-in: states, no media); a like given there is stored; leaving the screen pauses the video.
     */
    @Test
    public void likeShortVideo() throws Exception {
        signIn();
        String blogId = DynamicJobsTest.published("extra", "svideo", "draftcontent", "https://oss.obdario.test/blog/video/clip.mp4");
        org.robolectric.android.controller.ActivityController<PLVideoTextureViewActivity> screen = Robolectric.buildActivity(
                PLVideoTextureViewActivity.class, DynamicPublishJobsTest.openVideo(Phone.home())).setup();
        PLVideoTextureViewActivity player = screen.get();
        untilTimed(() -> (int) org.robolectric.util.ReflectionHelpers.getField(player.player, "state") == com.aliyun.player.IPlayer.started);
        Phone.tap(player.findViewById(R.id.photo_praise));
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        screen.pause();
        assertEquals(com.aliyun.player.IPlayer.paused, (int) org.robolectric.util.ReflectionHelpers.getField(player.player, "state"));
    }
}
