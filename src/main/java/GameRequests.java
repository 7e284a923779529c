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
      Packet data = new Packet(91);
      data.getOutputStream().writeByte(1);
      data.getOutputStream().writeInt(option);
      data.getOutputStream().writeInt(stake);
      instance.connection.send(data);
      data.close();
      return;
    } catch (Exception localException) {
    }
  }

  public static void sendItemUse(byte plantId)
  {
    try
    {
      // Use and sell share packet type 94 and sub-type 2 and differ only in the last byte, 1 here
      // and 2 in sendItemSell.
      Packet data = new Packet(94);
      data.getOutputStream().writeByte(2);
      data.getOutputStream().writeByte(plantId);
      data.getOutputStream().writeByte(1);
      instance.connection.send(data);
      data.close();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public static void sendItemSell(byte plantId)
  {
    try
    {
      Packet data = new Packet(94);
      data.getOutputStream().writeByte(2);
      data.getOutputStream().writeByte(plantId);
      data.getOutputStream().writeByte(2);
      instance.connection.send(data);
      data.close();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public static void sendDataChunk(int identity, int offset, byte[] data)
  {
    try
    {
      // Identity, marker byte 1, offset and length come before the bytes so the receiver can place
      // the chunk. A null data array throws at data.length, and the catch swallows it.
      Packet packet = new Packet(94);
      packet.getOutputStream().writeByte(4);
      packet.getOutputStream().writeByte(identity);
      packet.getOutputStream().writeByte(1);
      packet.getOutputStream().writeInt(offset);
      packet.getOutputStream().writeInt(data.length);
      packet.getOutputStream().write(data);
      instance.connection.send(packet);
      packet.close();
      return;
    } catch (Exception localException) {
    }
  }

  public static void sendDataRequest(int identity, int length)
  {
    try
    {
      // Marker byte 2 separates this request from a chunk, which uses 1 under the same type and
      // sub-type.
      Packet packet = new Packet(94);
      packet.getOutputStream().writeByte(4);
      packet.getOutputStream().writeByte(identity);
      packet.getOutputStream().writeByte(2);
      packet.getOutputStream().writeInt(length);
      instance.connection.send(packet);
      packet.close();
      return;
    } catch (Exception localException) {
    }
  }
}
