/*
 * Wraps one message as a type code plus a byte payload, used in two directions. Incoming packets
 * are built from received bytes and read through getInputStream. Outgoing packets are built with a
 * type, filled through getOutputStream, and flattened by toBytes into one type byte followed by
 * the payload. The input and output streams are independent, and close shuts whichever exist.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet {

    public int type;
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream outStream = null;
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream inStream = null;


    public Packet() {
    }

    public Packet(int type) {
        this.type = type;
    }

    Packet(int type, byte[] data) {

        this.type = type;
        inBuffer = new ByteArrayInputStream(data);
        inStream = new DataInputStream(inBuffer);
    }

    // First byte is the packet type, the rest is the payload
    Packet(byte[] data) {

        // Reads the type as a signed byte, so a type above 127 sent through toBytes comes back
        // negative: for example, 200 becomes -56. An empty array throws here.
        type = data[0];

        byte[] out = new byte[data.length - 1];

        System.arraycopy(data, 1, out, 0, out.length);


        inBuffer = new ByteArrayInputStream(out);
        inStream = new DataInputStream(inBuffer);
    }

    public final DataInputStream getInputStream() {
        return inStream;
    }

    public final DataOutputStream getOutputStream() {

        // The output buffer is created only on first request, so a packet never written to has no
        // payload.
        if (outBuffer == null) {
            outBuffer = new ByteArrayOutputStream();
            outStream = new DataOutputStream(
                    outBuffer);
        }

        return outStream;
    }

    public final byte[] getPayload() {
        // Returns null rather than an empty array when nothing was ever written, and toBytes
        // relies on that distinction.
        return ((outBuffer != null)
                ? outBuffer.toByteArray()
                : null);
    }

    public final byte[] toBytes() {

        byte[] data = getPayload();

        if (data == null) {
            // A packet with no payload becomes a single byte holding the type, truncated to its
            // low 8 bits.
            return new byte[] { (byte) type };
        }

        // The length is the payload plus one for the leading type byte; for example, a 3-byte
        // payload gives 4 bytes.
        byte[] out = new byte[data.length + 1];
        out[0] = (byte) type;

        System.arraycopy(data, 0, out, 1,
                data.length);

        return out;
    }

    public final void close() {

        try {

            if (inStream != null)
                inStream.close();

            if (outStream != null)
                outStream.close();

        } catch (IOException e) {
        }
    }
}
