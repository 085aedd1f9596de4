/*
 * Shows a dialog that describes one artifact from a pipe-separated reply: its image and name, its
 * lifetime and its bonus text. A G53 reply shows a not-found line instead.
 */
package ru.obritec.wap;

public final class ArtifactScreen extends unnamed.Dialog
{
    
    public ArtifactScreen(String param) 
    {
        addCommand(new unnamed.Command("Ок"));
        // Dialog width is set a little below the display width, leaving room around it.
        setPreferredWidth(unnamed.AppContext.getInstance().getDisplayWidth() - 6);
        this.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS)); 
        setTitle("Информация об артефакте");
        String[] params = CivaLWUIT.split(param, "|");
        // A reply of three fields or fewer leaves only the title and the Ок command.
        if(params.length > 3)
        {
            if(params[3].startsWith("G53")) CivaLWUIT.addLabel(this, "Такого артефакта не существует.");
            else
            {
                // Field 3 is the artifact id. It is used for the image path (7 gives
                // /ru/obritec/wap/art7.png) and for the name and bonus lookups. Fields 3 to 8 must
                // all parse as ints.
                CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/art" + params[3] + ".png")), new unnamed.Label(CivaLWUIT.troopName(Integer.parseInt(params[4]), Integer.parseInt(params[3])))});
                CivaLWUIT.addHint(this, "Время жизни: " + CivaLWUIT.formatDuration(Integer.parseInt(params[5])));
                CivaLWUIT.addHint(this, CivaLWUIT.bonusText(Integer.parseInt(params[3]), Integer.parseInt(params[6]), Integer.parseInt(params[7]), Integer.parseInt(params[8])));
            }
        }
    }
}
