/*
 * Turns a URL-bearing command on the arsenal screen into a short dialog with the game server. The
 * handler resets the shared request slots in CivaLWUIT and stores the command's URL as
 * gameScriptPath. It then picks one of three flows by substrings of that URL: production ("m=add"
 * with "n="), raising or lowering a parameter ("m=params"), or fortification research ("m=forts"
 * with "go"). Each flow reads numbers from a form and sends a first request for a preview. After
 * the user confirms, it sends again with "sure"=1 and shows either a message for a reply code or
 * the result. Only a completed flow, or a URL matching no flow, ends with refreshScreen.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.TextInput;

/**
 * Listener bound to one ArsenalScreen; its form is swapped through ArsenalScreen.setPanel and read
 * back through getPanel at every step.
 */
final class BuildingActionListener2 implements ActionListener {
  /**
   * Source of the panel the dialogs are built on and of the cached values read from getParams.
   */
  private final ArsenalScreen screen;

  BuildingActionListener2(ArsenalScreen screen) {
    this.screen = screen;
  }

  /**
   * Events whose command is not a UrlCommand are ignored entirely, with no reset and no refresh.
   */
  public final void actionPerformed(ActionEvent ev) {
    if (ev.getCommand() instanceof UrlCommand) {
      // Starts true so that a URL matching none of the three flows still refreshes the screen with
      // the new path.
      boolean doRefresh = true;
      UrlCommand cmd = (UrlCommand) ev.getCommand();
      // Every request slot is emptied first, so parameters left by an earlier request cannot be
      // sent with this one.
      for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
        CivaLWUIT.requestKeys[i] = null;
        CivaLWUIT.requestValues[i] = null;
      }
      // Slot 0 carries the login under "&clv" for every request this handler sends; the flows
      // write only slots 1 to 3.
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.login;
      // The clicked URL becomes the request path, and all later sendPendingRequest calls in this
      // method are made while it is set.
      CivaLWUIT.gameScriptPath = cmd.getUrl();
      // The branch order decides ties: a URL such as "...?m=add&n=3&m=params" takes the production
      // flow, because this test runs first.
      if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1
          && CivaLWUIT.gameScriptPath.indexOf("n=") > -1) {
        // Cleared on entering a flow, so that cancelling, bad input or an error reply leaves the
        // screen without a refresh; only the success path sets it again.
        doRefresh = false;
        // Production form: free workers are shown from getParams index 6 and free scientists from
        // index 7.
        ArsenalScreen.setPanel(screen, new TitledForm("Производство"));
        Command cmdExit = new Command("Отмена");
        Command cmdGo = new Command("Пошел");
        ArsenalScreen.getPanel(screen).addCommand(cmdExit);
        ArsenalScreen.getPanel(screen).addCommand(cmdGo);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Свободные рабочие: "
            + ArsenalScreen.getParams(screen)[6]);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Свободные ученые: "
            + ArsenalScreen.getParams(screen)[7]);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Количество войск:");
        TextInput inpPeople = new DigitField(5);
        ArsenalScreen.getPanel(screen).addInput(inpPeople);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Ученые:");
        TextInput inpSciencists = new DigitField(5);
        ArsenalScreen.getPanel(screen).addInput(inpSciencists);
        // The command returned by show is compared by identity with this cmdGo instance; "Отмена"
        // or any other choice ends the flow with nothing sent.
        if (ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true) == cmdGo) {
          // Both fields must be non-empty and parse above zero. For example, troops "10" with
          // scientists "0" fails the last test, so no request is sent and the dialog simply ends.
          if (inpPeople.getText() != null && inpPeople.getText().length() > 0
              && Integer.parseInt(inpPeople.getText()) > 0 && inpSciencists.getText() != null
              && inpSciencists.getText().length() > 0
              && Integer.parseInt(inpSciencists.getText()) > 0) {
            // Slots 1 and 2 hold the two counts as typed; they stay set through the confirmation
            // request below.
            CivaLWUIT.requestKeys[1] = "peopleto";
            CivaLWUIT.requestValues[1] = inpPeople.getText();
            CivaLWUIT.requestKeys[2] = "scientiststo";
            CivaLWUIT.requestValues[2] = inpSciencists.getText();
            // The first send returns a preview. After splitting on "|", field 3 opens the player's
            // resource row and field 9 opens the cost row, each a text field followed by five
            // integers.
            String response = CivaLWUIT.sendPendingRequest();
            String[] params = CivaLWUIT.split(response, "|");
            // Indexes up to 14 are read, so a reply with fewer than 15 fields shows no preview.
            if (params.length > 14) {
              // Only clear is called, not clearCommands, so the "Отмена" and "Пошел" commands
              // added earlier are still there to be chosen at the next show.
              ArsenalScreen.getPanel(screen).clear();
              CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Ваши ресурсы:");
              CivaLWUIT.addResourceRow(ArsenalScreen.getPanel(screen), params[3], Integer
                  .parseInt(params[4]), Integer.parseInt(params[5]), Integer.parseInt(params[6]),
                  Integer.parseInt(params[7]), Integer.parseInt(params[8]));
              CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Необходимо:");
              CivaLWUIT.addResourceRow(ArsenalScreen.getPanel(screen), params[9], Integer
                  .parseInt(params[10]), Integer.parseInt(params[11]), Integer.parseInt(params[12]),
                  Integer.parseInt(params[13]), Integer.parseInt(params[14]));
              CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Начать работу?");
              if (ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true) == cmdGo) {
                // Adding "sure"=1 in slot 3, while slots 1 and 2 still hold the counts, repeats
                // the same request as a confirmation.
                CivaLWUIT.requestKeys[3] = "sure";
                CivaLWUIT.requestValues[3] = "1";
                String response2 = CivaLWUIT.sendPendingRequest();
                String[] result = CivaLWUIT.split(response2, "|");
                // Field 3 of the reply is either an error code, matched by prefix below, or a
                // duration handed to formatDuration.
                if (result.length > 3) {
                  ArsenalScreen.getPanel(screen).clear();
                  ArsenalScreen.getPanel(screen).clearCommands();
                  ArsenalScreen.getPanel(screen).addCommand(new Command("Ок"));
                  // Prefixes are tested in this order, and each known code maps to one message.
                  // For instance, F82 asks the user to wait for the current production to end, and
                  // G36 also reads result[4] as the batch limit shown in its message.
                  if (result[3].startsWith("F82")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "Дождитесь окончания текущего производства.");
                  } else if (result[3].startsWith("F72")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "У вас нет столько свободных ученых.");
                  } else if (result[3].startsWith("E10")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "У вас нет столько свободных рабочих для обучения в пулеметчиков.");
                  } else if (result[3].startsWith("G36")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "Вы можете произвести за раз только " + result[4]
                            + " зениток или пулеметчиков.");
                  } else if (result[3].startsWith("E11")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно денег.");
                  } else if (result[3].startsWith("E8")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно железа.");
                  } else if (result[3].startsWith("E12")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно зерна.");
                  } else if (result[3].startsWith("E7")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно камня.");
                  } else if (result[3].startsWith("E6")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно дерева.");
                  } else if (result[3].startsWith("F75")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно нефти.");
                  } else {
                    // Any reply not matching a known code counts as success: result[3] is parsed
                    // as the duration, and result[4] to result[9] give the spent resources in the
                    // same layout as the preview rows.
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Производство займет: "
                        + CivaLWUIT.formatDuration(Integer.parseInt(result[3]))
                        + "\nЭто стоило вам:");
                    CivaLWUIT.addResourceRow(ArsenalScreen.getPanel(screen), result[4], Integer
                        .parseInt(result[5]), Integer.parseInt(result[6]), Integer
                        .parseInt(result[7]), Integer.parseInt(result[8]), Integer
                        .parseInt(result[9]));
                    // On success the path returns to the arsenal page and slots 1 to 3 are
                    // emptied, so only the login slot is set when refreshScreen is called.
                    doRefresh = true;
                    CivaLWUIT.gameScriptPath = "buildings/arsenal_j.php";
                    CivaLWUIT.requestKeys[1] = null;
                    CivaLWUIT.requestValues[1] = null;
                    CivaLWUIT.requestKeys[2] = null;
                    CivaLWUIT.requestValues[2] = null;
                    CivaLWUIT.requestKeys[3] = null;
                    CivaLWUIT.requestValues[3] = null;
                  }
                  // The outcome form offers only "Ок" and its return value is ignored; after an
                  // error message the flow ends here with doRefresh still false.
                  ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      } else if (CivaLWUIT.gameScriptPath.indexOf("m=params") > -1) {
        // Parameter flow: a single level count is asked for, with the direction taken from the
        // URL.
        doRefresh = false;
        // Both texts depend on "l=plus" in the path. For example, "...m=params&l=plus" gives the
        // title "Увеличение параметра" and the prompt "увеличить"; any path without it is treated
        // as a decrease.
        String header = (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) ? "Увеличение"
            : "Уменьшение";
        String header2 = (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) ? "увеличить"
            : "уменьшить";
        ArsenalScreen.setPanel(screen, new TitledForm(header + " параметра"));
        Command cmdExit = new Command("Отмена");
        Command cmdGo = new Command("Пошел");
        ArsenalScreen.getPanel(screen).addCommand(cmdExit);
        ArsenalScreen.getPanel(screen).addCommand(cmdGo);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "На сколько уровней " + header2 + ":");
        TextInput inpPeople = new DigitField(2);
        ArsenalScreen.getPanel(screen).addInput(inpPeople);
        if (ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true) == cmdGo) {
          if (inpPeople.getText() != null && inpPeople.getText().length() > 0
              && Integer.parseInt(inpPeople.getText()) > 0) {
            // The level count goes in slot 1 under "levels"; slot 2 is left for the confirmation
            // flag.
            CivaLWUIT.requestKeys[1] = "levels";
            CivaLWUIT.requestValues[1] = inpPeople.getText();
            String response = CivaLWUIT.sendPendingRequest();
            String[] params = CivaLWUIT.split(response, "|");
            // The preview row reads fields 3 to 6 and passes 0 for the second and fourth of the
            // five amounts.
            if (params.length > 3) {
              ArsenalScreen.getPanel(screen).clear();
              if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Необходимо для повышения:");
              } else {
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Уменьшение принесет:");
              }
              CivaLWUIT.addResourceRow(ArsenalScreen.getPanel(screen), params[3], Integer
                  .parseInt(params[4]), 0, Integer.parseInt(params[5]), 0, Integer
                  .parseInt(params[6]));
              CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Продолжить?");
              if (ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true) == cmdGo) {
                // The confirmation sits in slot 2 here rather than 3, because this flow sends only
                // one value before it.
                CivaLWUIT.requestKeys[2] = "sure";
                CivaLWUIT.requestValues[2] = "1";
                String response2 = CivaLWUIT.sendPendingRequest();
                String[] result = CivaLWUIT.split(response2, "|");
                if (result.length > 3) {
                  ArsenalScreen.getPanel(screen).clear();
                  ArsenalScreen.getPanel(screen).clearCommands();
                  ArsenalScreen.getPanel(screen).addCommand(new Command("Ок"));
                  // This flow checks its own set of codes, for example G23 for no further decrease
                  // and F76 for too little storage for the freed resources.
                  if (result[3].startsWith("G23")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "Нельзя уменьшить еще.");
                  } else if (result[3].startsWith("F76")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "Не хватает места на складе для освобождающихся ресурсов.");
                  } else if (result[3].startsWith("E11")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно денег.");
                  } else if (result[3].startsWith("E7")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно камня.");
                  } else if (result[3].startsWith("E6")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно дерева.");
                  } else if (result[3].startsWith("F75")) {
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно нефти.");
                  } else {
                    // The success text reuses the typed level count from slot 1, giving for
                    // example "Параметр увеличен на 2. Вы затратили:".
                    if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
                      CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Параметр увеличен на "
                          + CivaLWUIT.requestValues[1] + ". Вы затратили:");
                    } else {
                      CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Параметр уменьшен на "
                          + CivaLWUIT.requestValues[1] + ". Вы выручили:");
                    }
                    CivaLWUIT.addResourceRow(ArsenalScreen.getPanel(screen), result[3],
                        Integer.parseInt(result[4]), 0, Integer.parseInt(result[5]), 0, Integer
                            .parseInt(result[6]));
                    // The same reset as in production, but only slots 1 and 2 were used, so only
                    // those are emptied.
                    doRefresh = true;
                    CivaLWUIT.gameScriptPath = "buildings/arsenal_j.php";
                    CivaLWUIT.requestKeys[1] = null;
                    CivaLWUIT.requestValues[1] = null;
                    CivaLWUIT.requestKeys[2] = null;
                    CivaLWUIT.requestValues[2] = null;
                  }
                  ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      } else if (CivaLWUIT.gameScriptPath.indexOf("m=forts") > -1
          && CivaLWUIT.gameScriptPath.indexOf("go") > -1) {
        // Research flow: free scientists come from getParams index 5 here, not index 7 as in
        // production, and the commands are added after the inputs.
        doRefresh = false;
        ArsenalScreen.setPanel(screen, new TitledForm("Исследование"));
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Свободные ученые: "
            + ArsenalScreen.getParams(screen)[5]);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Ученых на исследование:");
        TextInput inpPeople = new DigitField(5);
        ArsenalScreen.getPanel(screen).addInput(inpPeople);
        CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Денег на исследование:");
        TextInput inpMoney = new DigitField(6);
        ArsenalScreen.getPanel(screen).addInput(inpMoney);
        Command cmdExit = new Command("Отмена");
        Command cmdGo = new Command("Пошел");
        ArsenalScreen.getPanel(screen).addCommand(cmdExit);
        ArsenalScreen.getPanel(screen).addCommand(cmdGo);
        if (ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true) == cmdGo) {
          // Scientists and money must both be non-empty and parse above zero; otherwise nothing is
          // sent and the dialog ends.
          if (inpPeople.getText() != null && inpPeople.getText().length() > 0
              && Integer.parseInt(inpPeople.getText()) > 0 && inpMoney.getText() != null
              && inpMoney.getText().length() > 0 && Integer.parseInt(inpMoney.getText()) > 0) {
            CivaLWUIT.requestKeys[1] = "peopleto";
            CivaLWUIT.requestValues[1] = inpPeople.getText();
            CivaLWUIT.requestKeys[2] = "moneyto";
            CivaLWUIT.requestValues[2] = inpMoney.getText();
            // The first reply here may already hold an error code in field 3. Known codes are
            // shown with "Ок" and end the flow; any other value is read as the research time.
            String response = CivaLWUIT.sendPendingRequest();
            String[] params = CivaLWUIT.split(response, "|");
            if (params.length > 3) {
              ArsenalScreen.getPanel(screen).clear();
              ArsenalScreen.getPanel(screen).clearCommands();
              ArsenalScreen.getPanel(screen).addCommand(new Command("Ок"));
              // Each error branch calls show itself, since the success branch below needs a
              // different set of commands.
              if (params[3].startsWith("G38")) {
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                    "Исследование уровня укреплений уже ведется.");
                ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true);
              } else if (params[3].startsWith("G39")) {
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                    "Достигнут максимально возможный уровень разработки.");
                ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true);
              } else if (params[3].startsWith("F72")) {
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                    "У вас нет столько свободных ученых.");
                ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true);
              } else if (params[3].startsWith("E11")) {
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Не достаточно денег.");
                ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true);
              } else {
                // The "Ок" command added just above is replaced with "Отмена" and "Пошел", so the
                // user can confirm or cancel the research preview.
                ArsenalScreen.getPanel(screen).clearCommands();
                ArsenalScreen.getPanel(screen).addCommand(cmdExit);
                ArsenalScreen.getPanel(screen).addCommand(cmdGo);
                // The summary quotes the typed scientist and money values from slots 1 and 2,
                // formats params[3] as the time, and then reports params[4] as the new level.
                CivaLWUIT
                    .addLabel(ArsenalScreen.getPanel(screen),
                        "Вы начинаете разработку нового уровня эффективности укреплений "
                            + CivaLWUIT.requestValues[1] + " учеными.\nДенег на исследование: "
                            + CivaLWUIT.requestValues[2] + "\nВремя исследования: "
                            + CivaLWUIT.formatDuration(Integer.parseInt(params[3])));
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                    "Уровень эффективности укреплений поднимется до " + params[4] + ".");
                CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen), "Продолжить?");
                if (ArsenalScreen.getPanel(screen).show(3, 3, 3, 3, true) == cmdGo) {
                  // Confirmation goes in slot 3 while the scientist and money values remain in
                  // slots 1 and 2.
                  CivaLWUIT.requestKeys[3] = "sure";
                  CivaLWUIT.requestValues[3] = "1";
                  String response2 = CivaLWUIT.sendPendingRequest();
                  String[] result = CivaLWUIT.split(response2, "|");
                  // On a reply with at least four fields, field 3 is parsed as the time taken and
                  // the shared request state is reset as in the other flows.
                  if (result.length > 3) {
                    ArsenalScreen.getPanel(screen).clear();
                    ArsenalScreen.getPanel(screen).clearCommands();
                    ArsenalScreen.getPanel(screen).addCommand(new Command("Ок"));
                    CivaLWUIT.addLabel(ArsenalScreen.getPanel(screen),
                        "Исследование начато.\nЗаймет времени: "
                            + CivaLWUIT.formatDuration(Integer.parseInt(result[3])));
                    doRefresh = true;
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
      }
      // True only when the URL matched no flow or a flow finished successfully; cancels, invalid
      // input and error codes skip the refresh.
      if (doRefresh) {
        ArsenalScreen.refreshScreen();
      }
    }
  }
}
