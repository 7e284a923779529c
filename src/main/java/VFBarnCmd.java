/**
 * Menu command that stores an action, item id, amount and form, and passes them unchanged to
 * VFBarn.command when executed.
 */
public final class VFBarnCmd extends Command2
{
	private int action;
	private int itemId;
	private int amount;
	public Dialog form;

	public VFBarnCmd(String name, int action, int itemId, int amount, Dialog form)
	{
		super(name);
		this.action = action;
		this.itemId = itemId;
		this.amount = amount;
		this.form = form;
	}

	public void execute()
	{
		VFBarn.command(action, itemId, amount, form);
	}
}
