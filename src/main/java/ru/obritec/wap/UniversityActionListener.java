/*
 * Handles the university screen's actions. The chosen command item's string becomes the game
 * script path, and a chain of substring tests on that path picks one flow: studying an artefact;
 * teaching or dismissing scientists; starting, adding to, recalling from or breaking off research;
 * or adding to, recalling from or breaking off teaching. The flows share state through static
 * CivaLWUIT fields: the parallel requestKeys/requestValues slots, which are reset on entry with
 * slot 0 holding the session value, and gameScriptPath. A typical flow builds a TitledForm on the
 * screen and reads numbers from the player. It puts them in slots 1 to 3, calls sendPendingRequest
 * and splits the reply on "|", so that parts[3] carries either a prefixed status code or the
 * result value. A successful flow, or a command matching no flow, ends with
 * UniversityScreen.reload(); successful flows first point the path back at the university page and
 * clear the slots they filled.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextInput;

/**
 * Listener for the university screen's command items; it builds its dialogs on that screen's panel
 * and reads values that screen already parsed.
 */
final class UniversityActionListener implements ActionListener {
	
	/**
	 * Screen whose panel is replaced or cleared by every flow, and whose getParts() array supplies
	 * the scientist counts shown in prompts.
	 */
	private final UniversityScreen form;
	
	/**
	 * The listener keeps the screen it is given and does not check it for null; every flow
	 * dereferences it.
	 */
	UniversityActionListener(UniversityScreen form) {
		this.form = form;
	}

	/**
	 * Only CommandItem sources are handled; any other event source is ignored, and the main screen
	 * is not redrawn for it.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof CommandItem) {
			CommandItem cmd = (CommandItem) e.getSource();

			// Every slot is wiped first because cancelled or failed flows leave slots 1 to 3
			// filled; without this a later request would carry stale scientist, money or
			// confirmation values.
			for (int i=0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			// Starts true so that a command matching none of the flows below goes straight to the
			// reload at the end; each flow sets it false at once and back to true only on success.
			boolean redrawMain = true;
			
			// Slot 0 always carries the session value; the branches below only write slots 1 to
			// 3.
			CivaLWUIT.requestKeys[0]="&clv";
			CivaLWUIT.requestValues[0]=CivaLWUIT.sessionId;
			
			// The command string doubles as the request path: the branches below test it with
			// indexOf, and successful branches overwrite it with the university page path.
			CivaLWUIT.gameScriptPath = cmd.getCommand();
			
			if (CivaLWUIT.gameScriptPath.indexOf("m=arts_develop") > -1) {
				// Developing artefact
				redrawMain = false;
				
				// First request of this flow, sent with only the session slot set; its reply is
				// either a refusal code or the study price.
				String res = CivaLWUIT.sendPendingRequest();

				String[] parts = CivaLWUIT.split(res,"|");
				// Replies with three or fewer fields are dropped silently: no dialog, no redraw.
				// The same guard follows every request below.
				if (parts.length > 3) {
					form.setPanel(new TitledForm("Изучение артефакта"));
					
					// Refusal codes end the flow with a single OK dialog; redrawMain stays false,
					// so the main screen is left as it was.
					if (parts[3].startsWith("F90")) {
						CivaLWUIT.addLabel(form.getPanel(), "Вы уже исследуете один из артефактов, " +
							"дождитесь окончания исследования.");

						form.getPanel().addCommand(new Command("Ок"));
						form.getPanel().show(3, 3, 3, 3, true);
					} else
					if (parts[3].startsWith("F89")) {
						CivaLWUIT.addLabel(form.getPanel(), "Артефакта не существует или он уже исследован.");

						form.getPanel().addCommand(new Command("Ок"));
						form.getPanel().show(3, 3, 3, 3, true);
					} else {
						// Printing price
						CivaLWUIT.addLabel(form.getPanel(), "Стоимость исследования:");

						// Success reply layout: parts[3] goes to addResourceRow as its text
						// argument and parts[4], parts[5] as its first two amounts; the other
						// amounts are zero.
						CivaLWUIT.addResourceRow(form.getPanel(), parts[3],
								Integer.parseInt(parts[4]),
								Integer.parseInt(parts[5]),
								0,
								0,
								0);
						
						// Prompting for how many scientists to use
						CivaLWUIT.addLabel(form.getPanel(), "Ученые (1-" + form.getParts()[4] + "):");
						
						final TextInput scientists = new DigitField(5);
						
						form.getPanel().addComponent(scientists);

						Command cncl = new Command("Отмена");
						Command ok = new Command("Ок");
						form.getPanel().addCommand(cncl);
						form.getPanel().addCommand(ok);

						// show returns the command the player picked, compared by identity;
						// anything other than this ok object (cancel included) ends the flow with
						// no request and no redraw.
						if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
							// The && chain short-circuits, so parseInt runs only on non-empty
							// text. Example: "" or "0" sends nothing; "12" passes and goes into
							// slot 1.
							if (scientists.getText() != null && scientists.getText().length() > 0 &&
								Integer.parseInt(scientists.getText()) > 0) {

								CivaLWUIT.requestKeys[1] = "scientiststo";
								CivaLWUIT.requestValues[1] = scientists.getText();
								
								// Second request of the flow: same path, now with the scientist
								// count in slot 1 next to the session value.
								res = CivaLWUIT.sendPendingRequest();
								parts = CivaLWUIT.split(res,"|");
								
								if (parts.length > 3) {
									// The same panel is reused for the result, so the input field
									// and the cancel/OK pair are removed before a single fresh OK
									// command is added.
									form.getPanel().removeAll();
									form.getPanel().removeAllCommands();
									form.getPanel().addCommand(new Command("Ок"));
									
									// Prefixes are tested longest first: a reply starting "E72"
									// also starts with "E7", so moving the "E7" test above it
									// would show the stone message for that code.
									if (parts[3].startsWith("E72")) {
										CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных ученых.");
									} else if (parts[3].startsWith("E11")) {
										CivaLWUIT.addLabel(form.getPanel(), "Не достаточно денег.");
									} else if (parts[3].startsWith("E8")) {
										CivaLWUIT.addLabel(form.getPanel(), "Не достаточно железа.");
									} else if (parts[3].startsWith("E7")) {
										CivaLWUIT.addLabel(form.getPanel(), "Не достаточно камня.");
									} else {
										// Any unrecognised code counts as success, and parts[3]
										// must then parse as the number formatDuration takes; a
										// non-numeric value would throw here.
										CivaLWUIT.addLabel(form.getPanel(), "Исследование займет: " + CivaLWUIT.formatDuration (Integer.parseInt(parts[3])));
										redrawMain = true;
										
										// On success slot 1 is cleared and the path is pointed
										// back at the university page before the final reload.
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										CivaLWUIT.gameScriptPath = "buildings/university_j.php";
									}
									
									form.getPanel().show(3, 3, 3, 3, true);
								}
							}
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=scientists") > -1 &&
				CivaLWUIT.gameScriptPath.indexOf("n=plus") > -1) {
				// Teaching
				redrawMain = false;
				
				// The first request carries only the session value and returns the per-scientist
				// price together with the free worker count.
				String res = CivaLWUIT.sendPendingRequest();

				String[] parts = CivaLWUIT.split(res,"|");
				if (parts.length > 3) {
					form.setPanel(new TitledForm("Обучение ученых"));
					
					// Printing price
					CivaLWUIT.addLabel(form.getPanel(), "Стоимость одного ученого:");

					CivaLWUIT.addResourceRow(form.getPanel(), parts[3],
							Integer.parseInt(parts[4]),
							0,
							0,
							0,
							0);
					
					// Free scientists come from index 9 of the screen's parsed data, while free
					// workers come from parts[5] of this reply.
					CivaLWUIT.addLabel(form.getPanel(), "Свободные ученые: " + form.getParts()[9]);
					CivaLWUIT.addLabel(form.getPanel(), "Свободные рабочие: " + parts[5]);
					
					
					// Prompting for how many workers to teach and how many scientists teach them
					CivaLWUIT.addLabel(form.getPanel(), "Сколько рабочих обучить:");
					
					final TextInput workers = new DigitField(5);
					form.getPanel().addComponent(workers);

					CivaLWUIT.addLabel(form.getPanel(), "Сколько ученых будет их обучать:");

					final TextInput scientists = new DigitField(5);
					form.getPanel().addComponent(scientists);

					Command cncl = new Command("Отмена");
					Command ok = new Command("Пошел");
					form.getPanel().addCommand(cncl);
					form.getPanel().addCommand(ok);

					if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
						// Both fields must be non-empty and above zero; if either fails, nothing
						// is sent and the dialog just closes.
						if (workers.getText() != null && workers.getText().length() > 0 &&
								Integer.parseInt(workers.getText()) > 0 &&
								scientists.getText() != null && scientists.getText().length() > 0 &&
								Integer.parseInt(scientists.getText()) > 0) {
							
							// Worker count goes under "peopleto" in slot 1 and scientist count
							// under "scientiststo" in slot 2; both ride on the second request.
							CivaLWUIT.requestKeys[1] = "peopleto";
							CivaLWUIT.requestValues[1] = workers.getText();

							CivaLWUIT.requestKeys[2] = "scientiststo";
							CivaLWUIT.requestValues[2] = scientists.getText();
							
							res = CivaLWUIT.sendPendingRequest();
							parts = CivaLWUIT.split(res,"|");
							
							if (parts.length > 3) {
								form.getPanel().removeAll();
								form.getPanel().removeAllCommands();
								form.getPanel().addCommand(new Command("Ок"));
								
								// Each refusal code gets its own message and leaves redrawMain
								// false; the OK dialog after the chain is shown for refusals and
								// success alike.
								if (parts[3].startsWith("F91")) {
									CivaLWUIT.addLabel(form.getPanel(), "Дождитесь конца текущего обучения ученых.");
								} else
									if (parts[3].startsWith("F72")) {
										CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных ученых.");
									} else
										if (parts[3].startsWith("E10")) {
											CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных рабочих.");
										} else
											if (parts[3].startsWith("F74")) {
												// For this code parts[4] carries the per-batch limit
												// that is put into the message.
												CivaLWUIT.addLabel(form.getPanel(), "Вы можете обучить за раз только " + parts[4] + 
														" ученых.\nЧтобы обучать больше, исследуйте Плотность населения в Научном Центре." );
											} else
												if (parts[3].startsWith("F92")) {
													CivaLWUIT.addLabel(form.getPanel(), "Не достаточно ресурсов для обучения.");
												} else {
													// Success reply: parts[3] is the teaching duration,
													// and parts[4] with parts[5] describe the resources
													// spent, shown through addResourceRow.
													CivaLWUIT.addLabel(form.getPanel(), "Обучение займет: " + CivaLWUIT.formatDuration (Integer.parseInt(parts[3])));
													
													CivaLWUIT.addLabel(form.getPanel(), "Затрачено ресурсов:");

													CivaLWUIT.addResourceRow(form.getPanel(), parts[4],
															Integer.parseInt(parts[5]),
															0,
															0,
															0,
															0);

													redrawMain = true;
													
													// Both filled slots are cleared on success; on a
													// refusal they stay set until the next action wipes
													// them on entry.
													CivaLWUIT.requestKeys[1] = null;
													CivaLWUIT.requestValues[1] = null;
													CivaLWUIT.requestKeys[2] = null;
													CivaLWUIT.requestValues[2] = null;
													
													CivaLWUIT.gameScriptPath = "buildings/university_j.php";
												}
								
								form.getPanel().show(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=scientists") > -1 &&
				CivaLWUIT.gameScriptPath.indexOf("n=minus") > -1) {
				// Dismissing scientists
				redrawMain = false;
				
				// Same two-step pattern as teaching: a first bare request for the per-scientist
				// revenue, then a second one carrying the count to dismiss.
				String res = CivaLWUIT.sendPendingRequest();

				String[] parts = CivaLWUIT.split(res,"|");
				if (parts.length > 3) {
					form.setPanel(new TitledForm("Увольнение ученых"));
					
					// Printing revenue per scientist
					CivaLWUIT.addLabel(form.getPanel(), "Вы выручите с одного ученого:");

					CivaLWUIT.addResourceRow(form.getPanel(), parts[3],
							Integer.parseInt(parts[4]),
							0,
							0,
							0,
							0);
					
					// The free scientist count again comes from index 9 of the screen's data.
					CivaLWUIT.addLabel(form.getPanel(), "Свободные ученые: " + form.getParts()[9]);
					
					// Prompting for how many scientists to dismiss
					CivaLWUIT.addLabel(form.getPanel(), "Сколько ученых уволить:");
					
					final TextInput workers = new DigitField(5);
					form.getPanel().addComponent(workers);

					Command cncl = new Command("Отмена");
					Command ok = new Command("Пошел");
					form.getPanel().addCommand(cncl);
					form.getPanel().addCommand(ok);

					if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
						if (workers.getText() != null && workers.getText().length() > 0 &&
								Integer.parseInt(workers.getText()) > 0) {
							
							// Here "peopleto" carries the number of scientists to dismiss, taken
							// from the field named workers.
							CivaLWUIT.requestKeys[1] = "peopleto";
							CivaLWUIT.requestValues[1] = workers.getText();

							res = CivaLWUIT.sendPendingRequest();
							parts = CivaLWUIT.split(res,"|");
							
							if (parts.length > 3) {
								form.getPanel().removeAll();
								form.getPanel().removeAllCommands();
								form.getPanel().addCommand(new Command("Ок"));
								
								if (parts[3].startsWith("F93")) {
									CivaLWUIT.addLabel(form.getPanel(), "Нельзя уволить всех ученых. " +
											"Должен остаться хотя бы один.");
								} else
									if (parts[3].startsWith("F72")) {
										CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных ученых.");
									} else {
										// The dismissed count is read back from slot 1, so this
										// label must be built before slot 1 is cleared further
										// down.
										CivaLWUIT.addLabel(form.getPanel(), "Вы уволили " + CivaLWUIT.requestValues[1] + " ученых.");
										
										CivaLWUIT.addLabel(form.getPanel(), "Выручено ресурсов:");

										CivaLWUIT.addResourceRow(form.getPanel(), parts[3],
												Integer.parseInt(parts[4]),
												0,
												0,
												0,
												0);
										
										// parts[5] is a flag: a value starting with "Y" adds the
										// note that storage overflowed and part of the revenue was
										// lost.
										if (parts[5].startsWith("Y")) {
											CivaLWUIT.addLabel(form.getPanel(), "На складе не хватило места для всех вырученных ресурсов," +
													" и часть пришлось выкинуть.");
										}

										redrawMain = true;
										
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										
										CivaLWUIT.gameScriptPath = "buildings/university_j.php";
									}
								
								form.getPanel().show(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=research") > -1) {
				// Starting research
				redrawMain = false;
				
				// Unlike the flows above, no request precedes the form; the prompt is built only
				// from the screen's data, using index 4 for free scientists.
				form.setPanel(new TitledForm("Исследование"));
				
				CivaLWUIT.addLabel(form.getPanel(), "Свободные ученые: " + form.getParts()[4]);

				// Prompting for how many scientists to use
				CivaLWUIT.addLabel(form.getPanel(), "Ученых на исследование:");
				
				final TextInput scientists = new DigitField(5);
				form.getPanel().addComponent(scientists);

				CivaLWUIT.addLabel(form.getPanel(), "Денег на исследование:");

				// The money field is created with 7 as its argument, against 5 for the scientist
				// fields.
				final TextInput money = new DigitField(7);
				form.getPanel().addComponent(money);

				Command cncl = new Command("Отмена");
				Command ok = new Command("Пошел");
				form.getPanel().addCommand(cncl);
				form.getPanel().addCommand(ok);

				if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
					if (scientists.getText() != null && scientists.getText().length() > 0 &&
						Integer.parseInt(scientists.getText()) > 0 &&
						money.getText() != null && money.getText().length() > 0 &&
						Integer.parseInt(money.getText()) > 0) {
						
						// Scientists in slot 1 and money in slot 2. This first request asks the
						// server to check the research and preview it; it does not start it.
						CivaLWUIT.requestKeys[1] = "scientiststo";
						CivaLWUIT.requestValues[1] = scientists.getText();
						
						CivaLWUIT.requestKeys[2] = "moneyto";
						CivaLWUIT.requestValues[2] = money.getText();
						
						String res = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(res,"|");
						
						if (parts.length > 3) {
							form.getPanel().removeAll();
							form.getPanel().removeAllCommands();
							form.getPanel().addCommand(new Command("Ок"));
							
							// Each refusal code shows one message and ends the flow with
							// redrawMain false, leaving slots 1 and 2 filled until the next entry
							// wipes them.
							if (parts[3].startsWith("F94")) {
								CivaLWUIT.addLabel(form.getPanel(), "Это исследование уже ведется.");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else
							if (parts[3].startsWith("F95")) {
								CivaLWUIT.addLabel(form.getPanel(), "Это исследование доступно с уровня " +
									"Научного Центра не менее " + parts[4] + ".");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else
							if (parts[3].startsWith("F96")) {
								CivaLWUIT.addLabel(form.getPanel(), "Для этого исследования необходим Завод.");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else
							if (parts[3].startsWith("F97")) {
								CivaLWUIT.addLabel(form.getPanel(), "Для этого исследования необходим Город Магов.");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else
							if (parts[3].startsWith("F72")) {
								CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных ученых.");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else
							if (parts[3].startsWith("E11")) {
								CivaLWUIT.addLabel(form.getPanel(), "Не достаточно денег.");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else
							if (parts[3].startsWith("F98")) {
								CivaLWUIT.addLabel(form.getPanel(), "Для разработки атомной бомбы необходимо минимум 35000.");
								
								form.getPanel().show(3, 3, 3, 3, true);
							} else {
								// The preview swaps the single OK command for the original cancel
								// and ok objects, so the identity test on the next show still
								// recognises the confirm press.
								form.getPanel().removeAllCommands();
								form.getPanel().addCommand(cncl);
								form.getPanel().addCommand(ok);
								
								// Preview reply: parts[3] is a research code turned into a title
								// by researchTitleByCode, and parts[4] is the duration. The
								// scientist and money figures shown are read back from slots 1 and
								// 2.
								CivaLWUIT.addLabel(form.getPanel(), "Вы начинаете разработку " +
									CivaLWUIT.researchTitleByCode(parts[3]) + " " + CivaLWUIT.requestValues[1] + " учеными." +
									"\nДенег на исследование: " + CivaLWUIT.requestValues[2] +
									"\nВремя исследования: " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));

								// A parts[5] starting with "N" means no level gain is reported;
								// otherwise parts[5] is a percentage and parts[6] a level
								// increase.
								if (!parts[5].startsWith("N")) {
									CivaLWUIT.addLabel(form.getPanel(), "Уровень разработки поднимется на " +
											parts[5] + "%\n" +
											"Уровень Научного Центра поднимется на " + parts[6] + ".");
								}
								
								CivaLWUIT.addLabel(form.getPanel(), "Продолжить?");

								if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
									// Confirmation adds "sure"=1 in slot 3 while slots 1 and 2
									// still hold the same values, so the resent request repeats
									// the checked parameters plus the flag.
									CivaLWUIT.requestKeys[3] = "sure";
									CivaLWUIT.requestValues[3] = "1";
									
									res = CivaLWUIT.sendPendingRequest();
									parts = CivaLWUIT.split(res,"|");
									
									// Every reply with more than three fields is taken as started,
									// with parts[3] as the duration; no status codes are tested at
									// this step.
									if (parts.length > 3) {
										form.getPanel().removeAll();
										form.getPanel().removeAllCommands();
										form.getPanel().addCommand(new Command("Ок"));
										
										redrawMain = true;
										
										CivaLWUIT.addLabel(form.getPanel(), "Исследование начато.\n" +
												"Займет времени: " + CivaLWUIT.formatDuration(Integer.parseInt(parts[3])));
										
										// All three slots filled by this flow are cleared before
										// the path is reset and the screen reloads.
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										CivaLWUIT.requestKeys[2] = null;
										CivaLWUIT.requestValues[2] = null;
										CivaLWUIT.requestKeys[3] = null;
										CivaLWUIT.requestValues[3] = null;
										
										CivaLWUIT.gameScriptPath = "buildings/university_j.php";
									}
								}
							}
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=breakresearch") > -1) {
				// Breaking off research
				redrawMain = false;
				
				// Break actions need only a yes/no confirmation. The URL alone says what to stop,
				// so no parameters go beyond the session value.
				if (Dialog.show("Прервать исследование",
						"Вы уверены, что хотите прервать исследование?", "Да", "Отмена")) {
					
					// Only reached when the player confirms; declining leaves redrawMain false and
					// sends nothing.
					String res = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(res,"|");

					if (parts.length > 3) {
						form.setPanel(new TitledForm("Исследование"));
						
						form.getPanel().addCommand(new Command("Ок"));
						
						// On the not-running code the path is left unchanged and there is no
						// redraw; otherwise parts[3] is the number of scientists returned.
						if (parts[3].startsWith("F99")) {
							CivaLWUIT.addLabel(form.getPanel(), "Вы не ведете это исследование.");
						} else {
							CivaLWUIT.addLabel(form.getPanel(), "Исследование прекращено. Вернулось " +
								parts[3] + " ученых.");
							
							redrawMain = true;
							
							CivaLWUIT.gameScriptPath = "buildings/university_j.php";
						}

						form.getPanel().show(3, 3, 3, 3, true);
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=minusresearch") > -1) {
				// Recalling scientists from research
				redrawMain = false;
				
				// Unlike the earlier flows, the cancel and ok commands are added before the label
				// and input field.
				form.setPanel(new TitledForm("Исследование"));

				Command cncl = new Command("Отмена");
				Command ok = new Command("Пошел");
				form.getPanel().addCommand(cncl);
				form.getPanel().addCommand(ok);
				
				CivaLWUIT.addLabel(form.getPanel(), "Ученых отозвать:");

				final TextInput scientists = new DigitField(5);
				form.getPanel().addComponent(scientists);
				
				if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
					// Same positivity check as above: empty or zero input sends no request.
					if (scientists.getText() != null && scientists.getText().length() > 0 &&
							Integer.parseInt(scientists.getText()) > 0) {

						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = scientists.getText();
						
						String res = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(res,"|");

						if (parts.length > 3) {
							form.getPanel().removeAll();
							form.getPanel().removeAllCommands();
							form.getPanel().addCommand(new Command("Ок"));
							
							if (parts[3].startsWith("F99")) {
								CivaLWUIT.addLabel(form.getPanel(), "Вы не ведете это исследование.");
							} else
							if (parts[3].startsWith("G1")) {
								CivaLWUIT.addLabel(form.getPanel(), "На исследовании должен остаться по крайней мере 1 ученый. " +
										"Если вы хотите вообще прекратить исследование, нажмите Прервать.");
							} else {
								// Success reply: parts[3] is the new scientist count on the
								// research and parts[4] the remaining duration for formatDuration.
								CivaLWUIT.addLabel(form.getPanel(), "Теперь на исследовании " + parts[3] + " ученых.\n" +
										"Исследование будет завершено через " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
								
								redrawMain = true;
								
								CivaLWUIT.gameScriptPath = "buildings/university_j.php";

								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
							}

							form.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=plusresearch") > -1) {
				// Adding more scientists to research
				redrawMain = false;
				
				// Mirror of the recall flow, with the count in slot 1 added to the research
				// instead of taken away.
				form.setPanel(new TitledForm("Исследование"));

				Command cncl = new Command("Отмена");
				Command ok = new Command("Пошел");
				form.getPanel().addCommand(cncl);
				form.getPanel().addCommand(ok);
				
				CivaLWUIT.addLabel(form.getPanel(), "Ученых добавить:");

				final TextInput scientists = new DigitField(5);
				form.getPanel().addComponent(scientists);
				
				if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
					if (scientists.getText() != null && scientists.getText().length() > 0 &&
							Integer.parseInt(scientists.getText()) > 0) {

						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = scientists.getText();
						
						String res = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(res,"|");

						if (parts.length > 3) {
							form.getPanel().removeAll();
							form.getPanel().removeAllCommands();
							form.getPanel().addCommand(new Command("Ок"));
							
							// The not-running code and the not-enough-scientists code are the only
							// refusals tested; any other reply is read as the new count and
							// remaining time.
							if (parts[3].startsWith("F99")) {
								CivaLWUIT.addLabel(form.getPanel(), "Вы не ведете это исследование.");
							} else
							if (parts[3].startsWith("F72")) {
								CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных ученых.");
							} else {
								CivaLWUIT.addLabel(form.getPanel(), "Теперь на исследовании " + parts[3] + " ученых.\n" +
										"Исследование будет завершено через " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
								
								redrawMain = true;
								
								CivaLWUIT.gameScriptPath = "buildings/university_j.php";

								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
							}

							form.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=breakteaching") > -1) {
				// Breaking off teaching
				redrawMain = false;
				
				if (Dialog.show("Прервать обучение",
					"Вы уверены, что хотите прервать обучение/производство?", "Да", "Отмена")) {
					
					// Confirmed break of teaching: the request carries only the session value, and
					// the path alone says what to stop.
					String res = CivaLWUIT.sendPendingRequest();
					String[] parts = CivaLWUIT.split(res,"|");

					if (parts.length > 3) {
						form.setPanel(new TitledForm("Обучение/производство"));
						
						form.getPanel().addCommand(new Command("Ок"));
						
						// A "G2" prefix leaves the path unchanged and no redraw follows; otherwise
						// parts[3] and parts[4] give the returned scientists and workers.
						if (parts[3].startsWith("G2")) {
							CivaLWUIT.addLabel(form.getPanel(), "Вы не ведете это обучение/производство.");
						} else {
							CivaLWUIT.addLabel(form.getPanel(), "Обучение/производство прекращено. " +
								"Вернулось " + parts[3] + " ученых и " + parts[4] + " рабочих.");
							
							redrawMain = true;
							
							CivaLWUIT.gameScriptPath = "buildings/university_j.php";
						}

						form.getPanel().show(3, 3, 3, 3, true);
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=minusteaching") > -1) {
				// Recalling scientists from teaching
				redrawMain = false;
				
				// Recall flow for teaching, built like the research recall flow but with its own
				// refusal codes.
				form.setPanel(new TitledForm("Обучение/производство"));

				Command cncl = new Command("Отмена");
				Command ok = new Command("Пошел");
				form.getPanel().addCommand(cncl);
				form.getPanel().addCommand(ok);
				
				CivaLWUIT.addLabel(form.getPanel(), "Ученых отозвать:");

				final TextInput scientists = new DigitField(5);
				form.getPanel().addComponent(scientists);
				
				if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
					if (scientists.getText() != null && scientists.getText().length() > 0 &&
							Integer.parseInt(scientists.getText()) > 0) {

						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = scientists.getText();
						
						String res = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(res,"|");

						if (parts.length > 3) {
							form.getPanel().removeAll();
							form.getPanel().removeAllCommands();
							form.getPanel().addCommand(new Command("Ок"));
							
							if (parts[3].startsWith("G2")) {
								CivaLWUIT.addLabel(form.getPanel(), "Вы не ведете это обучение/производство.");
							} else
							if (parts[3].startsWith("G3")) {
								CivaLWUIT.addLabel(form.getPanel(), "На обучении/производстве должен остаться по крайней мере 1 ученый. " +
										"Если вы хотите вообще прекратить обучение, нажмите Прервать.");
							} else {
								// Success reply again gives the new count in parts[3] and the
								// remaining time in parts[4].
								CivaLWUIT.addLabel(form.getPanel(), "Теперь на обучении/производстве " +
									parts[3] + " ученых.\n" +
									"Работа будет завершена через " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));

								redrawMain = true;
								
								CivaLWUIT.gameScriptPath = "buildings/university_j.php";

								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
							}

							form.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			} else
			if (CivaLWUIT.gameScriptPath.indexOf("m=plusteaching") > -1) {
				// Adding more scientists to teaching
				redrawMain = false;
				
				// Adds scientists to running teaching, with the count in slot 1 under "peopleto".
				form.setPanel(new TitledForm("Обучение/производство"));

				Command cncl = new Command("Отмена");
				Command ok = new Command("Пошел");
				form.getPanel().addCommand(cncl);
				form.getPanel().addCommand(ok);
				
				CivaLWUIT.addLabel(form.getPanel(), "Ученых добавить:");

				final TextInput scientists = new DigitField(5);
				form.getPanel().addComponent(scientists);
				
				if (form.getPanel().show(3, 3, 3, 3, true) == ok) {
					if (scientists.getText() != null && scientists.getText().length() > 0 &&
							Integer.parseInt(scientists.getText()) > 0) {

						CivaLWUIT.requestKeys[1] = "peopleto";
						CivaLWUIT.requestValues[1] = scientists.getText();
						
						String res = CivaLWUIT.sendPendingRequest();
						String[] parts = CivaLWUIT.split(res,"|");

						if (parts.length > 3) {
							form.getPanel().removeAll();
							form.getPanel().removeAllCommands();
							form.getPanel().addCommand(new Command("Ок"));
							
							if (parts[3].startsWith("G2")) {
								CivaLWUIT.addLabel(form.getPanel(), "Вы не ведете это обучение/производство.");
							} else
							if (parts[3].startsWith("F72")) {
								CivaLWUIT.addLabel(form.getPanel(), "У вас нет стольких свободных ученых.");
							} else {
								CivaLWUIT.addLabel(form.getPanel(), "Теперь на обучении/производстве " +
									parts[3] + " ученых.\n" +
									"Работа будет завершена через " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));

								redrawMain = true;
								
								CivaLWUIT.gameScriptPath = "buildings/university_j.php";

								CivaLWUIT.requestKeys[1] = null;
								CivaLWUIT.requestValues[1] = null;
							}

							form.getPanel().show(3, 3, 3, 3, true);
						}
					}
				}
			}

			// This is true only when no branch matched or a branch ended in success; a cancel, a
			// refusal code or a short reply leaves the main screen as it is.
			if (redrawMain) {
				UniversityScreen.reload();
			}
		}
	}
}
