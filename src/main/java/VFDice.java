/*
 * Runs a three-dice Tài/Xỉu betting screen as a small state machine held in the phase field. The
 * phases are 0 (pick a side), 1 (enter a stake), 6 (wait for the server), 3 (shake), 4 (shaken,
 * waiting to open), 5 (lifting the cup) and 2 (result shown). Player input reaches confirm, back
 * and keyPressed, and server replies arrive through waiting, rejected and result. update advances
 * the timed phases, and paint draws everything from phase, choice, ticket and the timestamps.
 * Every phase change is followed by updateCommands, so the soft keys always match the current
 * phase.
 */
import javax.microedition.lcdui.Graphics;

public final class VFDice extends MiniGameScreen {
   private TextPainter text = new TextPainter(Resources.font, 0, -13621479);
   private TextPainter emphasis = new TextPainter(Resources.font, 0, -3385);
   /**
    * Selected side: 0 is Xỉu (box on the left) and 1 is Tài (box on the right); it indexes the two
    * boxes in paint.
    */
   private int choice;
   /**
    * Current state; see the overview for the meaning of each value.
    */
   private int phase;
   /**
    * Time the timed phases 3 and 5 began; update and the animations measure elapsed time from it.
    */
   private long stateStart;
   /**
    * Balance displayed during phases 3 to 6, already reduced by the stake, so the coins appear
    * spent before the dice are revealed.
    */
   private long shown;
   private VFETicket ticket;
   private AmountField amount = new AmountField(0, 0, 150, 20);

   public VFDice() {
      this.amount.setText(String.valueOf(VFERules.MIN));
      this.updateCommands();
   }

   public int phase() {
      return this.phase;
   }

   private void updateCommands() {
      // While shaking, opening or waiting for the server, both side buttons are removed so the
      // player cannot act mid-animation or mid-request.
      boolean busy = this.phase == 3 || this.phase == 5 || this.phase == 6;
      this.rightButton = busy ? null : new VFECmd("Menu", 12);
      this.leftButton = busy ? null : new VFECmd(this.phase == 1 ? "Lắc bình" : (this.phase == 2 ? "Chơi tiếp" : (this.phase == 4 ? "Mở bình" : "Tiếp")), 9);
      // In the stake-entry phase the soft key clears the number field, and the right button
      // becomes a cancel carrying action 10 instead of the menu.
      this.softKey = this.phase == 1 ? new VFNumberClear(this.amount) : new VFECmd("Thoát", 10);
      if (this.phase == 1) {
         this.rightButton = new VFECmd("Thôi", 10);
      }
   }

   /**
    * Advances on the left command: phase 2 goes to 0 and drops the old ticket, 0 goes to 1, and 4
    * goes to 5 and starts the lift timer. Phase 1 sends the bet, and the next phase then comes
    * from the server through waiting or rejected.
    */
   public void confirm() {
      if (this.phase == 2) {
         this.ticket = null;
         this.phase = 0;
         this.updateCommands();
      } else if (this.phase == 0) {
         this.phase = 1;
         this.updateCommands();
      } else if (this.phase == 4) {
         this.phase = 5;
         this.stateStart = System.currentTimeMillis();
         this.updateCommands();
      } else {
         if (this.phase == 1) {
            try {
               // A blank or non-numeric stake throws NumberFormatException, which the catch
               // reports as an invalid-amount message; the phase stays 1.
               VFEntertainment.prepare(2, this.choice, Long.parseLong(this.amount.getText().trim()));
            } catch (Exception e) {
               OverlayManager.getInstance().showMessage("Hãy nhập số tiền cược hợp lệ.");
            }
         }

      }
   }

   /**
    * Backing out of stake entry returns to side selection locally; in every other phase the exit
    * is handed to VFEntertainment as action 7.
    */
   public void back() {
      if (this.phase == 1) {
         this.phase = 0;
         this.updateCommands();
      } else {
         VFEntertainment.command(7);
      }
   }

   public void waiting(long stake) {
      // A missing friend counts as 0 coins, and the result is clamped at zero; for example, 50000
      // coins with a 10000 stake shows 40000, and 5000 coins with a 10000 stake shows 0.
      this.shown = Math.max(0L, (EventDispatcher.currentPlayer == null ? 0L : EventDispatcher.currentPlayer.price) - stake);
      this.phase = 6;
      this.updateCommands();
   }

   /**
    * A rejection only matters while waiting; any other phase ignores it.
    */
   public void rejected() {
      if (this.phase == 6) {
         this.phase = 1;
         this.updateCommands();
      }

   }

   /**
    * Stores the settled ticket and restores the side from its label, so the highlighted box
    * matches the bet the server confirmed.
    */
   public void result(VFETicket ticket, boolean immediate) {
      this.ticket = ticket;
      this.choice = ticket.label.equals("Tài") ? 1 : 0;
      // immediate skips the shake and open animation and shows the outcome at once; otherwise the
      // 1800 ms shake begins.
      this.phase = immediate ? 2 : 3;
      this.stateStart = System.currentTimeMillis();
      this.updateCommands();
   }

   /**
    * Returns whether the key was consumed: in phase 1 every key goes to the amount field, and in
    * phase 0 key codes -3 and -4 both toggle the side.
    */
   public boolean keyPressed(int key) {
      if (this.phase == 1) {
         return this.amount.handleKey(key);
      } else if (this.phase == 0 && (key == -3 || key == -4)) {
         // Flips between 0 and 1, so either of the two keys switches to the other box.
         this.choice = 1 - this.choice;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Polled each frame; the phase transitions depend on being called regularly, because nothing
    * else moves phases 3 and 5 forward.
    */
   public void update() {
      if (this.phase == 1) {
         this.amount.tick();
      }

      long elapsed = System.currentTimeMillis() - this.stateStart;
      // After the 1800 ms of VFERules.DICE_MS the cup stops and waits for the player to open it.
      if (this.phase == 3 && elapsed >= VFERules.DICE_MS) {
         this.phase = 4;
         this.updateCommands();
      } else if (this.phase == 5 && elapsed >= VFEUi.OPEN_MS) {
         this.phase = 2;
         // The dice are revealed only once the 650 ms lift finishes, which is also when paint
         // switches from the cup to the faces.
         VFEntertainment.revealDice(this.ticket);
         this.updateCommands();
      }

   }

   public void paint(Graphics graphics) {
      Graphics view = VFEView.begin(graphics);
      int width = VFEView.width();
      int height = VFEView.height() - OverlayManager.barHeight;
      view.setColor(7026982);
      view.fillRect(0, 0, width, height);
      UiDrawer.drawBorderedBox(8, 5, width - 16, height - 10, view);
      this.text.drawText(view, "ĐỔ XÍ NGẦU", width / 2, 12, 1);
      // During phases 3 to 6 the pre-computed shown balance is used instead of the live balance.
      long money = this.phase != 3 && this.phase != 4 && this.phase != 5 && this.phase != 6 ? (EventDispatcher.currentPlayer == null ? 0L : EventDispatcher.currentPlayer.price) : this.shown;
      this.text.drawText(view, "Xu: " + VFEntertainment.money(money), width / 2, 29, 1);
      // Two boxes with a 6 px gap between 16 px margins; for a width of 240, boxWidth is 101, and
      // the boxes span 16 to 117 and 123 to 224.
      int boxWidth = (width - 38) / 2;

      for(int side = 0; side < 2; ++side) {
         int boxX = 16 + side * (boxWidth + 6);
         view.setColor(6239269);
         view.fillRoundRect(boxX, 47, boxWidth, 30, 6, 6);
         view.setColor(side == this.choice ? 12347440 : 15783322);
         view.fillRoundRect(boxX + 2, 49, boxWidth - 4, 26, 4, 4);
         (side == this.choice ? this.emphasis : this.text).drawText(view, side == 0 ? "XỈU  3-10" : "TÀI  11-18", boxX + boxWidth / 2, 57, 1);
         if (side == this.choice) {
            view.setColor(16769686);
            view.drawRoundRect(boxX, 47, boxWidth, 30, 6, 6);
         }
      }

      int trayY = 85;
      int trayHeight = height - 139;
      // The cup and dice sit just below the vertical middle of the tray; for a height of 300,
      // trayHeight is 161 and cupY is 85 + 80 + 4 = 169.
      int cupY = trayY + trayHeight / 2 + 4;
      int centerX = width / 2;
      view.setColor(3230265);
      view.fillRoundRect(16, trayY, width - 32, trayHeight, 12, 12);
      view.setColor(10385469);
      view.drawRoundRect(16, trayY, width - 32, trayHeight, 12, 12);
      view.setColor(3954497);
      view.fillRoundRect(20, trayY + 4, width - 40, trayHeight - 8, 10, 10);
      view.setColor(2309937);
      view.fillArc(centerX - 79, cupY - 8, 158, 49, 0, 360);
      view.setColor(12553280);
      view.fillArc(centerX - 76, cupY - 12, 152, 46, 0, 360);
      view.setColor(15056496);
      view.fillArc(centerX - 73, cupY - 12, 146, 39, 0, 360);
      view.setColor(6635820);
      view.fillArc(centerX - 66, cupY - 10, 132, 31, 0, 360);
      // The current clip is saved because clipRect only narrows it, and it must be restored before
      // the text below the tray is drawn.
      int clipX = view.getClipX();
      int clipY = view.getClipY();
      int clipWidth = view.getClipWidth();
      int clipHeight = view.getClipHeight();
      view.clipRect(18, trayY + 2, width - 36, trayHeight - 4);
      if (this.phase == 2 && this.ticket != null) {
         for(int die = 0; die < 3; ++die) {
            // Faces are 28 px wide and 38 px apart, so the three dice start at centerX-52, -14 and
            // +24, and the row ends at centerX+52, centred on the tray.
            face(view, centerX - 52 + die * 38, cupY - 11, this.ticket.outcome[die]);
         }
      } else {
         int shakeX = 0;
         int shakeY = 0;
         int lift = 0;
         if (this.phase == 3) {
            // One animation frame every 70 ms; shakeX holds -5 for two frames and then +5 for two,
            // while shakeY cycles through -2, 0 and 2 every three frames.
            int frame = (int)((System.currentTimeMillis() - this.stateStart) / VFEUi.SHAKE_FRAME_MS);
            shakeX = (frame % 4 < 2 ? -1 : 1) * 5;
            shakeY = (frame % 3 - 1) * 2;
            view.setColor(15056496);
            view.drawLine(centerX - 51 + shakeX, cupY - 25, centerX - 44 + shakeX, cupY - 28);
            view.drawLine(centerX + 44 + shakeX, cupY - 21, centerX + 51 + shakeX, cupY - 18);
         }

         if (this.phase == 5) {
            // The lift grows linearly to trayHeight+20 over 650 ms and is capped there; with
            // trayHeight 161, at 325 ms the lift is 325*181/650 = 90 px.
            lift = (int)Math.min((long)(trayHeight + 20), (System.currentTimeMillis() - this.stateStart) * (long)(trayHeight + 20) / VFEUi.OPEN_MS);
         }

         drawCup(view, centerX + shakeX, cupY + shakeY - lift);
      }

      view.setClip(clipX, clipY, clipWidth, clipHeight);
      int textY = height - 47;
      String status = this.phase == 3 ? "Đang lắc bình..." : (this.phase == 4 ? "Đã lắc xong. Mở bình nào!" : (this.phase == 5 ? "Đang mở bình..." : (this.phase == 6 ? "Chờ server xác nhận..." : (this.phase == 1 ? "Tiền cược (xu)" : "Chọn cửa rồi đặt cược"))));
      if (this.phase == 2 && this.ticket != null) {
         // A sum up to VFERules.XIU_MAX (10) is Xỉu, and triples are simply summed.
         int total = this.ticket.outcome[0] + this.ticket.outcome[1] + this.ticket.outcome[2];
         this.text.drawText(view, "Tổng " + total + " - " + (total <= VFERules.XIU_MAX ? "XỈU" : "TÀI"), centerX, textY, 1);
         this.text.drawText(view, this.ticket.paid > 0L ? "Thắng! +" + VFEntertainment.money(this.ticket.paid) + " xu" : "Thua -" + VFEntertainment.money(this.ticket.stake) + " xu", centerX, textY + 17, 1);
      } else {
         this.text.drawText(view, status, centerX, textY, 1);
         if (this.phase == 1) {
            // The number field has a fixed width of 150, so x = centerX-75 centres it below the
            // status line.
            this.amount.x = centerX - 75;
            this.amount.y = textY + 15;
            this.amount.paint();
            // The clip is reset to the whole play area after the field is painted, before later
            // drawing happens.
            view.setClip(0, 0, width, height);
         } else {
            this.text.drawText(view, this.phase == 0 ? "Thắng nhận 190% tiền cược" : (this.phase == 4 ? "Nhấn Mở bình để xem kết quả" : "3 viên - bộ ba tính tổng"), centerX, textY + 17, 1);
         }
      }

      // Result effects are clipped back to the tray interior, so they cannot spill over the text.
      if (this.phase == 2) {
         view.clipRect(18, trayY + 2, width - 36, trayHeight - 4);
         VFEntertainment.paintEffects(view, centerX, cupY - 30);
      }

      VFEView.end(graphics);
   }

   /**
    * Draws the cup centred at x with its base around y; it extends from about y-45 up to y+29.
    */
   private static void drawCup(Graphics g, int x, int y) {
      g.setColor(1978406);
      g.fillArc(x - 35, y + 4, 76, 25, 0, 360);
      g.setColor(4005915);
      g.fillRoundRect(x - 31, y - 43, 62, 61, 16, 12);
      g.setColor(10240814);
      g.fillRoundRect(x - 28, y - 42, 56, 56, 14, 10);
      g.setColor(12347457);
      g.fillRoundRect(x - 23, y - 40, 13, 50, 8, 8);
      g.setColor(7481892);
      g.fillRoundRect(x + 15, y - 39, 11, 50, 6, 6);
      g.setColor(15583099);
      g.fillArc(x - 28, y - 45, 56, 14, 0, 360);
      g.setColor(11696957);
      g.fillArc(x - 23, y - 43, 46, 9, 0, 360);
      g.setColor(16046491);
      g.drawArc(x - 25, y - 44, 50, 10, 0, 180);
      g.setColor(15185759);
      g.fillRoundRect(x - 33, y + 5, 66, 13, 5, 5);
      g.setColor(9197357);
      g.drawRoundRect(x - 33, y + 5, 66, 13, 5, 5);
      g.setColor(16176783);
      g.drawLine(x - 29, y + 7, x + 28, y + 7);
      g.setColor(15185759);
      g.drawArc(x - 8, y - 24, 16, 16, 0, 360);
      g.fillRect(x - 2, y - 20, 4, 8);
   }

   /**
    * Draws a 28 px die with a drop shadow offset by (2,3); a one is painted in PALETTE[3] and
    * every other value in PALETTE[4].
    */
   public static void face(Graphics g, int x, int y, int value) {
      int size = VFEUi.FACE_PX;
      g.setColor(VFERules.PALETTE[1]);
      g.fillRoundRect(x + 2, y + 3, size, size, 6, 6);
      g.setColor(VFERules.PALETTE[0]);
      g.fillRoundRect(x, y, size, size, 6, 6);
      g.setColor(VFERules.PALETTE[2]);
      g.drawRoundRect(x, y, size, size, 6, 6);
      g.setColor(value == 1 ? VFERules.PALETTE[3] : VFERules.PALETTE[4]);
      // Odd values (1, 3 and 5) get the centre pip.
      if (value % 2 == 1) {
         pip(g, x + size / 2, y + size / 2);
      }

      // 2 and up get one diagonal, so 3 is this diagonal plus the centre.
      if (value >= 2) {
         pip(g, x + 7, y + 7);
         pip(g, x + size - 7, y + size - 7);
      }

      // 4 and up add the other diagonal, so 5 is four corners plus the centre.
      if (value >= 4) {
         pip(g, x + size - 7, y + 7);
         pip(g, x + 7, y + size - 7);
      }

      if (value == 6) {
         pip(g, x + 7, y + size / 2);
         pip(g, x + size - 7, y + size / 2);
      }

   }

   /**
    * A filled 4 px circle centred on x, y.
    */
   private static void pip(Graphics g, int x, int y) {
      g.fillArc(x - 2, y - 2, 4, 4, 0, 360);
   }
}
