/**
 * "Đặt cược" on the race screen's stake entry: keeps the typed stake in RaceScreen.stake,
 * which PacketHandler takes off the coins once the server accepts the bet, shows the default
 * dialog and sends the bet (91/1) with the selected ticket's value and the stake.
 */
final class BuyItem extends Command2 {
    private final RaceScreen screen;

    BuyItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        int stake = screen.amountField.getAmount();
        RaceScreen.stake = stake;
        OverlayManager.getInstance().showDefaultDialog();
        GameRequests.getInstance();
        GameRequests.sendRaceEntry(stake, screen.ticketValues[RaceScreen.getTicketChoice(screen)]);
    }
}
