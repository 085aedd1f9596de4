/*
 * Handles commands on the profile settings screen. Each CommandItem's command string becomes the
 * request script path. Commands whose path contains "m=gameset" or "m=prof" are save actions: they
 * fill the shared request arrays with the session id and the screen's field values, send the
 * pending request and show a dialog chosen by the reply's result code. Any other command reloads
 * the profile screen directly. After a successful save, the path is set to "profile_j.php" and
 * every key but the session one is cleared before the reload. A failing code, or a reply with
 * fewer than four fields, leaves the screen without a reload.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;

final class ProfileActionListener implements ActionListener
{
    private final ProfileSettingsScreen screen;

    ProfileActionListener(ProfileSettingsScreen s)
    {
        screen = s;
    }

    public final void actionPerformed(ActionEvent ev)
    {
        // Only CommandItem sources are handled; other events are ignored.
        if (ev.getSource() instanceof CommandItem)
        {
            CommandItem c = (CommandItem)ev.getSource();
            // Clears the shared arrays so that values from earlier requests are not sent.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++)
            {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            boolean tname = true;
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            // The item's command string chooses which server request runs.
            CivaLWUIT.gameScriptPath = c.getCommand();
            // tname decides whether the profile reloads at the end. Save actions turn it off, and
            // only a success code turns it back on.
            if (CivaLWUIT.gameScriptPath.indexOf("m=gameset") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=prof") > -1)
            {
                tname = false;
                CivaLWUIT.requestKeys[1] = "go";
                CivaLWUIT.requestValues[1] = "1";
                // Game settings send messages-per-page and night-moratorium values; the profile
                // save sends about, name and gender instead.
                if (CivaLWUIT.gameScriptPath.indexOf("m=gameset") > -1)
                {
                    CivaLWUIT.requestKeys[2] = "monpage";
                    CivaLWUIT.requestValues[2] = ProfileSettingsScreen.getMessagesPerPage(screen).getText();
                    CivaLWUIT.requestKeys[3] = "nightm";
                    CivaLWUIT.requestValues[3] = ProfileSettingsScreen.getNightMoratorium(screen).getText();
                }
                else
                {
                    CivaLWUIT.requestKeys[2] = "about";
                    CivaLWUIT.requestValues[2] = ProfileSettingsScreen.getAbout(screen).getText();
                    CivaLWUIT.requestKeys[3] = "imya";
                    CivaLWUIT.requestValues[3] = ProfileSettingsScreen.getUserName(screen).getText();
                    CivaLWUIT.requestKeys[4] = "sex";
                    // Gender is sent as the chooser's selected index written as a decimal number.
                    CivaLWUIT.requestValues[4] = Integer.toString(ProfileSettingsScreen.getGender(screen).getSelectedIndex());
                }
                String response = CivaLWUIT.sendPendingRequest();
                String[] resp = CivaLWUIT.split(response, "|");
                // the fourth field of the reply carries the result code
                if (resp.length > 3)
                {
                    // Result codes "H30" to "H34" each select a specific error text, and any other
                    // code counts as success.
                    tname = false;
                    Dialog ic = new TitledForm("Профиль");
                    ic.addCommand(new Command("Ок"));
                    // The "H32" case also parses resp[4] as an int for formatDuration, so that
                    // reply must carry a fifth numeric field.
                    if (resp[3].startsWith("H30"))
                        CivaLWUIT.addLabel(ic, "Не заданы обязательные параметры.");
                    else if (resp[3].startsWith("H31"))
                        CivaLWUIT.addLabel(ic, "Возможное число сообщений на странице - от 5 до 30.");
                    else if (resp[3].startsWith("H32"))
                        CivaLWUIT.addLabel(ic, "Ночной мораторий можно менять не чаще, чем 1 раз в 3 дня. Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(resp[4])));
                    else if (resp[3].startsWith("H33"))
                        CivaLWUIT.addLabel(ic, "Вы задаете час по игровому (московскому) времени, начиная с которого, 0 минут, ваша страна ежедневно получает 6-ти часовую неприкосновенность. Значение может быть от 0 до 23, 25 - ночной мораторий выключен.");
                    else if (resp[3].startsWith("H34"))
                        CivaLWUIT.addLabel(ic, "Имя должно быть не менее 2 символов, графа \"о себе\" не может быть пустой");
                    else
                    {
                        // On success, keys 1 to 4 are cleared and the path is reset so that only
                        // the session key remains in the shared arrays before the reload.
                        CivaLWUIT.addLabel(ic, "Данные изменены.");
                        tname = true;
                        CivaLWUIT.gameScriptPath = "profile_j.php";
                        CivaLWUIT.requestKeys[1] = null;
                        CivaLWUIT.requestValues[1] = null;
                        CivaLWUIT.requestKeys[2] = null;
                        CivaLWUIT.requestValues[2] = null;
                        CivaLWUIT.requestKeys[3] = null;
                        CivaLWUIT.requestValues[3] = null;
                        CivaLWUIT.requestKeys[4] = null;
                        CivaLWUIT.requestValues[4] = null;
                    }
                    // Lays out the dialog's labels before it is shown with 3-pixel margins.
                    ic.layoutContainer();
                    ic.show(3, 3, 3, 3, true);
                }
            }
            // Reached with tname true for commands that are not saves, and after a successful
            // save.
            if (tname)
                ProfileSettingsScreen.reload();
        }
    }
}
