/**
 * Callback that asks the FoodMenu singleton to show the stats object captured at construction.
 */
final class NotifyTask implements Callback {

    private final FarmStats fuTarget;

    NotifyTask(AgricultureCommand2 agricultureCommand, FarmStats fuTarget) {
        this.fuTarget = fuTarget;
    }

    public final void run() {
        FoodMenu.getInstance().showFarmStats(fuTarget);
    }
}
