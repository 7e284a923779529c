/*
 * The legacy request sender of the social, wardrobe and warehouse screens, built like
 * MessageSender: one method per request, each writing a Packet and sending it on the shared
 * connection, then closing it. Social requests go out as type 98, so VFOnline.intercept holds them
 * back while social features are off: [5, int id] asks for a player's info, [3, 85, page] for a
 * page of the inbox, [3, 90, kind] for a player list, [3, 93, mode] for a ranking, and
 * [1, action, ...] carries the neighbour, gift and message actions. The wardrobe, avatar and
 * warehouse requests go out as type 100 with an action byte and their arguments. listener receives
 * the next player list.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class RoomService {

    private static RoomService instance = null;
    private Connection2 connection = Connection2.getInstance();
    /**
     * Set by requestPlayers; receivePlayers hands it the list the server answers with.
     */
    public ResultListener listener;

    private RoomService() {
    }

    public static RoomService getInstance() {
        if (instance == null) {
            instance = new RoomService();
        }
        return instance;
    }

    /**
     * Type 98 with two code bytes and one int; the social actions and the info request use it.
     */
    private void sendSocial(int group, int code, int value) {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(group);
            msg.getOutputStream().writeByte(code);
            msg.getOutputStream().writeInt(value);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Type 100 with the action byte and one more byte.
     */
    private void sendRoom(int action, byte value) {
        Packet msg = new Packet(100);
        try {
            msg.getOutputStream().writeByte(action);
            msg.getOutputStream().writeByte(value);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Type 100 with the action byte and one int.
     */
    private void sendRoom(int action, int value) {
        Packet msg = new Packet(100);
        try {
            msg.getOutputStream().writeByte(action);
            msg.getOutputStream().writeInt(value);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Type 100 with the action byte, a count byte and that many ints.
     */
    private void sendRoom(int action, int[] values) {
        Packet msg = new Packet(100);
        try {
            msg.getOutputStream().writeByte(action);
            msg.getOutputStream().writeByte(values.length);
            for (int i = 0; i < values.length; i++) {
                msg.getOutputStream().writeInt(values[i]);
            }
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * A player's info: [5, int id]. The chat screen asks for both parties so VFPortrait can update
     * their portraits from the answer.
     */
    public final void requestInfo(int playerId) {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(5);
            msg.getOutputStream().writeInt(playerId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * "Xem t.tin" on a neighbour: the same info request as requestInfo.
     */
    public final void viewInfo(int playerId) {
        requestInfo(playerId);
    }

    /**
     * "Xem t.tin" on a neighbour request: the same info request as requestInfo.
     */
    public final void viewRequesterInfo(int playerId) {
        requestInfo(playerId);
    }

    /**
     * The first page of the inbox, after login.
     */
    public final void reload() {
        requestInbox(0);
    }

    /**
     * A page of the inbox: [3, 85, page].
     */
    public final void requestInbox(int page) {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(3);
            msg.getOutputStream().writeByte(85);
            msg.getOutputStream().writeByte(page);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * A player list: [3, 90, kind], kind 1 for the neighbours and 2 for the suggested players.
     */
    public final void requestPlayers(int kind, ResultListener listener) {
        this.listener = listener;
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(3);
            msg.getOutputStream().writeByte(90);
            msg.getOutputStream().writeByte(kind);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * The server's answer to requestPlayers, a Vector of FarmStats: the wait dialog goes and the
     * listener gets the list.
     */
    public final void receivePlayers(Vector players) {
        OverlayManager.getInstance().hideDefaultDialog();
        if (listener != null) {
            listener.onResult(players);
        }
    }

    /**
     * The neighbours to choose gift receivers from; the answer shows the friends screen.
     */
    public final void leaveRoom() {
        requestPlayers(1, new PlayerListCallback(null));
    }

    /**
     * The legacy "Top người chơi" list: the ranking request [3, 93, 1] that VFRanking sends for
     * "Top Thần nông".
     */
    public final void requestTopPlayers() {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(3);
            msg.getOutputStream().writeByte(93);
            msg.getOutputStream().writeByte(1);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Asks to become the player's neighbour: [1, 1, int id].
     */
    public final void befriend(int playerId) {
        sendSocial(1, 1, playerId);
    }

    /**
     * Invites a neighbour by nick: [1, 2, UTF nick].
     */
    public final void invite(String nick) {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(1);
            msg.getOutputStream().writeByte(2);
            msg.getOutputStream().writeUTF(nick);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * "Có" on a neighbour request, accepting it: [1, 3, int id].
     */
    public final void acceptFriend(int playerId) {
        sendSocial(1, 3, playerId);
    }

    /**
     * Drops a neighbour: [1, 4, int id].
     */
    public final void removeFriend(int playerId) {
        sendSocial(1, 4, playerId);
    }

    /**
     * Gives one bag item to friends: [1, 5, int itemId, count, int id...].
     */
    public final void gift(int itemId, int[] playerIds) {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(1);
            msg.getOutputStream().writeByte(5);
            msg.getOutputStream().writeInt(itemId);
            msg.getOutputStream().writeByte(playerIds.length);
            for (int i = 0; i < playerIds.length; i++) {
                msg.getOutputStream().writeInt(playerIds[i]);
            }
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * A message for a player's inbox: [1, 6, int id, UTF text].
     */
    public final void sendMessage(int playerId, String text) {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(1);
            msg.getOutputStream().writeByte(6);
            msg.getOutputStream().writeInt(playerId);
            msg.getOutputStream().writeUTF(text);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Asks for the text of the SMS that recommends the game: [1, 7].
     */
    public final void requestInvite() {
        Packet msg = new Packet(98);
        try {
            msg.getOutputStream().writeByte(1);
            msg.getOutputStream().writeByte(7);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Back to the default garden view: [0].
     */
    public final void reset() {
        Packet msg = new Packet(100);
        try {
            msg.getOutputStream().writeByte(0);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * [1]; MenuScreens.handleNavigation sends it when no panel is open.
     */
    public final void disconnect() {
        Packet msg = new Packet(100);
        try {
            msg.getOutputStream().writeByte(1);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Leaves the wardrobe (2) or sets the character's gender: [2, byte].
     */
    public final void leaveRoom(byte value) {
        sendRoom(2, value);
    }

    /**
     * [3, byte].
     */
    public final void resetRoom(byte value) {
        sendRoom(3, value);
    }

    /**
     * Saves the outfit of the given player: [4, int id].
     */
    public final void saveRoom(int playerId) {
        sendRoom(4, playerId);
    }

    /**
     * [5, byte level].
     */
    public final void setLevel(byte level) {
        sendRoom(5, level);
    }

    /**
     * [6, byte status].
     */
    public final void setStatus(byte status) {
        sendRoom(6, status);
    }

    /**
     * Uses the chosen avatar: [7, int id].
     */
    public final void useAvatar(int itemId) {
        sendRoom(7, itemId);
    }

    /**
     * [8, count, int id...].
     */
    public final void sellItems(int[] itemIds) {
        sendRoom(8, itemIds);
    }

    /**
     * [9, count, int piece id...].
     */
    public final void sendOutfit(int[] pieceIds) {
        sendRoom(9, pieceIds);
    }

    /**
     * Sells an amount of a warehouse item: [10, int amount, int item id].
     */
    public final void sellStock(int amount, int itemId) {
        Packet msg = new Packet(100);
        try {
            msg.getOutputStream().writeByte(10);
            msg.getOutputStream().writeInt(amount);
            msg.getOutputStream().writeInt(itemId);
        } catch (Exception e) {
        }
        connection.send(msg);
        msg.close();
    }

    /**
     * Reads a social message the server sent. 5 is a chat line [int message id, int sender id, UTF
     * sender name, UTF text]; 20 a coin gift [int coins, UTF text, UTF sender name] (VFInbox takes
     * them out of the inbox pages). 98 answers the requests above: [5, int id, UTF name, int, int,
     * int, int avatar key, n, UTF line...] a player's info, shown on the result page unless the chat
     * asked for it (VFPortrait takes the avatar); [3, 85, n, (UTF text, int sender id, UTF sender
     * name, kind)...] inbox messages, put on their tab with the tab's new-message mark; [3, 90, kind,
     * n, (int id, UTF name, int level, long coins, int avatar)...] a player list and [3, 93, mode,
     * n, ...] a ranking in the same form; [1, action, UTF text] the answer to an action, for action 7
     * the text of the SMS that recommends the game.
     */
    public static void receive(ConnectListener handler, Packet packet) {
        DataInputStream in = packet.getInputStream();
        try {
            if (packet.type == 5) {
                ChatPacket chat = new ChatPacket();
                chat.messageId = in.readInt();
                chat.sender = in.readInt();
                chat.senderName = in.readUTF();
                chat.payload = in.readUTF();
                handler.handleChatMessage(chat);
                return;
            }
            if (packet.type == 20) {
                in.readInt();
                String text = in.readUTF();
                handler.showText(in.readUTF() + " " + text);
                return;
            }
            int group = in.readUnsignedByte();
            if (group == 5) {
                int id = in.readInt();
                String name = in.readUTF();
                in.readInt();
                in.readInt();
                in.readInt();
                in.readInt();
                Vector lines = new Vector();
                for (int n = in.readUnsignedByte(); n > 0; n--) {
                    lines.addElement(in.readUTF());
                }
                if (!(OverlayManager.getTopScreen() instanceof FarmerPair)) {
                    handler.showResultText(id, name);
                    handler.showResultList(lines);
                }
            } else if (group == 3) {
                int code = in.readUnsignedByte();
                if (code == 85) {
                    // Tabs: 0 notices, 1 chat lines and messages, 2 gifts, 3 neighbour requests.
                    for (int n = in.readUnsignedByte(); n > 0; n--) {
                        ItemEntry message = new ItemEntry();
                        message.content = in.readUTF();
                        message.senderId = in.readInt();
                        message.senderName = in.readUTF();
                        message.type = in.readUnsignedByte();
                        // The kind is the value that comes with the entry, so that a refused
                        // request (removeEntry) takes only that sender's requests with it.
                        message.value = message.type;
                        int tab = message.type == 5 ? 1 : message.type == 4 ? 3 : message.type == 1 || message.type == 2 ? 2 : 0;
                        ListController.getInstance().enqueue(message, tab);
                        LoadingScreen.getInstance().setPartVisible(tab, true);
                    }
                    return;
                }
                in.readUnsignedByte();
                Vector players = new Vector();
                for (int n = in.readUnsignedByte(); n > 0; n--) {
                    FarmStats player = new FarmStats();
                    player.count = in.readInt();
                    player.name = in.readUTF();
                    player.level = in.readInt();
                    player.price = in.readLong();
                    player.y = in.readInt();
                    players.addElement(player);
                }
                if (code == 93) {
                    new PlayerListCallback(null).onResult(players);
                } else {
                    getInstance().receivePlayers(players);
                }
            } else if (group == 1) {
                int action = in.readUnsignedByte();
                OverlayManager.getInstance().hideDefaultDialog();
                if (action == 7) {
                    handler.sendSmsInvite((byte) 4, in.readUTF());
                } else {
                    handler.showText(in.readUTF());
                }
            }
        } catch (IOException e) {
            // A malformed message is dropped.
        }
    }
}
