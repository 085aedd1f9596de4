/*
 * Shows and saves four display settings: colour scheme, font, soft-key side and form transition.
 * They are stored as one record "scheme*controls*transition*font" of list indexes in the
 * "settings" record store. The constructor reads that record, pads short ones with zeros, and
 * preselects the four choices. Save rewrites the store and applies the theme and font, soft-key
 * side and transition through UIManager. Save and Cancel both end by replacing
 * CivaLWUIT.currentScreen with a new MainMenuScreen that has the exit command and the shared
 * command listener. The stored field order differs from the on-screen order, which is scheme,
 * font, controls, transition.
 */
package ru.obritec.wap;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsScreen extends unnamed.Form implements unnamed.ActionListener {
	/**
	 * Used only to preselect the scheme list in the constructor.
	 */
	private int schemeIndex = 0;

	private unnamed.Command saveButton,cancelButton;
	private unnamed.ButtonItem schemeChoice,controlsChoice,transitionChoice,fontChoice;

	public final void actionPerformed(unnamed.ActionEvent ac) {
		// Commands are matched by identity against the two Command objects made in the
		// constructor.
		if (ac.getCommand()==cancelButton) {
			CivaLWUIT.currentScreen = new MainMenuScreen();
			CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
			CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
			CivaLWUIT.currentScreen.show();
		} else if (ac.getCommand()==saveButton) {
			try {
		        // Every record is deleted before the new one is added, so the store ends with a
		        // single record.
		        RecordStore recordStore = RecordStore.openRecordStore("settings",true);
		        RecordEnumeration rem = recordStore.enumerateRecords(null,null,false);
		        while(rem.hasNextElement()) {
		        	recordStore.deleteRecord(rem.nextRecordId());
		        }
		        // For example, scheme 1, soft keys 0, transition 2 and font 4 are stored as
		        // "1*0*2*4".
		        String setString = Integer.toString(schemeChoice.getSelectedIndex()) + "*" + Integer.toString(controlsChoice.getSelectedIndex()) + "*" + Integer.toString(transitionChoice.getSelectedIndex()) + "*" + Integer.toString(fontChoice.getSelectedIndex());
		        recordStore.addRecord(setString.getBytes(),0,setString.length());
				rem.destroy();
				recordStore.closeRecordStore();
			} catch (RecordStoreException rse) {
            }
		
			// Indexes 0–3 map to theme names in theme.res. Any other index keeps "Civa".
			String scheme = "Civa";
			if (schemeChoice.getSelectedIndex()==0) {
				scheme = "Civa";
			} else if (schemeChoice.getSelectedIndex()==1) {
				scheme = "Green";
			} else if (schemeChoice.getSelectedIndex()==2) {
				scheme = "Dark";
			} else if (schemeChoice.getSelectedIndex()==3) {
				scheme = "Black-white";
			}
			try {
				unnamed.Resources theresource = unnamed.Resources.open("/ru/obritec/wap/theme.res");

				Hashtable theme = theresource.getTheme(scheme);
				// The theme's own font entry is replaced. Indexes 0–2 create system fonts with the
				// third argument 8, 0 or 16. Indexes 3–6 load "Font 1" to "Font 4" from the same
				// resource and line up with the Arial 10–16pt labels.
				theme.remove("font");
				if (fontChoice.getSelectedIndex()==0) {
					theme.put("font",unnamed.Font.createSystemFont(0,0,8));
				} else if (fontChoice.getSelectedIndex()==1) {
					theme.put("font",unnamed.Font.createSystemFont(0,0,0));
				} else if (fontChoice.getSelectedIndex()==2) {
					theme.put("font",unnamed.Font.createSystemFont(0,0,16));
				} else if (fontChoice.getSelectedIndex()==3) {
					theme.put("font",theresource.getFont("Font 1"));
				} else if (fontChoice.getSelectedIndex()==4) {
					theme.put("font",theresource.getFont("Font 2"));
				} else if (fontChoice.getSelectedIndex()==5) {
					theme.put("font",theresource.getFont("Font 3"));
				} else if (fontChoice.getSelectedIndex()==6) {
					theme.put("font",theresource.getFont("Font 4"));
				}
				// The theme is applied before the new main menu is built below, so that menu is
				// drawn with it. If theme.res fails to open, the IOException is caught and the
				// theme is left unchanged.
				unnamed.UIManager.getInstance().setThemeProps(theme);
			} catch (IOException ioe) {
			}

			// Index 0 is the "menu on the right" entry and keeps the normal order; index 1
			// reverses the soft buttons.
			if (controlsChoice.getSelectedIndex()==0) {
				unnamed.UIManager.getInstance().getLookAndFeel().setReverseSoftButtons(false);
			} else {
				unnamed.UIManager.getInstance().getLookAndFeel().setReverseSoftButtons(true);
			}

			// Index 0 means no transition. Indexes 1–5 pick a 3D transition, each built with the
			// argument 400, in the same order as the labels in the list.
			if (transitionChoice.getSelectedIndex()==0) {
				unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut((unnamed.Transition) null);
			} else if (transitionChoice.getSelectedIndex()==1) {
				unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createCube(400,false));
			} else if (transitionChoice.getSelectedIndex()==2) {
				unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createFlyIn(400));
			} else if (transitionChoice.getSelectedIndex()==3) {
				unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createRotation(400,false));
			} else if (transitionChoice.getSelectedIndex()==4) {
				unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createSwingIn(400));
			} else if (transitionChoice.getSelectedIndex()==5) {
				unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createVerticalCube(400,false));
			}

			CivaLWUIT.currentScreen = new MainMenuScreen();
			CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
			CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
			CivaLWUIT.currentScreen.show();
		}
	}

	/**
	 * The lists are built and preselected from the stored indexes, then the Cancel and Save
	 * commands are wired to this form.
	 */
	public SettingsScreen() {
		super(null);
		setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
		setScrollable(true);

		// Starts as one "0" entry; if opening the store fails, the padding below turns it into
		// "0*0*0*0" so the defaults are used.
		String settingsString[] = new String[]{"0"};
		try {
			RecordStore recordStore = RecordStore.openRecordStore("settings",true);
			RecordEnumeration rem = recordStore.enumerateRecords(null,null,false);
			int loadedd = 0;
			// Each record overwrites the previous one, so the last record enumerated wins.
			while(rem.hasNextElement()) {
				int tid = rem.nextRecordId();
				settingsString = CivaLWUIT.split(new String(recordStore.getRecord(tid)),"*");
				loadedd = 1;
			}
			// An empty store gets a default record, which is read back as record id 1.
			if (loadedd==0) {
				String setString = "0*0*0*0";
				recordStore.addRecord(setString.getBytes(),0,setString.length());
				settingsString = CivaLWUIT.split(new String(recordStore.getRecord(1)),"*");
			}
			rem.destroy();
			recordStore.closeRecordStore();
		} catch (RecordStoreException rse) {
		}
		// settings saved by older versions have fewer fields; pad them with zeros
		if (settingsString.length<4) {
			// Example: a stored "2*1" becomes "2*1*" plus "0*0", giving "2*1*0*0". A three-field
			// record gets a single "0" appended.
			String newSetStr = "";
			for (int av=0; av<settingsString.length; av++) {
				newSetStr += settingsString[av] + "*";
			}
			if (settingsString.length==1) {
				newSetStr += "0*0*0";
			} else if (settingsString.length==2) {
				newSetStr += "0*0";
			} else {
				newSetStr += "0";
			}
			settingsString = CivaLWUIT.split(newSetStr,"*");
		}

		// Indexes are read from fixed positions: 0 is the scheme, 1 the soft keys, 2 the
		// transition and 3 the font.
		schemeIndex = Integer.parseInt(settingsString[0]);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_CURSHEME")+":");
		schemeChoice = new unnamed.ButtonItem(new String[]{"Civa",CivaLWUIT.localizeText("_GREEN"),CivaLWUIT.localizeText("_DARK"),CivaLWUIT.localizeText("_BW")});
        schemeChoice.setSelectedIndex(schemeIndex);
		addComponent(schemeChoice);

		// The "*" and "**" markers in this label and the transition label refer to the two hints
		// added after the lists.
		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_SHRIFT")+"*:");
		fontChoice = new unnamed.ButtonItem(new String[]{CivaLWUIT.localizeText("_SYST")+" "+CivaLWUIT.localizeText("_MELK"),CivaLWUIT.localizeText("_SYST")+" "+CivaLWUIT.localizeText("_SRED"),CivaLWUIT.localizeText("_SYST")+" "+CivaLWUIT.localizeText("_KRUP"),"Arial 10pt","Arial 12pt","Arial 14pt","Arial 16pt"});
		fontChoice.setSelectedIndex(Integer.parseInt(settingsString[3]));
		addComponent(fontChoice);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_SOFT_KL")+":");
		controlsChoice = new unnamed.ButtonItem(new String[]{CivaLWUIT.localizeText("menu")+" "+CivaLWUIT.localizeText("_SPRAVA"),CivaLWUIT.localizeText("menu")+" "+CivaLWUIT.localizeText("_SLEVA")});
        controlsChoice.setSelectedIndex(Integer.parseInt(settingsString[1]));
		addComponent(controlsChoice);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_STIL_PEREH")+"**:");
		transitionChoice = new unnamed.ButtonItem(new String[]{CivaLWUIT.localizeText("_OTSUTSTVUET"),"3D-"+CivaLWUIT.localizeText("_KUB"),CivaLWUIT.localizeText("_POLET"),CivaLWUIT.localizeText("_POVOROT"),CivaLWUIT.localizeText("_KACHELI"),"3D-"+CivaLWUIT.localizeText("_KUB")+" "+CivaLWUIT.localizeText("_VERTIKAL")});
        transitionChoice.setSelectedIndex(Integer.parseInt(settingsString[2]));
		addComponent(transitionChoice);


		CivaLWUIT.addHint(this,"* "+CivaLWUIT.localizeText("_NOKIA40"));
		CivaLWUIT.addHint(this,"** "+CivaLWUIT.localizeText("_STIL_PEREH_PR"));

		cancelButton = new unnamed.Command(CivaLWUIT.localizeText("cancel"));
		saveButton = new unnamed.Command(CivaLWUIT.localizeText("_IZMENIT"));
		addCommand(cancelButton);
		addCommand(saveButton);
		// The form listens to its own commands, and actionPerformed tells Save and Cancel apart by
		// comparing the command objects.
		addCommandListener((unnamed.ActionListener)this);
	}
}
