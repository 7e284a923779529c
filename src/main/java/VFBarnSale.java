/**
 * Confirm command for a barn sale: it carries the price and total quoted when the dialog was
 * built, along with owner, item and count, and hands them all to VFBarn.sellQuoted on execute.
 */
public final class VFBarnSale extends Command2
{
	private int ownerId;
	private int itemId;
	private int count;
	private long quotedPrice;
	private long quotedTotal;
	private Dialog dialog;

	public VFBarnSale(String name, int ownerId, int itemId, long quotedPrice, long quotedTotal, int count, Dialog dialog)
	{
		super(name);
		this.ownerId = ownerId;
		this.itemId = itemId;
		this.quotedPrice = quotedPrice;
		this.quotedTotal = quotedTotal;
		this.count = count;
		this.dialog = dialog;
	}

	public void execute()
	{
		VFBarn.sellQuoted(ownerId, itemId, quotedPrice, quotedTotal, count, dialog);
	}
}
