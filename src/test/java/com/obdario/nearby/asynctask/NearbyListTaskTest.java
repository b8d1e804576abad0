package com.obdario.nearby.asynctask;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.model.bean.NearlistRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nearby list: a user with a profile who asked from a place shows first, with its distance, in the list of a user nearby. */
@RunWith(RobolectricTestRunner.class)
public class NearbyListTaskTest {

    private static JsonObject nearlist(String lat, String lng) throws InterruptedException {
        NearlistRequest request = new NearlistRequest();
        request.setLocation(lat, lng);
        AtomicReference<String> answer = new AtomicReference<>();
        new NearbyListTask(new ResultListener() {
            @Override
            public void onSuccess22(int tag, Map<String, Object> map) {
                assertEquals(7, tag);
                answer.set((String) map.get("resultStr"));
            }
        }, 7, request).executeTask();
        return JsonParser.parseString(await(answer)).getAsJsonObject();
    }

    @Test
    public void nearestUserComesFirst() throws Exception {
        String near = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "小美", "gender", "2");
        nearlist("31.2300", "121.4700");

        signedInUser();
        JsonObject first = nearlist("31.2400", "121.4700").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(near, first.get("userid").getAsString());
        assertEquals("1.11km", first.get("distance").getAsString());
    }
}
