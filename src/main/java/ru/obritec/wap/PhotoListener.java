/*
 * Opens a dialog showing a photo downloaded over HTTP, in response to a CommandItem. The item's
 * command string is appended to a fixed photo URL, and the image is loaded 6 pixels narrower than
 * the owning page's preferred width. Events from other sources are ignored.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Label;

final class PhotoListener implements ActionListener {

    private final NewsPage owner;

    PhotoListener(NewsPage owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof CommandItem) {
            CommandItem command = (CommandItem) evt.getSource();
            Dialog photoForm = new TitledForm("Фотография");
            photoForm.addCommand(new Command("Ок"));
            photoForm.addComponent(new Label(CivaLWUIT.loadHttpImage("http://wap.game.example/img/photos/" + command.getCommand(),
                owner.getPreferredWidth() - 6)));
            photoForm.show(3, 3, 3, 3, true);
        }
    }
}
