/*
 * Draws a dice mini-game for up to four players and chooses the soft-key buttons from round state
 * on every paint. The local player, the one matching EventDispatcher.currentPlayer, is drawn at
 * bottom left. Other players fill top left, top right and bottom right in list order. Callers
 * drive a round by setting players, shaking, turnId, results and showResult. paint then animates
 * each player's dice slots through drawPlayerDice and, when showResult is set, pushes a result
 * dialog. resetRound clears per-player round state, and showBetMenu and showBetDialog put up the
 * bet menu and the amount entry.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DiceGameScreen extends MiniGameScreen {

	private Command2 exitButton = null;
	private Command2 menuButton = null;
	private Command2 waitButton = null;
	private Command2 readyButton = null;
	private Command2 notReadyButton = null;
	private Command2 startButton = null;
	private Command2 betButton = null;
	private Command2 continueButton = null;

	private Image backgroundImage = null;
	private Image diceImage = null;
	private Image okImage = null;
	/**
	 * Drawn centred where the two divider lines cross; starts at 1000.
	 */
	public int betAmount = 1000;
	/**
	 * Advanced once per player entry on each paint while shaking, so with three entries it grows
	 * by three per frame. drawPlayerDice scrolls a slot only while this is above zero and below
	 * that slot's height.
	 */
	public int shakeTicks;
	public Vector players = new Vector(4);
	public boolean shaking;
	public boolean showResult;
	public int turnId;
	public Vector results = new Vector();

	public DiceGameScreen() {
		// An IOException stops loading at the failing image, which leaves that image and any later
		// one null.
		try {
			backgroundImage = Image.createImage("/shakedice/nen.png");
			diceImage = Image.createImage("/shakedice/xuc_xac.png");
			okImage = Image.createImage("/shakedice/ok.png");
		} catch (IOException e) {
		}

		exitButton = new ExitButton(this, "Tho\u00e1t");
		// The exit button starts as the soft key; paint chooses the left and right buttons later.
		softKey = exitButton;
		readyButton = new ReadyButton(this, "S\u1eb5n s\u00e0ng");
		notReadyButton = new ResetAndRefreshAction(this, "Kh\u00f4ng s\u1eb5n s\u00e0ng");
		startButton = new BattleResetAction(this, "B\u1eaft \u0111\u1ea7u");
		betButton = new ScreenInitAction(this, "\u0110\u1eb7t c\u01b0\u1ee3c");
		waitButton = new NoOpAction(this, "Xin ch\u1edd..");
		continueButton = new ScreenRefreshAction(this, "Ti\u1ebfp t\u1ee5c");
		menuButton = new ScreenUpdateAction(this, "Menu");
	}

	/**
	 * Draws one background tile per slot, left to right, starting at the first slot's coordinates;
	 * each next tile is shifted right by the background width. Dice are drawn only for players
	 * flagged animating.
	 */
	private void drawPlayerDice(CoinFloatText player, Graphics graphics) {
		int drawX = player.dice[0].slotX;
		int baseY = player.dice[0].slotBase;

		for (int i = 0; i < player.dice.length; i++) {
			SlotLayout slot = player.dice[i];
			graphics.drawImage(this.backgroundImage, drawX, baseY, 0);

			if (player.animating) {
				// While shaking, and before the tick count reaches the slot height, two copies of
				// the dice strip scroll down 6 pixels per call. When either copy reaches baseY -
				// 115, the other copy is placed 150 pixels above it. For example, with baseY 200,
				// slotTop 80 becomes 86, which is at least 85, so slotY becomes 86 - 150 = -64.
				if (this.shakeTicks < slot.slotHeight
						&& this.shakeTicks > 0 && this.shaking) {
					// scroll two copies of the dice strip, wrapping each one above the other
					graphics.setClip(
							drawX + 3,
							baseY + 3,
							this.backgroundImage.getWidth() - 3,
							this.backgroundImage.getHeight() - 6);
					graphics.drawImage(this.diceImage, drawX + 3 * 2,
							slot.slotY, 0);
					graphics.drawImage(this.diceImage, drawX + 3 * 2,
							slot.slotTop, 0);
					slot.slotY += 3 * 2;
					slot.slotTop += 3 * 2;
					if (slot.slotTop >= baseY - 125 + 10) {
						slot.slotY = slot.slotTop - 50 * 3;
					}
					if (slot.slotY >= baseY - 125 + 10) {
						slot.slotTop = slot.slotY - 50 * 3;
					}
				} else {
					// Otherwise the slot snaps to its resting offset, and only a 25-pixel-high
					// window, starting 6 pixels below the tile top, shows the dice face.
					slot.slotY = slot.getSlotOffset();
					graphics.setClip(drawX + 3,
							baseY + 6,
							this.backgroundImage.getWidth() - 3, 50 / 2);
					graphics.drawImage(this.diceImage, drawX + 3 * 2,
							slot.slotY, 0);
				}
			}

			// The clip is reset to the full screen after every slot, so later drawing in paint is
			// not cut off.
			graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
			drawX += this.backgroundImage.getWidth();
		}
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(486406);
		graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		graphics.setColor(5047043);
		// The horizontal line is centred in the height above OverlayManager.barHeight, not in the
		// full screen height.
		graphics.drawRect(MainCanvas.screenWidth / 2 - 2, 0, 3, MainCanvas.screenHeight);
		graphics.drawRect(0, (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - 2,
				MainCanvas.screenWidth, 3);
		graphics.setColor(16758034);
		graphics.fillRect(MainCanvas.screenWidth / 2 - 1, 0, 2, MainCanvas.screenHeight);
		graphics.fillRect(0, (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - 1,
				MainCanvas.screenWidth, 2);
		int textWidth = Resources.font.stringWidth((new StringBuffer()).append("")
				.append(this.betAmount).toString());
		int textHeight = Resources.font.fontHeight();
		int textX = MainCanvas.screenWidth / 2 - textWidth / 2;
		int textY = (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - textHeight / 2;
		// The backing box is padded 5 pixels on each side horizontally so the bet text sits on its
		// own block over the cross.
		graphics.fillRect(textX - 5, textY - 1, textWidth + 5 + 5, textHeight + 1);
		Resources.font
				.drawText(graphics, (new StringBuffer()).append("")
						.append(this.betAmount).toString(), textX,
						textY, RichTextRenderer.ANCHOR_LEFT);
		int processedPlayers = 0;

		// With no players nothing after the bet is drawn, so the buttons keep their last choice
		// and shakeTicks does not advance.
		if (this.players.isEmpty()) {
			return;
		}

		for (int i = 0; i < this.players.size(); i++) {
			CoinFloatText player;

			if ((player = (CoinFloatText) this.players.elementAt(i)) != null) {
				if (player.id == EventDispatcher.currentPlayer.count) {
					if (player.ready) {
						graphics.drawImage(this.okImage, 2,
								MainCanvas.screenHeight - OverlayManager.barHeight - 40
										- this.okImage.getHeight(), 0);
					}

					player.drawCoins(graphics, 5, MainCanvas.screenHeight - 5
							- OverlayManager.barHeight - 35, true);

					this.drawPlayerDice(player, graphics);
					player.drawFloat(5, MainCanvas.screenHeight - 5 - OverlayManager.barHeight - 35,
							0, graphics);
					// The right key goes by priority: wait while shaking, then continue after a
					// loss, then start for the player whose turn it is, then not-ready once
					// the player is ready, and otherwise ready. The left key becomes menu only on the
					// local player's turn and otherwise keeps its previous value.
					if (this.shaking) {
						this.rightButton = this.waitButton;
					} else if (player.roundOver) {
						this.rightButton = this.continueButton;
					} else if (player.id == this.turnId) {
						this.rightButton = this.startButton;
					} else if (player.ready) {
						this.rightButton = this.notReadyButton;
					} else {
						this.rightButton = this.readyButton;
					}

					if (player.id == this.turnId) {
						this.leftButton = this.menuButton;
					}
				} else if (processedPlayers == 0) {
					if (player.ready) {
						graphics.drawImage(this.okImage, 2, 40, 0);
					}

					player.drawCoins(graphics, 5, 5, true);
					this.drawPlayerDice(player, graphics);
					player.drawFloat(5, 5, 1, graphics);
					processedPlayers++;
				} else if (processedPlayers == 1) {
					if (player.ready) {
						graphics.drawImage(this.okImage, MainCanvas.screenWidth
								- this.okImage.getWidth() - 2, 40, 0);
					}

					player.drawCoins(graphics, MainCanvas.screenWidth - 5, 5, false);
					this.drawPlayerDice(player, graphics);
					player.drawFloat(MainCanvas.screenWidth - 5, 5, 2, graphics);
					processedPlayers++;
				} else if (processedPlayers == 2) {
					if (player.ready) {
						graphics.drawImage(this.okImage, MainCanvas.screenWidth
								- this.okImage.getWidth() - 2, MainCanvas.screenHeight
								- OverlayManager.barHeight - 40
								- this.okImage.getHeight(), 0);
					}

					player.drawCoins(graphics, MainCanvas.screenWidth - 5,
							MainCanvas.screenHeight - 5 - OverlayManager.barHeight - 35, false);
					this.drawPlayerDice(player, graphics);
					player.drawFloat(MainCanvas.screenWidth - 5, MainCanvas.screenHeight - 5
							- OverlayManager.barHeight - 35, 3, graphics);
				}
			}

			// This runs once per list entry, including null entries, so the tick rate depends on
			// the size of the list.
			if (this.shaking) {
				this.shakeTicks++;
				if (this.shakeTicks == 300) {
					FarmSync.getInstance().sendShakeDone();
				}
			}

			// showResultDialog clears showResult, so at most one dialog is pushed per paint even
			// though this check sits inside the loop.
			if (this.showResult) {
				this.showResultDialog();
			}
		}
	}

	public final boolean keyPressed(int keyCode) {
		return false;
	}

	/**
	 * A single result gives that player's name and coinType. Several results give comma-separated
	 * names with the coinType of the last entry; for names A and B with a last coinType of 7, the
	 * message lists "A, B" and 7. If that last coinType is 0, or results is empty, the message
	 * stays empty.
	 */
	private void showResultDialog() {
		Dialog resultDialog = new Dialog(Resources.font, "K\u1ebft qu\u1ea3",
				false);
		String playerNames = "";
		String message = "";
		CoinFloatText player = null;
		int coins = 0;
		int i;

		if (this.results.size() == 1) {
			player = (CoinFloatText) this.results.elementAt(0);
			message = (new StringBuffer()).append(player.name)
					.append(" th\u1eafng:").append(player.coinType).append(" n\u00fat.")
					.toString();
		} else {
			for (i = 0; i < this.results.size(); ++i) {
				player = (CoinFloatText) this.results.elementAt(i);
				if (i == this.results.size() - 1) {
					playerNames = (new StringBuffer()).append(playerNames)
							.append(player.name).toString();
				} else {
					playerNames = (new StringBuffer()).append(playerNames)
							.append(player.name).append(", ").toString();
				}

				coins = player.coinType;
			}

			if (coins != 0) {
				message = (new StringBuffer()).append(playerNames)
						.append(" h\u00f2a v\u1edbi ").append(coins).append(" n\u00fat")
						.toString();
			}
		}

		resultDialog.addText(Resources.font, message);
		resultDialog.rightButton = new OkButton(this, "Xong",
				resultDialog);
		OverlayManager.getInstance().pushDialog(resultDialog);
		// Cleared here so the next paint does not push a second copy.
		this.showResult = false;
	}

	/**
	 * Clears the loss flag, resets the first two slot indexes and stops the animation for every
	 * non-null player, so each player needs at least two slots. results and shaking are left
	 * unchanged.
	 */
	public final void resetRound() {
		this.showResult = false;
		for (int i = 0; i < this.players.size(); i++) {
			CoinFloatText player;
			if ((player = (CoinFloatText) this.players.elementAt(i)) != null) {
				player.roundOver = false;
				player.dice[0].slotIndex = 0;
				player.dice[1].slotIndex = 0;
				player.animating = false;
			}
		}
	}

	/**
	 * A two-entry menu: the bet button built in the constructor and a newly created Kick button.
	 */
	public final void showBetMenu() {
		Command2[] commands;
		(commands = new Command2[2])[0] = this.betButton;
		commands[1] = new KickButton(this,
				"Kick");
		OverlayManager.getInstance().showMenuRows(commands);
	}

	/**
	 * Pushes a dialog holding a visible amount field placed at one third of the width and half the
	 * height, sized 100 by 25 and limited to 10 characters. Its command gets the screen, the field
	 * and the dialog.
	 */
	static void showBetDialog(DiceGameScreen screen) {
		Dialog betDialog = new Dialog(Resources.font, "\u0110\u1eb7t c\u01b0\u1ee3c", false);
		AmountField amountField;
		(amountField = new AmountField(MainCanvas.screenWidth / 3,
				MainCanvas.screenHeight / 2, 100, 25)).visible = true;
		amountField.setMaxLength(10);
		betDialog.addField(null, amountField);
		betDialog.rightButton = new ConfirmDialogAction2(screen, "Xong",
				amountField, betDialog);
		OverlayManager.getInstance().pushDialog(betDialog);
	}
}
