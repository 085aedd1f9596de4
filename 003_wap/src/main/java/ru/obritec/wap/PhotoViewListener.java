package ru.obritec.wap;

import unnamed.ac;
import unnamed.aj;
import unnamed.am;
import unnamed.bq;
import unnamed.u;

/**
 * Listener that opens a photo attachment from a chat message in its own form.
 */
final class PhotoViewListener implements ac {
    private final ChatForm owner;

    PhotoViewListener(final ChatForm owner) {
        this.owner = owner;
    }

    /**
     * Show full version of photo attachment.
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final u event) {
        if (event.a() instanceof CommandItem) {
            CommandItem item = (CommandItem) event.a();

            am form = new TitledForm("Фотография");
            form.e(new bq("Ок"));

            // The image is requested 20 pixels narrower than the chat form, for example 220 for a
            // width of 240; the command of the item is the file name under the photos path.
            aj photo = new aj(CivaLWUIT.loadHttpImage("http://wap.game.example/img/photos/" + item.getCommand(), this.owner.i() - 20));
            photo.g(true);
            photo.i(true);
            form.a_12(photo);

            form.a(3, 3, 3, 3, true);
        }
    }
}
