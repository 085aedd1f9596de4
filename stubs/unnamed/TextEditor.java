// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Native text editor: a javax.microedition.lcdui.TextBox for one TextComponent. OK hands the
 * text back through ScreenActionHandler on the event thread; OK and Cancel return to the canvas.
 */
public final class TextEditor {
    private final TextBox box;
    private final EventDispatcher listeners = new EventDispatcher();

    private TextEditor(TextComponent owner) {
        String text = owner.getText();
        int max = owner.getMaxSize() > 0 ? Math.max(owner.getMaxSize(), text.length()) : Math.max(256, text.length());
        // MicroEmulator checks NUMERIC text with Integer.parseInt, so digit fields longer than 9 edit as DECIMAL.
        int constraints = owner.isNumeric() ? (max > 9 ? TextField.DECIMAL : TextField.NUMERIC) : TextField.ANY;
        if ((owner.getConstraint() & TextComponent.PASSWORD) != 0) {
            constraints |= TextField.PASSWORD;
        }
        TextBox b;
        try {
            b = new TextBox("", text, max, constraints);
        } catch (IllegalArgumentException e) {
            b = new TextBox("", "", max, constraints);
        }
        box = b;
        UIManager ui = UIManager.getInstance();
        final javax.microedition.lcdui.Command ok =
                new javax.microedition.lcdui.Command(ui.localize("_OK", "OK"), javax.microedition.lcdui.Command.OK, 1);
        javax.microedition.lcdui.Command cancel =
                new javax.microedition.lcdui.Command(ui.localize("cancel", "Отмена"), javax.microedition.lcdui.Command.CANCEL, 2);
        box.addCommand(ok);
        box.addCommand(cancel);
        listeners.addListener(new ScreenActionHandler(owner));
        box.setCommandListener(new CommandListener() {
            public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
                AppContext.getInstance().showCanvas();
                if (c == ok) {
                    listeners.dispatchActionEvent(new ActionEvent(TextEditor.this, null));
                }
            }
        });
    }

    static void edit(TextComponent owner) {
        TextEditor editor = new TextEditor(owner);
        AppContext.getInstance().showNative(editor.box);
    }

    /** Text confirmed in the native editor. */
    public String getText() {
        return box.getString();
    }
}
