/*
 * Builds the screen for a mage tower or a mage city from the '|'-separated fields of its title,
 * choosing one of three layouts by the contents of CivaLWUIT.gameScriptPath. With no "m=" in the
 * path it shows the building page: guard and training links, skill rows for the city variant, and
 * either an upgrade or a repair link. With "m=add" but no "n=" it shows free troops and either the
 * current training progress or a link to start training. Links go through a MagicTrainingListener,
 * which reaches the private fields through the static accessors at the end.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

public final class TowerBuildingScreen extends BuildingRepairForm {
	/**
	 * Title fields used by index: 3 is the guard value, 4 a percentage or troop count, 5 a type
	 * prefix, and 6 and 7 values or a '*'-separated progress record, depending on the layout.
	 */
	private String[] parts;

	private ActionListener actionListener;

	/**
	 * Stays null until setForm stores a dialog, which getForm then hands back.
	 */
	private Dialog form;

	public TowerBuildingScreen(String title) {
		super(title, "B11");
		this.actionListener = new MagicTrainingListener(this);
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setScrollable(true);
		this.parts = CivaLWUIT.split(title, "|");
		// With three or fewer fields, or field 3 starting with "REP", the screen keeps only its
		// layout and title.
		if (this.parts.length > 3 && !this.parts[3].startsWith("REP")) {
			Style style;
			// Without "m=" in the path this is the plain building page and not the training
			// sub-page.
			if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
				style = new Style();
				style.setBgColor(16764006);
				style.setMargin(0, 0, 0, 0);
				style.setPadding(0, 0, 0, 0);
				style.setFgColor(6697728);
				style.setFont(this.getStyle().getFont());
				// A "G" prefix in field 5 selects the city variant, which changes the header here
				// and the guard link's bld value below.
				if (this.parts[5].startsWith("G")) {
					CivaLWUIT.addButtonRow(this, "Город магов",
							style);
				} else {
					CivaLWUIT.addButtonRow(this, "Башня магов",
							style);
				}
				String buildingCode;
				if (this.parts[5].startsWith("G")) {
					buildingCode = "gorodmagov";
				} else {
					buildingCode = "magictower";
				}
				
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT
						.createLink(this.actionListener, "Охрана",
								"buildings/guard_j.php?bld=" + buildingCode + "&"),
						new Label("[" + this.parts[3] + "]") });
				
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT
						.createLink(this.actionListener, "Обучение магов",
								"buildings/magictower_j.php?m=add&") });
				
				// The skill rows with their plus and minus links appear only for the city variant.
				if (this.parts[5].startsWith("G")) {
					CivaLWUIT.addButtonRow(this, "Мастерство магов", style);
					CivaLWUIT.addItems(this, new Component[] { new Label("Знания: "),
							new Label(this.parts[6]),
							CivaLWUIT.createLink(this.actionListener, "+",
									"buildings/magictower_j.php?m=params&k=speed&l=plus&"),
							new Label("|"),
							CivaLWUIT.createLink(this.actionListener, "-",
									"buildings/magictower_j.php?m=params&k=speed&l=minus&"), });
					
					CivaLWUIT.addItems(this, new Component[] { new Label("Сила: "),
							new Label(this.parts[7]),
							CivaLWUIT.createLink(this.actionListener, "+",
									"buildings/magictower_j.php?m=params&k=force&l=plus&"),
							new Label("|"),
							CivaLWUIT.createLink(this.actionListener, "-",
									"buildings/magictower_j.php?m=params&k=force&l=minus&") });   	
				}
				
				// For example, "100" gives no repair link and offers the upgrade only when field 5
				// starts with "M"; "85" gives a repair link labelled "[85%]".
				if (Integer.parseInt(this.parts[4]) >= 100) {
					if (this.parts[5].startsWith("M")) {
						CivaLWUIT.addItems(this,
								new Component[] { this
										.createLink(
												"Строить улучшение (Город магов)",
												"buildings/magictower_j.php?m=upgraide&") });
					}
				} else {
					CivaLWUIT.addItems(this, new Component[] {
							this.createLink("Починить",
									"buildings/magictower_j.php?m=repaire&"),
							new Label("[" + this.parts[4] + "%]") });
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1
					&& CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
				CivaLWUIT.addLabel(this, "Ваши свободные войска:");
				// Only the seventh count is filled, taken from field 4; every other slot is zero.
				CivaLWUIT.addTroopRow(this, 0, 0, 0, 0, 0, 0, Integer
						.parseInt(this.parts[4]), 0, 0, 0);
				// A non-empty field 7 means training is already running, so progress is shown in
				// place of the start link.
				if (this.parts[7].length() > 0) {
					style = new Style();
					style.setBgColor(16764006);
					style.setMargin(0, 0, 0, 0);
					style.setPadding(0, 0, 0, 0);
					style.setFgColor(6697728);
					style.setFont(this.getStyle().getFont());
					// Progress fields used: 1 is the readiness percentage, 2 the remaining time
					// passed to formatDuration, 3 the number of mages and 4 the number of
					// scholars.
					String[] string = CivaLWUIT.split(this.parts[7], "*");
					CivaLWUIT.addButtonRow(this, "Идет обучение "
							+ string[3] + " магов", style);
					CivaLWUIT.addLabel(this, "Работают " + string[4]
							+ " ученых.");
					CivaLWUIT.addHint(this, "Готовность: " + string[1]
							+ "%");
					CivaLWUIT.addHint(this, "Осталось времени: "
							+ CivaLWUIT.formatDuration(Integer
									.parseInt(string[2])));
					// Returning here leaves out the link that starts training.
					return;
				}
				// This link adds "n=", so the page it opens no longer matches the branch above.
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT
						.createLink(this.actionListener, "Маги",
								"buildings/magictower_j.php?m=add&n=&") });
			}
		}
	}

	// Accessors used by the screen's action listener.
	static Dialog setForm(TowerBuildingScreen screen, Dialog form) {
		// Returns the dialog it stored, so the caller can keep and use it in one expression.
		screen.form = form;
		return form;
	}

	static Dialog getForm(TowerBuildingScreen screen) {
		return screen.form;
	}

	static String[] getParts(TowerBuildingScreen screen) {
		return screen.parts;
	}
}
