/**
 * The account details kept on the phone for the nick typed on the login screen; password recovery
 * stores the registering phone number here.
 */
import java.util.Hashtable;

final class Profiles {
    private static final Hashtable byName = new Hashtable();

    String phone;

    static Profiles lookup(LoginScreen context) {
        String name = context.nameField.getText().trim();
        Profiles profile = (Profiles) byName.get(name);
        if (profile == null) {
            profile = new Profiles();
            byName.put(name, profile);
        }
        return profile;
    }
}
