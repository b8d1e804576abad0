package com.obdario.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.keyboard.HttpApi;
import com.obdario.server.Server;
import com.weilingkeji.sjb.tcp.BBXXPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetApi and first-commit request code reach the replacement server through the domain setting. */
@RunWith(RobolectricTestRunner.class)
public class NetApiTest {

    @Before
    public void startServer() {
        Server.ensureStarted();
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    @Test
    public void realmNameOverHttpsGivesTheDomain() {
        NetResult.NetResponse response = NetApi.getRealmName();
        assertTrue(response.success);
        assertEquals(200, response.statusCode);
        JsonObject body = json(response.content);
        assertEquals(0, body.get("errno").getAsInt());
        String domain = BBXXPP.getInstance().CustAmuOExt("CRYPTO_KEY_PLACEHOLDER", body.get("data").getAsString());
        assertEquals(NetApi.getDomain(), domain);
    }

    @Test
    public void firstCommitHttpCallReachesTheFallback() {
        // keyboard/HttpApi posts to http://live.<domain>/getpushaddr.php, an endpoint no part serves yet
        JsonObject body = json(HttpApi.getPushAddress("1"));
        assertNotEquals(0, body.get("errno").getAsInt());
    }

    @Test
    public void smsCodeIsMadeByTheServerAndChecked() {
        String mobile = "1380000" + (System.nanoTime() % 10000);
        assertEquals(0, json(NetApi.getVerifyCode("", mobile, "1", "1").content).get("errno").getAsInt());
        assertNotEquals(0, json(NetApi.verifyCodeComparison("", mobile, "2", "").content).get("errno").getAsInt());
        String code = Server.ensureStarted().sentCode(mobile);
        assertEquals(0, json(NetApi.verifyCodeComparison("", mobile, "2", code).content).get("errno").getAsInt());
    }
}
