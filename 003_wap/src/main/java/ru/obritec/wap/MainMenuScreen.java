package ru.obritec.wap;

import javax.microedition.rms.RecordStore;

public final class MainMenuScreen extends unnamed.ak {
	private unnamed.bm keyListener = new LoginSelectionListener(this);
	private unnamed.ac actionListener = new LoginActionListener(this);

	private MenuButton menuItem1,menuItem2,menuItem3,menuItem4,menuItem5;

	private String currentSection,pageTitle,requestUrl;
	private String[] entries,rows;
	private RecordStore recordStore;
	private unnamed.ao primaryList,secondaryList;
	private unnamed.aj titleLabel,statusLabel;
	private unnamed.m optionChoice;
	private unnamed.am currentForm;

	public MainMenuScreen() {
		super(null);
		// Slot names and values and the player name, password and title are cleared each time the
		// main menu is built.
		for (int rt=0; rt<CivaLWUIT.slotNames.length; rt++) {
			CivaLWUIT.slotNames[rt] = null; CivaLWUIT.slotValues[rt] = null;
		}
		CivaLWUIT.pendingCount = 0;
		CivaLWUIT.playerName = "";
		CivaLWUIT.playerPassword = "";
		CivaLWUIT.playerTitle = "";
		
		a(new unnamed.as(2));
		a_(true);

		unnamed.an logoImage = CivaLWUIT.loadImage("/ru/obritec/wap/logo.png");
		unnamed.aj logoLabel = new unnamed.aj(logoImage);

		// shade the background colour depending on the current theme
		a_11().c(a_11().a(),true);
		if (a_11().a()==0xFFFF99) {
			a_11().b(a_11().a()-13107,true);
		} else if (a_11().a()==0xEEFFEE) {
			a_11().b(a_11().a()-51,true);
		} else {
			a_11().b(a_11().a()+8738,true);
		}
		a_11().a((byte)6);
		logoLabel.k(4);
		logoLabel.a_11().c(0);
		logoLabel.a_11().a(10,0,0,0);
		a_12(logoLabel);

		menuItem1 = new MenuButton(this,CivaLWUIT.localizeText("k1"));
		menuItem2 = new MenuButton(this,CivaLWUIT.localizeText("k2"));
		menuItem3 = new MenuButton(this,CivaLWUIT.localizeText("k3"));
		menuItem4 = new MenuButton(this,CivaLWUIT.localizeText("k4"));
		menuItem5 = new MenuButton(this,CivaLWUIT.localizeText("k5"));
		a_12(menuItem1);
		a_12(menuItem2);
		a_12(menuItem3);
		a_12(menuItem4);
		a_12(menuItem5);
	}
}
