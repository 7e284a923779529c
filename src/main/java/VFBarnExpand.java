/**
 * Dialog command that keeps an owner, a place id, a quoted price and a dialog, and forwards them
 * to VFBarn.buyPlace when chosen.
 */
public final class VFBarnExpand extends Command2
{
	private int ownerId;
	private int placeId;
	private long price;
	private Dialog dialog;

	public VFBarnExpand(String name, int ownerId, int placeId, long price, Dialog dialog)
	{
		super(name);
		this.ownerId = ownerId;
		this.placeId = placeId;
		this.price = price;
		this.dialog = dialog;
	}

	public void execute()
	{
		VFBarn.buyPlace(ownerId, placeId, price, dialog);
	}
}
