/*
 * Starts EMidlet in the headless host before each test, waits for its TickHolder canvas, and
 * drives it by key codes while reading and writing the canvas's private fields through reflection.
 * Every wait polls a Condition against a 20 second deadline, and press also waits for the
 * display's event thread, so a test's next check sees the key already handled. The midlet and game
 * fields are shared by all helpers and are set only by start, while the static last carries the
 * previous test's MIDlet. After each test, stop clears running, calls onPause and closes the music
 * Player if one exists.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

// Runs EMidlet in MicroEmulator's headless host, as a player starts it, and plays it with the device's key codes.
public class GameTest {

	/**
	 * Kept across tests so that start skips a MIDlet the host still reports as current from the
	 * test before and waits for the newly launched one.
	 */
	private static MIDlet last;
	private EMidlet midlet;
	private TickHolder game;

	@Before
	public void start() throws Exception {
		// The MIDlet loads through the system class loader, which the test's direct reads of
		// static fields such as BaseGameCanvas.texts rely on; the device screen is 128 by 160.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "128", "160", "EMidlet" });
		// Polls every 10 ms for up to 20 s until the current displayable of a new EMidlet is a
		// TickHolder.
		long end = System.currentTimeMillis() + 20000;
		while (game == null && System.currentTimeMillis() < end) {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			if (m instanceof EMidlet && m != last && Display.getDisplay(m).getCurrent() instanceof TickHolder) {
				midlet = (EMidlet) m;
				game = (TickHolder) Display.getDisplay(m).getCurrent();
			}
			Thread.sleep(10);
		}
		assertNotNull("the game did not start", game);
		last = midlet;
	}

	@After
	public void stop() throws Exception {
		set("running", Boolean.FALSE);
		game.onPause();
		if (get("music") != null) {
			((Player) get("music")).close();
		}
	}

	// ---- helpers

	private Field field(String name) throws Exception {
		// Walks from the runtime class up through its superclasses, so fields declared higher in
		// the chain are found too; the first declaring class wins, so a subclass field shadows a
		// same-named one above it.
		for (Class c = game.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}

	private Object get(String name) throws Exception {
		return field(name).get(game);
	}

	private int num(String name) throws Exception {
		return ((Integer) get(name)).intValue();
	}

	private boolean is(String name) throws Exception {
		return ((Boolean) get(name)).booleanValue();
	}

	private void set(String name, Object value) throws Exception {
		field(name).set(game, value);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * The condition is checked before the deadline each time, every 5 ms; after 20 s fail throws,
	 * ending the test with the reason.
	 */
	private void await(String what, Condition c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting: " + what);
			}
			Thread.sleep(5);
		}
	}

	private void awaitState(final int state) throws Exception {
		await("screenState " + state, new Condition() {
			public boolean holds() {
				return game.screenState == state;
			}
		});
	}

	// sends the key through the host's display and waits until its event thread has handled it
	private void press(int keyCode) throws Exception {
		// The Runnable given to callSerially runs on the event thread after the key events already
		// queued, so done[0] turning true means this key has been handled; the one-element array
		// is a final holder the anonymous class can write.
		send(keyCode);
		final boolean[] done = new boolean[1];
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		await("key " + keyCode, new Condition() {
			public boolean holds() {
				return done[0];
			}
		});
	}

	/**
	 * Does not wait on the event thread; the tests use it for keys that end the MIDlet and wait
	 * with awaitDestroyed instead.
	 */
	private void send(int keyCode) {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
	}

	// the game is over for good: its loop stopped and the host let the MIDlet go
	private void awaitDestroyed() throws Exception {
		await("the MIDlet destroyed", new Condition() {
			public boolean holds() throws Exception {
				return !is("running") && MIDletBridge.getCurrentMIDlet() != midlet;
			}
		});
		// Beyond the MIDlet leaving the host, the canvas's timer must also be null.
		assertNull("the tick stops", game.timer);
	}

	// another screen takes the display, as an incoming call does
	private void hideGame(Display display) throws Exception {
		display.setCurrent(new Form("call"));
		// Both the hidden flag and a null timer are awaited, so the test sees the game fully
		// paused before it continues.
		await("hideNotify", new Condition() {
			public boolean holds() throws Exception {
				return is("hidden") && game.timer == null;
			}
		});
	}

	private void showGame(Display display) throws Exception {
		display.setCurrent(game);
		await("the game shown", new Condition() {
			public boolean holds() {
				return game.isShown();
			}
		});
	}

	private void action(int gameAction) throws Exception {
		// getKeyCode maps the game action to the key code the device uses for it, so the test
		// follows the device's keypad mapping.
		press(game.getKeyCode(gameAction));
	}

	/**
	 * FIRE on the first screen leads on to state 8; waiting for menuSize 5 as well ensures the
	 * menu has been set up before keys move through it.
	 */
	private void toMenu() throws Exception {
		action(Canvas.FIRE);
		awaitState(8);
		await("the menu drawn", new Condition() {
			public boolean holds() throws Exception {
				return num("menuSize") == 5;
			}
		});
	}

	private void play() throws Exception {
		toMenu();
		// FIRE on the first menu item starts a match, state 1.
		action(Canvas.FIRE);
		awaitState(1);
	}

	// kicks once the new round's arrow swings and waits for the keeping phase
	private void kick() throws Exception {
		await("the arrow swings", new Condition() {
			public boolean holds() throws Exception {
				return ((Sprite) get("arrowSprite")).isVisible() && num("arrowPosition") > 0;
			}
		});
		// Key 5 shoots; the round then counts as switched over once altInput is on and roundOver
		// is off.
		press(Canvas.KEY_NUM5);
		await("the keeping phase set up", new Condition() {
			public boolean holds() throws Exception {
				return game.altInput && !is("roundOver");
			}
		});
	}

	// sets the opponent's zone, waits for the 1-2-3 countdown and dives with key (none when 0)
	private void keep(int zone, int key) throws Exception {
		set("keeperChoice", new Integer(zone));
		// The dive key must come after showingIntro clears, so it lands once the countdown is
		// over.
		await("the opponent's kick", new Condition() {
			public boolean holds() throws Exception {
				return !is("showingIntro");
			}
		});
		if (key != 0) {
			press(key);
		}
		// After the last round the match ends with gameOver set, which is accepted as the end of
		// the round as well.
		await("the end of the round", new Condition() {
			public boolean holds() throws Exception {
				return !game.altInput || is("gameOver");
			}
		});
	}

	private boolean musicPlaying() throws Exception {
		Player music = (Player) get("music");
		// Only the STARTED state counts as playing; a null field means no Player exists.
		return music != null && music.getState() == Player.STARTED;
	}

	private void awaitMusic() throws Exception {
		await("the menu music", new Condition() {
			public boolean holds() throws Exception {
				return musicPlaying();
			}
		});
	}

	// ---- one test a job the game offers

	@Test
	public void startShowsLanguagesThenLogoSplashAndMenuWithMusic() throws Exception {
		assertEquals(11, game.screenState);
		// Counts the threads whose stack holds BaseGameCanvas.run; exactly one must exist, so
		// neither a loop left from the previous test nor a second loop of this game passes.
		await("one game loop", new Condition() {
			public boolean holds() {
				int loops = 0;
				for (java.util.Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext();) {
					StackTraceElement[] trace = (StackTraceElement[]) i.next();
					for (int j = 0; j < trace.length; j++) {
						if ("BaseGameCanvas".equals(trace[j].getClassName()) && "run".equals(trace[j].getMethodName())) {
							loops++;
						}
					}
				}
				return loops == 1;
			}
		});
		assertEquals(6, num("langCount"));
		action(Canvas.FIRE);
		awaitState(7);
		awaitState(9);
		awaitState(8);
		awaitMusic();
	}

	@Test
	public void languageListWrapsAndLoadsTheChosenTexts() throws Exception {
		// UP from index 0 wraps to 5, the last of six languages, and DOWN wraps back to 0; the
		// second DOWN then picks index 1, whose German texts FIRE loads.
		action(Canvas.UP);
		assertEquals(5, num("langIndex"));
		action(Canvas.DOWN);
		assertEquals(0, num("langIndex"));
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		awaitState(7);
		assertEquals("Spielen", BaseGameCanvas.texts[1]);
		assertEquals("Unentschieden", BaseGameCanvas.texts[18]);
	}

	@Test
	public void menuWrapsAndOpensTheItemByNumber() throws Exception {
		// UP from the first item wraps to index 5; keys 8 and 2 and the DOWN action move the
		// index, which the test pins at 1 and then at 3, and key 5 opens item 3 as state 3.
		toMenu();
		action(Canvas.UP);
		assertEquals(5, game.menuIndex);
		press(Canvas.KEY_NUM8);
		assertEquals(1, game.menuIndex);
		press(Canvas.KEY_NUM8);
		action(Canvas.DOWN);
		press(Canvas.KEY_NUM2);
		action(Canvas.DOWN);
		assertEquals(3, game.menuIndex);
		press(Canvas.KEY_NUM5);
		awaitState(3);
	}

	@Test
	public void kickCountsAGoalOrASaveInTheTopRow() throws Exception {
		play();
		assertNotNull("the tick runs", game.timer);
		await("the arrow swings", new Condition() {
			public boolean holds() throws Exception {
				return num("arrowPosition") > 0;
			}
		});
		// Paints into a 128 by 160 offscreen image and reads the pixel at x 0, y 159; masking with
		// 0xffffff drops alpha so only the colour is compared.
		Image screen = Image.createImage(128, 160);
		game.paint(screen.getGraphics());
		int[] corner = new int[1];
		screen.getRGB(corner, 0, 1, 0, 159, 1, 1);
		assertEquals("the pitch is on the screen", 0x147828, corner[0] & 0xffffff);
		kick();
		assertEquals(1, game.round);
		// chanceMark1 is set exactly when the kick scored, making selectedA 1, while the
		// opponent's count stays 0.
		assertEquals(game.selectedA == 1, is("chanceMark1"));
		assertEquals(0, game.selectedB);
	}

	@Test
	public void keepingCountsAMissedDiveAsAGoalInTheBottomRow() throws Exception {
		play();
		kick();
		assertTrue(is("showingIntro"));
		// A dive with key 1 when the shot goes to zone 2 lets it in, so selectedB becomes 1 and
		// the first bottom-row mark is set.
		keep(2, Canvas.KEY_NUM1);
		assertEquals(1, game.selectedB);
		assertTrue(is("chanceMarkRow2a"));
		kick();
		keep(2, 0);
		assertEquals("no dive is a goal", 2, game.selectedB);
		assertTrue(is("chanceMarkRow2b"));
		kick();
		// The character 'y' is used as a key code; against zone 5 it saves, so the count stays 2
		// and the third mark stays clear.
		keep(5, 'y');
		assertEquals("y dives to the top right", 2, game.selectedB);
		assertFalse(is("chanceMarkRow2c"));
	}

	@Test
	public void matchEndsAfterFiveKicksEachAndZeroStartsANewOne() throws Exception {
		play();
		// the keypad is the goal: 1 2 3 the top, 4 5 6 the bottom row
		int[] keys = { Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM2, Canvas.KEY_NUM6 };
		// Each zone 0 to 4 is met with its matching key, so every shot is saved and selectedB
		// stays 0 through all five rounds.
		for (int zone = 0; zone < 5; zone++) {
			kick();
			keep(zone, keys[zone]);
			assertEquals("the dive to zone " + zone + " saves", 0, game.selectedB);
		}
		assertTrue(is("gameOver"));
		assertEquals(5, game.round);
		assertFalse(is("chanceMarkRow2e"));
		// Key 0 after the fifth round resets the goals and rounds to 0, and the next kick makes
		// round 1.
		press(Canvas.KEY_NUM0);
		await("a new match", new Condition() {
			public boolean holds() throws Exception {
				return !game.altInput && !is("gameOver");
			}
		});
		assertEquals(0, game.selectedA);
		assertEquals(0, game.selectedB);
		assertEquals(0, game.round);
		kick();
		assertEquals(1, game.round);
	}

	@Test
	public void arrowPositionChoosesOneOfSixZones() throws Exception {
		String[] shots = { "shotLeftLow", "shotLeftHigh", "shotCenterHigh", "shotCenterLow", "shotRightHigh", "shotRightLow" };
		// ends holds the highest arrowPosition of each zone, inclusive, and aims one position
		// inside each; for example 39 passes 35 but not 50, giving zone 1, shotLeftHigh.
		int[] ends = { 35, 50, 64, 78, 92, 120 };
		int[] aims = { 31, 39, 63, 71, 79, 95 };
		play();
		for (int i = 0; i < aims.length; i++) {
			final int aim = aims[i];
			await("arrow at " + aim, new Condition() {
				public boolean holds() throws Exception {
					return num("arrowPosition") == aim;
				}
			});
			press(Canvas.KEY_NUM5);
			// The position is read after the press, so the zone is worked out from where the arrow
			// stopped, not from the awaited aim.
			int at = num("arrowPosition");
			int zone = 0;
			while (at > ends[zone]) {
				zone++;
			}
			for (int j = 0; j < shots.length; j++) {
				assertEquals(shots[j] + " at " + at, j == zone, is(shots[j]));
			}
			// Pound leaves for the menu and FIRE starts a new match, so each aim is tried on a
			// fresh round.
			press(Canvas.KEY_POUND);
			action(Canvas.FIRE);
			awaitState(1);
		}
	}

	@Test
	public void starPausesAndResumesAndPoundGoesToTheMenu() throws Exception {
		play();
		// Star toggles the pause, nulling the timer and then restoring it; pound from the match
		// reaches the menu with the timer null.
		press(Canvas.KEY_STAR);
		assertTrue(game.paused);
		assertNull("the tick stops", game.timer);
		press(Canvas.KEY_STAR);
		assertFalse(game.paused);
		assertNotNull(game.timer);
		press(Canvas.KEY_POUND);
		awaitState(8);
		assertNull(game.timer);
	}

	@Test
	public void hiddenMatchPausesStarResumesAndPoundEndsTheGame() throws Exception {
		play();
		Display display = Display.getDisplay(midlet);
		hideGame(display);
		assertTrue(game.paused);
		showGame(display);
		// Star after the game is shown again clears both paused and hidden and brings the timer
		// back.
		press(Canvas.KEY_STAR);
		assertFalse(game.paused);
		assertFalse(is("hidden"));
		assertNotNull(game.timer);
		hideGame(display);
		showGame(display);
		// The second time, pound ends the game, so send is used and the MIDlet's destruction
		// awaited.
		send(Canvas.KEY_POUND);
		awaitDestroyed();
	}

	@Test
	public void helpScrollsWithinItsLinesAndAboutGoesBack() throws Exception {
		toMenu();
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		awaitState(2);
		await("help drawn", new Condition() {
			public boolean holds() throws Exception {
				return num("lineCount") > 0;
			}
		});
		// last is the highest scroll index; for example 12 lines with 5 per page give 7, so the
		// loop's eight DOWN presses stop at 7 instead of running past it.
		int last = num("lineCount") - num("linesPerPage");
		assertTrue("the help text scrolls", last > 0);
		action(Canvas.UP);
		assertEquals(0, num("scrollIndex"));
		for (int i = 0; i <= last; i++) {
			action(Canvas.DOWN);
		}
		assertEquals(last, num("scrollIndex"));
		action(Canvas.UP);
		assertEquals(last - 1, num("scrollIndex"));
		action(Canvas.FIRE);
		awaitState(8);
		action(Canvas.DOWN);
		action(Canvas.DOWN);
		press(Canvas.KEY_NUM5);
		awaitState(4);
		// The about screen starts at the top although help was left scrolled down.
		assertEquals("about starts at the top", 0, num("scrollIndex"));
		press(Canvas.KEY_POUND);
		awaitState(8);
	}

	@Test
	public void soundSetsTheVolumeFromZeroToFiveAndZeroSilencesTheMenu() throws Exception {
		toMenu();
		action(Canvas.UP);
		action(Canvas.UP);
		action(Canvas.UP);
		action(Canvas.FIRE);
		awaitState(3);
		// Six LEFT presses go past 0 from 5, showing the level holds at 0, which also turns
		// musicOn off.
		action(Canvas.RIGHT);
		assertEquals(5, num("volumeLevel"));
		for (int i = 0; i < 6; i++) {
			action(Canvas.LEFT);
		}
		assertEquals(0, num("volumeLevel"));
		assertFalse(is("musicOn"));
		press(Canvas.KEY_POUND);
		awaitState(8);
		await("the menu drawn", new Condition() {
			public boolean holds() {
				// musicStarted reaching 1 marks the menu as drawn, so the check that no music
				// plays is not made too early.
				return game.musicStarted == 1;
			}
		});
		assertFalse("the menu is silent", musicPlaying());
		action(Canvas.FIRE);
		awaitState(3);
		action(Canvas.RIGHT);
		assertEquals(1, num("volumeLevel"));
		action(Canvas.FIRE);
		awaitState(8);
		awaitMusic();
	}

	@Test
	public void exitStopsMusicAndTickAndDestroysTheMidlet() throws Exception {
		toMenu();
		action(Canvas.UP);
		// FIRE on this item destroys the MIDlet, so send is used rather than press, whose wait on
		// the event thread would follow the MIDlet's end.
		send(game.getKeyCode(Canvas.FIRE));
		awaitDestroyed();
		assertNull("the music stops", get("music"));
	}

	@Test
	public void wrapBreaksAtAmpersandsAndKeepsLinesWithinTheWidth() throws Exception {
		// wrapText is static, as invoke gets a null target.
		Method wrap = BaseGameCanvas.class.getDeclaredMethod("wrapText", new Class[] { Font.class, String.class, int.class });
		wrap.setAccessible(true);
		Font font = Font.getFont(0, 0, 8);
		String[] lines = (String[]) wrap.invoke(null, new Object[] { font, "Keep&Shoot", new Integer(100) });
		// The ampersand forces a break although the whole text fits in 100 pixels.
		assertArrayEquals(new String[] { "Keep", "Shoot" }, lines);
		String text = "the arrow swings across the goal and the keeper dives";
		lines = (String[]) wrap.invoke(null, new Object[] { font, text, new Integer(60) });
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], font.stringWidth(lines[i]) <= 60);
			joined.append(i > 0 ? " " : "").append(lines[i].trim());
		}
		assertTrue(lines.length > 2);
		// The trimmed lines rejoined with single spaces must equal the input, so wrapping drops no
		// word.
		assertEquals(text, joined.toString());
		lines = (String[]) wrap.invoke(null, new Object[] { font, "goalkeepergoalkeeper", new Integer(40) });
		// A word wider than the 40 pixel width is split, with a hyphen ending the first part.
		assertTrue("a long word is split", lines.length > 1 && lines[0].endsWith("-"));
	}

	@Test
	public void gameDataKeepsRecordsInOrderUntilTheStoreIsDeleted() throws Exception {
		GameData data = new GameData();
		// Closing and reopening shows that the records persist; deleting the store leaves a
		// reopened store with no records.
		data.openStore("test");
		data.addRecord("1");
		data.addRecord("22");
		data.addRecord("");
		data.closeStore();
		data.openStore("test");
		Vector records = data.readRecords();
		data.closeStore();
		assertEquals(3, records.size());
		assertEquals("1", records.elementAt(0).toString());
		assertEquals("22", records.elementAt(1).toString());
		assertEquals("an empty record reads as empty", "", records.elementAt(2).toString());
		data.deleteStore("test");
		data.openStore("test");
		assertEquals(0, data.readRecords().size());
		data.closeStore();
	}

	@Test
	public void firstRoundIsStoredAndTheNextStartHidesTheHelpPicture() throws Exception {
		// The count starts at 0 here while no first round has been stored in the HighScore store.
		assertEquals("help shows until a first round", 0, num("firstRoundPlayed"));
		play();
		kick();
		keep(0, Canvas.KEY_NUM1);
		await("the first round stored", new Condition() {
			public boolean holds() throws Exception {
				return num("firstRoundPlayed") == 1;
			}
		});
		GameData data = new GameData();
		data.openStore("HighScore");
		Vector records = data.readRecords();
		data.closeStore();
		// The stored value is the store's last record, "1".
		assertEquals("1", records.lastElement().toString());
		// stop ends this game's loop, and a new TickHolder on the same MIDlet reads the stored 1
		// back.
		stop();
		game = new TickHolder(midlet);
		assertEquals(1, num("firstRoundPlayed"));
	}
}
