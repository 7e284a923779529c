/**
 * Fixed betting rules and display data for the entertainment games: stake limits and step, the
 * 19/10 gross payout that the help text gives as 190%, the dice and race timings, the Xỉu cutoff
 * of 10 used by the dice screen, ticket labels, and die colours indexed by VFDice.face. HASH is
 * the same value sent in the negotiate string.
 */
public final class VFERules {
   public static final String HASH = "f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83";
   public static final long MIN = 10000L;
   public static final long MAX = 100000000L;
   public static final long STEP = 10L;
   public static final long WALLET_MAX = 1000000000000L;
   public static final int GROSS_N = 19;
   public static final int GROSS_D = 10;
   public static final int DICE_MS = 1800;
   public static final int RACE_MS = 60000;
   public static final int XIU_MAX = 10;
   public static final int FACE_SIZE = 20;
   public static final String[] TICKETS = new String[]{"1–2", "1–3", "1–4", "2–1", "2–3", "2–4", "3–1", "3–2", "3–4", "4–1", "4–2", "4–3"};
   public static final int[] PALETTE = new int[]{16775654, 12169377, 4797215, 13583162, 2498845};
   public static final String REVERSE_HELP = "Vé 1–2 và 2–1 chọn cùng hai con; một con về nhất là thắng.";
   public static final String DICE_HELP = "3 viên: Xỉu 3–10; Tài 11–18. Bộ ba vẫn tính tổng.";
   public static final String PAYOUT_HELP = "Thắng nhận tổng 190% tiền cược, đã gồm vốn và phí. Thua mất tiền cược.";
}
