/*
 * Keeps the client's copy of a shared multi-player farm round in one DiceGameScreen and sends the
 * player's farm actions to the server. Incoming packets go to onMessage, which reads a leading int
 * kind and then that kind's fields in a fixed order. It updates the screen's players, results, bet
 * and shake state, and assignSeats and clearGainFlags then recompute seats and flags.
 * Outgoing actions are mostly type-109 packets that begin with the roomId learned from the
 * full-state message 8, so they carry 0 until that message has arrived. The instance and its
 * screen are dropped when the local player is reported as having left.
 */
import java.util.Random;

public final class FarmSync {

    private Connection2 connection;
    /**
     * Singleton slot. It is set back to null when the local player leaves, so the next getInstance
     * builds a fresh instance with a new connection lookup and an empty DiceGameScreen.
     */
    private static FarmSync instance;
    private int roomId;
    /**
     * Screen that owns all the round state read and written here. It is null after the local
     * player leaves.
     */
    private DiceGameScreen screen;

    public static FarmSync getInstance() {
        if(instance == null)
            instance = new FarmSync();
        return instance;
    }

    private FarmSync() {
        connection = Connection2.getInstance();
        screen = new DiceGameScreen();
    }

    /**
     * Reads the kind and payload straight from the packet stream, so the field order must match
     * the sender exactly. Any exception while reading is printed and stops handling, and whatever
     * was already applied to the screen stays in place.
     */
    public final void onMessage(Packet packet) {
        try {
            int kind;
            switch(kind = packet.getInputStream().readInt()) {
            // Unknown kinds are ignored after only the kind has been read.
            default:
                return;
            // Full snapshot in this order: room id, bet, shaking flag, then a count, then for each
            // player its id, timestamp, name, icon id and two particle values.
            case 8:
                roomId = packet.getInputStream().readInt();
                screen.betAmount = packet.getInputStream().readInt();

                int playerCount;
                // The list is cleared before the count is read, so a snapshot replaces the roster
                // instead of adding to it.
                screen.players.removeAllElements();
                screen.shaking = packet.getInputStream().readBoolean();

                // With zero players the roster stays empty, and the seats, turn and screen do not
                // change.
                if((playerCount = packet.getInputStream().readInt()) > 0) {

                    for(int index = 0; index < playerCount; index++) {
                        CoinFloatText player;
                        (player = new CoinFloatText()).id = packet.getInputStream().readInt();
                        player.timestamp = packet.getInputStream().readLong();
                        player.name = packet.getInputStream().readUTF();
                        player.iconId = packet.getInputStream().readInt();
                        player.dice[0].slotIndex = packet.getInputStream().readInt();
                        player.dice[1].slotIndex = packet.getInputStream().readInt();

                        // When the snapshot arrives mid-shake, every player except the local one
                        // starts animating at once.
                        if(screen.shaking && player.id != EventDispatcher.currentPlayer.count)
                            player.animating = true;

                        screen.players.addElement(player);
                    }

                    CoinFloatText player;
                    // The first player in list order holds the turn.
                    player = (CoinFloatText)screen.players.elementAt(0);
                    screen.turnId = player.id;
                    assignSeats();
                    clearGainFlags();

                    // Only a non-empty snapshot ends the wait for the room and brings the dice
                    // screen up.
                    OverlayManager.getInstance().hideDefaultDialog();
                    OverlayManager.getInstance().setScreen(screen);
                    return;
                }
                return;

            // One player joined. Unlike the snapshot, no particle values are read and the newcomer
            // does not animate.
            case 6:
            {
                CoinFloatText player = new CoinFloatText();
                player.id = packet.getInputStream().readInt();
                player.timestamp = packet.getInputStream().readLong();
                player.name = packet.getInputStream().readUTF();
                player.iconId = packet.getInputStream().readInt();

                screen.players.addElement(player);
                assignSeats();
                clearGainFlags();
                return;
            }

            // A player left. Only the first entry with a matching id is removed.
            case 15:
                int playerId = packet.getInputStream().readInt();
                if(!screen.players.isEmpty()) {
                    for(int index = 0; index < screen.players.size(); index++) {
                        CoinFloatText player;
                        if((player = (CoinFloatText)screen.players.elementAt(index)).id == playerId) {
                            screen.players.removeElementAt(index);
                            break;
                        }
                    }
                }

                // If the player who left is the local one, the leave packet is sent and both screen
                // and the singleton are dropped. Returning here keeps the code below from touching
                // the null screen.
                if(EventDispatcher.currentPlayer.count == playerId) {
                    sendLeaveFarm();
                    screen = null;
                    instance = null;
                    return;
                }

                // Seats are recomputed for the remaining players, and the turn moves to whoever is
                // now first.
                assignSeats();
                if(!screen.players.isEmpty()) {
                    CoinFloatText player;
                    player = (CoinFloatText)screen.players.elementAt(0);
                    screen.turnId = player.id;
                }
                return;

            // New bet amount. All gain flags are cleared, and the break leads to the method's
            // final return.
            case 1:
                screen.betAmount = packet.getInputStream().readInt();
                for(int index = 0; index < screen.players.size(); index++) {
                    CoinFloatText player;
                    (player = (CoinFloatText)screen.players.elementAt(index)).ready = false;
                }

                break;

            case 4:
                screen.shaking = false;
                // Name and coinType pairs are read until the stream reports no bytes left, so this
                // message carries no count field.
                while(packet.getInputStream().available() > 0) {
                    CoinFloatText player;
                    (player = new CoinFloatText()).name = packet.getInputStream().readUTF();
                    player.coinType = packet.getInputStream().readInt();
                    // Results build up here and are emptied only when the next kind-3 message
                    // starts a shake.
                    screen.results.addElement(player);
                }

                screen.showResult = true;
                // After the results, every player is marked roundOver and loses ready.
                for(int index = 0; index < screen.players.size(); index++) {
                    CoinFloatText player;
                    (player = (CoinFloatText)screen.players.elementAt(index)).roundOver = true;
                    player.ready = false;
                }

                break;

            // Starts a new shake. Seats are refreshed first, then each entry's matching player
            // gets its new timestamp and particle values and starts animating; an entry whose id
            // is not seated here is skipped whole (a long and two ints).
            case 3:
            {
                CoinFloatText player;
                assignSeats();
                int animations = packet.getInputStream().readInt();
                for(int index = 0; index < animations; index++)
                    if((player = findPlayer(packet.getInputStream().readInt())) != null) {
                        long timestamp = packet.getInputStream().readLong();
                        player.dice[0].slotIndex = packet.getInputStream().readInt();
                        player.dice[1].slotIndex = packet.getInputStream().readInt();
                        // The amount added is the gap between the new and stored timestamps:
                        // stored 1000 and received 1600 give addAmount(600). The stored timestamp
                        // is then replaced, so the next update measures from 1600.
                        player.addAmount(timestamp - player.timestamp);
                        player.timestamp = timestamp;
                        player.animating = true;
                    }
                    else
                        packet.getInputStream().skipBytes(16);

                // Old results are cleared and the shake tick counter restarts from zero.
                screen.results.removeAllElements();
                screen.shaking = true;
                screen.shakeTicks = 0;
                break;
            }

            // Sets ready on one player found by id, then refreshes seats.
            case 2:
            {
                CoinFloatText player;
                if((player = findPlayer(packet.getInputStream().readInt())) != null)
                    player.ready = true;

                assignSeats();
                return;
            }

            // Clears ready on one player found by id, then refreshes seats.
            case 5:
            {
                CoinFloatText player;
                if((player = findPlayer(packet.getInputStream().readInt())) != null)
                    player.ready = false;

                assignSeats();
                return;
            }

            // Timestamp-only update. It uses the same timestamp-difference addAmount as kind 3 but
            // sets no particle values and starts no animation; an unknown id's long is skipped.
            case 7:
            {
                CoinFloatText player;
                int count = packet.getInputStream().readInt();
                for(int index = 0; index < count; index++)
                    if((player = findPlayer(packet.getInputStream().readInt())) != null) {
                        long timestamp = packet.getInputStream().readLong();
                        player.addAmount(timestamp - player.timestamp);
                        player.timestamp = timestamp;
                    }
                    else
                        packet.getInputStream().readLong();

                return;
            }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Type-7 packet holding a single int 0. As in every sender here, an exception while writing is
     * ignored, the packet is still sent, and it is closed only after the send.
     */
    public final void sendLeaveFarm() {
        Packet packet = new Packet(7);
        try {
            packet.getOutputStream().writeInt(0);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Type-109 packet whose first int is the given slot index rather than roomId, followed by
     * action code 8.
     */
    public final void sendEditSlot(int slotIndex) {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(slotIndex);
            packet.getOutputStream().writeInt(8);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Type-109 action packets share one layout: roomId, then an action code (15 here), then any
     * argument.
     */
    public final void sendLeaveTable() {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(15);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    // A negative lower bound yields a value in (min, 0], ignoring the upper bound.
    public static int randomRange(int min, int max) {
        Random random;
        if(min < 0)
            return -(random = new Random()).nextInt(-min);
        else if(min > max)
            return 0;
        // For 0 <= min <= max both ends are inclusive: randomRange(200, 300) is 200 +
        // nextInt(101), so 200 to 300. A non-negative min above max gives 0. Each call
        // creates a new Random.
        return min + (random = new Random()).nextInt(max - min + 1);
    }

    /**
     * Action code 1, with the amount as a third int.
     */
    public final void sendBet(int amount) {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(1);
            packet.getOutputStream().writeInt(amount);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Action code 2. Only roomId and the code are sent.
     */
    public final void sendReady() {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(2);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Action code 5, with no argument.
     */
    public final void sendNotReady() {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(5);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Searches the player list in order for the first entry with this id and returns null when
     * none matches. Every caller checks for null.
     */
    private CoinFloatText findPlayer(int playerId) {
        if(!screen.players.isEmpty()) {
            for(int index = 0; index < screen.players.size(); index++) {
                CoinFloatText player;
                if((player = (CoinFloatText)screen.players.elementAt(index)) != null && player.id == playerId)
                    return player;
            }
        }
        return null;
    }

    /**
     * Action code 3, with no argument.
     */
    public final void sendStart() {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(3);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Action code 4, with no argument.
     */
    public final void sendShakeDone() {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(4);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    // The local player takes seat 0; the others fill seats 1 to 3 in list order.
    private void assignSeats() {
        // count tracks how many other players have been seated, so any other player after the
        // third gets no updateAll call. Example: roster [A, local, B] gives A seat 1, local seat 0
        // and B seat 2.
        int count = 0;
        for(int index = 0; index < screen.players.size(); index++) {
            CoinFloatText player;
            if((player = (CoinFloatText)screen.players.elementAt(index)) != null) {
                if(player.id == EventDispatcher.currentPlayer.count)
                    player.updateAll(0);
                else if(count == 0) {
                    player.updateAll(1);
                    count++;
                } else if(count == 1) {
                    player.updateAll(2);
                    count++;
                } else if(count == 2)
                    player.updateAll(3);
            }
        }
    }


    /**
     * Action code 9, followed by the player id.
     */
    public final void sendKick(int playerId) {
        Packet packet = new Packet(109);
        try {
            packet.getOutputStream().writeInt(roomId);
            packet.getOutputStream().writeInt(9);
            packet.getOutputStream().writeInt(playerId);
        }
        catch(Exception e) { }
        connection.send(packet);
        packet.close();
    }

    /**
     * Clears ready on every player. It runs after a snapshot or a join.
     */
    private void clearGainFlags() {
        for(int index = 0; index < screen.players.size(); index++) {
            CoinFloatText player;
            (player = (CoinFloatText)screen.players.elementAt(index)).ready = false;
        }
    }
}
