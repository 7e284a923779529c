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
        VFETicket ticket = new VFETicket();
        ticket.id = input.readUTF();
        ticket.request = input.readUTF();
        ticket.hash = input.readUTF();
        // Each identifier string is passed to VFEntertainment.hex with its expected length, 32 or
        // 64.
        VFEntertainment.hex(ticket.id, 32);
        VFEntertainment.hex(ticket.request, 32);
        VFEntertainment.hex(ticket.hash, 64);
        ticket.game = input.readUnsignedByte();
        ticket.settled = VFEntertainment.bool(input);
        ticket.stake = input.readLong();
        ticket.gross = input.readLong();
        ticket.paid = input.readLong();
        ticket.round = input.readLong();
        ticket.label = input.readUTF();
        ticket.accepted = input.readLong();
        ticket.settledAt = input.readLong();
        // The outcome count precedes the outcome bytes, so it is checked in the condition below
        // before the array is allocated.
        int outcomeCount = input.readUnsignedByte();
        // Unsettled receipts must carry settledAt -1, paid -1 and no outcomes, and settled ones
        // pay either 0 or exactly gross. Game 2 is only accepted settled, with three outcomes and
        // round -1, while other games need four outcomes once settled.
        if (ticket.game < 1
                || ticket.game > 3
                || ticket.stake < 1
                || ticket.gross < 1
                || ticket.gross > 1000000000000L
                || ticket.label.length() > 80
                || ticket.accepted < 0
                || !(ticket.settled || ticket.settledAt == -1)
                || (ticket.settled && ticket.settledAt < ticket.accepted)
                || !(ticket.settled || ticket.paid == -1 && outcomeCount == 0)
                || !(!ticket.settled
                        || ticket.paid == 0
                        || ticket.paid == ticket.gross)
                || ticket.game == 2
                        && !(ticket.settled && outcomeCount == 3 && ticket.round == -1)
                || ticket.game != 2
                        && ticket.settled
                        && outcomeCount != 4) {
            throw new IOException("Invalid entertainment receipt");
        }
        ticket.outcome = new int[outcomeCount];
        int mask = 0;
        // Bit n of mask marks outcome n as seen. For example, outcome 3 sets bit 8, so a second 3
        // is rejected in games 1 and 3, while game 2 allows repeats within 1..6.
        for (int i = 0; i < outcomeCount; i++) {
            int outcome = input.readUnsignedByte();
            int limit = ticket.game == 2
                    ? 6
                    : 4;
            if (outcome < 1
                    || outcome > limit
                    || ticket.game != 2
                            && (mask & (1 << outcome)) != 0) {
                throw new IOException("Invalid outcome");
            }
            mask |= 1 << outcome;
            ticket.outcome[i] = outcome;
        }
        return ticket;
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
