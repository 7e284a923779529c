/*
 * Fixed 60x78 sprite that draws its items vector through UiDrawer, inset 9 pixels right and 6
 * down.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class VectorListView
        extends
        Sprite {
	
	public Vector items;

	public VectorListView() {
		super(null);
		this.width = 60;
		this.height = 78;
	}

	public final void paint(Graphics g) {
		UiDrawer.drawItems(this.items, g, this.x + 9, this.y + 6);
	}
}
