/**
 * Dialog wrapping a PlayerCard that toggles between two genders. Keys -3 and -4 both flip gender
 * between 0 and 1 with (gender + 1) % 2, mirror it into the card's side and consume the key. Other
 * keys go to Dialog. The Choose and Close buttons run LeaveGameCommand and ReturnCommand2 with the
 * screen.
 */
final class GenderPickerDialog extends Dialog {
    byte gender = 0;
    private PlayerCard card;

    public GenderPickerDialog(InventoryScreen screen, int index, String label, int count, String title) {
        super(Resources.font, "Chọn giới tính", false);
        this.card = new PlayerCard(screen, index, label, count, title);
        setBody(this.card);
        this.rightButton = new LeaveGameCommand(this, "Chọn", screen);
        this.softKey = new ReturnCommand2(this, "Đóng", screen);
    }

    public final boolean keyPressed(int key) {
        byte gender;
        switch (key) {
            case -3:
                gender = (byte)((this.gender + 1) % 2);
                this.gender = gender;
                this.card.side = gender;
                return true;
            case -4:
                gender = (byte)((this.gender + 1) % 2);
                this.gender = gender;
                this.card.side = gender;
                return true;
            default:
                return super.keyPressed(key);
        }
    }
}
