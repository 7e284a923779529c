/**
 * A coin top-up pack: name is the recharge text that the account id is appended to, value the
 * amount sent with the recharge (TopUpSuccessCallback).
 */
final class TopUpPack {
    public String name;
    public int value;

    TopUpPack(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
