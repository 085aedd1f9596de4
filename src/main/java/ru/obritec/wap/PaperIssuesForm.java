/*
 * Turns one server reply into a newspaper screen with one of four layouts, chosen by the static
 * CivaLWUIT.gameScriptPath: a paged issue list, an issue's categories, a category's articles, or
 * an article body. Every link is built by CivaLWUIT.createLink with a paper_j.php URL and the
 * shared ClvSelectListener. The form itself handles only its two commands. Each command sets
 * gameScriptPath and the first request key/value pair in CivaLWUIT's static arrays, fetches a
 * reply and replaces CivaLWUIT.currentScreen. In the article layout the constructor wires up/down
 * focus by hand, chaining components through lastItem.
 */
package ru.obritec.wap;

import java.io.IOException;
import java.util.Vector;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Form;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Style;
import unnamed.Component;
import unnamed.ActionEvent;

/**
 * Builds one newspaper screen from a "|"-separated server reply; which layout is used depends on
 * the "m=" value in CivaLWUIT.gameScriptPath, so that page must be set before the constructor runs.
 */
public final class PaperIssuesForm extends Form implements ActionListener {
	/**
	 * Most recently created link or focusable item; in the article layout it is the tail of the
	 * hand-built focus chain.
	 */
	private Component lastItem;
	private CommandItem pagerLink;
	/**
	 * Breadcrumb link to the current category; it heads the article focus chain when no earlier
	 * item exists.
	 */
	private CommandItem categoryLink;
	private Label separatorLabel;
	/**
	 * The reply split on "|"; in the article layout element 7 is consumed in place by the body
	 * tokenizer.
	 */
	private String[] pageParams;
	private Command playButton, gazetteButton;
	
	/**
	 * Passed to every link, so link navigation goes through ClvSelectListener and not through
	 * actionPerformed.
	 */
	private ActionListener actionListener = new ClvSelectListener(this);
	
    /**
     * Commands are told apart by identity against the two fields created at the end of the
     * constructor.
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        String response;
        
        if (actionEvent.getCommand() == this.playButton) {
        	// The script path and the first request pair are set before the request is sent.
        	CivaLWUIT.gameScriptPath = "game_java.php";
        	CivaLWUIT.requestKeys[0] = "&clv";
        	CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
        	
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ioException) {
                // A failed request still opens the game screen, with an error text in place of the
                // reply.
                response = new StringBuffer().append("Ошибка: ").append(ioException.getMessage()).toString();
            }
            
            CivaLWUIT.currentScreen = new GameMainForm(response);
            CivaLWUIT.currentScreen.show();
            return;
        } else if (actionEvent.getCommand() == this.gazetteButton) {
        	CivaLWUIT.gameScriptPath = "paper_j.php";
        	CivaLWUIT.requestKeys[0] = "&clv";
        	CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
        	
            // The gazette command calls sendPendingRequest with no arguments after the same static
            // setup and handles no IOException here. If the path still has no "m=" when the new
            // form is built, that form shows the issue list.
            response = CivaLWUIT.sendPendingRequest();
            CivaLWUIT.currentScreen = new PaperIssuesForm(response);
            CivaLWUIT.currentScreen.show();
            return;
        }
    }


    public PaperIssuesForm(String message) {
        super(null);
        
    	// A vertical, scrollable box whose focus stops at the ends instead of wrapping.
    	this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
    	this.setScrollable(true);
        ((Form) this).setCyclicFocus(false);
        
        this.pageParams = CivaLWUIT.split(message, "|");
        
        // Set up custom styling
        Style StatusLabelStyle = new Style();
        StatusLabelStyle.setBgColor(0xFFCC66);
        StatusLabelStyle.setMargin(0, 0, 0, 0);
        StatusLabelStyle.setPadding(1, 1, 1, 1);
        StatusLabelStyle.setFgColor(0x663300);
        StatusLabelStyle.setFont(this.getStyle().getFont());
        
        CivaLWUIT.addButtonRow(this, "Газета Цивилизации", StatusLabelStyle);
        
        // Both "m=viewcat" and "m=viewarticle" contain "m=view", so both are tested before the
        // plain "m=view" branch; reordering would send category and article pages into the issue
        // layout.
        if ((CivaLWUIT.gameScriptPath.indexOf("m=") < 0)) {
	        // Element 0 is the list offset and element 1 holds "^"-separated entries of
	        // "title*id*date"; a reply without any "*" is treated as having no issues.
	        if (((this.pageParams[1]).indexOf("*") > -1)) {
	        	String[] issues = CivaLWUIT.split(this.pageParams[1], "^");
	        	
	        	int index;
	        	for (index = 0; index < issues.length; index++) {
	        		String[] issue = CivaLWUIT.split(issues[index], "*");
	        		lastItem = CivaLWUIT.createLink(actionListener, issue[0], new StringBuffer().append("paper_j.php?m=view&vp=").append(issue[1]).append("&").toString());
	        		CivaLWUIT.addItems(this, new Component[]{lastItem, new Label("[от "), new Label(new StringBuffer().append(issue[2]).append("]").toString())});
	        	};
	        	
	        	CivaLWUIT.addLabel(this, "------");
	        	int pageNumber = Integer.parseInt(this.pageParams[0]);
	        	
	        	// Pages move in steps of ten: offset 0 gives only ">>>" to pg=10, offset 5 gives
	        	// ">>>" to pg=15 and "<<<" to pg=0, clamped by Math.max. The ">>>" link is added
	        	// whatever the number of entries.
	        	lastItem = CivaLWUIT.createLink(actionListener, ">>>", new StringBuffer().append("paper_j.php?pg=").append(Integer.toString(pageNumber + 10)).append("&").toString() );
	        	CivaLWUIT.addItems(this, new Component[]{lastItem});
	        	if (pageNumber > 0) {
	        		lastItem = CivaLWUIT.createLink(actionListener, "<<<", new StringBuffer().append("paper_j.php?pg=").append(Integer.toString(Math.max(pageNumber - 10, 0))).append("&").toString());
		        	CivaLWUIT.addItems(this, new Component[]{lastItem});
	        	};
	        } else {
	        	CivaLWUIT.addLabel(this, "Нет выпусков.");
	        };
        } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewcat") > -1) {
        	// Element 0 is the issue id, 1 the category id, 2 and 3 the issue and category titles,
        	// and 4 the articles or a reply starting with "H14" for an empty category.
        	lastItem = CivaLWUIT.createLink(actionListener, this.pageParams[2], new StringBuffer().append("paper_j.php?m=view&vp=").append(this.pageParams[0]).append("&").toString());
        	CivaLWUIT.addItems(this, new Component[]{lastItem, new Label(">"), new Label(this.pageParams[3])});
        	CivaLWUIT.addLabel(this, "------");
        	if (pageParams[4].startsWith("H14")) {
        		CivaLWUIT.addLabel(this, "Эта категория пуста.");
        	} else {
        		String[] articles = CivaLWUIT.split(this.pageParams[4], "^");
        		
	        	int index;
	        	for (index = 0; index < articles.length; index++) {
	        		String[] article = CivaLWUIT.split(articles[index], "*");
	        		
	        		lastItem = CivaLWUIT.createLink(actionListener, article[1], new StringBuffer().append("paper_j.php?m=viewarticle&vp=").append(this.pageParams[0]).append("&catid=").append(this.pageParams[1]).append("&artid=").append(article[2]).append("&").toString());
	        		// Fields 1 and 2 of an article entry are its title and id; a non-empty field 3
	        		// is shown in brackets after the link.
	        		if (article[3].length() < 1) {
	        			CivaLWUIT.addItems(this, new Component[]{lastItem});
	        		} else {
	        			CivaLWUIT.addItems(this, new Component[]{lastItem, new Label(new StringBuffer().append("(").append(article[3]).append(")").toString())});
	        		};
	        	};
        	};
        } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewarticle") > -1) {
        	// Elements 3 to 5 give the breadcrumb texts, 6 the page number, 7 the body and 8 the
        	// "Y" flag for a next page.
        	lastItem = CivaLWUIT.createLink(actionListener, this.pageParams[3], new StringBuffer().append("paper_j.php?m=view&vp=").append(this.pageParams[0]).append("&").toString());
        	categoryLink = CivaLWUIT.createLink(actionListener, this.pageParams[4], new StringBuffer().append("paper_j.php?m=viewcat&vp=").append(this.pageParams[0]).append("&catid=").append(this.pageParams[1]).append("&").toString());	        	
        	CivaLWUIT.addItems(this, new Component[]{lastItem, new Label(">"), categoryLink, new Label(">"), new Label(this.pageParams[5])});
        	CivaLWUIT.addLabel(this, "------");
        	
        	// The body is cut into tokens: words split at spaces, "[*…*]" block contents as they
        	// are, and "[{…}]" contents prefixed with "[i]". Example "ab [{x.png}] cd": the space
        	// comes first, so "ab" is taken; the image block then sits at 0 and gives "[i]x.png",
        	// leaving " cd"; the leading space is stripped; no marker or space is left, and "cd"
        	// is added after the loop.
        	Vector articleTags = new Vector();

        	int linkStart = this.pageParams[7].indexOf("[*");
        	int spaceIndex = this.pageParams[7].indexOf(" ");
        	int imageStart = this.pageParams[7].indexOf("[{");
        	
        	int index;
        	
        	// A space at position 0 can only survive as a lone " ", because the stripping loop
        	// keeps at least one character, so spaceIndex > 0 stops the loop.
        	while (linkStart > -1 || spaceIndex > 0 || imageStart > -1) {
        		if (linkStart == 0) {
        			// spaceIndex is reused here as the end of the "*]" block; an unclosed
        			// "[*" gives -1 and substring throws.
        			spaceIndex = this.pageParams[7].indexOf("*]");
        			articleTags.addElement(this.pageParams[7].substring(linkStart + 2, spaceIndex));
        			this.pageParams[7] = this.pageParams[7].substring(spaceIndex + 2);
        		} else if (imageStart == 0) {
        			spaceIndex = this.pageParams[7].indexOf("}]");
        			articleTags.addElement(new StringBuffer().append("[i]").append(this.pageParams[7].substring(imageStart + 2, spaceIndex)).toString());
        			this.pageParams[7] = this.pageParams[7].substring(spaceIndex + 2); // "}]".length
        		} else if (imageStart > 0 && (imageStart < spaceIndex || spaceIndex < 0) && (imageStart < linkStart || linkStart < 0)) {
        			articleTags.addElement(this.pageParams[7].substring(0, imageStart));
        			this.pageParams[7] = this.pageParams[7].substring(imageStart);
        		} else if (linkStart != -1 && (linkStart < spaceIndex || spaceIndex < 0)) {
        			articleTags.addElement(this.pageParams[7].substring(0, linkStart));
        			this.pageParams[7] = this.pageParams[7].substring(linkStart);
        		} else {
        			articleTags.addElement(this.pageParams[7].substring(0, spaceIndex));
        			this.pageParams[7] = this.pageParams[7].substring(spaceIndex + 1);
        		};
        		
        		// Drops leading spaces but never empties the remainder; the spaceIndex set here is
        		// recomputed below.
        		while ((spaceIndex = this.pageParams[7].indexOf(" ")) == 0 && this.pageParams[7].length() > 1) {
        			this.pageParams[7] = this.pageParams[7].substring(1);
        		}
        		
        		linkStart = this.pageParams[7].indexOf("[*");
        		spaceIndex = this.pageParams[7].indexOf(" ");
        		imageStart = this.pageParams[7].indexOf("[{");
        	};
        	
        	// The tail left when no space or marker remains becomes the last token.
        	if (this.pageParams[7].length() > 0) {
        		articleTags.addElement(this.pageParams[7]);
        	};
        	
    		// Reset so the first focusable word links back to categoryLink.
    		lastItem = null;

        	if (articleTags.size() > 0) {
        		Component[] articleElements = new Component[articleTags.size()];
        	
        		int uncompoundedCount = 0;
        		
        		for (index = 0; index < articleTags.size(); index++) {
        			// Link-block contents are split on "|". A single part is a "[n]" line break
        			// (an empty label as wide as the form), a "[i]" image fetched from the rest of
        			// the text, or a plain word. Two or more parts give a target and a text.
        			String[] formattedUnit = CivaLWUIT.split(articleTags.elementAt(index).toString(), "|");
        			
        			if (formattedUnit.length == 1) {
        				if (formattedUnit[0].startsWith("[n]")) {
	        				articleElements[index] = new Label();
	        				articleElements[index].setPreferredWidth(this.getPreferredSize().getWidth());
        				} else {
	        				if (formattedUnit[0].startsWith("[i]")) {
		        				articleElements[index] = new Label(CivaLWUIT.loadHttpImage(formattedUnit[0].substring(3), 0));
	        				} else {
		        				articleElements[index] = new Label(formattedUnit[0]);
	        					// Only plain words are counted, and only the 0th, 10th, 20th and
	        					// so on become focusable, so focus moves through long text ten
	        					// words at a time.
	        					if (uncompoundedCount % 10 == 0) {
	        						articleElements[index].setFocusable(true);
	        						
		        					if (lastItem != null) {
		                                articleElements[index].setNextFocusUp(lastItem);
		                                lastItem.setNextFocusDown(articleElements[index]);
		        					} else {
		        						articleElements[index].setNextFocusUp(categoryLink);
		                                categoryLink.setNextFocusDown(articleElements[index]);
		        					};
		        					
		        					lastItem = articleElements[index];
	        					};
	        					uncompoundedCount++;
	        				};
        				};
        			} else {        			
	        			// Only targets containing help_j.php become links; other targets show
	        			// their text as a plain label.
	        			if (formattedUnit[0].indexOf("help_j.php") > -1) {
	        				articleElements[index] = CivaLWUIT.createLink(actionListener, formattedUnit[1], new StringBuffer().append(formattedUnit[0]).append("&").toString());
	        			} else {
	        				articleElements[index] = new Label(formattedUnit[1]);
	        			};
	        			
	        			if (lastItem != null) {
	                        articleElements[index].setNextFocusUp(lastItem);
	                        lastItem.setNextFocusDown(articleElements[index]);
	        				lastItem = articleElements[index];
	        			};
        			};
        		}
        		// Every slot is filled by one branch above, so the whole array is added in one
        		// call.
        		CivaLWUIT.addItems(this, articleElements);
        	};

        	separatorLabel = new Label("-----");
        	// Focusable, so focus can reach the end of the body even when no later link exists.
        	separatorLabel.setFocusable(true);
        	
        	if (lastItem != null) {
            	separatorLabel.setNextFocusUp(lastItem);
            	lastItem.setNextFocusDown(separatorLabel);
            	lastItem = separatorLabel;
        	}
        	this.addComponent(separatorLabel);
        	
        	// Print pager links at the end of the article
        	int pageNumber = Integer.parseInt(this.pageParams[6]);
        	// A "Y" in element 8 adds ">>>" to page n+1; a page number above 0 adds "<<<" to n-1,
        	// each appended to the focus chain.
        	if ((this.pageParams[8]).startsWith("Y")) {
        		pagerLink = CivaLWUIT.createLink(actionListener, ">>>", new StringBuffer().append("paper_j.php?m=viewarticle&vp=").append(this.pageParams[0]).append("&catid=").append(this.pageParams[1]).append("&artid=").append(this.pageParams[2]).append("&pg=").append(Integer.toString(pageNumber + 1)).append("&").toString());
        		if (lastItem != null) {
            		pagerLink.setNextFocusUp(lastItem);
            		lastItem.setNextFocusDown(pagerLink);
            		lastItem = pagerLink;
        		};
            	CivaLWUIT.addItems(this, new Component[]{pagerLink});
            };
            if (pageNumber > 0) {
        		pagerLink = CivaLWUIT.createLink(actionListener, "<<<", new StringBuffer().append("paper_j.php?m=viewarticle&vp=").append(this.pageParams[0]).append("&catid=").append(this.pageParams[1]).append("&artid=").append(this.pageParams[2]).append("&pg=").append(Integer.toString(pageNumber - 1)).append("&").toString());
        		if (lastItem != null) {
            		pagerLink.setNextFocusUp(lastItem);
            		lastItem.setNextFocusDown(pagerLink);
            		lastItem = pagerLink;
        		};
	        	CivaLWUIT.addItems(this, new Component[]{pagerLink});
        	};
        	
        	if (lastItem != null) {
        		// Pointing the last item's down-focus at itself keeps focus there instead of
        		// moving past the end.
        		lastItem.setNextFocusDown(lastItem);
        	}
        } else if (CivaLWUIT.gameScriptPath.indexOf("m=view") > -1) {
        	// Element 1 is the issue title or a reply starting with "H12"; element 2 holds
        	// "^"-separated "name*id" categories or a reply starting with "H13" for an empty
        	// issue.
        	if (pageParams[1].startsWith("H12")) {
        		CivaLWUIT.addLabel(this, "Нет такого выпуска.");
        	} else {
        		CivaLWUIT.addLabel(this, this.pageParams[1]);
	        	if (pageParams[2].startsWith("H13")) {
	        		CivaLWUIT.addLabel(this, "Этот выпуск пуст.");
	        	} else {
		        	String[] categories = CivaLWUIT.split(this.pageParams[2], "^");
		        	
		        	int index;
		        	for (index = 0; index < categories.length; index++) {
		        		String[] category = CivaLWUIT.split(categories[index], "*");
		        		
		        		lastItem = CivaLWUIT.createLink(actionListener, category[0], new StringBuffer().append("paper_j.php?m=viewcat&vp=").append(this.pageParams[0]).append("&catid=").append(category[1]).append("&").toString());
		        		CivaLWUIT.addItems(this, new Component[]{lastItem});
		        	};
	        	}
	        };
        };

		// Created after the content so they follow it in the command list; actionPerformed matches
		// events against these two fields.
		this.playButton = new Command("В игру");
		this.addCommand(this.playButton);
		
		this.gazetteButton = new Command("Газета");
		this.addCommand(this.gazetteButton);
        
	    // Registers the form itself, so both commands reach actionPerformed.
	    this.addCommandListener((ActionListener) this);
    }/* end of constructor */

}
