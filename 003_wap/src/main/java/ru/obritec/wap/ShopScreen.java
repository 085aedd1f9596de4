package ru.obritec.wap;

public final class ShopScreen extends BaseScreen
{
	private String[] params;
	private ScreenForm form;
	private FormActionListener countryList;
	private FormActionListener choiceList;
	private String[] countryNames = new String[] { "Россия", "Украина", "Казахстан", "Азербайджан", "Беларусь", "Грузия", "Литва", "Латвия", "Армения", "Эстония", "Киргизия" };
	private String outputText;
	private ActionListener listener = new ShopActionHandler(this);

	public ShopScreen(String url)
	{
		super(url);
		setLayout(new Layout(2));
		setScrollable(true);

		// The url is split on "|" into fields; index 3 and up carry server data whose meaning
		// depends on the "m=" mode in requestQuery.
		params = CivaLWUIT.split(url, "|");

		// With three fields or fewer nothing is added and the screen stays empty; note that later
		// branches read params[4] to params[6], which this check alone does not guarantee.
		if (params.length > 3)
		{
			// No "m=" in the query means the shop start page: fields 3 and 4 are the account
			// balance and today's spending.
			if (CivaLWUIT.requestQuery.indexOf("m=") < 0)
			{
				// Баланс
				Style msgBalance = new Style();
				msgBalance.a(0xFFCC66);
				msgBalance.b(0, 0, 0, 0);
				msgBalance.a(0, 0, 0, 0);
				msgBalance.b(0x663300);
				msgBalance.a(getStyle().getFont());
				CivaLWUIT.addCommandField(this, "У вас на счете: " + params[3] + " кр.\nПотрачено за сегодня: " + params[4] + " кр.", msgBalance);

				// Пополнить баланс
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Пополнить счет", "shop_j.php?m=addfunds&") });
				CivaLWUIT.addLabel(this, "-----");

				// Кнопки
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Купить мораторий", "shop_j.php?m=morat&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Купить ресурсы", "shop_j.php?m=res&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Купить доп. союз", "shop_j.php?m=unite&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Сохранить страну", "shop_j.php?m=save&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "СМС-уведомление", "shop_j.php?m=uvsms&") });
				CivaLWUIT.addLabel(this, "-----");

				// История
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "История платежей", "shop_j.php?m=fundshist&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "История покупок", "shop_j.php?m=hist&") });

				// Each mode returns after building its own screen so that no later branch appends
				// to it.
				return;
			}
			
			// СМС-уведомление
			if (CivaLWUIT.requestQuery.indexOf("m=uvsms") > -1)
			{
				//  Управление событиями
				if(CivaLWUIT.requestQuery.indexOf("n=events") >= 0)
				{
					// Загаловок
					Style msgBalance = new Style();
					msgBalance.a(0xFFCC66);
					msgBalance.b(0, 0, 0, 0);
					msgBalance.a(0, 0, 0, 0);
					msgBalance.b(0x663300);
					msgBalance.a(getStyle().getFont());
					CivaLWUIT.addCommandField(this, "Управление событиями", msgBalance);

					// Уведомление выключено или номер не подтвержден
					if (params[3].startsWith("H24"))
					{
						CivaLWUIT.addLabel(this, "Необходимо вкл. смс-уведомление.");
					}
					else if(params[3].startsWith("H26"))
					{
						CivaLWUIT.addLabel(this, "Для управления событиями необходимо подтвердить номер.");
					}
					else
					{
						CivaLWUIT.addLabel(this, "Действующие события:");
                        // An empty field means no active events; splitting it would only yield
                        // empty links.
                        if(params[3].length() > 0)
                        {
                            CivaLWUIT.addLabel(this, "Для того, чтобы убрать событие, нажмите на него:");
                            String[] events = CivaLWUIT.split(params[3], "^");
                            for(int i=0; i<events.length; i++)
							{
                                // Each link sends the raw event token as e= with l=off, so the
                                // token must stay exactly as the server sent it.
                                CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, CivaLWUIT.eventMessage(events[i]), "shop_j.php?m=uvsms&n=events&l=off&e=" + events[i] + "&") });
                            }
                        }
                        else
                        {
                             CivaLWUIT.addLabel(this, "Событий нет. Добавьте.");
                        }

						// События, которые можно добавить
						CivaLWUIT.addLabel(this, "------");
						CivaLWUIT.addLabel(this, "События, которые можно добавить:");
                        // Field 4 lists the events that can still be added, in the same "^"
                        // format, and each link uses l=add.
                        if(params[4].length() > 0)
                        {
                            String[] events = CivaLWUIT.split(params[4], "^");
                            for(int i=0; i<events.length; i++)
                            {
                                CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, CivaLWUIT.eventMessage(events[i]), "shop_j.php?m=uvsms&n=events&l=add&e=" + events[i] + "&") });
                            }
                        }
                        else
                        {
                           CivaLWUIT.addLabel(this, "Событий нет.");
                        }

						
						
					}
					// На главную
					CivaLWUIT.addLabel(this, "------");
					CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "СМС-уведомление", "shop_j.php?m=uvsms&") });
					return;
				}
				// Загаловок
				Style msgBalance = new Style();
				msgBalance.a(0xFFCC66);
				msgBalance.b(0, 0, 0, 0);
				msgBalance.a(0, 0, 0, 0);
				msgBalance.b(0x663300);
				msgBalance.a(getStyle().getFont());
				CivaLWUIT.addCommandField(this, "СМС-уведомление", msgBalance);

				// Состояние
				if(params[3].startsWith("N"))
				{
					CivaLWUIT.addLabel(this, "Состояние: выключено");
					CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Включить", "shop_j.php?m=uvsms&n=on&") });
				}
				else
				{
					// Баланс
					CivaLWUIT.addCommandField(this, "Баланс SMS: " + params[4], msgBalance);

					// Состояние
					CivaLWUIT.addLabel(this, "Состояние: включено");
					CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Выключить", "shop_j.php?m=uvsms&n=off&") });

					// Номер телефона
					String pLabel = "Номер телефона: ";
					// A phone field starting with "N" means no number is set, so only the "Задать"
					// link is shown.
					if(!params[5].startsWith("N"))
					{
						CivaLWUIT.addLabel(this, pLabel + params[5]);

						// Статус
						String rLabel = "Статус: ";
						// The status codes are "-1" for not confirmed and "0" for awaiting code;
						// any other value counts as confirmed.
						if(params[6].startsWith("-1"))
						{
							CivaLWUIT.addLabel(this, rLabel + "не подтвержден");
							CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Подтвердить", "shop_j.php?m=uvsms&n=check&") });
						}
						else if(params[6].startsWith("0"))
						{
							CivaLWUIT.addLabel(this, rLabel + "ожидает подтверждения");
							CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Ввести код", "shop_j.php?m=uvsms&n=podtv&") });
						}
						else
						{
							CivaLWUIT.addLabel(this, rLabel + "подтвержден");
						}
						CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Сменить номер", "shop_j.php?m=uvsms&n=change&") });
						
						// Купить пакет СМС
						CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Купить пакет SMS", "shop_j.php?m=uvsms&n=add&sure=1&") });

						// Управление событиями
						CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Управление событиями", "shop_j.php?m=uvsms&n=events&") });
					}
					else
					{
						CivaLWUIT.addLabel(this, pLabel + "не задан");
						CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Задать", "shop_j.php?m=uvsms&n=change&") });
					}
				}
				return;
			}
			
			// Пополнение баланса
			if (CivaLWUIT.requestQuery.indexOf("m=addfromprof") > -1)
			{
				CivaLWUIT.addEditField(this, "Выберите способ пополнения:\n");
				CivaLWUIT.addEditField(this, "1. SMS-сообщение. Выберите вашу страну:\n");
				// The country picker is put in the menu; its choice is read through countryList,
				// while the "Далее" link itself only passes n=sms.
				countryList = new FormActionListener(countryNames);
				setMenu(countryList);
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Далее", "shop_j.php?m=addfromprof&n=sms&") });
				CivaLWUIT.addEditField(this, "2. Перевод на кошелек Webmoney:\n");
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Далее", "shop_j.php?m=addfromprof&n=wm&") });
				CivaLWUIT.addEditField(this, "3. Оплата через терминал QIWI:\n");
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(listener, "Далее", "shop_j.php?m=addfromprof&n=qiwi&") });
				return;
			}
		}
	}
}
