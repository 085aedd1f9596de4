/*
 * Shows the leaders table as a scrollable vertical form built from a server reply split on "|",
 * and handles its own two commands. Each category adds a label from fixed fields and usually a
 * "ТОП-10" link whose URL differs only in its m= value; all links share linkListener. The home
 * command replaces CivaLWUIT.currentScreen with a new main menu. The game command sends the
 * session request and opens GameMainForm with the reply.
 */
package ru.obritec.wap;

import java.io.IOException;

/**
 *    Экран Лидеры.
 *
 */
public final class LeadersScreen extends unnamed.Form implements unnamed.ActionListener {
    private String[] stats;
    private unnamed.Dialog    form;
    private  unnamed.Command homeCommand;
    private  unnamed.Command gameCommand;
    private unnamed.ActionListener linkListener = new RankingListener(this);
    
    /**
     * Commands are matched by identity against the fields set in the constructor. Either field
     * stays null when the constructor skips adding that command.
     */
    public final void actionPerformed(unnamed.ActionEvent event) {
	if(event.getCommand() == homeCommand) {
	    // The new main menu is stored in CivaLWUIT.currentScreen and given the shared exit command
	    // and command listener before it is shown.
	    CivaLWUIT.currentScreen = new MainMenuScreen();
	    CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
	    CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
	    CivaLWUIT.currentScreen.show();
	} else if(event.getCommand() == gameCommand) {
	    // Sends the session id under the "&clv" key in slot 0 of the shared request arrays. A
	    // network error is not thrown; it becomes the text passed to GameMainForm.
	    CivaLWUIT.gameScriptPath = "game_java.php";
	    CivaLWUIT.requestKeys[0] = "&clv";
	    CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
	    String response;
	    try {
		response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
	    } catch(IOException e) {
		response = "Ошибка: " + e.getMessage();
	    }
	    // Unlike the home branch, this branch adds no commands or listeners to the new game form.
	    CivaLWUIT.currentScreen = new GameMainForm(response);
	    CivaLWUIT.currentScreen.show();
	}
    }

    public LeadersScreen(String liders) {
	super(null);
	setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
	setScrollable(true);
	setScrollAnimationSpeed(5);
	setCyclicFocus(false);
	unnamed.Style st;
	stats = CivaLWUIT.split(liders,"|");
	// No content is built unless there are more than three fields and gameScriptPath has no "m=".
	// When content is built, fields 0 to 37 are read.
	if(stats.length > 3) {
	    if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
	    	st = new unnamed.Style();
	    	st.setBgColor(16764006);
	    	st.setMargin(0, 0, 0, 0);
	    	st.setPadding(0, 0, 0, 0);
	    	st.setFgColor(6697728);
	    	st.setFont(getStyle().getFont());
	    	homeCommand = new unnamed.Command("главное меню");
	    	addCommand(homeCommand);
		addCommandListener((unnamed.ActionListener) this);
		// A slot 0 key ending with "clv" is what the game branch of actionPerformed leaves behind.
		// A null key skips this command.
		if(CivaLWUIT.requestKeys[0] != null && CivaLWUIT.requestKeys[0].endsWith("clv")) {
		    gameCommand = new unnamed.Command("в игру");
		    addCommand(gameCommand);
		    addCommandListener((unnamed.ActionListener) this);
		}
		CivaLWUIT.addButtonRow(this, "Лидеры (обновление - раз в сутки).", st);
//Достижения		
		CivaLWUIT.addLabel(this,
		    "Достижения:\n" + stats[34] + " (" + stats[35] + " очков: " + stats[36] + " из " + stats[37] + ")");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=achieve&")});
		CivaLWUIT.addLabel(this,
		    "Самое богатое:\n" + stats[0] + " (" + stats[1] + " денег)");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=money&")});
		CivaLWUIT.addLabel(this,
			"Самое большое:\n" + stats[2] + " (" + stats[3] + " земли).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=land&")});
		CivaLWUIT.addLabel(this,
			"Больше всего ресурсов:\n" + stats[4] + " (" + stats[5] + " единиц).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=res&")});
		CivaLWUIT.addLabel(this,
			"Самое мирное:\n" + stats[6]+ " (" + CivaLWUIT.formatDuration(Integer.parseInt(stats[7])) + " без войн).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=mir&")});
		CivaLWUIT.addLabel(this,
			"Самое сильное войско:\n" + stats[8] + " (" + stats[9] + " коэф. силы).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=koef_silx&")});
		CivaLWUIT.addLabel(this,
			"Самое развитое войско:\n" + stats[10]+ " (" + stats[11] + " коэф. развитости).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=koef_razv&")});
		// The battle entry, fields 12 to 14, has no ТОП-10 link. The war entry uses fields 30 to
		// 32 and the m=war link.
		CivaLWUIT.addLabel(this,
			"Самая крупная битва:\n" + stats[12] + "-" + stats[13] + " (" + stats[14] + " опыта).");
		CivaLWUIT.addLabel(this,
			"Самая крупная война:\n" + stats[30] + "-" + stats[31] + " (" + stats[32] + " опыта).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=war&")});
		CivaLWUIT.addLabel(this,
			"Больше всего населения:\n" + stats[15] + " (" + stats[16] + " рабочих и ученых).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=pop&")});
		// For generals the higher field is printed first and the lower one goes in parentheses: 18
		// then 17, 21 then 20, and 24 then 23.
		CivaLWUIT.addLabel(this,
		    "Самый опытный генерал:\n" + stats[18] + " (" + stats[17] + ", " + stats[19] + " опыта).");
		CivaLWUIT.addItems(this,
			new unnamed.Component[] {CivaLWUIT.createLink(linkListener, "ТОП-10", "liders_j.php?m=expiriense&")});
		CivaLWUIT.addLabel(this,
		    "Самый сильный генерал:\n" + stats[21] + " (" + stats[20] + ", " + stats[22] + " навык+мораль).");
		CivaLWUIT.addItems(this,
			new unnamed.Component[] {CivaLWUIT.createLink(linkListener, "ТОП-10", "liders_j.php?m=study&")});
		CivaLWUIT.addLabel(this,
			"Самый старый генерал:\n" + stats[24] + " (" + stats[23] + ", " + stats[25] + " лет).");
		CivaLWUIT.addLabel(this,
			"Самое умное:\n" + stats[26] + " (" + stats[27] + " ответов в Ученом Совете).");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=answrs&")});
		// Field 29 is printed before field 28 here.
		CivaLWUIT.addLabel(this,
			"Больше всего захватов:\n" + stats[29] + " (" + stats[28] + ").");
		CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(linkListener,
			"ТОП-10", "liders_j.php?m=counts&")});
	    }
	}
    }

    /**
     * Accessors give listener classes access to the private form field.
     */
    unnamed.Dialog setForm(unnamed.Dialog form) {
	// Returns its argument so a caller can assign the form and use it in one expression.
	this.form = form;
	return form;
    }

    unnamed.Dialog getForm() {
	return form;
    }
}
