/*
 * Builds the storage and market screen from a "|"-separated server reply, choosing one of three
 * layouts by what CivaLWUIT.gameScriptPath contains. A path without "m=" gives the storage
 * overview, "m=market" gives one resource's market, and "m=more" gives a paged detailed listing.
 * Most links it adds send their path through ResourceTradeListener, which gets this form and can
 * read the split fields through getParams. The lastForm slot is stored and returned for callers
 * and is not read here.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

public final class BuildingForm
    extends BuildingRepairForm {

    /**
     * The reply split on "|". What each index holds depends on the layout being built.
     */
    private String[] params;
    private Dialog lastForm;

    /**
     * The whole raw reply also goes to BuildingRepairForm, along with the constant "B5".
     */
    public BuildingForm(String params) {
        super(params, "B5");
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);
        this.params = CivaLWUIT.split(params, "|");
        // Fewer than four fields, or field 3 starting with "REP", leaves only what the superclass
        // built. Below this check the layouts read fields up to index 15 with no further length
        // test, so a shorter reply throws ArrayIndexOutOfBoundsException.
        if ((this.params.length > 3) && !this.params[3].startsWith("REP")) {
            if (this.params[3].startsWith("G4")) {
                CivaLWUIT.addLabel(this, "Для этого действия необходим Рынок.");
            }
            else {
                // Branch order matters: this test comes first, so "m=market" and "m=more" paths
                // are handled only in the else part.
                if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                    // The same header style (orange background, brown text, no margin or padding,
                    // the form's font) is rebuilt in each layout.
                    Style hintStyle = new Style();

                    hintStyle.setBgColor(0xffcc66);
                    hintStyle.setMargin(0, 0, 0, 0);
                    hintStyle.setPadding(0, 0, 0, 0);
                    hintStyle.setFgColor(0x663300);
                    hintStyle.setFont(getStyle().getFont());
                    // Field 5 starting with "K" gives the storage header. Otherwise field 6
                    // starting with "Y" selects the world-market header over the plain market one.
                    if (this.params[5].startsWith("K")) {
                        CivaLWUIT.addButtonRow(this, "Хранилище", hintStyle);
                    }
                    else {
                        if (this.params[6].startsWith("Y")) {
                            CivaLWUIT.addButtonRow(this, "Мировой рынок", hintStyle);
                        }
                        else {
                            CivaLWUIT.addButtonRow(this, "Рынок", hintStyle);
                        }
                    }
                    String building;
                    // Field 5 starting with "S" sends the guard link to the market building; any
                    // other value, "K" included, sends it to the storage building.
                    if (this.params[5].startsWith("S")) {
                        building = "market";
                    }
                    else {
                        building = "keeping";
                    }
                    CivaLWUIT.addItems(this,
                                       new Component[] {
                                       CivaLWUIT.createLink(linkHandler, "Охрана",
                                                            "buildings/guard_j.php?bld=" + building + "&"),
                                       new Label("[" + this.params[3] + "]")});
                    CivaLWUIT.addLabel(this, "Ваши ресурсы:");
                    // Field 9 is passed as text, and fields 10 to 14 are parsed as the five
                    // resource amounts.
                    CivaLWUIT.addResourceRow(this, this.params[9], Integer.parseInt(this.params[10]), Integer.parseInt(this.params[11]),
                                             Integer.parseInt(this.params[12]), Integer.parseInt(this.params[13]),
                                             Integer.parseInt(this.params[14]));
                    CivaLWUIT.addItems(this,
                                       new Component[] {
                                       CivaLWUIT.createLink(linkHandler, "Железо",
                                                            "buildings/keeping_j.php?m=market&n=iron&")});
                    CivaLWUIT.addItems(this,
                                       new Component[] {
                                       CivaLWUIT.createLink(linkHandler, "Дерево",
                                                            "buildings/keeping_j.php?m=market&n=arbor&")});
                    CivaLWUIT.addItems(this,
                                       new Component[] {
                                       CivaLWUIT.createLink(linkHandler, "Зерно",
                                                            "buildings/keeping_j.php?m=market&n=grain&")});
                    CivaLWUIT.addItems(this,
                                       new Component[] {
                                       CivaLWUIT.createLink(linkHandler, "Камень",
                                                            "buildings/keeping_j.php?m=market&n=stone&")});
                    CivaLWUIT.addItems(this,
                                       new Component[] {
                                       CivaLWUIT.createLink(linkHandler, "Нефть",
                                                            "buildings/keeping_j.php?m=market&n=oil&")});
                    // Field 7 is free storage space, field 15 is free land, and field 8 is market
                    // territory with links to enlarge or shrink it.
                    CivaLWUIT.addLabel(this, "Свободное место на складе: " + this.params[7]);
                    CivaLWUIT.addLabel(this, "Свободная земля: " + this.params[15]);
                    CivaLWUIT.addItems(this,
                                       new Component[] {new Label("Территория рынка: "),
                                       new Label(this.params[8] + " "),
                                       CivaLWUIT.createLink(linkHandler, "+", "buildings/keeping_j.php?m=space&n=plus&"),
                                       new Label("|"),
                                       CivaLWUIT.createLink(linkHandler, "-", "buildings/keeping_j.php?m=space&n=minus&")});
                    // Field 4 is a condition percentage. At 100 or more, an upgrade link appears
                    // only for the storage variant. Below 100, a repair link appears with the
                    // percentage: "75" gives "Починить [75%]". These two links use the inherited
                    // createLink, not linkHandler.
                    if (Integer.parseInt(this.params[4]) >= 100) {
                        if (this.params[5].startsWith("K")) {
                            CivaLWUIT.addItems(this,
                                               new Component[] {
                                               createLink("Строить улучшение (Рынок)", "buildings/keeping_j.php?m=upgraide&")});
                        }
                    }
                    else {
                        CivaLWUIT.addItems(this,
                                           new Component[] {
                                           createLink("Починить", "buildings/keeping_j.php?m=repaire&"),
                                           new Label("[" + this.params[4] + "%]")});
                    }
                }
                else {
                    // Field 3 names the resource. It fills the header in genitive form and the n=
                    // parameter of every link in this layout.
                    if (CivaLWUIT.gameScriptPath.indexOf("m=market") > -1) {
                        Style hintStyle = new Style();

                        hintStyle.setBgColor(0xffcc66);
                        hintStyle.setMargin(0, 0, 0, 0);
                        hintStyle.setPadding(0, 0, 0, 0);
                        hintStyle.setFgColor(0x663300);
                        hintStyle.setFont(getStyle().getFont());
                        CivaLWUIT.addButtonRow(this, "Рынок " + CivaLWUIT.resourceGenitive(this.params[3]), hintStyle);
                        // Field 4 lists price entries separated by "^", each written
                        // "quantity*price". For example, "10*5^20*4" shows "1. 10 / 5" and "2. 20
                        // / 4". An entry without "*" throws ArrayIndexOutOfBoundsException. An
                        // empty field 4 skips the list and its details link.
                        if (this.params[4].length() > 0) {
                            CivaLWUIT.addLabel(this, "Состояние цен (количество/цена):");
                            String[] priceList = CivaLWUIT.split(this.params[4], "^");
                            for (int i = 0; i < priceList.length; i++) {
                                String[] price = CivaLWUIT.split(priceList[i], "*");
                                CivaLWUIT.addLabel(this, Integer.toString(i + 1) + ". " + price[0] + " / " + price[1]);
                            }
                            CivaLWUIT.addItems(this,
                                               new Component[] {
                                               CivaLWUIT.createLink(linkHandler, "Подробнее...",
                                                                    "buildings/keeping_j.php?m=more&n=" + this.params[3] +
                                                                    "&")});
                        }
                        // Field 5 starting with "N" means the player has no offer of their own,
                        // and the stock in field 6 is shown with a sell link. Otherwise field 5 is
                        // "amount*price", with links to add to the offer, reduce it, reprice it or
                        // withdraw it.
                        if (!this.params[5].startsWith("N")) {
                            String[] offerDetails = CivaLWUIT.split(this.params[5], "*");
                            CivaLWUIT.addItems(this,
                                               new Component[] {
                                               new Label("Вы продаете: " + offerDetails[0] + " "),
                                               new Label(CivaLWUIT.resourceGenitive(this.params[3])),
                                               CivaLWUIT.createLink(linkHandler, "+",
                                                                    "buildings/keeping_j.php?m=add&n=" + this.params[3] +
                                                                    "&"), new Label("|"),
                                               CivaLWUIT.createLink(linkHandler, "-",
                                                                    "buildings/keeping_j.php?m=takeoffpart&n=" +
                                                                    this.params[3] + "&")});
                            CivaLWUIT.addItems(this,
                                               new Component[] {new Label("По цене: " + offerDetails[1]),
                                               CivaLWUIT.createLink(linkHandler, "изменить",
                                                                    "buildings/keeping_j.php?m=chprice&n=" + this.params[3] +
                                                                    "&")});
                            CivaLWUIT.addItems(this,
                                               new Component[] {CivaLWUIT.createLink(linkHandler, "Снять с продажи",
                                                                                     "buildings/keeping_j.php?m=takeoff&n=" +
                                                                                     this.params[3] + "&")});
                        }
                        else {
                            CivaLWUIT.addLabel(this, "Ваши запасы " + CivaLWUIT.resourceGenitive(this.params[3]) + ": " +
                                               this.params[6]);
                            CivaLWUIT.addItems(this,
                                               new Component[] {CivaLWUIT.createLink(linkHandler, "Продать",
                                                                                     "buildings/keeping_j.php?m=sell&n=" +
                                                                                     this.params[3] + "&")});
                        }
                        // A blank label separates the buy link, which is added whether or not an
                        // offer exists.
                        CivaLWUIT.addLabel(this, " ");
                        CivaLWUIT.addItems(this,
                                           new Component[] {CivaLWUIT.createLink(linkHandler, "Купить",
                                                                                 "buildings/keeping_j.php?m=buy&n=" +
                                                                                 this.params[3] + "&")});
                    }
                    else {
                        // In the detailed listing, field 6 names the resource, field 3 holds the
                        // entries, field 4 is the page offset, and field 5 says whether more pages
                        // follow.
                        if (CivaLWUIT.gameScriptPath.indexOf("m=more") > -1) {
                            Style hintStyle = new Style();

                            hintStyle.setBgColor(0xffcc66);
                            hintStyle.setMargin(0, 0, 0, 0);
                            hintStyle.setPadding(0, 0, 0, 0);
                            hintStyle.setFgColor(0x663300);
                            hintStyle.setFont(getStyle().getFont());
                            CivaLWUIT.addButtonRow(this, "Рынок " + CivaLWUIT.resourceGenitive(this.params[6]) + " (подробно)",
                                                   hintStyle);
                            if (this.params[3].length() > 0) {
                                String[] priceList = CivaLWUIT.split(this.params[3], "^");
                                for (int i = 0; i < priceList.length; i++) {
                                    // Empty entries, such as one after a trailing "^", are
                                    // skipped, but they still advance i. Each shown entry needs
                                    // three "*" parts.
                                    if (priceList[i].length() >= 1) {
                                        String[] price = CivaLWUIT.split(priceList[i], "*");
                                        // Entries at positions 0, 3, 6 and so on are drawn as
                                        // hints, so every third row stands out from the plain
                                        // labels.
                                        if (i % 3 == 0) {
                                            CivaLWUIT.addHint(this,
                                                              price[0] + ": " + price[1] + " по цене " + price[2]);
                                        }
                                        else {
                                            CivaLWUIT.addLabel(this,
                                                               price[0] + ": " + price[1] + " по цене " + price[2]);
                                        }
                                    }
                                }
                                // The offset moves in steps of 9. Page 9 links forward to 18 and
                                // back to 0. Page 4 links back to max(-5, 0) = 0. Page 0 shows no
                                // back link.
                                int page = Integer.parseInt(this.params[4]);
                                if (this.params[5].startsWith("Y")) {
                                    CivaLWUIT.addItems(this,
                                                       new Component[] {
                                                       CivaLWUIT.createLink(linkHandler, ">>>далее>>>",
                                                                            "buildings/keeping_j.php?m=more&n=" +
                                                                            this.params[6] + "&pg=" +
                                                                            Integer.toString(page + 9) + "&")});
                                }
                                if (page > 0) {
                                    CivaLWUIT.addItems(this,
                                                       new Component[] {
                                                       CivaLWUIT.createLink(linkHandler, "<<<назад<<<",
                                                                            "buildings/keeping_j.php?m=more&n=" +
                                                                            this.params[6] + "&pg=" +
                                                                            Integer.toString(Math.max(page - 9, 0)) + "&")});
                                }
                            }
                            else {
                                CivaLWUIT.addLabel(this, "На рынке ничего нет.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns its argument, so a caller can store and use the dialog in one expression.
     */
    Dialog setLastForm(Dialog lastForm) {
        this.lastForm = lastForm;
        return lastForm;
    }

    Dialog getLastForm() {
        return this.lastForm;
    }

    String[] getParams() {
        return this.params;
    }

    /**
     * This initializer runs after the superclass constructor returns and before the constructor
     * body above, so every link built in that body gets a non-null handler.
     */
    private ActionListener linkHandler = new ResourceTradeListener(this);
}
