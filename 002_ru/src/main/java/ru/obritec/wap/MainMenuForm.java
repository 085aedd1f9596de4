/*
 * Builds the main menu screen and holds the state that its listeners and later request handling
 * share. The constructor creates the two listeners with a reference to this form, resets the
 * shared request and session fields in CivaLWUIT, restyles the form, and adds a logo and five
 * buttons. The other fields start null and are filled and read only through the static accessors,
 * which take the menu as an explicit argument. Each setter returns the value it stored, so a call
 * can sit inside a larger expression.
 */
package ru.obritec.wap;

import javax.microedition.rms.RecordStore;

public final class MainMenuForm extends unnamed.Form {

    private unnamed.Dialog dialog;
    private ButtonStyle startItem;
    private ButtonStyle registerItem;
    private ButtonStyle updatesItem;
    private ButtonStyle leadersItem;
    private unnamed.Label avatarA;
    private unnamed.Label avatarB;
    /**
     * Only written through setPendingParts; read back with getPendingParts.
     */
    private String[] pendingParts;
    private String pendingUrl;
    private ButtonStyle settingsItem;
    private String lastResponse;
    private String lastSent;
    /**
     * Only written through setResponseParts; read back with getResponseParts.
     */
    private String[] responseParts;
    /**
     * The form never opens or closes this store itself; it only keeps whatever reference
     * setRecordStore is given.
     */
    private RecordStore recordStore;
    private unnamed.ak listA;
    private unnamed.ak listB;
    private unnamed.be selectionListener;
    private unnamed.j leaderboard;
    private unnamed.ActionListener commandListener;

    public MainMenuForm() {
        super(null);
        // Both listeners get this form so they can reach its private fields through the static
        // accessors below; they exist before any button is added.
        this.selectionListener = new LoginSelectionListener(this);
        this.commandListener = new CommandHandler(this);

        // The bound comes from unitNames alone and the same index clears unitValues, so unitValues
        // must be at least as long or an ArrayIndexOutOfBoundsException ends the constructor.
        for (int index = 0; index < CivaLWUIT.unitNames.length; index++) {
            CivaLWUIT.unitNames[index] = null;
            CivaLWUIT.unitValues[index] = null;
        }

        // Every new menu clears the retry count and sets the session id, pending query and pending
        // data to empty strings, so nothing from an earlier session carries over.
        CivaLWUIT.retryCount = 0;
        CivaLWUIT.sessionId = "";
        CivaLWUIT.pendingQuery = "";
        CivaLWUIT.pendingData = "";

        a(new unnamed.BoxLayout(2));
        a_(true);

        unnamed.Image logo = CivaLWUIT.readResource("/ru/obritec/wap/logo.png");
        unnamed.Label logoLabel = new unnamed.Label(logo);

        // The value returned by a_10().a() is passed back through c, then shifted by a fixed
        // amount that depends on it. For example, 16777113 becomes 16764006 (minus 13107),
        // 15663086 becomes 15663035 (minus 51), and any other value gains 8738.
        a_10().c(a_10().a(), true);
        if (a_10().a() == 16777113) {
            a_10().b(a_10().a() - 13107, true);
        } else if (a_10().a() == 15663086) {
            a_10().b(a_10().a() - 51, true);
        } else {
            a_10().b(a_10().a() + 8738, true);
        }
        a_10().a((byte) 6);

        logoLabel.k(4);
        logoLabel.a_10().c(0);
        logoLabel.a_10().a(10, 0, 0, 0);
        a_16(logoLabel);

        // Each button is built with this form as its owner; the labels are fixed Unicode-escaped
        // strings.
        this.startItem = new ButtonStyle(this, "\u041d\u0430\u0447\u0430\u0442\u044c \u0438\u0433\u0440\u0443");
        this.registerItem = new ButtonStyle(this, "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f");
        this.updatesItem = new ButtonStyle(this, "\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f");
        this.leadersItem = new ButtonStyle(this, "\u041b\u0438\u0434\u0435\u0440\u044b");
        this.settingsItem = new ButtonStyle(this, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");

        // The buttons are passed to a_16 in a fixed order after the logo, and the same fields come
        // back from the get...Item accessors.
        a_16(this.startItem);
        a_16(this.registerItem);
        a_16(this.updatesItem);
        a_16(this.leadersItem);
        a_16(this.settingsItem);
    }

    /**
     * The static accessors take the form as an explicit parameter instead of being instance
     * methods; each setter returns its argument, so setLastResponse(menu, s) evaluates to s.
     */
    static unnamed.ActionListener getCommandListener(MainMenuForm menu) {
        return menu.commandListener;
    }

    static String setLastResponse(MainMenuForm menu, String lastResponse) {
        menu.lastResponse = lastResponse;
        return lastResponse;
    }

    static String[] getResponseParts(MainMenuForm menu) {
        return menu.responseParts;
    }

    static String setLastSent(MainMenuForm menu, String lastSent) {
        menu.lastSent = lastSent;
        return lastSent;
    }

    static String[] getPendingParts(MainMenuForm menu) {
        return menu.pendingParts;
    }

    static String getLastResponse(MainMenuForm menu) {
        return menu.lastResponse;
    }

    static unnamed.Label getAvatarA(MainMenuForm menu) {
        return menu.avatarA;
    }

    static String getLastSent(MainMenuForm menu) {
        return menu.lastSent;
    }

    static unnamed.Label getAvatarB(MainMenuForm menu) {
        return menu.avatarB;
    }

    static unnamed.ak getListA(MainMenuForm menu) {
        return menu.listA;
    }

    static unnamed.ak getListB(MainMenuForm menu) {
        return menu.listB;
    }

    static ButtonStyle getStartItem(MainMenuForm menu) {
        return menu.startItem;
    }

    static RecordStore setRecordStore(MainMenuForm menu, RecordStore recordStore) {
        menu.recordStore = recordStore;
        return recordStore;
    }

    static RecordStore getRecordStore(MainMenuForm menu) {
        return menu.recordStore;
    }

    static unnamed.Dialog setDialog(MainMenuForm menu, unnamed.Dialog dialog) {
        menu.dialog = dialog;
        return dialog;
    }

    static unnamed.Dialog getDialog(MainMenuForm menu) {
        return menu.dialog;
    }

    static String[] setResponseParts(MainMenuForm menu, String[] responseParts) {
        menu.responseParts = responseParts;
        return responseParts;
    }

    static String[] setPendingParts(MainMenuForm menu, String[] pendingParts) {
        menu.pendingParts = pendingParts;
        return pendingParts;
    }

    static unnamed.j setLeaderboard(MainMenuForm menu, unnamed.j leaderboard) {
        menu.leaderboard = leaderboard;
        return leaderboard;
    }

    static unnamed.be getSelectionListener(MainMenuForm menu) {
        return menu.selectionListener;
    }

    static unnamed.j getLeaderboard(MainMenuForm menu) {
        return menu.leaderboard;
    }

    static unnamed.Label setAvatarA(MainMenuForm menu, unnamed.Label avatarA) {
        menu.avatarA = avatarA;
        return avatarA;
    }

    static unnamed.ak setListA(MainMenuForm menu, unnamed.ak listA) {
        menu.listA = listA;
        return listA;
    }

    static unnamed.Label setAvatarB(MainMenuForm menu, unnamed.Label avatarB) {
        menu.avatarB = avatarB;
        return avatarB;
    }

    static unnamed.ak setListB(MainMenuForm menu, unnamed.ak listB) {
        menu.listB = listB;
        return listB;
    }

    static String setPendingUrl(MainMenuForm menu, String pendingUrl) {
        menu.pendingUrl = pendingUrl;
        return pendingUrl;
    }

    static String getPendingUrl(MainMenuForm menu) {
        return menu.pendingUrl;
    }

    static ButtonStyle getRegisterItem(MainMenuForm menu) {
        return menu.registerItem;
    }

    static ButtonStyle getSettingsItem(MainMenuForm menu) {
        return menu.settingsItem;
    }

    static ButtonStyle getUpdatesItem(MainMenuForm menu) {
        return menu.updatesItem;
    }

    static ButtonStyle getLeadersItem(MainMenuForm menu) {
        return menu.leadersItem;
    }
}
