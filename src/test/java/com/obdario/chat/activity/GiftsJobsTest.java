package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obdario.nearby.view.GiftWallActivity;

import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.model.net.NetApi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10: gifts, rankings and discover, each job driven through its screens. */
@RunWith(RobolectricTestRunner.class)
public class GiftsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the started services of the given class (an IntentService's work, on this thread) until none is left. */
    static void runServices(Class<? extends IntentService> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildIntentService(type, i).create().handleIntent();
            }
        }
        idle();
    }

    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static long coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsLong();
    }

    /** Opens the gift shop for a receiver, picks the cheapest gift and presses send on its detail screen. */
    private Activity sendCheapestGift(String receiver) {
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class,
                new Intent(app, GiftShopActivity.class).putExtra("userId", receiver)).setup().get();
        runServices(com.obdario.chat.asynctask.GetGiftListIntentService.class);
        GridView grid = shop.findViewById(R.id.grid);
        assertNotNull(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        GiftDetailActivity screen = Robolectric.buildActivity(GiftDetailActivity.class, detail).setup().get();
        screen.findViewById(R.id.gift_btn).performClick();
        runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
        return screen;
    }

    @Test
    public void giftFromTheShopTakesCoinsOrAsksForRecharge() throws Exception {
        String receiver = signedInUser();
        signedInUser();
        assertEquals(0, coins());
        sendCheapestGift(receiver);
        Intent recharge = shadowOf(app).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(CommonDialogActivity.class.getName(), recharge.getComponent().getClassName());

        NetApi.call("payment", "/sign.php");
        assertEquals(10, coins());
        sendCheapestGift(receiver);
        assertEquals(9, coins());

        // the receiver's gift wall (its profile's gift row opens it) lists the rose
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class,
                new Intent(app, GiftWallActivity.class).putExtra("KEY_USERID", receiver)).setup().get();
        GridView gifts = (GridView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 100 && gifts.getCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        ViewGroup cell = (ViewGroup) gifts.getAdapter().getView(0, null, gifts);
        assertEquals("玫瑰 x1", ((TextView) cell.getChildAt(1)).getText().toString());
    }
}
