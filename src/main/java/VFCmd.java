/**
 * Command that holds an action, an item id and a form, and passes them to VFAgriculture.command
 * when executed.
 */
public final class VFCmd extends Command2
{
	private int action;
	private int itemId;
	public Dialog form;

	public VFCmd(String name, int action, int itemId, Dialog form)
	{
		super(name);
		this.action = action;
		this.itemId = itemId;
		this.form = form;
	}

	public void execute()
	{
		VFAgriculture.command(action, itemId, form);
	}
}
