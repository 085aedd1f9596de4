// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Event of a command (source and command are the Command), of a Cell (source is the Cell, no
 * command) or of the native editor (source is the TextEditor).
 */
public class ActionEvent {
    private final Object source;
    private final Command command;

    ActionEvent(Object source, Command command) {
        this.source = source;
        this.command = command;
    }

    public Object getSource() {
        return source;
    }

    public Command getCommand() {
        return command;
    }
}
