/*
 * Turns a command picked on the work/research queue screen into a request to the game server and
 * shows the outcome. Each action first resets the shared request arrays in CivaLWUIT. It then puts
 * the session under "&clv" in slot 0 and stores the command string as gameScriptPath, and the
 * branch chosen by that path adds extra keys and calls sendPendingRequest. The "n=add" branch
 * builds a modal form whose menus and digit fields become request parameters, while the other
 * branches send at once, after a confirmation for deletes. Responses are split on "|" and field 3
 * carries status codes; on success the path is pointed back at the queue list and
 * WorkQueueForm.reload runs.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.TextInput;
import unnamed.Dialog;
import unnamed.ButtonItem;
import unnamed.Command;
import unnamed.Label;
import unnamed.ActionEvent;

/**
 * Keeps no state of its own besides the screen; every widget it builds is stored in, and read back
 * from, that WorkQueueForm through static accessors.
 */
final class WorkQueueListener implements ActionListener {
  /**
   * The queue screen; it owns the form, the menus, the field parts and the listeners attached to
   * the add form's menus.
   */
  private final WorkQueueForm screen;
  
  WorkQueueListener(final WorkQueueForm screen) {
    this.screen = screen;
  }

  /**
   * Runs synchronously: the request is sent and any modal form is shown inline, so the method
   * returns only after the server replied and the user closed the result form.
   */
  public final void actionPerformed(ActionEvent event) {
    // Events from any other source are ignored, with no request and no reload.
    if (event.getSource() instanceof CommandItem) {
      final CommandItem command = (CommandItem) event.getSource();
      
      // the queue list is reloaded at the end unless a dialog took over
      boolean refresh = true;

      // The key and value arrays are static and shared between actions, so every slot is cleared
      // to keep parameters from an earlier action out of this one.
      for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
        CivaLWUIT.requestKeys[i] = null;
        CivaLWUIT.requestValues[i] = null;
      }
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
      // The command string is the server script path with its query; the branches below dispatch
      // on substrings of it.
      CivaLWUIT.gameScriptPath = command.getCommand();

      // Branch order matters because the tests use indexOf: a path with "n=delall" also contains
      // "n=del", and one with "n=onall" also contains "n=on", so the bulk actions must be checked
      // before the single-item branch at the end.
      if (CivaLWUIT.gameScriptPath.startsWith("works_query_j.php")
          && CivaLWUIT.gameScriptPath.indexOf("n=add") > -1) {
        refresh = false;
        WorkQueueForm.setForm(screen, new TitledForm("Добавление работы в очередь"));

        // The form's show call returns the command pressed, so goCommand is kept in a local to
        // compare against afterwards.
        final Command cancelCommand = new Command("Отмена");
        final Command goCommand = new Command("Пошел");

        WorkQueueForm.getForm(screen).addCommand(cancelCommand);
        WorkQueueForm.getForm(screen).addCommand(goCommand);

        // Field 4 of the screen's parts picks the mode: a value starting with "w" gives the work
        // variant (building or resource extraction), and anything else gives the research variant
        // with a money field.
        if (WorkQueueForm.getParts(screen)[4].startsWith("w")) {
          WorkQueueForm.setStatusLabel(screen, (Label) null);
          WorkQueueForm.setStatusLabel(screen, new Label("Работа:"));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getStatusLabel(screen));

          // In work mode the first menu chooses between building and extraction, and the screen's
          // works listener is attached before the menu goes on the form.
          WorkQueueForm.setQueueMenu(screen, (ButtonItem) null);
          WorkQueueForm.setQueueMenu(screen, new ButtonItem(new String[] {
              "Строительство", "Добыча ресурсов" }));
          WorkQueueForm.getQueueMenu(screen).addListener(WorkQueueForm.getWorksHandler(screen));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getQueueMenu(screen));

          WorkQueueForm.setWorksLabel(screen, (Label) null);
          WorkQueueForm.setWorksLabel(screen, new Label("Здание:"));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getWorksLabel(screen));

          // The selected building index is sent as "kind" when the first menu is on building.
          WorkQueueForm.setWorksMenu(screen, (ButtonItem) null);
          WorkQueueForm.setWorksMenu(screen, new ButtonItem(new String[] {
              "Ратуша", "Цитадель", "Казармы", "Дом войны", "Университет", "Научный центр",
              "Хранилище", "Рынок", "Деревня", "Стена", "Фабрика", "Завод", "Башня магов",
              "Город магов", "Нефтевышка", "Арсенал", "Оружейная палата" }));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getWorksMenu(screen));
        } else {
          // Research mode adds the label, the research menu, the money label and a six-digit money
          // field straight to the form, in that order.
          WorkQueueForm.setQueueLabel(screen, (Label) null);
          WorkQueueForm.setQueueLabel(screen, new Label("Исследование:"));

          WorkQueueForm.setSummaryLabel(screen, (Label) null);
          WorkQueueForm.setSummaryLabel(screen, new Label("Денег на исследование:"));
          WorkQueueForm.setScheduleBar(screen, (TextInput) null);
          WorkQueueForm.setScheduleBar(screen, new DigitField(6));
          
          WorkQueueForm.setSciencesMenu(screen, (ButtonItem) null);
          WorkQueueForm.setSciencesMenu(screen, new ButtonItem(new String[] {
              "Производство древесины", "Производство зерна", "Производство камня",
              "Производство железа", "Добыча нефти", "Выращивание лесов",
              "Научный уровень", "Плотность населения", "Плотность войска",
              "Прирост населения", "Атомная бомба", "Сохранение лесов",
              "Прочность шахт", "Демонтаж зданий", "Археология", "Освоение гор" }));

          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getQueueLabel(screen));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getSciencesMenu(screen));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getSummaryLabel(screen));
          WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getScheduleBar(screen));
        }

        // Added in both modes; the chosen index is sent as "wt", where 0 is by queue and 1 is by
        // schedule.
        WorkQueueForm.setScienceLabel(screen, (Label) null);
        WorkQueueForm.setScienceLabel(screen, new Label("Тип работы:"));
        WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getScienceLabel(screen));

        WorkQueueForm.setScienceMenu(screen, (ButtonItem) null);
        WorkQueueForm.setScienceMenu(screen, new ButtonItem(new String[] {
            "По очереди", "По расписанию" }));
        WorkQueueForm.getScienceMenu(screen).addListener(WorkQueueForm.getScienceHandler(screen));
        WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getScienceMenu(screen));

        WorkQueueForm.setTitleLabel(screen, null);
        WorkQueueForm.setTitleLabel(screen, new Label("Число повторений:"));
        WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getTitleLabel(screen));

        // Two-digit repeat count, sent as "counts" when by-queue is chosen.
        WorkQueueForm.setWorksBar(screen, (TextInput) null);
        WorkQueueForm.setWorksBar(screen, new DigitField(2));
        WorkQueueForm.getForm(screen).addComponent(WorkQueueForm.getWorksBar(screen));

        // These labels, the day menu and the hour and minute fields are created but not added to
        // the form here; after show the day menu and both fields are read in schedule mode, so
        // they must already be non-null by then.
        WorkQueueForm.setResultLabel(screen, null);
        WorkQueueForm
            .setResultLabel(screen, new Label("Время начала работы:"));

        WorkQueueForm.setDetailLabel(screen, null);
        WorkQueueForm.setDetailLabel(screen, new Label("День:"));

        WorkQueueForm.setPriorityLabel(screen, null);
        WorkQueueForm.setPriorityLabel(screen, new Label("Час:"));

        WorkQueueForm.setDateLabel(screen, null);
        WorkQueueForm.setDateLabel(screen, new Label("Мин:"));

        WorkQueueForm.setEmptyMenu(screen, (ButtonItem) null);
        WorkQueueForm.setEmptyMenu(screen, new ButtonItem(new String[] {
            "Сегодня", "Завтра", "Послезавтра" }));

        // Two-digit hour and minute fields, sent as "hour" and "min"; the day menu index goes as
        // "day", e.g. "Завтра" gives 1.
        WorkQueueForm.setScienceBar(screen, (TextInput) null);
        WorkQueueForm.setScienceBar(screen, new DigitField(2));
        WorkQueueForm.setQueueBar(screen, (TextInput) null);
        WorkQueueForm.setQueueBar(screen, new DigitField(2));

        // In work mode the extraction widgets are built only after the building widgets are on the
        // form; they are not added here, yet the extraction menu and money field are read below
        // when extraction is selected.
        if (WorkQueueForm.getParts(screen)[4].startsWith("w")) {
          WorkQueueForm.setQueueLabel(screen, (Label) null);
          WorkQueueForm.setQueueLabel(screen, new Label("Добыча:"));

          WorkQueueForm.setSummaryLabel(screen, (Label) null);
          WorkQueueForm.setSummaryLabel(screen, new Label("Денег на работу:"));
          WorkQueueForm.setScheduleBar(screen, (TextInput) null);
          WorkQueueForm.setScheduleBar(screen, new DigitField(6));
          
          WorkQueueForm.setSciencesMenu(screen, (ButtonItem) null);
          WorkQueueForm.setSciencesMenu(screen, new ButtonItem(new String[] {
              "Добыча древесины", "Добыча железа", "Добыча камня", "Выращивание зерна" }));
        }

        // Only the go command sends anything; any other result leaves refresh false, so nothing is
        // sent and the list is not reloaded.
        if (WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true) == goCommand) {
          // "type" is 1 only for extraction in work mode; building and all research send 0.
          CivaLWUIT.requestKeys[1] = "type";
          if (WorkQueueForm.getParts(screen)[4].startsWith("w")
              && WorkQueueForm.getQueueMenu(screen).getSelectedIndex() != 0) {
            CivaLWUIT.requestValues[1] = "1";
          } else {
            CivaLWUIT.requestValues[1] = "0";
          }

          // Example: work mode with extraction chosen (menu index 1) and "Добыча камня" (index 2)
          // gives type=1 and kind=2; with building chosen, kind is the building's index instead.
          if (WorkQueueForm.getParts(screen)[4].startsWith("w")
              && WorkQueueForm.getQueueMenu(screen).getSelectedIndex() == 0) {
            CivaLWUIT.requestKeys[2] = "kind";
            CivaLWUIT.requestValues[2] = Integer.toString(WorkQueueForm
                .getWorksMenu(screen).getSelectedIndex());
          } else {
            CivaLWUIT.requestKeys[2] = "kind";
            CivaLWUIT.requestValues[2] = Integer.toString(WorkQueueForm
                .getSciencesMenu(screen).getSelectedIndex());
          }

          CivaLWUIT.requestKeys[3] = "wt";
          CivaLWUIT.requestValues[3] = Integer.toString(WorkQueueForm.getScienceMenu(screen).getSelectedIndex());

          // By-queue sends counts in slot 4 and, except for buildings, moneyto in slot 5;
          // by-schedule fills slots 4 to 6 with day, hour and minute and moves moneyto to slot 7.
          if (WorkQueueForm.getScienceMenu(screen).getSelectedIndex() == 0) {
            CivaLWUIT.requestKeys[4] = "counts";
            CivaLWUIT.requestValues[4] = WorkQueueForm.getWorksBar(screen).getText();
            if (!WorkQueueForm.getParts(screen)[4].startsWith("w")
                || WorkQueueForm.getQueueMenu(screen).getSelectedIndex() != 0) {
              CivaLWUIT.requestKeys[5] = "moneyto";
              CivaLWUIT.requestValues[5] = WorkQueueForm.getScheduleBar(screen).getText();
            }
          } else {
            CivaLWUIT.requestKeys[4] = "day";
            CivaLWUIT.requestValues[4] = Integer.toString(WorkQueueForm.getEmptyMenu(screen)
                .getSelectedIndex());
            CivaLWUIT.requestKeys[5] = "hour";
            CivaLWUIT.requestValues[5] = WorkQueueForm.getScienceBar(screen).getText();
            CivaLWUIT.requestKeys[6] = "min";
            CivaLWUIT.requestValues[6] = WorkQueueForm.getQueueBar(screen).getText();
            if (!WorkQueueForm.getParts(screen)[4].startsWith("w")
                || WorkQueueForm.getQueueMenu(screen).getSelectedIndex() != 0) {
              CivaLWUIT.requestKeys[7] = "moneyto";
              CivaLWUIT.requestValues[7] = WorkQueueForm.getScheduleBar(screen).getText();
            }
          }

          String resp = CivaLWUIT.sendPendingRequest();

          // The reply is read as "|"-separated fields.
          String[] stringToParse = CivaLWUIT.split(resp, "|");

          // A reply with three or fewer fields shows nothing and leaves refresh false.
          if (stringToParse.length > 3) {
            // The add form is reused for the result, so its components and commands are cleared
            // and a single OK command is added.
            WorkQueueForm.getForm(screen).removeAll();

            WorkQueueForm.getForm(screen).removeAllCommands();
            WorkQueueForm.getForm(screen).addCommand(new Command("Ок"));

            // Field 3 holds the status: H7 and H8 are the queue limits for works and research, and
            // H6 is a bad date; any other value counts as success.
            if (stringToParse[3].startsWith("H7")) {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "В очереди может быть максимум 10 работ.");
              WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);
            } else if (stringToParse[3].startsWith("H8")) {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "В очереди может быть максимум 10 исследований.");
              WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);
            } else if (stringToParse[3].startsWith("H6")) {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "Неверная дата.");
              WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);
            } else {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "Работа/исследование добавлены в очередь.");
              WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);

              // After success the request is reset to a plain list query with only the session
              // key. For parts[4] equal to "w" the path becomes "works_query_j.php?m=w&". Refresh
              // is set so that reload fetches it.
              for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
              }
              CivaLWUIT.requestKeys[0] = "&clv";
              CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
              CivaLWUIT.gameScriptPath = "works_query_j.php?m="
                  + WorkQueueForm.getParts(screen)[4] + "&";
              refresh = true;
            }
          }
        }
      } else if (CivaLWUIT.gameScriptPath.startsWith("works_query_j.php")
          && CivaLWUIT.gameScriptPath.indexOf("n=delall") > -1) {
        // Clearing the whole queue asks first; "sure=1" in slot 1 goes with the request, and a
        // false dialog result sends nothing.
        refresh = false;
        if (Dialog.show("Подтверждение",
            "Вы уверены, что хотите очистить всю очередь работ/исследований?", "Да", "Нет")) {
          CivaLWUIT.requestKeys[1] = "sure";
          CivaLWUIT.requestValues[1] = "1";

          String resp = CivaLWUIT.sendPendingRequest();

          String[] stringToParse = CivaLWUIT.split(resp, "|");

          // Any reply with more than three fields counts as done here; field 3 is not inspected in
          // this branch.
          if (stringToParse.length > 3) {
            WorkQueueForm.setForm(screen, new TitledForm("Управление очередью"));
            WorkQueueForm.getForm(screen).addCommand(new Command("Ок"));

            CivaLWUIT.addLabel(WorkQueueForm.getForm(screen), "Сделано!");
            WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);

            refresh = true;

            // Slot 0 is set again to the session key; only slot 1 needs clearing, since no other
            // slot was filled in this branch.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            CivaLWUIT.gameScriptPath = "works_query_j.php?m="
                + WorkQueueForm.getParts(screen)[4] + "&";
            CivaLWUIT.requestKeys[1] = null;
            CivaLWUIT.requestValues[1] = null;
          }
        }
      } else if (CivaLWUIT.gameScriptPath.startsWith("works_query_j.php")
          && (CivaLWUIT.gameScriptPath.indexOf("n=onall") > -1
          || CivaLWUIT.gameScriptPath.indexOf("n=stopall") > -1)) {
        // Enable-all and stop-all need no confirmation and send the request as built, carrying
        // only the session key.
        refresh = false;
        String resp = CivaLWUIT.sendPendingRequest();

        String[] stringToParse = CivaLWUIT.split(resp, "|");

        if (stringToParse.length > 3) {
          WorkQueueForm.setForm(screen, new TitledForm("Управление очередью"));
          WorkQueueForm.getForm(screen).addCommand(new Command("Ок"));

          CivaLWUIT.addLabel(WorkQueueForm.getForm(screen), "Сделано!");
          WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);

          refresh = true;

          CivaLWUIT.requestKeys[0] = "&clv";
          CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
          CivaLWUIT.gameScriptPath = "works_query_j.php?m="
              + WorkQueueForm.getParts(screen)[4] + "&";
          CivaLWUIT.requestKeys[1] = null;
          CivaLWUIT.requestValues[1] = null;
        }
      } else if (CivaLWUIT.gameScriptPath.startsWith("works_query_j.php")
            && (CivaLWUIT.gameScriptPath.indexOf("n=on") > -1
            || CivaLWUIT.gameScriptPath.indexOf("n=off") > -1
            || CivaLWUIT.gameScriptPath.indexOf("n=del") > -1)) {
        refresh = false;

        // Covers single-item on, off and delete; the short-circuit shows the confirmation only for
        // paths containing "n=del", and a false result skips the request.
        if (!(CivaLWUIT.gameScriptPath.indexOf("n=del") > -1)
          || Dialog.show("Подтверждение",
            "Вы уверены, что хотите удалить эту работу/исследование из очереди?", "Да",
            "Нет")) {
          // Only delete carries sure=1, as the bulk clear does.
          if (CivaLWUIT.gameScriptPath.indexOf("n=del") > -1) {
            CivaLWUIT.requestKeys[1] = "sure";
            CivaLWUIT.requestValues[1] = "1";
          }

          String resp = CivaLWUIT.sendPendingRequest();

          String[] stringToParse = CivaLWUIT.split(resp, "|");

          if (stringToParse.length > 3) {
            WorkQueueForm.setForm(screen, new TitledForm("Управление очередью"));
            WorkQueueForm.getForm(screen).addCommand(new Command("Ок"));

            // H2 means no such work or research exists; refresh stays false, so the list is not
            // reloaded.
            if (stringToParse[3].startsWith("H2")) {
              CivaLWUIT
                  .addLabel(WorkQueueForm.getForm(screen),
                      "Такой работы или исследования не существует.");
              WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);
            } else {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen), "Сделано!");
              WorkQueueForm.getForm(screen).show(3, 3, 3, 3, true);

              refresh = true;

              CivaLWUIT.requestKeys[0] = "&clv";
              CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
              CivaLWUIT.gameScriptPath = "works_query_j.php?m="
                  + WorkQueueForm.getParts(screen)[4] + "&";
              CivaLWUIT.requestKeys[1] = null;
              CivaLWUIT.requestValues[1] = null;
            }
          }
        }
      }
      
      // refresh stays true only for commands that match no branch, or after a successful action
      // has pointed gameScriptPath back at the queue list.
      if (refresh) {
        // After a successful action gameScriptPath has been restored to the list query, so reload
        // fetches the current queue for the same mode.
        WorkQueueForm.reload();
      }
    }    
  }
}
