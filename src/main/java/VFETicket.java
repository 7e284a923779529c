/*
 * Decodes one receipt record from a DataInputStream into public fields and renders it as a
 * one-line summary. read consumes the fields in a fixed order and validates the cross-field rules
 * before it reads the variable-length outcome list. It then checks each outcome value. Any
 * violation throws IOException, so a caller never receives a half-valid ticket.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class VFETicket {
    public String id;
    public String request;
    public String hash;
    public int game;
    public long stake;
    public long gross;
    public long paid;
    public long round;
    public String label;
    public int[] outcome;
    public boolean settled;
    public long accepted;
    public long settledAt;

    /** Reads an entertainment receipt and rejects any inconsistent field combination. */
    public static VFETicket read(DataInputStream input) throws IOException {
        VFETicket value = new VFETicket();
        value.id = input.readUTF();
        value.request = input.readUTF();
        value.hash = input.readUTF();
        // Each identifier string is passed to VFEntertainment.hex with its expected length, 32 or
        // 64.
        VFEntertainment.hex(value.id, 32);
        VFEntertainment.hex(value.request, 32);
        VFEntertainment.hex(value.hash, 64);
        value.game = input.readUnsignedByte();
        value.settled = VFEntertainment.bool(input);
        value.stake = input.readLong();
        value.gross = input.readLong();
        value.paid = input.readLong();
        value.round = input.readLong();
        value.label = input.readUTF();
        value.accepted = input.readLong();
        value.settledAt = input.readLong();
        // The outcome count precedes the outcome bytes, so it is checked in the condition below
        // before the array is allocated.
        int selected = input.readUnsignedByte();
        // Unsettled receipts must carry settledAt -1, paid -1 and no outcomes, and settled ones
        // pay either 0 or exactly gross. Game 2 is only accepted settled, with three outcomes and
        // round -1, while other games need four outcomes once settled.
        if (value.game < 1
                || value.game > 3
                || value.stake < 1
                || value.gross < 1
                || value.gross > 1000000000000L
                || value.label.length() > 80
                || value.accepted < 0
                || !(value.settled || value.settledAt == -1)
                || (value.settled && value.settledAt < value.accepted)
                || !(value.settled || value.paid == -1 && selected == 0)
                || !(!value.settled
                        || value.paid == 0
                        || value.paid == value.gross)
                || value.game == 2
                        && !(value.settled && selected == 3 && value.round == -1)
                || value.game != 2
                        && value.settled
                        && selected != 4) {
            throw new IOException("Invalid entertainment receipt");
        }
        value.outcome = new int[selected];
        int mask = 0;
        // Bit n of mask marks outcome n as seen. For example, outcome 3 sets bit 8, so a second 3
        // is rejected in games 1 and 3, while game 2 allows repeats within 1..6.
        for (int i = 0; i < selected; i++) {
            int outcome = input.readUnsignedByte();
            int limit = value.game == 2
                    ? 6
                    : 4;
            if (outcome < 1
                    || outcome > limit
                    || value.game != 2
                            && (mask & (1 << outcome)) != 0) {
                throw new IOException("Invalid outcome");
            }
            mask |= 1 << outcome;
            value.outcome[i] = outcome;
        }
        return value;
    }

    public String summary() {
        return (game == 2 ? "Xí ngầu " : "Vé ")
                + VFEntertainment.label(label)
                + " / "
                + VFEntertainment.money(stake)
                + " / "
                + (settled
                        ? (paid > 0 ? "Nhận " + VFEntertainment.money(paid) : "Thua")
                        : "Chờ đua");
    }
}
