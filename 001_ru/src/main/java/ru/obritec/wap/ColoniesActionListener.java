/*
 * Handles taps on the colony screens' links. It resets the shared request parameters to a single
 * login entry and points the shared script path at the link's URL. For most links it then calls
 * ColoniesScreen.requestAndShow. For a tax-collection link (m=get) it sends the request itself and
 * builds a result panel, which it stores on the screen.
 */
package ru.obritec.wap;

final class ColoniesActionListener implements unnamed.ActionListener
{

    private final ColoniesScreen screen;

    ColoniesActionListener(ColoniesScreen screen1)
    {
        screen = screen1;
    }

 
    public final void actionPerformed(unnamed.ActionEvent event)
    {
        if(event.a() instanceof UrlCommand)
        {
            UrlCommand cmd = (UrlCommand)event.a();
            // Clearing every slot first stops keys from an earlier request from being sent with
            // this one; afterwards only slot 0 holds a pair.
            for(int x = 0; x < CivaLWUIT.requestKeys.length; x++)
            {
                CivaLWUIT.requestKeys[x] = null;
                CivaLWUIT.requestValues[x] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            CivaLWUIT.gameScriptPath = cmd.getUrl();
            boolean request = true;
            // A collection URL such as colonies_j.php?m=get&cid=12& is sent here directly instead
            // of through requestAndShow. A reply with fewer than four fields leaves request false,
            // so nothing else happens.
            if(CivaLWUIT.gameScriptPath.indexOf("m=get") > -1)
            {
                request = false;
                String response = CivaLWUIT.sendPendingRequest();
                String[] params = CivaLWUIT.split(response, "|");
                if(params.length > 3)
                {
                    ColoniesScreen.setPanel(screen, new TitledForm("Сбор подати"));
                    ColoniesScreen.getPanel(screen).e(new unnamed.Command("Ок"));
                    // On a G52 reply, params[4] is the wait time passed to formatDuration, and
                    // request stays false, so no new page is requested.
                    if(params[3].startsWith("G52"))
                    {
                        CivaLWUIT.addLabel(ColoniesScreen.getPanel(screen), "Собирать подать можно только спустя 8 часов с момента последнего сбора. Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(params[4])));
                    }                    
                    else 
                    {
                        CivaLWUIT.addLabel(ColoniesScreen.getPanel(screen), "Вы собрали:");
                        // Reply fields 3 to 8 feed the resource row, and field 9 is read next, so
                        // this path needs a reply of at least ten fields.
                        CivaLWUIT.addResourceRow(ColoniesScreen.getPanel(screen), params[3], Integer.parseInt(params[4]), Integer.parseInt(params[5]), Integer.parseInt(params[6]), Integer.parseInt(params[7]), Integer.parseInt(params[8]));
                        if(params[9].startsWith("Y")) CivaLWUIT.addHint(ColoniesScreen.getPanel(screen), "Для части ресурсов не хватило места на складе, и их пришлось выбросить.");
                        request = true;
                        // Points the path back at the colony page, using the colony id at index 4
                        // of this screen's parsed header, so the request below loads that colony
                        // again.
                        CivaLWUIT.gameScriptPath = "colonies_j.php?cid=" + ColoniesScreen.getParams(screen)[4] + "&";
                    }
                    ColoniesScreen.getPanel(screen).a(3,3,3,3,true);
                    
                }

            }
            if(request) ColoniesScreen.requestAndShow();

        }
    }
}
