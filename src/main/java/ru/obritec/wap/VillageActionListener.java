/*
 * Turns a tap on a village-screen command into one or two server requests. actionPerformed clears
 * the static request arrays in CivaLWUIT, puts the session id in slot 0, copies the command URL
 * into CivaLWUIT.gameScriptPath and picks a branch by substrings of that path. Each branch builds
 * a TitledForm on the screen and shows it modally, adds its own key/value pairs in slots 1 to 3
 * and calls CivaLWUIT.sendPendingRequest. It then splits the reply on "|", where parts[3] holds
 * either a status code or the first result value. A local refresh flag, cleared when a branch
 * starts and set again only on success, decides whether VillageScreen.reload() runs at the end.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextInput;

/**
 * Handles every CommandItem on the village screen. The command's URL picks one branch, and that
 * branch runs a modal dialog and then a request to the server. Any other event source is ignored.
 */
final class VillageActionListener implements ActionListener
{
	/**
	 * Screen whose panel each branch replaces and shows. Its getParts() array also supplies values
	 * to the work branch (indexes 3, 4 and 5).
	 */
	private final VillageScreen screen;
	
	/**
	 * Keeps only the screen; all request state lives in static CivaLWUIT fields shared with the
	 * rest of the program.
	 */
	VillageActionListener(final VillageScreen screen)
	{
		this.screen = screen;
	}
	
	/**
	 * Returns the int value of text, or 0 when parsing fails, e.g. "12" gives 12, while "abc", ""
	 * and an out-of-range "99999999999" all give 0. Integer.parseInt also throws
	 * NumberFormatException on null, so null gives 0 too. Callers treat anything at or below 0 as
	 * invalid, so bad text and a typed 0 look the same to them.
	 */
	private static int parseOrZero(final String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}
	
	/**
	 * Runs the whole dialog and request sequence on the calling thread, because each show() blocks
	 * until the user picks a command.
	 */
	public final void actionPerformed(final ActionEvent e) 
	{
		if(e.getSource() instanceof CommandItem)
		{
			CommandItem cmd = ((CommandItem)e.getSource());
			// Starts true, so a command whose URL matches no branch below skips every dialog and
			// goes straight to VillageScreen.reload() with gameScriptPath set to that URL.
			boolean refresh = true;
			// Clears every slot first so values from an earlier request, such as "sure" in slot 3,
			// are not sent again. The loop bound comes from requestKeys, so requestValues must be
			// at least as long.
			for(int i=0; i<CivaLWUIT.requestKeys.length; i++)
			{
				CivaLWUIT.requestKeys[i]=null;
				CivaLWUIT.requestValues[i]=null;
			}
			// Slot 0 always carries the session id under "&clv". Branches fill only slots 1 to 3.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			
			// The command URL becomes the path that sendPendingRequest uses. The tests below check
			// substrings of it in order, and the first branch that matches wins.
			CivaLWUIT.gameScriptPath = cmd.getCommand();				
			if(CivaLWUIT.gameScriptPath.indexOf("m=nalog")>-1 && CivaLWUIT.gameScriptPath.indexOf("n=ch_nalog")>-1)
			{
				// With refresh cleared, Cancel, invalid input or an error reply leaves the screen
				// without a reload.
				refresh = false;
				screen.setPanel(new TitledForm("Налог"));
				Command cancel = new Command("Отмена");
				Command ok = new Command("Пошел");
				screen.getPanel().addCommand(cancel);
				screen.getPanel().addCommand(ok);	
				CivaLWUIT.addLabel(screen.getPanel(), "Новый налог:");
				final TextInput taxText = new TextInput(10);
				screen.getPanel().addComponent(taxText);		
				
				// show blocks and returns the chosen Command. The test compares by identity
				// against the ok instance created above.
				Command returned = screen.getPanel().show(3, 3, 3, 3, true);
				if(returned == ok)
				{
					// Empty and non-positive input is silently ignored, with no request sent. A
					// non-numeric value parses as 0 and is ignored the same way.
					// Because || short-circuits, parseOrZero only runs on non-empty text.
					if(taxText.getText()==null || taxText.getText().length()<=0 || parseOrZero(taxText.getText())<=0)
					{
						
					}
					else
					{
						// Sent together with slot 0 to the path still holding n=ch_nalog.
						CivaLWUIT.requestKeys[1] = "newNal";
						CivaLWUIT.requestValues[1] = taxText.getText();
						String responseText = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(responseText, "|");

						// A reply with fewer than four fields is dropped with no message, and
						// refresh stays false.
						if(parts.length>3)
						{
							screen.getPanel().removeAllCommands();
							screen.getPanel().removeAll();
							screen.getPanel().addCommand(new Command("Ок"));
							// Reads requestValues[1] before the slot is cleared two lines below,
							// so this order must be kept.
							CivaLWUIT.addLabel(screen.getPanel(), "Новый налог: "+CivaLWUIT.requestValues[1]+".");
							refresh = true;
							// Points the path back to the nalog page without the n=ch_nalog part,
							// so the reload at the end uses that page.
							CivaLWUIT.gameScriptPath = "buildings/village_j.php?m=nalog&";
							CivaLWUIT.requestKeys[1] = null;
							CivaLWUIT.requestValues[1] = null;
							// Shows the result modally. The returned command is not needed,
							// because the dialog offers only OK.
							screen.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			} 
			else if(CivaLWUIT.gameScriptPath.indexOf("m=nalog")>-1 && CivaLWUIT.gameScriptPath.indexOf("n=tk_nalog")>-1)
			{
				// Collection takes two requests. The first uses the command URL and returns either
				// a G21 code or the percentage shown in the confirmation. The second goes to
				// tk_nalogsure only after the user confirms.
				refresh = false;
				String responseText = CivaLWUIT.sendPendingRequest();
				String[] parts = CivaLWUIT.split(responseText, "|");
				
				if(parts.length>3)
				{
					screen.setPanel(new TitledForm("Снятие налога"));
					// startsWith lets a code match even when the field has trailing text.
					if(parts[3].startsWith("G21"))
					{
						CivaLWUIT.addLabel(screen.getPanel(), "Слишком высокий налог, напряжение поднимется выше 100%. Уменьшите налог.");
						screen.getPanel().addCommand(new Command("Ок"));
						screen.getPanel().show(3, 3, 3, 3, true);
					}
					else
					{
						Command cancel = new Command("Отмена");
						Command ok = new Command("Пошел");
						screen.getPanel().addCommand(cancel);
						screen.getPanel().addCommand(ok);	
						CivaLWUIT.addLabel(screen.getPanel(), "Вы уверены, что хотите собрать налог?\nНапряжение увеличится на "+parts[3]+"%");
						
						Command returned = screen.getPanel().show(3, 3, 3, 3, true);
						if(returned == ok)
						{
							// Slots 1 and up are still null from the clearing loop, so this
							// request sends only the session id.
							CivaLWUIT.gameScriptPath = "buildings/village_j.php?m=nalog&n=tk_nalogsure&";
							responseText = CivaLWUIT.sendPendingRequest();
							parts = CivaLWUIT.split(responseText, "|");
							
							if(parts.length>3)
							{
								screen.getPanel().removeAllCommands();
								screen.getPanel().removeAll();
								screen.getPanel().addCommand(new Command("Ок"));
								// The second reply can still carry G21. In that case refresh stays
								// false and the path keeps tk_nalogsure.
								if(parts[3].startsWith("G21"))
								{
									CivaLWUIT.addLabel(screen.getPanel(), "Слишком высокий налог, напряжение поднимется выше 100%. Уменьшите налог.");
								}
								else
								{
									// On success parts[3] is the collected amount and parts[4] the
									// percentage increase.
									CivaLWUIT.addLabel(screen.getPanel(), "Вы собрали налог: "+parts[3]+" денег.\nНапряжение увеличилось на "+parts[4]+"%");
									refresh = true;
									CivaLWUIT.gameScriptPath = "buildings/village_j.php?m=nalog&";
								}
								screen.getPanel().show(3, 3, 3, 3, true);
							}
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=space")>-1 && CivaLWUIT.gameScriptPath.indexOf("n=plus")>-1)
			{
				// Territory increase: a positive number typed by the user is sent under "spaceto"
				// to the path holding n=plus.
				refresh = false;
				screen.setPanel(new TitledForm("Увеличение деревни"));

				CivaLWUIT.addLabel(screen.getPanel(), "На сколько увеличить территорию:");
				final TextInput digitText = new TextInput(6);
				screen.getPanel().addComponent(digitText);		
				Command cancel = new Command("Отмена");
				Command ok = new Command("Пошел");
				screen.getPanel().addCommand(cancel);
				screen.getPanel().addCommand(ok);	
				Command returned = screen.getPanel().show(3, 3, 3, 3, true);
				if(returned == ok)
				{
					if(digitText.getText()==null || digitText.getText().length()<=0 || parseOrZero(digitText.getText())<=0)
					{
						
					}
					else
					{
						CivaLWUIT.requestKeys[1] = "spaceto";
						CivaLWUIT.requestValues[1] = digitText.getText();
						String responseText = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(responseText, "|");
						
						if(parts.length>3)
						{
							screen.getPanel().removeAllCommands();
							screen.getPanel().removeAll();
							screen.getPanel().addCommand(new Command("Ок"));
							// G18, G17 and G22 each show their own message and leave refresh
							// false. Slot 1 stays set, but the loop at the start of the next event
							// clears it.
							if(parts[3].startsWith("G18"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "У вас нет такого количества свободной земли. Всего: "+parts[4]);
							}
							else if(parts[3].startsWith("G17"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "У вас вообще нет свободной земли. Увеличить территорию рынка можно лишь за счет уменьшения свободной земли государства.");
							}
							else if(parts[3].startsWith("G22"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Нельзя изменять территорию деревни, пока на вашей территории стоит вражеский отряд.");
							}
							else
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Территория деревни увеличена на "+CivaLWUIT.requestValues[1]+".");
								refresh = true;
								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
								// Resets the path to the bare village script, with no query, for
								// the reload.
								CivaLWUIT.gameScriptPath = "buildings/village_j.php";
							}
							screen.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=space")>-1 && CivaLWUIT.gameScriptPath.indexOf("n=minus")>-1)
			{
				// Territory decrease uses the same "spaceto" key as the increase. The request
				// differs only by its path, which still holds n=minus.
				refresh = false;
				screen.setPanel(new TitledForm("Уменьшение деревни"));

				CivaLWUIT.addLabel(screen.getPanel(), "На сколько уменьшить территорию:");
				final TextInput digitText = new TextInput(6);
				screen.getPanel().addComponent(digitText);		
				Command cancel = new Command("Отмена");
				Command ok = new Command("Пошел");
				screen.getPanel().addCommand(cancel);
				screen.getPanel().addCommand(ok);	
				Command returned = screen.getPanel().show(3, 3, 3, 3, true);
				if(returned == ok)
				{
					if(digitText.getText()==null || digitText.getText().length()<=0 || parseOrZero(digitText.getText())<=0)
					{
						
					}
					else
					{
						CivaLWUIT.requestKeys[1] = "spaceto";
						CivaLWUIT.requestValues[1] = digitText.getText();
						String responseText = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(responseText, "|");
						
						if(parts.length>3)
						{
							screen.getPanel().removeAllCommands();
							screen.getPanel().removeAll();
							screen.getPanel().addCommand(new Command("Ок"));
							// Starts true so that any reply other than the listed codes counts as
							// done without a dialog. It turns false only when the user declines
							// the G25 warning.
							boolean ok2 = true;
							if(parts[3].startsWith("G23"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Нельзя уменьшить территорию деревни еще.");
							}
							else if(parts[3].startsWith("G22"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Нельзя изменять территорию деревни, пока на вашей территории стоит вражеский отряд.");
							}
							else if(parts[3].startsWith("G24"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Вы можете территорию деревни максимум на "+parts[4]+".");
							}
							else
							{
								if(parts[3].startsWith("G25"))
								{
									// G25 is a warning: on "Да" the same request is sent again
									// with "sure"="1", which makes the server shrink the village.
									ok2 = Dialog.show("Уменьшение деревни", "Вы уверены, что хотите уменьшить деревню на "+CivaLWUIT.requestValues[1]+"? "+parts[4]+" рабочих сбегут.", "Да", "Отмена");
									if(ok2)
									{
										CivaLWUIT.requestKeys[2] = "sure";
										CivaLWUIT.requestValues[2] = "1";
										// The reply to this confirming request is discarded. The
										// success text below is built from the first reply's
										// fields.
										CivaLWUIT.sendPendingRequest();
									}
								}
								if(ok2)
								{
									CivaLWUIT.addLabel(screen.getPanel(), "Территория деревни уменьшена на "+CivaLWUIT.requestValues[1]+".");
									// A parts[4] value starting with "N" suppresses the line about
									// fled workers. Any other value is shown as a count.
									if(!parts[4].startsWith("N"))
									{
										CivaLWUIT.addLabel(screen.getPanel(), parts[4]+" рабочих в негодовании сбежали из страны.");
									}
									refresh = true;
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.gameScriptPath = "buildings/village_j.php";
								}
							}
							screen.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			}
			else if(CivaLWUIT.gameScriptPath.indexOf("m=work")>-1 && CivaLWUIT.gameScriptPath.indexOf("go")>-1)
			{
				// Starting a work: matches any path that holds "m=work" and also "go" anywhere.
				// The labels read screen.getParts()[4] and [5] from the screen's last loaded data,
				// and [3] later selects the work name.
				refresh = false;
				screen.setPanel(new TitledForm("Работа"));
				CivaLWUIT.addLabel(screen.getPanel(), "Свободные рабочие: "+screen.getParts()[4]);
				CivaLWUIT.addLabel(screen.getPanel(), "Ваши деньги: "+screen.getParts()[5]);

				CivaLWUIT.addLabel(screen.getPanel(), "Рабочих на работу:");
				final TextInput peopleText = new TextInput(5);
				screen.getPanel().addComponent(peopleText);		
				CivaLWUIT.addLabel(screen.getPanel(), "Денег на работу:");
				final TextInput moneyText = new TextInput(6);
				screen.getPanel().addComponent(moneyText);		

				Command cancel = new Command("Отмена");
				Command ok = new Command("Пошел");
				screen.getPanel().addCommand(cancel);
				screen.getPanel().addCommand(ok);	

				Command returned = screen.getPanel().show(3, 3, 3, 3, true);
				if(returned == ok)
				{
					// Both fields must parse to a positive int. If either fails, nothing is sent
					// and the panel simply closes.
					if(peopleText.getText()==null || peopleText.getText().length()<=0 || parseOrZero(peopleText.getText())<=0 ||
							moneyText.getText()==null || moneyText.getText().length()<=0 || parseOrZero(moneyText.getText())<=0)
					{
						
					}
					else
					{
						// People go in slot 1 and money in slot 2. Both stay set for the
						// confirming request below.
						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = peopleText.getText();
						CivaLWUIT.requestKeys[2] = "moneyto";
						CivaLWUIT.requestValues[2] = moneyText.getText();
						String responseText = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(responseText, "|");
						
						if(parts.length>3)
						{
							screen.getPanel().removeAllCommands();
							screen.getPanel().removeAll();
							screen.getPanel().addCommand(new Command("Ок"));
							// Each recognised code shows its own message and ends the branch with
							// refresh false.
							if(parts[3].startsWith("G31"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Эта работа уже ведется.");
								screen.getPanel().show(3, 3, 3, 3, true);
							}
							else if(parts[3].startsWith("G26"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "В вашей стране вообще нет леса.");
								screen.getPanel().show(3, 3, 3, 3, true);
							}
							else if(parts[3].startsWith("G27"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "В вашей стране вообще нет гор.");
								screen.getPanel().show(3, 3, 3, 3, true);
							}
							else if(parts[3].startsWith("G28"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "В вашей стране нет свободной земли для засева.");
								screen.getPanel().show(3, 3, 3, 3, true);
							}
							else if(parts[3].startsWith("E10"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "У вас нет стольких свободных рабочих.");
								screen.getPanel().show(3, 3, 3, 3, true);
							}
							else if(parts[3].startsWith("E11"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Не достаточно денег.");
								screen.getPanel().show(3, 3, 3, 3, true);
							}
							else
							{
								// removeAll() runs without removeAllCommands(), so the two commands are
								// added again to a panel that may still hold the OK from above.
								// Equality against ok still works, because it is the same
								// instance.
								screen.getPanel().removeAll();
								screen.getPanel().addCommand(cancel);
								screen.getPanel().addCommand(ok);	
								// Any other parts[3] is taken as a duration and parsed with
								// Integer.parseInt. A value that is neither a listed code nor a
								// number throws NumberFormatException here. parts[4] and parts[5]
								// are the expected resources and material.
								CivaLWUIT.addHint(screen.getPanel(), "Вы начинаете работу "+CivaLWUIT.buildingWorkName(screen.getParts()[3])+" "+CivaLWUIT.requestValues[1]+" рабочими.\nДенег на работу: "+CivaLWUIT.requestValues[2]+"\nВремя работы: "+CivaLWUIT.formatDuration(Integer.parseInt(parts[3])));
								CivaLWUIT.addHint(screen.getPanel(), "Получите ресурсов: "+parts[4]+"\nПотратите материала: "+parts[5]);
								CivaLWUIT.addHint(screen.getPanel(), "Продолжить?");
								if(screen.getPanel().show(3, 3, 3, 3, true) == ok)
								{
									// Adds "sure"="1" in slot 3 while slots 1 and 2 still hold
									// people and money, so the same request is repeated with the
									// confirmation.
									CivaLWUIT.requestKeys[3] = "sure";
									CivaLWUIT.requestValues[3] = "1";
									responseText = CivaLWUIT.sendPendingRequest();
									parts = CivaLWUIT.split(responseText, "|");
									
									if(parts.length>3)
									{
										screen.getPanel().removeAllCommands();
										screen.getPanel().removeAll();
										screen.getPanel().addCommand(new Command("Ок"));
										String whatRecieve;
										// The resource name comes from the first letter of the
										// screen's parts[3], A, B and C, and anything else is
										// treated as grain. Keep this in line with
										// buildingWorkName.
										if(screen.getParts()[3].startsWith("A"))
										{
											whatRecieve = "дерева";
										}
										else if(screen.getParts()[3].startsWith("B"))
										{
											whatRecieve = "камня";
										}
										else if(screen.getParts()[3].startsWith("C"))
										{
											whatRecieve = "железа";
										}
										else
										{
											whatRecieve = "зерна";
										}
										// In the confirmed reply parts[3] is the duration and
										// parts[4] the amount gained.
										CivaLWUIT.addLabel(screen.getPanel(), "Через "+CivaLWUIT.formatDuration(Integer.parseInt(parts[3]))+" вы добудете "+parts[4]+" "+whatRecieve+".");
										refresh = true;
										// All three slots used by this branch are cleared only on
										// success.
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										CivaLWUIT.requestKeys[2] = null;
										CivaLWUIT.requestValues[2] = null;
										CivaLWUIT.requestKeys[3] = null;
										CivaLWUIT.requestValues[3] = null;
										CivaLWUIT.gameScriptPath = "buildings/village_j.php";
									}
								}
							}
						}
					}
				}
			} 
			else if(CivaLWUIT.gameScriptPath.indexOf("m=stopwork")>-1)
			{
				// Stopping a work asks yes or no before any request, so nothing is sent on Отмена.
				// The confirmation travels as "sure"="1" in slot 1.
				refresh = false;
				boolean ok2 = Dialog.show("Прервать работу", "Вы уверены, что хотите прервать работу?", "Да", "Отмена");
				if(ok2)
				{
					CivaLWUIT.requestKeys[1] = "sure";
					CivaLWUIT.requestValues[1] = "1";
					String responseText = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(responseText, "|");
					
					if(parts.length>3)
					{
						// The panel is created only after a reply with at least four fields. A
						// shorter reply leaves no dialog and no reload.
						screen.setPanel(new TitledForm("Работа"));
						screen.getPanel().addCommand(new Command("Ок"));
						if(parts[3].startsWith("G29"))
						{
							CivaLWUIT.addLabel(screen.getPanel(), "Вы не ведете эту работу.");
						}
						else
						{
							// On success parts[3] is the number of workers returned.
							CivaLWUIT.addLabel(screen.getPanel(), "Работа прекращена. Вернулось "+parts[3]+" рабочих.");
							refresh = true;
							CivaLWUIT.requestKeys[1] = null;
							CivaLWUIT.requestValues[1] = null;
							CivaLWUIT.gameScriptPath = "buildings/village_j.php";
						}
						screen.getPanel().show(3, 3, 3, 3, true);
					}
				}
			} 
			else if(CivaLWUIT.gameScriptPath.indexOf("m=minuswork")>-1)
			{
				// Recalling workers: a positive count is sent under "peopleto". G29 and G30 show
				// their messages, and success reads the remaining workers from parts[3] and the
				// duration from parts[4].
				refresh = false;
				screen.setPanel(new TitledForm("Работа"));

				Command cancel = new Command("Отмена");
				Command ok = new Command("Пошел");
				screen.getPanel().addCommand(cancel);
				screen.getPanel().addCommand(ok);	

				CivaLWUIT.addLabel(screen.getPanel(), "Рабочих отозвать:");
				final TextInput peopleText = new TextInput(5);
				screen.getPanel().addComponent(peopleText);		
				Command returned = screen.getPanel().show(3, 3, 3, 3, true);
				if(returned == ok)
				{
					if(peopleText.getText()==null || peopleText.getText().length()<=0 || parseOrZero(peopleText.getText())<=0)
					{
						
					}
					else
					{
						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = peopleText.getText();
						String responseText = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(responseText, "|");
						
						if(parts.length>3)
						{
							screen.getPanel().removeAllCommands();
							screen.getPanel().removeAll();
							screen.getPanel().addCommand(new Command("Ок"));
							if(parts[3].startsWith("G29"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Вы не ведете эту работу.");
							}
							else if(parts[3].startsWith("G30"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "На работе должен остаться хотя бы 1 рабочий. Если вы хотите прервать работу, нажмите на соответствующую кнопку.");
							}
							else
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Теперь работают "+parts[3]+" рабочих.\nРабота будет завершена через "+CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
								refresh = true;
								CivaLWUIT.gameScriptPath = "buildings/village_j.php";
								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
							}
							screen.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			} 
			else if(CivaLWUIT.gameScriptPath.indexOf("m=pluswork")>-1)
			{
				// Adding workers follows the same flow as recalling them, with E10 in place of G30
				// among the codes it handles.
				refresh = false;
				screen.setPanel(new TitledForm("Работа"));
				Command cancel = new Command("Отмена");
				Command ok = new Command("Пошел");
				screen.getPanel().addCommand(cancel);
				screen.getPanel().addCommand(ok);	
				CivaLWUIT.addLabel(screen.getPanel(), "Рабочих добавить:");
				final TextInput peopleText = new TextInput(5);
				screen.getPanel().addComponent(peopleText);		
				Command returned = screen.getPanel().show(3, 3, 3, 3, true);
				if(returned == ok)
				{
					if(peopleText.getText()==null || peopleText.getText().length()<=0 || parseOrZero(peopleText.getText())<=0)
					{
						
					}
					else
					{
						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = peopleText.getText();
						String responseText = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(responseText, "|");
						
						if(parts.length>3)
						{
							screen.getPanel().removeAllCommands();
							screen.getPanel().removeAll();
							screen.getPanel().addCommand(new Command("Ок"));
							if(parts[3].startsWith("G29"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Вы не ведете эту работу.");
							}
							else if(parts[3].startsWith("E10"))
							{
								CivaLWUIT.addLabel(screen.getPanel(), "У вас нет стольких свободных рабочих.");
							}
							else
							{
								CivaLWUIT.addLabel(screen.getPanel(), "Теперь работают "+parts[3]+" рабочих.\nРабота будет завершена через "+CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
								refresh = true;
								CivaLWUIT.gameScriptPath = "buildings/village_j.php";
								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
							}
							screen.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			}
			// Runs only after every modal dialog of the branch has closed, and only when refresh
			// is true. That happens after a branch succeeds or when no branch matched the URL.
			if(refresh)
			{
				VillageScreen.reload();
			}
		}
	}



	
}
