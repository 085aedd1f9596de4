/*
 * Turns a tap on a CommandItem into the next server request for ColonyScreen. Each tap resets the
 * shared request slots to just the session key and takes the item's command as the script path. An
 * m=get path is sent at once and its outcome shown in a dialog, while other paths, and a
 * successful collection, end in ColonyScreen.reload.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Command;
import unnamed.ActionEvent;

final class ColonyActionListener implements ActionListener {
	
	ColonyActionListener(ColonyScreen owner){
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent event) {
		if(event.getSource() instanceof CommandItem){
			CommandItem i = (CommandItem)event.getSource();
			boolean goBack = true;
			//Сбрасываем параметры запроса и задаём параметр clv
			for(int l = 0; l < CivaLWUIT.requestKeys.length; l++){
				CivaLWUIT.requestKeys[l] = null;
				CivaLWUIT.requestValues[l] = null;
			}
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			CivaLWUIT.gameScriptPath = i.getCommand();
			//если собираем подать
			if(CivaLWUIT.gameScriptPath.indexOf("m=get") > -1){
				// If the response has three or fewer fields, or is the G52 wait notice, goBack
				// stays false, so no reload follows the dialog.
				goBack = false;
				//инициировать соединение
				String resp = CivaLWUIT.sendPendingRequest();
				//распарсить ответ
				String[] parts = CivaLWUIT.split(resp,"|");
				if(parts.length > 3){
					//показываем что получили!
					ColonyScreen.setForm(owner, new TitledForm("Сбор подати"));
					ColonyScreen.getForm(owner).addCommand(new Command("Ок"));
					//G52 - не собираем
					if(parts[3].startsWith("G52"))CivaLWUIT.addLabel(ColonyScreen.getForm(owner), "Собирать подать можно только спустя 8 часов с момента последнего сбора. Подождите "+CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
					//иначе - собрали
					else{
						CivaLWUIT.addLabel(ColonyScreen.getForm(owner), "Вы собрали:");
						CivaLWUIT.addResourceRow(ColonyScreen.getForm(owner), parts[3], Integer.parseInt(parts[4]), Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]));
						if(parts[9].startsWith("Y"))CivaLWUIT.addHint(ColonyScreen.getForm(owner), "Для части ресурсов не хватило места на складе, и их пришлось выбросить.");
						goBack = true;
						// The reload that follows the dialog then opens the colony page, taking
						// cid from field 4 of the screen's own response.
						CivaLWUIT.gameScriptPath = "colonies_j.php?cid="+ColonyScreen.getParts(owner)[4]+"&";
					}
					CivaLWUIT.addInfoField(ColonyScreen.getForm(owner), "");
					ColonyScreen.getForm(owner).layoutContainer();
					ColonyScreen.getForm(owner).show(3, 3, 3, 3, true);
				}
			}else if(CivaLWUIT.gameScriptPath.startsWith("map_j.php")){
			// Map requests also send the current colony's id as cid in slot 1.
			CivaLWUIT.requestKeys[1] = "cid";
			CivaLWUIT.requestValues[1] = ColonyScreen.getParts(owner)[4];
			}
			//перезагружаем экран
			if(goBack) ColonyScreen.reload();
		}
	}

	private final ColonyScreen owner;
	
}
