/*
 * Runs the barn crafting flow. open checks the craft id, the barn owner and the player level, then
 * shows a loading dialog and asks VFWorld to reload. pulse, called repeatedly, waits for
 * VFWorld.generation to change for the same owner, and startCraft then reads the fresh warehouse
 * snapshot into a quantity dialog. The static pending fields are shared state, so only one request
 * waits at a time; clearPending drops it on cancel, timeout, owner change or request failure.
 * Instances are dialog commands: craft id -1 cancels, any other craft id is sent with the typed
 * amount.
 */
import java.io.IOException;

public final class VFBarnCraft extends Command2
{
	// Only one request can own the current warehouse snapshot.  A
	// late reply from an older request must not be allowed to open a
	// second dialog.
	private static int pendingCraft = -1;
	/**
	 * Owner captured by open; pulse compares it with VFBarn and VFWorld so that a reload of
	 * another farm is ignored.
	 */
	private static int ownerId;
	/**
	 * VFWorld.generation when the request was sent; a different value means a reload has arrived
	 * since.
	 */
	private static int generation;
	/**
	 * Start of the wait, used by the 8000 ms timeout in pulse.
	 */
	private static long startTime;
	private static Dialog pendingDialog;
	/**
	 * Craft id sent on OK, or -1 for a cancel command.
	 */
	private int craftId;
	/**
	 * Upper bound for the typed amount, fixed when the dialog was built.
	 */
	private int maxCount;
	private AmountField amountField;
	private Dialog dialog;

	private VFBarnCraft(String name, int craftId, int maxCount, AmountField amountField, Dialog dialog)
	{
		super(name);
		this.craftId = craftId;
		this.maxCount = maxCount;
		this.amountField = amountField;
		this.dialog = dialog;
	}

	/**
	 * The returned position also indexes CRAFT_CROPS, CRAFT_LEVELS and CRAFT_NAMES.
	 */
	private static int indexOfCraft(int craftId)
	{
		for (int i = 0; i < VFBarnRules.CRAFT.length; ++i)
		{
			if (VFBarnRules.CRAFT[i] == craftId)
			{
				return i;
			}
		}
		return -1;
	}

	// Returns the count stored for a crop id, or 0 when it is absent.
	private static int lookupOutput(int[][] table, int crop)
	{
		// Rows are {crop, count} pairs, and the first matching row wins.
		for (int i = 0; i < table.length; ++i)
		{
			if (table[i][0] == crop)
			{
				return table[i][1];
			}
		}
		return 0;
	}

	/**
	 * Forgets the pending request but, unlike clearPending, leaves its dialog on the overlay.
	 */
	public static void reset()
	{
		pendingCraft = -1;
		pendingDialog = null;
	}

	// Reloads the own farm and waits for it before the craft dialog opens.
	public static void open(int craftId)
	{
		int index = indexOfCraft(craftId);
		// Returns silently when the id is unknown, the barn is inactive, the barn owner differs
		// from state()[9] or a cultivation action is still pending.
		if (index < 0 || !VFBarn.active()
			|| VFBarn.ownerId() != (int) VFCultivation.state()[9]
			|| VFCultivation.pending())
		{
			return;
		}
		// For example, craft id 4 sits at index 3, so a state()[0] value below 8 only shows a
		// message.
		if (VFCultivation.state()[0] < VFBarnRules.CRAFT_LEVELS[index])
		{
			OverlayManager.getInstance().showMessage("C\u1EA7n c\u1EA5p "
				+ VFBarnRules.CRAFT_LEVELS[index] + " \u0111\u1EC3 ch\u1EBF bi\u1EBFn th\u1EE9c \u0103n n\u00E0y.");
			return;
		}
		// The request is recorded before it is sent, so pulse can match the reply.
		pendingCraft = craftId;
		ownerId = (int) VFCultivation.state()[9];
		generation = VFWorld.generation;
		startTime = System.currentTimeMillis();
		pendingDialog = new Dialog(Resources.font, "\u0110ang t\u1EA3i n\u00F4ng s\u1EA3n...", true);
		// The loading dialog closes through a craft id -1 command, which cancels the wait via
		// clearPending.
		pendingDialog.softKey = new VFBarnCraft("Th\u00F4i", -1, 0, null, pendingDialog);
		OverlayManager.getInstance().pushDialog(pendingDialog);
		try
		{
			// An I/O failure undoes the wait at once instead of letting it run into the timeout.
			VFWorld.request(0, 0);
		}
		catch (IOException ignored)
		{
			clearPending();
			OverlayManager.getInstance().showMessage("Ch\u01B0a t\u1EA3i \u0111\u01B0\u1EE3c n\u00F4ng s\u1EA3n. H\u00E3y th\u1EED l\u1EA1i.");
		}
	}

	// Clears the waiting request and closes its dialog.
	private static void clearPending()
	{
		pendingCraft = -1;
		if (pendingDialog != null)
		{
			OverlayManager.getInstance().removeDialog(pendingDialog);
		}
		pendingDialog = null;
	}

	// Opens the craft dialog once the requested farm has been reloaded.
	public static void pulse()
	{
		if (pendingCraft < 0)
		{
			return;
		}
		if (!VFBarn.active() || VFBarn.ownerId() != ownerId)
		{
			clearPending();
			return;
		}
		// A new generation for the same owner means the warehouse has reloaded; pendingCraft is
		// copied first because clearPending resets it.
		if (VFWorld.generation != generation && VFWorld.owner == ownerId)
		{
			int craftId = pendingCraft;
			clearPending();
			startCraft(craftId);
			return;
		}
		// After 8 seconds without a matching reload, the wait ends with a retry message.
		if (System.currentTimeMillis() - startTime > 8000L)
		{
			clearPending();
			OverlayManager.getInstance().showMessage("Ch\u01B0a t\u1EA3i \u0111\u01B0\u1EE3c n\u00F4ng s\u1EA3n. H\u00E3y th\u1EED l\u1EA1i.");
		}
	}

	// Opens the quantity selector from the fresh warehouse snapshot.
	private static void startCraft(int craftId)
	{
		int index = indexOfCraft(craftId);
		if (index < 0)
		{
			return;
		}
		int available = lookupOutput(VFWorld.warehouse, VFBarnRules.CRAFT_CROPS[index]);
		// Stock is capped by the room left below CRAFT_MAX: with 50 crops and 980 already owned,
		// maximum = min(50, 19) = 19; owning more than 999 floors the room at 0.
		int maximum = Math.min(available, Math.max(0, VFBarnRules.CRAFT_MAX - VFWorld.owned(craftId)));
		// An empty warehouse is reported before a full bag, so it gets its own message even when
		// the bag is also full.
		if (available < 1)
		{
			OverlayManager.getInstance().showMessage("Ch\u01B0a c\u00F3 n\u00F4ng s\u1EA3n \u0111\u1EC3 ch\u1EBF bi\u1EBFn "
				+ VFBarnRules.CRAFT_NAMES[index].toLowerCase() + ".");
			return;
		}
		if (maximum < 1)
		{
			OverlayManager.getInstance().showMessage("T\u00FAi \u0111\u00E3 \u0111\u1EA7y lo\u1EA1i th\u1EE9c \u0103n n\u00E0y.");
			return;
		}
		// Three digits are enough for the largest possible maximum, CRAFT_MAX = 999.
		AmountField field = new AmountField(0, 0, 80, Resources.font.getHeight() + 6);
		field.setMaxLength(3);
		field.setText("1");
		Dialog dialog = new Dialog(Resources.font, "Ch\u1EBF bi\u1EBFn " + VFBarnRules.CRAFT_NAMES[index].toLowerCase(), false);
		dialog.addField("S\u1ED1 n\u00F4ng s\u1EA3n", field);
		dialog.addText(Resources.font, "Trong kho: " + available + " \u00B7 T\u1ED1i \u0111a: " + maximum);
		dialog.addText(Resources.font, "1 n\u00F4ng s\u1EA3n th\u00E0nh 1 th\u1EE9c \u0103n.");
		dialog.addText(Resources.font, "Kh\u00F4ng m\u1EA5t xu ch\u1EBF bi\u1EBFn.");
		// The OK command carries the maximum computed from this snapshot, so execute checks
		// against it and not against a later reload.
		dialog.rightButton = new VFBarnCraft("Ch\u1EBF bi\u1EBFn", craftId, maximum, field, dialog);
		dialog.softKey = new VFBarnCraft("Th\u00F4i", -1, 0, null, dialog);
		OverlayManager.getInstance().pushDialog(dialog);
	}

	public void execute()
	{
		// A cancel command removes its own dialog and any pending loading state.
		if (craftId < 0)
		{
			if (dialog != null)
			{
				OverlayManager.getInstance().removeDialog(dialog);
			}
			clearPending();
			return;
		}
		// While a cultivation action is pending, OK does nothing and the dialog stays open.
		if (VFCultivation.pending())
		{
			return;
		}
		String text = amountField.getText().trim();
		int amount = 0;
		try
		{
			// Only ASCII digits pass; empty, signed or spaced text, or a value Integer.parseInt
			// rejects, falls through with amount 0.
			if (text.length() == 0)
			{
				throw new NumberFormatException();
			}
			for (int i = 0; i < text.length(); ++i)
			{
				if (text.charAt(i) < '0' || text.charAt(i) > '9')
				{
					throw new NumberFormatException();
				}
			}
			amount = Integer.parseInt(text);
		}
		catch (Exception ignored)
		{
		}
		// Every rejected entry arrives here as 0, so one message covers them all; 0 and maxCount +
		// 1 are both refused.
		if (amount < 1 || amount > maxCount)
		{
			OverlayManager.getInstance().showMessage("Nh\u1EADp s\u1ED1 l\u01B0\u1EE3ng t\u1EEB 1 \u0111\u1EBFn "
				+ maxCount + ".");
			return;
		}
		// The dialog closes before VFBarn.action is called with 35, 0, the craft id, the amount
		// and false.
		OverlayManager.getInstance().removeDialog(dialog);
		VFBarn.action(35, 0, craftId, amount, false);
	}
}
