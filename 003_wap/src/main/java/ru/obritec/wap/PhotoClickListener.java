/*
 * On a click from a CommandItem, opens a modal titled form showing an image fetched by
 * CivaLWUIT.loadHttpImage from a fixed address plus the item's command, sized to the canvas width
 * minus 6; other sources are ignored.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Form;
import unnamed.TextItem;

final class PhotoClickListener implements ActionListener {
	private final GameCanvas parentCanvas;

	PhotoClickListener(GameCanvas canvas) {
		parentCanvas = canvas;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof CommandItem) {
			CommandItem ci = (CommandItem)evt.getSource();
			Form form2 = new TitledForm("Фотография");
			form2.addCommand(new Command("Ок"));
			form2.addComponent(new TextItem(CivaLWUIT.loadHttpImage("http://wap.strategy.example/img/photos/" + ci.getCommand(), parentCanvas.getWidth() - 6)));
			form2.showDialog(3, 3, 3, 3, true);
		}
	}
}
