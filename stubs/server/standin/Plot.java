/*
 * Part of the stand-in server: one plot of a player's farm, with the fields the client's -71
 * world carries for it.
 */
package standin;

final class Plot {
    final int id;
    long version = 1;
    int cropId;
    /** Server time (seconds) the crop was planted or last harvested. */
    long plantedAt;
    int harvestsLeft;
    boolean dry;
    boolean weeds;
    boolean worms;

    Plot(int id) {
        this.id = id;
    }
}
