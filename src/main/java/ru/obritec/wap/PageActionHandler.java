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
	private final RatushaScreen screen;

	PageActionHandler(RatushaScreen screen) {
		this.screen = screen;
	}

	public final void actionPerformed(ActionEvent ev) {
		if (ev.getSource() instanceof CommandItem) {
			CommandItem cmd = (CommandItem) ev.getSource();
			String s21;
			TextInput t6;
			String s35, s46;
			// Every request slot is cleared first so that parameters left by an earlier action can
			// never leak into this one; the branches below rely on slots above the ones they fill
			// being null.
			for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			// Slot 0 always carries the login, so branches start numbering their own parameters at
			// 1.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			CivaLWUIT.gameScriptPath = cmd.getCommand();


			// The reload flag decides whether the prepared request is submitted through reload
			// at the end; branches that send their own request and show the answer in a form must
			// set it to false, or the same request would go out a second time.
			boolean reload = true;

			// This check is not part of the else-if chain below, so an artifact link is also
			// tested against the neighbour and troop patterns afterwards.
			if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php")) {
				reload = false;
				s21 = CivaLWUIT.sendPendingRequest();
				// ArtifactInfo screen
				RatushaScreen.setMenuView(screen, new ArtifactScreen(s21));
				RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
			}

			// This group is tested before the later "m=verb" branch, and "m=verbup" contains
			// "m=verb", so moving this block below it would send level raises down the spy-action
			// path.
			if ((CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1)
					|| (CivaLWUIT.gameScriptPath.indexOf("m=verbup") > -1)) {
				String s33;
				// The same order matters here: each test picks the genitive noun used in the title
				// and in the cost label.
				if (CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1) {
					s33 = "шпионажа";
				} else if (CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1) {
					s33 = "саботажа";
				} else if (CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1) {
					s33 = "грабежа";
				} else {
					s33 = "вербовки";
				}
				RatushaScreen.setMenuView(screen, new TitledForm("Повышение " + s33));
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "На сколько уровней желаете поднять?");
				t6 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t6);
				Command c15 = new Command("Пошел");
				Command c2 = new Command("Отмена");
				RatushaScreen.getMenuView(screen).addCommand(c2);
				RatushaScreen.getMenuView(screen).addCommand(c15);
				Command c16 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (c16 == c15) {
					if (t6.getText() != null && t6.getText().length() > 0) {
						// Integer.parseInt throws on text that is not a number, and DigitField is
						// what keeps the input digits only; zero is treated as cancelling the
						// action.
						if (Integer.parseInt(t6.getText()) > 0) {
							CivaLWUIT.requestKeys[1] = "n";
							// The first request asks for the cost only ("notsure"); the server
							// charges nothing until the second step changes slot 1 to "sure" and
							// the page reload submits it.
							CivaLWUIT.requestValues[1] = "notsure";
							CivaLWUIT.requestKeys[2] = "lvls";
							CivaLWUIT.requestValues[2] = t6.getText();
							s35 = CivaLWUIT.sendPendingRequest();
							String[] s37 = CivaLWUIT.split(s35, "|");
							// The reply must reach index 14 because the cost row reads fields 3 to
							// 8 and the player's resources read fields 9 to 14; a shorter reply
							// drops the action silently.
							if (s37.length > 14) {
								RatushaScreen.getMenuView(screen).removeAll();
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Для поднятия " + s33
										+ " на " + CivaLWUIT.requestValues[2]
										+ " уровней необходимо:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s37[3], Integer
										.parseInt(s37[4]), Integer.parseInt(s37[5]), Integer
										.parseInt(s37[6]), Integer.parseInt(s37[7]), Integer
										.parseInt(s37[8]));
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s37[9], Integer
										.parseInt(s37[10]), Integer.parseInt(s37[11]), Integer
										.parseInt(s37[12]), Integer.parseInt(s37[13]), Integer
										.parseInt(s37[14]));
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем поднимать?");
								// The form was cleared with removeAll, so the same two commands
								// are added again; comparing the returned command with c15 is the
								// only way the confirmation is told apart from a cancel.
								RatushaScreen.getMenuView(screen).addCommand(c2);
								RatushaScreen.getMenuView(screen).addCommand(c15);
								Command c6 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
								if (c6 == c15) {
									// Slot 2 still holds the level count, so the reload submits
									// the same levels with the confirmation flag.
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
				CivaLWUIT.requestKeys[1] = "neighbour";
				// Element 3 of the screen's parts is sent as the neighbour id, while element 4 is
				// only shown as the neighbour's name.
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				s21 = CivaLWUIT.sendPendingRequest();
				String[] s23 = CivaLWUIT.split(s21, "|");
				// Fields 7 to 12 feed the resource row, so at least 13 fields are needed; fields
				// 3, 5 and 6 are the neighbour id, relation and spy accuracy.
				if (s23.length > 12) {
					RatushaScreen.setMenuView(screen, new TitledForm("Ресурсы соседа"));
					// The relation field starts with "E" for an enemy and "U" for an ally;
					// anything else shows no tag.
					if (s23[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (s23[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Сосед: " + RatushaScreen.getParts(screen)[4]
							+ RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + s23[6]
							+ "%");
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ресурсы:");
					CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s23[7],
							Integer.parseInt(s23[8]), Integer.parseInt(s23[9]), Integer
									.parseInt(s23[10]), Integer.parseInt(s23[11]), Integer
									.parseInt(s23[12]));
					// Allies get a barter link and everyone else a grab link; both links come back
					// through this same handler.
					if (s23[5].startsWith("U")) {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Обмен",
										"buildings/ratusha" + "_j.php" + "?m=barter&neighbour="
												+ s23[3] + "&") });
					} else {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Украсть",
										"buildings/ratusha" + "_j.php" + "?m=grab&neighbour="
												+ s23[3] + "&") });
					}
					Command c7 = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(c7);
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				// The neighbour form is shown here, so the reload stays off whether or not the
				// reply was long enough.
				reload = false;
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=wariors") > -1)) {
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				s21 = CivaLWUIT.sendPendingRequest();
				String[] s22 = CivaLWUIT.split(s21, "|");
				// The highest index read is 38, the last of ten attack/defence pairs starting at
				// field 19.
				if (s22.length > 38) {
					RatushaScreen.setMenuView(screen, new TitledForm(null));
					if (s22[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (s22[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сосед: "
							+ RatushaScreen.getParts(screen)[4] + RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + s22[6]
							+ "%");
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Свободные военные:");
					// Fields 7 to 16 are the ten free troop counts, in the same order as the unit
					// names listed below.
					CivaLWUIT.addTroopRow(RatushaScreen.getMenuView(screen), Integer.parseInt(s22[7]),
							Integer.parseInt(s22[8]), Integer.parseInt(s22[9]), Integer
									.parseInt(s22[10]), Integer.parseInt(s22[11]), Integer
									.parseInt(s22[12]), Integer.parseInt(s22[13]), Integer
									.parseInt(s22[14]), Integer.parseInt(s22[15]), Integer
									.parseInt(s22[16]));

					if (!s22[5].startsWith("U")) {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Завербовать",
										"buildings/ratusha" + "_j.php" + "?m=verb&neighbour=" + s22[3]
												+ "&") });
					}
					String s5, s6;
					// Fields 17 and 18 start with "H" for heavy weapons and armour; anything else
					// counts as light.
					if (s22[17].startsWith("H")) {
						s5 = "тяжелое";
					} else {
						s5 = "легкое";
					}
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Оружие: " + s5);
					if (s22[18].startsWith("H")) {
						s6 = "тяжелая";
					} else {
						s6 = "легкая";
					}
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Броня: " + s6);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Параметры войск:");
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Пехотинцы: " + s22[19] + "/"
							+ s22[20]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Кавалеристы: " + s22[21] + "/"
							+ s22[22]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Стрелки: " + s22[23] + "/"
							+ s22[24]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Пушки: " + s22[25] + "/"
							+ s22[26]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Подрывники: " + s22[27] + "/"
							+ s22[28]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Самолеты: " + s22[29] + "/"
							+ s22[30]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Маги: " + s22[31] + "/"
							+ s22[32]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Танки: " + s22[33] + "/"
							+ s22[34]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Зенитки: " + s22[35] + "/"
							+ s22[36]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Пулеметчики: " + s22[37] + "/"
							+ s22[38]);
					Command c7 = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(c7);
					RatushaScreen.getMenuView(screen).setTitle("Войска соседа");
					// The layout and title are set after the content has been added, just before
					// the form is shown.
					RatushaScreen.getMenuView(screen).setLayout(new BoxLayout(BoxLayout.Y_AXIS));
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				reload = false;
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=science") > -1)) {
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				s21 = CivaLWUIT.sendPendingRequest();
				String[] s24 = CivaLWUIT.split(s21, "|");
				// The check covers fields 5 to 12, which the body reads at once; fields up to 22
				// are read depending on the science level.
				if (s24.length > 12) {
					RatushaScreen.setMenuView(screen, new TitledForm("Наука соседа"));
					Command c7 = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(c7);
					if (s24[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (s24[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сосед: "
							+ RatushaScreen.getParts(screen)[4] + RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + s24[6]
							+ "%");
					int i;
					// The science building field is "N" for none, "U" for a university, or
					// otherwise a "*"-separated value whose element 1 is the research centre
					// level, for example "C*7" gives level 7.
					if (s24[7].startsWith("N")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Нет научного здания!");
						i = 0;
					} else if (s24[7].startsWith("U")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Научное здание: Университет");
						i = 0;
					} else {
						String s26[] = CivaLWUIT.split(s24[7], "*");
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Научное здание: Научный центр (уровень " + s26[1] + ")");
						i = Integer.parseInt(s26[1]);
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Производство зерна: " + s24[8]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
							"Производство древесины: " + s24[9]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Производство железа: " + s24[10]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Производство камня: " + s24[11]);
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Добыча нефти: " + s24[12]);
					// Each extra line is shown only from the centre level that unlocks it, so with
					// level 7 the fields up to 18 are shown and fields 19 to 22 are not read at
					// all.
					if (i >= 1) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Выращивание лесов: "
								+ s24[13]);
					}
					if (i >= 3) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Научный уровень: " + s24[14]);
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Демонтаж: " + s24[15]);
					}
					if (i >= 5) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Плотность населения: " + s24[16]);
					}
					if (i >= 7) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Плотность войска: " + s24[17]);
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Прирост населения: " + s24[18]);
					}
					if (i >= 9) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Прочность шахт: " + s24[19]);
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сохранение лесов: " + s24[20]);
						// The status text is reused here as a scratch value holding "нет" or
						// "есть" for the bomb line.
						if (s24[21].startsWith("N")) {
							RatushaScreen.setStatusText(screen, "нет");
						} else {
							RatushaScreen.setStatusText(screen, "есть");
						}
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Наличие бомбы: "
								+ RatushaScreen.getStatusText(screen));
					}
					if (i >= 10) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Археология: " + s24[22]);
					}
					if (!s24[5].startsWith("U")) {
						CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
								.createLink(RatushaScreen.getCommandHandler(screen), "Украсть разработки",
										"buildings/ratusha" + "_j.php" + "?m=sciencespy&neighbour="
												+ s24[3] + "&") });
					}
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				reload = false;
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=guard") > -1)) {
				CivaLWUIT.requestKeys[1] = "neighbour";
				CivaLWUIT.requestValues[1] = RatushaScreen.getParts(screen)[3];
				s21 = CivaLWUIT.sendPendingRequest();
				String[] s27 = CivaLWUIT.split(s21, "|");
				// The check covers fields up to 6; the wall branch reads up to 20, so the reply
				// must hold those whenever field 7 is not "N".
				if (s27.length > 6) {
					RatushaScreen.setMenuView(screen, new TitledForm("Охрана соседа"));
					Command c7 = new Command("Отмена");
					RatushaScreen.getMenuView(screen).addCommand(c7);
					if (s27[5].startsWith("E")) {
						RatushaScreen.setStatusText(screen, " (враг)");
					} else if (s27[5].startsWith("U")) {
						RatushaScreen.setStatusText(screen, " (союз)");
					} else {
						RatushaScreen.setStatusText(screen, "");
					}
					CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Сосед: "
							+ RatushaScreen.getParts(screen)[4] + RatushaScreen.getStatusText(screen));
					CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Точность шпионажа: " + s27[6]
							+ "%");
					// Field 7 is "N" when there is no wall, "A" for a wooden wall and anything
					// else for a stone wall; fields 8 and 9 are its level and percentage.
					if (s27[7].startsWith("N")) {
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Стены нет");
					} else {
						String s29;
						if (s27[7].startsWith("A")) {
							s29 = "Деревянная стена";
						} else {
							s29 = "Каменная стена";
						}
						CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), s29 + " уровня " + s27[8] + "("
								+ s27[9] + "%)");
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Охрана стены:");
						CivaLWUIT.addTroopRow(RatushaScreen.getMenuView(screen), Integer.parseInt(s27[10]),
								Integer.parseInt(s27[11]), Integer.parseInt(s27[12]), Integer
										.parseInt(s27[13]), Integer.parseInt(s27[14]), Integer
										.parseInt(s27[15]), Integer.parseInt(s27[16]), Integer
										.parseInt(s27[17]), Integer.parseInt(s27[18]), Integer
										.parseInt(s27[19]));
						if (!s27[5].startsWith("U")) {
							CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
									.createLink(RatushaScreen.getCommandHandler(screen), "Саботаж",
											"buildings/ratusha" + "_j.php" + "?m=sabotage&neighbour="
													+ s27[3] + "&") });
							// The bomb link is offered only when field 20 starts with "Y", and
							// never for allies.
							if (s27[20].startsWith("Y")) {
								CivaLWUIT.addItems(RatushaScreen.getMenuView(screen), new Component[] { CivaLWUIT
										.createLink(RatushaScreen.getCommandHandler(screen), "Взорвать бомбой",
												"buildings/ratusha" + "_j.php" + "?m=atomic&neighbour="
														+ s27[3] + "&") });
							}
						}
					}
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}
				reload = false;
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=attack") > -1)) {
				// Confirm-only actions just add "sure=1" and let the reload send the original
				// link.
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
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
					// The troop name is saved before the page reload so the following page can
					// refer to the troop.
					RatushaScreen.setTroopName(RatushaScreen.getParts(screen)[4]);
				} else {
					reload = false;
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1
					&& (CivaLWUIT.gameScriptPath.indexOf("n=moralup") > -1)) {
				// The reload is off by default and turned back on only after the second
				// confirmation.
				reload = false;
				RatushaScreen.setMenuView(screen, new TitledForm("Повышение морали"));
				Command c2 = new Command("Отмена");
				Command c1 = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(c2);
				RatushaScreen.getMenuView(screen).addCommand(c1);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "На сколько уровней поднимем?");
				t6 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t6);
				Command c7 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				String[] s34;
				if ((c7 == c1) && (t6.getText() != null)
						&& (t6.getText().length() > 0) && (Integer.parseInt(t6.getText()) > 0)) {
					CivaLWUIT.requestKeys[1] = "lvls";
					CivaLWUIT.requestValues[1] = t6.getText();
					s35 = CivaLWUIT.sendPendingRequest();
					s34 = CivaLWUIT.split(s35, "|");
					// Fields 3 and 4 are the cost (the first value and one other count), and
					// fields 5 to 10 are the player's resources.
					if (s34.length > 10) {
						Command c10;
						RatushaScreen.getMenuView(screen).removeAll();
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Для повышения уровня морали на " + CivaLWUIT.requestValues[1]
										+ " вам потребуется:");
						CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s34[3], 0, Integer
								.parseInt(s34[4]), 0, 0, 0);
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
						CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s34[5], Integer
								.parseInt(s34[6]), Integer.parseInt(s34[7]), Integer
								.parseInt(s34[8]), Integer.parseInt(s34[9]), Integer
								.parseInt(s34[10]));
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем поднимать?");
						c10 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
						if (c10 == c1) {
							reload = true;
							// Slot 1 still holds "lvls", so the confirmation goes in slot 2.
							CivaLWUIT.requestKeys[2] = "sure";
							CivaLWUIT.requestValues[2] = "1";
							RatushaScreen.setTroopName(RatushaScreen.getParts(screen)[4]);
							// Element 3 of the parts is parsed as the troop id; a non-numeric
							// value throws here.
							RatushaScreen.setTroopId(Integer.parseInt(RatushaScreen.getParts(screen)[3]));
						}
					}
				}
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1)
					&& (CivaLWUIT.gameScriptPath.indexOf("n=studyup") > -1)) {
				reload = false;
				RatushaScreen.setMenuView(screen, new TitledForm("Повышение навыка"));
				Command c2 = new Command("Отмена");
				Command c1 = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(c2);
				RatushaScreen.getMenuView(screen).addCommand(c1);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "На сколько уровней поднимем?");
				t6 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t6);
				Command c7 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (c7 == c1) {
					if ((t6.getText() != null)
							&& (t6.getText().length() > 0)) {
						if (Integer.parseInt(t6.getText()) > 0) {
							CivaLWUIT.requestKeys[1] = "lvls";
							CivaLWUIT.requestValues[1] = t6.getText();
							s35 = CivaLWUIT.sendPendingRequest();
							String[] s74 = CivaLWUIT.split(s35, "|");
							// Here the cost is only field 3 and the resources are fields 4 to 9.
							if (s74.length > 9) {
								RatushaScreen.getMenuView(screen).removeAll();
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Для повышения уровня навыка на " + CivaLWUIT.requestValues[1]
												+ " вам потребуется:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s74[3], 0, 0,
										0, 0, 0);
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s74[4],
										Integer.parseInt(s74[5]), Integer.parseInt(s74[6]), Integer
												.parseInt(s74[7]), Integer.parseInt(s74[8]), Integer
												.parseInt(s74[9]));
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем поднимать?");
								Command c10 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
								if (c10 == c1) {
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
				Command c2 = new Command("Отмена");
				Command c1 = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(c2);
				RatushaScreen.getMenuView(screen).addCommand(c1);
				TextInput t7, t8, t9, t10;
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Название:");
				t7 = new TextInput(5);
				RatushaScreen.getMenuView(screen).addComponent(t7);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Навык(1-500):");
				t8 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t8);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Мораль(1-500):");
				t9 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t9);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Возраст(20-119):");
				t10 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t10);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Способность:");
				String[] s6 = new String[] { "Пехотинцы", "Кавалеристы", "Стрелки", "Пушки",
						"Подрывники", "Самолеты", "Маги", "Танки", "Зенитные орудия", "Пулеметчики" };
				ButtonItem ch5 = new ButtonItem(s6);
				RatushaScreen.getMenuView(screen).addComponent(ch5);
				Command c7 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				String[] s29;
				Command c5;
				if (c7 == c1) {
					CivaLWUIT.requestKeys[1] = "age";
					CivaLWUIT.requestValues[1] = t10.getText();
					CivaLWUIT.requestKeys[2] = "study";
					CivaLWUIT.requestValues[2] = t8.getText();
					CivaLWUIT.requestKeys[3] = "moral";
					CivaLWUIT.requestValues[3] = t9.getText();
					CivaLWUIT.requestKeys[4] = "name";
					CivaLWUIT.requestValues[4] = t7.getText();
					CivaLWUIT.requestKeys[5] = "ablt";
					// The server counts abilities from 1, so the zero-based choice index is
					// shifted by one; the array order must match the server's numbering.
					CivaLWUIT.requestValues[5] = Integer.toString(ch5.getSelectedIndex() + 1);
					CivaLWUIT.requestKeys[6] = "sure";
					CivaLWUIT.requestValues[6] = "1";
					// The request already has "sure=1"; a reply of exactly 4 fields carries an
					// error code in field 3, and a longer one is the cost, which needs "sure2"
					// before the reload hires the troop.
					s35 = CivaLWUIT.sendPendingRequest();
					s29 = CivaLWUIT.split(s35, "|");
					if (s29.length > 3) {
						if (s29.length != 4) {
							RatushaScreen.getMenuView(screen).removeAll();
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Для такого отряда вам потребуется:");
							CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s29[3], 0, Integer
									.parseInt(s29[4]), 0, 0, 0);
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Ваши ресурсы:");
							CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s29[5], Integer
									.parseInt(s29[6]), Integer.parseInt(s29[7]), Integer
									.parseInt(s29[8]), Integer.parseInt(s29[9]), Integer
									.parseInt(s29[10]));
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Будем нанимать?");
							c5 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
							if (c5 == c1) {
								reload = true;
								CivaLWUIT.requestKeys[7] = "sure2";
								CivaLWUIT.requestValues[7] = "1";
							}
						} else { // строка с кодом ошибки
							RatushaScreen.getMenuView(screen).removeAll();
							// Without the go command only the cancel command is left, so the error
							// form can only be closed.
							RatushaScreen.getMenuView(screen).removeCommand(c1);
							// An unknown error code adds no label, so the form is shown empty.
							if (s29[3].startsWith("E38")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"В Ратуше можно нанимать только один отряд.");
							} else if (s29[3].startsWith("E39")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Можно нанимать максимум 5 отрядов.");
							} else if (s29[3].startsWith("E40")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Минимальный возраст генерала - 20 лет.");
							} else if (s29[3].startsWith("E41")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Максимальный возраст генерала - 119 лет.");
							} else if (s29[3].startsWith("E42")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Навык и мораль должны быть не менее 1.");
							} else if (s29[3].startsWith("E43")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Навык и мораль должны быть не более 500.");
							} else if (s29[3].startsWith("E44")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"Длина названия отряда должна быть от 3 до 15 символов.");
							} else if (s29[3].startsWith("E45")) {
								CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
										"В названии отряда есть недопустимые символы. Используйте только символы только русского или только латинского алфавита, цифры, кроме 0, и знаки ! и -.");
							} else if (s29[3].startsWith("E46")) {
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
				Command c2 = new Command("Отмена");
				Command c1 = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(c2);
				RatushaScreen.getMenuView(screen).addCommand(c1);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Вы предлагаете (ваш ресурс):");
				TextInput t112 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t112);
				String[] s54 = new String[] { "Железа", "Дерева", "Камня", "Денег", "Нефти" };
				ButtonItem sa113 = new ButtonItem(s54);
				RatushaScreen.getMenuView(screen).addComponent(sa113);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "В обмен на (ресурс союзника):");
				TextInput t114 = new DigitField(5);
				RatushaScreen.getMenuView(screen).addComponent(t114);
				String[] s115 = new String[] { "Железа", "Дерева", "Камня", "Денег", "Нефти" };
				ButtonItem sa116 = new ButtonItem(s115);
				RatushaScreen.getMenuView(screen).addComponent(sa116);
				Command c117 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (c117 == c1) {
					CivaLWUIT.requestKeys[1] = "resgive";
					CivaLWUIT.requestValues[1] = t112.getText();
					CivaLWUIT.requestKeys[2] = "res";
					// Unlike the troop ability, resource choices are sent as zero-based indexes;
					// both lists must stay in the same order as the server expects.
					CivaLWUIT.requestValues[2] = Integer.toString(sa113.getSelectedIndex());
					CivaLWUIT.requestKeys[3] = "restake";
					CivaLWUIT.requestValues[3] = t114.getText();
					CivaLWUIT.requestKeys[4] = "hisres";
					CivaLWUIT.requestValues[4] = Integer.toString(sa116.getSelectedIndex());
					s46 = CivaLWUIT.sendPendingRequest();
					s54 = CivaLWUIT.split(s46, "|");
					if (s54.length > 5) {
						RatushaScreen.getMenuView(screen).removeAll();
						RatushaScreen.getMenuView(screen).removeCommand(c2);
						// The result code is in field 5 and, for E55 and E56, the amount needed is
						// in field 6; any other value counts as success with the ally's name in
						// field 4.
						if (s54[5].startsWith("E47")) {
							CivaLWUIT
									.addLabel(RatushaScreen.getMenuView(screen),
											"Вы можете осуществлять обмен только с союзниками.");
						} else if (s54[5].startsWith("E53")) {
							CivaLWUIT
									.addLabel(RatushaScreen.getMenuView(screen),
											"Вы не можете осуществить бартер, поскольку в стенах вашего государства находится вражеский отряд.");
						} else if (s54[5].startsWith("E54")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Необходимо корректно задать данные бартера.");
						} else if (s54[5].startsWith("E55")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"У вас не хватает ресурсов для обмена, всего нужного ресурса: "
											+ s54[6] + ".");
						} else if (s54[5].startsWith("E56")) {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"У союзника не хватает ресурсов для обмена, всего нужного ресурса: "
											+ s54[6] + ".");
						} else {
							CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
									"Предложение бартера отправлено союзнику " + s54[4] + ".");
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
				reload = false;
				String[] s8;
				String s9;
				s9 = CivaLWUIT.sendPendingRequest();
				if ((s8 = CivaLWUIT.split(s9, "|")).length > 3) {
					// The action was already carried out by the request above, so only the result
					// is shown and no reload follows.
					RatushaScreen.setMenuView(screen, new TitledForm("Информация"));
					Command c7 = new Command("Ок");
					RatushaScreen.getMenuView(screen).addCommand(c7);
					// The status text holds the accusative name of the action and is put into the
					// error messages below.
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
					// Codes E31 to E69 are refusals; for E63 and E64 field 4 is the age ratio, and
					// for E34 and E57 to E60 it is a wait in whole units, passed to
					// formatDuration.
					if (s8[3].startsWith("E61")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете грабить только соседа.");
					} else if (s8[3].startsWith("E65")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете саботировать только соседа.");
					} else if (s8[3].startsWith("E66")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"У вас нет бомбы, чтобы взрывать стену соседа.");
					} else if (s8[3].startsWith("E67")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете взрывать только соседа.");
					} else if (s8[3].startsWith("E68")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете вербовать только у соседа.");
					} else if (s8[3].startsWith("E69")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы можете красть науку только у соседа.");
					} else if (s8[3].startsWith("E62")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Нельзя вредить союзнику.");
					} else if (s8[3].startsWith("E63")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку вы старше жертвы более, чем в 1.5 раза (в "
										+ s8[4] + " раз).");
					} else if (s8[3].startsWith("E64")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку сосед старше вас более, чем в 1.5 раза (в "
										+ s8[4] + " раз).");
					} else if (s8[3].startsWith("E31")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку находитесь в ночном моратории.");
					} else if (s8[3].startsWith("E32")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку находитесь в купленном моратории.");
					} else if (s8[3].startsWith("E34")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять " + RatushaScreen.getStatusText(screen)
										+ ", поскольку на соседа действует мораторий неприкосновенности. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(s8[4])));
					} else if (s8[3].startsWith("E57")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(s8[4])));
					} else if (s8[3].startsWith("E60")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(s8[4])));
					} else if (s8[3].startsWith("E58")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(s8[4])));
					} else if (s8[3].startsWith("E59")) {
						CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen),
								"Вы не можете применять "
										+ RatushaScreen.getStatusText(screen)
										+ ", действие еще не готово. Повторите попытку через "
										+ CivaLWUIT.formatDuration(Integer.parseInt(s8[4])));
					} else {
						if (CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1) {
							if (s8[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили грабителей на склад государства "
														+ s8[4]
														+ ", но кража была предотвращена. Воровство -1%");
							} else {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Ваши грабители проникли в государство "
														+ s8[15]
														+ " и похитили ресурсы:");
								// The grab reply gives the resources out of display order: field
								// 3, then 7, 4, 5, 6 and 8, and the market part as 12, 9, 10, 11
								// and 13; the state's name is in field 15.
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), s8[3], Integer
										.parseInt(s8[7]), Integer.parseInt(s8[4]), Integer
										.parseInt(s8[5]), Integer.parseInt(s8[6]), Integer
										.parseInt(s8[8]));
								CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "В том числе с рынка:");
								CivaLWUIT.addResourceRow(RatushaScreen.getMenuView(screen), "0", Integer
										.parseInt(s8[12]), Integer.parseInt(s8[9]), Integer
										.parseInt(s8[10]), Integer.parseInt(s8[11]), Integer
										.parseInt(s8[13]));
								if (s8[14].startsWith("Y")) {
									CivaLWUIT
											.addHint(RatushaScreen.getMenuView(screen), "Навык воровства увеличен: +1%");
								}
								CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), " ");
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1) {
							if (s8[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Диверсия предотвращена шпионами государства " + s8[4]
														+ "! Саботаж -1%");
							} else {
								// A six-field reply has no skill gain flag; a longer one carries
								// it in field 6.
								if (s8.length == 6) {
									CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Здание "
											+ CivaLWUIT.buildingName(s8[5])
											+ " разломано до " + s8[3] + "%. " + s8[4]
											+ "% охраны на здании погибло.");
								} else {
									CivaLWUIT.addHint(RatushaScreen.getMenuView(screen), "Здание "
											+ CivaLWUIT.buildingName(s8[5])
											+ " разломано до " + s8[3] + "%. " + s8[4]
											+ "% охраны на здании погибло.");
									if (s8[6].startsWith("Y")) {
										CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
												"Навык саботажа увеличен: +1%");
									}
								}
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1) {
							// "W" means the neighbour has no wall and "OK" means the wall is
							// destroyed; any other reply means only part of it was broken.
							if (s8[3].startsWith("W")) {
								CivaLWUIT
										.addHint(RatushaScreen.getMenuView(screen),
												"У этого соседа вообще нет стены, взрывать нечего!");
							} else {
								if (s8[3].startsWith("OK")) {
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
							if (s8[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили вербовщиков в государство "
														+ s8[4]
														+ ", но вербовка была предотвращена. "
														+ "Вербовка -1%");
							} else {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили вербовщиков в государство "
														+ s8[14]
														+ ", и им удалось завербовать часть свободных войск:");
								// Fields 3 to 12 are the ten recruited troop counts and the
								// state's name is in field 14.
								CivaLWUIT.addTroopRow(RatushaScreen.getMenuView(screen), Integer
										.parseInt(s8[3]), Integer.parseInt(s8[4]), Integer
										.parseInt(s8[5]), Integer.parseInt(s8[6]), Integer
										.parseInt(s8[7]), Integer.parseInt(s8[8]),
										Integer.parseInt(s8[9]), Integer.parseInt(s8[10]), Integer
												.parseInt(s8[11]), Integer.parseInt(s8[12]));
								if (s8[13].startsWith("Y")) {
									CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
											"Навык вербовки повышен: +1%");
								}
							}
						} else if (CivaLWUIT.gameScriptPath.indexOf("m=sciencespy") > -1) {
							if (s8[3].startsWith("F")) {
								CivaLWUIT
										.addHint(
												RatushaScreen.getMenuView(screen),
												"Вы отправили шпионов в государство "
														+ s8[4]
														+ ", но кража науки была предотвращена. Шпионаж -1%");
							} else {
								// "P" means the neighbour's science level is lower; on success
								// field 5 is the state's name and field 4 is the skill gain flag.
								if (s8[3].startsWith("P")) {
									CivaLWUIT
											.addHint(
													RatushaScreen.getMenuView(screen),
													"Вы отправили шпионов в государство "
															+ s8[4]
															+ ", но уровень науки там оказался ниже вашего.");
								} else {
									CivaLWUIT
											.addHint(
													RatushaScreen.getMenuView(screen),
													"Вы отправили шпионов в государство "
															+ s8[5]
															+ ", и вам удалось похитить некоторые научные разработки.");
									if (s8[4].startsWith("Y")) {
										CivaLWUIT.addHint(RatushaScreen.getMenuView(screen),
												"Уровень шпионажа повышен: +1%");
									}
								}
							}
						}
					}
					RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				}// /конец проверки на длину массива строк
			}

			// This check also sits outside the chain, so it runs after any branch above and always
			// turns the reload off.
			if (CivaLWUIT.gameScriptPath.startsWith("messages/writemessage_j.php")) {
				RatushaScreen.setMenuView(screen, new TitledForm("Сообщение "
						+ RatushaScreen.getParts(screen)[4]));
				Command c2 = new Command("Отмена");
				Command c1 = new Command("Пошел");
				RatushaScreen.getMenuView(screen).addCommand(c2);
				RatushaScreen.getMenuView(screen).addCommand(c1);
				CivaLWUIT.addLabel(RatushaScreen.getMenuView(screen), "Сообщение:");
				// The message length is limited to 500.
				TextComponent messageArea = new TextComponent(5, 4);
				{
					messageArea.setMaxSize(500);
				}
				RatushaScreen.getMenuView(screen).addComponent(messageArea);
				Command c7 = RatushaScreen.getMenuView(screen).show(3, 3, 3, 3, true);
				if (c7 == c1) {
					CivaLWUIT.requestKeys[1] = "m";
					CivaLWUIT.requestValues[1] = "send";
					CivaLWUIT.requestKeys[2] = "message";
					CivaLWUIT.requestValues[2] = messageArea.getText();
					s35 = CivaLWUIT.sendPendingRequest();
					String[] s34 = CivaLWUIT.split(s35, "|");
					// Field 3 is checked here and field 5 only where it is read; E36 is a refusal,
					// "OK" in field 5 is success, and anything else is reported as an empty
					// message.
					if ((s34.length > 3) && (s34[3] != null)
							&& (s34[3].length() > 0)) {
						RatushaScreen.getMenuView(screen).removeAll();
						RatushaScreen.getMenuView(screen).removeAllCommands();
						// After a reply only the go command stays, so the result form has a single
						// way to close.
						RatushaScreen.getMenuView(screen).addCommand(c1);
						if (s34[3].startsWith("E36")) {
							CivaLWUIT
									.addLabel(RatushaScreen.getMenuView(screen),
											"Вы не можете написать сообщение этому государству. Вы можете писать только соседям и склановцам.");
						} else if ((s34.length > 5) && s34[5].startsWith("OK")) {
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

			if (reload) {
				// submit the prepared request and open the resulting page
				RatushaScreen.reload();
			}
		}
	}

}
