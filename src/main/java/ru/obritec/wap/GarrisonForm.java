/*
 * Builds the garrison screen for a building from a pipe-separated reply: field 3 is the building
 * code, and fields 4 to 23 are two rows of ten troop counts. When gameScriptPath has no "n="
 * parameter, the screen gets a styled title row, both troop rows, a three-digit input for each
 * troop kind that has any units, and links to add troops to the guard or remove them. The static
 * accessors let other code in the package, given the form, read the inputs, the reply fields and
 * the troop-list dialog, and replace that dialog.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.TextInput;
import unnamed.BoxLayout;
import unnamed.Style;
import unnamed.Component;

public final class GarrisonForm extends GameMenu {
    private String[] parts;
    private Dialog troopList;
    private TextInput infantry;
    private TextInput cavalry;
    private TextInput archers;
    private TextInput cannons;
    private TextInput sappers;
    private TextInput aircraft;
    private TextInput mages;
    private TextInput tanks;
    private TextInput antiAir;
    private TextInput flamethrowers;
    /**
     * Field initializers run after super(s) returns, so this listener, built with the form as its
     * argument, exists before the constructor body creates links.
     */
    private ActionListener handler = new CityActionListener(this);

    public GarrisonForm(String s) {
        super(s);
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        this.setScrollable(true);
        this.parts = CivaLWUIT.split(s, "|");
        // The branch below reads indexes up to 23, so it needs at least 24 fields, and each count
        // must be a decimal integer for Integer.parseInt.
        if (this.parts.length > 3) {
            Style titleStyle;
            (titleStyle = new Style()).setBgColor(16764006);
            titleStyle.setMargin(0, 0, 0, 0);
            titleStyle.setPadding(0, 0, 0, 0);
            titleStyle.setFgColor(6697728);
            titleStyle.setFont(this.getStyle().getFont());
            // With "n=" in the path nothing is added and all ten inputs stay null, so the getters
            // below return null for such a form.
            if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
                CivaLWUIT.addButtonRow(this, CivaLWUIT.buildingName(this.parts[3]), titleStyle);
                // Fields 4..13 hold guarding troops, 14..23 the free troops of the same kinds
                CivaLWUIT.addLabel(this, "Войска в охране:");
                CivaLWUIT.addTroopRow(this, Integer.parseInt(this.parts[4]), Integer.parseInt(this.parts[5]), Integer.parseInt(this.parts[6]), Integer.parseInt(this.parts[7]), Integer.parseInt(this.parts[8]), Integer.parseInt(this.parts[9]), Integer.parseInt(this.parts[10]), Integer.parseInt(this.parts[11]), Integer.parseInt(this.parts[12]), Integer.parseInt(this.parts[13]));
                CivaLWUIT.addLabel(this, "Свободные войска:");
                CivaLWUIT.addTroopRow(this, Integer.parseInt(this.parts[14]), Integer.parseInt(this.parts[15]), Integer.parseInt(this.parts[16]), Integer.parseInt(this.parts[17]), Integer.parseInt(this.parts[18]), Integer.parseInt(this.parts[19]), Integer.parseInt(this.parts[20]), Integer.parseInt(this.parts[21]), Integer.parseInt(this.parts[22]), Integer.parseInt(this.parts[23]));
                // All ten inputs are created even for troop kinds that end up hidden, so after
                // this branch every getter returns an input, whether or not it was added to the
                // form.
                this.infantry = new DigitField(3);
                this.cavalry = new DigitField(3);
                this.archers = new DigitField(3);
                this.cannons = new DigitField(3);
                this.sappers = new DigitField(3);
                this.aircraft = new DigitField(3);
                this.mages = new DigitField(3);
                this.tanks = new DigitField(3);
                this.antiAir = new DigitField(3);
                this.flamethrowers = new DigitField(3);
                // A kind gets an input when its guarding and free counts sum to more than zero;
                // e.g. 0 at field 4 and 5 at field 14 sum to 5, so the infantry input is shown,
                // while 0 and 0 hides it. Each kind pairs field k with field k + 10.
                if (Integer.parseInt(this.parts[4]) + Integer.parseInt(this.parts[14]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Пехотинцы:"), this.infantry});
                }

                if (Integer.parseInt(this.parts[5]) + Integer.parseInt(this.parts[15]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Кавалеристы:"), this.cavalry});
                }

                if (Integer.parseInt(this.parts[6]) + Integer.parseInt(this.parts[16]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Стрелки:"), this.archers});
                }

                if (Integer.parseInt(this.parts[7]) + Integer.parseInt(this.parts[17]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Пушки:"), this.cannons});
                }

                if (Integer.parseInt(this.parts[8]) + Integer.parseInt(this.parts[18]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Подрывники:"), this.sappers});
                }

                if (Integer.parseInt(this.parts[9]) + Integer.parseInt(this.parts[19]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Самолеты:"), this.aircraft});
                }

                if (Integer.parseInt(this.parts[10]) + Integer.parseInt(this.parts[20]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Маги:"), this.mages});
                }

                if (Integer.parseInt(this.parts[11]) + Integer.parseInt(this.parts[21]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Танки:"), this.tanks});
                }

                if (Integer.parseInt(this.parts[12]) + Integer.parseInt(this.parts[22]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Зенитки:"), this.antiAir});
                }

                if (Integer.parseInt(this.parts[13]) + Integer.parseInt(this.parts[23]) > 0) {
                    CivaLWUIT.addItems(this, new Component[]{new Label("Пулеметчики:"), this.flamethrowers});
                }

                // Both links target guard_j.php with the building key derived from field 3, differ
                // only in n=plus versus n=minus, and share the form's listener.
                CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(this.handler, "Добавить в охрану", new StringBuffer().append("buildings/guard_j.php?bld=").append(CivaLWUIT.buildingKeyByCode(this.parts[3])).append("&n=plus&").toString())});
                CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(this.handler, "Снять с охраны", new StringBuffer().append("buildings/guard_j.php?bld=").append(CivaLWUIT.buildingKeyByCode(this.parts[3])).append("&n=minus&").toString())});
            }
        }

    }

    static TextInput getInfantry(GarrisonForm form) {
        return form.infantry;
    }

    static TextInput getCavalry(GarrisonForm form) {
        return form.cavalry;
    }

    static TextInput getArchers(GarrisonForm form) {
        return form.archers;
    }

    static TextInput getCannons(GarrisonForm form) {
        return form.cannons;
    }

    static TextInput getSappers(GarrisonForm form) {
        return form.sappers;
    }

    static TextInput getAircraft(GarrisonForm form) {
        return form.aircraft;
    }

    static TextInput getMages(GarrisonForm form) {
        return form.mages;
    }

    static TextInput getTanks(GarrisonForm form) {
        return form.tanks;
    }

    static TextInput getAntiAir(GarrisonForm form) {
        return form.antiAir;
    }

    static TextInput getFlamethrowers(GarrisonForm form) {
        return form.flamethrowers;
    }

    /**
     * troopList is assigned only through setTroopList, so until then this returns null.
     */
    static Dialog getTroopList(GarrisonForm form) {
        return form.troopList;
    }

    /**
     * Stores the dialog on the form and returns that same dialog, so a caller can assign it and
     * use it in one expression.
     */
    static Dialog setTroopList(GarrisonForm form, Dialog troopList) {
        form.troopList = troopList;
        return troopList;
    }

    /**
     * Returns the form's own array, not a copy, so any change the caller makes is seen by the
     * form.
     */
    static String[] getParts(GarrisonForm form) {
        return form.parts;
    }
}
