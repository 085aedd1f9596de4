/*
 * Turns a tap on a link in the Ratusha screen into a game server call, choosing the action from
 * substrings of the link's script path. actionPerformed first resets the shared request arrays in
 * CivaLWUIT, puts the session id in slot 0 and stores the path in CivaLWUIT.gameScriptPath. A
 * branch may then fill numbered key/value slots, call sendPendingRequest and parse its
 * pipe-separated reply into a TitledForm set on the screen. Replies are read by fixed field
 * positions, with field 3 the lowest index any branch reads. The local reload flag is checked at
 * the end, so a branch that ends on a confirmation leaves its final parameters in the arrays for
 * RatushaScreen.reload.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.ButtonItem;
import unnamed.Command;
import unnamed.Component;
import unnamed.TextComponent;
import unnamed.Dialog;
import unnamed.TextInput;

/**
 * Dispatches taps on CommandItem links in the Ratusha screen by the substring pattern of the link's
 * script path; each branch either fills extra request parameters and leaves the page reload on, or
 * shows its own form and turns the reload off.
 */
final class PageActionHandler implements ActionListener {
	/**
	 * The screen that branches read and replace things on: its menu view, status text, parts array
	 * and command handler, all reached through RatushaScreen's static accessors rather than
	 * through instance methods.
	 */
	private final RatushaScreen screen;

	/**
	 * Keeps only the screen. The request slots, the session id and the current path all live in
	 * static fields of CivaLWUIT, so that state belongs to the program as a whole and is shared
	 * beyond this handler.
	 */
	PageActionHandler(RatushaScreen screen) {
		this.screen = screen;
	}

	/**
	 * The code treats the command returned by each show call as the user's choice and goes on from
	 * there, so a multi-step flow such as ask, price, confirm is written as one straight sequence.
	 * At most one branch of the else-if chain runs per tap, but the artifact check above the chain
	 * and the message check below it are separate ifs tested against the same path.
	 */
	public final void actionPerformed(ActionEvent ev) {
		// Events from any other source are ignored entirely, so the shared request arrays, the
		// stored path and the screen all stay exactly as the previous tap left them.
		if (ev.getSource() instanceof CommandItem) {
			CommandItem cmd = (CommandItem) ev.getSource();
			String infoReply;
			TextInput levelsField;
			// The three reply strings only hold raw server text until it is split on the pipe
			// character into numbered fields.
			String reply, barterReply;
			// Every slot is cleared first, so parameters left by an earlier tap cannot ride along
			// with this request. For example, slot 7 set to sure2 by a hiring confirmation would
			// otherwise still be present the next time a barter form is sent.
			for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			// Slot 0 always carries the session id under the key &clv. Branches fill slots from 1
			// upward and never overwrite slot 0, so every request sent from here keeps the
			// session.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			// The path is stored before any test because every condition below reads this static
			// field rather than cmd. Links built further down, such as one with
			// m=grab&neighbour=..., come back through this same assignment on a later tap and are
			// matched by the action branch near the end.
			CivaLWUIT.gameScriptPath = cmd.getCommand();


			// The reload flag decides whether the prepared request is submitted through reload
			// at the end; branches that send their own request and show the answer in a form must
			// set it to false, or the same request would go out a second time.
			boolean reload = true;

			// Artifact info: reload is turned off first, and the reply is handed whole to
			// ArtifactScreen without being split here. This if stands apart from the chain, so the
			// chain below is still tested against the same path afterwards.
			if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php")) {
				reload = false;
				infoReply = CivaLWUIT.sendPendingRequest();
				// ArtifactInfo screen
				RatushaScreen.setMenuView(screen, new ArtifactScreen(infoReply));
				RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
			}

			// This branch must stay first in the chain. Each upgrade path also contains a shorter
			// action pattern tested further down: m=sabotageup holds m=sabotage, m=verbup holds
			// m=verb and m=grabberup holds m=grab. Moving the action branch above this one would
			// send upgrade links straight to the action handling.
			if ((CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=verbup") > -1)) {
				// The inner tests repeat the outer ones in the same order, so the final else can
				// only be m=verbup. The chosen word is used both in the form title and in the cost
				// label shown after the price query.
				String skillName;
				if (CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1) {
					skillName = "шпионажа";
				} else if (CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1) {
					skillName = "саботажа";
				} else if (CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1) {
					skillName = "грабежа";
				} else {
					skillName = "вербовки";
				}
				RatushaScreen.setMenuView(screen, new TitledForm("Повышение " + skillName));
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "На сколько уровней желаете поднять?");
				// A DigitField for the number of levels. An empty field, or a value of zero or
				// less, ends the flow with reload off before any request is sent.
				levelsField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(levelsField);
				// Both commands are created once and reused across the two show calls, because the
				// choice is recognised by comparing object identity with goCommand.
				Command goCommand = new Command("Пошел");
				Command cancelCommand = new Command("Отмена");
				RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
				RatushaScreen.getMenuView(screen).addCommand(goCommand);
				// Any answer other than goCommand, including the cancel command, falls through to
				// the outermost else of this block, which only turns reload off.
				Command chosen = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (chosen == goCommand) {
					if (levelsField.getText() != null && levelsField.getText().length() > 0) {
						// The text is parsed only after the null and empty checks above, so an
						// empty field never reaches parseInt; zero or a negative number goes to
						// the else that clears reload.
						if (Integer.parseInt(levelsField.getText()) > 0) {
							// The first request is a price query marked notsure. Worked example:
							// entering 3 sends slot 1 n=notsure and slot 2 lvls=3; the reply's
							// field 3 and fields 4 to 8 then form the cost row, and field 9 and
							// fields 10 to 14 the player's own resources.
							CivaLWUIT.requestKeys[1] = "n";
							CivaLWUIT.requestValues[1] = "notsure";
							CivaLWUIT.requestKeys[2] = "lvls";
							CivaLWUIT.requestValues[2] = levelsField.getText();
							reply = CivaLWUIT.sendPendingRequest();
							String[] costFields = CivaLWUIT.split(reply, "|");
							// More than 14 fields means every index up to 14 read below exists. A
							// shorter reply ends the flow with reload off and shows no message at
							// all.
							if (costFields.length > 14) {
								RatushaScreen.getMenuView(screen).removeAll();
								// requestValues[2] still holds the level count typed by the user,
								// so the label repeats exactly the number that was priced.
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Для поднятия " + skillName
										+ " на " + CivaLWUIT.requestValues[2]
										+ " уровней необходимо:");
								// addResourceRow takes one text value followed by five integers:
								// field 3 is passed as text and fields 4 to 8 are parsed, so a
								// non-numeric value in any of them makes parseInt throw before the
								// form is shown.
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), costFields[3], Integer
										.parseInt(costFields[4]), Integer.parseInt(costFields[5]), Integer
										.parseInt(costFields[6]), Integer.parseInt(costFields[7]), Integer
										.parseInt(costFields[8]));
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), costFields[9], Integer
										.parseInt(costFields[10]), Integer.parseInt(costFields[11]), Integer
										.parseInt(costFields[12]), Integer.parseInt(costFields[13]), Integer
										.parseInt(costFields[14]));
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем поднимать?");
								// The form was cleared with removeAll, so the same two commands
								// are added again; comparing the returned command with goCommand is the
								// only way the confirmation is told apart from a cancel.
								RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
								RatushaScreen.getMenuView(screen).addCommand(goCommand);
								Command confirmChoice = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
								// On confirmation only slot 1 changes, from notsure to sure, while
								// slot 2 keeps lvls and reload stays true, so the closing reload
								// submits the same level count as a real order instead of a price
								// query.
								if (confirmChoice == goCommand) {
									CivaLWUIT.requestKeys[1] = "n";
									CivaLWUIT.requestValues[1] = "sure";
								} else {
									reload = false;
								}
							} else {
								reload = false;
							}
						} else {
							reload = false;
						}
					} else {
						reload = false;
					}
				} else {
					reload = false;
				}
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=resourses") > -1)) {
				// The screen's parts array supplies the neighbour: element 3 is sent as the
				// neighbour value here, while element 4 is only displayed as the neighbour's name
				// on the form.
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				infoReply = CivaLWUIT.sendPendingRequest();
				String[] resourceFields = CivaLWUIT.split(infoReply, "|");
				// More than 12 fields covers everything read below: field 5 for the relation, 6
				// for spy accuracy, 7 as the text value and 8 to 12 as the integers of the
				// resource row.
				if (resourceFields.length > 12) {
					RatushaScreen.setMenuView(screen, new TitledForm("Ресурсы соседа"));
					// The first letter of field 5 picks the name suffix: E for enemy, U for union,
					// anything else leaves it blank. The status text is a shared scratch value on
					// the screen that later branches reuse for other words.
					if (resourceFields[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (resourceFields[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Сосед: " + RatushaScreen.getParts(screen)[4]
							+ RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + resourceFields[6]
							+ "%");
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ресурсы:");
					CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), resourceFields[7],
							Integer.parseInt(resourceFields[8]), Integer.parseInt(resourceFields[9]), Integer
									.parseInt(resourceFields[10]), Integer.parseInt(resourceFields[11]), Integer
									.parseInt(resourceFields[12]));
					// Allies get a barter link and everyone else a steal link. Field 3 is put into
					// the path as the neighbour id, and the m= value in that path routes the next
					// tap to the barter branch or to the action branch.
					if (resourceFields[5].startsWith("U")) {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Обмен",
										"buildings/ratusha" + "_j.php" + "?m=barter&neighbour="
												+ resourceFields[3] + "&") });
					} else {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Украсть",
										"buildings/ratusha" + "_j.php" + "?m=grab&neighbour="
												+ resourceFields[3] + "&") });
					}
					// Only a cancel command is added, so this form is read-only and the command
					// returned by show is not checked.
					Command cancelCommand = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				// reload is turned off whether or not the reply was long enough; a short reply
				// shows no form and leaves the screen as it was.
				reload = false;
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=wariors") > -1)) {
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				infoReply = CivaLWUIT.sendPendingRequest();
				String[] troopFields = CivaLWUIT.split(infoReply, "|");
				// More than 38 fields covers the last pair, fields 37 and 38, shown in the unit
				// parameters below.
				if (troopFields.length > 38) {
					// The title starts as null and is set after the content has been added, just
					// before the layout change and the show call.
					RatushaScreen.setMenuView(screen, new TitledForm(null));
					if (troopFields[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (troopFields[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сосед: "
							+ RatushaScreen.getParts(screen)[4] + RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + troopFields[6]
							+ "%");
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Свободные военные:");
					// Fields 7 to 16 are ten free troop counts, each parsed as an integer and
					// passed in field order to addTroopRow.
					CivaLWUIT.addTroopRow(RatushaScreen.getMenuView(screen), Integer.parseInt(troopFields[7]),
							Integer.parseInt(troopFields[8]), Integer.parseInt(troopFields[9]), Integer
									.parseInt(troopFields[10]), Integer.parseInt(troopFields[11]), Integer
									.parseInt(troopFields[12]), Integer.parseInt(troopFields[13]), Integer
									.parseInt(troopFields[14]), Integer.parseInt(troopFields[15]), Integer
									.parseInt(troopFields[16]));

					// The recruit link is offered only when field 5 does not start with U; its
					// m=verb path is handled by the action branch near the end of the chain.
					if (!troopFields[5].startsWith("U")) {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Завербовать",
										"buildings/ratusha" + "_j.php" + "?m=verb&neighbour=" + troopFields[3]
												+ "&") });
					}
					String weaponType, armourType;
					// Only a first letter H counts as heavy; any other value, including an empty
					// field, is shown as light. Field 18 is read the same way for armour.
					if (troopFields[17].startsWith("H")) {
						weaponType = "тяжелое";
					} else {
						weaponType = "легкое";
					}
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Оружие: " + weaponType);
					if (troopFields[18].startsWith("H")) {
						armourType = "тяжелая";
					} else {
						armourType = "легкая";
					}
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Броня: " + armourType);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Параметры войск:");
					// Fields 19 to 38 come in pairs, one pair per unit type, joined with a slash.
					// For example, fields 19 and 20 holding 5 and 3 are shown as 5/3 after the
					// infantry label.
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Пехотинцы: " + troopFields[19] + "/"
							+ troopFields[20]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Кавалеристы: " + troopFields[21] + "/"
							+ troopFields[22]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Стрелки: " + troopFields[23] + "/"
							+ troopFields[24]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Пушки: " + troopFields[25] + "/"
							+ troopFields[26]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Подрывники: " + troopFields[27] + "/"
							+ troopFields[28]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Самолеты: " + troopFields[29] + "/"
							+ troopFields[30]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Маги: " + troopFields[31] + "/"
							+ troopFields[32]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Танки: " + troopFields[33] + "/"
							+ troopFields[34]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Зенитки: " + troopFields[35] + "/"
							+ troopFields[36]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Пулеметчики: " + troopFields[37] + "/"
							+ troopFields[38]);
					Command cancelCommand = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
					RatushaScreen.getMenuView(screen).setTitle("Войска соседа");
					// The vertical BoxLayout is applied after all components are in place and
					// before the form is shown.
					RatushaScreen.getMenuView(screen).setLayout(new BoxLayout(BoxLayout.Y_AXIS));
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				reload = false;
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=science") > -1)) {
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				infoReply = CivaLWUIT.sendPendingRequest();
				String[] scienceFields = CivaLWUIT.split(infoReply, "|");
				// The check covers fields 5 to 12, which the body reads at once; fields up to 22
				// are read depending on the science level.
				if (scienceFields.length > 12) {
					RatushaScreen.setMenuView(screen, new TitledForm("Наука соседа"));
					Command cancelCommand = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
					if (scienceFields[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (scienceFields[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сосед: "
							+ RatushaScreen.getParts(screen)[4] + RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + scienceFields[6]
							+ "%");
					int centreLevel;
					// Field 7 names the science building: N means none and U a university, both
					// leaving the level at 0. Any other value is split on the asterisk and its
					// second part parsed as the centre level, so a value X*7 yields level 7.
					if (scienceFields[7].startsWith("N")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Нет научного здания!");
						centreLevel = 0;
					} else if (scienceFields[7].startsWith("U")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Научное здание: Университет");
						centreLevel = 0;
					} else {
						String buildingParts[] = CivaLWUIT.split(scienceFields[7], "*");
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Научное здание: Научный центр (уровень " + buildingParts[1] + ")");
						centreLevel = Integer.parseInt(buildingParts[1]);
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Производство зерна: " + scienceFields[8]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
							"Производство древесины: " + scienceFields[9]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Производство железа: " + scienceFields[10]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Производство камня: " + scienceFields[11]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Добыча нефти: " + scienceFields[12]);
					// The thresholds add rows cumulatively. At level 7 the form shows field 13,
					// fields 14 and 15, field 16, and fields 17 and 18; level 9 adds fields 19 to
					// 21 and level 10 adds field 22.
					if (centreLevel >= 1) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Выращивание лесов: "
								+ scienceFields[13]);
					}
					if (centreLevel >= 3) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Научный уровень: " + scienceFields[14]);
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Демонтаж: " + scienceFields[15]);
					}
					if (centreLevel >= 5) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Плотность населения: " + scienceFields[16]);
					}
					if (centreLevel >= 7) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Плотность войска: " + scienceFields[17]);
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Прирост населения: " + scienceFields[18]);
					}
					if (centreLevel >= 9) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Прочность шахт: " + scienceFields[19]);
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сохранение лесов: " + scienceFields[20]);
						// The screen's status text is reused here as a yes/no word for the bomb
						// row, overwriting the relation suffix that was already put into the
						// neighbour hint above.
						if (scienceFields[21].startsWith("N")) {
							RatushaScreen.setStatusText(screen, "нет");
						} else {
							RatushaScreen.setStatusText(screen, "есть");
						}
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Наличие бомбы: "
								+ RatushaScreen.getStatusText(screen));
					}
					if (centreLevel >= 10) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Археология: " + scienceFields[22]);
					}
					// The steal-science link is offered only when field 5 does not start with U;
					// its m=sciencespy path is handled by the action branch near the end of the
					// chain.
					if (!scienceFields[5].startsWith("U")) {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Украсть разработки",
										"buildings/ratusha" + "_j.php" + "?m=sciencespy&neighbour="
												+ scienceFields[3] + "&") });
					}
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				reload = false;
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=guard") > -1)) {
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				infoReply = CivaLWUIT.sendPendingRequest();
				String[] guardFields = CivaLWUIT.split(infoReply, "|");
				if (guardFields.length > 6) {
					RatushaScreen.setMenuView(screen, new TitledForm("Охрана соседа"));
					Command cancelCommand = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
					if (guardFields[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (guardFields[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сосед: "
							+ RatushaScreen.getParts(screen)[4] + RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + guardFields[6]
							+ "%");
					// Field 7 describes the wall: N means no wall and nothing more is read.
					// Otherwise A means wooden and anything else stone, with field 8 the wall
					// level and field 9 a percentage shown in brackets.
					if (guardFields[7].startsWith("N")) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Стены нет");
					} else {
						String wallName;
						if (guardFields[7].startsWith("A")) {
							wallName = "Деревянная стена";
						} else {
							wallName = "Каменная стена";
						}
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), wallName + " уровня " + guardFields[8] + "("
								+ guardFields[9] + "%)");
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Охрана стены:");
						// Fields 10 to 19 are ten guard counts on the wall, parsed in field order
						// for addTroopRow.
						CivaLWUIT.addTroopRow(RatushaScreen.getMenuView(screen), Integer.parseInt(guardFields[10]),
								Integer.parseInt(guardFields[11]), Integer.parseInt(guardFields[12]), Integer
										.parseInt(guardFields[13]), Integer.parseInt(guardFields[14]), Integer
										.parseInt(guardFields[15]), Integer.parseInt(guardFields[16]), Integer
										.parseInt(guardFields[17]), Integer.parseInt(guardFields[18]), Integer
										.parseInt(guardFields[19]));
						// Non-allies get a sabotage link, plus a bomb link only when field 20
						// starts with Y. Both paths carry the neighbour id from field 3 and are
						// handled by the action branch near the end.
						if (!guardFields[5].startsWith("U")) {
							CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
									.createLink(RatushaScreen.getCommandHandler(screen), "Саботаж",
											"buildings/ratusha" + "_j.php" + "?m=sabotage&neighbour="
													+ guardFields[3] + "&") });
							if (guardFields[20].startsWith("Y")) {
								CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
										.createLink(RatushaScreen.getCommandHandler(screen), "Взорвать бомбой",
												"buildings/ratusha" + "_j.php" + "?m=atomic&neighbour="
														+ guardFields[3] + "&") });
							}
						}
					}
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				reload = false;
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=attack") > -1)) {
				// The same confirm pattern repeats for war, union offer, union end and truce: a
				// true result from Dialog.show adds sure=1 in slot 1 and keeps reload on, so the
				// closing reload sends the action, while any other result only turns reload off.
				if (Dialog.show("Подтверждение",
						"Вы уверены, что хотите объявить войну этому государству?", "Да", "Отмена")) {
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=offerunite") > -1)) {
				if (Dialog.show("Подтверждение",
						"Вы уверены, что хотите предложить союз государству?", "Да", "Отмена")) {
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=closeunite") > -1)) {
				if (Dialog.show("Подтверждение", "Вы уверены, что хотите расторгнуть союз?", "Да",
						"Отмена")) {
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=offerpeace") > -1)) {
				if (Dialog.show("Подтверждение", "Вы уверены, что хотите заключить перемирие?", "Да",
						"Отмена")) {
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=dismiss") > -1)) {
				// распустить отряд?. вы лишаетесь его генерала,
				// артефактов и армии
				if (Dialog
						.show(
								"Подтверждение",
								"Вы уверены, что хотите распустить отряд? Вы лишитесь его генерала, артефактов и армии.",
								"Да", "Отмена")) {
					// Dismissing also records the troop name, taken from element 4 of the screen's
					// parts array, on RatushaScreen before the closing reload runs.
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
					RatushaScreen.setTroopName(RatushaScreen.getParts(screen)[4]);
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=moralup") > -1)) {
				// Here reload starts off and is switched back on only by the final confirmation,
				// whereas the skill branch at the top starts with it on and clears it at each
				// exit.
				reload = false;
				RatushaScreen.setMenuView(screen, new TitledForm("Повышение морали"));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
				RatushaScreen.getMenuView(screen).addCommand(goCommand);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "На сколько уровней поднимем?");
				levelsField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(levelsField);
				Command chosen = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				String[] costFields;
				// The conditions are joined with &&, so parseInt runs only after the text is known
				// to be present and non-empty; a zero or negative count skips the request
				// entirely.
				if ((chosen == goCommand) && (levelsField.getText() != null)
						&& (levelsField.getText().length() > 0) && (Integer.parseInt(levelsField.getText()) > 0)) {
					// lvls goes in slot 1 here, and the confirmation adds sure=1 in slot 2 rather
					// than changing slot 1, so the closing reload carries both parameters.
					CivaLWUIT.requestKeys[1] = "lvls";
					CivaLWUIT.requestValues[1] = levelsField.getText();
					reply = CivaLWUIT.sendPendingRequest();
					costFields = CivaLWUIT.split(reply, "|");
					if (costFields.length > 10) {
						Command confirmChoice;
						RatushaScreen.getMenuView(screen).removeAll();
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Для повышения уровня морали на " + CivaLWUIT.requestValues[1]
										+ " вам потребуется:");
						// The cost row passes field 3 as text and field 4 in the second integer
						// position, with the other four integers fixed at zero.
						CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), costFields[3], 0, Integer
								.parseInt(costFields[4]), 0, 0, 0);
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
						CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), costFields[5], Integer
								.parseInt(costFields[6]), Integer.parseInt(costFields[7]), Integer
								.parseInt(costFields[8]), Integer.parseInt(costFields[9]), Integer
								.parseInt(costFields[10]));
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем поднимать?");
						confirmChoice = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
						// Any answer other than goCommand leaves reload off, so the price query
						// was the only request sent and the order is not placed.
						if (confirmChoice == goCommand) {
							reload = true;
							CivaLWUIT.requestKeys[2] = "sure";
							CivaLWUIT.requestValues[2] = "1";
							// Troop name and id come from elements 4 and 3 of the screen's parts
							// array; element 3 must be numeric, or parseInt throws before the
							// method reaches the closing reload.
							RatushaScreen.setTroopName(RatushaScreen.getParts(screen)[4]);
							RatushaScreen.setTroopId(Integer.parseInt(RatushaScreen.getParts(screen)[3]));
						}
					}
				}
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=studyup") > -1)) {
				reload = false;
				RatushaScreen.setMenuView(screen, new TitledForm("Повышение навыка"));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
				RatushaScreen.getMenuView(screen).addCommand(goCommand);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "На сколько уровней поднимем?");
				levelsField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(levelsField);
				Command chosen = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (chosen == goCommand) {
					if ((levelsField.getText() != null)
							&& (levelsField.getText().length() > 0)) {
						if (Integer.parseInt(levelsField.getText()) > 0) {
							CivaLWUIT.requestKeys[1] = "lvls";
							CivaLWUIT.requestValues[1] = levelsField.getText();
							reply = CivaLWUIT.sendPendingRequest();
							String[] costFields = CivaLWUIT.split(reply, "|");
							// More than 9 fields covers the reads below: field 3 is the only cost,
							// shown as text with all integers zero, and fields 4 to 9 hold the
							// player's resources.
							if (costFields.length > 9) {
								RatushaScreen.getMenuView(screen).removeAll();
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Для повышения уровня навыка на " + CivaLWUIT.requestValues[1]
												+ " вам потребуется:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), costFields[3], 0, 0,
										0, 0, 0);
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), costFields[4],
										Integer.parseInt(costFields[5]), Integer.parseInt(costFields[6]), Integer
												.parseInt(costFields[7]), Integer.parseInt(costFields[8]), Integer
												.parseInt(costFields[9]));
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем поднимать?");
								Command confirmChoice = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
								// As in the morale branch, confirmation adds sure=1 in slot 2 next
								// to lvls in slot 1 and stores the troop name and id before
								// reload.
								if (confirmChoice == goCommand) {
									reload = true;
									CivaLWUIT.requestKeys[2] = "sure";
									CivaLWUIT.requestValues[2] = "1";
									RatushaScreen.setTroopName(RatushaScreen.getParts(screen)[4]);
									RatushaScreen.setTroopId(Integer.parseInt(RatushaScreen.getParts(screen)[3]));
								}
							}
						} else {
							reload = false;
						}
					} else {
						reload = false;
					}
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=newtroup") > -1)) {
				reload = false;
				RatushaScreen.setMenuView(screen, new TitledForm("Новый отряд"));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
				RatushaScreen.getMenuView(screen).addCommand(goCommand);
				TextInput nameField, skillField, moraleField, ageField;
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Название:");
				// The name uses a plain TextInput while the three numbers use DigitField. The
				// ranges in the labels are not checked here; the server answers out-of-range or
				// bad values with the error codes handled below.
				nameField = new TextInput(5);
				RatushaScreen.getMenuView(screen).addComponent(nameField);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Навык(1-500):");
				skillField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(skillField);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Мораль(1-500):");
				moraleField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(moraleField);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Возраст(20-119):");
				ageField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(ageField);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Способность:");
				String[] abilityNames = new String[] { "Пехотинцы", "Кавалеристы", "Стрелки", "Пушки",
						"Подрывники", "Самолеты", "Маги", "Танки", "Зенитные орудия", "Пулеметчики" };
				// The button offers the ten unit names; its selected index is what the request
				// sends, not the text.
				ButtonItem abilityChoice = new ButtonItem(abilityNames);
				RatushaScreen.getMenuView(screen).addComponent(abilityChoice);
				Command chosen = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				String[] hireFields;
				Command confirmChoice;
				if (chosen == goCommand) {
					// All six parameters go out in the first request, including sure=1. Worked
					// example: picking the third ability, Стрелки, sends ablt=3, because the
					// selected index 2 is shifted to count from 1.
					CivaLWUIT.requestKeys[1] = "age";
					CivaLWUIT.requestValues[1] = ageField.getText();
					CivaLWUIT.requestKeys[2] = "study";
					CivaLWUIT.requestValues[2] = skillField.getText();
					CivaLWUIT.requestKeys[3] = "moral";
					CivaLWUIT.requestValues[3] = moraleField.getText();
					CivaLWUIT.requestKeys[4] = "name";
					CivaLWUIT.requestValues[4] = nameField.getText();
					CivaLWUIT.requestKeys[5] = "ablt";
					CivaLWUIT.requestValues[5] = Integer.toString(abilityChoice.getSelectedIndex() + 1);
					CivaLWUIT.requestKeys[6] = "sure";
					CivaLWUIT.requestValues[6] = "1";
					reply = CivaLWUIT.sendPendingRequest();
					hireFields = CivaLWUIT.split(reply, "|");
					// A reply of exactly 4 fields is an error code in field 3. Longer replies
					// carry the cost, with field 3 as text and field 4 in the second integer
					// place, and the player's resources in fields 5 to 10.
					if (hireFields.length > 3) {
						if (hireFields.length != 4) {
							RatushaScreen.getMenuView(screen).removeAll();
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Для такого отряда вам потребуется:");
							CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), hireFields[3], 0, Integer
									.parseInt(hireFields[4]), 0, 0, 0);
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
							CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), hireFields[5], Integer
									.parseInt(hireFields[6]), Integer.parseInt(hireFields[7]), Integer
									.parseInt(hireFields[8]), Integer.parseInt(hireFields[9]), Integer
									.parseInt(hireFields[10]));
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем нанимать?");
							confirmChoice = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
							if (confirmChoice == goCommand) {
								reload = true;
								// Confirmation adds sure2=1 in slot 7, on top of slots 1 to 6,
								// which stay filled for the closing reload.
								CivaLWUIT.requestKeys[7] = "sure2";
								CivaLWUIT.requestValues[7] = "1";
							}
						} else { // строка с кодом ошибки
							RatushaScreen.getMenuView(screen).removeAll();
							// goCommand is removed so only cancel closes the error form. A code
							// not listed below adds no label, and the form is shown empty.
							RatushaScreen.getMenuView(screen).removeCommand(goCommand);
							if (hireFields[3].startsWith("E38")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"В Ратуше можно нанимать только один отряд.");
							} else if (hireFields[3].startsWith("E39")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Можно нанимать максимум 5 отрядов.");
							} else if (hireFields[3].startsWith("E40")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Минимальный возраст генерала - 20 лет.");
							} else if (hireFields[3].startsWith("E41")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Максимальный возраст генерала - 119 лет.");
							} else if (hireFields[3].startsWith("E42")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Навык и мораль должны быть не менее 1.");
							} else if (hireFields[3].startsWith("E43")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Навык и мораль должны быть не более 500.");
							} else if (hireFields[3].startsWith("E44")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Длина названия отряда должна быть от 3 до 15 символов.");
							} else if (hireFields[3].startsWith("E45")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"В названии отряда есть недопустимые символы. Используйте только символы только русского или только латинского алфавита, цифры, кроме 0, и знаки ! и -.");
							} else if (hireFields[3].startsWith("E46")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Отряд с таким названием уже есть на карте мира, выберите другое.");
							}
							RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=barter") > -1) {
				reload = false;
				RatushaScreen.setMenuView(screen, new TitledForm("Бартер"));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
				RatushaScreen.getMenuView(screen).addCommand(goCommand);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Вы предлагаете (ваш ресурс):");
				TextInput giveAmountField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(giveAmountField);
				// This array first supplies the button labels and is reassigned further down to
				// the split reply, after the ButtonItem has already been built from it.
				String[] barterStrings = new String[] { "Железа", "Дерева", "Камня", "Денег", "Нефти" };
				ButtonItem giveResourceChoice = new ButtonItem(barterStrings);
				RatushaScreen.getMenuView(screen).addComponent(giveResourceChoice);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "В обмен на (ресурс союзника):");
				TextInput takeAmountField = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(takeAmountField);
				String[] takeResourceNames = new String[] { "Железа", "Дерева", "Камня", "Денег", "Нефти" };
				ButtonItem takeResourceChoice = new ButtonItem(takeResourceNames);
				RatushaScreen.getMenuView(screen).addComponent(takeResourceChoice);
				Command chosen = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (chosen == goCommand) {
					// Both resource choices are sent as indexes counted from 0, unlike the ability
					// in the hiring branch; for example, offering Камня sends res=2.
					CivaLWUIT.requestKeys[1] = "resgive";
					CivaLWUIT.requestValues[1] = giveAmountField.getText();
					CivaLWUIT.requestKeys[2] = "res";
					CivaLWUIT.requestValues[2] = Integer.toString(giveResourceChoice.getSelectedIndex());
					CivaLWUIT.requestKeys[3] = "restake";
					CivaLWUIT.requestValues[3] = takeAmountField.getText();
					CivaLWUIT.requestKeys[4] = "hisres";
					CivaLWUIT.requestValues[4] = Integer.toString(takeResourceChoice.getSelectedIndex());
					barterReply = CivaLWUIT.sendPendingRequest();
					barterStrings = CivaLWUIT.split(barterReply, "|");
					// Field 5 holds an error code, E47 or E53 to E56, and for E55 and E56 field 6
					// gives the needed amount. Any other value counts as success, with the ally's
					// name in field 4.
					if (barterStrings.length > 5) {
						RatushaScreen.getMenuView(screen).removeAll();
						// The cancel command is removed, leaving goCommand as the only way to
						// close the result; what show returns is not checked.
						RatushaScreen.getMenuView(screen).removeCommand(cancelCommand);
						if (barterStrings[5].startsWith("E47")) {
							CivaLWUIT
									.addLabel(RatushaScreen.getMenuView(screen),
											"Вы можете осуществлять обмен только с союзниками.");
						} else if (barterStrings[5].startsWith("E53")) {
							CivaLWUIT
									.addLabel(RatushaScreen.getMenuView(screen),
											"Вы не можете осуществить бартер, поскольку в стенах вашего государства находится вражеский отряд.");
						} else if (barterStrings[5].startsWith("E54")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Необходимо корректно задать данные бартера.");
						} else if (barterStrings[5].startsWith("E55")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"У вас не хватает ресурсов для обмена, всего нужного ресурса: "
											+ barterStrings[6] + ".");
						} else if (barterStrings[5].startsWith("E56")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"У союзника не хватает ресурсов для обмена, всего нужного ресурса: "
											+ barterStrings[6] + ".");
						} else {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Предложение бартера отправлено союзнику " + barterStrings[4] + ".");
						}
						RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
					}// / конец проверки на длину массива строк
				}// /конец проверки нажатия на кноп с названием меню
			}// / конец проверки ссылки на указ строку меню
			else if ((CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=verb") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=sciencespy") > -1)) {
				// Action results for links built in the neighbour forms. The request goes out at
				// once with only slot 0 filled, and reload is off because the result is shown
				// here.
				reload = false;
				String[] resultFields;
				String resultReply;
				resultReply = CivaLWUIT.sendPendingRequest();
				// The reply is split inside the condition; more than 3 fields means field 3
				// exists, and a shorter reply shows nothing.
				if ((resultFields = CivaLWUIT.split(resultReply, "|")).length > 3) {
					RatushaScreen.setMenuView(screen, new TitledForm("Информация"));
					Command okCommand = new Command("Ок");
					RatushaScreen.getMenuView(screen).addCommand(okCommand);
					// The status text becomes the action's noun and is spliced into the error
					// messages below. The tests follow the same order as the branch condition, so
					// the final else covers m=sciencespy.
					if (CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1) {
						RatushaScreen.setStatusText(screen, "грабеж");
					} else if (CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1) {
						RatushaScreen.setStatusText(screen, "саботаж");
					} else if (CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1) {
						RatushaScreen.setStatusText(screen, "бомбу");
					} else if (CivaLWUIT.gameScriptPath.indexOf("m=verb") > -1) {
						RatushaScreen.setStatusText(screen, "вербовку");
					} else {
						RatushaScreen.setStatusText(screen, "кражу науки");
					}
					// Field 3 is checked against the error codes first; only when none of them
					// matches is the reply read as a result, with a field layout that differs per
					// action.
					if (resultFields[3].startsWith("E61")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете грабить только соседа.");
					} else if (resultFields[3].startsWith("E65")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете саботировать только соседа.");
					} else if (resultFields[3].startsWith("E66")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"У вас нет бомбы, чтобы взрывать стену соседа.");
					} else if (resultFields[3].startsWith("E67")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете взрывать только соседа.");
					} else if (resultFields[3].startsWith("E68")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете вербовать только у соседа.");
					} else if (resultFields[3].startsWith("E69")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете красть науку только у соседа.");
					} else if (resultFields[3].startsWith("E62")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Нельзя вредить союзнику.");
					} else if (resultFields[3].startsWith("E63")) {
						// E63 and E64 put a ratio from field 4 into the text as received, without
						// parsing it.
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку вы старше жертвы более, чем в 1.5 раза (в "
										+ resultFields[4] + " раз).");
					} else if (resultFields[3].startsWith("E64")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку сосед старше вас более, чем в 1.5 раза (в "
										+ resultFields[4] + " раз).");
					} else if (resultFields[3].startsWith("E31")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку находитесь в ночном моратории.");
					} else if (resultFields[3].startsWith("E32")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку находитесь в купленном моратории.");
					} else if (resultFields[3].startsWith("E34")) {
						// E34 and E57 to E60 carry a wait time as an integer in field 4, parsed
						// and passed to formatDuration; a non-numeric value makes parseInt throw
						// before the form is shown.
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку на соседа действует мораторий неприкосновенности. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(resultFields[4])));
					} else if (resultFields[3].startsWith("E57")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(resultFields[4])));
					} else if (resultFields[3].startsWith("E60")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(resultFields[4])));
					} else if (resultFields[3].startsWith("E58")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(resultFields[4])));
					} else if (resultFields[3].startsWith("E59")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(resultFields[4])));
					} else {
						if (CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1) {
							// A result starting with F is a foiled attempt, with the victim's name
							// in field 4; sabotage, recruiting and science theft read the same
							// letter the same way.
							if (resultFields[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили грабителей на склад государства "
														+ resultFields[4]
														+ ", но кража была предотвращена. Воровство -1%");
							} else {
								// On success the stolen amounts in fields 3 to 8 are passed in the
								// order 3, 7, 4, 5, 6, 8, and the market share in fields 9 to 13
								// as 12, 9, 10, 11, 13 with a literal 0 as text. Field 15 names
								// the victim and field 14 flags skill growth.
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Ваши грабители проникли в государство "
														+ resultFields[15]
														+ " и похитили ресурсы:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), resultFields[3], Integer
										.parseInt(resultFields[7]), Integer.parseInt(resultFields[4]), Integer
										.parseInt(resultFields[5]), Integer.parseInt(resultFields[6]), Integer
										.parseInt(resultFields[8]));
								CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "В том числе с рынка:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), "0", Integer
										.parseInt(resultFields[12]), Integer.parseInt(resultFields[9]), Integer
										.parseInt(resultFields[10]), Integer.parseInt(resultFields[11]), Integer
										.parseInt(resultFields[13]));
								if (resultFields[14].startsWith("Y")) {
									CivaLWUIT
											.addHint(RatushaScreen.getMenuView(screen), "Навык воровства увеличен: +1%");
								}
								// A blank hint adds an empty line under the rows.
								CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), " ");
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1) {
							if (resultFields[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Диверсия предотвращена шпионами государства " + resultFields[4]
														+ "! Саботаж -1%");
							} else {
								// A six-field reply has no skill flag, so only the longer replies
								// read field 6. Field 5 is a building code turned into a name by
								// buildingName, field 3 the remaining strength and field 4 the
								// guard loss percent.
								if (resultFields.length == 6) {
									CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Здание "
											+ CivaLWUIT.buildingName(resultFields[5])
											+ " разломано до " + resultFields[3] + "%. " + resultFields[4]
											+ "% охраны на здании погибло.");
								} else {
									CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Здание "
											+ CivaLWUIT.buildingName(resultFields[5])
											+ " разломано до " + resultFields[3] + "%. " + resultFields[4]
											+ "% охраны на здании погибло.");
									if (resultFields[6].startsWith("Y")) {
										CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
												"Навык саботажа увеличен: +1%");
									}
								}
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1) {
							// For the bomb, W means there is no wall, OK means full destruction,
							// and any other value gives the partial-damage message.
							if (resultFields[3].startsWith("W")) {
								CivaLWUIT
										.addHint(RatushaScreen.getMenuView(screen),
												"У этого соседа вообще нет стены, взрывать нечего!");
							} else {
								if (resultFields[3].startsWith("OK")) {
									CivaLWUIT
											.addHint(RatushaScreen.getMenuView(screen),
													"Вы полностью уничтожили стену соседа бомбой! Погибла вся охрана на стене и все рабочие на починке стены (если велась починка).");
								} else {
									CivaLWUIT
											.addHint(RatushaScreen.getMenuView(screen),
													"Вы взорвали стену соседа бомбой! Но стена оказалась со стальной арматурой, и вам удалось лишь уничтожить 10 уровней укреплений стены.");
								}
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=verb") > -1) {
							if (resultFields[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили вербовщиков в государство "
														+ resultFields[4]
														+ ", но вербовка была предотвращена. "
														+ "Вербовка -1%");
							} else {
								// On recruiting success fields 3 to 12 are ten recruited counts,
								// field 14 names the victim and field 13 flags skill growth.
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили вербовщиков в государство "
														+ resultFields[14]
														+ ", и им удалось завербовать часть свободных войск:");
								CivaLWUIT.addTroopRow(RatushaScreen.getMenuView(screen), Integer
										.parseInt(resultFields[3]), Integer.parseInt(resultFields[4]), Integer
										.parseInt(resultFields[5]), Integer.parseInt(resultFields[6]), Integer
										.parseInt(resultFields[7]), Integer.parseInt(resultFields[8]),
										Integer.parseInt(resultFields[9]), Integer.parseInt(resultFields[10]), Integer
												.parseInt(resultFields[11]), Integer.parseInt(resultFields[12]));
								if (resultFields[13].startsWith("Y")) {
									CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
											"Навык вербовки повышен: +1%");
								}
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=sciencespy") > -1) {
							if (resultFields[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили шпионов в государство "
														+ resultFields[4]
														+ ", но кража науки была предотвращена. Шпионаж -1%");
							} else {
								// For science theft, P means the target's science level was lower;
								// otherwise field 5 names the victim and field 4 flags skill
								// growth.
								if (resultFields[3].startsWith("P")) {
									CivaLWUIT
											.addHint(
													RatushaScreen.getMenuView(screen),
													"Вы отправили шпионов в государство "
															+ resultFields[4]
															+ ", но уровень науки там оказался ниже вашего.");
								} else {
									CivaLWUIT
											.addHint(
													RatushaScreen.getMenuView(screen),
													"Вы отправили шпионов в государство "
															+ resultFields[5]
															+ ", и вам удалось похитить некоторые научные разработки.");
									if (resultFields[4].startsWith("Y")) {
										CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
												"Уровень шпионажа повышен: +1%");
									}
								}
							}
						}
					}
					// Exactly one message path above has added its text by this point; the form,
					// with its single Ok command, is shown once for all of them.
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}// /конец проверки на длину массива строк
			}

			// A separate if after the chain, so it is tested even when a chain branch already ran.
			// It forces reload off on every exit, including cancel.
			if (CivaLWUIT.gameScriptPath.startsWith("messages/writemessage_j.php")) {
				RatushaScreen.setMenuView(screen, new TitledForm("Сообщение "
						+ RatushaScreen.getParts(screen)[4]));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(cancelCommand);
				RatushaScreen.getMenuView(screen).addCommand(goCommand);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Сообщение:");
				TextComponent messageArea = new TextComponent(5, 4);
				{
					// The text area is limited to 500 before it is added to the form.
					messageArea.setMaxSize(500);
				}
				RatushaScreen.getMenuView(screen).addComponent(messageArea);
				Command chosen = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (chosen == goCommand) {
					// m=send goes in slot 1 and the typed text in slot 2, so this single request
					// both names the operation and carries the message.
					CivaLWUIT.requestKeys[1] = "m";
					CivaLWUIT.requestValues[1] = "send";
					CivaLWUIT.requestKeys[2] = "message";
					CivaLWUIT.requestValues[2] = messageArea.getText();
					reply = CivaLWUIT.sendPendingRequest();
					String[] resultFields = CivaLWUIT.split(reply, "|");
					// Field 3 is checked here and field 5 only where it is read; E36 is a refusal,
					// "OK" in field 5 is success, and anything else is reported as an empty
					// message.
					if ((resultFields.length > 3) && (resultFields[3] != null)
							&& (resultFields[3].length() > 0)) {
						RatushaScreen.getMenuView(screen).removeAll();
						// All commands are cleared and goCommand alone is added back, so the one
						// remaining button closes the result form.
						RatushaScreen.getMenuView(screen).removeAllCommands();
						RatushaScreen.getMenuView(screen).addCommand(goCommand);
						if (resultFields[3].startsWith("E36")) {
							CivaLWUIT
									.addLabel(RatushaScreen.getMenuView(screen),
											"Вы не можете написать сообщение этому государству. Вы можете писать только соседям и склановцам.");
						} else if ((resultFields.length > 5) && resultFields[5].startsWith("OK")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Сообщение успешно отправлено.");
						} else {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Нельзя отправить пустое сообщение.");
						}
						RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
					}// //конец проверки на то пустой ли массив строк
				}
				reload = false;
			}

			// Only branches that end on a confirmation keep reload true here, and their slots stay
			// filled for this call. A path matching no pattern also reaches this point, with only
			// slot 0 set.
			if (reload) {
				// submit the prepared request and open the resulting page
				RatushaScreen.reload();
			}
		}
	}

}
