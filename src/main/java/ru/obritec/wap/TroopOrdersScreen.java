/*
 * Builds the order screen for one troop from a server reply split on "|"; the same reply is also
 * passed to the GameMenu base. Field 3 is the troop key used in every link, and a key starting
 * with "E37" leaves only a not-found message. Otherwise the screen shows a title link to the troop
 * and the current order from field 5, with an on/off toggle and a delete link. It always ends with
 * a new order link, and all links go to commandListener. The menus, labels, text input and form
 * are not set here; static accessors let other code in the package store and read them, along with
 * the renderer and stats.
 */
package ru.obritec.wap;

/**
 *    Приказы отряда.
 *
 */
public final class TroopOrdersScreen extends GameMenu {
    private String[] stats;
    /**
     * Reused for each link that is built. After the constructor it holds the last link, or null
     * when the reply is short or the troop does not exist.
     */
    private unnamed.Component link;
    private unnamed.Dialog    form;
    private unnamed.ButtonItem firstMenu, secondMenu, thirdMenu;
    private unnamed.Label orderLabel;
    private unnamed.Label stateLabel;
    private unnamed.Label actionLabel;
    private unnamed.Label closingLabel;
    private unnamed.TextInput list;
    /**
     * Both listeners come from field initialisers, so they are still null while the GameMenu
     * constructor runs and are set before the body below.
     */
    private unnamed.PairEventListener renderer = new MenuStateListener(this);
    private unnamed.ActionListener commandListener = new OrderCommandListener(this);

    public TroopOrdersScreen(String preorders) {
	super(preorders);
	link = null;
	setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
	setScrollable(true);
	stats = CivaLWUIT.split(preorders,"|");
	if(stats.length > 3) {
	    String troopkey = stats[3];
	    // The early return skips every later link, so link stays null.
	    if(troopkey.startsWith("E37")) {
		CivaLWUIT.addLabel(this,"Такого отряда не существует.");
		return;
	    }
	    link = CivaLWUIT.createLink(commandListener, stats[4], "troups_j.php?tid="+troopkey+"&");
	    CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Приказы отряда "), link});
	    unnamed.Style st = new unnamed.Style();
	    st.setBgColor(16764006);
	    st.setMargin(0, 0, 0, 0);
	    st.setPadding(1, 1, 1, 1);
	    st.setFgColor(6697728);
	    st.setFont(getStyle().getFont());
	    CivaLWUIT.addButtonRow(this, "Текущий приказ отряда:", st);
	    if(stats[5].startsWith("H9"))
		CivaLWUIT.addLabel(this,"Не задан.");
	    else {
		// Parts 0 to 2 feed the number built below, part 3 is the on/off flag, and part 4 is the
		// qid sent with the toggle and delete requests.
		String[] order = CivaLWUIT.split(stats[5],"*");
		// The flag is inverted into a digit placed between "0" and part 2, and the parse drops any
		// leading zeros. For example, parts "1", "2", "3" and "0" give "12013", which becomes
		// 12013.
		String qt = Integer.toString(Integer.parseInt(order[0]+order[1]+"0"+Integer.toString(1-Integer.parseInt(order[3]))+order[2]));
		CivaLWUIT.addLabel(this, CivaLWUIT.describeDirection(Integer.parseInt(qt))[5]);
		// Flag "0" makes "вкл" the active link with m=on and shows "выкл" as plain text; any other
		// flag does the reverse with m=off.
		if(order[3].startsWith("0")) {
		    link = CivaLWUIT.createLink(commandListener, "вкл",
			"commands_j.php?tid="+troopkey+"&m=on&qid="+order[4]+"&");
		    CivaLWUIT.addItems(this, new unnamed.Component[]{new unnamed.Label("["), link, new unnamed.Label("/выкл]")});
		} else {
		    link = CivaLWUIT.createLink(commandListener, "выкл",
			"commands_j.php?tid="+troopkey+"&m=off&qid="+order[4]+"&");
		    CivaLWUIT.addItems(this, new unnamed.Component[]{new unnamed.Label("[вкл/"), link, new unnamed.Label("]")});
		}
		link = CivaLWUIT.createLink(commandListener, "Снять приказ",
		    "commands_j.php?tid="+troopkey+"&m=del&qid="+order[4]+"&");
		CivaLWUIT.addItems(this, new unnamed.Component[]{link});
	    }
	    link = CivaLWUIT.createLink(commandListener, "Новый приказ",
				"commands_j.php?tid="+troopkey+"&m=new&go=1&");
	    CivaLWUIT.addItems(this, new unnamed.Component[]{link});
	}
    }

    static unnamed.Dialog getForm(TroopOrdersScreen screen) {
	return screen.form;
    }

    static unnamed.Label getOrderLabel(TroopOrdersScreen screen) {
	return screen.orderLabel;
    }

    static unnamed.ButtonItem getFirstMenu(TroopOrdersScreen screen) {
	return screen.firstMenu;
    }

    static unnamed.Label getStateLabel(TroopOrdersScreen screen) {
	return screen.stateLabel;
    }

    static unnamed.ButtonItem getSecondMenu(TroopOrdersScreen screen) {
	return screen.secondMenu;
    }

    static unnamed.Label getActionLabel(TroopOrdersScreen screen) {
	return screen.actionLabel;
    }

    static unnamed.ButtonItem getThirdMenu(TroopOrdersScreen screen) {
	return screen.thirdMenu;
    }

    static unnamed.Label getClosingLabel(TroopOrdersScreen screen) {
	return screen.closingLabel;
    }

    static unnamed.TextInput getList(TroopOrdersScreen screen) {
	return screen.list;
    }

    /**
     * Setters return their argument so a caller can assign the value and use it in one expression.
     */
    static unnamed.Dialog setForm(TroopOrdersScreen screen, unnamed.Dialog form) {
	screen.form = form;
	return form;
    }

    static String[] getStats(TroopOrdersScreen screen) {
	return screen.stats;
    }

    static unnamed.Label setOrderLabel(TroopOrdersScreen screen, unnamed.Label orderLabel) {
	screen.orderLabel = orderLabel;
	return orderLabel;
    }

    static unnamed.ButtonItem setFirstMenu(TroopOrdersScreen screen, unnamed.ButtonItem firstMenu) {
	screen.firstMenu = firstMenu;
	return firstMenu;
    }

    static unnamed.PairEventListener getRenderer(TroopOrdersScreen screen) {
	return screen.renderer;
    }

    static unnamed.Label setStateLabel(TroopOrdersScreen screen, unnamed.Label stateLabel) {
	screen.stateLabel = stateLabel;
	return stateLabel;
    }

    static unnamed.ButtonItem setSecondMenu(TroopOrdersScreen screen, unnamed.ButtonItem secondMenu) {
	screen.secondMenu = secondMenu;
	return secondMenu;
    }

    static unnamed.Label setActionLabel(TroopOrdersScreen screen, unnamed.Label actionLabel) {
	screen.actionLabel = actionLabel;
	return actionLabel;
    }

    static unnamed.ButtonItem setThirdMenu(TroopOrdersScreen screen, unnamed.ButtonItem thirdMenu) {
	screen.thirdMenu = thirdMenu;
	return thirdMenu;
    }

    static unnamed.Label setClosingLabel(TroopOrdersScreen screen, unnamed.Label closingLabel) {
	screen.closingLabel = closingLabel;
	return closingLabel;
    }

    static unnamed.TextInput setList(TroopOrdersScreen screen, unnamed.TextInput list) {
	screen.list = list;
	return list;
    }
}
