/**
 * Menu row whose selection asks its InputBounds handler to open a text box.
 */
final class CallbackMenuItem extends Command2
{
  private final InputBounds handler;

  CallbackMenuItem(InputBounds handler, String label)
  {
    super(label);
    this.handler = handler;
  }

  public final void execute()
  {
    this.handler.openTextBox();
  }
}
