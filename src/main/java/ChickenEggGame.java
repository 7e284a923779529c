/*
 * Runs a catch-the-egg mini-game. Three hens at fixed columns drop eggs, and the player moves a
 * basket left and right to catch them. Each tick, update polls the keys, advances the egg, splash
 * and score-flash timers, spawns eggs from a preset schedule and scores catches. The paint method
 * then draws that shared state. All state is static and shared through the single instance.
 * getInstance must run before reset, and setupEggs before update, because those methods use arrays
 * that the constructor and setupEggs allocate.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChickenEggGame extends MiniGameScreen {
    /**
     * Number of hens and columns; every per-column array has this length, and eggSchedule is read
     * in rows of this width.
     */
    private static final int MAX_EGGS = 3;
    private static Image backgroundImage;
    private static Image fenceImage;
    private static Image brickImage;
    private static Image basketImage;
    private static Image nestImage;
    private static Image dropsImage;
    private static Image henImage;
    private static Image brokenDropsImage;
    /**
     * Basket centre in the 320x320 design space; update clamps basketX to 65..255.
     */
    private static int basketX;
    private static int basketY;
    private static int basketSpeed;
    /**
     * Ticks an egg falls before it breaks, and also how long its splash lasts.
     */
    private static int fallInterval;
    /**
     * Pixels an egg moves per tick: 180 / 30 = 6, so at tick 30 an egg from y 65 reaches y 245,
     * where the splash is drawn.
     */
    private static int dropStep;
    private static int spawnInterval;
    /**
     * Milliseconds between difficulty steps: duration * 1000 / 15, so a duration of 60 gives 4000
     * ms.
     */
    private static int speedStepMillis;
    private static int[] henX;
    private static int[] henY;
    /**
     * Zero means the column is idle; otherwise it counts the ticks since the egg left the hen.
     */
    private static int[] eggTimer;
    private static int[] brokenTimer;
    private static int[] scoreFlashTimer;
    /**
     * Row-major schedule of egg types, MAX_EGGS per row. eggDropped marks entries already dropped,
     * and eggCaught marks entries the basket caught.
     */
    private static byte[] eggSchedule;
    private static byte[] eggCaught;
    private static boolean[] eggDropped;
    /**
     * Index into the schedule of the egg now falling in each column, so a catch can be recorded in
     * eggCaught.
     */
    private static byte[] eggSlot;
    private static byte[] eggType;
    private static byte[] brokenType;
    private static byte[] scoreType;
    private static int eggCount;
    private static int spawnTimer;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean finished;
    private static int score;
    private static int timeLimit;
    private static int speedLevel;
    private static long startTime;
    private static ChickenEggGame instance;
    /**
     * Multiplied by 1000 to give the play time in milliseconds, both for the time-up check and for
     * the countdown display.
     */
    private static int durationSeconds;

    /**
     * Creates the shared instance on first call; the constructor allocates the per-column arrays
     * that reset and update index.
     */
    public static ChickenEggGame getInstance() {
        if (null == instance)
            instance = new ChickenEggGame();
        return instance;
    }

    private ChickenEggGame() {
        softKey = new ExitCommand2(this, "Thoát");
        henX = new int[MAX_EGGS];
        henY = new int[MAX_EGGS];
        eggTimer = new int[MAX_EGGS];
        brokenTimer = new int[MAX_EGGS];
        scoreFlashTimer = new int[MAX_EGGS];
        eggSlot = new byte[MAX_EGGS];
        eggType = new byte[MAX_EGGS];
        brokenType = new byte[MAX_EGGS];
        scoreType = new byte[MAX_EGGS];
        // Hens sit at x 90, 160 and 230, all at y 65.
        for (int i = 0; i < MAX_EGGS; i++) {
            henY[i] = 65;
            henX[i] = 90 + i * 70;
        }
    }

    /**
     * Reloads every image and the screen size; releaseImages clears the images, so this must run
     * again before painting.
     */
    public final void onEnter() {
        backgroundImage = Resources.images.background;
        fenceImage = Resources.loadImage("/commonBg/chickenEggFence.dat");
        brickImage = Resources.loadImage("/commonBg/chickenEggBrick.dat");
        basketImage = Resources.loadImage("/chickenEgg/basket.dat");
        nestImage = Resources.loadImage("/chickenEgg/nest.dat");
        henImage = Resources.loadImage("/chickenEgg/hen.dat");
        dropsImage = Resources.loadImage("/chickenEgg/drops.dat");
        brokenDropsImage = Resources.loadImage("/chickenEgg/brokenDrops.dat");
        screenWidth = VFEntertainment.width();
        screenHeight = VFEntertainment.height();
    }

    /**
     * Sets the level. It allocates fresh catch and dropped flags sized to eggCount, so results from
     * an earlier round are dropped.
     */
    public static void setupEggs(int timeLimit, int duration, int eggCount, byte[] eggSchedule) {
        ChickenEggGame.timeLimit = timeLimit;
        ChickenEggGame.durationSeconds = duration;
        ChickenEggGame.eggCount = eggCount;
        ChickenEggGame.eggSchedule = eggSchedule;
        speedStepMillis = durationSeconds * 1000 / 15;
        eggCaught = new byte[ChickenEggGame.eggCount];
        eggDropped = new boolean[ChickenEggGame.eggCount];
        for (int i = 0; i < ChickenEggGame.eggCount; i++) {
            eggDropped[i] = false;
            eggCaught[i] = 0;
        }
    }

    /**
     * Starts a round with the basket at (160, 240) and a fall interval of 30 ticks (dropStep 6).
     * It also restarts the clock that update and the countdown measure from.
     */
    public static void reset() {
        basketX = 160;
        basketY = 240;
        for (int index = 0; index < MAX_EGGS; index++) {
            eggTimer[index] = 0;
            scoreFlashTimer[index] = 0;
            brokenTimer[index] = 0;
        }
        finished = false;
        basketSpeed = 10;
        fallInterval = 30;
        dropStep = 180 / fallInterval;
        spawnInterval = 25;
        speedLevel = 1;
        score = 0;
        spawnTimer = 0;
        startTime = System.currentTimeMillis();
    }

    public final void vfLegacyMiniPaint(Graphics g) {
        // Shift into the 320x320 design space.
        g.translate(-(320 - screenWidth) >> 1, -(320 - screenHeight) >> 1);
        // With a 240x320 screen the shift above is (-40, 0), centring the design space
        // horizontally.
        g.drawImage(backgroundImage, 0, 0, 0);
        g.drawImage(brickImage, 0, 97, 0);
        g.drawImage(fenceImage, 0, 200, 0);
        for (int i = 0; i < MAX_EGGS; i++) {
            if (brokenTimer[i] > 0) {
                // Each egg type has a 24x12 splash cell, drawn at the fixed ground line y 245.
                g.drawRegion(brokenDropsImage, brokenType[i] * 24, 0, 24, 12, 0, henX[i], 245, 3);
            }
        }
        // The basket is drawn before the nests, eggs and hens so they render on top.
        g.drawImage(basketImage, basketX, basketY, 3);
        for (int i = 0; i < MAX_EGGS; i++) {
            g.drawImage(nestImage, henX[i] - 1, henY[i] + 35, 3);
        }
        for (int i = 0; i < MAX_EGGS; i++) {
            if (eggTimer[i] > 0) {
                // Same formula as the collision check in update, so what is drawn matches what can
                // be caught.
                int eggY = henY[i] + eggTimer[i] * dropStep;
                g.drawRegion(dropsImage, eggType[i] * 12, 0, 12, 15, 0, henX[i], eggY, 3);
            }
        }
        for (int i = 0; i < MAX_EGGS; i++) {
            int frame = 0;
            // The hen uses its second 40-pixel frame for the first 14 ticks of a drop.
            if (eggTimer[i] > 0 && eggTimer[i] < 15) {
                frame = 1;
            }
            g.drawRegion(henImage, frame * 40, 0, 40, 64, 0, henX[i], henY[i], 3);
        }
        // Takes the 14x14 icon cell for the overlay's current animation frame, so the icon
        // animates.
        Image scoreIcon = Image.createImage(
                Resources.images.iconData, OverlayManager.getInstance().frame * 14, 0, 14, 14, 0
        );
        for (int i = 0; i < MAX_EGGS; i++) {
            if (scoreFlashTimer[i] > 0) {
                // Type 2 eggs cost points, so they show text but no icon. The popup rises and
                // drifts right one pixel per flash tick.
                if (scoreType[i] != 2) {
                    g.drawImage(scoreIcon, henX[i] + scoreFlashTimer[i], 221 - scoreFlashTimer[i], 3);
                }
                String scoreGain = "+2";
                if (scoreType[i] == 1) {
                    scoreGain = "+1";
                }
                if (scoreType[i] == 2) {
                    scoreGain = "-5";
                }
                Resources.textRenderer.drawTextAt(
                        g, scoreGain + " điểm", henX[i] + 8 + scoreFlashTimer[i], 220 - scoreFlashTimer[i], 0, 1
                );
            }
        }
        // Shift back out of the 320x320 design space.
        g.translate(320 - screenWidth >> 1, 320 - screenHeight >> 1);
        // HUD: score value text, score icon, then timer text at right edge.
        Resources.textRenderer.drawTextAt(g, String.valueOf(score) + " điểm", 18, 9, 0, 1);
        // Draws the same animated icon cell as the per-egg popups, in screen coordinates.
        g.drawImage(
                Image.createImage(Resources.images.iconData, OverlayManager.getInstance().frame * 14, 0, 14, 14, 0),
                10, 10, 3
        );
        if (!finished) {
            // With a duration of 60 and 500 ms elapsed, this is 59500 ms, which shows as 59
            // seconds.
            int totalMillis = durationSeconds * 1000;
            int remainingMillis = totalMillis - (int)(System.currentTimeMillis() - startTime);
            Resources.textRenderer.drawTextAt(g, String.valueOf((remainingMillis + 1) / 1000) + " giây", screenWidth - 43, 9, 0, 1);
        }
    }

    public final void update() {
        long now = OverlayManager.getInstance().now;
        // Sets finished only once and pushes the time-up dialog, whose soft key ends the game.
        // Every later tick returns early.
        if (now - startTime > durationSeconds * 1000 && !finished) {
            finished = true;
            Dialog timeUpDialog = new Dialog(Resources.boldFont, "Đã hết giờ", false);
            timeUpDialog.softKey = new FinishGameCommand(this, "Xong");
            OverlayManager.getInstance().pushDialog(timeUpDialog);
        }
        if (this.finished) {
            return;
        }
        // Movement is polled from key states 4 and 6 rather than taken from keyPressed, so holding
        // a key moves the basket basketSpeed pixels every tick.
        if (MainCanvas.keyPressedState[4]) {
            this.basketX -= this.basketSpeed;
            if (this.basketX < 65) {
                this.basketX = 65;
            }
        }
        if (MainCanvas.keyPressedState[6]) {
            this.basketX += this.basketSpeed;
            if (this.basketX > 255) {
                this.basketX = 255;
            }
        }
        for (int i = 0; i < MAX_EGGS; i++) {
            if (this.eggTimer[i] > 0) {
                this.eggTimer[i]++;
            }
            // An egg that outlives fallInterval breaks. Its type is copied so the splash keeps the
            // right colour while the column is reused.
            if (this.eggTimer[i] > this.fallInterval) {
                this.eggTimer[i] = 0;
                this.brokenTimer[i] = 1;
                this.brokenType[i] = this.eggType[i];
            }
            if (this.brokenTimer[i] > 0) {
                this.brokenTimer[i]++;
            }
            if (this.brokenTimer[i] > this.fallInterval) {
                this.brokenTimer[i] = 0;
            }
        }
        // Spawns only when at least one column is idle, so the retry loop below always has a
        // column it can land on.
        if (this.spawnTimer >= this.spawnInterval) {
            boolean allBusy = true;
            for (int i = 0; i < MAX_EGGS; i++) {
                if (this.eggTimer[i] == 0) {
                    allBusy = false;
                }
            }
            if (!allBusy) {
                Random rng = new Random();
                int column = -1;
                // Each attempt reseeds from the clock and draws a column, repeating until the
                // chosen column is idle.
                while (column == -1 || this.eggTimer[column] != 0) {
                    rng.setSeed(System.currentTimeMillis());
                    column = rng.nextInt(MAX_EGGS);
                }
                this.eggTimer[column] = 1;
                // Takes the first row whose entry for this column has not dropped yet. With
                // eggCount 10 only 3 rows are read, so entry 9 is never used. If every row has
                // been used, eggType and eggSlot keep their previous values.
                for (int i = 0; i < this.eggCount / MAX_EGGS; i++) {
                    if (!eggDropped[i * MAX_EGGS + column]) {
                        this.eggType[column] = eggSchedule[i * MAX_EGGS + column];
                        eggDropped[i * MAX_EGGS + column] = true;
                        this.eggSlot[column] = (byte)(i * MAX_EGGS + column);
                        break;
                    }
                }
            }
            this.spawnTimer = 0;
        }
        this.spawnTimer++;
        for (int i = 0; i < MAX_EGGS; i++) {
            if (this.scoreFlashTimer[i] > 0) {
                this.scoreFlashTimer[i]++;
            }
            // A score popup lasts 15 ticks.
            if (this.scoreFlashTimer[i] > 15) {
                this.scoreFlashTimer[i] = 0;
            }
        }
        for (int i = 0; i < MAX_EGGS; i++) {
            if (this.eggTimer[i] > 0) {
                int eggAbsX = this.henX[i];
                int eggAbsY = this.henY[i] + this.eggTimer[i] * this.dropStep;
                int dx = this.basketX - eggAbsX;
                if (dx < 0) {
                    dx = -dx;
                }
                int dy = this.basketY - eggAbsY;
                // The egg must be within 14 pixels horizontally and below y 210. At dropStep 6
                // that means ticks 25 to 30, since tick 31 already broke it above.
                if (dx < 15 && dy < 30) {
                    switch (this.eggType[i]) {
                        case 0:
                            this.score += 2;
                            break;
                        case 1:
                            this.score++;
                            break;
                        case 2:
                            this.score -= 5;
                            break;
                        default:
                    }
                    this.eggCaught[this.eggSlot[i]] = 1;
                    this.scoreType[i] = this.eggType[i];
                    this.scoreFlashTimer[i] = 1;
                    // The score never goes below zero: a score of 3 that catches a type 2 egg
                    // becomes 0.
                    this.score = this.score > 0 ? this.score : 0;
                    this.eggTimer[i] = 0;
                }
            }
        }
        // The game gets harder every speedStepMillis by shrinking
        // fallInterval and spawnInterval.
        if (now - startTime > (long)(this.speedLevel * speedStepMillis)) {
            // At most one step per tick. With a 4000 ms step, at 4 s fallInterval becomes 29 and
            // dropStep stays 6 (180 / 29); at fallInterval 25 it becomes 7.
            this.speedLevel++;
            this.fallInterval--;
            this.dropStep = 180 / this.fallInterval;
            this.spawnInterval--;
        }
    }

    /**
     * Consumes no keys, because movement is polled in update.
     */
    public final boolean keyPressed(int key) {
        return false;
    }

    /**
     * Drops only the image references; onEnter reloads them.
     */
    public final void releaseImages() {
        backgroundImage = null;
        fenceImage = null;
        brickImage = null;
        basketImage = null;
        nestImage = null;
        henImage = null;
        dropsImage = null;
        brokenDropsImage = null;
    }

    /**
     * Read after a round to report its result.
     */
    static boolean isFinished() {
        return finished;
    }

    static int getTimeLimit() {
        return timeLimit;
    }

    static int getScore() {
        return score;
    }

    static byte[] getEggCaught() {
        return eggCaught;
    }

    public final void paint(Graphics g) {
        VFEMini.paint(this, g);
    }

    /**
     * Overrides the size taken in onEnter, which the paint offsets use.
     */
    public final void vfMiniSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }
}
