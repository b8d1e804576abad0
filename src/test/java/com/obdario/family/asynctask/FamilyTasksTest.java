package com.obdario.family.asynctask;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Families: create a family the way FamilyCreateActivity does, then find it the way FamilySearchActivity does. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTasksTest {

    /** Runs a family task and answers the body it hands to onSuccess22 under the expected code. */
    private static JsonObject run(AsyncTask<String, Integer, String> task, AtomicReference<String> answer,
                                  String... params) throws InterruptedException {
        task.executeTask(params);
        return JsonParser.parseString(await(answer)).getAsJsonObject();
    }

    private static ResultListener into(AtomicReference<String> answer, int code) {
        return new ResultListener() {
            @Override
            public void onSuccess22(int tag, Map<String, Object> map) {
                assertEquals(code, tag);
                answer.set((String) map.get("resultStr"));
            }
        };
    }

    @Test
    public void createFamilyThenFindIt() throws Exception {
        signedInUser();
        String name = "家" + (System.nanoTime() % 100000);
        AtomicReference<String> created = new AtomicReference<>();
        JsonObject reply = run(new FamilyRequestTask(into(created, 103)), created, name, "相亲相爱", "1", "create");
        assertEquals(0, reply.get("errno").getAsInt());
        String familyId = reply.getAsJsonObject("data").get("familyid").getAsString();

        AtomicReference<String> found = new AtomicReference<>();
        JsonArray rows = run(new FamilyQueryTask(into(found, 102)), found, name, "0", "20").getAsJsonArray("data");
        assertEquals(1, rows.size());
        JsonObject family = rows.get(0).getAsJsonObject();
        assertEquals(familyId, family.get("id").getAsString());
        assertEquals("相亲相爱", family.get("description").getAsString());
        assertEquals("1", family.get("membercount").getAsString());

        // one family a user: the leader can't create a second one
        AtomicReference<String> again = new AtomicReference<>();
        assertEquals(301, run(new FamilyRequestTask(into(again, 103)), again, name + "2", "再来", "1", "create")
                .get("errno").getAsInt());
    }
}
