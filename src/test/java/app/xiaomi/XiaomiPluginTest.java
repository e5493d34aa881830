package app.xiaomi;

import android.os.Looper;

import com.belleria.war2victory.GameHarness;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.pay.core.CommandExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A purchase: the order registered with the payment server (the protocol form field's JSON), then
 * the SDK's result mapped to the game's (0 paid 1; -18004 and -12 cancelled -2; others, a refused
 * order or an unreachable server failed -1, the last two without asking the SDK). The SDK
 * stand-in answers unpaid unless the test sets 0.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPluginTest {
    private GameHarness server;
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = new GameHarness().startServer();
        CommandExecutor.getInstance().baseUrl = "http://127.0.0.1:" + server.httpPort;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int pay(int price, long extra) throws Exception {
        VoiceConfig order = new VoiceConfig();
        order.appId = "app1";
        order.userId = "gems60";
        order.serverId = "3";
        order.payChannelId = "002018000";
        order.lgChannelId = "mi_add_zh_002";
        order.price = price;
        order.itemId = 5;
        order.extraValue = extra;
        XiaomiPlugin.getInstance().startPay(order, results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return results.isEmpty() ? 0 : results.remove(0);
    }

    /** The last order's JSON as the payment server got it, its fields in key order. */
    private TreeMap<String, Object> lastOrder() throws Exception {
        String sent = null;
        for (String line : server.serverLog()) {
            if (line.startsWith("http POST /order/register protocol=")) {
                sent = URLDecoder.decode(line.substring(line.indexOf('=') + 1), "UTF-8");
            }
        }
        JSONObject json = new JSONObject(sent);
        TreeMap<String, Object> fields = new TreeMap<String, Object>();
        for (Iterator<String> k = json.keys(); k.hasNext(); ) {
            String key = k.next();
            fields.put(key, json.get(key));
        }
        return fields;
    }

    @Test
    public void orderCarriesItsFieldsAndSdkCodesMapToResults() throws Exception {
        MiCommplatform.getInstance().setPayResult(MiCommplatform.PAY_FAILED);
        assertEquals(-1, pay(6, -1));
        assertEquals("{app_id=app1, currency=CNY, item_id=5, language=zh, lg_channel_id=mi_add_zh_002, "
                + "pay_channel_id=002018000, platform=ADD, price=6, server_id=3, user_id=gems60}",
                lastOrder().toString());
        MiCommplatform.getInstance().setPayResult(0);
        assertEquals(1, pay(6, -1));
        MiCommplatform.getInstance().setPayResult(-18004);
        assertEquals(-2, pay(6, -1));
        MiCommplatform.getInstance().setPayResult(-12);
        assertEquals(-2, pay(6, -1));
        // an extra value goes with the order as var_str1
        MiCommplatform.getInstance().setPayResult(0);
        assertEquals(1, pay(6, 77));
        assertEquals("77", lastOrder().get("var_str1"));
    }

    @Test
    public void refusedOrUnsentOrderFailsWithoutPaying() throws Exception {
        MiCommplatform.getInstance().setPayResult(0);
        assertEquals(-1, pay(0, -1));
        CommandExecutor.getInstance().baseUrl = "http://127.0.0.1:1";
        assertEquals(-1, pay(6, -1));
    }
}
