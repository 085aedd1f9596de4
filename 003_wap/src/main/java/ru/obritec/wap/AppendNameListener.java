package ru.obritec.wap;

import unnamed.ac;
import unnamed.u;

/**
 * Listener on chat messages that starts a reply addressed to the sender.
 */
final class AppendNameListener implements ac {
    private final ChatForm owner;

    AppendNameListener(final ChatForm owner) {
        this.owner = owner;
    }

    /**
     * Fill input field with name of player who send this message.
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final u event) {
        // Events whose source is not a CommandItem are ignored.
        if (event.a() instanceof CommandItem) {
            CommandItem item = (CommandItem) event.a();
            ChatForm.getInputField(this.owner).a(item.getPlayerName() + ", ");
            // Called after the name text is set, so the focused field already holds the "name, "
            // prefix.
            ChatForm.getInputField(this.owner).m_2();
        }
    }
}
