/*
 * Runs an ostrich-race betting screen where a mode value from 0 to 5 decides what tick, paint and
 * key handling do: a countdown panel, a horse list, a ticket grid, an amount entry box, a
 * bet-result list, or the race itself. startRace first simulates a whole race with random speed
 * steps and records each horse's steps and its finishing place. It then maps each lane to one
 * simulated horse using the four values stored earlier through setOrder, so those values must all
 * be set before startRace. Tick mode 5 replays the recorded steps frame by frame. A clock set by
 * vfRaceClock is recomputed every tick and triggers one race request when it runs out.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceScreen extends MiniGameScreen {
	private int screenWidth;
	private int screenHeight;

	private Image background;
	private Image fenceImage;
	private Image ostrichImage;
	private Image digitImage;
	private Image ticketImage;
	private int frameCount;
	private int roadOffset;
	private Random random;
	private boolean leaderRunning;

	/**
	 * Distance covered per lane, from 0 up to the finish value 4800; paint divides it by 4800 to
	 * place the progress markers.
	 */
	private int[] positions;
	private int cameraX;

	/**
	 * Speed steps chosen for each simulated horse, one step per 51 ticks. The slowest horse still
	 * moves 6 per tick and needs at most 800 ticks, so about 17 steps are used out of the 20
	 * slots.
	 */
	private byte[][] horseSteps;
	private byte[] horseSpeed;
	private byte[] animFrame;
	private byte[] animRate;
	private byte[] countdown;
	private byte[] stepIndex;
	/**
	 * Random start delay per simulated horse, kept so the replay begins its first step on the same
	 * tick as the simulation.
	 */
	private byte[] initialCountdown;
	private byte[] finishOrder;

	/**
	 * Finishing place to show for each lane, written through setOrder and read by startRace.
	 */
	private byte[] order;
	/**
	 * Simulated horse that each lane replays, taken from finishOrder through order.
	 */
	private byte[] horseOrder;
	private byte[] tempOrder;

	public String[] horseNames;
	public String[] ticketLabels;
	public int[] winCounts;
	public int horseCount;
	public int[] ticketValues;
	public int ticketCount;
	private int resultCount;

	public static int stake;

	public long clockOffset = 0L;
	private long secondsLeft;
	public long clockStart;

	private boolean[] arrived;
	private boolean[] pending;
	private boolean raceFinished;

	private int mode;
	private int horseSelected;
	private int ticketSelected;
	private int resultSelected;

	public AmountField amountField;
	private Command2[] menuItems;
	private Command2 exitItem;
	private Command2 resultItem;
	private boolean timeUpNotified;

	private String[] resultLines;

	public RaceScreen() {
		this.background = null;
		this.background = Resources.theme.background;
		this.fenceImage = null;
		this.fenceImage = Resources.loadImage("/ostrichRacing/fence.dat");
		this.ostrichImage = null;
		this.ostrichImage = Resources.loadImage("/ostrichRacing/ostrich.dat");
		this.digitImage = null;
		this.digitImage = Resources.loadImage("/ostrichRacing/num.dat");
		this.ticketImage = null;
		this.ticketImage = Resources.loadImage("/ostrichRacing/ticket.dat");
		this.random = new Random();
		this.horseNames = new String[4];
		this.winCounts = new int[4];
		this.positions = new int[4];
		this.horseSpeed = new byte[4];
		this.animFrame = new byte[4];
		this.animRate = new byte[4];
		this.countdown = new byte[4];
		this.initialCountdown = new byte[4];
		this.stepIndex = new byte[4];
		this.horseSteps = new byte[4][20];
		this.finishOrder = new byte[4];
		this.order = new byte[4];
		this.horseOrder = new byte[4];
		this.tempOrder = new byte[4];
		this.arrived = new boolean[4];
		this.pending = new boolean[4];
		this.screenWidth = VFEntertainment.width();
		this.screenHeight = VFEntertainment.height();

		this.splitLines("Không có thông báo.");
		this.exitItem = new ExitItem(this, "Thoát");
		this.resultItem = new ResultItem(this, "Kết quả cược");

		// Wide enough for ten digits plus 10 px of padding, centered horizontally; y stays 0 until
		// the amount-entry paint places it.
		int width = Resources.textFont.measureWidth("0000000000") + 10;
		int x = (VFEntertainment.width() - width) / 2;
		int height = Resources.textFont.getLineHeight() + 4;
		this.amountField = new AmountField(x, 0, width, height);
	}

	public final void setOrder(int index, byte value) {
		this.order[index] = value;
	}

	// Splits the text at '#' into the result list
	public final void splitLines(String text) {
		Vector lines = new Vector();
		int index = text.indexOf('#');

		while (index >= 0) {
			lines.addElement(text.substring(0, index));
			text = text.substring(index + 1);
			index = text.indexOf('#');
		}

		lines.addElement(text);
		this.resultLines = new String[lines.size()];
		if (lines.size() > 0) {
			for (int i = 0; i < lines.size(); i++) {
				this.resultLines[i] = (String) lines.elementAt(i);
			}
		}

		// Keeps the result list count equal to the new lines, so key wrapping and paint never
		// index past the array.
		this.resultCount = this.resultLines.length;
	}

	/**
	 * Ties go to the lowest index because only a strictly greater position replaces the current
	 * leader.
	 */
	private int findLeader() {
		int maxPosition = this.positions[0];
		int leaderIndex = 0;

		for (int i = 1; i < 4; i++) {
			if (maxPosition < this.positions[i]) {
				maxPosition = this.positions[i];
				leaderIndex = i;
			}
		}

		return leaderIndex;
	}

	/**
	 * Sets the soft keys for the new mode. The list modes also set visibleHeight to the screen
	 * height minus the top and bottom bars.
	 */
	public final void vfLegacyRaceMode(byte newMode) {
		this.mode = newMode;
		switch (this.mode) {
			case 0: {
				GameRequests.getInstance().requestRace();
				this.rightButton = null;
				this.softKey = this.exitItem;
				return;
			}
			case 1: {
				this.rightButton = null;
				this.softKey = new CloseItem(this, "Đóng");
				this.visibleHeight = VFEntertainment.height() - 2 * OverlayManager.barHeight;
				// Moves the saved scroll target so the selected row is visible with the new
				// visible height.
				this.clampHorseScroll();
				return;
			}
			case 2: {
				this.softKey = new CloseTicketItem(this, "Đóng");
				this.rightButton = new BuyTicketItem(this, "Đặt cược");
				this.visibleHeight = VFEntertainment.height() - 2 * OverlayManager.barHeight;
				this.clampTicketScroll();
				return;
			}
			case 3: {
				this.rightButton = new BuyItem(this, "Đặt cược");
				this.softKey = new CloseBuyItem(this, "Đóng");
				this.amountField.setText("");
				// Shows the amount field, which was cleared just above, so each bet starts from
				// empty text.
				this.amountField.visible = true;
				return;
			}
			case 4: {
				this.rightButton = new ViewResultsItem(this, "Xem");
				this.softKey = new CloseResultsItem(this, "Đóng");
				this.visibleHeight = VFEntertainment.height() - 2 * OverlayManager.barHeight;
				this.resultSelected = 0;
				this.resultCount = this.resultLines.length;
				this.clampResultScroll();
				break;
			}
			case 5: {
				this.leftButton = null;
				this.rightButton = null;
				this.softKey = this.exitItem;
				return;
			}
		}

	}

	/**
	 * With showMenu the menu holds the race info, bet, results and exit items; without it, only
	 * results and exit. The left key opens the menu in both cases.
	 */
	public final void vfLegacyRaceMenu(boolean showMenu) {
		if (showMenu) {
			this.menuItems = new Command2[4];
			this.menuItems[0] = new BuyCommand2(this, "Thông tin cuộc đua");
			this.menuItems[1] = new SendCommand(this, "Đặt cược");
			this.menuItems[2] = this.resultItem;
			this.menuItems[3] = this.exitItem;
		} else {
			this.menuItems = new Command2[2];
			this.menuItems[0] = this.resultItem;
			this.menuItems[1] = this.exitItem;
		}

		this.leftButton = new ShopCommand(this, "Menu");
	}

	public final void vfLegacyRaceEnter() {
		this.setMode((byte) 0);
		this.currentY = 0;
		this.horseSelected = 0;
		this.ticketSelected = 0;
	}

	public final void startRace() {
		this.setMode((byte) 5);

		for (int i = 0; i < 4; ++i) {
			this.positions[i] = 0;
			// Each horse gets its own seed from the current time plus its index, so the start
			// delays differ even within one millisecond. The remainder by 50 gives 0 to 49 ticks.
			this.random.setSeed(System.currentTimeMillis() + (long) i);
			this.initialCountdown[i] = (byte) (this.random.nextInt(999999) % 50);
			this.countdown[i] = this.initialCountdown[i];
			this.horseSpeed[i] = 0;
			this.stepIndex[i] = 0;
			this.arrived[i] = false;
		}

		// Simulate the whole race once to record every horse's speed steps and the finishing order
		this.raceFinished = false;
		int pass = 0;
		int finished = 0;

		while (!this.raceFinished) {
			++pass;
			// Stays true only if no horse moved during this pass, which means every horse has
			// reached 4800.
			this.raceFinished = true;
			int best = 0;
			int bestPosition = 0;

			for (int i = 0; i < 4; ++i) {
				this.pending[i] = true;
			}

			// Sort the horses by position, leader first
			for (int rank = 0; rank < 4; ++rank) {
				for (int i = 0; i < 4; ++i) {
					if (this.pending[i]) {
						bestPosition = this.positions[i];
						best = i;
						break;
					}
				}

				for (int i = best; i < 4; ++i) {
					if (this.pending[i] && bestPosition < this.positions[i]) {
						bestPosition = this.positions[i];
						best = i;
					}
				}

				this.pending[best] = false;
				this.tempOrder[rank] = (byte) best;
			}

			// Horses move leader-first, so when two horses cross 4800 in the same pass, the one
			// that was ahead is recorded first in finishOrder.
			for (int rank = 0; rank < 4; ++rank) {
				byte horse = this.tempOrder[rank];
				if (!this.arrived[horse]) {
					this.countdown[horse]--;
					if (this.countdown[horse] < 0) {
						// After a reset to 50, the next step starts 51 decrements later, when the
						// countdown drops below zero again.
						this.countdown[horse] = 50;
						this.random.setSeed(System.currentTimeMillis() + horse + pass);
						// Finds the horse furthest behind, with ties going to the lowest index.
						// Horses that have already arrived count at 4800.
						int minPosition = this.positions[0];
						int last = 0;

						for (int i = 1; i < 4; ++i) {
							if (minPosition > this.positions[i]) {
								minPosition = this.positions[i];
								last = i;
							}
						}

						// The last horse always gets a fixed speed step
						if (horse == last) {
							this.horseSteps[horse][this.stepIndex[horse]] = 4;
						} else {
							this.horseSteps[horse][this.stepIndex[horse]] = (byte) (this.random.nextInt(999999) % 6);
						}

						// Movement per tick is 6 plus the step. Random steps run 0 to 5, so speed
						// is 6 to 11; the trailing horse gets 4, so speed 10.
						this.horseSpeed[horse] = this.horseSteps[horse][this.stepIndex[horse]];
						this.stepIndex[horse]++;
					}

					if (this.positions[horse] < 4800) {
						this.positions[horse] += 6 + this.horseSpeed[horse];
						this.raceFinished = false;
					} else {
						// finishOrder fills in arrival order, giving index 0 to the winner. A
						// horse is recorded on the pass after it first reaches 4800, and it stops
						// moving from then on.
						this.finishOrder[finished++] = horse;
						this.positions[horse] = 4800;
						this.arrived[horse] = true;
					}
				}
			}
		}

		// Example: if order[0] is 2, lane 0 replays the horse that finished third, so lane 0 comes
		// third in the replay.
		for (int j = 0; j < 4; ++j) {
			this.horseOrder[j] = this.finishOrder[this.order[j]];
		}

		for (int j = 0; j < 4; ++j) {
			this.positions[j] = 0;
			// Different starting frames keep the four running animations from moving in step.
			this.animFrame[j] = (byte) j;
			this.animRate[j] = 2;
			// Each lane starts from its simulated horse's delay and steps, so its replayed path
			// matches the simulated one tick for tick.
			this.countdown[j] = this.initialCountdown[this.horseOrder[j]];
			this.horseSpeed[j] = 0;
			this.stepIndex[j] = 0;
			this.arrived[j] = false;
		}

		this.roadOffset = 35;
		this.leaderRunning = true;
		this.raceFinished = false;
	}

	public final void vfLegacyRaceTick() {
		int i;
		switch (mode) {
			case 1:
				advanceMotion();
				break;
			case 2:
				advanceMotion();
				break;
			case 3:
				advanceMotion();
				amountField.reset();
				break;
			case 4:
				advanceMotion();
				break;
			case 5: {
				// Replays one tick of the simulation per lane in index order. No new random values
				// are drawn here; steps come only from horseSteps.
				if (!this.raceFinished) {
					this.raceFinished = true;

					for (i = 0; i < 4; i++) {
						if (!this.arrived[i]) {
							this.countdown[i] = (byte) (this.countdown[i] - 1);
							if (this.countdown[i] < 0) {
								this.countdown[i] = 50;
								// Each lane replays the speed steps recorded for its horse in the simulation
								this.horseSpeed[i] = this.horseSteps[this.horseOrder[i]][this.stepIndex[i]];
								this.stepIndex[i] = (byte) (this.stepIndex[i] + 1);
							}

							if (this.positions[i] < 4800) {
								this.positions[i] += 6 + this.horseSpeed[i];
								this.raceFinished = false;
							} else {
								// Once the lane in front reaches the finish, the fence stops
								// scrolling. frameCount also stops counting.
								if (this.findLeader() == i) {
									this.leaderRunning = false;
								}

								this.positions[i] = 4800;
								this.arrived[i] = true;
							}
						}
					}
				} else if (this.rightButton == null) {
					OverlayManager.getInstance().showMessage("Đã kết thúc cuộc đua. Bạn hãy quay lại trò chơi để xem kết quả.");
					this.rightButton = new ReturnCommand(this, "Chơi tiếp");
				}

				// Running lanes cycle frames 0 to 3 at rate 2 and arrived lanes cycle 0 to 9 at
				// rate 5. Both give sprite columns 0 and 1, but arrived lanes switch more slowly.
				for (i = 0; i < 4; i++) {
					this.animFrame[i]++;
					if (this.arrived[i]) {
						if (this.animFrame[i] > 9) {
							this.animFrame[i] = 0;
						}

						this.animRate[i] = 5;
					} else {
						if (this.animFrame[i] > 3) {
							this.animFrame[i] = 0;
						}

						this.animRate[i] = 2;
					}
				}

				// Places the leader at width minus 68, which leaves 20 px to the right of its 48
				// px sprite.
				this.cameraX = this.positions[this.findLeader()] - VFEntertainment.width() + 48 + 20;
				if (this.leaderRunning) {
					++this.frameCount;
					// The fence tiles are 36 px wide, so wrapping the offset inside 0 to 35 makes
					// the scroll look continuous.
					this.roadOffset -= 6;
					if (this.roadOffset < 0) {
						this.roadOffset = 35;
					}
				}
				break;
			}
		}

		long time = System.currentTimeMillis();
		// Seconds left equals the starting value minus whole seconds elapsed since vfRaceClock.
		// For example, 90 set 30.5 s ago gives 60.
		secondsLeft = clockOffset - (time - clockStart) / 1000L;
		if (secondsLeft <= 0L) {
			// The race is requested only on the first tick that reaches zero after a tick with
			// time still left. The flag is cleared afterwards, so later ticks do nothing until
			// vfRaceClock sets time again.
			if (timeUpNotified) {
				GameRequests.getInstance().requestRace();
				timeUpNotified = false;
				return;
			}
		} else {
			timeUpNotified = true;
		}
	}

	private static void drawTitle(String title, Graphics g) {
		UiDrawer.drawTopBar(g, OverlayManager.barHeight);
		Resources.titleFont.drawText(g, title, VFEntertainment.centerX(), 3, RichTextRenderer.ANCHOR_CENTER);
	}

	/**
	 * targetY starts at currentY. If the selected row's top (currentY + 70 × index − 3) is above
	 * 0, the target moves down by that amount. If the row's bottom goes past visibleHeight, the
	 * target moves up by the overflow. Example: visibleHeight 200, currentY 0, index 3 gives a top
	 * of 207, a bottom of 277 and a targetY of −77.
	 */
	private void clampHorseScroll() {
		this.targetY = this.currentY;
		int lowerY;
		if ((lowerY = this.currentY + 70 * this.horseSelected - 3) < 0) {
			this.targetY -= lowerY;
		} else {
			int upperY;
			if ((upperY = lowerY + 70) > this.visibleHeight) {
				this.targetY -= upperY - this.visibleHeight;
			}
		}
	}

	private void paintHorseInfo(Graphics g) {
		for (int i = 0; i < this.horseCount; ++i) {
			int y = this.currentY + i * 70 + OverlayManager.barHeight;
			// Rows wholly above the top are skipped. The loop stops at the first row that starts
			// below the visible height, since later rows are lower still.
			if (y + 50 >= 0) {
				if (y > this.visibleHeight) {
					break;
				}

				boolean selected = this.horseSelected == i;
				int panelX = 7;
				int panelY = y + 5;
				if (selected) {
					g.setColor(6201851);
					g.fillRoundRect(panelX, panelY - 3, VFEntertainment.width() - 20 + 5, 56, 5, 5);
				}

				g.setColor(0);
				g.drawRoundRect(panelX, panelY - 3, VFEntertainment.width() - 20 + 5, 56, 5, 5);
				// Horses alternate between the first two 48 px sprite columns, and the number tile
				// is cut at index × 14 from the digit strip.
				g.drawRegion(this.ostrichImage, i % 2 * 48, 0, 48, 50, 0, 10, panelY, MainCanvas.ANCHOR_TOP_LEFT);
				g.drawRegion(this.digitImage, i * 14, 0, 14, 11, 0, 26, panelY + 21, MainCanvas.ANCHOR_TOP_LEFT);
				String[] lines = Resources.headingFont.wrapText(this.horseNames[i],
						VFEntertainment.width() - 20 + 5 - 50 - 10);

				for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
					Resources.headingFont.drawText(g, lines[lineIndex], 63,
							panelY + (Resources.headingFont.getLineHeight() + 6) * lineIndex,
							RichTextRenderer.ANCHOR_LEFT);
				}

				// The win count sits at the bottom of the 50 px panel, one text line up from its
				// lower edge.
				Resources.textFont.drawText(g, "Số lần thắng: " + this.winCounts[i], 63,
						panelY + 50 - Resources.textFont.getLineHeight(),
						RichTextRenderer.ANCHOR_LEFT);
			}
		}

		drawTitle("Thông tin cuộc đua", g);
	}

	private void clampTicketScroll() {
		this.targetY = this.currentY;
		int lowerY;
		// Tickets sit three per row in 70 px rows, so the row of a ticket is its index divided by
		// 3.
		if ((lowerY = this.currentY + 70 * (this.ticketSelected / 3) - 3) < 0) {
			this.targetY -= lowerY;
		} else {
			int upperY;
			if ((upperY = lowerY + 70) > this.visibleHeight) {
				this.targetY -= upperY - this.visibleHeight;
			}
		}
	}

	private void paintTicketBuy(Graphics g) {
		for (int i = 0; i < this.ticketCount; ++i) {
			int y = this.currentY + 70 * (i / 3) + OverlayManager.barHeight;
			if (y + 50 >= 0) {
				if (y > this.visibleHeight) {
					break;
				}

				// Three panels share the width left after four 7 px gaps. Example: a width of 240
				// gives 70 px panels at x = 7, 84 and 161.
				int panelWidth = (VFEntertainment.width() - 28) / 3;
				boolean selected = this.ticketSelected == i;
				int panelX = 7 + i % 3 * (panelWidth + 7);
				int panelY = y + 5;
				int panelWidth1 = (VFEntertainment.width() - 28) / 3;
				if (selected) {
					g.setColor(6201851);
					g.fillRoundRect(panelX, panelY - 3, panelWidth1, 56, 5, 5);
				}

				g.setColor(0);
				g.drawRoundRect(panelX, panelY - 3, panelWidth1, 56, 5, 5);
				g.drawImage(this.ticketImage, panelX + panelWidth1 / 2, panelY + 35, 3);
				Resources.headingFont.drawText(g, this.ticketLabels[i], panelX + panelWidth1 / 2, panelY + 3,
						RichTextRenderer.ANCHOR_CENTER);
			}
		}

		drawTitle("Đặt vé cược", g);
	}

	private void clampResultScroll() {
		this.targetY = this.currentY;
		int lowerY;
		if ((lowerY = this.currentY + 50 * this.resultSelected - 3) < 0) {
			this.targetY -= lowerY;
		} else {
			int upperY;
			if ((upperY = lowerY + 50) > this.visibleHeight) {
				this.targetY -= upperY - this.visibleHeight;
			}
		}
	}

	private void paintResults(Graphics g) {
		for (int i = 0; i < this.resultCount; ++i) {
			int y = this.currentY + i * 50 + OverlayManager.barHeight;
			if (y + 30 >= 0) {
				if (y > this.visibleHeight) {
					break;
				}

				boolean selected = this.resultSelected == i;
				int panelX = 7;
				int panelY = y + 5;
				int panelWidth = VFEntertainment.width() - 20 + 5;
				if (selected) {
					g.setColor(6201851);
					g.fillRoundRect(panelX, panelY - 3, panelWidth, 36, 5, 5);
				}

				g.setColor(0);
				g.drawRoundRect(panelX, panelY - 3, panelWidth, 36, 5, 5);
				g.drawImage(this.ticketImage, 30, panelY + 15, 3);
				String[] lines;
				// An entry that wraps to more than one line is cut to its first line plus "...",
				// so every row keeps a height of 36 px.
				if ((lines = Resources.textFont.wrapText(this.resultLines[i], panelWidth - 43 - 10 - 10))
						.length > 1) {
					Resources.textFont.drawText(g, lines[0] + "...", 63, panelY + 10, RichTextRenderer.ANCHOR_LEFT);
				} else {
					Resources.textFont.drawText(g, this.resultLines[i], 63, panelY + 10,
							RichTextRenderer.ANCHOR_LEFT);
				}
			}
		}

		drawTitle("Kết quả cược", g);
	}

	private void paintRace(Graphics g) {
		int yPosition = VFEntertainment.height() - 100;

		int horseIndex;
		for (horseIndex = 0; horseIndex < 4; ++horseIndex) {
			g.drawRegion(this.ostrichImage, this.animFrame[horseIndex] / this.animRate[horseIndex] * 48,
					0, 48, 50, 0, this.positions[horseIndex] - this.cameraX,
					yPosition + (horseIndex << 2), 0);
			g.drawRegion(this.digitImage, horseIndex * 14, 0, 14, 11, 0,
					this.positions[horseIndex] - this.cameraX + 15, yPosition + (horseIndex << 2) + 20, 0);
		}

		yPosition = VFEntertainment.height() - 60;
		for (horseIndex = 0; horseIndex < 20; ++horseIndex) {
			g.drawImage(this.fenceImage, horseIndex * 36 + this.roadOffset - 36, yPosition, 0);
		}

		// Progress panel with the finish flag on its right side
		// Integer division rounds the width down to the nearest width that divides 4800 evenly.
		// Example: width 240 gives 4800/212 = 22, then 4800/22 = 218, minus 8 gives 210.
		int panelWidth = 4800 / (4800 / (VFEntertainment.width() - 28)) - 8;
		int panelX = -8 + (VFEntertainment.width() - panelWidth) >> 1;
		int panelY = 20;
		int panelHeight = 40;
		g.setColor(16777215);
		g.fillRect(panelX, panelY, panelWidth, panelHeight);
		g.setColor(0);
		g.drawRect(panelX, panelY, panelWidth, panelHeight);
		g.setColor(14671839);

		int rowIndex;
		for (rowIndex = 0; rowIndex < 3; ++rowIndex) {
			g.fillRect(panelX + 2, panelY + 10 + rowIndex * 10, panelWidth - 4, 1);
		}

		g.setColor(16777215);
		g.fillRect(panelX + panelWidth + 1, panelY, 8, 40);
		g.setColor(0);

		for (rowIndex = 0; rowIndex < 10; ++rowIndex) {
			// Ten 4 px squares run down the 40 px flag, with the x offset alternating between 0
			// and 4 to make a checkered column.
			g.fillRect(panelX + panelWidth + 1 + (rowIndex % 2 << 2), panelY + (rowIndex << 2), 4, 4);
		}

		g.drawRect(panelX + panelWidth, panelY, 9, 40);

		for (horseIndex = 0; horseIndex < 4; ++horseIndex) {
			// Maps a distance from 0 to 4800 onto 0 to panelWidth. The largest product, 4800 ×
			// panelWidth, fits in an int.
			int indicatorX = this.positions[horseIndex] * panelWidth / 4800;
			g.drawRegion(this.digitImage, horseIndex * 14, 0, 14, 11, 0, panelX + indicatorX - 3,
					panelY + 2 + horseIndex * 10, 0);
		}

	}

	public final void vfLegacyRacePaint(Graphics g) {
		// Shifts the origin so the background is centered as a 320 × 320 image, then shifts it
		// back for the rest of the paint. Example: a width of 240 moves it by −40 and then +40.
		g.translate(-(320 - this.screenWidth) >> 1, -(320 - this.screenHeight) >> 1);
		g.drawImage(this.background, 0, 0, 0);
		g.translate(320 - this.screenWidth >> 1, 320 - this.screenHeight >> 1);

		switch (this.mode) {
			case 0: {
				int panelWidth = VFEntertainment.width() - 14;
				byte minutes = (byte) (int) (this.secondsLeft / 60L);
				byte seconds = (byte) (int) (this.secondsLeft % 60L);
				// When the clock is zero or below, the panel shows the magnitude of the value last
				// passed to vfRaceClock, not a time that keeps counting.
				if (this.clockOffset <= 0L) {
					long overdue = -this.clockOffset;
					minutes = (byte) (int) (overdue / 60L);
					seconds = (byte) (int) (overdue % 60L);
				}

				String countdownText = "";
				// Example: 125 s shows "2 phút 5 giây nữa.", while 120 s drops the seconds and
				// shows "2 phút nữa.".
				if (minutes > 0) {
					countdownText = countdownText + String.valueOf(minutes) + " phút ";
				}

				String countdown;
				if (seconds != 0) {
					countdown = countdownText + String.valueOf(seconds) + " giây nữa.";
				} else {
					countdown = countdownText + "nữa.";
				}

				if (this.clockOffset > 0L) {
					UiDrawer.drawTiledBackground(g, (VFEntertainment.width() - panelWidth) / 2,
							(VFEntertainment.height() - 128) / 2, panelWidth, 128);
					String[] lines = Resources.textFont
							.wrapText("Hãy mua vé đặt cược, cuộc đua tiếp theo sẽ diễn ra trong", panelWidth - 50);

					int i;
					for (i = 0; i < lines.length; ++i) {
						Resources.textFont.drawText(g, lines[i], VFEntertainment.centerX(),
								VFEntertainment.centerY() - 10 - 16 * lines.length / 2 + i * 16,
								MainCanvas.ANCHOR_TOP_CENTER);
					}

					Resources.textFont.drawText(g, countdown, VFEntertainment.centerX(),
							VFEntertainment.centerY() - 10 + 16 * lines.length / 2, MainCanvas.ANCHOR_TOP_CENTER);
				} else {
					String[] lines = Resources.textFont
							.wrapText("Đã khóa cược. Vòng tiếp theo mở sau" + countdown, panelWidth - 50);
					// The panel grows by 16 px for each wrapped line, on top of a base of 80.
					int panelHeight = 80 + (lines.length << 4);

					UiDrawer.drawTiledBackground(g, (VFEntertainment.width() - panelWidth) / 2,
							(VFEntertainment.height() - panelHeight) / 2, panelWidth, panelHeight);

					int i;
					for (i = 0; i < lines.length; ++i) {
						Resources.textFont.drawText(g, lines[i], VFEntertainment.centerX(),
								VFEntertainment.centerY() - (lines.length / 2 << 4) + i * 16,
								MainCanvas.ANCHOR_TOP_CENTER);
					}
				}

				UiDrawer.drawProfile(g, EventDispatcher.currentPlayer, 5, 5);
				break;
			}
			case 1:
				this.paintHorseInfo(g);
				break;
			case 2:
				this.paintTicketBuy(g);
				break;
			case 3: {
				this.paintTicketBuy(g);
				int panelWidth = VFEntertainment.width() - 14;
				int panelHeight = 128;
				int panelX = (VFEntertainment.width() - panelWidth) / 2;
				int panelY = (VFEntertainment.height() - panelHeight) / 2;
				UiDrawer.drawTiledBackground(g, panelX, panelY, panelWidth, panelHeight);
				Resources.textFont.drawText(g, "Đặt cược " + this.ticketLabels[this.ticketSelected],
						panelX + panelWidth / 2, panelY + panelHeight / 2 - 10 - 16, MainCanvas.ANCHOR_TOP_CENTER);
				Resources.textFont.drawText(g, "Số tiền:", panelX + panelWidth / 2,
						panelY + panelHeight / 2 - 10, MainCanvas.ANCHOR_TOP_CENTER);
				// The field is placed under the amount label on every paint, because its position
				// follows the panel's centered layout.
				this.amountField.y = panelY + panelHeight / 2 - 10 + 16;
				this.amountField.update();
				break;
			}
			case 4:
				this.paintResults(g);
				break;
			case 5:
				this.paintRace(g);
		}

	}

	public final boolean vfLegacyRaceKey(int keyCode) {
		switch (this.mode) {
			case 1:
				switch (keyCode) {
					case -2:
						++this.horseSelected;
						// Moving past either end wraps to the other end of the list.
						if (this.horseSelected > this.horseCount - 1) {
							this.horseSelected = 0;
						}

						this.clampHorseScroll();
						break;
					case -1:
						--this.horseSelected;
						if (this.horseSelected < 0) {
							this.horseSelected = this.horseCount - 1;
						}

						this.clampHorseScroll();
						break;
				}
				break;
			case 2:
				switch (keyCode) {
					case -4:
						++this.ticketSelected;
						if (this.ticketSelected > this.ticketCount - 1) {
							this.ticketSelected = 0;
						}

						// Changing the selected ticket clears any amount already typed.
						this.amountField.setText("");
						this.clampTicketScroll();
						break;
					case -3:
						--this.ticketSelected;
						if (this.ticketSelected < 0) {
							this.ticketSelected = this.ticketCount - 1;
						}

						this.amountField.setText("");
						this.clampTicketScroll();
						break;
					case -2:
						// Moving by a whole row of three wraps to the first ticket when it passes
						// the end, not to the same column. Example: with 8 tickets, moving from 6
						// gives 9, which wraps to 0.
						this.ticketSelected += 3;
						if (this.ticketSelected > this.ticketCount - 1) {
							this.ticketSelected = 0;
						}

						this.amountField.setText("");
						this.clampTicketScroll();
						break;
					case -1:
						this.ticketSelected -= 3;
						if (this.ticketSelected < 0) {
							this.ticketSelected = this.ticketCount - 1;
						}

						this.amountField.setText("");
						this.clampTicketScroll();
				}
				break;
			case 3:
				this.amountField.handleKey(keyCode);
				break;
			case 4:
				switch (keyCode) {
					case -2:
						++this.resultSelected;
						if (this.resultSelected > this.resultCount - 1) {
							this.resultSelected = 0;
						}

						this.clampResultScroll();
						break;
					case -1:
						--this.resultSelected;
						if (this.resultSelected < 0) {
							this.resultSelected = this.resultCount - 1;
						}

						this.clampResultScroll();
				}
				break;
		}

		// Every key is reported as handled, whatever the mode.
		return true;
	}

	/**
	 * Static accessors let other classes read the selection and the result lines without access to
	 * the private fields.
	 */
	static int getTicketChoice(RaceScreen race) {
		return race.ticketSelected;
	}

	static String[] getResultLines(RaceScreen race) {
		return race.resultLines;
	}

	static int getResultIndex(RaceScreen race) {
		return race.resultSelected;
	}

	static Command2[] getMenuItems(RaceScreen race) {
		return race.menuItems;
	}

	/**
	 * Each framework callback below passes this screen to a static VFEntertainment entry point
	 * instead of doing the work itself.
	 */
	public final boolean keyPressed(int keyCode) {
		return VFEntertainment.raceKey(this, keyCode);
	}

	public final void onEnter() {
		VFEntertainment.enter(this);
	}

	public final void update() {
		VFEntertainment.raceTick(this);
	}

	public final void setMode(byte newMode) {
		VFEntertainment.raceMode(this, newMode);
	}

	public final void setMenu(boolean showMenu) {
		VFEntertainment.raceMenu(this, showMenu);
	}

	public final void paint(Graphics g) {
		VFEntertainment.racePaint(this, g);
	}

	public final void vfNumericSoftkeys(boolean enabled) {
		this.editing = enabled;
	}

	public final int vfRaceMode() {
		return this.mode;
	}

	public final void vfRaceMode(byte newMode) {
		this.setMode(newMode);
	}

	public final int vfRaceChoice() {
		return this.ticketSelected;
	}

	public final void vfRaceSize(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}

	public final void vfRaceClock(long clockValue) {
		// The countdown starts from the absolute value. clockOffset keeps the sign, which mode 0
		// paint uses to choose between the countdown panel and the locked-bets panel.
		this.secondsLeft = Math.abs(clockValue);
		this.clockOffset = clockValue;
		this.clockStart = System.currentTimeMillis();
	}

	public final void vfRaceOrder(int index, byte value) {
		this.setOrder(index, value);
	}

	public final void vfRaceStart() {
		this.startRace();
	}

	public final int[] vfRacePositions() {
		// Returns the live array, so any change a caller makes moves the lanes.
		return this.positions;
	}

	public final boolean[] vfRaceArrived() {
		return this.arrived;
	}

	public final void vfRaceFinishFlags(boolean raceFinished, boolean leaderRunning) {
		this.raceFinished = raceFinished;
		this.leaderRunning = leaderRunning;
	}

	public final boolean vfRaceFinished() {
		return this.raceFinished;
	}
}
