/*
 * Command listener of the SMS invitation form: either command puts the game canvas back on the
 * display; "Gửi" then sends the form's text to the typed number, and the handler reports whether
 * it went.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class InviteAction implements CommandListener {
    private final ConnectionHandler handler;

    public InviteAction(ConnectionHandler handler) {
        this.handler = handler;
    }

    public final void commandAction(Command command, Displayable displayable) {
        InviteForm form = (InviteForm) displayable;
        form.display.setCurrent(MainCanvas.getInstance());
        if (command == form.sendCommand) {
            BetManager.sendSms(form.textField.getString(), "sms://" + form.phoneField.getString(),
                    new SmsSentListener(this.handler), new SmsFailListener(this.handler));
        }
    }
}
