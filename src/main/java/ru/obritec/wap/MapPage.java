/*
 * Builds one screen of the map feature from a "|"-separated title string, and picks its layout
 * from fragments of CivaLWUIT.gameScriptPath. With no "m=" in the path, it shows either a paged
 * map strip with west and east links or a form for choosing where viewing starts. "m=country" and
 * "m=colony" show an image row followed by reports, and "m=viewcln" shows spy details for a
 * colony. The two listeners receive this page when they are built, and the package-level static
 * accessors expose the page's menu, dialog, direction list and link listener.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.BoxLayout;
import unnamed.PairEventListener;
import unnamed.Style;
import unnamed.ButtonItem;
import unnamed.Component;
import unnamed.TextComponent;

public final class MapPage extends GameMenu {
    /**
     * Title split on "|"; the constructor reads only index 3 and above, and which indices it reads
     * depends on the branch taken.
     */
    private String[] parts;
    private Dialog dialog;
    /**
     * Added disabled, and only in the start-point form; other code reaches it through getMenu.
     */
    private TextComponent menu = new TextComponent();
    /**
     * Assigned only in the start-point form branch, so it stays null on every other kind of page.
     */
    private ButtonItem directionList;
    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor creates links and the direction list.
     */
    private PairEventListener directionListener = new PanelSwitchListener(this);
    private ActionListener linkListener = new LinkActionListener(this);
    public MapPage(String title) {
        super(title);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);
        parts = CivaLWUIT.split(title, "|");
        // With three or fewer parts, nothing is added below the title.
        if (parts.length > 3) {
            if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                // Paged view is chosen when the path carries "pg=" or when there are at least five
                // parts; otherwise parts[3] holds an error code or a colony list.
                if ((CivaLWUIT.gameScriptPath.indexOf("pg=") >= 0) 
                        || (parts.length >= 5)) {
                    Style style = new Style();
                    style.setBgColor(0x00ffcc66);
                    style.setMargin(0, 0, 0, 0);
                    style.setPadding(0, 0, 0, 0);
                    style.setFgColor(0x00663300);
                    style.setFont(getStyle().getFont());
                    // parts[5] is the page shown and parts[3] the page of your state. For example,
                    // 7 against 4 adds the "west" label with the count from parts[4], and equal
                    // values add no label.
                    int cpage = Integer.parseInt(parts[5]);
                    int pg = Integer.parseInt(parts[3]);
                    if (cpage > pg) {
                        CivaLWUIT.addLabel(this, "Ваше государство: " + 
                                parts[4] + " переходов к западу.");
                    } else if (cpage < pg) {
                        CivaLWUIT.addLabel(this, "Ваше государство: " + 
                                parts[4] + " переходов к востоку.");
                    }
                    // The west link appears only when the current page is past parts[6]. Its
                    // target is max(parts[6], parts[7]), for example 2 and 5 give pg=5, or just
                    // parts[6] when parts[7] is empty.
                    pg = Integer.parseInt(parts[6]);
                    int westPage = pg;
                    if (parts[7].length() > 0) {
                        westPage = Math.max(pg, Integer.parseInt(parts[7]));
                    }
                    if (cpage > pg) {
                        Component link = CivaLWUIT.createLink(linkListener, 
                                "<<<Далее на запад<<<", "map_j.php?pg=" 
                                + Integer.toString(westPage) + "&");
                        CivaLWUIT.addItems(this, new Component[] { link });
                    }
                    // parts[8] carries the reports, rendered with the shared style and the "*M"
                    // prefix.
                    CivaLWUIT.addReports(this, parts[8], linkListener, style, "*M");
                    // The east link mirrors the west one. It appears when the current page is
                    // below parts[9], and it targets min(parts[9], parts[10]), for example 12 and
                    // 9 give pg=9.
                    pg = Integer.parseInt(parts[9]);
                    if (cpage < pg) {
                        if (parts[10].length() > 0) {
                            pg = Math.min(pg, Integer.parseInt(parts[10]));
                        }
                        Component link = CivaLWUIT.createLink(linkListener, 
                                ">>>Далее на восток>>>", "map_j.php?pg=" 
                                + Integer.toString(pg) + "&");
                        CivaLWUIT.addItems(this, new Component[] { link });
                    }
                    // parts[11] is the viewing range, quoted in the label as a number of
                    // transitions.
                    CivaLWUIT.addLabel(this, "Вы видите вражеские отряды и колонии на" + 
                            " расстоянии до " + parts[11] 
                            + " переходов от вашего государства.");
                    CivaLWUIT.addLabel(this, "-----");
                    Component[] links = new Component[] { 
                            CivaLWUIT.createLink(linkListener, "В игру", "game_java.php" ) };
                    CivaLWUIT.addItems(this, links);
                } else {
                    // Error codes are matched by prefix, so any text after "E76", "E77" or "E78"
                    // is ignored.
                    if (parts[3].startsWith("E76")) {
                        CivaLWUIT.addLabel(this, "Такой страны не существует.");
                    } else if (parts[3].startsWith("E77")) {
                        CivaLWUIT.addLabel(this, "Такой колонии не существует.");
                    } else if (parts[3].startsWith("E78")) {
                        CivaLWUIT.addLabel(this, "Данный объект находится на параллельной" 
                                + " карте и вы не можете осматривать карту вокруг него." 
                                + " Если это ваша государство или колония, то вы можете" 
                                + " осмотреться, перейдя по ссылке в колониях, или на ваше" 
                                + " государство.");
                    } else {
                        // parts[3] is a "*"-separated colony list appended after the four fixed
                        // choices. For example, "A*B" gives six options, with "Колония A" at index
                        // 4 and "Колония B" at index 5.
                        if (parts[3].length() > 0) {
                            String[] list = CivaLWUIT.split(parts[3], "*");
                            String[] options = new String[4 + list.length];
                            options[0] = "Запад";
                            options[1] = "Восток";
                            options[2] = "Ваше государство";
                            options[3] = "С нижеуказанного гос-ва";
                            for (int i = 0; i < list.length; i++) {
                                options[i + 4] = "Колония " + list[i];
                            }
                            directionList = new ButtonItem(options);
                        } else {
                            directionList = new ButtonItem(new String[] { "Запад", 
                                    "Восток", "Ваше государство", 
                                    "С нижеуказанного гос-ва"});
                        }
                        CivaLWUIT.addLabel(this, "Начать просмотр с:");
                        // The listener is attached before the list is added to the form, so the
                        // first selection already reaches it.
                        directionList.addListener(directionListener);
                        addComponent(directionList);
                        // The menu starts disabled and is placed right under the direction list.
                        menu.setEnabled(false);
                        addComponent(menu);
                        Component[] links = { 
                                CivaLWUIT.createLink(linkListener, "Пошел", "map_j.php" ) };
                        CivaLWUIT.addItems(this, links);
                        CivaLWUIT.addLabel(this, "-----");
                        links = new Component[] { 
                                CivaLWUIT.createLink(linkListener, "В игру", "game_java.php" ) };
                        CivaLWUIT.addItems(this, links);
                        return;
                    }
                }
            } else if ((CivaLWUIT.gameScriptPath.indexOf("m=country") > -1) 
                    || (CivaLWUIT.gameScriptPath.indexOf("m=colony") > -1)) {
                if (parts[3].startsWith("E77")) {
                    CivaLWUIT.addLabel(this, "Такой колонии не существует.");
                } else {
                    Component[] links;
                    String linkPref;
                    if (CivaLWUIT.gameScriptPath.indexOf("m=country") > -1) {
                        linkPref = "from=cnt&";
                    } else {
                        // For colonies, the colony id comes from requestValues[1] and is embedded
                        // in each report link.
                        linkPref = "from=cln&cid=" + CivaLWUIT.requestValues[1] + "&";
                    }
                    // Each "*"-separated name in parts[3] loads /ru/obritec/wap/<name>.png as an
                    // image label with zero margin and padding.
                    String[] list = CivaLWUIT.split(parts[3], "*");
                    links = new Component[list.length];
                    Style style = new Style();
                    style.setMargin(0, 0, 0, 0);
                    style.setPadding(0, 0, 0, 0);
                    for (int i = 0; i < list.length; i++) {
                        links[i] = new Label(CivaLWUIT.loadImage(
                                "/ru/obritec/wap/" + list[i] + ".png"));
                        links[i].setStyle(style);
                    }
                    CivaLWUIT.addItems(this, links);
                    style = new Style();
                    style.setBgColor(0x00ffcc66);
                    style.setMargin(0, 0, 0, 0);
                    style.setPadding(0, 0, 0, 0);
                    style.setFgColor(0x00663300);
                    style.setFont(getStyle().getFont());
                    // parts[4] carries the reports, styled the same way as those on the paged map
                    // view.
                    CivaLWUIT.addReports(this, parts[4], linkListener, style, linkPref);
                }
                // This sits outside the E77 check, so the "В игру" link appears after both the
                // error message and the reports.
                CivaLWUIT.addLabel(this, "-----");
                Component[] links = new Component[] { 
                        CivaLWUIT.createLink(linkListener, "В игру", "game_java.php" ) };
                CivaLWUIT.addItems(this, links);
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1) {
                // troop views add nothing to this page
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewcln") > -1) {
                // The E77 and E80 cases return right after their message and add no return link.
                if (parts[3].startsWith("E77")) {
                    CivaLWUIT.addLabel(this, "Такой колонии не существует.");
                    return;
                } else if (parts[3].startsWith("E80")) {
                    CivaLWUIT.addLabel(this, "Это ваша колония, просмотрите ее, " 
                            + "перейдя по ссылке колонии.");
                    return;
                } else {
                    String rname;
                    // The first letter of parts[6] selects the relation label; any letter other
                    // than E, U or N falls through to "не соседнее".
                    if (parts[6].startsWith("E")) {
                        rname = "враг";
                    } else if (parts[6].startsWith("U")) {
                        rname = "союзник";
                    } else if (parts[6].startsWith("N")) {
                        rname = "сосед";
                    } else {
                        rname = "не соседнее";
                    }
                    CivaLWUIT.addLabel(this, "Колония " + parts[4] + " государства " 
                            + parts[5] + "(" + rname + ")");
                    // parts[3] is shown as the spy accuracy percentage, and parts[4] and parts[5]
                    // name the colony and its state.
                    CivaLWUIT.addLabel(this, "Точность шпионажа: " + parts[3] + "%");
                    CivaLWUIT.addLabel(this, "Приносит ежегодно:");
                    // parts[7] and the five integers in parts[8] through parts[12] form the
                    // yearly-yield row. Integer.parseInt throws NumberFormatException on any value
                    // that is not numeric.
                    CivaLWUIT.addResourceRow(this, parts[7], 
                            Integer.parseInt(parts[8]), 
                            Integer.parseInt(parts[9]), 
                            Integer.parseInt(parts[10]), 
                            Integer.parseInt(parts[11]), 
                            Integer.parseInt(parts[12]));
                }
            }
        }
    }

    /**
     * Static accessors take the page as an argument and return its private fields as they are.
     */
    static TextComponent getMenu(MapPage page) {
        return page.menu;
    }

    /**
     * Stores the dialog and hands it back so the caller can use the result directly.
     */
    static Dialog setDialog(MapPage page, Dialog dialog) {
        page.dialog = dialog;
        return dialog;
    }

    static Dialog getDialog(MapPage page) {
        return page.dialog;
    }

    /**
     * Returns null unless the start-point form branch was built.
     */
    static ButtonItem getDirectionList(MapPage page) {
        return page.directionList;
    }

    static ActionListener getLinkListener(MapPage page) {
        return page.linkListener;
    }
}
