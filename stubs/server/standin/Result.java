/*
 * Part of the stand-in server: what one -70 action did, for its receipt. An action that is
 * refused keeps ok false and only sets message.
 */
package standin;

final class Result {
    boolean ok;
    int effects;
    long money;
    long xp;
    String message = "";
    String notice = "";

    static Result refused(String message) {
        Result result = new Result();
        result.message = message;
        return result;
    }

    static Result done(long money, long xp, String message) {
        Result result = new Result();
        result.ok = true;
        result.effects = 1;
        result.money = money;
        result.xp = xp;
        result.message = message;
        return result;
    }
}
