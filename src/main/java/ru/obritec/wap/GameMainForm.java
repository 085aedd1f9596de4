/*
 * Builds the main game screen from one server reply whose fields are separated by '|', turning
 * them into labels and CommandItem links stacked top to bottom. Each link stores a relative page
 * address as its command and reports activation to one shared ResponseHandler that receives this
 * form. The constructor works in one pass: it first copies the '?'-separated list fields into
 * ten-slot arrays, then appends sections in display order, from header, resources and timers
 * through wars, aggressors, invasions, troops, colonies, work queue and buildings to the general
 * menu. While appending, it keeps lastLink on the most recent link so each new link can be joined
 * into a vertical focus chain, and reuses listItems as a scratch buffer for the three neighbour
 * lists. If the reply has more than three fields but field 1 is null, the raw reply is shown as
 * one label instead.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;

public final class GameMainForm extends GameMenu {

    /**
     * Reply fields after splitting on '|'; the constructor replaces this initial array. A complete
     * reply must have at least 26 fields, since indexes 0 through 25 are read.
     */
    private String[] parts2 = new String[21];
    /**
     * Entries of field 17, the work list, one per slot from index 0. Unused slots stay null, and a
     * null slot ends each loop that reads the array. Like every ten-slot list array here, it fits
     * at most ten entries.
     */
    private String[] workSpecs = new String[10];
    /**
     * Work links, index-aligned with workSpecs.
     */
    private CommandItem[] workLinks = new CommandItem[10];
    /**
     * Entries of field 18, the building list; each slot is shortened in place while it is parsed.
     */
    private String[] buildingSpecs = new String[10];
    private CommandItem[] buildingLinks = new CommandItem[10];
    /**
     * Entries of field 12, shown under "Войны:"; each slot is shortened in place while it is
     * parsed.
     */
    private String[] warSpecs = new String[10];
    private CommandItem[] warLinks = new CommandItem[10];
    /**
     * "A" troop links for the war entries that carry a troop id, index-aligned with warLinks;
     * slots for entries without a troop id stay null.
     */
    private CommandItem[] troopLinks = new CommandItem[10];
    /**
     * Entries of field 13, shown under "Агрессоры:", in the same format as warSpecs.
     */
    private String[] addressorSpecs = new String[10];
    private CommandItem[] addressorLinks = new CommandItem[10];
    private CommandItem[] addressorTroopLinks = new CommandItem[10];
    /**
     * Entries of field 14, shown under "Вторжения:"; each holds a title and a troop id.
     */
    private String[] tradeSpecs = new String[10];
    private CommandItem[] tradeLinks = new CommandItem[10];
    /**
     * Scratch row shared by the wars, aggressors and invasions sections. Each section writes from
     * index 0, so later sections overwrite the items of earlier ones.
     */
    private Component[] listItems = new Component[50];
    /**
     * Holds the moratorium prefix and its formatted duration; the colonies row later reuses it for
     * its "!!" marker.
     */
    private String moratoriumLabel;
    /**
     * Most recently appended link in the focus chain. Each new link takes it as its focus-up
     * target, and it usually takes the new link as its focus-down target.
     */
    private Component lastLink;
    /**
     * Holds the colonies link at first, then the council chat link, then the newspaper link, so
     * after construction it refers to the newspaper link.
     */
    private Component colonyLink;
    private CommandItem updateLink;
    private CommandItem landLink;
    private CommandItem mapLink;
    private CommandItem newsLink;
    private CommandItem helpLink;
    private CommandItem rulesLink;
    private CommandItem messagesLink;
    private CommandItem troopsLink;
    private CommandItem queueLink;
    private CommandItem buildLink;
    private CommandItem warsLink;
    private CommandItem populationLink;
    private CommandItem assemblyLink;
    private CommandItem clansLink;
    private CommandItem ownClanLink;
    private CommandItem shopLink;
    private CommandItem leadersLink;
    private CommandItem statsLink;
    private CommandItem castleLink;
    private CommandItem armyLink;
    private CommandItem achievementsLink;
    /**
     * One listener serves every link on the form, and it is given this form.
     */
    private ActionListener actionListener = new ResponseHandler(this);

    /**
     * Builds a command item without ticker that reports activation to this form's listener, with
     * the page to request stored as its command.
     */
    private CommandItem createLink(String title, String url) {
        CommandItem link;
        link = new CommandItem(title);
        link.setTickerEnabled(false);
        link.addActionListener(this.actionListener);
        link.setCommand(url);
        return link;
    }

    /**
     * Fields 4 to 8 and 16 must hold integers, or Integer.parseInt throws NumberFormatException.
     * Field 20 must be non-empty because its first character is read. Every entry of the war,
     * aggressor, invasion, work and building lists must contain a '*', or substring with index -1
     * throws.
     */
    public GameMainForm(String data) {
        super(data);
        // Rows are stacked along the Y axis, and scrolling lets focus move down through a page
        // taller than the screen.
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        this.setScrollable(true);
        this.parts2 = CivaLWUIT.split(data, "|");
        // A reply of three fields or fewer adds nothing to the form.
        if (this.parts2.length > 3) {

            if (this.parts2[1] != null) {
                {
                    // Empty fields 2 and 0 keep the session id and state name already stored in
                    // CivaLWUIT.
                    if (!(this.parts2[2].length() == 0)) {
                        CivaLWUIT.sessionId = this.parts2[2];
                    }
                    if (!(this.parts2[0].length() == 0)) {
                        CivaLWUIT.stateName = this.parts2[0];
                    }
                    // fields 17, 18, 12, 13 and 14 hold lists separated by '?'
                    if (this.parts2[17] != null) {
                        if (this.parts2[17].length() > 0) {
                            // Each pass stores the text before the next '?' and drops it together
                            // with the '?'. The text left after the last '?' becomes the final
                            // entry. For "a?b?c", slots 0, 1 and 2 get "a", "b" and "c", and the
                            // field itself ends as "c".
                            int pos = this.parts2[17].indexOf("?");
                            int count = 0;
                            while (pos > -1) {
                                this.workSpecs[count] = this.parts2[17].substring(0, pos);
                                count++;
                                this.parts2[17] = this.parts2[17].substring(pos + 1);
                                pos = this.parts2[17].indexOf("?");
                            }
                            this.workSpecs[count] = this.parts2[17];
                        }
                    }
                    // Same split as for field 17, into buildingSpecs.
                    if (this.parts2[18] != null) {
                        if (this.parts2[18].length() > 0) {
                            int pos = this.parts2[18].indexOf("?");
                            int count = 0;
                            while (pos > -1) {
                                this.buildingSpecs[count] = this.parts2[18].substring(0, pos);
                                count++;
                                this.parts2[18] = this.parts2[18].substring(pos + 1);
                                pos = this.parts2[18].indexOf("?");
                            }
                            this.buildingSpecs[count] = this.parts2[18];
                        }
                    }
                    // Same split, into warSpecs.
                    if (this.parts2[12] != null) {
                        if (this.parts2[12].length() > 0) {
                            int pos = this.parts2[12].indexOf("?");
                            int count = 0;
                            while (pos > -1) {
                                this.warSpecs[count] = this.parts2[12].substring(0, pos);
                                count++;
                                this.parts2[12] = this.parts2[12].substring(pos + 1);
                                pos = this.parts2[12].indexOf("?");
                            }
                            this.warSpecs[count] = this.parts2[12];
                        }
                    }
                    // Same split, into addressorSpecs.
                    if (this.parts2[13] != null) {
                        if (this.parts2[13].length() > 0) {
                            int pos = this.parts2[13].indexOf("?");
                            int count = 0;
                            while (pos > -1) {
                                this.addressorSpecs[count] = this.parts2[13].substring(0, pos);
                                count++;
                                this.parts2[13] = this.parts2[13].substring(pos + 1);
                                pos = this.parts2[13].indexOf("?");
                            }
                            this.addressorSpecs[count] = this.parts2[13];
                        }
                    }
                    // Same split, into tradeSpecs.
                    if (this.parts2[14] != null) {
                        if (this.parts2[14].length() > 0) {
                            int pos = this.parts2[14].indexOf("?");
                            int count = 0;
                            while (pos > -1) {
                                this.tradeSpecs[count] = this.parts2[14].substring(0, pos);
                                count++;
                                this.parts2[14] = this.parts2[14].substring(pos + 1);
                                pos = this.parts2[14].indexOf("?");
                            }
                            this.tradeSpecs[count] = this.parts2[14];
                        }
                    }
                    this.updateLink = this.createLink("обновить", "game_java.php");
                    // Focus-up from the refresh link stays on itself, so moving up at the top of
                    // the form goes nowhere.
                    this.updateLink.setNextFocusUp(this.updateLink);


                    // Link named after the stored state name, leading to the country map; it
                    // starts the focus chain.
                    this.lastLink = CivaLWUIT.createLink(this.actionListener, CivaLWUIT.stateName, "map_j.php?m=country&");
                    this.lastLink.setNextFocusUp(this.lastLink);
                    // Header row: for field 1 "12" it shows "(12): [", the state link, "]" and the
                    // refresh link.
                    CivaLWUIT.addItems(this, new Component[]{new Label(new StringBuffer().append("(").append(this.parts2[1]).append("): [").toString()), this.lastLink, new Label("]"), this.updateLink});
                    // Field 25 adds an extra text line only when it is non-empty.
                    if (this.parts2[25].length() > 0) {
                        CivaLWUIT.addLabel(this, this.parts2[25]);
                    }
                    // Field 3 is passed as text and fields 4 to 8 as parsed integers.
                    CivaLWUIT.addResourceRow(this, this.parts2[3], Integer.parseInt(this.parts2[4]), Integer.parseInt(this.parts2[5]), Integer.parseInt(this.parts2[6]), Integer.parseInt(this.parts2[7]), Integer.parseInt(this.parts2[8]));
                    // Rewrites the four timer fields 21 to 24 in place. A value starting with "R"
                    // becomes "гтв."; any other value gets " мин." appended, so "15" becomes "15
                    // мин.".
                    for (int idx = 21; idx <= 24; idx++) {
                        if (!this.parts2[idx].startsWith("R")) {
                            StringBuffer buffer = new StringBuffer();
                            String[] values = this.parts2;
                            values[idx] = buffer.append(values[idx]).append(" мин.").toString();
                        } else {
                            this.parts2[idx] = "гтв.";
                        }
                    }
                    // With timers "15", "R", "3" and "R" the label reads "Ш/Г/С/В:15 мин./гтв./3
                    // мин./гтв.".
                    CivaLWUIT.addLabel(this, new StringBuffer().append("Ш/Г/С/В:").append(this.parts2[21]).append("/").append(this.parts2[22]).append("/").append(this.parts2[23]).append("/").append(this.parts2[24]).toString());
                    this.mapLink = this.createLink("Карта мира", "map_j.php");
                    // From here on, each link is tied into the chain both ways: it points up to
                    // the previous link, and the previous link points down to it.
                    this.mapLink.setNextFocusUp(this.lastLink);
                    this.lastLink.setNextFocusDown(this.mapLink);

                    CivaLWUIT.addItems(this, new Component[]{this.mapLink});
                    this.landLink = this.createLink("Земля", "land_j.php");
                    this.landLink.setNextFocusUp(this.mapLink);
                    this.mapLink.setNextFocusDown(this.landLink);
                    // The land link is followed by "[field 9/field 10]" on the same row.
                    CivaLWUIT.addItems(this, new Component[]{this.landLink, new Label(new StringBuffer().append("[").append(this.parts2[9]).append("/").append(this.parts2[10]).append("]").toString())});
                    this.newsLink = this.createLink("Новости", "news_j.php");
                    // News, help and rules share one row. All three point up to the land link, but
                    // moving down from the land link reaches only the news link.
                    this.newsLink.setNextFocusUp(this.landLink);

                    this.helpLink = this.createLink("Помощь", "help_j.php");
                    this.helpLink.setNextFocusUp(this.landLink);
                    this.rulesLink = this.createLink("Правила", "help_j.php?m=rules&");
                    this.rulesLink.setNextFocusUp(this.landLink);
                    this.landLink.setNextFocusDown(this.newsLink);
                    CivaLWUIT.addItems(this, new Component[]{this.newsLink, new Label("|"), this.helpLink, new Label("|"), this.rulesLink});
                    // The news link becomes the predecessor of whatever section follows.
                    this.lastLink = this.newsLink;
                    // Field 11 is one letter followed by a number given to formatDuration. 'n',
                    // 'f' and 'b' pick the night, initial and bought prefix. A value of length one
                    // or less, such as "0", shows no moratorium line.
                    if (this.parts2[11].length() > 1) {
                        String duration = this.parts2[11].substring(1);
                        if (this.parts2[11].charAt(0) == 'n') {
                            this.moratoriumLabel = "Ночной мораторий: ";
                        } else if (this.parts2[11].charAt(0) == 'f') {
                            this.moratoriumLabel = "Начальный мораторий: ";
                        } else if (this.parts2[11].charAt(0) == 'b') {
                            this.moratoriumLabel = "Купленный мораторий: ";
                        }
                        this.moratoriumLabel = new StringBuffer().append(this.moratoriumLabel).append(CivaLWUIT.formatDuration(Integer.parseInt(duration))).toString();
                        CivaLWUIT.addLabel(this, this.moratoriumLabel);
                    }
                    // entries have the form "id*title" with an optional "*troopId"
                    int warItemCount = 0;
                    // Each entry adds at most five items to listItems: a separator, a link, and
                    // the three-part troop bracket. Ten entries therefore need at most 49 of its
                    // 50 slots, leaving one for the trailing null.
                    for (int warIndex = 0; warIndex < this.warSpecs.length && this.warSpecs[warIndex] != null; warIndex++) {
                        // For "7*Foo*33" the neighbour id is "7", the title "Foo" and the troop id
                        // "33". For "7*Foo" the troop id is empty and no bracket is added.
                        String neighbourId = this.warSpecs[warIndex].substring(0, this.warSpecs[warIndex].indexOf("*"));
                        this.warSpecs[warIndex] = this.warSpecs[warIndex].substring(this.warSpecs[warIndex].indexOf("*") + 1);
                        String title;
                        String troopId;
                        if (this.warSpecs[warIndex].indexOf("*") != -1) {
                            title = this.warSpecs[warIndex].substring(0, this.warSpecs[warIndex].indexOf("*"));
                            this.warSpecs[warIndex] = this.warSpecs[warIndex].substring(this.warSpecs[warIndex].indexOf("*") + 1);
                            troopId = this.warSpecs[warIndex];
                        } else {
                            title = this.warSpecs[warIndex];
                            troopId = "";
                        }
                        // The title links to the info page of that neighbour.
                        this.warLinks[warIndex] = this.createLink(title, new StringBuffer().append("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=").append(neighbourId).append("&").toString());
                        // Every war link and troop link points up to the link before the section,
                        // not to each other.
                        this.warLinks[warIndex].setNextFocusUp(this.lastLink);
                        // Only the first war link is reached by moving down from the preceding
                        // link.
                        if (warIndex == 0) {
                            this.lastLink.setNextFocusDown(this.warLinks[warIndex]);
                        }
                        // A "|" separator goes before every entry except the first.
                        if (!(warIndex == 0)) {
                            this.listItems[warItemCount] = new Label("|");
                            warItemCount++;
                        }
                        this.listItems[warItemCount] = this.warLinks[warIndex];
                        warItemCount++;
                        // A troop id adds "[", an "A" link to that troop and "]" after the title.
                        if (troopId.length() > 0) {
                            this.listItems[warItemCount] = new Label("[");
                            warItemCount++;
                            this.troopLinks[warIndex] = this.createLink("A", new StringBuffer().append("troups_j.php?tid=").append(troopId).append("&").toString());
                            this.troopLinks[warIndex].setNextFocusUp(this.lastLink);
                            this.listItems[warItemCount] = this.troopLinks[warIndex];
                            warItemCount++;
                            this.listItems[warItemCount] = new Label("]");
                            warItemCount++;
                        }

                    }
                    // The first war link, when present, becomes the predecessor for the next
                    // section.
                    if (this.warLinks[0] != null) {
                        this.lastLink = this.warLinks[0];
                    }
                    // No null is written after the war items, because this is the first use of
                    // listItems, so the slot after them is still null from array creation.
                    if (warItemCount != 0) {
                        this.addComponent(new Label("Войны:"));
                        CivaLWUIT.addItems(this, this.listItems);
                    }
                    // Aggressor entries use the same "id*title[*troopId]" format and the same row
                    // layout as the wars.
                    int addressorItemCount = 0;
                    for (int addressorIndex = 0; addressorIndex < this.addressorSpecs.length && this.addressorSpecs[addressorIndex] != null; addressorIndex++) {
                        String neighbourId = this.addressorSpecs[addressorIndex].substring(0, this.addressorSpecs[addressorIndex].indexOf("*"));
                        this.addressorSpecs[addressorIndex] = this.addressorSpecs[addressorIndex].substring(this.addressorSpecs[addressorIndex].indexOf("*") + 1);
                        String title;
                        String troopId;
                        if (this.addressorSpecs[addressorIndex].indexOf("*") != -1) {
                            title = this.addressorSpecs[addressorIndex].substring(0, this.addressorSpecs[addressorIndex].indexOf("*"));
                            this.addressorSpecs[addressorIndex] = this.addressorSpecs[addressorIndex].substring(this.addressorSpecs[addressorIndex].indexOf("*") + 1);
                            troopId = this.addressorSpecs[addressorIndex];
                        } else {
                            title = this.addressorSpecs[addressorIndex];
                            troopId = "";
                        }
                        this.addressorLinks[addressorIndex] = this.createLink(title, new StringBuffer().append("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=").append(neighbourId).append("&").toString());
                        // Points up to the first war link if there were wars, otherwise to the
                        // news link.
                        this.addressorLinks[addressorIndex].setNextFocusUp(this.lastLink);
                        if (addressorIndex == 0) {
                            this.lastLink.setNextFocusDown(this.addressorLinks[addressorIndex]);
                        }
                        if (!(addressorIndex == 0)) {
                            this.listItems[addressorItemCount] = new Label("|");
                            addressorItemCount++;
                        }
                        this.listItems[addressorItemCount] = this.addressorLinks[addressorIndex];
                        addressorItemCount++;
                        if (troopId.length() > 0) {
                            this.listItems[addressorItemCount] = new Label("[");
                            addressorItemCount++;
                            this.addressorTroopLinks[addressorIndex] = this.createLink("A", new StringBuffer().append("troups_j.php?tid=").append(troopId).append("&").toString());
                            this.addressorTroopLinks[addressorIndex].setNextFocusUp(this.lastLink);
                            this.listItems[addressorItemCount] = this.addressorTroopLinks[addressorIndex];
                            addressorItemCount++;
                            this.listItems[addressorItemCount] = new Label("]");
                            addressorItemCount++;
                        }

                    }
                    // The first aggressor link, when present, becomes the predecessor for the next
                    // section.
                    if (this.addressorLinks[0] != null) {
                        this.lastLink = this.addressorLinks[0];
                    }
                    if (addressorItemCount != 0) {
                        // Marks the end of this list with null, because items from a longer war
                        // list may still sit in listItems after this point.
                        this.listItems[addressorItemCount] = null;
                        this.addComponent(new Label("Агрессоры:"));
                        CivaLWUIT.addItems(this, this.listItems);
                    }
                    int tradeItemCount = 0;
                    // Invasion entries are "title*troopId" with no neighbour id; "Foo*5" gives the
                    // title "Foo" and a link to the troop view page with etid=5.
                    for (int tradeIndex = 0; tradeIndex < this.tradeSpecs.length && this.tradeSpecs[tradeIndex] != null; tradeIndex++) {
                        String title = this.tradeSpecs[tradeIndex].substring(0, this.tradeSpecs[tradeIndex].indexOf("*"));
                        this.tradeSpecs[tradeIndex] = this.tradeSpecs[tradeIndex].substring(this.tradeSpecs[tradeIndex].indexOf("*") + 1);
                        String troopId = this.tradeSpecs[tradeIndex];
                        this.tradeLinks[tradeIndex] = this.createLink(title, new StringBuffer().append("map_j.php?m=viewtroup&from=cnt&otn=0&etid=").append(troopId).append("&").toString());
                        // Invasion links point up to the last predecessor, but no link is set to
                        // move down to them.
                        this.tradeLinks[tradeIndex].setNextFocusUp(this.lastLink);
                        if (!(tradeIndex == 0)) {
                            this.listItems[tradeItemCount] = new Label("|");
                            tradeItemCount++;
                        }
                        this.listItems[tradeItemCount] = this.tradeLinks[tradeIndex];
                        tradeItemCount++;
                    }
                    // The first invasion link, when present, becomes the predecessor for the
                    // messages link.
                    if (this.tradeLinks[0] != null) {
                        this.lastLink = this.tradeLinks[0];
                    }
                    if (tradeItemCount != 0) {
                        // Same end marker as for the aggressors, separating this list from
                        // leftovers of earlier lists in the buffer.
                        this.listItems[tradeItemCount] = null;
                        this.addComponent(new Label("Вторжения:"));
                        CivaLWUIT.addItems(this, this.listItems);
                    }
                    // The messages URL carries CivaLWUIT.lastMessageId, and field 15 is shown
                    // after it in brackets.
                    this.messagesLink = this.createLink("Сообщения", new StringBuffer().append("messages/view_j.php?lm=").append(CivaLWUIT.lastMessageId).append("&").toString());
                    this.messagesLink.setNextFocusUp(this.lastLink);
                    this.lastLink.setNextFocusDown(this.messagesLink);
                    CivaLWUIT.addItems(this, new Component[]{this.messagesLink, new Label(new StringBuffer().append("[").append(this.parts2[15]).append("]").toString())});
                    this.lastLink = this.messagesLink;
                    // The army link is created before the branch because both branches place it.
                    this.armyLink = this.createLink("Войска", "army_j.php");


                    // Field 16 is a troop count. When it is not zero, the row shows the troops
                    // link, the count and the army link, and only the troops link joins the focus
                    // chain. When it is zero, the army link appears alone and joins the chain.
                    if (Integer.parseInt(this.parts2[16]) != 0) {
                        this.troopsLink = this.createLink("Отряды", "troups_j.php");
                        this.troopsLink.setNextFocusUp(this.lastLink);
                        this.lastLink.setNextFocusDown(this.troopsLink);
                        CivaLWUIT.addItems(this, new Component[]{this.troopsLink, new Label(new StringBuffer().append("[").append(this.parts2[16]).append("]").toString()), new Label("|"), this.armyLink});
                        this.lastLink = this.troopsLink;
                    } else {
                        this.armyLink.setNextFocusUp(this.lastLink);
                        this.lastLink.setNextFocusDown(this.armyLink);
                        CivaLWUIT.addItems(this, new Component[]{this.armyLink});
                        this.lastLink = this.armyLink;
                    }
                    // A first character of '0' in field 20 hides the colonies row. A leading 'a'
                    // is stripped and "!!" is appended, so "a3" shows "[3!!]" while "4" shows
                    // "[4]".
                    if (this.parts2[20].charAt(0) != '0') {
                        this.moratoriumLabel = "";
                        if (this.parts2[20].charAt(0) == 'a') {
                            this.parts2[20] = this.parts2[20].substring(1);
                            this.moratoriumLabel = "!!";
                        }
                        this.colonyLink = this.createLink("Колонии", "colonies_j.php");
                        this.colonyLink.setNextFocusUp(this.lastLink);
                        this.lastLink.setNextFocusDown(this.colonyLink);
                        CivaLWUIT.addItems(this, new Component[]{this.colonyLink, new Label(new StringBuffer().append("[").append(this.parts2[20]).append(this.moratoriumLabel).append("]").toString())});
                        this.lastLink = this.colonyLink;
                    }
                    // The work queue link is followed by a "-----" separator, then the current
                    // works.
                    this.queueLink = this.createLink("Очередь работ", "works_query_j.php");
                    this.queueLink.setNextFocusUp(this.lastLink);
                    this.lastLink.setNextFocusDown(this.queueLink);
                    CivaLWUIT.addItems(this, new Component[]{this.queueLink});
                    this.lastLink = this.queueLink;
                    CivaLWUIT.addLabel(this, "-----");
                    // Work entries are "code*progress". An entry with progress "40" shows "{", the
                    // building link and "[40%]}". Each link joins the chain both ways.
                    for (int workIndex = 0; this.workSpecs.length > workIndex && this.workSpecs[workIndex] != null; workIndex++) {
                        String buildingCode = this.workSpecs[workIndex].substring(0, this.workSpecs[workIndex].indexOf("*"));
                        String progress = this.workSpecs[workIndex].substring(this.workSpecs[workIndex].indexOf("*") + 1);
                        // The title and the page key both come from CivaLWUIT lookups by building
                        // code.
                        this.workLinks[workIndex] = this.createLink(CivaLWUIT.buildingName(buildingCode), new StringBuffer().append("works_j.php?kind=building&what=").append(CivaLWUIT.buildingKeyByCode(buildingCode)).append("&").toString());
                        this.workLinks[workIndex].setNextFocusUp(this.lastLink);
                        this.lastLink.setNextFocusDown(this.workLinks[workIndex]);
                        CivaLWUIT.addItems(this, new Component[]{new Label("{"), this.workLinks[workIndex], new Label(new StringBuffer().append("[").append(progress).append("%]}").toString())});
                        this.lastLink = this.workLinks[workIndex];
                    }

                    // Building entries are "code*level" or "code*level*progress"; a progress part
                    // switches the row to its in-progress form.
                    for (int buildingIndex = 0; buildingIndex < this.buildingSpecs.length && this.buildingSpecs[buildingIndex] != null; buildingIndex++) {
                        String buildingCode = this.buildingSpecs[buildingIndex].substring(0, this.buildingSpecs[buildingIndex].indexOf("*"));
                        this.buildingSpecs[buildingIndex] = this.buildingSpecs[buildingIndex].substring(this.buildingSpecs[buildingIndex].indexOf("*") + 1);
                        String level;
                        String progress;
                        if (this.buildingSpecs[buildingIndex].indexOf("*") != -1) {
                            level = this.buildingSpecs[buildingIndex].substring(0, this.buildingSpecs[buildingIndex].indexOf("*"));
                            this.buildingSpecs[buildingIndex] = this.buildingSpecs[buildingIndex].substring(this.buildingSpecs[buildingIndex].indexOf("*") + 1);
                            progress = this.buildingSpecs[buildingIndex];
                        } else {
                            level = this.buildingSpecs[buildingIndex];
                            progress = "";
                        }
                        // With progress "40" the row reads "(", the building link, "[40%])".
                        // Without progress it is the building link followed by "[level]".
                        if (progress.length() > 0) {
                            this.buildingLinks[buildingIndex] = this.createLink(CivaLWUIT.buildingName(buildingCode), new StringBuffer().append("buildings/").append(CivaLWUIT.buildingPageByCode(buildingCode)).toString());
                            this.buildingLinks[buildingIndex].setNextFocusUp(this.lastLink);
                            this.lastLink.setNextFocusDown(this.buildingLinks[buildingIndex]);
                            // buildings 1 and 2 also get a link to the neighbours page
                            if (Integer.parseInt(buildingCode.substring(1)) != 1 && Integer.parseInt(buildingCode.substring(1)) != 2) {
                                CivaLWUIT.addItems(this, new Component[]{new Label("("), this.buildingLinks[buildingIndex], new Label(new StringBuffer().append("[").append(progress).append("%])").toString())});
                            } else {
                                // The "Соседи" link comes from CivaLWUIT.createLink and is not
                                // stored or joined into the focus chain here.
                                CivaLWUIT.addItems(this, new Component[]{new Label("("), this.buildingLinks[buildingIndex], new Label("{"), CivaLWUIT.createLink(this.actionListener, "Соседи", "buildings/ratusha_j.php?m=neighbours&"), new Label(new StringBuffer().append("}[").append(progress).append("%])").toString())});
                            }
                            this.lastLink = this.buildingLinks[buildingIndex];
                        } else {
                            this.buildingLinks[buildingIndex] = this.createLink(CivaLWUIT.buildingName(buildingCode), new StringBuffer().append("buildings/").append(CivaLWUIT.buildingPageByCode(buildingCode)).toString());
                            this.buildingLinks[buildingIndex].setNextFocusUp(this.lastLink);
                            this.lastLink.setNextFocusDown(this.buildingLinks[buildingIndex]);
                            if (Integer.parseInt(buildingCode.substring(1)) != 1 && Integer.parseInt(buildingCode.substring(1)) != 2) {
                                CivaLWUIT.addItems(this, new Component[]{this.buildingLinks[buildingIndex], new Label(new StringBuffer().append("[").append(level).append("]").toString())});
                            } else {
                                // Same neighbours link for buildings 1 and 2 in the level-only
                                // form, wrapped in braces before the level.
                                CivaLWUIT.addItems(this, new Component[]{this.buildingLinks[buildingIndex], new Label("{"), CivaLWUIT.createLink(this.actionListener, "Соседи", "buildings/ratusha_j.php?m=neighbours&"), new Label(new StringBuffer().append("}[").append(level).append("]").toString())});
                            }
                            this.lastLink = this.buildingLinks[buildingIndex];
                        }
                    }
                    // From the build link on, the menu links are joined to fixed neighbours
                    // instead of lastLink.
                    this.buildLink = this.createLink("Построить...", "buildings_j.php");
                    this.buildLink.setNextFocusUp(this.lastLink);
                    this.lastLink.setNextFocusDown(this.buildLink);
                    CivaLWUIT.addItems(this, new Component[]{this.buildLink});
                    CivaLWUIT.addLabel(this, "-----");
                    this.populationLink = this.createLink("Население", "people_j.php");
                    this.populationLink.setNextFocusUp(this.buildLink);
                    this.buildLink.setNextFocusDown(this.populationLink);
                    CivaLWUIT.addItems(this, new Component[]{this.populationLink});
                    this.warsLink = this.createLink("Войны", "wars_j.php");
                    this.warsLink.setNextFocusUp(this.populationLink);
                    this.populationLink.setNextFocusDown(this.warsLink);
                    CivaLWUIT.addItems(this, new Component[]{this.warsLink});
                    // The assembly chat URL carries CivaLWUIT.assemblyLastId.
                    this.assemblyLink = this.createLink("Ассамблея", new StringBuffer().append("chat_j.php?lm=").append(CivaLWUIT.assemblyLastId).append("&").toString());
                    this.assemblyLink.setNextFocusUp(this.warsLink);
                    this.warsLink.setNextFocusDown(this.assemblyLink);
                    // The council chat URL carries CivaLWUIT.councilLastId and "m=us".
                    this.colonyLink = this.createLink("УС", new StringBuffer().append("chat_j.php?lm=").append(CivaLWUIT.councilLastId).append("&m=us&").toString());
                    this.assemblyLink.setNextFocusDown(this.colonyLink);
                    this.colonyLink.setNextFocusUp(this.assemblyLink);
                    CivaLWUIT.addItems(this, new Component[]{this.assemblyLink, new Label("|"), this.colonyLink});
                    this.clansLink = this.createLink("Кланы", "clan_j.php");
                    this.clansLink.setNextFocusUp(this.colonyLink);
                    this.colonyLink.setNextFocusDown(this.clansLink);
                    // Field 19 is a clan id; "0" leaves out the own-clan link. Otherwise the id
                    // goes into that link's URL.
                    if (this.parts2[19].compareTo("0") != 0) {
                        this.ownClanLink = this.createLink("Ваш клан", new StringBuffer().append("clan_j.php?m=view&clan=").append(this.parts2[19]).toString());
                        // The own-clan link points up to the assembly link, and no link points
                        // down to it.
                        this.ownClanLink.setNextFocusUp(this.assemblyLink);
                        CivaLWUIT.addItems(this, new Component[]{new Label("["), this.clansLink, new Label("|"), this.ownClanLink, new Label("]")});
                    } else {
                        CivaLWUIT.addItems(this, new Component[]{new Label("["), this.clansLink, new Label("]")});
                    }
                    // The castle link comes from CivaLWUIT.createLink, not from the local
                    // createLink.
                    this.castleLink = CivaLWUIT.createLink(this.actionListener, "Замки", "castle_j.php");
                    this.castleLink.setNextFocusUp(this.clansLink);
                    this.clansLink.setNextFocusDown(this.castleLink);
                    CivaLWUIT.addItems(this, new Component[]{new Label("["), this.castleLink, new Label("]")});
                    this.shopLink = this.createLink("Магазин", "shop_j.php");
                    this.shopLink.setNextFocusUp(this.castleLink);
                    this.castleLink.setNextFocusDown(this.shopLink);
                    CivaLWUIT.addLabel(this, "-----");
                    CivaLWUIT.addItems(this, new Component[]{shopLink});
                    // The newspaper link is stored in colonyLink, replacing the council chat link
                    // there.
                    this.colonyLink = CivaLWUIT.createLink(this.actionListener, "Газета", "paper_j.php");
                    this.colonyLink.setNextFocusUp(this.shopLink);
                    this.shopLink.setNextFocusDown(this.colonyLink);
                    CivaLWUIT.addItems(this, new Component[]{this.colonyLink});
                    CivaLWUIT.addLabel(this, "-----");
                    this.leadersLink = this.createLink("Лидеры", "liders_j.php");
                    this.leadersLink.setNextFocusUp(this.colonyLink);
                    this.colonyLink.setNextFocusDown(this.leadersLink);
                    this.statsLink = this.createLink("Статистика", "stats_j.php");
                    // The stats link shares a row with the leaders link but points up to the shop
                    // link.
                    this.statsLink.setNextFocusUp(this.shopLink);
                    CivaLWUIT.addItems(this, new Component[]{this.leadersLink, new Label("|"), this.statsLink});
                    this.achievementsLink = this.createLink("Достижения", "aments_j.php");
                    CivaLWUIT.addItems(this, new Component[]{this.achievementsLink});

                    // Both links in the last row lead down to achievements. Achievements points
                    // down to itself, so focus stops at the bottom of the form.
                    this.leadersLink.setNextFocusDown(this.achievementsLink);
                    this.statsLink.setNextFocusDown(this.achievementsLink);
                    this.achievementsLink.setNextFocusDown(this.achievementsLink);
                    this.achievementsLink.setNextFocusUp(this.leadersLink);
                    // Returning here skips the fallback label that shows the raw reply.
                    return;

                }
            }
            // Reached only when the reply has more than three fields and field 1 is null; the
            // whole reply is shown as text.
            CivaLWUIT.addLabel(this, data);
        }
    }
}
