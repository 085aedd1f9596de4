/*
 * Builds the colonies page from a pipe-separated server reply and uses the shared script path to
 * decide what to show. Without cid= it lists the player's colonies as links. With cid= and no m=
 * it shows one colony's income, ages and collectable amounts, plus a collect link. Every link goes
 * to ColoniesActionListener, which reads this screen's panel and parsed fields through the static
 * accessors below.
 */
package ru.obritec.wap;

public final class ColoniesScreen extends GameMenu
{

    /**
     * Reply fields split on |. Data starts at index 3, and on a single-colony page index 4 holds
     * the colony id.
     */
    private String[] params;
    /**
     * Set by ColoniesActionListener when a collection result arrives, and null until then.
     */
    private unnamed.ak panel;
    private unnamed.ActionListener listener = new ColoniesActionListener(this);
    
    public ColoniesScreen(String header) 
    {
        super(header); 
        this.a(new unnamed.BoxLayout(2));
        a_(true);
        params = CivaLWUIT.split(header, "|");
        // A reply with three fields or fewer adds no rows at all.
        if(params.length > 3)
        {
            if(CivaLWUIT.gameScriptPath.indexOf("cid=") < 0)
            {
                if(!params[3].startsWith("N")) //есть колонии
                {
                    final unnamed.Style style = new unnamed.Style();
                    style.a(0xFFCC66);
                    style.b(0,0,0,0);
                    style.a(0,0,0,0);
                    style.b(0x663300);
                    style.a(a_11().a_5());        
                    CivaLWUIT.addButtonRow(this, "Ваши колонии:", style);
                    // Colonies are ^-separated, each written as id*name. For example,
                    // 12*North^15*South gives links North and South to colonies_j.php?cid=12& and
                    // colonies_j.php?cid=15&.
                    String[] colonies = CivaLWUIT.split(params[3], "^");
                    for(int x = 0; x < colonies.length; x++)
                    {
                        String[] colony = CivaLWUIT.split(colonies[x], "*");
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, colony[1], "colonies_j.php?cid=" + colony[0] + "&")});
                    }
                }
                else CivaLWUIT.addLabel(this, "У вас нет колоний.");
            } //выбор колоний
            else 
            {
                // An E77 reply shows the not-found label instead of colony data.
                if(params[3].startsWith("E77"))
                {
                    CivaLWUIT.addLabel(this, "Такой колонии не существует.");
                }
                else
                {
                    // A path that has both cid= and m= falls through here and adds no rows.
                    if(CivaLWUIT.gameScriptPath.indexOf("m=") < 0) //экран колонии
                    {
                        final unnamed.Style style = new unnamed.Style();
                        style.a(0xFFCC66);
                        style.b(0,0,0,0);
                        style.a(0,0,0,0);
                        style.b(0x663300);
                        style.a(a_11().a_5());        
                        CivaLWUIT.addButtonRow(this, "Колония " + params[3], style);
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Осмотр вокруг", "map_j.php?m=colony&cid=" + params[4] + "&")});    
                        CivaLWUIT.addLabel(this, "Приносит ежегодно:");            
                        // Indexes 5–10 are the yearly income, 11 and 12 are ages passed to
                        // formatDuration, and 13–18 are the collectable amounts. Every numeric
                        // field must parse as an int.
                        CivaLWUIT.addResourceRow(this, params[5], Integer.parseInt(params[6]), Integer.parseInt(params[7]), Integer.parseInt(params[8]), Integer.parseInt(params[9]), Integer.parseInt(params[10]));
                        CivaLWUIT.addLabel(this, "Основана: " + CivaLWUIT.formatDuration(Integer.parseInt(params[11])) + " назад");
                        CivaLWUIT.addLabel(this, "Последний сбор: " + CivaLWUIT.formatDuration(Integer.parseInt(params[12])) + " назад");
                        CivaLWUIT.addLabel(this, "Вы можете собрать:");
                        CivaLWUIT.addResourceRow(this, params[13], Integer.parseInt(params[14]), Integer.parseInt(params[15]), Integer.parseInt(params[16]), Integer.parseInt(params[17]), Integer.parseInt(params[18]));
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Собрать подать", "colonies_j.php?m=get&cid=" + params[4] + "&")});
                    }
                }
            }
        }
        
    }
    
    /**
     * These static accessors let the listener reach the private fields. setPanel returns the panel
     * it stores.
     */
    static unnamed.ak setPanel(ColoniesScreen x0, unnamed.ak x1)
    {
        return x0.panel = x1;
    }

    
    static unnamed.ak getPanel(ColoniesScreen x0)
    {
        return x0.panel;
    }

    
    static String[] getParams(ColoniesScreen x0)
    {
        return x0.params;
    }

}
