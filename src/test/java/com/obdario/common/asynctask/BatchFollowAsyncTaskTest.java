package com.obdario.common.asynctask;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow users: following two users at once puts both into the follower's follow list. */
@RunWith(RobolectricTestRunner.class)
public class BatchFollowAsyncTaskTest {

    @Test
    public void followSeveralUsers() throws Exception {
        String first = signedInUser();
        String second = signedInUser();
        signedInUser();
        AtomicReference<String> answer = new AtomicReference<>();
        new BatchFollowAsyncTask(new ResultListener() {
            @Override
            public void onSuccess22(int tag, Map<String, Object> map) {
                assertEquals(BatchFollowAsyncTask.REQUEST_CODE, tag);
                answer.set((String) map.get("resultStr"));
            }
        }).execute("userid[]=" + first + "&userid[]=" + second);
        JsonObject reply = JsonParser.parseString(await(answer)).getAsJsonObject();
        assertEquals(0, reply.get("errno").getAsInt());
        assertEquals(2, reply.getAsJsonArray("data").size());

        JsonArray follows = JsonParser.parseString(NetApi.getFollowList("0").content).getAsJsonObject().getAsJsonArray("data");
        assertEquals(2, follows.size());
        assertEquals("1", follows.get(0).getAsJsonObject().get("isfollowed").getAsString());
    }
}
