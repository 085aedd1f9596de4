/*
 * Handles taps on links of a building page and drives the production and parameter dialogs that
 * those links open. Each tap clears the shared request arrays, puts the session id in slot 0 and
 * uses the link's command as the script path. A path with both "m=add" and "n=" opens a two-step
 * production dialog, one with "m=params" opens a two-step level change, and any other path just
 * reloads the building page. Each dialog collects numbers and sends a quote request. On
 * confirmation it sends again with "sure" set, then shows either a fixed message for a known reply
 * code or the result, after which the page is reloaded.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.TextInput;

/**
 * Bound to one BuildingPage, whose dialog panel and data parts it reads and replaces through
 * BuildingPage's static accessors.
 */
final class ProductionListener implements ActionListener {
	private final BuildingPage screen;

	ProductionListener(BuildingPage the) {
		this.screen = the;
	}

	/**
	 * Each show call returns the chosen command before the code goes on, so both dialog steps and
	 * their requests run inside this one call.
	 */
	public final void actionPerformed(ActionEvent action) {
		// The dialog paths set this back to false, so the page is reloaded only after a plain link
		// or a completed action.
		boolean reloadScreen = false;
		// Events from sources other than a CommandItem are ignored.
		if (action.getSource() instanceof CommandItem) {
			int index;
			CommandItem link = (CommandItem) action.getSource();
			// Every slot is cleared first, so no key or value set by an earlier action is still
			// present when the slots are filled below.
			for (index = 0; index < CivaLWUIT.requestKeys.length; ++index) {
				CivaLWUIT.requestKeys[index] = null;
				CivaLWUIT.requestValues[index] = null;
			}

			reloadScreen = true;
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			// The tapped link's command string becomes the script path, and its query text decides
			// which branch runs below.
			CivaLWUIT.gameScriptPath = link.getCommand();
			// Both markers must appear; a link with "m=add" but no "n=" falls through to the later
			// checks.
			if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1
					&& CivaLWUIT.gameScriptPath.indexOf("n=") > -1) {
				reloadScreen = false;
				// The new dialog form is stored on the screen first, because every later step
				// fetches it again through getPanel.
				BuildingPage.setPanel(this.screen, new TitledForm(
						"\u041f\u0440\u043e\u0438\u0437\u0432\u043e\u0434\u0441\u0442\u0432\u043e"));
				Command cancel = new Command("\u041e\u0442\u043c\u0435\u043d\u0430");
				Command go = new Command("\u041f\u043e\u0448\u0435\u043b");
				BuildingPage.getPanel(this.screen).addCommand(cancel);
				BuildingPage.getPanel(this.screen).addCommand(go);
				// Parts 8 and 9 of the building page's data are shown as hints above the two
				// inputs.
				CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
						"\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0435 \u0440\u0430\u0431\u043e\u0447\u0438\u0435: "
						+ BuildingPage.getParts(this.screen)[8]);
				CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
						"\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0435 \u0443\u0447\u0435\u043d\u044b\u0435: "
						+ BuildingPage.getParts(this.screen)[9]);
				CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
						"\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0432\u043e\u0439\u0441\u043a:");
				TextInput people = new DigitField(5);
				BuildingPage.getPanel(this.screen).addComponent(people);
				CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
						"\u0423\u0447\u0435\u043d\u044b\u0435:");
				TextInput scientists = new DigitField(5);
				BuildingPage.getPanel(this.screen).addComponent(scientists);
				// The && chain parses each field only after it has been checked as non-null and
				// non-empty, and both numbers must exceed 0. A "0", a blank field or Cancel closes
				// the dialog with nothing sent and no reload.
				if ((BuildingPage.getPanel(this.screen).show(3, 3, 3, 3, true)) == go
						&& people.getText() != null && people.getText().length() > 0
						&& Integer.parseInt(people.getText()) > 0
						&& scientists.getText() != null && scientists.getText().length() > 0
						&& Integer.parseInt(scientists.getText()) > 0) {
					// Slots 1 and 2 carry the two amounts for both the quote request and the
					// confirming one, which only adds slot 3.
					CivaLWUIT.requestKeys[1] = "peopleto";
					CivaLWUIT.requestValues[1] = people.getText();
					CivaLWUIT.requestKeys[2] = "scientiststo";
					CivaLWUIT.requestValues[2] = scientists.getText();
					String response = CivaLWUIT.sendPendingRequest();
					String[] reports = CivaLWUIT.split(response, "|");
					// A reply of fewer than fifteen parts means no quote came back and the dialog
					// just ends. Otherwise parts 3 to 8 are the player's resources and 9 to 14 the
					// cost, each a name followed by five amounts.
					if (reports.length > 14) {
						// The same form is reused for the quote. Its inputs are removed but its
						// two commands stay, so the next show again returns Cancel or the go
						// command.
						BuildingPage.getPanel(this.screen).removeAll();
						CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
								"\u0412\u0430\u0448\u0438 \u0440\u0435\u0441\u0443\u0440\u0441\u044b:");

						// Each row takes a name from one part and five integers from the next
						// five; a non-numeric amount makes Integer.parseInt throw
						// NumberFormatException, which this method does not catch.
						CivaLWUIT.addResourceRow(BuildingPage.getPanel(this.screen),
								reports[3], Integer.parseInt(reports[4]),
								Integer.parseInt(reports[5]), Integer.parseInt(reports[6]),
								Integer.parseInt(reports[7]), Integer.parseInt(reports[8]));
						CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
								"\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e:");

						CivaLWUIT.addResourceRow(BuildingPage.getPanel(this.screen),
								reports[9], Integer.parseInt(reports[10]),
								Integer.parseInt(reports[11]), Integer.parseInt(reports[12]),
								Integer.parseInt(reports[13]), Integer.parseInt(reports[14]));
						CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
								"\u041d\u0430\u0447\u0430\u0442\u044c \u0440\u0430\u0431\u043e\u0442\u0443?");

						// Only the go command confirms; anything else ends the dialog with
						// reloadScreen still false, so the building page is not reloaded.
						if ((BuildingPage.getPanel(this.screen).show(3, 3, 3, 3, true)) == go) {
							CivaLWUIT.requestKeys[3] = "sure";
							CivaLWUIT.requestValues[3] = "1";
							response = CivaLWUIT.sendPendingRequest();
							reports = CivaLWUIT.split(response, "|");
							// The result needs at least four parts; a shorter reply skips the
							// result view, and the page is not reloaded.
							if (reports.length > 3) {
								BuildingPage.getPanel(this.screen).removeAll();
								// The commands are replaced by one acknowledgement, so the final
								// show offers a single choice.
								BuildingPage.getPanel(this.screen).removeAllCommands();
								BuildingPage.getPanel(this.screen).addCommand(new Command("\u041e\u043a"));
								// Part 3 is either one of the codes tested by prefix here, each
								// shown as a fixed message with no reload, or a number handled in
								// the last branch.
								if (reports[3].startsWith("F82")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u0414\u043e\u0436\u0434\u0438\u0442\u0435\u0441\u044c "
											+ "\u043e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u044f "
											+ "\u0442\u0435\u043a\u0443\u0449\u0435\u0433\u043e "
											+ "\u043f\u0440\u043e\u0438\u0437\u0432\u043e\u0434"
											+ "\u0441\u0442\u0432\u0430.");
								} else if (reports[3].startsWith("F72")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0441"
											+ "\u0442\u043e\u043b\u044c\u043a\u0438\u0445 "
											+ "\u0441\u0432\u043e\u0431\u043e\u0434\u043d\u044b"
											+ "\u0445 \u0443\u0447\u0435\u043d\u044b\u0445.");
								} else if (reports[3].startsWith("E10")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0441"
											+ "\u0442\u043e\u043b\u044c\u043a\u0438\u0445 "
											+ "\u0441\u0432\u043e\u0431\u043e\u0434\u043d"
											+ "\u044b\u0445 \u0440\u0430\u0431\u043e\u0447\u0438"
											+ "\u0445 \u0434\u043b\u044f \u043e\u0431\u0443\u0447"
											+ "\u0435\u043d\u0438\u044f \u0432 \u043f\u043e\u0434\u0440\u044b"
											+ "\u0432\u043d\u0438\u043a\u043e\u0432.");
								} else if (reports[3].startsWith("G36")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 "
											+ "\u043f\u0440\u043e\u0438\u0437\u0432\u0435\u0441\u0442"
											+ "\u0438 \u0437\u0430 \u0440\u0430\u0437 \u0442\u043e\u043b"
											+ "\u044c\u043a\u043e " + reports[4] + " "
											+ "\u0435\u0434\u0438\u043d\u0438\u0446 \u0442\u0435\u0445"
											+ "\u043d\u0438\u043a\u0438 \u0437\u0430 \u0440\u0430\u0437.");
								} else if (reports[3].startsWith("E11")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434\u043e\u0441\u0442"
											+ "\u0430\u0442\u043e\u0447\u043d\u043e "
											+ "\u0434\u0435\u043d\u0435\u0433"
											+ ".");
								} else if (reports[3].startsWith("E8")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434\u043e"
											+ "\u0441\u0442\u0430\u0442\u043e"
											+ "\u0447\u043d\u043e "
											+ "\u0436"
											+ "\u0435\u043b\u0435\u0437"
											+ "\u0430.");
								} else if (reports[3].startsWith("E12")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434\u043e"
											+ "\u0441\u0442\u0430"
											+ "\u0442\u043e"
											+ "\u0447\u043d"
											+ "\u043e "
											+ "\u0437\u0435"
											+ "\u0440\u043d"
											+ "\u0430.");
								} else if (reports[3].startsWith("E7")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434"
											+ "\u043e\u0441"
											+ "\u0442\u0430"
											+ "\u0442\u043e"
											+ "\u0447\u043d"
											+ "\u043e "
											+ "\u043a\u0430"
											+ "\u043c\u043d"
											+ "\u044f"
											+ ".");
								} else if (reports[3].startsWith("E6")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041d\u0435 "
													+ "\u0434\u043e"
													+ "\u0441\u0442"
													+ "\u0430\u0442\u043e"
													+ "\u0447\u043d\u043e \u0434\u0435\u0440\u0435\u0432"
													+ "\u0430.");
								} else if (reports[3].startsWith("F75")) {
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434\u043e\u0441\u0442"
											+ "\u0430\u0442\u043e\u0447\u043d\u043e "
											+ "\u043d\u0435\u0444\u0442\u0438"
											+ ".");
								} else {
									// Here part 3 must be an integer, which is passed to
									// formatDuration, and parts 4 to 9 give the name and amounts
									// of the spent row; any other text makes Integer.parseInt
									// throw.
									CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
											"\u041f\u0440\u043e\u0438\u0437\u0432\u043e\u0434"
											+ "\u0441\u0442\u0432\u043e \u0437\u0430\u0439\u043c"
											+ "\u0435\u0442: "
											+ CivaLWUIT.formatDuration(Integer.parseInt(reports[3]))
											+ "\n\u042d\u0442\u043e \u0441\u0442\u043e\u0438\u043b\u043e "
											+ "\u0432\u0430\u043c:");
									CivaLWUIT.addResourceRow(BuildingPage.getPanel(this.screen),
											reports[4], Integer.parseInt(reports[5]),
											Integer.parseInt(reports[6]),
											Integer.parseInt(reports[7]),
											Integer.parseInt(reports[8]),
											Integer.parseInt(reports[9]));
									// Only this success branch reloads. The path is pointed at
									// buildings/fabrika_j.php and slots 1 to 3 are cleared, so
									// only slot 0, the session id, is still set when
									// BuildingPage.reload runs.
									reloadScreen = true;
									CivaLWUIT.gameScriptPath = "buildings/fabrika_j.php";
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.requestKeys[2] = null;
									CivaLWUIT.requestValues[2] = null;
									CivaLWUIT.requestKeys[3] = null;
									CivaLWUIT.requestValues[3] = null;
								}

								// The reload at the end of the method runs only once this show
								// call has returned.
								BuildingPage.getPanel(this.screen)
										.show(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=params") > -1) {
				// As in the production path, the page is reloaded only after a successful change.
				reloadScreen = false;
				String operation;
				// The same "l=plus" test picks both the title word here and the verb in the prompt
				// below; any path without it gets the other wording.
				if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
					operation = "\u0423\u0432\u0435\u043b\u0438\u0447"
							+ "\u0435\u043d\u0438\u0435";
				} else {
					operation = "\u0423\u043c\u0435\u043d\u044c\u0448"
							+ "\u0435\u043d\u0438\u0435";
				}

				String adj;
				if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
					adj = "\u0443\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u044c";
				} else {
					adj = "\u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c";
				}

				BuildingPage.setPanel(this.screen, new TitledForm(operation
						+ " \u043f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u0430"));
				Command cancelAction = new Command("\u041e\u0442\u043c\u0435\u043d\u0430");
				Command goA = new Command("\u041f\u043e\u0448\u0435\u043b");
				BuildingPage.getPanel(this.screen).addCommand(cancelAction);
				BuildingPage.getPanel(this.screen).addCommand(goA);
				CivaLWUIT.addLabel(BuildingPage.getPanel(this.screen),
						"\u041d\u0430 \u0441\u043a\u043e\u043b\u044c\u043a\u043e "
						+ "\u0443\u0440\u043e\u0432\u043d\u0435\u0439 "
						+ adj + ":");
				TextInput levelInput = new DigitField(2);
				BuildingPage.getPanel(this.screen).addComponent(levelInput);
				// A positive level count is required; a blank field, zero or Cancel ends the
				// dialog with no request sent.
				if ((BuildingPage.getPanel(this.screen).show(3, 3, 3, 3, true)) == goA
						&& levelInput.getText() != null && levelInput.getText().length() > 0
						&& Integer.parseInt(levelInput.getText()) > 0) {
					// The level count goes in slot 1 and stays there through confirmation, which
					// adds "sure" in slot 2.
					CivaLWUIT.requestKeys[1] = "levels";
					CivaLWUIT.requestValues[1] = levelInput.getText();
					String response = CivaLWUIT.sendPendingRequest();
					String[] reports = CivaLWUIT.split(response, "|");
					// The quote reads parts 3 to 6.
					if (reports.length > 6) {
						BuildingPage.getPanel(this.screen).removeAll();
						if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
							CivaLWUIT.addLabel(
									BuildingPage.getPanel(this.screen),
									"\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c"
									+ "\u043e \u0434\u043b\u044f "
									+ "\u043f\u043e\u0432\u044b\u0448"
									+ "\u0435\u043d\u0438\u044f:");
						} else {
							CivaLWUIT.addLabel(
									BuildingPage.getPanel(this.screen),
									"\u0423\u043c\u0435\u043d\u044c\u0448"
									+ "\u0435\u043d\u0438\u0435 "
									+ "\u043f\u0440\u0438\u043d\u0435\u0441\u0435"
									+ "\u0442:");
						}

						// The row has a name and three read amounts; 0 is passed as the second and
						// fourth amounts, so parts 4, 5 and 6 fill the first, third and fifth.
						CivaLWUIT.addResourceRow(
								BuildingPage.getPanel(this.screen), reports[3],
								Integer.parseInt(reports[4]), 0,
								Integer.parseInt(reports[5]), 0,
								Integer.parseInt(reports[6]));
						CivaLWUIT.addLabel(
								BuildingPage.getPanel(this.screen),
								"\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438"
								+ "\u0442\u044c?");
						// Only the go command sends the confirming request; anything else closes
						// the dialog with no reload.
						if ((BuildingPage.getPanel(this.screen).show(3, 3, 3, 3, true)) == goA) {
							CivaLWUIT.requestKeys[2] = "sure";
							CivaLWUIT.requestValues[2] = "1";
							response = CivaLWUIT.sendPendingRequest();
							reports = CivaLWUIT.split(response, "|");
							if (reports.length > 3) {
								BuildingPage.getPanel(this.screen).removeAll();
								BuildingPage.getPanel(this.screen).removeAllCommands();
								BuildingPage.getPanel(this.screen).addCommand(new Command(
										"\u041e\u043a"));
								// Known codes are matched by prefix and shown as fixed messages,
								// after which the page is not reloaded.
								if (reports[3].startsWith("G23")) {
									CivaLWUIT.addLabel(
											BuildingPage.getPanel(this.screen),
											"\u041d\u0435\u043b\u044c"
											+ "\u0437\u044f "
											+ "\u0443\u043c"
											+ "\u0435\u043d\u044c"
											+ "\u0448\u0438"
											+ "\u0442\u044c "
											+ "\u0435"
											+ "\u0449\u0435"
											+ ".");
								} else if (reports[3].startsWith("F76")) {
									CivaLWUIT.addLabel(
											BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0445"
											+ "\u0432"
											+ "\u0430"
											+ "\u0442\u0430"
											+ "\u0435\u0442 "
											+ "\u043c\u0435"
											+ "\u0441"
											+ "\u0442"
											+ "\u0430 \u043d\u0430 "
													+ "\u0441\u043a\u043b\u0430\u0434\u0435 \u0434\u043b\u044f "
													+ "\u043e\u0441\u0432\u043e\u0431"
													+ "\u043e\u0436\u0434\u0430\u044e"
													+ "\u0449\u0438\u0445\u0441"
													+ "\u044f "
													+ "\u0440\u0435\u0441\u0443"
													+ "\u0440\u0441\u043e\u0432.");
								} else if (reports[3].startsWith("E11")) {
									CivaLWUIT.addLabel(
											BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434\u043e\u0441\u0442"
											+ "\u0430\u0442\u043e\u0447\u043d\u043e "
											+ "\u0434\u0435\u043d\u0435\u0433"
											+ ".");
								} else if (reports[3].startsWith("E7")) {
									CivaLWUIT.addLabel(
											BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434"
											+ "\u043e\u0441"
											+ "\u0442\u0430"
											+ "\u0442\u043e"
											+ "\u0447\u043d"
											+ "\u043e "
											+ "\u043a\u0430"
											+ "\u043c\u043d"
											+ "\u044f"
											+ ".");
								} else if (reports[3].startsWith("E6")) {
									CivaLWUIT.addLabel(
											BuildingPage.getPanel(this.screen),
											"\u041d\u0435 "
													+ "\u0434\u043e"
													+ "\u0441\u0442"
													+ "\u0430\u0442\u043e"
													+ "\u0447\u043d\u043e \u0434\u0435\u0440\u0435\u0432"
													+ "\u0430.");
								} else if (reports[3].startsWith("F75")) {
									CivaLWUIT.addLabel(
											BuildingPage.getPanel(this.screen),
											"\u041d\u0435 \u0434\u043e\u0441\u0442"
											+ "\u0430\u0442\u043e\u0447\u043d\u043e "
											+ "\u043d\u0435\u0444\u0442\u0438"
											+ ".");
								} else {
									// The success text repeats the level count straight from slot
									// 1, so slots 1 and 2 are cleared only after the label is
									// built; clearing first would print "null".
									if (CivaLWUIT.gameScriptPath
											.indexOf("l=plus") > -1) {
										CivaLWUIT
												.addLabel(
														BuildingPage
																.getPanel(this.screen),
																"\u041f\u0430\u0440\u0430\u043c"
																+ "\u0435\u0442\u0440"
																+ " "
																+ "\u0443\u0432\u0435\u043b"
																+ "\u0438\u0447\u0435\u043d"
																+ " "
																+ "\u043d\u0430 "
																+ CivaLWUIT.requestValues[1] +
																". \u0412\u044b \u0437\u0430"
																+ "\u0442\u0440\u0430\u0442\u0438"
																+ "\u043b\u0438:");
									} else {
										CivaLWUIT
												.addLabel(
														BuildingPage
																.getPanel(this.screen),
																"\u041f\u0430\u0440\u0430\u043c"
																+ "\u0435\u0442\u0440"
																+ " "
																+ "\u0443\u043c\u0435\u043d"
																+ "\u044c\u0448\u0435"
																+ "\u043d"
																+ " "
																+ "\u043d\u0430 "
																+ CivaLWUIT.requestValues[1]
																		+ ". \u0412\u044b "
																		+
																		"\u0432\u044b\u0440\u0443"
																		+ "\u0447\u0438\u043b\u0438:");
									}

									// Unlike the production result, no duration is read here; part
									// 3 is the row name and parts 4 to 6 are the amounts, laid out
									// as in the quote.
									CivaLWUIT.addResourceRow(
											BuildingPage.getPanel(this.screen),
											reports[3],
											Integer.parseInt(reports[4]), 0,
											Integer.parseInt(reports[5]), 0,
											Integer.parseInt(reports[6]));
									// Slot 3 is never filled on this path, so only slots 1 and 2
									// need clearing before the reload.
									reloadScreen = true;
									CivaLWUIT.gameScriptPath = "buildings/fabrika_j.php";
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.requestKeys[2] = null;
									CivaLWUIT.requestValues[2] = null;
								}

								// The reload below runs only after this final show returns.
								BuildingPage.getPanel(this.screen).show(3, 3,
										3, 3, true);
							}
						}
					}
				}
			}

			// Reached with true after a plain link or a successful action; BuildingPage.reload is
			// called statically, without the screen this listener holds.
			if (reloadScreen) {
				BuildingPage.reload();
			}

		}
	}
}
