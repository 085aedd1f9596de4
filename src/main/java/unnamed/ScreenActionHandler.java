package unnamed;

final class ScreenActionHandler implements ActionListener {
    private final TextComponent owner;

    ScreenActionHandler(TextComponent owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        final TextInput2 textBox = (TextInput2) evt.getSource();
        owner.setText(textBox.getText());
        AppContext.getInstance().getCurrent().repaint();
    }
}
