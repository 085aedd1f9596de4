package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;

/**
 * Wars page (wars_j.php). Written from its callers (CivaLWUIT.openScreen, ClvSelectListener); no
 * part holds this class or a parser of its reply. The reply layout is the one of the server
 * stand-in: "S|d|c|wars|aggressors", each list holding items "id*name" or "id*name*ownTroopId"
 * joined by '?', shown like the war rows of GameMainForm.
 */
public final class WarsScreen extends GameMenu {
    private ActionListener listener = new ClvSelectListener(this);

    public WarsScreen(String reply) {
        super(reply);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);
        String[] parts = CivaLWUIT.split(reply, "|");
        // A reply with fewer than five "|" fields leaves an empty scrollable screen, without even
        // the "В игру" link.
        if (parts.length > 4) {
            addList("Войны:", parts[3]);
            addList("Агрессоры:", parts[4]);
            CivaLWUIT.addItems(this, new Component[] {CivaLWUIT.createLink(listener, "В игру", "game_java.php")});
        }
    }

    // A name links to the neighbour card, "A" to the own troop at war with it.
    private void addList(String title, String list) {
        // An empty list adds neither its title nor a row.
        if (list.length() > 0) {
            String[] items = CivaLWUIT.split(list, "?");
            // Each item takes at most five components: the separator, the name link, "[", "A" and
            // "]". The array is sized for that worst case, and slots that are not filled stay
            // null.
            Component[] row = new Component[items.length * 5];
            int count = 0;
            for (int i = 0; i < items.length; i++) {
                String[] item = CivaLWUIT.split(items[i], "*");
                if (i > 0) row[count++] = new Label("|");
                row[count++] = CivaLWUIT.createLink(listener, item[1], "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + item[0] + "&");
                // An item whose third field is missing or empty gets only its name link, with no
                // troop link.
                if (item.length > 2 && item[2].length() > 0) {
                    row[count++] = new Label("[");
                    row[count++] = CivaLWUIT.createLink(listener, "A", "troups_j.php?tid=" + item[2] + "&");
                    row[count++] = new Label("]");
                }
            }
            addComponent(new Label(title));
            CivaLWUIT.addItems(this, row);
        }
    }
}
