/**
 * Copies the entered text into the looked-up profile.
 */
final class ProfileSaveAction implements Task {
    private final PhoneNumberForm form;

    ProfileSaveAction(PhoneNumberForm form) {
        this.form = form;
    }

    @Override
    public final void run() {
        // The form is unwrapped twice: once to find the profile key, and once to find the field
        // whose text becomes the profile's phone.
        Profiles.lookup(PhoneNumberCheckAction.contextOf(
                PhoneNumberForm.unwrap(form))).phone
                = PhoneNumberCheckAction.ownerOf(
                        PhoneNumberForm.unwrap(form)).getText();
        // The tier is set to 1 only after the phone is stored.
        BetManager.getInstance().setTier(1);
    }
}
