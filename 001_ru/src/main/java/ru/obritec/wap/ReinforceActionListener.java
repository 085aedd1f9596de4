/*
 * Handles commands on the wall screen. A URL containing m=forcing runs a two-step upgrade dialog,
 * and any other URL reloads the screen with that URL as the request path. The first request
 * fetches the upgrade cost, which is shown with a confirm prompt. Choosing Go sends a second
 * request on the same URL with n=up, through the shared CivaLWUIT parameter arrays. On success
 * requestPath is pointed at buildings/wall_j.php and the screen is reloaded, while on cancel or a
 * resource error it is not.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;

final class ReinforceActionListener implements ActionListener {
    private final WallScreen screen;

    ReinforceActionListener(WallScreen screen) {
        this.screen = screen;
    }

    public final void actionPerformed(ActionEvent action) {
        if (!(action.getSource() instanceof UrlCommand)) return;
        UrlCommand command=(UrlCommand)action.getSource();
        // Clears the shared parameter slots so nothing from an earlier request is sent.
        for (int i1=0; i1< CivaLWUIT.paramNames.length; i1++) {
            CivaLWUIT.paramNames[i1]=null;
            CivaLWUIT.paramValues[i1]=null;
        }
        boolean update=true;
        CivaLWUIT.paramNames[0]="&clv";
        CivaLWUIT.paramValues[0]= CivaLWUIT.clv;
        CivaLWUIT.requestPath=command.getUrl();
        if (CivaLWUIT.requestPath.indexOf("m=forcing")> -1) {
            // Усиление стены
            update=false;
            String[] udata;
            String up;
            // show the selection list
            WallScreen.setPanel(screen, new TitledForm("Укрепление"));
            Command cmdFBack=new Command("Отмена");
            Command cmdFGo=new Command("Пошел");
            WallScreen.getPanel(screen).addCommand(cmdFBack);
            WallScreen.getPanel(screen).addCommand(cmdFGo);
            // This first request carries only clv and returns the cost, and nothing changes until
            // Go is pressed.
            up= CivaLWUIT.sendPendingRequest();
            udata= CivaLWUIT.split(up, "|");
            if (udata.length> 3) {
                CivaLWUIT.addLabel(WallScreen.getPanel(screen), "Стоимость увеличения уровня укрепления:");
                // Fields 3 and 4 of the reply fill the second and fourth amount positions of the
                // resource row, and the other amounts are zero.
                CivaLWUIT.addResourceRow(WallScreen.getPanel(screen), "0", Integer.parseInt(udata[3]), 0, Integer.parseInt(udata[4]), 0, 0);
                CivaLWUIT.addLabel(WallScreen.getPanel(screen), "Будем увеличивать?");
                Command pressed= WallScreen.getPanel(screen).show(3, 3, 3, 3, true);
                if (pressed==cmdFGo) {
                    // The second request reuses requestPath, which is still the forcing URL, and
                    // adds n=up to ask for the upgrade itself.
                    CivaLWUIT.paramNames[1]="n";
                    CivaLWUIT.paramValues[1]="up";
                    up= CivaLWUIT.sendPendingRequest();
                    udata= CivaLWUIT.split(up, "|");
                    if (udata.length> 3) {
                        WallScreen.getPanel(screen).removeAll();
                        WallScreen.getPanel(screen).removeAllCommands();
                        WallScreen.getPanel(screen).addCommand(new Command("Ок"));
                        if (udata[3].startsWith("E91")==true) {
                            CivaLWUIT.addLabel(WallScreen.getPanel(screen), "Не достаточно ресурсов.");
                        } else if (udata[3].startsWith("A")==true) {
                            CivaLWUIT.addLabel(WallScreen.getPanel(screen), "Уровень укрепления увеличен. Теперь стена сложена из камня.");
                            update=true;
                            CivaLWUIT.paramNames[1]=null;
                            CivaLWUIT.paramValues[1]=null;
                            CivaLWUIT.requestPath="buildings/wall_j.php";
                        } else {
                            CivaLWUIT.addLabel(WallScreen.getPanel(screen), "Уровень укрепления увеличен.");
                            update=true;
                            CivaLWUIT.paramNames[1]=null;
                            CivaLWUIT.paramValues[1]=null;
                            CivaLWUIT.requestPath="buildings/wall_j.php";
                        }
                        WallScreen.getPanel(screen).show(3, 3, 3, 3, true);
                    }
                }
            }
        }
        if (update==true) {
            WallScreen.reload();
        }
    }
}
