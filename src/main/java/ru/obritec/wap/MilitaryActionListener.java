/*
 * Runs the army page's pop-up dialogs by sending game-server requests through shared static state
 * in CivaLWUIT. For a CommandItem event, actionPerformed resets the shared request key/value
 * slots, stores the item's command as the script path, and picks a branch by the "m=..." marker in
 * that path. Each branch sends a request, splits the reply on "|", and either shows an error label
 * chosen by the code at index 3 or builds a form from the reply fields. After a confirmed form it
 * sends one or two more requests and shows the result in the same popup. The update flag decides
 * whether ArmyForm.reload runs at the end.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.TextInput;
import unnamed.Component;
import unnamed.ButtonItem;
import unnamed.Label;

/**
 * Handles the army page commands: training and dismissing troops, changing
 * weapon parameters, managing teaching and changing weapon/armor type.
 */
final class MilitaryActionListener implements ActionListener {

	/**
	 * The army page whose popup slot this listener fills through ArmyForm.setPopup and reads back
	 * through ArmyForm.getPopup.
	 */
	private final ArmyForm form;
	
	/**
	 * The form passed here is the one every branch stores its popup on, so this listener must be
	 * registered with that same form.
	 */
	MilitaryActionListener(final ArmyForm form) {
		this.form = form;
	}
	
	/**
	 * Each popup is shown modally with show(3, 3, 3, 3, true), and the returned Command is
	 * compared by identity with the local cmdOk. Follow-up requests run only when that same object
	 * comes back, so cancelling ends the exchange without another request.
	 */
	public final void actionPerformed(final ActionEvent ev) {
		// Starts true, so a command that matches no branch still reaches the reload below with the
		// item's command as the script path. Each branch sets it to false and sets it back to true
		// only on a successful result.
		boolean update = true;
		String[] arr;

		// Events from any other source are ignored entirely: no request is sent and no reload
		// happens.
		if (ev.getSource() instanceof CommandItem) {
			CommandItem item = (CommandItem) ev.getSource();
			// The key/value arrays are static and shared, so parameters left by an earlier command
			// would otherwise be sent with this one.
			for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			// Slot 0 always carries the session id, so each branch fills its own parameters from
			// slot 1 upward.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			// The branches below only test whether this string contains a marker such as
			// "m=pluswariors". The path is also the target of every sendPendingRequest call in
			// this method until a success branch replaces it.
			CivaLWUIT.gameScriptPath = item.getCommand();
			
			// PLUSWARIORS
			if (CivaLWUIT.gameScriptPath.indexOf("m=pluswariors") > -1) {
				// Reload is suppressed while the dialog runs, and is turned back on only when
				// production is accepted.
				update = false;
				// This first request carries only the session slot, and its reply either holds an
				// error code or the data for the production form.
				String s = CivaLWUIT.sendPendingRequest();

				// Index 3 is the first field read. Replies with three or fewer fields produce no
				// popup at all, and because update is already false, no reload either.
				arr = CivaLWUIT.split(s, "|");

				if (arr.length > 3) {
					// A fresh TitledForm replaces any popup left on the form by an earlier
					// command.
					ArmyForm.setPopup(form, new TitledForm("Производство войск"));
					Command cmd = new Command("Отмена");
					Command cmdOk = new Command("Пошел");
					
					// Cancel is added before the error checks, so error popups offer only Cancel,
					// while the form body also gets the Go command.
					ArmyForm.getPopup(form).addCommand(cmd);
					// errors
					if (arr[3].startsWith("H38")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас нет свободных ученых для производства войск.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H39")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас нет свободных рабочих для обучения в войска.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H40")) {
						// H40 names one or two required buildings. For example, a reply of five
						// fields passes only arr[4] to buildingName, and six or more fields join
						// arr[4] and arr[5] with "или".
						if (arr.length < 6) {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для производства этого типа войск необходимо построить " + CivaLWUIT.buildingName(arr[4])); //$NON-NLS-1$
						} else {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для производства этого типа войск необходимо построить " + CivaLWUIT.buildingName(arr[4]) + " или " + CivaLWUIT.buildingName(arr[5])); //$NON-NLS-1$
						}

						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H41")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для производства этого типа войск необходимо иметь не менее 8000 общей земли.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H42")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для производства этого типа войск необходимо не менее 14000 общей земли.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H43")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Производство уже ведется.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else {
						// body
						ArmyForm.getPopup(form).addCommand(cmdOk);
						// A non-error reply is read by position: arr[3] and the five numbers
						// arr[4]..arr[8] form the unit cost row, and arr[9] and arr[10] are the
						// upper limits shown in the labels. A reply shorter than eleven fields
						// throws ArrayIndexOutOfBoundsException, and a non-numeric field in 4..8
						// throws NumberFormatException.
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Стоимость одного юнита:");
						CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[3], Integer.parseInt(arr[4]),
								Integer.parseInt(arr[5]), Integer
										.parseInt(arr[6]), Integer
										.parseInt(arr[7]), Integer
										.parseInt(arr[8]));
						// The upper bound from arr[9] is only displayed, and the typed count is
						// not compared against it here.
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Число войск (1-" + arr[9] + "):"); //$NON-NLS-1$ //$NON-NLS-2$
						TextInput wariors = new DigitField(5);
						ArmyForm.getPopup(form).addComponent(wariors);
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Ученые (1-" + arr[10] + "):"); //$NON-NLS-1$ //$NON-NLS-2$
						TextInput scientists = new DigitField(5);
						ArmyForm.getPopup(form).addComponent(scientists);
						ArmyForm.getPopup(form).layoutContainer();
						// The two DigitFields are read only after the modal show returns the Go
						// command.
						if (ArmyForm.getPopup(form).show(3, 3, 3, 3, true) == cmdOk) {
							// Both counts must be non-empty and parse to a value above zero,
							// otherwise nothing is sent and the popup simply closes. For example,
							// 10 troops with 0 scientists sends nothing.
							if (wariors.getText() != null && wariors.getText().length() > 0 && Integer.parseInt(wariors.getText()) > 0) {
								if (scientists.getText() != null && scientists.getText().length() > 0 && Integer.parseInt(scientists.getText()) > 0) {
									// Slots 1 and 2 are added to the session slot, so the second
									// request to the same script path carries the chosen counts.
									CivaLWUIT.requestKeys[1] = "peopleto"; //$NON-NLS-1$
									CivaLWUIT.requestValues[1] = wariors.getText();
									CivaLWUIT.requestKeys[2] = "scientiststo"; //$NON-NLS-1$
									CivaLWUIT.requestValues[2] = scientists.getText();
									String s2 = CivaLWUIT.sendPendingRequest();

									arr = CivaLWUIT.split(s2, "|");

									// The popup is reused for the result: its content and commands
									// are cleared and replaced with a single OK.
									if (arr.length > 3) {
										ArmyForm.getPopup(form).removeAll();
										ArmyForm.getPopup(form).removeAllCommands();
										ArmyForm.getPopup(form).addCommand(new Command("Ок"));
										// H44, H45 and H46 replies put a limit in arr[4]. All
										// other error codes are matched by prefix, and each shows
										// its own fixed label.
										if (arr[3].startsWith("H44")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Вы можете обучать за раз только " + arr[4] + " единиц войск."); //$NON-NLS-1$
										} else if (arr[3].startsWith("H45")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас только " + arr[4] + " свободных ученых."); //$NON-NLS-1$
										} else if (arr[3].startsWith("H46")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас только " + arr[4] + " свободных рабочих для обучения в войска.");
										} else if (arr[3].startsWith("E11")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает денег.");
										} else if (arr[3].startsWith("E8")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает железа.");
										} else if (arr[3].startsWith("E12")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает зерна.");
										} else if (arr[3].startsWith("E7")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает камня.");
										} else if (arr[3].startsWith("E6")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает дерева.");
										} else if (arr[3].startsWith("F75")) {
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает нефти.");
										} else {
											// In a success reply, arr[3] is a number, parsed as
											// the production time and passed to formatDuration. It
											// is followed by the spent-resource row
											// arr[4]..arr[9].
											CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Производство займет: " + CivaLWUIT.formatDuration(Integer.parseInt(arr[3]))); //$NON-NLS-1$
											CivaLWUIT.addHint(ArmyForm.getPopup(form), "Вы затратили:");
											CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[4],
													Integer.parseInt(arr[5]),
													Integer.parseInt(arr[6]),
													Integer.parseInt(arr[7]),
													Integer.parseInt(arr[8]),
													Integer.parseInt(arr[9]));
											// clear the request parameter and go back to the army page
											CivaLWUIT.requestKeys[1] = null;
											CivaLWUIT.requestValues[1] = null;
											CivaLWUIT.gameScriptPath = "army_j.php"; //$NON-NLS-1$
											// Only this success path sets update, which makes the
											// method end with ArmyForm.reload after the result
											// popup closes.
											update = true;
										}
										ArmyForm.getPopup(form).layoutContainer();
										ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
									}
								}
							}
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=minuswariors") > -1) {
				// Dismissal follows the same three steps as production: fetch the form, send one
				// count, then show the result. Only slot 1 is added to the request.
				update = false;
				String s = CivaLWUIT.sendPendingRequest();

				arr = CivaLWUIT.split(s, "|");

				if (arr.length > 3) {
					// A reply that is not an error must hold at least ten fields: a resource row
					// at arr[3]..arr[8] for what one dismissed unit returns, and the upper limit
					// at arr[9].
					ArmyForm.setPopup(form, new TitledForm("Увольнение войск"));
					Command cmd = new Command("Отмена");
					Command cmdOk = new Command("Пошел");
					
					ArmyForm.getPopup(form).addCommand(cmd);
					// errors
					if (arr[3].startsWith("H47")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас вообще нет этого типа войск.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H48")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для увольнения войск необходимо построить Казармы или Дом войны.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else {
						// body
						ArmyForm.getPopup(form).addCommand(cmdOk);
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Увольнение одного юнита принесет:");
						CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[3], Integer.parseInt(arr[4]), Integer.parseInt(arr[5]), Integer.parseInt(arr[6]), Integer.parseInt(arr[7]), Integer.parseInt(arr[8]));
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Число войск (1-" + arr[9] + "):"); //$NON-NLS-1$ //$NON-NLS-2$
						TextInput wariors = new DigitField(5);
						ArmyForm.getPopup(form).addComponent(wariors);
						// Unlike the production form, layoutContainer is not called before this
						// show.
						if (ArmyForm.getPopup(form).show(3, 3, 3, 3, true) == cmdOk) {
							// The count must be non-empty and above zero. An empty or zero entry
							// closes the popup without a second request.
							if (wariors.getText() != null && wariors.getText().length() > 0 && Integer.parseInt(wariors.getText()) > 0) {
								CivaLWUIT.requestKeys[1] = "peopleto"; //$NON-NLS-1$
								CivaLWUIT.requestValues[1] = wariors.getText();
								String s2 = CivaLWUIT.sendPendingRequest();

								arr = CivaLWUIT.split(s2, "|");

								// H49 and F76 are the only error codes checked here. Any other
								// reply is treated as success.
								if (arr.length > 3) {
									ArmyForm.getPopup(form).removeAll();
									ArmyForm.getPopup(form).removeAllCommands();
									ArmyForm.getPopup(form).addCommand(new Command("Ок"));
									if (arr[3].startsWith("H49")) {
										CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас нет стольких свободных войск этого типа.");
									} else if (arr[3].startsWith("F76")) {
										CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает места на рынке для высвобождающихся ресурсов. Освободите место.");
									} else {
										// On success, arr[3] is the number dismissed, arr[10] is a
										// numeric troop-type code passed to troopTypeName, and
										// arr[4]..arr[9] are the resources gained, so the reply
										// needs at least eleven fields.
										CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Вы уволили: " + arr[3] + " " + CivaLWUIT.troopTypeName(Integer.parseInt(arr[10])));
										CivaLWUIT.addHint(ArmyForm.getPopup(form), "Вы выручили:");
										CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[4],
												Integer.parseInt(arr[5]),
												Integer.parseInt(arr[6]),
												Integer.parseInt(arr[7]),
												Integer.parseInt(arr[8]),
												Integer.parseInt(arr[9]));
										// clear the request parameter and go back to the army page
										CivaLWUIT.requestKeys[1] = null;
										CivaLWUIT.requestValues[1] = null;
										CivaLWUIT.gameScriptPath = "army_j.php"; //$NON-NLS-1$
										update = true;
									}
									ArmyForm.getPopup(form).layoutContainer();
									ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
								}
							}
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=plusweapon") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=minusweapon") > -1) {
				// One branch serves both raising and lowering weapon parameters, and the direction
				// is re-checked from the script path wherever labels or result texts differ.
				update = false;
				String s = CivaLWUIT.sendPendingRequest();

				arr = CivaLWUIT.split(s, "|");

				// The exchange takes up to three requests to the same path: the first fetches the
				// form, the second with go=1 returns a preview, and the third with sure=1 confirms
				// it.
				if (arr.length > 3) {
					ArmyForm.setPopup(form, new TitledForm("Изменение параметров"));
					Command cmd = new Command("Отмена");
					Command cmdOk = new Command("Пошел");
					
					ArmyForm.getPopup(form).addCommand(cmd);
					// errors
					if (arr[3].startsWith("H51")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Параметры минимальны, нельзя уменьшить еще.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else if (arr[3].startsWith("H50")) {
						// As with H40, the number of fields decides whether one or two building
						// names are shown.
						if (arr.length < 6) {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для изменения параметров этого типа войск необходимо построить " + CivaLWUIT.buildingName(arr[4])); //$NON-NLS-1$
						} else {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для изменения параметров этого типа войск необходимо построить " + CivaLWUIT.buildingName(arr[4]) + " или " + CivaLWUIT.buildingName(arr[5])); //$NON-NLS-1$
						}

						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else {
						// body
						ArmyForm.getPopup(form).addCommand(cmdOk);
						// A form reply is read as three resource rows at arr[3]..arr[8],
						// arr[11]..arr[16] and arr[17]..arr[22], plus the current values
						// arr[9]/arr[10] and the input limits arr[23] and arr[24], so it needs at
						// least 25 fields.
						CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[3], Integer.parseInt(arr[4]), Integer.parseInt(arr[5]), Integer.parseInt(arr[6]), Integer.parseInt(arr[7]), Integer.parseInt(arr[8]));
						CivaLWUIT.addHint(ArmyForm.getPopup(form), "Текущие параметры: " + arr[9] + '/' + arr[10]);
						if (CivaLWUIT.gameScriptPath.indexOf("m=plusweapon") > -1) {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "+1 скорость:");
						} else {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "-1 скорость:");
						}
						CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[11], Integer.parseInt(arr[12]), Integer.parseInt(arr[13]), Integer.parseInt(arr[14]), Integer.parseInt(arr[15]), Integer.parseInt(arr[16]));
						if (CivaLWUIT.gameScriptPath.indexOf("m=plusweapon") > -1) {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "+1 сила:");
						} else {
							CivaLWUIT.addLabel(ArmyForm.getPopup(form), "-1 сила:");
						}
						CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[17], Integer.parseInt(arr[18]), Integer.parseInt(arr[19]), Integer.parseInt(arr[20]), Integer.parseInt(arr[21]), Integer.parseInt(arr[22]));
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Скорость (0-" + arr[23] + "):"); //$NON-NLS-1$
						TextInput speed = new DigitField(5);
						// Both inputs start at "0", so the user can change just one parameter and
						// the other still passes the non-empty checks below.
						speed.setText("0");
						ArmyForm.getPopup(form).addComponent(speed);
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Сила (0-" + arr[24] + "):"); //$NON-NLS-1$
						TextInput power = new DigitField(5);
						power.setText("0");
						ArmyForm.getPopup(form).addComponent(power);
						ArmyForm.getPopup(form).layoutContainer();
						if (ArmyForm.getPopup(form).show(3, 3, 3, 3, true) == cmdOk) {
							if (speed.getText() != null && speed.getText().length() > 0) {
								if (power.getText() != null && power.getText().length() > 0) {
									// The sum, not each value, must be positive. For example,
									// speed 2 and power 0 gives 2 and is sent, while 0 and 0 gives
									// 0 and nothing is sent.
									if (Integer.parseInt(speed.getText()) + Integer.parseInt(power.getText()) > 0) {
										CivaLWUIT.requestKeys[1] = "levels_s"; //$NON-NLS-1$
										CivaLWUIT.requestValues[1] = speed.getText();
										CivaLWUIT.requestKeys[2] = "levels_f"; //$NON-NLS-1$
										CivaLWUIT.requestValues[2] = power.getText();
										// Setting go=1 makes this second request return the
										// preview read below.
										CivaLWUIT.requestKeys[3] = "go"; //$NON-NLS-1$
										CivaLWUIT.requestValues[3] = "1"; //$NON-NLS-1$
										String s2 = CivaLWUIT.sendPendingRequest();

										arr = CivaLWUIT.split(s2, "|");

										// Only the content is removed, so the Cancel and Go
										// commands stay on the popup and the preview can still be
										// confirmed or cancelled.
										if (arr.length > 3) {
											ArmyForm.getPopup(form).removeAll();
											if (CivaLWUIT.gameScriptPath.indexOf("m=plusweapon") > -1) {
												CivaLWUIT.addHint(ArmyForm.getPopup(form), "+" + arr[3] + " скорость, +" + arr[4] + " сила. Требуется:");
											} else {
												CivaLWUIT.addHint(ArmyForm.getPopup(form), "-" + arr[3] + " скорость, -" + arr[4] + " сила. Принесет:");
											}
											CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[5], Integer.parseInt(arr[6]), Integer.parseInt(arr[7]), Integer.parseInt(arr[8]), Integer.parseInt(arr[9]), Integer.parseInt(arr[10]));
											// The preview shows arr[3] and arr[4] as the speed and
											// power changes and arr[5]..arr[10] as a resource row.
											// Confirming it sends the third request.
											if (ArmyForm.getPopup(form).show(3, 3, 3, 3, true) == cmdOk) {
												// Slots 1 to 3 are still set from the preview
												// request, so this request carries the levels, go=1
												// and sure=1 together.
												CivaLWUIT.requestKeys[4] = "sure"; //$NON-NLS-1$
												CivaLWUIT.requestValues[4] = "1"; //$NON-NLS-1$
												String s3 = CivaLWUIT.sendPendingRequest();

												arr = CivaLWUIT.split(s3, "|");

												// Error codes are matched by prefix in a fixed
												// order, and a reply matching none of them is read
												// as a success resource row at arr[3]..arr[8].
												if (arr.length > 3) {
													ArmyForm.getPopup(form).removeAll();
													ArmyForm.getPopup(form).removeAllCommands();
													ArmyForm.getPopup(form).addCommand(new Command("Ок"));
													if (arr[3].startsWith("E11")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает денег.");
													} else if (arr[3].startsWith("E8")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает железа.");
													} else if (arr[3].startsWith("E12")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает зерна.");
													} else if (arr[3].startsWith("E7")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает камня.");
													} else if (arr[3].startsWith("E6")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает дерева.");
													} else if (arr[3].startsWith("F75")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает нефти.");
													} else if (arr[3].startsWith("F76")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Не хватает места на рынке для высвобождающихся ресурсов. Освободите место.");
													} else if (arr[3].startsWith("H52")) {
														CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Нельзя уменьшить на столько.");
													} else {
														if (CivaLWUIT.gameScriptPath.indexOf("m=plusweapon") > -1) {
															CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Параметры увеличены. Затрачено:");
														} else {
															CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Параметры уменьшены. Вы выручили:");
														}
														// On success, the row shows what was spent when
														// raising or what was gained when lowering, as
														// chosen by the label above.
														CivaLWUIT.addResourceRow(ArmyForm.getPopup(form), arr[3], Integer.parseInt(arr[4]), Integer.parseInt(arr[5]), Integer.parseInt(arr[6]), Integer.parseInt(arr[7]), Integer.parseInt(arr[8]));
														// clear the request parameter and go back to the army page
														CivaLWUIT.requestKeys[1] = null;
														CivaLWUIT.requestValues[1] = null;
														CivaLWUIT.gameScriptPath = "army_j.php"; //$NON-NLS-1$
														update = true;
													}
													ArmyForm.getPopup(form).layoutContainer();
													ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=teach") > -1) {
				// This branch manages a training that is already running: it shows its state, then
				// sends a scientist count together with one of three actions.
				update = false;
				String s = CivaLWUIT.sendPendingRequest();

				arr = CivaLWUIT.split(s, "|");

				if (arr.length > 3) {
					ArmyForm.setPopup(form, new TitledForm("Производство войск"));
					Command cmd = new Command("Отмена");
					Command cmdOk = new Command("Пошел");
					
					ArmyForm.getPopup(form).addCommand(cmd);
					// errors
					if (arr[3].startsWith("H53")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Вы не ведете данное обучение.");
						ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
					} else {
						// body
						ArmyForm.getPopup(form).addCommand(cmdOk);
						CivaLWUIT.addHint(ArmyForm.getPopup(form), "Идет обучение " + arr[4] + ' ' + CivaLWUIT.troopTypeName(Integer.parseInt(arr[3])));
						CivaLWUIT.addHint(ArmyForm.getPopup(form), "Занято ученых: " + arr[5]); //$NON-NLS-1$
						CivaLWUIT.addHint(ArmyForm.getPopup(form), "Свободные ученые: " + arr[6]); //$NON-NLS-1$
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Ученые:"); //$NON-NLS-1$
						TextInput wariors = new DigitField(5);
						ArmyForm.getPopup(form).addComponent(wariors);
						// The selected index maps by position to the actions sent below: 0 is
						// recall ("отозвать"), 1 is add ("добавить") and any other value is
						// interrupt ("прервать").
						ButtonItem cmb = new ButtonItem(
								new String[] { "отозвать", "добавить",
										"прервать" });
						CivaLWUIT.addItems(ArmyForm.getPopup(form),
								new Component[] {
										new Label("Действие:"), cmb }); //$NON-NLS-1$
						// Whatever is typed in the scientist field, including an empty string,
						// goes into slot 1 without any check here.
						if (ArmyForm.getPopup(form).show(3, 3, 3, 3, true) == cmdOk) {
							CivaLWUIT.requestKeys[1] = "peopleto"; //$NON-NLS-1$
							CivaLWUIT.requestValues[1] = wariors.getText();
							CivaLWUIT.requestKeys[2] = "l"; //$NON-NLS-1$
							// The action goes in slot 2 under key "l". An index that is neither 0
							// nor 1 falls through to breakteaching.
							if (cmb.getSelectedIndex() == 0) {
								CivaLWUIT.requestValues[2] = "minusteaching"; //$NON-NLS-1$
							} else if (cmb.getSelectedIndex() == 1) {
								CivaLWUIT.requestValues[2] = "plusteaching"; //$NON-NLS-1$
							} else {
								CivaLWUIT.requestValues[2] = "breakteaching"; //$NON-NLS-1$
							}
							String s2 = CivaLWUIT.sendPendingRequest();

							arr = CivaLWUIT.split(s2, "|");

							// H53, H54 and H45 are the error codes checked. A reply starting with
							// none of them is read as a success, in the form that matches the
							// chosen action.
							if (arr.length > 3) {
								ArmyForm.getPopup(form).removeAll();
								ArmyForm.getPopup(form).removeAllCommands();
								ArmyForm.getPopup(form).addCommand(new Command("Ок"));
								if (arr[3].startsWith("H53")) {
									CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Вы не ведете данное обучение.");
								} else if (arr[3].startsWith("H54")) {
									CivaLWUIT.addLabel(ArmyForm.getPopup(form), "На обучении должен остаться хотя бы 1 ученый.");
								} else if (arr[3].startsWith("H45")) {
									CivaLWUIT.addLabel(ArmyForm.getPopup(form), "У вас всего " + arr[4] + " свободных ученых."); //$NON-NLS-1$
								} else {
									// Recall and add show the same text, with arr[3] as the new
									// scientist count and arr[4] passed to formatDuration as the
									// remaining time. Interrupt reads arr[3] and arr[4] as the
									// returned scientists and workers.
									if (cmb.getSelectedIndex() == 0) {
										CivaLWUIT.addHint(ArmyForm.getPopup(form), "Теперь обучение ведут " + arr[3] + " ученых. Обучение будет завершено через " + CivaLWUIT.formatDuration(Integer.parseInt(arr[4])));
									} else if (cmb.getSelectedIndex() == 1) {
										CivaLWUIT.addHint(ArmyForm.getPopup(form), "Теперь обучение ведут " + arr[3] + " ученых. Обучение будет завершено через " + CivaLWUIT.formatDuration(Integer.parseInt(arr[4])));
									} else {
										CivaLWUIT.addHint(ArmyForm.getPopup(form), "Обучение прекращено. Вернулось " + arr[3] + " ученых и " + arr[4] + " рабочих.");
									}
									// clear the request parameter and go back to the army page
									CivaLWUIT.requestKeys[1] = null;
									CivaLWUIT.requestValues[1] = null;
									CivaLWUIT.gameScriptPath = "army_j.php"; //$NON-NLS-1$
									update = true;
								}
								ArmyForm.getPopup(form).layoutContainer();
								ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
							}
						}
					}
				}
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=chweapon") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=chbronya") > -1) {
				// Changing weapon or armor type takes one request with no input form, because the
				// command path already holds everything sent.
				update = false;
				String s = CivaLWUIT.sendPendingRequest();

				arr = CivaLWUIT.split(s, "|");

				if (arr.length > 3) {
					ArmyForm.setPopup(form, new TitledForm("Тип оружия/брони"));
					// Only an OK command is added, and the popup's returned command is ignored, so
					// the result is shown once with nothing to confirm.
					ArmyForm.getPopup(form).addCommand(new Command("Ок"));
					// errors
					if (arr[3].startsWith("H60")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Для смены оружия/брони необходимы Казармы или Дом войны.");
					} else if (arr[3].startsWith("F77")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Нельзя менять во время обучения войск.");
					} else if (arr[3].startsWith("E8")) {
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Недостаточно железа.");
					} else {
						// Any reply not starting with H60, F77 or E8 counts as a successful
						// change, and the army page is reloaded.
						CivaLWUIT.addLabel(ArmyForm.getPopup(form), "Изменено.");
						// clear the request parameter and go back to the army page
						CivaLWUIT.requestKeys[1] = null;
						CivaLWUIT.requestValues[1] = null;
						CivaLWUIT.gameScriptPath = "army_j.php"; //$NON-NLS-1$
						update = true;
					}
					ArmyForm.getPopup(form).layoutContainer();
					ArmyForm.getPopup(form).show(3, 3, 3, 3, true);
				}
			}

			// This runs after every branch has finished, including the case where no branch
			// matched, and it is skipped after errors, cancellations or short replies.
			if (update) {
				ArmyForm.reload();
			}
		}
	}
}
