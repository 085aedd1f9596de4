/*
 * Runs the fortification dialog for a command item chosen on the fortify screen. Each step fills
 * the shared static CivaLWUIT request slots and gameScriptPath, sends them with
 * sendPendingRequest, splits the reply on "|" and reads fields by index. A path containing
 * "m=forcing" goes through three requests in turn: cost, then level count, then confirmation.
 * FortifyScreen.reload runs after a successful last step, or at once for any other command.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.TextComponent;

final class FortifyListener implements ActionListener
{
    /**
     * Screen whose form is replaced through FortifyScreen.setForm and then read back through
     * getForm for every later step.
     */
    private final FortifyScreen form;

    FortifyListener (FortifyScreen form)
    {
        this.form = form;
    }

    public final void actionPerformed (ActionEvent ae)
    {
        String[] containers;
        String temp;

        // Events from any other source are ignored, and the shared request state is left
        // untouched.
        if (ae.getSource () instanceof CommandItem)
        {
            CommandItem ci = (CommandItem) ae.getSource ();

            // The key and value arrays are static and shared with WorkersListener, so every slot
            // is cleared first to keep leftover parameters from an earlier dialog out of this
            // request.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i)
            {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Slot 0 always carries the session id, and slots 1 to 3 are filled step by step as
            // the dialog goes on.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            // The command string doubles as the script path, and the substring test below picks
            // the flow.
            CivaLWUIT.gameScriptPath = ci.getCommand ();

            // Gates the reload at the end. It becomes true only after an accepted final step or
            // for a non-fortification command, so cancelling or a short reply leaves the screen as
            // it is.
            boolean isValid = false;

            // Fortification: show the cost, ask for the number of levels, confirm, then apply
            if (CivaLWUIT.gameScriptPath.indexOf ("m=forcing") > - 1)
            {
                // show returns the chosen Command, and the result is compared by identity with
                // okCommand, so these two objects must be the ones on the form.
                FortifyScreen.setForm (form, new TitledForm ("Укрепление"));
                Command cancelCommand = new Command ("Отмена");
                Command okCommand = new Command ("Пошел");
                FortifyScreen.getForm (form).addCommand (cancelCommand);
                FortifyScreen.getForm (form).addCommand (okCommand);
                // This first request carries only the session id in slot 0 and fetches the cost of
                // one level.
                temp = CivaLWUIT.sendPendingRequest ();
                containers = CivaLWUIT.split (temp, "|");
                // Index 4 is read as well, so a reply with four fields or fewer ends the flow
                // silently, and the screen stays open.
                if (containers.length > 4)
                {
                    CivaLWUIT.addLabel (FortifyScreen.getForm (form), "Стоимость увеличения уровня укрепления на 1:");
                    // Fields 3 and 4 go through Integer.parseInt, which throws
                    // NumberFormatException if either field is not an integer.
                    CivaLWUIT.addResourceRow (FortifyScreen.getForm (form), "0", Integer.parseInt (containers[3]), 0, Integer.parseInt (containers[4]), 0, 0);
                    CivaLWUIT.addLabel (FortifyScreen.getForm (form), "На сколько уровней поднимем?");
                    TextComponent amount = new DigitField (5);
                    FortifyScreen.getForm (form).addComponent (amount);
                    FortifyScreen.getForm (form).layoutContainer ();
                    // Any result other than okCommand, including cancel, ends the flow with no
                    // further request and no reload.
                    if (FortifyScreen.getForm (form).show (3, 3, 3, 3, true) == okCommand)
                    {
                        // The typed text is sent as is in slot 2. It goes next to n=up in slot 1.
                        CivaLWUIT.requestKeys[1] = "n";
                        CivaLWUIT.requestValues[1] = "up";
                        CivaLWUIT.requestKeys[2] = "lvls";
                        CivaLWUIT.requestValues[2] = amount.getText ();
                        temp = CivaLWUIT.sendPendingRequest ();
                        containers = CivaLWUIT.split (temp, "|");
                        if (containers.length > 3)
                        {
                            // The same cancel and ok objects are added back after clearing, so the
                            // identity check on the next show still matches.
                            FortifyScreen.getForm (form).removeAll ();
                            FortifyScreen.getForm (form).removeAllCommands ();
                            FortifyScreen.getForm (form).addCommand (cancelCommand);
                            FortifyScreen.getForm (form).addCommand (okCommand);
                            // In the confirmation reply, field 3 echoes the level count, and
                            // fields 4 and 5 hold the two costs passed to addResourceRow.
                            CivaLWUIT.addHint (FortifyScreen.getForm (form), "Вы уверены, что хотите повысить стену на " + containers[3] + " уровней? Это будет стоить:");
                            CivaLWUIT.addResourceRow (FortifyScreen.getForm (form), "0", Integer.parseInt (containers[4]), 0, Integer.parseInt (containers[5]), 0, 0);
                            FortifyScreen.getForm (form).layoutContainer ();
                            if (FortifyScreen.getForm (form).show (3, 3, 3, 3, true) == okCommand)
                            {
                                // Slots 1 and 2 still hold n=up and the level count. The
                                // confirmation request repeats them and adds sure=1.
                                CivaLWUIT.requestKeys[3] = "sure";
                                CivaLWUIT.requestValues[3] = "1";
                                temp = CivaLWUIT.sendPendingRequest ();
                                containers = CivaLWUIT.split (temp, "|");
                                if (containers.length > 3)
                                {
                                    FortifyScreen.getForm (form).removeAll ();
                                    FortifyScreen.getForm (form).removeAllCommands ();
                                    // The result screen gets a fresh single command, and the value
                                    // it returns from show is not checked.
                                    FortifyScreen.getForm (form).addCommand (new Command ("Ок"));
                                    // A reply whose field 3 starts with "E91" only reports missing
                                    // resources and leaves isValid false.
                                    if (containers[3].startsWith ("E91"))
                                    {
                                        CivaLWUIT.addLabel (FortifyScreen.getForm (form), "Недостаточно ресурсов.");
                                    }
                                    else
                                    {
                                        // A field 3 starting with "A" adds the note that the wall
                                        // is now stone. Any other value gets the plain message.
                                        // Both report the level gain from field 4.
                                        if (containers[3].startsWith ("A"))
                                        {
                                            CivaLWUIT.addLabel (FortifyScreen.getForm (form), "Уровень укрепления увеличен на " + containers[4] + ". Теперь стена сложена из камня.");
                                        }
                                        else
                                        {
                                            CivaLWUIT.addLabel (FortifyScreen.getForm (form), "Уровень укрепления увеличен на " + containers[4] + ".");
                                        }
                                        isValid = true;
                                        // Slot 1 (n=up) is dropped and the path is pointed at the
                                        // wall script. Slots 2 and 3 keep their values in the
                                        // shared arrays.
                                        CivaLWUIT.requestKeys[1] = null;
                                        CivaLWUIT.requestValues[1] = null;
                                        CivaLWUIT.gameScriptPath = "buildings/wall_j.php";
                                    }
                                    FortifyScreen.getForm (form).layoutContainer ();
                                    FortifyScreen.getForm (form).show (3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // A command without "m=forcing" skips the dialog, and the path taken from it stays
                // set for the reload.
                isValid = true;
            }
            if (isValid)
            {
                FortifyScreen.reload ();
            }
        }
    }
}
