/*
 * Responds to link commands on the castle list screen by requesting the linked script and showing
 * the reply as a dialog, stored on the screen through CastleListForm's static accessors. An
 * "artinfo_j.php" target is handed whole to ArtifactScreen. An "m=viewtroup" target is split on
 * "|" and shown as a status message, a troop report or an outpost report, depending on field 3 and
 * the field count. Request parameters live in the shared CivaLWUIT buffers, which are reset on
 * every click, and a target matching neither pattern reloads the castle list.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Command;
import unnamed.Component;
import unnamed.ActionEvent;

final class TroopInfoListener implements ActionListener
{
    /**
     * The castle list screen that holds the dialog slot and supplies the listener for links inside
     * the report.
     */
    private final CastleListForm screen;

    TroopInfoListener(final CastleListForm screen)
    {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        // Only CommandItem links carry a request URL, so other commands are ignored.
        if (event.getSource() instanceof CommandItem)
        {
            final CommandItem item = (CommandItem) event.getSource();
            boolean randError = true;
            int i = 0;
            while (i < CivaLWUIT.requestKeys.length)
            { // очистка параметров запроса
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
                i++;
            }
            // Slot 0 always carries the session id; any extra parameters would start at slot 1.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            // The target is stored in the shared gameScriptPath, which both pattern tests below
            // read.
            CivaLWUIT.gameScriptPath = item.getCommand();
            if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php"))
            {
                randError = false;
                // The whole reply goes to ArtifactScreen unsplit, and the new screen is stored
                // through setInfoDialog and shown at once.
                final String response = CivaLWUIT.sendPendingRequest();
                CastleListForm.setInfoDialog(screen,
                        new ArtifactScreen(response));
                CastleListForm.getInfoDialog(screen).show(3, 3,
                        3, 3, true);
            }
            if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1)
            {
                randError = false;
                String response = CivaLWUIT.sendPendingRequest();
                final String[] fields = CivaLWUIT.split(response, "|");
                // With three or fewer fields no dialog is built; randError is already false, so
                // the list is not reloaded either.
                if (fields.length > 3)
                {
                    CastleListForm.setInfoDialog(screen,
                            new TitledForm("Информация об отряде"));
                    // The "Ок" command is added before the status checks, so every variant of the
                    // dialog carries it.
                    CastleListForm.getInfoDialog(screen).addCommand(
                            new Command("Ок"));
                    // Field 3 is a status code here. "G94", "E37" and "E79" each produce a single
                    // message: no such castle, no such troop, or your own troop. Any other value
                    // is later shown as the spying accuracy percentage.
                    if (fields[3].startsWith("G94"))
                    {
                        CivaLWUIT.addLabel(CastleListForm.getInfoDialog(screen),
                                "Такого замка не существует.");
                    }
                    else
                    {
                        if (fields[3].startsWith("E37"))
                        {
                            CivaLWUIT.addLabel(CastleListForm.getInfoDialog(screen),
                                    "Такого отряда не существует.");
                        }
                        else
                        {
                            if (fields[3].startsWith("E79"))
                            {
                                CivaLWUIT.addLabel(CastleListForm.getInfoDialog(screen),
                                        "Это ваш отряд, просматривайте его через управление отрядами.");
                            }
                            else
                            {
                                // More than 24 fields means the full troop layout, with state and
                                // relation. Twenty-four or fewer is read as an outpost, whose
                                // layout lacks those fields and the rams, so its indexes run
                                // lower.
                                if (fields.length > 24)
                                {
                                    String relation = null;
                                    // Only the first letter of field 7 counts: "E" means enemy,
                                    // "U" ally and "N" neighbour. Anything else, including an
                                    // empty field, gets the non-neighbouring wording.
                                    if (fields[7].startsWith("E"))
                                    {
                                        relation = "враг";
                                    }
                                    else
                                    {
                                        if (fields[7].startsWith("U"))
                                        {
                                            relation = "союзник";
                                        }
                                        else
                                        {
                                            if (fields[7].startsWith("N"))
                                            {
                                                relation = "сосед";
                                            }
                                            else
                                            {
                                                relation = "не соседнее";
                                            }
                                        }
                                    }
                                    CivaLWUIT.addItems(CastleListForm.getInfoDialog(screen), new Component[]{new Label("Отряд "),
                                                new Label(fields[5]),
                                                new Label(" государства "),
                                                new Label(fields[6]),
                                                new Label(
                                                " (" + relation + ")")});
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Точность шпионажа: " + fields[3] + "%");
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Войско:");
                                    // Fields 8 through 17 supply the ten troop counts in order,
                                    // each parsed as a decimal integer. A non-numeric value throws
                                    // NumberFormatException, and the dialog is never shown.
                                    CivaLWUIT.addTroopRow(CastleListForm.getInfoDialog(screen),
                                            Integer.parseInt(fields[8]),
                                            Integer.parseInt(fields[9]),
                                            Integer.parseInt(fields[10]),
                                            Integer.parseInt(fields[11]),
                                            Integer.parseInt(fields[12]),
                                            Integer.parseInt(fields[13]),
                                            Integer.parseInt(fields[14]),
                                            Integer.parseInt(fields[15]),
                                            Integer.parseInt(fields[16]),
                                            Integer.parseInt(fields[17]));
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Стенобитки: " + fields[18]);
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Генерал:");
                                    // The general's four stats are passed in the order 22, 20, 19,
                                    // 21, not by ascending index. The outpost branch keeps the
                                    // same order three places lower: 19, 17, 16, 18.
                                    CivaLWUIT.addStatRow(CastleListForm.getInfoDialog(screen),
                                            Integer.parseInt(fields[22]),
                                            Integer.parseInt(fields[20]),
                                            Integer.parseInt(fields[19]),
                                            Integer.parseInt(fields[21]));
                                    // Field 23 starting with "N" means no ability is set;
                                    // otherwise it must parse as an integer for
                                    // CivaLWUIT.troopTypeName.
                                    if (!fields[23].startsWith("N"))
                                    {
                                        CivaLWUIT.addHint(
                                                CastleListForm.getInfoDialog(screen),
                                                "Способность: " + CivaLWUIT.troopTypeName(
                                                Integer.parseInt(fields[23])));
                                    }
                                    else
                                    {
                                        CivaLWUIT.addHint(
                                                CastleListForm.getInfoDialog(screen),
                                                "Способность: не задана.");
                                    }
                                    // Field 24 is passed raw to addLinks together with the
                                    // listener from CastleListForm.getCastleListener.
                                    CivaLWUIT.addLinks(CastleListForm.getInfoDialog(screen),
                                            fields[24],
                                            CastleListForm.getCastleListener(screen));
                                }
                                else
                                {
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Застава " + fields[5]);
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Точность шпионажа: " + fields[3] + "%");
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Войско:");
                                    // Outpost troop counts sit two places lower than in the troop
                                    // layout, in fields 6 through 15.
                                    CivaLWUIT.addTroopRow(CastleListForm.getInfoDialog(screen),
                                            Integer.parseInt(fields[6]),
                                            Integer.parseInt(fields[7]),
                                            Integer.parseInt(fields[8]),
                                            Integer.parseInt(fields[9]),
                                            Integer.parseInt(fields[10]),
                                            Integer.parseInt(fields[11]),
                                            Integer.parseInt(fields[12]),
                                            Integer.parseInt(fields[13]),
                                            Integer.parseInt(fields[14]),
                                            Integer.parseInt(fields[15]));
                                    CivaLWUIT.addHint(CastleListForm.getInfoDialog(screen),
                                            "Генерал:");
                                    CivaLWUIT.addStatRow(CastleListForm.getInfoDialog(screen),
                                            Integer.parseInt(fields[19]),
                                            Integer.parseInt(fields[17]),
                                            Integer.parseInt(fields[16]),
                                            Integer.parseInt(fields[18]));
                                    // Same rule as in the troop layout, with the ability in field
                                    // 20.
                                    if (!fields[20].startsWith("N"))
                                    {
                                        CivaLWUIT.addHint(
                                                CastleListForm.getInfoDialog(screen),
                                                "Способность: " + CivaLWUIT.troopTypeName(
                                                Integer.parseInt(fields[20])));
                                    }
                                    else
                                    {
                                        CivaLWUIT.addHint(
                                                CastleListForm.getInfoDialog(screen),
                                                "Способность: не задана.");
                                    }
                                }
                            }
                        }
                    }
                    // Every dialog built from a reply of more than three fields ends with an empty
                    // info field, and layoutContainer runs before show.
                    CivaLWUIT.addInfoField(CastleListForm.getInfoDialog(screen),
                            "");
                    CastleListForm.getInfoDialog(screen).layoutContainer();
                    CastleListForm.getInfoDialog(screen).show(3, 3,
                            3, 3, true);
                }
            }
            // randError stays true only when the target neither starts with "artinfo_j.php" nor
            // contains "m=viewtroup".
            if (randError)
            {
                CastleListForm.reload();
            }
        }
    }
}
