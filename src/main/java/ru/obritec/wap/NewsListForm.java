/*
 * Builds a scrollable, vertically stacked news page from a server response: the first "|" part
 * holds "^"-separated records, each split on "*" into fields. Every record yields a caption row, a
 * title, a hint ending in "..." and a "read more" link. Every link shares one listener, and the
 * paging links move the pg offset by five.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Form;
import unnamed.BoxLayout;
import unnamed.Style;
import unnamed.Component;

public final class NewsListForm
  extends Form
{
  private ActionListener linkListener = new NewsListener(this);
  
  /**
   * Response parts: news records, then the "next" flag, then the "previous" flag.
   */
  private String[] result;
  
  public NewsListForm(String res)
  {
    super(null);
    setLayout(new BoxLayout(BoxLayout.Y_AXIS));
    setScrollable(true);
    
    this.result = CivaLWUIT.split(res, "|");
    // With an empty news part nothing is added, not even the paging or game links; otherwise parts
    // 1 and 2 must exist.
    if (this.result[0].length() > 0)
    {
      String[] news = CivaLWUIT.split(this.result[0], "^");
      
      Style dateStyle = new Style();
      dateStyle.setBgColor(16777164);
      dateStyle.setMargin(0, 0, 0, 0);
      dateStyle.setPadding(1, 1, 1, 1);
      dateStyle.setFgColor(3368448);
      dateStyle.setFont(getStyle().getFont());
      
      Style caption = new Style();
      caption.setBgColor(16764006);
      caption.setMargin(0, 0, 0, 0);
      caption.setPadding(1, 1, 1, 1);
      caption.setFgColor(6697728);
      caption.setFont(getStyle().getFont());
      for (int i = 0; i < news.length; i++)
      {
        String[] m = CivaLWUIT.split(news[i], "*");
        // Records with more than six "*" fields read up to m[6], so they need seven. Shorter
        // records read up to m[4], so they need at least five.
        if (m.length > 6)
        {
          CivaLWUIT.addButtonRow(this, m[4] + " | " + m[5] + " | " + m[6], caption);
          // Long records: m[0] is framed by brackets, m[1] links to comments for article m[2], and
          // m[3] is the hint.
          CivaLWUIT.addItems(this, new Component[] { new Label(m[0] + "["), CivaLWUIT.createLink(this.linkListener, m[1], new StringBuffer().append("news_comments_j.php?artid=").append(m[2]).append("&").toString()), new Label("]") });
          CivaLWUIT.addHint(this, m[3] + "...");
          CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.linkListener, "Читать полностью", new StringBuffer().append("news_j.php?m=view&artid=").append(m[2]).append("&").toString()) });
        }
        else
        {
          // In short records m[2] is both the first caption field and the article id.
          CivaLWUIT.addButtonRow(this, m[2] + " | " + m[3] + " | " + m[4], caption);
          CivaLWUIT.addItems(this, new Component[] { new Label(m[0]) });
          CivaLWUIT.addHint(this, m[1] + "...");
          CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.linkListener, "Читать полностью", new StringBuffer().append("news_j.php?m=view&artid=").append(m[2]).append("&").toString()) });
        }
      }
      // current page offset, taken from the "pg=" parameter of the last request
      int pg = 0;
      if (CivaLWUIT.gameScriptPath.indexOf("pg=") >=0) {
    	  // The offset runs from after "pg=" up to the first "&"; for example, "news_j.php?pg=10&"
    	  // gives 10, so next is 15 and back is 5.
    	  pg = Integer.parseInt(CivaLWUIT.gameScriptPath.substring(CivaLWUIT.gameScriptPath.indexOf("pg=") + 3, CivaLWUIT.gameScriptPath.indexOf("&")));
      }
      if (this.result[1].startsWith("N")) {
        CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.linkListener, ">>>Далее>>>", new StringBuffer().append("news_j.php?pg=").append(Integer.toString(pg + 5)).append("&").toString()) });
      }
      if (this.result[2].startsWith("P")) {
        // Math.max keeps the offset from going negative: pg=3 leads back to 0.
        CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.linkListener, "<<<Назад<<<", new StringBuffer().append("news_j.php?pg=").append(Integer.toString(Math.max(pg - 5, 0))).append("&").toString()) });
      }
      CivaLWUIT.addLabel(this, " ");
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.linkListener, "В игру", "game_java.php") });
    }
  }
}
