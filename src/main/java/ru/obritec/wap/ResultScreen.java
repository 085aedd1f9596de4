/*
 * Shows an achievements dialog from a "|"-separated reply. Fields 3 and 4 are scores shown with
 * star icons, fields 5 and 6 are the count of completed tasks out of the total, and fields 7, 8
 * and 9 list completed, in-progress and failed tasks. Each list splits on "^" into tasks and each
 * task on "*" into fields. The dialog always has a title and an OK command.
 */
package ru.obritec.wap;

public final class ResultScreen extends unnamed.Dialog {
	public ResultScreen(String tresult) {
		addCommand(new unnamed.Command(CivaLWUIT.localizeText("_OK")));
		setPreferredWidth(unnamed.AppContext.getInstance().getDisplayWidth()-6);
		setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
		setTitle("Достижения");
		String[] resultArray = {""};
		// The body is built only when the reply has more than three fields; otherwise the dialog
		// is left with just its title and OK.
		if ((resultArray = CivaLWUIT.split(tresult,"|")).length>3) {
			unnamed.Style s2 = new unnamed.Style();
			s2.setBgColor(16764006);
			s2.setMargin(0,0,0,0);
			s2.setPadding(1,1,1,1);
			s2.setFgColor(0x336600);
			s2.setFont(getStyle().getFont());

			String takesTvalues[] = {""};
			String tasksArray[] = {""};
			String completeArray[] = {""};
			String failArray[] = {""};

			CivaLWUIT.addLabel(this,"Набрано очков:");
			CivaLWUIT.addItems(this,new unnamed.Component[]{new unnamed.Label(resultArray[3]),new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/star.png")),new unnamed.Label("/"),new unnamed.Label(resultArray[4]),new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/star.png"))}); 
			CivaLWUIT.addButtonRow(this,"Выполнено "+resultArray[5]+" из "+resultArray[6]+":",s2);
			takesTvalues = CivaLWUIT.split(resultArray[7],"^");
			// An empty list field adds no task rows, although the "Выполнено" header above is
			// still shown.
			if (resultArray[7].length()>0) {
				for (int av=0; av<takesTvalues.length; av++) {
					tasksArray = CivaLWUIT.split(takesTvalues[av],"*");
					CivaLWUIT.addHint(this,tasksArray[0]+". "+tasksArray[1]+" ("+tasksArray[2]+") +"+tasksArray[3]);
				}
			}			

			if (resultArray[8].length()>0) {
				CivaLWUIT.addButtonRow(this,"Выполняются:",s2);
				completeArray = CivaLWUIT.split(resultArray[8],"^");
				for (int av=0; av<completeArray.length; av++) {
					tasksArray = CivaLWUIT.split(completeArray[av],"*");
					// In-progress tasks carry a fifth field, shown as a percentage in brackets.
					CivaLWUIT.addHint(this,tasksArray[0]+". "+tasksArray[1]+" ("+tasksArray[2]+") +"+tasksArray[3]+" ["+tasksArray[4]+"%]");
				}
			}
			// This header is added even when field 9 is empty, unlike the in-progress header,
			// which only appears when its list has entries.
			CivaLWUIT.addButtonRow(this,"Не выполнено:",s2);
			if (resultArray[9].length()>0) {
				failArray = CivaLWUIT.split(resultArray[9],"^");
				for (int av=0; av<failArray.length; av++) {
					tasksArray = CivaLWUIT.split(failArray[av],"*");
					CivaLWUIT.addHint(this,tasksArray[0]+". "+tasksArray[1]+" ("+tasksArray[2]+") +"+tasksArray[3]);
				}
			}
		}
	}
}
