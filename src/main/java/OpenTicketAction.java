final class OpenTicketAction extends Command2 {
    private final AvatarPanel owner;

    OpenTicketAction(AvatarPanel owner, String s) {
        super(s);
        this.owner = owner;
    }

    public final void perform() {
        OverlayManager.getInstance().showDefaultDialog();
        SpeechBubble panel = owner.panel;
        FoodItem item = ((ItemSprite) panel.getCurrentSprite()).content;
        RoomService.getInstance().openTicket(item.id);
    }
}
