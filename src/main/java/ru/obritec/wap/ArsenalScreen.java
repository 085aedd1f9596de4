/*
 * Builds the arsenal building pages from a pipe-separated server reply and uses the shared script
 * path to pick one of three layouts. The layouts are the main building page, the production page
 * (m=add without n=), and the fortification research page (m=forts). On the main page, a field 5
 * starting with O switches to the armory variant, which adds anti-aircraft settings and the
 * fortification link. Most links go to ArmyActionListener with a target URL. The repair and
 * upgrade links use the inherited createLink instead.
 */
package ru.obritec.wap;

public final class ArsenalScreen extends BuildingRepairForm
{
    /**
     * Reply fields split on |. What each index means depends on which page the path selects.
     */
    private String[] params;
    /**
     * Exposed through setContainer and getContainer; this class only stores it.
     */
    private unnamed.Dialog panel;
    private unnamed.ActionListener listener = new ArmyActionListener(this);
    
    public ArsenalScreen(String param) 
    {
        super(param, "B16");
        this.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));     
        setScrollable(true);
        params = CivaLWUIT.split(param, "|");        
        // A reply with three fields or fewer, or one whose field 3 starts with REP, adds nothing
        // in this constructor.
        if(params.length > 3)
        {
            if(!params[3].startsWith("REP"))
            {         
                // No "m=" in the path (or a stopped research, m=break) means the main building screen;
                // the other branches match the sub-pages reached from its links.
                if(CivaLWUIT.gameScriptPath.indexOf("m=") < 0 || CivaLWUIT.gameScriptPath.indexOf("m=break&") > -1)
                {                                                                             
                    // The same header style is rebuilt in each branch that draws a header row.
                    final unnamed.Style style = new unnamed.Style();
                    style.setBgColor(0xFFCC66);
                    style.setMargin(0,0,0,0);
                    style.setPadding(0,0,0,0);
                    style.setFgColor(0x663300);
                    style.setFont(getStyle().getFont());
                    // Field 5 picks the building variant: a value starting with O means the
                    // armory, anything else the arsenal. Field 3 is shown beside the guard link.
                    if(params[5].startsWith("O")) CivaLWUIT.addButtonRow(this, "Оружейная палата", style);
                    else CivaLWUIT.addButtonRow(this, "Арсенал", style);
                    String bcode = "arsenal";
                    if(params[5].startsWith("O")) bcode = "orujpalata";
                    CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Охрана", "buildings/guard_j.php?bld=" + bcode + "&"), new unnamed.Label("[" + params[3] + "]")});
                    CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Производство/обучение", "buildings/arsenal_j.php?m=add&")});                                        
                    CivaLWUIT.addButtonRow(this, "Параметры пулеметчиков", style);    
                    // Each +/- link sends a parameter change. k selects speed or force and l the
                    // direction. n=1 goes with these machine-gunner rows and n=0 with the
                    // anti-aircraft rows below. Fields 6 to 9 show the current values.
                    CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорострельность: "), new unnamed.Label(params[6]), CivaLWUIT.createLink(listener, "+", "buildings/arsenal_j.php?m=params&n=1&k=speed&l=plus&"), new unnamed.Label("|"), CivaLWUIT.createLink(listener, "-", "buildings/arsenal_j.php?m=params&n=1&k=speed&l=minus&")});
                    CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Мощность: "), new unnamed.Label(params[7]), CivaLWUIT.createLink(listener, "+", "buildings/arsenal_j.php?m=params&n=1&k=force&l=plus&"), new unnamed.Label("|"), CivaLWUIT.createLink(listener, "-", "buildings/arsenal_j.php?m=params&n=1&k=force&l=minus&")});
                    if(params[5].startsWith("O"))
                    {
                        CivaLWUIT.addButtonRow(this, "Параметры зениток", style);
                        CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорострельность: "), new unnamed.Label(params[8]), CivaLWUIT.createLink(listener, "+", "buildings/arsenal_j.php?m=params&n=0&k=speed&l=plus&"), new unnamed.Label("|"), CivaLWUIT.createLink(listener, "-", "buildings/arsenal_j.php?m=params&n=0&k=speed&l=minus&")});
                        CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Мощность: "), new unnamed.Label(params[9]), CivaLWUIT.createLink(listener, "+", "buildings/arsenal_j.php?m=params&n=0&k=force&l=plus&"), new unnamed.Label("|"), CivaLWUIT.createLink(listener, "-", "buildings/arsenal_j.php?m=params&n=0&k=force&l=minus&")});
                        CivaLWUIT.addLabel(this, " ");
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Эффективность укреплений", "buildings/arsenal_j.php?m=forts&")});                    
                    }
                    // Field 4 is compared with 100. At 100 or more, only an A variant gets the
                    // upgrade link. Below 100 a repair link shows the value, so 75 gives Починить
                    // [75%].
                    if(Integer.parseInt(params[4]) >= 100)
                    {
                        if(params[5].startsWith("A"))CivaLWUIT.addItems(this, new unnamed.Component[] {createLink("Строить улучшение (Оружейная палата)", "buildings/arsenal_j.php?m=upgraide&")});                
                    }                    
                    else CivaLWUIT.addItems(this, new unnamed.Component[] {createLink("Починить", "buildings/arsenal_j.php?m=repaire&"), new unnamed.Label("[" + params[4] + "%]")});
                }
                else if(CivaLWUIT.gameScriptPath.indexOf("m=add") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
                {
                    CivaLWUIT.addLabel(this, "Ваши свободные войска:");
                    // Only the last two counts come from the reply (fields 4 and 5); every other
                    // troop slot is passed as zero.
                    CivaLWUIT.addTroopRow(this, 0, 0, 0, 0, 0, 0, 0,0,Integer.parseInt(params[4]),Integer.parseInt(params[5]));
                    // Field 8 is empty when nothing is in production. Otherwise it is *-separated
                    // as troop type, readiness percent, remaining time, count and scientists, for
                    // example 1*40*3600*10*5.
                    if(params[8].length() > 0)
                    {
                        final unnamed.Style style = new unnamed.Style();
                        style.setBgColor(0xFFCC66);
                        style.setMargin(0,0,0,0);
                        style.setPadding(0,0,0,0);
                        style.setFgColor(0x663300);
                        style.setFont(getStyle().getFont());                        
                        final String[] cparams = CivaLWUIT.split(params[8], "*");
                        CivaLWUIT.addButtonRow(this, "Идет производство " + cparams[3] + " " + CivaLWUIT.troopTypeName(Integer.parseInt(cparams[0])), style);                                        
                        CivaLWUIT.addLabel(this, "Работают " + cparams[4] + " ученых.");
                        CivaLWUIT.addHint(this, "Готовность: " + cparams[1] + "%");
                        CivaLWUIT.addHint(this, "Осталось времени: " + CivaLWUIT.formatDuration(Integer.parseInt(cparams[2])));
                        
                    }
                    else
                    {
                        // With no production running, the page offers links to start one instead
                        // of the progress rows.
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Пулеметчики", "buildings/arsenal_j.php?m=add&n=1&")});  
                        if(params[3].startsWith("O")) CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Зенитные орудия", "buildings/arsenal_j.php?m=add&n=0&")}) ;                    
                    } 
                    
                }
                else if(CivaLWUIT.gameScriptPath.indexOf("m=forts") > -1)
                {
                    // Field 4 starting with N means no research is running; otherwise it holds the
                    // remaining time, and field 5 the scientists busy.
                    CivaLWUIT.addLabel(this, "Уровень эффективности укреплений: " + params[3]);
                    if(params[4].startsWith("N"))
                    {
                        // This URL also contains m=forts, so its reply is drawn by this same
                        // branch.
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Начать разработку", "buildings/arsenal_j.php?m=forts&go&")});                                            
                    }
                    else
                    {
                        final unnamed.Style style = new unnamed.Style();
                        style.setBgColor(0xFFCC66);
                        style.setMargin(0,0,0,0);
                        style.setPadding(0,0,0,0);
                        style.setFgColor(0x663300);
                        style.setFont(getStyle().getFont());
                        CivaLWUIT.addLabel(this, "Идет разработка уровня эффективности...");
                        CivaLWUIT.addLabel(this, "Осталось: " + CivaLWUIT.formatDuration(Integer.parseInt(params[4])));
                        CivaLWUIT.addLabel(this, "Ученых занято: " + params[5]);
                        // The break URL contains m=break&, which the first test treats as the main
                        // page.
                        CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(listener, "Прервать", "buildings/arsenal_j.php?m=break&")});                                            
                    }
                }
            } 
            
        }
    }
    
    /**
     * These static accessors give other classes access to the private fields. setContainer returns
     * the dialog it stores.
     */
    static unnamed.Dialog setContainer(ArsenalScreen x0, unnamed.Dialog x1)
    {
        return x0.panel = x1;
    }


    static unnamed.Dialog getContainer(ArsenalScreen x0)
    {
        return x0.panel;
    }


    static String[] getParams(ArsenalScreen x0)
    {
        return x0.params;
    }

}
