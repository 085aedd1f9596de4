/*
 * Handles the submit link of a RegistrationScreen: it fills six slots of the shared request arrays
 * from the form, sets the script path, sends the request and shows the reply in a new dialog. A
 * reply whose first "|" field starts with one of the codes G54 to G62 gives an error text, most of
 * them also moving focus to the login, email or country field. Any other reply of two or more
 * fields counts as success: the login and password are saved to the "civa" record store and a
 * second request logs in and shows a GameMainForm.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.BoxLayout;

final class RegistrationListener implements ActionListener {
	private final RegistrationScreen owner;

	RegistrationListener(RegistrationScreen curOwner) {
		owner = curOwner;
	}

	public final void actionPerformed(ActionEvent ae) {
		// Events from any other source are ignored.
		if (ae.getSource() == RegistrationScreen.getSubmitLink(owner)) {
			// The six form values overwrite slots 0 to 5 of the shared arrays, replacing whatever
			// an earlier request left there; later slots are not touched.
			CivaLWUIT.gameScriptPath = "reg_j.php?sawform=1&";
			CivaLWUIT.requestKeys[0] = "&username";
			CivaLWUIT.requestValues[0] = RegistrationScreen.getLoginField(owner)
					.getText();
			CivaLWUIT.requestKeys[1] = "mail";
			CivaLWUIT.requestValues[1] = RegistrationScreen.getEmailField(owner)
					.getText();
			CivaLWUIT.requestKeys[2] = "countryName";
			CivaLWUIT.requestValues[2] = RegistrationScreen.getCountryField(owner)
					.getText();
			CivaLWUIT.requestKeys[3] = "imya";
			CivaLWUIT.requestValues[3] = RegistrationScreen.getNameField(owner)
					.getText();
			CivaLWUIT.requestKeys[4] = "sex";
			// The sex field's selected index is sent as a decimal string, e.g. "1" for the second
			// choice.
			CivaLWUIT.requestValues[4] = Integer
					.toString(RegistrationScreen.getSexField(owner).getSelectedIndex());
			CivaLWUIT.requestKeys[5] = "about";
			CivaLWUIT.requestValues[5] = RegistrationScreen.getAboutField(owner)
					.getText();
			String res;
			try {
				res = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys,
						CivaLWUIT.requestValues);
			} catch (IOException ioe) {
				// A failed send becomes an error text, so it is displayed like a reply instead of
				// propagating.
				res = CivaLWUIT.localizeText("_ERROR") + ioe.getMessage();
			}
			// An empty reply shows nothing and leaves the screen as it was.
			if (res.length() > 0) {
				boolean regSucc = false;
				// A fresh Dialog replaces any earlier one on each submit; it is 6 less than the
				// screen's preferred width and stacks its labels vertically.
				RegistrationScreen.setForm(owner, new Dialog());
				RegistrationScreen.getResultForm(owner).addCommand(
						new Command(CivaLWUIT.localizeText("_OK")));
				RegistrationScreen.getResultForm(owner).setPreferredWidth(owner.getPreferredWidth() - 6);
				RegistrationScreen.getResultForm(owner).setLayout(new BoxLayout(BoxLayout.Y_AXIS));
				RegistrationScreen.getResultForm(owner).setTitle(
						CivaLWUIT.localizeText("k2"));
				// The codes are tested with startsWith in order, so only the first match applies;
				// a one-field reply matching none, such as the error text above, is shown as it
				// is.
				String[] param = CivaLWUIT.split(res, "|");
				if (param[0].startsWith("G54")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_VSE_POLYA_OBYAZ"));
				} else if (param[0].startsWith("G55")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_ABOUT_LOGIN"));
					RegistrationScreen.getLoginField(owner).requestFocus();
				} else if (param[0].startsWith("G56")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_DLINA_LOG"));
					RegistrationScreen.getLoginField(owner).requestFocus();
				} else if (param[0].startsWith("G57")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_USER_EXISTS"));
					RegistrationScreen.getLoginField(owner).requestFocus();
				} else if (param[0].startsWith("G58")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_NELZYA_UMNIK"));
					RegistrationScreen.getCountryField(owner).requestFocus();
				} else if (param[0].startsWith("G59")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_DLINA_EMAIL"));
					RegistrationScreen.getEmailField(owner).requestFocus();
				} else if (param[0].startsWith("G60")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_ABOUT_CNAME"));
					RegistrationScreen.getCountryField(owner).requestFocus();
				} else if (param[0].startsWith("G61")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_CNAME_LONG"));
					RegistrationScreen.getCountryField(owner).requestFocus();
				} else if (param[0].startsWith("G62")) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_CNAME_EXISTS"));
					RegistrationScreen.getCountryField(owner).requestFocus();
				} else if (param.length < 2) {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner), res);
				} else {
					CivaLWUIT.addLabel(RegistrationScreen.getResultForm(owner),
							CivaLWUIT.localizeText("_REG_SUCC") + "\n"
									+ CivaLWUIT.localizeText("_LOGIN") + ": "
									+ param[0] + "\n"
									+ CivaLWUIT.localizeText("_PASS") + ": "
									+ param[1] + "\n"
									+ CivaLWUIT.localizeText("_REG_SUCC2"));
					regSucc = true;
				}
				RegistrationScreen.getResultForm(owner).show(3, 3, 3, 3, true);
				if (regSucc) {
					// Remember the new login; when 10 records exist, the last enumerated one is replaced
					try {
						RecordStore rs = RecordStore.openRecordStore("civa", true);
						RecordEnumeration re = rs.enumerateRecords(null, null, false);
						// sameRecId ends as the matching record's id or, when none matches, the
						// last id enumerated; it starts at 1 and is used only when the store
						// already holds 10 or more records.
						int sameRecId = 1;
						boolean recInStore = false;
						while (re.hasNextElement()) {
							sameRecId = re.nextRecordId();
							String str = new String(rs.getRecord(sameRecId));
							String[] arr = CivaLWUIT.split(str, "*");
							// Records are kept as "login*password" and matched on the login part,
							// so a login already saved is not added twice.
							if (arr[0].compareTo(param[0]) == 0) {
								recInStore = true;
								break;
							}
						}
						if (!recInStore) {
							String data2charArray = param[0] + "*" + param[1];
							if (rs.getNumRecords() < 10) {
								rs.addRecord(data2charArray.getBytes(), 0,
										data2charArray.length());
							} else {
								rs.deleteRecord(sameRecId);
								rs.addRecord(data2charArray.getBytes(), 0,
										data2charArray.length());
							}
						}
						re.destroy();
						rs.closeRecordStore();
					} catch (RecordStoreException rse) {
					} 
					// The login request carries only us and ps; slots 2 to 5 are set to null so
					// the registration values do not stay in the shared arrays, and the script
					// path is switched before sending.
					CivaLWUIT.requestKeys[0] = "us";
					CivaLWUIT.requestValues[0] = param[0];
					CivaLWUIT.requestKeys[1] = "ps";
					CivaLWUIT.requestValues[1] = param[1];
					CivaLWUIT.requestKeys[2] = null;
					CivaLWUIT.requestValues[2] = null;
					CivaLWUIT.requestKeys[3] = null;
					CivaLWUIT.requestValues[3] = null;
					CivaLWUIT.requestKeys[4] = null;
					CivaLWUIT.requestValues[4] = null;
					CivaLWUIT.requestKeys[5] = null;
					CivaLWUIT.requestValues[5] = null;
					CivaLWUIT.gameScriptPath = "game_java.php";
					try {
						res = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys,
								CivaLWUIT.requestValues);
					} catch (IOException ioe) {
						res = CivaLWUIT.localizeText("_ERROR") + ioe.getMessage();
					}
					// The reply, or the error text from a failed send, becomes the content of the
					// new main form, which gets the shared exit command and listener before it is
					// shown.
					CivaLWUIT.currentScreen = new GameMainForm(res);
					CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
					CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
					CivaLWUIT.currentScreen.show();
				}
			}
		}
	}
}
