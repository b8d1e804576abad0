package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 16, daily sign-in: the server marks today and adds its reward; a second sign-in the same day is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignAsyncTaskTest {

    /** Registers a new user on the server with the SMS code it made, and signs the app in as that user. */
    static String signedInUser() {
        Server server = Server.ensureStarted();
        String mobile = "1390000" + (System.nanoTime() % 10000);
        NetApi.getVerifyCode("", mobile, "1", "1");
        JsonObject reply = JsonParser.parseString(NetApi.call("user", "/register.php",
                "mobile", mobile, "verifycode", server.sentCode(mobile), "password", "secret1").content).getAsJsonObject();
        String userId = reply.get("userid").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences(com.dorrerel.tools.SharePreferenceHelp.FILE_NAME,
                Context.MODE_PRIVATE).edit().putString("userid", userId).putString("token", reply.get("token").getAsString()).commit();
        return userId;
    }

    private static Object run(String userId) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        new SignAsyncTask(userId, new TaskCallback<SignSuccessResultBean>() {
            @Override
            public void onSuccess(SignSuccessResultBean result) {
                answer.set(result);
            }

            @Override
            public void onFailure(ErrorItem error) {
                answer.set(error);
            }
        }).execute();
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    @Test
    public void signInOncePerDay() throws Exception {
        String userId = signedInUser();
        Object first = run(userId);
        assertTrue(String.valueOf(first), first instanceof SignSuccessResultBean);
        SignSuccessResultBean bean = (SignSuccessResultBean) first;
        assertEquals("1", bean.getSign_num());
        assertEquals("10", bean.getPopup_info().getValue());

        Object second = run(userId);
        assertTrue(second instanceof ErrorItem);
        assertEquals(301, ((ErrorItem) second).getCode());
    }
}
