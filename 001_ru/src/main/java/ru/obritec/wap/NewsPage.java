package ru.obritec.wap;

import unnamed.aa;
import unnamed.ah;
import unnamed.ap;
import unnamed.bn;
import unnamed.r;
import unnamed.x;

/**
 * Comment thread for one news item, parsed from the "|"-separated title. Errors show up as "E81"
 * in parts[3].
 */
public final class NewsPage extends GameMenu {
    private String[] parts;
    private x commentField = new x();
    private r link;
    private r previous;
    private aa linkListener = new PhotoListener(this);
    private aa navListener = new UsersListListener(this);
    public NewsPage(String title) {
        super(title);
        a(new ap(2));
        a_(true);
        parts = CivaLWUIT.split(title, "|");
        if (parts.length > 3) {
            // A non-error record needs fields 3 through 8. parts[6] must be an integer page
            // number.
            if (parts[3].startsWith("E81")) {
                CivaLWUIT.addLabel(this, "Нет такой новости.");
            } else {
                r[] links;
                bn style = new bn();
                style.a(0x00ffcc66);
                style.b(0, 0, 0, 0);
                style.a(0, 0, 0, 0);
                style.b(0x00663300);
                style.a(a_11().a_5());
                CivaLWUIT.addButtonRow(this, "Комментарии: " + parts[3], style);
                // An "O" prefix in parts[8] confirms that the previous post was accepted.
                if (parts[8].startsWith("O")) {
                    CivaLWUIT.addButtonRow(this, 
                            "Ваше сообщение добавлено.", style);
                }
                link = CivaLWUIT.createLink(navListener, "Обновить", 
                        "news_comments_j.php?artid=" 
                        + parts[4] + "&");
                // Focus links are wired by hand. h appears to set the link that precedes and g the
                // link that follows, with the first link pointing to itself, so navigation stays
                // inside this chain.
                link.h(link);
                links = new r[] { link };
                previous = link;
                CivaLWUIT.addItems(this, links);
                // The comment field is capped at 250 characters and placed between the refresh and
                // post links.
                commentField.l(250);
                commentField.h(link);
                link.g(commentField);
                a_16(commentField);
                link = CivaLWUIT.createLink(navListener, "Написать", 
                        "news_comments_j.php?go=go&artid=" + parts[4] + "&");
                link.h(commentField);
                commentField.g(link);
                links = new r[] { link };
                previous = link;
                CivaLWUIT.addItems(this, links);
                // Comments are "^"-separated and their fields "*"-separated. Each comment needs at
                // least five fields (indices 1–4), where data[3] is the user id for the profile
                // link.
                String[] list = CivaLWUIT.split(parts[5], "^");
                for (int i = 0; i < list.length; i++) {
                    String[] data = CivaLWUIT.split(list[i], "*");
                    link = CivaLWUIT.createLink(navListener, "?", 
                            "users_j.php?artid=" + parts[4] + "&u=" + data[3] 
                            + "&from=news&");
                    link.h(previous);
                    previous.g(link);
                    links = new r[] { 
                            new ah("[" + data[1] + "]>"), new ah(data[2]),
                            new ah("["), link, new ah("]:") };
                    // previous always holds the last link added, which keeps the chain linear as
                    // rows are appended.
                    previous = link;
                    CivaLWUIT.addItems(this, links);
                    CivaLWUIT.addLabel(this, data[4]);
                    ah lbl = new ah(CivaLWUIT.loadImage("/ru/obritec/wap/hr.png"));
                    a_16(lbl);
                }
                int pg = Integer.parseInt(parts[6]);
                // The next link is always added, even on the last page. With pg=3 it requests
                // pg=4.
                link = CivaLWUIT.createLink(navListener, ">>>Далее>>>", 
                        "news_comments_j.php?artid=" 
                        + parts[4] + "&pg=" + Integer.toString(pg + 1) 
                        + "&");
                link.h(previous);
                previous.g(link);
                links = new r[] { link };
                CivaLWUIT.addItems(this, links);
                previous = link;
                // The back link only appears after page 1, so pg never goes below 1.
                if (pg > 1) {
                    link = CivaLWUIT.createLink(navListener, "<<<Назад<<<", 
                            "news_comments_j.php?artid=" 
                            + parts[4] + "&pg=" + Integer.toString(pg - 1) 
                            + "&");
                    link.h(previous);
                    previous.g(link);
                    links = new r[] { link };
                    CivaLWUIT.addItems(this, links);
                    previous = link;
                }
                CivaLWUIT.addLabel(this, "-----");
                link = CivaLWUIT.createLink(navListener, "В игру", "game_java.php");
                link.h(previous);
                previous.g(link);
                // The final link points forward to itself, which ends the chain.
                link.g(link);
                links = new r[] { link };
                CivaLWUIT.addItems(this, links);
            }
        }
    }

    static x getCommentField(NewsPage page) {
        return page.commentField;
    }

    static aa getLinkListener(NewsPage page) {
        return page.linkListener;
    }
}
