/*
 * Builds a vertical game screen from one '|'-separated server reply, picking what to show by
 * looking for substrings in the shared CivaLWUIT.gameScriptPath and for the leading letters of
 * fields in the split reply. With no "m=" in the path it shows the main building page: stat levels
 * with "+" links, a guard link, and a repair or upgrade link. Other "m=" and "n=" values choose
 * pages for neighbours and diplomacy results, the troop list and troop details, troop actions,
 * barter results and the result of raising a level. Every link made by CivaLWUIT.createLink is
 * bound to the one commandHandler built with this screen, and the static accessors at the end give
 * outside code the split reply, the status text, the handler and a stored menu dialog. The static
 * troop name and id are read by some result pages, so setTroopName and setTroopId must run before
 * such a reply screen is built.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;
import unnamed.Dialog;

/**
 * One instance is one rendered page: the constructor does all parsing and widget building, and the
 * object afterwards only carries state for the static accessors below.
 */
public final class RatushaScreen extends BuildingRepairForm
{
    /**
     * The reply split on '|'. This class reads only index 3 and higher, and each page reads its
     * own fixed positions, up to index 26 on the troop view page.
     */
    private String[] parts;
    /**
     * The closing "В игру" link. It is made with the two-argument createLink instead of
     * CivaLWUIT.createLink with commandHandler, as are the repair and upgrade links.
     */
    private CommandItem gameLink;
    /**
     * Assigned only on the level-raise result page, where it links back to
     * buildings/ratusha_j.php.
     */
    private CommandItem okLink;
    /**
     * Reassigned on every pass of the neighbour loop, so after construction it holds the last
     * row's link.
     */
    private CommandItem neighbourLink;
    /**
     * Like neighbourLink, this is overwritten on each loop pass. It is only assigned for entries
     * that carry the clan fields.
     */
    private CommandItem clanLink;
    /**
     * Relation marker for the current neighbour row. A fresh empty Label is used when the relation
     * is neither E nor U, so every row still ends with a label.
     */
    private Label sideLabel;
    /**
     * The constructor never touches this field. It is only stored and read through setMenuView and
     * getMenuView.
     */
    private Dialog menuView;
    /**
     * Scratch string reused by several pages: the guard building key, the neighbour relation
     * suffix, the troop location text, the charge type and the name of the raised level. Outside
     * code can also change it through setStatusText.
     */
    private String statusText;
    /**
     * Static, so one value is shared by every screen. It stays null until setTroopName runs, and
     * the dismiss page checks for that null.
     */
    private static String troopName;
    /**
     * Static and shared like troopName. It defaults to 0 until setTroopId runs, and the "Ок" links
     * after moralup and studyup put it into tid.
     */
    private static int troopId;
    /**
     * Field initializers run after super(...) returns and before the constructor body, so this
     * handler exists by the time the body creates links.
     */
    private ActionListener commandHandler = new PageActionHandler(this);

    /**
     * Takes the raw reply text s. It goes down a single if/else chain keyed on gameScriptPath and
     * adds only that page's components. Every route then adds the same separator and game link at
     * the end.
     */
    public RatushaScreen(String s)
    {
        // The unsplit reply is handed to the superclass together with the constant "B1". Splitting
        // happens only after that call.
        super(s, "B1");
        // A vertical BoxLayout stacks every component and row added below in the order it is
        // added.
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        // Server reply fields are separated by '|'
        parts = CivaLWUIT.split(s, "|");
        // Guards only parts[3]. Each branch below assumes the reply holds every index that branch
        // reads. A shorter reply throws ArrayIndexOutOfBoundsException, and a non-numeric field
        // given to Integer.parseInt throws NumberFormatException.
        if(parts.length > 3)
        {
            // A parts[3] starting with "REP" skips all page content, leaving just the trailing
            // separator and "В игру" link.
            if(!parts[3].startsWith("REP"))
            {
                // No "m=" anywhere in the request path selects the main page of the building.
                if(CivaLWUIT.gameScriptPath.indexOf("m=") < 0)
                {
                    // parts[9] picks the bld value for the guard link. For example, "C..." gives
                    // "buildings/guard_j.php?bld=citadel&" and any other value gives bld=ratusha.
                    // parts[3] is shown in brackets next to it.
                    if(parts[9].startsWith("C"))
                        statusText = "citadel";
                    else
                        statusText = "ratusha";
                    CivaLWUIT.addItems(this, new Component[] {
                        CivaLWUIT.createLink(commandHandler, "Охрана", (new StringBuffer()).append("buildings/guard_j.php?bld=").append(statusText).append("&").toString()), new Label((new StringBuffer()).append("[").append(parts[3]).append("]").toString())
                    }
                    );
                    // Four rows follow, each a percentage from parts[4] to parts[7] with a "+"
                    // link. The spyup, sabotageup, grabberup and verbup modes they request are the
                    // ones routed to the level-raise result branch at the end of this chain.
                    CivaLWUIT.addItems(this, new Component[] {
                        new Label((new StringBuffer()).append("Шпионаж [").append(parts[4]).append("%]").toString()), CivaLWUIT.createLink(commandHandler, "+", "buildings/ratusha_j.php?m=spyup&")
                    }
                    );
                    CivaLWUIT.addItems(this, new Component[] {
                        new Label((new StringBuffer()).append("Саботаж [").append(parts[5]).append("%]").toString()), CivaLWUIT.createLink(commandHandler, "+", "buildings/ratusha_j.php?m=sabotageup&")
                    }
                    );
                    CivaLWUIT.addItems(this, new Component[] {
                        new Label((new StringBuffer()).append("Грабеж [").append(parts[6]).append("%]").toString()), CivaLWUIT.createLink(commandHandler, "+", "buildings/ratusha_j.php?m=grabberup&")
                    }
                    );
                    CivaLWUIT.addItems(this, new Component[] {
                        new Label((new StringBuffer()).append("Вербовка [").append(parts[7]).append("%]").toString()), CivaLWUIT.createLink(commandHandler, "+", "buildings/ratusha_j.php?m=verbup&")
                    }
                    );
                    addComponent(new Label("------"));
                    CivaLWUIT.addItems(this, new Component[] {
                        CivaLWUIT.createLink(commandHandler, "Соседи", "buildings/ratusha_j.php?m=neighbours&")
                    }
                    );
                    CivaLWUIT.addItems(this, new Component[] {
                        CivaLWUIT.createLink(commandHandler, "Ваши отряды", "buildings/ratusha_j.php?m=troups&")
                    }
                    );
                    addComponent(new Label("------"));

                    // parts[8] must parse as an int. Below 100 it shows the repair link with that
                    // percentage. At 100 or more, the upgrade link appears only when parts[9]
                    // starts with "R". For example, "100" with "C" shows neither link.
                    if(Integer.parseInt(parts[8]) < 100)
                    {
                        CivaLWUIT.addItems(this, new Component[] {
                            createLink("Починить", "buildings/ratusha_j.php?m=repaire&"), new Label((new StringBuffer()).append("[").append(parts[8]).append("%]").toString())
                        }
                        );
                    } else
                    if(parts[9].startsWith("R"))
                    {
                        CivaLWUIT.addItems(this, new Component[] {
                            createLink("Строить улучшение (Цитадель)", "buildings/ratusha_j.php?m=upgraide&")
                        }
                        );
                    }
                } else
                if(CivaLWUIT.gameScriptPath.indexOf("m=spyup") <= -1 && CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") <= -1 && CivaLWUIT.gameScriptPath.indexOf("m=grabberup") <= -1 && CivaLWUIT.gameScriptPath.indexOf("m=verbup") <= -1)
                {
                    // Reached when the path has an "m=" but none of the four level-raise modes.
                    // The neighbours mode is tested first, then troups, okbarter and nobarter. Any
                    // other mode adds nothing here.
                    if(CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1)
                    {
                        // Without an "n=" the neighbours mode lists neighbours. Each "n=" value
                        // below names a sub-page or action result.
                        if(CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
                        {
                            // An empty parts[3] means there are no neighbours, and only the
                            // explanatory text is shown.
                            if(parts[3].length() > 0)
                            {
                                CivaLWUIT.addLabel(this, "Ваши соседи:");
                                // Entries are separated by '*' and their fields by '?'. A short
                                // entry is id?name?relation. A long entry is
                                // id?name?clanId?clanName?relation, so it needs five fields
                                // because index 4 is read. For example, "12?Foo?E" gives a "Foo"
                                // link to neighbour=12 followed by "(враг)".
                                String neighbourEntries[] = CivaLWUIT.split(parts[3], "*");
                                for(int i = 0; i < neighbourEntries.length; i++)
                                {
                                    String entryParts[] = CivaLWUIT.split(neighbourEntries[i], "?");
                                    neighbourLink = CivaLWUIT.createLink(commandHandler, entryParts[1], (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=").append(entryParts[0]).append("&").toString());
                                    if(entryParts.length > 3)
                                    {
                                        clanLink = CivaLWUIT.createLink(commandHandler, entryParts[3], (new StringBuffer()).append("clan_j.php?m=view&clan=").append(entryParts[2]).append("&").toString());
                                        // In the long form the relation sits at index 4. It is
                                        // rendered as name { clan link } marker, and the clan link
                                        // goes to clan_j.php with the clan id.
                                        if(entryParts[4].startsWith("E"))
                                            sideLabel = new Label("(враг)");
                                        else
                                        if(entryParts[4].startsWith("U"))
                                            sideLabel = new Label("(союзник)");
                                        else
                                            sideLabel = new Label();
                                        CivaLWUIT.addItems(this, new Component[] {
                                            neighbourLink, new Label("{"), clanLink, new Label("}"), sideLabel
                                        }
                                        );
                                    } else
                                    {
                                        // In the short form the relation is read from index 2,
                                        // with the same E and U markers and no clan part.
                                        if(entryParts[2].startsWith("E"))
                                            sideLabel = new Label("(враг)");
                                        else
                                        if(entryParts[2].startsWith("U"))
                                            sideLabel = new Label("(союзник)");
                                        else
                                            sideLabel = new Label();
                                        CivaLWUIT.addItems(this, new Component[] {
                                            neighbourLink, sideLabel
                                        }
                                        );
                                    }
                                }
                                // Closes the list with a separator. The "Назад" link below is
                                // added whether or not any neighbours exist.
                                CivaLWUIT.addItems(this, new Component[] {
                                    new Label("----")
                                }
                                );
                            } else
                            {
                                CivaLWUIT.addLabel(this, "У вас нет ни одного соседа. Для получения соседей необходимо создать в Ратуше отряд и двигать его по карте мира до ближайшего соседа.");
                            }
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Назад", "buildings/ratusha_j.php")
                            }
                            );
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=closeunite") > -1)
                        {
                            // The closeunite result. Code E14 in parts[6] means no such ally; any
                            // other value reports the alliance with parts[4] dissolved.
                            if(parts[6].startsWith("E14"))
                                CivaLWUIT.addLabel(this, "Нет такого союзника.");
                            else
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Союз с государством ").append(parts[4]).append(" расторгнут!").toString());
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Ок", "buildings/ratusha_j.php")
                            }
                            );
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=offerunite") <= -1 && CivaLWUIT.gameScriptPath.indexOf("n=mkunite") <= -1)
                        {
                            // Reached for n values other than offerunite and mkunite. Those two go
                            // to the alliance error chain further down. This inner chain handles
                            // nounite first, then the peace and info pages.
                            if(CivaLWUIT.gameScriptPath.indexOf("n=nounite") > -1)
                            {
                                // E24 means that state made no alliance offer; any other parts[6]
                                // confirms the request from parts[4] was declined.
                                if(parts[6].startsWith("E24"))
                                    CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" не предлагало вам союз.").toString());
                                else
                                    CivaLWUIT.addLabel(this, (new StringBuffer()).append("Запрос о союзе государства ").append(parts[4]).append(" отклонен!").toString());
                            } else
                            if(CivaLWUIT.gameScriptPath.indexOf("n=offerpeace") <= -1 && CivaLWUIT.gameScriptPath.indexOf("n=mkpeace") <= -1)
                            {
                                // Reached when the path is neither offerpeace nor mkpeace. Those
                                // two share the E25-to-E29 chain further down.
                                if(CivaLWUIT.gameScriptPath.indexOf("n=nopeace") > -1)
                                {
                                    // The same pattern as nounite, with E29 checked for a peace
                                    // offer that never existed.
                                    if(parts[6].startsWith("E29"))
                                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" не предлагало вам мир.").toString());
                                    else
                                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("Предложение о перемирии от государства ").append(parts[4]).append(" отклонено!").toString());
                                } else
                                if(CivaLWUIT.gameScriptPath.indexOf("n=info") > -1)
                                {
                                    // Neighbour info layout: parts[3] is the neighbour id used in
                                    // every link, parts[4] the name, parts[5] the relation, and
                                    // parts[6] a '*'-separated list of that ally's wars. E gives "
                                    // (враг)" and U gives " (союз)".
                                    if(parts[5].startsWith("E"))
                                        statusText = " (враг)";
                                    else
                                    if(parts[5].startsWith("U"))
                                        statusText = " (союз)";
                                    else
                                        statusText = "";
                                    CivaLWUIT.addLabel(this, (new StringBuffer()).append("Сосед: ").append(parts[4]).append(statusText).toString());
                                    CivaLWUIT.addItems(this, new Component[] {
                                        CivaLWUIT.createLink(commandHandler, "Написать сообщение", (new StringBuffer()).append("messages/writemessage_j.php?to=").append(parts[3]).append("&").toString())
                                    }
                                    );
                                    CivaLWUIT.addLabel(this, "-----");
                                    // Four detail links share one URL pattern and differ only in
                                    // the n value: resourses, science, wariors and guard.
                                    CivaLWUIT.addItems(this, new Component[] {
                                        CivaLWUIT.createLink(commandHandler, "Ресурсы", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=resourses&neighbour=").append(parts[3]).append("&").toString())
                                    }
                                    );
                                    CivaLWUIT.addItems(this, new Component[] {
                                        CivaLWUIT.createLink(commandHandler, "Наука", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=science&neighbour=").append(parts[3]).append("&").toString())
                                    }
                                    );
                                    CivaLWUIT.addItems(this, new Component[] {
                                        CivaLWUIT.createLink(commandHandler, "Войско", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=wariors&neighbour=").append(parts[3]).append("&").toString())
                                    }
                                    );
                                    CivaLWUIT.addItems(this, new Component[] {
                                        CivaLWUIT.createLink(commandHandler, "Оборона", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=guard&neighbour=").append(parts[3]).append("&").toString())
                                    }
                                    );
                                    CivaLWUIT.addLabel(this, "-----");
                                    // Allies get a dissolve link and their war list. Other
                                    // neighbours get an offer-alliance link plus either a war link
                                    // or a peace link, depending on whether the relation is E.
                                    if(parts[5].startsWith("U"))
                                    {
                                        CivaLWUIT.addItems(this, new Component[] {
                                            CivaLWUIT.createLink(commandHandler, "Расторгнуть союз", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=closeunite&neighbour=").append(parts[3]).append("&").toString())
                                        }
                                        );
                                        String allyWars[];
                                        // The "воюет с" header and its names are only added when
                                        // splitting parts[6] on '*' returns at least one element.
                                        // Each element becomes its own label.
                                        if((allyWars = CivaLWUIT.split(parts[6], "*")).length > 0)
                                        {
                                            CivaLWUIT.addLabel(this, "Ваш союзник воюет с:");
                                            for(int j = 0; j < allyWars.length; j++)
                                            {
                                                CivaLWUIT.addLabel(this, allyWars[j]);
                                            }
                                        }
                                    } else
                                    {
                                        CivaLWUIT.addItems(this, new Component[] {
                                            CivaLWUIT.createLink(commandHandler, "Предложить союз", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=offerunite&neighbour=").append(parts[3]).append("&").toString())
                                        }
                                        );
                                        // Non-enemies are offered "Объявить войну". A neighbour
                                        // already marked E is offered "Заключить перемирие"
                                        // instead, so the two links never appear together.
                                        if(!parts[5].startsWith("E"))
                                        {
                                            CivaLWUIT.addItems(this, new Component[] {
                                                CivaLWUIT.createLink(commandHandler, "Объявить войну", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=attack&neighbour=").append(parts[3]).append("&").toString())
                                            }
                                            );
                                        } else
                                        {
                                            CivaLWUIT.addItems(this, new Component[] {
                                                CivaLWUIT.createLink(commandHandler, "Заключить перемирие", (new StringBuffer()).append("buildings/ratusha_j.php?m=neighbours&n=offerpeace&neighbour=").append(parts[3]).append("&").toString())
                                            }
                                            );
                                        }
                                    }
                                } else
                                if(CivaLWUIT.gameScriptPath.indexOf("n=attack") > -1)
                                {
                                    // Attack results are keyed on parts[6]. E30 to E35 are the
                                    // refusals. E34 turns integer parts[7] into text with
                                    // CivaLWUIT.formatDuration, and E35 shows parts[7] unchanged
                                    // as the age ratio.
                                    if(parts[6].startsWith("E30"))
                                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("Вы уже воюете с государством ").append(parts[4]).append("!").toString());
                                    else
                                    if(parts[6].startsWith("E31"))
                                        CivaLWUIT.addLabel(this, "Вы находитесь в ночном моратории и не можете объявлять войну.");
                                    else
                                    if(parts[6].startsWith("E32"))
                                        CivaLWUIT.addLabel(this, "Вы находитесь в купленном моратории и не можете объявлять войну.");
                                    else
                                    if(parts[6].startsWith("E33"))
                                        CivaLWUIT.addLabel(this, "Вы можете вести максимум 3 войны.");
                                    else
                                    if(parts[6].startsWith("E34"))
                                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("На это государство действует мораторий неприкосновенности. Повторите попытку через ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[7]))).toString());
                                    else
                                    if(parts[6].startsWith("E35"))
                                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("Вы не можете объявить войну этому государству, так как вы старше его в ").append(parts[7]).append(" раз. Для объявления войны вы должны быть старше не более чем в 1.5 раза.").toString());
                                    else
                                    {
                                        // An "S" reply adds a line that the alliance with parts[4]
                                        // was broken before the war line. Any other unlisted value
                                        // shows only the war declaration.
                                        if(parts[6].startsWith("S"))
                                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Вы расторгли союз с государством ").append(parts[4]).append("!").toString());
                                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("Вы объявили войну ").append(parts[4]).append("!").toString());
                                    }
                                }
                            } else
                            if(parts[6].startsWith("E25"))
                            {
                                // This chain runs only for offerpeace or mkpeace. E25 and E26
                                // apply to both. After them, offerpeace is tested explicitly, so
                                // everything past that test is an mkpeace reply.
                                CivaLWUIT.addLabel(this, "Вы не можете заключать мир, пока войска одного из государств стоят на территории противника.");
                            } else
                            if(parts[6].startsWith("E26"))
                            {
                                CivaLWUIT.addLabel(this, "Вы не воюете с этим государством.");
                            } else
                            if(CivaLWUIT.gameScriptPath.indexOf("n=offerpeace") > -1)
                            {
                                // E27 means a peace offer is already waiting for this player, and
                                // E28 means this player's offer is still pending with parts[4].
                                // Anything else confirms it was sent.
                                if(parts[6].startsWith("E27"))
                                    CivaLWUIT.addLabel(this, "Вам уже было послано предложение заключить мир, рассмотрите его.");
                                else
                                if(parts[6].startsWith("E28"))
                                    CivaLWUIT.addLabel(this, (new StringBuffer()).append("Предложение о перемирии уже рассматривается государством ").append(parts[4]).append(".").toString());
                                else
                                    CivaLWUIT.addLabel(this, (new StringBuffer()).append("Предложение о перемирии отправлено государству ").append(parts[4]).append(".").toString());
                            } else
                            if(parts[6].startsWith("E29"))
                            {
                                // This is the mkpeace path. E29 says parts[4] never offered peace,
                                // and any other code falls through to the success text below.
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" не предлагало вам мир.").toString());
                            } else
                            {
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Можно вздохнуть свободно, перемирие с государством ").append(parts[4]).append(" заключено!").toString());
                            }
                        } else
                        if(parts[6].startsWith("E15"))
                        {
                            // Reached only for offerunite or mkunite. E15 to E20 are shared
                            // refusals. After them, offerunite is tested explicitly, so the E23,
                            // E24 and success cases belong to mkunite.
                            CivaLWUIT.addLabel(this, "Вы не можете заключать союз с врагом.");
                        } else
                        if(parts[6].startsWith("E16"))
                        {
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Союз с государством ").append(parts[4]).append(" уже заключен.").toString());
                        } else
                        if(parts[6].startsWith("E17"))
                        {
                            CivaLWUIT.addLabel(this, "Вы не можете заключить союз, поскольку исчерпали лимит союзов за игру. Купить дополнительный союз можно в магазине за кредиты.");
                        } else
                        if(parts[6].startsWith("E18"))
                        {
                            CivaLWUIT.addLabel(this, "Вы не можете заключать союз, пока рассматривается другое ваше предложение.");
                        } else
                        if(parts[6].startsWith("E19"))
                        {
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Вы не можете заключать союз, т.к. у вашего соседа ").append(parts[4]).append(" нет Цитадели.").toString());
                        } else
                        if(parts[6].startsWith("E20"))
                        {
                            CivaLWUIT.addLabel(this, "Вы не можете заключать союз, т.к. одновременно можно иметь только 2-х союзников.");
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=offerunite") > -1)
                        {
                            // The offerunite results. E21 is the 24-hour rule, E22 means the offer
                            // is already pending with parts[4], and anything else confirms the
                            // offer was sent.
                            if(parts[6].startsWith("E21"))
                                CivaLWUIT.addLabel(this, "Вы можете заключать союзы только спустя 24 часа после начала игры.");
                            else
                            if(parts[6].startsWith("E22"))
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Предложение о союзе уже рассматривается ").append(parts[4]).append(".").toString());
                            else
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Предложение о союзе отправлено ").append(parts[4]).append(".").toString());
                        } else
                        if(parts[6].startsWith("E23"))
                        {
                            // The mkunite path: E23 refuses because the neighbour already has two
                            // allies.
                            CivaLWUIT.addLabel(this, "Вы можете заключать союз с этим соседом, поскольку у него уже есть 2 союзника.");
                        } else
                        if(parts[6].startsWith("E24"))
                        {
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" не предлагало вам союз.").toString());
                        } else
                        {
                            // Any mkunite reply without a listed code is shown as a completed
                            // alliance with parts[4].
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Союз с государством ").append(parts[4]).append(" успешно заключен!").toString());
                        }
                    } else
                    if(CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1)
                    {
                        // Without an "n=" the troups mode lists troops. The other n values cover
                        // the view, moralup, studyup, dismiss and newtroup pages.
                        if(CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
                        {
                            // The separators are the reverse of the neighbour list: entries are
                            // split on '?' and fields on '*'. Each entry is id*name*flag. For
                            // example, "7*Alpha*0?8*Beta*1" links Alpha to n=view&tid=7 and Beta
                            // to troups_j.php?tid=8, marked "(разгромлен)".
                            String troopEntries[] = CivaLWUIT.split(parts[3], "?");
                            CivaLWUIT.addLabel(this, "Ваши отряды:");
                            // A troop is taken to exist only if parts[3] contains a '*', so text
                            // with no '*' shows "У вас нет отрядов" and no entries.
                            if(parts[3].indexOf("*") >= 0)
                            {
                                for(int k = 0; k < troopEntries.length; k++)
                                {
                                    String troopParts[];
                                    if((troopParts = CivaLWUIT.split(troopEntries[k], "*"))[2].startsWith("1"))
                                        CivaLWUIT.addItems(this, new Component[] {
                                            CivaLWUIT.createLink(commandHandler, troopParts[1], (new StringBuffer()).append("troups_j.php?tid=").append(troopParts[0]).append("&").toString()), new Label("(разгромлен)")
                                        }
                                        );
                                    else
                                        CivaLWUIT.addItems(this, new Component[] {
                                            CivaLWUIT.createLink(commandHandler, troopParts[1], (new StringBuffer()).append("buildings/ratusha_j.php?m=troups&n=view&tid=").append(troopParts[0]).append("&").toString())
                                        }
                                        );
                                }
                            } else
                            {
                                CivaLWUIT.addLabel(this, "У вас нет отрядов");
                            }
                            CivaLWUIT.addLabel(this, "-----");
                            // The hire link is added after the list or the empty message, so it is
                            // always present on this page.
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Нанять новый отряд", "buildings/ratusha_j.php?m=troups&n=newtroup&")
                            }
                            );
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=view") > -1)
                        {
                            // On the view page, parts[3] holds either the error E37 or the troop
                            // id that every link below uses. parts[4] is the troop name shown in
                            // the hint.
                            if(!parts[3].startsWith("E37"))
                            {
                                CivaLWUIT.addHint(this, (new StringBuffer()).append("Информация об отряде ").append(parts[4]).toString());
                                // parts[5] encodes location. G means guarding and N means at the
                                // walls; any other letter except W and E means another map. W and
                                // E carry a '*'-separated step count at index 1, and here E means
                                // east. For example, "W*3" gives "в 3 переходах к западу".
                                if(!parts[5].startsWith("W") && !parts[5].startsWith("E"))
                                {
                                    if(parts[5].startsWith("G"))
                                        statusText = "в охране вашего государства.";
                                    else
                                    if(parts[5].startsWith("N"))
                                        statusText = "у стен вашего государства.";
                                    else
                                        statusText = "на другой карте от государства.";
                                } else
                                {
                                    String positionParts[] = CivaLWUIT.split(parts[5], "*");
                                    if(parts[5].startsWith("W"))
                                        statusText = (new StringBuffer()).append("в ").append(positionParts[1]).append(" переходах к западу от вашего государства.").toString();
                                    else
                                        statusText = (new StringBuffer()).append("в ").append(positionParts[1]).append(" переходах к востоку от вашего государства.").toString();
                                }
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Местоположение: ").append(statusText).toString());
                                CivaLWUIT.addItems(this, new Component[] {
                                    CivaLWUIT.createLink(commandHandler, "Управлять", (new StringBuffer()).append("troups_j.php?tid=").append(parts[3]).append("&").toString())
                                }
                                );
                                CivaLWUIT.addLabel(this, "Войско:");
                                // parts[6] to parts[15] are ten integers passed to addTroopRow in
                                // index order.
                                CivaLWUIT.addTroopRow(this, Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]), Integer.parseInt(parts[13]), Integer.parseInt(parts[14]), Integer.parseInt(parts[15]));
                                // With parts[16] starting "Y", the wall-breaker count parts[17] is
                                // shown next to a barracks wallboom link. Otherwise it is plain
                                // text plus a note that a "Дом войны" is needed.
                                if(parts[16].startsWith("Y"))
                                {
                                    CivaLWUIT.addItems(this, new Component[] {
                                        CivaLWUIT.createLink(commandHandler, "Стенобитки", (new StringBuffer()).append("buildings/barracks_j.php?m=wallboom&tid=").append(parts[3]).append("&").toString()), new Label((new StringBuffer()).append(":").append(parts[17]).toString())
                                    }
                                    );
                                } else
                                {
                                    CivaLWUIT.addLabel(this, (new StringBuffer()).append("Стенобитки: ").append(parts[17]).toString());
                                    CivaLWUIT.addLabel(this, "Для управления стенобитками отряда вам необходим Дом войны.");
                                }
                                // Only an "S" prefix gives "каменные". Every other value of
                                // parts[18] is shown as "огненные".
                                if(parts[18].startsWith("S"))
                                    statusText = "каменные";
                                else
                                    statusText = "огненные";
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Тип зарядов: ").append(statusText).toString());
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Защита: ").append(parts[19]).toString());
                                CivaLWUIT.addLabel(this, "Генерал:");
                                // The general's stats are passed out of index order, as parts[23],
                                // [21], [20], [22]. Any change to the reply layout must keep this
                                // mapping to addStatRow's parameters.
                                CivaLWUIT.addStatRow(this, Integer.parseInt(parts[23]), Integer.parseInt(parts[21]), Integer.parseInt(parts[20]), Integer.parseInt(parts[22]));
                                CivaLWUIT.addItems(this, new Component[] {
                                    CivaLWUIT.createLink(commandHandler, "Увеличить мораль", (new StringBuffer()).append("buildings/ratusha_j.php?m=troups&n=moralup&tid=").append(parts[3]).append("&").toString())
                                }
                                );
                                CivaLWUIT.addItems(this, new Component[] {
                                    CivaLWUIT.createLink(commandHandler, "Увеличить навык", (new StringBuffer()).append("buildings/ratusha_j.php?m=troups&n=studyup&tid=").append(parts[3]).append("&").toString())
                                }
                                );
                                // parts[24] is parsed as an int and turned into display text by
                                // CivaLWUIT.troopTypeName.
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Способность: ").append(CivaLWUIT.troopTypeName(Integer.parseInt(parts[24]))).toString());
                                // parts[25] goes unparsed to CivaLWUIT.addLinks together with this
                                // screen's handler.
                                CivaLWUIT.addLinks(this, parts[25], commandHandler);
                                // parts[26] is the last field read, so a view reply needs at least
                                // 27 fields. It is an integer passed through formatDuration.
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Время последнего передвижения: ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[26]))).toString());
                                CivaLWUIT.addItems(this, new Component[] {
                                    CivaLWUIT.createLink(commandHandler, "Распустить отряд", (new StringBuffer()).append("buildings/ratusha_j.php?m=troups&n=dismiss&tid=").append(parts[3]).append("&").toString())
                                }
                                );
                            } else
                            {
                                CivaLWUIT.addLabel(this, "Такого отряда не существует!");
                            }
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=moralup") > -1)
                        {
                            // Errors arrive in parts[3]: E11 means money and E8 means iron. The
                            // success text uses the static troopName and
                            // CivaLWUIT.requestValues[1], so it depends on state set before this
                            // screen was built.
                            if(parts[3].startsWith("E11"))
                                CivaLWUIT.addLabel(this, "Не хватает денег!");
                            else
                            if(parts[3].startsWith("E8"))
                                CivaLWUIT.addLabel(this, "Не хватает железа!");
                            else
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Мораль генерала отряда ").append(troopName).append(" повышена на ").append(CivaLWUIT.requestValues[1]).append(" уровней.").toString());
                            // The "Ок" link returns to the view page of the static troopId. If
                            // setTroopId never ran, this is tid=0.
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Ок", (new StringBuffer()).append("buildings/ratusha_j.php?m=troups&n=view&tid=").append(Integer.toString(troopId)).append("&").toString())
                            }
                            );
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=studyup") > -1)
                        {
                            // Only the E11 money error is checked here. Success reports
                            // requestValues[1] levels for troopName, as on the moralup page.
                            if(parts[3].startsWith("E11"))
                                CivaLWUIT.addLabel(this, "Не хватает денег!");
                            else
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Навык генерала отряда ").append(troopName).append(" повышен на ").append(CivaLWUIT.requestValues[1]).append(" уровней.").toString());
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Ок", (new StringBuffer()).append("buildings/ratusha_j.php?m=troups&n=view&tid=").append(Integer.toString(troopId)).append("&").toString())
                            }
                            );
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=dismiss") > -1)
                        {
                            // A null troopName falls back to a message without a name.
                            if(troopName != null)
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Отряд ").append(troopName).append(" распущен!").toString());
                            else
                                CivaLWUIT.addLabel(this, "Отряд распущен!");
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Ок", "buildings/ratusha_j.php?m=troups&")
                            }
                            );
                        } else
                        if(CivaLWUIT.gameScriptPath.indexOf("n=newtroup") > -1)
                        {
                            // Same error checks as moralup. The success text shows
                            // CivaLWUIT.requestValues[4] as the new troop's name.
                            if(parts[3].startsWith("E11"))
                                CivaLWUIT.addLabel(this, "Не хватает денег!");
                            else
                            if(parts[3].startsWith("E8"))
                                CivaLWUIT.addLabel(this, "Не хватает железа!");
                            else
                                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Вы успешно наняли новый отряд ").append(CivaLWUIT.requestValues[4]).append(".").toString());
                            CivaLWUIT.addItems(this, new Component[] {
                                CivaLWUIT.createLink(commandHandler, "Ок", "buildings/ratusha_j.php?m=troups&")
                            }
                            );
                        }
                    } else
                    if(CivaLWUIT.gameScriptPath.indexOf("m=okbarter") > -1)
                    {
                        // Barter codes are read from parts[5], with the partner name in parts[4].
                        // E47 to E52 are refusals and anything else counts as a completed barter.
                        // The "Ок" link goes to game_java.php, not back to the building.
                        if(parts[5].startsWith("E47"))
                            CivaLWUIT.addLabel(this, "Обмен можно осуществлять только с союзниками.");
                        else
                        if(parts[5].startsWith("E48"))
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" не предлагало обмен.").toString());
                        else
                        if(parts[5].startsWith("E49"))
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" сейчас не в состоянии предоставить все ресурсы для обмена.").toString());
                        else
                        if(parts[5].startsWith("E50"))
                            CivaLWUIT.addLabel(this, "Вы не можете сейчас предоставить все предложенные при обмене ресурсы.");
                        else
                        if(parts[5].startsWith("E51"))
                            CivaLWUIT.addLabel(this, "Не хватает места на складе для предложенных ресурсов. Освободите место.");
                        else
                        if(parts[5].startsWith("E52"))
                            CivaLWUIT.addLabel(this, "У союзника не хватает места на складе для предлагаемых вами ресурсов. Пусть освободит место.");
                        else
                            CivaLWUIT.addLabel(this, "Бартер успешно совершен!");
                        CivaLWUIT.addItems(this, new Component[] {
                            CivaLWUIT.createLink(commandHandler, "Ок", "game_java.php")
                        }
                        );
                    } else
                    if(CivaLWUIT.gameScriptPath.indexOf("m=nobarter") > -1)
                    {
                        // E48 means no barter was offered by parts[4]; any other value confirms
                        // the refusal. This page adds no "Ок" link, so only the trailing "В игру"
                        // link leads away.
                        if(parts[5].startsWith("E48"))
                            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Государство ").append(parts[4]).append(" не предлагало обмен.").toString());
                        else
                            CivaLWUIT.addLabel(this, "Отказ от бартера принят!");
                    }
                } else
                {
                    // Result of a spyup, sabotageup, grabberup or verbup request. Resource errors
                    // in parts[3] are checked first; E11, E6, E7, E8 and E12 each name one missing
                    // resource.
                    if(parts[3].startsWith("E11"))
                        CivaLWUIT.addLabel(this, "Не хватает денег!");
                    else
                    if(parts[3].startsWith("E6"))
                        CivaLWUIT.addLabel(this, "Не хватает дерева!");
                    else
                    if(parts[3].startsWith("E7"))
                        CivaLWUIT.addLabel(this, "Не хватает камня!");
                    else
                    if(parts[3].startsWith("E8"))
                        CivaLWUIT.addLabel(this, "Не хватает железа!");
                    else
                    if(parts[3].startsWith("E12"))
                        CivaLWUIT.addLabel(this, "Не хватает зерна!");
                    else
                    {
                        // The mode in the path picks the level name. The final else stands for
                        // verbup, because only these four modes reach this branch.
                        if(CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1)
                            statusText = "шпионажа";
                        else
                        if(CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1)
                            statusText = "саботажа";
                        else
                        if(CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1)
                            statusText = "грабежа";
                        else
                            statusText = "вербовки";
                        // The amount of the raise comes from CivaLWUIT.requestValues[2], not from
                        // the reply fields.
                        CivaLWUIT.addLabel(this, (new StringBuffer()).append("Уровень ").append(statusText).append(" повышен на ").append(CivaLWUIT.requestValues[2]).append(".").toString());
                    }
                    okLink = CivaLWUIT.createLink(commandHandler, "Ок", "buildings/ratusha_j.php");
                    CivaLWUIT.addItems(this, new Component[] {
                        okLink
                    }
                    );
                }
            }
        } else
        {
            // A reply with three or fewer '|' fields is shown unchanged as one label, for example
            // a plain error text.
            CivaLWUIT.addLabel(this, s);
        }
        // Runs on every route, including the "REP" case and the raw-text case, so each page ends
        // with this separator and the "В игру" link.
        CivaLWUIT.addItems(this, new Component[] {
            new Label("------")
        }
        );
        gameLink = createLink("В игру", "game_java.php");
        CivaLWUIT.addItems(this, new Component[] {
            gameLink
        }
        );
    }

    /**
     * Stores a dialog on the given screen and returns it, so outside code can attach the dialog in
     * one expression.
     */
    static Dialog setMenuView(RatushaScreen _this, Dialog dialog)
    {
        return _this.menuView = dialog;
    }

    /**
     * Returns whatever dialog was last stored through setMenuView, or null if none was stored.
     */
    static Dialog getMenuView(RatushaScreen _this)
    {
        return _this.menuView;
    }

    /**
     * Returns the screen's own array, not a copy, so changes made through it are seen by this
     * screen.
     */
    static String[] getParts(RatushaScreen _this)
    {
        return _this.parts;
    }

    /**
     * Replaces the screen's scratch status string and returns the new value. Later
     * constructor-time uses have already happened by the time outside code can call this.
     */
    static String setStatusText(RatushaScreen _this, String s)
    {
        return _this.statusText = s;
    }

    /**
     * Returns the last value written to statusText, either by the constructor or by setStatusText.
     */
    static String getStatusText(RatushaScreen _this)
    {
        return _this.statusText;
    }

    /**
     * Gives outside code the handler bound to this screen, the same one every createLink call in
     * the constructor received.
     */
    static ActionListener getCommandHandler(RatushaScreen _this)
    {
        return _this.commandHandler;
    }

    /**
     * Sets the shared static name read by the moralup, studyup and dismiss pages of every later
     * screen, and returns it.
     */
    static String setTroopName(String s)
    {
        return troopName = s;
    }

    /**
     * Sets the shared static id that the moralup and studyup "Ок" links put into tid, and returns
     * it.
     */
    static int setTroopId(int i)
    {
        return troopId = i;
    }

}
