/*
 * Builds a scrollable help page from a server reply whose fields are separated by "||": field 0 is
 * the marked-up body, field 1 the page number, field 2 starts with "Y" when a next page exists,
 * and field 3 is sent back as the m parameter of page links. The constructor splits the body into
 * words, "[*...*]" pieces and "[{...}]" image pieces, turns each into an item, and chains a
 * vertical focus order through some of them. The chain ends with a separator and the page
 * navigation links. Help and page links share one listener, while the two form commands open the
 * game screen or a new help page through CivaLWUIT's shared request fields.
 */
package ru.obritec.wap;

import java.io.IOException;
import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Form;
import unnamed.Layout;
import unnamed.Link;
import unnamed.TextItem;

/**
 * This class shows the details of a help topic page. It splits the page text into words, links
 * and images.
 */
public final class HelpPage extends Form implements ActionListener {
  /**
   * One listener instance serves every help link and both page navigation links built below.
   */
  private ActionListener linkListener = new PageLoadListener(this);

  private Command gameButton;

  private Command helpButton;

  private CommandItem navLink;

  private TextItem separator;

  /**
   * Kept after construction, but field 0 is consumed while the body is split, so it no longer
   * holds the original text.
   */
  private String[] pageParts;

  /** {@inheritDoc} */
  public final void actionPerformed(final ActionEvent ev) {
    // Only slot 0 of the shared request arrays is written here; any other slots keep whatever
    // earlier requests left in them.
    if (ev.getCommand() == gameButton) {
      CivaLWUIT.requestPath = "game_java.php";
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.playerName;
      String result;
      try {
        result = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys,
          CivaLWUIT.requestValues);
      } catch (final IOException exc) {
        // A failed request still opens the game screen, with the error text passed as its data.
        result = 
          "Ошибка: " + exc.getMessage();
      }
      CivaLWUIT.currentScreen = new GameMainForm(result);
      CivaLWUIT.currentScreen.show();
    } else if (ev.getCommand() == helpButton) {
      CivaLWUIT.requestPath = "help_j.php";
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.playerName;
      final String result = CivaLWUIT.sendDefaultRequest();
      CivaLWUIT.currentScreen = new HelpPage(result);
      CivaLWUIT.currentScreen.show();
    }
  }

  /** Creates an instance of this class.
   * 
   * @param data
   *          page data
   */
  public HelpPage(final String data) {
    super(null);
    setLayout(new Layout(
      2));
    setScrollableY(true);
    setScrollableX(false);
    // Fields 1 and 2 are read without checks further down, so the reply needs at least three
    // fields, and four when a navigation link is built.
    pageParts = CivaLWUIT.split(data, "||");

    final Vector pieces = new Vector();
    final String differentDetailMarker = "[*";
    final String paragraphMarker = "[{";
    // Each pass removes one piece from the front of field 0 and then finds the three positions
    // again, so they always refer to the shortened text.
    int pos = pageParts[0].indexOf(differentDetailMarker);
    int spacePos = pageParts[0].indexOf(" ");
    int paragraphPos = pageParts[0].indexOf(paragraphMarker);
    while (pos > -1 || spacePos > 0 || paragraphPos > -1) {
      // A detail marker at the start becomes one piece without its brackets, so a label with
      // spaces stays whole: "[*help_j.php?t=1|Army*]rest" gives the piece "help_j.php?t=1|Army"
      // and leaves "rest".
      if (pos == 0) {
        final int endPos = pageParts[0].indexOf("*]");
        pieces.addElement(pageParts[0].substring(
          pos + 2, endPos));
        pageParts[0] = pageParts[0].substring(endPos + 2);
      } else if (paragraphPos == 0) {
        // An image marker at the start becomes a piece tagged "[i]", so the item loop below loads
        // it as an image instead of showing text.
        final int endPos = pageParts[0].indexOf("}]");
       pieces.addElement("[i]" + pageParts[0].substring(
          paragraphPos + 2, endPos));
        pageParts[0] = pageParts[0].substring(endPos + 2);
      } else {
        String substr;
        // Otherwise a plain word is cut off at whichever comes first, a detail marker or a space;
        // the space itself is dropped, while the marker stays for the next pass.
        if (pos != -1 && (pos < spacePos || spacePos == -1)) {
          substr = pageParts[0].substring(0, pos);
          pageParts[0] = pageParts[0].substring(pos);
        } else if (spacePos == -1) {
          // Reached only when no space and no detail marker are left, so the text before a later
          // image marker becomes one word.
          substr = pageParts[0].substring(0, paragraphPos);
          pageParts[0] = pageParts[0].substring(paragraphPos);
        } else {
          substr = pageParts[0].substring(0, spacePos);
          pageParts[0] = pageParts[0].substring(spacePos + 1);
        }
        pieces.addElement(substr);
      }
      // Skips runs of spaces so no empty words are produced, but leaves a single lone space alone.
      while ((spacePos = pageParts[0].indexOf(" ")) == 0
          && pageParts[0].length() > 1) {
        pageParts[0] = pageParts[0].substring(1);
      }
      pos = pageParts[0].indexOf(differentDetailMarker);
      spacePos = pageParts[0].indexOf(" ");
      paragraphPos = pageParts[0].indexOf(paragraphMarker);
    }
    // Whatever follows the last space or marker is added as the final word.
    if (pageParts[0].length() > 0) {
      pieces.addElement(pageParts[0]);
    }
    String[] s;
    Link lastLink = null;
    if (pieces.size() > 0) {
      final Link[] links = new Link[pieces.size()];
      String linkInfo;
      int sentenceCount = 0;
      for (int i = 0; i < pieces.size(); i++) {
        linkInfo = pieces.elementAt(i).toString();
        // A single "|" separates target and label; a piece without "|" is a word, a "[n]" item or
        // an image.
        s = CivaLWUIT.split(linkInfo, "|");
        if (s.length == 1) {
          if (s[0].startsWith("[n]")) {
            // A "[n]" piece becomes an empty item given the form's width.
            links[i] = new TextItem();
            links[i].setPreferredWidth(getWidth());
          } else if (s[0].startsWith("[i]")) {
            links[i] = new TextItem(CivaLWUIT.loadHttpImage(
                s[0].substring(3), 0));
          } else {
            links[i] = new TextItem(s[0]);
            // Only every tenth plain word (the 1st, 11th, 21st and so on) is focusable and joins
            // the focus chain, so focus moves through the text ten words at a time.
            if (sentenceCount % 10 == 0) {
              links[i].setFocusable(true);
              if (lastLink != null) {
                links[i].setNextFocusUp(lastLink);
                lastLink.setNextFocusDown(links[i]);
              }
              lastLink = links[i];
            }
            sentenceCount++;
          }
        } else {
          // Only targets on the help script become live links, with "&" appended to the target;
          // any other target shows its label as plain text.
          if (s[0].indexOf("help_j.php") > -1) {
            links[i] = CivaLWUIT.createLink(linkListener, s[1],
                s[0] + "&");
          } else {
            links[i] = new TextItem(s[1]);
          }
          // A two-field item joins the focus chain only when an earlier item has already started
          // it.
          if (lastLink != null) {
            links[i].setNextFocusUp(lastLink);
            lastLink.setNextFocusDown(links[i]);
            lastLink = links[i];
          }
        }
      }
      CivaLWUIT.addItems(this, links);
    }
    separator = new TextItem("-----");
    separator.setFocusable(true);
    if (lastLink != null) {
      separator.setNextFocusUp(lastLink);
      lastLink.setNextFocusDown(separator);
      lastLink = separator;
    }
    addComponent(separator);
    // Field 1 must parse as an integer, otherwise NumberFormatException ends construction here.
    final int pageNum = Integer.parseInt(pageParts[1]);
    // With page number 2, the next link requests pg=3 and the previous link pg=1; page 0 gets no
    // previous link.
    if (pageParts[2].startsWith("Y")) {
      navLink = CivaLWUIT.createLink(linkListener, ">>>",
          "help_j.php?m=" + pageParts[3] + "&pg=" + Integer.toString(pageNum + 1) + "&");
      if (lastLink != null) {
        navLink.setNextFocusUp(lastLink);
        lastLink.setNextFocusDown(navLink);
        lastLink = navLink;
      }
      CivaLWUIT.addItems(this, new Link[] {navLink});
    }
    if (pageNum > 0) {
      navLink = CivaLWUIT.createLink(linkListener, "<<<",
          "help_j.php?m=" + pageParts[3] + "&pg=" + Integer.toString(pageNum - 1) + "&");
      if (lastLink != null) {
        navLink.setNextFocusUp(lastLink);
        lastLink.setNextFocusDown(navLink);
        lastLink = navLink;
      }
      CivaLWUIT.addItems(this, new Link[] {navLink});
    }
    // The last item in the chain points down to itself, so focus stops there instead of leaving
    // the page.
    if (lastLink != null) {
      lastLink.setNextFocusDown(lastLink);
    }
    CivaLWUIT.addInfoField(this, "");
    gameButton = new Command(
      "В игру");
    addCommand(gameButton);
    helpButton = new Command(
      "Помощь");
    addCommand(helpButton);
    addCommandListener(this);
  }
}
