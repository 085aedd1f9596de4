// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Modal form: show(...) puts it above the current screen and runs a nested event loop on the event
 * thread until a command is chosen (recorded as the result before the command listeners run) or
 * dispose() is called. Off the event thread the call is handed to the event thread and the caller
 * waits. A dialog can be shown again after removeAll/removeAllCommands/addCommand.
 */
public class Dialog extends Form {
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;

    public Dialog() {
        this(null);
    }

    public Dialog(String title) {
        super(title);
    }

    String getUIID() {
        return "Dialog";
    }

    /**
     * Shows modally within the screen minus the four margins (the soft-key bar excluded); returns the
     * chosen command, or null if closed by dispose() before any command.
     */
    public Command show(final int top, final int bottom, final int left, final int right, final boolean includeTitle) {
        AppContext ctx = AppContext.getInstance();
        if (!ctx.isEventThread()) {
            final Command[] result = new Command[1];
            ctx.callSeriallyAndWait(new Runnable() {
                public void run() {
                    result[0] = show(top, bottom, left, right, includeTitle);
                }
            });
            return result[0];
        }
        marginTop = top;
        marginBottom = bottom;
        marginLeft = left;
        marginRight = right;
        titleShown = includeTitle;
        return ctx.runModal(this);
    }

    /** Dialog with title, read-only text and the commands okText (+ cancelText); true if okText was chosen. */
    public static boolean show(String title, String text, String okText, String cancelText) {
        Dialog d = new Dialog(title);
        TextComponent body = new TextComponent(text, 1, 20);
        body.setConstraint(TextComponent.UNEDITABLE);
        body.setEditable(false);
        body.setFocusable(false);
        body.setStyle(copyColours(d.getUnselectedStyle()));
        d.addComponent(body);
        Command cancel = null;
        if (cancelText != null) {
            cancel = new Command(cancelText);
            d.addCommand(cancel);
        }
        Command ok = new Command(okText);
        d.addCommand(ok);
        AppContext ctx = AppContext.getInstance();
        int w = ctx.getDisplayWidth();
        int avail = ctx.getScreenAreaHeight();
        int h = d.measureHeight(w - 6, true);
        int gap = Math.max(6, avail - h);
        return d.show(gap / 2, gap - gap / 2, 3, 3, true) == ok;
    }

    private static Style copyColours(Style from) {
        Style s = new Style();
        s.setBgColor(from.getBackground());
        s.setFgColor(from.getForeground());
        s.setFont(from.getFont());
        s.setBgTransparency(0);
        s.setPadding(1, 1, 1, 1);
        return s;
    }

    /** Closes the dialog if it is showing; its show returns the command already recorded, else null. */
    public void dispose() {
        AppContext.getInstance().disposeModal(this);
    }

    int getMarginTop() {
        return marginTop;
    }

    int getMarginBottom() {
        return marginBottom;
    }

    int getMarginLeft() {
        return marginLeft;
    }

    int getMarginRight() {
        return marginRight;
    }
}
