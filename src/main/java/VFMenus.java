/**
 * Opens every popup menu: rows whose labels are social or ranking entries are first wrapped by
 * VFOnline, then the overlay shows them pinned to the left.
 */
public final class VFMenus {
    private VFMenus() {
    }

    public static void menu(OverlayManager overlay, Command2[] rows) {
        overlay.vfLegacyMenu(VFOnline.commands(rows));
    }
}
