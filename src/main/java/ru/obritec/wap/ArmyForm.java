/*
 * Builds the army management screen from the '|'-separated server reply passed to the constructor.
 * Fields 4 to 9 fill a resource row, fields 13 to 16 the weapon and armour rows, and fields 10 and
 * 11 the scientist and worker counts. Field 12 is a '^'-separated list of unit types, each split
 * again on '*' into one row. Every link shares one MilitaryActionListener and carries an
 * army_j.php URL with a mode and, on unit rows, the index n. The static setPopup and getPopup read
 * and write the popup field of a given form.
 */
package ru.obritec.wap;

public final class ArmyForm extends GameMenu {
    /**
     * One listener per form, given this form; every link created below routes its actions to it.
     */
    private unnamed.ActionListener listener = new MilitaryActionListener(this);

    /**
     * Tracks the previous link in the hand-built focus chain: first the armour link, then the main
     * link of each unit row.
     */
    private unnamed.Component lastButton;
    private unnamed.Dialog popup;
    /**
     * Reused for different links: first the weapon link, then each unit row's main link ([+] for a
     * ready unit, the percentage link while training).
     */
    private unnamed.Component actionButton;
    private unnamed.Picture unitIcon;
    private String[] fields;

    public ArmyForm(final String response) {
        super(response);

        setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
        setScrollable(true);

        // Nothing is added unless the reply has more than three fields.
        fields = CivaLWUIT.split(response, "|"); // массив полей с ответом

        if (fields.length > 3) {
            // Подзаголовок
            unnamed.Style style = new unnamed.Style();
            style.setBgColor(0xffcc66);
            style.setMargin(0, 0, 0, 0);
            style.setPadding(1, 1, 1, 1);
            style.setFgColor(0x336600);
            style.setFont(getStyle().getFont());
            CivaLWUIT.addButtonRow(this, "Управление войсками", style);
            CivaLWUIT.addResourceRow(this, fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]),
                    Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]));
            String s;
            // A value starting with "0" means light and anything else means heavy; field 15
            // follows the same rule for armour.
            if (fields[12].startsWith("0")) s = "Оружие: легкое";
            else s = "Оружие: тяжелое";

            actionButton = CivaLWUIT.createLink(listener, "изменить", "army_j.php?m=chweapon&");

            CivaLWUIT.addItems(this, new unnamed.Component[] {
                    new unnamed.Label(s), // оружие
                    actionButton, // менять
                    new unnamed.Label(fields[13]), // значение
                    new unnamed.Label(CivaLWUIT.ironIcon)
            });

            if (fields[14].startsWith("0")) s = "Броня: легкая";
            else s = "Броня: тяжелая";

            lastButton = CivaLWUIT.createLink(listener, "изменить", "army_j.php?m=chbronya&");

            CivaLWUIT.addItems(this, new unnamed.Component[] {
                new unnamed.Label(s), // броня
                lastButton, // менять
                new unnamed.Label(fields[15]), // значение
                new unnamed.Label(CivaLWUIT.ironIcon)
            });
            // циклическая линковка кнопки "оружие" и "броня"
            actionButton.setNextFocusDown(lastButton);
            lastButton.setNextFocusUp(actionButton);
            // Setting the weapon link as its own upward neighbour closes the top of the chain.
            actionButton.setNextFocusUp(actionButton); // циклическая ссылка на себя


            CivaLWUIT.addLabel(this, "Ученые: " + fields[9]);
            CivaLWUIT.addLabel(this, "Рабочие: " + fields[10]);

            // Each entry's position i becomes the n parameter in that row's link URLs, so the row
            // order must match the order the server expects.
            String[] units = CivaLWUIT.split(fields[11], "^"); //Строка со списком войск (одной строкой)

            for (int i = 0; i < units.length; i++) { // перебираем все типы войск
                // Indices 0 to 9 map to unitIcon1 to unitIcon10; a later index keeps the icon from
                // the previous iteration.
                if (i == 0) unitIcon = CivaLWUIT.unitIcon1;
                else if (i == 1) unitIcon = CivaLWUIT.unitIcon2;
                else if (i == 2) unitIcon = CivaLWUIT.unitIcon3;
                else if (i == 3) unitIcon = CivaLWUIT.unitIcon4;
                else if (i == 4) unitIcon = CivaLWUIT.unitIcon5;
                else if (i == 5) unitIcon = CivaLWUIT.unitIcon6;
                else if (i == 6) unitIcon = CivaLWUIT.unitIcon7;
                else if (i == 7) unitIcon = CivaLWUIT.unitIcon8;
                else if (i == 8) unitIcon = CivaLWUIT.unitIcon9;
                else if (i == 9) unitIcon = CivaLWUIT.unitIcon10;

                String[] subunits = CivaLWUIT.split(units[i], "*");
                // When field 4 starts with N, the row gets a [+] link; otherwise field 4 is shown
                // after a plus sign next to field 1, and field 5 becomes a percentage link with
                // mode teach.
                if (subunits[3].startsWith("N")) {
                    actionButton = CivaLWUIT.createLink(listener, "[+]", "army_j.php?m=pluswariors&n=" + i + "&");

                    CivaLWUIT.addItems(this, new unnamed.Component[] {
                            new unnamed.Label(unitIcon), //иконка
                            new unnamed.Label(subunits[0]), //название и число
                            actionButton, // добавить воина
                            new unnamed.Label("/"),
                            CivaLWUIT.createLink(listener, "[-]", "army_j.php?m=minuswariors&n=" + i + "&"), // убавить воина
                            new unnamed.Label("{" + subunits[1] + "/" + subunits[2]), // оружие / броня
                            CivaLWUIT.createLink(listener, "[+]", "army_j.php?m=plusweapon&n=" + i + "&"), // прибавить оружие
                            new unnamed.Label("/"), // разделитель
                            CivaLWUIT.createLink(listener, "[-]", "army_j.php?m=minusweapon&n=" + i + "&"), // убавить оружие
                            new unnamed.Label("}")
                    });
                } else { // учеба
                    actionButton = CivaLWUIT.createLink(listener, subunits[4] + "%", "army_j.php?m=teach&n=" + i + "&"); //проценты ученичества

                    CivaLWUIT.addItems(this, new unnamed.Component[] {
                            new unnamed.Label(unitIcon), //иконка
                            new unnamed.Label(subunits[0] + "+" + subunits[3]), //название и число
                            new unnamed.Label("("),
                            actionButton, //проценты ученичества
                            new unnamed.Label(") /"),
                            CivaLWUIT.createLink(listener, "[-]", "army_j.php?m=minuswariors&n=" + i + "&"), // убавить воина
                            new unnamed.Label("{" + subunits[1] + "/" + subunits[2]), // оружие / броня
                            CivaLWUIT.createLink(listener, "[+]", "army_j.php?m=plusweapon&n=" + i + "&"), // прибавить оружие
                            new unnamed.Label("/"), // разделитель
                            CivaLWUIT.createLink(listener, "[-]", "army_j.php?m=minusweapon&n=" + i + "&"), // убавить оружие
                            new unnamed.Label("}")
                    });
                }
                //циклическая линковка кнопок
                if (lastButton != null) {
                    // Links this row's main link below the previous one in both directions; the
                    // first unit row attaches to the armour link, because lastButton was set
                    // before the loop.
                    lastButton.setNextFocusDown(actionButton);
                    actionButton.setNextFocusUp(lastButton);
                }
                lastButton = actionButton;
            }
        }
    }

    static unnamed.Dialog setPopup(final ArmyForm x, final unnamed.Dialog value) {
        // The assignment expression also returns the stored dialog to the caller.
        return x.popup = value;
    }

    static unnamed.Dialog getPopup(final ArmyForm x) {
        return x.popup;
    }
}
