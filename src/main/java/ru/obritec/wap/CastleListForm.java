/*
 * Builds a scrollable vertical castle screen from a server reply whose fields are separated by
 * '|', and picks the layout from CivaLWUIT.gameScriptPath. With no "m=" in the path it lists each
 * castle with its map link, owner, attack timings and maximum bid. With "m=view" it shows one
 * castle's pictures and reports. Every link it creates shares one TroopInfoListener bound to this
 * form, and static accessors let package code reach the info dialog and that listener.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.BoxLayout;
import unnamed.Style;
import unnamed.Component;

public final class CastleListForm extends GameMenu {
    private String[] parts;
    private Dialog infoDialog;
    private ActionListener castleListener = new TroopInfoListener(this);

    public CastleListForm(String data) {
        super(data);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        setScrollable(true);

        this.parts = CivaLWUIT.split(data, "|");
        // Replies with three or fewer fields leave the form without content rows; field 3 onward
        // carries this screen's data.
        if (this.parts.length > 3) {
            if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                // One Style object is shared by all castle title rows, with the form's own font
                // and no margin or padding.
                Style style = new Style();

                style.setBgColor(0xFFCC66);

                style.setMargin(0, 0, 0, 0);
                style.setPadding(0, 0, 0, 0);
                style.setFgColor(0x663300);
                style.setFont(this.getStyle().getFont());

                CivaLWUIT.addLabel(this, "Замки Цивилизации:");

                // An empty field 3 means there are no castles; otherwise it holds castle records
                // separated by '^'.
                if (this.parts[3].length() > 0) {
                    String[] playerData = CivaLWUIT.split(this.parts[3], "^");

                    for (int j = 0; j < playerData.length; j++) {
                        // Each record needs at least 11 '*' fields: 0 id for the map link, 1 name,
                        // 2 owner, 3 last attack, 4 next attack, 5 to 10 the bid passed to
                        // addResourceRow. Fewer fields throw ArrayIndexOutOfBoundsException, and a
                        // non-numeric value in 3, 4 or 6 to 10 throws NumberFormatException.
                        String[] propertyData = CivaLWUIT.split(playerData[j], "*");
                        CivaLWUIT.addButtonRow(this, propertyData[1], style);

                        CivaLWUIT.addItems(this, new Component[]{
                                CivaLWUIT.createLink(this.castleListener, "На карте", "castle_j.php?m=view&c=" + propertyData[0] + "&")
                        });

                        // An owner field starting with 'N' means no owner; otherwise it holds the
                        // clan id and clan name separated by '?', and the id goes into the clan
                        // link.
                        if (!propertyData[2].startsWith("N")) {
                            String[] ownerData = CivaLWUIT.split(propertyData[2], "?");

                            CivaLWUIT.addItems(this, new Component[]{
                                    new Label("Владелец: "),
                                    CivaLWUIT.createLink(this.castleListener, ownerData[1], "clan_j.php?m=view&clan=" + ownerData[0] + "&"),
                            });
                        } else {
                            CivaLWUIT.addLabel(this, "Владелец: нет");
                        }

                        // A last-attack value starting with '0' is shown as never attacked, so it
                        // is not formatted as a duration.
                        if (propertyData[3].startsWith("0")) {
                            CivaLWUIT.addLabel(this, "Последняя атака: не атаковывался");
                        } else {
                            CivaLWUIT.addLabel(this, "Последняя атака: " + CivaLWUIT.formatDuration(Integer.parseInt(propertyData[3])) + " назад");
                        }

                        CivaLWUIT.addLabel(this, "Следующая атака через: " + CivaLWUIT.formatDuration(Integer.parseInt(propertyData[4])));

                        CivaLWUIT.addLabel(this, "Максимальная ставка:");
                        CivaLWUIT.addResourceRow(this, propertyData[5], Integer.parseInt(propertyData[6]), Integer.parseInt(propertyData[7]), Integer.parseInt(propertyData[8]), Integer.parseInt(propertyData[9]), Integer.parseInt(propertyData[10]));
                    }
                } else {
                    CivaLWUIT.addLabel(this, "Замков нет.");
                }

                CivaLWUIT.addHint(this, "");

                return;
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=view") > -1) {
                // A field 3 starting with "G94" means the castle does not exist. Otherwise view
                // mode needs at least six fields.
                if (this.parts[3].startsWith("G94")) {
                    CivaLWUIT.addLabel(this, "Такого замка не существует.");

                    return;
                } else {
                    Style cellStyle = new Style();

                    cellStyle.setBgColor(0xFFCC66);

                    cellStyle.setMargin(0, 0, 0, 0);
                    cellStyle.setPadding(0, 0, 0, 0);
                    cellStyle.setFgColor(0x663300);
                    cellStyle.setFont(this.getStyle().getFont());

                    // Field 3 lists picture names separated by '*'. Each name is loaded as a PNG
                    // resource from the package folder (e.g. "gate" becomes
                    // "/ru/obritec/wap/gate.png") and placed in a Label with no margin or padding.
                    String[] imageNames = CivaLWUIT.split(this.parts[3], "*");
                    Component[] illustrations = new Component[imageNames.length];

                    Style imageStyle = new Style();

                    imageStyle.setMargin(0, 0, 0, 0);
                    imageStyle.setPadding(0, 0, 0, 0);

                    for (int i = 0; i < imageNames.length; i++) {
                        illustrations[i] = new Label(CivaLWUIT.loadImage("/ru/obritec/wap/" + imageNames[i] + ".png"));
                        illustrations[i].setStyle(imageStyle);
                    }

                    CivaLWUIT.addItems(this, illustrations);

                    // Field 5 identifies the castle. The query "c=<field 5>&" goes to addReports
                    // together with the report data in field 4.
                    String query = "c=" + this.parts[5] + "&";

                    CivaLWUIT.addReports(this, this.parts[4], this.castleListener, cellStyle, query);
                }
            }
        }
    }

    /**
     * These static accessors give package code access to the private info dialog. The setter
     * returns its argument, so a caller can store the dialog and use it in one expression.
     */
    static Dialog getInfoDialog(CastleListForm f) {
        return f.infoDialog;
    }

    static Dialog setInfoDialog(CastleListForm f, Dialog dialog) {
        f.infoDialog = dialog;
        return dialog;
    }

    static ActionListener getCastleListener(CastleListForm f) {
        return f.castleListener;
    }
}
