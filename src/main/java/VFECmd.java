/**
 * Soft-key command that closes its optional dialog first, then passes its numeric action code to
 * VFEntertainment.command.
 */
public final class VFECmd extends Command2 {
   private int action;
   private Dialog dialog;

   public VFECmd(String label, int action) {
      super(label);
      this.action = action;
   }

   public VFECmd(String label, int action, Dialog dialog) {
      super(label);
      this.action = action;
      this.dialog = dialog;
   }

   public void execute() {
      if (this.dialog != null) {
         OverlayManager.getInstance().removeDialog(this.dialog);
      }

      VFEntertainment.command(this.action);
   }
}
