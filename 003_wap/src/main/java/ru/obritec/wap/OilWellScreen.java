/*
 * Builds the oil well screen from a server reply whose fields are separated by "|". Content is
 * added only when the reply has at least four fields, field 3 does not start with "REP" and
 * CivaLWUIT.currentUrl holds no "m="; otherwise the screen stays empty. Field 3 chooses between
 * the no-deposit view and the remaining-oil view. Field 6 chooses between the block for work in
 * progress and a start or extract link, and a field 5 value below 100 adds a repair link.
 * Package-private static accessors expose the form and the split fields to other code in the
 * package.
 */
package ru.obritec.wap;

/**
 *    Экран нефтевышки.
 */
public final class OilWellScreen extends BaseScreen {
    private String[] stats;
    private unnamed.am    form;
    /**
     * This is created during field initialisation, so it already holds this screen when the
     * constructor body builds its links. Every link here except the repair link goes through it.
     */
    private unnamed.ac linkListener = new OilWellListener(this);
    
    public OilWellScreen(String howmuch) {
	super(howmuch,"B13");
	a(new unnamed.as(2));
	a_(true);
	stats = CivaLWUIT.split(howmuch,"|");
	if(stats.length > 3 && !stats[3].startsWith("REP")) {
	  if (CivaLWUIT.currentUrl.indexOf("m=") < 0) {
	    unnamed.bt st = new unnamed.bt();
	    st.a(16764006);
	    st.b(0, 0, 0, 0);
	    st.a(0, 0, 0, 0);
	    st.b(6697728);
	    st.a(a_11().a_5());
	    CivaLWUIT.addCommandField(this, "Нефтевышка", st);
	    if(stats[3].startsWith("N"))
		CivaLWUIT.addLabel(this,"Для добычи нефти вам необходимо сначала разработать месторождение.");
	    else {
		// Field 3 holds parts separated by "*". For example, "150*3600" shows 150 units left and
		// passes 3600 to formatDuration for the time since the last collection.
		String[] data = CivaLWUIT.split(stats[3], "*");
		CivaLWUIT.addLabel(this,"В текущем месторождении осталось: "+data[0]+" ед. нефти");
		CivaLWUIT.addLabel(this,"Последний сбор нефти был "+CivaLWUIT.formatDuration(Integer.parseInt(data[1]))+" назад.");
	    }
	    CivaLWUIT.addItems(this, new unnamed.t[]{CivaLWUIT.createLink(linkListener, "Охрана",
		    "buildings/guard_j.php?bld=neftevxwka&"), new unnamed.aj("["+stats[4]+"]")});
	    if(stats[6].startsWith("Y")) {
		// Field 7 parts are the time left, the busy workers and the free workers, for example
		// "600*4*2".
		String[] data = CivaLWUIT.split(stats[7], "*");
		CivaLWUIT.addCommandField(this,
		    "Идет разработка месторождения...\nОсталось: "
			+CivaLWUIT.formatDuration(Integer.parseInt(data[0])) + "\nРаботают: " + data[1] + " рабочих.",st);
		CivaLWUIT.addLabel(this,"Свободные рабочие: "+data[2]);
		CivaLWUIT.addItems(this,
			new unnamed.t[] {CivaLWUIT.createLink(linkListener, "Добавить", "buildings/neftevxwka_j.php?m=plusplace&"),
				    new unnamed.aj("|"),
				    CivaLWUIT.createLink(linkListener, "Отозвать", "buildings/neftevxwka_j.php?m=minusplace&"),
				    new unnamed.aj("|"),
				    CivaLWUIT.createLink(linkListener, "Прервать", "buildings/neftevxwka_j.php?m=break&")});
	    } else {
		if(stats[3].startsWith("N"))
		    CivaLWUIT.addItems(this,
			new unnamed.t[] {CivaLWUIT.createLink(linkListener, "Разработать месторождение",
			"buildings/neftevxwka_j.php?m=newplace&")});
		else
		    CivaLWUIT.addItems(this,
			new unnamed.t[] {CivaLWUIT.createLink(linkListener, "Добыча нефти", "buildings/neftevxwka_j.php?m=oil&")});
	    }
	    // Field 5 must be an integer. For example, "75" adds the repair link tagged "[75%]", while
	    // 100 or more adds nothing.
	    if(Integer.parseInt(stats[5])<100) {
		CivaLWUIT.addLabel(this,"-----");
		CivaLWUIT.addItems(this,
		    new unnamed.t[] {createLink("Починить",
			"buildings/neftevxwka_j.php?m=repaire&"), new unnamed.aj("["+stats[5]+"%]")});
	    }
	  }
	}
    }

    static unnamed.am setForm(OilWellScreen screen, unnamed.am form) {
	screen.form = form;
	return form;
    }

    static unnamed.am getForm(OilWellScreen screen) {
	return screen.form;
    }

    static String[] getStats(OilWellScreen screen) {
	return screen.stats;
    }
}
