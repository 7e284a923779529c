final class OpenTicketAction extends Command2 {
    private final AvatarPanel owner;

    OpenTicketAction(AvatarPanel owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        Grid panel = owner.panel;
        FoodItem item = ((SpeechBubble) panel.items.elementAt(panel.selectedIndex)).content;
        RoomService.getInstance().useAvatar(item.id);
    }
}
