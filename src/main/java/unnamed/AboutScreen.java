package unnamed;

import java.io.IOException;

/**
 * Screen displaying the information about the application and its developer.
 */
public class AboutScreen extends Atmosphere {

	public AboutScreen(final Atmosphere parent) {

		setLayout(new LayoutSpec(2));
		setTitle("About Us");

		// A missing logo leaves the screen without it; the IOException is ignored.
		try {
			final Image image = Image.loadImage("/dawateislami.png");

			final TextLabel label = new TextLabel(image);
			label.setAlignment(4);

			add(label);

		} catch (final IOException e) {
		}

		final WrappingTextArea yoqTextLabel = new WrappingTextArea(
				"Auqat e Salat is developed by Example Foundation having several features and namaz timing accuracy upto seconds.");

		add(yoqTextLabel);

		yoqTextLabel.setMarginWide(4);
		yoqTextLabel.getModel().setBorder(null);
		yoqTextLabel.setEditable(false);
		yoqTextLabel.setFocusable(false);

		final Button button = new Button("Visit Website");
		button.setAlignment(4);
		button.addListener(new WebsiteOpenerListener(this));

		add(button);

		// Back returns to the parent and is also the default command.
		final ReturnCommand backCommand = new ReturnCommand(this, "Back", parent);

		addCommand(backCommand);
		setDefaultCommand(backCommand);
	}

	/**
	 * Constructor
	 */
	public AboutScreen() {

		// Any failure here prints its trace and SplashThread never starts, so MainScreen is not
		// shown.
		try {
			setLayout(new BorderLayoutManager());

			final Image splashImage = Image.loadImage("/splash.png");
			final Image textImage = Image.loadImage("/apptext_img.png");

			final Container container = new Container(new BorderLayoutManager());

			final Container container2 = new Container(new LayoutSpec(2));
			final TextLabel textLabel = new TextLabel(textImage);
			container2.add(textLabel);

			final TextLabel label = new TextLabel("Loading...");
			label.getModel().setMargins(0, 20, 0, 0);
			label.setAlignment(3);

			container2.add(label);

			container.add("East", container2);

			add("South", container);

			setBackgroundImage(splashImage);

			// Started last, after the splash content is in place; the thread shows MainScreen
			// after 2 seconds.
			final Thread splashThread = new SplashThread(this);
			splashThread.start();

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}
}
