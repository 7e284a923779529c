/**
 * Soft-key command that closes its optional dialog first, then passes its numeric action code to
 * VFEntertainment.command.
 */
public final class VFECmd extends Command2 {
   private int action;
   private Dialog channel;

   public VFECmd(String label, int action) {
      super(label);
      this.action = action;
   }

   public VFECmd(String label, int action, Dialog channel) {
      super(label);
      this.action = action;
      this.channel = channel;
   }

   public void execute() {
      if (this.channel != null) {
         OverlayManager.getInstance().removeDialog(this.channel);
      }

      VFEntertainment.command(this.action);
   }
}
