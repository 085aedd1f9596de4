/*
 * Handles clicks on LabelItem sources in the wall screen. It rebuilds the static request state on
 * CivaLWUIT and, for labels containing "m=forcing", runs two requests in order. The first,
 * carrying only the client version, fetches the upgrade cost, which is shown through
 * addResourceRow. The second, sent only if the user picks go, adds n=up and reports the outcome on
 * the same form. Whether WallForm.refresh runs depends on the reload flag left at the end.
 */
package ru.obritec.wap;

import unnamed.ai;
import unnamed.an;
import unnamed.bi;
import unnamed.r;
import unnamed.z;

final class WallActionListener implements z {
	private final WallForm form;

	WallActionListener(WallForm widForm) {
		form = widForm;
	}
	
	public final void actionPerformed(r ev) {
		if (ev.a() instanceof LabelItem) {
			LabelItem tlabel = (LabelItem) ev.a();
			boolean reload = true;
			int t = 0;
			
			// All slots are cleared, then slot 0 gets the client version, so stale parameters
			// never reach the server.
			for (t = 0; t < CivaLWUIT.requestKeys.length; t++) {
				CivaLWUIT.requestKeys[t] = null;
				CivaLWUIT.requestValues[t] = null;
			}
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;
			CivaLWUIT.gameScriptPath = tlabel.getLabel();
			t = 1;
			if (CivaLWUIT.gameScriptPath.indexOf("m=forcing") > -1) {
				String dat;
				String[] datmas;
				reload = false;
				WallForm.setDialog(form, new ai());
				WallForm.getForm(form).e(form.b().a() - 6);
				WallForm.getForm(form).a(new an(2));
				WallForm.getForm(form).a("Укрепление");
				bi cancel = new bi("Отмена"),
						    go = new bi("Пошел");
				WallForm.getForm(form).e(cancel);
				WallForm.getForm(form).e(go);
				dat = CivaLWUIT.requestGameState();
				datmas = CivaLWUIT.splitFields(dat, "|");
				// Fields 3 and 4 must both exist because both are parsed as integers for the cost
				// row.
				if (datmas.length > 4) {
					CivaLWUIT.addLabelRow(WallForm.getForm(form), "Стоимость увеличения уровня укрепления:");
					CivaLWUIT.addResourceRow(WallForm.getForm(form), "0", Integer.parseInt(datmas[3]), 0, Integer.parseInt(datmas[4]), 0, 0);
					CivaLWUIT.addLabelRow(WallForm.getForm(form), "Будем увеличивать?");
					if ((WallForm.getForm(form).a(3, 3, 3, 3, true) == go)) {
						CivaLWUIT.requestKeys[t] = "n";
						CivaLWUIT.requestValues[t] = "up";
						dat = CivaLWUIT.requestGameState();
						datmas = CivaLWUIT.splitFields(dat, "|");
						if (datmas.length > 3) {
							WallForm.getForm(form).a__3();
							WallForm.getForm(form).u();
							WallForm.getForm(form).e(new bi("Ок"));
							// "E91" keeps reload false. Any other code counts as success, and a
							// code starting with "A" selects the stone-wall message.
							if (datmas[3].startsWith("E91")) {
								CivaLWUIT.addLabelRow(WallForm.getForm(form), "Не достаточно ресурсов.");
							} else {
								if (datmas[3].startsWith("A")) {
									CivaLWUIT.addLabelRow(WallForm.getForm(form), "Уровень укрепления увеличен. Теперь стена сложена из камня.");
								} else {
									CivaLWUIT.addLabelRow(WallForm.getForm(form), "Уровень укрепления увеличен.");
								}
					    		reload = true;
					    		CivaLWUIT.requestKeys[t] = null;
					    		CivaLWUIT.requestValues[t] = null;
				    			// The path is reset to the wall page and the n=up slot is cleared,
				    			// so the refresh reloads without upgrading again.
				    			CivaLWUIT.gameScriptPath = "buildings/wall_j.php";
							}
				    		WallForm.getForm(form).a(3, 3, 3, 3, true);
						}
					}
				}
			}

			// For labels without "m=forcing", reload stays true and the label text itself is the
			// page loaded.
			if (reload) {
				WallForm.refresh();
			}
		}
	}
}
