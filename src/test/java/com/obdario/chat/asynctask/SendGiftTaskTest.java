package com.obdario.chat.asynctask;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.model.net.NetApi;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gifts: a user with fewer coins than the gift's price sending a gift from a web page is refused and keeps its coins. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftTaskTest {

    @Test
    public void giftWithoutCoinsIsRefused() throws Exception {
        signedInUser();
        String coins = coins();
        AtomicReference<Object> answer = new AtomicReference<>();
        new SendGiftTask("5", new TaskCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult result) {
                answer.set(result);
            }

            @Override
            public void onFailure(ErrorItem error) {
                answer.set(error);
            }
        }).executeTask();
        Object result = await(answer);
        assertTrue(String.valueOf(result), result instanceof GiftResult);
        GiftResult gift = (GiftResult) result;
        assertEquals("402", gift.errno);
        assertEquals(null, gift.data);
        assertEquals(coins, coins());
    }

    private static String coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsString();
    }
}
