/*
 * Copies the text of the `TextEditor` that fired the action into the owning `TextComponent`, then
 * repaints the current screen.
 */
package unnamed;

final class ScreenActionHandler implements ActionListener {
    private final TextComponent owner;

    ScreenActionHandler(TextComponent owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        final TextEditor textBox = (TextEditor) evt.getSource();
        owner.setText(textBox.getText());
        AppContext.getInstance().getCurrent().repaint();
    }
}
