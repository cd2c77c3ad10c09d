import javax.microedition.lcdui.Command;

/**
 * Helper class for registering commands with ids.
 */
final class MenuCommand extends Command {

    private final String key;
    private final String action;
    private final String data;
    private final Runnable task;

    /**
     * Creates a new command.
     *
     * @param keyname                the key name to use
     * @param type                   the command type
     * @param priority               the priority of this command
     * @param textToDisplay          the action of this command
     * @param longer_text_to_display the data of this command
     * @param text_to_display        the label of this command
     * @param itemTask               unused, the task is always null
     */
    private MenuCommand(final String keyname, final int type, final int priority,
            final String textToDisplay, final String longer_text_to_display, final String text_to_display, final Runnable itemTask) {
        super(text_to_display, type, priority);
        this.key = keyname;
        this.action = textToDisplay;
        this.data = longer_text_to_display;
        this.task = null;
    }

    /**
     * Creates a new menu command.
     *
     * @param str1     unused, the key is always null
     * @param type     the command type
     * @param priority the priority
     * @param str2     the action
     * @param str3     the data
     * @param str4     the label
     */
    public MenuCommand(final String str1, final int type, final int priority,
            final String str2, final String str3, final String str4) {
        this(null, type, priority, str2, str3, str4, null);
    }

    /**
     * Creates a menu command with an action and a label.
     *
     * @param targetCommand the target command
     * @param item          the item name to use
     * @param itemCategory  the category of the command
     * @param itemPriority  the priority
     */
    public MenuCommand(final String targetCommand, final String item,
            final int itemCategory, final int itemPriority) {
        this(null, itemCategory, itemPriority, targetCommand, null, item, null);
    }

    /**
     * This method returns the key.
     *
     * @return key
     */
    public final String getKey() {

        return key;

    }

    /**
     * This method returns the data.
     *
     * @return data
     */
    public final String getData() {

        return data;

    }

    /**
     * This method returns the action.
     *
     * @return action
     */
    public final String getAction() {

        return action;

    }

    /**
     * This method returns the task.
     *
     * @return task
     */
    public final Runnable getTask() {

        return task;

    }
}
