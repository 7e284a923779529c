/*
 * Animates an animal that wanders inside the pasture rectangle holding its start point. walk,
 * startRest and startGraze set state 1, 2 or 3 and a frame base into an eight-frame horizontal
 * strip. update advances frames, moves in 2-pixel steps clamped to the pasture, and drops back to
 * state 0 once the distance or waitMs is used up. fadeOut floats the animal upward until it leaves
 * the screen, then marks it removed and tells EventDispatcher. showBubble displays up to three
 * rising value lines with icons for two seconds. The vf methods hand the animal to VFAnimals.tick
 * and expose its state, position and walking.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Animal extends Sprite {
    /**
     * 1 walks, 2 rests, 3 grazes; 0, set at construction and by resetState, matches no case in
     * update, so the animal stands still.
     */
    public byte state;
    /**
     * Milliseconds that resting and grazing last before returning to state 0.
     */
    private int waitMs = 4000;
    public int imageIndex;
    /**
     * Alternates 0 and 1 every 400 ms while walking or resting and is added to frameBase to pick
     * the strip column.
     */
    private byte frame;
    private byte frameBase;
    private long lastFrameTime;
    /**
     * Set only when a state starts, so after the first 100 ms of a walk the animal steps on every
     * update.
     */
    private long stateTime;
    private long stateStart;
    private boolean facingRight = true;
    private FarmScene world;
    private int dx;
    private int dy;
    /**
     * x is the horizontal center; the frame is drawn from x minus this.
     */
    public byte halfWidth;
    /**
     * Index into the world's pasture arrays; stays 0 if no pasture contains the start point.
     */
    public byte pastureIndex = 0;
    /**
     * Pixels walked so far, checked against moveLimit.
     */
    private byte moved = 0;
    private byte moveLimit = 0;
    public AnimalData data;
    /**
     * Shared by all animals and loaded by the first constructor only.
     */
    private static Image circleImage;
    public boolean removed;
    /**
     * Sprite index seen at the last render; a change triggers a reload.
     */
    private int lastSpriteIndex;
    private Image newImage = null;
    private long bubbleStart;
    private byte bubbleOffset;
    private byte bubbleCoins;
    private byte bubbleXp;
    private byte bubbleProducts;
    private byte bubbleWidth;
    private boolean bubbleShown = false;
    public boolean fadingOut = false;
    /**
     * Pixels risen during the fade, subtracted from every drawn y.
     */
    private int fadeOffset = 0;

    public Animal(FarmScene world, AnimalData data, Image spriteImage, int x, int y, int frameWidth, int frameHeight) {
        super(spriteImage);
        if (circleImage == null) {
            circleImage = Resources.loadImage("/barn/cirle.dat");
        }
        this.data = data;
        this.world = world;
        this.image = spriteImage;
        this.frame = 0;
        this.x = x;
        this.y = y;
        this.width = frameWidth;
        this.height = frameHeight;
        this.halfWidth = (byte) (frameWidth >> 1);
        this.state = 0;
        this.facingRight = true;
        this.frameBase = 0;
        // Find the pasture that contains the starting position.
        for (int i = 0; i < world.pastureX.length; i++) {
            if (x >= world.pastureX[i] && x < world.pastureX[i] + world.pastureWidth[i] 
                && y >= world.pastureY[i] && y < world.pastureY[i] + world.pastureHeight[i]) {
                this.pastureIndex = (byte) i;
                return;
            }
        }
    }

    /**
     * Uses the walking frame bases, and frames don't advance in state 3, so one frame is held.
     */
    public final void startGraze() {
        this.state = 3;
        if (this.facingRight) {
            this.frameBase = 4;
        } else {
            this.frameBase = 2;
        }
        this.stateStart = System.currentTimeMillis();
        this.stateTime = this.stateStart;
    }

    /**
     * Direction 0 is up, 1 left, 2 down, 3 right; any other value keeps the old dx and dy. The
     * distance is in pixels.
     */
    public final void walk(byte direction, byte distance) {
        this.state = 1;
        this.moveLimit = distance;
        this.moved = 0;
        switch(direction) {
            case 0:
                this.dx = 0;
                this.dy = -2;
                break;
            case 1:
                this.facingRight = false;
                this.dx = -2;
                this.dy = 0;
                break;
            case 2:
                this.dx = 0;
                this.dy = 2;
                break;
            case 3:
                this.facingRight = true;
                this.dx = 2;
                this.dy = 0;
        }
        // Facing changes only on left or right moves, so vertical walks keep the previous facing.
        if (this.facingRight) {
            this.frameBase = 4;
        } else {
            this.frameBase = 2;
        }
        this.stateStart = System.currentTimeMillis();
        this.stateTime = this.stateStart;
    }

    public final void startRest() {
        this.state = 2;
        if (this.facingRight) {
            this.frameBase = 6;
        } else {
            this.frameBase = 0;
        }
        this.dx = 0;
        this.dy = 0;
        this.stateStart = System.currentTimeMillis();
        this.stateTime = this.stateStart;
    }

    public final void render(Graphics graphics) {
        if (this.removed) {
            return;
        }
        // lastSpriteIndex starts at 0, so the first render reloads unless the sprite index is 0.
        if (this.data.spriteIndex != this.lastSpriteIndex) {
            this.newImage = Resources.getSprite(this.data.spriteIndex);
        }
        if (this.newImage != null) {
            this.image = this.newImage;
            // One frame is an eighth of the strip; a 256-pixel strip gives 32-pixel frames and
            // halfWidth 16.
            this.width = this.image.getWidth() >> 3;
            this.height = this.image.getHeight();
            this.halfWidth = (byte) (this.width >> 1);
            this.newImage = null;
        }
        if (this.fadingOut) {
            if (this.image != null) {
                this.drawSprite(graphics);
                // The circle is centered on x just above the head and rises with fadeOffset.
                graphics.drawImage(circleImage, this.x - this.world.cameraX, this.y - this.world.cameraY - this.height - circleImage.getHeight() - 2 - this.fadeOffset, 17);
            } else {
                this.drawPlaceholder(graphics);
                graphics.drawImage(circleImage, this.x - this.world.cameraX, this.y - this.world.cameraY - this.height - circleImage.getHeight() - 2 - this.fadeOffset, 17);
            }
        } else {
            if (this.image != null) {
                this.drawSprite(graphics);
            } else {
                this.drawPlaceholder(graphics);
            }
            if (this.bubbleShown) {
                this.drawBubble(graphics);
            }
        }
        this.lastSpriteIndex = this.data.spriteIndex;
    }

    /**
     * Retries loading by imageIndex on every call while there is no image, and draws a 10×10 gray
     * square centered on the position.
     */
    private void drawPlaceholder(Graphics graphics) {
        this.image = Resources.getSprite(this.imageIndex);
        if (this.image != null) {
            this.width = this.image.getWidth() >> 3;
            this.height = this.image.getHeight();
            this.halfWidth = (byte) (this.width >> 1);
        }
        graphics.setColor(128, 128, 128);
        graphics.fillRect(this.x - this.world.cameraX - 5, this.y - this.world.cameraY - 5 - this.fadeOffset, 10, 10);
    }

    // Shadow ellipse under the feet, then the current frame from the eight-frame strip.
    private void drawSprite(Graphics graphics) {
        graphics.setColor(128, 128, 128);
        // Shadow ellipse centered on (x, y), half a frame wide and a quarter high; a 32-pixel
        // frame gives 16×8.
        graphics.fillArc(this.x - this.world.cameraX - (this.width >> 2), this.y - this.world.cameraY - (this.width >> 3), this.width >> 1, this.width >> 2, 0, 360);
        // Source column is (frame + frameBase) × width, e.g. frame 1, base 4, width 32 gives 160;
        // the frame's bottom sits at y.
        graphics.drawRegion(this.image, (this.frame + this.frameBase) * this.width, 0, this.width, this.height, 0, this.x - this.world.cameraX - this.halfWidth, this.y - this.world.cameraY - this.height - this.fadeOffset, 0);
    }

    /**
     * Draws an 80-pixel speech box above the head with one row per label; while fading it only
     * renders the animal.
     */
    public final void renderLabels(String[] labels, Graphics graphics) {
        if (this.removed) {
            return;
        }
        if (this.fadingOut) {
            this.render(graphics);
        } else {
            this.render(graphics);
            if (labels != null) {
                BitmapFont font;
                int lineHeight;
                // Box height is line height × line count + 4; two 12-pixel lines give 28.
                int boxHeight = (lineHeight = (font = Resources.textFont).getHeight()) * labels.length + 4;
                int boxX = this.x - this.world.cameraX;
                int boxY = this.y - this.height - 13 - this.world.cameraY;
                UiDrawer.drawSpeechPointer(graphics, boxX, boxY, 80, boxHeight, 10);
                for (int i = 0; i < labels.length; i++) {
                    // Each line is centred on the box; the first starts boxHeight + 8 above boxY,
                    // and each following line moves down by one line height.
                    font.drawString(graphics, labels[i], boxX, boxY - boxHeight - 8 + i * lineHeight, RichTextRenderer.ANCHOR_CENTER);
                }
            }
            if (this.bubbleShown) {
                this.drawBubble(graphics);
            }
        }
    }

    public final void update(long now) {
        // The base update runs even for removed animals.
        super.update(now);
        if (this.removed) {
            return;
        }
        if (this.fadingOut) {
            // Rises two pixels per update until its screen y minus the offset goes above the top
            // edge, then leaves the world.
            this.fadeOffset += 2;
            if (this.y - this.world.cameraY - this.fadeOffset < 0) {
                this.removed = true;
                EventDispatcher.removeAnimal(this.data.id);
                EventDispatcher.notifyChanged(0);
            }
        } else {
            switch (this.state) {
                case 1:
                    if (now - this.lastFrameTime >= 400L) {
                        this.lastFrameTime = now;
                        this.frame = (byte) ((this.frame + 1) % 2);
                    }
                    if (now - this.stateTime >= 100L) {
                        this.x += this.dx;
                        this.y += this.dy;
                        // Both axes are added, but a walk sets only one of dx and dy.
                        this.moved = (byte) (this.moved + MathUtil.abs(this.dx));
                        this.moved = (byte) (this.moved + MathUtil.abs(this.dy));
                        // x is kept so the whole frame width stays inside the pasture; y is kept
                        // within the pasture's top and bottom, edges included.
                        if (this.x - this.halfWidth < this.world.pastureX[this.pastureIndex]) {
                            this.x = this.world.pastureX[this.pastureIndex] + this.halfWidth;
                        }
                        if (this.x + this.halfWidth > this.world.pastureX[this.pastureIndex] 
                            + this.world.pastureWidth[this.pastureIndex]) {
                            this.x = this.world.pastureX[this.pastureIndex] 
                                + this.world.pastureWidth[this.pastureIndex] - this.halfWidth;
                        }
                        if (this.y < this.world.pastureY[this.pastureIndex]) {
                            this.y = this.world.pastureY[this.pastureIndex];
                        }
                        if (this.y > this.world.pastureY[this.pastureIndex] 
                            + this.world.pastureHeight[this.pastureIndex]) {
                            this.y = this.world.pastureY[this.pastureIndex] 
                                + this.world.pastureHeight[this.pastureIndex];
                        }
                        // Clamping still counts pixels, so a walk against a fence ends as well;
                        // walk(3, 20) takes ten steps.
                        if (this.moved >= this.moveLimit) {
                            this.resetState();
                        }
                    }
                    break;
                case 2:
                    if (now - this.lastFrameTime >= 400L) {
                        this.lastFrameTime = now;
                        this.frame = (byte) ((this.frame + 1) % 2);
                    }
                    // With the default 4000 ms, a rest lasts four seconds.
                    if (now - this.stateStart >= this.waitMs) {
                        this.resetState();
                    }
                    break;
                case 3:
                    if (now - this.stateStart >= this.waitMs) {
                        this.resetState();
                    }
            }
            if (this.bubbleShown) {
                // The bubble shows for two seconds and climbs one pixel per update.
                if (now - this.bubbleStart > 2000L) {
                    this.bubbleShown = false;
                    return;
                }
                this.bubbleOffset--;
            }
        }
    }

    /**
     * dx and dy are left as they were, but state 0 doesn't use them.
     */
    private void resetState() {
        this.state = 0;
        this.moved = 0;
        this.moveLimit = 0;
    }

    public final void showBubble(byte coins, byte xp, byte products) {
        // Ignored while a bubble shows, so a running bubble isn't restarted.
        if (this.bubbleShown) {
            return;
        }
        this.bubbleStart = System.currentTimeMillis();
        this.bubbleCoins = coins;
        this.bubbleXp = xp;
        this.bubbleProducts = products;
        this.bubbleOffset = 0;
        // Width of "+10" fixes the column where each icon sits after its text.
        this.bubbleWidth = (byte) Resources.font.stringWidth("+10");
        this.bubbleShown = true;
    }

    private void drawBubble(Graphics graphics) {
        int labelX = this.x - this.world.cameraX - (this.bubbleWidth >> 1);
        int labelY = this.y - this.world.cameraY - (this.height >> 1) + this.bubbleOffset;
        String text;
        // Each nonzero value adds a row 10 pixels higher; zero values leave no gap.
        if (this.bubbleCoins != 0) {
            text = this.bubbleCoins > 0 ? new StringBuffer().append("+").append(this.bubbleCoins).toString() : new StringBuffer().append("-").append(MathUtil.abs(this.bubbleCoins)).toString();
            Resources.font.drawString(graphics, text, labelX, labelY, 0);
            graphics.drawImage(FarmScene.coinIcon, labelX + this.bubbleWidth + 3, labelY, 0);
            labelY -= 10;
        }
        if (this.bubbleXp != 0) {
            text = this.bubbleXp > 0 ? new StringBuffer().append("+").append(this.bubbleXp).toString() : new StringBuffer().append("-").append(MathUtil.abs(this.bubbleXp)).toString();
            Resources.font.drawString(graphics, text, labelX, labelY, 0);
            graphics.drawImage(FarmScene.xpIcon, labelX + this.bubbleWidth + 3, labelY, 0);
            labelY -= 10;
        }
        if (this.bubbleProducts != 0) {
            text = this.bubbleProducts > 0 ? new StringBuffer().append("+").append(this.bubbleProducts).toString() : new StringBuffer().append("-").append(MathUtil.abs(this.bubbleProducts)).toString();
            Resources.font.drawString(graphics, text, labelX, labelY, 0);
            graphics.drawImage(FarmScene.cropIcon, labelX + this.bubbleWidth + 3, labelY, 0);
        }
    }

    public final void fadeOut() {
        this.fadingOut = true;
        this.fadeOffset = 0;
    }

    /**
     * Gives the animal to VFAnimals.tick for that tick.
     */
    public final void vfAmbient(long now) { VFAnimals.tick(this, now); }

    public final void vfAdvance(long now) { this.update(now); }

    public final int vfMotion() { return this.state; }

    public final void vfWalk(byte direction, byte distance) { this.walk(direction, distance); }

    public final int vfWorldX() { return this.x; }

    public final int vfWorldY() { return this.y; }
}
