/*
 * Plain data holder for a product's position, size, name, icon, kind, count and price; the icon
 * starts null.
 */
import javax.microedition.lcdui.Image;

public final class ProductInfo {

    public int x;
    public int y;
    public int width;
    public int height;
    public String name;
    public Image icon;
    public byte kind;
    public int count;
    public int price;


    public ProductInfo() {
        icon = null;
    }
}
