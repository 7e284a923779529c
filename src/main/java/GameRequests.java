/**
 * Builds small binary requests and sends them over the connection fetched once when the singleton
 * is created. Each sender writes a type, a sub-type byte and fields into a Packet, sends it and
 * closes it. Any exception is swallowed, so the caller is never told about a failed send. The
 * static senders go through instance, so getInstance must have run before any of them.
 */
public final class GameRequests
{
  private static GameRequests instance;
  private Connection2 connection = null;

  private GameRequests()
  {
    this.connection = Connection2.getInstance();
  }

  public static GameRequests getInstance() {
    if (instance == null)
      instance = new GameRequests();
    return instance;
  }

  public final void requestRace()
  {
    VFEntertainment.requestRace();
  }

  public static void sendRaceEntry(int stake, int option)
  {
    try
    {
      // The field order (sub-type byte, option, stake) is the order the receiver reads them in.
      Packet packet = new Packet(91);
      packet.getOutputStream().writeByte(1);
      packet.getOutputStream().writeInt(option);
      packet.getOutputStream().writeInt(stake);
      instance.connection.send(packet);
      packet.close();
      return;
    } catch (Exception e) {
    }
  }

  public static void sendEggGameAccept(byte gameId)
  {
    try
    {
      // The two accepts share packet type 94 and sub-type 2 and differ only in the last byte, 1
      // here and 2 in sendStableAccept.
      Packet packet = new Packet(94);
      packet.getOutputStream().writeByte(2);
      packet.getOutputStream().writeByte(gameId);
      packet.getOutputStream().writeByte(1);
      instance.connection.send(packet);
      packet.close();
      return;
    }
    catch (Exception e)
    {
    }
  }

  public static void sendStableAccept(byte gameId)
  {
    try
    {
      Packet packet = new Packet(94);
      packet.getOutputStream().writeByte(2);
      packet.getOutputStream().writeByte(gameId);
      packet.getOutputStream().writeByte(2);
      instance.connection.send(packet);
      packet.close();
      return;
    }
    catch (Exception e)
    {
    }
  }

  public static void sendEggGameResult(int gameId, int score, byte[] eggCaught)
  {
    try
    {
      // The game id, marker byte 1, score and flag count come before the caught-egg flags. A null
      // eggCaught array throws at eggCaught.length, and the catch swallows it.
      Packet packet = new Packet(94);
      packet.getOutputStream().writeByte(4);
      packet.getOutputStream().writeByte(gameId);
      packet.getOutputStream().writeByte(1);
      packet.getOutputStream().writeInt(score);
      packet.getOutputStream().writeInt(eggCaught.length);
      packet.getOutputStream().write(eggCaught);
      instance.connection.send(packet);
      packet.close();
      return;
    } catch (Exception e) {
    }
  }

  public static void sendStableResult(int gameId, int score)
  {
    try
    {
      // Marker byte 2 separates this request from a chunk, which uses 1 under the same type and
      // sub-type.
      Packet packet = new Packet(94);
      packet.getOutputStream().writeByte(4);
      packet.getOutputStream().writeByte(gameId);
      packet.getOutputStream().writeByte(2);
      packet.getOutputStream().writeInt(score);
      instance.connection.send(packet);
      packet.close();
      return;
    } catch (Exception e) {
    }
  }
}
