/*
 * Handles link presses on a NewsPage by filling the shared CivaLWUIT request arrays and script
 * path. For most links it then reloads the page. For a "users_j.php" link it sends the request
 * itself, splits the '|'-separated response and shows either a "no such user" dialog or a profile
 * dialog. In that case the page is not reloaded.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

final class UsersListListener implements ActionListener {
	
	/**
	 * Supplies the comment text, the link listener for photo links and the style values copied
	 * into the profile labels.
	 */
	private final NewsPage owner;

	UsersListListener(NewsPage page) {
		this.owner = page;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// Events from any other source are ignored.
		if (event.getSource() instanceof CommandItem) {
			CommandItem urlCommand = (CommandItem) event.getSource();
			// Clearing every slot keeps parameters from an earlier request from being sent again;
			// requestValues must be at least as long as requestKeys.
			for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			boolean navigate = true;
			// The session id is always sent as the first parameter.
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			CivaLWUIT.gameScriptPath = urlCommand.getCommand();
			// A "go=go" link also sends the text of the page's comment field as "msg".
			if (CivaLWUIT.gameScriptPath.indexOf("go=go") > -1) {
				CivaLWUIT.requestKeys[1] = "msg";
				CivaLWUIT.requestValues[1] = NewsPage.getCommentField(this.owner).getText();
			}
			// The response is read and shown here, so navigate is cleared to skip the reload at
			// the end.
			if (CivaLWUIT.gameScriptPath.startsWith("users_j.php")) {
				navigate = false;
				String response = CivaLWUIT.sendPendingRequest();
			    String[] fields = CivaLWUIT.split(response, "|");
			    // A response with four or fewer fields shows no dialog at all.
			    if (fields.length > 3) {
			        final Dialog dialog = new TitledForm(null);
			        dialog.addCommand(new Command("Ок"));
			        // An "E75" code in field 3 marks a user who does not exist.
			        if (fields[3].startsWith("E75")) {
			        	dialog.setTitle("Информация о пользователе");
			        	CivaLWUIT.addLabel(dialog, "Такого пользователя не существует.");
			        	dialog.show(3, 3, 3, 3, true);
			        } else {
			        	dialog.setTitle("Пользователь " + fields[5]);
			        	// One style object is shared by every caption label in the profile.
			        	Style style = new Style();
			        	style.setFgColor(11158562);
			        	style.setMargin(1, 1, 1, 1);
			        	style.setBgColor(this.owner.getStyle().getBackground());
			        	style.setPadding(1, 1, 1, 1);
			        	style.setFont(this.owner.getStyle().getFont());
			        	Label loginLabel = new Label("Логин:");
			        	loginLabel.setStyle(style);
			        	dialog.addComponent(loginLabel);
			        	CivaLWUIT.addHint(dialog, fields[5]);
			        	Label countryLabel = new Label("Играющая страна:");
			        	countryLabel.setStyle(style);
			        	dialog.addComponent(countryLabel);
			        	CivaLWUIT.addHint(dialog, fields[4]);
			        	Label nameLabel = new Label("Имя:");
			        	nameLabel.setStyle(style);
			        	dialog.addComponent(nameLabel);
			        	CivaLWUIT.addHint(dialog, fields[6]);
			        	Label aboutLabel = new Label("О себе:");
			        	aboutLabel.setStyle(style);
			        	dialog.addComponent(aboutLabel);
			        	CivaLWUIT.addHint(dialog, fields[7]);
			        	if (fields[8].length() > 0) {
			        		Label photosLabel = new Label("Фотографии:");
			        		photosLabel.setStyle(style);
			        		dialog.addComponent(photosLabel);
						    String[] photos = CivaLWUIT.split(fields[8], "*");
						    // Links and separators alternate: with 3 photos the array has 5 slots,
						    // links "1", "2" and "3" at 0, 2 and 4, and ", " at 1 and 3.
						    Component[] photoLinks = new Component[(photos.length << 1) - 1];
						    for (int photoIndex = 0; photoIndex < photos.length; photoIndex++) {
						    	photoLinks[photoIndex << 1] = CivaLWUIT.createLink(NewsPage.getLinkListener(this.owner), Integer.toString(photoIndex + 1),
							    			photos[photoIndex]);
						    	if (photoIndex < photos.length - 1) {
						    		photoLinks[(photoIndex << 1) + 1] = new Label(", ");
						    	}
						    }
						    CivaLWUIT.addItems(dialog, photoLinks);
					    }
					    Label capturedLabel = new Label("Захватил стран:");
					    capturedLabel.setStyle(style);
					    dialog.addComponent(capturedLabel);
					    CivaLWUIT.addHint(dialog, fields[9]);
					    Label ratingLabel = new Label("Рейтинг:");
					    ratingLabel.setStyle(style);
					    dialog.addComponent(ratingLabel);
					    // Field 10 divided by field 11, cut to four characters: 7 and 2 give
					    // "3.5(2)", while 10 and 3 give 3.3333333, shown as "3.33(3)".
					    float rating = Float.parseFloat(fields[10]) / Float.parseFloat(fields[11]);
					    String text = Float.toString(rating);
					    if (text.length() > 4) {
					    	text = text.substring(0, 4);
					    }
					    CivaLWUIT.addHint(dialog, text + "(" + fields[11] + ")");
					    Label registrationLabel = new Label("Дата регистрации:");
					    registrationLabel.setStyle(style);
					    dialog.addComponent(registrationLabel);
					    CivaLWUIT.addHint(dialog, fields[12]);
					    // Entries are '^'-separated pairs joined by '*': "A*2^B*5" becomes "A(2),
					    // B(5)".
					    String[] countries = CivaLWUIT.split(fields[13], "^");
					    text = "";
					    for (int countryIndex = 0; countryIndex < countries.length; countryIndex++) {
					    	if (countryIndex != 0) {
					    		text = text + ", ";
					    	}
					    	String[] countryParts = CivaLWUIT.split(countries[countryIndex], "*");
					    	text = text + countryParts[0] + "(" + countryParts[1] + ")";
					    }
					    Label playedLabel = new Label("Играл странами:");
					    playedLabel.setStyle(style);
					    dialog.addComponent(playedLabel);
					    CivaLWUIT.addHint(dialog, text);
				    	dialog.show(3, 3, 3, 3, true);
			        }
			    }
			}
			// Every pressed link except a profile lookup reloads the news page with the request
			// built above.
			if (navigate) {
				NewsPage.reload();
			}
		}
	}
}
