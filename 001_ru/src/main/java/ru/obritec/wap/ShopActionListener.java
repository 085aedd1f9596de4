/*
 * Handles taps on shop links: when the event source is a UrlCommand, its URL becomes the current
 * script path and a substring test on that path picks one purchase flow (SMS top-up, top-up help,
 * moratorium, resources, extra alliance, country save). Each flow builds a form on the ShopScreen
 * panel, writes its parameters into the shared CivaLWUIT request arrays, calls sendPendingRequest
 * and reads fields of the '|'-separated reply. The changed flag decides at the end whether
 * ShopScreen.reload() runs. Only the success paths set the path back to "shop_j.php" and clear
 * request slots 1 to 3 before that reload.
 */
package ru.obritec.wap;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.ChoiceBox;
import unnamed.Command;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.Label;
import unnamed.TextInput;

/**
 * Stateless apart from the screen it serves; all request state lives in static CivaLWUIT fields,
 * so the flows here share those fields with any other code that uses them.
 */
final class ShopActionListener implements ActionListener {

	/**
	 * Screen whose panel, handler, back command and parsed page fields (via getParts) the flows
	 * read and replace.
	 */
	private final ShopScreen shop;

	ShopActionListener(ShopScreen shop) {
		this.shop = shop;
	}

    /**
     * Events whose source is not a UrlCommand are ignored entirely. Every flow runs its dialogs
     * one after another inside this call, waiting at each show() for the chosen command.
     */
    public final void actionPerformed(ActionEvent ae) {
        if ((ae.getSource()) instanceof UrlCommand) {
        	UrlCommand cmd = (UrlCommand)ae.getSource();
        	// when true, the shop page is reloaded at the end
        	boolean changed = true;
        	
            // Clears every slot so parameters left from an earlier flow are not sent with this
            // one; slot 0 is then refilled with the login, and slots 1 to 3 carry per-flow
            // parameters.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }        	
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.login;
	    
			// The chosen URL is stored globally, so every sendPendingRequest call below is made
			// after this path has been set.
			CivaLWUIT.gameScriptPath = cmd.getUrl();
	    
			Command cb;
			// The branches are tested in order with indexOf, so a URL containing several markers
			// takes the first one matched here.
			if (CivaLWUIT.gameScriptPath.indexOf("m=sms") > -1) {
				changed = false;
			    if (ConfirmDialog.show("Отправка СМС", "Внимание! Сейчас произойдет отправка СМС. Стоимость СМС - примерно 100 рублей (зависит от оператора), вы получите 100 кредитов на счет. Продолжить?", "Да", "Отмена")) {
			    	try {
			    		// Destination and message text come from fields 8, 7 and 6 of the shop
			    		// page parts; the text is field 7, a space, then field 6.
			    		String destination = "sms://"+ShopScreen.getParts(shop)[8];
			        
			    		MessageConnection smsconn = (MessageConnection)Connector.open(destination);
			            TextMessage msg = (TextMessage) smsconn.newMessage("text");
			            msg.setPayloadText(ShopScreen.getParts(shop)[7] + " " + ShopScreen.getParts(shop)[6]);
			            
			            smsconn.send(msg);
			    	} catch (Exception e) { 
			    	}

			    	ShopScreen.setPanel(shop, new TitledForm("Отправка СМС"));
			        cb = new Command("Ок");
			        ShopScreen.getPanel(shop).addCommand(cb);
			        CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "СМС отправлено (если на вашем счету была необходимая сумма). Вам должна прийти ответная СМС с отчетом о пополнении.");
			        ShopScreen.getPanel(shop).show(3, 3, 3, 3, true);
			    }
			    
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=addfunds") > -1) {
				changed = false;
			    ShopScreen.setPanel(shop, new ConfirmDialog());
				
			    ShopScreen.getPanel(shop).setLayout(new BoxLayout(2));
			    ShopScreen.getPanel(shop).setTitle("Пополнение счета");
			    ShopScreen.getPanel(shop).addCommand(shop.getBackCommand());
			    cb = new Command("Ок");
			    ShopScreen.getPanel(shop).addCommand(cb);

			    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Пополнить ваш счет вы можете двумя способами:\n");
			    // The link's path contains "m=sms", which is the marker tested by the first branch
			    // above.
			    CivaLWUIT.addItems(ShopScreen.getPanel(shop), new Component[]{ new Label("1."), CivaLWUIT.createLink(ShopScreen.getHandler(shop), "Отправить", "shop_j.php?m=sms&"), new Label(" смс")});

			    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Услуга пока доступна ТОЛЬКО для абонентов России. Стоимость одной СМС - примерно 100 рублей (зависит от оператора).");
			    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "2. Сделать перевод через систему Webmoney на кошелек Z000000000000 (долларовый) в размере 2.5 у.е., либо на кошелек R000000000000 (рублевый) в размере 60 руб. В примечании к переводу ОБЯЗАТЕЛЬНО указать ваш логин в игре. При этом вы также получите 100 кредитов на счет. Этот способ пополнения счета не мгновенный, средства поступят на счет после проверки кошелька (проверка производится раз в сутки).");
			    ShopScreen.getPanel(shop).show(3, 3, 3, 3, true);
			    
			} else if (CivaLWUIT.gameScriptPath.indexOf("m=morat") > -1) {
				changed = false;
			    ShopScreen.setPanel(shop, new TitledForm("Мораторий"));
			    
			    Command back = new Command("Отмена");
			    Command ok = new Command("Пошел");
			    ShopScreen.getPanel(shop).addCommand(back);
			    ShopScreen.getPanel(shop).addCommand(ok);

			    TextInput quantity = new DigitField(5);
			    
			    CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Мораторий защитит вас от чужих посягательств.");
			    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Стоимость моратория на сутки: 85 кр. При покупке на 3 суток и выше - скидка 10%");
			    CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "На сколько суток покупаете:");
			    ShopScreen.getPanel(shop).addComponent(quantity);
			    
			    // Short-circuit order matters: the null and empty checks run first, so parseInt is
			    // never reached for an empty field. A zero or negative count is treated like
			    // Cancel, and no request is sent.
			    if ((ShopScreen.getPanel(shop).show(3, 3, 3, 3, true) == ok)
			            && (quantity.getText() != null) && (quantity.getText().length() > 0)
			            && (Integer.parseInt(quantity.getText()) > 0)) {

			        // First request (go=1, days=N) only asks for the price; field 3 of the reply
			        // is shown as the cost.
			        CivaLWUIT.requestKeys[1] = "go";
			        CivaLWUIT.requestValues[1] = "1";
			          
			        CivaLWUIT.requestKeys[2] = "days";
			        CivaLWUIT.requestValues[2] = quantity.getText();
			          
			        String resp = CivaLWUIT.sendPendingRequest();
			          
			        String[] parts = CivaLWUIT.split(resp, "|");
			        // Fields 0 to 3 must exist before field 3 is read; a shorter reply leaves the
			        // form closed with no message and no reload.
			        if (parts.length > 3) {
			        	ShopScreen.getPanel(shop).removeAll();
			            CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Стоимость покупки: " + parts[3] + " кр. Продолжить?");
			            if (ShopScreen.getPanel(shop).show(3, 3, 3, 3, true) == ok) {
			              // Slot 3 is added while slots 1 and 2 are kept, so the confirming
			              // request repeats go and days plus sure=1.
			              CivaLWUIT.requestKeys[3] = "sure";
			              CivaLWUIT.requestValues[3] = "1";
			              
			              resp = CivaLWUIT.sendPendingRequest();
			              
			              parts = CivaLWUIT.split(resp, "|");
			              if (parts.length > 3) {
			            	  ShopScreen.getPanel(shop).removeAll();
			            	  ShopScreen.getPanel(shop).removeAllCommands();
			            	  
			            	  cb = new Command("Ок");
			            	  ShopScreen.getPanel(shop).addCommand(cb);
			            	  
			                  // The known prefixes of field 3 each select an error message; any
			                  // other value counts as success, with field 3 taken as the amount
			                  // spent.
			                  if (parts[3].startsWith("G86")) {
			                	  CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Не достаточно кредитов на счету.");
			                  } else if (parts[3].startsWith("G94")) {
			                	  CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Мораторий можно купить вновь лишь после того, как с момента окончания предыдущего прошли одни сутки. Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
			                  } else if (parts[3].startsWith("G95")) {
			                	  CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "При покупке моратория потраченная за день сумма не может превышать 1500 кр. (вместе с затраченной на сам мораторий)");
			                  } else {
			                	  // Reads the day count from requestValues[2] before the slots are
			                	  // cleared below; swapping the order would print null.
			                	  CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Вы купили мораторий на " + CivaLWUIT.requestValues[2] + " дней. Потратили " + parts[3] + " кредитов. Теперь можете спать спокойно.");
			                	  
			                	  // The path is reset to the shop page and the purchase slots are
			                	  // emptied so the reload after this dialog fetches the plain shop
			                	  // list instead of repeating the purchase.
			                	  CivaLWUIT.gameScriptPath = "shop_j.php";
			                	  changed = true;
			                	  
			                	  CivaLWUIT.requestKeys[1] = null;
			                	  CivaLWUIT.requestValues[1] = null;
			                	  CivaLWUIT.requestKeys[2] = null;
			                	  CivaLWUIT.requestValues[2] = null;
			                	  CivaLWUIT.requestKeys[3] = null;
			                	  CivaLWUIT.requestValues[3] = null;
			                  }
			                  ShopScreen.getPanel(shop).show(3, 3, 3, 3, true);
			              }
			            }
			          }
			        }
			      }
			    else if (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) {
			    	changed = false;
				    ShopScreen.setPanel(shop, new TitledForm("Покупка ресурсов"));
			    
				    Command back = new Command("Отмена");
				    Command ok = new Command("Пошел");
				    ShopScreen.getPanel(shop).addCommand(back);
				    ShopScreen.getPanel(shop).addCommand(ok);
				    
				    CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "За 1 кредит вы получите:");
				    CivaLWUIT.addResourceRow(ShopScreen.getPanel(shop), "300", 45, 21, 45, 150, 14);
				    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "или 5 рабочих.");
				    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Тип ресурса:");
				    
				    // The selected index is sent as the "res" value and also picks the resource
				    // word in the success message, so the list order here and the if-chain below
				    // must stay in step.
				    ChoiceBox rtype = new ChoiceBox(new String[]{"Деньги", "Железо", "Камень", "Дерево", "Зерно", "Нефть", "Рабочие"});
				    ShopScreen.getPanel(shop).addComponent(rtype);

				    TextInput quantity = new DigitField(6); 
				    CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Количество ресурса:");
				    ShopScreen.getPanel(shop).addComponent(quantity);
				    if ((ShopScreen.getPanel(shop).show(3, 3, 3, 3, true) == ok)
				            && (quantity.getText() != null) && (quantity.getText().length() > 0)
				            && (Integer.parseInt(quantity.getText()) > 0)) {

				        CivaLWUIT.requestKeys[1] = "go";
				        CivaLWUIT.requestValues[1] = "1";
				          
				        CivaLWUIT.requestKeys[2] = "res";
				        // For example, choosing the fourth entry sends res=3.
				        CivaLWUIT.requestValues[2] = Integer.toString(rtype.getSelectedIndex());
				          
				        CivaLWUIT.requestKeys[3] = "amount";
				        CivaLWUIT.requestValues[3] = quantity.getText();
				          
				        String resp = CivaLWUIT.sendPendingRequest();
				          
				        String[] parts = CivaLWUIT.split(resp, "|");
				        // A single request (go, res, amount) performs the purchase here; there is
				        // no price confirmation step as in the moratorium flow.
				        if (parts.length > 3) { 
				        	ShopScreen.getPanel(shop).removeAll();
				            ShopScreen.getPanel(shop).removeAllCommands();
				        	  
				            cb = new Command("Ок");
				            ShopScreen.getPanel(shop).addCommand(cb);
				              
				            if (parts[3].startsWith("G86")) {
				            	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Не достаточно кредитов на счету. Для такой покупки необходимо: " + parts[4]);
				            } else if (parts[3].startsWith("F76")) {
				            	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Не хватает места на складе для покупаемых ресурсов. Освободите место.");
				            	
				            } else if (parts[3].startsWith("G96")) {
			                	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "В первые 2 дня вы можете тратить по 100 кредитов в сутки. Если стране от 2 до 10 дней - 400 кредитов в сутки. Свыше 10 дней - 500 кредитов.");
				            } else {
				            	String type;
				            	// Indexes 0 to 5 map to the first six entries; index 6, and any
				            	// other value, falls through to workers.
				            	if (rtype.getSelectedIndex() == 0) {
				            		type = "денег";
				            	} else if (rtype.getSelectedIndex() == 1) {
				            		type = "железа";
				            	} else if (rtype.getSelectedIndex() == 2) {
				            		type = "камня";
				            	} else if (rtype.getSelectedIndex() == 3) {
				            		type = "дерева";
				            	} else if (rtype.getSelectedIndex() == 4) {
				            		type = "зерна";
				            	} else if (rtype.getSelectedIndex() == 5) {
				            		type = "нефти";
				            	} else {
				            		type = "рабочих";
				            	}
				            	
				            	// Uses requestValues[3], the amount typed, which must be read
				            	// before slot 3 is cleared below.
				            	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Вы купили " + CivaLWUIT.requestValues[3] + " " + type + ". Затратили: " + parts[3] + " кр.");
				            	changed = true;
				            	  
				            	CivaLWUIT.gameScriptPath = "shop_j.php";
				            	CivaLWUIT.requestKeys[1] = null;
				            	CivaLWUIT.requestValues[1] = null;
				            	CivaLWUIT.requestKeys[2] = null;
				            	CivaLWUIT.requestValues[2] = null;
				            	CivaLWUIT.requestKeys[3] = null;
				            	CivaLWUIT.requestValues[3] = null;
				            }
				            
				            ShopScreen.getPanel(shop).show(3, 3, 3, 3, true);
				        }
				    }
				} else if (CivaLWUIT.gameScriptPath.indexOf("m=unite") > -1) {
					changed = false;
				    ShopScreen.setPanel(shop, new TitledForm("Покупка союза"));
				    
				    Command back = new Command("Отмена");
				    Command ok = new Command("Пошел");
				    ShopScreen.getPanel(shop).addCommand(back);
				    ShopScreen.getPanel(shop).addCommand(ok);
				    
				    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Всего за игру вы можете заключить 2 союза. Купив дополнительный союз, вы сможете заключить 3,4,... союзов");
				    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Но имейте в виду, что ОДНОВРЕМЕННО у вас всегда может быть МАКСИМУМ 2 союзника.");
				    CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Стоимость доп. союза: 80 кредитов. Купить?");

				    // One confirmation is enough: the request sent carries only the login and
				    // sure=1, and the price shown above is fixed text, not a server reply.
				    if (ShopScreen.getPanel(shop).show(3, 3, 3, 3, true) == ok) {
				    	CivaLWUIT.requestKeys[1] = "sure";
				            CivaLWUIT.requestValues[1] = "1";
				              
				            String resp = CivaLWUIT.sendPendingRequest();
				              
				            String[] parts = CivaLWUIT.split(resp, "|");
				            if (parts.length > 3) { 
				            	ShopScreen.getPanel(shop).removeAll();
				            	ShopScreen.getPanel(shop).removeAllCommands(); 
				            	
				                cb = new Command("Ок");
				                ShopScreen.getPanel(shop).addCommand(cb);
				                if (parts[3].startsWith("G86")) {
				                	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Не достаточно кредитов на счету. Для такой покупки необходимо: " + parts[4]);
				                } else if (parts[3].startsWith("G96")) {
				                	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "В первые 2 дня вы можете тратить по 100 кредитов в сутки. Если стране от 2 до 10 дней - 400 кредитов в сутки. Свыше 10 дней - 500 кредитов.");
				                } else {
				                	CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Вы купили дополнительный союз. Потрачено 80 кредитов.");

				                	changed = true;
				                	CivaLWUIT.gameScriptPath = "shop_j.php";
				                	CivaLWUIT.requestKeys[1] = null;
				                	CivaLWUIT.requestValues[1] = null;
				                }
				                
				                ShopScreen.getPanel(shop).show(3, 3, 3, 3, true);
				            }
				    }
				} else if (CivaLWUIT.gameScriptPath.indexOf("m=save") > -1) {
					changed = false;
					// The first request goes out with only the login in slot 0 and asks for the
					// current save state before any form is shown.
					String resp = CivaLWUIT.sendPendingRequest();
			          
					String[] parts = CivaLWUIT.split(resp, "|");
			        if (parts.length > 3) {
					    ShopScreen.setPanel(shop, new TitledForm("Сохранение страны"));
					    
					    Command back = new Command("Отмена");
					    Command ok = new Command("Пошел");
					    ShopScreen.getPanel(shop).addCommand(back);
					    ShopScreen.getPanel(shop).addCommand(ok);
					    
				        // "N" in field 3 means no existing save; otherwise field 3 is a
				        // '*'-separated record: country, a duration passed to formatDuration, a
				        // flag starting with "Y" when that country is the one in play, and a save
				        // count.
				        if (parts[3].compareTo("N") == 0) {
				    		CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "На этом логине нет сохранений, вы можете сохраниться прямо сейчас.");
				        } else {
				        	String[] s = CivaLWUIT.split(parts[3], "*");
				        	CivaLWUIT.addHint(ShopScreen.getPanel(shop), "На вашем профиле уже есть сохранение: страна " + s[0] + " (" + CivaLWUIT.formatDuration(Integer.parseInt(s[1])) + ")");
				        	if (s[2].startsWith("Y")) {
				        		CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Сейчас вы играете именно этой страной.");
				        		CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Страна сохранялась: " + s[3] + " раз.");
				        	}
				    		CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Если вы сейчас сохранитесь, ваше текущее сохранение перезапишется.");
				        }
				        
				        // The save cost comes from field 4 of the first reply.
				        CivaLWUIT.addHint(ShopScreen.getPanel(shop), "\nСтоимость сохранения: " + parts[4] + " кр.");
				        CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Продолжить?");
						
						if (ShopScreen.getPanel(shop).show(3, 3, 3, 3, true) == ok) {
					        // The second request repeats the path with sure=1 to perform the save.
					        CivaLWUIT.requestKeys[1] = "sure";
					        CivaLWUIT.requestValues[1] = "1";
							
					        resp = CivaLWUIT.sendPendingRequest();
					          
					        parts = CivaLWUIT.split(resp, "|");
					        if (parts.length > 3) { 
					        	ShopScreen.getPanel(shop).removeAll();
					        	ShopScreen.getPanel(shop).removeAllCommands(); 
					        	
					            cb = new Command("Ок");
					            ShopScreen.getPanel(shop).addCommand(cb);
					            if (parts[3].startsWith("G86")) {
					              CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Не достаточно кредитов на счету.");
					            } else if (parts[3].startsWith("G97")) {
					            	CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Вы можете пересохранить страну не менее чем через 3 суток после вашего последнего сохранения или восстановления. Если вашей стране более 30 суток, то это время увеличивается (1/10 от возраста страны).");
					            	CivaLWUIT.addHint(ShopScreen.getPanel(shop), "Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(parts[4])));
					            } else {
							        CivaLWUIT.addLabel(ShopScreen.getPanel(shop), "Страна сохранена.");
					            	changed = true;
					              
					            	CivaLWUIT.requestKeys[1] = null;
					            	CivaLWUIT.requestValues[1] = null;
					            	CivaLWUIT.gameScriptPath = "shop_j.php";
					            }
					            ShopScreen.getPanel(shop).show(3, 3, 3, 3, true);
					        }
						}
					}
			    }

			    // The reload happens after the last dialog in the flow has been closed, and it
			    // uses whatever gameScriptPath is set at that point.
			    if (changed) {
			    	ShopScreen.reload();
			    }
			}
	  }
}
