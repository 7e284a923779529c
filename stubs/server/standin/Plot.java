/*
 * Part of the stand-in server: one plot of a player's farm, with the fields the client's -71
 * world carries for it. Dryness, weeds and worms come on the server's clock: each has the time it
 * appears (Long.MAX_VALUE for never), set when the crop is planted or regrows and moved by the
 * care and sabotage actions.
 */
package standin;

final class Plot {
    final int id;
    long version = 1;
    int cropId;
    /** Server time (seconds) the crop was planted or last harvested, moved back by fertilizer. */
    long plantedAt;
    int harvestsLeft;
    long dryAt = Long.MAX_VALUE;
    long weedsAt = Long.MAX_VALUE;
    long wormsAt = Long.MAX_VALUE;
    /** Produce taken from this crop by a neighbour, and the growth stage last fertilized. */
    int stolen;
    int fertilizedStage;

    Plot(int id) {
        this.id = id;
    }
}
