package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Daily sign-in: the server marks today and adds its reward; a second sign-in the same day is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignAsyncTaskTest {

    /** Unique mobile numbers within a run (nanoTime's low digits may repeat), apart from earlier runs. */
    private static final long MOBILES = System.currentTimeMillis() % 1000000L * 100;
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** Registers a new user on the server with the SMS code it made, and signs the app in as that user. */
    public static String signedInUser() {
        Server server = Server.ensureStarted();
        String mobile = "139" + String.format("%08d", (MOBILES + NEXT.incrementAndGet()) % 100000000L);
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
        return await(answer);
    }

    /** Runs the main looper until a task's callback has put its answer (30 s at most). */
    public static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 600 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    /** A new process: its message hub (IICallReceiver, once a process) comes up on this test's application. */
    public static void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field hub = com.obdario.model.receiver.IICallReceiver.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
    }

    /** Runs the main looper until done answers true (30 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !holds(done); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Whether done holds yet; an answer not there yet (a field still missing) counts as not yet. */
    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /** The screen the app opened next from a screen, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (30 s at most), moving the clock on as it runs. */
    public static void untilTimed(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !holds(done); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The next test has a new application: the preferences singleton must not keep this one's store,
     * nor ApplicationBase this one's user.
     */
    public static void signedOut() throws Exception {
        Field prefs = SharePreferenceHelp.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        for (String user : new String[]{"loginInfo", "userLoginInfo", "userInfo", "currentUser", "loginUser", "loginUserInfo"}) {
            Field field = ApplicationBase.class.getDeclaredField(user);
            field.setAccessible(true);
            field.set(null, null);
        }
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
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
