/*
 * Runs the dialogs behind each barracks command and talks to the game server for them. The clicked
 * command's URL is stored as the script path, and substring tests on it choose one flow. Each flow
 * builds a TitledForm on the screen, blocks in show, and fills numbered key/value slots in
 * CivaLWUIT before calling sendPendingRequest. The answer is split on "|", and field 3 carries
 * either a status code or a value. Only a successful flow, or a URL that matches no flow, leaves
 * refresh set, and then BarracksScreen.reload runs last with whatever script path and slots are
 * left.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextInput;
import unnamed.ButtonItem;

/**
 * Handles every CommandItem fired from the barracks screen. The URL in the command picks the flow:
 * train, dismiss, weapon/armor kind, attack speed or force up/down, or the wall-breaker actions.
 * Each flow fills the shared request slots in CivaLWUIT and may send them more than once.
 */
final class BarracksActionListener
		implements ActionListener
{
	/**
	 * The screen whose panel each flow replaces through BarracksScreen.setPanel, and whose parts
	 * array supplies values shown in labels: free workers, scientists, allowed troop types, weapon
	 * and armor kinds, and iron spent.
	 */
	private final BarracksScreen screen;

	BarracksActionListener(BarracksScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Events whose source is not a CommandItem are ignored. Every interactive flow blocks in
	 * show, so this runs to completion before the screen is redrawn.
	 */
	public final void actionPerformed(ActionEvent ev)
	{
		if(ev.getSource() instanceof CommandItem)
		{
			CommandItem command = (CommandItem)ev.getSource();
			// Clears every slot first so that keys left over from an earlier flow are not sent
			// again with this request.
			for(int i = 0;i < CivaLWUIT.requestKeys.length;i++)
			{
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			boolean refresh = true;
			// Slot 0 always holds the session value. Flows fill slots from 1 upward and never
			// overwrite it.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			// The branch tests below match substrings of this URL, so their order matters. For
			// example, "m=weapon" is also a substring of "m=weapon_speedup". The kind-change
			// branch therefore also asks for "n=ch_w_kind" or "n=ch_b_kind" before it claims a
			// URL.
			CivaLWUIT.gameScriptPath = command.getCommand();
			if(CivaLWUIT.gameScriptPath.indexOf("m=wariors") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=plus") > -1)
			{	// обучение
				// Stays false unless the final server answer reports success. Cancel, bad input or
				// an error message then ends without a reload.
				refresh = false;
				BarracksScreen.setPanel(this.screen,new TitledForm("Обучение военных"));
				Command goCommand = new Command("Пошел");
				Command cancelCommand = new Command("Отмена");
				BarracksScreen.getPanel(this.screen).addCommand(cancelCommand);
				BarracksScreen.getPanel(this.screen).addCommand(goCommand);
				TextInput peopleField = new DigitField(5);
				TextInput scientistField = new DigitField(5);
				ButtonItem choice;
				// Index 16 of the screen's parts is labelled as free workers, and index 3 as free
				// scientists.
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Свободные рабочие: "+BarracksScreen.getParts(this.screen)[16]);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Свободные ученые: "+BarracksScreen.getParts(this.screen)[3]);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Сколько рабочих обучить в военных:");
				BarracksScreen.getPanel(this.screen).addComponent(peopleField);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Сколько ученых их будут обучить:");
				BarracksScreen.getPanel(this.screen).addComponent(scientistField);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Тип войск:");
				// The first character of parts[14] limits the offered troop types. "1" gives one
				// choice, "2" gives two, and any other value gives all three. The selected index
				// is sent as-is, so index 0 always means the first listed type.
				if(BarracksScreen.getParts(this.screen)[14].startsWith("1"))
					choice = new ButtonItem(new String[]{"Пехотинцы"});
				else if(BarracksScreen.getParts(this.screen)[14].startsWith("2"))
					choice = new ButtonItem(new String[]{"Пехотинцы","Кавалеристы"});
				else
					choice = new ButtonItem(new String[]{"Пехотинцы","Кавалеристы","Стрелки"});
				BarracksScreen.getPanel(this.screen).addComponent(choice);
				// The conditions short-circuit, so parseInt only runs on text that is non-null and
				// non-empty. Both counts must be above zero. For example, workers "10" and
				// scientists "0" fail here, and nothing is sent.
				if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand && peopleField.getText() != null && peopleField.getText().length() > 0 && Integer.parseInt(peopleField.getText()) > 0 && scientistField.getText() != null && scientistField.getText().length() > 0 && Integer.parseInt(scientistField.getText()) > 0)
				{
					CivaLWUIT.requestKeys[1] = "l";
					CivaLWUIT.requestValues[1] = Integer.toString(choice.getSelectedIndex());
					CivaLWUIT.requestKeys[2] = "peopleto";
					CivaLWUIT.requestValues[2] = peopleField.getText();
					CivaLWUIT.requestKeys[3] = "scientiststo";
					CivaLWUIT.requestValues[3] = scientistField.getText();
					// The first send works as a quote. If the answer has more than three fields,
					// fields 3 to 8 are shown as the player's resources and fields 9 to 14 as the
					// training cost.
					String answer = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(answer,"|");
					if(parts.length > 3)
					{
						BarracksScreen.getPanel(this.screen).removeAll();
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Ваши ресурсы:");
						CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),parts[3],Integer.parseInt(parts[4]),Integer.parseInt(parts[5]),Integer.parseInt(parts[6]),Integer.parseInt(parts[7]),Integer.parseInt(parts[8]));
						// Reads the count and type back from the request slots rather than from
						// the fields. The type index is turned into a display name by
						// troopTypeName.
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Для обучения "+CivaLWUIT.requestValues[2]+" "+ CivaLWUIT.troopTypeName(Integer.parseInt(CivaLWUIT.requestValues[1]))+" требуется:");
						CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),parts[9],Integer.parseInt(parts[10]),Integer.parseInt(parts[11]),Integer.parseInt(parts[12]),Integer.parseInt(parts[13]),Integer.parseInt(parts[14]));
						BarracksScreen.getPanel(this.screen).removeAllCommands();
						// The same Command objects are added again after removeAll(), so the identity
						// check against goCommand below still works.
						BarracksScreen.getPanel(this.screen).addCommand(cancelCommand);
						BarracksScreen.getPanel(this.screen).addCommand(goCommand);
						// A second press of the go command confirms the quote. Any other result
						// leaves the form without sending.
						if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand)
						{
							// Slots 1 to 3 still hold the troop type and counts. The confirming
							// request therefore repeats them and adds "sure" as its fifth pair.
							CivaLWUIT.requestKeys[4] = "sure";
							CivaLWUIT.requestValues[4] = "1";
							answer = CivaLWUIT.sendPendingRequest();
							parts = CivaLWUIT.split(answer,"|");
							if(parts.length > 3)
							{
								BarracksScreen.getPanel(this.screen).removeAll();
								BarracksScreen.getPanel(this.screen).removeAllCommands();
								BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
								// The codes are tested with startsWith on field 3. Any value not
								// matched here is taken as the training time and must parse as an
								// integer.
								if(parts[3].startsWith("F82"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы должны дождаться окончания текущего обучения.");
								else if(parts[3].startsWith("F71"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"В Казармах вы можете обучать только пехоту. Для кавалерии и стрелков постройте Дом Войны.");
								else if(parts[3].startsWith("F72"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"У вас нет стольких свободных ученых.");
								else if(parts[3].startsWith("F73"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы не можете обучать этот тип войск. Для кавалерии необходимо 8000 земли, а для стрелков - 14000.");
								else if(parts[3].startsWith("E10"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"У вас нет стольких свободных рабочих.");
								else if(parts[3].startsWith("E11"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно денег.");
								else if(parts[3].startsWith("E8"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно железа.");
								else if(parts[3].startsWith("E12"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно зерна.");
								else if(parts[3].startsWith("E7"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно камня.");
								else if(parts[3].startsWith("E6"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно дерева.");
								else if(parts[3].startsWith("F75"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно нефти.");
								else if(parts[3].startsWith("F74"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы можете обучать за раз максимум "+parts[4]+" рабочих. Для увеличения этого числа исследуйте плотность населения в Научном Центре.");
								else
								{
									// For example, field 3 "3600" gives formatDuration(3600) in
									// the label. Only this branch counts as success.
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Обучение займет "+CivaLWUIT.formatDuration(Integer.parseInt(parts[3])));
									refresh = true;
									// After success, the reload goes to the plain barracks script.
									// Slots 1 to 4 are cleared so that only the session slot stays
									// set.
									CivaLWUIT.gameScriptPath = "buildings/barracks_j.php";
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.requestKeys[2] = null;
									CivaLWUIT.requestValues[2] = null;
									CivaLWUIT.requestKeys[3] = null;
									CivaLWUIT.requestValues[3] = null;
									CivaLWUIT.requestKeys[4] = null;
									CivaLWUIT.requestValues[4] = null;
								}
								// Blocks until the OK command is pressed. The chosen command is
								// not checked because every outcome only needs acknowledging.
								BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
							}
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=wariors") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=minus") > -1)
			{	// увольнение
				// Dismissal uses one form and one request. There is no separate quote and confirm
				// step as in training.
				refresh = false;
				BarracksScreen.setPanel(this.screen,new TitledForm("Увольнение военных"));
				Command goCommand = new Command("Пошел");
				Command cancelCommand = new Command("Отмена");
				BarracksScreen.getPanel(this.screen).addCommand(cancelCommand);
				BarracksScreen.getPanel(this.screen).addCommand(goCommand);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Уволить:");
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Количество:");
				TextInput countField = new DigitField(5);
				BarracksScreen.getPanel(this.screen).addComponent(countField);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Тип войск:");
				// The ten types are offered no matter what the screen's parts say. The selected
				// index 0 to 9 is sent under "l" and later named by troopTypeName.
				ButtonItem choice = new ButtonItem(new String[]{"Пехотинцы","Кавалеристы","Стрелки","Пушки","Подрывники","Самолеты","Маги","Танки","Зенитки","Пулеметчики"});
				BarracksScreen.getPanel(this.screen).addComponent(choice);
				if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand && countField.getText() != null && countField.getText().length() > 0 && Integer.parseInt(countField.getText()) > 0)
				{
					CivaLWUIT.requestKeys[1] = "l";
					CivaLWUIT.requestValues[1] = Integer.toString(choice.getSelectedIndex());
					CivaLWUIT.requestKeys[2] = "peopleto";
					CivaLWUIT.requestValues[2] = countField.getText();
					// This single request already performs the dismissal. Field 3 is an error code
					// or a marker, and on success fields 4 to 9 hold the returned resources.
					String answer = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(answer,"|");
					if(parts.length > 3)
					{
						BarracksScreen.getPanel(this.screen).removeAll();
						BarracksScreen.getPanel(this.screen).removeAllCommands();
						BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
						if(parts[3].startsWith("F4"))
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"У вас нет свободных войск вообще.");
						else if(parts[3].startsWith("F5"))
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"У вас нет стольких свободных войск.");
						else if(parts[3].startsWith("F76"))
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не хватает места на складе для освобождающихся ресурсов. Освободите место.");
						else
						{
							// A field 3 starting with "A" chooses the "уволили" wording. Any other
							// non-error value chooses "разобрали". Both are followed by the same
							// refund row.
							if(parts[3].startsWith("A"))
								CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы уволили "+CivaLWUIT.requestValues[2]+" "+ CivaLWUIT.troopTypeName(Integer.parseInt(CivaLWUIT.requestValues[1]))+".");
							else
								CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы разобрали "+CivaLWUIT.requestValues[2]+" "+ CivaLWUIT.troopTypeName(Integer.parseInt(CivaLWUIT.requestValues[1]))+".");
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы выручили при этом:");
							CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),parts[4],Integer.parseInt(parts[5]),Integer.parseInt(parts[6]),Integer.parseInt(parts[7]),Integer.parseInt(parts[8]),Integer.parseInt(parts[9]));
							refresh = true;
							// On success the reload targets the plain barracks script, with slots
							// 1 and 2 cleared.
							CivaLWUIT.gameScriptPath = "buildings/barracks_j.php";
							CivaLWUIT.requestKeys[1] = null;
							CivaLWUIT.requestValues[1] = null;
							CivaLWUIT.requestKeys[2] = null;
							CivaLWUIT.requestValues[2] = null;
						}
						BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=weapon") > -1 && (CivaLWUIT.gameScriptPath.indexOf("n=ch_w_kind") > -1 || CivaLWUIT.gameScriptPath.indexOf("n=ch_b_kind") > -1))
			{	// сменить тип оружия/брони
				// Whether weapon or armor is affected is decided only by the URL's "n=ch_w_kind"
				// or "n=ch_b_kind". The same test is repeated after the answer to choose the
				// message.
				refresh = false;
				String type;
				if(CivaLWUIT.gameScriptPath.indexOf("n=ch_w_kind") > -1)
					type = "оружия";
				else
					type = "брони";
				// Only a true result from the dialog, given by the "Да" option, sends anything.
				// Otherwise nothing is sent and no reload follows.
				if(Dialog.show("Подтверждение","Вы уверены, что хотите сменить тип "+type+"?","Да","Нет"))
				{
					BarracksScreen.setPanel(this.screen,new TitledForm("Смена типа "+type));
					BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
					// No extra slots are filled. The request carries only the URL and the session
					// slot, and it is sent once without a quote.
					String answer = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(answer,"|");
					if(parts.length > 3)
					{
						if(parts[3].startsWith("E8"))
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно железа.");
						else if(parts[3].startsWith("F77"))
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Нельзя менять тип брони/оружия во время обучения/производства новых войск.");
						else
						{
							if(CivaLWUIT.gameScriptPath.indexOf("n=ch_w_kind") > -1)
							{
								String damage;
								// The new kind is inferred from the screen's parts[4] as it stood
								// before the change. A leading "0" leads to the "тяжелым" message,
								// and anything else to "легким".
								if(BarracksScreen.getParts(this.screen)[4].startsWith("0"))
									damage = "тяжелым";
								else
									damage = "легким";
								CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Теперь ваши войска вооружены "+damage+" оружием.");
							}
							else
							{
								String armor;
								// The armor message reads the screen's parts[6] in the same way. A
								// leading "0" gives "тяжелой".
								if(BarracksScreen.getParts(this.screen)[6].startsWith("0"))
									armor = "тяжелой";
								else
									armor = "легкой";
								CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Теперь ваши войска вооружены "+armor+" броней.");
							}
							refresh = true;
							// Success sends the reload to the weapon page. The trailing "&" keeps
							// the path in the form used for the URLs that carry query parameters.
							CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=weapon&";
						}
						BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=weapon_speedup") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=weapon_forceup") > -1)
			{	// повысить силу/с скорость атаки
				refresh = false;
				String type;
				if(CivaLWUIT.gameScriptPath.indexOf("m=weapon_speedup") > -1)
					type = "скорости";
				else
					type = "силы";
				// Speed and force share this flow. Only the titles and the final message differ,
				// chosen by whether the URL contains "m=weapon_speedup".
				BarracksScreen.setPanel(this.screen,new TitledForm("Повышение "+type+" атаки"));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				BarracksScreen.getPanel(this.screen).addCommand(cancelCommand);
				BarracksScreen.getPanel(this.screen).addCommand(goCommand);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"На сколько уровней повысить:");
				TextInput levelsField = new DigitField(2);
				BarracksScreen.getPanel(this.screen).addComponent(levelsField);
				// The level count must be a positive integer of at most what the field accepts.
				// Cancel or an empty or zero entry ends the flow with no request.
				if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand && levelsField.getText() != null && levelsField.getText().length() > 0 && Integer.parseInt(levelsField.getText()) > 0)
				{
					CivaLWUIT.requestKeys[1] = "levels";
					CivaLWUIT.requestValues[1] = levelsField.getText();
					// The first answer is a quote. Field 4 is shown as the player's current amount
					// and field 3 as the cost, both in the third numeric column of addResourceRow
					// with the other columns zeroed.
					String answer = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(answer,"|");
					if(parts.length > 3)
					{
						BarracksScreen.getPanel(this.screen).removeAll();
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Ваши ресурсы:");
						CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),"0",0,Integer.parseInt(parts[4]),0,0,0);
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Необходимо для повышения:");
						CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),"0",0,Integer.parseInt(parts[3]),0,0,0);
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Будем повышать?");
						// Pressing go again confirms. The same form object and command instances
						// are reused, so the identity check against goCommand still holds.
						if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand)
						{
							// Slot 1 still holds "levels", so the confirming request repeats the
							// count and adds n=sure.
							CivaLWUIT.requestKeys[2] = "n";
							CivaLWUIT.requestValues[2] ="sure";
							answer = CivaLWUIT.sendPendingRequest();
							parts = CivaLWUIT.split(answer,"|");
							if(parts.length > 3)
							{
								BarracksScreen.getPanel(this.screen).removeAll();
								BarracksScreen.getPanel(this.screen).removeAllCommands();
								BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
								// Only "E8" is treated as a failure. Any other field 3 counts as
								// success.
								if(parts[3].startsWith("E8"))
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно железа.");
								else
								{
									if(CivaLWUIT.gameScriptPath.indexOf("m=weapon_speedup") > -1)
										type = "Скорость";
									else
										type = "Сила";
									// The message uses the level count from slot 1 before that
									// slot is cleared below.
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),type+" атаки повышена на "+CivaLWUIT.requestValues[1]+" уровенй.");
									refresh = true;
									CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=weapon&";
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.requestKeys[2] = null;
									CivaLWUIT.requestValues[2] = null;
								}
								BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
							}
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=weapon_speeddown") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=weapon_forcedown") > -1)
			{	// понизить силу/с скорость атаки
				refresh = false;
				String type;
				if(CivaLWUIT.gameScriptPath.indexOf("m=weapon_speeddown") > -1)
					type = "скорости";
				else
					type = "силы";
				// Mirrors the raise flow, except that the quote can also fail with "F78". The
				// amount shown is what the player gets back, not a cost.
				BarracksScreen.setPanel(this.screen,new TitledForm("Понижение "+type+" атаки"));
				Command cancelCommand = new Command("Отмена");
				Command goCommand = new Command("Пошел");
				BarracksScreen.getPanel(this.screen).addCommand(cancelCommand);
				BarracksScreen.getPanel(this.screen).addCommand(goCommand);
				CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"На сколько уровней понизить:");
				TextInput levelsField = new DigitField(2);
				BarracksScreen.getPanel(this.screen).addComponent(levelsField);
				// The same rule applies as for raising: a positive integer is required before
				// anything is sent.
				if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand && levelsField.getText() != null && levelsField.getText().length() > 0 && Integer.parseInt(levelsField.getText()) > 0)
				{
					CivaLWUIT.requestKeys[1] = "levels";
					CivaLWUIT.requestValues[1] = levelsField.getText();
					String answer = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(answer,"|");
					if(parts.length > 3)
					{
						BarracksScreen.getPanel(this.screen).removeAll();
						// On "F78" only the message and an OK command are shown.
						if(parts[3].startsWith("F78"))
						{
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Невозможно понизить ниже 0.");
							BarracksScreen.getPanel(this.screen).removeAllCommands();
							BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
							BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
						}
						else
						{
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Вы выручите:");
							// Field 3 of the quote is the refund, placed in the third numeric
							// column like the raise cost.
							CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),"0",0,Integer.parseInt(parts[3]),0,0,0);
							CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Будем понижать?");
							if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand)
							{
								// As when raising, slot 1 keeps "levels" and n=sure is added as
								// the confirmation.
								CivaLWUIT.requestKeys[2] = "n";
								CivaLWUIT.requestValues[2] ="sure";
								answer = CivaLWUIT.sendPendingRequest();
								parts = CivaLWUIT.split(answer,"|");
								if(parts.length > 3)
								{
									BarracksScreen.getPanel(this.screen).removeAll();
									BarracksScreen.getPanel(this.screen).removeAllCommands();
									BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
									// "F76" is the only failure checked after confirmation.
									// Everything else is treated as success.
									if(parts[3].startsWith("F76"))
										CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не хватает места на складе для освобождающихся ресурсов. Освободите место.");
									else
									{
										if(CivaLWUIT.gameScriptPath.indexOf("m=weapon_speeddown") > -1)
											type = "Скорость";
										else
											type = "Сила";
										CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),type+" атаки понижена на "+CivaLWUIT.requestValues[1]+" уровенй.");
										refresh = true;
										// Success reloads the weapon page, with slots 1 and 2
										// cleared.
										CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=weapon&";
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										CivaLWUIT.requestKeys[2] = null;
										CivaLWUIT.requestValues[2] = null;
									}
									BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
								}
							}
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=ch_kind") > -1)
			{	//сменить заряды
				// The three branches for "m=wallboom" all require "tid=" in the URL. One without
				// it matches no branch, so refresh stays true and the URL itself is reloaded.
				refresh = false;
				// The charge change is sent straight away, with no confirmation dialog and no
				// slots beyond the session.
				String answer = CivaLWUIT.sendPendingRequest();
				String[] parts = CivaLWUIT.split(answer,"|");
				if(parts.length > 3)
				{
					BarracksScreen.setPanel(this.screen,new TitledForm("Смена зарядов"));
					BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
					if(parts[3].startsWith("E37"))
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Такого отряда не существует.");
					else if(parts[3].startsWith("F79"))
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно ресурсов для смены зарядов.");
					else
					{
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Тип зарядов стенобиток изменен.");
						refresh = true;
						// The next page's tid comes from field 4 of the answer, not from the
						// clicked URL. For example, field 4 "12" gives
						// "buildings/barracks_j.php?m=wallboom&tid=12&".
						CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid="+parts[4]+"&";
					}
					BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=make") > -1)
			{	// производство орудий
				refresh = false;
				// The first request gets the price of one unit in fields 3 to 5, or "E37" when the
				// squad is not found.
				String answer = CivaLWUIT.sendPendingRequest();
				String[] parts = CivaLWUIT.split(answer,"|");
				if(parts.length > 3)
				{
					BarracksScreen.setPanel(this.screen,new TitledForm("Производство орудий"));
					if(parts[3].startsWith("E37"))
					{
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Такого отряда не существует.");
						BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
						BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
					}
					else
					{
						Command cancelCommand = new Command("Отмена");
						Command goCommand = new Command("Пошел");
						BarracksScreen.getPanel(this.screen).addCommand(cancelCommand);
						BarracksScreen.getPanel(this.screen).addCommand(goCommand);
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Стоимость одного орудия:");
						// The three price fields go into the first three numeric columns, and the
						// last two are zeroed.
						CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),"0",Integer.parseInt(parts[3]),Integer.parseInt(parts[4]),Integer.parseInt(parts[5]),0,0);
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Сколько произвести:");
						TextInput countField = new DigitField(3);
						BarracksScreen.getPanel(this.screen).addComponent(countField);
						// The count must parse as a positive integer. Cancel here leaves no reload
						// even though the first request was already sent.
						if(BarracksScreen.getPanel(this.screen).show(3,3,3,3,true) == goCommand && countField.getText() != null && countField.getText().length() > 0 && Integer.parseInt(countField.getText()) > 0)
						{
							// "countto" in slot 1 turns the repeated request into the actual
							// order.
							CivaLWUIT.requestKeys[1] = "countto";
							CivaLWUIT.requestValues[1] = countField.getText();
							answer = CivaLWUIT.sendPendingRequest();
							parts = CivaLWUIT.split(answer,"|");
							if(parts.length > 3)
							{
								BarracksScreen.getPanel(this.screen).removeAll();
								BarracksScreen.getPanel(this.screen).removeAllCommands();
								BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
								// "F80" reports a shortfall and brings the required amounts in
								// fields 4 to 6. Any other answer is success, with the tid in
								// field 4.
								if(parts[3].startsWith("F80"))
								{
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно ресурсов. Необходимо:");
									CivaLWUIT.addResourceRow(BarracksScreen.getPanel(this.screen),"0",Integer.parseInt(parts[4]),Integer.parseInt(parts[5]),Integer.parseInt(parts[6]),0,0);
								}
								else
								{
									// The count shown is taken from slot 1 before that slot is
									// cleared.
									CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),CivaLWUIT.requestValues[1] +" орудий готовы к бою!");
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									refresh = true;
									CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid="+parts[4]+"&";
								}
								BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
							}
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=up_protection") > -1)
			{	// повышение защиты
				refresh = false;
				// The protection raise is carried out by this single request. There is no quote
				// step.
				String answer = CivaLWUIT.sendPendingRequest();
				String[] parts = CivaLWUIT.split(answer,"|");
				if(parts.length > 3)
				{
					BarracksScreen.setPanel(this.screen,new TitledForm("Повышение защиты"));
					BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
					if(parts[3].startsWith("F81"))
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Не достаточно железа для повышения уровня защиты орудий.");
					else if(parts[3].startsWith("E37"))
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Такого отряда не существует.");
					else
					{
						// The iron spent is read from the screen's parts[9], which was loaded
						// before this request, not from the server's answer.
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Уровень защиты орудия повышен. Затрачено "+BarracksScreen.getParts(this.screen)[9]+" железа.");
						refresh = true;
						CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid="+parts[4]+"&";
					}
					BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=down_protection") > -1)
			{	// понижение защиты
				refresh = false;
				// The lowering request is likewise sent at once. "F78" means the level cannot go
				// lower, and "E37" means the squad was not found.
				String answer = CivaLWUIT.sendPendingRequest();
				String[] parts = CivaLWUIT.split(answer,"|");
				if(parts.length > 3)
				{
					BarracksScreen.setPanel(this.screen,new TitledForm("Понижение защиты"));
					BarracksScreen.getPanel(this.screen).addCommand(new Command("Ок"));
					if(parts[3].startsWith("F78"))
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Невозможно понизить еще.");
					else if(parts[3].startsWith("E37"))
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Такого отряда не существует.");
					else
					{
						CivaLWUIT.addLabel(BarracksScreen.getPanel(this.screen),"Уровень защиты орудия понижен.");
						refresh = true;
						// As in the other wall-breaker flows, the reload page's tid is taken from
						// field 4 of the answer.
						CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid="+parts[4]+"&";
					}
					BarracksScreen.getPanel(this.screen).show(3,3,3,3,true);
				}
			}
			// True after a successful flow, and also when the URL matched no branch. In that case
			// the reload uses the clicked command's URL with only the session slot set.
			if(refresh)
				BarracksScreen.reload();
		}
	}
}
