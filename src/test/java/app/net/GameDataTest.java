package app.net;

import app.engine.state.ProviderSlot;
import app.message.MessageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * createProtocol of both clients: one cached instance per id whose protocolId is that id (requests
 * match replies by instance, listeners dispatch on protocolId), and only the gateway's protocols
 * come fromCache (ServerLogin acts on ids 1 and 6 only then).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Test
    public void gameSocketHasOneInstancePerIdCarryingThatId() {
        ProviderSlot.getInstance().setProvider(new MessageFactory());
        GameData data = GameData.getInstance();
        List<String> wrong = new ArrayList<String>();
        for (int id = 1; id < 30000; id++) {
            Protocol p = data.createProtocol(id);
            if (p == null || p != data.createProtocol(id) || p.protocolId != id || p.fromCache) {
                wrong.add(id + " " + (p == null ? null : p.getClass().getName() + " " + p.protocolId));
            }
        }
        assertEquals(new ArrayList<String>(), wrong);
        assertNull(data.createProtocol(0));
    }

    @Test
    public void gatewayProtocolsComeFromCache() {
        ProtocolClient gateway = ProtocolClient.getInstance();
        for (int id : new int[] {1, 2, 3, 5, 6}) {
            Protocol p = gateway.createProtocol(id);
            assertSame(p, gateway.createProtocol(id));
            assertEquals(id, p.protocolId);
            assertTrue(id + " not fromCache", p.fromCache);
        }
        assertNull(gateway.createProtocol(1001));
        assertFalse(GameData.getInstance().createProtocol(6).fromCache);
    }
}
