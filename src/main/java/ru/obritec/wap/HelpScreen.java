/*
 * Builds a scrollable help page from a server reply and lets the player open other pages or go
 * back to the game. The constructor splits the reply on "||" into the page body, the page number,
 * a next-page flag and the value for the m= parameter. It turns the body into words, link blocks
 * and image blocks, and lays them out as labels and links chained top to bottom for focus. Links
 * go to a PageOpenAction built around this form. The two menu commands go to actionPerformed,
 * which sends a request and replaces the current screen with a form built from the reply.
 */
package ru.obritec.wap;

import java.io.IOException;
import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Component;
import unnamed.Form;
import unnamed.Label;

public final class HelpScreen extends Form implements ActionListener {
	/**
	 * Passed to every link this form creates, so in-page links and the page arrows are handled
	 * there rather than by actionPerformed.
	 */
	private ActionListener listener = new PageOpenAction(this);
	private String[] menuParts;
	private CommandItem pageLink;
	private Label separator;
	private Command helpButton, playButton;

	public final void actionPerformed(ActionEvent event) {
		// Both branches overwrite only slot 0 of the shared request arrays; the other slots keep
		// whatever earlier screens left in them.
		if (event.getCommand() == this.playButton) {
			CivaLWUIT.gameScriptPath = "game_java.php";
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;

			String response;

			try {
				response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys,
						CivaLWUIT.requestValues);
			} catch (IOException e) {
				// On a network failure this error text takes the place of the reply, so the game
				// form is still opened, built from that text.
				response = "\u041e\u0448\u0438\u0431\u043a\u0430: "+ e.getMessage();
			}

			CivaLWUIT.currentScreen = new GameMainForm(response);
			CivaLWUIT.currentScreen.show();
		} else if (event.getCommand() == this.helpButton) {
			CivaLWUIT.gameScriptPath = "help_j.php";
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			String response = CivaLWUIT.sendPendingRequest();
			CivaLWUIT.currentScreen = new HelpScreen(response);
			CivaLWUIT.currentScreen.show();
		}

	}

	public HelpScreen(String text) {
		super(null);
		this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		this.setScrollable(true);
		this.setCyclicFocus(false);
		int textCount = 0;
		// Parts 1 to 3 are read further down without a length check, so the reply has to hold at
		// least four "||"-separated parts.
		this.menuParts = CivaLWUIT.split(text, "||");
		Vector tokens = new Vector();
		int linkStart = this.menuParts[0].indexOf("[*");
		int spaceIndex = this.menuParts[0].indexOf(" ");
		int imageStart = this.menuParts[0].indexOf("[{");

		// Split the page text into words, link blocks "[*...*]" and image blocks "[{...}]"
		while (linkStart > -1 || spaceIndex > 0 || imageStart > -1) {
			// Example: "Hi [*help_j.php?m=2|Topic*] end" yields "Hi" through the space branch,
			// then "help_j.php?m=2|Topic" here, and "end" is left over and added after the loop.
			if (linkStart == 0) {
				int linkEnd = this.menuParts[0].indexOf("*]");
				tokens.addElement(this.menuParts[0].substring(linkStart + 2, linkEnd));
				this.menuParts[0] = this.menuParts[0].substring(linkEnd + 2);
			} else if (imageStart == 0) {
				int imageEnd = this.menuParts[0].indexOf("}]");
				tokens.addElement("[i]" + this.menuParts[0].substring(imageStart + 2, imageEnd));
				this.menuParts[0] = this.menuParts[0].substring(imageEnd + 2);
			} else if (linkStart < spaceIndex && linkStart != -1) {
				tokens.addElement(this.menuParts[0].substring(0, linkStart));
				this.menuParts[0] = this.menuParts[0].substring(linkStart);
			} else if (spaceIndex == -1) {
				// With no space left, the text up to the nearest block start becomes a word; for
				// "ab[{x}]" the cut is 2, giving "ab".
				int cut = linkStart == -1 ? imageStart
						: (imageStart == -1 ? linkStart : Math.min(linkStart, imageStart));
				tokens.addElement(this.menuParts[0].substring(0, cut));
				this.menuParts[0] = this.menuParts[0].substring(cut);
			} else {
				tokens.addElement(this.menuParts[0].substring(0, spaceIndex));
				this.menuParts[0] = this.menuParts[0].substring(spaceIndex + 1);
			}

			// Drops spaces at the front so that no empty words are produced, but a lone remaining
			// space is kept.
			while ((spaceIndex = this.menuParts[0].indexOf(" ")) == 0
					&& this.menuParts[0].length() > 1) {
				this.menuParts[0] = this.menuParts[0].substring(1);
			}

			linkStart = this.menuParts[0].indexOf("[*");
			spaceIndex = this.menuParts[0].indexOf(" ");
			imageStart = this.menuParts[0].indexOf("[{");
		}

		if (this.menuParts[0].length() > 0) {
			tokens.addElement(this.menuParts[0]);
		}

		Component lastFocusable = null;
		if (tokens.size() > 0) {
			Component[] items = new Component[tokens.size()];

			for (int index = 0; index < tokens.size(); ++index) {
				String[] cells;
				// A token containing "|" is a link block, with the target before the bar and the
				// caption after it; anything else is a word, an image or a "[n]" marker.
				if ((cells = CivaLWUIT.split(tokens.elementAt(index).toString(), "|")).length==1) {
					if (!cells[0].startsWith("[n]")) {
						if (!cells[0].startsWith("[i]")) {
							items[index] = new Label(cells[0]);
							// Only words 0, 10, 20 and so on take focus, so focus can step through
							// long text without stopping on every word.
							if (textCount % 10 == 0) {
								items[index].setFocusable(true);
								if (lastFocusable != null) {
									items[index].setNextFocusUp(lastFocusable);
									lastFocusable.setNextFocusDown(items[index]);
								}
								lastFocusable = items[index];
							}
							++textCount;
						} else {
							items[index] = new Label(CivaLWUIT.loadHttpImage(cells[0].substring(3), 0));
						}
					} else {
						items[index] = new Label();
						items[index].setPreferredWidth(getPreferredWidth());
					}
				} else {
					// Only targets naming help_j.php become links, with "&" appended; other link
					// blocks show just their caption as plain text.
					if (cells[0].indexOf("help_j.php") > -1) {
						items[index] = CivaLWUIT.createLink(this.listener, cells[1], cells[0] + "&");
					} else {
						items[index] = new Label(cells[1]);
					}

					if (lastFocusable != null) {
						items[index].setNextFocusUp(lastFocusable);
						lastFocusable.setNextFocusDown(items[index]);
						lastFocusable = items[index];
					}
				}
			}

			CivaLWUIT.addItems(this, items);
		}

		this.separator = new Label("-----");
		this.separator.setFocusable(true);
		if (lastFocusable != null) {
			this.separator.setNextFocusUp(lastFocusable);
			lastFocusable.setNextFocusDown(this.separator);
			lastFocusable = this.separator;
		}

		this.addComponent(this.separator);
		// On page 2 the ">>>" link asks for pg=3 and "<<<" asks for pg=1; page 0 gets no "<<<"
		// link.
		int page = Integer.parseInt(this.menuParts[1]);
		if (this.menuParts[2].startsWith("Y")) {
			this.pageLink = CivaLWUIT.createLink(this.listener, ">>>",
					"help_j.php?m="+ this.menuParts[3] +"&pg="+ Integer.toString(page + 1) +"&");
			if (lastFocusable != null) {
				this.pageLink.setNextFocusUp(lastFocusable);
				lastFocusable.setNextFocusDown(this.pageLink);
				lastFocusable = this.pageLink;
			}

			CivaLWUIT.addItems(this, new Component[]{this.pageLink});
		}

		if (page > 0) {
			this.pageLink = CivaLWUIT.createLink(this.listener, "<<<",
					"help_j.php?m="+ this.menuParts[3] +"&pg="+ Integer.toString(page - 1) +"&");
			if (lastFocusable != null) {
				this.pageLink.setNextFocusUp(lastFocusable);
				lastFocusable.setNextFocusDown(this.pageLink);
				lastFocusable = this.pageLink;
			}

			CivaLWUIT.addItems(this, new Component[]{this.pageLink});
		}

		// Pointing the last item down at itself stops focus at the bottom instead of leaving the
		// chain.
		if (lastFocusable != null) {
			lastFocusable.setNextFocusDown(lastFocusable);
		}

		this.playButton = new Command("\u0412 \u0438\u0433\u0440\u0443");
		this.addCommand(this.playButton);
		this.helpButton = new Command("\u041f\u043e\u043c\u043e\u0449\u044c");
		this.addCommand(this.helpButton);
		this.addCommandListener(this);
	}
}
