/*
 * Shows a single TickHolder on the display; it is created on the first start and reused on later
 * starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class EMidlet extends MIDlet {

	private TickHolder game;

	protected void startApp() {
		// startApp can run again after a pause, so the existing TickHolder is kept rather than
		// rebuilt.
		if (game == null) {
			game = new TickHolder(this);
		}
		Display.getDisplay(this).setCurrent(game);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
