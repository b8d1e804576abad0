package com.obdario.dynamic.asynctask;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.dynamic.bean.PublishOnlyTextDynamicResult;
import com.obdario.server.Server;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dynamics: post a text blog, see it in the owner's blog list, praise it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class BlogTasksTest {

    private static Object publish(String text) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        new PublishTextDynamicTask(new TaskCallback<PublishOnlyTextDynamicResult>() {
            @Override
            public void onSuccess(PublishOnlyTextDynamicResult result) {
                answer.set(result);
            }

            @Override
            public void onFailure(ErrorItem error) {
                answer.set(error);
            }
        }, text, "", null).execute();
        return await(answer);
    }

    /** The owner's blogs as DynamicRequestTask hands them to the list screen. */
    private static JsonArray blogsOf(String userId) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        new DynamicRequestTask(new ResultListener() {
            @Override
            public void onSuccess22(int tag, Map<String, Object> map) {
                answer.set((String) map.get("resultStr"));
            }
        }).execute(userId, "", "", "0", "20", "");
        JsonObject reply = JsonParser.parseString(await(answer)).getAsJsonObject();
        assertEquals(0, reply.get("errno").getAsInt());
        return reply.getAsJsonArray("data");
    }

    private static BaseBean runBean(com.obdario.common.asynctask.AsyncTask<String, Integer, ?> task,
                                    AtomicReference<BaseBean> answer, String blogId) throws InterruptedException {
        task.execute(blogId);
        return await(answer);
    }

    private static AsyncTaskCallback into(AtomicReference<BaseBean> answer) {
        return new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                answer.set(result);
            }
        };
    }

    @Test
    public void publishListAndDeleteTextBlog() throws Exception {
        String me = signedInUser();
        Object published = publish("今天天气很好");
        assertTrue(String.valueOf(published), published instanceof PublishOnlyTextDynamicResult);

        JsonArray blogs = blogsOf(me);
        assertEquals(1, blogs.size());
        JsonObject blog = blogs.get(0).getAsJsonObject();
        assertEquals("今天天气很好", blog.get("description").getAsString());

        AtomicReference<BaseBean> deleted = new AtomicReference<>();
        BaseBean bean = runBean(new DeleteBlogAsyncTask(into(deleted)), deleted, blog.get("id").getAsString());
        assertEquals(0, bean.getErrno());
        assertEquals(0, blogsOf(me).size());
    }

    @Test
    public void praiseAnotherUsersBlog() throws Exception {
        String author = signedInUser();
        publish("求点赞");
        String blogId = blogsOf(author).get(0).getAsJsonObject().get("id").getAsString();

        signedInUser();
        AtomicReference<BaseBean> praised = new AtomicReference<>();
        assertEquals(0, runBean(new BlogPraiseAsyncTask(into(praised)), praised, blogId).getErrno());
        JsonObject seen = blogsOf(author).get(0).getAsJsonObject();
        assertEquals("1", seen.get("praises").getAsString());
        assertEquals("1", seen.get("is_praise").getAsString());
    }

    /** Without a session the server refuses the post; ApiAsyncTask hands its errno to onFailure and stores nothing. */
    @Test
    public void publishWithoutSessionIsRefused() throws Exception {
        Server.ensureStarted();
        Object answer = publish("没有登录");
        assertTrue(String.valueOf(answer), answer instanceof ErrorItem);
        assertEquals(613, ((ErrorItem) answer).getCode());
    }
}
