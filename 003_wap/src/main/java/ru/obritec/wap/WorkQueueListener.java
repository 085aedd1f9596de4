package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.InputField;
import unnamed.MessageDialog;
import unnamed.OptionList;
import unnamed.SoftCommand;
import unnamed.TextItem;
import unnamed.UiEvent;

/**
 * Handles command items on the work queue screen. Each one either runs a queue action against
 * works_query_j.php or, if no branch matches, just reloads the queue list for the path the command
 * carries.
 */
final class WorkQueueListener implements ActionListener {
  private final WorkQueueForm screen;
  
  WorkQueueListener(final WorkQueueForm screen) {
    this.screen = screen;
  }

  /**
   * Only CommandItem sources are acted on; any other event source leaves the shared request state
   * untouched.
   */
  public final void actionPerformed(UiEvent event) {
    if (event.getSource() instanceof CommandItem) {
      final CommandItem command = (CommandItem) event.getSource();
      
      // the queue list is reloaded at the end unless a dialog took over
      boolean refresh = true;

      // The request parameters live in shared static arrays, so every slot is cleared first.
      // Otherwise values left over from an earlier request would be sent along with this one.
      for (int i = 0; i < CivaLWUIT.paramNames.length; i++) {
        CivaLWUIT.paramNames[i] = null;
        CivaLWUIT.paramValues[i] = null;
      }
      // Slot 0 always carries the "&clv" parameter; the branches below fill only slots from 1
      // upward.
      CivaLWUIT.paramNames[0] = "&clv";
      CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
      CivaLWUIT.requestPath = command.getCommand();

      // The branch order matters: "n=add" is tested first, and "n=delall" and
      // "n=onall"/"n=stopall" come before the generic "n=on"/"n=del" branch, because
      // indexOf("n=on") also matches "n=onall" and indexOf("n=del") also matches "n=delall".
      if (CivaLWUIT.requestPath.startsWith("works_query_j.php")
          && CivaLWUIT.requestPath.indexOf("n=add") > -1) {
        // The add branch drives its own dialog, so the list is reloaded only if the server reports
        // success.
        refresh = false;
        WorkQueueForm.setForm(screen, new TitledForm("Добавление работы в очередь"));

        final SoftCommand cancelCommand = new SoftCommand("Отмена");
        final SoftCommand goCommand = new SoftCommand("Пошел");

        WorkQueueForm.getForm(screen).addCommand(cancelCommand);
        WorkQueueForm.getForm(screen).addCommand(goCommand);

        // getParts(screen)[4] starting with "w" selects the works layout (queue kind, then
        // building). Any other value selects the research layout (science list plus a money
        // field).
        if (WorkQueueForm.getParts(screen)[4].startsWith("w")) {
          WorkQueueForm.setStatusLabel(screen, (TextItem) null);
          WorkQueueForm.setStatusLabel(screen, new TextItem("Работа:"));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getStatusLabel(screen));

          WorkQueueForm.setQueueMenu(screen, (OptionList) null);
          WorkQueueForm.setQueueMenu(screen, new OptionList(new String[] {
              "Строительство", "Добыча ресурсов" }));
          WorkQueueForm.getQueueMenu(screen).addListener(WorkQueueForm.getWorksHandler(screen));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getQueueMenu(screen));

          WorkQueueForm.setWorksLabel(screen, (TextItem) null);
          WorkQueueForm.setWorksLabel(screen, new TextItem("Здание:"));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getWorksLabel(screen));

          WorkQueueForm.setWorksMenu(screen, (OptionList) null);
          WorkQueueForm.setWorksMenu(screen, new OptionList(new String[] {
              "Ратуша", "Цитадель", "Казармы", "Дом войны", "Университет", "Научный центр",
              "Хранилище", "Рынок", "Деревня", "Стена", "Фабрика", "Завод", "Башня магов",
              "Город магов", "Нефтевышка", "Арсенал", "Оружейная палата" }));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getWorksMenu(screen));
        } else {
          WorkQueueForm.setQueueLabel(screen, (TextItem) null);
          WorkQueueForm.setQueueLabel(screen, new TextItem("Исследование:"));

          WorkQueueForm.setSummaryLabel(screen, (TextItem) null);
          WorkQueueForm.setSummaryLabel(screen, new TextItem("Денег на исследование:"));
          WorkQueueForm.setScheduleBar(screen, (InputField) null);
          WorkQueueForm.setScheduleBar(screen, new ChoiceField(6));
          
          WorkQueueForm.setSciencesMenu(screen, (OptionList) null);
          WorkQueueForm.setSciencesMenu(screen, new OptionList(new String[] {
              "Производство древесины", "Производство зерна", "Производство камня",
              "Производство железа", "Добыча нефти", "Выращивание лесов",
              "Научный уровень", "Плотность населения", "Плотность войска",
              "Прирост населения", "Атомная бомба", "Сохранение лесов",
              "Прочность шахт", "Демонтаж зданий", "Археология", "Освоение гор" }));

          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getQueueLabel(screen));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getSciencesMenu(screen));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getSummaryLabel(screen));
          WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getScheduleBar(screen));
        }

        WorkQueueForm.setDetailLabel(screen, (TextItem) null);
        WorkQueueForm.setDetailLabel(screen, new TextItem("Тип работы:"));
        WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getScienceLabel(screen));

        WorkQueueForm.setWorkTypeMenu(screen, (OptionList) null);
        WorkQueueForm.setWorkTypeMenu(screen, new OptionList(new String[] {
            "По очереди", "По расписанию" }));
        WorkQueueForm.getScienceMenu(screen).addListener(WorkQueueForm.getWorkTypeHandler(screen));
        WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getScienceMenu(screen));

        WorkQueueForm.setPriorityLabel(screen, null);
        WorkQueueForm.setPriorityLabel(screen, new TextItem("Число повторений:"));
        WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getPriorityLabel(screen));

        WorkQueueForm.setWorksBar(screen, (InputField) null);
        WorkQueueForm.setWorksBar(screen, new ChoiceField(2));
        WorkQueueForm.getForm(screen).addItem(WorkQueueForm.getWorksBar(screen));

        WorkQueueForm.setResultLabel(screen, null);
        WorkQueueForm
            .setResultLabel(screen, new TextItem("Время начала работы:"));

        WorkQueueForm.setDayLabel(screen, null);
        WorkQueueForm.setDayLabel(screen, new TextItem("День:"));

        WorkQueueForm.setHourLabel(screen, null);
        WorkQueueForm.setHourLabel(screen, new TextItem("Час:"));

        WorkQueueForm.setDateLabel(screen, null);
        WorkQueueForm.setDateLabel(screen, new TextItem("Мин:"));

        WorkQueueForm.setScienceLabel(screen, (OptionList) null);
        WorkQueueForm.setScienceLabel(screen, new OptionList(new String[] {
            "Сегодня", "Завтра", "Послезавтра" }));

        WorkQueueForm.setScienceBar(screen, (InputField) null);
        WorkQueueForm.setScienceBar(screen, new ChoiceField(2));
        WorkQueueForm.setQueueBar(screen, (InputField) null);
        WorkQueueForm.setQueueBar(screen, new ChoiceField(2));

        // In works mode the research-side controls are rebuilt with mining wording and a four-item
        // mining list. This makes "kind" below read from that list when the queue kind is not
        // construction.
        if (WorkQueueForm.getParts(screen)[4].startsWith("w")) {
          WorkQueueForm.setQueueLabel(screen, (TextItem) null);
          WorkQueueForm.setQueueLabel(screen, new TextItem("Добыча:"));

          WorkQueueForm.setSummaryLabel(screen, (TextItem) null);
          WorkQueueForm.setSummaryLabel(screen, new TextItem("Денег на работу:"));
          WorkQueueForm.setScheduleBar(screen, (InputField) null);
          WorkQueueForm.setScheduleBar(screen, new ChoiceField(6));
          
          WorkQueueForm.setSciencesMenu(screen, (OptionList) null);
          WorkQueueForm.setSciencesMenu(screen, new OptionList(new String[] {
              "Добыча древесины", "Добыча железа", "Добыча камня", "Выращивание зерна" }));
        }

        // The request is built only when the user picks the "go" command; cancelling leaves
        // refresh false and sends nothing.
        if (WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true) == goCommand) {
          CivaLWUIT.paramNames[1] = "type";
          // "type" is 1 only for works mode with the second queue kind selected; construction and
          // research both send 0.
          if (WorkQueueForm.getParts(screen)[4].startsWith("w")
              && WorkQueueForm.getQueueMenu(screen).getSelectedIndex() != 0) {
            CivaLWUIT.paramValues[1] = "1";
          } else {
            CivaLWUIT.paramValues[1] = "0";
          }

          // "kind" is the building index for works construction. Otherwise it is the index in the
          // sciences menu, which in works mode holds the mining list.
          if (WorkQueueForm.getParts(screen)[4].startsWith("w")
              && WorkQueueForm.getQueueMenu(screen).getSelectedIndex() == 0) {
            CivaLWUIT.paramNames[2] = "kind";
            CivaLWUIT.paramValues[2] = Integer.toString(WorkQueueForm
                .getWorksMenu(screen).getSelectedIndex());
          } else {
            CivaLWUIT.paramNames[2] = "kind";
            CivaLWUIT.paramValues[2] = Integer.toString(WorkQueueForm
                .getSciencesMenu(screen).getSelectedIndex());
          }

          CivaLWUIT.paramNames[3] = "wt";
          // "wt" is the work-type index: 0 means run by queue order (repetition count), any other
          // value means run on a schedule (day/hour/min).
          CivaLWUIT.paramValues[3] = Integer.toString(WorkQueueForm.getScienceMenu(screen).getSelectedIndex());

          if (WorkQueueForm.getScienceMenu(screen).getSelectedIndex() == 0) {
            CivaLWUIT.paramNames[4] = "counts";
            CivaLWUIT.paramValues[4] = WorkQueueForm.getWorksBar(screen).getText();
            // "moneyto" is sent for every case except works construction. It goes in slot 5 after
            // "counts", or in slot 7 after day/hour/min, so no slot is skipped.
            if (!WorkQueueForm.getParts(screen)[4].startsWith("w")
                || WorkQueueForm.getQueueMenu(screen).getSelectedIndex() != 0) {
              CivaLWUIT.paramNames[5] = "moneyto";
              CivaLWUIT.paramValues[5] = WorkQueueForm.getScheduleBar(screen).getText();
            }
          } else {
            CivaLWUIT.paramNames[4] = "day";
            CivaLWUIT.paramValues[4] = Integer.toString(WorkQueueForm.getEmptyMenu(screen)
                .getSelectedIndex());
            CivaLWUIT.paramNames[5] = "hour";
            CivaLWUIT.paramValues[5] = WorkQueueForm.getScienceBar(screen).getText();
            CivaLWUIT.paramNames[6] = "min";
            CivaLWUIT.paramValues[6] = WorkQueueForm.getQueueBar(screen).getText();
            if (!WorkQueueForm.getParts(screen)[4].startsWith("w")
                || WorkQueueForm.getQueueMenu(screen).getSelectedIndex() != 0) {
              CivaLWUIT.paramNames[7] = "moneyto";
              CivaLWUIT.paramValues[7] = WorkQueueForm.getScheduleBar(screen).getText();
            }
          }

          String resp = CivaLWUIT.sendDefaultRequest();

          // The reply is a "|"-separated record, and a status code is expected in field 3. With
          // three or fewer fields nothing is shown and the list is not reloaded.
          String[] stringToParse = CivaLWUIT.split(resp, "|");

          if (stringToParse.length > 3) {
            WorkQueueForm.getForm(screen).clearItems();

            WorkQueueForm.getForm(screen).clearCommands();
            WorkQueueForm.getForm(screen).addCommand(new SoftCommand("Ок"));

            // Codes H7, H8 and H6 are rejections shown as messages. Any other code in field 3 is
            // treated as success.
            if (stringToParse[3].startsWith("H7")) {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "В очереди может быть максимум 10 работ.");
              WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);
            } else if (stringToParse[3].startsWith("H8")) {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "В очереди может быть максимум 10 исследований.");
              WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);
            } else if (stringToParse[3].startsWith("H6")) {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "Неверная дата.");
              WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);
            } else {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen),
                  "Работа/исследование добавлены в очередь.");
              WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);

              // On success the shared parameters are reset and the path is pointed at the queue
              // list for the same mode. This lets the refresh below load that list with only
              // "&clv".
              for (int i = 0; i < CivaLWUIT.paramNames.length; i++) {
                CivaLWUIT.paramNames[i] = null;
                CivaLWUIT.paramValues[i] = null;
              }
              CivaLWUIT.paramNames[0] = "&clv";
              CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
              CivaLWUIT.requestPath = "works_query_j.php?m="
                  + WorkQueueForm.getParts(screen)[4] + "&";
              refresh = true;
            }
          }
        }
      } else if (CivaLWUIT.requestPath.startsWith("works_query_j.php")
          && CivaLWUIT.requestPath.indexOf("n=delall") > -1) {
        refresh = false;
        // Clearing the whole queue needs confirmation. "sure=1" is added only after the user
        // agrees; declining sends nothing and skips the refresh.
        if (MessageDialog.confirm("Подтверждение",
            "Вы уверены, что хотите очистить всю очередь работ/исследований?", "Да", "Нет")) {
          CivaLWUIT.paramNames[1] = "sure";
          CivaLWUIT.paramValues[1] = "1";

          String resp = CivaLWUIT.sendDefaultRequest();

          String[] stringToParse = CivaLWUIT.split(resp, "|");

          if (stringToParse.length > 3) {
            WorkQueueForm.setForm(screen, new TitledForm("Управление очередью"));
            WorkQueueForm.getForm(screen).addCommand(new SoftCommand("Ок"));

            CivaLWUIT.addLabel(WorkQueueForm.getForm(screen), "Сделано!");
            WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);

            refresh = true;

            // Slot 1 ("sure") is cleared so the following list reload does not carry it.
            CivaLWUIT.paramNames[0] = "&clv";
            CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
            CivaLWUIT.requestPath = "works_query_j.php?m="
                + WorkQueueForm.getParts(screen)[4] + "&";
            CivaLWUIT.paramNames[1] = null;
            CivaLWUIT.paramValues[1] = null;
          }
        }
      } else if (CivaLWUIT.requestPath.startsWith("works_query_j.php")
          && (CivaLWUIT.requestPath.indexOf("n=onall") > -1
          || CivaLWUIT.requestPath.indexOf("n=stopall") > -1)) {
        // Enabling or stopping the whole queue needs no confirmation. The list is reloaded only
        // when the reply has a status field.
        refresh = false;
        String resp = CivaLWUIT.sendDefaultRequest();

        String[] stringToParse = CivaLWUIT.split(resp, "|");

        if (stringToParse.length > 3) {
          WorkQueueForm.setForm(screen, new TitledForm("Управление очередью"));
          WorkQueueForm.getForm(screen).addCommand(new SoftCommand("Ок"));

          CivaLWUIT.addLabel(WorkQueueForm.getForm(screen), "Сделано!");
          WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);

          refresh = true;

          CivaLWUIT.paramNames[0] = "&clv";
          CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
          CivaLWUIT.requestPath = "works_query_j.php?m="
              + WorkQueueForm.getParts(screen)[4] + "&";
          CivaLWUIT.paramNames[1] = null;
          CivaLWUIT.paramValues[1] = null;
        }
      } else if (CivaLWUIT.requestPath.startsWith("works_query_j.php")
            && (CivaLWUIT.requestPath.indexOf("n=on") > -1
            || CivaLWUIT.requestPath.indexOf("n=off") > -1
            || CivaLWUIT.requestPath.indexOf("n=del") > -1)) {
        refresh = false;

        // Only deletion of a single entry asks for confirmation; on/off requests go straight
        // through.
        if (!(CivaLWUIT.requestPath.indexOf("n=del") > -1)
          || MessageDialog.confirm("Подтверждение",
            "Вы уверены, что хотите удалить эту работу/исследование из очереди?", "Да",
            "Нет")) {
          if (CivaLWUIT.requestPath.indexOf("n=del") > -1) {
            CivaLWUIT.paramNames[1] = "sure";
            CivaLWUIT.paramValues[1] = "1";
          }

          String resp = CivaLWUIT.sendDefaultRequest();

          String[] stringToParse = CivaLWUIT.split(resp, "|");

          if (stringToParse.length > 3) {
            WorkQueueForm.setForm(screen, new TitledForm("Управление очередью"));
            WorkQueueForm.getForm(screen).addCommand(new SoftCommand("Ок"));

            // H2 means the entry no longer exists. In that case the path is left unchanged and no
            // reload happens.
            if (stringToParse[3].startsWith("H2")) {
              CivaLWUIT
                  .addLabel(WorkQueueForm.getForm(screen),
                      "Такой работы или исследования не существует.");
              WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);
            } else {
              CivaLWUIT.addLabel(WorkQueueForm.getForm(screen), "Сделано!");
              WorkQueueForm.getForm(screen).showDialog(3, 3, 3, 3, true);

              refresh = true;

              CivaLWUIT.paramNames[0] = "&clv";
              CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
              CivaLWUIT.requestPath = "works_query_j.php?m="
                  + WorkQueueForm.getParts(screen)[4] + "&";
              CivaLWUIT.paramNames[1] = null;
              CivaLWUIT.paramValues[1] = null;
            }
          }
        }
      }
      
      // refresh stays true only for commands that match no branch, or after a successful action
      // has pointed requestPath back at the queue list.
      if (refresh) {
        WorkQueueForm.refresh();
      }
    }    
  }
}
