/*
 * Shows the photo named by a pressed CommandItem's command, fetched through
 * CivaLWUIT.loadHttpImage, in a new titled dialog with a single OK command; presses from any other
 * source are ignored.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.Command;
import unnamed.ActionEvent;

final class PhotoViewListener implements ActionListener {
    private final ChatForm owner;

    PhotoViewListener(final ChatForm owner) {
        this.owner = owner;
    }

    /**
     * Show full version of photo attachment.
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (event.getSource() instanceof CommandItem) {
            CommandItem item = (CommandItem) event.getSource();

            Dialog form = new TitledForm("Фотография");
            form.addCommand(new Command("Ок"));

            // The width argument is the chat form's preferred width less 20, so a form that
            // prefers 240 passes 220.
            Label photo = new Label(CivaLWUIT.loadHttpImage("http://wap.game.example/img/photos/" + item.getCommand(), this.owner.getPreferredWidth() - 20));
            photo.setFocusable(true);
            photo.setScrollVisible(true);
            form.addComponent(photo);

            form.show(3, 3, 3, 3, true);
        }
    }
}
