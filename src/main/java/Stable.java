/*
 * Runs the barn's "Stable" mini-game in the pacman-sized view. The server sets it up through
 * setup (game id, play time in seconds, number of loose animals), one addAnimal per pen (animal
 * type, animals already in it, room) and refresh. When the screen is shown the loose animals are
 * scattered over the yard below the pens and wander; the player walks the farmer with the arrow
 * keys, and an animal the farmer reaches goes into its pen if the pen still has room, for one
 * point. The game ends when the time is up or no animal is loose, and its "Xong" reports the
 * score. Like ChickenEggGame, movement is polled from the key states in each tick.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Stable extends MiniGameScreen {
    private static Stable instance;
    /**
     * One byte[3] per pen: animal type, animals in the pen, room.
     */
    private final Vector pens = new Vector();
    /**
     * One int[5] per loose animal: x, y, pen index, x step, y step.
     */
    private final Vector looseAnimals = new Vector();
    private final Random random = new Random();
    private int gameId;
    private int seconds;
    private int looseAnimalCount;
    private int width;
    private int height;
    private int playerX;
    private int playerY;
    private int score;
    private long startTime;
    private boolean ended;

    public static Stable getInstance() {
        if (instance == null)
            instance = new Stable();
        return instance;
    }

    private Stable() {
        softKey = new ExitCommand2(this, "Thoát");
    }

    /**
     * Starts a new setup: the pens of an earlier game are dropped, so addAnimal fills them again.
     */
    public final void setup(int gameId, int seconds, int looseAnimalCount) {
        this.gameId = gameId;
        this.seconds = seconds;
        this.looseAnimalCount = looseAnimalCount;
        pens.removeAllElements();
    }

    public final void addAnimal(byte type, byte count, byte room) {
        pens.addElement(new byte[] { type, count, room });
    }

    /**
     * Sizes the yard for the current screen and resets the round: no score, farmer in the middle.
     */
    public final void refresh() {
        vfMiniSize(VFEView.pacmanWidth(), VFEView.pacmanHeight());
        score = 0;
        ended = false;
        playerX = width / 2;
        playerY = (yardTop() + yardBottom()) / 2;
    }

    public final void onEnter() {
        VFEMini.start(this);
    }

    public final void update() {
        VFEMini.tick(this);
    }

    public final void paint(Graphics g) {
        VFEMini.paint(this, g);
    }

    /**
     * Consumes no keys, because movement is polled in the tick.
     */
    public final boolean keyPressed(int key) {
        return false;
    }

    public final void vfClearItems() {
        looseAnimals.removeAllElements();
    }

    public final boolean vfEnded() {
        return ended;
    }

    public final void vfMiniSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Scatters the loose animals over the yard, animal i belonging to pen i modulo the pen count,
     * and starts the clock.
     */
    public final void vfLegacyMiniStart() {
        for (int i = 0; i < looseAnimalCount && pens.size() > 0; i++) {
            looseAnimals.addElement(new int[] { 6 + random.nextInt(Math.max(1, width - 12)),
                    yardTop() + 6 + random.nextInt(Math.max(1, yardBottom() - yardTop() - 12)),
                    i % pens.size(), random.nextInt(3) - 1, random.nextInt(3) - 1 });
        }
        startTime = System.currentTimeMillis();
    }

    public final void vfLegacyMiniTick() {
        if (System.currentTimeMillis() - startTime > seconds * 1000L || looseAnimals.isEmpty()) {
            ended = true;
            Dialog timeUpDialog = new Dialog(Resources.boldFont, "Đã hết giờ", false);
            timeUpDialog.softKey = new FinishGameCommand(this, "Xong");
            OverlayManager.getInstance().pushDialog(timeUpDialog);
            return;
        }
        // Keys 4, 6, 2 and 8 are left, right, up and down; the farmer moves 4 px per tick.
        if (MainCanvas.keyPressedState[4])
            playerX = Math.max(6, playerX - 4);
        if (MainCanvas.keyPressedState[6])
            playerX = Math.min(width - 6, playerX + 4);
        if (MainCanvas.keyPressedState[2])
            playerY = Math.max(yardTop() + 6, playerY - 4);
        if (MainCanvas.keyPressedState[8])
            playerY = Math.min(yardBottom() - 6, playerY + 4);
        for (int i = looseAnimals.size() - 1; i >= 0; i--) {
            int[] animal = (int[]) looseAnimals.elementAt(i);
            // About once in 20 ticks an animal turns; it bounces off the yard's edges.
            if (random.nextInt(20) == 0) {
                animal[3] = random.nextInt(3) - 1;
                animal[4] = random.nextInt(3) - 1;
            }
            if (animal[0] + animal[3] < 5 || animal[0] + animal[3] > width - 5)
                animal[3] = -animal[3];
            if (animal[1] + animal[4] < yardTop() + 5 || animal[1] + animal[4] > yardBottom() - 5)
                animal[4] = -animal[4];
            animal[0] += animal[3];
            animal[1] += animal[4];
            byte[] pen = (byte[]) pens.elementAt(animal[2]);
            if (Math.abs(animal[0] - playerX) < 11 && Math.abs(animal[1] - playerY) < 11 && pen[1] < pen[2]) {
                pen[1]++;
                score++;
                looseAnimals.removeElementAt(i);
            }
        }
    }

    public final void vfLegacyMiniPaint(Graphics g) {
        g.setColor(4797215);
        g.fillRect(0, 0, width, height);
        Resources.font.drawText(g, String.valueOf(score) + " điểm", 4, 2, RichTextRenderer.ANCHOR_LEFT);
        if (!ended) {
            long left = seconds * 1000L - (System.currentTimeMillis() - startTime);
            Resources.font.drawText(g, String.valueOf(Math.max(0L, left) / 1000L) + " giây", width - 4, 2,
                    RichTextRenderer.ANCHOR_RIGHT);
        }
        // The pens share the width in one row above the yard, each with its animals and room.
        int penTop = Resources.font.getLineHeight() + 4;
        for (int i = 0; i < pens.size(); i++) {
            byte[] pen = (byte[]) pens.elementAt(i);
            int penX = i * width / pens.size();
            int penWidth = (i + 1) * width / pens.size() - penX;
            g.setColor(13583162);
            g.fillRect(penX + 1, penTop, penWidth - 2, yardTop() - penTop - 4);
            g.setColor(COLORS[i % COLORS.length]);
            g.fillArc(penX + 4, penTop + 4, 10, 10, 0, 360);
            Resources.font.drawText(g, pen[1] + "/" + pen[2], penX + penWidth / 2 + 6, penTop + 4,
                    RichTextRenderer.ANCHOR_CENTER);
        }
        for (int i = 0; i < looseAnimals.size(); i++) {
            int[] animal = (int[]) looseAnimals.elementAt(i);
            g.setColor(COLORS[animal[2] % COLORS.length]);
            g.fillArc(animal[0] - 5, animal[1] - 5, 10, 10, 0, 360);
        }
        g.setColor(2498845);
        g.fillRect(playerX - 6, playerY - 6, 12, 12);
    }

    /**
     * Read by FinishGameCommand to report the result.
     */
    static int getGameId() {
        return getInstance().gameId;
    }

    static int getScore() {
        return getInstance().score;
    }

    private int yardTop() {
        return Resources.font.getLineHeight() + 38;
    }

    private int yardBottom() {
        return height - OverlayManager.barHeight;
    }

    /**
     * Marks each pen's animals with its own colour, in pen order.
     */
    private static final int[] COLORS = { 16775654, 12169377, 16758034, 6201851, 14671839 };
}
