/*
 * Handles CommandItem actions on the garrison form. A command whose path contains "n=" gets each
 * non-empty troop field appended as a wariorsto parameter and is sent at once. Its reply is shown
 * in a new troop-list dialog stored on the form, and on success the path is pointed back to the
 * building page. Any other command only sets the path and session and then calls
 * GarrisonForm.reload.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;

final class CityActionListener implements ActionListener {
	private final GarrisonForm cityScreen;

	CityActionListener(GarrisonForm cityScreen) {
		this.cityScreen = cityScreen;
	}

	public final void actionPerformed(ActionEvent event) {
		if (!(event.getSource() instanceof CommandItem))
			return;
		CommandItem command = (CommandItem) event.getSource();

		// Clear the request parameters left from the previous call
		for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
			CivaLWUIT.requestKeys[i] = null;
			CivaLWUIT.requestValues[i] = null;
		}
		// True by default; only the "n=" branch clears it, and only its success cases set it
		// again.
		boolean loading = true;
		CivaLWUIT.requestKeys[0] = "&clv";
		// This listener puts the session id in slot 0, where the chat listener uses the login.
		CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
		CivaLWUIT.gameScriptPath = command.getCommand();

		if (CivaLWUIT.gameScriptPath.indexOf("n=") > -1) {
			loading = false;
			// The ten unit fields map, in fixed order, to wariorsto and wariorsto_2 through
			// wariorsto_10, and empty fields are left out. Infantry "5" and tanks "2" alone append
			// "wariorsto=5&wariorsto_8=2&"; the trailing & lets the next parameter follow.
			if (GarrisonForm.getInfantry(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto=" + GarrisonForm.getInfantry(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getCavalry(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_2=" + GarrisonForm.getCavalry(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getArchers(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_3=" + GarrisonForm.getArchers(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getCannons(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_4=" + GarrisonForm.getCannons(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getSappers(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_5=" + GarrisonForm.getSappers(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getAircraft(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_6=" + GarrisonForm.getAircraft(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getMages(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_7=" + GarrisonForm.getMages(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getTanks(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_8=" + GarrisonForm.getTanks(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getAntiAir(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_9=" + GarrisonForm.getAntiAir(cityScreen).getText() + "&";
			}
			if (GarrisonForm.getFlamethrowers(cityScreen).getText().length() > 0) {
				CivaLWUIT.gameScriptPath += "wariorsto_10=" + GarrisonForm.getFlamethrowers(cityScreen).getText() + "&";
			}

			// Sent here with the path as extended above.
			String response = CivaLWUIT.sendPendingRequest();
			
			String[] groups = CivaLWUIT.split(response, "|");

			// A reply with three or fewer fields shows nothing and, with loading false, does not
			// reload.
			if (groups.length > 3) {
				// Each reply gets a fresh dialog that replaces any earlier troop list on the form.
				GarrisonForm.setTroopList(cityScreen, new TitledForm("Охрана здания"));
				GarrisonForm.getTroopList(cityScreen).addCommand(new Command("Ок"));
				// The G43, F5 and G44 codes only show a message (G43 includes field 4) and leave
				// loading false, so no reload follows.
				if (groups[3].startsWith("G43")) {
					CivaLWUIT.addLabel(GarrisonForm.getTroopList(cityScreen), "Охранять это здание могут максимум "
							+ groups[4] + " военных.");
				} else {
					if (groups[3].startsWith("F5")) {
						CivaLWUIT.addLabel(GarrisonForm.getTroopList(cityScreen), "Нет стольких свободных войск.");
					} else if (groups[3].startsWith("G44")) {
						CivaLWUIT.addLabel(GarrisonForm.getTroopList(cityScreen), "Нет стольких войск в охране здания.");
					} else {
						// Any other status not starting with N is read as the first of ten counts,
						// fields 3 to 12, in the same unit order as the parameters above.
						if (!groups[3].startsWith("N")) {
							CivaLWUIT.addLabel(GarrisonForm.getTroopList(cityScreen), "Теперь здание охраняют:");

							CivaLWUIT.addTroopRow(GarrisonForm.getTroopList(cityScreen), Integer.parseInt(groups[3]),
									Integer.parseInt(groups[4]), Integer.parseInt(groups[5]), Integer
											.parseInt(groups[6]), Integer.parseInt(groups[7]), Integer
											.parseInt(groups[8]), Integer.parseInt(groups[9]), Integer
											.parseInt(groups[10]), Integer.parseInt(groups[11]), Integer
											.parseInt(groups[12]));
						} else {
							CivaLWUIT.addLabel(GarrisonForm.getTroopList(cityScreen),
									"Теперь в охране здания нет войск.");
						}
						// In both success cases the path becomes buildings/<key>_j.php, with the
						// key derived from part 3 of the form, so the reload shows the building
						// page.
						loading = true;
						CivaLWUIT.gameScriptPath = "buildings"
								+ "/"
								+ CivaLWUIT.buildingKeyForLevel(GarrisonForm.getParts(cityScreen)[3]) + "_j.php";
					}
				}

				// The dialog is shown before the reload at the end runs.
				GarrisonForm.getTroopList(cityScreen).show(3, 3, 3, 3, true);
			}

		}

		// reload uses the path and request slots as they now stand.
		if (loading) {
			GarrisonForm.reload();
		}
	}

}
