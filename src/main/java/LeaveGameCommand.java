/**
 * Closes the given gender picker dialog, shows the default dialog, then has RoomService leave the
 * room with the gender read from that dialog at execute time.
 */
final class LeaveGameCommand extends Command2 {
    private final GenderPickerDialog target;
    
    LeaveGameCommand(final GenderPickerDialog target, final String label, final InventoryScreen inventoryScreen) {
        super(label);
        this.target = target;
    }
    
    @Override
    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.target);
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().leaveRoom(this.target.gender);
    }
}
