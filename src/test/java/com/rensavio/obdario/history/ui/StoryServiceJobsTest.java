package com.rensavio.obdario.history.ui;

import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.dynamic.view.DynamicJobsTest.childWith;
import static com.obdario.dynamic.view.DynamicJobsTest.shown;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 12: more love story jobs (own comment, video and the submission step) and the app service's jobs for other modules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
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
    @Test
    public void publisherDeletesOwnComment() throws Exception {
        signIn();
        String text = "our day " + System.nanoTime();
        String storyId = story(text);
        ValraRaDetailActivity detail = openStory(storyId);
        untilTimed(() -> shown(detail).contains(text));
        String comment = "mine " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_input_text)).setText(comment);
        detail.findViewById(R.id.textSend).performClick();
        untilTimed(() -> NetApi.call("blognew", "/getvalraracommentlist.php", "userid", storyId).content.contains(comment));
        ViewGroup list = detail.findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(list, comment) != null);
        childWith(list, comment).findViewById(R.id.comments_ll).performLongClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        untilTimed(() -> childWith(items, "删除") != null);
        childWith(items, "删除").findViewById(R.id.rel_root).performClick();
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
        NetApi.call("blognew", "/getvalrara.php", "storyid", storyId, "userid", comment);
        ValraRaDetailActivity detail = openStory(storyId);
        untilTimed(() -> shown(detail).contains(comment));
        assertFalse(childWith(detail.findViewById(R.id.recyclerView), comment).findViewById(R.id.comments_ll).performLongClick());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
