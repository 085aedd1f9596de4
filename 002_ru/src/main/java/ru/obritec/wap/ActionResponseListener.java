/*
 * Handles clicks on LabelItem components by routing on the item's label, which holds a script
 * path. For four paths it requests the game state, splits the reply on "|" and fills a two-column
 * dialog with labelled rows read from fixed field positions. The help path switches the current
 * screen to a HelpForm, and two other paths show a fixed notice. Branches are tried in order with
 * startsWith, so the first matching prefix wins, and a label that matches none of them falls
 * through to GameScreen.loadPage.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Component2;
import unnamed.Dialog;
import unnamed.Form;
import unnamed.Label;
import unnamed.Style;

/**
 * Used only to size each dialog from the screen height and, for one row, to read the border colour
 * setting.
 */
final class ActionResponseListener implements ActionListener {
	private final GameScreen screen;

	ActionResponseListener(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Events whose source is not a LabelItem are ignored entirely, so they trigger no request and
	 * no page load.
	 */
	public final void actionPerformed(ActionEvent event) {
		if (event.getSource() instanceof LabelItem) {
			LabelItem item = (LabelItem) event.getSource();
			// paths without an inline dialog are opened as a regular page
			boolean unhandled = true;
			// Slot 0 of the shared request key/value arrays and the shared script path are
			// overwritten on every label click, including clicks that end in GameScreen.loadPage.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.requestBase;
			String path = (CivaLWUIT.gameScriptPath = item.getLabel());
			// A dialog is built only when the reply has more than 3 fields; fields[3] then decides
			// between the no-such-troop notice and, when there are more than 23 fields, the full
			// troop details.
			if (path.startsWith("map_j.php?m=viewtroup")) {
				unhandled = false;
				String text;
				String[] fields;
				if ((fields = CivaLWUIT.splitFields(text = CivaLWUIT.requestGameState(), "|")).length > 3) {
					Dialog dialog;
					(dialog = new Dialog())
							.setCommand(new unnamed.Command("Ок"));
					dialog.setTitle("Информация об отряде");
					dialog.setHeight(this.screen.getSize().getHeight() - 6);
					dialog.addForm(new Form(2));
					// A value starting with "E37" in fields[3] means the troop does not exist;
					// otherwise the same field is shown below as the spying accuracy percentage.
					if (fields[3].startsWith("E37"))
						CivaLWUIT
								.addLabelRow(dialog, "Такого отряда не существует.");
					else if (fields.length > 23) {
						// The first letter of fields[8] picks the relation word: E, U and N give
						// enemy, ally and neighbour, and anything else gives not adjacent. The
						// variable text held the raw reply until this point and is reused for the
						// word.
						if (fields[8].startsWith("E"))
							text = "враг";
						else if (fields[8].startsWith("U"))
							text = "союзник";
						else if (fields[8].startsWith("N"))
							text = "сосед";
						else
							text = "не соседнее";

						// The header is five labels handed to layoutItems; for example
						// fields[5]="12", fields[7]="Rome", fields[8]="U5" gives "Отряд 12
						// государства Rome (союзник)".
						CivaLWUIT.layoutItems(dialog,
								new Component2[] {
										(new Label("Отряд "
												)),
										(new Label(fields[5]
												)),
										(new Label(" государства "
												)),
										(new Label(fields[7]
												)),
										(new Label(" ("
												+ text + ")"
												))
								});


						CivaLWUIT.addButtonRow(dialog,
								"Точность шпионажа: "
										+ fields[3] + "%");

						// The style starts with fixed colours and zero margin and padding, then
						// its background is replaced by the screen's border colour, so only the
						// foreground colour stays fixed.
						Style style = new Style();
						style.setBgColor(16764006);
						style.setMargin(0, 0, 0, 0);
						style.setPadding(0, 0, 0, 0);
						style.setFgColor(6697728);
						style.setBgColor(this.screen.getSettings().getBorderColor());
						// fields[9] is parsed as an int and passed through formatDuration to give
						// the invasion time inside the notice text.
						CivaLWUIT
								.addLinkRow(
										dialog,
										"Отряд вторгся на территорию вашего государства!\nВремя вторжения: "
												+ CivaLWUIT
												.formatDuration(Integer
														.parseInt(fields[9]))
												+ "\nДля того, чтобы выбить отряд, вы должны атаковать его своим отрядом. Атака производится через управление отрядами (ссылка отряды).",
										style);
						CivaLWUIT.addButtonRow(dialog, "Войско:");
						// Ten consecutive counts, fields[10] through fields[19], make up one army
						// row; Integer.parseInt throws NumberFormatException if any of them is not
						// a decimal integer.
						CivaLWUIT
								.addArmyRow(
										dialog,
										Integer.parseInt(fields[10]),
										Integer.parseInt(fields[11]),
										Integer.parseInt(fields[12]),
										Integer.parseInt(fields[13]),
										Integer.parseInt(fields[14]),
										Integer.parseInt(fields[15]),
										Integer.parseInt(fields[16]),
										Integer.parseInt(fields[17]),
										Integer.parseInt(fields[18]),
										Integer.parseInt(fields[19]));
						CivaLWUIT.addButtonRow(dialog,
								"Стенобитки: "
										+ fields[20]);
						CivaLWUIT.addButtonRow(dialog, "Генерал:");
						// The general's four values are passed out of field order (24, 22, 21,
						// 23), so reordering them changes which addStatsRow parameter receives
						// which value.
						CivaLWUIT
								.addStatsRow(dialog,
										Integer.parseInt(fields[24]),
										Integer.parseInt(fields[22]),
										Integer.parseInt(fields[21]),
										Integer.parseInt(fields[23]));
						// A fields[25] starting with "N" means no ability is set; it is tested
						// before parsing because only a numeric value can go through
						// Integer.parseInt and unitTypeName.
						if (!fields[25].startsWith("N"))
							CivaLWUIT.addButtonRow(
									dialog,
									"Способность: "
											+ CivaLWUIT
											.unitTypeName(
													Integer.parseInt(fields[25])));
						else
							CivaLWUIT
									.addButtonRow(dialog,
											"Способность: не задана.");
						CivaLWUIT
								.addLabelRow(
										dialog,
										"Время последнего передвижения: "
												+ CivaLWUIT
												.formatDuration(Integer.parseInt(fields[27])));
					}

					// Padding is applied in every case, including a reply with 4 to 23 fields
					// whose fields[3] does not start with E37, which leaves only the title and an
					// empty form.
					dialog.setPadding(3, 3, 3, 3, true);
				}
			} else if (path.startsWith("land_j.php")) {
				unhandled = false;
				String response;
				String[] fields;
				// The land view shows fields[3] to fields[10] as plain text with no parsing, and
				// its dialog is 20 less than the screen height instead of 6.
				if ((fields = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
					Dialog dialog;
					(dialog = new Dialog())
							.setCommand(new unnamed.Command("Ок"));
					dialog.setTitle("Земля государства");
					dialog.setHeight(this.screen.getSize().getHeight() - 20);
					dialog.addForm(new Form(2));
					CivaLWUIT.addButtonRow(
							dialog,
							"Вся земля: "
									+ fields[3]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Свободная земля: "
									+ fields[4]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Леса: "
									+ fields[5]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Горы: "
									+ fields[6]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Земля под посевами: "
											+ fields[7]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Земля под зданиями: "
											+ fields[8]);
					CivaLWUIT.addButtonRow(dialog,
							"-----");
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Свободное место в хранилище: "
											+ fields[9]);
					CivaLWUIT.addButtonRow(dialog,
							"Занято ресурсами: "
									+ fields[10]);
					dialog.setPadding(10, 10, 10, 10,
							true);
				}
			} else if (path.startsWith("people_j.php")) {
				unhandled = false;
				String response;
				String[] fields;
				// The population view reads fields[3] to fields[37]; fields[6] to fields[35] form
				// three ten-count army rows for free troops, building guards and troops in units,
				// each parsed as an int.
				if ((fields = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
					Dialog dialog;
					(dialog = new Dialog())
							.setCommand(new unnamed.Command("Ок"));
					dialog.setTitle("Население государства");
					dialog.setHeight(this.screen.getSize().getHeight() - 6);
					dialog.addForm(new Form(2));
					CivaLWUIT.addButtonRow(
							dialog,
							"Общее население: "
									+ fields[3]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Свободные рабочие: "
											+ fields[4]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Свободные ученые: "
											+ fields[5]);
					CivaLWUIT
							.addButtonRow(dialog,
									"Свободные войска:");
					CivaLWUIT
							.addArmyRow(
									dialog,
									Integer.parseInt(fields[6]),
									Integer.parseInt(fields[7]),
									Integer.parseInt(fields[8]),
									Integer.parseInt(fields[9]),
									Integer.parseInt(fields[10]),
									Integer.parseInt(fields[11]),
									Integer.parseInt(fields[12]),
									Integer.parseInt(fields[13]),
									Integer.parseInt(fields[14]),
									Integer.parseInt(fields[15]));
					CivaLWUIT.addButtonRow(
							dialog,
							"Войска в охране зданий:");
					CivaLWUIT
							.addArmyRow(
									dialog,
									Integer.parseInt(fields[16]),
									Integer.parseInt(fields[17]),
									Integer.parseInt(fields[18]),
									Integer.parseInt(fields[19]),
									Integer.parseInt(fields[20]),
									Integer.parseInt(fields[21]),
									Integer.parseInt(fields[22]),
									Integer.parseInt(fields[23]),
									Integer.parseInt(fields[24]),
									Integer.parseInt(fields[25]));
					CivaLWUIT.addButtonRow(
							dialog,
							"Войска в отрядах:");
					CivaLWUIT
							.addArmyRow(
									dialog,
									Integer.parseInt(fields[26]),
									Integer.parseInt(fields[27]),
									Integer.parseInt(fields[28]),
									Integer.parseInt(fields[29]),
									Integer.parseInt(fields[30]),
									Integer.parseInt(fields[31]),
									Integer.parseInt(fields[32]),
									Integer.parseInt(fields[33]),
									Integer.parseInt(fields[34]),
									Integer.parseInt(fields[35]));
					CivaLWUIT
							.addButtonRow(
									dialog,
									"На работах и исследованиях: "
											+ fields[36]
											+ " рабочих и ученых");
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Ежегодно население съедает: "
											+ fields[37]
											+ " зерна.");
					dialog.setPadding(3, 3, 3, 3,
							true);
				}
			} else if (path.startsWith("stats_j.php")) {
				unhandled = false;
				String response;
				String[] fields;
				// Statistics are read from fields[0] upward, whereas the other views start at
				// fields[3]; all values up to fields[43] are shown as plain text.
				if ((fields = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
					Dialog dialog;
					(dialog = new Dialog())
							.setCommand(new unnamed.Command("Ок"));
					dialog.setTitle("Статистика");
					dialog.setHeight(this.screen.getSize().getHeight() - 6);
					dialog.addForm(new Form(2));
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Стран на карте мира: "
											+ fields[0]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Войн: "
									+ fields[1]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Кланов: "
									+ fields[2]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Союзов: "
									+ fields[3]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Зданий: "
									+ fields[4]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Колоний: "
									+ fields[5]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Замков: "
									+ fields[6]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Укреплений: "
									+ fields[7]);
					// The artifact count in fields[8] is followed by five percentages from
					// fields[9] to fields[13], e.g. "Артефакты: 7 (10%/20%/30%/25%/15%)".
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Артефакты: "
											+ fields[8]
											+ " ("
											+ fields[9]
											+ "%/"
											+ fields[10]
											+ "%/"
											+ fields[11]
											+ "%/"
											+ fields[12]
											+ "%/"
											+ fields[13]
											+ "%)");
					CivaLWUIT
							.addButtonRow(dialog,
									"Ресурсы (всего/ср. цена):");
					// Each resource row pairs a total with an average price from two adjacent
					// fields, from iron at 14/15 through grain at 22/23.
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Железо: "
											+ fields[14]
											+ "/"
											+ fields[15]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Камень: "
											+ fields[16]
											+ "/"
											+ fields[17]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Нефть: "
											+ fields[18]
											+ "/"
											+ fields[19]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Дерево: "
											+ fields[20]
											+ "/"
											+ fields[21]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Зерно: "
											+ fields[22]
											+ "/"
											+ fields[23]);
					CivaLWUIT
							.addButtonRow(dialog,
									"Средние параметры войск:");
					// Troop averages also come in adjacent pairs, from infantry at 24/25 through
					// machine gunners at 42/43.
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Пехотинцы: "
											+ fields[24]
											+ "/"
											+ fields[25]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Кавалеристы: "
											+ fields[26]
											+ "/"
											+ fields[27]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Стрелки: "
									+ fields[28]
									+ "/"
									+ fields[29]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Пушки: "
									+ fields[30]
									+ "/"
									+ fields[31]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Подрывники: "
											+ fields[32]
											+ "/"
											+ fields[33]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Самолеты: "
									+ fields[34]
									+ "/"
									+ fields[35]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Маги: "
									+ fields[36]
									+ "/"
									+ fields[37]);
					CivaLWUIT.addButtonRow(
							dialog,
							"Танки: "
									+ fields[38]
									+ "/"
									+ fields[39]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Зенитные орудия: "
											+ fields[40]
											+ "/"
											+ fields[41]);
					CivaLWUIT
							.addButtonRow(
									dialog,
									"Пулеметчики: "
											+ fields[42]
											+ "/"
											+ fields[43]);
					dialog.setPadding(3, 3, 3, 3,
							true);
				}
			} else if (path.startsWith("help.php")) {
				unhandled = false;
				// The help path sends no request and builds no dialog; it replaces the shared
				// current screen with a new HelpForm and shows it.
				CivaLWUIT.currentScreen = new HelpForm((String) null);
				CivaLWUIT.currentScreen.show();
			} else if (path.startsWith("clan_j.php")) {
				// The clan and work-queue paths only show a fixed in-development notice and send
				// no request.
				unhandled = false;
				Dialog dialog;
				(dialog = new Dialog())
						.setCommand(new unnamed.Command("Ок"));
				dialog.setTitle("Информация");
				dialog.setHeight(this.screen.getSize().getHeight() - 6);
				dialog.addForm(new Form(2));
				CivaLWUIT
						.addLabelRow(
								dialog,
								"Раздел в разработке. Вы можете попасть в кланы, зайдя в игру по адресу game.example через ваш браузер.");
				dialog.setPadding(3, 3, 3, 3, true);
			} else if (path.startsWith("worksquery_j.php")) {
				unhandled = false;
				Dialog dialog;
				(dialog = new Dialog())
						.setCommand(new unnamed.Command("Ок"));
				dialog.setTitle("Информация");
				dialog.setHeight(this.screen.getSize().getHeight() - 6);
				dialog.addForm(new Form(2));
				CivaLWUIT
						.addLabelRow(
								dialog,
								"Раздел в разработке. Вы можете попасть в очередь работ, зайдя в игру по адресу game.example через ваш браузер.");
				dialog.setPadding(3, 3, 3, 3, true);
			}

			// Only labels whose path matched none of the prefixes reach this call.
			if (unhandled)
				GameScreen.loadPage();

		}
	}
}
