/*
 * Maps image keys to avatar or fashion images and updates the two FarmerPair stats' avatar ids
 * from a profile packet. receive only peeks: it marks the stream and resets it in finally, so
 * later handlers read the packet from the start. refresh hands both portraits to the pair, using
 * the default avatar when one is missing.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class VFPortrait {
    private VFPortrait() {
    }

    // Keys from -1000000 down to -1065535 encode avatar ids; other keys are legacy fashion images.
    public static Image image(int key) {
        if (key <= -1000000 && key >= -1065535) {
            // For example key -1000042 gives avatar 42; the range covers ids 0 to 65535.
            return Resources.avatarImage(-1000000 - key);
        }
        return Resources.vfLegacyFashionImage(key);
    }

    public static void receive(Packet packet) {
        if (packet.type != 98) {
            return;
        }
        DataInputStream in = packet.getInputStream();
        // Reading more than 32768 bytes past the mark would make the reset fail.
        in.mark(32768);
        try {
            if (in.readUnsignedByte() != 5) {
                return;
            }
            int playerId = in.readInt();
            // Skips a string and three ints that this handler does not use.
            in.readUTF();
            in.readInt();
            in.readInt();
            in.readInt();
            // Packets without four more bytes leave avatars unchanged.
            if (in.available() < 4) {
                return;
            }
            int key = in.readInt();
            if (key <= -1000000 && key >= -1065535) {
                int avatar = -1000000 - key;
                FarmStats self = FarmerPair.vfSelf();
                FarmStats other = FarmerPair.vfOther();
                // Both checks run, so self and other are each updated if their id matches.
                if (self != null && self.count == playerId) {
                    self.y = avatar;
                }
                if (other != null && other.count == playerId) {
                    other.y = avatar;
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                in.reset();
            } catch (IOException e) {
            }
        }
    }

    private static Image avatarFor(FarmStats stats) {
        // Null stats or an unknown avatar id fall back to the default image.
        Image avatar = stats == null ? null : Resources.avatarImage(stats.y);
        return avatar == null ? Resources.defaultAvatar() : avatar;
    }

    public static void refresh(FarmerPair pair) {
        pair.portraits(avatarFor(FarmerPair.vfSelf()), avatarFor(FarmerPair.vfOther()));
    }
}
