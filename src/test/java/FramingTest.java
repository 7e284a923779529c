/*
 * The receive loop's framing: a frame that arrives in pieces still comes out as one packet, and a
 * stream that breaks is reported as a disconnect.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Vector;

import org.junit.Test;

public class FramingTest {
    @Test
    public void splitFrameIsOnePacketAndBrokenStreamDisconnects() throws Exception {
        // Events are kept in arrival order, as "type:payload" strings, the word "disconnect", or
        // any exception thrown while reading a packet.
        final Vector events = new Vector();
        Connection2 connection = Connection2.getInstance();
        connection.listener = new NetworkListener() {
            public void onPacket(Packet packet) {
                try {
                    // The packet's stream is read to its end, so the event holds the type and the
                    // rest of the frame as text.
                    byte[] payload = new byte[packet.getInputStream().available()];
                    packet.getInputStream().readFully(payload);
                    events.addElement(packet.type + ":" + new String(payload, "UTF-8"));
                } catch (Exception e) {
                    events.addElement(e);
                }
            }

            public void onConnect() {
            }

            public void onDisconnect() {
                events.addElement("disconnect");
            }

            public void onError() {
            }
        };
        PipedOutputStream server = new PipedOutputStream();
        // Bytes written to `server` are what the receive loop reads, so the test decides how the
        // frame arrives.
        Connection2.setInput(connection, new DataInputStream(new PipedInputStream(server)));
        PacketWriter loop = new PacketWriter(connection);
        Connection2.setWriter(connection, loop);
        Thread thread = new Thread(loop::vfLegacyReceiveWorker);
        thread.start();

        // The length 4 counts the type byte -70 and the three payload bytes.
        byte[] frame = { 0, 0, 0, 4, -70, 'a', 'b', 'c' };
        // Three bytes do not even complete the length int, so no packet may come out yet.
        server.write(frame, 0, 3);
        server.flush();
        Thread.sleep(100);
        assertEquals(0, events.size());
        server.write(frame, 3, 5);
        server.flush();
        Thread.sleep(100);
        assertArrayEquals(new Object[] { "-70:abc" }, events.toArray());

        // Closing the write end breaks the loop's stream; the join waits at most two seconds for
        // the disconnect.
        server.close();
        thread.join(2000);
        assertEquals("disconnect", events.lastElement());
    }
}
