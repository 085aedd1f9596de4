/*
 * Builds a game home screen from one server reply. The constructor splits the reply on "|" into
 * numbered fields, splits several of them further on "?" into per-entry buffers, and then adds
 * rows of labels and links to the form through CivaLWUIT helpers. Every link comes from
 * createLink, so all of them report to one shared GameHomeFormListener. While rows are added,
 * currentItem holds the most recent link, so each new link can be chained to it with setPrevious
 * and setNext. Fields 0 and 2 also update static CivaLWUIT state before the location panel is
 * built from pendingParam.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Component2;
import unnamed.Form;
import unnamed.LabelItem;

public final class GameHomeForm extends BaseForm {

	private Component2 currentItem;
	private Component2 colonyLink;
	/**
	 * The constructor replaces this 21-slot array with the result of splitFields, so its size here
	 * does not matter. The code reads indexes up to 24, so a full reply needs at least 25 fields.
	 */
	private String[] fields = new String[21];
	/**
	 * Each of these ten-slot buffers receives one "?"-separated sublist. A sublist can hold at
	 * most ten entries, and the loops that read a buffer stop at the first null slot.
	 */
	private String buildingEntries[] = new String[10];
	private Link buildingLinks[] = new Link[10];
	private String queueEntries[] = new String[10];
	private Link buildLinks[] = new Link[10];
	private String warEntries[] = new String[10];
	private Link armyLinks[] = new Link[10];
	private Link armyTroopLinks[] = new Link[10];
	private String colonyEntries[] = new String[10];
	private Link colonyLinks[] = new Link[10];
	private Link colonyTroopLinks[] = new Link[10];
	private String marketEntries[] = new String[10];
	private Link marketLinks[] = new Link[10];
	/**
	 * Scratch row shared in turn by the wars, aggressors and invasions sections. curItem counts
	 * how many of its slots the current section has filled.
	 */
	private Component2 items[] = new Component2[40];
	/**
	 * Also reused for the "!!" suffix in the colony row.
	 */
	private String moratoriumText;
    private Link updateLink;
	private Link landLink;
	private Link mapLink;
	private Link newsLink;
	private Link helpLink;
	private Link rulesLink;
	private Link messagesLink;
	private Link troopsLink;
	private Link workQueueLink;
	private Link buildLink;
	private Link peopleLink;
	private Link assemblyLink;
	private Link clanLink;
	private Link ownClanLink;
	private Link leadersLink;
	private Link statsLink;
	/**
	 * This single listener instance is attached to every link made by createLink.
	 */
	private ActionListener actionListener_ = new GameHomeFormListener(this);
	
	/**
	 * Returns a non-selectable link that carries the given title and relative URL and reports to
	 * the shared listener.
	 */
	private Link createLink(String title, String url) {
		Link linkItem = new Link(title);
		linkItem.setSelectable(false);
		linkItem.setActionListener(actionListener_);
		linkItem.setUrl(url);
		return linkItem;
	}
		
	public GameHomeForm(String content) {
		super(content);
		
		setLayout(new Form(2));
		setScrollable(true);
	    		    
	    // Running counter used by the splitting loops. Each loop after the first resets it to 0.
	    int i = 0;

	    fields = CivaLWUIT.splitFields(content, "|");
	    
	    // Only replies with more than three fields get the full screen. Shorter replies are shown
	    // as one raw label row by the else branch at the end. If fields[1] is null, nothing is
	    // added.
	    if (fields.length > 3) {
	    if (fields[1] != null) {
	    // An empty value leaves the existing static serverHost or pendingParam unchanged.
	    if (fields[2].length() != 0) {
		CivaLWUIT.serverHost = fields[2];
	    }
	    if (fields[0].length() != 0) {
		CivaLWUIT.pendingParam = fields[0];
	    }
	    // Splits on "?" by repeatedly cutting off the text before the first '?'. For example,
	    // "a?b?c" fills slots 0, 1 and 2 with "a", "b" and "c". The text after the last '?' always
	    // lands in the final slot written.
	    if (fields[17] != null && fields[17].length() != 0) {
	    	int j = fields[17].indexOf("?");
	    	
	    	while (j > -1) {
	    		buildingEntries[i] = fields[17].substring(0, j);
	    		
	    		i++;
	    		fields[17] = fields[17].substring(j + 1);
	    		j = fields[17].indexOf("?");
	    	}
	    	
	    	buildingEntries[i] = fields[17];
	    }	    
	    if (fields[18] != null && fields[18].length() != 0) {
	    	int j = fields[18].indexOf("?");
	    	
	    	// i still holds the count from the previous loop, so it must be reset before this
	    	// buffer is filled.
	    	i = 0;
	    	while (j > -1) {
	    		queueEntries[i] = fields[18].substring(0, j);
	    		
	    		i++;
	    		fields[18] = fields[18].substring(j + 1);
	    		j = fields[18].indexOf("?");
	    	}
	    	
	    	queueEntries[i] = fields[18];
	    }	    
		if (fields[12] != null && fields[12].length() != 0) {
			int j = fields[12].indexOf("?");
			
	    	i = 0;
	    	while (j > -1) {
	    		warEntries[i] = fields[12].substring(0, j);
	    		
	    		i++;
	    		fields[12] = fields[12].substring(j + 1);
	    		j = fields[12].indexOf("?");
	    	}
			
	    	warEntries[i] = fields[12];
	    }
		if (fields[13] != null && fields[13].length() != 0) {
			int j = fields[13].indexOf("?");
			
	    	i = 0;
	    	while (j > -1) {
	    		colonyEntries[i] = fields[13].substring(0, j);
	    		
	    		i++;
	    		fields[13] = fields[13].substring(j + 1);
	    		j = fields[13].indexOf("?");
	    	}
			
	    	colonyEntries[i] = fields[13];
	    }
		if (fields[14] != null && fields[14].length() != 0) {
			int j = fields[14].indexOf("?");
			
	    	i = 0;
	    	while (j > -1) {
	    		marketEntries[i] = fields[14].substring(0, j);
	    		
	    		i++;
	    		fields[14] = fields[14].substring(j + 1);
	    		j = fields[14].indexOf("?");
	    	}
			
	    	marketEntries[i] = fields[14];
	    }
		
		// Update
        updateLink = createLink("обновить", "game_java.php");
        
        // Pointing previous at the link itself gives it no earlier item in the chain.
        updateLink.setPrevious(updateLink);
    			
		// Location
		currentItem = CivaLWUIT.createFormPanel(actionListener_, CivaLWUIT.pendingParam, "map_j.php?m=country&");
       	currentItem.setPrevious(currentItem);
        
        // Produces a row of the form "(fields[1]): [panel]" followed by the update link.
        CivaLWUIT.layoutItems(this, 
        	new Component2[] { 
        		new LabelItem("(" + fields[1] + "): ["), currentItem, new LabelItem("]"),
        		updateLink});
	    
		// Resources
		CivaLWUIT.addResourceRow(this, fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]));
		
		// Each of fields 21 to 24 that starts with "R" becomes "гтв."; any other value gets "
		// мин." appended. For example, "15" becomes "15 мин." and "R" becomes "гтв.".
		for (i = 21; i <= 24; i++) {
			if (fields[i].startsWith("R") == false) {
				fields[i] = fields[i] + " мин.";
			} else {
				fields[i] = "гтв.";
			}
		}
		
        CivaLWUIT.addLabelRow(this, "Ш/Г/С/В:" + fields[21] + "/" + fields[22] + "/" + fields[23] + "/" + fields[24]);

        // Map, Land, Help, News, Rules
        mapLink = createLink("Карта мира", "map_j.php");
        // The map link follows the location panel in the chain, and the land link follows the map
        // link.
        mapLink.setPrevious(currentItem);
        currentItem.setNext(mapLink);
        
        CivaLWUIT.layoutItems(this, new Component2[] {mapLink});

		landLink = createLink("Земля", "land_j.php");
        landLink.setPrevious(mapLink);
        mapLink.setNext(landLink);
        
        CivaLWUIT.layoutItems(this,
        	new Component2[] { 
        		landLink,
                new LabelItem("[" + fields[9] + "/" + fields[10] + "]")}
        );

		// The news, help and rules links all name the land link as previous. Only the news link is
		// set as the land link's next.
		newsLink = createLink("Новости", "news_j.php");
        newsLink.setPrevious(landLink);
        
        helpLink = createLink("Помощь", "help.php");
        helpLink.setPrevious(landLink);
        
        rulesLink = createLink("Правила", "help.php?m=help");
        rulesLink.setPrevious(landLink);
        
        landLink.setNext(newsLink);
        
        CivaLWUIT.layoutItems(this,
        	new Component2[] { 
        		newsLink,
                new LabelItem("|"),
                helpLink,
                new LabelItem("|"),
                rulesLink } );

		// The following sections chain their links after the news link.
		currentItem = newsLink;        
    	
    	// Lock time
    	if (fields[11].length() > 1) {
	    	String token;
	    	
	    	token = fields[11];
	    	token = token.substring(1);
	    	
	    	if (fields[11].charAt(0) == 'n') {
	    		moratoriumText = "Ночной мораторий: ";
	    	} else if (fields[11].charAt(0) == 'f') {
	    		moratoriumText = "Начальный мораторий: ";
	    	} else if (fields[11].charAt(0) == 'b') {
	    		moratoriumText = "Купленный мораторий: ";
	    	}
	    	
	    	moratoriumText += CivaLWUIT.formatDuration(Integer.parseInt(token));
	    	
	        CivaLWUIT.addLabelRow(this, moratoriumText);
	    }
	
		// Wars
		int curItem = 0;
		int k = 0;
		
		// Each war entry has the form "id*name" or "id*name*troopID". For example, "12*Rome*7"
		// gives id "12", name "Rome" and troop "7". Every entry must contain at least one '*'.
		for (i = 0; i < warEntries.length && warEntries[i] != null; i++) {
			String id;
			String name;
			String troopID;
			
			// Analyze data
			id = warEntries[i].substring(0, warEntries[i].indexOf("*"));
			warEntries[i] = warEntries[i].substring(warEntries[i].indexOf("*") + 1);

			if (warEntries[i].indexOf("*") != -1) {
				k = warEntries[i].indexOf("*");
				
				name = warEntries[i].substring(0, k);
				warEntries[i] = warEntries[i].substring(k + 1);
				troopID = warEntries[i];
			} else {
				name = warEntries[i];
				troopID = "";
			}
			
			// Create war item and troop
			armyLinks[i] = createLink(name, "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + id + "&");
	       	// Every war link, and every troop link, names the same currentItem as previous. Only
	       	// the first war link is set as currentItem's next.
	       	armyLinks[i].setPrevious(currentItem);
	        if (i == 0) {
	                currentItem.setNext(armyLinks[i]);
	        }
	        
	        if (i != 0) {
	        	// Links after the first are separated by a "|" label.
	        	items[curItem++] = new LabelItem("|");
	        }
	            
	        items[curItem++] = armyLinks[i];

	        // With a troop id, the war link is followed by an "A" troop link in square brackets.
	        if (troopID != "") {            
        		items[curItem++] = new LabelItem("[");
                armyTroopLinks[i] = createLink("A", "troups_j.php?tid=" + troopID + "&");
                armyTroopLinks[i].setPrevious(currentItem);
        		items[curItem++] = armyTroopLinks[i];
        		items[curItem++] = new LabelItem("]");
        	}
		}
		
		// Later sections chain from the first war link when at least one war entry exists.
		if (armyLinks[0] != null) {
	        	currentItem = armyLinks[0];
		}

		// The heading and row are added only when at least one war entry was placed.
		if (curItem != 0) {
			addLabel(new LabelItem("Войны:"));
        	CivaLWUIT.layoutItems(this, items);
		}
        
		// Aggressors
		curItem = 0;
		
		// Aggressor entries use the same "id*name[*troopID]" format as war entries.
		for (i = 0; i < colonyEntries.length && colonyEntries[i] != null; i++) {
			String id;
			String name;
			String troopID;
			
			// Analyze data
			id = colonyEntries[i].substring(0, colonyEntries[i].indexOf("*"));
			colonyEntries[i] = colonyEntries[i].substring(colonyEntries[i].indexOf("*") + 1);

			if (colonyEntries[i].indexOf("*") != -1) {
				k = colonyEntries[i].indexOf("*");
				
				name = colonyEntries[i].substring(0, k);
				colonyEntries[i] = colonyEntries[i].substring(k + 1);
				troopID = colonyEntries[i];
			} else {
				name = colonyEntries[i];
				troopID = "";
			}
			
			// Create aggressor item and troop
			colonyLinks[i] = createLink(name, "/buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + id + "&");
	       	colonyLinks[i].setPrevious(currentItem);
	        if (i == 0) {
	                currentItem.setNext(colonyLinks[i]);
	        }
	        
	        if (i != 0) {
	        	items[curItem++] = new LabelItem("|");
	        }
	            
	        items[curItem++] = colonyLinks[i];

	        if (troopID != "") {            
        		items[curItem++] = new LabelItem("[");
                colonyTroopLinks[i] = createLink("A", "troups_j.php?tid=" + troopID + "&");
                colonyTroopLinks[i].setPrevious(currentItem);
        		items[curItem++] = colonyTroopLinks[i];
        		items[curItem++] = new LabelItem("]");
        	}
		}
		
		if (colonyLinks[0] != null) {
	        	currentItem = colonyLinks[0];
		}

		if (curItem != 0) {
			// Marks the end of this section's entries, because later slots may still hold
			// components from the wars row.
			items[curItem] = null;
			
			addLabel(new LabelItem("Агрессоры:"));
        	CivaLWUIT.layoutItems(this, items);
		}
		
		// Invasions
		curItem = 0;
		
		// Invasion entries have the form "label*troopID", and the part before '*' is shown as the
		// link text. For example, "5*33" gives a link titled "5" whose URL has etid=33.
		for (i = 0; i < marketEntries.length && marketEntries[i] != null; i++) {
			String id;
			String name;
			String troopID;
			
			// Analyze data
			id = marketEntries[i].substring(0, marketEntries[i].indexOf("*"));
			marketEntries[i] = marketEntries[i].substring(marketEntries[i].indexOf("*") + 1);

			troopID = marketEntries[i];
			name = id;
			
			// Create invasion item
			marketLinks[i] = createLink(name, "map_j.php?m=viewtroup&from=cnt&otn=0&etid=" + troopID + "&");
	       	marketLinks[i].setPrevious(currentItem);
	        
	        if (i != 0) {
	        	items[curItem++] = new LabelItem("|");
	        }
	            
	        items[curItem++] = marketLinks[i];
		}
		
		if (marketLinks[0] != null) {
	        	currentItem = marketLinks[0];
		}

		if (curItem != 0) {
			items[curItem] = null;
			
			addLabel(new LabelItem("Вторжения:"));
        	CivaLWUIT.layoutItems(this, items);
		}
		
		// Message
        messagesLink = createLink("Сообщения", "messages/view_j.php?lm=" + CivaLWUIT.password + "&");
        messagesLink.setPrevious(currentItem);
        currentItem.setNext(messagesLink);
        
        CivaLWUIT.layoutItems(this,
        	new Component2[] { 
        		messagesLink,
        		new LabelItem("[" + fields[15] + "]")}
        );
      
		currentItem = messagesLink;
		
		// Troops
		if (Integer.parseInt(fields[16]) != 0) {
    		troopsLink = createLink("Отряды", "troups_j.php");
            troopsLink.setPrevious(currentItem);
            currentItem.setNext(troopsLink);
            
            CivaLWUIT.layoutItems(this, new Component2[] {troopsLink, new LabelItem("[" + fields[16] + "]")});
                        
            currentItem = troopsLink;
    	}
    
    	// Colony
    	if (fields[20].charAt(0) != '0') { 
    		moratoriumText = "";
    		
    		if (fields[20].charAt(0) == 'a') {
    			fields[20] = fields[20].substring(1);
    			moratoriumText = "!!";
    		}
    	
	        colonyLink = createLink("Колонии", "colonies_j.php");
	        colonyLink.setPrevious(currentItem);
	        currentItem.setNext(colonyLink);
	            
	        CivaLWUIT.layoutItems(this,
	            new Component2[] {
	                colonyLink,
	                new LabelItem("[" + fields[20] + moratoriumText + "]") }
	            );
	        
	        currentItem = colonyLink;
	    }

		// Work queue
        workQueueLink = createLink("Очередь работ", "worksquery_j.php");
        workQueueLink.setPrevious(currentItem);
        currentItem.setNext(workQueueLink);
        
        CivaLWUIT.layoutItems(this, new Component2[] {workQueueLink});

        currentItem = workQueueLink;
        
		// Buildings
		for (i = 0; i < buildingEntries.length && buildingEntries[i] != null; i++) {
			String id;
			String percent;
			
			
			// Analyze data
			id = buildingEntries[i].substring(0, buildingEntries[i].indexOf("*"));
			percent = buildingEntries[i].substring(buildingEntries[i].indexOf("*") + 1);

			// Create building item
			buildingLinks[i] = createLink(CivaLWUIT.buildingName(id), "works_j.php?kind=building&what=" + CivaLWUIT.buildingKind(id) + "&");
	        buildingLinks[i].setPrevious(currentItem);
	        currentItem.setNext(buildingLinks[i]);
	            
	        CivaLWUIT.layoutItems(this,
	            new Component2[] {
	            	new LabelItem("{"),
	                buildingLinks[i],
	                new LabelItem("[" + percent + "%]}") } );

	        currentItem = buildingLinks[i];
		}
    

		// Queue
		for (i = 0; i < queueEntries.length && queueEntries[i] != null; i++) {
			String id;
			String position;
			String changePercent;
			
			
			// Analyze data
			id = queueEntries[i].substring(0, queueEntries[i].indexOf("*"));
			queueEntries[i] = queueEntries[i].substring(queueEntries[i].indexOf("*") + 1);

			if (queueEntries[i].indexOf("*") != -1) {
				k = queueEntries[i].indexOf("*");
				
				position = queueEntries[i].substring(0, k);
				queueEntries[i] = queueEntries[i].substring(k + 1);
				changePercent = queueEntries[i];
			} else {
				position = queueEntries[i];
				changePercent = "";
			}
			
	        if (changePercent != "") {
	            buildLinks[i] = createLink(CivaLWUIT.buildingName(id), "buildings/" + CivaLWUIT.buildingPage(id));
	            buildLinks[i].setPrevious(currentItem);
	            currentItem.setNext(buildLinks[i]);
	           
	            CivaLWUIT.layoutItems(this,
	                new Component2[] {
	                    new LabelItem("("),
	                    buildLinks[i],
	                    new LabelItem("[" + changePercent + "%])") } );
	                    
	            currentItem = buildLinks[i];
	        } else {
	            buildLinks[i] = createLink(CivaLWUIT.buildingName(id), "buildings/" + CivaLWUIT.buildingPage(id));
	            buildLinks[i].setPrevious(currentItem);
	            currentItem.setNext(buildLinks[i]);
	           
	            CivaLWUIT.layoutItems(this,
	                new Component2[] {
	                    buildLinks[i],
	                    new LabelItem("[" + position + "]") } );
	                    
	            currentItem = buildLinks[i];
	        }
		}

		// Build new
        buildLink = createLink("Построить...", "buildings_j.php");
        buildLink.setPrevious(currentItem);
        currentItem.setNext(buildLink);
        
        CivaLWUIT.layoutItems(this, new Component2[] {buildLink});
        
		// People
        peopleLink = createLink("Население", "people_j.php");
        peopleLink.setPrevious(buildLink);
        buildLink.setNext(peopleLink);
        
        CivaLWUIT.layoutItems(this, new Component2[] {peopleLink});

        // Assembly
        assemblyLink = createLink("Ассамблея", "chat_j.php?lm=" + CivaLWUIT.resourceState + "&");
        assemblyLink.setPrevious(peopleLink);
        peopleLink.setNext(assemblyLink);
        
        CivaLWUIT.layoutItems(this, new Component2[] {assemblyLink});
        
        // Clans
        clanLink = createLink("Кланы", "clan_j.php");
        clanLink.setPrevious(assemblyLink);
        assemblyLink.setNext(clanLink);
        
        // fields[19] holds the clan id, and "0" means the player has no own clan. In that case
        // only the general clans link is shown.
        if (!"0".equals(fields[19])) {
	        ownClanLink = createLink("Ваш клан", "clan_j.php?m=view&clan=" + fields[19]);
	        // The own-clan link names the assembly link as previous but is not set as any link's
	        // next.
	        ownClanLink.setPrevious(assemblyLink);

	        CivaLWUIT.layoutItems(this,
	            new Component2[] { 
	                new LabelItem("["),
	                clanLink,
	                new LabelItem("|"),
	                ownClanLink,
	                new LabelItem("]") } );
        } else {
	        CivaLWUIT.layoutItems(this,
	            new Component2[] { 
	                new LabelItem("["),
	                clanLink,
	                new LabelItem("]") } );
        }

        // Leaders
        leadersLink = createLink("Лидеры", "liders_j.php");
        // The leaders link follows the clan link in the chain. The statistics link names the clan
        // link as previous but is not set as any link's next.
        leadersLink.setPrevious(clanLink);
        clanLink.setNext(leadersLink);
        
		// Stats        
        statsLink = createLink("Статистика", "stats_j.php");
        statsLink.setPrevious(clanLink);
        
        CivaLWUIT.layoutItems(this,
        	new Component2[] { 
	        	leadersLink,
	        	new LabelItem("|"),
	        	statsLink} );
        
        // Pointing next at the links themselves gives them no later item, which ends the chain.
        leadersLink.setNext(leadersLink);
        statsLink.setNext(statsLink);        
	    } else {
	    	// Fallback for replies with three or fewer fields, which shows the raw content as
	    	// text.
	    	CivaLWUIT.addLabelRow(this, content);
	    }
	    }
    }
}
