/*
 * Keeps a client-side copy of a server-owned cultivation state and exchanges versioned binary
 * messages of one packet type with the server. A hello sends the rules hash and waits for a kind-0
 * snapshot. After that, action, barn, neighbor and sell each encode one action with the next
 * sequence number, store it in a per-land RecordStore journal and send it, with at most one
 * unacknowledged action at a time. Every incoming message is fully validated in applyServerState
 * before any field is committed. A matching receipt clears the journal and leaves one-shot effects
 * for the take methods, and all shared static state is guarded by the class monitor.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class VFCultivation {
    /**
     * Packet type used for sync messages in both directions; a received packet of any other type
     * goes to the session's legacy handler instead.
     */
    private static final int messageType = -70;
    /**
     * Sent in hello, required to match exactly in every server message, and written at the head of
     * every journal record.
     */
    private static final String rulesHash = "1e9ac707f4a6b645decdddcdf82ca38716af9839163087a445adaea2ff6ee07a";
    private static boolean synced;
    private static boolean awaitingHello;
    private static int landId;
    private static int slotCount;
    private static int slotsUsed;
    private static int receiptCount;
    /**
     * Highest action sequence the server has confirmed; a new action always carries sequence + 1,
     * and the field only moves when a server message or profile arrives.
     */
    private static long sequence;
    private static long playerLevel;
    private static long playerXp;
    private static long xpThreshold;
    private static long balance;
    private static long pendingXp;
    private static long moneyEffect;
    /**
     * Action code of the last receipted action, or -1 when none is waiting to be taken.
     */
    private static int receiptAction = -1;
    /**
     * Exact bytes of the one action that has been sent but not yet receipted; while non-null,
     * every action entry point refuses.
     */
    private static byte[] pendingAction;
    /**
     * Rules hash found in the last loaded journal; when it differs from rulesHash, a kind-0
     * snapshot rewrites the journal under the current hash.
     */
    private static String journalRulesHash = rulesHash;
    private static String messageText = "";
    private static String noticeText = "";
    private static String faultText = "";
    private static boolean receiptOk;
    private static boolean receiptReplayed;

    private VFCultivation() {}

    /**
     * Type 3 packets also clear the sync state before the legacy handler runs, so actions are
     * refused until a new hello is answered.
     */
    public static void receive(GameSession session, Packet packet) {
        if (packet.type != messageType) {
            if (packet.type == 3) reset();
            session.vfLegacy(packet);
            return;
        }
        onSyncMessage(packet);
    }

    /**
     * Any parse or validation failure clears synced, so every action entry point refuses until a
     * new hello completes; a successful message clears the fault text.
     */
    private static synchronized void onSyncMessage(Packet packet) {
        try {
            applyServerState(packet.getInputStream());
            faultText = "";
        } catch (Exception e) {
            synced = false;
            faultText = "Khong the dong bo trong trot.";
        }
    }

    /**
     * Values below zero or above one trillion are ignored, and the previous balance stays.
     */
    public static synchronized void entertainmentBalance(long value) {
        if (value < 0 || value > VFERules.WALLET_MAX) return;
        balance = value;
    }

    /**
     * One-shot read: returns the pending code or -1 and resets it, so each receipt is reported
     * once.
     */
    public static synchronized int takeReceiptAction() {
        int action = receiptAction;
        receiptAction = -1;
        return action;
    }

    public static synchronized long takeMoneyEffect() {
        long value = moneyEffect;
        moneyEffect = 0;
        return value;
    }

    /**
     * Clears session fields but leaves the cached level, xp, balance, slot values, receipt flags
     * and the stored journal untouched, so a later snapshot reloads any action still on storage.
     */
    public static synchronized void reset() {
        synced = false;
        awaitingHello = false;
        landId = 0;
        pendingAction = null;
        sequence = 0;
        pendingXp = 0;
        moneyEffect = 0;
        receiptAction = -1;
        receiptCount = 0;
        messageText = "";
        noticeText = "";
        faultText = "";
    }

    /**
     * Unlike reset, this keeps landId, sequence and pendingAction in memory, and only the hello
     * handshake has to be repeated.
     */
    public static synchronized void disconnected() {
        synced = false;
        awaitingHello = false;
        pendingXp = 0;
    }

    /**
     * Message layout is format byte 1, kind byte 0, then the rules hash. A kind-0 reply is
     * accepted only while awaitingHello is set.
     */
    public static synchronized void hello() throws IOException {
        synced = false;
        awaitingHello = true;
        pendingXp = 0;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeByte(1);
        out.writeByte(0);
        out.writeUTF(rulesHash);
        out.flush();
        sendMessage(buffer.toByteArray());
    }

    /**
     * Crop actions use header bytes 1 and 1, the next sequence, the op byte, then op-specific
     * fields whose order must match the branches in pendingSequence, or a reloaded journal is
     * rejected. The journal is written before pendingAction is set and the bytes are sent, and a
     * failed save clears synced. Checked exceptions escape through sneakyThrow even though the
     * method declares none.
     */
    public static synchronized void action(int op, int plot, long plotVersion,
            int itemId, int secondAsset, long price, int crop, int stage,
            boolean scheme) {
        try {
            if (!synced || awaitingHello || landId < 1) {
                throw new IOException("Synchronization required");
            }
            if (pendingAction != null) throw new IOException("Previous action awaits acknowledgement");
            if (sequence == Long.MAX_VALUE) throw new IOException("Sequence exhausted");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeByte(1);
            out.writeByte(1);
            // Example: after a snapshot with watermark 41, this action carries 42, and sequence
            // stays 41 until the receipt arrives.
            out.writeLong(sequence + 1);
            out.writeByte(op);
            if (op == 1) {
                requirePositive(itemId);
                requirePositive(secondAsset);
                requirePositive(price);
                out.writeInt(itemId);
                out.writeInt(secondAsset);
                out.writeLong(price);
            } else if (op >= 2 && op <= 8) {
                requirePositive(plot);
                requirePositive(plotVersion);
                out.writeInt(plot);
                out.writeLong(plotVersion);
                if (op == 2 || op == 6) {
                    requirePositive(itemId);
                    out.writeInt(itemId);
                }
                if (op == 6) {
                    requirePositive(crop);
                    // Stage must be 1 to 5 because it is stored as a single byte and
                    // pendingSequence checks the same range.
                    if (stage < 1 || stage > 5) throw new IOException("Invalid stage");
                    out.writeInt(crop);
                    out.writeByte(stage);
                }
                if (op == 8) out.writeBoolean(scheme);
            } else if (op == 9) {
                requirePositive(plot);
                out.writeInt(plot);
            } else if (op == 10) {
                requirePositive(secondAsset);
                out.writeInt(secondAsset);
            } else {
                throw new IOException("Invalid action");
            }
            out.flush();
            byte[] bytes = buffer.toByteArray();
            try {
                saveJournal(bytes);
            } catch (IOException e) {
                synced = false;
                faultText = "Khong luu duoc thao tac.";
                throw e;
            }
            pendingAction = bytes;
            pendingXp = 0;
            sendMessage(bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ops 41 to 43, and ops 45 or 46 aimed at a land other than landId, return without sending
     * when VFOnline.block() is true. The branch order matters because the later ranges overlap
     * earlier single ops.
     */
    public static synchronized void barn(int op, int land, int animal, long productId,
            int material, int quantity, long price, int markdown, boolean byKilogram)
            throws IOException {
        if ((op >= 41 && op <= 43
                || (op == 45 || op == 46) && land != landId) && VFOnline.block()) return;
        ByteArrayOutputStream buffer = openActionStream(op);
        DataOutputStream out = new DataOutputStream(buffer);
        if (op == 47) {
            if (material < 0 || material > 1) throw new IOException("Invalid pen");
            requirePositive(quantity);
            requirePositive(price);
            out.writeByte(material);
            out.writeInt(quantity);
            out.writeLong(price);
        } else if (op == 32) {
            requirePositive(material);
            requirePositive(price);
            out.writeInt(material);
            out.writeLong(price);
        } else if (op == 33 || op == 34 || op == 44) {
            requirePositive(material);
            requirePositive(quantity);
            requirePositive(price);
            out.writeInt(material);
            out.writeInt(quantity);
            out.writeLong(price);
        } else if (op == 45 || op == 46) {
            requirePositive(land);
            requirePositive(animal);
            requirePositive(productId);
            requirePositive(material);
            requirePositive(price);
            out.writeInt(land);
            out.writeInt(animal);
            out.writeLong(productId);
            out.writeInt(material);
            out.writeLong(price);
        } else if (op == 35) {
            requirePositive(material);
            requirePositive(quantity);
            out.writeInt(material);
            out.writeInt(quantity);
        } else if (op == 38) {
            // Op 38 is matched before the 36-to-43 range below, so it carries only the pen byte, 0
            // or 1.
            if (material < 0 || material > 1) throw new IOException("Invalid pen");
            out.writeByte(material);
        } else if (op >= 36 && op <= 43) {
            // Ops 41 to 43 put a land id before the animal and product fields.
            if (op >= 41) {
                requirePositive(land);
                out.writeInt(land);
            }
            requirePositive(animal);
            requirePositive(productId);
            out.writeInt(animal);
            out.writeLong(productId);
            if (op == 36 || op == 41) {
                requirePositive(material);
                out.writeInt(material);
            }
            if (op == 39 || op == 40) {
                // Price and markdown may be zero here, unlike the fields checked by
                // requirePositive.
                if (price < 0 || markdown < 0) throw new IOException("Invalid sale");
                out.writeLong(price);
                out.writeInt(markdown);
                out.writeBoolean(byKilogram);
            }
        } else throw new IOException("Invalid barn action");
        out.flush();
        saveAndSend(buffer.toByteArray());
    }

    /**
     * Returns without sending when VFOnline.block() is true; otherwise it uses the same header and
     * save-then-send path as barn.
     */
    public static synchronized void neighbor(int op, int owner, int plot, long plotVersion,
            int crop, int photoPrice, long salePrice) {
        try {
            if (VFOnline.block()) return;
            ByteArrayOutputStream buffer = openActionStream(op);
            DataOutputStream out = new DataOutputStream(buffer);
            if (op == 12) {
                requirePositive(owner);
                requirePositive(photoPrice);
                requirePositive(salePrice);
                out.writeInt(owner);
                out.writeInt(photoPrice);
                out.writeLong(salePrice);
            } else if (op >= 13 && op <= 18) {
                requirePositive(owner);
                requirePositive(plot);
                requirePositive(plotVersion);
                requirePositive(crop);
                out.writeInt(owner);
                out.writeInt(plot);
                out.writeLong(plotVersion);
                out.writeInt(crop);
            } else throw new IOException("Invalid neighbor action");
            out.flush();
            saveAndSend(buffer.toByteArray());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Op 11 carries the quote as a modified-UTF-8 string after the common header.
     */
    public static synchronized void sell(String quote) throws IOException {
        validateQuote(quote);
        ByteArrayOutputStream buffer = openActionStream(11);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(quote);
        out.flush();
        saveAndSend(buffer.toByteArray());
    }

    /**
     * Writes the header shared by all actions. It refuses while unsynced, unbound, awaiting hello
     * or holding an unacknowledged action, and once sequence is Long.MAX_VALUE, because sequence +
     * 1 would overflow.
     */
    private static ByteArrayOutputStream openActionStream(int op) throws IOException {
        if (!synced || awaitingHello || landId < 1 || pendingAction != null
                || sequence == Long.MAX_VALUE) {
            throw new IOException("Previous action or synchronization pending");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeByte(1);
        out.writeByte(1);
        out.writeLong(sequence + 1);
        out.writeByte(op);
        out.flush();
        return buffer;
    }

    /**
     * Same journal-first order as in action: the record is on storage before pendingAction is set
     * and the bytes are sent. A save failure clears synced and rethrows.
     */
    private static void saveAndSend(byte[] bytes) throws IOException {
        try {
            saveJournal(bytes);
        } catch (IOException e) {
            synced = false;
            faultText = "Khong luu duoc thao tac.";
            throw e;
        }
        pendingAction = bytes;
        pendingXp = 0;
        sendMessage(bytes);
    }

    /**
     * Requires exactly 32 characters, each '0' to '9' or 'a' to 'f'; uppercase hex is rejected.
     */
    private static void validateQuote(String quote) throws IOException {
        if (quote == null || quote.length() != 32) throw new IOException("Invalid quote");
        for (int index = 0; index < 32; ++index) {
            char value = quote.charAt(index);
            if (value < '0' || value > '9') {
                if (value < 'a' || value > 'f') throw new IOException("Invalid quote");
            }
        }
    }

    /**
     * Accepts a profile only for the bound land and only if its sequence is not behind the known
     * one. All checks run before any field is written, so a rejected profile changes nothing. It
     * never touches pendingAction or the journal.
     */
    public static synchronized void profile(int land, long level, long xp,
            long threshold, long entertainmentBalance, int storage, int storageUsed,
            long actionSequence) throws IOException {
        if (!synced || awaitingHello || land != landId || actionSequence < sequence
                || level < 1 || xp < 0 || threshold < 1 || xp >= threshold
                || entertainmentBalance < 0 || storage < 1 || storageUsed < 0
                || storageUsed > storage) throw new IOException("Invalid synchronized self profile");
        playerLevel = level;
        playerXp = xp;
        xpThreshold = threshold;
        balance = entertainmentBalance;
        slotCount = storage;
        slotsUsed = storageUsed;
        sequence = actionSequence;
    }

    /**
     * Resends the identical bytes with the same sequence; the server's answer then comes back
     * through applyServerState like any receipt.
     */
    public static synchronized void retry() throws IOException {
        if (!synced || pendingAction == null) throw new IOException("No synchronized pending action");
        sendMessage(pendingAction);
    }

    /**
     * Wraps the bytes in a packet of messageType, sends it through Connection2's shared instance
     * and then closes the packet.
     */
    private static void sendMessage(byte[] bytes) throws IOException {
        Packet packet = new Packet(messageType);
        packet.getOutputStream().write(bytes);
        Connection2.getInstance().send(packet);
        packet.close();
    }

    /**
     * Reads everything into locals and checks it first; only after all checks pass are the
     * progression and session fields committed, so a throw leaves them as they were. Kind 0 is a
     * snapshot answering hello. Kind 1 is a receipt for the pending action followed by the same
     * snapshot layout.
     */
    private static void applyServerState(DataInputStream in) throws IOException {
        if (in.readByte() != 1) throw new IOException("Wrong format");
        byte kind = in.readByte();
        boolean hasReceipt = kind == 1;
        boolean serverOk = false;
        boolean serverReplayed = false;
        long pendingActionSequence = 0;
        long receiptSequence = 0;
        long xpDelta = 0;
        long moneyDelta = 0;
        int effects = 0;
        String serverMessage = "";
        String serverNotice = "";
        if (hasReceipt) {
            receiptSequence = in.readLong();
            requirePositive(receiptSequence);
            serverOk = readFlag(in);
            serverReplayed = readFlag(in);
            effects = in.readInt();
            moneyDelta = in.readLong();
            long earnedXp = in.readLong();
            xpDelta = in.readLong();
            serverMessage = in.readUTF();
            serverNotice = in.readUTF();
            // A replayed receipt must report zero XP, and a fresh one must report xpDelta equal to
            // earnedXp; a failed one carries no effects, XP or money. Example: ok, not replayed,
            // earnedXp 15 requires xpDelta 15.
            if (effects < 0 || earnedXp < 0 || xpDelta < 0
                    || serverReplayed && xpDelta != 0
                    || !serverReplayed && xpDelta != earnedXp
                    || !serverOk && (effects != 0 || earnedXp != 0 || moneyDelta != 0)) {
                throw new IOException("Invalid receipt");
            }
        } else if (kind != 0 || !awaitingHello) {
            // A snapshot without a receipt is accepted only while awaitingHello is set; any kind
            // byte other than 0 or 1 is rejected as well.
            throw new IOException("Unrequested synchronization");
        }
        int boundLand = in.readInt();
        requirePositive(boundLand);
        if (!rulesHash.equals(in.readUTF())) throw new IOException("Rules mismatch");
        long authoritativeSequence = in.readLong();
        if (authoritativeSequence < 0) throw new IOException("Invalid watermark");
        if (in.readByte() != 1) throw new IOException("Wrong progression format");
        long nextLevel = in.readLong();
        long nextXp = in.readLong();
        long nextThreshold = in.readLong();
        long nextPending = in.readLong();
        long nextBalance = in.readLong();
        int nextSlotCount = in.readInt();
        int nextSlotsUsed = in.readInt();
        // nextPending must be zero, and the stream must be fully consumed; trailing bytes
        // invalidate the whole message.
        if (nextLevel < 1 || nextXp < 0 || nextThreshold < 1 || nextXp >= nextThreshold
                || nextPending != 0 || nextBalance < 0 || nextSlotCount < 1
                || nextSlotsUsed < 0 || nextSlotsUsed > nextSlotCount || in.available() != 0) {
            throw new IOException("Invalid context");
        }
        byte[] nextPendingAction = pendingAction;
        if (kind == 0) {
            // Only a snapshot for the same land is refused for moving the sequence back; a
            // different land is accepted with any watermark.
            if (boundLand == landId && authoritativeSequence < sequence) {
                throw new IOException("Old synchronization");
            }
            // The journal of the snapshot's land replaces the in-memory pending action, so an
            // action saved before a restart or disconnect is restored.
            nextPendingAction = loadJournal(boundLand);
            if (nextPendingAction != null) {
                long journalSequence = pendingSequence(nextPendingAction);
                // A journaled action may be at or below the watermark, or exactly one above it.
                // Example: watermark 41 accepts 42 but rejects 43. The Long.MAX_VALUE test keeps
                // authoritativeSequence + 1 from overflowing.
                if (journalSequence > authoritativeSequence
                        && (authoritativeSequence == Long.MAX_VALUE
                        || journalSequence != authoritativeSequence + 1)) {
                    throw new IOException("Pending action gap");
                }
            }
            // Rewrite the journal when it was stored under other rules
            if (!rulesHash.equals(journalRulesHash)) writeJournal(boundLand, nextPendingAction);
        } else {
            // The receipt must be for the bound land and not ahead of the watermark, and the
            // watermark must not move back.
            if (!synced || awaitingHello || boundLand != landId
                    || receiptSequence > authoritativeSequence
                    || authoritativeSequence < sequence) throw new IOException("Unbound receipt");
            if (pendingAction == null) {
                // With nothing pending, a receipt at or below the known sequence is treated as a
                // duplicate and dropped without changing any state.
                if (receiptSequence <= sequence) return;
                throw new IOException("Receipt without an action");
            }
            pendingActionSequence = pendingSequence(pendingAction);
            if (receiptSequence != pendingActionSequence) throw new IOException("Different action receipt");
            // Byte 10 is the action code, after the two header bytes and the sequence
            int action = pendingAction[10] & 0xFF;
            nextPendingAction = null;
            // The journal is cleared before the commit below. If that write throws, nothing is
            // committed and pendingAction stays set.
            saveJournal(null);
            receiptAction = action;
        }
        // Runs before playerLevel is overwritten so VFLevel gets the old level and the new one; only
        // fresh successful receipts report it.
        if (kind == 1 && serverOk && !serverReplayed) VFLevel.earned(playerLevel, nextLevel);
        landId = boundLand;
        sequence = authoritativeSequence;
        playerLevel = nextLevel;
        playerXp = nextXp;
        xpThreshold = nextThreshold;
        balance = nextBalance;
        slotCount = nextSlotCount;
        slotsUsed = nextSlotsUsed;
        pendingAction = nextPendingAction;
        // XP comes only from receipts, and money only from non-replayed ones; a plain snapshot
        // zeroes both.
        pendingXp = hasReceipt ? xpDelta : 0;
        moneyEffect = hasReceipt && !serverReplayed ? moneyDelta : 0;
        receiptCount = effects;
        receiptOk = serverOk;
        receiptReplayed = serverReplayed;
        messageText = serverMessage;
        noticeText = serverNotice;
        synced = true;
        awaitingHello = false;
    }

    /**
     * Stricter than readBoolean: any byte other than 0 or 1 fails.
     */
    private static boolean readFlag(DataInputStream in) throws IOException {
        byte value = in.readByte();
        if (value != 0 && value != 1) throw new IOException("Invalid boolean");
        return value == 1;
    }

    private static void requirePositive(long value) throws IOException {
        if (value < 1) throw new IOException("Positive field required");
    }

    /**
     * Re-parses a stored action with the same layouts the encoders write, checks every field's
     * range and that no bytes remain, and returns its sequence. It is used both to validate
     * journal contents and to match receipts.
     */
    private static long pendingSequence(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        if (in.readByte() != 1 || in.readByte() != 1) throw new IOException("Corrupt pending header");
        long actionSequence = in.readLong();
        requirePositive(actionSequence);
        byte op = in.readByte();
        if (op == 1) {
            requirePositive(in.readInt());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
        } else if (op >= 2 && op <= 8) {
            requirePositive(in.readInt());
            requirePositive(in.readLong());
            if (op == 2 || op == 6) requirePositive(in.readInt());
            if (op == 6) {
                requirePositive(in.readInt());
                byte stage = in.readByte();
                if (stage < 1 || stage > 5) throw new IOException("Corrupt pending stage");
            }
            if (op == 8) readFlag(in);
        } else if (op == 9 || op == 10) requirePositive(in.readInt());
        else if (op == 11) validateQuote(in.readUTF());
        else if (op == 12) {
            requirePositive(in.readInt());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
        } else if (op >= 13 && op <= 18) {
            requirePositive(in.readInt());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
            requirePositive(in.readInt());
        } else if (op == 47) {
            byte pen = in.readByte();
            if (pen < 0 || pen > 1) throw new IOException("Corrupt pen");
            requirePositive(in.readInt());
            requirePositive(in.readLong());
        } else if (op == 32) {
            requirePositive(in.readInt());
            requirePositive(in.readLong());
        } else if (op == 33 || op == 34 || op == 44) {
            requirePositive(in.readInt());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
        } else if (op == 45 || op == 46) {
            requirePositive(in.readInt());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
        } else if (op == 35) {
            requirePositive(in.readInt());
            requirePositive(in.readInt());
        } else if (op == 38) {
            byte pen = in.readByte();
            if (pen < 0 || pen > 1) throw new IOException("Corrupt pen");
        } else if (op >= 36 && op <= 43) {
            if (op >= 41) requirePositive(in.readInt());
            requirePositive(in.readInt());
            requirePositive(in.readLong());
            if (op == 36 || op == 41) requirePositive(in.readInt());
            if (op == 39 || op == 40) {
                if (in.readLong() < 0 || in.readInt() < 0) throw new IOException("Corrupt sale");
                readFlag(in);
            }
        } else throw new IOException("Corrupt pending action");
        if (in.available() != 0) throw new IOException("Corrupt pending tail");
        return actionSequence;
    }

    /**
     * Each land's store holds at most one record: a rules hash string, a length from 0 to 256,
     * then that many action bytes, where length 0 means nothing pending. Any other shape throws,
     * which fails the whole snapshot.
     */
    private static byte[] loadJournal(int land) throws IOException {
        try {
            // Reset first so an empty store leaves no mismatch that would force a rewrite.
            journalRulesHash = rulesHash;
            RecordStore store = RecordStore.openRecordStore("vfCrop130-" + land, true);
            try {
                if (store.getNumRecords() == 0) return null;
                if (store.getNumRecords() != 1) throw new IOException("Corrupt pending journal");
                byte[] raw = store.getRecord(1);
                // The longest valid record is 2 + 64 hash bytes, plus a 4-byte length and 256
                // action bytes, which is 326 and fits under this cap.
                if (raw.length > 330) throw new IOException("Oversized pending journal");
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
                String journalRules = in.readUTF();
                if (journalRules.length() != 64) throw new IOException("Corrupt journal rules hash");
                for (int index = 0; index < journalRules.length(); ++index) {
                    char value = journalRules.charAt(index);
                    if (value < '0' || value > '9') {
                        if (value < 'a' || value > 'f') throw new IOException("Corrupt journal rules hash");
                    }
                }
                int length = in.readInt();
                if (length < 0 || length > 256) throw new IOException("Corrupt pending length");
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                if (in.available() != 0) throw new IOException("Corrupt pending journal tail");
                // A non-empty action must pass the full pendingSequence layout check before it is
                // accepted.
                if (length > 0) pendingSequence(bytes);
                journalRulesHash = journalRules;
                return length == 0 ? null : bytes;
            } finally {
                store.closeRecordStore();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void saveJournal(byte[] bytes) throws IOException {
        writeJournal(landId, bytes);
    }

    /**
     * Always stores the current rulesHash, and stores a null action as length 0. The first record
     * must get id 1 because all reads and later writes use record 1 only. Any failure, including
     * RecordStore exceptions, becomes a single IOException.
     */
    private static void writeJournal(int land, byte[] bytes) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeUTF(rulesHash);
            out.writeInt(bytes == null ? 0 : bytes.length);
            if (bytes != null) out.write(bytes);
            out.flush();
            byte[] raw = buffer.toByteArray();
            RecordStore store = RecordStore.openRecordStore("vfCrop130-" + land, true);
            try {
                if (store.getNumRecords() == 0) {
                    if (store.addRecord(raw, 0, raw.length) != 1) {
                        throw new IOException("Corrupt journal identity");
                    }
                } else if (store.getNumRecords() == 1) store.setRecord(1, raw, 0, raw.length);
                else throw new IOException("Corrupt pending journal");
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            throw new IOException("Pending action could not be saved");
        }
    }

    /**
     * Array order: level, xp, threshold, sequence, balance, slot count, slots used, pending XP,
     * receipt effect count, land id; the int fields are widened to long.
     */
    public static synchronized long[] state() {
        return new long[] { playerLevel, playerXp, xpThreshold, sequence, balance,
                slotCount, slotsUsed, pendingXp, receiptCount, landId };
    }

    public static synchronized boolean ready() { return synced; }
    /**
     * One-shot read: the XP from the last receipt is returned once and then zeroed.
     */
    public static synchronized long takeXpEffect() {
        long value = pendingXp;
        pendingXp = 0;
        return value;
    }
    public static synchronized boolean pending() { return pendingAction != null; }
    public static synchronized boolean ok() { return receiptOk; }
    public static synchronized boolean replayed() { return receiptReplayed; }
    public static synchronized String message() { return messageText; }
    public static synchronized String notice() { return noticeText; }
    public static synchronized String fault() { return faultText; }

    // Rethrows a checked exception from a method that does not declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
