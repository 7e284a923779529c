/**
 * Copies the entered text into the looked-up profile.
 */
final class ProfileSaveAction implements Callback {
    private final YesCommand form;

    ProfileSaveAction(YesCommand form) {
        this.form = form;
    }

    @Override
    public final void run() {
        // The form is unwrapped twice: once to find the profile key, and once to find the field
        // whose text becomes the profile's phone.
        Profiles.lookup(PhoneNumberCheckAction.contextOf(
                YesCommand.unwrap(form))).phone
                = PhoneNumberCheckAction.ownerOf(
                        YesCommand.unwrap(form)).getText();
        // The tier is set to 1 only after the phone is stored.
        BetManager.getInstance().setTier(1);
    }
}
