/*
 * Part of the billing SDK stand-in (see BetManager): a payment in progress. The stand-in never
 * keeps one, because it answers every payment at once.
 */
public final class Bet {
}
