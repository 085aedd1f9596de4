/*
 * Handles commands on the construction work-queue screen. The command URL picks one of three
 * flows: adding workers, recalling workers, or cancelling construction. Any other URL just reloads
 * the screen with that URL as the request path. Every flow works through the static request state
 * in CivaLWUIT: the parameter arrays and requestPath are reset and filled here before
 * sendPendingRequest is called, and the pipe-separated reply is split and read by position. A
 * successful flow points requestPath back at game_java.php and lets the final reload run, while a
 * cancel or a refusal leaves update false, so the screen is not reloaded.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.ConfirmDialog;
import unnamed.TextInput;

final class ConstructionActionListener implements ActionListener {
  private final WorkQueueForm screen;

  ConstructionActionListener(WorkQueueForm screen) {
    this.screen = screen;
  }

  public final void actionPerformed(ActionEvent action) {
    String tmp;
    // Only URL-carrying commands are handled, and other sources return before the shared request
    // state is touched.
    if (!(action.getSource() instanceof UrlCommand)) return;
    UrlCommand command=(UrlCommand)action.getSource();

    // Clears every slot left from an earlier request so stale parameters are not sent along with
    // this one.
    for (int i1=0; i1< CivaLWUIT.paramNames.length; i1++) {
      CivaLWUIT.paramNames[i1]=null;
      CivaLWUIT.paramValues[i1]=null;
    }

    // Starts true so that a URL matching none of the three flows falls through to the reload
    // below, with requestPath set to that URL.
    boolean update=true;
    // Slot 0 always carries clv, and the add and recall flows put their own parameter in slot 1.
    CivaLWUIT.paramNames[0]="&clv";
    CivaLWUIT.paramValues[0]= CivaLWUIT.clv;
    CivaLWUIT.requestPath=command.getUrl();
    if (CivaLWUIT.requestPath.indexOf("m=plus")> -1) {

      update=false;
      // Добавление строителей

      // show the selection list
      WorkQueueForm.setWorkList(screen, new TitledForm("Строительство"));
      Command cmdPSpets=new Command("Отмена");
      Command cmdPSpetsGo=new Command("Пошел");
      WorkQueueForm.getWorkList(screen).addCommand(cmdPSpets);
      WorkQueueForm.getWorkList(screen).addCommand(cmdPSpetsGo);
      String[] peopleTo;
      CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Рабочих добавить:");

      TextInput peopleTotal=new DigitField(5);
      WorkQueueForm.getWorkList(screen).addComponent(peopleTotal);

      // show blocks until a command is chosen and returns it, so the checks below run after the
      // dialog closes, and an identity comparison tells Go from Cancel.
      Command pressed=WorkQueueForm.getWorkList(screen).show(3, 3, 3, 3, true);

      // A blank or zero count sends nothing, and with update false the screen is not reloaded.
      if (pressed==cmdPSpetsGo &&
          peopleTotal.getText()!= null &&
          peopleTotal.getText().length()> 0 &&
          Integer.parseInt(peopleTotal.getText())> 0) {
        CivaLWUIT.paramNames[1]="peopleto";
        CivaLWUIT.paramValues[1]= peopleTotal.getText();
        tmp= CivaLWUIT.sendPendingRequest();
        // Fields are read by position: for a reply like a|b|c|G48|10 the split gives five fields,
        // so peopleTo[3] is G48 and peopleTo[4] is 10.
        peopleTo= CivaLWUIT.split(tmp, "|");
        if (peopleTo.length> 3) {
          WorkQueueForm.getWorkList(screen).removeAll();
          WorkQueueForm.getWorkList(screen).removeAllCommands();
          WorkQueueForm.getWorkList(screen).addCommand(new Command("Ок"));
          if (peopleTo[3].startsWith("G48")==true) {
            CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Над строительством этого здания могут работать максимум "+peopleTo[4]+ " рабочих.");
          } else if (peopleTo[3].startsWith("E10")==true) {
            CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "У вас нет стольких свободных рабочих.");
          } else {
            // When field 3 has neither refusal prefix, it is parsed as a number and passed to
            // formatDuration as the remaining construction time.
            CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Теперь работают "+peopleTo[4]+" рабочих.\nСтроительство будет завершено через "+ CivaLWUIT.formatDuration(Integer.parseInt(peopleTo[3])));
            update=true;
            // Pointing requestPath back at the main page and clearing the peopleto slot makes the
            // reload fetch the normal view instead of repeating the change.
            CivaLWUIT.requestPath="game_java.php";
            CivaLWUIT.paramNames[1]=null;
            CivaLWUIT.paramValues[1]=null;
          }
          WorkQueueForm.getWorkList(screen).show(3, 3, 3, 3, true);
        }
      }
    } else if (CivaLWUIT.requestPath.indexOf("m=minus")> -1) {
      // Уменьшение рабочих

      update=false;

      // show the selection list
      WorkQueueForm.setWorkList(screen, new TitledForm("Строительство"));
      Command cmdPMinus=new Command("Отмена");
      Command cmdPMinusGo=new Command("Пошел");
      WorkQueueForm.getWorkList(screen).addCommand(cmdPMinus);
      WorkQueueForm.getWorkList(screen).addCommand(cmdPMinusGo);
      String[] peopleTo;
      CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Рабочих отозвать:");
      TextInput peopleTotal=new DigitField(5);
      WorkQueueForm.getWorkList(screen).addComponent(peopleTotal);
      Command pressed=WorkQueueForm.getWorkList(screen).show(3, 3, 3, 3, true);

      if (pressed==cmdPMinusGo &&
          peopleTotal.getText()!= null &&
          peopleTotal.getText().length()> 0 &&
          Integer.parseInt(peopleTotal.getText())> 0) {
        CivaLWUIT.paramNames[1]="peopleto";
        CivaLWUIT.paramValues[1]= peopleTotal.getText();
        tmp= CivaLWUIT.sendPendingRequest();
        peopleTo= CivaLWUIT.split(tmp, "|");
        if (peopleTo.length> 3) {
          WorkQueueForm.getWorkList(screen).removeAll();
          WorkQueueForm.getWorkList(screen).removeAllCommands();
          WorkQueueForm.getWorkList(screen).addCommand(new Command("Ок"));
          // Same reply layout as the add flow, with its own two prefixes for the refusals.
          if (peopleTo[3].startsWith("G50")==true) {
            CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Над строительством работают только "+peopleTo[4]+ " рабочих.");
          } else if (peopleTo[3].startsWith("G51")==true) {
            CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "На строительстве должен остаться хотя бы 1 рабочий. Если вы хотите прервать строительство, нажмите на соответствующую кнопку.");
          } else {
            CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Теперь работают "+peopleTo[4]+" рабочих.\nСтроительство будет завершено через "+ CivaLWUIT.formatDuration(Integer.parseInt(peopleTo[3])));
            update=true;
            CivaLWUIT.requestPath="game_java.php";
            CivaLWUIT.paramNames[1]=null;
            CivaLWUIT.paramValues[1]=null;
          }
          WorkQueueForm.getWorkList(screen).show(3, 3, 3, 3, true);
        }
      }
    } else if (CivaLWUIT.requestPath.indexOf("m=break")> -1) {
      // Прерывание строительства
      update=false;

      // Nothing is sent unless the user confirms, and the request then goes to the command URL
      // with only clv set.
      if (ConfirmDialog.show("Прервать строительство", "Вы уверены, что хотите прервать строительство?", "Да", "Отмена")) {
        String[] answer;
        tmp= CivaLWUIT.sendPendingRequest();
        answer= CivaLWUIT.split(tmp, "|");
        // Any reply with more than three fields is taken as success, and none of its fields are
        // read.
        if (answer.length> 3) {
          WorkQueueForm.setWorkList(screen, new TitledForm("Работа"));
          WorkQueueForm.getWorkList(screen).addCommand(new Command("Ок"));
          CivaLWUIT.addLabel(WorkQueueForm.getWorkList(screen), "Строительство прекращено.");
          update=true;
          CivaLWUIT.requestPath="game_java.php";
          WorkQueueForm.getWorkList(screen).show(3, 3, 3, 3, true);
        }
      }

    }
    if (update==true) {
      WorkQueueForm.reload();
    }
  }
}
