package ru.obritec.wap;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsScreen extends unnamed.ak implements unnamed.ac {
	private int schemeIndex = 0;

	private unnamed.bq saveButton,cancelButton;
	private unnamed.m schemeChoice,controlsChoice,transitionChoice,fontChoice;

	public final void actionPerformed(unnamed.u ac) {
		if (ac.a_2()==cancelButton) {
			CivaLWUIT.currentScreen = new MainMenuScreen();
			CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
			CivaLWUIT.currentScreen.b(CivaLWUIT.commandListener);
			CivaLWUIT.currentScreen.q_3();
		} else if (ac.a_2()==saveButton) {
			try {
		        RecordStore recordStore = RecordStore.openRecordStore("settings",true);
		        RecordEnumeration rem = recordStore.enumerateRecords(null,null,false);
		        while(rem.hasNextElement()) {
		        	// Every existing record is removed first, so the store holds exactly one
		        	// settings record after a save.
		        	recordStore.deleteRecord(rem.nextRecordId());
		        }
		        // The four values are stored in scheme*controls*transition*font order, which the
		        // constructor reads back by position: 0, 1, 2, 3.
		        String setString = Integer.toString(schemeChoice.b_8()) + "*" + Integer.toString(controlsChoice.b_8()) + "*" + Integer.toString(transitionChoice.b_8()) + "*" + Integer.toString(fontChoice.b_8());
		        // The length is the char count, which matches the byte count only while the string
		        // is ASCII digits and '*'.
		        recordStore.addRecord(setString.getBytes(),0,setString.length());
				rem.destroy();
				recordStore.closeRecordStore();
			} catch (RecordStoreException rse) {
            }
		
			// Default scheme covers indexes outside 0..3.
			String scheme = "Civa";
			if (schemeChoice.b_8()==0) {
				scheme = "Civa";
			} else if (schemeChoice.b_8()==1) {
				scheme = "Green";
			} else if (schemeChoice.b_8()==2) {
				scheme = "Dark";
			} else if (schemeChoice.b_8()==3) {
				scheme = "Black-white";
			}
			try {
				unnamed.ah theresource = unnamed.ah.a("/ru/obritec/wap/theme.res");

				Hashtable theme = theresource.a_3(scheme);
				// The font entry is replaced, so the theme's own font never survives a save; an
				// index outside 0..6 leaves no font entry at all.
				theme.remove("font");
				if (fontChoice.b_8()==0) {
					theme.put("font",unnamed.bv.a(0,0,8));
				} else if (fontChoice.b_8()==1) {
					theme.put("font",unnamed.bv.a(0,0,0));
				} else if (fontChoice.b_8()==2) {
					theme.put("font",unnamed.bv.a(0,0,16));
				} else if (fontChoice.b_8()==3) {
					theme.put("font",theresource.a_2("Font 1"));
				} else if (fontChoice.b_8()==4) {
					theme.put("font",theresource.a_2("Font 2"));
				} else if (fontChoice.b_8()==5) {
					theme.put("font",theresource.a_2("Font 3"));
				} else if (fontChoice.b_8()==6) {
					theme.put("font",theresource.a_2("Font 4"));
				}
				// The theme is applied only after the record is written, so a failed theme load
				// still keeps the saved choices.
				unnamed.r.a().a(theme);
			} catch (IOException ioe) {
			}

			if (controlsChoice.b_8()==0) {
				unnamed.r.a().a_2().a(false);
			} else {
				unnamed.r.a().a_2().a(true);
			}

			if (transitionChoice.b_8()==0) {
				// Index 0 clears the transition; indexes outside 0..5 leave the current one
				// unchanged.
				unnamed.r.a().a_2().a((unnamed.bn) null);
			} else if (transitionChoice.b_8()==1) {
				// Every transition is built with a 400 duration.
				unnamed.r.a().a_2().a(unnamed.ai.b(400,false));
			} else if (transitionChoice.b_8()==2) {
				unnamed.r.a().a_2().a(unnamed.ai.b(400));
			} else if (transitionChoice.b_8()==3) {
				unnamed.r.a().a_2().a(unnamed.ai.a(400,false));
			} else if (transitionChoice.b_8()==4) {
				unnamed.r.a().a_2().a(unnamed.ai.a(400));
			} else if (transitionChoice.b_8()==5) {
				unnamed.r.a().a_2().a(unnamed.ai.c(400,false));
			}

			CivaLWUIT.currentScreen = new MainMenuScreen();
			CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
			CivaLWUIT.currentScreen.b(CivaLWUIT.commandListener);
			CivaLWUIT.currentScreen.q_3();
		}
	}

	public SettingsScreen() {
		super(null);
		a(new unnamed.as(2));
		a_(true);

		// Starts as one null entry; if opening the store fails, the padding below turns it into
		// "null*0*0*0" and the parse of field 0 throws NumberFormatException.
		String settingsString[] = new String[1];
		try {
			RecordStore recordStore = RecordStore.openRecordStore("settings",true);
			RecordEnumeration rem = recordStore.enumerateRecords(null,null,false);
			int loadedd = 0;
			while(rem.hasNextElement()) {
				int tid = rem.nextRecordId();
				settingsString = CivaLWUIT.split(new String(recordStore.getRecord(tid)),"*");
				loadedd = 1;
			}
			// On first run an all-zero record is written so the store is never left empty.
			if (loadedd==0) {
				String setString = "0*0*0*0";
				recordStore.addRecord(setString.getBytes(),0,setString.length());
				// Record id 1 is assumed to be the one just added, which holds only if the store
				// had never held a record before.
				settingsString = CivaLWUIT.split(new String(recordStore.getRecord(1)),"*");
			}
			rem.destroy();
			recordStore.closeRecordStore();
		} catch (RecordStoreException rse) {
		}
		// settings saved by older versions have fewer fields; pad them with zeros
		if (settingsString.length<4) {
			String newSetStr = "";
			for (int av=0; av<settingsString.length; av++) {
				newSetStr += settingsString[av] + "*";
			}
			// Examples: "2" becomes "2*0*0*0", and "2*1" becomes "2*1*0*0".
			if (settingsString.length==1) {
				newSetStr += "0*0*0";
			} else if (settingsString.length==2) {
				newSetStr += "0*0";
			} else {
				newSetStr += "0";
			}
			settingsString = CivaLWUIT.split(newSetStr,"*");
		}

		schemeIndex = Integer.parseInt(settingsString[0]);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_CURSHEME")+":");
		schemeChoice = new unnamed.m(new String[]{"Civa",CivaLWUIT.localizeText("_GREEN"),CivaLWUIT.localizeText("_DARK"),CivaLWUIT.localizeText("_BW")});
        schemeChoice.a_(schemeIndex);
		a_12(schemeChoice);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_SHRIFT")+"*:");
		fontChoice = new unnamed.m(new String[]{CivaLWUIT.localizeText("_SYST")+" "+CivaLWUIT.localizeText("_MELK"),CivaLWUIT.localizeText("_SYST")+" "+CivaLWUIT.localizeText("_SRED"),CivaLWUIT.localizeText("_SYST")+" "+CivaLWUIT.localizeText("_KRUP"),"Arial 10pt","Arial 12pt","Arial 14pt","Arial 16pt"});
		// Field 3 is the font even though it is shown second; the indexes follow the stored order,
		// not the on-screen order.
		fontChoice.a_(Integer.parseInt(settingsString[3]));
		a_12(fontChoice);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_SOFT_KL")+":");
		controlsChoice = new unnamed.m(new String[]{CivaLWUIT.localizeText("menu")+" "+CivaLWUIT.localizeText("_SPRAVA"),CivaLWUIT.localizeText("menu")+" "+CivaLWUIT.localizeText("_SLEVA")});
        controlsChoice.a_(Integer.parseInt(settingsString[1]));
		a_12(controlsChoice);

		CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_STIL_PEREH")+"**:");
		transitionChoice = new unnamed.m(new String[]{CivaLWUIT.localizeText("_OTSUTSTVUET"),"3D-"+CivaLWUIT.localizeText("_KUB"),CivaLWUIT.localizeText("_POLET"),CivaLWUIT.localizeText("_POVOROT"),CivaLWUIT.localizeText("_KACHELI"),"3D-"+CivaLWUIT.localizeText("_KUB")+" "+CivaLWUIT.localizeText("_VERTIKAL")});
        transitionChoice.a_(Integer.parseInt(settingsString[2]));
		a_12(transitionChoice);


		CivaLWUIT.addEditField(this,"* "+CivaLWUIT.localizeText("_NOKIA40"));
		CivaLWUIT.addEditField(this,"** "+CivaLWUIT.localizeText("_STIL_PEREH_PR"));

		cancelButton = new unnamed.bq(CivaLWUIT.localizeText("cancel"));
		saveButton = new unnamed.bq(CivaLWUIT.localizeText("_IZMENIT"));
		e(cancelButton);
		e(saveButton);
		a((unnamed.ac)this);
	}
}
