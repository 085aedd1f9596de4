/*
 * Builds the main menu form: it wipes the shared history, session id and credentials held in
 * CivaLWUIT, paints a gradient background, and adds a logo and five localized MenuButtons in a
 * vertical box. The rest of the class is pairs of static accessors that take the screen as an
 * argument. Through them, package classes such as the login listeners built with this screen read
 * and write its private fields. Each setter returns the value it stored, so a call can be used
 * inside an expression.
 */
package ru.obritec.wap;

import javax.microedition.rms.RecordStore;

public final class MainMenuScreen extends unnamed.Form {
	/**
	 * Field initializers run before the constructor body, so both listeners receive a screen whose
	 * menu buttons are still null.
	 */
	private unnamed.PairEventListener keyListener = new LoginSelectionListener(this);
	private unnamed.ActionListener actionListener = new LoginActionListener(this);

	private MenuButton menuItem1,menuItem2,menuItem3,menuItem4,menuItem5;

	private String currentSection,pageTitle,requestUrl;
	private String[] entries,rows;
	private RecordStore recordStore;
	private unnamed.TextInput primaryList,secondaryList;
	private unnamed.Label titleLabel,statusLabel;
	private unnamed.ButtonItem optionChoice;
	private unnamed.Dialog currentForm;

	public MainMenuScreen() {
		super(null);
		// The screen history, the session id, login and password are cleared each time the main
		// menu is built.
		for (int rt=0; rt<CivaLWUIT.historyReplies.length; rt++) {
			// Both parallel arrays are nulled slot by slot, and the count is reset after the loop
			// so the history counts as empty.
			CivaLWUIT.historyReplies[rt] = null; CivaLWUIT.historyPaths[rt] = null;
		}
		CivaLWUIT.historySize = 0;
		CivaLWUIT.sessionId = "";
		CivaLWUIT.loginName = "";
		CivaLWUIT.loginPassword = "";
		
		setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
		setScrollable(true);

		unnamed.Picture logoImage = CivaLWUIT.loadImage("/ru/obritec/wap/logo.png");
		unnamed.Label logoLabel = new unnamed.Label(logoImage);

		// shade the background colour depending on the current theme
		getStyle().setBackgroundGradientStartColor(getStyle().getBackground(),true);
		// For 0xFFFF99 the end colour is minus 13107 (0x3333), which gives 0xFFCC66. For 0xEEFFEE
		// it is minus 51 (0x33), which gives 0xEEFFBB. For any other colour 8738 (0x2222) is
		// added, so 0x000000 becomes 0x002222.
		if (getStyle().getBackground()==0xFFFF99) {
			getStyle().setBackgroundGradientEndColor(getStyle().getBackground()-13107,true);
		} else if (getStyle().getBackground()==0xEEFFEE) {
			getStyle().setBackgroundGradientEndColor(getStyle().getBackground()-51,true);
		} else {
			getStyle().setBackgroundGradientEndColor(getStyle().getBackground()+8738,true);
		}
		getStyle().setBackgroundType((byte)6);
		logoLabel.setAlignment(4);
		logoLabel.getStyle().setBgTransparency(0);
		logoLabel.getStyle().setPadding(10,0,0,0);
		addComponent(logoLabel);

		// Labels come from the keys k1 to k5. The order of addComponent below sets their
		// top-to-bottom order under the logo.
		menuItem1 = new MenuButton(this,CivaLWUIT.localizeText("k1"));
		menuItem2 = new MenuButton(this,CivaLWUIT.localizeText("k2"));
		menuItem3 = new MenuButton(this,CivaLWUIT.localizeText("k3"));
		menuItem4 = new MenuButton(this,CivaLWUIT.localizeText("k4"));
		menuItem5 = new MenuButton(this,CivaLWUIT.localizeText("k5"));
		addComponent(menuItem1);
		addComponent(menuItem2);
		addComponent(menuItem3);
		addComponent(menuItem4);
		addComponent(menuItem5);
	}

	/**
	 * Static accessor pattern: the screen is passed in explicitly, and the field is read or
	 * written directly with no checks.
	 */
	static unnamed.Dialog getCurrentForm(MainMenuScreen screen) {
		return screen.currentForm;
	}

	/**
	 * Returns the dialog it stores, so a caller can assign and use it in one expression.
	 */
	static unnamed.Dialog setCurrentForm(MainMenuScreen screen, unnamed.Dialog currentForm) {
		screen.currentForm = currentForm;
		return currentForm;
	}

	static RecordStore getRecordStore(MainMenuScreen screen) {
		return screen.recordStore;
	}

	/**
	 * Holds whatever store a caller opened; this class never opens or closes it.
	 */
	static RecordStore setRecordStore(MainMenuScreen screen, RecordStore recordStore) {
		screen.recordStore = recordStore;
		return recordStore;
	}

	static unnamed.TextInput getPrimaryList(MainMenuScreen screen) {
		return screen.primaryList;
	}

	static unnamed.TextInput setPrimaryList(MainMenuScreen screen, unnamed.TextInput primaryList) {
		screen.primaryList = primaryList;
		return primaryList;
	}

	static unnamed.TextInput getSecondaryList(MainMenuScreen screen) {
		return screen.secondaryList;
	}

	static unnamed.TextInput setSecondaryList(MainMenuScreen screen, unnamed.TextInput secondaryList) {
		screen.secondaryList = secondaryList;
		return secondaryList;
	}

	static String getRequestUrl(MainMenuScreen screen) {
		return screen.requestUrl;
	}

	static String setRequestUrl(MainMenuScreen screen, String requestUrl) {
		screen.requestUrl = requestUrl;
		return requestUrl;
	}

	static unnamed.ButtonItem getOptionChoice(MainMenuScreen screen) {
		return screen.optionChoice;
	}

	static unnamed.ButtonItem setOptionChoice(MainMenuScreen screen, unnamed.ButtonItem optionChoice) {
		screen.optionChoice = optionChoice;
		return optionChoice;
	}

	static unnamed.Label getTitleLabel(MainMenuScreen screen) {
		return screen.titleLabel;
	}

	static unnamed.Label setTitleLabel(MainMenuScreen screen, unnamed.Label titleLabel) {
		screen.titleLabel = titleLabel;
		return titleLabel;
	}

	static unnamed.Label getStatusLabel(MainMenuScreen screen) {
		return screen.statusLabel;
	}

	static unnamed.Label setStatusLabel(MainMenuScreen screen, unnamed.Label statusLabel) {
		screen.statusLabel = statusLabel;
		return statusLabel;
	}

	static String[] getEntries(MainMenuScreen screen) {
		return screen.entries;
	}

	static String[] setEntries(MainMenuScreen screen, String[] entries) {
		screen.entries = entries;
		return entries;
	}

	static String[] getRows(MainMenuScreen screen) {
		return screen.rows;
	}

	static String[] setRows(MainMenuScreen screen, String[] rows) {
		screen.rows = rows;
		return rows;
	}

	static String getCurrentSection(MainMenuScreen screen) {
		return screen.currentSection;
	}

	static String setCurrentSection(MainMenuScreen screen, String currentSection) {
		screen.currentSection = currentSection;
		return currentSection;
	}

	static String getPageTitle(MainMenuScreen screen) {
		return screen.pageTitle;
	}

	static String setPageTitle(MainMenuScreen screen, String pageTitle) {
		screen.pageTitle = pageTitle;
		return pageTitle;
	}

	/**
	 * The listeners and menu items have getters only, because they are assigned once while the
	 * screen is built.
	 */
	static unnamed.PairEventListener getKeyListener(MainMenuScreen screen) {
		return screen.keyListener;
	}

	static unnamed.ActionListener getActionListener(MainMenuScreen screen) {
		return screen.actionListener;
	}

	static MenuButton getMenuItem1(MainMenuScreen screen) {
		return screen.menuItem1;
	}

	static MenuButton getMenuItem2(MainMenuScreen screen) {
		return screen.menuItem2;
	}

	static MenuButton getMenuItem3(MainMenuScreen screen) {
		return screen.menuItem3;
	}

	static MenuButton getMenuItem4(MainMenuScreen screen) {
		return screen.menuItem4;
	}

	static MenuButton getMenuItem5(MainMenuScreen screen) {
		return screen.menuItem5;
	}
}
