/*
 * Builds the arsenal screen from the '|'-separated name string, choosing one of three layouts from
 * CivaLWUIT.currentUrl: the building overview when the URL has no "m=", the production view for
 * "m=add" without "n=", and the fort efficiency view for "m=forts". The meaning of each params
 * index depends on the layout chosen. Every link goes to an arsenal_j.php or guard_j.php request
 * and, except the repair and upgrade links, is created through CivaLWUIT.createLink with the one
 * shared actionListener. Static accessors give other package code access to the params array and
 * to a container that is set only from outside.
 */
package ru.obritec.wap;

public final class ArsenalScreen extends BaseScreen
{
	/**
	 * One listener instance, built with this screen, is handed to every CivaLWUIT.createLink call
	 * below.
	 */
	private unnamed.ac actionListener = new ArmyActionListener(this);
	private String[] params;
	/**
	 * Never assigned in the constructor; only setContainer writes it.
	 */
	private unnamed.am container;

	public ArsenalScreen(String name)
	{
		super(name, "B16");

		a(new unnamed.as(2));
		a_(true);

		// Indexes 0-2 are not read here; from index 3 on, the meaning depends on the mode chosen
		// below.
		params = CivaLWUIT.split(name, "|");
		// The length check covers only index 3, while the branches read up to index 9, so the
		// string must carry every field its mode uses. A params[3] beginning with "REP" leaves the
		// screen empty.
		if (params.length > 3 && !params[3].startsWith("REP"))
		{
			// No mode in the current request: show the building overview
			if (CivaLWUIT.currentUrl.indexOf("m=") < 0)
			{
				// The same style is built in each branch and passed to the section headings added
				// with addCommandField.
				unnamed.bt itemStyle;
				{
					itemStyle = new unnamed.bt();
					itemStyle.a(0xFFCC66);
					itemStyle.b(0, 0, 0, 0);
					itemStyle.a(0, 0, 0, 0);
					itemStyle.b(0x663300);
					itemStyle.a(a_11().a_5());
				}

				// The variant letter is in params[5]: "O" gives the armoury title, extra
				// anti-aircraft section and forts link, and any other value gives the plain
				// arsenal.
				if (params[5].startsWith("O"))
				{
					CivaLWUIT.addCommandField(this, "Оружейная палата", itemStyle);
				}
				else
				{
					CivaLWUIT.addCommandField(this, "Арсенал", itemStyle);
				}

				String buildingName;
				if (params[5].startsWith("O"))
				{
					// Sent as the bld= value of the guard link below.
					buildingName = "orujpalata";
				}
				else
				{
					buildingName = "arsenal";
				}
				// The guard count from params[3] is shown in brackets after the link, e.g. "12"
				// becomes "[12]".
				CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Охрана", "buildings/guard_j.php?bld=" + buildingName + "&"), new unnamed.aj("[" + params[3] + "]") });
				CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Производство/обучение", "buildings/arsenal_j.php?m=add&") });
				CivaLWUIT.addCommandField(this, "Параметры пулеметчиков", itemStyle);
				// In these query strings n=1 selects machine gunners and n=0 anti-aircraft guns, k
				// picks speed or force, and l picks plus or minus, so each row is a value between
				// its two links.
				CivaLWUIT.addItems(this, new unnamed.t[] { new unnamed.aj("Скорострельность: "), new unnamed.aj(params[6]), CivaLWUIT.createLink(actionListener, "+", "buildings/arsenal_j.php?m=params&n=1&k=speed&l=plus&"), new unnamed.aj("|"), CivaLWUIT.createLink(actionListener, "-", "buildings/arsenal_j.php?m=params&n=1&k=speed&l=minus&") });
				CivaLWUIT.addItems(this, new unnamed.t[] { new unnamed.aj("Мощность: "), new unnamed.aj(params[7]), CivaLWUIT.createLink(actionListener, "+", "buildings/arsenal_j.php?m=params&n=1&k=force&l=plus&"), new unnamed.aj("|"), CivaLWUIT.createLink(actionListener, "-", "buildings/arsenal_j.php?m=params&n=1&k=force&l=minus&") });

				if (params[5].startsWith("O"))
				{
					CivaLWUIT.addCommandField(this, "Параметры зениток", itemStyle);
					// Anti-aircraft values come from params[8] and params[9], which are read only
					// in the "O" variant.
					CivaLWUIT.addItems(this, new unnamed.t[] { new unnamed.aj("Скорострельность: "), new unnamed.aj(params[8]), CivaLWUIT.createLink(actionListener, "+", "buildings/arsenal_j.php?m=params&n=0&k=speed&l=plus&"), new unnamed.aj("|"), CivaLWUIT.createLink(actionListener, "-", "buildings/arsenal_j.php?m=params&n=0&k=speed&l=minus&") });
					CivaLWUIT.addItems(this, new unnamed.t[] { new unnamed.aj("Мощность: "), new unnamed.aj(params[9]), CivaLWUIT.createLink(actionListener, "+", "buildings/arsenal_j.php?m=params&n=0&k=force&l=plus&"), new unnamed.aj("|"), CivaLWUIT.createLink(actionListener, "-", "buildings/arsenal_j.php?m=params&n=0&k=force&l=minus&") });
					CivaLWUIT.addLabel(this, " ");
					CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Эффективность укреплений", "buildings/arsenal_j.php?m=forts&") });
				}

				// params[4] is the building condition in percent
				if (Integer.parseInt(params[4]) >= 100)
				{
					// The upgrade is offered only for an "A" variant at 100% or more; any other
					// letter gets no link.
					if (params[5].startsWith("A"))
					{
						CivaLWUIT.addItems(this, new unnamed.t[] { createLink("Строить улучшение (Оружейная палата)", "buildings/arsenal_j.php?m=upgraide&") });
					}
				}
				else
				{
					// A non-numeric params[4] makes parseInt throw before anything is added here.
					// Example: "75" gives the repair link followed by "[75%]".
					CivaLWUIT.addItems(this, new unnamed.t[] { createLink("Починить", "buildings/arsenal_j.php?m=repaire&"), new unnamed.aj("[" + params[4] + "%]") });
				}
			}
			else if (CivaLWUIT.currentUrl.indexOf("m=add") > -1 && CivaLWUIT.currentUrl.indexOf("n=") < 0)
			{
				// A URL with both "m=add" and "n=" matches no branch, so nothing is added.
				CivaLWUIT.addLabel(this, "Ваши свободные войска:");
				// Only the last two counts are filled, from params[4] and params[5]; all the
				// others are zero.
				CivaLWUIT.addTroops(this, 0, 0, 0, 0, 0, 0, 0, 0, Integer.parseInt(params[4]), Integer.parseInt(params[5]));

				// A non-empty params[8] means production is running. Its '*' fields are troop
				// type, readiness percent, remaining time, quantity and scientists, e.g.
				// "1*40*3600*25*10" gives a heading with 25, a type name from troopTypeName(1),
				// and 40% readiness.
				if (params[8].length() > 0)
				{
					unnamed.bt itemStyle;
					{
						itemStyle = new unnamed.bt();
						itemStyle.a(0xFFCC66);
						itemStyle.b(0, 0, 0, 0);
						itemStyle.a(0, 0, 0, 0);
						itemStyle.b(0x663300);
						itemStyle.a(a_11().a_5());
					}
					String[] materials = CivaLWUIT.split(params[8], "*");
					CivaLWUIT.addCommandField(this, "Идет производство " + materials[3] + " " + CivaLWUIT.troopTypeName(Integer.parseInt(materials[0])), itemStyle);
					CivaLWUIT.addLabel(this, "Работают " + materials[4] + " ученых.");
					CivaLWUIT.addEditField(this, "Готовность: " + materials[1] + "%");
					CivaLWUIT.addEditField(this, "Осталось времени: " + CivaLWUIT.formatDuration(Integer.parseInt(materials[2])));
				}
				else
				{
					CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Пулеметчики", "buildings/arsenal_j.php?m=add&n=1&") });
					// In this mode the variant letter is params[3], not params[5].
					if (params[3].startsWith("O"))
					{
						CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Зенитные орудия", "buildings/arsenal_j.php?m=add&n=0&") });
					}
				}
			}
			else if (CivaLWUIT.currentUrl.indexOf("m=forts") > -1)
			{
				// Here params[3] is the level, and params[4] is either a value starting with "N",
				// meaning no research is running, or the remaining time.
				CivaLWUIT.addLabel(this, "Уровень эффективности укреплений: " + params[3]);
				if (!params[4].startsWith("N"))
				{
					unnamed.bt itemStyle;
					{
						itemStyle = new unnamed.bt();
						itemStyle.a(0xFFCC66);
						itemStyle.b(0, 0, 0, 0);
						itemStyle.a(0, 0, 0, 0);
						itemStyle.b(0x663300);
						itemStyle.a(a_11().a_5());
					}

					CivaLWUIT.addLabel(this, "Идет разработка уровня эффективности...");
					CivaLWUIT.addLabel(this, "Осталось: " + CivaLWUIT.formatDuration(Integer.parseInt(params[4])));
					CivaLWUIT.addLabel(this, "Ученых занято: " + params[5]);
					CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Прервать", "buildings/arsenal_j.php?m=break&") });
				}
				else
				{
					// The "go" flag is appended with no value.
					CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, "Начать разработку", "buildings/arsenal_j.php?m=forts&go&") });
				}
			}
		}
	}

	static unnamed.am setContainer(ArsenalScreen armyScreen, unnamed.am container)
	{
		// Returns its argument so the call can be used inside an expression.
		armyScreen.container = container;
		return container;
	}

	static unnamed.am getContainer(ArsenalScreen armyScreen)
	{
		return armyScreen.container;
	}

	static String[] getParams(ArsenalScreen armyScreen)
	{
		// Returns the screen's own array, so changes made by callers are seen by this screen.
		return armyScreen.params;
	}
}
