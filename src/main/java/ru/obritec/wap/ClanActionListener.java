/*
 * Handles the commands of the clan screen by turning each one into a server request and a result
 * screen. The chosen command's string becomes the shared request path, and the shared key and
 * value arrays are reset with the session id in slot 0. The branch that matches the path then
 * fills further slots from ClanMenu's fields and sends the request. The '|'-separated reply is
 * split, and its fourth field picks the message shown on a fresh form. Branches that succeed point
 * the path back at a clan page and leave refresh set, so ClanMenu.reload runs last.
 */
package ru.obritec.wap;

/**
 * Each instance serves one ClanMenu. It reads that menu's input fields, and it builds and shows
 * forms through ClanMenu's static accessors, which take the menu as an argument.
 */
final class ClanActionListener implements unnamed.ActionListener {

    /**
     * Menu whose current form is replaced by each result screen, and whose text fields and choices
     * supply the request values.
     */
    private final ClanMenu clanMenu;

    ClanActionListener(ClanMenu clanMenu) {
        this.clanMenu = clanMenu;
    }

    /**
     * Every branch follows the same order: fill the request slots, call sendPendingRequest, split
     * the reply on '|', show a form, then maybe reload. The path, the request arrays and the
     * reload all live in static CivaLWUIT and ClanMenu state, so each step depends on what the
     * step before left there.
     */
    public final void actionPerformed(unnamed.ActionEvent evt) {
        String reply;
        String[] admp;
        // Decides whether ClanMenu.reload runs at the very end; each branch clears it first and
        // sets it again only when its action is accepted.
        boolean refresh = false;
        // Events from any other source are ignored completely, and the request arrays and path are
        // left untouched.
        if (evt.getSource()
                instanceof CommandItem) {
            CommandItem ci = (CommandItem) evt.getSource();
            // clear request data
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                // Every slot is nulled before each action, so a field set by an earlier command,
                // such as "deviz", is not sent again with this one.
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Set before any branch runs, so a command whose path matches none of the branches
            // below goes straight to ClanMenu.reload with its own command string as the path.
            refresh = true;
            // Slot 0 always carries the session id under "&clv"; the branches below fill from
            // slot 1 upward.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;

            // The command string becomes the request path, so the checks below and
            // sendPendingRequest both work from it.
            CivaLWUIT.gameScriptPath = ci.getCommand();

            // found a new clan
            if (CivaLWUIT.gameScriptPath.indexOf("m=newclan") > -1
                    && CivaLWUIT.gameScriptPath.indexOf("go=") > -1) {
                // Founding a clan reloads only when the server accepts it; a refusal leaves the
                // result form as the last screen.
                refresh = false;
                CivaLWUIT.requestKeys[1] = "type";
                // The clan type is sent as the zero-based position in the clan choice, in decimal;
                // picking the third entry sends "2".
                CivaLWUIT.requestValues[1] = Integer.toString(ClanMenu.getClan(this.clanMenu).getSelectedIndex());
                CivaLWUIT.requestKeys[2] = "cname";
                CivaLWUIT.requestValues[2] = ClanMenu.getNameField(this.clanMenu).getText();

                // When the reply has four or fewer '|'-separated fields, no form is shown, and
                // because refresh is false the screen stays as it was.
                reply = CivaLWUIT.sendPendingRequest();
                // reply fields are separated by '|', the fourth one holds the result code
                if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                    // showScreen installs the new form on the menu, and every later getForm call
                    // in this branch returns that form.
                    ClanMenu.showScreen(this.clanMenu, new TitledForm("Создание клана"));
                    unnamed.Command back = new unnamed.Command("Ок");
                    ClanMenu.getForm(this.clanMenu).addCommand(back);
                    // Codes are matched by prefix in this order, and the first match wins; any
                    // code that is not listed counts as success.
                    if (admp[3].startsWith("G68")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Основать клан может только страна, не состоящая ни в каком другом клане.");
                    } else if (admp[3].startsWith("G69")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "У вас нет необходимых параметров для основания клана.");
                    } else if (admp[3].startsWith("H35")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не можете сделать клан сохраненной страной.");
                    } else if (admp[3].startsWith("E11")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Не достаточно денег.");
                    } else if (admp[3].startsWith("G70")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не можете основать этот тип клана.");
                    } else if (admp[3].startsWith("G71")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "В названии клана разрешено использовать буквы только русского, либо только латинского алфавита, цифры 1-9, а также символы - и !.");
                    } else if (admp[3].startsWith("G72")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Длина названия клана должна быть от 3 до 20 символов.");
                    } else {
                        // On success the message places field 3 before the founding phrase and
                        // field 4 as the clan name, so the reply needs at least five fields here.
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), admp[3] + " был основан новый клан Цивилизации " + admp[4] + ". Быть может, эта дата станет поворотной в истории? Кто знает...");
                        // Slots 1 and 2 are cleared and the path is reset, so the reload fetches
                        // the plain clan page instead of sending the founding request again.
                        CivaLWUIT.requestKeys[1] = null;
                        CivaLWUIT.requestValues[1] = null;
                        CivaLWUIT.requestKeys[2] = null;
                        CivaLWUIT.requestValues[2] = null;
                        CivaLWUIT.gameScriptPath = "clan_j.php";
                        refresh = true;
                    }
                    // show returns the command the user picks, as the level-up step relies on, so
                    // the reload at the end runs only after this form is closed.
                    ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                }
                // edit clan settings
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=edit") > -1
                    && CivaLWUIT.gameScriptPath.indexOf("n=") > -1) {
                // Every edit action clears refresh here; the sub-branch chosen by the "n=" part of
                // the path sets it again only when that action succeeds.
                refresh = false;

                // This request adds no slots beyond the session id, so everything the server needs
                // must already be in the command path.
                if (CivaLWUIT.gameScriptPath.indexOf("n=min") > -1) {
                    reply = CivaLWUIT.sendPendingRequest();
                    if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                        ClanMenu.showScreen(this.clanMenu, new TitledForm("Управление кланом"));
                        unnamed.Command back = new unnamed.Command("Ок");
                        ClanMenu.getForm(this.clanMenu).addCommand(back);
                        if (admp[3].startsWith("G73")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не являетесь ни управляющим кланом, ни основателем.");
                        } else if (admp[3].startsWith("E74")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Это действие доступно со 2 уровня клана.");
                        } else if (admp[3].startsWith("G74")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Нельзя выгнать себя из клана.");
                        } else if (admp[3].startsWith("G75")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Нельзя выгнать основателя из клана.");
                        } else if (admp[3].startsWith("G76")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Этот пользователь не в клане.");
                        } else if (admp[3].startsWith("G77")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "У этого пользователя есть страна. Пожалуйста, впишите ее название в форму выше и нажмите Выгнать.");
                        } else {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы выгнали этот профиль из клана.");
                            refresh = true;
                            // After a successful edit the path points at the clan edit page, so
                            // the reload brings the user back to the management screen.
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }
                        ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=deviz") > -1) {
                    // The slogan and the info text are sent together in slots 1 and 2, taken from
                    // the two text fields as they stand when the command fires.
                    CivaLWUIT.requestKeys[1] = "deviz";
                    CivaLWUIT.requestValues[1] = ClanMenu.getSloganField(this.clanMenu).getText();
                    CivaLWUIT.requestKeys[2] = "info";
                    CivaLWUIT.requestValues[2] = ClanMenu.getInfoField(this.clanMenu).getText();

                    reply = CivaLWUIT.sendPendingRequest();
                    if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                        ClanMenu.showScreen(this.clanMenu, new TitledForm("Управление кланом"));
                        unnamed.Command back = new unnamed.Command("Ок");
                        ClanMenu.getForm(this.clanMenu).addCommand(back);
                        if (admp[3].startsWith("G73")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не являетесь ни управляющим кланом, ни основателем.");
                        } else if (admp[3].startsWith("G78")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Максимальная длина девиза - 255 символов, а информации - 500 символов.");
                        } else {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Информация клана и девиз изменены.");
                            // These slots are cleared only on success; on a refusal they stay
                            // filled, but no reload follows.
                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                            CivaLWUIT.requestKeys[2] = null;
                            CivaLWUIT.requestValues[2] = null;
                            refresh = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }
                        ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=cnt") > -1) {
                    // The country name is read from the same field that the success message quotes
                    // back after the reply arrives.
                    CivaLWUIT.requestKeys[1] = "cname";
                    CivaLWUIT.requestValues[1] = ClanMenu.getCountryField(this.clanMenu).getText();

                    reply = CivaLWUIT.sendPendingRequest();
                    if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                        ClanMenu.showScreen(this.clanMenu, new TitledForm("Управление кланом"));
                        unnamed.Command back = new unnamed.Command("Ок");
                        ClanMenu.getForm(this.clanMenu).addCommand(back);
                        if (admp[3].startsWith("G73")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не являетесь ни управляющим кланом, ни основателем.");
                        } else if (admp[3].startsWith("E76")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Такой страны не существует.");
                        } else if (admp[3].startsWith("G79")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Эта страна уже состоит в одном из кланов Цивилизации.");
                        } else if (admp[3].startsWith("G80")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "В клане такого уровня может быть максимум " + admp[4] + " стран.");
                        } else if (admp[3].startsWith("G74")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Нельзя призывать себя в клан или выгонять себя из клана.");
                        } else if (admp[3].startsWith("G75")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Нельзя призывать или выгонять основателя клана.");
                        } else if (admp[3].startsWith("E81")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Эта страна не в клане.");
                        } else {
                            // The path decides which success text is shown: a path containing
                            // "type=0" gets the invitation text, and any other path gets the
                            // expulsion text.
                            if (CivaLWUIT.gameScriptPath.indexOf("type=0") > -1) {
                                CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Предложение о вступление в клан отправлено стране " + ClanMenu.getCountryField(this.clanMenu).getText() + ".");
                            } else {
                                CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы выгнали страну " + ClanMenu.getCountryField(this.clanMenu).getText() + " из клана.");
                            }
                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                            refresh = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }
                        ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=give") > -1) {
                    // The selected index of the same clan choice used when founding is sent again,
                    // as a decimal string, under "type".
                    CivaLWUIT.requestKeys[1] = "type";
                    CivaLWUIT.requestValues[1] = Integer.toString(ClanMenu.getClan(this.clanMenu).getSelectedIndex());

                    reply = CivaLWUIT.sendPendingRequest();
                    if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                        ClanMenu.showScreen(this.clanMenu, new TitledForm("Управление кланом"));
                        unnamed.Command back = new unnamed.Command("Ок");
                        ClanMenu.getForm(this.clanMenu).addCommand(back);
                        if (admp[3].startsWith("G73")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не являетесь ни управляющим кланом, ни основателем.");
                        } else if (admp[3].startsWith("G76")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Такого пользователя нет в вашем клане.");
                        } else {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Права на управление переданы указанному пользователю.");
                            refresh = true;
                            CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                        }
                        ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=dismiss") > -1) {
                    // Nothing is sent unless the user confirms; choosing "Отмена" leaves refresh
                    // false and the screen unchanged.
                    if (unnamed.Dialog.show("Роспуск клана", "Вы уверены, что хотите распустить клан? Восстановить его будет невозможно.", "Да", "Отмена")) {
                        // The "sure" flag is only added after confirmation, so the server receives
                        // the dismissal request once, with the flag set.
                        CivaLWUIT.requestKeys[1] = "sure";
                        CivaLWUIT.requestValues[1] = "1";

                        reply = CivaLWUIT.sendPendingRequest();
                        if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                            ClanMenu.showScreen(this.clanMenu, new TitledForm("Управление кланом"));
                            unnamed.Command back = new unnamed.Command("Ок");
                            ClanMenu.getForm(this.clanMenu).addCommand(back);
                            if (admp[3].startsWith("G73")) {
                                CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы не являетесь ни управляющим кланом, ни основателем.");
                            } else if (admp[3].startsWith("G82")) {
                                CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Распустить клан может только основатель.");
                            } else {
                                CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Клан распущен!");
                                refresh = true;
                                // The path returns to the plain clan page and not to the edit
                                // page, because a dissolved clan no longer has anything to manage.
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                                CivaLWUIT.gameScriptPath = "clan_j.php";
                            }
                            ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=lvlup") > -1) {
                    // The first request is sent without "sure" and needs at least eight fields,
                    // because indices 3 to 7 are read below.
                    if ((admp = CivaLWUIT.split(reply = CivaLWUIT.sendPendingRequest(), "|")).length > 7) {
                        ClanMenu.showScreen(this.clanMenu, new TitledForm("Управление кланом"));
                        // The first reply is read by position: field 3 is the level, fields 4 to 7
                        // are credits, citadel parameters, money and land; a shorter reply shows
                        // nothing.
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Текущий уровень: " + admp[3]);
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Для повышения уровня необходимо:");
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Кредитов: " + admp[4]);
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Параметры Цитадели, не менее: " + admp[5]);
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Деньги: " + admp[6]);
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Земля: " + admp[7]);
                        CivaLWUIT.addHint(ClanMenu.getForm(this.clanMenu), "Вы уверены, что хотите поднять уровень клана?");
                        unnamed.Command back = new unnamed.Command("отмена");
                        unnamed.Command ok = new unnamed.Command("Пошел");
                        ClanMenu.getForm(this.clanMenu).addCommand(back);
                        ClanMenu.getForm(this.clanMenu).addCommand(ok);
                        // Only the "Пошел" command sends the second request with sure=1; "отмена"
                        // falls through, leaving refresh false and nothing changed.
                        if (ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true) == ok) {
                            CivaLWUIT.requestKeys[1] = "sure";
                            CivaLWUIT.requestValues[1] = "1";

                            reply = CivaLWUIT.sendPendingRequest();
                            if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                                // The same form is reused for the result, so its hints and both
                                // commands are removed before the single "Ок" command and the
                                // message are added.
                                ClanMenu.getForm(this.clanMenu).removeAll();
                                ClanMenu.getForm(this.clanMenu).removeAllCommands();
                                unnamed.Command backBtn = new unnamed.Command("Ок");
                                ClanMenu.getForm(this.clanMenu).addCommand(backBtn);
                                if (admp[3].startsWith("G83")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Поднимать уровень клана может только основатель.");
                                } else if (admp[3].startsWith("G84")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Нельзя поднимать уровень клана типа Умники.");
                                } else if (admp[3].startsWith("G85")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Максимально возможный уровень клана - 5.");
                                } else if (admp[3].startsWith("G86")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Не достаточно кредитов.");
                                } else if (admp[3].startsWith("G87")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Не достаточно параметров Цитадели.");
                                } else if (admp[3].startsWith("E11")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Не достаточно денег.");
                                } else if (admp[3].startsWith("G88")) {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Не достаточно общей земли.");
                                } else {
                                    CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Уровень клана повышен!");
                                    refresh = true;
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                    CivaLWUIT.gameScriptPath = "clan_j.php?m=edit&";
                                }
                                ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                            }
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=out") > -1) {
                // Leaving the clan asks for confirmation first; on cancel nothing is sent and no
                // reload happens.
                refresh = false;

                if (unnamed.Dialog.show("Покинуть клан", "Вы уверены, что хотите покинуть клан?", "Да", "Отмена")) {
                    if ((admp = CivaLWUIT.split(reply = CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
                        ClanMenu.showScreen(this.clanMenu, new TitledForm("Покинуть клан"));
                        unnamed.Command back = new unnamed.Command("Ок");
                        ClanMenu.getForm(this.clanMenu).addCommand(back);
                        if (admp[3].startsWith("G93")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Клан не существует или вы не состоите в клане.");
                        } else if (admp[3].startsWith("G94")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы можете самовольно покинуть клан, только если находитесь в нем не менее 10 суток.");
                        } else if (admp[3].startsWith("G95")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Основатель или управляющий не может покидать клан.");
                        } else if (admp[3].startsWith("G96")) {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы последняя живая страна в клане, и не можете его покинуть.");
                        } else {
                            CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Вы покинули этот клан.");
                        }
                        // Unlike the other branches, the path is reset and refresh is set for
                        // every result code, so the clan page reloads even after a refusal.
                        CivaLWUIT.gameScriptPath = "clan_j.php";
                        refresh = true;
                        ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=msg") > -1) {
                // Sending a message never sets refresh, so the result form stays as the last
                // screen whatever the server answers.
                refresh = false;

                CivaLWUIT.requestKeys[1] = "type";
                // The selected index of the type choice is used to look up a value in
                // getMessageTypes; the two must stay aligned, since choosing entry 1 sends element
                // 1 of that array.
                CivaLWUIT.requestValues[1] = ClanMenu.getMessageTypes(this.clanMenu)[ClanMenu.getTypeChoice(this.clanMenu).getSelectedIndex()];
                CivaLWUIT.requestKeys[2] = "msg";
                CivaLWUIT.requestValues[2] = ClanMenu.getMessageField(this.clanMenu).getText();

                reply = CivaLWUIT.sendPendingRequest();
                if ((admp = CivaLWUIT.split(reply, "|")).length > 3) {
                    ClanMenu.showScreen(this.clanMenu, new TitledForm("Сообщение"));
                    unnamed.Command back = new unnamed.Command("Ок");
                    ClanMenu.getForm(this.clanMenu).addCommand(back);
                    if (admp[3].startsWith("G93")) {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Клан не существует или вы не состоите в клане.");
                    } else {
                        CivaLWUIT.addLabel(ClanMenu.getForm(this.clanMenu), "Сообщение отправлено.");
                        // The message field is emptied only when the message is accepted, so a
                        // refused message can be sent again without retyping it.
                        ClanMenu.getMessageField(this.clanMenu).setText((String) null);
                    }
                    ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
                }
            } // view logo
            else if (CivaLWUIT.gameScriptPath.indexOf("m=viewlogo") > -1) {
                refresh = false;

                // The logo is shown in a Dialog rather than a TitledForm; showScreen still makes
                // it the form that getForm returns below.
                ClanMenu.showScreen(this.clanMenu, new unnamed.Dialog("Логотип"));

                // The dialog takes the menu's preferred width, and its BorderLayout lets the image
                // fill the centre region.
                ClanMenu.getForm(this.clanMenu).setPreferredWidth(this.clanMenu.getPreferredSize().getWidth());
                ClanMenu.getForm(this.clanMenu).setTitle("Логотип");
                ClanMenu.getForm(this.clanMenu).setLayout(new unnamed.BorderLayout());
                ClanMenu.getForm(this.clanMenu).addCommand(new unnamed.Command("Ок"));

                unnamed.Label img;

                // Field 8 of the clan data picks the file type: a value starting with "G" loads a
                // .gif and anything else a .jpg, named after field 7.
                if (ClanMenu.getClanData(this.clanMenu)[8].startsWith("G"))
                    img = new unnamed.Label(CivaLWUIT.loadHttpImage("http://wap.clangame.example/img/clans/" + ClanMenu.getClanData(this.clanMenu)[7] + ".gif", 0));
                else
                    img = new unnamed.Label(CivaLWUIT.loadHttpImage("http://wap.clangame.example/img/clans/" + ClanMenu.getClanData(this.clanMenu)[7] + ".jpg", 0));

                // The image item is made focusable and its scroll indicator hidden so only the picture shows in
                // the centre of the dialog.
                img.setFocusable(true);
                // Focusable with no scroll indicator, so the dialog shows only the picture.
                img.setScrollVisible(false);
                ClanMenu.getForm(this.clanMenu).addComponent("Center", img);

                ClanMenu.getForm(this.clanMenu).show(3, 3, 3, 3, true);
            }
            // reload the clan screen after a successful action
            if (refresh) {
                // Runs after any result form is closed, and uses whatever path and request slots
                // the branch left behind.
                ClanMenu.reload();
            }
        }
    }
}
