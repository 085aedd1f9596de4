/*
 * Builds a shop menu screen from a server reply packed into the url as "|"-separated fields, and
 * chooses which page to draw from the "m=" mode found in CivaLWUIT.gameScriptPath. The constructor
 * draws one of four pages: the start page, the SMS-notification page, its event-management
 * subpage, or the top-up page. Each page is a column of labels and links, and every link goes
 * through one shared ShopActionHandler. The package-level static accessors let that handler read
 * and replace the screen's dialog, pickers and accumulated output text after construction.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.ButtonItem;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Style;

public final class ShopScreen extends GameMenu
{
	/**
	 * Holds the split reply for the handler to read through getParams; fields 0 to 2 are never
	 * read in this class.
	 */
	private String[] params;
	private Dialog form;
	private ButtonItem countryList;
	private ButtonItem choiceList;
	/**
	 * The picker built from this array shows the countries in this order, so a selected index in
	 * countryList maps back to a name here.
	 */
	private String[] countryNames = new String[] { "Россия", "Украина", "Казахстан", "Азербайджан", "Беларусь", "Грузия", "Литва", "Латвия", "Армения", "Эстония", "Киргизия" };
	private String outputText;
	/**
	 * A single handler instance serves every link the constructor creates, and it is given this
	 * screen so it can use the static accessors.
	 */
	private ActionListener listener = new ShopActionHandler(this);

	public ShopScreen(String url)
	{
		super(url);
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setScrollable(true);

		// The url is split on "|" into fields; index 3 and up carry server data whose meaning
		// depends on the "m=" mode in gameScriptPath.
		params = CivaLWUIT.split(url, "|");

		// With fewer than four fields, nothing past the layout setup is drawn and the screen stays
		// empty.
		if (params.length > 3)
		{
			// No "m=" in the query means the shop start page: field 3 is the account balance and
			// field 4, when present, today's spending.
			if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0)
			{
				// Баланс
				Style msgBalance = new Style();
				// The same header style is built again on each page that shows a highlighted title
				// row: a light orange background, brown text, zero margin and padding, and the
				// screen's own font.
				msgBalance.setBgColor(0xFFCC66);
				msgBalance.setMargin(0, 0, 0, 0);
				msgBalance.setPadding(0, 0, 0, 0);
				msgBalance.setFgColor(0x663300);
				msgBalance.setFont(getStyle().getFont());
				// The spending line is optional. For example, fields {"x","y","z","120","30"} give
				// "У вас на счете: 120 кр." followed by "Потрачено за сегодня: 30 кр.", while only
				// four fields give just the balance line.
				CivaLWUIT.addButtonRow(this, "У вас на счете: " + params[3] + " кр." + (params.length > 4 ? "\nПотрачено за сегодня: " + params[4] + " кр." : ""), msgBalance);

				// Пополнить баланс
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Пополнить счет", "shop_j.php?m=addfunds&") });
				CivaLWUIT.addLabel(this, "-----");

				// Кнопки
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Купить мораторий", "shop_j.php?m=morat&") });
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Купить ресурсы", "shop_j.php?m=res&") });
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Купить доп. союз", "shop_j.php?m=unite&") });
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Сохранить страну", "shop_j.php?m=save&") });
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "СМС-уведомление", "shop_j.php?m=uvsms&") });
				CivaLWUIT.addLabel(this, "-----");

				// История
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "История платежей", "shop_j.php?m=fundshist&") });
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "История покупок", "shop_j.php?m=hist&") });

				return;
			}
			
			// СМС-уведомление
			if (CivaLWUIT.gameScriptPath.indexOf("m=uvsms") > -1)
			{
				//  Управление событиями
				if(CivaLWUIT.gameScriptPath.indexOf("n=events") >= 0)
				{
					// Загаловок
					Style msgBalance = new Style();
					msgBalance.setBgColor(0xFFCC66);
					msgBalance.setMargin(0, 0, 0, 0);
					msgBalance.setPadding(0, 0, 0, 0);
					msgBalance.setFgColor(0x663300);
					msgBalance.setFont(getStyle().getFont());
					CivaLWUIT.addButtonRow(this, "Управление событиями", msgBalance);

					// Уведомление выключено или номер не подтвержден
					if (params[3].startsWith("H24"))
					{
						// The prefixes "H24" and "H26" in field 3 mark the two cases where events
						// cannot be managed. Any other value is read as a "^"-separated list of
						// active events.
						CivaLWUIT.addLabel(this, "Необходимо вкл. смс-уведомление.");
					}
					else if(params[3].startsWith("H26"))
					{
						CivaLWUIT.addLabel(this, "Для управления событиями необходимо подтвердить номер.");
					}
					else
					{
						CivaLWUIT.addLabel(this, "Действующие события:");
                        // An empty field 3 is checked before splitting, so "no active events"
                        // shows a prompt instead of links.
                        if(params[3].length() > 0)
                        {
                            CivaLWUIT.addLabel(this, "Для того, чтобы убрать событие, нажмите на него:");
                            String[] events = CivaLWUIT.split(params[3], "^");
                            for(int i=0; i<events.length; i++)
							{
                                // Each active event becomes a removal link. For example, field 3
                                // "a^b" yields two links ending in "l=off&e=a&" and "l=off&e=b&",
                                // labelled by eventMessage.
                                CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, CivaLWUIT.eventMessage(events[i]), "shop_j.php?m=uvsms&n=events&l=off&e=" + events[i] + "&") });
                            }
                        }
                        else
                        {
                             CivaLWUIT.addLabel(this, "Событий нет. Добавьте.");
                        }

						// События, которые можно добавить
						CivaLWUIT.addLabel(this, "------");
						CivaLWUIT.addLabel(this, "События, которые можно добавить:");
                        // On this branch the reply must carry at least five fields, because field
                        // 4 is read without a length check. Its "^"-separated items become "l=add"
                        // links.
                        if(params[4].length() > 0)
                        {
                            String[] events = CivaLWUIT.split(params[4], "^");
                            for(int i=0; i<events.length; i++)
                            {
                                CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, CivaLWUIT.eventMessage(events[i]), "shop_j.php?m=uvsms&n=events&l=add&e=" + events[i] + "&") });
                            }
                        }
                        else
                        {
                           CivaLWUIT.addLabel(this, "Событий нет.");
                        }

						
						
					}
					// На главную
					CivaLWUIT.addLabel(this, "------");
					// The link back to the SMS page is added in all three event states before the
					// early return.
					CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "СМС-уведомление", "shop_j.php?m=uvsms&") });
					return;
				}
				// Загаловок
				Style msgBalance = new Style();
				msgBalance.setBgColor(0xFFCC66);
				msgBalance.setMargin(0, 0, 0, 0);
				msgBalance.setPadding(0, 0, 0, 0);
				msgBalance.setFgColor(0x663300);
				msgBalance.setFont(getStyle().getFont());
				CivaLWUIT.addButtonRow(this, "СМС-уведомление", msgBalance);

				// Состояние
				if(params[3].startsWith("N"))
				{
					// Field 3 starting with "N" means notifications are off. Only then is the page
					// limited to the enable link, and fields 4 to 6 are not read.
					CivaLWUIT.addLabel(this, "Состояние: выключено");
					CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Включить", "shop_j.php?m=uvsms&n=on&") });
				}
				else
				{
					// Баланс
					CivaLWUIT.addButtonRow(this, "Баланс SMS: " + params[4], msgBalance);

					// Состояние
					CivaLWUIT.addLabel(this, "Состояние: включено");
					// The enabled page reads fields 4, 5 and, when a phone is set, field 6, so the
					// reply needs at least seven fields in that case.
					CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Выключить", "shop_j.php?m=uvsms&n=off&") });

					// Номер телефона
					String pLabel = "Номер телефона: ";
					// Field 5 starting with "N" means no phone number is set. Otherwise it is the
					// number itself.
					if(!params[5].startsWith("N"))
					{
						CivaLWUIT.addLabel(this, pLabel + params[5]);

						// Статус
						String rLabel = "Статус: ";
						// Field 6 holds the confirmation state. "-1" means not confirmed, a
						// leading "0" means a code is awaited, and anything else, such as "1",
						// counts as confirmed.
						if(params[6].startsWith("-1"))
						{
							CivaLWUIT.addLabel(this, rLabel + "не подтвержден");
							CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Подтвердить", "shop_j.php?m=uvsms&n=check&") });
						}
						else if(params[6].startsWith("0"))
						{
							CivaLWUIT.addLabel(this, rLabel + "ожидает подтверждения");
							CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Ввести код", "shop_j.php?m=uvsms&n=podtv&") });
						}
						else
						{
							CivaLWUIT.addLabel(this, rLabel + "подтвержден");
						}
						// The change, buy-SMS and events links are shown for every confirmation
						// state, as long as a phone number exists.
						CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Сменить номер", "shop_j.php?m=uvsms&n=change&") });
						
						// Купить пакет СМС
						CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Купить пакет SMS", "shop_j.php?m=uvsms&n=add&sure=1&") });

						// Управление событиями
						CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Управление событиями", "shop_j.php?m=uvsms&n=events&") });
					}
					else
					{
						CivaLWUIT.addLabel(this, pLabel + "не задан");
						CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Задать", "shop_j.php?m=uvsms&n=change&") });
					}
				}
				return;
			}
			
			// Пополнение баланса
			if (CivaLWUIT.gameScriptPath.indexOf("m=addfromprof") > -1)
			{
				// The top-up page offers three payment ways, each ending in a "Далее" link whose n
				// value names the way.
				CivaLWUIT.addHint(this, "Выберите способ пополнения:\n");
				CivaLWUIT.addHint(this, "1. SMS-сообщение. Выберите вашу страну:\n");
				// The country picker is added to the screen; its choice is read through countryList,
				// while the "Далее" link itself only passes n=sms.
				countryList = new ButtonItem(countryNames);
				// countryList is assigned only on this page, so on other pages getCountryList
				// returns null unless setCountryList was called.
				addComponent(countryList);
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Далее", "shop_j.php?m=addfromprof&n=sms&") });
				CivaLWUIT.addHint(this, "2. Перевод на кошелек Webmoney:\n");
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Далее", "shop_j.php?m=addfromprof&n=wm&") });
				CivaLWUIT.addHint(this, "3. Оплата через терминал QIWI:\n");
				CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(listener, "Далее", "shop_j.php?m=addfromprof&n=qiwi&") });
				return;
			}
		}
	}

	/**
	 * Static accessors let ShopActionHandler reach the private fields.
	 */
	static Dialog getForm(ShopScreen screen) {
		return screen.form;
	}

	/**
	 * Returns the dialog it stored so a caller can assign and use it in one expression.
	 */
	static Dialog setForm(ShopScreen screen, Dialog form) {
		screen.form = form;
		return form;
	}

	static ActionListener getListener(ShopScreen screen) {
		return screen.listener;
	}

	static String[] getParams(ShopScreen screen) {
		return screen.params;
	}

	static String[] getCountryNames(ShopScreen screen) {
		return screen.countryNames;
	}

	static ButtonItem getCountryList(ShopScreen screen) {
		return screen.countryList;
	}

	/**
	 * Replaces the picker reference only. It does not add the new picker to the screen.
	 */
	static ButtonItem setCountryList(ShopScreen screen, ButtonItem list) {
		screen.countryList = list;
		return list;
	}

	static ButtonItem getChoiceList(ShopScreen screen) {
		return screen.choiceList;
	}

	/**
	 * choiceList is never set by the constructor, so it stays null until this is called.
	 */
	static ButtonItem setChoiceList(ShopScreen screen, ButtonItem list) {
		screen.choiceList = list;
		return list;
	}

	static String getOutputText(ShopScreen screen) {
		return screen.outputText;
	}

	static String setOutputText(ShopScreen screen, String text) {
		screen.outputText = text;
		return text;
	}

	/**
	 * If outputText is still null, Java string concatenation makes the result start with "null",
	 * so setOutputText should run before the first append.
	 */
	static String appendOutput(ShopScreen screen, String text) {
		screen.outputText += text;
		return screen.outputText;
	}
}
