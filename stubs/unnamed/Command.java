// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** A soft-key / menu command. Commands are compared by identity. */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    final String getLabel() {
        return name == null ? "" : name;
    }

    public String toString() {
        return getLabel();
    }
}
