/*
 * Builds the main game screen from one server response string. The constructor splits the string
 * on '|' into positional fields and stores the login and state name in static CivaLWUIT fields. It
 * then adds labels and UrlCommand links to the form in a fixed top-to-bottom order. Five of the
 * fields are lists: each is first cut on '?' into a ten-slot string array, and each entry is later
 * cut on '*' into ids, names, troop ids, levels or percentages. As items are added, previousItem
 * tracks the last item placed, so most new links are given previous and next neighbours in one
 * chain.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;

/**
 * Extends GameMenu, whose constructor receives the same raw text and which supplies addHeading,
 * used here for the titles of the three list sections.
 */
public final class GameScreen extends GameMenu {
    /**
     * Replaced in the constructor by the '|'-split response. Indices 0 to 25 are read, so a full
     * response must split into at least 26 parts.
     */
    private String[] fields = new String[21];
    /**
     * Each ten-slot string array receives one '?'-separated entry of a list field. Slots past the
     * last entry stay null, and each loop below stops at the first null slot.
     */
    private String[] queuedWorkStrings = new String[10];
    /**
     * Link arrays are indexed in step with their string arrays, so workItems[i] is built from
     * queuedWorkStrings[i].
     */
    private UrlCommand[] workItems = new UrlCommand[10];
    private String[] buildingStrings = new String[10];
    private UrlCommand[] buildingItems = new UrlCommand[10];
    private String[] neighbourStrings = new String[10];
    private UrlCommand[] neighbourItems = new UrlCommand[10];
    /**
     * Filled only for neighbours whose entry has a third '*' part; the other slots stay null.
     */
    private UrlCommand[] neighbourTroopItems = new UrlCommand[10];
    private String[] architectStrings = new String[10];
    private UrlCommand[] architectItems = new UrlCommand[10];
    private UrlCommand[] architectTroopItems = new UrlCommand[10];
    private String[] tradeStrings = new String[10];
    private UrlCommand[] tradeItems = new UrlCommand[10];
    /**
     * Scratch row shared by the neighbour, architect and trade sections, refilled from slot 0 for
     * each section and handed whole to CivaLWUIT.addItems. A neighbour entry uses up to four slots
     * (link, '[', troop link, ']'), plus a '|' before every entry but the first. Ten entries
     * therefore take at most 49 slots.
     */
    private Component[] menuItems = new Component[50];
    /**
     * Last item placed in the navigation chain. A new link takes it as its previous item, and it
     * is then moved forward to that link.
     */
    private Component previousItem;
    /**
     * Reused text buffer: first for the moratorium label, later for the '!!' suffix of the colony
     * count.
     */
    private String labelPrefix;
    private UrlCommand refreshItem;
    private UrlCommand landItem;
    private UrlCommand worldMapItem;
    private UrlCommand newsItem;
    private UrlCommand helpItem;
    private UrlCommand rulesItem;
    private UrlCommand messagesItem;
    private UrlCommand troopsItem;
    private Component colonyItem;
    private UrlCommand workQueueItem;
    private UrlCommand buildItem;
    private UrlCommand populationItem;
    private UrlCommand assemblyItem;
    private UrlCommand clansItem;
    private UrlCommand ownClanItem;
    /**
     * One listener instance, given this screen. It is shared by every link made with createLink
     * and is also passed to CivaLWUIT.createLink for the state-name and castle links.
     */
    private ActionListener listener = new ResponseHandler(this);
    private UrlCommand shopItem;
    private UrlCommand leadersItem;
    private UrlCommand statsItem;
    private UrlCommand castleItem;

    /**
     * Creates a link that starts disabled, reports its actions to the shared listener and keeps
     * url as its target page; every URL passed in this file is a relative path.
     */
    private UrlCommand createLink(String label, String url) {
        UrlCommand comp = new UrlCommand(label);
        comp.setEnabled(false);
        comp.setActionListener(listener);
        comp.setUrl(url);
        return comp;
    }

    /**
     * text is the whole server response. If it splits into three or fewer parts, nothing is added
     * to the screen.
     */
    public GameScreen(String text) {
        super(text);
        setLayout(new BoxLayout(2));
        setScrollable(true);
        // For example, 'Rome|12|player|...' gives fields[0]='Rome', fields[1]='12' and
        // fields[2]='player'.
        fields = CivaLWUIT.split(text, "|");
        if (fields.length > 3) {
            if (fields[1] != null) {
                // An empty login or state-name part leaves the previous static value in place.
                if (fields[2].length() != 0) {
                    CivaLWUIT.login = fields[2];
                }
                if (fields[0].length() != 0) {
                    CivaLWUIT.stateName = fields[0];
                }
                // list fields hold entries separated by '?'
                int nextInd;
                // startInd is the next free slot. It is reset before each list field, so every
                // list starts at slot 0.
                int startInd = 0;
                // Example: '5*40?7*10' gives queuedWorkStrings[0]='5*40' and [1]='7*10'. The loop
                // consumes fields[17] from the front, so afterwards the field holds only the last
                // entry, which is stored after the loop.
                if (fields[17] != null && fields[17].length() > 0) {
                    nextInd = fields[17].indexOf("?");
                    while (nextInd > -1) {
                        queuedWorkStrings[startInd] = fields[17].substring(0, nextInd);
                        startInd++;
                        fields[17] = fields[17].substring(nextInd + 1);
                        nextInd = fields[17].indexOf("?");
                    }
                    // A non-empty list with no '?' yields exactly one entry here.
                    queuedWorkStrings[startInd] = fields[17];
                }
                startInd = 0;
                // The same '?' splitting is repeated for fields 18, 12, 13 and 14, each into its
                // own array.
                if (fields[18] != null && fields[18].length() > 0) {
                    nextInd = fields[18].indexOf("?");
                    while (nextInd > -1) {
                        buildingStrings[startInd] = fields[18].substring(0, nextInd);
                        startInd++;
                        fields[18] = fields[18].substring(nextInd + 1);
                        nextInd = fields[18].indexOf("?");
                    }
                    buildingStrings[startInd] = fields[18];
                }
                startInd = 0;
                if (fields[12] != null && fields[12].length() > 0) {
                    nextInd = fields[12].indexOf("?");
                    while (nextInd > -1) {
                        neighbourStrings[startInd] = fields[12].substring(0, nextInd);
                        startInd++;
                        fields[12] = fields[12].substring(nextInd + 1);
                        nextInd = fields[12].indexOf("?");
                    }
                    neighbourStrings[startInd] = fields[12];
                }
                startInd = 0;
                if (fields[13] != null && fields[13].length() > 0) {
                    nextInd = fields[13].indexOf("?");
                    while (nextInd > -1) {
                        architectStrings[startInd] = fields[13].substring(0, nextInd);
                        startInd++;
                        fields[13] = fields[13].substring(nextInd + 1);
                        nextInd = fields[13].indexOf("?");
                    }
                    architectStrings[startInd] = fields[13];
                }
                startInd = 0;
                if (fields[14] != null && fields[14].length() > 0) {
                    nextInd = fields[14].indexOf("?");
                    while (nextInd > -1) {
                        tradeStrings[startInd] = fields[14].substring(0, nextInd);
                        startInd++;
                        fields[14] = fields[14].substring(nextInd + 1);
                        nextInd = fields[14].indexOf("?");
                    }
                    tradeStrings[startInd] = fields[14];
                }
                // The refresh and state-name links take themselves as their previous item, so they
                // form the top of the chain.
                refreshItem = createLink("обновить", "game_java.php");
                refreshItem.setPrevious(refreshItem);
                // Reads CivaLWUIT.stateName, so it must run after the state name from fields[0] is
                // stored above.
                previousItem = CivaLWUIT.createLink(listener, CivaLWUIT.stateName, "map_j.php?m=country&");
                previousItem.setPrevious(previousItem);
                CivaLWUIT.addItems(this, new Component[]{
                    new Label("(" + fields[1] + "): ["),
                    previousItem,
                    new Label("]"),
                    refreshItem
                });
                // Optional notice from fields[25]; nothing is added when it is empty.
                if (fields[25].length() > 0) {
                    CivaLWUIT.addLabel(this, fields[25]);
                }
                // fields[3] is passed as text and fields[4] to fields[8] as integers. A
                // non-numeric value makes Integer.parseInt throw NumberFormatException, and the
                // rest of the screen is not built.
                CivaLWUIT.addResourceRow(this, fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]));
                // For each of the four timers, a value starting with 'R' is replaced by 'гтв.' and
                // any other value gets ' мин.' appended. For example, '12' and 'R' produce
                // 'Ш/Г/С/В:12 мин./гтв./...'.
                for (int i = 21; i <= 24; i++) {
                    if (!fields[i].startsWith("R")) {
                        fields[i] += " мин.";
                    } else {
                        fields[i] = "гтв.";
                    }
                }
                CivaLWUIT.addLabel(this, "Ш/Г/С/В:" + fields[21] + "/" + fields[22] + "/" + fields[23] + "/" + fields[24]);
                // previousItem still holds the state-name link here, so the chain continues state
                // name, world map, land.
                worldMapItem = createLink("Карта мира", "map_j.php");
                worldMapItem.setPrevious(previousItem);
                previousItem.setNext(worldMapItem);
                CivaLWUIT.addItems(this, new Component[]{worldMapItem});
                landItem = createLink("Земля", "land_j.php");
                landItem.setPrevious(worldMapItem);
                worldMapItem.setNext(landItem);
                // The land link is followed by the counters fields[9] and fields[10], shown as
                // '[a/b]'.
                CivaLWUIT.addItems(this, new Component[]{
                    landItem,
                    new Label("[" + fields[9] + "/" + fields[10] + "]")});
                // News, help and rules share one row and all take land as their previous item.
                // Only news is set as land's next, and previousItem then moves to news.
                newsItem = createLink("Новости", "news_j.php");
                newsItem.setPrevious(landItem);
                helpItem = createLink("Помощь", "help_j.php");
                helpItem.setPrevious(landItem);
                rulesItem = createLink("Правила", "help_j.php?m=rules&");
                rulesItem.setPrevious(landItem);
                landItem.setNext(newsItem);
                CivaLWUIT.addItems(this, new Component[]{
                    newsItem,
                    new Label("|"),
                    helpItem,
                    new Label("|"),
                    rulesItem
                });
                previousItem = newsItem;
                // fields[11] is a kind letter followed by a duration number, and its length must
                // exceed 1 so at least one digit follows. Each of 'n', 'f' and 'b' selects its own
                // prefix; for example, 'f7200' gives 'Начальный мораторий: ' plus
                // formatDuration(7200).
                if (fields[11].length() > 1) {
                    String duration = fields[11].substring(1);
                    if (fields[11].charAt(0) == 'n') {
                        labelPrefix = "Ночной мораторий: ";
                    } else if (fields[11].charAt(0) == 'f') {
                        labelPrefix = "Начальный мораторий: ";
                    } else if (fields[11].charAt(0) == 'b') {
                        labelPrefix = "Купленный мораторий: ";
                    }
                    labelPrefix += CivaLWUIT.formatDuration(Integer.parseInt(duration));
                    CivaLWUIT.addLabel(this, labelPrefix);
                }
                // entries hold '*'-separated parts: id*name[*troop id]
                int index = 0;
                // menuIndex counts the filled slots of menuItems for the current section.
                int menuIndex = 0;
                for (; index < neighbourStrings.length; index++) {
                    if (neighbourStrings[index] == null) {
                        break;
                    }
                    // Example: '17*Rome*42' gives id '17', name 'Rome' and troop id '42', shown as
                    // 'Rome[A]', where A links to troups_j.php?tid=42&. '17*Rome' gives no troop
                    // link. Each entry must contain at least one '*'.
                    String neighbourId = neighbourStrings[index].substring(0, neighbourStrings[index].indexOf("*"));
                    neighbourStrings[index] = neighbourStrings[index].substring(neighbourStrings[index].indexOf("*") + 1);
                    String neighbName;
                    String troopStr;
                    if (neighbourStrings[index].indexOf("*") != -1) {
                        neighbName = neighbourStrings[index].substring(0, neighbourStrings[index].indexOf("*"));
                        neighbourStrings[index] = neighbourStrings[index].substring(neighbourStrings[index].indexOf("*") + 1);
                        troopStr = neighbourStrings[index];
                    } else {
                        neighbName = neighbourStrings[index];
                        troopStr = "";
                    }
                    neighbourItems[index] = createLink(neighbName, "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + neighbourId + "&");
                    // Every neighbour link, including its troop link, takes the same previousItem
                    // (news) as its previous item. Only the first neighbour is set as news's next.
                    neighbourItems[index].setPrevious(previousItem);
                    if (index == 0) {
                        previousItem.setNext(neighbourItems[index]);
                    }
                    // '|' separates entries, so it goes before every entry except the first.
                    if (index != 0) {
                        menuItems[menuIndex] = new Label("|");
                        menuIndex++;
                    }
                    menuItems[menuIndex] = neighbourItems[index];
                    menuIndex++;
                    if (troopStr.length() > 0) {
                        menuItems[menuIndex] = new Label("[");
                        menuIndex++;
                        neighbourTroopItems[index] = createLink("A", "troups_j.php?tid=" + troopStr + "&");
                        neighbourTroopItems[index].setPrevious(previousItem);
                        menuItems[menuIndex] = neighbourTroopItems[index];
                        menuIndex++;
                        menuItems[menuIndex] = new Label("]");
                        menuIndex++;
                    }
                }
                // If any neighbour exists, the first one becomes the anchor for the next section;
                // otherwise previousItem stays news.
                if (neighbourItems[0] != null) {
                    previousItem = neighbourItems[0];
                }
                // The heading and row are added only when the section produced at least one
                // component.
                if (menuIndex != 0) {
                    addHeading(new Label("Войны:"));
                    CivaLWUIT.addItems(this, menuItems);
                }
                menuIndex = 0;
                for (index = 0; index < architectStrings.length; index++) {
                    if (architectStrings[index] == null) {
                        break;
                    }
                    // Same id*name[*troop id] parsing as the neighbour loop, linking to the same
                    // neighbour info page.
                    String archString = architectStrings[index].substring(0, architectStrings[index].indexOf("*"));
                    architectStrings[index] = architectStrings[index].substring(architectStrings[index].indexOf("*") + 1);
                    String archName;
                    String archTroopId;
                    if (architectStrings[index].indexOf("*") != -1) {
                        archName = architectStrings[index].substring(0, architectStrings[index].indexOf("*"));
                        architectStrings[index] = architectStrings[index].substring(architectStrings[index].indexOf("*") + 1);
                        archTroopId = architectStrings[index];
                    } else {
                        archName = architectStrings[index];
                        archTroopId = "";
                    }
                    architectItems[index] = createLink(archName, "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + archString + "&");
                    architectItems[index].setPrevious(previousItem);
                    if (index == 0) {
                        previousItem.setNext(architectItems[index]);
                    }
                    if (index != 0) {
                        menuItems[menuIndex] = new Label("|");
                        menuIndex++;
                    }
                    menuItems[menuIndex] = architectItems[index];
                    menuIndex++;
                    if (archTroopId.length() > 0) {
                        menuItems[menuIndex] = new Label("[");
                        menuIndex++;
                        architectTroopItems[index] = createLink("A", "troups_j.php?tid=" + archTroopId + "&");
                        architectTroopItems[index].setPrevious(previousItem);
                        menuItems[menuIndex] = architectTroopItems[index];
                        menuIndex++;
                        menuItems[menuIndex] = new Label("]");
                        menuIndex++;
                    }
                }
                if (architectItems[0] != null) {
                    previousItem = architectItems[0];
                }
                if (menuIndex != 0) {
                    // A null goes just after this section's last entry, overwriting whatever the
                    // neighbour section left in that slot.
                    menuItems[menuIndex] = null;
                    addHeading(new Label("Агрессоры:"));
                    CivaLWUIT.addItems(this, menuItems);
                }
                menuIndex = 0;
                for (index = 0; index < tradeStrings.length; index++) {
                    if (tradeStrings[index] == null) {
                        break;
                    }
                    // Trade entries are owner*troopId, and everything after the first '*' is the
                    // troop id. For example, 'Clan*55' links 'Clan' to the viewtroup page with
                    // etid=55&.
                    String ownerName = tradeStrings[index].substring(0, tradeStrings[index].indexOf("*"));
                    tradeStrings[index] = tradeStrings[index].substring(tradeStrings[index].indexOf("*") + 1);
                    String troopId = tradeStrings[index];
                    tradeItems[index] = createLink(ownerName, "map_j.php?m=viewtroup&from=cnt&otn=0&etid=" + troopId + "&");
                    // Trade links get only a previous pointer; none of them is set as the anchor's
                    // next.
                    tradeItems[index].setPrevious(previousItem);
                    if (index != 0) {
                        menuItems[menuIndex] = new Label("|");
                        menuIndex++;
                    }
                    menuItems[menuIndex] = tradeItems[index];
                    menuIndex++;
                }
                if (tradeItems[0] != null) {
                    previousItem = tradeItems[0];
                }
                if (menuIndex != 0) {
                    menuItems[menuIndex] = null;
                    addHeading(new Label("Вторжения:"));
                    CivaLWUIT.addItems(this, menuItems);
                }
                // The anchor here is the first item of the last non-empty list section, or news if
                // all three sections were empty.
                messagesItem = createLink("Сообщения", "messages/view_j.php?lm=" + CivaLWUIT.ownerName + "&");
                messagesItem.setPrevious(previousItem);
                previousItem.setNext(messagesItem);
                // fields[15] is shown as a bracketed count after the messages link.
                CivaLWUIT.addItems(this, new Component[]{
                    messagesItem,
                    new Label("[" + fields[15] + "]")});
                previousItem = messagesItem;
                // fields[16] is parsed as a count. Zero hides the troops link, and the chain goes
                // straight from messages to the next item.
                if (Integer.parseInt(fields[16]) != 0) {
                    troopsItem = createLink("Отряды", "troups_j.php");
                    troopsItem.setPrevious(previousItem);
                    previousItem.setNext(troopsItem);
                    CivaLWUIT.addItems(this, new Component[]{
                        troopsItem,
                        new Label("[" + fields[16] + "]")});
                    previousItem = troopsItem;
                }
                // In fields[20], a leading '0' hides colonies, and a leading 'a' is stripped and
                // '!!' appended. So 'a3' shows '[3!!]' and '2' shows '[2]'.
                if (fields[20].charAt(0) != '0') {
                    labelPrefix = "";
                    if (fields[20].charAt(0) == 'a') {
                        fields[20] = fields[20].substring(1);
                        labelPrefix = "!!";
                    }
                    colonyItem = createLink("Колонии", "colonies_j.php");
                    colonyItem.setPrevious(previousItem);
                    previousItem.setNext(colonyItem);
                    CivaLWUIT.addItems(this, new Component[]{
                        colonyItem,
                        new Label("[" + fields[20] + labelPrefix + "]")});
                    previousItem = colonyItem;
                }
                workQueueItem = createLink("Очередь работ", "worksquery_j.php");
                workQueueItem.setPrevious(previousItem);
                previousItem.setNext(workQueueItem);
                CivaLWUIT.addItems(this, new Component[]{workQueueItem});
                previousItem = workQueueItem;
                // Queued works are code*percent; for example, '5*40' shows '{name[40%]}'. The name
                // comes from CivaLWUIT.buildingName and the works page key from buildingKeyByCode.
                // Unlike the list sections, each work link is chained forward, and previousItem
                // advances every time.
                for (index = 0; index < queuedWorkStrings.length; index++) {
                    if (queuedWorkStrings[index] == null) {
                        break;
                    }
                    String buildName = queuedWorkStrings[index].substring(0, queuedWorkStrings[index].indexOf("*"));
                    String buildLevel = queuedWorkStrings[index].substring(queuedWorkStrings[index].indexOf("*") + 1);
                    workItems[index] = createLink(CivaLWUIT.buildingName(buildName), "works_j.php?kind=building&what=" + CivaLWUIT.buildingKeyByCode(buildName) + "&");
                    workItems[index].setPrevious(previousItem);
                    previousItem.setNext(workItems[index]);
                    CivaLWUIT.addItems(this, new Component[]{
                        new Label("{"),
                        workItems[index],
                        new Label("[" + buildLevel + ("%]}"))
                    });
                    previousItem = workItems[index];
                }
                for (index = 0; index < buildingStrings.length; index++) {
                    if (buildingStrings[index] == null) {
                        break;
                    }
                    // Building entries are code*level[*progress]. With a progress part only the
                    // percentage is shown, so '3*2*75' gives '(name[75%])', while '3*2' gives
                    // 'name[2]'. Both forms link to buildings/ plus buildingPageByCode.
                    String buildName = buildingStrings[index].substring(0, buildingStrings[index].indexOf("*"));
                    buildingStrings[index] = buildingStrings[index].substring(buildingStrings[index].indexOf("*") + 1);
                    String buildLevel;
                    String buildProgress;
                    if (buildingStrings[index].indexOf("*") != -1) {
                        buildLevel = buildingStrings[index].substring(0, buildingStrings[index].indexOf("*"));
                        buildingStrings[index] = buildingStrings[index].substring(buildingStrings[index].indexOf("*") + 1);
                        buildProgress = buildingStrings[index];
                    } else {
                        buildLevel = buildingStrings[index];
                        buildProgress = "";
                    }
                    if (buildProgress.length() > 0) {
                        buildingItems[index] = createLink(CivaLWUIT.buildingName(buildName), "buildings/" + CivaLWUIT.buildingPageByCode(buildName));
                        buildingItems[index].setPrevious(previousItem);
                        previousItem.setNext(buildingItems[index]);
                        CivaLWUIT.addItems(this, new Component[]{
                            new Label("("),
                            buildingItems[index],
                            new Label("[" + buildProgress + ("%])"))
                        });
                        previousItem = buildingItems[index];
                    } else {
                        buildingItems[index] = createLink(CivaLWUIT.buildingName(buildName), "buildings/" + CivaLWUIT.buildingPageByCode(buildName));
                        buildingItems[index].setPrevious(previousItem);
                        previousItem.setNext(buildingItems[index]);
                        CivaLWUIT.addItems(this, new Component[]{
                            buildingItems[index],
                            new Label("[" + buildLevel + "]")
                        });
                        previousItem = buildingItems[index];
                    }
                }
                // Fixed links follow in a straight chain: build, population, assembly, clans.
                buildItem = createLink("Построить...", "buildings_j.php");
                buildItem.setPrevious(previousItem);
                previousItem.setNext(buildItem);
                CivaLWUIT.addItems(this, new Component[]{buildItem});
                populationItem = createLink("Население", "people_j.php");
                populationItem.setPrevious(buildItem);
                buildItem.setNext(populationItem);
                CivaLWUIT.addItems(this, new Component[]{populationItem});
                // The assembly URL carries CivaLWUIT.kingdomName as its lm parameter.
                assemblyItem = createLink("Ассамблея", "chat_j.php?lm=" + CivaLWUIT.kingdomName + "&");
                assemblyItem.setPrevious(populationItem);
                populationItem.setNext(assemblyItem);
                CivaLWUIT.addItems(this, new Component[]{assemblyItem});
                clansItem = createLink("Кланы", "clan_j.php");
                clansItem.setPrevious(assemblyItem);
                assemblyItem.setNext(clansItem);
                // fields[19] is a clan id. Any value other than the string '0' adds a link to that
                // clan beside the clans link; that link takes assembly as its previous item and
                // gets no next.
                if (fields[19].compareTo("0") != 0) {
                    ownClanItem = createLink("Ваш клан", "clan_j.php?m=view&clan=" + fields[19]);
                    ownClanItem.setPrevious(assemblyItem);
                    CivaLWUIT.addItems(this, new Component[]{
                        new Label("["),
                        clansItem,
                        new Label("|"),
                        ownClanItem,
                        new Label("]")
                    });
                } else {
                    CivaLWUIT.addItems(this, new Component[]{
                        new Label("["),
                        clansItem,
                        new Label("]")
                    });
                }
                // Built by CivaLWUIT.createLink with the shared listener rather than by the local
                // helper, then chained after clans.
                castleItem = CivaLWUIT.createLink(listener, "Замки", "castle_j.php");
                castleItem.setPrevious(clansItem);
                clansItem.setNext(castleItem);
                CivaLWUIT.addItems(this, new Component[]{
                    new Label("["),
                    castleItem,
                    new Label("]")
                });
                // The shop link sits between two '-----' separator labels.
                shopItem = createLink("Магазин", "shop_j.php");
                shopItem.setPrevious(castleItem);
                castleItem.setNext(shopItem);
                CivaLWUIT.addLabel(this, "-----");
                CivaLWUIT.addItems(this, new Component[]{shopItem});
                CivaLWUIT.addLabel(this, "-----");
                // Leaders and statistics both take shop as their previous item; only leaders is
                // set as shop's next.
                leadersItem = createLink("Лидеры", "liders_j.php");
                leadersItem.setPrevious(shopItem);
                shopItem.setNext(leadersItem);
                statsItem = createLink("Статистика", "stats_j.php");
                statsItem.setPrevious(shopItem);
                CivaLWUIT.addItems(this, new Component[]{
                    leadersItem,
                    new Label("|"),
                    statsItem
                });
                // Both last links point to themselves as next, closing the bottom of the chain as
                // the self-linked refresh and state-name links close the top.
                leadersItem.setNext(leadersItem);
                statsItem.setNext(statsItem);
            } else {
                // Reached when part 1 is null: the unparsed response is shown as a single label.
                CivaLWUIT.addLabel(this, text);
            }
        }
    }
}
