/*
 * Handles action events from command items by turning the command's path into a game request or a
 * local dialog. Each event first clears the shared request key/value arrays in CivaLWUIT, puts the
 * session id into slot 0 and stores the command path as the current script path. Only after that
 * does any branch call sendPendingRequest or GameMainForm.reload. Most info branches split the
 * server reply on "|" and lay its fields out in a dialog by fixed position. Other paths fall
 * through to a full reload of the game screen.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;
import unnamed.Style;

final class ResponseHandler implements ActionListener {

	/**
	 * Game screen whose style font and preferred size size the dialogs built here.
	 */
	private final GameMainForm owner;

	ResponseHandler(GameMainForm gamescreen) {
		owner = gamescreen;
	}
	
	/**
	 * Events from any other source are ignored. The path prefix picks one branch, and the ref flag
	 * set there decides whether the screen reloads at the end.
	 */
	public final void actionPerformed(ActionEvent ae) {
		if(ae.getSource() instanceof CommandItem) {
			CommandItem command = (CommandItem) ae.getSource();
			// Stays true for paths matching no prefix, so those commands end in a reload.
			boolean ref = true;
			// сброс параметров запроса
			for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i)
				CivaLWUIT.requestKeys[i] = CivaLWUIT.requestValues[i] = null;
			// Slot 0 is refilled after the loop clears every slot, so each request carries the
			// session id and no parameter left from an earlier command.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			CivaLWUIT.gameScriptPath = command.getCommand();
			// Troop view: the reply is fetched here and shown in a dialog instead of reloading the
			// screen.
			if (CivaLWUIT.gameScriptPath.startsWith("map_j.php?m=viewtroup")) {
				ref = false;
				String map_j = CivaLWUIT.sendPendingRequest();
				String[] map_j_array = CivaLWUIT.split(map_j, "|");
				// With four or fewer fields nothing is shown. Field 3 holds either an E37 marker
				// for a missing troop or the spying accuracy percent.
				if (map_j_array.length > 3) {
					Dialog info = new TitledForm( "Информация об отряде");
					info.addCommand(new Command("Ок"));
					if (map_j_array[3].startsWith("E37")) {
						CivaLWUIT.addLabel(info, "Такого отряда не существует.");
					} else if (map_j_array.length > 23) {
						// The first letter of field 8 gives the relation: E is enemy, U is ally, N
						// is neighbour, and anything else is shown as not neighbouring.
						String good = map_j_array[8].startsWith("E") ? "враг" : (map_j_array[8].startsWith("U") ? "союзник" : (map_j_array[8].startsWith("N") ? "сосед" : "не соседнее"));
						CivaLWUIT.addItems(info, new Component[] { new Label("Отряд "), new Label(map_j_array[5]), new Label(" государства "), new Label(map_j_array[7]), new Label(" (" + good + ")") });
						CivaLWUIT.addHint(info, "Точность шпионажа: " + map_j_array[3] + "%");
						// Colours the invasion notice, with no margin or padding, in the game
						// screen's own font.
						Style style = new Style();
						style.setBgColor(0xffcc66);
						style.setMargin(0, 0, 0, 0);
						style.setPadding(0, 0, 0, 0);
						style.setFgColor(0x663300);
						style.setFont(owner.getStyle().getFont());
						CivaLWUIT.addButtonRow(info, "Отряд вторгся на территорию вашего государства!\nВремя вторжения: " + CivaLWUIT.formatDuration(Integer.parseInt(map_j_array[9])) + "\nДля того, чтобы выбить отряд, вы должны атаковать его своим отрядом. Атака производится через управление отрядами (ссылка отряды).", style);
						CivaLWUIT.addHint(info, "Войско:");
						// Fields 10 to 19 are ten troop counts in the order addTroopRow takes
						// them.
						CivaLWUIT.addTroopRow(info, Integer.parseInt(map_j_array[10]), Integer.parseInt(map_j_array[11]), Integer.parseInt(map_j_array[12]), Integer.parseInt(map_j_array[13]), Integer.parseInt(map_j_array[14]), Integer.parseInt(map_j_array[15]), Integer.parseInt(map_j_array[16]), Integer.parseInt(map_j_array[17]), Integer.parseInt(map_j_array[18]), Integer.parseInt(map_j_array[19]));
						CivaLWUIT.addHint(info, "Стенобитки: " + map_j_array[20]);
						CivaLWUIT.addHint(info, "Генерал:");
						// The general's stats are read out of order: fields 24, 22, 21, 23.
						CivaLWUIT.addStatRow(info, Integer.parseInt(map_j_array[24]), Integer.parseInt(map_j_array[22]), Integer.parseInt(map_j_array[21]), Integer.parseInt(map_j_array[23]));
						// A field starting with N means no ability. Otherwise the field is a
						// number that troopTypeName maps to a name.
						if (!map_j_array[25].startsWith("N")) {
							CivaLWUIT.addHint(info, "Способность: " + CivaLWUIT.troopTypeName(Integer.parseInt(map_j_array[25])));
						} else {
							CivaLWUIT.addHint(info, "Способность: не задана.");
						}
						CivaLWUIT.addLabel(info, "Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(map_j_array[27])));
					}
					// Margins of 3 on each side match the width reserved in the works branch.
					info.show(3, 3, 3, 3, true);
				}
			}
			else if (CivaLWUIT.gameScriptPath.startsWith("land_j.php")) {
				ref = false;
				String land_j = CivaLWUIT.sendPendingRequest();
				String[] land_j_array = CivaLWUIT.split(land_j, "|");
				// Fields 3 to 8 are land figures and fields 9 and 10 are storage figures, split by
				// a dashed separator line.
				if (land_j_array.length > 3) {
					Dialog info = new TitledForm( "Земля государства");
					info.addCommand(new Command("Ок"));
					CivaLWUIT.addHint(info, "Вся земля: " + land_j_array[3]);
					CivaLWUIT.addHint(info, "Свободная земля: " + land_j_array[4]);
					CivaLWUIT.addHint(info, "Леса: " + land_j_array[5]);
					CivaLWUIT.addHint(info, "Горы: " + land_j_array[6]);
					CivaLWUIT.addHint(info, "Земля под посевами: " + land_j_array[7]);
					CivaLWUIT.addHint(info, "Земля под зданиями: " + land_j_array[8]);
					CivaLWUIT.addHint(info, "-----");
					CivaLWUIT.addHint(info, "Свободное место в хранилище: " + land_j_array[9]);
					CivaLWUIT.addHint(info, "Занято ресурсами: " + land_j_array[10]);
					info.show(3, 3, 3, 3, true);
				}
			}
			else if (CivaLWUIT.gameScriptPath.startsWith("people_j.php")) {
				ref = false;
				String people_j = CivaLWUIT.sendPendingRequest();
				String[] people_j_array = CivaLWUIT.split(people_j, "|");
				// Three runs of ten troop counts (fields 6–15, 16–25, 26–35) are followed by busy
				// workers and scientists in field 36 and yearly grain use in field 37.
				if (people_j_array.length > 3) {
					Dialog info = new TitledForm( "Население государства");
					info.addCommand(new Command("Ок"));
					CivaLWUIT.addHint(info, "Общее население: " + people_j_array[3]);
					CivaLWUIT.addHint(info, "Свободные рабочие: " + people_j_array[4]);
					CivaLWUIT.addHint(info, "Свободные ученые: " + people_j_array[5]);
					CivaLWUIT.addHint(info, "Свободные войска:");
					CivaLWUIT.addTroopRow(info, Integer.parseInt(people_j_array[6]), Integer.parseInt(people_j_array[7]), Integer.parseInt(people_j_array[8]), Integer.parseInt(people_j_array[9]), Integer.parseInt(people_j_array[10]), Integer.parseInt(people_j_array[11]), Integer.parseInt(people_j_array[12]), Integer.parseInt(people_j_array[13]), Integer.parseInt(people_j_array[14]), Integer.parseInt(people_j_array[15]));
					CivaLWUIT.addHint(info, "Войска в охране зданий:");
					CivaLWUIT.addTroopRow(info, Integer.parseInt(people_j_array[16]), Integer.parseInt(people_j_array[17]), Integer.parseInt(people_j_array[18]), Integer.parseInt(people_j_array[19]), Integer.parseInt(people_j_array[20]), Integer.parseInt(people_j_array[21]), Integer.parseInt(people_j_array[22]), Integer.parseInt(people_j_array[23]), Integer.parseInt(people_j_array[24]), Integer.parseInt(people_j_array[25]));
					CivaLWUIT.addHint(info, "Войска в отрядах:");
					CivaLWUIT.addTroopRow(info, Integer.parseInt(people_j_array[26]), Integer.parseInt(people_j_array[27]), Integer.parseInt(people_j_array[28]), Integer.parseInt(people_j_array[29]), Integer.parseInt(people_j_array[30]), Integer.parseInt(people_j_array[31]), Integer.parseInt(people_j_array[32]), Integer.parseInt(people_j_array[33]), Integer.parseInt(people_j_array[34]), Integer.parseInt(people_j_array[35]));
					CivaLWUIT.addHint(info, "На работах и исследованиях: " + people_j_array[36] + " рабочих и ученых");
					CivaLWUIT.addHint(info, "Ежегодно население съедает: " + people_j_array[37] + " зерна.");
					info.show(3, 3, 3, 3, true);
				}
			}
			else if (CivaLWUIT.gameScriptPath.startsWith("stats_j.php")) {
				ref = false;
				String stats_j = CivaLWUIT.sendPendingRequest();
				String[] stats_j_array = CivaLWUIT.split(stats_j, "|");
				// Unlike the other replies, these fields start at index 0 and run through index
				// 43.
				if (stats_j_array.length > 3) {
					Dialog info = new TitledForm( "Статистика");
					info.addCommand(new Command("Ок"));
					CivaLWUIT.addHint(info, "Стран на карте мира: " + stats_j_array[0]);
					CivaLWUIT.addHint(info, "Войн: " + stats_j_array[1]);
					CivaLWUIT.addHint(info, "Кланов: " + stats_j_array[2]);
					CivaLWUIT.addHint(info, "Союзов: " + stats_j_array[3]);
					CivaLWUIT.addHint(info, "Зданий: " + stats_j_array[4]);
					CivaLWUIT.addHint(info, "Колоний: " + stats_j_array[5]);
					CivaLWUIT.addHint(info, "Замков: " + stats_j_array[6]);
					CivaLWUIT.addHint(info, "Укреплений: " + stats_j_array[7]);
					// Field 8 is the artifact count and fields 9 to 13 are five percentages, for
					// example "12 (10%/20%/30%/25%/15%)".
					CivaLWUIT.addHint(info, "Артефакты: " + stats_j_array[8] + " (" + stats_j_array[9] + "%/" + stats_j_array[10] + "%/" + stats_j_array[11] + "%/" + stats_j_array[12] + "%/" + stats_j_array[13] + "%)");
					CivaLWUIT.addHint(info, "Ресурсы (всего/ср. цена):");
					// Each resource takes two fields, total then average price, so iron uses 14
					// and 15 and grain uses 22 and 23.
					CivaLWUIT.addHint(info, "Железо: " + stats_j_array[14] + "/" + stats_j_array[15]);
					CivaLWUIT.addHint(info, "Камень: " + stats_j_array[16] + "/" + stats_j_array[17]);
					CivaLWUIT.addHint(info, "Нефть: " + stats_j_array[18] + "/" + stats_j_array[19]);
					CivaLWUIT.addHint(info, "Дерево: " + stats_j_array[20] + "/" + stats_j_array[21]);
					CivaLWUIT.addHint(info, "Зерно: " + stats_j_array[22] + "/" + stats_j_array[23]);
					CivaLWUIT.addHint(info, "Средние параметры войск:");
					// Troop averages continue in pairs from field 24, ten types in all, ending
					// with machine gunners at 42 and 43.
					CivaLWUIT.addHint(info, "Пехотинцы: " + stats_j_array[24] + "/" + stats_j_array[25]);
					CivaLWUIT.addHint(info, "Кавалеристы: " + stats_j_array[26] + "/" + stats_j_array[27]);
					CivaLWUIT.addHint(info, "Стрелки: " + stats_j_array[28] + "/" + stats_j_array[29]);
					CivaLWUIT.addHint(info, "Пушки: " + stats_j_array[30] + "/" + stats_j_array[31]);
					CivaLWUIT.addHint(info, "Подрывники: " + stats_j_array[32] + "/" + stats_j_array[33]);
					CivaLWUIT.addHint(info, "Самолеты: " + stats_j_array[34] + "/" + stats_j_array[35]);
					CivaLWUIT.addHint(info, "Маги: " + stats_j_array[36] + "/" + stats_j_array[37]);
					CivaLWUIT.addHint(info, "Танки: " + stats_j_array[38] + "/" + stats_j_array[39]);
					CivaLWUIT.addHint(info, "Зенитные орудия: " + stats_j_array[40] + "/" + stats_j_array[41]);
					CivaLWUIT.addHint(info, "Пулеметчики: " + stats_j_array[42] + "/" + stats_j_array[43]);
					info.show(3, 3, 3, 3, true);
				}
			}
			else if (CivaLWUIT.gameScriptPath.startsWith("worksquery_j.php")) {
				// Nothing is sent to the server: a fixed notice is shown and the screen is not
				// reloaded.
				ref = false;
				Dialog info = new Dialog();
				info.addCommand(new Command("Ок"));
				info.setTitle("Информация");
				// Width is the game screen's preferred width minus 6, which leaves room for the 3-pixel margins
				// passed to show.
				info.setPreferredWidth(owner.getPreferredSize().getWidth() - 6);
				info.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
				CivaLWUIT.addLabel(info, "Раздел в разработке. Вы можете попасть в очередь работ, зайдя в игру по адресу wap.game.example через ваш браузер.");
				info.show(3, 3, 3, 3, true);
			}
			else if (CivaLWUIT.gameScriptPath.startsWith("help_j.php")) {
				// The user's answer becomes ref, so the reload happens only on "Да". "Нет" leaves
				// the current screen as it is.
				ref = Dialog.show("Подтверждение", "Внимание! Все тексты помощи и картинки получаются с сервера, т.е. тратится трафик. Продолжить?", "Да", "Нет");
			}
			else if (CivaLWUIT.gameScriptPath.startsWith("aments_j.php")) {
				// The raw reply goes straight to a result screen without being split here.
				ref = false;
				new ResultScreen(CivaLWUIT.sendPendingRequest()).show(3, 3, 3, 3, true);
			}
			// Reached after every branch. It reloads only for unmatched paths and confirmed help,
			// and never after the info dialogs.
			if (ref) GameMainForm.reload();
		}
	}
}
