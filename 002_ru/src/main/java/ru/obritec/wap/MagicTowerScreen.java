/*
 * Builds a building screen from the "|"-separated title and chooses its content by the shared
 * CivaLWUIT.gameScriptPath. A path with no "m=" gets the start page, and one with "m=add" but no
 * "n=" gets the training page. Titles with three or fewer fields, or whose fourth field starts
 * with "REP", add nothing past the base setup. Every panel uses one MagicTowerActionListener,
 * which reads the parsed fields and stored form back through the static accessors.
 */
package ru.obritec.wap;

import unnamed.af;
import unnamed.ai;
import unnamed.an;
import unnamed.bl;
import unnamed.q;
import unnamed.z;

public final class MagicTowerScreen extends BaseScreen {
	private String[] parts;
	private ai resultForm;
	/**
	 * Field initializers run right after the super call, so this listener already exists when the
	 * constructor body builds panels with it.
	 */
	private z listener = new MagicTowerActionListener(this);

	public MagicTowerScreen(String title) {
		super(title, "B11");

		a(new an(2));
		a_(true);

		parts = CivaLWUIT.splitFields(title, "|");

		// parts[3] is shown beside the guard panel. The start page also reads parts[4] and
		// parts[5], and its "G" variant reads parts[6] and parts[7].
		if(parts.length>3) {
			if(!parts[3].startsWith("REP")) {
				if(CivaLWUIT.gameScriptPath.indexOf("m=")<0) {
					//страница старта
					bl smallCornerStyle = new bl();
					smallCornerStyle.a(16764006);
					smallCornerStyle.b(0, 0,0,0);
					smallCornerStyle.a(0, 0,0,0);
					smallCornerStyle.b(6697728);
					smallCornerStyle.a(a_10().a_5());
					// A parts[5] starting with "G" picks the Город магов variant for both the
					// heading and the bld value in the guard URL; anything else gives Башня магов.
					if(parts[5].startsWith("G"))
						CivaLWUIT.addLinkRow(this, "Город магов", smallCornerStyle);
					else 
						CivaLWUIT.addLinkRow(this, "Башня магов", smallCornerStyle);
					String bld;
					if(parts[5].startsWith("G"))
						bld = "gorodmagov";
					else
						bld = "magictower";
					CivaLWUIT.layoutItems(this, new q[] {
							CivaLWUIT.createFormPanel(listener, "Охрана", "buildings/guard_j.php?bld="+bld+"&"),
							new af("["+parts[3]+"]")
					});
					CivaLWUIT.layoutItems(this, new q[] {
							CivaLWUIT.createFormPanel(listener, "Обучение магов", "buildings/magictower_j.php?m=add&")
					});
					if(parts[5].startsWith("G")) {
						CivaLWUIT.addLinkRow(this, "Мастерство магов", smallCornerStyle);
						//прокачка магов
						CivaLWUIT.layoutItems(this, new q[] {
								new af("Знания: "), new af(parts[6]),
								CivaLWUIT.createFormPanel(listener, "+", "buildings/magictower_j.php?m=params&k=speed&l=plus&"),
								new af("|"),
								CivaLWUIT.createFormPanel(listener, "-", "buildings/magictower_j.php?m=params&k=speed&l=minus&")
						});
						CivaLWUIT.layoutItems(this, new q[] {
								new af("Сила: "), new af(parts[7]),
								CivaLWUIT.createFormPanel(listener, "+", "buildings/magictower_j.php?m=params&k=force&l=plus&"),
								new af("|"),
								CivaLWUIT.createFormPanel(listener, "-", "buildings/magictower_j.php?m=params&k=force&l=minus&")
						});
					}
					// parts[4] is a percentage. At 100 or more, an upgrade link appears only when
					// parts[5] starts with "M". Below that, e.g. "85", a repair link is followed
					// by "[85%]".
					if(Integer.parseInt(parts[4])>=100) {
						if(parts[5].startsWith("M")) 
							CivaLWUIT.layoutItems(this, new q[] {
								createLink("Строить улучшение (Город магов)", "buildings/magictower_j.php?m=upgraide&")
						});						
					} else {
						CivaLWUIT.layoutItems(this, new q[] {
								createLink("Починить", "buildings/magictower_j.php?m=repaire&"),
								new af("["+parts[4]+"%]")
						});
					}
				} else if(CivaLWUIT.gameScriptPath.indexOf("m=add")>-1) {
					if(CivaLWUIT.gameScriptPath.indexOf("n=")<0) {
						CivaLWUIT.addLabelRow(this, "Ваши свободные войска:");
						CivaLWUIT.addArmyRow(this, 0, 0, 0, 0, 0, 0,  Integer.parseInt(parts[4]), 0, 0, 0);
						// A non-empty parts[7] is a running job as "*"-separated fields: st[3]
						// mages, st[4] scientists, st[1] readiness percent, st[2] an integer for
						// formatDuration.
						if(parts[7].length()>0) {
							bl smallCornerStyle = new bl();
							smallCornerStyle.a(16764006);
							smallCornerStyle.b(0, 0,0,0);
							smallCornerStyle.a(0, 0,0,0);
							smallCornerStyle.b(6697728);
							smallCornerStyle.a(a_10().a_5());
							String[] st = CivaLWUIT.splitFields(parts[7], "*");
							CivaLWUIT.addLinkRow(this, "Идет обучение "+st[3]+" магов", smallCornerStyle);
							CivaLWUIT.addLabelRow(this, "Работают "+st[4]+" ученых.");
							CivaLWUIT.addButtonRow(this, "Готовность: "+st[1]+"%");
							CivaLWUIT.addButtonRow(this, "Осталось времени: "+CivaLWUIT.formatDuration(Integer.parseInt(st[2])));
						} else {
							// This panel's URL carries "n=", the marker that the check above uses
							// to skip this block.
							CivaLWUIT.layoutItems(this, new q[] {
									CivaLWUIT.createFormPanel(listener, "Маги", "buildings/magictower_j.php?m=add&n=&")
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the stored form so a caller can assign and use it in one expression.
	 */
	static ai setResultForm(MagicTowerScreen screen, ai form) {
		screen.resultForm = form;
		return form;
	}

	static ai getResultForm(MagicTowerScreen screen) {
		return screen.resultForm;
	}

	static String[] getParts(MagicTowerScreen screen) {
		return screen.parts;
	}
}
