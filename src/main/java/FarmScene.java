/*
 * The barn scene (state 11): the barn picture with its two pens and the animals wandering in them,
 * the player's profile (the owner's on a friend's barn), the level-up and chat icons of
 * LoadingScreen, and the received chat lines once showChat has been chosen. In mode 0 the arrow
 * keys scroll the scene, the left soft key opens the barn menu and the centre key (ModeCommand)
 * starts choosing an animal. In mode 1 (from the first animal) and mode 2 (from the animal chosen
 * before, as when the food list closes) the arrows step through the animals, the chosen one shows
 * its state above it and is kept in view, the centre key opens its menu and the right soft key goes
 * back to mode 0. VFBarn fills the scene from the barn scenes the server sends, and VFBarn.ambient
 * moves the animals.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FarmScene extends MiniGameScreen {
    /**
     * Icons after the coin, XP and product rows of an animal's bubble.
     */
    public static Image coinIcon;
    public static Image xpIcon;
    public static Image cropIcon;
    private static FarmScene instance;
    private static final Random random = new Random();
    /**
     * Size of the barn picture, VFWeather's barn scenery.
     */
    private static final int SCENE_WIDTH = 240;
    private static final int SCENE_HEIGHT = 320;
    /**
     * The profile drawn: the player's own, or the owner's on a friend's barn.
     */
    public FarmStats farmStats = EventDispatcher.currentPlayer;
    public int cameraX;
    public int cameraY;
    /**
     * Pen 0 and pen 1 of the barn picture in scene coordinates; each animal stays in its pen.
     */
    public int[] pastureX = {12, 128};
    public int[] pastureY = {150, 150};
    public int[] pastureWidth = {100, 100};
    public int[] pastureHeight = {110, 110};
    /**
     * The Animal sprites, in the order of the last scene.
     */
    private Vector animals = new Vector();
    private int mode;
    private int selected;
    private boolean chatShown;
    private final Command2 menuCommand = new VFBarnCmd("Menu", 0, 0, 0, null);
    private final Command2 chooseCommand = new ModeCommand(this, "Vật nuôi");
    private final Command2 animalCommand = new VFBarnCmd("Chọn", 1, 0, 0, null);
    private final Command2 backCommand = new VFBarnCmd("Thôi", 2, 0, 0, null);

    private FarmScene() {
        coinIcon = Resources.images.coinIcon;
        xpIcon = Resources.loadImage("/barn/xp.dat");
        cropIcon = Resources.loadImage("/barn/product.dat");
        moveCamera(0, 0);
        setMode(0);
    }

    public static FarmScene getInstance() {
        if (instance == null) {
            instance = new FarmScene();
        }
        return instance;
    }

    public void setMode(int mode) {
        // Choosing needs an animal, so an empty barn stays in mode 0.
        this.mode = animals.isEmpty() ? 0 : mode;
        if (this.mode == 1 || selected >= animals.size()) {
            selected = 0;
        }
        leftButton = this.mode == 0 ? menuCommand : null;
        rightButton = this.mode == 0 ? chooseCommand : animalCommand;
        softKey = this.mode == 0 ? null : backCommand;
    }

    /**
     * Feeds the chosen animal the food picked in the list on top, after closing the list.
     */
    static void select(int food) {
        OverlayManager.getInstance().popScreen();
        instance.setMode(2);
        VFBarn.action(VFBarn.visiting() ? 41 : 36, instance.selectedData().id, food, 1, false);
    }

    static void showChat(FarmScene scene) {
        scene.chatShown = true;
    }

    /**
     * Empties the received-chat log, hides it and stops the blinking chat icon.
     */
    static void clearChat(FarmScene scene) {
        ListController.getInstance().lists[1].removeAllElements();
        LoadingScreen.getInstance().setPartVisible(1, false);
        scene.chatShown = false;
    }

    /**
     * True while a sold animal floats away.
     */
    static boolean fading() {
        for (int i = 0; instance != null && i < instance.animals.size(); i++) {
            if (((Animal) instance.animals.elementAt(i)).fadingOut) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sprite of the animal with this record id, or null.
     */
    static Animal animal(int id) {
        for (int i = 0; instance != null && i < instance.animals.size(); i++) {
            Animal animal = (Animal) instance.animals.elementAt(i);
            if (animal.data.id == id) {
                return animal;
            }
        }
        return null;
    }

    static AnimalData data(int id) {
        Animal animal = animal(id);
        return animal == null ? null : animal.data;
    }

    AnimalData selectedData() {
        return ((Animal) animals.elementAt(selected)).data;
    }

    /**
     * Takes the animals of a new scene. An animal already shown keeps its sprite and place and
     * gets the new data; a new one starts at a random spot in its pen.
     */
    void setAnimals(AnimalData[] herd) {
        Vector next = new Vector();
        for (int i = 0; i < herd.length; i++) {
            Animal animal = animal(herd[i].id);
            if (animal == null) {
                int pen = herd[i].pen;
                // Frames are 32 pixels wide and x is the centre, so the frame stays in the pen.
                animal = new Animal(this, herd[i], Resources.getSprite(herd[i].spriteIndex),
                    pastureX[pen] + 16 + random.nextInt(pastureWidth[pen] - 32),
                    pastureY[pen] + random.nextInt(pastureHeight[pen]), 32, 32);
                animal.imageIndex = herd[i].spriteIndex;
            }
            animal.data = herd[i];
            next.addElement(animal);
        }
        animals = next;
        if (mode != 0 && selected >= animals.size()) {
            setMode(0);
        }
    }

    void removeAnimal(int id) {
        animals.removeElement(animal(id));
    }

    /**
     * One VFAnimals tick per animal, from the last, since a sold animal may remove itself.
     */
    void ambient(long now) {
        for (int i = animals.size() - 1; i >= 0; i--) {
            ((Animal) animals.elementAt(i)).vfAmbient(now);
        }
    }

    /**
     * A scene smaller than the screen is centred, which makes the camera negative.
     */
    private static int clamp(int value, int max) {
        return max < 0 ? max / 2 : Math.max(0, Math.min(max, value));
    }

    private void moveCamera(int x, int y) {
        cameraX = clamp(x, SCENE_WIDTH - MainCanvas.screenWidth);
        cameraY = clamp(y, SCENE_HEIGHT - (MainCanvas.screenHeight - OverlayManager.barHeight));
    }

    public void update() {
        if (mode != 0) {
            Animal animal = (Animal) animals.elementAt(selected);
            moveCamera(animal.x - (MainCanvas.screenWidth >> 1), animal.y - (MainCanvas.screenHeight >> 1));
        }
        LoadingScreen.getInstance().update();
    }

    public void paint(Graphics g) {
        VFWeather.barnBackground(g, VFWeather.art(1), -cameraX, -cameraY, 0);
        for (int i = 0; i < animals.size(); i++) {
            Animal animal = (Animal) animals.elementAt(i);
            if (mode != 0 && i == selected) {
                animal.renderLabels(labels(animal.data), g);
            } else {
                animal.render(g);
            }
        }
        UiDrawer.drawProfile(g, farmStats, 2, 2);
        LoadingScreen.getInstance().paint(g);
        if (chatShown) {
            // The last three received lines, in a white band just above the soft keys.
            Vector log = ListController.getInstance().lists[1];
            int lines = Math.min(3, log.size());
            int lineHeight = Resources.text.getHeight();
            int top = MainCanvas.screenHeight - OverlayManager.barHeight - lines * lineHeight - 4;
            g.setColor(16777215);
            g.fillRect(0, top, MainCanvas.screenWidth, lines * lineHeight + 4);
            for (int i = 0; i < lines; i++) {
                Resources.text.drawString(g, ((ItemEntry) log.elementAt(log.size() - lines + i)).content,
                    2, top + 2 + i * lineHeight, RichTextRenderer.ANCHOR_LEFT);
            }
        }
    }

    /**
     * Hunger (below VFBarnRules.HUNGRY_ENERGY), health and products waiting, shown above the
     * chosen animal.
     */
    private static String[] labels(AnimalData data) {
        return new String[] {
            (data.energy < VFBarnRules.HUNGRY_ENERGY ? "Đói " : "No ") + data.energy + "%",
            data.health == 1 ? "Bệnh" : data.health == 2 ? "Yếu" : "Khỏe",
            "S.phẩm: " + data.products
        };
    }

    public boolean keyPressed(int key) {
        if (mode == 0) {
            if (key == -1) {
                moveCamera(cameraX, cameraY - 16);
            } else if (key == -2) {
                moveCamera(cameraX, cameraY + 16);
            } else if (key == -3) {
                moveCamera(cameraX - 16, cameraY);
            } else if (key == -4) {
                moveCamera(cameraX + 16, cameraY);
            } else {
                return false;
            }
        } else if (key == -1 || key == -3) {
            selected = (selected + animals.size() - 1) % animals.size();
        } else if (key == -2 || key == -4) {
            selected = (selected + 1) % animals.size();
        } else {
            return false;
        }
        return true;
    }
}
