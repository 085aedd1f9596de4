/*
 * Builds a news-comments page from one '|'-separated server reply. Field 3 is either the error
 * code E81 or the comment count. Field 4 is the article id that every link carries, field 5 holds
 * the packed comment list, and field 6 is the current page number. Each link comes from
 * CivaLWUIT.createFormPanel with navListener and is paired with the item added before it through h
 * and g calls, with previousLink carrying that item forward. The comment text area sits between
 * the refresh link and the write link in that chain. Other code reaches the area and replyListener
 * only through the static getters.
 */
package ru.obritec.wap;

import unnamed.af;
import unnamed.an;
import unnamed.bl;
import unnamed.q;
import unnamed.w;
import unnamed.z;

/**
 * Form showing news comments with links for writing a comment and paging
 */
public final class NewsCommentsForm extends BaseForm {
	/**
	 * Reply fields split on '|'. Indexes 3, 4, 5, 6 and 8 are read once index 3 exists.
	 */
	private String[] newsParts;
	private w commentArea =
		new w();
	private z replyListener =
		new ReplyAction(this);
	private z navListener =
		new UsersActionListener(this);
	/**
	 * previousLink always holds the item added last, so each new link can be paired with it.
	 */
	private q currentLink, previousLink;

	/**
	 * Creates form from parsed news comments data
	 * @param data news comments data with fields separated by '|'
	 */
	public NewsCommentsForm(String data) {
		super(data);
		String[] curFields;
		String[] commentFields;
		bl fadedStyle;
		int i, pgnum;
		a(new an(2));
		a_(true);
		newsParts = CivaLWUIT.splitFields(data, "|");
		// A reply with fewer than four fields leaves the form with only what the superclass
		// constructor set up.
		if (newsParts.length > 3) {
			if (newsParts[3].startsWith("E81")) {
				CivaLWUIT.addLabelRow(this, "Нет такой новости.");
			} else {
				fadedStyle = new bl();
				fadedStyle.a(0xffcc66);
				fadedStyle.b(0, 0, 0, 0);
				fadedStyle.a(0, 0, 0, 0);
				fadedStyle.b(0x663300);
				fadedStyle.a(a_10().a_5());
				CivaLWUIT.addStyledLabelRow(this, "Комментарии: " + newsParts[3], fadedStyle);
				// Field 8 starting with "O" adds a confirmation row that the user's message was
				// posted.
				if (newsParts[8].startsWith("O")) {
					CivaLWUIT.addStyledLabelRow(this, "Ваше сообщение добавлено.", fadedStyle);
				}
				previousLink =
					CivaLWUIT.createFormPanel(navListener, "Обновить",
							"news_comments_j.php?artid=" +
									newsParts[4] + "&");
				// The refresh link starts the chain, so it is paired with itself.
				previousLink.h(previousLink);
				CivaLWUIT.layoutItems(this, new q[] {previousLink});
				commentArea.l(250);
				commentArea.h(previousLink);
				previousLink.g(commentArea);
				a_16(commentArea);
				previousLink =
					CivaLWUIT.createFormPanel(navListener,
							"Написать", "news_comments_j.php" +
							"?go=go&artid=" +
							newsParts[4] + "&");
				previousLink.h(commentArea);
				commentArea.g(previousLink);
				CivaLWUIT.layoutItems(this, new q[] {previousLink});
				// Comments are separated by '^', and each comment's fields by '*'. Fields 1 and 2
				// are shown as a header, field 3 becomes the u parameter of the "?" link, field 4
				// is the text row, and hr.png follows as a separator.
				curFields = CivaLWUIT.splitFields(newsParts[5], "^");
				for (i = 0; i < curFields.length; i++) {
					commentFields = CivaLWUIT.splitFields(curFields[i], "*");
					currentLink =
						CivaLWUIT.createFormPanel(navListener, "?",
							"users_j.php?artid=" +
									newsParts[4] +
									"&u=" +
									commentFields[3] + "&from=news&");
					currentLink.h(previousLink);
					previousLink.g(currentLink);
					CivaLWUIT.layoutItems(this,
						new q[] {
							new af("[" +
								commentFields[1] + "]>"),
							new af(commentFields[2]),
							new af("["),
							currentLink,
							new af("]:")});
					previousLink = currentLink;
					CivaLWUIT.addLabelRow(this, commentFields[4]);
					a_16(new af(CivaLWUIT.readResource("/ru/obritec/wap/hr.png")));
				} // for i
				// Field 6 is the current page. For example, page 2 gives a next link with pg=3 and
				// a back link with pg=1, while page 1 gets only the next link.
				pgnum = Integer.parseInt(newsParts[6]);
				currentLink =
					CivaLWUIT.createFormPanel(navListener, ">>>Далее>>>",
							"news_comments_j.php?artid=" +
							newsParts[4] +
									"&pg=" +
									Integer.toString(pgnum + 1) + "&");
				currentLink.h(previousLink);
				previousLink.g(currentLink);
				CivaLWUIT.layoutItems(this, new q[] {currentLink});
				previousLink = currentLink;
				if (pgnum > 1) {
					currentLink =
						CivaLWUIT.createFormPanel(navListener, "<<<Назад<<<",
								"news_comments_j.php?artid=" +
								newsParts[4] +
										"&pg=" +
										Integer.toString(pgnum - 1) + "&");
					currentLink.h(previousLink);
					previousLink.g(currentLink);
					CivaLWUIT.layoutItems(this, new q[] {currentLink});
					previousLink = currentLink;
				}
				CivaLWUIT.addLabelRow(this, "-----");
				currentLink =
					CivaLWUIT.createFormPanel(navListener, "В игру", "game_java.php");
				currentLink.h(previousLink);
				previousLink.g(currentLink);
				// The final "В игру" link is paired with itself, closing the chain the same way
				// the refresh link opened it.
				currentLink.g(currentLink);
				CivaLWUIT.layoutItems(this, new q[] {currentLink});
			}
		}
	}

	/**
	 * Gives reference to comment text area for action listeners
	 * @param form form to get comment text area from
	 * @return reference to comment area
	 */
	static w getCommentArea(
			NewsCommentsForm form) {
		return form.commentArea;
	}

	/**
	 * Gives reply action listener of the form
	 * @param form form to get reply listener from
	 * @return reference to reply listener
	 */
	static z getReplyListener(
			NewsCommentsForm form) {
		return form.replyListener;
	}
}
