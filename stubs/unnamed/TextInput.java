// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** One-line editable field; FIRE opens the native editor. */
public class TextInput extends TextComponent {
    private String[] inputModes;

    public TextInput() {
        this(20);
    }

    public TextInput(int columns) {
        super(1, columns);
    }

    public TextInput(String text) {
        super(text, 1, 20);
    }

    String getUIID() {
        return "TextInput";
    }

    /** {"123"} = digits only: the editor opens NUMERIC. */
    public void setInputModeOrder(String[] modes) {
        inputModes = modes;
    }

    public String[] getOptions() {
        return inputModes;
    }

    /** One line. */
    public int getItemCount() {
        return 1;
    }

    public String getItem(int line) {
        return getText();
    }

    public void paint(RenderTarget g) {
        lf().drawTextField(g, this);
        if (hasFocus()) {
            lf().drawCaret(g, this);
        }
    }

    Size calcPreferredSize() {
        return lf().measureLabel(this, false);
    }
}
