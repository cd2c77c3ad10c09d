import javax.microedition.lcdui.Command;

/**
 * Helper class for registering commands with ids.
 */
final class MenuCommand extends Command {

    /**
     * Always null, since every public constructor passes null for the key.
     */
    private final String key;
    private final String action;
    private final String data;
    private final Runnable task;

    /**
     * Creates a new command.
     *
     * @param key                    the key name to use
     * @param type                   the command type
     * @param priority               the priority of this command
     * @param action                 the action of this command
     * @param data                   the data of this command
     * @param label                  the label of this command
     * @param task                   unused, the task is always null
     */
    private MenuCommand(final String key, final int type, final int priority,
            final String action, final String data, final String label, final Runnable task) {
        // Label, type and priority are kept by the lcdui Command.
        super(label, type, priority);
        this.key = key;
        this.action = action;
        this.data = data;
        // The task argument is ignored, so getTask always returns null.
        this.task = null;
    }

    /**
     * Creates a new menu command.
     *
     * @param key      unused, the key is always null
     * @param type     the command type
     * @param priority the priority
     * @param action   the action
     * @param data     the data
     * @param label    the label
     */
    public MenuCommand(final String key, final int type, final int priority,
            final String action, final String data, final String label) {
        // The key argument is discarded here.
        this(null, type, priority, action, data, label, null);
    }

    /**
     * Creates a menu command with an action and a label.
     *
     * @param action        the action
     * @param label         the label
     * @param type          the command type
     * @param priority      the priority
     */
    public MenuCommand(final String action, final String label,
            final int type, final int priority) {
        // Commands built this way have no data.
        this(null, type, priority, action, null, label, null);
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

        // MenuCanvas compares this against the cmd: strings to choose the icon frame.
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
