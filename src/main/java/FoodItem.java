/*
 * A product of the shops and the bag: seeds (PlantData, type 1 and 2), fertilizer (FertilizerItem,
 * type 3), barn animals and feed (BarnItem) and avatars (layout 4). As a Sprite it is the item's
 * picture inside a shop cell: width and height are its 32-pixel slot, contentWidth and
 * contentHeight the size of the loaded image, which refresh takes over. The image is loaded on the
 * first drawContent or UiDrawer.drawAvatar that finds it missing; a grey square stands in until
 * then. The barn fields (species, productName and the times in seconds) are only filled for barn
 * items.
 */
import javax.microedition.lcdui.Graphics;

public class FoodItem extends Sprite {
    public int id;
    public String name;
    public String label;
    public int price;
    public int type;
    /**
     * 4 centres the picture in its slot with no white backing (SpeechBubble); any other value pins
     * it to the slot corner.
     */
    public int layout;
    public int requiredLevel;
    public int species;
    public String productName = "";
    public long growTime;
    public long lifeTime;
    public long produceTime;
    public long resalePrice;
    public int contentWidth;
    public int contentHeight;

    public FoodItem() {
        super(null);
        this.width = 32;
        this.height = 32;
    }

    public FoodItem(String name, String label, int price, int layout, int type) {
        this();
        this.name = name;
        this.label = label;
        this.price = price;
        this.layout = layout;
        this.type = type;
    }

    public void drawContent(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 0);
        } else {
            g.setColor(128, 128, 128);
            g.fillRect(this.x + 2, this.y + 2, 10, 10);
            loadImage();
        }
    }

    public void loadImage() {
        this.image = Resources.getImage(this.id);
        refresh();
    }

    /**
     * Takes the content size from the current image, 0 by 0 while there is none.
     */
    public void refresh() {
        this.contentWidth = this.image == null ? 0 : this.image.getWidth();
        this.contentHeight = this.image == null ? 0 : this.image.getHeight();
    }
}
