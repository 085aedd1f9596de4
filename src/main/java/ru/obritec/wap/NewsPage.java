/*
 * Builds one page of comments for a news item from a "|"-separated title string. parts[3] holds
 * either the comment count or an error code, parts[4] the article id used in every link, parts[5]
 * the comments, parts[6] the page number, and parts[8] a posted flag. All links are created with
 * navListener and chained by hand into one vertical focus path that runs through the comment
 * field. Static accessors expose the comment field and the second listener.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.BoxLayout;
import unnamed.Style;
import unnamed.Component;
import unnamed.TextComponent;

public final class NewsPage extends GameMenu {
    private String[] parts;
    private TextComponent commentField = new TextComponent();
    /**
     * Reused for each newly created link; it always holds the most recent one.
     */
    private Component link;
    /**
     * Last element of the focus chain. Each new link is linked to it in both directions and then
     * takes its place.
     */
    private Component previous;
    /**
     * Built with this page, but no link on this page uses it; it is returned only by
     * getLinkListener.
     */
    private ActionListener linkListener = new PhotoListener(this);
    private ActionListener navListener = new UsersListListener(this);
    public NewsPage(String title) {
        super(title);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);
        parts = CivaLWUIT.split(title, "|");
        // With three or fewer parts, only the title is shown.
        if (parts.length > 3) {
            if (parts[3].startsWith("E81")) {
                CivaLWUIT.addLabel(this, "Нет такой новости.");
            } else {
                Component[] links;
                Style style = new Style();
                style.setBgColor(0x00ffcc66);
                style.setMargin(0, 0, 0, 0);
                style.setPadding(0, 0, 0, 0);
                style.setFgColor(0x00663300);
                style.setFont(getStyle().getFont());
                CivaLWUIT.addButtonRow(this, "Комментарии: " + parts[3], style);
                // A parts[8] value starting with "O" adds a confirmation that the user's message
                // was posted.
                if (parts[8].startsWith("O")) {
                    CivaLWUIT.addButtonRow(this, 
                            "Ваше сообщение добавлено.", style);
                }
                link = CivaLWUIT.createLink(navListener, "Обновить", 
                        "news_comments_j.php?artid=" 
                        + parts[4] + "&");
                // Focus links are wired by hand. setNextFocusUp sets the link that precedes and setNextFocusDown the
                // link that follows, with the first link pointing to itself, so navigation stays
                // inside this chain.
                link.setNextFocusUp(link);
                links = new Component[] { link };
                previous = link;
                CivaLWUIT.addItems(this, links);
                // The comment field limits input to 250 characters and sits in the focus chain
                // between "Обновить" and "Написать".
                commentField.setMaxSize(250);
                commentField.setNextFocusUp(link);
                link.setNextFocusDown(commentField);
                addComponent(commentField);
                link = CivaLWUIT.createLink(navListener, "Написать", 
                        "news_comments_j.php?go=go&artid=" + parts[4] + "&");
                link.setNextFocusUp(commentField);
                commentField.setNextFocusDown(link);
                links = new Component[] { link };
                // The "Написать" link becomes the predecessor, so the first comment's profile link
                // points up to it.
                previous = link;
                CivaLWUIT.addItems(this, links);
                // Comments are "^"-separated and their fields "*"-separated. Each comment needs at
                // least five fields (indices 1–4), where data[3] is the user id for the profile
                // link. An empty field means no comments.
                String[] list = parts[5].length() > 0 ? CivaLWUIT.split(parts[5], "^") : new String[0];
                for (int i = 0; i < list.length; i++) {
                    String[] data = CivaLWUIT.split(list[i], "*");
                    // The "?" link opens the profile of user data[3], and from=news is passed in
                    // the query.
                    link = CivaLWUIT.createLink(navListener, "?", 
                            "users_j.php?artid=" + parts[4] + "&u=" + data[3] 
                            + "&from=news&");
                    link.setNextFocusUp(previous);
                    previous.setNextFocusDown(link);
                    links = new Component[] { 
                            new Label("[" + data[1] + "]>"), new Label(data[2]),
                            new Label("["), link, new Label("]:") };
                    previous = link;
                    CivaLWUIT.addItems(this, links);
                    CivaLWUIT.addLabel(this, data[4]);
                    Label lbl = new Label(CivaLWUIT.loadImage("/ru/obritec/wap/hr.png"));
                    addComponent(lbl);
                }
                // The "Далее" link is added whatever the number of comments, while "Назад" is
                // added only past page 1. For example, pg=1 gives next pg=2 and no back link, and
                // pg=3 gives next 4 and back 2.
                int pg = Integer.parseInt(parts[6]);
                link = CivaLWUIT.createLink(navListener, ">>>Далее>>>", 
                        "news_comments_j.php?artid=" 
                        + parts[4] + "&pg=" + Integer.toString(pg + 1) 
                        + "&");
                link.setNextFocusUp(previous);
                previous.setNextFocusDown(link);
                links = new Component[] { link };
                CivaLWUIT.addItems(this, links);
                previous = link;
                if (pg > 1) {
                    link = CivaLWUIT.createLink(navListener, "<<<Назад<<<", 
                            "news_comments_j.php?artid=" 
                            + parts[4] + "&pg=" + Integer.toString(pg - 1) 
                            + "&");
                    link.setNextFocusUp(previous);
                    previous.setNextFocusDown(link);
                    links = new Component[] { link };
                    CivaLWUIT.addItems(this, links);
                    previous = link;
                }
                CivaLWUIT.addLabel(this, "-----");
                link = CivaLWUIT.createLink(navListener, "В игру", "game_java.php");
                link.setNextFocusUp(previous);
                previous.setNextFocusDown(link);
                // Pointing the last link down at itself closes the focus chain at the bottom, just
                // as the first link closes it at the top.
                link.setNextFocusDown(link);
                links = new Component[] { link };
                CivaLWUIT.addItems(this, links);
            }
        }
    }

    /**
     * Static accessor that returns the page's comment field, the same component that is added to
     * the page.
     */
    static TextComponent getCommentField(NewsPage page) {
        return page.commentField;
    }

    static ActionListener getLinkListener(NewsPage page) {
        return page.linkListener;
    }
}
