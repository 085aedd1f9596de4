/*
 * Builds a barracks or war-house page from a '|'-separated server reply. It picks which page to
 * draw from substrings of the static CivaLWUIT.gameScriptPath, not from the reply. With no 'm=' it
 * draws the main menu, and 'm=wariors', 'm=weapon' and 'm=wallboom' select their sub-pages. Most
 * links go through CivaLWUIT.createLink with the one BarracksActionListener bound to this screen.
 * All layout happens in the constructor, which reads gameScriptPath once, so that value must
 * describe the page the reply belongs to.
 */
package ru.obritec.wap;

public final class BarracksScreen extends BuildingRepairForm
{
	/**
	 * Fields of the reply split on '|'. Index 3 holds a status code or payload, and later indices
	 * are positional, so their meaning depends on which constructor branch reads them.
	 */
	private String[] parts;
	/**
	 * Nothing in this class assigns this dialog except setPanel.
	 */
	private unnamed.Dialog panel;
	/**
	 * One listener built with this screen is handed to every CivaLWUIT.createLink call, so all
	 * those links report to the same handler.
	 */
	private unnamed.ActionListener barracksListener = new BarracksActionListener(this);

	/**
	 * Static setter that takes the screen explicitly and returns the stored dialog, so a caller
	 * can assign and use it in one expression.
	 */
	static unnamed.Dialog setPanel(BarracksScreen b, unnamed.Dialog p)
	{
		return (b.panel = p);
	}

	/**
	 * Returns null until setPanel has run, since the field starts unset.
	 */
	static unnamed.Dialog getPanel(BarracksScreen b)
	{
		return b.panel;
	}

	/**
	 * Returns the field itself rather than a copy, so a caller that edits the array changes this
	 * screen's parts.
	 */
	static String[] getParts(BarracksScreen b)
	{
		return b.parts;
	}

	/**
	 * The raw data goes to the superclass together with "B3" before it is split here.
	 */
	public BarracksScreen(String data)
	{
		super(data, "B3");
		// Y_AXIS stacks each added component below the previous one.
		unnamed.BoxLayout layout = new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS);
		setLayout(layout);
		this.parts = CivaLWUIT.split(data, "|");
		// With three or fewer fields there is no index 3, so the constructor adds nothing more.
		if (this.parts.length <= 3)
			return;
		// Replies marked "REP" add nothing to this page
		if (this.parts[3].startsWith("REP"))
			return;
		// F70 is tested before any path check, so this message replaces whatever sub-page was
		// requested.
		if (this.parts[3].startsWith("F70"))
		{
			CivaLWUIT.addLabel(this, "Для этого действия необходим дом войны.");
		}
		else if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0)
		{
			// The main menu, reached when the path has no 'm='. Here parts[5] is a kind flag: 'W'
			// selects the war-house variant, and 'K' is the only kind offered the upgrade.
			String building;
			if (this.parts[5].startsWith("W"))
				building = "warhouse";
			else
				building = "barracks";
			// The guard link carries the building name chosen above, and the label echoes parts[3]
			// in brackets.
			CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, "Охрана", "buildings/guard_j.php?bld=" + building + "&"), new unnamed.Label("[" + this.parts[3] + "]")});
			CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, "Военные", "buildings/barracks_j.php?m=wariors&")});
			CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, "Обмундирование", "buildings/barracks_j.php?m=weapon&")});
			// Only a 'W' building gets the battering-ram page link.
			if (this.parts[5].startsWith("W"))
				CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, "Стенобитки", "buildings/barracks_j.php?m=wallboom&")});
			// parts[4] is read as a percentage. At 100 or more, only a 'K' building gets the
			// upgrade link; below that, e.g. 75, a repair link with '[75%]' is shown instead. A
			// non-numeric value makes parseInt throw out of the constructor.
			if (Integer.parseInt(this.parts[4]) >= 100)
			{
				if (this.parts[5].startsWith("K"))
					CivaLWUIT.addItems(this, new unnamed.Component[] {createLink("Строить улучшение (Дом Войны)", "buildings/barracks_j.php?m=upgraide&")});
			}
			else
			{
				// Repair and upgrade use the inherited createLink, not CivaLWUIT.createLink, so
				// barracksListener is not passed to them here.
				CivaLWUIT.addItems(this, new unnamed.Component[] {createLink("Починить", "buildings/barracks_j.php?m=repaire&"), new unnamed.Label("[" + this.parts[4] + "%]")});
			}
		}
		else if (CivaLWUIT.gameScriptPath.indexOf("m=wariors") > -1)
		{
			// Draws only when the path has no 'n=' action; after n=minus or n=plus, this branch
			// adds nothing.
			if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
			{
				CivaLWUIT.addLabel(this, "Свободные войска:");
				// parts[4] through parts[13] must all parse as integers and are passed to
				// addTroopRow in that order.
				CivaLWUIT.addTroopRow(this, Integer.parseInt(this.parts[4]), Integer.parseInt(this.parts[5]), Integer.parseInt(this.parts[6]), Integer.parseInt(this.parts[7]), Integer.parseInt(this.parts[8]), Integer.parseInt(this.parts[9]), Integer.parseInt(this.parts[10]), Integer.parseInt(this.parts[11]), Integer.parseInt(this.parts[12]), Integer.parseInt(this.parts[13]));
				CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, "Уволить", "buildings/barracks_j.php?m=wariors&n=minus&")});
				// An 'N' in parts[15] offers the train link. Any other value is treated as a
				// '*'-separated record of the training in progress.
				if (this.parts[15].startsWith("N"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, "Обучить", "buildings/barracks_j.php?m=wariors&n=plus&")});
				}
				else
				{
					// The header Style has zero margin and padding and the form's own font. Each
					// branch builds its own copy, so editing one leaves the others unchanged.
					unnamed.Style headerStyle;
					(headerStyle = new unnamed.Style()).setBgColor(16764006);
					headerStyle.setMargin(0, 0, 0, 0);
					headerStyle.setPadding(0, 0, 0, 0);
					headerStyle.setFgColor(6697728);
					headerStyle.setFont(getStyle().getFont());
					// The record splits into type id, percent, time value, soldiers in training
					// and teaching scientists. For example, '2*40*3600*10*5' shows
					// troopTypeName(2) with [40%] and passes 3600 to formatDuration.
					String[] training = CivaLWUIT.split(this.parts[15], "*");
					CivaLWUIT.addButtonRow(this, "Идет обучение " + CivaLWUIT.troopTypeName(Integer.parseInt(training[0])) + "[" + training[1] + "%]\nОсталось времени: " + CivaLWUIT.formatDuration(Integer.parseInt(training[2])) + "\nОбучается военных: " + training[3] + "\nИх учат ученых: " + training[4], headerStyle);
				}
			}
		}
		else if (CivaLWUIT.gameScriptPath.indexOf("m=weapon") > -1)
		{
			// indexOf matches substrings, so a path like m=weapon_speedup&l=0& from the links
			// below also contains 'm=weapon' and no 'n=', and it redraws this page.
			if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
			{
				unnamed.Style headerStyle;
				(headerStyle = new unnamed.Style()).setBgColor(16764006);
				headerStyle.setMargin(0, 0, 0, 0);
				headerStyle.setPadding(0, 0, 0, 0);
				headerStyle.setFgColor(6697728);
				headerStyle.setFont(getStyle().getFont());
				CivaLWUIT.addButtonRow(this, "Тип оружия:", headerStyle);
				// parts[4] starting with '0' means light weapons and anything else heavy. parts[5]
				// is shown beside the iron icon.
				if (this.parts[4].startsWith("0"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Легкое "), CivaLWUIT.createLink(this.barracksListener, "изменить", "buildings/barracks_j.php?m=weapon&n=ch_w_kind&"), new unnamed.Label("(" + this.parts[5]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/iron.png")), new unnamed.Label(")")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Тяжелое "), CivaLWUIT.createLink(this.barracksListener, "изменить", "buildings/barracks_j.php?m=weapon&n=ch_w_kind&"), new unnamed.Label("(" + this.parts[5]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/iron.png")), new unnamed.Label(")")});
				}
				CivaLWUIT.addButtonRow(this, "Тип брони:", headerStyle);
				// Armour follows the same rule, with parts[6] as the kind and parts[7] beside the
				// iron icon.
				if (this.parts[6].startsWith("0"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Легкая "), CivaLWUIT.createLink(this.barracksListener, "изменить", "buildings/barracks_j.php?m=weapon&n=ch_b_kind&"), new unnamed.Label("(" + this.parts[7]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/iron.png")), new unnamed.Label(")")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Тяжелая "), CivaLWUIT.createLink(this.barracksListener, "изменить", "buildings/barracks_j.php?m=weapon&n=ch_b_kind&"), new unnamed.Label("(" + this.parts[7]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/iron.png")), new unnamed.Label(")")});
				}
				CivaLWUIT.addButtonRow(this, "Параметры войск:", headerStyle);
				CivaLWUIT.addLabel(this, "Пехотинцы:");
				// A 'Y' in parts[3] adds +/- links to each stat. The l parameter is 0, 1 or 2 for
				// infantry, cavalry and shooters, whose speed and strength sit in parts[8..9],
				// [10..11] and [12..13].
				if (this.parts[3].startsWith("Y"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорость: " + this.parts[8] + " "), CivaLWUIT.createLink(this.barracksListener, "+", "buildings/barracks_j.php?m=weapon_speedup&l=0&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", "buildings/barracks_j.php?m=weapon_speeddown&l=0&")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорость: " + this.parts[8])});
				}
				if (this.parts[3].startsWith("Y"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Сила: " + this.parts[9] + " "), CivaLWUIT.createLink(this.barracksListener, "+", "buildings/barracks_j.php?m=weapon_forceup&l=0&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", "buildings/barracks_j.php?m=weapon_forcedown&l=0&")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Сила: " + this.parts[9])});
				}
				CivaLWUIT.addLabel(this, "Кавалеристы:");
				if (this.parts[3].startsWith("Y"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорость: " + this.parts[10] + " "), CivaLWUIT.createLink(this.barracksListener, "+", "buildings/barracks_j.php?m=weapon_speedup&l=1&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", "buildings/barracks_j.php?m=weapon_speeddown&l=1&")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорость: " + this.parts[10])});
				}
				if (this.parts[3].startsWith("Y"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Сила: " + this.parts[11] + " "), CivaLWUIT.createLink(this.barracksListener, "+", "buildings/barracks_j.php?m=weapon_forceup&l=1&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", "buildings/barracks_j.php?m=weapon_forcedown&l=1&")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Сила: " + this.parts[11])});
				}
				CivaLWUIT.addLabel(this, "Стрелки:");
				if (this.parts[3].startsWith("Y"))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорость: " + this.parts[12] + " "), CivaLWUIT.createLink(this.barracksListener, "+", "buildings/barracks_j.php?m=weapon_speedup&l=2&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", "buildings/barracks_j.php?m=weapon_speeddown&l=2&")});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Скорость: " + this.parts[12])});
				}
				// The test is written negated here, but the outcome matches the rows above: plain
				// text unless parts[3] starts with 'Y'.
				if (!(this.parts[3].startsWith("Y")))
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Сила: " + this.parts[13])});
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Сила: " + this.parts[13] + " "), CivaLWUIT.createLink(this.barracksListener, "+", "buildings/barracks_j.php?m=weapon_forceup&l=2&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", "buildings/barracks_j.php?m=weapon_forcedown&l=2&")});
				}
			}
		}
		else
		{
			unnamed.Style headerStyle;
			// Only wallboom is handled in this else. Any other 'm=' value, or wariors or weapon
			// with 'n=', adds nothing.
			if (CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1)
			{
				// Without 'tid=' the user picks a squad. E82 in parts[3] means there are none;
				// otherwise parts[3] lists squads separated by '^', each written as 'id*name'.
				if (CivaLWUIT.gameScriptPath.indexOf("tid=") < 0)
				{
					if (this.parts[3].startsWith("E82"))
					{
						CivaLWUIT.addLabel(this, "У вас нет отрядов вообще, либо все они разгромлены.");
					}
					else
					{
						CivaLWUIT.addLabel(this, "Выберите отряд:");
						String[] squads = CivaLWUIT.split(this.parts[3], "^");
						for (int i = 0; i < squads.length; ++i)
						{
							String[] squad;
							// For '7*North^9*South' this adds links labelled North and South that
							// point at tid=7 and tid=9.
							CivaLWUIT.addItems(this, new unnamed.Component[] {CivaLWUIT.createLink(this.barracksListener, (squad = CivaLWUIT.split(squads[i], "*"))[1], "buildings/barracks_j.php?m=wallboom&tid=" + squad[0] + "&")});
						}
					}
				}
				else if (this.parts[3].startsWith("E37"))
				{
					// With a tid present, E37 in parts[3] means that squad id was not found.
					CivaLWUIT.addLabel(this, "Такого отряда не существует.");
				}
				else if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
				{
					(headerStyle = new unnamed.Style()).setBgColor(16764006);
					headerStyle.setMargin(0, 0, 0, 0);
					headerStyle.setPadding(0, 0, 0, 0);
					headerStyle.setFgColor(6697728);
					headerStyle.setFont(getStyle().getFont());
					// Here parts[3] is the squad name, not a status. The action links append
					// 'n=...&' to the current path, so their replies contain 'n=' and skip this
					// block.
					CivaLWUIT.addButtonRow(this, "Отряд " + this.parts[3], headerStyle);
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Стенобитки: " + this.parts[4]), CivaLWUIT.createLink(this.barracksListener, "+", CivaLWUIT.gameScriptPath + "n=make&")});
					// parts[5] starting with '0' shows fire charges, otherwise stone. parts[7] and
					// parts[8] are shown beside the stone and arbor icons.
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Заряды: " + (this.parts[5].startsWith("0") ? "огненные" : "каменные")), CivaLWUIT.createLink(this.barracksListener, "изменить", CivaLWUIT.gameScriptPath + "n=ch_kind&"), new unnamed.Label("( " + this.parts[7]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/stone.png")), new unnamed.Label(this.parts[8]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/arbor.png")), new unnamed.Label(")")});
					// parts[6] is the protection value, and parts[9] is shown beside the iron
					// icon.
					CivaLWUIT.addItems(this, new unnamed.Component[] {new unnamed.Label("Защита: " + this.parts[6]), CivaLWUIT.createLink(this.barracksListener, "+", CivaLWUIT.gameScriptPath + "n=up_protection&"), new unnamed.Label("/"), CivaLWUIT.createLink(this.barracksListener, "-", CivaLWUIT.gameScriptPath + "n=down_protection&"), new unnamed.Label("(" + this.parts[9]), new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/iron.png")), new unnamed.Label(")")});
				}
			}
		}
	}
}
