/*
 * Handles command items on the workers screen: adding workers to a construction, recalling them,
 * or stopping the construction. It uses the shared static CivaLWUIT request slots, with slot 0
 * holding the session id and slot 1 holding "peopleto" with the typed count. Replies are split on
 * "|". Field 3 holds either a status code prefix or a value passed to formatDuration, and field 4
 * holds a worker count. A successful step points the path at game_java.php and ends in
 * WorkersScreen.reload. Any other command reloads directly.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextComponent;

final class WorkersListener implements ActionListener
{
    /**
     * Screen whose form is replaced for each dialog through WorkersScreen.setForm and then read
     * back with getForm.
     */
    private final WorkersScreen workersScreen;

    WorkersListener (WorkersScreen workersScreen)
    {
        this.workersScreen = workersScreen;
    }

    public final void actionPerformed (ActionEvent ae)
    {
        String[] containers;
        String temp;

        // Only CommandItem sources are handled. Other events leave the shared request state as it
        // was.
        if (ae.getSource () instanceof CommandItem)
        {
            CommandItem ci = (CommandItem) ae.getSource ();

            // The same static arrays are filled by FortifyListener, so every slot is cleared
            // before this request is built.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i)
            {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            CivaLWUIT.gameScriptPath = ci.getCommand ();

            // Becomes true only on a successful server reply or a command outside the three modes,
            // and it decides whether the screen reloads.
            boolean isValid = false;

            // The modes are tested in order plus, minus, break, and the first substring found in
            // the command path wins.
            if (CivaLWUIT.gameScriptPath.indexOf ("m=plus") > - 1)
            {
                WorkersScreen.setForm (workersScreen, new TitledForm ("Строительство"));
                Command cancelCommand = new Command ("Отмена");
                Command okCommand = new Command ("Пошел");
                WorkersScreen.getForm (workersScreen).addCommand (cancelCommand);
                WorkersScreen.getForm (workersScreen).addCommand (okCommand);
                CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Рабочих добавить:");
                TextComponent count = new DigitField (5);
                WorkersScreen.getForm (workersScreen).addComponent (count);
                // Cancel, or any other result than the ok object, ends the flow with no request
                // and no reload.
                if (WorkersScreen.getForm (workersScreen).show (3, 3, 3, 3, true) == okCommand)
                {
                    // The && chain stops on null or empty text before parseInt is reached. A count
                    // of "0" fails the last test and nothing is sent. Text that parseInt cannot
                    // read, such as a number beyond int range, throws NumberFormatException.
                    if (count.getText () != null && count.getText ().length () > 0 && Integer.parseInt (count.getText ()) > 0)
                    {
                        // The same "peopleto" key serves both adding and recalling. The direction
                        // comes only from the m=plus or m=minus in the path.
                        CivaLWUIT.requestKeys[1] = "peopleto";
                        CivaLWUIT.requestValues[1] = count.getText ();
                        temp = CivaLWUIT.sendPendingRequest ();
                        containers = CivaLWUIT.split (temp, "|");
                        // A reply with three fields or fewer shows nothing more and does not
                        // reload.
                        if (containers.length > 3)
                        {
                            WorkersScreen.getForm (workersScreen).removeAll ();
                            WorkersScreen.getForm (workersScreen).removeAllCommands ();
                            WorkersScreen.getForm (workersScreen).addCommand (new Command ("Ок"));
                            // "G48" reports the maximum crew size from field 4. "E10" reports too
                            // few free workers. Neither sets isValid.
                            if (containers[3].startsWith ("G48"))
                            {
                                CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Над строительством этого здания могут работать максимум " + containers[4] + " рабочих.");
                            }
                            else
                            {
                                if (containers[3].startsWith ("E10"))
                                {
                                    CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "У вас нет стольких свободных рабочих.");
                                }
                                else
                                {
                                    // For a reply like "a|b|c|3600|5", field 4 gives "5" workers
                                    // and field 3 is parsed to 3600 and passed to formatDuration
                                    // for the completion time.
                                    CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Теперь работают " + containers[4] + " рабочих.\nСтроительство будет завершено через " + CivaLWUIT.formatDuration (Integer.parseInt (containers[3])));
                                    isValid = true;
                                    // The path moves to the main game script and the count in slot
                                    // 1 is cleared, so the next request from the shared state
                                    // carries only the session id.
                                    CivaLWUIT.gameScriptPath = "game_java.php";
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                }
                            }
                            // The result is shown with a single command whose return value is not
                            // checked, and the reload below runs only after this show returns.
                            WorkersScreen.getForm (workersScreen).show (3, 3, 3, 3, true);
                        }
                    }
                }
            }
            else
            {
                if (CivaLWUIT.gameScriptPath.indexOf ("m=minus") > - 1)
                {
                    WorkersScreen.setForm (workersScreen, new TitledForm ("Строительство"));
                    Command cancelCommand = new Command ("Отмена");
                    Command okCommand = new Command ("Пошел");
                    WorkersScreen.getForm (workersScreen).addCommand (cancelCommand);
                    WorkersScreen.getForm (workersScreen).addCommand (okCommand);
                    CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Рабочих отозвать:");
                    TextComponent count = new DigitField (5);
                    WorkersScreen.getForm (workersScreen).addComponent (count);
                    if (WorkersScreen.getForm (workersScreen).show (3, 3, 3, 3, true) == okCommand)
                    {
                        // Same guard as the add branch: the text must be non-empty and parse to a
                        // positive number before anything is sent.
                        if (count.getText () != null && count.getText ().length () > 0 && Integer.parseInt (count.getText ()) > 0)
                        {
                            CivaLWUIT.requestKeys[1] = "peopleto";
                            CivaLWUIT.requestValues[1] = count.getText ();
                            temp = CivaLWUIT.sendPendingRequest ();
                            containers = CivaLWUIT.split (temp, "|");
                            if (containers.length > 3)
                            {
                                WorkersScreen.getForm (workersScreen).removeAll ();
                                WorkersScreen.getForm (workersScreen).removeAllCommands ();
                                WorkersScreen.getForm (workersScreen).addCommand (new Command ("Ок"));
                                // "G50" says only the number of workers in field 4 are working.
                                // "G51" says at least one worker must stay. Both leave isValid
                                // false.
                                if (containers[3].startsWith ("G50"))
                                {
                                    CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Над строительством работают только " + containers[4] + " рабочих.");
                                }
                                else
                                {
                                    if (containers[3].startsWith ("G51"))
                                    {
                                        CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "На строительстве должен остаться хотя бы 1 рабочий. Если вы хотите прервать строительство, нажмите на соответствующую кнопку.");
                                    }
                                    else
                                    {
                                        // Success is reported the same way as in the add branch,
                                        // with field 4 as the new crew and field 3 as the
                                        // duration.
                                        CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Теперь работают " + containers[4] + " рабочих.\nСтроительство будет завершено через " + CivaLWUIT.formatDuration (Integer.parseInt (containers[3])));
                                        isValid = true;
                                        CivaLWUIT.gameScriptPath = "game_java.php";
                                        CivaLWUIT.requestKeys[1] = null;
                                        CivaLWUIT.requestValues[1] = null;
                                    }
                                }
                                WorkersScreen.getForm (workersScreen).show (3, 3, 3, 3, true);
                            }
                        }
                    }
                }
                else
                {
                    if (CivaLWUIT.gameScriptPath.indexOf ("m=break") > - 1)
                    {
                        // Breaking off construction needs a yes/no confirmation. No extra
                        // parameters are added beyond the session id.
                        if (Dialog.show ("Прервать строительство", "Вы уверены, что хотите прервать строительство?", "Да", "Отмена"))
                        {
                            // The path taken from the command is requested with only the session
                            // id in slot 0.
                            temp = CivaLWUIT.sendPendingRequest ();
                            containers = CivaLWUIT.split (temp, "|");
                            // Any reply longer than three fields counts as success, and the field
                            // contents are not examined.
                            if (containers.length > 3)
                            {
                                WorkersScreen.setForm (workersScreen, new TitledForm ("Работа"));
                                WorkersScreen.getForm (workersScreen).addCommand (new Command ("Ок"));
                                CivaLWUIT.addLabel (WorkersScreen.getForm (workersScreen), "Строительство прекращено.");
                                isValid = true;
                                // Slot 1 is already empty in this branch, so only the path needs
                                // resetting to the main game script.
                                CivaLWUIT.gameScriptPath = "game_java.php";
                                WorkersScreen.getForm (workersScreen).show (3, 3, 3, 3, true);
                            }
                        }
                    }
                    else
                    {
                        // A command matching none of the three modes reloads at once with the path
                        // taken from that command.
                        isValid = true;
                    }
                }
            }
            if (isValid)
            {
                WorkersScreen.reload ();
            }
        }
    }
}
