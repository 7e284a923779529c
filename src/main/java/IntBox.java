/**
 * Plain mutable holder for a weight and four margin values.
 */
public final class IntBox {
    public int weight;
    public int marginTop;
    public int marginBottom;
    public int marginRight;
    public int marginLeft;
}
