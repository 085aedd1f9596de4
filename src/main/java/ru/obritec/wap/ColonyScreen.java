/*
 * Builds the colony screen from a '|'-separated server response in one of three views: the
 * player's colony list with a fortress link, one colony's yields and collection state, or the
 * fortress troops and mobilization state. Every link carries a request path and shares one
 * ColonyActionListener. The parsed response and the dialog that listener creates are stored here
 * and reached through static accessors.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.BoxLayout;
import unnamed.Style;
import unnamed.Component;

/**
 * Builds its content from a '|'-separated response; which branch is shown depends on markers in
 * CivaLWUIT.gameScriptPath (cid=, n=, m=) and on prefixes of parts[3].
 */
public final class ColonyScreen extends GameMenu {

	/**
	 * Экран колоний игрока.
	 */
	public ColonyScreen(String currentModel){
		super(currentModel);
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setScrollable(true);
		// The split response is kept so that ColonyActionListener can read field 4 through
		// getParts when it builds follow-up requests.
		parts = CivaLWUIT.split(currentModel,"|");
		if(parts.length > 3){
			//Если мы находимся в основном окне, отображаем список колоний игрока и ссылку на его крепость.
			if(CivaLWUIT.gameScriptPath.indexOf("cid=") < 0){
				if(!parts[3].startsWith("N")){
				// The same header style is rebuilt in each branch: a 0xffcc66 background, 0x663300
				// text, no margin or padding, and this screen's own font.
				Style tmpStyle = new Style();
				tmpStyle.setBgColor(0xffcc66);
				tmpStyle.setMargin(0,0,0,0);
				tmpStyle.setPadding(0,0,0,0);
				tmpStyle.setFgColor(0x663300);
				tmpStyle.setFont(getStyle().getFont());
				CivaLWUIT.addButtonRow(this,"Ваши колонии:", tmpStyle);
				//Получаем список колоний игрока и добавляем его
				String[] pl = CivaLWUIT.split(parts[3],"^");
				for(int i = 0; i < pl.length; i++){
					String[] ppl = CivaLWUIT.split(pl[i],"*");
					CivaLWUIT.addItems(this, new Component[] {CivaLWUIT.createLink(listener,ppl[1],"colonies_j.php?cid="+ppl[0]+"&")});
				}
				}else CivaLWUIT.addLabel(this,"У вас нет колоний.");
				// Unless field 4 starts with N, it holds the fortress id, and n=opl in its link
				// selects the fortress view.
				if(!parts[4].startsWith("N")) CivaLWUIT.addItems(this, new Component[] {new Label("Ваша "), CivaLWUIT.createLink(listener,"крепость","colonies_j.php?cid="+parts[4]+"&n=opl&")});
			}else{
				//Иначе, показываем информацию о выбранной колонии или крепости.
				//Показываем сообщение об ошибке, если такой колонии не существует.
				if(CivaLWUIT.gameScriptPath.indexOf("n=") < 0){
					if(!parts[3].startsWith("E77")){
						//Если мы находимся на экране колонии!
						if(CivaLWUIT.gameScriptPath.indexOf("m=") < 0){
						Style tmpStyle = new Style();
						tmpStyle.setBgColor(0xffcc66);
						tmpStyle.setMargin(0,0,0,0);
						tmpStyle.setPadding(0,0,0,0);
						tmpStyle.setFgColor(0x663300);
						tmpStyle.setFont(getStyle().getFont());
						CivaLWUIT.addButtonRow(this,"Колония "+parts[3], tmpStyle);
						CivaLWUIT.addItems(this, new Component[] {CivaLWUIT.createLink(listener,"Осмотр вокруг","map_j.php?m=colony&")});
						//Показываем информацию о всех сгенерированных ресурсах.
						CivaLWUIT.addLabel(this, "Приносит ежегодно:");
						// Fields 5 to 10 form the yearly yield row, 11 and 12 are durations shown
						// as time ago, and 13 to 18 are what can be collected now. All but fields
						// 5 and 13 must parse as integers.
						CivaLWUIT.addResourceRow(this, parts[5], Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]));
						//Дату основания  и последнего сбора ресурсов.
						CivaLWUIT.addLabel(this, "Основана: "+CivaLWUIT.formatDuration(Integer.parseInt(parts[11]))+" назад");
						CivaLWUIT.addLabel(this, "Последний сбор: "+CivaLWUIT.formatDuration(Integer.parseInt(parts[12]))+" назад");
						CivaLWUIT.addLabel(this, "Вы можете собрать:");
						CivaLWUIT.addResourceRow(this, parts[13], Integer.parseInt(parts[14]), Integer.parseInt(parts[15]), Integer.parseInt(parts[16]), Integer.parseInt(parts[17]), Integer.parseInt(parts[18]));
						CivaLWUIT.addItems(this, new Component[] {CivaLWUIT.createLink(listener,"Собрать подать","colonies_j.php?m=get&cid="+parts[4]+"&")});
						}
					}else CivaLWUIT.addLabel(this, "Такой колонии не существует.");
				}else{
					// Field 3 is first checked for the F57 and H57 codes. Otherwise, without m=,
					// it becomes the first of ten troop integers (fields 3 to 12), and field 13
					// supplies the cid for the mobilize link.
					if(!parts[3].startsWith("F57")){
						if(parts[3].startsWith("H57"))CivaLWUIT.addLabel(this,"Армия крепости не готова к мобилизации. Подождите "+CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
						else if(CivaLWUIT.gameScriptPath.indexOf("m=") < 0){
							Style tmpStyle = new Style();
							tmpStyle.setBgColor(0xffcc66);
							tmpStyle.setMargin(0,0,0,0);
							tmpStyle.setPadding(0,0,0,0);
							tmpStyle.setFgColor(0x663300);
							tmpStyle.setFont(getStyle().getFont());
							CivaLWUIT.addButtonRow(this,"Доступные войска:", tmpStyle);
							CivaLWUIT.addTroopRow(this, Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]));
							CivaLWUIT.addItems(this, new Component[] {CivaLWUIT.createLink(listener,"Мобилизовать", "colonies_j.php?m=do&cid="+parts[13]+"&n=opl&")});
						}else if(parts[3].startsWith("H58"))CivaLWUIT.addLabel(this,"Вы можете мобилизовывать войска, если с начала накопления прошли как минимум сутки. Подождите " +CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
								else CivaLWUIT.addLabel(this, "Войска мобилизованы и ждут ваших указаний!");
					}else CivaLWUIT.addLabel(this, "Такой крепости не существует.");
					CivaLWUIT.addItems(this, new Component[] {CivaLWUIT.createLink(listener, "Колонии", "colonies_j.php")});
				}
			}
		}
	}
	
	/**
	 * Lets ColonyActionListener store the dialog it builds, and returns that same dialog.
	 */
	static Dialog setForm(ColonyScreen screen, Dialog newForm) {
		screen.form = newForm;
		return newForm;
	}
	
	static Dialog getForm(ColonyScreen screen)	{
		return screen.form;
	}
	
	static String[] getParts(ColonyScreen screen)	{
		return screen.parts;
	} 
	
	/**
	 * Field initializers run right after super(currentModel) returns, so this single listener
	 * exists before the constructor body builds its links.
	 */
	private ActionListener listener = new ColonyActionListener(this);
	
	/**
	 * Разобранный полученный ответ.
	 */
	private String[] parts;
	
	private Dialog form;
}
