/*
 * Lays out a form of labeled inputs for a city's name, coordinates, timezone and three optional
 * values, and wires a Back command as the default plus a Save command. SaveCommand and BackCommand
 * read its state through package-level static accessors. loadCity switches the form from add to
 * edit mode by filling the fields and keeping the city. The timezone selection ties the displayed
 * labels to numeric offsets through matching array positions.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Serves both for adding a city (editedCity null) and for editing one passed to loadCity.
 * BackCommand and SaveCommand branch on that null.
 */
public final class TimingsForm
        extends Atmosphere {

    private CityInfo editedCity = null;
    private WrappingTextArea nameField = null;
    private WrappingTextArea heightField = null;
    private WrappingTextArea temperatureField = null;
    private WrappingTextArea pressureField = null;
    private WrappingTextArea longitudeField = null;
    private WrappingTextArea latitudeField = null;
    private ChoiceGroup timezoneChoice = null;
    /**
     * timezoneLabels and timezoneOffsets are parallel, with 34 entries each: label i names offset
     * i. Adding a zone therefore means inserting into both arrays at the same index, and the
     * default index 14 set below must still point at 0.
     */
    private String timezoneLabels[] = {"-12:00", "-11:00", "-10:00", "-09:00",
            "-08:00", "-07:00", "-06:00", "-05:00", "-04:30", "-04:00", "-03:30", "-03:00",
            "-02:00", "-01:00", "0", "+01:00", "+02:00", "+03:00", "+03:30", "+04:00",
            "+04:30", "+05:00", "+05:30", "+05:45", "+06:00", "+06:30", "+07:00",
            "+08:00", "+09:00", "+09:30", "+10:00", "+11:00", "+12:00", "+13:00"};

    private double timezoneOffsets[] = {-12, -11, -10, -9, -8, -7, -6, -5, -4.5, -4,
            -3.5, -3, -2, -1, 0, 1, 2, 3, 3.5, 4, 4.5, 5, 5.5, 5.75, 6, 6.5, 7, 8, 9,
            9.5, 10, 11, 12, 13};

    public TimingsForm(Atmosphere back) {
        setTitle("Namaz Timings");
        setLayout(new LayoutSpec(2));
        nameField = new WrappingTextArea();
        latitudeField = new WrappingTextArea();
        latitudeField.setConstraint(TextField.DECIMAL);
        longitudeField = new WrappingTextArea();
        longitudeField.setConstraint(TextField.DECIMAL);
        timezoneChoice = new ChoiceGroup(timezoneLabels);
        heightField = new WrappingTextArea();
        heightField.setConstraint(TextField.DECIMAL);
        // The defaults 0, 12.714 and 1010 match SaveCommand's fallbacks for blank fields.
        heightField.setText("0");
        temperatureField = new WrappingTextArea();
        temperatureField.setConstraint(TextField.DECIMAL);
        temperatureField.setText("12.714");
        pressureField = new WrappingTextArea();
        pressureField.setConstraint(TextField.DECIMAL);
        pressureField.setText("1010");

        add(createLabeledItem("Name", nameField));
        add(createLabeledItem("Latitude", latitudeField));
        add(createLabeledItem("Longitude", longitudeField));
        add(createLabeledItem("Timezone", timezoneChoice));
        add(createLabeledItem("Height(feet)", heightField));
        add(createLabeledItem("Temperature(c)", temperatureField));
        add(createLabeledItem("Pressure(m)", pressureField));
        // Both commands get the previous screen, which they show or go back to when done.
        SaveCommand saveCmd = new SaveCommand(this, "Save", back);
        BackCommand backCmd = new BackCommand(this, "Back", back);
        addCommand(backCmd);
        setDefaultCommand(backCmd);
        addCommand(saveCmd);
        timezoneChoice.setSelectedIndex(14); //Selects 0.00
    }

    /**
     * Keeps the reference rather than a copy, so SaveCommand writes edits straight into this
     * CityInfo. city must be non-null, since its name is read at once. Numbers are shown through
     * string concatenation, so 5.0 becomes "5.0".
     */
    public final void loadCity(CityInfo city) {
        editedCity = city;
        nameField.setText(editedCity.getName());
        latitudeField.setText("" + editedCity.getCoordinates().getX());
        longitudeField.setText("" + editedCity.getCoordinates().getY());
        heightField.setText("" + editedCity.getHeight().getValue());
        temperatureField.setText("" + editedCity.getTemperature().getValue());
        pressureField.setText("" + editedCity.getPressure().getValue());
        timezoneChoice.setSelectedIndex(indexOfOffset(editedCity.getCoordinates().getZ()));
    }

    /**
     * Matches by exact double equality. An offset missing from the table, such as 5.25, yields
     * index 0, the "-12:00" entry, which a later save would store as -12.
     */
    private int indexOfOffset(double offset) {
        for (int i = 0; i < timezoneOffsets.length; i++) {
            if (offset == timezoneOffsets[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each row is its own container, with the label on the "West" side and the input in the
     * "Center".
     */
    private static Container createLabeledItem(String label, Component item) {
        Container result = new Container(new BorderLayoutManager());
        result.add("West", new TextLabel(label));
        result.add("Center", item);
        return result;
    }

    /**
     * These package-private static accessors let SaveCommand and BackCommand, in the same package,
     * read the private fields.
     */
    static WrappingTextArea getNameField(TimingsForm form) {
        return form.nameField;
    }

    static WrappingTextArea getLatitudeField(TimingsForm form) {
        return form.latitudeField;
    }

    static WrappingTextArea getLongitudeField(TimingsForm form) {
        return form.longitudeField;
    }

    static ChoiceGroup getTimezoneChoice(TimingsForm form) {
        return form.timezoneChoice;
    }

    static double[] getTimezoneOffsets(TimingsForm form) {
        return form.timezoneOffsets;
    }

    static WrappingTextArea getHeightField(TimingsForm form) {
        return form.heightField;
    }

    static WrappingTextArea getTemperatureField(TimingsForm form) {
        return form.temperatureField;
    }

    static WrappingTextArea getPressureField(TimingsForm form) {
        return form.pressureField;
    }

    static CityInfo getEditedCity(TimingsForm form) {
        return form.editedCity;
    }
}
