/*
 * Decodes incoming server packets for two features, and a read failure at any point silently
 * abandons the rest of that packet. Packets of type 91 drive the race betting screen: a bet
 * result, the horse and ticket lists, or the race order. Every other packet starts with an action
 * byte and two argument bytes, and these open farm mini-game prompts, load the egg game or stable,
 * or credit a reward. Fields are read one by one from the packet's input stream in a fixed order,
 * so a field must still be read even when its value is ignored. Results go into shared singletons:
 * the race screen held by LoadingScreen, the stable, the egg game and the current friend's coins
 * and XP.
 */
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class PacketHandler {
    
    /**
     * The single shared handler; the private constructor leaves this as the only instance.
     */
    public static PacketHandler instance = new PacketHandler();

    private PacketHandler() {
        new Vector();
    }

    /**
     * Reads exactly length bytes in chunks of at most 1024, looping because one read may return
     * fewer bytes than asked. For example, length 2500 takes reads of up to 1024, 1024 and 452
     * bytes. A length of 0 returns an empty array without reading, a negative length throws
     * IOException, and an early end of stream throws EOFException.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException();
        }
        // The initial capacity is capped at 1024, so a large declared length does not allocate
        // everything up front; the buffer grows only as data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 1024));
        byte[] chunk = new byte[1024];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public final void handlePacket(Packet packet) {
        // Type 91 carries a sub-command byte for the race screen: 1 is the bet result, 2 is the
        // race setup, 3 is the race order.
        if (packet.type == 91) {
            int count; // cũng dùng làm biến đếm horse trong op 2
            try {
                byte subCommand = packet.getInputStream().readByte();

                LoadingScreen loadingScreen = LoadingScreen.getInstance();
                RaceScreen raceScreen = loadingScreen.raceScreen;

                switch (subCommand) {
                    case 1:
                        // True means the server accepted the bet.
                        boolean accepted = packet.getInputStream().readBoolean();

                        OverlayManager.getInstance().hideDefaultDialog();
                        raceScreen.setMode((byte) 2);

                        if (accepted)
                        {
                            OverlayManager.getInstance().showMessage("Bạn đã đặt vé cược thành công.");

                            // Subtracts RaceScreen.stake from the local coin balance to match
                            // the accepted bet, then clears the stake field.
                            EventDispatcher.currentPlayer.price -= RaceScreen.stake;
                            raceScreen.amountField.setText("");
                        } else {
                            OverlayManager.getInstance().showMessage("Xin lỗi bạn. Hiện nhà cái không nhận đặt vé cho cuộc đua sắp tới nữa.");
                        }
                        break;
                    case 2:
                        count = packet.getInputStream().readInt();
                        // Rejects a count below 0 or above the capacity of the fixed-size
                        // horseNames and winCounts arrays. On rejection, the rest of the payload
                        // is left unread.
                        if (count < 0 || count > raceScreen.horseNames.length
                                || count > raceScreen.winCounts.length) {
                            break;
                        }
                        raceScreen.horseCount = count;
                        for (int i = 0; i < count; i++) {
                            // A leading byte per horse is read and discarded to keep the stream
                            // aligned with the name and win-count fields.
                            packet.getInputStream().readByte();
                            raceScreen.horseNames[i] = packet.getInputStream().readUTF();
                            raceScreen.winCounts[i] = packet.getInputStream().readInt();
                        }
                        count = packet.getInputStream().readInt();
                        // Ticket entries are buffered in Vectors and copied into freshly sized
                        // arrays only after all of them are read. A read failure partway through
                        // therefore leaves ticketCount and the old arrays unchanged.
                        Vector ticketValues = new Vector();
                        Vector ticketTexts = new Vector();
                        for (int i = 0; i < count; i++) {
                            ticketValues.addElement(new Integer(packet.getInputStream().readInt()));
                            ticketTexts.addElement(packet.getInputStream().readUTF());
                        }
                        raceScreen.ticketCount = count;
                        raceScreen.ticketValues = new int[count];
                        raceScreen.ticketLabels = new String[count];
                        for (int i = 0; i < count; i++) {
                            raceScreen.ticketValues[i] = ((Integer) ticketValues.elementAt(i)).intValue();
                            raceScreen.ticketLabels[i] = (String) ticketTexts.elementAt(i);
                        }
                        // A positive clockOffset selects setMenu(true); clockStart records the
                        // local time at which the offset arrived.
                        raceScreen.clockOffset = packet.getInputStream().readLong();
                        raceScreen.setMenu(raceScreen.clockOffset > 0L);
                        OverlayManager.getInstance().hideDefaultDialog();
                        raceScreen.clockStart = System.currentTimeMillis();
                        break;
                    case 3:
                        // Each byte is a 1-based value converted to 0-based and passed with its
                        // loop position. For example, bytes 3, 1, 2 give setOrder(2,0),
                        // setOrder(0,1), setOrder(1,2).
                        count = packet.getInputStream().readInt();
                        for (int i = 0; i < count; i++) {
                            raceScreen.setOrder(packet.getInputStream().readByte() - 1, (byte) i);
                        }
                        // If the race screen is not on top, a dialog asks the player, and its Có
                        // button is a SwitchCommand aimed at raceScreen; otherwise the race starts
                        // at once.
                        if (OverlayManager.getTopScreen() != raceScreen) {
                            Dialog dialog;
                            (dialog = new Dialog(Resources.display, "Cuộc đua đà điểu đang diễn ra. Bạn muốn xem không?", false)).rightButton = new SwitchCommand(this, "Có", dialog, raceScreen);
                            OverlayManager.getInstance().pushDialog(dialog);
                        } else {
                            raceScreen.startRace();
                        }
                        break;
                    default:
                    	break;
                }
            } catch (Exception exception) {
            }
            // Runs whether decoding succeeded or failed, because the catch above swallows every
            // exception.
            packet.close();
        } else {
            try {
                // game selects the egg game (1) or the stable (2) within each action; gameArg is
                // passed through to the command or setup call.
                byte action = packet.getInputStream().readByte();
                byte gameArg = packet.getInputStream().readByte();
                byte game = packet.getInputStream().readByte();
                String message;
                switch (action) {
                    case 0:
                    	// Prompts are shown only while FarmScene is the root screen.
                    	if (OverlayManager.getRootScreen() != FarmScene.getInstance()) {
                            return;
                        }
                        if (game == 1) {
                        	// Returns before reading the message text if the egg game is already
                        	// on top.
                        	if (OverlayManager.isTopScreen(ChickenEggGame.getInstance())) {
                                return;
                            }
                            message = packet.getInputStream().readUTF();
                            Dialog dialog;
                            (dialog = new Dialog(Resources.display, message, false)).rightButton = new ConfirmChoiceCommand(this, "Có", dialog, gameArg);
                            OverlayManager.getInstance().pushDialog(dialog);
                        }
                        if (game == 2) {
                            if (OverlayManager.isTopScreen(Stable.getInstance())) {
                                return;
                            }
                            message = packet.getInputStream().readUTF();
                            Dialog dialog;
                            (dialog = new Dialog(Resources.display, message, false)).rightButton = new MenuCommand(this, "Có", dialog, gameArg);
                            OverlayManager.getInstance().pushDialog(dialog);
                        }
                        return;
                    case 3:
                    	if (OverlayManager.getRootScreen() != FarmScene.getInstance()) {
                            break;
                        }
                        if (game == 1) {
                            int duration = packet.getInputStream().readInt();
                            int eggCount;
                            // The second int is the byte length of the egg data. It is assigned to
                            // eggCount before readBytes uses it, so setupEggs receives both the
                            // length and the bytes.
                            byte[] eggColumns = readBytes(packet.getInputStream(), eggCount = packet.getInputStream().readInt());
                            ChickenEggGame.getInstance().setupEggs(gameArg, duration, eggCount, eggColumns);
                            // Order matters here: configure and reset the egg game, drop any open
                            // dialogs, start the wipe transition, and only then switch screens.
                            ChickenEggGame.getInstance().reset();
                            OverlayManager.getInstance().clearDialogs();
                            OverlayManager.getInstance().startWipe();
                            OverlayManager.getInstance().setScreen(ChickenEggGame.getInstance());
                        }
                        if (game == 2) {
                            int seconds = packet.getInputStream().readInt();
                            int itemCount = packet.getInputStream().readInt();
                            int animalCount = packet.getInputStream().readInt();
                            Stable.getInstance().setup(gameArg, seconds, itemCount);
                            // animalCount animal records follow, three bytes each: type, current
                            // count and maximum space.
                            for (int i = 0; i < animalCount; i++) {
                                byte typeId = packet.getInputStream().readByte();
                                byte currentCount = packet.getInputStream().readByte();
                                byte maxSpace = packet.getInputStream().readByte();
                                Stable.getInstance().addAnimal(typeId, currentCount, maxSpace);
                            }
                            // Refresh runs once, after every animal has been added.
                            Stable.getInstance().refresh();
                            OverlayManager.getInstance().clearDialogs();
                            OverlayManager.getInstance().startWipe();
                            OverlayManager.getInstance().setScreen(Stable.getInstance());
                            return;
                        }
                        return;
                    case 5:
                    	// The payload is coins, XP, two ignored ints, then a message.
                    	int coinsEgg = packet.getInputStream().readInt(); // Số lượng coins
                        int xpEgg = packet.getInputStream().readInt(); // XP
                        packet.getInputStream().readInt(); // Không dùng
                        packet.getInputStream().readInt(); // Không dùng
                        String messageEgg = packet.getInputStream().readUTF(); // Message
                        
                        EventDispatcher.currentPlayer.price += coinsEgg; // Cập nhật coins của người chơi
                        EventDispatcher.currentPlayer.xp += xpEgg; // Cập nhật XP
                        OverlayManager.getInstance().showReward(xpEgg, coinsEgg); // Hiển thị reward
                        // applyDelta runs only for a nonzero coin change; an XP-only reward skips
                        // it.
                        if (coinsEgg != 0) {
                            UiDrawer.applyDelta(coinsEgg);
                        }
                        OverlayManager.getInstance().showMessage(messageEgg); // Hiển thị message
                        FoodMenu.refreshPending = false; // Reset refresh flag
                        return;
                    default:
                        return;
                }
            } catch (Exception exception) {
                return;
            }
        }
    }
}
