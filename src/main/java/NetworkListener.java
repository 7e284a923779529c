/**
 * Callbacks for incoming packets and for connection, disconnection and error events.
 */
public interface NetworkListener {



    public abstract void onPacket(Packet pkt);



    public abstract void onConnect();



    public abstract void onDisconnect();



    public abstract void onError();
}
