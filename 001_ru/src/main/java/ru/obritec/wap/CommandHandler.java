/*
 * Handles a command whose target is a script path, and shows the game server's answer in a dialog
 * on the owning CastlePage. Before any request it clears the shared static request arrays and
 * writes the login as the only parameter. It then stores the command's path in
 * CivaLWUIT.gameScriptPath, which the branch tests below read. Artifact paths and troop-view paths
 * are each answered by their own dialog. Any other path ends in a page refresh.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Component;
import unnamed.Label;

final class CommandHandler
    implements ActionListener {

    /**
     * Page whose form slot receives each dialog built here, and whose link listener is given to
     * the troop links.
     */
    private final CastlePage owner;

    CommandHandler(CastlePage owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        // Only UrlCommand instances carry a path, so other commands are ignored and nothing is
        // refreshed.
        if (evt.getCommand() instanceof UrlCommand) {
            UrlCommand command = (UrlCommand) evt.getCommand();
            boolean refresh = true; // cleared when the response is shown in its own form
            // The request key and value arrays are static and shared, so a previous request's
            // pairs are cleared first. Only the login pair is left to be sent.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            String query = command.getUrl();
            // Stored globally because the troop-view test below reads this field rather than the
            // local query.
            CivaLWUIT.gameScriptPath = query;
            if (query.startsWith("artinfo_j.php")) {
                refresh = false;
                String response = CivaLWUIT.sendPendingRequest();
                CastlePage.setForm(owner, new ArtifactScreen(response));
                CastlePage.getForm(owner).show(3, 3, 3, 3, true);
            }
            // This is a separate if, not an else, so a path that passes both tests would be
            // handled twice.
            if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1) {
                refresh = false;
                String response = CivaLWUIT.sendPendingRequest();
                // Example: "a|b|c|E37" splits into four fields, so field 3 is "E37" and the
                // missing-troop message is shown.
                String[] details = CivaLWUIT.split(response, "|");
                // With three or fewer fields nothing is shown at all, and refresh is already
                // false, so the page is left as it is.
                if (details.length > 3) {
                    CastlePage.setForm(owner, new TitledForm("Информация об отряде"));
                    CastlePage.getForm(owner).addCommand(new Command("Ок"));
                    // Field 3 holds either an error code, answered with a fixed message, or the
                    // spying accuracy percentage shown further down.
                    if (details[3].startsWith("G94")) {
                        CivaLWUIT.addLabel(CastlePage.getForm(owner), "Такого замка не существует.");
                    }
                    else {
                        if (details[3].startsWith("E37")) {
                            CivaLWUIT.addLabel(CastlePage.getForm(owner), "Такого отряда не существует.");
                        }
                        else if (details[3].startsWith("E79")) {
                            CivaLWUIT.addLabel(CastlePage.getForm(owner), "Это ваш отряд, просматривайте его через управление отрядами.");
                        }
                        else {
                            // More than 24 fields selects the full troop layout, which reads up to
                            // field 24. Shorter replies use the outpost layout, which reads up to
                            // field 22. Either layout throws NumberFormatException if a numeric
                            // field is not an integer.
                            if (details.length > 24) {
                                String side;
                                // Only the first letter of field 7 chooses the relation word shown
                                // after the state name. Any letter other than E, U or N falls
                                // through to the last word.
                                if (details[7].startsWith("E")) {
                                    side = "враг";
                                }
                                else if (details[7].startsWith("U")) {
                                    side = "союзник";
                                }
                                else if (details[7].startsWith("N")) {
                                    side = "сосед";
                                }
                                else {
                                    side = "не соседнее";
                                }
                                CivaLWUIT.addItems(CastlePage.getForm(owner),
                                                   new Component[] {
                                                   new Label("Отряд "), new Label(details[5]),
                                                   new Label(" государства "), new Label(details[6]),
                                                   new Label(" (" + side + ")")});
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Точность шпионажа: " + details[3] + "%");
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Войско:");
                                // Fields 8 to 17 supply the ten troop counts, in order.
                                CivaLWUIT.addTroopRow(CastlePage.getForm(owner), Integer.parseInt(details[8]), Integer.parseInt(details[9]),
                                                      Integer.parseInt(details[10]), Integer.parseInt(details[11]),
                                                      Integer.parseInt(details[12]), Integer.parseInt(details[13]),
                                                      Integer.parseInt(details[14]), Integer.parseInt(details[15]),
                                                      Integer.parseInt(details[16]), Integer.parseInt(details[17]));
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Стенобитки: " + details[18]);
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Генерал:");
                                // The stat row takes its values out of field order: 22, 20, 19,
                                // then 21.
                                CivaLWUIT.addStatRow(CastlePage.getForm(owner), Integer.parseInt(details[22]), Integer.parseInt(details[20]),
                                                     Integer.parseInt(details[19]), Integer.parseInt(details[21]));
                                // Field 23 holds the ability type, or a value starting with "N"
                                // when no ability is set.
                                if (!details[23].startsWith("N")) {
                                    CivaLWUIT.addHint(CastlePage.getForm(owner),
                                                      "Способность: " +
                                                      CivaLWUIT.unitTypeName(Integer.parseInt(details[23])));
                                }
                                else {
                                    CivaLWUIT.addHint(CastlePage.getForm(owner), "Способность: не задана.");
                                }
                                // Field 24 is passed on to addLinks together with the page's link
                                // listener.
                                CivaLWUIT.addLinks(CastlePage.getForm(owner), details[24], CastlePage.getLinkListener(owner));
                            }
                            else {
                                // In the outpost layout the troop counts move to fields 6 to 15
                                // and the general's stats to fields 16 to 19.
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Застава " + details[5]);
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Точность шпионажа: " + details[3] + "%");
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Войско:");
                                CivaLWUIT.addTroopRow(CastlePage.getForm(owner), Integer.parseInt(details[6]), Integer.parseInt(details[7]),
                                                      Integer.parseInt(details[8]), Integer.parseInt(details[9]),
                                                      Integer.parseInt(details[10]), Integer.parseInt(details[11]),
                                                      Integer.parseInt(details[12]), Integer.parseInt(details[13]),
                                                      Integer.parseInt(details[14]), Integer.parseInt(details[15]));
                                CivaLWUIT.addHint(CastlePage.getForm(owner), "Генерал:");
                                CivaLWUIT.addStatRow(CastlePage.getForm(owner), Integer.parseInt(details[19]), Integer.parseInt(details[17]),
                                                     Integer.parseInt(details[16]), Integer.parseInt(details[18]));
                                if (!details[20].startsWith("N")) {
                                    CivaLWUIT.addHint(CastlePage.getForm(owner),
                                                      "Способность: " +
                                                      CivaLWUIT.unitTypeName(Integer.parseInt(details[22])));
                                }
                                else {
                                    CivaLWUIT.addHint(CastlePage.getForm(owner), "Способность: не задана.");
                                }
                            }
                        }
                    }
                    // Shown for error messages as well as for troop details, because the Ok
                    // command was added before the branches split.
                    CastlePage.getForm(owner).show(3, 3, 3, 3, true);
                }
            }
            // Reached with refresh still true only when neither the artifact test nor the troop
            // test matched.
            if (refresh) {
                CastlePage.refresh();
            }
        }
    }
}
