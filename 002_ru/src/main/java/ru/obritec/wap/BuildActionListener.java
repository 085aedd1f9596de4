/*
 * Handles clicks on LabelItem sources in the building screen and turns them into server requests.
 * The static request state on CivaLWUIT (requestKeys, requestValues, gameScriptPath) is reset and
 * filled first, and then requestGameState is called. Labels whose text contains "m=plus" or
 * "m=minus" ask for a worker count through a form shown via GameForm.setDialog and getForm. Labels
 * with "m=break" ask for a yes/no confirmation first. The '|'-separated reply is then shown on the
 * same form. Each path ends by deciding whether GameForm.refresh runs, and the refresh uses
 * whatever gameScriptPath and request slots were left behind.
 */
package ru.obritec.wap;

import unnamed.ai;
import unnamed.ak;
import unnamed.an;
import unnamed.bi;
import unnamed.r;
import unnamed.z;

final class BuildActionListener implements z { private final GameForm gameForm;	
	
	BuildActionListener(GameForm game) {
		gameForm = game;
	}
	
	/**
	 * Events whose source is not a LabelItem are ignored completely, so no request state is
	 * touched.
	 */
	public final void actionPerformed(r ev) {
		if (ev.a() instanceof LabelItem) {
			LabelItem tlabel = (LabelItem) ev.a();
			boolean reload = true;
			int t = 0;
			
			// Every slot is cleared so that a parameter from an earlier click, such as "peopleto",
			// is not sent again with this request.
			for (t = 0; t < CivaLWUIT.requestKeys.length; t++) {
				CivaLWUIT.requestKeys[t] = null;
				CivaLWUIT.requestValues[t] = null;
			}
			// Slot 0 always carries the client version, and t = 1 marks the next free slot, where
			// the worker-count parameter goes.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;
			// The label text becomes the script path. If none of the "m=" markers below match,
			// reload stays true and the refresh loads exactly this path.
			CivaLWUIT.gameScriptPath = tlabel.getLabel();
			t = 1;
			if (CivaLWUIT.gameScriptPath.indexOf("m=plus") > -1) {
				String dat;
				String[] datmas;
				ak peopleNumEdit;
				reload = false;
				GameForm.setDialog(gameForm, new ai());
				GameForm.getForm(gameForm).e(gameForm.b().a() - 6);
				GameForm.getForm(gameForm).a(new an(2));
				GameForm.getForm(gameForm).a("Строительство");
				bi cancel = new bi("Отмена"),
						    go = new bi("Пошел");
				GameForm.getForm(gameForm).e(cancel);
				GameForm.getForm(gameForm).e(go);
				CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Рабочих добавить:");
				(peopleNumEdit = new ak()).k(peopleNumEdit.b_8() | 2);
				peopleNumEdit.a(new String[] {"123"});
				GameForm.getForm(gameForm).a_16(peopleNumEdit);
				// Only the go choice continues. Cancelling, or entering an empty or non-positive
				// count, leaves reload false, so the screen is not refreshed.
				if ((GameForm.getForm(gameForm).a(3, 3, 3, 3, true) == go) &&
						(peopleNumEdit.d_4() != null)) {
					if (peopleNumEdit.d_4().length() > 0) {
						if (Integer.parseInt(peopleNumEdit.d_4()) > 0) {
							CivaLWUIT.requestKeys[t] = "peopleto";
							CivaLWUIT.requestValues[t] = peopleNumEdit.d_4();
							dat = CivaLWUIT.requestGameState();
							datmas = CivaLWUIT.splitFields(dat, "|");
							if (datmas.length > 3) {
								// The same form is reused for the result: it is cleared and given
								// a single "Ок" item before the message row is added.
								GameForm.getForm(gameForm).a__3();
								GameForm.getForm(gameForm).u();
								GameForm.getForm(gameForm).e(new bi("Ок"));
					    		// Field 3 of the reply is either a status code or a number. For
					    		// example, "G48" produces the maximum-workers message using field
					    		// 4, and reload stays false.
					    		if (datmas[3].startsWith("G48")) {
					    			CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Над строительством этого здания могут работать максимум " + datmas[4] + " рабочих.");
					    		} else
					    		if (datmas[3].startsWith("E10")) {
					    			CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "У вас нет стольких свободных рабочих.");
					    		} else {
					    			// On success, field 3 is parsed as an integer and passed to
					    			// formatDuration. The path is then reset to game_java.php and
					    			// slot t is cleared, so the refresh sends only the client
					    			// version.
					    			CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Теперь работают " + datmas[4] + " рабочих.\nСтроительство будет завершено через " + CivaLWUIT.formatDuration(Integer.parseInt(datmas[3])));
					    			reload = true;
					    			CivaLWUIT.gameScriptPath = "game_java.php";
					    			CivaLWUIT.requestKeys[t] = null;
					    			CivaLWUIT.requestValues[t] = null;
					    		}
					    		GameForm.getForm(gameForm).a(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=minus") > -1) {
				String dat;
				String[] datmas;
				ak peopleNumEdit;
				reload = false;
				GameForm.setDialog(gameForm, new ai());
				GameForm.getForm(gameForm).e(gameForm.b().a() - 6);
				GameForm.getForm(gameForm).a(new an(2));
				GameForm.getForm(gameForm).a("Строительство");
				bi cancel = new bi("Отмена"),
						    go = new bi("Пошел");
				GameForm.getForm(gameForm).e(cancel);
				GameForm.getForm(gameForm).e(go);
				CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Рабочих отозвать:");
				(peopleNumEdit = new ak()).k(peopleNumEdit.b_8() | 2);
				peopleNumEdit.a(new String[] {"123"});
				GameForm.getForm(gameForm).a_16(peopleNumEdit);
				if ((GameForm.getForm(gameForm).a(3, 3, 3, 3, true) == go) &&
						(peopleNumEdit.d_4() != null)) {
					if (peopleNumEdit.d_4().length() > 0) {
						if (Integer.parseInt(peopleNumEdit.d_4()) > 0) {
							CivaLWUIT.requestKeys[t] = "peopleto";
							CivaLWUIT.requestValues[t] = peopleNumEdit.d_4();
							dat = CivaLWUIT.requestGameState();
							datmas = CivaLWUIT.splitFields(dat, "|");
							if (datmas.length > 3) {
								GameForm.getForm(gameForm).a__3();
								GameForm.getForm(gameForm).u();
								GameForm.getForm(gameForm).e(new bi("Ок"));
					    		if (datmas[3].startsWith("G50")) {
					    			CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Над строительством работают только " + datmas[4] + " рабочих.");
					    		} else
					    		if (datmas[3].startsWith("G51")) {
					    			CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "На строительстве должен остаться хотя бы 1 рабочий. Если вы хотите прервать строительство, нажмите на соответствующую кнопку.");
					    		} else {
					    			CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Теперь работают " + datmas[4] + " рабочих.\nСтроительство будет завершено через " + CivaLWUIT.formatDuration(Integer.parseInt(datmas[3])));
					    			reload = true;
					    			CivaLWUIT.gameScriptPath = "game_java.php";
					    			CivaLWUIT.requestKeys[t] = null;
					    			CivaLWUIT.requestValues[t] = null;
					    		}
					    		GameForm.getForm(gameForm).a(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else
				if (CivaLWUIT.gameScriptPath.indexOf("m=break") > -1) {
					String dat;
					String[] datmas;
					reload = false;
					if (ai.a("Прервать строительство", "Вы уверены, что хотите прервать строительство?", "Да", "Отмена")) {
						dat = CivaLWUIT.requestGameState();
						datmas = CivaLWUIT.splitFields(dat, "|");
						if (datmas.length > 3) {
							GameForm.setDialog(gameForm, new ai());
							GameForm.getForm(gameForm).e(gameForm.b().a() - 6);
							GameForm.getForm(gameForm).a(new an(2));
							GameForm.getForm(gameForm).a("Работа");
							GameForm.getForm(gameForm).e(new bi("Ок"));
							CivaLWUIT.addLabelRow(GameForm.getForm(gameForm), "Строительство прекращено.");
							reload = true;
							CivaLWUIT.gameScriptPath = "game_java.php";
							GameForm.getForm(gameForm).a(3, 3, 3, 3, true);
						}
					}
				}
			
			// reload is true here either for an unmatched label or after a successful change;
			// failed or cancelled actions keep the current screen.
			if (reload) {
				GameForm.refresh();
			}
		}
	}
}
