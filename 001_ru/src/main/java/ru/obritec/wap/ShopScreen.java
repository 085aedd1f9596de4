/*
 * Builds the shop page from a "|"-separated server response. On the main page it shows the
 * balance, and today's spending when sent, in a highlighted row, followed by links to the shop's
 * sub-pages that all go through a ShopActionListener bound to this screen. Static accessors let
 * that listener read the parsed fields and set or read back a ConfirmDialog slot.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.Style;

public final class ShopScreen extends GameMenu {
    public ShopScreen(String responseText) {
        super(responseText);
        setLayout(new BoxLayout(2));
        setFocusable(true);
        // The split result is kept in a field so the listener can read the same fields through
        // getParts.
        parts = CivaLWUIT.split(responseText, "|");
        // The shop menu is drawn only on the main page (no "m=" in the path) and when the response
        // has more than three fields; parts[3] is the account balance and parts[4], when present,
        // is today's spending.
        if (parts.length > 3 && CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
            final Style operatorStyle = new Style();
            operatorStyle.setBgColor(0xffcc66);
            operatorStyle.setMargin(0, 0, 0, 0);
            operatorStyle.setPadding(0, 0, 0, 0);
            operatorStyle.setFgColor(0x663300);
            operatorStyle.setFont(getRoot().getTheme());
            // With exactly four fields only the balance is shown; with five or more, "\n" puts the
            // spending on a second line of the same row.
            CivaLWUIT.addButtonRow(this, "У вас на счете: " + parts[3] + " кр." + (parts.length > 4 ? "\n" + "Потрачено за сегодня: " + parts[4] + " кр." : ""), operatorStyle);
            // handler is already set here, because field initializers run right after super
            // returns and before the rest of the constructor body.
            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler, "Пополнить счет", "shop_j.php?m=addfunds&")});
            CivaLWUIT.addLabel(this, "-----");
            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler, "Купить мораторий", "shop_j.php?m=morat&")});
            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler, "Купить ресурсы", "shop_j.php?m=res&")});
            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler, "Купить доп. союз", "shop_j.php?m=unite&")});
            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler, "Сохранить страну", "shop_j.php?m=save&")});
        }
    }

    // Accessors used by the screen's action listener.
    static String[] getParts(ShopScreen screen) {
        return screen.parts;
    }

    /**
     * Returns its argument, so a caller can store a dialog and use it in one expression.
     */
    static ConfirmDialog setPanel(ShopScreen screen, ConfirmDialog panel) {
        screen.panel = panel;
        return panel;
    }

    static ConfirmDialog getPanel(ShopScreen screen) {
        return screen.panel;
    }

    static ActionListener getHandler(ShopScreen screen) {
        return screen.handler;
    }

    private String[] parts;
    private ConfirmDialog panel;
    /**
     * One listener per screen, built with a reference back to it so it can reach parts and panel.
     */
    private ActionListener handler = new ShopActionListener(this);
}
