/*
 * Builds one of two screens. The constructor taking a parent shows a logo, a read-only
 * description, a button that opens a website through WebsiteOpenerListener, and a Back command
 * built with that parent. The no-argument constructor builds a splash screen and starts a
 * SplashThread, which later loads data and shows the main screen.
 */
package unnamed;

import java.io.IOException;

/**
 * Screen displaying the information about the application and its developer.
 */
public class AboutScreen extends Atmosphere {

	public AboutScreen(final Atmosphere parent) {

		setLayout(new LayoutSpec(2));
		setTitle("About Us");

		try {
			// A failed image load is swallowed, so the screen is then built without the logo.
			final Image image = Image.loadImage("/dawateislami.png");

			final TextLabel label = new TextLabel(image);
			label.setAlignment(4);

			add(label);

		} catch (final IOException e) {
		}

		final WrappingTextArea descriptionArea = new WrappingTextArea(
				"Auqat e Salat is developed by Example Foundation having several features and namaz timing accuracy upto seconds.");

		add(descriptionArea);

		descriptionArea.setMarginWide(4);
		// The border is removed and editing and focus are turned off, so the description reads as
		// plain text that focus passes over.
		descriptionArea.getModel().setBorder(null);
		descriptionArea.setEditable(false);
		descriptionArea.setFocusable(false);

		final Button button = new Button("Visit Website");
		button.setAlignment(4);
		button.addListener(new WebsiteOpenerListener(this));

		add(button);

		final ReturnCommand backCommand = new ReturnCommand(this, "Back", parent);

		addCommand(backCommand);
		setDefaultCommand(backCommand);
	}

	/**
	 * Constructor
	 */
	public AboutScreen() {

		try {
			setLayout(new BorderLayoutManager());

			final Image splashImage = Image.loadImage("/splash.png");
			final Image textImage = Image.loadImage("/apptext_img.png");

			final Container bottomPanel = new Container(new BorderLayoutManager());

			final Container textColumn = new Container(new LayoutSpec(2));
			final TextLabel textLabel = new TextLabel(textImage);
			textColumn.add(textLabel);

			final TextLabel label = new TextLabel("Loading...");
			label.getModel().setMargins(0, 20, 0, 0);
			label.setAlignment(3);

			textColumn.add(label);

			bottomPanel.add("East", textColumn);

			add("South", bottomPanel);

			setBackgroundImage(splashImage);

			// The thread is started last, after the layout and the background image are in place.
			new SplashThread(this).start();

		} catch (final Exception e) {
			// Any failure, including a missing image, is only printed, which can leave the screen
			// partly built.
			e.printStackTrace();
		}

	}
}
