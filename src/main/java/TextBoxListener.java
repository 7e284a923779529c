/*
 * Handles commands on a native TextBox. Only a command labelled exactly "OK" passes the entered
 * text to the InputBounds handler, and any command then returns the display to the game canvas in
 * full-screen mode.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxListener
  implements CommandListener
{
  private final TextBox textBox;
  private final InputBounds handler;

  TextBoxListener(InputBounds handler, TextBox textBox)
  {
    this.handler = handler;
    this.textBox = textBox;
  }

  public final void commandAction(Command cmd, Displayable displayable)
  {
    if (cmd.getLabel().equals("OK"))
      this.handler.onInput(this.textBox.getString());
    Display.getDisplay(MainCanvas.getInstance().midlet).setCurrent(MainCanvas.getInstance());
    MainCanvas.getInstance().setFullScreenMode(true);
  }
}
