/*
 * Drives NetworkClient without a socket. Recorder captures outgoing frames, and byte frames built
 * by frame() are fed in through onChunk as if they came from the connection. Delivery to the
 * listener and the timers run on the Robolectric main looper, so the tests call idle before
 * checking delivered. Parsing tests use the ProtocolClient singleton, whose cached protocols are
 * filled in place, so the instances fetched before a chunk show the parsed fields. delivered
 * collects one string per listener call across a test.
 */
package app.net;

import android.os.Looper;

import com.belleria.war2victory.GameActivityMI;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.notice.DialogProtocol;
import app.net2.Connection;
import app.net2.buffer.PacketBuffer;
import app.seprotocol.basic.ClientInfo;
import app.seprotocol.basic.UpdateCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetworkClient's frames, its receive loop (onChunk) and its requests: completion once every
 * protocol has its reply, once delivery, the session key, the resend after 30 s and the failure
 * after 60 s, and the second between two sends of one protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    /** Keeps the frames it would send; its protocols are the game socket's. */
    static class Recorder extends NetworkClient {
        /**
         * Every frame sendPacket would write, in send order; lastRequestId reads the newest one.
         */
        final List<byte[]> frames = new ArrayList<byte[]>();

        @Override
        public void sendPacket(int requestId, int protocolId, PacketBuffer body, boolean fromCache) {
            // Builds the frame exactly as it would go out; fromCache plays no part here.
            frames.add(buildPacket(requestId, protocolId, body).toByteArray());
        }

        @Override
        public Protocol createProtocol(int id) {
            // Protocol ids resolve to the game socket's instances, which is where 1001, 1003 and
            // 1004 come from.
            return GameData.getInstance().createProtocol(id);
        }

        @Override
        public void onStart(Connection conn) {
        }

        int lastRequestId() {
            // Bytes 4 to 8 of a frame are the request id, right after the 4-byte WIST magic, read
            // as a big-endian int.
            return new PacketBuffer(Arrays.copyOfRange(frames.get(frames.size() - 1), 4, 8)).readInt();
        }
    }

    private final List<String> delivered = new ArrayList<String>();
    /**
     * Gives "id state", plus the error text only for state -1, for example "1004 -1 Too slow".
     */
    private final ProtocolListener listener = p -> delivered.add(p.protocolId + " " + p.stateCode
            + (p.stateCode == -1 ? " " + p.errorMessage : ""));

    /**
     * Set before every test so each client has an activity to read its strings from.
     */
    @Before
    public void setUp() {
        // the clients read their error texts from the activity
        GameActivity.instance = Robolectric.buildActivity(GameActivityMI.class).get();
    }

    /** A body of ints, bytes, longs and strings in order. */
    static PacketBuffer body(Object... values) {
        PacketBuffer b = new PacketBuffer();
        // Anything not an Integer, Byte or Long is cast to String, so other types throw
        // ClassCastException. A byte must be cast explicitly, or it goes in as a 4-byte int:
        // body((byte) 1, 2) writes 1 byte, then 4.
        for (Object v : values) {
            if (v instanceof Integer) {
                b.writeInt((Integer) v);
            } else if (v instanceof Byte) {
                b.writeByte((Byte) v);
            } else if (v instanceof Long) {
                b.writeLong((Long) v);
            } else {
                b.writeString((String) v);
            }
        }
        return b;
    }

    /** A reply frame as the servers send it: WIST, request id, 4 + body length, id, body. */
    static byte[] frame(int requestId, int id, PacketBuffer body) {
        PacketBuffer f = new PacketBuffer();
        f.writeBytes(new byte[] {'W', 'I', 'S', 'T'});
        f.writeInt(requestId);
        // The length counts the 4-byte id plus the body, not the 12 bytes before it; a 1-byte body
        // gives 5.
        f.writeInt(4 + body.length());
        f.writeInt(id);
        f.writeBytes(body.toByteArray());
        return f.toByteArray();
    }

    static byte[] join(byte[] a, byte[] b) {
        // copyOf pads with zeros up to the full size, then b is copied over that tail.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    static void chunk(NetworkClient client, byte[] b, int from, int to) {
        byte[] part = Arrays.copyOfRange(b, from, to);
        // No connection is passed; the chunk's own length is given.
        client.onChunk(null, part, part.length);
    }

    static void idle(long seconds) {
        // Advances the main looper's clock, running tasks posted or delayed within that time; 0
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void sentFrameIsMagicRequestIdLengthIdAndBody() {
        Recorder client = new Recorder();
        Protocol login = client.createProtocol(1001);
        // sendRequest returns the request id that goes into the frame.
        int requestId = client.sendRequest(true, "", listener, login);
        byte[] body = login.buildRequest().toByteArray();
        assertTrue(body.length > 0);
        assertEquals(1, client.frames.size());
        assertArrayEquals(join(new byte[] {'W', 'I', 'S', 'T'}, join(body(requestId, 4 + body.length, 1001)
                .toByteArray(), body)), client.frames.get(0));
    }

    @Test
    public void oneChunkMayHoldSeveralFramesAndAFrameMaySpanChunks() {
        ProtocolClient client = ProtocolClient.getInstance();
        UpdateCheck update = (UpdateCheck) client.createProtocol(5);
        ClientInfo info = (ClientInfo) client.createProtocol(1);
        info.serverVersion = "old";
        byte[] first = frame(-1, 5, body((byte) 1, 2, "Update", "2.0", "http://u"));
        byte[] second = frame(-1, 1, body((byte) 2, "9", 77L, 3, "North", "127.0.0.1:9"));
        byte[] both = join(first, second);
        // the whole first frame and 5 bytes of the second, then 10 more, then the rest
        chunk(client, both, 0, first.length + 5);
        // The first frame is parsed at once, and the 5 extra bytes wait in receiveBuffer.
        assertEquals(2, update.status);
        assertEquals("http://u", update.downloadUrl);
        chunk(client, both, first.length + 5, first.length + 15);
        // 15 bytes of the second frame are less than its 16-byte header (magic, request id,
        // length, id), so info is untouched.
        assertEquals("old", info.serverVersion);
        chunk(client, both, first.length + 15, both.length);
        assertEquals(2, info.stateCode);
        assertEquals("9", info.serverVersion);
        assertEquals("127.0.0.1:9", info.noticeBody);
        // Each parsed frame's bytes are removed, so nothing is left over.
        assertEquals(0, client.receiveBuffer.length());
    }

    @Test
    public void stateMinusOneCarriesItsErrorBeforeThePayload() {
        ProtocolClient client = ProtocolClient.getInstance();
        UpdateCheck update = (UpdateCheck) client.createProtocol(5);
        byte[] f = frame(-1, 5, body((byte) -1, "Gateway down", 1, "m", "v", "u"));
        chunk(client, f, 0, f.length);
        assertEquals(-1, update.stateCode);
        assertEquals("Gateway down", update.errorMessage);
        // The payload after the error text is still parsed into the protocol.
        assertEquals(1, update.status);
        assertEquals("u", update.downloadUrl);
    }

    @Test
    public void unknownIdIsDroppedAndItsBytesRemoved() {
        ProtocolClient client = ProtocolClient.getInstance();
        UpdateCheck update = (UpdateCheck) client.createProtocol(5);
        // Id 99 has no protocol. Its length field, 4 + 13, lets the client skip exactly that frame
        // and parse the 5 behind it.
        byte[] f = join(frame(-1, 99, body((byte) 1, 7, 7, 7)), frame(-1, 5, body((byte) 1, 3, "", "", "")));
        chunk(client, f, 0, f.length);
        assertEquals(1, update.stateCode);
        assertEquals(3, update.status);
        assertEquals(0, client.receiveBuffer.length());
    }

    @Test
    public void aParserThatThrowsGivesStateMinusOneAndTheRequestEnds() {
        Recorder client = new Recorder();
        DialogProtocol kick = (DialogProtocol) client.createProtocol(1003);
        int requestId = client.sendRequest(true, "", listener, kick, client.createProtocol(1004));
        // the message says 10 bytes and has 2; the next frame still counts
        byte[] f = join(frame(requestId, 1003, body((byte) 1, (byte) 0, (byte) 10, (byte) 'h', (byte) 'i')),
                frame(requestId, 1004, body((byte) 1)));
        // 1003's string claims 10 bytes but its frame holds 2, so the parse throws. The frame
        // length still bounds it, and 1004 in the next frame is read normally.
        chunk(client, f, 0, f.length);
        idle(0);
        String error = GameActivity.instance.getString(R.string.S10980);
        // The failed protocol is delivered as -1 with the S10980 text, alongside 1004's success.
        assertEquals(Arrays.asList("1003 -1 " + error, "1004 1"), delivered);
        assertEquals(0, client.receiveBuffer.length());
    }

    @Test
    public void requestEndsWhenEachOfItsProtocolsHasItsReply() {
        Recorder client = new Recorder();
        int requestId = client.sendRequest(true, "", listener, client.createProtocol(1003), client.createProtocol(1004));
        byte[] kick = frame(requestId, 1003, body((byte) 1, "Bye"));
        byte[] reply = frame(requestId, 1004, body((byte) 1));
        // A repeated reply for 1004 counts once; 1003 is still outstanding.
        chunk(client, reply, 0, reply.length);
        chunk(client, reply, 0, reply.length);
        // A frame with another request id does not answer this request.
        byte[] other = frame(requestId + 1, 1003, body((byte) 1, "Bye"));
        chunk(client, other, 0, other.length);
        idle(0);
        assertEquals(0, delivered.size());
        chunk(client, kick, 0, kick.length);
        idle(0);
        // The order follows the protocols as passed to sendRequest, not the reply order, since
        // 1004 arrived first.
        assertEquals(Arrays.asList("1003 1", "1004 1"), delivered);
        assertTrue(client.requestMap.isEmpty());
        // A reply after completion finds no request and delivers nothing.
        chunk(client, kick, 0, kick.length);
        idle(0);
        assertEquals(2, delivered.size());
    }

    @Test
    public void resultsFromAnEndedConnectionAreDropped() {
        Recorder client = new Recorder();
        int requestId = client.sendRequest(true, "", listener, client.createProtocol(1004));
        // Once the connection ends, a reply for the earlier request is not delivered.
        client.onEnd(null);
        byte[] reply = frame(requestId, 1004, body((byte) 1));
        chunk(client, reply, 0, reply.length);
        idle(0);
        assertEquals(0, delivered.size());
    }

    @Test
    public void unansweredRequestIsResentAfter30sAndFailsAfter60s() {
        Recorder client = new Recorder();
        // The string argument is the error text used when the request fails.
        int requestId = client.sendRequest(true, "Too slow", listener, client.createProtocol(1004));
        idle(29);
        assertEquals(1, client.frames.size());
        idle(1);
        // At 30 s the same frame goes out again with the same request id, and nothing is delivered
        // yet.
        assertEquals(2, client.frames.size());
        assertEquals(requestId, client.lastRequestId());
        assertEquals(0, delivered.size());
        // 60 s in all: the listener gets -1 with the given text and the request is dropped.
        idle(30);
        assertEquals(Arrays.asList("1004 -1 Too slow"), delivered);
        assertTrue(client.requestMap.isEmpty());
    }

    @Test
    public void oneProtocolIsSentAtMostOnceASecond() {
        Recorder client = new Recorder();
        Protocol p = client.createProtocol(1004);
        client.sendRequest(true, "", listener, p);
        long first = p.lastSentTime;
        client.sendRequest(true, "", listener, p);
        // The second send is not dropped; its stamp is at least 1000 ms after the first, and both
        // frames are recorded.
        assertTrue(p.lastSentTime - first >= 1000);
        assertEquals(2, client.frames.size());
    }
}
