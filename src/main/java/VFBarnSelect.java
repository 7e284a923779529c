/**
 * Selection handler that forwards every selection to VFBarn.selectedFood.
 */
public final class VFBarnSelect implements Callback
{
	public void run()
	{
		VFBarn.selectedFood();
	}
}
