package unnamed;

/**
 * Opens the selected city in the location form, whose Save changes it in place.
 */
final class EditCommand extends Command {

	private final LocationSearchScreen screen;

	EditCommand(LocationSearchScreen screen, String label) {
		super(label);
		this.screen = screen;
	}

	public final void execute(Event e) {
		CityInfo city = (CityInfo) LocationSearchScreen.getList(screen).getSelectedItem();
		if (city != null) {
			TimingsForm form = new TimingsForm(screen);
			form.loadCity(city);
			form.show();
		}
	}
}
