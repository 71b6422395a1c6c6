/*
 * Runs a five-round penalty shootout on a MIDP game canvas with two alternating phases. In the
 * shooting phase the player fires at a sweeping keeper. In the keeping phase the player guesses,
 * on the keypad, which of six zones a computer kick will go to. startGame schedules a TickTask
 * every 100 ms, and each paintScene call advances the current phase by one animation step while
 * drawing it; the inherited flag altInput selects the phase. handleKeyPress and handleAltKey only
 * set flags that the next paintScene or drawHud call acts on. Results go into the inherited
 * counters selectedA, selectedB, round and progress, which drive the result icons and the final
 * screen.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TickHolder extends BaseGameCanvas {
	/**
	 * Used only by cleanup, to shut the application down.
	 */
	private EMidlet midlet;
	private Image backgroundImage;
	private Image ballImage1;  
	private Image ballImage2;  
	private Image keeperImage;  
	private Image borderImage;  
	private Image arrowImage;  
	private Image goalImage;  
	private Image saveImage;  
	private Image goalPopupImage;  
	private Image chanceOffImage;  
	private Image chanceOnImage;  
	private Image leftGuardImage;  
	private Image leftGuardImage2;  
	private Image centerJumpImage;  
	private Image centerAniImage;  
	private Image rightJumpImage;  
	private Image rightGuardImage;  
	/**
	 * Eight-frame strip; frames advance from 0 to 7 while a shooting-phase shot flies, and frame 7
	 * is part of the save test.
	 */
	private Sprite ballSprite;  
	/**
	 * Ball of the keeping phase; it starts each kick at frame 7 and counts down to frame 0 as it
	 * travels, so its frame doubles as the kick's progress.
	 */
	private Sprite kickedBallSprite;  
	/**
	 * Shooting-phase keeper; its image and frame grid are swapped for a dive strip on every
	 * animation step, then reset to the standing image in startLevel.
	 */
	private Sprite keeperSprite;  
	private Sprite arrowSprite;  
	/**
	 * Net effect shown where a shooting-phase goal lands; six frames.
	 */
	private Sprite effectSprite;  
	private Random random;
	/**
	 * Set by handleAltKey; while true, every drawHud call moves the kicker one frame on, and it is
	 * cleared as soon as the kicker passes frame 2 and the kick begins.
	 */
	private boolean fireRequested;
	/**
	 * True from startLevel until the fire key is pressed; while true, the arrow and keeper sweep
	 * and no result branch in paintScene can run.
	 */
	private boolean aiming;
	/**
	 * Stored in the "HighScore" record store; drawHud shows the help image while it is 0, and
	 * startLevel sets it to 1 and saves it.
	 */
	private int firstRoundPlayed = 0;
	/**
	 * Direction flags used by the sweeping keeper in both phases; exactly one of each pair is
	 * meant to be true.
	 */
	private boolean arrowMovingRight;
	private boolean arrowMovingLeft;
	/**
	 * Shared by the shooting keeper sweep and the keeping-phase player sweep, so a phase starts in
	 * whatever direction the other left them unless startLevel resets them.
	 */
	private boolean keeperMovingRight;
	private boolean keeperMovingLeft;
	/**
	 * Six shot flags, one per target zone; handleKeyPress sets at most one per shot, and
	 * paintScene runs that zone's 8-step animation and clears the flag at the end.
	 */
	private boolean shotLeftLow;
	private boolean shotCenterLow;
	private boolean shotRightLow;
	private boolean shotLeftHigh;
	private boolean shotCenterHigh;
	private boolean shotRightHigh;
	/**
	 * True until a shooting-phase goal is awarded; it guards the selectedA increment so a goal
	 * counts once, even though the awarding branch can run on several steps, and it also switches
	 * the draw order of ball and keeper.
	 */
	private boolean goalNotCounted;
	/**
	 * Guards the increment of round so it happens once per shot even though the result branch runs
	 * on every tick.
	 */
	private int popupShown = 0;	
	/**
	 * Set when the keeper reaches the ball; if no goal clears it, it stays true and, once the ball
	 * frame reaches 7, selects the save result.
	 */
	private boolean ballDeflected;
	/**
	 * Arrow x used for the sweep; starts at 15 and moves in steps of 8.
	 */
	private int arrowX;
	private int playerX;
	/**
	 * Last arrow x copied from the sweep and read by handleKeyPress; it stays 0 until the first
	 * sweep step after startLevel.
	 */
	private int arrowPosition;
	/**
	 * Set in the constructor so the border image is centred horizontally; drawChanceIcons places
	 * every icon relative to it.
	 */
	private int borderX = 0;
	private int borderY = 0;
	/**
	 * Top-row outcome per shooting round, true for a goal; paintScene sets the one matching round
	 * when a result is shown.
	 */
	private boolean chanceMark1 = false;
	private boolean chanceMark2 = false;
	private boolean chanceMark3 = false;
	private boolean chanceMark4 = false;
	private boolean chanceMark5 = false;
	/**
	 * Bottom-row outcome per keeping round, true when the computer's kick scored.
	 */
	private boolean chanceMarkRow2a = false;
	private boolean chanceMarkRow2b = false;
	private boolean chanceMarkRow2c = false;
	private boolean chanceMarkRow2d = false;
	private boolean chanceMarkRow2e = false;
	/**
	 * Ball path for a low shot to the left: eight (x, y) points, indexed by animStep 0 to 7, so
	 * both arrays of a pair need exactly eight entries.
	 */
	private int[] ballXLeft = new int[] { 54, 50, 41, 35, 32, 27, 23, 20 };
	private int[] ballYLeft = new int[] { 138, 130, 122, 116, 111, 102, 95, 82 };
	/**
	 * High shot to the left; it ends higher than the low path (y 60 against 82) with a similar
	 * sideways drift.
	 */
	private int[] ballXLeftHigh = new int[] { 58,52, 50, 45, 41, 37, 32, 20 };  
	private int[] ballYLeftHigh = new int[] { 137, 127, 120, 112, 103, 94, 79, 60 };  
	/**
	 * The centre paths keep a constant x of 50 and only climb.
	 */
	private int[] ballXCenter = new int[] { 50, 50, 50, 50, 50, 50, 50, 50 };
	private int[] ballYCenter = new int[] { 154, 145, 136, 127, 118, 109, 100, 81 };
	/**
	 * Copies the low centre x values, so both centre shots share the same straight line.
	 */
	private int[] ballXCenterHigh = new int[] { ballXCenter[0], ballXCenter[1], ballXCenter[2], ballXCenter[3], ballXCenter[4], ballXCenter[5], ballXCenter[6], ballXCenter[7] }; 
	private int[] ballYCenterHigh = new int[] { 155, 144, 133, 122, 111, 95, 80, 60 };  
	/**
	 * Low shot to the right drifts from x 57 to 90.
	 */
	private int[] ballXRight = new int[] { 57,64, 68, 73, 76, 79, 84, 90 };  
	/**
	 * Reuses the left heights, except the last point, which is 2 px lower (82 + 2 = 84).
	 */
	private int[] ballYRight = new int[] { ballYLeft[0], ballYLeft[1], ballYLeft[2], ballYLeft[3], ballYLeft[4], ballYLeft[5], ballYLeft[6], ballYLeft[7] + 2 }; 
	private int[] ballXRightHigh = new int[] {66, 68, 71, 74, 79, 82, 88, 90 };  
	/**
	 * The high right shot reuses the high left heights point for point.
	 */
	private int[] ballYRightHigh = new int[] { ballYLeftHigh[0], ballYLeftHigh[1], ballYLeftHigh[2], ballYLeftHigh[3], ballYLeftHigh[4], ballYLeftHigh[5], ballYLeftHigh[6], ballYLeftHigh[7] }; 

	/**
	 * In the shooting phase it is cleared when the shot animation ends; in the keeping phase it
	 * gates the fire key and is cleared when the kick starts.
	 */
	private boolean canShoot;
	/**
	 * Index into the ball path tables; values 0 to 7 animate, and the step that sees 8 ends the
	 * shot and resets it to 0.
	 */
	private int animStep;
	/**
	 * 0 or 1, drawn again in every startLevel; it picks which of two keeper dives plays for the
	 * chosen zone.
	 */
	private int keeperDive;
	/**
	 * 0 to 5, drawn when the keeping phase starts: 0 top-left, 1 bottom-left, 2 bottom-centre, 3
	 * top-centre, 4 bottom-right, 5 top-right, matching keypad keys 1, 4, 5, 2, 6 and 3 in
	 * handleAltKey.
	 */
	private int keeperChoice;
	private Image pitchOverlayImage;  
	private Image playerKeeperImage;  
	private Image kickImage;  
	private Image goalAltImage;  
	private Image helpImage;  
	private Sprite playerKeeperSprite;  
	private Sprite kickerSprite;  
	private Sprite effectAnimSprite;  
	/**
	 * False until the first drawHud pass after the kicker passes frame 2; after that the ball
	 * follows its kick path, and the fire key is ignored.
	 */
	private boolean ballKicked;
	/**
	 * Allows exactly one fire press per shooting round; set in startLevel and cleared by
	 * handleKeyPress.
	 */
	private boolean canAim = false;
	/**
	 * Kick paths for the keeping phase, eight points each, read by drawHud with frameIndex; the
	 * ball finishes each path at the goal line.
	 */
	private int[] kickXTopLeft = new int[] { 58, 51, 46, 37, 28, 15, 15, 15 };  
	private int[] kickYTopLeft = new int[] { 106, 91, 83, 74, 68, 70, 87, 118 };  
	private int[] kickXBottomLeft = new int[] { 53, 40, 35, 25, 16, 20, 25, 35 };  
	private int[] kickYBottomLeft = new int[] { 111, 110, 110, 112, 115, 124, 148, 148 };  
	/**
	 * The bottom-centre path keeps x at 50 and moves the ball down the screen.
	 */
	private int[] kickXBottomCenter = new int[] { 50, 50, 50, 50, 50, 50, 50, 50 };  
	private int[] kickYBottomCenter = new int[] { 109, 116, 122, 128, 134,139 ,146, 148 };  
	private int[] kickXTopCenter = new int[] { kickXBottomCenter[0], kickXBottomCenter[1], kickXBottomCenter[2], kickXBottomCenter[3], kickXBottomCenter[4], kickXBottomCenter[5], kickXBottomCenter[6], kickXBottomCenter[7] };  
	/**
	 * Top-centre rises to y 68 and then drops back to 148.
	 */
	private int[] kickYTopCenter = new int[] { 108, 100, 93, 86, 68, 75, 100, 148 };  
	// mirrored paths for the right-hand side of the goal
	private int[] kickXBottomRight = new int[] {getWidth()/2+(getWidth()/2-kickXBottomLeft[0]), getWidth()/2+(getWidth()/2-kickXBottomLeft[1]), getWidth()/2+(getWidth()/2-kickXBottomLeft[2]), getWidth()/2+(getWidth()/2-kickXBottomLeft[3]), getWidth()/2+(getWidth()/2-kickXBottomLeft[4]), getWidth()/2+(getWidth()/2-kickXBottomLeft[5]), getWidth()/2+(getWidth()/2-kickXBottomLeft[6]),getWidth()/2+(getWidth()/2-kickXBottomLeft[7])};  
	/**
	 * The right-hand paths reuse the left-hand heights unchanged.
	 */
	private int[] kickYBottomRight = new int[] { kickYBottomLeft[0], kickYBottomLeft[1], kickYBottomLeft[2], kickYBottomLeft[3], kickYBottomLeft[4], kickYBottomLeft[5], kickYBottomLeft[6],  kickYBottomLeft[7]};  
	/**
	 * Mirrors the left x values about the screen centre as w/2 + (w/2 - x), using the canvas width
	 * at construction; for a 128-px-wide canvas, 58 becomes 64 + (64 - 58) = 70. With an odd width
	 * the integer halves make the mirror 1 px narrower.
	 */
	private int[] kickXTopRight = new int[] {getWidth()/2+(getWidth()/2-kickXTopLeft[0]), getWidth()/2+(getWidth()/2-kickXTopLeft[1]), getWidth()/2+(getWidth()/2-kickXTopLeft[2]), getWidth()/2+(getWidth()/2-kickXTopLeft[3]), getWidth()/2+(getWidth()/2-kickXTopLeft[4]), getWidth()/2+(getWidth()/2-kickXTopLeft[5]), getWidth()/2+(getWidth()/2-kickXTopLeft[6]),getWidth()/2+(getWidth()/2-kickXTopLeft[7])};  
	private int[] kickYTopRight = new int[] { kickYTopLeft[0], kickYTopLeft[1], kickYTopLeft[2], kickYTopLeft[3], kickYTopLeft[4], kickYTopLeft[5], kickYTopLeft[6], kickYTopLeft[7] };  
	/**
	 * Step into the current kick path; reset to 0 when the kick starts.
	 */
	private int frameIndex;
	/**
	 * Set by a correct keypad guess; it stops the ball from following its path, so it stays where
	 * it was when the save was made.
	 */
	private boolean shotSaved;
	/**
	 * Raised on each tick that a result is shown; while true, paintScene counts resultTicks toward
	 * the phase flip.
	 */
	private boolean roundOver = false;
	/**
	 * Cleared on every tick of the final result screen and set again only by key 0 or 'm', or by
	 * the 15-tick hold in paintScene.
	 */
	private boolean matchRunning;
	/**
	 * While true, the keeping-phase player sprite sweeps left and right; a guess or a result stops
	 * it.
	 */
	private boolean keeperSwaying;
	private boolean netEffectShown;
	/**
	 * Set when the computer's kick counts as a goal, either from a wrong guess or from the miss
	 * timer.
	 */
	private boolean goalScored;
	/**
	 * Shows the 1-2-3 countdown at the start of each keeping phase; handleAltKey ignores the guess
	 * keys while it is true.
	 */
	private boolean showingIntro = true;
	private int introCounter = 0;
	/**
	 * Counts the ticks of the last result before the final screen replaces it.
	 */
	private int gameOverCounter;
	private boolean gameOver = false;
	/**
	 * missPending starts a per-tick counter in paintScene; once missCounter passes 10 the kick is
	 * scored as a goal against the player.
	 */
	private int missCounter = 0;
	private boolean missPending = false;
	/**
	 * Ensures the keeping-phase goal effect is placed only once per kick.
	 */
	private boolean effectVisible;
	


	/**
	 * Restores the stored help flag, loads all images and builds the sprites with their frame
	 * grids; the inherited gameData, entries, selectedLevel and menuIndex come from the base
	 * class.
	 */
	public TickHolder(EMidlet midlet) {
		
		this.midlet = midlet;
		this.random = new Random();

		// The store holds one number; the last record becomes firstRoundPlayed, then the store is
		// deleted and entries cleared so startLevel can write a fresh single record. Any read or
		// parse failure only prints a message and leaves the flag at 0, which keeps the help image
		// on.
		try {
			this.gameData.openStore("HighScore");
			this.entries = this.gameData.readRecords();
			this.gameData.closeStore();
			if(this.entries.size() > 0) {
				this.firstRoundPlayed = Integer.parseInt(this.entries.elementAt(this.entries.size() - 1).toString());
				this.gameData.deleteStore("HighScore");
				this.entries.removeAllElements();
			}
		} catch (Exception e) {
			System.out.println("read score error");
		}

		// An exception from any load ends this block early, so later images and every sprite stay
		// null and matchRunning stays false.
		try {
			this.backgroundImage = Image.createImage("/01_bgnew.png");
			
			this.ballImage1 = Image.createImage("/ball_1.png");
			this.ballImage2 = Image.createImage("/ball_2.png");

			
			this.keeperImage = Image.createImage("/st.png");

			this.borderImage = Image.createImage("/s-bordneww.png");
			this.chanceOffImage = Image.createImage("/s-bord_2.png");
			this.chanceOnImage = Image.createImage("/s-bord_1.png");

			this.arrowImage = Image.createImage("/arrow.png");

			
			this.rightGuardImage = Image.createImage("/rig.png");
			this.leftGuardImage = Image.createImage("/left-g.png");
			this.leftGuardImage2 = Image.createImage("/left-g1.png");
			this.centerJumpImage =Image.createImage("/centerjumpnew.png");
			this.centerAniImage =Image.createImage("/centerani.png");
			this.rightJumpImage = Image.createImage("/rightjump.png");
			this.goalImage = Image.createImage("/gol_02y.png");
			this.goalPopupImage = Image.createImage("/goal.png");
			this.saveImage = Image.createImage("/save.png");
			
			this.pitchOverlayImage = Image.createImage("/jav.png");

			this.playerKeeperImage =Image.createImage("/c_5.png");
			this.kickImage =Image.createImage("/ki_2.png");
			this.goalAltImage =Image.createImage("/gol_01y.png");
			this.helpImage =Image.createImage("/help-222.png");

			
			// Frame counts come from the strip widths: both balls have 8 frames, the standing
			// keeper 1, the net and goal effects 6, the player keeper 2 and the kicker 6.
			this.ballSprite = new Sprite(this.ballImage1, this.ballImage1.getWidth() / 8, this.ballImage1.getHeight());
			this.kickedBallSprite = new Sprite(this.ballImage2, this.ballImage2.getWidth() / 8, this.ballImage2.getHeight());
			this.keeperSprite = new Sprite(this.keeperImage, this.keeperImage.getWidth(), this.keeperImage.getHeight());
			this.arrowSprite = new Sprite(this.arrowImage);
			this.effectSprite = new Sprite(this.goalImage, this.goalImage.getWidth() / 6, this.goalImage.getHeight());
			this.playerKeeperSprite = new Sprite(this.playerKeeperImage, this.playerKeeperImage.getWidth() / 2, this.playerKeeperImage.getHeight());
			this.kickerSprite = new Sprite(this.kickImage, this.kickImage.getWidth() / 6, this.kickImage.getHeight());
			this.effectAnimSprite = new Sprite(this.goalAltImage, this.goalAltImage.getWidth() / 6, this.goalAltImage.getHeight());
			this.matchRunning = true;
			// For example, a 128-px-wide canvas and a 100-px-wide border give borderX = 64 - 50 =
			// 14.
			this.borderX = getWidth() / 2 - this.borderImage.getWidth() / 2;
			this.borderY = 1;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("loadimage error");
		}

		this.selectedLevel = 1;
		this.menuIndex = 1;
	}

	/**
	 * Starts the menu tune through the inherited playMusic.
	 */
	public final void initAssets() {
		playMusic("menu131.mid");
	}

	/**
	 * Resets all shooting-phase state for a new shot; paintScene calls it when the keeping phase
	 * ends, so every shot starts from these values.
	 */
	public final void startLevel() {
		popupShown = 0;   
		keeperSprite.setImage(keeperImage, keeperImage.getWidth(), keeperImage.getHeight());
		ballSprite.setVisible(true);

		gameOver = false;
		roundOver = false;
		canAim = true;
		// musicStarted and resultCounted are the once-per-result guards used by the result
		// branches; clearing them here lets the next result be recorded.
		musicStarted = 0; 
		aiming = true;
		resultCounted = 0;
		
		// The first shot's result has already raised round to 1 by now, so this runs when the
		// first full round is over and saves "1", which hides the help image from then on.
		if (this.round == 1 && firstRoundPlayed == 0) {
			firstRoundPlayed = 1;
			try {
				if (this.entries.size() > 0) {
					this.gameData.deleteStore("HighScore");
				}

				this.gameData.openStore("HighScore");
				this.gameData.addRecord(String.valueOf(this.firstRoundPlayed));
				this.gameData.closeStore();
			} 
			catch (Exception e) {
				System.out .println("write score error");
			}
		}
       
		this.ballSprite.setFrame(0);
		this.arrowMovingRight = true;
		this.arrowMovingLeft = false;
		
		this.keeperMovingRight = true;
		this.keeperMovingLeft = false;
		this.shotLeftLow = false;
		this.shotCenterLow = false;
		this.shotRightLow = false;
		this.shotLeftHigh = false;
		this.shotCenterHigh = false;
		this.shotRightHigh = false;
		// nextInt() % 2 is -1, 0 or 1, so the absolute value is 0 or 1.
		this.keeperDive = Math.abs(random.nextInt() % 2);
		
		// The arrow sweep starts from 15; the first tick moves it to 23, and the sprite only jumps
		// to arrowX on that tick.
		arrowX = 15;
		playerX = 22;
		arrowPosition = 0;
		
		canShoot = true;
		goalNotCounted = true;
		animStep = 0;
		keeperSprite.setVisible(true);
		// The ball starts a quarter-width left of the centre and one ball width above the bottom
		// edge.
		this.ballSprite.setPosition(this.getWidth() / 2 - this.getWidth() / 8, this.getHeight() - this.ballSprite.getWidth() + 0);
		this.keeperSprite.setPosition(playerX,  this.getHeight()/2);
		
		arrowSprite.setPosition(this.getWidth() / 2 - this.getWidth() / 6, this.getHeight() / 2 + 30);
		arrowSprite.setVisible(true);
		effectSprite.setFrame(0);
		this.effectSprite.setVisible(false);
		ballDeflected = false;
		netEffectShown = false;
	}

	/**
	 * Advances and draws one tick of the game. It first handles the hold after a result and the
	 * phase flip, then either runs the shooting phase inline or hands the keeping phase to
	 * drawHud.
	 */
	public final void paintScene(Graphics graphics) {
		// Results are held for 15 ticks; popups appear from tick 5. Reaching 15 sets matchRunning,
		// and the next call flips the phase. On the final round drawHud clears matchRunning later
		// in the same call, so the flip waits for a restart key.
		if (this.roundOver) {
			if (this.resultTicks < 15) {
				++this.resultTicks;
				if (this.resultTicks >= 15) {
					this.matchRunning = true;
				}
			} else if (this.matchRunning) {
				this.resultTicks = 0;
				// Entering the keeping phase: the countdown, kick path, sprites and the random
				// kick zone are all reset here rather than in startLevel.
				if (!this.altInput) {
					this.altInput = true;
					this.resultCounted = 0;
					
					// switch to the keeper phase
					this.showingIntro = true;
					this.introCounter = 0;
					this.missPending = false;
					this.fireRequested = false;
					this.playerKeeperSprite.setPosition(getWidth()/2,getHeight()/2+playerKeeperSprite.getHeight()/2);
					this.musicStarted = 0;
					// Frame 7 is where every kick starts, because drawHud counts the ball's frame
					// down to 0 along the path.
					this.kickedBallSprite.setFrame(7);
					this.kickedBallSprite.setPosition(this.getWidth() / 2 - this.kickedBallSprite.getWidth() + 5, 100);
					
					this.kickerSprite .setPosition(this.getWidth() / 2, 100 - this.kickerSprite.getHeight() / 2);
					this.ballKicked = false;
					this.frameIndex = 0;
					// Same sign-stripping as keeperDive, giving 0 to 5.
					this.keeperChoice = Math.abs(this.random.nextInt() % 6);
					this.canShoot = true;
					this.kickerSprite.setFrame(0);
					this.playerKeeperSprite.setFrame(0);
					this.effectAnimSprite.setFrame(0);
					this.effectAnimSprite.setVisible(false);
					this.keeperSwaying = true;
					
					this.goalScored = false;
					this.shotSaved = false;
					this.roundOver = false;
					this.effectVisible = false;
					this.gameOverCounter = 0;
				} else {
					
					// Leaving the keeping phase: startLevel sets up the next shot.
					this.altInput = false;
					this.resultCounted = 0;
					this.startLevel();
				}
			}
		}

		// Shooting phase: the background and border are drawn first, then at most one of the six
		// shot blocks below runs this tick.
		if (!this.altInput) {
			try {
				graphics.drawImage(this.backgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	
				
				graphics.drawImage(this.borderImage, this.borderX, this.borderY, Graphics.LEFT | Graphics.TOP);
				TickHolder game = this;
				// Every shot block has the same shape: 8 calls move the ball along its table,
				// keeperDive picks one of two keeper animations, a goal adds to selectedA once
				// through goalNotCounted, and the call with animStep 8 ends the shot.
				if (game.shotLeftLow) { //ball left
					if (game.animStep < 8) {
						System.out.println("Stop left1111 ball  "+ keeperDive);
						if (game.ballSprite.getFrame() != 7) {
							game.ballSprite.nextFrame();
						}

						if (keeperDive == 0 && game.animStep < 8) {
							game.ballSprite.setPosition(game.ballXLeft[game.animStep], game.ballYLeft[game.animStep]);
						} else if (keeperDive == 1) {
							game.ballSprite.setPosition(game.ballXLeft[game.animStep], game.ballYLeft[game.animStep]);
						}

						// Dive 0 (five-frame strip): the keeper starts at frame 4, and from step 3
						// steps back one frame and 5 px left per step. Frame 0 is reached at step
						// 6, so the check below runs from step 7.
						if (keeperDive == 0) {
							
							game.keeperSprite .setImage(game.leftGuardImage, game.leftGuardImage.getWidth() / 5,
									game.leftGuardImage.getHeight());
							
							if (game.animStep == 0) {
								game.keeperSprite.setFrame(4);
							}

							if (game.animStep > 2) {
								if (game.keeperSprite.getFrame() != 0) {
									game.keeperSprite.move(-5, 0);
									game.keeperSprite.prevFrame();
									System.out.println(game.keeperSprite.getFrame());
								} 
								else {
									game.ballDeflected = true;
									
									// It is a goal when the keeper's left edge lies right of the
									// ball centre. Otherwise the ball is pinned to the keeper's
									// lower third and ballDeflected stays true, which selects the
									// save result.
									if (game.keeperSprite.getX() > game.ballSprite.getX()+ game.ballSprite.getWidth() / 2) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										game.ballDeflected = false;
										game.netEffectShown = false;
										game.goalNotCounted = false;
										System.out.println("rand000000000000000000000        "+ selectedA);
									}

									if (game.ballDeflected) {
										game.ballSprite.setPosition(game.ballSprite.getX(),
												game.keeperSprite.getY() + game.keeperSprite.getHeight() / 2 + game.keeperSprite.getHeight() / 3);
									}
								}
							}
						} else if (keeperDive == 1) {
							System.out.println("rand1111111111111111");
							
						// Dive 1 uses a 3x2 grid of six frames; from step 2 the keeper steps back
						// from frame 5 to 0, moving up and left. On frame 0 the goal is counted
						// with no position check.
						game.keeperSprite.setImage(game.leftGuardImage2, game.leftGuardImage2.getWidth() / 3,
									game.leftGuardImage2.getHeight() / 2);
							
							if (game.animStep == 0) {
								game.keeperSprite.setFrame(5);
							}
							
							if (game.animStep > 1) {
								if (game.keeperSprite.getFrame() != 0) {
									
									game.keeperSprite.prevFrame();
									
									game.keeperSprite.move(-5, -2);
									System.out.println("goalkeepreeeee   "+game.keeperSprite.getX());
								} else {
									game.keeperSprite.setPosition(game.keeperSprite.getX(),game.keeperSprite.getY() + 12);
									
									if (game.goalNotCounted) {
										++selectedA;
									}
									game.goalNotCounted = false;
									game.ballDeflected = false;
									game.netEffectShown = false;
									System.out.println("random left 11111111111   score  "+ selectedA);
								}
							}
						}
						game.animStep++;
					} else {
						game.shotLeftLow = false;
						game.animStep = 0;
						musicStarted = 0; 
						game.canShoot = false;
					}
				}
				// ball left
				if (game.shotLeftHigh) {
					if (game.animStep < 8) {
						System.out.println("Stop left1111 height ball  "+keeperDive );
						if (game.ballSprite.getFrame() != 7) {
							game.ballSprite.nextFrame();
						}

						if (keeperDive == 0) {
							game.ballSprite.setPosition(game.ballXLeftHigh[game.animStep], game.ballYLeftHigh[game.animStep]);
						} else if (keeperDive == 1 && game.animStep < 8) {
							game.ballSprite.setPosition(game.ballXLeftHigh[game.animStep], game.ballYLeftHigh[game.animStep]);
						}

						if (keeperDive == 0) {
							System.out.println("rand000000000000000000000");
							
							game.keeperSprite.setImage(game.leftGuardImage, game.leftGuardImage.getWidth() / 5, game.leftGuardImage.getHeight());
							
							if (game.animStep == 0) {
								game.keeperSprite.setFrame(4);
							}

							if (game.animStep > 2) {
								if (game.keeperSprite.getFrame() != 0) {
									game.keeperSprite.move(-5, 0);
									game.keeperSprite.prevFrame();
									System.out.println(game.keeperSprite.getFrame());
								} else {
									if (game.goalNotCounted) {
										++selectedA;
									}
									game.goalNotCounted = false;
									game.ballDeflected = false;
									game.netEffectShown = false;
								}
							}
						} else if (keeperDive== 1 ) {
							System.out.println("rand1111111111111111");
							
						game.keeperSprite .setImage(game.leftGuardImage2, game.leftGuardImage2.getWidth() / 3,
									game.leftGuardImage2.getHeight() / 2);

							
							if (game.animStep == 0) {
								game.keeperSprite.setFrame(5);
							}

							if (game.animStep > 1) {
								if (game.keeperSprite.getFrame() != 0) {
									
									game.keeperSprite.prevFrame();
									
									game.keeperSprite.move(-5,-2);
									System.out.println("goalkeepreeeee   "+game.keeperSprite.getX());
								} else {
									
									game.keeperSprite.setPosition(game.keeperSprite .getX(), game.keeperSprite.getY() + 12);
									
									game.ballDeflected = true;
									// Same test as for the low shot, but made after the keeper
									// drops 12 px back down.
									if (game.keeperSprite.getX() > game.ballSprite.getX()+ game.ballSprite.getWidth() / 2) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										game.ballDeflected = false;
										game.goalNotCounted = false;
										game.netEffectShown = false;
									}

									if (game.ballDeflected) {
										game.ballSprite.setPosition(game.ballSprite.getX(),game.keeperSprite.getY() + game.keeperSprite.getHeight() / 2 + game.keeperSprite.getHeight() / 3);
									}
								}
							}
						}
						game.animStep++;
					} else {
						game.shotLeftHigh = false;
						game.animStep = 0;
						musicStarted = 0; 
						game.canShoot = false;
					}
				}
				
               // Low centre shot. Dive 0 plays the six-frame centre strip forward from step 2;
               // when frame 4 comes up the ball is hidden and compared with the keeper on both
               // sides.
               if (game.shotCenterLow) {
					if (game.animStep < 8) {
						System.out.println("Stop center ball  "+ game.ballSprite.isVisible());
						if (game.ballSprite.getFrame() != 7) {
							game.ballSprite.nextFrame();
						}

						if (keeperDive == 0 && game.animStep < 8) {
							game.ballSprite.setPosition(game.ballXCenter[game.animStep], game.ballYCenter[game.animStep]);
						} else if (keeperDive == 1) {
							game.ballSprite.setPosition(game.ballXCenter[game.animStep], game.ballYCenter[game.animStep]);
						}

						if (keeperDive == 0) {
							
							game.keeperSprite .setImage(game.centerAniImage, game.centerAniImage.getWidth() / 6,
									game.centerAniImage.getHeight());

							if (game.animStep > 1 && game.keeperSprite.getFrame() != 5) {
								
								game.keeperSprite.nextFrame();
								System.out.println("sprCenterani       "+ game.keeperSprite.getFrame());
								if (game.keeperSprite.getFrame() == 4) {
									game.ballSprite.setVisible(false);
									game.ballDeflected = true;
									// If the keeper is clear of the ball by half its width on
									// either side, it is a goal: the ball reappears and the keeper
									// drops to frame 3, so the next step reaches frame 4 again,
									// with goalNotCounted keeping the score at one. If not, the
									// ball stays hidden and counts as saved.
									if (game.keeperSprite.getX() < game.ballSprite.getX() - game.ballSprite.getWidth() / 2) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										
										game.keeperSprite.setFrame(3);
										game.ballDeflected = false;
										game.goalNotCounted = false;
										game.netEffectShown = false;
										game.ballSprite.setVisible(true);
									} 
									
									else if (game.keeperSprite.getX() > game.ballSprite.getX()+ game.ballSprite.getWidth() / 2) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										
										game.keeperSprite.setFrame(3);
										game.ballSprite.setVisible(true);
										game.ballDeflected = false;
										game.goalNotCounted = false;
										game.netEffectShown = false;
									}
								}
							}
						} else if (keeperDive == 1) {
							System.out.println("rand1111111111111111");
							if (game.animStep == 0) {
								
								game.keeperSprite .setImage(game.centerJumpImage,game.centerJumpImage.getWidth() / 6,game.centerJumpImage.getHeight());
								game.keeperSprite.setPosition(game.keeperSprite.getX(), game.keeperSprite.getY() - 10);
							}
							if (game.animStep > 1) {
								if (game.keeperSprite.getFrame() != 5) {
									
									game.keeperSprite.nextFrame();
									game.keeperSprite.move(0, -2);
								} else {
									
									game.keeperSprite.setPosition(game.keeperSprite.getX(), game.keeperSprite.getY() + 10);
									if (game.goalNotCounted) {
										++selectedA;
									}
									game.goalNotCounted = false;
									game.ballDeflected = false;
									game.netEffectShown = false;
									System.out.println("random left 11111111111   score  "+ selectedA);
								}
							}
						}
						game.animStep++;
					} else {
						game.shotCenterLow = false;
						game.animStep = 0;
						musicStarted = 0; 
						game.canShoot = false;
					}
				}

				// High centre shot: dive 0 only starts moving at step 4 and scores on reaching
				// frame 3.
				if (game.shotCenterHigh) {
					if (game.animStep < 8) {
						System.out.println("Stop center hieght ball  "+ game.ballSprite.isVisible());
						if (game.ballSprite.getFrame() != 7) {
							game.ballSprite.nextFrame();
						}
						if (keeperDive == 0) {
							game.ballSprite.setPosition(game.ballXCenterHigh[game.animStep], game.ballYCenterHigh[game.animStep]);
						} else if (keeperDive == 1 && game.animStep < 8) {
							game.ballSprite.setPosition(game.ballXCenterHigh[game.animStep], game.ballYCenterHigh[game.animStep]);
						}

						if (keeperDive == 0) {
							System.out.println("rand000000000000000000000");
							
							game.keeperSprite.setImage(game.centerAniImage, game.centerAniImage.getWidth() / 6,
									game.centerAniImage.getHeight());
							if (game.animStep > 3) {
								if (game.keeperSprite.getFrame() != 3) {
									
									game.keeperSprite.nextFrame();
									System.out.println("sprCenterani       "+ game.keeperSprite.getFrame());
								} else {
									
									
									if (game.goalNotCounted) {
										++selectedA;
									}
									game.goalNotCounted = false;
									game.ballDeflected = false;
									game.netEffectShown = false;
								}
							}
						} else if (keeperDive == 1) {
							System.out.println("rand1111111111111111");
							if (game.animStep == 0) {
								
								game.keeperSprite .setImage(game.centerJumpImage,game.centerJumpImage.getWidth() / 6,game.centerJumpImage.getHeight());
								game.keeperSprite.setPosition(game.keeperSprite.getX(), game.keeperSprite.getY() - 10);
							}
							if (game.animStep > 1) {
								if (game.keeperSprite.getFrame() != 5) {
									
									game.keeperSprite.nextFrame();
									game.keeperSprite.move(0, -2);
								} else {
									game.keeperSprite.setPosition(game.keeperSprite.getX(), game.keeperSprite.getY() + 10);
									game.ballDeflected = true;
									// Dive 1 for a high centre shot uses a narrower margin, a
									// third of the ball width on either side. A keeper within that
									// margin pins the ball to its lower edge as a save.
									if (game.keeperSprite.getX() < game.ballSprite.getX() - game.ballSprite.getWidth() / 3) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										game.goalNotCounted = false;
										game.ballDeflected = false;
										game.netEffectShown = false;
									}
									if (game.keeperSprite.getX() > game.ballSprite.getX()+ game.ballSprite.getWidth() / 3) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										game.goalNotCounted = false;
										game.ballDeflected = false;
										game.netEffectShown = false;									
									}

									if (game.ballDeflected) {
										game.ballSprite.setPosition(game.ballSprite.getX(), game.keeperSprite.getY()+ game.keeperSprite.getHeight() - game.ballSprite.getHeight() / 2);
									}
									System.out.println("random left 11111111111   score  "+ selectedA);
								}
							} 
						}
						game.animStep++;
					} else {
						game.shotCenterHigh = false;
						game.animStep = 0;
						musicStarted = 0; 
						game.canShoot = false;
					}
				}

				// Low shot to the right. Dive 0 uses the five-frame jump strip, moving 5 px right
				// per frame until frame 4, and then tests the keeper against the ball.
				if (game.shotRightLow) { //ball right
					if (game.animStep < 8) {
						System.out.println("Stop right ball  "+ keeperDive);
						if (game.ballSprite.getFrame() != 7) {
							game.ballSprite.nextFrame();
						}

						if (keeperDive == 0 && game.animStep < 8) {
							game.ballSprite.setPosition(game.ballXRight[game.animStep], game.ballYRight[game.animStep]);
						} else if (keeperDive == 1) {
							game.ballSprite.setPosition(game.ballXRight[game.animStep], game.ballYRight[game.animStep]);
						}

						if (keeperDive == 0) {
							System.out.println("rand000000000000000000000");
							
							game.keeperSprite .setImage(game.rightJumpImage,game.rightJumpImage.getWidth() / 5,game.rightJumpImage.getHeight());
							
							if (game.animStep > 2) {
								if (game.keeperSprite.getFrame() != 4) {
									game.keeperSprite.move(5, 0);
									
									game.keeperSprite.nextFrame();
								} else {
									game.ballDeflected = true;
									// It is a goal only when the keeper's left edge is more than a
									// whole ball width left of the ball.
									if (game.keeperSprite.getX() < game.ballSprite.getX()- game.ballSprite.getWidth() ) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										game.goalNotCounted = false;
										game.ballDeflected = false;
										game.netEffectShown = false;
									}

									if (game.ballDeflected) {
										game.ballSprite.setPosition(game.ballSprite.getX(), game.keeperSprite.getY() + game.keeperSprite.getHeight() / 2 + game.keeperSprite.getHeight() / 3);
									}
								}
							}
						} else if (keeperDive == 1) {
							System.out.println("rand1111111111111111");
							
							game.keeperSprite .setImage(game.rightGuardImage, game.rightGuardImage.getWidth() / 3,game.rightGuardImage.getHeight() / 2);
							if (game.animStep > 1) {
								if (game.keeperSprite.getFrame() != 5) {
									
									game.keeperSprite.nextFrame();
									game.keeperSprite.move(5, -2);
								} else {
									game.keeperSprite .setPosition(game.keeperSprite.getX(), game.keeperSprite.getY() + 12);
									if (game.goalNotCounted) {
										++selectedA;
									}
									game.goalNotCounted = false;
									game.ballDeflected = false;
									game.netEffectShown = false;
									System.out.println("random left 11111111111   score  "+ selectedA);
								}
							}
						}
						game.animStep++;
					} else {
						game.shotRightLow = false;
						game.animStep = 0;
						musicStarted = 0; 
						game.canShoot = false;
					}
				}
				 // ball right
				if (game.shotRightHigh) {
					if (game.animStep < 8) {
						System.out.println("Stop right height ball  "+keeperDive);
						if (game.ballSprite.getFrame() != 7) {
							game.ballSprite.nextFrame();
						}
						if (keeperDive == 0) {
							game.ballSprite.setPosition(game.ballXRightHigh[game.animStep], game.ballYRightHigh[game.animStep]);
						} else if (keeperDive == 1 && game.animStep < 8) {
							game.ballSprite.setPosition(game.ballXRightHigh[game.animStep], game.ballYRightHigh[game.animStep]);
						}

						if (keeperDive == 0) {
							System.out.println("rand000000000000000000000");
							
							game.keeperSprite .setImage(game.rightJumpImage,game.rightJumpImage.getWidth() / 5,game.rightJumpImage.getHeight());
							if (game.animStep > 2) {
								if (game.keeperSprite.getFrame() != 4) {
									game.keeperSprite.move(5, 0);
									
									game.keeperSprite.nextFrame();
								} else {
									
									if (game.goalNotCounted) {
										++selectedA;
									}
									game.goalNotCounted = false;
									game.ballDeflected = false;
									game.netEffectShown = false;
								}
							}
						} else if (keeperDive == 1) {
							System.out.println("rand1111111111111111");
							
							game.keeperSprite .setImage(game.rightGuardImage,game.rightGuardImage.getWidth() / 3,game.rightGuardImage.getHeight() / 2);
							if (game.animStep > 1) {
								if (game.keeperSprite.getFrame() != 5) {
									
									game.keeperSprite.nextFrame();
									game.keeperSprite.move(5, -2);
								} else {
									game.keeperSprite.setPosition(game.keeperSprite.getX(), game.keeperSprite.getY() + 12);
									game.ballDeflected = true;
									if (game.keeperSprite.getX() < game.ballSprite.getX()- game.ballSprite.getWidth() ) {
										if (game.goalNotCounted) {
											++selectedA;
										}
										game.ballDeflected = false;
										game.goalNotCounted = false;
										game.netEffectShown = false;
									}

									if (game.ballDeflected) {
										game.ballSprite.setPosition(game.ballSprite.getX(), game.keeperSprite.getY() + game.keeperSprite.getHeight() / 2  + game.keeperSprite.getHeight() / 3);
									}
									System.out.println("random left 11111111111   score  "+ selectedA);
								}
							}
						}
						game.animStep++;
					} else {
						game.shotRightHigh = false;
						game.animStep = 0;
						musicStarted = 0; 
						game.canShoot = false;
					}
				}

				graphics.setColor(255, 255, 255);
				graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

				// The net effect advances one frame per tick once the goal branch has placed it.
				if (game.netEffectShown && !game.aiming && !game.gameOver) {
					game.effectSprite.paint(graphics);
					game.effectSprite.nextFrame();
				}

				 game.arrowSprite.paint(graphics);
				
				 // Once a goal is counted, the keeper is drawn over the ball; before that, the
				 // ball is drawn on top.
				 if (!game.goalNotCounted) {
					 game.ballSprite.paint(graphics);
					 game.keeperSprite.paint(graphics);
				 }

				 if (game.goalNotCounted) {
					 game.keeperSprite.paint(graphics);
					 game.ballSprite.paint(graphics);
				 }

				 drawChanceIcons(graphics);
				 // goal: the shot got past the keeper
				 if (!game.goalNotCounted && !game.aiming && !game.gameOver) {
					 graphics.setColor(255, 255, 0);
					 graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				 
				 if (resultTicks == 0 && game.popupShown == 0 ) {
					 ++this.round;
					 game.popupShown = 1;
				}

				if (resultTicks >= 5) {
					try {
						graphics.drawImage(this.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
						graphics.drawImage(game.goalPopupImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
					} catch (Exception e) {
						System.out.println("popup image");
					}
				}

				if (musicStarted == 0) {
					musicStarted = 1;
					System.out.println(" chance   " + this.round + "     "+ this.progress);
	
					if (resultCounted == 0) {
						++this.progress;
						resultCounted = 1;
					}

					// The top-row mark for the current round is set; for example, a goal with
					// round 3 lights chanceMark3.
					if (round  == 1) {
						game.chanceMark1 = true;
					} 
					else if (round  == 2) {
						game.chanceMark2 = true;
					} 
					else if (round  == 3) {
						game.chanceMark3 = true;
					} 
					else if (round  == 4) {
						game.chanceMark4 = true;
					} 
					else if (round  == 5) {
						game.chanceMark5 = true;
					}
				}

				// The effect is placed once at the ball, and the ball is snapped to the net line
				// at y 82, the last point of the low left path.
				if (game.effectSprite.getFrame() != 5 && !game.netEffectShown) {
					game.effectSprite.setVisible(true);
					game.effectSprite.setPosition(game.ballSprite.getX(),
							game.ballSprite.getY() + game.ballSprite.getHeight() / 2 - game.effectSprite.getHeight() / 2);
					game.ballSprite.setPosition(game.ballSprite.getX(), game.ballYLeft[7]);
					game.netEffectShown = true;
				}

				game.roundOver = true;
			}

			// save: the keeper caught the ball
			if (game.ballDeflected && game.ballSprite.getFrame() >= 7 && !game.aiming && !game.gameOver) {
				graphics.setColor(255, 255, 0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				
				if (resultTicks == 0 && popupShown == 0 ) {
					++this.round;
					popupShown = 1;
				}
				if (resultTicks >= 5) {
					graphics.drawImage(this.background, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
					graphics.drawImage(game.saveImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				game.roundOver = true;
				if (this.musicStarted == 0) {
					if (this.resultCounted == 0) {
						++this.progress;
						this.resultCounted = 1;
					}

					// A save clears the current round's top-row mark, so its icon is drawn as off.
					if (this.round == 1) {
						game.chanceMark1 = false;
					} else if (this.round == 2) {
						game.chanceMark2 = false;
					} else if (this.round == 3) {
						game.chanceMark3 = false;
					} else if (this.round == 4) {
						game.chanceMark4 = false;
					} else if (this.round == 5) {
						game.chanceMark5 = false;
					}

					this.musicStarted = 1;
				}
			
			}

			// The keeper sweeps 5 px per tick and turns only after passing a bound, so from x 22
			// it runs 27 … 92, then back down to 22.
			if (game.aiming) {
				if (game.keeperMovingRight) {
					if (game.keeperSprite.getX() > 90 ) {
						game.keeperMovingRight = false;
						game.keeperMovingLeft = true;
					} else {
						playerX += 5;
						game.keeperSprite.move(5, 0);
					}
				} else if (game.keeperMovingLeft) {
					if (game.keeperSprite.getX() < 25) {
						game.keeperMovingLeft = false;
						game.keeperMovingRight = true;
					} else {
						playerX -= 5;
						game.keeperSprite.move(-5, 0);
					}
				}
			}
			// The arrow moves 8 px per tick and turns after passing 90 or dropping under 20, so
			// arrowX cycles 23, 31 … 95 and back down to 15.
			if (game.aiming) {
				if (game.arrowMovingRight) {
					System.out.println("isright");
					if (game.arrowSprite.getX() > 90) {
						game.arrowMovingRight = false;
						game.arrowMovingLeft = true;
					} else {
						game.arrowX += 8;
						game.arrowPosition = game.arrowX;
						game.arrowSprite.setPosition(game.arrowX, game.arrowSprite.getY());
						
					}
				} else if (game.arrowMovingLeft) {
					System.out.println("isleft");
					if (game.arrowSprite.getX() < 20) {
						game.arrowMovingLeft = false;
						game.arrowMovingRight = true;
						System.out.println("sdahfdjskhfsdjhfdsjh  " + game.arrowX);
					} else {
						game.arrowX -= 8;
						game.arrowPosition = game.arrowX;
					}
					// Placed outside the inner branch so the sprite also follows arrowX on the
					// tick that turns the sweep around.
					game.arrowSprite.setPosition(game.arrowX, game.arrowSprite.getY());
					System.out.println(" x avalue" + game.arrowPosition);
				}
			}
			
			}
			catch (Exception e) {
				
			}
			// Pause and interruption overlays are drawn only in the shooting phase.
			if (pausedByKey && paused && !hidden) {
				drawMessage(graphics);
			} 
			else if (hidden) {
				drawInterruption(graphics);
			}
		} else {
			
			// Keeping phase: once missPending is set, each tick adds 1, and on the 11th tick the
			// kick is scored against the player as if the guess were wrong.
			System.out.println("===========   "+missCounter+ "       " +goalScored);
			
			
			if (missPending) {
				missCounter++;
			}
			if (missCounter > 10) {
				missPending = false;
				missCounter = 0;
				selectedB++;
				goalScored = true;
				shotSaved = false;

			}
			
			drawHud(graphics);
		}

	}

	// top row: player's shots, bottom row: shots against the player
	private void drawChanceIcons(Graphics graphics) {
		// Draws five result slots per row; slot i sits at x + i*w + 3i - 1 (the last one at -2). A
		// slot appears only when round passes its index and progress passes its threshold. For
		// icons 10 px wide, slot 2 lands at x + 20 + 6 - 1 = x + 25.
		int x = this.borderX + 17;
		if (this.round > 0) {
			System.out.println("sdjbdsjfdsjjs      " + this.chanceMark1);
			// Top slots open at progress above 0, 2, 4, 6 and 8. Progress rises once per shooting
			// result and once per keeping result, so slot 1 shows after the first shot.
			if (!this.chanceMark1 && this.progress > 0) {
				graphics.drawImage(this.chanceOffImage, x + 0 * this.chanceOffImage.getWidth(), 5, 0);
			} else if (this.progress > 0) {
				graphics.drawImage(this.chanceOnImage, x + 0 * this.chanceOffImage.getWidth(), 5, 0);
			}
		}

		if (this.round > 1) {
			if (!this.chanceMark2 && this.progress > 2) {
				graphics.drawImage(this.chanceOffImage, x
						+ (1 * this.chanceOffImage.getWidth() + 3) - 1, 5, 0);
			} else if (this.progress > 2) {
				graphics.drawImage(this.chanceOnImage, x
						+ (1 * this.chanceOffImage.getWidth() + 3) - 1, 5, 0);
			}
		}

		if (this.round > 2) {
			if (!this.chanceMark3 && this.progress > 4) {
				graphics.drawImage(this.chanceOffImage, x
						+ (2 * this.chanceOffImage.getWidth() + 6) - 1, 5, 0);
			} else if (this.progress > 4) {
				graphics.drawImage(this.chanceOnImage, x
						+ (2 * this.chanceOffImage.getWidth() + 6) - 1, 5, 0);
			}
		}

		if (this.round > 3) {
			if (!this.chanceMark4 && this.progress > 6) {
				graphics.drawImage(this.chanceOffImage, x
						+ (3 * this.chanceOffImage.getWidth() + 9) - 1, 5, 0);
			} else if (this.progress > 6) {
				graphics.drawImage(this.chanceOnImage, x
						+ (3 * this.chanceOffImage.getWidth() + 9) - 1, 5, 0);
			}
		}

		if (this.round > 4) {
			if (!this.chanceMark5 && this.progress > 8) {
				graphics.drawImage(this.chanceOffImage, x
						+ (4 * this.chanceOffImage.getWidth() + 12) - 2, 5, 0);
			} else if (this.progress > 8) {
				graphics.drawImage(this.chanceOnImage, x
						+ (4 * this.chanceOffImage.getWidth() + 12) - 2, 5, 0);
			}
		}

		// The bottom row sits 3 px below the top row and opens at odd thresholds (progress above
		// 1, 3, 5, 7 and 9), one keeping result after the matching top slot.
		if (this.round > 0) {
			if (!this.chanceMarkRow2a && this.progress > 1) {
				graphics.drawImage(this.chanceOffImage, x + 0 * this.chanceOffImage.getWidth(),
						5 + this.chanceOffImage.getHeight() + 3, 0);
			} else if (this.progress > 1) {
				graphics.drawImage(this.chanceOnImage, x + 0 * this.chanceOffImage.getWidth(),
						5 + this.chanceOffImage.getHeight() + 3, 0);
			}
		}

		if (this.round > 1) {
			if (!this.chanceMarkRow2b && this.progress > 3) {
				graphics.drawImage(this.chanceOffImage, x
						+ (1 * this.chanceOffImage.getWidth() + 3) - 1, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			} else if (this.progress > 3) {
				graphics.drawImage(this.chanceOnImage, x
						+ (1 * this.chanceOffImage.getWidth() + 3) - 1, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			}
		}

		if (this.round > 2) {
			if (!this.chanceMarkRow2c && this.progress > 5) {
				graphics.drawImage(this.chanceOffImage, x
						+ (2 * this.chanceOffImage.getWidth() + 6) - 1, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			} else if (this.progress > 5) {
				graphics.drawImage(this.chanceOnImage, x
						+ (2 * this.chanceOffImage.getWidth() + 6) - 1, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			}
		}

		if (this.round > 3) {
			if (!this.chanceMarkRow2d && this.progress > 7) {
				graphics.drawImage(this.chanceOffImage, x
						+ (3 * this.chanceOffImage.getWidth() + 9) - 1, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			} else if (this.progress > 7) {
				graphics.drawImage(this.chanceOnImage, x
						+ (3 * this.chanceOffImage.getWidth() + 9) - 1, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			}
		}

		if (this.round > 4) {
			if (!this.chanceMarkRow2e && this.progress > 9) {
				graphics.drawImage(this.chanceOffImage, x
						+ (4 * this.chanceOffImage.getWidth() + 12) - 2, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			} else if (this.progress > 9) {
				graphics.drawImage(this.chanceOnImage, x
						+ (4 * this.chanceOffImage.getWidth() + 12) - 2, 5
						+ this.chanceOffImage.getHeight() + 3, 0);
			}
		}

	}

	/**
	 * Draws and advances one tick of the keeping phase: ball handling after the kick, the kicker
	 * and ball animation, the player sweep, the countdown, and finally the result and end-of-match
	 * screens.
	 */
	private void drawHud(Graphics graphics) {
	   try {
		graphics.drawImage(pitchOverlayImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		  graphics.drawImage(borderImage, borderX, borderY, Graphics.LEFT | Graphics.TOP); 
		  if(!gameOver) {
		  // Frames above 0 mean the kick is still in flight, and nothing is adjusted.
		  if((kickedBallSprite.getFrame() > 0 )) {
			
		  	}
			
		  	else if(kickedBallSprite.getFrame() == 0 && goalScored && !gameOver) {
			
		  		// On a goal, the ball is dropped 10 px left to the bottom edge and the effect is
		  		// placed once; effectVisible stops both repeating.
		  		if((!effectVisible) && !gameOver) {
			
		  				kickedBallSprite.setPosition(kickedBallSprite.getX()-10, this.getHeight()-kickedBallSprite.getHeight()/2);
		  			
		  		}
			
		  		
		  		if(effectAnimSprite.getFrame() != 5 && !effectVisible && goalScored) {
		  			effectAnimSprite.setVisible(true);
			
		  			effectAnimSprite.setPosition(kickedBallSprite.getX()-effectAnimSprite.getWidth()/3, kickedBallSprite.getY()-effectAnimSprite.getHeight()/3);
			
		  			effectVisible = true;
		  		}
			
		  		}
			
		  	else if(! goalScored && !missPending) {
			
		  		kickedBallSprite.setFrame(4);	
			
		  		if(keeperChoice == 5) {
		  			kickedBallSprite.setPosition(kickedBallSprite.getX()-30,this.getHeight()-2*kickedBallSprite.getHeight());
		  		}
			
		  		else {
		  			kickedBallSprite.setPosition(kickedBallSprite.getX()+10,this.getHeight()-(2*kickedBallSprite.getHeight()+5));
			
		  	}
		  	 			
		  }
		  }
		  
		   graphics.setColor(255, 255, 255);
		   graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		   // The help image stays up until firstRoundPlayed has been saved as 1.
		   if(firstRoundPlayed == 0)
		   		graphics.drawImage(helpImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP); 
		  
		   kickerSprite.paint(graphics);
		   kickedBallSprite.paint(graphics);
		   playerKeeperSprite.paint(graphics);
		   effectAnimSprite.paint(graphics);
		  
		  // One block per keeperChoice, each gated on the kicker passing frame 2. The first pass
		  // only marks the ball kicked, resets frameIndex and blocks the fire key. Later passes
		  // step the ball one frame and one path point per tick until its frame reaches 0, which
		  // takes 7 steps from frame 7.
		  if(!gameOver) {
			
		  		if(keeperChoice == 0 && kickerSprite.getFrame()>2){
			
		  			if(ballKicked) {
		  				// Choice 0 reads the path before incrementing, so it uses points 0 to 6
		  				// with a 15 px up-left offset.
		  				if(frameIndex < 8 && kickedBallSprite.getFrame() != 0) {
			
		  					kickedBallSprite.prevFrame();
			
		  					// After a save the ball stops following the path but keeps counting
		  					// down its frame.
		  					if(!shotSaved)
		  						kickedBallSprite.setPosition(kickXTopLeft[frameIndex] - 15, kickYTopLeft[frameIndex] -15);
			
		  					
		  					System.out.println("hererererere  rand2==0  "+kickedBallSprite.getX());
		  					 frameIndex++;
			
		  					kickerSprite.setFrame(5);
			
		  				}
			
		  			}
		  			
		  			else {
			
		  				System.out.println(frameIndex);
		  				frameIndex = 0;
		  				canShoot = false;
		  			}
			
		  			fireRequested = false;
		  			ballKicked = true;
		  		}
			
		  		// Choices 1 and 2 increment before reading, so they use points 1 to 7.
		  		if(keeperChoice == 1 && kickerSprite.getFrame()>2){
			
		  			if(ballKicked) {
		  				if(frameIndex < 8 && kickedBallSprite.getFrame() != 0) {
			
		  					System.out.println("hererererere   rand2==1");
			
		  					frameIndex++;
			
		  					kickedBallSprite.prevFrame();
			
		  					if(!shotSaved)
		  						kickedBallSprite.setPosition(kickXBottomLeft[frameIndex]-20,  kickYBottomLeft[frameIndex]);
			
		  					kickerSprite.setFrame(5);
			
		  				}
			
		  			}
			
		  			else {
			
		  				System.out.println(frameIndex);
		  				frameIndex = 0;
		  				canShoot = false;
		  			}
			
		  			fireRequested = false;
		  			ballKicked = true;
		  		}
			
		  		if(keeperChoice == 2 && kickerSprite.getFrame()>2){
			
		  			if(ballKicked) {
		  				// The limit is 7 here, and the 7 steps from frame 7 to 0 end exactly when
		  				// frameIndex reaches 7.
		  				if(frameIndex < 7 && kickedBallSprite.getFrame() != 0) {
			
		  					System.out.println("hererererere   rand2==2");
			
		  					frameIndex++;
			
		  					kickedBallSprite.prevFrame();
			
		  					if(!shotSaved)
		  						kickedBallSprite.setPosition(kickXBottomCenter[frameIndex],  kickYBottomCenter[frameIndex]);
			
		  					System.out.println("collisionnnn         rand2==0   "+kickedBallSprite.getY());
		  					  					
		  						kickerSprite.setFrame(5);
			
		  				}
			
		  			}
			
		  			else {
			
		  				System.out.println(frameIndex);
		  				frameIndex = 0;
		  				canShoot = false;
		  			}
			
		  			fireRequested = false;
		  			ballKicked = true;
		  		}
			
		  		if(keeperChoice == 3 && kickerSprite.getFrame()>2){
			
		  			if(ballKicked) {
		  				if(frameIndex < 8 && kickedBallSprite.getFrame() != 0) {
			
		  					System.out.println("hererererere  rand2==3");
			
		  					kickedBallSprite.prevFrame();
			
		  					if(!shotSaved)
		  						kickedBallSprite.setPosition(kickXTopCenter[frameIndex],  kickYTopCenter[frameIndex]-20);
			
		  					frameIndex++;
		  					System.out.println("collisionnnn         rand2==0   "+kickedBallSprite.getFrame());
		  					
		  						kickerSprite.setFrame(5);
			
		  				}
			
		  			}
			
		  			else {
			
		  				frameIndex = 0;
		  				canShoot = false;
		  			}
			
		  			fireRequested = false;
		  			ballKicked = true;
		  		}
			
		  		if(keeperChoice == 4 && kickerSprite.getFrame()>2){
			
		  			if(ballKicked) {
		  				if(frameIndex < 8 && kickedBallSprite.getFrame() != 0) {
			
		  					System.out.println("hererererere  rand2==4");
			
		  					kickedBallSprite.prevFrame();
			
		  					if(!shotSaved)
		  						kickedBallSprite.setPosition(kickXBottomRight[frameIndex] + 5, kickYBottomRight[frameIndex] + 5);
			
		  					frameIndex++;
		  					System.out.println("collisionnnn       rand2==4     "+kickedBallSprite.getFrame());
		  					
		  						kickerSprite.setFrame(5);
			
		  				}
			
		  			}
			
		  			else {
			
		  				frameIndex = 0;
		  				canShoot = false;
		  			}
			
		  			fireRequested = false;
		  			ballKicked = true;
		  		}
			
		  		if(keeperChoice == 5 && kickerSprite.getFrame()>2){
			
		  			if(ballKicked) {
		  				if(frameIndex < 8 && kickedBallSprite.getFrame() != 0) {
			
		  					System.out.println("hererererere  rand2==5");
			
		  					kickedBallSprite.prevFrame();
			
		  					if(!shotSaved)
		  						kickedBallSprite.setPosition(kickXTopRight[frameIndex] + 15,  kickYTopRight[frameIndex] - 20);
			
		  					frameIndex++;
			
		  					kickerSprite.setFrame(5);
			
		  				}
			
		  			}
			
		  			else {
			
		  				frameIndex = 0;
		  				canShoot = false;
		  			}
			
		  			fireRequested = false;
		  			ballKicked = true;
		  		}
		  	}
			
		  	// With fireRequested set, the kicker goes from frame 0 to 3 over three ticks, and the
		  	// kick block above starts on the fourth.
		  	if(fireRequested)
		  		kickerSprite.nextFrame();
		  	
		  	if (!gameOver) {
		  	effectAnimSprite.paint(graphics);
		  	effectAnimSprite.nextFrame();
		  	}
			
		  	// The player keeper sweeps 20 px per tick between the left edge and the right edge
		  	// minus its width, until a guess or result stops it.
		  	if(keeperSwaying) {
		  		if(keeperMovingRight) {
		  			if(playerKeeperSprite.getX()>this.getWidth()-playerKeeperSprite.getWidth()) {
		  				keeperMovingRight = false;
		  				keeperMovingLeft = true;
		  			}
		  			else {
		  				playerX += 20;
		  				playerKeeperSprite.setPosition(playerKeeperSprite.getX()+20, playerKeeperSprite.getY());
		  			}
		  		}
		  		else if(keeperMovingLeft) {
		  			if(playerKeeperSprite.getX()<0) {
		  				keeperMovingLeft = false;
		  				keeperMovingRight = true;
		  			}
		  			else {
		  				playerX -=20;
		  				playerKeeperSprite.setPosition(playerKeeperSprite.getX()-20, playerKeeperSprite.getY());
		  			}
		  		}
		  	}
		  	// 1-2-3 countdown before the keeper phase starts
		  	if(showingIntro) {
		  	
		  		// Ticks 1-5 show the first countdown image, 6-9 the second and 10-14 the third.
		  		// Tick 15 ends the countdown and passes key -5 to handleAltKey; the images are
		  		// loaded from resources on each tick.
		  		introCounter++;
			
		  		if(introCounter <= 5){
			
		  			graphics.drawImage(Image.createImage("/1.png"), this.getWidth()/2, this.getHeight()/2-Image.createImage("/1.png").getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		  		}
			
		  		else if(introCounter > 5 && introCounter < 10 ){
			
		  			graphics.drawImage(Image.createImage("/2.png"), this.getWidth()/2, this.getHeight()/2-Image.createImage("/1.png").getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		  		}
			
		  		else if(introCounter >= 10 && introCounter < 15 ){
			
		  			graphics.drawImage(Image.createImage("/3.png"), this.getWidth()/2, this.getHeight()/2-Image.createImage("/1.png").getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		  		}
			
		  		else {
			
		  			showingIntro = false;
		  			introCounter = 0;
			
		  			// -5 matches none of the guess keys, so once the match is running this sets
		  			// missPending and starts the miss timer. If the device reports -5 as FIRE, it
		  			// also requests the kick.
		  			handleAltKey(-5);
		  		}
		  	}
		  }
		   
		   catch (Exception e) {
			   
		}
		  drawChanceIcons(graphics);
		  System.out.println("ballllllllllll2 222l2 2l 22l2       "+kickedBallSprite.getFrame());
		  
		  // Goal against: this runs each tick once the ball has landed, stops the sweep, shows the
		  // popup from resultTicks 5, raises progress once and lights the bottom-row slot for the
		  // current round.
		  if(goalScored && kickedBallSprite.getFrame() == 0) {
			  
				graphics.setColor(255, 255, 0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				
				keeperSwaying = false;
				
				if (resultTicks >= 5 && !gameOver) {
					try {
						graphics.drawImage(this.background,  this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
						graphics.drawImage(goalPopupImage,  this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
						
					} catch (Exception e) {
						System.out.println("popup image");
					}
				}
				
               
				if (musicStarted == 0) {
					musicStarted = 1;
					
					if (resultCounted == 0) {
						++this.progress;
						resultCounted = 1;
					}

					if (goalScored) {
						if (round  == 1) {
							chanceMarkRow2a = true;
						} 
						else if (round  == 2) {
							chanceMarkRow2b = true;
						} 
						else if (round  == 3) {
							chanceMarkRow2c = true;
						} 
						else if (round  == 4) {
							chanceMarkRow2d = true;
						} 
						else if (round  == 5) {
							chanceMarkRow2e = true;
						}
					}
				}

				roundOver = true;
				
				// After the fifth round, the result stays up for 10 more ticks before gameOver.
				// The final screen then picks text 16, 17 or 18 by comparing selectedA with
				// selectedB and draws text 15 below it. Clearing matchRunning on every tick keeps
				// paintScene from flipping the phase.
				if(round >=5  && kickedBallSprite.getFrame() <= 0) {
					try {
						if (!gameOver  && gameOverCounter < 10) {
							gameOverCounter++;
						}
						else {
							gameOver = true;
							
						}
						
							if (gameOver) {
								gameOverCounter =0;
								effectVisible = false;
								graphics.drawImage(this.background,  this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
								if(selectedA > selectedB) {
									graphics.setColor(255, 255, 255);
									graphics.drawString("" + texts[16], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
									drawText(graphics, texts[15], this.titleFont, this.getWidth() / 2, this.getHeight() - 2 * this.bodyFont.getHeight(), 30, 16777215, Graphics.HCENTER | Graphics.TOP);
								}
								else if(selectedA < selectedB) {
									 graphics.setColor(255, 255, 255);
									 graphics.drawString("" + texts[17], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
									drawText(graphics, texts[15], this.titleFont, this.getWidth()/ 2, this.getHeight() - 2 * this.bodyFont.getHeight(), 30, 16777215, Graphics.HCENTER | Graphics.TOP);
								}
								else if(selectedA == selectedB) {
									 graphics.setColor(255, 255, 255);
									 graphics.drawString("" + texts[18], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
									drawText(graphics, texts[15], this.titleFont, this.getWidth()/ 2, this.getHeight() - 2 * this.bodyFont.getHeight(), 30, 16777215, Graphics.HCENTER | Graphics.TOP);
								}
							
							}
						}
					
					catch (Exception e) {
					}
					matchRunning = false;
				}
				
		   }
		  
		  // Save result: the save branch above has already set the ball to frame 4, which this
		  // test accepts.
		  if(!goalScored && shotSaved && kickedBallSprite.getFrame() <= 4) {
			  
				graphics.setColor(255, 255, 0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				
				keeperSwaying = false;
				
				if (resultTicks >= 5 && !gameOver) {
					try {
						
						graphics.drawImage(this.background,  this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
						graphics.drawImage(saveImage,  this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
						
					} catch (Exception e) {
						System.out.println("popup image");
					}
				}
				
				roundOver = true;
				
				if (musicStarted == 0) {
					musicStarted = 1;
					
					if (resultCounted == 0) {
						++this.progress;
						resultCounted = 1;
					}

					if (shotSaved) {
						if (round  == 1) {
							chanceMarkRow2a = false;
						} 
						else if (round  == 2) {
							chanceMarkRow2b = false;
						} 
						else if (round  == 3) {
							chanceMarkRow2c = false;
						} 
						else if (round  == 4) {
							chanceMarkRow2d = false;
						} 
						else if (round  == 5) {
							chanceMarkRow2e = false;
						}
					}
				}
				// Same final-round handling as after a goal, so a save on the fifth kick also ends
				// the match.
				if(round >=5 ) {
					try {
						if (!gameOver && gameOverCounter < 10) {
							gameOverCounter++;
						}
						else {
							gameOver = true;
							
						}
						System.out.println("gamover int "+ gameOverCounter);
						if (gameOver) {
							gameOverCounter =0;
							effectVisible = false;
							graphics.drawImage(this.background,  this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
							System.out.println("gamover integer =========="+ gameOverCounter);
							if(selectedA > selectedB) {
								graphics.setColor(255, 255, 255);
								graphics.drawString("" + texts[16], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
								drawText(graphics, texts[15], this.titleFont, this.getWidth() / 2, this.getHeight() - 2 * this.bodyFont.getHeight(), 30, 16777215, Graphics.HCENTER | Graphics.TOP);
							}
							else if(selectedA < selectedB) {
								 graphics.setColor(255, 255, 255);
								 graphics.drawString("" + texts[17], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
								drawText(graphics, texts[15], this.titleFont, this.getWidth()/ 2, this.getHeight() - 2 * this.bodyFont.getHeight(), 30, 16777215, Graphics.HCENTER | Graphics.TOP);
							}
							else if(selectedA == selectedB) {
								 graphics.setColor(255, 255, 255);
								 graphics.drawString("" + texts[18], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
								drawText(graphics, texts[15], this.titleFont, this.getWidth()/ 2, this.getHeight() - 2 * this.bodyFont.getHeight(), 30, 16777215, Graphics.HCENTER | Graphics.TOP);
							}
						}
					} catch (Exception e) {
					}
					matchRunning = false;
				}
		  }
	}
	
	/**
	 * Clears the match counters and marks but leaves the phase flags alone. With matchRunning set
	 * again by handleAltKey, the pending hold in paintScene flips back to the shooting phase and a
	 * new match starts.
	 */
	public final void resetProgress() {
		this.round = 0;
		this.selectedA = 0;
		selectedB = 0;
		this.progress = 0;
		this.chanceMark1 = false;
		this.chanceMark2 = false;
		this.chanceMark3 = false;
		this.chanceMark4 = false;
		this.chanceMark5 = false;
		this.chanceMarkRow2a = false;
		this.chanceMarkRow2b = false;
		this.chanceMarkRow2c = false;
		this.chanceMarkRow2d = false;
		this.chanceMarkRow2e = false;
}

	/**
	 * Schedules one TickTask at a 100 ms period after an initial delay of redrawCount. The null
	 * check keeps repeated calls from starting a second timer.
	 */
	public final void startGame() {
		if(this.timer == null) {
			this.timer = new Timer();
			this.timerTask = new TickTask(this);
			this.timer.schedule(this.timerTask, this.redrawCount, 100L);
		}

	}

	/**
	 * A cancelled Timer cannot be scheduled again, so it is dropped here and startGame builds a
	 * new one.
	 */
	public final void onPause() {
		if(this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Fire or key 5 in the shooting phase, once per round, picks the shot zone from the arrow's
	 * last x. Each sweep value has one zone: 15-31 low left, 39-47 high left, 55-63 high centre,
	 * 71 low centre, 79-87 high right, 95 low right. A press before the first sweep step sees 0,
	 * and no shot flag is set.
	 */
	public final void handleKeyPress(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		System.out.println("mode1111111111111111111111  " + keyCode);
		if (!this.paused && this.canAim && (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)) {
			this.aiming = false;
			System.out.println("ballx   vallllluuuuesee  "+ this.arrowPosition);
			if (this.arrowPosition >= 15 && this.arrowPosition <= 35) {
				this.shotLeftLow = true;
				System.out.println("left down");
			} 
			else if (this.arrowPosition > 35 && this.arrowPosition <= 50) {
				this.shotLeftHigh = true;
				System.out.println("left height");
			} 
			else if (this.arrowPosition > 50 && this.arrowPosition <= 64) {
				this.shotCenterHigh = true;
				System.out.println("cwnter down");
			} 
			else if (this.arrowPosition > 64 && this.arrowPosition <= 78) {
				this.shotCenterLow = true;
				System.out.println("center height");
			} 
			else if (this.arrowPosition > 78 && this.arrowPosition <= 92) {
				this.shotRightHigh = true;
				System.out.println("right down");
			} 
			else if (this.arrowPosition > 92 && this.arrowPosition <= 120) {
				this.shotRightLow = true;
				System.out.println("right height");
			}

			// The arrow is hidden and aiming is blocked until startLevel; clearing aiming above
			// also stops both sweeps.
			this.arrowSprite.setVisible(false);
			this.canAim = false;
			this.repaint();
		}

	}

	/**
	 * Keeping-phase input. The fire key starts the kick, key 0 or 'm' restarts after the final
	 * screen, and the six keypad keys (or r, t, y, f, g, h) make the single guess for this kick.
	 */
	public final void handleAltKey(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		System.out.println("mode2222222222222222  " + keyCode);
		if (!this.paused) {
			// Key 5 is both a fire key and the bottom-centre guess, so one press can start the
			// kick and also make the guess below.
			if (this.canShoot && (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)  && !this.showingIntro && !this.ballKicked) {
				fireRequested = true;
				System.out.println("In keyPress method");
				this.repaint();
			}
			if (!this.matchRunning && (keyCode == Canvas.KEY_NUM0 || (char)keyCode == 'm')) {
                resetProgress();
				this.matchRunning = true;
							
				this.repaint();
			}

			// the player guesses where the ball goes: keypad grid of the goal
			if (this.matchRunning) {
				// One guess per kick: once a result is set, or during the countdown, the keys are
				// ignored.
				if (goalScored || shotSaved || showingIntro)
					return;
				
				// The top row of keys 1-2-3 (and the bottom row 4-5-6) place the player keeper at
				// x 8, 46 or 90, at y 65 or 119. A guess saves only if it matches keeperChoice
				// while the ball frame is still above 1 (above 2 for key 4). A frame of 7 before
				// the kick also qualifies.
				if (keyCode == Canvas.KEY_NUM1 || (char)keyCode == 'r') {
					missPending = false;
					missCounter = 0;
					keeperSwaying = false;
					playerKeeperSprite.setPosition(8, 65);
					if (keeperChoice == 0 && kickedBallSprite.getFrame() > 1) {
						playerKeeperSprite.nextFrame();
						goalScored = false;
						shotSaved = true;
						
					} else {
						// A wrong or late guess counts as a goal for the computer immediately.
						++selectedB;
						goalScored = true;
					}
					this.repaint();
					return;
				}
				if (keyCode == Canvas.KEY_NUM4 || (char)keyCode == 'f') {
					keeperSwaying = false;
					missPending = false;
					missCounter = 0;
					playerKeeperSprite.setPosition(8, 119);
					if (keeperChoice == 1 && kickedBallSprite.getFrame() > 2) {
						playerKeeperSprite.nextFrame();
						goalScored = false;
						shotSaved = true;
						
					} else {
						++selectedB;
						goalScored = true;
					}
					this.repaint();
					return;
				}
				if (keyCode == Canvas.KEY_NUM2 || (char)keyCode == 't') {
					keeperSwaying = false;
					missPending = false;
					missCounter = 0;
					playerKeeperSprite.setPosition(46, 65);
					if (keeperChoice == 3 && kickedBallSprite.getFrame() > 1) {
						playerKeeperSprite.nextFrame();
						goalScored = false;
						shotSaved = true;
						
					} else {
						++selectedB;
						goalScored = true;
					}
					this.repaint();
					return;
				}
				if (keyCode == Canvas.KEY_NUM5 || (char)keyCode == 'g') {
					keeperSwaying = false;
					missPending = false;
					missCounter = 0;
					playerKeeperSprite.setPosition(46, 119);
					if (keeperChoice == 2 && kickedBallSprite.getFrame() > 1) {
						playerKeeperSprite.nextFrame();
						goalScored = false;
						shotSaved = true;
						
					} else {
						++selectedB;
						goalScored = true;
					}
					this.repaint();
					return;
				}
				if (keyCode == Canvas.KEY_NUM6 || (char)keyCode == 'h') {
					keeperSwaying = false;
					missPending = false;
					missCounter = 0;
					playerKeeperSprite.setPosition(90, 119);
					if (keeperChoice == 4 && kickedBallSprite.getFrame() > 1) {
						playerKeeperSprite.nextFrame();
						goalScored = false;
						shotSaved = true;
						
					} else {
						++selectedB;
						goalScored = true;
					}
					this.repaint();
					return;
				}
				if (keyCode == Canvas.KEY_NUM3 || (char)keyCode == 'y') {
					keeperSwaying = false;
					missPending = false;
					missCounter = 0;
					playerKeeperSprite.setPosition(90, 65);
					if (keeperChoice == 5 && kickedBallSprite.getFrame() > 1) {
						playerKeeperSprite.nextFrame();
						goalScored = false;
						shotSaved = true;
						
					} else {
						++selectedB;
						goalScored = true;
					}
					this.repaint();
					return;
				}
				// Any other key while the match runs starts the miss timer that paintScene counts.
				missPending = true;
			}
		}

	}

	/**
	 * Key releases and repeats are ignored; only presses drive the game.
	 */
	public final void handleKeyRelease(int keyCode) {
	}

	public final void handleKeyRepeat(int keyCode) {
	}

	/**
	 * notifyDestroyed runs even when destroyApp throws, since its exception is caught and only
	 * printed.
	 */
	public final void cleanup() {
		try {
			this.midlet.destroyApp(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.midlet.notifyDestroyed();
	}
}
