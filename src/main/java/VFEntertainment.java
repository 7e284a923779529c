/*
 * Runs the client side of two server-settled wagering games, a four-horse race and a three-dice
 * high/low game, and keeps all their state in static fields. A bet is encoded as a frame, saved to
 * a per-player record store and then sent; every reply goes through one parser, which checks it
 * strictly before changing any state. If a reply is missing or unreadable, the saved bet stays
 * pending and is looked up again by its request id. The screens call in for keys, ticks and
 * commands, and pulse runs the timeouts, pending messages and periodic race refreshes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Public entry points lock on the OverlayManager instance, and the private helpers expect the caller
 * to already hold that lock.
 */
public final class VFEntertainment {
    private static int playerId;
    /**
     * Holds the exact bytes of the last bet frame that has no receipt yet, also kept as record 1
     * of the store; while it is non-null, prepare and placeBet refuse new bets.
     */
    private static byte[] pendingJournal;
    private static String pendingRequestId = "";
    private static String errorText = "";
    /**
     * Shown once by pulse and then cleared, so only the latest message set between pulses is
     * displayed.
     */
    private static String noticeText = "";
    /**
     * Server cursor for the next history page: empty when there are no more pages, otherwise 32
     * hex characters.
     */
    private static String historyToken = "";
    private static boolean rulesAccepted;
    private static boolean requestInFlight;
    private static boolean resyncPending;
    private static boolean historyPaged;
    private static boolean hasReceipt;
    private static int attempts;
    private static long lastSendMillis;
    /**
     * serverNowSeconds adds the whole seconds elapsed since syncedAtMillis to serverClockBase; for
     * example, a base of 500 synced 3500 ms ago gives 503.
     */
    private static long syncedAtMillis;
    private static long serverClockBase;
    private static long raceRound = -1;
    private static long bettingCloses;
    private static long resultDue;
    private static long settleDue;
    /**
     * Round whose animation has already started, so each round is animated once; choose resets it
     * to -1 so a fresh race screen can replay it.
     */
    private static long startedRound = -1;
    private static long stake;
    private static int betKind;
    private static int betChoice;
    private static long betRound;
    private static boolean raceOpen;
    /**
     * Either empty or a permutation of horses 1 to 4 in finishing order, as enforced by
     * handleReply.
     */
    private static int[] raceOrder=new int[0];
    private static VFETicket[] tickets=new VFETicket[0];
    private static VFETicket latestTicket;
    private static RaceScreen raceScreen;
    private static VFDice diceScreen;
    private static int historyOffset;
    private static long raceStartMillis;
    private static long lastFinishedRound = -1;
    private static int stepsDone;
    /**
     * One-based ticket numbers; raceMode and command map them into VFERules.TICKETS with index
     * choice-1.
     */
    private static final int[] choices=new int[]{1,2,3,5,6,9};
    private static long resultShownAt;
    /**
     * Balance changes waiting to be shown; releaseCredits zeroes each entry once it is shown.
     */
    private static long[] pendingCredits=new long[0];
    /**
     * Settlement identities already credited, at most 100, oldest first.
     */
    private static String[] recentSettlements=new String[0];
    private static final Random random=new Random(System.currentTimeMillis()^Runtime.getRuntime().freeMemory());
    private VFEntertainment(){}
    public static int width(){return VFEView.width();}
    public static int height(){return VFEView.height();}
    public static int centerX(){return width()/2;}
    public static int centerY(){return height()/2;}
    /**
     * Replaces en and em dashes with a plain hyphen, so "1–2" becomes "1-2".
     */
    public static String label(String value){return value.replace('\u2013','-').replace('\u2014','-');}
    public static String money(long value){return VFMoney.format(value);}
    /**
     * Accepts only lowercase hex of exactly the given length, so "ABCD" or a 31-character id
     * throws.
     */
    public static void hex(String value,int length)throws IOException{if(value.length()!=length)throw new IOException("Identity length");for(int i=0;i<length;i++){if("0123456789abcdef".indexOf(value.charAt(i))<0)throw new IOException("Identity");}}
    /**
     * Rejects any byte other than 0 or 1, so a corrupt flag fails the whole parse instead of
     * reading as true.
     */
    public static boolean bool(DataInputStream input)throws IOException{int value=input.readUnsignedByte();if(value>1)throw new IOException("Boolean");return value==1;}
    public static void login(int id){
        // Switching players drops all in-memory bet state before anything that belongs to the new
        // player is read from storage.
        synchronized(OverlayManager.getInstance()){if(id<1)return;playerId=id;rulesAccepted=false;requestInFlight=false;pendingJournal=null;pendingRequestId="";noticeText="";errorText="";recentSettlements=new String[0];
            latestTicket=null;hasReceipt=false;tickets=new VFETicket[0];
            try{RecordStore store=RecordStore.openRecordStore(recordStoreName(),true);
                try{if(store.getNumRecords()>0){byte[] record=store.getRecord(1);
                    // Records over 512 bytes are rejected, and an empty record, which is what
                    // persistJournal(null) writes, means there is no pending bet.
                    if(record!=null&&record.length>512)throw new IOException("Journal bounds");if(record!=null&&record.length>0){restoreJournal(record);pendingJournal=record;}}}finally{store.closeRecordStore();}
                // A rules request (action 0) comes first because handleReply only looks up a
                // pending journal after the rules are accepted.
                if(pendingJournal!=null||OverlayManager.getRootScreen()==raceScreen||OverlayManager.getRootScreen()==diceScreen)sendRequest(0,"");
            }catch(Exception ex){errorText="Chưa mở được nhật ký cược. Không thể đặt vé mới.";}}}
    /**
     * Separate store per player, for example id 42 uses "ve2_42".
     */
    private static String recordStoreName(){return "ve2_"+playerId;}
    private static void persistJournal(byte[] journal)throws IOException{try{RecordStore store=RecordStore.openRecordStore(recordStoreName(),true);
        try{byte[] payload=journal==null?new byte[0]:journal;if(store.getNumRecords()==0)store.addRecord(payload,0,payload.length);else store.setRecord(1,payload,0,payload.length);}finally{store.closeRecordStore();}}catch(Exception ex){throw new IOException("Cannot persist bet journal");}}
    /**
     * Walks the same layout that placeBet writes: version 1, game 1 or 2, 32-hex request id,
     * 64-hex hash, round (race only), choice, stake, then a true flag. Any extra byte is rejected.
     * Only the request id is kept.
     */
    private static void restoreJournal(byte[] journal)throws IOException{DataInputStream input=new DataInputStream(new ByteArrayInputStream(journal));if(input.readUnsignedByte()!=1)throw new IOException("Journal version");int type=input.readUnsignedByte();if(type!=1&&type!=2)throw new IOException("Journal game");pendingRequestId=input.readUTF();hex(pendingRequestId,32);hex(input.readUTF(),64);if(type==1){input.readLong();input.readUnsignedByte();}else input.readUnsignedByte();input.readLong();if(!bool(input)||input.available()!=0)throw new IOException("Journal body");}
    /**
     * Builds 16 random bytes as 32 lowercase hex characters; for example, byte 0xa7 appends 'a'
     * then '7'.
     */
    private static String newRequestId(){StringBuffer result=new StringBuffer();for(int i=0;i<16;i++){int part=random.nextInt()&0xff;result.append("0123456789abcdef".charAt(part>>4));result.append("0123456789abcdef".charAt(part&15));}return result.toString();}
    private static void sendFrame(byte[] payload)throws IOException{if(!Connection2.getInstance().isConnected())throw new IOException("Disconnected");Packet packet=new Packet(-74);
        // requestInFlight and lastSendMillis are set only after send returns, so a failed send
        // leaves no request marked as outstanding.
        packet.getOutputStream().write(payload);Connection2.getInstance().send(packet);packet.close();requestInFlight=true;lastSendMillis=System.currentTimeMillis();}
    /**
     * Action 0 fetches the rules, 3 looks up a request id, 4 fetches history from a cursor (empty
     * for the first page), and 5 fetches the race view. Only actions 3 and 4 carry a string.
     */
    private static void sendRequest(int action,String value)throws IOException{ByteArrayOutputStream bytes=new ByteArrayOutputStream();DataOutputStream output=new DataOutputStream(bytes);output.writeByte(1);output.writeByte(action);if(action==3||action==4)output.writeUTF(value);output.flush();sendFrame(bytes.toByteArray());}
    /**
     * Snapshot order: player, rules flag, pending flag, round, close, result, settle, server now,
     * open flag, in-flight flag, ticket count, order length.
     */
    public static long[] state(){synchronized(OverlayManager.getInstance()){return new long[]{playerId,rulesAccepted?1:0,pendingJournal!=null?1:0,raceRound,bettingCloses,resultDue,settleDue,serverNowSeconds(),raceOpen?1:0,requestInFlight?1:0,tickets.length,raceOrder.length};}}
    public static boolean pending(){synchronized(OverlayManager.getInstance()){return pendingJournal!=null;}} public static boolean ready(){synchronized(OverlayManager.getInstance()){return rulesAccepted;}} public static VFETicket latest(){synchronized(OverlayManager.getInstance()){return latestTicket;}} public static String status(){synchronized(OverlayManager.getInstance()){return errorText.length()>0?errorText:(pendingJournal!=null?"Đang kiểm tra vé đã gửi...":"");}}
    private static long serverNowSeconds(){return serverClockBase+(System.currentTimeMillis()-syncedAtMillis)/1000L;}
    /**
     * Any parse or I/O failure clears rulesAccepted, so no bet can be placed until the rules are
     * fetched again, while a pending journal is kept.
     */
    public static void receive(Packet packet){synchronized(OverlayManager.getInstance()){try{handleReply(packet.getInputStream());}catch(Exception ex){rulesAccepted=false;requestInFlight=false;errorText="Chưa đọc được xác nhận. Giữ vé cũ để kiểm tra lại.";}}}
    /**
     * Reply kinds: 0 is rules, 1 and 2 are bet receipts for race and dice, 3 is a lookup receipt,
     * 4 is history and 5 is the race view with history.
     */
    private static void handleReply(DataInputStream input)throws Exception{if(input.readUnsignedByte()!=1)throw new IOException("Wire version");int kind=input.readUnsignedByte();if(kind>5)throw new IOException("Wire kind");
        if(!bool(input)){String error=input.readUTF();String message=input.readUTF();if(input.available()!=0)throw new IOException("Trailing error");requestInFlight=false;
            // the server no longer knows the request: send the journaled bet again
            if(kind==3&&pendingJournal!=null&&"NOT_FOUND".equals(error)){resyncPending=false;sendFrame(pendingJournal);return;}
            // A failed bet reply means the bet was not taken, so the journal is dropped;
            // REQUEST_CONFLICT keeps it so the bet can still be looked up.
            if((kind==1||kind==2)&&pendingJournal!=null&&!"REQUEST_CONFLICT".equals(error)){persistJournal(null);pendingJournal=null;pendingRequestId="";}
            if(kind==2&&pendingJournal==null&&diceScreen!=null)diceScreen.rejected();errorText=message;
            // Lookup failures with a journal stay quiet, and rules failures are shown only while a
            // game screen is the root.
            if((kind!=3||pendingJournal==null)&&(kind!=0||OverlayManager.getRootScreen()==raceScreen||OverlayManager.getRootScreen()==diceScreen))noticeText=message;return;}
        // The rules reply must match the fixed hash, the stake range 10000 to 100000000 in steps
        // of 10, and all 12 ticket labels in order. Once accepted, a pending journal is looked up
        // (action 3); otherwise the race view is requested if the race screen is showing.
        if(kind==0){String hash=input.readUTF();long minimum=input.readLong();long maximum=input.readLong();long step=input.readLong();int count=input.readUnsignedByte();if(!hash.equals("f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83")||minimum!=VFERules.MIN||maximum!=VFERules.MAX||step!=VFERules.STEP||count!=12)throw new IOException("Rules mismatch");for(int i=0;i<count;i++){if(input.readUnsignedByte()!=i+1||!VFERules.TICKETS[i].equals(input.readUTF()))throw new IOException("Ticket mismatch");}if(input.available()!=0)throw new IOException("Trailing catalogue");rulesAccepted=true;requestInFlight=false;errorText="";if(pendingJournal!=null){resyncPending=true;sendRequest(3,pendingRequestId);}else if(raceScreen!=null&&OverlayManager.getRootScreen()==raceScreen)sendRequest(5,"");return;}
        // The balance must lie between 0 and 10^12 inclusive.
        long balance=input.readLong();if(balance<0||balance>VFERules.WALLET_MAX)throw new IOException("Balance");
        // At most two balance effects per receipt.
        if(kind<=3){boolean created=bool(input);VFETicket ticket=VFETicket.read(input);int count=input.readUnsignedByte();if(count>2)throw new IOException("Effects");String[] identities=new String[count];long[] deltas=new long[count];
            // every balance effect must belong to this ticket's debit or settlement
            for(int i=0;i<count;i++){identities[i]=input.readUTF();deltas[i]=input.readLong();if(!identities[i].equals(ticket.id+":debit")&&!identities[i].equals(ticket.id+":settlement"))throw new IOException("Effect identity");if(deltas[i]!=-ticket.stake&&deltas[i]!=ticket.paid)throw new IOException("Effect amount");}
            // Rejects trailing bytes, a bet receipt when no bet is pending, a receipt whose
            // request id or hash differs from the journal, and a bet receipt whose game differs
            // from the reply kind. A kind 3 lookup receipt needs no journal.
            if(input.available()!=0||(kind==1||kind==2)&&pendingJournal==null||pendingJournal!=null&&(!ticket.request.equals(pendingRequestId)||!ticket.hash.equals("f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83"))||(kind==1||kind==2)&&ticket.game!=kind)throw new IOException("Unbound receipt");
            // A newly created ticket queues no credits; for a receipt of an older ticket,
            // filterNewCredits keeps nonzero deltas whose identity was not seen before and
            // remembers them, dropping the oldest once 100 are held. Dice credits wait for
            // revealDice.
            if(pendingJournal!=null){persistJournal(null);pendingJournal=null;pendingRequestId="";}latestTicket=ticket;hasReceipt=true;requestInFlight=false;errorText="";applyBalance(balance);pendingCredits=created?new long[0]:filterNewCredits(identities,deltas);resultShownAt=System.currentTimeMillis();releaseCredits(ticket.game!=2);
            // After a race receipt the screen returns to mode 0 and the race view is fetched
            // again.
            if(ticket.game==1)noticeText="Đã nhận vé " +label(ticket.label)+", cược "+money(ticket.stake)+" xu.";if(ticket.game==2&&diceScreen!=null)diceScreen.result(ticket,created);if(raceScreen!=null&&OverlayManager.getRootScreen()==raceScreen){raceScreen.vfRaceMode((byte)0);sendRequest(5,"");}return;}
        // Race fields are copied into locals so a kind 4 reply keeps the current race, and nothing
        // is stored until the whole reply has parsed.
        long reservedValue=input.readLong();long now=input.readLong();if(reservedValue<0||reservedValue>1000000000000L||now<0)throw new IOException("Context");long round=raceRound;long close=bettingCloses;long result=resultDue;long settle=settleDue;boolean open=raceOpen;int[] order=raceOrder;
        // Rules checked: order length 0 or 4; when close is nonzero, head ≤ close ≤ result ≤
        // settle; round ≥ 0; an open round needs now < close; an order needs now ≥ result. The
        // seen bitmask rejects repeats; for example, horse 2 sets bit 4.
        if(kind==5){round=input.readLong();long headSeconds=input.readLong();close=input.readLong();result=input.readLong();settle=input.readLong();open=bool(input);int length=input.readUnsignedByte();if(length!=0&&length!=4||close!=0&&(headSeconds>close||close>result||result>settle)||round<0||open&&now>=close||length>0&&now<result)throw new IOException("Race clock");order=new int[length];int seen=0;for(int i=0;i<length;i++){int horse=input.readUnsignedByte();if(horse<1||horse>4||(seen&(1<<horse))!=0)throw new IOException("Race order");seen|=1<<horse;order[i]=horse;}}
        // Up to 20 tickets per page; the cursor is empty or 32 hex characters. The loop that
        // follows credits a settled payout only if that ticket was still unsettled locally, using
        // the same ":settlement" identity as receipts so it is never shown twice.
        int length=input.readUnsignedByte();if(length>20)throw new IOException("History bound");VFETicket[] page=new VFETicket[length];for(int i=0;i<length;i++)page[i]=VFETicket.read(input);String cursor=input.readUTF();if(cursor.length()>0)hex(cursor,32);if(input.available()!=0)throw new IOException("Trailing view");
        // credit only payouts of tickets that were still unsettled locally
        String[] identities=new String[page.length];long[] deltas=new long[page.length];for(int i=0;i<page.length;i++){identities[i]=page[i].id+":settlement";if(!page[i].settled||page[i].paid<=0)continue;boolean current=false;if(latestTicket!=null&&latestTicket.id.equals(page[i].id)&&!latestTicket.settled)current=true;for(int j=0;j<tickets.length;j++)if(tickets[j].id.equals(page[i].id)&&!tickets[j].settled)current=true;if(current)deltas[i]=page[i].paid;}long[] fresh=filterNewCredits(identities,deltas);if(fresh.length>0){pendingCredits=fresh;resultShownAt=System.currentTimeMillis();}
        // All view state is committed together only after the full parse succeeded. Kind 4 makes
        // pulse open the history dialog, and kind 5 may start the race animation.
        tickets=page;historyToken=cursor;requestInFlight=false;errorText="";serverClockBase=now;syncedAtMillis=System.currentTimeMillis();raceRound=round;bettingCloses=close;resultDue=result;settleDue=settle;raceOpen=open;raceOrder=order;applyBalance(balance);releaseCredits(true);if(kind==4){historyPaged=true;historyOffset=0;}if(kind==5)startRaceIfReady();
    }
    // keeps the last 100 credited identities so a payout is shown only once
    private static long[] filterNewCredits(String[] identities,long[] deltas){long[] result=new long[deltas.length];int count=0;for(int i=0;i<identities.length;i++){boolean seen=false;for(int j=0;j<recentSettlements.length;j++)if(recentSettlements[j].equals(identities[i]))seen=true;if(!seen&&deltas[i]!=0){result[count++]=deltas[i];String[] remembered=new String[Math.min(100,recentSettlements.length+1)];int skip=recentSettlements.length==100?1:0;System.arraycopy(recentSettlements,skip,remembered,0,recentSettlements.length-skip);remembered[remembered.length-1]=identities[i];recentSettlements=remembered;}}long[] fresh=new long[count];System.arraycopy(result,0,fresh,0,count);return fresh;}
    private static void applyBalance(long value){VFCultivation.entertainmentBalance(value);if(EventDispatcher.currentPlayer!=null)EventDispatcher.currentPlayer.price=value;}
    /**
     * Menu choice 0 opens a fresh race screen; any other choice opens the dice screen and requests
     * the rules if they are neither accepted nor requested.
     */
    public static void choose(DiceGameScreen2 menu){synchronized(OverlayManager.getInstance()){if(menu.vfEntertainmentChoice()==0){startedRound=-1;raceScreen=new RaceScreen();OverlayManager.getInstance().setScreen(raceScreen);raceScreen.vfRaceMode((byte)0);requestRace();}else{diceScreen=new VFDice();OverlayManager.getInstance().setScreen(diceScreen);if(!rulesAccepted&&!requestInFlight)try{sendRequest(0,"");}catch(IOException ex){noticeText="Hãy kết nối lại để chơi.";}}}}
    public static void enter(RaceScreen screen){synchronized(OverlayManager.getInstance()){raceScreen=screen;raceMode(screen,(byte)0);requestRace();}}
    /**
     * Rules come before the race view, and nothing is sent while a request is outstanding.
     */
    public static void requestRace(){synchronized(OverlayManager.getInstance()){try{if(!rulesAccepted){if(!requestInFlight)sendRequest(0,"");}else if(!requestInFlight)sendRequest(5,"");}catch(IOException ex){errorText="Chưa tải được vòng đua. Hãy kết nối lại.";}}}
    /**
     * In mode 3, key -7 is passed on as 8; every other key passes through unchanged.
     */
    public static boolean raceKey(RaceScreen screen,int key){return screen.vfLegacyRaceKey(screen.vfRaceMode()==3&&key==-7?8:key);}
    /**
     * Mode 3 is the stake entry: the middle command moves to the left, the stake field is preset
     * to the last stake but at least 10000, and the right command sends command 2.
     */
    public static void raceMode(RaceScreen screen,byte mode){synchronized(OverlayManager.getInstance()){screen.vfLegacyRaceMode(mode);screen.vfNumericSoftkeys(mode==3);if(mode==3){screen.leftButton=screen.softKey;screen.softKey=null;}screen.ticketLabels=new String[choices.length];screen.ticketValues=new int[choices.length];for(int i=0;i<choices.length;i++){screen.ticketValues[i]=choices[i];screen.ticketLabels[i]=label(VFERules.TICKETS[choices[i]-1]);}screen.ticketCount=choices.length;if(mode==3){screen.amountField.setText(String.valueOf(stake>=VFERules.MIN?stake:VFERules.MIN));screen.rightButton=new VFECmd("Đặt cược",2);}if(mode==0||mode==5){screen.leftButton=new VFECmd("Menu",0);}}}
    public static void raceMenu(RaceScreen screen,boolean live){synchronized(OverlayManager.getInstance()){screen.leftButton=new VFECmd("Menu",0);}}
    /**
     * A positive value counts down to the betting close and a negative value counts down to
     * settlement, never smaller in size than 1. For example, closed with settleDue 1005 and now
     * 1010 gives -1.
     */
    private static long raceClock(){return raceOpen?Math.max(1,bettingCloses-serverNowSeconds()):-(Math.max(1,settleDue-serverNowSeconds()));}
    /**
     * Acts only while the race screen is the root.
     */
    private static void startRaceIfReady(){if(raceScreen==null||OverlayManager.getRootScreen()!=raceScreen)return;raceScreen.vfRaceClock(raceClock());
        // Horse h is given finishing slot i, and the step counter restarts from the current time.
        if(raceOrder.length==4&&startedRound!=raceRound){for(int i=0;i<4;i++)raceScreen.vfRaceOrder(raceOrder[i]-1,(byte)i);raceScreen.vfRaceStart();startedRound=raceRound;raceStartMillis=System.currentTimeMillis();stepsDone=0;lastFinishedRound=-1;}
        else if(raceOrder.length==0&&raceScreen.vfRaceMode()==5)raceScreen.vfRaceMode((byte)0);}
    // holds back any horse that would cross the line before the one ahead of it in the server's order
    public static void raceStep(RaceScreen screen,int[] order){boolean[] arrived=screen.vfRaceArrived();int mask=0;for(int i=0;i<4;i++)if(arrived[i])mask|=1<<i;screen.vfLegacyRaceTick();int[] positions=screen.vfRacePositions();for(int i=1;i<4;i++)if((mask&(1<<(order[i-1]-1)))==0){int horse=order[i]-1;if(positions[horse]>=48*100){positions[horse]=48*100-1;arrived[horse]=false;}}boolean done=true;for(int i=0;i<4;i++)done=done&&arrived[i];screen.vfRaceFinishFlags(done,!arrived[order[0]-1]);}
    /**
     * Replays the race at one step per 50 ms since the start, up to 1000 steps, with at most 8
     * steps per tick so a late tick catches up gradually; for example, 420 ms gives 8 steps. Each
     * raceStep caps a horse at position 4799 while the horse ahead of it in raceOrder had not
     * arrived before that tick. The finish message is built once per round and adds up the
     * player's settled race tickets for that round.
     */
    public static void raceTick(RaceScreen screen){synchronized(OverlayManager.getInstance()){if(screen.vfRaceMode()!=5){screen.vfLegacyRaceTick();}else if(raceOrder.length==4){int total=(int)Math.min(1000L,Math.max(0,(System.currentTimeMillis()-raceStartMillis)/50));int guard=8;while(stepsDone<total&&guard-->0){screen.vfRaceClock(Math.max(1,Math.abs(raceClock())));raceStep(screen,raceOrder);stepsDone++;if(screen.vfRaceFinished()&&lastFinishedRound!=startedRound){lastFinishedRound=startedRound;screen.rightButton=new VFECmd("Vé / kết quả",4);String msg="Đã kết thúc cuộc đua. Đà điểu "+raceOrder[0]+" về nhất. Thứ tự: "+raceOrder[0]+" - "+raceOrder[1]+" - "+raceOrder[2]+" - "+raceOrder[3]+".";long wager=0,win=0;for(int i=0;i<tickets.length;i++)if(tickets[i].game==1&&tickets[i].round==startedRound&&tickets[i].settled){wager+=tickets[i].stake;win+=tickets[i].paid;}if(wager>0)msg+=" Vé của bạn: cược "+money(wager)+", nhận "+money(win)+" xu.";noticeText=msg;}}}screen.vfRaceClock(raceClock());}}
    /**
     * The clip leaves out the softkey bar before effects are painted.
     */
    public static void racePaint(RaceScreen screen,Graphics graphics){Graphics canvas=VFEView.begin(graphics);screen.vfRaceSize(width(),height());screen.vfLegacyRacePaint(canvas);canvas.setClip(0,0,width(),height()-OverlayManager.barHeight);paintEffects(canvas,width()/2,height()-OverlayManager.barHeight-25);VFEView.end(graphics);}
    // debits are always shown; credits wait while the dice are still revealing
    private static void releaseCredits(boolean allowed){if(diceScreen!=null&&diceScreen.phase()>=3)allowed=false;for(int i=0;i<pendingCredits.length;i++)if(pendingCredits[i]<0||allowed){long value=pendingCredits[i];pendingCredits[i]=0;if(value!=0)OverlayManager.getInstance().showReward(0,value);}}
    /**
     * Credits held back for a dice ticket are released only when the revealed ticket is the latest
     * receipt; releaseCredits shows debits at once and holds credits while the dice phase is 3 or
     * higher.
     */
    public static void revealDice(VFETicket ticket){synchronized(OverlayManager.getInstance()){if(ticket!=null&&latestTicket!=null&&ticket.id.equals(latestTicket.id))releaseCredits(true);}}
    public static void paintEffects(Graphics graphics,int cx,int y){}
    private static void showInfo(String title,String[] lines){Dialog dialog=new Dialog(Resources.text,title,false);for(int i=0;i<lines.length;i++)dialog.addText(Resources.text,lines[i]);OverlayManager.getInstance().pushDialog(dialog);}
    /**
     * Bets are blocked until the rules are accepted, no bet is pending and no request is
     * outstanding.
     */
    public static void prepare(int kind,int choice,long stake){synchronized(OverlayManager.getInstance()){if(!rulesAccepted||pendingJournal!=null||requestInFlight){noticeText=pendingJournal!=null?"Vé trước chưa rõ kết quả. Hãy kết nối lại để kiểm tra.":"Đang đồng bộ server, vui lòng chờ.";return;}
            // For example, 10005 is rejected because it is not a multiple of 10.
            if(stake<VFERules.MIN||stake>VFERules.MAX||stake%VFERules.STEP!=0){noticeText="Cược từ "+money(VFERules.MIN)+" đến "+money(VFERules.MAX)+" xu, bội số "+VFERules.STEP+".";return;}
            // The close is checked against the estimated server time, not only the open flag.
            if(kind==1&&(!raceOpen||serverNowSeconds()>=bettingCloses)){noticeText="Đã khóa cược vòng này. Hãy chờ vòng kế tiếp.";requestRace();return;}
            // The dialog shows a win as 190% of the stake, for example 10000 becomes 19000; its
            // confirm command 3 calls placeBet with the fields saved here.
            betKind=kind;betChoice=choice;VFEntertainment.stake=stake;betRound=raceRound;Dialog dialog=new Dialog(Resources.text,"Cược "+(kind==1?"vé "+label(VFERules.TICKETS[choice-1]):(choice==0?"Xỉu":"Tài"))+"?",false);dialog.addText(Resources.text,"Trừ ngay: "+money(stake)+" xu");dialog.addText(Resources.text,"Thắng nhận: "+money(stake*VFERules.GROSS_N/VFERules.GROSS_D)+" xu");dialog.addText(Resources.text,"Thua mất tiền cược.");dialog.rightButton=new VFECmd("Đồng ý",3,dialog);OverlayManager.getInstance().pushDialog(dialog);}}
    // the bet is journaled before it is sent so an unanswered request can be checked after a restart
    private static void placeBet()throws IOException{if(pendingJournal!=null||requestInFlight||!rulesAccepted)throw new IOException("Previous bet pending");String requestId=newRequestId();ByteArrayOutputStream bytes=new ByteArrayOutputStream();DataOutputStream output=new DataOutputStream(bytes);output.writeByte(1);output.writeByte(betKind);output.writeUTF(requestId);output.writeUTF("f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83");if(betKind==1)output.writeLong(betRound);output.writeByte(betChoice);output.writeLong(stake);output.writeBoolean(true);output.flush();byte[] journal=bytes.toByteArray();try{persistJournal(journal);}catch(IOException ex){rulesAccepted=false;throw ex;}pendingJournal=journal;pendingRequestId=requestId;attempts=0;resyncPending=false;if(betKind==2&&diceScreen!=null)diceScreen.waiting(stake);sendFrame(journal);}
    /**
     * Command 0 opens the race menu, and 1 enters choice mode only while betting is open and no
     * bet is pending.
     */
    public static void command(int id){synchronized(OverlayManager.getInstance()){try{if(id==0){OverlayManager.getInstance().showMenuRows(new Command2[]{new VFECmd("Đặt vé cược",1),new VFECmd("Vé / kết quả của tôi",4),new VFECmd("Luật chơi",5),new VFECmd("Làm mới vòng đua",6),new VFECmd("Thoát",7)});return;}if(id==1){if(rulesAccepted&&raceOpen&&serverNowSeconds()<bettingCloses&&pendingJournal==null){raceScreen.vfRaceMode((byte)2);return;}noticeText="Chưa nhận cược. Chờ vòng mở hoặc kiểm tra vé cũ.";requestRace();return;}
            // Command 2 reads the stake text; 3 places the bet; 4 requests history; 5 shows the
            // rules; 6 refreshes; 7 exits; 8 moves to the next six local tickets, then fetches
            // more with the cursor; 9 and 10 go to the dice screen.
            if(id==2){long amount;try{amount=Long.parseLong(raceScreen.amountField.getText().trim());}catch(Exception invalid){noticeText="Hãy nhập số tiền cược hợp lệ.";return;}prepare(1,choices[raceScreen.vfRaceChoice()],amount);return;}if(id==3){placeBet();return;}if(id==4){if(!requestInFlight)sendRequest(4,"");return;}if(id==5){showInfo("Luật giải trí",new String[]{"Vé 1–2 và 2–1 chọn cùng hai con; một con về nhất là thắng.","3 viên: Xỉu 3–10; Tài 11–18. Bộ ba vẫn tính tổng.","Thắng nhận tổng 190% tiền cược, đã gồm vốn và phí. Thua mất tiền cược."});return;}if(id==6){requestRace();return;}if(id==7){OverlayManager.getInstance().setScreen(new DiceGameScreen2());return;}if(id==8){if(historyOffset+6<tickets.length){historyOffset+=6;historyPaged=true;return;}if(historyToken.length()>0&&!requestInFlight)sendRequest(4,historyToken);return;}if(id==9){if(diceScreen!=null)diceScreen.confirm();return;}if(id==10){if(diceScreen!=null)diceScreen.back();return;}
        if(id==12){OverlayManager.getInstance().showMenuRows(new Command2[]{new VFECmd("Luật chơi",5),new VFECmd("Vé / kết quả của tôi",4),new VFECmd("Thoát",7)});return;}
        }catch(IOException ex){errorText=pendingJournal==null?"Chưa gửi được. Hãy kết nối lại.":"Chưa nhận xác nhận. Vé đã lưu; kết nối lại để kiểm tra.";}}}
    /**
     * Shows six tickets from historyOffset and offers "Tiếp" (command 8) while more tickets are
     * held locally or a cursor remains.
     */
    private static void showHistoryPage(){int end=Math.min(tickets.length,historyOffset+6);Dialog dialog=new Dialog(Resources.text,"Vé / kết quả của tôi",false);if(tickets.length==0)dialog.addText(Resources.text,"Chưa có vé.");for(int i=historyOffset;i<end;i++)dialog.addText(Resources.text,tickets[i].summary());if(end<tickets.length||historyToken.length()>0)dialog.rightButton=new VFECmd("Tiếp",8,dialog);OverlayManager.getInstance().pushDialog(dialog);}
    /**
     * After 10 s without an answer, a pending bet is looked up again by its request id; without a
     * bet, an error is shown. A disconnect clears the rules and in-flight flags, so the rules are
     * fetched again later.
     */
    public static void pulse(){synchronized(OverlayManager.getInstance()){if(playerId<1)return;long now=System.currentTimeMillis();if(!Connection2.getInstance().isConnected()){rulesAccepted=false;requestInFlight=false;return;}if(requestInFlight&&now-lastSendMillis>10000){requestInFlight=false;if(pendingJournal!=null){resyncPending=true;try{sendRequest(3,pendingRequestId);}catch(IOException ex){/* the journal stays pending */}}else errorText="Chưa nhận dữ liệu giải trí. Hãy thử lại.";}if(historyPaged){historyPaged=false;showHistoryPage();}if(noticeText.length()>0){String message=noticeText;noticeText="";OverlayManager.getInstance().showMessage(message);}
            // Refreshes the race view when the race screen is showing and 3 s have passed since
            // the last send.
            if(rulesAccepted&&pendingJournal==null&&!requestInFlight&&raceScreen!=null&&OverlayManager.getRootScreen()==raceScreen&&now-lastSendMillis>=3000)requestRace();}}
}
