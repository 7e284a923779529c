/**
 * Holds a rectangle's position, size and a visibility flag; reset, update, handleKey and isDone
 * are empty defaults, and handleKey and isDone always return false.
 */
public class Widget {
	public int width;
	public int height;
	private boolean active = false;
	public int y;
	public boolean visible = false;
	public int x;

	public Widget() {
	}

	public Widget(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void reset() {
	}

	public void update() {
	}

	public boolean handleKey(int keyCode) {
		return false;
	}

	public boolean isDone() {
		return false;
	}
}
