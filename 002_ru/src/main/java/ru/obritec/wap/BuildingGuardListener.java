/*
 * Handles a click on a link label in the building screen. A link containing "n=" is treated as a
 * guard order: each non-empty troop field is added to it, the request is sent at once, and the
 * server's answer is shown in a dialog. Any other link is only stored as the next script path
 * before going back. The request parameters live in static fields of CivaLWUIT that are shared
 * across screens, so each click rebuilds them before use. v_flag decides whether
 * BuildingScreen.back() runs at the end.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Dialog;

final class BuildingGuardListener implements ActionListener {
	private final BuildingScreen screen;

	BuildingGuardListener(BuildingScreen p_screen) {
		screen = p_screen;
	}

	public final void actionPerformed(ActionEvent p_evt) {
		if (!(p_evt.getSource() instanceof LabelItem)) {
		}
		else {
			LabelItem v_label = (LabelItem) p_evt.getSource();
			// Clears every slot of the shared parallel key/value arrays so no parameter from an
			// earlier request is sent again; slot 0 is then refilled with the client value.
			for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			boolean v_flag = true;
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.clientValue;
			String v_newquery = v_label.getLink();
			// For a link without "n=" this path is left unchanged and back() runs, since v_flag is
			// still true.
			CivaLWUIT.gameScriptPath = v_newquery;
			if (v_newquery.indexOf("n=") <= -1) {
			}
			else {
				// A guard order keeps the user on this screen unless the reply is a success or
				// "N"; errors and short replies leave v_flag false.
				v_flag = false;
				// The ten fields are appended in order, each only when non-empty, as name=value
				// plus "&". Field 1 has no suffix. For example, link "x?n=5&" with field 1 "3" and
				// field 3 "7" becomes "x?n=5&wariorsto=3&wariorsto_3=7&".
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField1(this.screen).getText().length() > 0 ? v_newquery + "wariorsto=" + BuildingScreen.getTroopsField1(this.screen).getText() + "&" : v_newquery;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField2(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_2=" + BuildingScreen.getTroopsField2(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField3(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_3=" + BuildingScreen.getTroopsField3(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField4(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_4=" + BuildingScreen.getTroopsField4(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField5(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_5=" + BuildingScreen.getTroopsField5(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField6(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_6=" + BuildingScreen.getTroopsField6(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField7(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_7=" + BuildingScreen.getTroopsField7(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField8(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_8=" + BuildingScreen.getTroopsField8(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField9(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_9=" + BuildingScreen.getTroopsField9(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				CivaLWUIT.gameScriptPath = BuildingScreen.getTroopsField10(this.screen).getText().length() > 0 ? CivaLWUIT.gameScriptPath + "wariorsto_10=" + BuildingScreen.getTroopsField10(this.screen).getText() + "&" : CivaLWUIT.gameScriptPath;
				String v_results = CivaLWUIT.requestGameState();
				// Field 3 is read below, so a reply with three or fewer fields shows no dialog and
				// leaves v_flag false.
				String[] v_responseParams = CivaLWUIT.splitFields(v_results, "|");
				if (v_responseParams.length <= 3) {
				}
				else {
					// The new dialog is stored on the screen, so every later getForm call in this
					// method refers to it.
					BuildingScreen.setForm(this.screen, new Dialog());
					BuildingScreen.getForm(this.screen).setPreferredHeight(this.screen.getHeight() - 6);
					BuildingScreen.getForm(this.screen).setLayout(new BoxLayout(2));
					BuildingScreen.getForm(this.screen).setTitle("Охрана здания");
					Command v_okayCommand = new Command("Ок");
					BuildingScreen.getForm(this.screen).addCommand(v_okayCommand);
					// Field 3 holds either an error code or the new guard counts
					if (v_responseParams[3].startsWith("G43")) {
						// A G43 reply carries the allowed maximum in field 4.
						CivaLWUIT.addLabelRow(BuildingScreen.getForm(this.screen), "Охранять это здание могут максимум " + v_responseParams[4] + " военных.");
					}
					else if (v_responseParams[3].startsWith("F5")) {
						CivaLWUIT.addLabelRow(BuildingScreen.getForm(this.screen), "Нет стольких свободных войск.");
					}
					else if (v_responseParams[3].startsWith("G44")) {
						CivaLWUIT.addLabelRow(BuildingScreen.getForm(this.screen), "Нет стольких войск в охране здания.");
					}
					else if (v_responseParams[3].startsWith("N")) {
						CivaLWUIT.addLabelRow(BuildingScreen.getForm(this.screen), "Теперь в охране здания нет войск.");
						v_flag = true;
						// After this reply the path is reset to the building's own script, built
						// from part 3 of the screen's parts. For example, group "x" gives
						// "buildings/x_j.php".
						CivaLWUIT.gameScriptPath = "buildings/" + CivaLWUIT.buildingGroup(BuildingScreen.getParts(this.screen)[3]) + "_j.php";
					}
					else {
						CivaLWUIT.addLabelRow(BuildingScreen.getForm(this.screen), "Теперь здание охраняют:");
						// Fields 3 to 12 are ten counts passed in order to addArmyRow. A
						// non-numeric value throws NumberFormatException, and fewer than 13 fields
						// throws ArrayIndexOutOfBoundsException.
						CivaLWUIT.addArmyRow(BuildingScreen.getForm(this.screen), Integer.parseInt(v_responseParams[3]), Integer.parseInt(v_responseParams[4]), Integer.parseInt(v_responseParams[5]), Integer.parseInt(v_responseParams[6]), Integer.parseInt(v_responseParams[7]), Integer.parseInt(v_responseParams[8]), Integer.parseInt(v_responseParams[9]), Integer.parseInt(v_responseParams[10]), Integer.parseInt(v_responseParams[11]), Integer.parseInt(v_responseParams[12]));
						v_flag = true;
						CivaLWUIT.gameScriptPath = "buildings/" + CivaLWUIT.buildingGroup(BuildingScreen.getParts(this.screen)[3]) + "_j.php";
					}
					// back() below runs only after this call returns.
					BuildingScreen.getForm(this.screen).show(3, 3, 3, 3, true);
				}
			}
			if (v_flag == true) {
				BuildingScreen.back();
			}
		}
	}
}
