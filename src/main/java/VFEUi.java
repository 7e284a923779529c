/**
 * Shared constants; MAX_ZOOM caps how far VFEView enlarges the logical screen.
 */
public final class VFEUi {
    public static final int MAX_ZOOM = 4;
    public static final int OPEN_MS = 650;
    public static final int SHAKE_FRAME_MS = 70;
    public static final int FACE_PX = 28;
    public static final int PANEL_H = 320;
}
