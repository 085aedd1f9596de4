/*
 * Handles a choice of a LabelItem link on a FactoryScreen by rebuilding the shared request arrays
 * in CivaLWUIT and taking the link label as the script path. A link with both "m=add" and "n="
 * opens a dialog that asks for two counts, fetches a preview of resources held and needed, and
 * after a second confirmation resends the same keys plus "sure" and shows either an error text or
 * the duration and cost. A link with "m=params" runs the same two-step flow for a number of levels
 * to raise or lower. Each step reuses one dialog stored on the form, and FactoryScreen.reload runs
 * only after a success or for a link that matches neither branch.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextField;

/**
 * ProductionListener class processes user interaction in FactoryScreen.
 *
 */
final class ProductionListener implements ActionListener {

  /**
   * Screen whose stats array and dialog slot are read and written through the static FactoryScreen
   * accessors.
   */
  private final FactoryScreen form;

  /**
   * Keeps the screen this listener serves, so each link choice opens its dialogs on that screen.
   */
  ProductionListener(FactoryScreen form) {
    this.form = form;
  }

  /**
   * Sources other than LabelItem are ignored, so no request is built and no reload happens for
   * them.
   */
  public final void actionPerformed(ActionEvent evt) {
    if (evt.getSource() instanceof LabelItem) {
      LabelItem li = (LabelItem) evt.getSource();

      // If user selected a game screen link from this form
      // to some another screen, we have to process this event.

      // The code below is being executed in all cases
      // in order to enable request keys processing.

      // Clear all request keys and values...
      for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
          // Every slot is cleared, so keys left by an earlier action, such as "sure" in slot 3, do
          // not carry into this one.
          CivaLWUIT.requestKeys[i] = null;
          CivaLWUIT.requestValues[i] = null;
      }

      // ...and initialize the key values with current client versions.
      CivaLWUIT.requestKeys[0] = "&clv";
      // Slot 0 is filled for every action, so the branches below only use slots 1 to 3.
      CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;

      // Form the game screen path.
      CivaLWUIT.gameScriptPath = li.getLabel();

      // Starts true so a plain link reloads the screen, and each dialog branch sets it false,
      // turning it back on only when the server reports success.
      boolean updateScreen = true;

      // Both substrings must appear, and a label that has "m=add" but no "n=" falls through to the
      // "m=params" test and otherwise just reloads.
      if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1 &&
        CivaLWUIT.gameScriptPath.indexOf("n=") > -1) {
        updateScreen = false;

        // The new dialog is stored on the form, and every later getDialog call in this branch
        // returns it, so the preview and result steps reuse one dialog.
        FactoryScreen.setDialog(form, new Dialog());
        FactoryScreen.getDialog(form).e(form.i() - 6);
        FactoryScreen.getDialog(form).setLayout(new BoxLayout(2));
        FactoryScreen.getDialog(form).setTitle("Производство");
        Command cmdBack = new Command("Отмена");
        Command cmdGo = new Command("Пошел");
        FactoryScreen.getDialog(form).addCommand(cmdBack);
        FactoryScreen.getDialog(form).addCommand(cmdGo);
        // Stats entries 8 and 9 are shown as free workers and free scientists, so the stats array
        // must have at least ten entries.
        CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form), "Свободные рабочие: " + FactoryScreen.getStats(form)[8]);
        CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form), "Свободные ученые: " +FactoryScreen.getStats(form)[9]);
        CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form), "Количество войск:");
        TextField peopleTo = new TextField();
        // Flag 2 is ORed into the existing constraint, so the flags the field already had are
        // kept.
        peopleTo.setConstraint(peopleTo.getConstraint() | 2);
        peopleTo.setInputModeOrder(new String[] { "123" });
        FactoryScreen.getDialog(form).addComponent(peopleTo);
        CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form), "Ученые:");
        TextField scientistsTo = new TextField();
        scientistsTo.setConstraint(scientistsTo.getConstraint() | 2);
        scientistsTo.setInputModeOrder(new String[] { "123" });
        FactoryScreen.getDialog(form).addComponent(scientistsTo);
        // The returned command is compared by identity, so only the Go command built above
        // continues, and Cancel leaves updateScreen false with no request sent.
        Command resp = FactoryScreen.getDialog(form).show(3, 3, 3, 3, true);
        if (resp == cmdGo) {
          // The tests short-circuit left to right, so with people "5" and scientists "0" the last
          // test fails and nothing is sent.
          if (peopleTo.getText() != null && peopleTo.getText().length() > 0 &&
            Integer.parseInt(peopleTo.getText()) > 0 &&
            scientistsTo.getText() != null && scientistsTo.getText().length() > 0 &&
            Integer.parseInt(scientistsTo.getText()) > 0) {
            // Both counts are sent while the path still holds the "m=add" link, so the reply is
            // read as a preview with fields 3 to 8 as resources held and 9 to 14 as resources
            // needed.
            CivaLWUIT.requestKeys[1] = "peopleto";
            CivaLWUIT.requestValues[1] = peopleTo.getText();
            CivaLWUIT.requestKeys[2] = "scientiststo";
            CivaLWUIT.requestValues[2] = scientistsTo.getText();
            String response = CivaLWUIT.requestGameState();
            String fields[];
            fields = CivaLWUIT.splitFields(response, "|");
            // Fields 0 to 2 are not shown; the check ensures indexes 3 to 14 exist before they
            // are read.
            if (fields.length > 14) {
              // Only the components are removed, and the Cancel and Go commands stay, so the
              // second show offers the same choice and cmdGo still matches.
              FactoryScreen.getDialog(form).removeAll();
              CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                "Ваши ресурсы:");
              // The first value goes in as a string and the next five as parsed integers, the same
              // shape that is used for the needed row below.
              CivaLWUIT.addResourceRow(FactoryScreen.getDialog(form),
                fields[3],
                Integer.parseInt(fields[4]),
                Integer.parseInt(fields[5]),
                Integer.parseInt(fields[6]),
                Integer.parseInt(fields[7]),
                Integer.parseInt(fields[8]));
              CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                "Необходимо:");
              CivaLWUIT.addResourceRow(FactoryScreen.getDialog(form),
                fields[9],
                Integer.parseInt(fields[10]),
                Integer.parseInt(fields[11]),
                Integer.parseInt(fields[12]),
                Integer.parseInt(fields[13]),
                Integer.parseInt(fields[14]));
              CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                "Начать работу?");
              // The result replaces the first answer, and Go here means the user accepted the
              // shown cost.
              resp = FactoryScreen.getDialog(form).show(3, 3, 3, 3, true);
              if (resp ==  cmdGo) {
                // The confirmation goes into slot 3 while slots 1 and 2 still hold the counts, so
                // this request repeats the preview request with "sure" added.
                CivaLWUIT.requestKeys[3] = "sure";
                CivaLWUIT.requestValues[3] = "1";
                response = CivaLWUIT.requestGameState();
                fields = CivaLWUIT.splitFields(response, "|");
                // Field 3 is read either as an error code, matched by prefix, or as a duration in
                // the success branch.
                if (fields.length > 3) {
                  FactoryScreen.getDialog(form).removeAll();
                  // Cancel and Go are swapped for a single OK, so the result dialog only
                  // dismisses.
                  FactoryScreen.getDialog(form).removeAllCommands();
                  FactoryScreen.getDialog(form).addCommand(new Command("Ок"));
                  // Prefixes are tested in this order, and any value that matches none, for
                  // example "3600", is treated as success and parsed as a duration.
                  if (fields[3].startsWith("F82")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Дождитесь окончания текущего производства.");
                  }
                  else if (fields[3].startsWith("F72")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "У вас нет стольких свободных ученых.");
                  }
                  else if (fields[3].startsWith("E10")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "У вас нет стольких свободных рабочих для обучения в подрывников.");
                  }
                  else if (fields[3].startsWith("G36")) {
                    // This error also reads field 4 as the per-batch limit that is put into the
                    // message.
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Вы можете произвести за раз только "+fields[4]+" единиц техники за раз.");
                  }
                  else if (fields[3].startsWith("E11")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно денег.");
                  }
                  else if (fields[3].startsWith("E8")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно железа.");
                  }
                  else if (fields[3].startsWith("E12")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно зерна.");
                  }
                  else if (fields[3].startsWith("E7")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно камня.");
                  }
                  else if (fields[3].startsWith("E6")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно дерева.");
                  }
                  else if (fields[3].startsWith("F75")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно нефти.");
                  }
                  else {

                    // If request succeeded, show response to user.
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Производство займет: "+
                      CivaLWUIT.formatDuration(Integer.parseInt(fields[3]))+
                      "\n"+
                      "Это стоило вам:");
                    // On success the cost comes from fields 4 to 9, one position later than in the
                    // preview because field 3 holds the duration.
                    CivaLWUIT.addResourceRow(FactoryScreen.getDialog(form),
                      fields[4],
                      Integer.parseInt(fields[5]),
                      Integer.parseInt(fields[6]),
                      Integer.parseInt(fields[7]),
                      Integer.parseInt(fields[8]),
                      Integer.parseInt(fields[9]));
                    // The path is set to the factory script so the reload below fetches the
                    // factory screen, and slots 1 to 3 are cleared so the counts and the
                    // confirmation are not left in the shared arrays.
                    updateScreen = true;
                    CivaLWUIT.gameScriptPath = "buildings/fabrika_j.php";
                    CivaLWUIT.requestKeys[1] = null;
                    CivaLWUIT.requestValues[1] = null;
                    CivaLWUIT.requestKeys[2] = null;
                    CivaLWUIT.requestValues[2] = null;
                    CivaLWUIT.requestKeys[3] = null;
                    CivaLWUIT.requestValues[3] = null;
                  }
                  // The result is shown before the reload at the end, and error outcomes leave
                  // updateScreen false, so the screen stays as it was.
                  FactoryScreen.getDialog(form).show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      }
      else
      if (CivaLWUIT.gameScriptPath.indexOf("m=params") > -1) {
        // Same two-step flow as above, with one level count in slot 1 and the confirmation in slot
        // 2 instead of slot 3.
        updateScreen = false;
        String command = null;
        // Only "l=plus" selects increase, and any other "m=params" link is treated as a decrease,
        // and the same test picks the title word below.
        if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1)
          command = "Увеличение";
        else
          command = "Уменьшение";
        String title = null;
        if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1)
          title = "увеличить";
        else
          title = "уменьшить";
        FactoryScreen.setDialog(form, new Dialog());
        Command cmdBack = new Command("Отмена");
        Command cmdGo = new Command("Пошел");
        FactoryScreen.getDialog(form).e(form.i() - 6);
        FactoryScreen.getDialog(form).setLayout(new BoxLayout(2));
        FactoryScreen.getDialog(form).setTitle(command + " параметра");
        FactoryScreen.getDialog(form).addCommand(cmdBack);
        FactoryScreen.getDialog(form).addCommand(cmdGo);
        CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
          "На сколько уровней " + title + ":");
        TextField levelsTo = new TextField();
        levelsTo.setConstraint(levelsTo.getConstraint() | 2);
        levelsTo.setInputModeOrder(new String[] { "123" });
        FactoryScreen.getDialog(form).addComponent(levelsTo);
        Command resp = FactoryScreen.getDialog(form).show(3, 3, 3, 3, true);
        if (resp == cmdGo) {
          if (levelsTo.getText() != null && levelsTo.getText().length() > 0 &&
              Integer.parseInt(levelsTo.getText()) > 0) {
            // The level count stays in slot 1 through both requests and is later quoted back in
            // the success message.
            CivaLWUIT.requestKeys[1] = "levels";
            CivaLWUIT.requestValues[1] = levelsTo.getText();
            String response = CivaLWUIT.requestGameState();
            String fields[];
            fields = CivaLWUIT.splitFields(response, "|");
            if (fields.length > 6) {
              FactoryScreen.getDialog(form).removeAll();
              if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
                CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                  "Необходимо для повышения:");
              }
              else
                CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                  "Уменьшение принесет:");
              // Zeros fill the second and fourth amounts, so a reply "a|b|c|W|100|20|5" gives the
              // row (W, 100, 0, 20, 0, 5).
              CivaLWUIT.addResourceRow(FactoryScreen.getDialog(form),
                fields[3],
                Integer.parseInt(fields[4]),
                0,
                Integer.parseInt(fields[5]),
                0,
                Integer.parseInt(fields[6]));
              CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                "Продолжить?");
              resp = FactoryScreen.getDialog(form).show(3, 3, 3, 3, true);
              if (resp ==  cmdGo) {
                CivaLWUIT.requestKeys[2] = "sure";
                CivaLWUIT.requestValues[2] = "1";
                response = CivaLWUIT.requestGameState();
                fields = CivaLWUIT.splitFields(response, "|");
                if (fields.length > 3) {
                  FactoryScreen.getDialog(form).removeAll();
                  FactoryScreen.getDialog(form).removeAllCommands();
                  FactoryScreen.getDialog(form).addCommand(new Command("Ок"));
                  // This branch checks its own set of error prefixes, and an unmatched field 3 is
                  // treated as success.
                  if (fields[3].startsWith("G23")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Нельзя уменьшить еще.");
                  }
                  else if (fields[3].startsWith("F76")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не хватает места на складе для освобождающихся ресурсов.");
                  }
                  else if (fields[3].startsWith("E11")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно денег.");
                  }
                  else if (fields[3].startsWith("E7")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно камня.");
                  }
                  else if (fields[3].startsWith("E6")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно дерева.");
                  }
                  else if (fields[3].startsWith("F75")) {
                    CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                      "Не достаточно нефти.");
                  }
                  else {

                    // If request succeeded, show response to user.
                    if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1) {
                      // The amount shown is the text typed by the user, read back from slot 1
                      // before the slot is cleared below.
                      CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                        "Параметр увеличен на " +
                        CivaLWUIT.requestValues[1] +
                        ". Вы затратили:");
                    }
                    else
                      CivaLWUIT.addLabelRow(FactoryScreen.getDialog(form),
                        "Параметр уменьшен на " +
                        CivaLWUIT.requestValues[1] +
                        ". Вы выручили:");
                    CivaLWUIT.addResourceRow(FactoryScreen.getDialog(form),
                      fields[3],
                      Integer.parseInt(fields[4]),
                      0,
                      Integer.parseInt(fields[5]),
                      0,
                      Integer.parseInt(fields[6]));
                    updateScreen = true;
                    // Only slots 1 and 2 are cleared because this branch never writes slot 3.
                    CivaLWUIT.gameScriptPath = "buildings/fabrika_j.php";
                    CivaLWUIT.requestKeys[1] = null;
                    CivaLWUIT.requestValues[1] = null;
                    CivaLWUIT.requestKeys[2] = null;
                    CivaLWUIT.requestValues[2] = null;
                  }
                  FactoryScreen.getDialog(form).show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      }

      // Reached as true only for a link that matches neither dialog branch or after a reported
      // success, and cancels, invalid input, short replies and error codes leave the screen
      // unchanged.
      if (updateScreen == true) {
        FactoryScreen.reload();
      }

    }
  }
}
