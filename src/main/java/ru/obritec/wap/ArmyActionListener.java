/*
 * Handles the commands chosen on the arsenal screen. Each CommandItem's command string becomes the
 * script path for the next server request, and the text of that string picks one of three dialog
 * flows or a plain reload. The production, parameter-change and research flows share a two-step
 * exchange. Numbers are collected in a modal form on the screen's container, sent through
 * CivaLWUIT.sendPendingRequest, and the '|'-separated reply is read; after a second confirmation
 * the request is sent again with a "sure" flag. All request parameters live in CivaLWUIT's shared
 * static requestKeys/requestValues arrays and gameScriptPath, so each slot must be filled before
 * the send that reads it. The screen is reloaded at the end only when no flow matched or a flow
 * reached its success branch, which also points the script path back at the arsenal page.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.TextInput;

/**
 * Keeps no state of its own beyond the screen it serves; each dialog flow replaces that screen's
 * container with a new form before adding anything to it.
 */
final class ArmyActionListener implements ActionListener {

	/**
	 * Screen whose container and params array the dialogs use; it is only ever passed to
	 * ArsenalScreen's static accessors, never called on directly.
	 */
	private final ArsenalScreen screen;

	ArmyActionListener(ArsenalScreen screen) {
		this.screen = screen;
	}

	/**
	 * Events whose source is not a CommandItem fall through untouched: no slot is cleared and no
	 * reload happens, because the final refresh check sits inside the same block.
	 */
	public final void actionPerformed(ActionEvent ev) {
		String reps[];
		// Starts true, so a command matching none of the three flows ends in a reload with
		// gameScriptPath left set to that command. Each flow sets it false, and only a flow's
		// success branch sets it back.
		boolean refresh = true;
		if (ev.getSource() instanceof CommandItem) {
			String command = ((CommandItem) ev.getSource()).getCommand();

			// drop the parameters of the previous request
			for (int clearIdx = 0; clearIdx < CivaLWUIT.requestKeys.length; clearIdx++) {
				// Every slot is nulled, not just the ones the last flow used, so no value from an
				// earlier flow, such as a leftover "sure", is still in the arrays when this one
				// sends.
				CivaLWUIT.requestKeys[clearIdx] = null;
				CivaLWUIT.requestValues[clearIdx] = null;
			}

			// Slot 0 always carries the session id. Each flow fills the later slots in a fixed
			// order: amounts in 1 and 2, then the "sure" confirmation in the next free slot.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			// The whole command string becomes the script path, and the tests below search it for
			// substrings, so the query part of the command selects the flow.
			CivaLWUIT.gameScriptPath = command;
			// Production flow needs both "m=add" and "n=" in the path. A path with "m=add" but no
			// "n=" falls to the later tests and, if none match, to the plain reload.
			if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1
					&& CivaLWUIT.gameScriptPath.indexOf("n=") > -1) {
				refresh = false;
				// The Cancel and Go commands are kept in locals because show() returns the chosen
				// Command, and the code compares that result with ok2 by identity.
				ArsenalScreen.setContainer(screen, new TitledForm(CivaLWUIT
						.localizeText("_PROIZVOD")));
				final Command cancel = new Command(CivaLWUIT.localizeText("cancel"));
				final Command ok2 = new Command(CivaLWUIT.localizeText("_GO"));
				ArsenalScreen.getContainer(screen).addCommand(cancel);
				ArsenalScreen.getContainer(screen).addCommand(ok2);
				// Indexes 6 and 7 of the screen's params array are shown under the free-workers
				// and free-scientists labels; the research form below reads index 5 for its own
				// free-scientists figure.
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_FREEWORKERS") + ": "
								+ ArsenalScreen.getParams(screen)[6]);
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_FREESCIENT") + ": "
								+ ArsenalScreen.getParams(screen)[7]);
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_KOLVO_VOISK") + ":");
				final TextInput peopleTo = new DigitField(5);
				ArsenalScreen.getContainer(screen).addComponent(peopleTo);
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_UCHENXE") + ":");
				final TextInput scientistsTo = new DigitField(5);
				ArsenalScreen.getContainer(screen).addComponent(scientistsTo);
				// show() is the first operand of the && chain, so the form always appears. The
				// request is sent only when Go was chosen and both fields hold a number above
				// zero; Cancel, an empty field or a zero ends the flow with refresh still false,
				// so nothing is sent and nothing is reloaded.
				if ((ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3,
						true) == ok2
						&& peopleTo.getText() != null
						&& peopleTo.getText().length() > 0
						&& Integer.parseInt(peopleTo.getText()) > 0
						&& scientistsTo.getText() != null
						&& scientistsTo.getText().length() > 0
						&& Integer.parseInt(scientistsTo.getText()) > 0) {
					// These two slots stay set for the confirming send below, which only adds
					// "sure" in slot 3, so the server receives the same amounts both times.
					CivaLWUIT.requestKeys[1] = "peopleto";
					CivaLWUIT.requestValues[1] = peopleTo.getText();
					CivaLWUIT.requestKeys[2] = "scientiststo";
					CivaLWUIT.requestValues[2] = scientistsTo.getText();
					// This first send carries no "sure" key; its reply is used only to draw the
					// two resource rows and ask for confirmation.
					String end = CivaLWUIT.sendPendingRequest();
					// the answer is '|'-separated; field 3 holds an error code or the result
					reps = CivaLWUIT.split(end, "|");
					// Fields up to 14 are read, so a reply with fewer than fifteen shows no
					// preview.
					if (reps.length > 14) {
						// Fields 3 to 8 form the first row and fields 9 to 14 the second: the
						// first field of each row is passed as text and the next five are parsed
						// as ints. For a reply split into "R|1|2|3|4|5|N|6|7|8|9|10" after the
						// first three fields, the rows are R with 1..5 and N with 6..10. A
						// non-numeric value in any parsed field throws NumberFormatException.
						ArsenalScreen.getContainer(screen).removeAll();
						CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
								CivaLWUIT.localizeText("_YOURRES") + ":");
						CivaLWUIT.addResourceRow(ArsenalScreen
								.getContainer(screen), reps[3], Integer
								.parseInt(reps[4]), Integer.parseInt(reps[5]),
								Integer.parseInt(reps[6]), Integer
										.parseInt(reps[7]), Integer
										.parseInt(reps[8]));
						CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
								CivaLWUIT.localizeText("_NEOBHODIMO") + ":");
						CivaLWUIT.addResourceRow(ArsenalScreen
								.getContainer(screen), reps[9], Integer
								.parseInt(reps[10]), Integer.parseInt(reps[11]),
								Integer.parseInt(reps[12]), Integer
										.parseInt(reps[13]), Integer
										.parseInt(reps[14]));
						CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
								CivaLWUIT.localizeText("_START_WORK") + "?");
						// The same form is shown a second time, now holding the preview; any
						// choice other than Go leaves without the confirming send.
						if ((ArsenalScreen.getContainer(screen)).show(3, 3,
								3, 3, true) == ok2) {
							// Slot 3 is the next free one after the two amounts, so the confirming
							// request repeats peopleto and scientiststo with sure=1 added.
							CivaLWUIT.requestKeys[3] = "sure";
							CivaLWUIT.requestValues[3] = "1";
							end = CivaLWUIT.sendPendingRequest();
							reps = CivaLWUIT.split(end, "|");
							if (reps.length > 3) {
								// The result form carries a single OK command, so its final show()
								// is informational and the returned Command is ignored.
								ArsenalScreen.getContainer(screen).removeAll();
								(ArsenalScreen.getContainer(screen)).removeAllCommands();
								(ArsenalScreen.getContainer(screen)).addCommand(new Command(
										CivaLWUIT.localizeText("_OK")));
								// Field 3 is tested against known code prefixes in order. Matching
								// uses startsWith, so a code that begins with a shorter code
								// already in the chain must be tested before that shorter one.
								if (reps[3].startsWith("F82")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_WAIT_PRFINISH"));
								} else if (reps[3].startsWith("F72")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NET_STOLKIH_UCH"));
								} else if (reps[3].startsWith("E10")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NET_STOLKIH_RAB"));
								} else if (reps[3].startsWith("G36")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_OBUCH_ZARAZ")
													+ " "
													+ reps[4]
													+ " "
													+ CivaLWUIT
															.localizeText("_ED_VOISK"));
								} else if (reps[3].startsWith("E11")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NEDOSTATOCHNO")
													+ " "
													+ CivaLWUIT
															.localizeText("_DENEG")
													+ ".");
								} else
									if (reps[3].startsWith("E8")) {
										CivaLWUIT.addLabel(ArsenalScreen
												.getContainer(screen), CivaLWUIT
												.localizeText("_NEDOSTATOCHNO")
												+ " "
												+ CivaLWUIT
														.localizeText("_JELEZA")
												+ ".");
									} else if (reps[3].startsWith("E12")) {
										CivaLWUIT.addLabel(ArsenalScreen
												.getContainer(screen), CivaLWUIT
												.localizeText("_NEDOSTATOCHNO")
												+ " "
												+ CivaLWUIT
														.localizeText("_ZERNA")
												+ ".");
									} else if (reps[3].startsWith("E7")) {
										CivaLWUIT.addLabel(ArsenalScreen
												.getContainer(screen), CivaLWUIT
												.localizeText("_NEDOSTATOCHNO")
												+ " "
												+ CivaLWUIT
														.localizeText("_KAMNYA")
												+ ".");
									} else if (reps[3].startsWith("E6")) {
										CivaLWUIT.addLabel(ArsenalScreen
												.getContainer(screen), CivaLWUIT
												.localizeText("_NEDOSTATOCHNO")
												+ " "
												+ CivaLWUIT
														.localizeText("_DEREVA")
												+ ".");
									} else if (reps[3].startsWith("F75")) {
										CivaLWUIT.addLabel(ArsenalScreen
												.getContainer(screen), CivaLWUIT
												.localizeText("_NEDOSTATOCHNO")
												+ " "
												+ CivaLWUIT
														.localizeText("_NEFTI")
												+ ".");
									} else {
										// A field 3 that matches none of the prefixes is parsed as
										// an int and formatted as the duration, and fields 4 to 9
										// give the cost row; a field 3 of "120", for example, goes
										// through formatDuration(120).
										CivaLWUIT
												.addLabel(
														ArsenalScreen
																.getContainer(screen),
														CivaLWUIT
																.localizeText("_PRVO_ZAIMET")
																+ ": "
																+ CivaLWUIT
																		.formatDuration(Integer
																				.parseInt(reps[3]))
																+ "\n"
																+ CivaLWUIT
																		.localizeText("_ETO_STOILO")
																+ ":");
										CivaLWUIT.addResourceRow(ArsenalScreen
												.getContainer(screen), reps[4],
												Integer.parseInt(reps[5]),
												Integer.parseInt(reps[6]),
												Integer.parseInt(reps[7]),
												Integer.parseInt(reps[8]),
												Integer.parseInt(reps[9]));
										// On success, refresh is turned back on and the path is
										// reset to the arsenal page, so the reload after the
										// result dialog requests that page rather than this
										// command. Slots 1 to 3 are cleared, while slot 0 keeps
										// the session id.
										refresh = true;
										CivaLWUIT.gameScriptPath = "buildings/arsenal_j.php";
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										CivaLWUIT.requestKeys[2] = null;
										CivaLWUIT.requestValues[2] = null;
										CivaLWUIT.requestKeys[3] = null;
										CivaLWUIT.requestValues[3] = null;
									}
								(ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=params") > -1) {
				// Parameter flow: "l=plus" in the path selects the increase wording, and anything
				// else the decrease wording, for the title, prompt, preview label and result label
				// alike.
				refresh = false;
				final String cmd;
				if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
					cmd = CivaLWUIT.localizeText("_UVELICHENIE");
				} else {
					cmd = CivaLWUIT.localizeText("_UMENSHENIE");
				}

				final String verb;
				if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
					verb = CivaLWUIT.localizeText("_UVELICHIT");
				} else {
					verb = CivaLWUIT.localizeText("_UMENSHIT");
				}

				ArsenalScreen.setContainer(screen, new TitledForm(cmd + " " + CivaLWUIT.localizeText("_PARAMETRA")));
				final Command cancel = new Command(CivaLWUIT.localizeText("cancel"));
				final Command ok2 = new Command(CivaLWUIT.localizeText("_GO"));
				ArsenalScreen.getContainer(screen).addCommand(cancel);
				ArsenalScreen.getContainer(screen).addCommand(ok2);
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_NA_SKOLKO_UR") + " " + verb
								+ ":");
				final TextInput levels = new DigitField(2);
				ArsenalScreen.getContainer(screen).addComponent(levels);
				if ((ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3,
						true) == ok2
						&& levels.getText() != null
						&& levels.getText().length() > 0
						&& Integer.parseInt(levels.getText()) > 0) {
					// Only slot 1 carries data here (the level count), so "sure" goes into slot 2
					// on the confirming send rather than slot 3.
					CivaLWUIT.requestKeys[1] = "levels";
					CivaLWUIT.requestValues[1] = levels.getText();
					final String end = CivaLWUIT.sendPendingRequest();
					reps = CivaLWUIT.split(end, "|");
					if (reps.length > 3) {
						ArsenalScreen.getContainer(screen).removeAll();
						if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
							CivaLWUIT
									.addLabel(
											ArsenalScreen.getContainer(screen),
											CivaLWUIT
													.localizeText("_NEOBH_DLYA_POV")
													+ ":");
						} else {
							CivaLWUIT
									.addLabel(
											ArsenalScreen.getContainer(screen),
											CivaLWUIT
													.localizeText("_UMEN_PRIN")
													+ ":");
						}

						// The row is built from fields 3 to 6, with literal zeros passed as the
						// second and fourth numeric arguments.
						CivaLWUIT.addResourceRow(ArsenalScreen
								.getContainer(screen), reps[3], Integer
								.parseInt(reps[4]), 0, Integer.parseInt(reps[5]),
								0, Integer.parseInt(reps[6]));
						CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
								CivaLWUIT.localizeText("_PRODOLJIT") + "?");
						if ((ArsenalScreen.getContainer(screen)).show(3, 3,
								3, 3, true) == ok2) {
							CivaLWUIT.requestKeys[2] = "sure";
							CivaLWUIT.requestValues[2] = "1";
							// The confirming request resends the level count from slot 1 together
							// with sure=1.
							final String end2 = CivaLWUIT.sendPendingRequest();
							reps = CivaLWUIT.split(end2, "|");
							if (reps.length > 3) {
								ArsenalScreen.getContainer(screen).removeAll();
								(ArsenalScreen.getContainer(screen)).removeAllCommands();
								(ArsenalScreen.getContainer(screen)).addCommand(new Command(
										"Ок"));
								// This flow tests a different set of prefixes from production: G23
								// and F76 appear only here, and E8 and E12 are not tested.
								if (reps[3].startsWith("G23")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NELZYA_UMEN_ESHE")
													+ ".");
								} else if (reps[3].startsWith("F76")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NE_HVATAET_MESTA")
													+ ".");
								} else if (reps[3].startsWith("E11")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NEDOSTATOCHNO")
													+ " "
													+ CivaLWUIT
															.localizeText("_DENEG")
													+ ".");
								} else if (reps[3].startsWith("E7")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NEDOSTATOCHNO")
													+ " "
													+ CivaLWUIT
															.localizeText("_KAMNYA")
													+ ".");
								} else if (reps[3].startsWith("E6")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NEDOSTATOCHNO")
													+ " "
													+ CivaLWUIT
															.localizeText("_DEREVA")
													+ ".");
								} else if (reps[3].startsWith("F75")) {
									CivaLWUIT.addLabel(ArsenalScreen
											.getContainer(screen),
											CivaLWUIT
													.localizeText("_NEDOSTATOCHNO")
													+ " "
													+ CivaLWUIT
															.localizeText("_NEFTI")
													+ ".");
								} else {
									// The success text repeats the level count straight from
									// requestValues[1]. That slot still holds what the user typed,
									// because it is cleared only after this label is built.
									if (CivaLWUIT.gameScriptPath
											.indexOf("l=plus") > -1) {
										CivaLWUIT
												.addLabel(
														ArsenalScreen
																.getContainer(screen),
														CivaLWUIT
																.localizeText("_PARPLUS_NA")
																+ " "
																+ CivaLWUIT.requestValues[1]
																+ ". "
																+ CivaLWUIT
																		.localizeText("_VX_ZATRATILI")
																+ ":");
									} else {
										CivaLWUIT
												.addLabel(
														ArsenalScreen
																.getContainer(screen),
														CivaLWUIT
																.localizeText("_PARMINUS_NA")
																+ " "
																+ CivaLWUIT.requestValues[1]
																+ ". "
																+ CivaLWUIT
																		.localizeText("_VX_VXRUCHILI")
																+ ":");
									}

									// Same zero-padded row layout as the preview, now built from
									// the confirming reply's fields 3 to 6.
									CivaLWUIT.addResourceRow(ArsenalScreen
											.getContainer(screen), reps[3],
											Integer.parseInt(reps[4]), 0,
											Integer.parseInt(reps[5]), 0,
											Integer.parseInt(reps[6]));
									// Slot 3 is never set in this flow, and the clearing loop at
									// the top already nulled it, so only slots 1 and 2 need
									// clearing here.
									refresh = true;
									CivaLWUIT.gameScriptPath = "buildings/arsenal_j.php";
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.requestKeys[2] = null;
									CivaLWUIT.requestValues[2] = null;
								}
								(ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else if ((CivaLWUIT.gameScriptPath.indexOf("m=forts") > -1)
					&& CivaLWUIT.gameScriptPath.indexOf("go") > -1) {
				// Research flow: the path must contain "m=forts" and "go", and "go" is matched as
				// a plain substring anywhere in the path.
				refresh = false;
				ArsenalScreen.setContainer(screen, new TitledForm(CivaLWUIT
						.localizeText("_ISSLED")));
				// Free scientists come from params index 5 here, not index 7 as in the production
				// form.
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_FREESCIENT") + ": "
								+ ArsenalScreen.getParams(screen)[5]);
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_U_NA_ISSL") + ":");
				TextInput peopleTo = new DigitField(5);
				ArsenalScreen.getContainer(screen).addComponent(peopleTo);
				CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
						CivaLWUIT.localizeText("_D_NA_ISSL") + ":");
				TextInput moneyTo = new DigitField(6);
				ArsenalScreen.getContainer(screen).addComponent(moneyTo);
				final Command cancel = new Command(CivaLWUIT.localizeText("cancel"));
				final Command ok2 = new Command(CivaLWUIT.localizeText("_GO"));
				ArsenalScreen.getContainer(screen).addCommand(cancel);
				ArsenalScreen.getContainer(screen).addCommand(ok2);
				// Same gate as production: Go plus two positive numbers, otherwise nothing is sent
				// and no reload follows.
				if ((ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3,
						true) == ok2
						&& peopleTo.getText() != null
						&& peopleTo.getText().length() > 0
						&& Integer.parseInt(peopleTo.getText()) > 0
						&& moneyTo.getText() != null
						&& moneyTo.getText().length() > 0
						&& Integer.parseInt(moneyTo.getText()) > 0) {
					CivaLWUIT.requestKeys[1] = "peopleto";
					CivaLWUIT.requestValues[1] = peopleTo.getText();
					CivaLWUIT.requestKeys[2] = "moneyto";
					CivaLWUIT.requestValues[2] = moneyTo.getText();
					// Unlike the other flows, the first reply is checked for error codes straight
					// away, before any confirmation; only an unrecognised field 3 leads on to the
					// preview.
					String end = CivaLWUIT.sendPendingRequest();
					reps = CivaLWUIT.split(end, "|");
					if (reps.length > 3) {
						ArsenalScreen.getContainer(screen).removeAll();
						(ArsenalScreen.getContainer(screen)).removeAllCommands();
						(ArsenalScreen.getContainer(screen)).addCommand(new Command(
								CivaLWUIT.localizeText("_OK")));
						if (reps[3].startsWith("G38")) {
							CivaLWUIT.addLabel(ArsenalScreen
									.getContainer(screen), CivaLWUIT
									.localizeText("_ISSL_UJE_VED")
									+ ".");
							(ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3, true);
						} else if (reps[3].startsWith("G39")) {
							CivaLWUIT.addLabel(ArsenalScreen
									.getContainer(screen), CivaLWUIT
									.localizeText("_MAX_LEV_RAZR")
									+ ".");
							(ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3, true);
						} else if (reps[3].startsWith("F72")) {
							CivaLWUIT.addLabel(ArsenalScreen
									.getContainer(screen), CivaLWUIT
									.localizeText("_NET_STOLKIH_UCH"));
							(ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3, true);
						} else if (reps[3].startsWith("E11")) {
							CivaLWUIT.addLabel(ArsenalScreen
									.getContainer(screen), CivaLWUIT
									.localizeText("_NEDOSTATOCHNO")
									+ " "
									+ CivaLWUIT.localizeText("_DENEG") + ".");
							(ArsenalScreen.getContainer(screen)).show(3, 3, 3, 3, true);
						} else {
							(ArsenalScreen.getContainer(screen)).removeAllCommands();
							(ArsenalScreen.getContainer(screen)).addCommand(cancel);
							(ArsenalScreen.getContainer(screen)).addCommand(ok2);
							// The preview reuses the result form. Its OK-only command set is
							// swapped back to Cancel and Go so the next show() can be compared
							// with ok2. The text echoes the typed scientists and money from slots
							// 1 and 2, parses field 3 as the research duration and shows field 4
							// as the level to be reached.
							CivaLWUIT
									.addLabel(
											ArsenalScreen.getContainer(screen),
											"Вы начинаете разработку нового уровня эффективности укреплений "
													+ CivaLWUIT.requestValues[1]
													+ " учеными.\nДенег на исследование: "
													+ CivaLWUIT.requestValues[2]
													+ "\nВремя исследования: "
													+ CivaLWUIT
															.formatDuration(Integer
																	.parseInt(reps[3])));
							CivaLWUIT
									.addLabel(
											ArsenalScreen.getContainer(screen),
											"Уровень эффективности укреплений поднимется до "
													+ reps[4] + ".");

							CivaLWUIT.addLabel(ArsenalScreen.getContainer(screen),
									"Продолжить?");
							if ((ArsenalScreen.getContainer(screen)).show(3, 3,
									3, 3, true) == ok2) {
								// The confirming request resends peopleto and moneyto from slots 1
								// and 2 with sure=1 in slot 3. Its reply is not tested for codes:
								// any reply longer than three fields is treated as success, with
								// field 3 parsed as the duration.
								CivaLWUIT.requestKeys[3] = "sure";
								CivaLWUIT.requestValues[3] = "1";
								end = CivaLWUIT.sendPendingRequest();
								reps = CivaLWUIT.split(end, "|");
								if (reps.length > 3) {
									ArsenalScreen.getContainer(screen).removeAll();
									(ArsenalScreen.getContainer(screen)).removeAllCommands();
									(ArsenalScreen.getContainer(screen)).addCommand(new Command(
											"Ок"));
									CivaLWUIT
											.addLabel(
													ArsenalScreen
															.getContainer(screen),
													"Исследование начато.\nЗаймет времени: "
															+ CivaLWUIT
																	.formatDuration(Integer
																			.parseInt(reps[3])));
									// Success resets the same state as the other flows: reload on,
									// slots 1 to 3 cleared, and the path back to the arsenal page.
									refresh = true;
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.requestKeys[2] = null;
									CivaLWUIT.requestValues[2] = null;
									CivaLWUIT.requestKeys[3] = null;
									CivaLWUIT.requestValues[3] = null;
									CivaLWUIT.gameScriptPath = "buildings/arsenal_j.php";
								}
							}
						}
					}
				}
			}

			// reload() is static and takes no arguments, so it runs against whatever
			// gameScriptPath and request slots remain in CivaLWUIT after the flow above. With
			// refresh false (cancelled input, a short reply or an error code), no reload is made.
			if (refresh) {
				ArsenalScreen.reload();
			}
		}
	}
}
