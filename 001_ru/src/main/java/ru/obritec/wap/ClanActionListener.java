/*
 * Handles command presses on the clan screen by turning each UrlCommand's URL into a server
 * request and showing the reply in a fresh result form. Query fragments in the URL pick the
 * branch: creating a clan, one of several edit actions, leaving, messaging, or viewing the logo.
 * Each branch stages parameters in CivaLWUIT's shared static requestKeys/requestValues arrays and
 * its gameScriptPath, then calls sendPendingRequest. It splits the reply on '|' and maps the
 * status code in field 3 to a message. A local flag then decides whether ClanPage.requestAndShow
 * runs at the end, using whatever gameScriptPath the branch left behind.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Label;

/**
 * Listener bound to one ClanPage; it reads that page's form fields through ClanPage's static
 * accessors and installs a new result form on the page for each reply.
 */
final class ClanActionListener implements unnamed.ActionListener {

    /**
     * Page whose fields supply the request values and whose result form is replaced on each reply;
     * assigned once in the constructor.
     */
    private final ClanPage screen;

    ClanActionListener(ClanPage screen) {
        this.screen = screen;
    }

    /**
     * Acts only when evt.a() yields a UrlCommand; for any other event the shared request arrays
     * and gameScriptPath are left untouched.
     */
    public final void actionPerformed(ActionEvent evt) {
        if (evt.a() instanceof UrlCommand) {
            UrlCommand command = (UrlCommand) evt.a();
            int j;
            // Starts true, so a URL that matches no branch below is still reloaded through
            // requestAndShow; each matched branch clears it and sets it back only on the outcomes
            // that should refresh the page.
            boolean flUpdate = true;

            // обнулим массивы
            for (j = 0; j < CivaLWUIT.requestKeys.length; j++) {
                // The loop is bounded by requestKeys.length, so requestValues must be at least as
                // long; clearing every slot stops values staged by an earlier action, such as a
                // clan name in slot 2, from being left in place for this one.
                CivaLWUIT.requestKeys[j] = null;
                CivaLWUIT.requestValues[j] = null;
            }
            // Slot 0 always holds the login under the key '&clv'; each branch puts its own
            // parameters in slots 1 and 2 only.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;

            String url = command.getUrl();
            // Set before any request, so gameScriptPath holds this URL whenever sendPendingRequest
            // is called below; the n=cnt branch later reads its 'type=0' marker back from here.
            CivaLWUIT.gameScriptPath = url;

            // Если создаем клан
            if (url.indexOf("m=newclan") > -1 && url.indexOf("go=") > -1) {
                // Both 'm=newclan' and 'go=' are required; a URL with only 'm=newclan' matches no
                // branch, keeps flUpdate true and is simply reloaded by requestAndShow.
                flUpdate = false;

                CivaLWUIT.requestKeys[1] = "type";
                // The clan type is the selector's integer, sent as decimal text, and the clan name
                // is the text from the name field.
                CivaLWUIT.requestValues[1] = Integer.toString(ClanPage.getClanSelector(screen).a_13());
                CivaLWUIT.requestKeys[2] = "cname";
                CivaLWUIT.requestValues[2] = ClanPage.getNameField(screen).d_4();
                // Only field 3 of the split reply is tested as the status code; with fewer than
                // four fields nothing is shown, and because flUpdate is now false nothing is
                // reloaded either.
                String strResp = CivaLWUIT.sendPendingRequest();
                String[] parts = CivaLWUIT.split(strResp, "|");
                if (parts.length > 3) {
                    // Each reply gets a new form, titled for the action and carrying a single Ok
                    // command, which replaces the page's previous result form.
                    ClanPage.setMenuItem(screen, new TitledForm("Создание клана"));
                    Command okCommand = new Command("Ок");
                    ClanPage.getMenuItem(screen).addCommand(okCommand);

                    // Codes are matched with startsWith, so text after the code in field 3 is
                    // ignored, and any value not listed falls through to the success branch.
                    if (parts[3].startsWith("G68")) {
                        String res = "Основать клан может только страна, не состоящая ни в каком другом клане.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else if (parts[3].startsWith("G69")) {
                        // Missing reqs
                        String res = "У вас нет необходимых параметров для основания клана.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else if (parts[3].startsWith("E11")) {
                        // Not enough money
                        String res = "Не достаточно денег.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else if (parts[3].startsWith("G70")) {
                        // Invalid clan type
                        String res = "Вы не можете основать этот тип клана.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else if (parts[3].startsWith("G71")) {
                        // Invalid name chars
                        String res = "В названии клана разрешено использовать буквы только русского, либо только латинского алфавита, цифры 1-9, а также символы - и !.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else if (parts[3].startsWith("G72")) {
                        // Invalid name length
                        String res = "Длина названия клана должна быть от 3 до 20 символов.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else {
                        // On success, field 3 starts the announcement (the text calls it a date)
                        // and field 4 supplies the clan's name.
                        String res = parts[3] + " был основан новый клан Цивилизации " + parts[4] + ". Быть может, эта дата станет поворотной в истории? Кто знает...";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);

                        // Slots 1 and 2 are cleared and the path is reset to the main clan page,
                        // so the type and name are no longer staged when requestAndShow runs.
                        CivaLWUIT.requestKeys[1] = null;
                        CivaLWUIT.requestValues[1] = null;
                        CivaLWUIT.requestKeys[2] = null;
                        CivaLWUIT.requestValues[2] = null;
                        CivaLWUIT.gameScriptPath = "clan_j.php";
                        flUpdate = true;
                    }

                    // The form is shown only after its message has been added; the reload check at
                    // the end of the method runs after this call.
                    ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                }
            } // Если редактируем данные клана
            else if (url.indexOf("m=edit") > -1 && url.indexOf("n=") > -1) {

                // Every edit action needs both 'm=edit' and an 'n=' parameter; the sub-branches
                // are tested in order, and an 'n=' value that matches none of them sends nothing
                // and does not reload.
                flUpdate = false;
                // Выгнать из клана
                if (url.indexOf("n=min") > -1) {
                    // Removing a profile stages no extra parameters, so only slot 0 is filled for
                    // this request.
                    String strResp = CivaLWUIT.sendPendingRequest();
                    String[] parts = CivaLWUIT.split(strResp, "|");
                    if (parts.length > 3) {
                        ClanPage.setMenuItem(screen, new TitledForm("Управление кланом"));
                        Command okCommand = new Command("Ок");
                        ClanPage.getMenuItem(screen).addCommand(okCommand);

                        // 'G73' is the first code checked in each edit sub-branch except lvlup,
                        // and it always produces the same no-rights message.
                        if (parts[3].startsWith("G73")) {
                            String res = "Вы не являетесь ни управляющим кланом, ни основателем.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("E74")) {
                            String res = "Это действие доступно со 2 уровня клана.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G74")) {
                            String res = "Нельзя выгнать себя из клана.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G75")) {
                            String res = "Нельзя выгнать основателя из клана.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G76")) {
                            String res = "Этот пользователь не в клане.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G77")) {
                            String res = "У этого пользователя есть страна. Пожалуйста, впишите ее название в форму выше и нажмите Выгнать.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else {
                            String res = "Вы выгнали этот профиль из клана.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                            // Only success reloads, and it reloads the edit page rather than the
                            // main clan page.
                            flUpdate = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }

                        ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                    }
                } // Девиз и инфо
                else if (url.indexOf("n=deviz") > -1) {
                    // The slogan goes under 'deviz' and the info text under 'info'; a reply with
                    // G78 reports the length limits given in its message.
                    CivaLWUIT.requestKeys[1] = "deviz";
                    CivaLWUIT.requestValues[1] = ClanPage.getSloganField(screen).d_4();
                    CivaLWUIT.requestKeys[2] = "info";
                    CivaLWUIT.requestValues[2] = ClanPage.getInfoField(screen).d_4();
                    String strResp = CivaLWUIT.sendPendingRequest();
                    String[] parts = CivaLWUIT.split(strResp, "|");
                    if (parts.length > 3) {
                        ClanPage.setMenuItem(screen, new TitledForm("Управление кланом"));
                        Command okCommand = new Command("Ок");
                        ClanPage.getMenuItem(screen).addCommand(okCommand);

                        if (parts[3].startsWith("G73")) {
                            String res = "Вы не являетесь ни управляющим кланом, ни основателем.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G78")) {
                            String res = "Максимальная длина девиза - 255 символов, а информации - 500 символов.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else {
                            String res = "Информация клана и девиз изменены.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);

                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                            CivaLWUIT.requestKeys[2] = null;
                            CivaLWUIT.requestValues[2] = null;
                            flUpdate = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }

                        ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                    }
                } // Вступить или изгнать
                else if (url.indexOf("n=cnt") > -1) {
                    CivaLWUIT.requestKeys[1] = "cname";
                    // The same country field serves both for inviting and for expelling; which of
                    // the two happens is carried by the URL, not by a request value.
                    CivaLWUIT.requestValues[1] = ClanPage.getCountryField(screen).d_4();
                    String strResp = CivaLWUIT.sendPendingRequest();
                    String[] parts = CivaLWUIT.split(strResp, "|");
                    if (parts.length > 3) {
                        ClanPage.setMenuItem(screen, new TitledForm("Управление кланом"));
                        Command okCommand = new Command("Ок");
                        ClanPage.getMenuItem(screen).addCommand(okCommand);

                        if (parts[3].startsWith("G73")) {
                            String res = "Вы не являетесь ни управляющим кланом, ни основателем.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("E76")) {
                            String res = "Такой страны не существует.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G79")) {
                            String res = "Эта страна уже состоит в одном из кланов Цивилизации.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G80")) {
                            String res = "В клане такого уровня может быть максимум " + parts[4] + " стран.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G74")) {
                            String res = "Нельзя призывать себя в клан или выгонять себя из клана.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G75")) {
                            String res = "Нельзя призывать или выгонять основателя клана.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("E81")) {
                            // not in clan
                            String res = "Эта страна не в клане.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else {
                            String res = "";
                            // gameScriptPath still equals the command's URL here, so a URL
                            // containing 'type=0' gets the invitation message and any other, for
                            // example one with 'type=1', gets the expulsion message.
                            if (CivaLWUIT.gameScriptPath.indexOf("type=0") > -1) {
                                res = "Предложение о вступление в клан отправлено стране " + ClanPage.getCountryField(screen).d_4() + ".";
                            } else {
                                res = "Вы выгнали страну " + ClanPage.getCountryField(screen).d_4() + " из клана.";
                            }
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                            flUpdate = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }

                        ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                    }
                } // Назначить управляющим
                else if (url.indexOf("n=give") > -1) {
                    CivaLWUIT.requestKeys[1] = "type";
                    // Read the same way as for clan creation: the selector's integer is sent as
                    // decimal text under 'type'.
                    CivaLWUIT.requestValues[1] = Integer.toString(ClanPage.getClanSelector(screen).a_13());
                    String strResp = CivaLWUIT.sendPendingRequest();
                    String[] parts = CivaLWUIT.split(strResp, "|");
                    if (parts.length > 3) {
                        ClanPage.setMenuItem(screen, new TitledForm("Управление кланом"));
                        Command okCommand = new Command("Ок");
                        ClanPage.getMenuItem(screen).addCommand(okCommand);

                        if (parts[3].startsWith("G73")) {
                            String res = "Вы не являетесь ни управляющим кланом, ни основателем.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else if (parts[3].startsWith("G76")) {
                            String res = "Такого пользователя нет в вашем клане.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                        } else {
                            String res = "Права на управление переданы указанному пользователю.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                            flUpdate = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }

                        ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                    }
                } // Распустить клан
                else if (url.indexOf("n=dismiss") > -1) {
                    // Dialog.show returns true only for the first button ('Да'); on cancel nothing
                    // is sent and flUpdate stays false, so the page is not reloaded.
                    boolean res = Dialog.show("Роспуск клана", "Вы уверены, что хотите распустить клан? Восстановить его будет невозможно.", "Да", "Отмена");
                    if (res == true) {
                        CivaLWUIT.requestKeys[1] = "sure";
                        // 'sure' set to '1' marks the dismissal as confirmed in the request.
                        CivaLWUIT.requestValues[1] = "1";
                        String strResp = CivaLWUIT.sendPendingRequest();
                        String[] parts = CivaLWUIT.split(strResp, "|");
                        if (parts.length > 3) {
                            ClanPage.setMenuItem(screen, new TitledForm("Управление кланом"));
                            Command okCommand = new Command("Ок");
                            ClanPage.getMenuItem(screen).addCommand(okCommand);

                            if (parts[3].startsWith("G73")) {
                                String res1 = "Вы не являетесь ни управляющим кланом, ни основателем.";
                                CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                            } else if (parts[3].startsWith("G82")) {
                                String res1 = "Распустить клан может только основатель.";
                                CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                            } else {
                                String res1 = "Клан распущен!";
                                CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                flUpdate = true;
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                                // After a dismissal the path goes back to the main clan page
                                // instead of the edit page.
                                CivaLWUIT.gameScriptPath = "clan_j.php";
                            }

                            ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                        }
                    }
                } // Если поднимаем уровень клана
                else if (url.indexOf("n=lvlup") > -1) {
                    // The first request carries no 'sure' parameter; its reply holds the current
                    // level and four requirements in fields 3 to 7.
                    String strResp = CivaLWUIT.sendPendingRequest();
                    String[] parts = CivaLWUIT.split(strResp, "|");
                    // Fields 3 to 7 are read here, so this reply needs at least eight fields; a
                    // shorter reply shows nothing and does not reload.
                    if (parts.length > 7) {
                        ClanPage.setMenuItem(screen, new TitledForm("Управление кланом"));
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Текущий уровень: " + parts[3]);
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Для повышения уровня необходимо:");
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Кредитов: " + parts[4]);
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Параметры Цитадели, не менее: " + parts[5]);
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Деньги: " + parts[6]);
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Земля: " + parts[7]);
                        CivaLWUIT.addHint(ClanPage.getMenuItem(screen), "Вы уверены, что хотите поднять уровень клана?");
                        Command cmdCancel = new Command("отмена");
                        Command cmdGo = new Command("Пошел");
                        // This starting value is always overwritten by the result of show below.
                        Command curCmd = cmdCancel;

                        ClanPage.getMenuItem(screen).addCommand(cmdCancel);
                        ClanPage.getMenuItem(screen).addCommand(cmdGo);

                        // show returns the Command chosen on this form, and it is compared by
                        // reference, so only the cmdGo instance triggers the second request; any
                        // other choice ends the branch without a reload.
                        curCmd = ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);

                        if (curCmd == cmdGo) {
                            CivaLWUIT.requestKeys[1] = "sure";
                            CivaLWUIT.requestValues[1] = "1";
                            // The confirming request reuses the same URL, now with 'sure' set to
                            // '1' in slot 1.
                            strResp = CivaLWUIT.sendPendingRequest();
                            parts = CivaLWUIT.split(strResp, "|");
                            if (parts.length > 3) {
                                // The form from the first step is reused rather than replaced;
                                // these two calls come before the new Ok command and the result
                                // label are added to it.
                                ClanPage.getMenuItem(screen).a__3();
                                ClanPage.getMenuItem(screen).u();
                                ClanPage.getMenuItem(screen).addCommand(new Command("Ок"));

                                // The confirmation reply uses its own codes; E11 is shared with
                                // clan creation and gives the same message.
                                if (parts[3].startsWith("G83")) {
                                    String res1 = "Поднимать уровень клана может только основатель.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else if (parts[3].startsWith("G84")) {
                                    String res1 = "Нельзя поднимать уровень клана типа Умники.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else if (parts[3].startsWith("G85")) {
                                    String res1 = "Максимально возможный уровень клана - 5.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else if (parts[3].startsWith("G86")) {
                                    String res1 = "Не достаточно кредитов.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else if (parts[3].startsWith("G87")) {
                                    String res1 = "Не достаточно параметров Цитадели.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else if (parts[3].startsWith("E11")) {
                                    String res1 = "Не достаточно денег.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else if (parts[3].startsWith("G88")) {
                                    String res1 = "Не достаточно общей земли.";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                } else {
                                    String res1 = "Уровень клана повышен!";
                                    CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                                    flUpdate = true;
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                    CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                                }

                                ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                            }
                        }
                    }
                }
            } // Если покидаем клан
            else if (url.indexOf("m=out") > -1) {
                flUpdate = false;
                // Same confirmation pattern as a dismissal: cancelling sends nothing and leaves
                // flUpdate false.
                boolean res = Dialog.show("Покинуть клан", "Вы уверены, что хотите покинуть клан?", "Да", "Отмена");
                if (res == true) {
                    String strResp = CivaLWUIT.sendPendingRequest();
                    String[] parts = CivaLWUIT.split(strResp, "|");
                    if (parts.length > 3) {
                        ClanPage.setMenuItem(screen, new TitledForm("Покинуть клан"));
                        ClanPage.getMenuItem(screen).addCommand(new Command("Ок"));

                        // G93 to G96 only change the text shown; the page outcome that follows is
                        // the same for each of them.
                        if (parts[3].startsWith("G93")) {
                            String res1 = "Клан не существует или вы не состоите в клане.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                        } else if (parts[3].startsWith("G94")) {
                            String res1 = "Вы можете самовольно покинуть клан, только если находитесь в нем не менее 10 суток.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                        } else if (parts[3].startsWith("G95")) {
                            String res1 = "Основатель или управляющий не может покидать клан.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                        } else if (parts[3].startsWith("G96")) {
                            String res1 = "Вы последняя живая страна в клане, и не можете его покинуть.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                        } else {
                            String res1 = "Вы покинули этот клан.";
                            CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res1);
                        }

                        // Unlike the other branches, leaving resets the path and reloads for every
                        // reply with at least four fields, error codes included.
                        CivaLWUIT.gameScriptPath = "clan_j.php";
                        flUpdate = true;
                        ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                    }
                }
            } // Если пишем сообщение
            else if (url.indexOf("m=msg") > -1) {
                flUpdate = false;

                CivaLWUIT.requestKeys[1] = "type";
                // The member list's integer is used as an index into getRecipientIds, so it must
                // fall within that array; the id found there is sent under 'type' and the text
                // under 'msg'.
                CivaLWUIT.requestValues[1] = ClanPage.getRecipientIds(screen)[ClanPage.getMemberList(screen).a_13()];
                CivaLWUIT.requestKeys[2] = "msg";
                CivaLWUIT.requestValues[2] = ClanPage.getMessageField(screen).d_4();
                String strResp = CivaLWUIT.sendPendingRequest();
                String[] parts = CivaLWUIT.split(strResp, "|");
                if (parts.length > 3) {
                    ClanPage.setMenuItem(screen, new TitledForm("Сообщение"));
                    ClanPage.getMenuItem(screen).addCommand(new Command("Ок"));

                    if (parts[3].startsWith("G93")) {
                        String res = "Клан не существует или вы не состоите в клане.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    } else {
                        // Neither outcome sets flUpdate, so after sending a message the page is
                        // not reloaded, and slots 1 and 2 keep their values until the next action
                        // clears them.
                        String res = "Сообщение отправлено.";
                        CivaLWUIT.addLabel(ClanPage.getMenuItem(screen), res);
                    }

                    ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
                }
            } // Если смотрим логотип
            else if (url.indexOf("m=viewlogo") > -1) {
                // No request is sent for the logo; the image is built only from the page's stored
                // reply fields.
                flUpdate = false;
                ClanPage.setMenuItem(screen, new TitledForm("Логотип"));
                ClanPage.getMenuItem(screen).addCommand(new Command("Ок"));

                Label label;
                // Field 8 of the page's last reply picks the extension and field 7 gives the file
                // name, so both fields must exist; for example, field 7 '15' with field 8 'Gx'
                // loads clans/15.gif, and any field 8 not starting with 'G' loads clans/15.jpg.
                if (ClanPage.getParts(screen)[8].startsWith("G")) {
                    label = new Label(CivaLWUIT.loadScaledImage("http://wap.game.example/img/clans/" + ClanPage.getParts(screen)[7] + ".gif", 0));
                } else {
                    label = new Label(CivaLWUIT.loadScaledImage("http://wap.game.example/img/clans/" + ClanPage.getParts(screen)[7] + ".jpg", 0));
                }
                label.g(true);
                label.h(false);

                // The image label is placed in the form's center region.
                ClanPage.getMenuItem(screen).addComponent("Center", label);

                ClanPage.getMenuItem(screen).show(3, 3, 3, 3, true);
            }
            // Runs for every path that left flUpdate true, including URLs that matched no branch;
            // the reload happens only after any result form has been shown and uses the
            // gameScriptPath the branch left behind.
            if (flUpdate == true) {
                ClanPage.requestAndShow();
            }
        }
    }

}
