/*
 * Answers a press on a CommandItem in a ChatForm by putting the item's command text followed by ",
 * " into the chat input field and moving focus there, so the user can type after it; presses from
 * any other source are ignored.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.ActionEvent;

final class AppendNameListener implements ActionListener {
    private final ChatForm owner;

    AppendNameListener(final ChatForm owner) {
        this.owner = owner;
    }

    /**
     * Fill input field with name of player who send this message.
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (event.getSource() instanceof CommandItem) {
            CommandItem item = (CommandItem) event.getSource();
            ChatForm.getInputField(this.owner).setText(item.getCommand() + ", ");
            ChatForm.getInputField(this.owner).requestFocus();
        }
    }
}
