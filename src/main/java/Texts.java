/**
 * The texts of the license client.
 */
final class Texts {
	/**
	 * Title of the form that every LicenseClient shows.
	 */
	public static final String menuTitle = "Mobile Bungee";
	public static final String start = "Start";
	public static final String login = "Login";
	public static final String help = "Help";
	public static final String community = "Community";
	public static final String exit = "Exit";
	public static final String back = "Back";
	/**
	 * Title of the alert showError displays, whose body is the exception's message.
	 */
	public static final String error = "Error";
}
