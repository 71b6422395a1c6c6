import javax.microedition.lcdui.Image;

// A font cut from one image: the characters of charSet stand side by side in it, each as wide as the others.
final class BitmapFont {

	private final Image image;
	private final String charSet;
	private final int charWidth;
	private final int spacing;

	BitmapFont(Image image, String charSet, int spacing) {
		this.image = image;
		this.charSet = charSet;
		this.charWidth = image.getWidth() / charSet.length();
		this.spacing = spacing;
	}
}
