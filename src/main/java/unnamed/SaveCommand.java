/*
 * Turns TimingsForm input into a city. After checking the required fields it either adds a new
 * CityInfo to CityStore or updates the form's edited city in place, then writes the store. Blank
 * height, temperature and pressure fall back to 0, 12.714 and 1010, the values TimingsForm
 * pre-fills. The screen switch happens before the save, so a failed save is reported after the
 * screen has already changed.
 */
package unnamed;

final class SaveCommand
        extends Command {

    private final Atmosphere screen;
    private final TimingsForm form;

    SaveCommand(TimingsForm form,
                String label,
                Atmosphere screen) {
        super(label);
        this.form = form;
        this.screen = screen;
    }

    public final void execute(Event e) {
        // Only emptiness is checked here. The numeric parsing below relies on the DECIMAL
        // constraint that TimingsForm puts on these fields.
        if (TimingsForm.getNameField(form).getText().length() == 0 ||
                TimingsForm.getLatitudeField(form).getText().length() == 0 ||
                TimingsForm.getLongitudeField(form).getText().length() == 0) {
            Dialogs.setPosition("South");
            Dialogs.show("Error!", "One or more necessary fields are empty.",
                    "Ok", null);
            return;
        } // end of if ()
        String name = TimingsForm.getNameField(form).getText();
        double latitude = Double.parseDouble(
                TimingsForm.getLatitudeField(form).getText());
        double longitude = Double.parseDouble(
                TimingsForm.getLongitudeField(form).getText());

        // The choice index selects from the parallel offsets array: for example, index 22
        // ("+05:30") gives 5.5.
        double timezone = TimingsForm.getTimezoneOffsets(form)[
                TimingsForm.getTimezoneChoice(form).getSelectedIndex()];
        // The form has no elevation field, so every saved city gets 0.0.
        double elevation = Double.parseDouble("0.0");

        double height = 0;
        if (TimingsForm.getHeightField(form).getText().length() != 0) {
            height = Double.parseDouble(TimingsForm.getHeightField(form).getText());
        } // end of if ()
        double temperature = 12.714;
        if (TimingsForm.getTemperatureField(form).getText().length() != 0) {
            temperature = Double.parseDouble(TimingsForm.getTemperatureField(form)
                    .getText());
        } // end of if ()
        double pressure = 1010;
        if (TimingsForm.getPressureField(form).getText().length() != 0) {
            pressure = Double.parseDouble(TimingsForm.getPressureField(form).getText());
        } // end of if ()
        if (TimingsForm.getEditedCity(form) == null) { //Add to database
            // Unit codes 2, 1 and 2 are the same ones CityDatabase gives to loaded cities.
            CityInfo city = new CityInfo(
                    name,
                    latitude, longitude, timezone, elevation,
                    height, 2,
                    temperature, 1,
                    pressure, 2);
            CityStore.getInstance().add(city);
            screen.show();
        } // end of if ()
        else { //Update the database
            // These edits change the object that was passed to loadCity, so every holder of that
            // CityInfo sees them. goBack, rather than show, leaves the edit screen.
            TimingsForm.getEditedCity(form).setName(name);
            TimingsForm.getEditedCity(form).getCoordinates().setX(latitude);
            TimingsForm.getEditedCity(form).getCoordinates().setY(longitude);
            TimingsForm.getEditedCity(form).getCoordinates().setZ(timezone);
            TimingsForm.getEditedCity(form).setElevation(elevation);
            TimingsForm.getEditedCity(form).getHeight().setValue(height);
            TimingsForm.getEditedCity(form).getTemperature().setValue(temperature);
            TimingsForm.getEditedCity(form).getPressure().setValue(pressure);
            screen.goBack();
        } // end of else
        //Write the changes to the database
        if (!CityStore.getInstance().save()) {
            Dialogs.show("Error!", "The location could not be saved.", "Ok", null);
        }
    }

}
