/*
 * A fertilizer of the farm shop (type 3): a FoodItem with the description its detail card wraps
 * over several lines.
 */
public final class FertilizerItem extends FoodItem {
    public String description;
}
