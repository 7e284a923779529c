/*
 * Keeps the client's copy of a farm world and a small cache of server-rendered PNG tiles, both
 * filled from one packet channel. Outgoing requests (world, catalog, quote, tile) are written as
 * packets; every reply passes through receive and readResponse, which dispatch on an action byte.
 * Each branch validates the whole reply before touching shared state, so a bad packet leaves the
 * previous data in place and only sets error. World fields are swapped as whole arrays under LOCK,
 * and a per-topic generation counter is bumped so readers can tell when data changed. The tile
 * cache uses the class monitor instead, and allows one outstanding tile request at a time.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Client-side farm world state plus a cache of server-rendered PNG tiles. */
public final class VFWorld {
  private static final String WORLD_ID="1e9ac707f4a6b645decdddcdf82ca38716af9839163087a445adaea2ff6ee07a";
  /**
   * Shared static state read by other code; readResponse replaces these only under LOCK, after a
   * reply has fully validated.
   */
  public static int owner,actor,count,capacity,used,nextLand,nextCapacity;
  public static String ownerName="",error="";
  public static long level,xp,nextXp,coins,sequence,landPrice,landLevel,warehousePrice,warehouseLevel,receivedAt;
  public static boolean raining;
  public static int weatherRemainingSeconds;
  public static int[][]plots=new int[0][],inventory=new int[0][],warehouse=new int[0][];
  public static long[]versions=new long[0],warehousePrices=new long[0];
  public static String[]plotNames=new String[0];
  public static int[][]crops=new int[0][],fertilizers=new int[0][];
  public static long[][]cropMoney=new long[0][],fertilizerMoney=new long[0][];
  public static String[]cropNames=new String[0],cropGroups=new String[0],fertilizerNames=new String[0];
  public static String quote="";public static long quoteTotal,quoteReceivedAt;public static int[][]quoteLines=new int[0][];public static long[]quotePrices=new long[0];public static int[]productIds=new int[0];public static String[]productNames=new String[0];
  public static int[]friendIds=new int[0];public static long[]friendLevels=new long[0];public static String[]friendNames=new String[0];public static String[]journal=new String[0];
  public static int[]marketIds=new int[0],multipliers=new int[0],historyTimes=new int[0];public static int[][]history=new int[0][];
  /**
   * Each counter increases by one per accepted reply of its kind, so a reader can compare a saved
   * value to detect new data.
   */
  public static int generation,catalogGeneration,quoteGeneration,friendsGeneration,journalGeneration,marketGeneration;

  /**
   * Guards the world fields; the tile cache below is guarded by the class monitor instead, a
   * separate lock.
   */
  public static final Object LOCK=new Object();
  /**
   * Parallel arrays indexed by slot; a null key marks a free slot, and a higher stamp means more
   * recently used.
   */
  private static final int cacheSize=VFRules.IMAGE_CACHE;
  private static Image[]cacheImages=new Image[cacheSize];
  private static String[]cacheKeys=new String[cacheSize];
  private static int[]cacheOffsetX=new int[cacheSize],cacheOffsetY=new int[cacheSize];
  private static long[]cacheStamps=new long[cacheSize];private static long cacheClock;
  /**
   * An empty pendingKey means no tile request is outstanding; pendingTime is when the last one was
   * sent.
   */
  private static String pendingKey="";private static long pendingTime;
  /** Prices read by the last readStock call. */
  private static long[]stockPrices;
  /**
   * Only static members are used, so no instance is ever created.
   */
  private VFWorld(){}

  /**
   * Clears world data under LOCK, then empties the tile cache after releasing LOCK, so the two
   * locks are never held together.
   */
  public static void reset(){synchronized(LOCK){owner=0;actor=0;count=0;raining=false;weatherRemainingSeconds=0;ownerName="";plots=new int[0][];versions=new long[0];plotNames=new String[0];inventory=new int[0][];warehouse=new int[0][];warehousePrices=new long[0];quote="";quoteLines=new int[0][];quotePrices=new long[0];friendIds=new int[0];friendLevels=new long[0];friendNames=new String[0];journal=new String[0];marketIds=new int[0];multipliers=new int[0];historyTimes=new int[0];history=new int[0][];capacity=0;used=0;nextLand=0;nextCapacity=0;level=xp=nextXp=coins=sequence=0;error="";generation++;}clearImages();}

  public static void request(int action,int land) throws IOException{
    Packet p=new Packet(-71);DataOutputStream o=p.getOutputStream();
    // Action 0 is sent with a leading 3 and a land int; any other action uses a leading 1 and no
    // further payload.
    o.writeByte(action==0?3:1);o.writeByte(action);
    if(action==0)o.writeInt(land);
    Connection2.getInstance().send(p);p.close();
  }

  public static void quote(int[][]lines)throws IOException{
    // A basket must hold 1 to 64 lines, the same range readResponse accepts in a quote reply; each
    // line is written as two ints.
    if(lines.length<1||lines.length>64)throw new IOException("Invalid basket");
    Packet p=new Packet(-71);DataOutputStream o=p.getOutputStream();o.writeByte(1);o.writeByte(2);o.writeByte(lines.length);
    for(int i=0;i<lines.length;i++){o.writeInt(lines[i][0]);o.writeInt(lines[i][1]);}
    Connection2.getInstance().send(p);p.close();
  }

  public static void receive(Packet p){
    // Any parse failure becomes a user-facing error; on OutOfMemoryError the image cache is
    // dropped first to free memory.
    try{error="";readResponse(p.getInputStream());}catch(Exception e){error="Không đọc được dữ liệu nông trại. Hãy đồng bộ lại.";}catch(OutOfMemoryError e){clearImages();error="Thiếu bộ nhớ. Hãy thoát và mở lại game.";}
  }

  private static void readResponse(DataInputStream d)throws IOException{
    // Versions 1 to 3 are accepted; later branches read extra fields only when the version is high
    // enough.
    int version=d.readByte();if(version!=1&&version!=2&&version!=3)throw new IOException("World format");int action=d.readUnsignedByte();
    if(action==0){
      int actorId=positive(d.readInt()),ownerId=positive(d.readInt());String name=d.readUTF();long newLevel=d.readLong(),newXp=d.readLong(),newNextXp=d.readLong(),newCoins=d.readLong();
      int cap=positive(d.readInt()),usedSlots=d.readInt();long seq=d.readLong();String world=d.readUTF();int plotCount=ranged(d.readUnsignedByte(),5,VFRules.PLOTS);
      // The reply must carry the expected world id, its actor must equal element 9 of
      // VFCultivation.state(), and xp must lie below nextXp, e.g. newXp=40, newNextXp=100
      // passes but newXp=100, newNextXp=100 fails.
      if(!WORLD_ID.equals(world)||actorId!=VFCultivation.state()[9]||newLevel<1||newXp<0||newNextXp<1||newXp>=newNextXp||newCoins<0||usedSlots<0||usedSlots>cap||seq<0)throw new IOException("World identity/profile");
      // plotCount plots, each stored as 18 ints plus a separate version and name.
      int[][]newPlots=new int[plotCount][18];long[]newVersions=new long[plotCount];String[]newPlotNames=new String[plotCount];
      // p[17] is read only from version 2 on and is 0 otherwise; p[10] may be -1 but nothing
      // lower.
      for(int i=0;i<plotCount;i++){int[]p=newPlots[i];p[0]=positive(d.readInt());newVersions[i]=d.readLong();if(newVersions[i]<1)throw new IOException("Plot version");p[1]=d.readInt();if(p[1]<0)throw new IOException("Crop ID");newPlotNames[i]=d.readUTF();p[2]=ranged(d.readUnsignedByte(),0,4);p[3]=ranged(d.readUnsignedByte(),0,127);p[4]=ranged(d.readUnsignedByte(),0,127);p[5]=ranged(d.readUnsignedByte(),0,5);p[6]=ranged(d.readUnsignedByte(),0,12);p[7]=ranged(d.readUnsignedByte(),0,1);p[8]=ranged(d.readUnsignedByte(),0,100);p[9]=ranged(d.readUnsignedByte(),0,100);p[10]=d.readInt();if(p[10]<-1)throw new IOException("ETA");p[11]=flag(d);p[12]=flag(d);p[13]=flag(d);p[14]=d.readInt();p[15]=d.readInt();p[16]=flag(d);p[17]=version>=2?ranged(d.readUnsignedByte(),0,100):0;
        // A plot has crop id 0 exactly when p[2] is 0, and p[6] is 0 exactly when the crop id is
        // 0; p[3] may not exceed p[4].
        if(p[14]<0||p[15]<0||p[3]>p[4]||(p[1]==0)!=(p[2]==0)||(p[1]==0&&p[6]!=0)||(p[1]!=0&&p[6]==0))throw new IOException("Inconsistent plot");
        // Each plot id is compared with all earlier ones; with at most 32 plots this stays small.
        for(int j=0;j<i;j++)if(newPlots[j][0]==p[0])throw new IOException("Duplicate plot");}
      // wprice must be taken straight after the warehouse readStock, because stockPrices holds
      // only the prices of the latest call.
      int[][]inv=readStock(d,false),ware=readStock(d,true);long[]wprice=stockPrices;int newNextLand=ranged(d.readUnsignedByte(),0,32);long newLandPrice=d.readLong(),newLandLevel=d.readLong();int newNextCapacity=d.readInt();long newWarehousePrice=d.readLong(),newWarehouseLevel=d.readLong();
      // Before version 3 the weather fields are absent and default to no rain and 0 seconds.
      boolean rain=version>=3?flag(d)==1:false;int remain=version>=3?d.readInt():0;
      if(remain<0||remain>600)throw new IOException("Weather bounds");
      requireEnd(d);if(newLandPrice<0||newLandLevel<0||newNextCapacity<0||newWarehousePrice<0||newWarehouseLevel<0)throw new IOException("Upgrade quote");
      // VFCultivation.profile is updated only when viewing one's own farm, i.e. owner equals
      // actor.
      if(ownerId==actorId)VFCultivation.profile(actorId,newLevel,newXp,newNextXp,newCoins,cap,usedSlots,seq);
      synchronized(LOCK){
        actor=actorId;owner=ownerId;ownerName=name;level=newLevel;xp=newXp;nextXp=newNextXp;coins=newCoins;capacity=cap;used=usedSlots;sequence=seq;
        count=plotCount;plots=newPlots;versions=newVersions;plotNames=newPlotNames;
        if(ownerId==actorId)inventory=inv;warehouse=ware;warehousePrices=wprice;
        nextLand=newNextLand;landPrice=newLandPrice;landLevel=newLandLevel;nextCapacity=newNextCapacity;warehousePrice=newWarehousePrice;warehouseLevel=newWarehouseLevel;
        // receivedAt records local arrival time so remaining durations can be measured from it.
        raining=rain;weatherRemainingSeconds=remain;receivedAt=System.currentTimeMillis();generation++;
      }
    }else if(action==1){
      // The catalog must match the same world id and hold 1 to 32 crops, each as 7 ints and 3
      // longs.
      if(!WORLD_ID.equals(d.readUTF()))throw new IOException("Catalog rules");int cropCount=ranged(d.readUnsignedByte(),1,32);int[][]newCrops=new int[cropCount][7];long[][]newCropMoney=new long[cropCount][3];String[]newCropNames=new String[cropCount],newCropGroups=new String[cropCount];
      for(int i=0;i<cropCount;i++){newCrops[i][0]=positive(d.readInt());newCropNames[i]=d.readUTF();newCropGroups[i]=d.readUTF();newCrops[i][1]=positive(d.readInt());newCropMoney[i][0]=d.readLong();newCropMoney[i][1]=d.readLong();newCrops[i][2]=positive(d.readInt());newCrops[i][3]=d.readInt();newCrops[i][4]=positive(d.readUnsignedByte());newCrops[i][5]=positive(d.readInt());newCropMoney[i][2]=d.readLong();newCrops[i][6]=flag(d);if(newCropMoney[i][0]<1||newCropMoney[i][1]<1||newCropMoney[i][2]<0||newCrops[i][3]<0)throw new IOException("Catalog values");for(int j=0;j<i;j++)if(newCrops[j][0]==newCrops[i][0])throw new IOException("Duplicate crop");}
      // The fertilizer count must be exactly 3, since both bounds are 3.
      int fertilizerCount=ranged(d.readUnsignedByte(),3,3);int[][]newFertilizers=new int[fertilizerCount][4];long[][]newFertilizerMoney=new long[fertilizerCount][1];String[]newFertilizerNames=new String[fertilizerCount];
      for(int i=0;i<fertilizerCount;i++){newFertilizers[i][0]=positive(d.readInt());newFertilizerNames[i]=d.readUTF();newFertilizers[i][1]=positive(d.readInt());newFertilizerMoney[i][0]=d.readLong();newFertilizers[i][2]=positive(d.readInt());newFertilizers[i][3]=positive(d.readInt());if(newFertilizerMoney[i][0]<1)throw new IOException("Fertilizer price");for(int j=0;j<i;j++)if(newFertilizers[j][0]==newFertilizers[i][0])throw new IOException("Duplicate fertilizer");}
      int productCount=ranged(d.readUnsignedByte(),0,32);int[]newProductIds=new int[productCount];String[]newProductNames=new String[productCount];for(int i=0;i<productCount;i++){newProductIds[i]=positive(d.readInt());newProductNames[i]=d.readUTF();for(int j=0;j<i;j++)if(newProductIds[j]==newProductIds[i])throw new IOException("Duplicate product name");}
      requireEnd(d);
      synchronized(LOCK){crops=newCrops;cropMoney=newCropMoney;cropNames=newCropNames;cropGroups=newCropGroups;fertilizers=newFertilizers;fertilizerMoney=newFertilizerMoney;fertilizerNames=newFertilizerNames;productIds=newProductIds;productNames=newProductNames;catalogGeneration++;}
    }else if(action==2){
      // The quote code must be 32 lowercase hexadecimal characters, and q below n is rejected.
      String code=d.readUTF();if(code.length()!=32)throw new IOException("Quote ID");for(int i=0;i<code.length();i++)if("0123456789abcdef".indexOf(code.charAt(i))<0)throw new IOException("Quote ID");int q=d.readInt(),n=d.readInt();long total=d.readLong();int lineCount=ranged(d.readUnsignedByte(),1,64);int[][]newQuoteLines=new int[lineCount][2];long[]newQuotePrices=new long[lineCount];long calc=0;
      // Each price is checked against Long.MAX_VALUE divided by quantity so the product cannot
      // overflow; e.g. qty 2 at price 5 adds 10, and total must equal the summed 10 plus the other
      // lines.
      for(int i=0;i<lineCount;i++){newQuoteLines[i][0]=positive(d.readInt());newQuoteLines[i][1]=positive(d.readInt());for(int j=0;j<i;j++)if(newQuoteLines[j][0]==newQuoteLines[i][0])throw new IOException("Duplicate quote item");newQuotePrices[i]=d.readLong();if(newQuotePrices[i]<1||newQuotePrices[i]>Long.MAX_VALUE/newQuoteLines[i][1])throw new IOException("Quote price");long add=newQuotePrices[i]*newQuoteLines[i][1];if(calc>Long.MAX_VALUE-add)throw new IOException("Quote total overflow");calc+=add;}requireEnd(d);if(total!=calc||q<n)throw new IOException("Quote total");synchronized(LOCK){quote=code;quoteTotal=total;quoteLines=newQuoteLines;quotePrices=newQuotePrices;quoteReceivedAt=System.currentTimeMillis();quoteGeneration++;}
    }else if(action==3){
      // len of at least 33 guarantees checkPngHeader can read bytes up to index 23; the cache key
      // uses the same type:stamp:style form as image and draw, and the offset must fall inside the
      // decoded image.
      int type=ranged(d.readUnsignedByte(),0,4);int stamp=d.readInt();int style=ranged(d.readUnsignedByte(),0,12);int x=d.readUnsignedByte(),y=d.readUnsignedByte();int len=ranged(d.readInt(),33,49152);byte[]png=new byte[len];d.readFully(png);requireEnd(d);checkPngHeader(png);Image img=Image.createImage(png,0,len);if(img.getWidth()>VFRules.MAX_CANVAS_W||img.getHeight()>VFRules.MAX_CANVAS_H||x>img.getWidth()||y>img.getHeight())throw new IOException("Image bounds");cacheImage(new StringBuffer().append(type).append(":").append(stamp).append(":").append(style).toString(),img,x,y);
    }else if(action==4){int friendCount=ranged(d.readUnsignedByte(),0,100);int[]newFriendIds=new int[friendCount];String[]newFriendNames=new String[friendCount];long[]newFriendLevels=new long[friendCount];for(int i=0;i<friendCount;i++){newFriendIds[i]=positive(d.readInt());newFriendNames[i]=d.readUTF();newFriendLevels[i]=d.readLong();if(newFriendLevels[i]<1)throw new IOException("Friend level");for(int j=0;j<i;j++)if(newFriendIds[j]==newFriendIds[i])throw new IOException("Duplicate friend");}requireEnd(d);synchronized(LOCK){friendIds=newFriendIds;friendNames=newFriendNames;friendLevels=newFriendLevels;friendsGeneration++;}
    }else if(action==5){int entryCount=ranged(d.readUnsignedByte(),0,100);String[]newJournal=new String[entryCount];for(int i=0;i<entryCount;i++){String name=d.readUTF(),kind=d.readUTF();int qty=d.readInt();d.readUnsignedByte();int base=d.readInt();d.readInt();newJournal[i]=new StringBuffer().append(name).append(" - ").append(actionName(kind)).append(" ô ").append(qty).append(base>0?new StringBuffer().append(" (").append(base).append(")").toString():"").toString();}requireEnd(d);synchronized(LOCK){journal=newJournal;journalGeneration++;}
    }else if(action==6){d.readInt();int itemCount=ranged(d.readUnsignedByte(),0,8);int[]newMarketIds=new int[itemCount],newMultipliers=new int[itemCount];for(int i=0;i<itemCount;i++){newMarketIds[i]=positive(d.readInt());newMultipliers[i]=ranged(d.readInt(),VFRules.MARKET_MIN,VFRules.MARKET_MAX);for(int j=0;j<i;j++)if(newMarketIds[j]==newMarketIds[i])throw new IOException("Duplicate market item");}
      // Up to 7 history rows, each holding one value per market item in the same order as newMarketIds.
      int rowCount=ranged(d.readUnsignedByte(),0,7);int[]newHistoryTimes=new int[rowCount];int[][]newHistory=new int[rowCount][itemCount];for(int k=0;k<rowCount;k++){newHistoryTimes[k]=d.readInt();for(int i=0;i<itemCount;i++)newHistory[k][i]=ranged(d.readInt(),VFRules.MARKET_MIN,VFRules.MARKET_MAX);}
      requireEnd(d);synchronized(LOCK){marketIds=newMarketIds;multipliers=newMultipliers;historyTimes=newHistoryTimes;history=newHistory;marketGeneration++;}
    }else if(action==7){String message=d.readUTF();requireEnd(d);error=message;}else throw new IOException("Unknown world response");
  }

  /** Checks the PNG signature and the IHDR dimensions before decoding. */
  private static void checkPngHeader(byte[]png)throws IOException{int[]sig={137,80,78,71,13,10,26,10};for(int i=0;i<sig.length;i++)if((png[i]&255)!=sig[i])throw new IOException("Image signature");if(intAt(png,8)!=13||png[12]!=73||png[13]!=72||png[14]!=68||png[15]!=82)throw new IOException("Image header");int w=intAt(png,16),h=intAt(png,20);if(w<1||h<1||w>VFRules.MAX_CANVAS_W||h>VFRules.MAX_CANVAS_H)throw new IOException("Image allocation bounds");}
  /**
   * Reads four bytes as a big-endian int, masking each to avoid sign extension.
   */
  private static int intAt(byte[]bytes,int offset){return((bytes[offset]&255)<<24)|((bytes[offset+1]&255)<<16)|((bytes[offset+2]&255)<<8)|(bytes[offset+3]&255);}
  /**
   * Duplicate item ids are rejected; when withPrices is false the stockPrices array is still replaced,
   * with zeros.
   */
  private static int[][]readStock(DataInputStream d,boolean withPrices)throws IOException{int n=ranged(d.readUnsignedByte(),0,64);int[][]stock=new int[n][2];long[]prices=new long[n];for(int i=0;i<n;i++){stock[i][0]=positive(d.readInt());stock[i][1]=positive(d.readInt());if(withPrices){prices[i]=d.readLong();if(prices[i]<0)throw new IOException("Stock price");}for(int j=0;j<i;j++)if(stock[j][0]==stock[i][0])throw new IOException("Duplicate stock");}stockPrices=prices;return stock;}
  private static int flag(DataInputStream d)throws IOException{return ranged(d.readUnsignedByte(),0,1);}
  private static int positive(int v)throws IOException{return ranged(v,1,Integer.MAX_VALUE);}
  /**
   * Every bounds failure throws the same IOException, which receive turns into the generic error
   * message.
   */
  private static int ranged(int v,int min,int max)throws IOException{if(v<min||v>max)throw new IOException("View bounds");return v;}
  /**
   * The reply must be consumed exactly; any bytes still available mean a malformed packet.
   */
  private static void requireEnd(DataInputStream d)throws IOException{if(d.available()!=0)throw new IOException("View tail");}

  /**
   * Copies the array reference once so a concurrent replacement cannot mix two arrays; returns 0
   * when the id is not held.
   */
  public static int owned(int id){int[][]inv=inventory;for(int i=0;i<inv.length;i++)if(inv[i][0]==id)return inv[i][1];return 0;}
  /**
   * Crops are searched first, then fertilizers, then products, under LOCK so that a catalog swapped
   * in meanwhile is not mixed with the old one; an unknown id falls back to a label containing the
   * number.
   */
  public static String itemName(int id){synchronized(LOCK){for(int i=0;i<crops.length;i++)if(crops[i][0]==id)return cropNames[i];for(int i=0;i<fertilizers.length;i++)if(fertilizers[i][0]==id)return new StringBuffer().append("Phân ").append(fertilizerNames[i]).toString();for(int i=0;i<productIds.length;i++)if(productIds[i]==id)return productNames[i];}return new StringBuffer().append("Sản phẩm #").append(id).toString();}
  /**
   * Unrecognised kinds are returned unchanged.
   */
  public static String actionName(String kind){if(kind.equals("helpWater"))return"tưới nước";if(kind.equals("helpWeed"))return"nhổ cỏ";if(kind.equals("helpWorm"))return"bắt sâu";if(kind.equals("dropWeed"))return"thả cỏ";if(kind.equals("dropWorm"))return"thả sâu";if(kind.equals("steal"))return"lấy nông sản";return kind;}

  /** LRU, synchronized image cache. At most one tile request is outstanding; it is dropped after 5 seconds. */
  public static synchronized void clearImages(){for(int i=0;i<cacheSize;i++){cacheImages[i]=null;cacheKeys[i]=null;}pendingKey="";}
  /**
   * Picks a slot holding the same key or the first free slot, otherwise the lowest stamp; e.g.
   * with stamps 5, 2, 9 and no free slot, slot 1 is reused. Receiving the awaited tile clears
   * pendingKey so the next request can go out.
   */
  private static synchronized void cacheImage(String key,Image img,int x,int y){int i=0;long oldest=Long.MAX_VALUE;for(int j=0;j<cacheSize;j++){if(key.equals(cacheKeys[j])){i=j;oldest=-1;break;}if(cacheKeys[j]==null){i=j;oldest=-1;break;}if(cacheStamps[j]<oldest){oldest=cacheStamps[j];i=j;}}cacheKeys[i]=key;cacheImages[i]=img;cacheOffsetX[i]=x;cacheOffsetY[i]=y;cacheStamps[i]=++cacheClock;if(key.equals(pendingKey))pendingKey="";}
  /** Reads or requests the server-rendered tile without drawing. */
  public static synchronized Image image(int type,int stamp,int style){
    // Keys are built as type:stamp:style, matching cacheImage, e.g. 2:15:3.
    String key=new StringBuffer().append(type).append(":").append(stamp).append(":").append(style).toString();
    // A hit refreshes the stamp so recently used tiles are kept longest.
    for(int j=0;j<cacheSize;j++) if(key.equals(cacheKeys[j])){cacheStamps[j]=++cacheClock;return cacheImages[j];}
    requestImage(type,stamp,style,key);return null;
  }
  /**
   * A request unanswered for over 5000 ms is abandoned so tiles cannot stall forever.
   */
  private static void requestImage(int type,int stamp,int style,String key){long now=System.currentTimeMillis();if(pendingKey.length()>0&&now-pendingTime>5000)pendingKey="";
    // Sends only when nothing is pending and at least 150 ms have passed; e.g. sent at 1000 and
    // answered at 1050, the next send waits until 1150.
    if(pendingKey.length()==0&&now-pendingTime>=150)try{Packet p=new Packet(-71);DataOutputStream o=p.getOutputStream();o.writeByte(1);o.writeByte(3);o.writeByte(type);o.writeInt(stamp);o.writeByte(style);Connection2.getInstance().send(p);p.close();pendingKey=key;pendingTime=now;}catch(IOException e){error="Chưa tải được ảnh. Hãy đồng bộ lại.";}
  }
  /**
   * Returns true only when the tile was drawn from cache; otherwise it may send the same throttled
   * request and returns false.
   */
  public static synchronized boolean draw(Graphics g,int type,int stamp,int style,int x,int y){
    String key=new StringBuffer().append(type).append(":").append(stamp).append(":").append(style).toString();int hit=-1;
    for(int j=0;j<cacheSize;j++){if(key.equals(cacheKeys[j])){hit=j;break;}}
    // The stored offset is subtracted so (x, y) marks the tile's anchor point, not its corner.
    if(hit>=0){cacheStamps[hit]=++cacheClock;g.drawImage(cacheImages[hit],x-cacheOffsetX[hit],y-cacheOffsetY[hit],0);return true;}
    long now=System.currentTimeMillis();if(pendingKey.length()>0&&now-pendingTime>5000)pendingKey="";
    if(pendingKey.length()==0&&now-pendingTime>=150){
      try{Packet p=new Packet(-71);DataOutputStream o=p.getOutputStream();o.writeByte(1);o.writeByte(3);o.writeByte(type);o.writeInt(stamp);o.writeByte(style);Connection2.getInstance().send(p);p.close();pendingKey=key;pendingTime=now;}catch(IOException e){error="Chưa tải được ảnh. Hãy đồng bộ lại.";}
    }
    // On a miss the caller draws nothing this frame and may retry once the tile has been received.
    return false;
  }
}
