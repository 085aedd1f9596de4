package ru.obritec.wap;

/**
 *    Приказы отряда.
 *
 */
public final class TroopOrdersScreen extends GameMenuForm {
    private String[] stats;
    private unnamed.t link;
    private unnamed.am    form;
    private unnamed.m firstMenu, secondMenu, thirdMenu;
    private unnamed.aj orderLabel;
    private unnamed.aj stateLabel;
    private unnamed.aj actionLabel;
    private unnamed.aj closingLabel;
    private unnamed.ao list;
    private unnamed.bm renderer = new MenuStateListener(this);
    private unnamed.ac commandListener = new OrderActionListener(this);

    public TroopOrdersScreen(String preorders) {
	super(preorders);
	link = null;
	a(new unnamed.as(2));
	a_(true);
	// Fields are "|"-separated. Field 3 is the troop key, field 4 the link text, field 5 the
	// current order.
	stats = CivaLWUIT.split(preorders,"|");
	// With 3 or fewer fields, nothing beyond the base form is added.
	if(stats.length > 3) {
	    String troopkey = stats[3];
	    // A key starting with "E37" ends construction after a single label, so no order links are
	    // added.
	    if(troopkey.startsWith("E37")) {
		CivaLWUIT.addLabel(this,"Такого отряда не существует.");
		return;
	    }
	    link = CivaLWUIT.createLink(commandListener, stats[4], "troups_j.php?tid="+troopkey+"&");
	    CivaLWUIT.addItems(this, new unnamed.t[] {new unnamed.aj("Приказы отряда "), link});
	    unnamed.bt st = new unnamed.bt();
	    st.a(16764006);
	    st.b(0, 0, 0, 0);
	    st.a(1, 1, 1, 1);
	    st.b(6697728);
	    st.a(a_11().a_5());
	    CivaLWUIT.addCommandField(this, "Текущий приказ отряда:", st);
	    if(stats[5].startsWith("H9"))
		CivaLWUIT.addLabel(this,"Не задан.");
	    else {
		// An order is "*"-separated: indices 0..3 go into the direction code, and index 4 is the
		// id used in the qid parameter.
		String[] order = CivaLWUIT.split(stats[5],"*");
		// The code is the digit string order[0] + order[1] + "0" + (1 - order[3]) + order[2],
		// parsed once. For example {"1","2","5","0"} gives "12015", so qt = 12015; leading zeros
		// are dropped by parseInt. Every part must be numeric or NumberFormatException is thrown.
		String qt = Integer.toString(Integer.parseInt(order[0]+order[1]+"0"+Integer.toString(1-Integer.parseInt(order[3]))+order[2]));
		// Only element 5 of the describeDirection result is displayed.
		CivaLWUIT.addLabel(this, CivaLWUIT.describeDirection(Integer.parseInt(qt))[5]);
		// A state of "0" shows "вкл" as the link. Any other value shows "выкл" as the link, so
		// only the opposite state is clickable.
		if(order[3].startsWith("0")) {
		    link = CivaLWUIT.createLink(commandListener, "вкл",
			"commands_j.php?tid="+troopkey+"&m=on&qid="+order[4]+"&");
		    CivaLWUIT.addItems(this, new unnamed.t[]{new unnamed.aj("["), link, new unnamed.aj("/выкл]")});
		} else {
		    link = CivaLWUIT.createLink(commandListener, "выкл",
			"commands_j.php?tid="+troopkey+"&m=off&qid="+order[4]+"&");
		    CivaLWUIT.addItems(this, new unnamed.t[]{new unnamed.aj("[вкл/"), link, new unnamed.aj("]")});
		}
		link = CivaLWUIT.createLink(commandListener, "Снять приказ",
		    "commands_j.php?tid="+troopkey+"&m=del&qid="+order[4]+"&");
		CivaLWUIT.addItems(this, new unnamed.t[]{link});
	    }
	    // "Новый приказ" is added whether or not an order exists.
	    link = CivaLWUIT.createLink(commandListener, "Новый приказ",
				"commands_j.php?tid="+troopkey+"&m=new&go=1&");
	    CivaLWUIT.addItems(this, new unnamed.t[]{link});
	}
    }

    /**
     * Static accessors let the listener classes read and replace the private UI fields.
     */
    static unnamed.am getForm(TroopOrdersScreen screen) {
	return screen.form;
    }

    static unnamed.aj getOrderLabel(TroopOrdersScreen screen) {
	return screen.orderLabel;
    }

    static unnamed.m getFirstMenu(TroopOrdersScreen screen) {
	return screen.firstMenu;
    }

    static unnamed.aj getStateLabel(TroopOrdersScreen screen) {
	return screen.stateLabel;
    }

    static unnamed.m getSecondMenu(TroopOrdersScreen screen) {
	return screen.secondMenu;
    }

    static unnamed.aj getActionLabel(TroopOrdersScreen screen) {
	return screen.actionLabel;
    }

    static unnamed.m getThirdMenu(TroopOrdersScreen screen) {
	return screen.thirdMenu;
    }

    static unnamed.aj getClosingLabel(TroopOrdersScreen screen) {
	return screen.closingLabel;
    }

    static unnamed.ao getList(TroopOrdersScreen screen) {
	return screen.list;
    }

    static unnamed.am setForm(TroopOrdersScreen screen, unnamed.am form) {
	screen.form = form;
	return form;
    }

    static String[] getStats(TroopOrdersScreen screen) {
	return screen.stats;
    }

    static unnamed.aj setOrderLabel(TroopOrdersScreen screen, unnamed.aj orderLabel) {
	screen.orderLabel = orderLabel;
	return orderLabel;
    }

    static unnamed.m setFirstMenu(TroopOrdersScreen screen, unnamed.m firstMenu) {
	screen.firstMenu = firstMenu;
	return firstMenu;
    }

    static unnamed.bm getRenderer(TroopOrdersScreen screen) {
	return screen.renderer;
    }

    static unnamed.aj setStateLabel(TroopOrdersScreen screen, unnamed.aj stateLabel) {
	screen.stateLabel = stateLabel;
	return stateLabel;
    }

    static unnamed.m setSecondMenu(TroopOrdersScreen screen, unnamed.m secondMenu) {
	screen.secondMenu = secondMenu;
	return secondMenu;
    }

    static unnamed.aj setActionLabel(TroopOrdersScreen screen, unnamed.aj actionLabel) {
	screen.actionLabel = actionLabel;
	return actionLabel;
    }

    static unnamed.m setThirdMenu(TroopOrdersScreen screen, unnamed.m thirdMenu) {
	screen.thirdMenu = thirdMenu;
	return thirdMenu;
    }

    static unnamed.aj setClosingLabel(TroopOrdersScreen screen, unnamed.aj closingLabel) {
	screen.closingLabel = closingLabel;
	return closingLabel;
    }

    static unnamed.ao setList(TroopOrdersScreen screen, unnamed.ao list) {
	screen.list = list;
	return list;
    }
}
