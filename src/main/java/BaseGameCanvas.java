/*
 * An abstract full-screen game canvas that runs a numbered screen state machine (language choice,
 * logo, splash, main menu, scrolling text pages, volume, level choice, game) held in screenState.
 * Strings come from a per-language resource file of 19 UTF entries, and menu music is a looping
 * MIDI player. paint draws whatever screenState names, keyPressed moves between states, and a
 * background thread started by the constructor times the logo and splash screens and redraws the
 * game scene. Subclasses supply game setup, drawing and input through the abstract hooks. The UI
 * thread and that thread share the volatile state and pause flags.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public abstract class BaseGameCanvas extends GameCanvas implements Runnable {

	private int W;
	private int H;
	/**
	 * Filled in order from the selected language file; entries not reached by a failed read keep
	 * their previous value.
	 */
	protected static final String[] texts = new String[19];
	private static String langs[] = { "/lan/lang.en", "/lan/lang.de",
			"/lan/lang.es", "/lan/lang.it", "/lan/lang.fr", "/lan/lang.pt" };
	/**
	 * Maps each display slot of the language list to an index into langs; only the first langCount
	 * slots are set, the rest stay -1.
	 */
	private int availableLangs[] = { -1, -1, -1, -1, -1, -1 };
	private int langCount = 0;
	boolean altInput = false;
	Image background = null;
	/**
	 * 1 game, 2 and 4 scrolling text pages, 3 volume, 5 exit, 7 logo, 8 main menu, 9 splash, 11
	 * language list, 122 level choice, 1111 resume from pause.
	 */
	public volatile int screenState = 8;
	private Player music = null;
	private Player backupMusic = null;
	GameData gameData;
	Vector entries;
	Timer timer;
	TimerTask timerTask;

	private Image volOffImage;
	private Image volOnImage;
	int progress = 0;
	int resultCounted = 0;
	int resultTicks = 0;
	int selectedLevel;
	private int pendingLevel;
	/**
	 * Raised by stopGame to the highest selectedLevel reached; level choice only accepts levels up
	 * to this value.
	 */
	private int unlockedLevel = 1;
	int menuIndex;
	private int listY = 160;
	private int lineHeight = 15;
	/**
	 * Written elsewhere and read by the run thread, which repaints the game scene only while it is
	 * above zero.
	 */
	volatile int redrawCount;
	/**
	 * Range 0..5; multiplied by 20 to give the VolumeControl level 0..100.
	 */
	private int volumeLevel = 5;
	private int menuSize = 0;
	int selectedA;
	int selectedB;
	int round = 0;
	private boolean musicOn = true;
	boolean pausedByKey;
	volatile boolean paused;
	boolean hidden;
	private volatile boolean running = true;
	public Font bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private VolumeControl volumeControl;
	/**
	 * 0 means the main menu must (re)create and start its music on the next paint; 1 means it
	 * already did.
	 */
	int musicStarted;
	private String[] wrappedLines;
	private int lineCount;
	private int scrollIndex;
	private int linesPerPage;
	private int langIndex = 0;

	public BaseGameCanvas() {
		super(false);
		setFullScreenMode(true);
		W = getWidth();
		H = getHeight();
		detectLanguages();
		// With a single language there is nothing to choose, so the language list is skipped and
		// the logo shows first.
		if (langCount == 1) {
			screenState = 7;
		} else {
			screenState = 11;
		}
		selectedLevel = 1;
		try {
			volOffImage = Image.createImage("/vol0.png");
			volOnImage = Image.createImage("/vol1.png");
			background = Image.createImage("/03_bg.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		gameData = new GameData();
		entries = new Vector();
		initAssets();
		try {
			new BitmapFont(Image.createImage("/lan/font_small.png"),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:-/\";'!\\.#*()", 0);
			new BitmapFont(
					Image.createImage("/lan/font_big1.png"),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!\"#$%&'()*+,-.^:;<>=?@[]\\/`_{}~|",
					0);
		} catch (Exception e) {
		}

		menuIndex = 1;

		// Started last so the run loop never sees fields before the constructor and initAssets
		// have set them.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Reads exactly 19 readUTF entries; any exception ends the loop silently, leaving later
	 * entries unchanged.
	 */
	private void loadStrings(String path) {
		try {
			InputStream resourceAsStream = getClass().getResourceAsStream(
					path);
			DataInputStream dis = new DataInputStream(resourceAsStream);
			for (int i = 0; i < 19; i++) {
				texts[i] = dis.readUTF();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A language counts as present when its resource can be opened and one byte read; a null
	 * stream throws and the catch skips it. English strings are then loaded as the default before
	 * any choice is made.
	 */
	private void detectLanguages() {
		for (int i = 0; i < langs.length; i++) {
			try {
				InputStream resourceAsStream = getClass()
						.getResourceAsStream(langs[i]);
				// A missing resource throws here and the language is skipped.
				resourceAsStream.read();
				availableLangs[langCount] = i;
				langCount++;
			} catch (Exception e) {
			}
		}
		loadStrings(langs[0]);
	}

	/**
	 * Builds a new looping MIDI player for /sound/fileName and sets its volume, but does not start
	 * it; the caller starts or stops it depending on musicOn. Errors are printed and leave music
	 * as whatever it was before.
	 */
	public final void playMusic(String fileName) {
		InputStream resourceAsStream = getClass().getResourceAsStream(
				"/sound/" + fileName);
		try {
			music = Manager.createPlayer(resourceAsStream, "audio/midi");
			music.realize();
			// A loop count of -1 repeats without end.
			music.setLoopCount(-1);
			volumeControl = (VolumeControl) music
					.getControl("VolumeControl");
			volumeControl.setLevel(volumeLevel * 20);
		} catch (MediaException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void drawText(Graphics g, String text, Font font, int x,
			int y, int limitH, int fgColor, int anchor) {
		// The wrap result and page size go into the shared fields that the scroll keys and arrows
		// read.
		wrappedLines = wrapText(font, text, H - 30);
		lineCount = wrappedLines.length;
		linesPerPage = (W - y - 50) / font.getHeight();
		g.setFont(font);
		g.setColor(0xffffff);
		drawLines(g, y, H, font, wrappedLines, x, y, Graphics.HCENTER
				| Graphics.TOP);
	}

	/**
	 * Text area runs from y=50 to H-50, so a page holds (H-100)/fontHeight lines. Scrolling moves
	 * one line per step: with a 12px font and scrollIndex 2, the block starts at 50-26=24, the
	 * first two lines fall above 50 and drawLines skips them.
	 */
	private void drawWrappedText(Graphics g, String text, Font font,
			int x, int y, int limitH, int fgColor, int anchor) {
		wrappedLines = wrapText(font, text, W - 10);
		lineCount = wrappedLines.length;

		linesPerPage = (H - 50 - 50) / font.getHeight();

		int yOffset = scrollIndex * (font.getHeight() + 1);
		g.setFont(font);
		g.setColor(0xffffff);
		drawLines(g, 50, H - 50, font, wrappedLines, x, 50 - yOffset,
				Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Breaks text at spaces to fit wrapWidth, treats '&' as a forced line break, and splits a
	 * single word too wide for a line with a trailing hyphen. Example "AB&CD": the forced break at
	 * index 2 emits "AB", the pointer skips the '&', and the end of text emits "CD". wrapWidth
	 * must be positive because the initial array size divides by it.
	 */
	private static String[] wrapText(Font font, String text, int wrapWidth) {
		int offset = 0;
		final int length = text.length();
		// First guess of three times the ratio of full width to wrap width, at least 5 entries;
		// the array doubles when full and is trimmed at the end.
		String[] wrappedLines = new String[(font.stringWidth(text) / wrapWidth) * 3 < 5 ? 5
				: (font.stringWidth(text) / wrapWidth) * 3];

		boolean hardWrap = false;
		int nextLineIndex = 0;
		int hard = 0;
		int soft = 0;

		int nextSpecialBreakIndex = text.indexOf('&');
		// With no '&', the break index is the text length, so when hard reaches the end the
		// forced-break branch below fires and the last line is always emitted.
		if (-1 == nextSpecialBreakIndex) {
			nextSpecialBreakIndex = length;
		}

		do {

			// hard is the end of the current candidate line; soft is the following space or '&',
			// used to test whether one more word still fits.
			hard = text.indexOf(' ', hard + 1);
			if (-1 == hard) {
				hard = length;
			} else {
				soft = text.indexOf(' ', hard + 1);
				if (-1 == soft) {
					soft = length;
				}
				if (nextSpecialBreakIndex != length) {
					int nsbi = text.indexOf('&', hard + 1);
					if (nsbi < soft) {
						soft = nsbi;
					}
				}
			}

			// A forced break at or before the current word end takes priority, and the search
			// moves on to the next '&'.
			if (nextSpecialBreakIndex <= hard) {
				hardWrap = true;
				hard = nextSpecialBreakIndex;

				nextSpecialBreakIndex = text.indexOf('&',
						nextSpecialBreakIndex + 1);
				if (-1 == nextSpecialBreakIndex) {
					nextSpecialBreakIndex = length;
				}
			}

			// A line is emitted on a forced break, or when extending to soft would overflow, in
			// which case the line ends at hard.
			if (hardWrap == true
					|| wrapWidth < font.substringWidth(text, offset, soft
							- offset)) {
				hardWrap = false;
				// Even the text up to hard is too wide: characters are dropped until it fits
				// within wrapWidth-10, leaving room for the hyphen.
				if (wrapWidth < font.substringWidth(text, offset, hard - offset)) {
					do {
						--hard;
					} while (wrapWidth - 10 < font.substringWidth(text, offset,
							hard - offset));
					wrappedLines[nextLineIndex] = new StringBuffer().append(
							text.substring(offset, hard)).append("-")
							.toString();
					// Offsets the +1 below so the next line starts at the first dropped character
					// instead of skipping one.
					--hard;
				} else {
					wrappedLines[nextLineIndex] = text.substring(offset, hard);
				}

				nextLineIndex++;
				if (nextLineIndex >= wrappedLines.length) {
					String[] extendedLines = new String[wrappedLines.length];
					System.arraycopy(wrappedLines, 0, extendedLines, 0,
							wrappedLines.length);

					wrappedLines = new String[wrappedLines.length << 1];
					System.arraycopy(extendedLines, 0, wrappedLines, 0,
							extendedLines.length);
				}
				// Skips the space or '&' that ended the line so it does not begin the next one.
				hard += 1;

				offset = hard;
			}
		} while (hard < length);

		String[] trimmedLines = new String[nextLineIndex];
		System.arraycopy(wrappedLines, 0, trimmedLines, 0, nextLineIndex);

		return trimmedLines;
	}

	/**
	 * Steps y by font height plus one for every line but draws only those whose top lies in
	 * [startY, endY); returns the y after the last line.
	 */
	private static int drawLines(Graphics g, int startY, int endY, Font font,
			String[] lines, int x, int y, int anchor) {
		int lineSpacing = font.getHeight() + 1, i;
		g.setFont(font);

		for (i = 0; i < lines.length; i++) {
			if (startY <= y && y < endY) {
				g.drawString(lines[i],
						x, y, anchor);
			}
			y += lineSpacing;
		}

		return y;
	}

	/**
	 * Images are loaded on every call; a load failure just leaves the arrow out.
	 */
	private void drawScrollArrows(Graphics g, int y, int first, int last,
			int count) {
		try {
			// Up arrow.
			if (scrollIndex > 0) {
				Image upArrow = Image.createImage("/up.png");
				g.drawImage(upArrow, getWidth() / 2, 50, Graphics.HCENTER
						| Graphics.BOTTOM);
			}

			// Down arrow.
			if (scrollIndex < lineCount - linesPerPage) {
				Image downArrow = Image.createImage("/down.png");
				g.drawImage(downArrow, getWidth() / 2, getHeight(), Graphics.HCENTER
						| Graphics.BOTTOM);
			}
		} catch (Exception e) {
		}
	}

	private void stopMusic() {
		try {
			if (music != null) {
				music.stop();
				music.deallocate();
				music = null;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset even on failure, so the main menu rebuilds its music on its next paint.
		musicStarted = 0;
	}

	private void clearMusicFlag() {
		musicStarted = 0;
	}

	public abstract void startLevel();

	abstract void resetProgress();

	public void paint(Graphics g) {
		switch (screenState) {
		case 1:
			// A key pause shows the pause message; a hide from the platform shows the interruption
			// screen instead; otherwise the off-screen buffer drawn by the run thread is shown.
			if (pausedByKey && paused && !hidden) {
				drawMessage(g);
				return;
			}
			if (hidden) {
				drawInterruption(g);
				return;
			}
			super.paint(g);
			break;
		case 2:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setFont(titleFont);
			g.setColor(0);
			g.setColor(0x4028F6);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
			drawWrappedText(g, texts[10], titleFont, 10, 50, 10, 0xffffff,
					Graphics.LEFT | Graphics.TOP);
			drawScrollArrows(g, H - 100, scrollIndex * linesPerPage,
					scrollIndex * linesPerPage + linesPerPage - 1, lineCount);

			g.setColor(0xffffff);
			g.drawString(texts[2], W / 2, 2, Graphics.HCENTER | Graphics.TOP);
			break;
		case 3:
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			try {
				g.setColor(0xffffff);
				g.setFont(bodyFont);
				g.setColor(0xffffff);
				g.setColor(0x4028F6);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(0xffffff);
				g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
				g.drawString(texts[4],
						W / 2, 2, Graphics.HCENTER | Graphics.TOP);
				g.drawImage(Image.createImage("/vol.png"), getWidth() / 2
						- volOffImage.getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(volOffImage, getWidth() / 2 + volOffImage.getWidth()
						/ 3, getHeight() / 2, Graphics.HCENTER
						| Graphics.VCENTER);
				// The clip width grows 16px per volume step (80px at level 5), so only part of the
				// "on" image covers the "off" image, forming a level bar.
				g.setClip(getWidth() / 2 - volOffImage.getWidth() / 5,
						getHeight() / 2 - 25, 16 * volumeLevel, 55);
				g.drawImage(volOnImage, getWidth() / 2 + volOffImage.getWidth()
						/ 3, getHeight() / 2, Graphics.HCENTER
						| Graphics.VCENTER);

				// Asks for another paint from inside paint, so this screen is redrawn
				// continuously.
				repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 4:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0);
			g.setColor(0x4028F6);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.setFont(bodyFont);
			g.setColor(0xffffff);
			g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawString(texts[5], W / 2,
					2, Graphics.HCENTER | Graphics.TOP);
			g.setFont(titleFont);
			drawWrappedText(g, texts[11], titleFont, 10, 50, 10, 0xffffff,
					Graphics.LEFT | Graphics.TOP);
			drawScrollArrows(g, H - 100, scrollIndex * linesPerPage,
					scrollIndex * linesPerPage + linesPerPage - 1, lineCount);
			break;
		case 5:
			// Menu entry 5 maps to this state, so choosing it stops the game on the next paint.
			stopGame();
			break;
		case 7:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			try {
				g.drawImage(Image.createImage("/logo.png"), getWidth()
						/ 2, getHeight() / 2, Graphics.HCENTER
						| Graphics.VCENTER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			drawMainMenu(g);

			// The flag makes the player be built once per visit; leaving the menu or hiding the
			// canvas clears it.
			if (musicStarted == 0) {
				try {
					playMusic("menu131.mid");

					if (musicOn) {
						if (music != null) {
							music.start();
						}
					} else {
						if (music != null) {
							music.stop();
						}
					}
				} catch (MediaException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				musicStarted = 1;
			}
			break;
		case 9:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			try {
				g.drawImage(Image.createImage("/sp.png"), getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				g.setFont(bodyFont);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared so the menu reached after the splash starts its music.
			musicStarted = 0;
			break;
		case 11:

			try {
				final String[] langNames = new String[] { "English", "Deutsch",
						"Español", "Italiano", "Français", "português" };
				g.setColor(0x36E1A6);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setFont(bodyFont);
				g.setColor(0xffffff);
				g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
				for (int i = 0; i < langCount; i++) {
					// Names come through availableLangs, so slot i shows the i-th language found,
					// not the i-th in langs.
					g.drawString(langNames[availableLangs[i]], W / 3 + W / 10 - 5, getHeight()
							/ 8 + i * 20, Graphics.LEFT | Graphics.TOP);
					g.drawImage(
							Image.createImage("/langIcons/icon" + i + ".png"), W / 3 + W / 10
									- 10, getHeight() / 8 + i * 20, Graphics.RIGHT | Graphics.TOP);
				}
				// The chosen slot is drawn a second time in yellow over its white entry.
				g.setColor(0xffff00);
				g.drawString(langNames[availableLangs[langIndex]], W / 3 + W / 10 - 5, getHeight() / 8
						+ 20 * langIndex, Graphics.LEFT | Graphics.TOP);
			} catch (Exception e) {
			}
			break;
		case 1111:
			// Resumes only if paused: clears all pause flags, restarts the game and returns to
			// state 1.
			if (paused) {
				musicStarted = 0;
				hidden = false;
				pausedByKey = false;
				paused = false;
				startGame();
				screenState = 1;
			}
			break;
		default:
			break;
		}
	}
	
	abstract void startGame();

	public final void drawInterruption(Graphics g) {
		try {
			g.setFont(bodyFont);
			g.setColor(255, 255, 255);
			g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

			g.drawString(texts[7],
					this.getWidth() / 2,
					this.getHeight() / 2 - bodyFont.getHeight()
							/ 2, Graphics.HCENTER | Graphics.TOP);
			// The right soft key label sits in the bottom-right corner, the left label in the
			// bottom-left corner.
			g.drawString(
					texts[12] + " ", this.getWidth(),
					this.getHeight(), Graphics.RIGHT
							| Graphics.BOTTOM);
			g.drawString(" " + texts[13], 0, this.getHeight(),
					Graphics.LEFT | Graphics.BOTTOM);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void drawMessage(Graphics g) {
		g.setColor(0x4028F6);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setFont(bodyFont);
		g.setColor(0xffffff);

		try {
			g.drawString(texts[8],
					this.getWidth() / 2, this.getHeight() / 2
					- bodyFont.getHeight() / 2, Graphics.HCENTER
					| Graphics.TOP);
		} catch (Exception e) {
		}
	}

	private void drawMainMenu(Graphics g) {
		try {
			g.setColor(0);
			// Entry k (1-based) is also the screenState entered when it is picked: 1 game, 2, 3, 4
			// and 5 as in the paint switch.
			String[] menuItems = {
					texts[1],
					texts[2],
					texts[4], texts[5], texts[6] };
			g.drawImage(Image.createImage("/sp.png"), getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			menuSize = menuItems.length;
			g.setFont(bodyFont);
			// Places the list at the bottom: with H=320 and 5 items, listY=246 and rows at 246,
			// 261, ... 306.
			listY = this.getHeight() - menuItems.length * lineHeight
					- lineHeight + 16;
			g.setColor(255, 255, 0);
			for (int i = 0; i < menuItems.length; i++) {
				g.drawString(menuItems[i],
						this.getWidth() / 2, listY + lineHeight * i,
						Graphics.HCENTER | Graphics.TOP);
			}
			g.setColor(0xffffff);
			// menuIndex is 1-based, hence the -1 when indexing and positioning.
			g.drawString(menuItems[menuIndex - 1], this.getWidth() / 2, listY + lineHeight
					* (menuIndex - 1),
					Graphics.HCENTER | Graphics.TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract void initAssets();

	abstract void onPause();

	abstract void paintScene(Graphics g);

	/**
	 * onPause runs before running is cleared; if it throws, running stays true, yet cleanup still
	 * runs.
	 */
	private void stopGame() {
		stopMusic();
		if (unlockedLevel < selectedLevel) {
			unlockedLevel = selectedLevel;
		}
		try {
			onPause();
			running = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		cleanup();
	}

	abstract void cleanup();

	/**
	 * Platform callback when the canvas leaves the screen. In game it marks the game paused and
	 * hidden so paint shows the interruption screen until star resumes or pound stops the game.
	 */
	public void hideNotify() {
		try {
			if (screenState == 1) {
				paused = true;
				hidden = true;
				clearMusicFlag();
				onPause();
			}
			if (screenState == 8) {
				stopMusic();
			}
			musicStarted = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void keyPressed(int keyCode) {
		final int gameAction = getGameAction(keyCode);
		try {
			if (screenState == 11) {
				if (gameAction == Canvas.DOWN) {
					System.out.println("count:::" + langIndex);
					// At the last slot (langCount-1) the selection wraps to 0.
					if (langIndex > langCount - 2) {
						langIndex = 0;
					} else {
						langIndex++;
					}
					repaint();
				}
				if (gameAction == Canvas.UP) {
					langIndex--;
					if (langIndex < 0) {
						langIndex = langCount - 1;
					}
					repaint();
				}
				if (gameAction == Canvas.FIRE) {
					// Loads the chosen language's strings, then goes to the logo, which the run
					// thread times.
					loadStrings(langs[availableLangs[langIndex]]);
					screenState = 7;
					repaint();
				}
			}
			// While hidden, only star (resume) and pound (stop) are handled; all other keys fall
			// through to the final repaint.
			if (this.hidden) {
				if ((screenState == 1) && (keyCode == Canvas.KEY_STAR)
						&& (this.paused)) {
					startGame();
					this.paused = false;
					pausedByKey = false;
					this.hidden = false;
				} else if (keyCode == Canvas.KEY_POUND) {
					stopGame();
				}
			} else {
				// Star toggles a key pause in game. Pound pauses and returns to the menu; the
				// switch below then sees the new state.
				if ((!this.paused) && (!pausedByKey)
						&& (screenState == 1 && keyCode == Canvas.KEY_STAR)) {
					pausedByKey = true;
					this.paused = true;
					clearMusicFlag();
					onPause();
				} else if ((pausedByKey) && keyCode == Canvas.KEY_STAR
						&& screenState == 1) {
					// After resuming, the same star press also reaches the switch below and is
					// passed to handleKeyPress.
					startGame();
					pausedByKey = false;
					paused = false;
				} else if (keyCode == Canvas.KEY_POUND && screenState == 1) {
					try {
						if (screenState == 1) {
							paused = true;
							onPause();
							clearMusicFlag();
						}

						screenState = 8;
					} catch (Exception e) {
					}
				}

				switch (this.screenState) {

				case 1:
					if (this.paused) {

					} else {
						if (!altInput) {
							handleKeyPress(keyCode);
						} else {
							handleAltKey(keyCode);
						}
					}
					break;
				case 2:

					if ((gameAction == Canvas.FIRE) || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_POUND) {
						screenState = 8;
						musicStarted = 0;
						repaint();
					}
					// Scroll steps are one line; with 20 lines and 8 per page, scrollIndex stops
					// at 12.
					if (gameAction == Canvas.UP && linesPerPage * scrollIndex > 0) {
						scrollIndex--;
					} else if (gameAction == Canvas.DOWN && scrollIndex < lineCount - linesPerPage) {
						scrollIndex++;
					}
					repaint();
					break;
				case 3:

					if ((gameAction == Canvas.FIRE) || keyCode == Canvas.KEY_POUND) {
						screenState = 8;
						musicStarted = 0;
						repaint();
					}

					if (gameAction == Canvas.LEFT) {
						// Volume 0 also turns music off, so the menu will not start its player on
						// return.
						if (volumeLevel > 0) {
							volumeLevel--;
							// Choosing a menu entry stops and nulls music, so here the new level
							// usually takes effect when playMusic next builds a player.
							if (music != null) {
								volumeControl.setLevel(volumeLevel * 20);
							}
						}
						if (volumeLevel == 0) {
							musicOn = false;
						}
						screenState = 3;
						musicStarted = 0;
						repaint();
					} else if (gameAction == Canvas.RIGHT) {

						if (volumeLevel < 5) {
							musicOn = true;
							volumeLevel++;
							if (music != null) {
								volumeControl.setLevel(volumeLevel * 20);
							}
						}

						screenState = 3;
						repaint();
					}
					break;

				case 4:
					if ((gameAction == Canvas.FIRE) || keyCode == Canvas.KEY_NUM5
							|| keyCode == Canvas.KEY_POUND) {
						screenState = 8;
						musicStarted = 0;
						repaint();
					}
					if (gameAction == Canvas.UP && linesPerPage * scrollIndex > 0) {
						scrollIndex--;
					} else if (gameAction == Canvas.DOWN && scrollIndex < lineCount - linesPerPage) {
						scrollIndex++;
					}
					break;
				case 8:
					if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
						if (paused) {
							// Wraps from the last entry (menuSize) back to 1; UP wraps from 1 to
							// menuSize.
							if (menuIndex > menuSize - 1) {
								menuIndex = 1;
							} else {
								menuIndex++;
							}
						} else {
							if (menuIndex > menuSize - 1) {
								menuIndex = 1;
							} else {
								menuIndex++;
							}
						}
						repaint();
					}
					if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
						menuIndex--;
						if (paused) {
							if (menuIndex <= 0) {
								menuIndex = menuSize;
							}
						} else {
							if (menuIndex <= 0) {
								menuIndex = menuSize;
							}
						}
						repaint();
					}
					if (((gameAction == Canvas.FIRE)) || keyCode == Canvas.KEY_NUM5) {
						scrollIndex = 0;
						// Entering state 5 triggers stopGame on the next paint.
						screenState = menuIndex;
						stopMusic();
						if (screenState == 1) {
							// Starts from pendingLevel, which only the level choice state changes;
							// the counters are then reset and startLevel, resetProgress and
							// startGame are called in this order before the game state is set.
							selectedLevel = pendingLevel;
							if (this.paused) {
								paused = false;
							}
							stopMusic();
							this.progress = 0;
							this.resultCounted = 0;
							resultTicks = 0;
							startLevel();
							selectedB = 0;
							selectedA = 0;
							round = 0;
							resetProgress();
							altInput = false;
							redrawCount = 0;
							startGame();
							screenState = 1;
						}
						repaint();
					}
					repaint();
					break;

				case 122:
					if (keyCode == Canvas.KEY_POUND) {
						screenState = 8;
						repaint();
					}
					if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {

						// Level choice cycles through 1..12 in both directions.
						if (pendingLevel < 12) {
							pendingLevel++;
						} else {
							pendingLevel = 1;
						}
					} else if (gameAction == Canvas.LEFT
							|| keyCode == Canvas.KEY_NUM4) {
						if (pendingLevel > 1) {
							pendingLevel--;
						} else {
							pendingLevel = 12;
						}
					}

					if ((gameAction == Canvas.FIRE)
							|| keyCode == Canvas.KEY_NUM5) {

						// Locked levels are ignored: with unlockedLevel 3, choosing 4 does
						// nothing.
						if (pendingLevel <= unlockedLevel) {
							selectedLevel = pendingLevel;
							if (this.paused) {
								paused = false;
							}
							startGame();
							startLevel();
							screenState = 1;
						}
					}

					repaint();
					break;
				default:
					break;
				}
			}
			repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract void handleKeyPress(int keyCode);

	abstract void handleAltKey(int keyCode);

	private static void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs until stopGame clears running. The logo shows for 1s and the splash for 2s before the
	 * menu. Menu and level choice are repainted each pass, and the game scene is drawn into the
	 * GameCanvas buffer only when redrawCount was raised.
	 */
	public void run() {
		Graphics graphics = getGraphics();
		while (this.running) {
			if (!paused) {
				if (screenState == 7) {
					sleepMillis(1000);
					screenState = 9;
					repaint();
				} else if (screenState == 9) {
					sleepMillis(2000);
					screenState = 8;
					repaint();
				} else if (screenState == 8) {
					repaint();
				} else if (screenState == 122) {
					repaint();

				} else if (screenState == 1) {
					if (!paused && redrawCount > 0) {
						redrawCount = 0;

						paintScene(graphics);
						flushGraphics();
					}

				}
			}
		}

	}

	/**
	 * Releases and repeats reach the subclass only during an unpaused game.
	 */
	protected void keyReleased(int keyCode) {
		if (screenState == 1) {
			if (!paused) {
				handleKeyRelease(keyCode);
			}
		}
	}
	
	abstract void handleKeyRelease(int keyCode);

	protected void keyRepeated(int keyCode) {
		if (screenState == 1) {
			if (this.paused) {

			} else {
				handleKeyRepeat(keyCode);
			}
		}
	}

	abstract void handleKeyRepeat(int keyCode);
}
