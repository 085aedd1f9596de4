/*
 * Builds a scrollable news page from a reply string that is split on "|" into sections, on "^"
 * into articles and on "*" into article fields. Section 0 holds the articles, and sections 1 and 2
 * say whether next and previous page links are shown. Each article is added as a coloured header
 * row, a title line, a teaser ending in "..." and a read-more link. Paging links move the pg
 * offset by 5. When section 0 is empty, nothing is added to the page.
 */
package ru.obritec.wap;

public final class NewsScreen extends unnamed.ak {
	private String[] sections;
	/**
	 * Every link created below uses this one listener, so all navigation from the page goes
	 * through NewsLinkListener.
	 */
	private unnamed.ac linkListener = new NewsLinkListener(this);

	public NewsScreen(String tresult) {
		super(null);
		a(new unnamed.as(2));
		a_(true);

		sections = CivaLWUIT.split(tresult,"|");
		if (sections[0].length()>0) {
			String articleStrings[] = {""};
			articleStrings = CivaLWUIT.split(sections[0],"^");
			unnamed.bt s2 = new unnamed.bt();
			s2.a(16777164);
			s2.b(0,0,0,0);
			s2.a(1,1,1,1);
			s2.b(0x336600);
			s2.a(a_11().a_5());
			unnamed.bt s4 = new unnamed.bt();
			s4.a(16764006);
			s4.b(0,0,0,0);
			s4.a(1,1,1,1);
			s4.b(0x663300);
			s4.a(a_11().a_5());

			for (int av=0; av<articleStrings.length; av++) {
				String articleInfo[] = {""};
				// Articles with more than five fields take the header from fields 4–6 and a prefix
				// from field 0, and field 1 becomes a comments link for the id in field 2. Shorter
				// articles take the header from fields 2–4 and show field 0 as plain text.
				if ((articleInfo = CivaLWUIT.split(articleStrings[av],"*")).length>5) {
					CivaLWUIT.addCommandField(this,articleInfo[4]+" | "+articleInfo[5]+" | "+articleInfo[6],s4);
					CivaLWUIT.addItems(this,new unnamed.t[]{new unnamed.aj(articleInfo[0]+"["),CivaLWUIT.createLink(linkListener,articleInfo[1],"news_comments_j.php?artid="+articleInfo[2]+"&"),new unnamed.aj("]")});

					CivaLWUIT.addEditField(this,articleInfo[3]+"...");
					CivaLWUIT.addItems(this,new unnamed.t[]{CivaLWUIT.createLink(linkListener,"Читать полностью","news_j.php?m=view&artid="+articleInfo[2]+"&")});
				} else {
					CivaLWUIT.addCommandField(this,articleInfo[2]+" | "+articleInfo[3]+" | "+articleInfo[4],s4);
					CivaLWUIT.addItems(this,new unnamed.t[]{new unnamed.aj(articleInfo[0])});

					CivaLWUIT.addEditField(this,articleInfo[1]+"...");
					CivaLWUIT.addItems(this,new unnamed.t[]{CivaLWUIT.createLink(linkListener,"Читать полностью","news_j.php?m=view&artid="+articleInfo[2]+"&")});
				}
			}

			// page offset taken from the current request
			int temp1 = 0;
			if (CivaLWUIT.currentRequest.indexOf("pg=")<0) {
				temp1 = 0;
			} else {
				// The offset is the text between "pg=" and the first "&". For example,
				// "news_j.php?pg=10&" gives 10, so the next link asks for pg=15 and the previous
				// link for pg=5.
				temp1 = Integer.parseInt(CivaLWUIT.currentRequest.substring(CivaLWUIT.currentRequest.indexOf("pg=")+3,CivaLWUIT.currentRequest.indexOf("&")));
			}

			if (sections[1].startsWith("N")) {
				CivaLWUIT.addItems(this,new unnamed.t[]{CivaLWUIT.createLink(linkListener,">>>Далее>>>","news_j.php?pg="+Integer.toString(temp1+5)+"&")});
			}

			if (sections[2].startsWith("P")) {
				// Math.max keeps the offset from going negative: an offset of 3 gives pg=0, not
				// -2.
				CivaLWUIT.addItems(this,new unnamed.t[]{CivaLWUIT.createLink(linkListener,"<<<Назад<<<","news_j.php?pg="+Integer.toString(Math.max(temp1-5,0))+"&")});
			}

			CivaLWUIT.addLabel(this," ");
			CivaLWUIT.addItems(this,new unnamed.t[]{CivaLWUIT.createLink(linkListener,"В игру","game_java.php")});
		}
	}
}
