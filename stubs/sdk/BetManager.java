/*
 * Stand-in for the operator portal and billing SDK the game used for SMS, SMS top-ups and portal
 * accounts; that service is not rebuilt. No SMS leaves this machine: every SMS and every payment
 * is answered as not sent (unpaid), there is no portal session (isActive is false, so accounts are
 * registered with the game server), and the portal ranking is handed on to the game's own ranking.
 */
public final class BetManager {
    /**
     * Run, and cleared, when a payment is not completed (ConnectionHandler also runs it when the
     * session resumes).
     */
    public static Callback cancelAction;
    /**
     * The payment in progress; stays null, since every payment is answered at once.
     */
    public static Bet currentBet;

    private static BetManager instance;

    public static BetManager getInstance() {
        if (instance == null)
            instance = new BetManager();
        return instance;
    }

    public static boolean isActive() {
        return false;
    }

    public static void sendSms(String text, String url, SmsSentListener sent, SmsFailListener failed) {
        failed.run();
    }

    /**
     * Portal registration; never reached while isActive is false.
     */
    public void request(String name, String client) {
    }

    public void placeBet(TopUpPack pack, int price, int fee) {
        if (cancelAction != null) {
            Callback unpaid = cancelAction;
            cancelAction = null;
            unpaid.run();
        }
    }

    /**
     * Only follows a completed payment, which this stand-in never reports.
     */
    public void sendRecharge(String text, long value) {
    }

    /**
     * Service tier 1 sends the password-recovery SMS for the phone number saved in the profile.
     */
    public void setTier(int tier) {
        ConnectionHandler handler = new ConnectionHandler();
        sendSms("MK", "sms://" + Profiles.lookup(LoadingScreen.getLoginScreen()).phone,
                new SmsSentListener(handler), new SmsFailListener(handler));
    }

    public void showRanking() {
        OverlayManager.getInstance().hideDefaultDialog();
        VFRanking.open(0);
    }

    public void reset() {
        OverlayManager.getInstance().hideDefaultDialog();
    }

    public void send() {
    }
}
