/*
 * Runs two server dialogs started from tower screen links, using the request slots and script path
 * shared through CivaLWUIT. Each CommandItem click clears all slots, puts the session id in slot 0
 * and makes the command text the script path. A path with "m=add" and "n=" opens a mage training
 * form, and a path with "m=params" opens a level change form. Both send a preview request, then
 * repeat it with "sure"=1 and show either an error message or the result. The dialog lives on the
 * tower screen through setForm and getForm, and TowerBuildingScreen.reload runs at the end unless
 * a dialog stopped early or failed.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.TextInput;

final class MagicTrainingListener
  implements ActionListener
{
  /**
   * Screen that owns the dialog slot and whose reply parts supply the free worker and scientist
   * counts.
   */
  private final TowerBuildingScreen form;

  MagicTrainingListener(TowerBuildingScreen screen)
  {
    this.form = screen;
  }

  public final void actionPerformed(ActionEvent event)
  {
    int j;
    // Events from any other source are ignored and leave the shared request state untouched.
    if ((event.getSource() instanceof CommandItem))
    {
      CommandItem command = (CommandItem)event.getSource();
      // Every slot is cleared first so that keys left by an earlier request are not sent again
      // with this one.
      for (j = 0; j < CivaLWUIT.requestKeys.length; j++)
      {
        CivaLWUIT.requestKeys[j] = null;
        CivaLWUIT.requestValues[j] = null;
      }
      // j is the reload flag, where 1 means reload the tower screen at the end. Each dialog branch
      // sets it to 0, and only its success path sets it back to 1; any other command path keeps 1
      // and just reloads.
      j = 1;
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
      CivaLWUIT.gameScriptPath = command.getCommand();
      // Both markers are needed: a path like "...?m=add&n=2" opens the training form, while
      // "...?m=add" alone falls through and reloads.
      if ((CivaLWUIT.gameScriptPath.indexOf("m=add") > -1) && (CivaLWUIT.gameScriptPath.indexOf("n=") > -1))
      {
        j = 0;
        // Replaces any dialog kept on the screen, so every later getForm call in this branch
        // returns this form.
        TowerBuildingScreen.setForm(this.form, new TitledForm("Обучение магов"));
        Command cancelCommand = new Command("Отмена");
        Command goCommand = new Command("Пошел");
        TowerBuildingScreen.getForm(this.form).addCommand(cancelCommand);
        TowerBuildingScreen.getForm(this.form).addCommand(goCommand);
        // Fields 5 and 6 of the screen's reply are shown as the free worker and scientist counts.
        CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Свободные рабочие: " + TowerBuildingScreen.getParts(this.form)[5]);
        CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Свободные ученые: " + TowerBuildingScreen.getParts(this.form)[6]);
        CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Количество войск:");
        TextInput workersField = new DigitField(5);
        TowerBuildingScreen.getForm(this.form).addComponent(workersField);
        CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Ученые:");
        TextInput scientistsField = new DigitField(5);
        TowerBuildingScreen.getForm(this.form).addComponent(scientistsField);
        // show returns the chosen command. The short-circuit order checks for null and empty text
        // before parseInt, so the request goes out only after "Пошел" with both numbers above 0. A
        // zero or Cancel ends the method with j at 0 and no reload.
        if ((TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true) == goCommand) && (workersField.getText() != null) && (workersField.getText().length() > 0) && (Integer.parseInt(workersField.getText()) > 0) && (scientistsField.getText() != null) && (scientistsField.getText().length() > 0) && (Integer.parseInt(scientistsField.getText()) > 0))
        {
          // Slot 0 still holds the session id, and the two counts take slots 1 and 2.
          CivaLWUIT.requestKeys[1] = "peopleto";
          CivaLWUIT.requestValues[1] = workersField.getText();
          CivaLWUIT.requestKeys[2] = "scientiststo";
          CivaLWUIT.requestValues[2] = scientistsField.getText();
          // Sent without "sure", the request returns the preview that the next form shows before
          // anything is confirmed.
          String reply = CivaLWUIT.sendPendingRequest();
          String[] preview = CivaLWUIT.split(reply, "|");
          // Fields 0–2 of a reply are skipped here. A reply with fewer than fifteen fields ends the
          // dialog silently with j still 0.
          if (preview.length > 14)
          {
            // removeAll clears the inputs but keeps the commands, so the same goCommand object
            // confirms the second step.
            TowerBuildingScreen.getForm(this.form).removeAll();
            CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Ваши ресурсы:");
            // Fields 3 to 8 hold the current resources and fields 9 to 14 the required ones, each
            // as a leading field followed by five integers.
            CivaLWUIT.addResourceRow(TowerBuildingScreen.getForm(this.form), preview[3], Integer.parseInt(preview[4]), Integer.parseInt(preview[5]), Integer.parseInt(preview[6]), Integer.parseInt(preview[7]), Integer.parseInt(preview[8]));
            CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Необходимо:");
            CivaLWUIT.addResourceRow(TowerBuildingScreen.getForm(this.form), preview[9], Integer.parseInt(preview[10]), Integer.parseInt(preview[11]), Integer.parseInt(preview[12]), Integer.parseInt(preview[13]), Integer.parseInt(preview[14]));
            CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Начать работу?");
            if (TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true) == goCommand)
            {
              // Slots 1 and 2 still hold the counts, so the confirmation repeats the preview
              // request with sure=1 added in slot 3.
              CivaLWUIT.requestKeys[3] = "sure";
              CivaLWUIT.requestValues[3] = "1";
              String confirmReply = CivaLWUIT.sendPendingRequest();
              String[] result = CivaLWUIT.split(confirmReply, "|");
              // A reply with fewer than four fields closes the dialog with j at 0 and no reload.
              if (result.length > 3)
              {
                TowerBuildingScreen.getForm(this.form).removeAll();
                // Cancel and Go give way to a single "Ок", so each outcome below is only
                // acknowledged.
                TowerBuildingScreen.getForm(this.form).removeAllCommands();
                TowerBuildingScreen.getForm(this.form).addCommand(new Command("Ок"));
                // Field 3 is tested by prefix against each error code in turn. A match shows its
                // message and leaves j at 0.
                if (result[3].startsWith("F82"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Дождитесь окончания текущего обучения.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("F72"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "У вас нет столько свободных ученых.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E10"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "У вас нет столько свободных рабочих для обучения в магов.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("G36"))
                {
                  // For G36 the reply carries the per-batch limit in field 4.
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Вы можете обучить за раз только " + result[4] + " магов.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E11"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно денег.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E8"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно железа.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E12"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно зерна.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E7"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно камня.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E6"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно дерева.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("F75"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно нефти.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else
                {
                  // A reply that matched no code is treated as success. Field 3 must then be an
                  // integer, which is passed to formatDuration, and fields 4 to 9 give the cost in
                  // the same layout as the preview rows.
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Обучение займет: " + CivaLWUIT.formatDuration(Integer.parseInt(result[3])) + "\nЭто стоило вам:");
                  CivaLWUIT.addResourceRow(TowerBuildingScreen.getForm(this.form), result[4], Integer.parseInt(result[5]), Integer.parseInt(result[6]), Integer.parseInt(result[7]), Integer.parseInt(result[8]), Integer.parseInt(result[9]));
                  // Setting j, restoring the tower script path and clearing slots 1 to 3 leaves
                  // only the session id in the slots for the reload that follows.
                  j = 1;
                  CivaLWUIT.gameScriptPath = "buildings/magictower_j.php";
                  CivaLWUIT.requestKeys[1] = null;
                  CivaLWUIT.requestValues[1] = null;
                  CivaLWUIT.requestKeys[2] = null;
                  CivaLWUIT.requestValues[2] = null;
                  CivaLWUIT.requestKeys[3] = null;
                  CivaLWUIT.requestValues[3] = null;
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      }
      else if ((CivaLWUIT.gameScriptPath.indexOf("m=params") > -1))
      {
        // Level change dialog: "l=plus" in the path picks the increase wording, and any other path
        // is treated as a decrease.
        j = 0;
        String action;
        if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1)
          action = "Увеличение";
        else
          action = "Уменьшение";
        String verb;
        if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1)
          verb = "увеличить";
        else
          verb = "уменьшить";
        TowerBuildingScreen.setForm(this.form, new TitledForm(action + " параметра"));
        Command cancelCommand = new Command("Отмена");
        Command goCommand = new Command("Пошел");
        TowerBuildingScreen.getForm(this.form).addCommand(cancelCommand);
        TowerBuildingScreen.getForm(this.form).addCommand(goCommand);
        CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "На сколько уровней " + verb + ":");
        TextInput levelsField = new DigitField(2);
        TowerBuildingScreen.getForm(this.form).addComponent(levelsField);
        // Same gate as the training form, with a single level count.
        if ((TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true) == goCommand) && (levelsField.getText() != null) && (levelsField.getText().length() > 0) && (Integer.parseInt(levelsField.getText()) > 0))
        {
          // Here sure goes to slot 2, since only slot 1 is used for input.
          CivaLWUIT.requestKeys[1] = "levels";
          CivaLWUIT.requestValues[1] = levelsField.getText();
          String reply = CivaLWUIT.sendPendingRequest();
          String[] preview = CivaLWUIT.split(reply, "|");
          if (preview.length > 3)
          {
            TowerBuildingScreen.getForm(this.form).removeAll();
            if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1)
              CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Необходимо для повышения:");
            else
              CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Уменьшение принесет:");
            // The reply gives a leading field and three amounts in fields 3 to 6, and zeros fill
            // the second and fourth amount places of the row.
            CivaLWUIT.addResourceRow(TowerBuildingScreen.getForm(this.form), preview[3], Integer.parseInt(preview[4]), 0, Integer.parseInt(preview[5]), 0, Integer.parseInt(preview[6]));
            CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Продолжить?");
            if (TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true) == goCommand)
            {
              CivaLWUIT.requestKeys[2] = "sure";
              CivaLWUIT.requestValues[2] = "1";
              String confirmReply = CivaLWUIT.sendPendingRequest();
              String[] result = CivaLWUIT.split(confirmReply, "|");
              if (result.length > 3)
              {
                TowerBuildingScreen.getForm(this.form).removeAll();
                TowerBuildingScreen.getForm(this.form).removeAllCommands();
                TowerBuildingScreen.getForm(this.form).addCommand(new Command("Ок"));
                // Error prefixes are tested as in the training branch; G23 and F76 appear only
                // here.
                if (result[3].startsWith("G23"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Нельзя уменьшить еще.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("F76"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не хватает места на складе для освобождающихся ресурсов.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E11"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно денег.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E7"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно камня.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("E6"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно дерева.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else if (result[3].startsWith("F75"))
                {
                  CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Не достаточно нефти.");
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
                else
                {
                  if (CivaLWUIT.gameScriptPath.indexOf("l=plus") > -1)
                    CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Параметр увеличен на " + CivaLWUIT.requestValues[1] + ". Вы затратили:");
                  else
                    CivaLWUIT.addLabel(TowerBuildingScreen.getForm(this.form), "Параметр уменьшен на " + CivaLWUIT.requestValues[1] + ". Вы выручили:");
                  CivaLWUIT.addResourceRow(TowerBuildingScreen.getForm(this.form), result[3], Integer.parseInt(result[4]), 0, Integer.parseInt(result[5]), 0, Integer.parseInt(result[6]));
                  // As with training success, the reload flag is set, the path is restored and
                  // slots 1 and 2 are cleared before the final form is shown.
                  j = 1;
                  CivaLWUIT.gameScriptPath = "buildings/magictower_j.php";
                  CivaLWUIT.requestKeys[1] = null;
                  CivaLWUIT.requestValues[1] = null;
                  CivaLWUIT.requestKeys[2] = null;
                  CivaLWUIT.requestValues[2] = null;
                  TowerBuildingScreen.getForm(this.form).show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      }
      // reopen the tower screen when nothing was asked or the request went through
      if (j == 1)
        TowerBuildingScreen.reload();
    }
  }
}
