/*
 * Builds a scrollable castle screen from a server reply split on "|", and picks its content from
 * the mode in CivaLWUIT.gameScriptPath. With no "m=" parameter it lists every castle in parts[3],
 * each with a map link, its owner, attack times and top bid. With "m=view" it shows one castle's
 * icons and reports, or a not-found label. All links go through one CommandHandler, and static
 * accessors give other code in the package the page's form and that listener.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.Label;
import unnamed.Style;

public final class CastlePage extends GameMenu  {
    private String[] parts;
    private ConfirmDialog form;
    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * castle and clan links below are created.
     */
    private ActionListener linkListener = new CommandHandler(this);

    public CastlePage(String text) {
        super(text);
        Style headerStyle;
        this.setLayout(new BoxLayout(2));
        this.setScrollable(true);
        this.parts = CivaLWUIT.split(text, "|");
        // A reply with three parts or fewer leaves the page with nothing added here.
        if (this.parts.length > 3) {
            // without an "m=" parameter the page lists all castles
            if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                headerStyle = new Style();
                headerStyle.setBgColor(16764006);
                headerStyle.setPadding(0, 0, 0, 0);
                headerStyle.setMargin(0, 0, 0, 0);
                headerStyle.setFgColor(6697728);
                headerStyle.setFont(super.getStyle().getFont());
                CivaLWUIT.addLabel(this, "Замки Цивилизации:");
                // Each "^"-separated record is a "*"-separated castle: id, name, owner, last
                // attack, next attack, then six values for the bid row. For example,
                // "7*North*N*0*..." gives a map link to castle_j.php?m=view&c=7&, owner "нет" and
                // "не атаковывался".
                String[] castles = CivaLWUIT.split(this.parts[3], "^");

                for (int i = 0; i < castles.length; ++i) {
                    String[] castle = CivaLWUIT.split(castles[i], "*");
                    CivaLWUIT.addButtonRow(this, castle[1], headerStyle);
                    CivaLWUIT.addItems(this,
                            new Component[]{CivaLWUIT.createLink(this.linkListener, "На карте", "castle_j.php?m=view&c=" + castle[0] + "&")});
                    String[] owner;
                    // An owner starting with "N" means none; otherwise the owner is
                    // "clanId?clanName", and the name becomes a link to that clan's page.
                    if (castle[2].startsWith("N")) {
                        CivaLWUIT.addLabel(this, "Владелец: " + "нет");
                    } else {
                        owner = CivaLWUIT.split(castle[2], "?");
                        CivaLWUIT.addItems(this,
                                new Component[]{new Label("Владелец: "), CivaLWUIT.createLink(this.linkListener, owner[1], "clan_j.php?m=view&clan=" + owner[0] + "&")});
                    }

                    // A last-attack value starting with "0" means the castle was never attacked;
                    // otherwise the value is parsed and passed to formatDuration.
                    if (castle[3].startsWith("0")) {
                        CivaLWUIT.addLabel(this, "Последняя атака: не атаковывался");
                    } else {
                        CivaLWUIT.addLabel(this, "Последняя атака: " + CivaLWUIT.formatDuration(Integer.parseInt(castle[3])) + " назад");
                    }

                    CivaLWUIT.addLabel(this, "Следующая атака через: " + CivaLWUIT.formatDuration(Integer.parseInt(castle[4])));
                    CivaLWUIT.addLabel(this, "Максимальная ставка:");
                    // castle[5] is passed as a string and castle[6] through castle[10] as ints, so
                    // each record needs eleven fields.
                    CivaLWUIT.addResourceRow(this, castle[5], Integer.parseInt(castle[6]), Integer.parseInt(castle[7]), Integer.parseInt(castle[8]), Integer.parseInt(castle[9]), Integer.parseInt(castle[10]));
                }

                CivaLWUIT.addHint(this, "");
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=view") > -1) {
                // A reply that begins with code G94 means the castle does not exist.
                if (this.parts[3].startsWith("G94")) {
                    CivaLWUIT.addLabel(this, "Такого замка не существует.");
                } else {
                    headerStyle = new Style();
                    headerStyle.setBgColor(16764006);
                    headerStyle.setPadding(0, 0, 0, 0);
                    headerStyle.setMargin(0, 0, 0, 0);
                    headerStyle.setFgColor(6697728);
                    headerStyle.setFont(super.getStyle().getFont());
                    // parts[3] holds "*"-separated icon names, each loaded as a bundled PNG from
                    // /ru/obritec/wap/.
                    String[] iconNames = CivaLWUIT.split(this.parts[3], "*");
                    Component[] icons = new Component[iconNames.length];
                    Style iconStyle = new Style();
                    iconStyle.setPadding(0, 0, 0, 0);
                    iconStyle.setMargin(0, 0, 0, 0);

                    for (int i = 0; i < iconNames.length; ++i) {
                        icons[i] = new Label(CivaLWUIT.loadImage("/ru/obritec/wap/" + iconNames[i] + ".png"));
                        Component icon = icons[i];
                        Style style = iconStyle;
                        Component iconCopy = icon;
                        icon.setStyle(style);
                    }

                    CivaLWUIT.addItems(this, icons);
                    // The castle id comes from parts[5] and the reports from parts[4], so a found
                    // castle needs at least six parts.
                    String query = "c=" + this.parts[5] + "&";
                    CivaLWUIT.addReports(this, this.parts[4], this.linkListener, headerStyle, query);
                }
            }
        }

    }

    /**
     * These static accessors give other code in the same package the page's private form and link
     * listener; setForm returns the form it stored.
     */
    static ConfirmDialog setForm(CastlePage page, ConfirmDialog form) {
        return page.form = form;
    }

    static ConfirmDialog getForm(CastlePage page) {
        return page.form;
    }

    static ActionListener getLinkListener(CastlePage page) {
        return page.linkListener;
    }
}
