import javax.microedition.lcdui.TextField;

/**
 * A named text field of a form on a server page.
 */
final class FormField extends TextField {
	/**
	 * The parameter name.
	 */
	private final String name;

	/**
	 * Creates a new field.
	 * 
	 * @param name the parameter name
	 * @param label the label
	 */
	public FormField(final String name, final String label) {
		super(label, "", 64, TextField.ANY);
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return getString();
	}
}
