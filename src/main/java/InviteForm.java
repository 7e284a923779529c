/*
 * Native form for recommending the game by SMS when the phone cannot open its own SMS editor: a
 * field for the friend's phone number, the invitation text, and "Gửi" / "Thôi" commands that go to
 * the given InviteAction.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InviteForm extends Form {
    final Display display;
    final TextField phoneField;
    final TextField textField;
    final Command sendCommand;

    public InviteForm(String title, String content, InviteAction action, Display display) {
        super(title);
        this.display = display;
        this.phoneField = new TextField("Số điện thoại", "", 20, TextField.PHONENUMBER);
        this.textField = new TextField("Nội dung", content, Math.max(content.length(), 160), TextField.ANY);
        append(this.phoneField);
        append(this.textField);
        this.sendCommand = new Command("Gửi", Command.OK, 1);
        addCommand(this.sendCommand);
        addCommand(new Command("Thôi", Command.BACK, 2));
        setCommandListener(action);
    }
}
