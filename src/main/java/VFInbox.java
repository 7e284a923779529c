/*
 * Intercepts packets of type 98 whose body starts with the bytes 3 and 85 and holds a counted list
 * of entries, and passes them on to VFCultivation.receive in split form. The whole body is parsed
 * and checked before anything is forwarded, so an unsuitable packet is rejected with false and
 * nothing is sent. Entries of kind 1 with a positive amount each go out as their own type 20
 * packet, in list order. All other entries are re-serialised, still in order, into one type 98
 * packet with the same header, and the input stream is always reset to its mark.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Splits an inbox packet (type 98): entries of kind 1 with a positive amount
 * are forwarded one by one as type 20 packets, the remaining entries are
 * repacked into a single type 98 packet.
 */
public final class VFInbox
{
    private VFInbox() {}

    /**
     * Returns true only when the packet was consumed here; on false the stream has been reset, so
     * the packet can still be handled elsewhere.
     */
    public static boolean receive(GameSession session, Packet packet)
    {
        if (packet.type != 98)
            return false;
        DataInputStream input = packet.getInputStream();
        // The mark limit equals the size cap checked below, so reading a whole accepted body keeps
        // the mark valid for the reset in finally.
        input.mark(1 << 15);
        try
        {
            if (input.available() > (1 << 15) || input.readUnsignedByte() != 3 ||
                input.readUnsignedByte() != 85)
            {
                return false;
            }
            // At most 100 entries are accepted, so any subset of them re-emitted below always fits
            // in writeByte.
            int count = input.readUnsignedByte();
            if (count > 100)
                return false;
            String[] ids = new String[count];
            String[] names = new String[count];
            int[] coins = new int[count];
            int[] kinds = new int[count];
            boolean needsSplit = false;
            // Each entry is a UTF id, an int amount, a UTF name and an unsigned-byte kind.
            for (int i = 0; i < count; i++)
            {
                ids[i] = input.readUTF();
                coins[i] = input.readInt();
                names[i] = input.readUTF();
                kinds[i] = input.readUnsignedByte();
                if (kinds[i] == 1 && coins[i] > 0)
                    needsSplit = true;
            }
            // Leftover bytes reject the packet, and so does a list with no kind-1 positive entry,
            // since there would be nothing to split.
            if (input.available() != 0 || !needsSplit)
                return false;
            ByteArrayOutputStream legacy = new ByteArrayOutputStream();
            DataOutputStream legacyOut = new DataOutputStream(legacy);
            int legacyCount = 0;
            for (int i = 0; i < count; i++)
            {
                if (kinds[i] == 1 && coins[i] > 0)
                {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    DataOutputStream bodyOut = new DataOutputStream(body);
                    // The type 20 body orders its fields as amount, id, name, unlike the entry
                    // layout. Example: entries (kind 1, 5), (kind 2, 7) and (kind 1, 0) yield one
                    // type 20 packet for the first entry and a type 98 packet with count 2 for the
                    // other two, because a zero amount does not qualify.
                    bodyOut.writeInt(coins[i]);
                    bodyOut.writeUTF(ids[i]);
                    bodyOut.writeUTF(names[i]);
                    bodyOut.flush();
                    VFCultivation.receive(session, new Packet(20, body.toByteArray()));
                }
                else
                {
                    legacyOut.writeUTF(ids[i]);
                    legacyOut.writeInt(coins[i]);
                    legacyOut.writeUTF(names[i]);
                    legacyOut.writeByte(kinds[i]);
                    legacyCount++;
                }
            }
            // If every entry was forwarded singly, no type 98 packet is sent at all.
            if (legacyCount > 0)
            {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(data);
                dataOut.writeByte(3);
                dataOut.writeByte(85);
                dataOut.writeByte(legacyCount);
                dataOut.write(legacy.toByteArray());
                dataOut.flush();
                VFCultivation.receive(session, new Packet(98, data.toByteArray()));
            }
            return true;
        }
        catch (IOException ignored)
        {
            return false;
        }
        finally
        {
            try {input.reset();} catch (IOException ignored) {}
        }
    }
}
