/**
 * Selection handler that forwards every selection to VFBarn.selectedFood.
 */
public final class VFBarnSelect implements SelectHandler
{
	public void onSelect()
	{
		VFBarn.selectedFood();
	}
}
