package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserPhotos;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blog pictures full screen (Multipic_LookBigImage, from the blog tab), the gallery's comment, share and super-like. */
@RunWith(RobolectricTestRunner.class)
public class DynamicGalleryJobsTest {

    @org.junit.Before
    public void phoneReady() throws Exception {
        com.obdario.dynamic.view.DynamicJobsTest.phone();
    }

    /** The blog's pictures full screen, opened by a tap on the first picture of its row in the blog tab. */
    static Multipic_LookBigImage openBigImage(com.obdario.view.activity.MainTabActivity home, String text) throws Exception {
        DynamicListFragmentNew feed = DynamicJobsTest.feed(home);
        com.obdario.start.Phone.tap(DynamicJobsTest.pictureCell(DynamicJobsTest.row(feed, text), 0));
        return com.obdario.common.asynctask.SignAsyncTaskTest.next(feed.getActivity(), Multipic_LookBigImage.class);
    }

    /** Posts a blog with two pictures (stored in object storage) as author; answers its id. */
    static String postPictures(String[] author, String name) throws Exception {
        DynamicJobsTest.become(author);
        return DynamicJobsTest.published("content", name, "imglist", "[\"" + DynamicJobsTest.storedPicture(author[0]) + "\",\""
                + DynamicJobsTest.storedPicture(author[0]) + "\"]");
    }

    /** Another user likes a blog's picture full screen: the server counts the praise, the page shows it. */
    @Test
    public void likeInBigImage() throws Exception {
        String[] author = signIn();
        String name = "big" + System.nanoTime();
        String blogId = postPictures(author, name);
        Multipic_LookBigImage big = openBigImage(com.obdario.start.Phone.home(), name);
        assertEquals("1/2", ((TextView) big.findViewById(R.id.titleTextView)).getText().toString());
        com.obdario.more.view.widget.PhotoPraiseView praise = big.findViewById(R.id.photo_praise2);
        com.obdario.start.Phone.tap(praise);
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"praises\":\"1\""));
        untilTimed(() -> "1".contentEquals(praise.getTv_praise_num().getText()));
    }

    /** Another user shares a blog's picture full screen: the share sheet opens with the blog's share data and the share is counted. */
    @Test
    public void shareFromBigImage() throws Exception {
        String[] author = signIn();
        String name = "share" + System.nanoTime();
        String blogId = postPictures(author, name);
        Multipic_LookBigImage big = openBigImage(com.obdario.start.Phone.home(), name);
        com.obdario.start.Phone.tap(big.findViewById(R.id.rel_share));
        Intent sheet = shadowOf(big).getNextStartedActivity();
        assertEquals(BlogShareView.class.getName(), sheet.getComponent().getClassName());
        assertEquals(blogId, ((com.rensavio.obdario.commonlibrary.bean.ShareEntity) sheet.getSerializableExtra("blogEntity")).getBlog_id());
        TextView shares = big.findViewById(R.id.iv_share_num);
        untilTimed(() -> "1".contentEquals(shares.getText()));
        assertTrue(NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"shares\":\"1\""));
    }

    /**
     * Gift and greeting from a blog's picture full screen (the greeting's gift and text come from an earlier
     * greeting elsewhere, paid there; no tips first: the main screen marks them shown, as the login config's accost
     * popup is off): the gift and the greeting reach the author's chat.
     */
    @Test
    public void giftAndGreetFromBigImage() throws Exception {
        String[] author = signIn();
        com.obdario.view.activity.MainTabActivity home = com.obdario.start.Phone.home();
        String[] me = DynamicJobsTest.me();
        DynamicMoreJobsTest.postAndGreet(author, me, false, DynamicJobsTest.storedPicture(author[0]));
        Multipic_LookBigImage big = openBigImage(home, "gift me");
        com.obdario.start.Phone.tap(big.findViewById(R.id.ll_gift));
        assertEquals("打招呼已发出", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!com.obdario.chat.asynctask.SendGiftIntentService.class.getName().equals(send.getComponent().getClassName())) {
            send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(author[0], send.getStringExtra("userId"));
        Robolectric.buildIntentService(com.obdario.chat.asynctask.SendGiftIntentService.class, send).create().handleIntent();
        DynamicMoreJobsTest.greetingArrived(author, me);
    }

    /** With a balance below the greeting gift's price, the greeting opens the recharge screen and sends nothing. */
    @Test
    public void bigImageGiftWithoutCoinsAsksForRecharge() throws Exception {
        String[] author = signIn();
        com.obdario.view.activity.MainTabActivity home = com.obdario.start.Phone.home();
        String[] me = DynamicJobsTest.me();
        DynamicMoreJobsTest.postAndGreet(author, me, true, DynamicJobsTest.storedPicture(author[0]));
        Multipic_LookBigImage big = openBigImage(home, "gift me");
        com.obdario.start.Phone.tap(big.findViewById(R.id.ll_gift));
        assertEquals(com.obdario.more.view.RechargeCoinsActivity.class.getName(),
                shadowOf(big).getNextStartedActivity().getComponent().getClassName());
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertTrue(!com.obdario.chat.asynctask.SendGiftIntentService.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** A user's picture post full screen, from their profile (the nearby tab's row of nickname): its picture in the blog row. */
    static DynamicScrollActivity openGallery(String nickname, String blogId) throws Exception {
        return DynamicJobsTest.galleryOf(com.obdario.nearby.view.NearbyJobsTest.detailOf(nickname), blogId);
    }

    /** The gallery's comment button opens the post's detail page, where a comment is stored for the post. */
    @Test
    public void commentFromGallery() throws Exception {
        String blogId = postPictures(DynamicJobsTest.nearbyAuthor("评主"), "comment" + System.nanoTime());
        DynamicScrollActivity gallery = openGallery("评主", blogId);
        untilTimed(() -> "评论".contentEquals(((TextView) gallery.findViewById(R.id.tv_comments)).getText()));
        com.obdario.start.Phone.tap(gallery.findViewById(R.id.photo_comment));
        assertEquals(blogId, ((BlogEntity) shadowOf(gallery).peekNextStartedActivity().getSerializableExtra("entity")).getId());
        Dynamic_Details_Activity detail = com.obdario.common.asynctask.SignAsyncTaskTest.next(gallery, Dynamic_Details_Activity.class);
        String comment = "from the gallery " + System.nanoTime();
        ((android.widget.EditText) detail.findViewById(R.id.et_input_text)).setText(comment);
        com.obdario.start.Phone.tap(detail.findViewById(R.id.sendbutton));
        untilTimed(() -> NetApi.call("blognew", "/comment_list.php", "blog_id", blogId).content.contains(comment));
    }

    /** The gallery's share button opens the share sheet with the post's share data; the share is counted. */
    @Test
    public void shareFromGallery() throws Exception {
        String blogId = postPictures(DynamicJobsTest.nearbyAuthor("转主"), "gshare" + System.nanoTime());
        DynamicScrollActivity gallery = openGallery("转主", blogId);
        untilTimed(() -> "转发".contentEquals(((TextView) gallery.findViewById(R.id.tv_shares)).getText()));
        com.obdario.start.Phone.tap(gallery.findViewById(R.id.layout_blog_share));
        Intent sheet = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BlogShareView.class.getName(), sheet.getComponent().getClassName());
        assertEquals(blogId, ((com.rensavio.obdario.commonlibrary.bean.ShareEntity) sheet.getSerializableExtra("blogEntity")).getBlog_id());
        untilTimed(() -> NetApi.call("blognew", "/blog_detail.php", "blog_id", blogId).content.contains("\"shares\":\"1\""));
    }

    /**
     * With the super-like switched on in the start's settings (light_switch other than "0"), another user's picture
     * full screen (the gallery, from the picture of the author's profile's blog row) shows the super-like button
     * instead of the gift; a tap greets the author ("blog"), who finds it in their greeting requests.
     */
    @Test
    public void superLikeFromGallery() throws Exception {
        String[] author = DynamicJobsTest.nearbyAuthor("超主");
        String blogId = DynamicJobsTest.published("content", "super", "imglist", "[\"" + DynamicJobsTest.storedPicture(author[0]) + "\"]");
        com.obdario.nearby.view.UserInfoDetailActivity profile = com.obdario.nearby.view.NearbyJobsTest.detailOf("超主");
        String[] me = DynamicJobsTest.me();
        com.obdario.common.entity.AfterBean settings = new com.obdario.common.entity.AfterBean();
        settings.setLight_switch("1");
        com.obdario.control.init.ApplicationBase.setAfterBean(settings);
        DynamicScrollActivity gallery = DynamicJobsTest.galleryOf(profile, blogId);
        android.view.View superLike = gallery.findViewById(R.id.btn_super_like);
        untilTimed(() -> superLike.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, gallery.findViewById(R.id.ll_gift).getVisibility());
        com.obdario.start.Phone.tap(superLike);
        untilTimed(() -> com.obdario.server.Server.ensureStarted().store().table("accosts").toString()
                .contains("\"userid\":\"" + me[0] + "\",\"targetuserid\":\"" + author[0] + "\""));
        DynamicJobsTest.become(author);
        untilTimed(() -> NetApi.call("chat", "/getaccostrequestlist.php").content.contains("\"userid\":\"" + me[0] + "\""));
    }

    /**
     * The older notice screen DynamicNoticeListActivity (no present code opens it: opened with its plain intent)
     * lists a comment on the author's post; a tap on the notice opens the post's detail page.
     */
    @Test
    public void olderNoticeListOpensThePost() throws Exception {
        String[] author = signIn();
        String blogId = DynamicJobsTest.published("content", "notice list " + System.nanoTime());
        signIn();
        String comment = "seen in the list " + System.nanoTime();
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        DynamicJobsTest.become(author);
        DynamicNoticeListActivity notices = Robolectric.buildActivity(DynamicNoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicNoticeListActivity.class)).setup().visible().get();
        untilTimed(() -> DynamicJobsTest.shown(notices).contains(comment));
        com.obdario.start.Phone.tap(notices.getWindow().getDecorView(), comment);
        untilTimed(() -> shadowOf(notices).peekNextStartedActivity() != null);
        assertEquals(blogId, ((BlogEntity) shadowOf(notices).getNextStartedActivity().getSerializableExtra("entity")).getId());
    }

    /**
     * A short-video post full screen (the gallery, from its cover in the author's profile's blog row): the video
     * page puts the player's view in place of the cover and its player (a stand-in: states, no media) starts it.
     */
    @Test
    public void videoPostPlaysInGallery() throws Exception {
        String[] author = DynamicJobsTest.nearbyAuthor("视主");
        String blogId = DynamicJobsTest.published("extra", "svideo", "draftcontent", "https://oss.obdario.test/blog/video/clip.mp4",
                "imglist", "[\"" + DynamicJobsTest.storedPicture(author[0]) + "\"]");
        DynamicScrollActivity gallery = openGallery("视主", blogId);
        untilTimed(() -> gallery.findViewById(R.id.video_textureview) != null && gallery.findViewById(R.id.video_textureview).isShown());
        // the screen's list player (its state as the stand-in keeps it)
        Object player = org.robolectric.util.ReflectionHelpers.getField(gallery, "listPlayer");
        untilTimed(() -> (int) org.robolectric.util.ReflectionHelpers.getField(player, "state") == com.aliyun.player.IPlayer.started);
    }

    /**
     * Topics: the blog tab's publish screen lists the topics of the server's publish settings (the topics in use); a
     * tap picks one and shows it, a second tap drops it, a third picks it again and the text post goes with it.
     */
    @Test
    public void postWithPickedTopic() throws Exception {
        signIn();
        String topic = "topic" + System.nanoTime();
        DynamicJobsTest.published("content", "with a topic", "topic", topic);
        com.obdario.view.activity.MainTabActivity home = com.obdario.start.Phone.home();
        DynamicListActivity list = (DynamicListActivity) com.obdario.start.Phone.tab(home, "blog");
        com.obdario.start.Phone.tap(list.findViewById(R.id.btn_publish));
        Dynamic_PublicActivity publish = com.obdario.common.asynctask.SignAsyncTaskTest.next(list, Dynamic_PublicActivity.class);
        untilTimed(() -> DynamicMoreJobsTest.textView(publish.getWindow().getDecorView(), topic) != null);
        TextView picked = publish.findViewById(R.id.tv_blog_topic);
        android.view.View topics = publish.findViewById(R.id.recyclerView);
        com.obdario.start.Phone.tap(topics, topic);
        assertEquals(topic, picked.getText().toString());
        com.obdario.start.Phone.tap(topics, topic);
        assertEquals(android.view.View.GONE, picked.getVisibility());
        com.obdario.start.Phone.tap(topics, topic);
        String text = "topic post " + System.nanoTime();
        ((android.widget.EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) publish.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0)).setText(text);
        com.obdario.start.Phone.tap(publish.getWindow().getDecorView(), "发布");
        untilTimed(publish::isFinishing);
        com.google.gson.JsonObject post = DynamicPublishJobsTest.newestOf(DynamicJobsTest.me()[0]);
        assertEquals(text, post.get("description").getAsString());
        assertEquals(topic, post.get("blog_tag").getAsString());
    }

    /** The post-kind screen BlogTypeActivity (no present screen opens it: its plain intent) lists the kinds of post the server names. */
    @Test
    public void postKindsFromPublishSettings() throws Exception {
        signIn();
        BlogTypeActivity kinds = Robolectric.buildActivity(BlogTypeActivity.class).setup().visible().get();
        untilTimed(() -> DynamicJobsTest.shown(kinds).containsAll(java.util.Arrays.asList("发文字", "发图片", "发视频")));
    }

    @org.junit.After
    public void signOut() {
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }
}
