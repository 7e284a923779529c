/**
 * Callback that asks the FoodMenu singleton to show the stats object captured at construction.
 */
final class NotifyTask implements Callback {

    private final FarmStats stats;

    NotifyTask(AgricultureCommand2 agricultureCommand, FarmStats stats) {
        this.stats = stats;
    }

    public final void run() {
        FoodMenu.getInstance().showFarmStats(stats);
    }
}
