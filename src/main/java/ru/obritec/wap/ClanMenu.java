/*
 * Builds one scrollable, vertical clan page from a server response split on '|', choosing the
 * layout by which mode parameter appears in CivaLWUIT.gameScriptPath. The modes are a clan list
 * (no m= at all), a new-clan form, an edit form, the result of joining a clan, and a clan's own
 * page. Every link on the page goes through one shared ClanActionListener built with this page.
 * Input fields and parsed data are kept in fields that static accessors hand to other code in the
 * package. A field stays null when the chosen mode does not create it.
 */
package ru.obritec.wap;

import java.util.Vector;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.ButtonItem;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.TextComponent;
import unnamed.Label;
import unnamed.Style;
import unnamed.TextInput;

/**
 * The whole form is built once, in the constructor. Afterwards only showScreen changes any field.
 */
public final class ClanMenu extends GameMenu {
    /**
     * Holds the full split response. The constructor never reads indices 0 to 2; each mode's data
     * starts at index 3.
     */
    private String[] parts;
    /**
     * Shared by two modes: in the new-clan form it lists name prefixes, and in the edit form it
     * lists member names for handing over control.
     */
    private ButtonItem clanSelector;
    /**
     * Used only on the clan view page. Its choices are recipientNames, so a selected index also
     * indexes recipientIds.
     */
    private ButtonItem memberList;
    private TextInput nameField;
    private TextInput countryField;
    private TextComponent sloganField;
    private TextComponent infoField;
    private TextComponent messageField;
    /**
     * Never set by the constructor; only showScreen assigns it.
     */
    private Dialog menuItem;
    /**
     * recipientNames and recipientIds are filled together in the view mode, so they always have
     * the same length.
     */
    private String[] recipientNames;
    private String[] recipientIds;
    /**
     * A single listener instance serves every link the page creates, in all modes.
     */
    private ActionListener linkListener = new ClanActionListener(this);

    public ClanMenu(String content) {
        super(content);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);

        // Server response fields are separated by '|'; the page mode comes from the request path
        parts = CivaLWUIT.split(content, "|");
        // A response with three or fewer fields adds nothing here, because every mode reads
        // parts[3].
        if (parts.length <= 3) {
            return;
        }

        // Checks both "?m=" and "&m=", so a mode parameter in first or later position counts. Only
        // a path with neither shows the clan list.
        if (CivaLWUIT.gameScriptPath.indexOf("?m=") < 0 && CivaLWUIT.gameScriptPath.indexOf("&m=") < 0) {
            // The same five style settings are repeated in the edit and view modes for their
            // header rows.
            Style headerStyle = new Style();
            headerStyle.setBgColor(16764006);
            headerStyle.setPadding(0, 0, 0, 0);
            headerStyle.setMargin(0, 0, 0, 0);
            headerStyle.setFgColor(6697728);
            headerStyle.setFont(getStyle().getFont());

            // parts[3] holds clans separated by '^', each with '*'-separated fields: logo file,
            // id, name, and a value shown in parentheses. For example, "a.gif*17*Foo*5" yields the
            // logo image, a link "Foo" to clan_j.php?m=view&clan=17&, and the label "(5)".
            if (parts[3].startsWith("N")) {
                CivaLWUIT.addLabel(this, "Кланов нет.");
                return;
            }

            CivaLWUIT.addButtonRow(this, "Кланы Цивилизации:", headerStyle);

            String[] clans = CivaLWUIT.split(parts[3], "^");
            for (int i = 0; i < clans.length; i++) {
                String[] clanData = CivaLWUIT.split(clans[i], "*");
                // An empty logo field skips the image fetch, so the row starts with the link.
                if (clanData[0].length() > 0) {
                    String logoUrl = "http://wap.game.example/img/clans/" + clanData[0];
                    Label logoLabel = new Label(CivaLWUIT.loadHttpImage(logoUrl, 0));
                    CivaLWUIT.addItems(this, new Component[]{
                            logoLabel,
                            CivaLWUIT.createLink(linkListener, clanData[2], "clan_j.php?m=view&clan=" + clanData[1] + "&"),
                            new Label(new StringBuffer().append("(").append(clanData[3]).append(")").toString())
                    });
                } else {
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, clanData[2], "clan_j.php?m=view&clan=" + clanData[1] + "&"),
                            new Label(new StringBuffer().append("(").append(clanData[3]).append(")").toString())
                    });
                }
            }

            CivaLWUIT.addLabel(this, " ");
            // Toggles between the two list variants. A path without "n=" offers the level-1 list
            // (n=1), and a path with it offers the plain clan_j.php list.
            if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
                CivaLWUIT.addItems(this, new Component[]{
                        CivaLWUIT.createLink(linkListener, "Кланы 1 уровня", "clan_j.php?n=1&")
                });
            } else {
                CivaLWUIT.addItems(this, new Component[]{
                        CivaLWUIT.createLink(linkListener, "Кланы высших уровней", "clan_j.php")
                });
            }

            CivaLWUIT.addLabel(this, "-----");
            CivaLWUIT.addItems(this, new Component[]{
                    CivaLWUIT.createLink(linkListener, "Основать клан", "clan_j.php?m=newclan&")
            });
            return;
        }

        // Matches "m=newclan" anywhere in the path. The list check above has already ensured a
        // mode parameter is present.
        int newClanIndex = CivaLWUIT.gameScriptPath.indexOf("m=newclan");
        if (newClanIndex > -1) {
            // When both flags start with "N", no prefix is available. Only the requirements are
            // shown, with parts[5] giving the number of council answers needed.
            if (parts[3].startsWith("N") && parts[4].startsWith("N")) {
                CivaLWUIT.addHint(this, "Для того, чтобы основать клан первого уровня, ваши Шпионаж, Воровство, Вербовка и Саботаж должны быть не менее 55, а количество денег в казне - не менее 300000.");
                CivaLWUIT.addHint(this, new StringBuffer().append("Для основания клана Умников вам необходимо ").append(parts[5]).append(" ответов в Ученом Совете.").toString());
                return;
            }

            String[] clanLevels;
            // The prefix list follows the two flags. Only the index chosen in clanSelector comes
            // back through getClan, so the listener must map it against this same array.
            if (parts[3].startsWith("N")) {
                clanLevels = new String[]{"Умники"};
            } else if (parts[4].startsWith("N")) {
                clanLevels = new String[]{"Клан", "Содружество", "Альянс", "Организация", "Империя", "Союз", "Гвардия", "Объединение"};
            } else {
                clanLevels = new String[]{"Клан", "Содружество", "Альянс", "Организация", "Империя", "Союз", "Гвардия", "Объединение", "Умники"};
            }

            CivaLWUIT.addLabel(this, "Для создания клана 1 уровня требуется 300000 денег. Создание клана \"Умники\" бесплатно (но не забудьте, что уровень такого клана нельзя повышать).");
            clanSelector = new ButtonItem(clanLevels);
            CivaLWUIT.addLabel(this, "Префикс названия:");
            addComponent(clanSelector);
            CivaLWUIT.addLabel(this, "Название:");
            nameField = new TextInput();
            addComponent(nameField);
            // The link URL carries neither the prefix nor the name. Those values stay in
            // clanSelector and nameField, reachable through getClan and getNameField.
            CivaLWUIT.addItems(this, new Component[]{
                    CivaLWUIT.createLink(linkListener, "Создать", "clan_j.php?m=newclan&go=1&sure=1&")
            });
            return;
        }

        int clanEditIndex = CivaLWUIT.gameScriptPath.indexOf("m=edit");
        if (clanEditIndex > -1) {
            // Code G73 means the user is neither the manager nor the founder, so no form is built.
            if (parts[3].startsWith("G73")) {
                CivaLWUIT.addLabel(this, "Вы не являетесь ни управляющим кланом, ни основателем.");
                return;
            }

            // The form is built only when the path has no "n="; with "n=" present this branch adds
            // nothing.
            if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
                Style headerStyle = new Style();
                headerStyle.setBgColor(16764006);
                headerStyle.setPadding(0, 0, 0, 0);
                headerStyle.setMargin(0, 0, 0, 0);
                headerStyle.setFgColor(6697728);
                headerStyle.setFont(getStyle().getFont());

                // In this mode parts[3] is the clan title, parts[5] the slogan, parts[6] the info,
                // parts[7] the members and parts[8] a flag. parts[4] is not read.
                CivaLWUIT.addButtonRow(this, parts[3], headerStyle);
                CivaLWUIT.addLabel(this, "Для смены аватара или значка клана, зайдите через ваш браузер на wap.game.example");

                // Both text areas are prefilled with the current values, capped at 255 characters
                // for the slogan and 500 for the info.
                sloganField = new TextComponent(parts[5], 2, 30);
                sloganField.setMaxSize(255);
                CivaLWUIT.addLabel(this, "Девиз:");
                addComponent(sloganField);

                infoField = new TextComponent(parts[6], 3, 30);
                infoField.setMaxSize(500);
                CivaLWUIT.addLabel(this, "Информация:");
                addComponent(infoField);

                CivaLWUIT.addItems(this, new Component[]{
                        CivaLWUIT.createLink(linkListener, "Изменить", "clan_j.php?m=edit&n=deviz&")
                });

                CivaLWUIT.addLabel(this, "------");
                countryField = new TextInput();
                CivaLWUIT.addLabel(this, "Страна:");
                addComponent(countryField);

                // Both links rely on the single countryField. They differ only in type=0 (summon)
                // and type=1 (expel).
                CivaLWUIT.addItems(this, new Component[]{
                        CivaLWUIT.createLink(linkListener, "Призвать", "clan_j.php?m=edit&n=cnt&type=0&"),
                        new Label("|"),
                        CivaLWUIT.createLink(linkListener, "Выгнать", "clan_j.php?m=edit&n=cnt&type=1&")
                });

                CivaLWUIT.addLabel(this, "Сейчас в клане:");
                // Member records are '*'-separated as name, label, id. A non-empty label is shown
                // in parentheses without an expel link. For example, "abc**42" shows "abc" and a
                // link "(выгнать)" to clan_j.php?m=edit&n=min&cname=42&.
                String[] members = CivaLWUIT.split(parts[7], "^");
                String[] memberNames = new String[members.length];
                String[] memberIds = new String[members.length];

                for (int i = 0; i < members.length; i++) {
                    String[] memberData = CivaLWUIT.split(members[i], "*");
                    if (memberData[1].length() > 0) {
                        CivaLWUIT.addItems(this, new Component[]{
                                new Label(memberData[0]),
                                new Label(new StringBuffer().append("(").append(memberData[1]).append("), ").toString())
                        });
                    } else {
                        CivaLWUIT.addItems(this, new Component[]{
                                new Label(memberData[0]),
                                CivaLWUIT.createLink(linkListener, "(выгнать)", "clan_j.php?m=edit&n=min&cname=" + memberData[2] + "&"),
                                new Label(", ")
                        });
                    }
                    // Filled for every record whatever the branch, so index i in clanSelector
                    // matches member record i.
                    memberNames[i] = memberData[0];
                    memberIds[i] = memberData[2];
                }

                CivaLWUIT.addLabel(this, "Передать управление кланом:");
                // This replaces the prefix use of clanSelector from the new-clan mode; the two
                // modes never occur on the same page.
                clanSelector = new ButtonItem(memberNames);
                addComponent(clanSelector);
                CivaLWUIT.addItems(this, new Component[]{
                        CivaLWUIT.createLink(linkListener, "Передать", "clan_j.php?m=edit&n=give&")
                });

                // A "Y" in parts[8] adds both the level-up and the dismiss links.
                if (parts[8].startsWith("Y")) {
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Повысить уровень клана", "clan_j.php?m=edit&n=lvlup&")
                    });
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Распустить клан", "clan_j.php?m=edit&n=dismiss&")
                    });
                }
                return;
            }
        } else {
            // In this mode parts[3] is a result code. G89, G90, G91 and G80 each show a fixed
            // message, with G80 using parts[4] as the member limit. "K" means the user joined; any
            // other code is reported as a refusal. In those last two cases parts[4] is the clan
            // name.
            int enterIndex = CivaLWUIT.gameScriptPath.indexOf("m=enter");
            if (enterIndex > -1) {
                String result = parts[3];
                if (result.startsWith("G89")) {
                    CivaLWUIT.addLabel(this, "К вам не поступало предложения о вступлении в клан.");
                    return;
                }
                if (result.startsWith("G90")) {
                    CivaLWUIT.addLabel(this, "Клана уже нет.");
                    return;
                }
                if (result.startsWith("G91")) {
                    CivaLWUIT.addLabel(this, "Вы уже состоите в одном из кланов.");
                    return;
                }
                if (result.startsWith("G80")) {
                    CivaLWUIT.addLabel(this, new StringBuffer().append("В клане могут находиться максимум ").append(parts[4]).append(" членов, все места уже заняты.").toString());
                    return;
                }
                if (result.startsWith("K")) {
                    CivaLWUIT.addLabel(this, new StringBuffer().append("Вы вступили в клан ").append(parts[4]).toString());
                    return;
                }
                CivaLWUIT.addLabel(this, new StringBuffer().append("Вы отказались от вступления в клан ").append(parts[4]).toString());
                return;
            }

            // View layout: parts[3] logo, [4] name, [5] parenthesized value, [6] founding date,
            // [7] clan id for chat links, [8] logo flag, [9] castle, [10] members, [11] countries
            // destroyed, [12] slogan, [13] info, [14] the user's membership flag.
            int viewIndex = CivaLWUIT.gameScriptPath.indexOf("m=view");
            if (viewIndex > -1) {
                if (parts[3].startsWith("G92")) {
                    CivaLWUIT.addLabel(this, "Такого клана не существует.");
                    return;
                }

                Style headerStyle = new Style();
                headerStyle.setBgColor(16764006);
                headerStyle.setPadding(0, 0, 0, 0);
                headerStyle.setMargin(0, 0, 0, 0);
                headerStyle.setFgColor(6697728);
                headerStyle.setFont(getStyle().getFont());

                // Reached only after the G92 check, so a non-empty parts[3] here is a logo file
                // name.
                if (parts[3].length() > 0) {
                    String logoUrl = "http://wap.game.example/img/clans/" + parts[3];
                    Label logoLabel = new Label(CivaLWUIT.loadHttpImage(logoUrl, 0));
                    CivaLWUIT.addItems(this, new Component[]{
                            logoLabel,
                            new Label(parts[4]),
                            new Label(new StringBuffer().append("(").append(parts[5]).append(")").toString())
                    });
                } else {
                    CivaLWUIT.addItems(this, new Component[]{
                            new Label(parts[4]),
                            new Label(new StringBuffer().append("(").append(parts[5]).append(")").toString())
                    });
                }

                CivaLWUIT.addButtonRow(this, new StringBuffer().append("Дата основания: ").append(parts[6]).toString(), headerStyle);
                if (!parts[8].startsWith("N")) {
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Просмотр логотипа", "clan_j.php?m=viewlogo&")
                    });
                }

                if (!parts[9].startsWith("N")) {
                    CivaLWUIT.addButtonRow(this, new StringBuffer().append("Владеет замком ").append(parts[9]).toString(), headerStyle);
                }

                CivaLWUIT.addLabel(this, "Сейчас в клане:");
                // Records are '*'-separated as name, founder flag, label, online flag, id. For
                // example, "a*Y*b*O*7" adds "a(b){основатель}[onl]" to the summary and recipient
                // "b" with id "7". A record with an empty label is listed but cannot be chosen as
                // a recipient.
                String[] members = CivaLWUIT.split(parts[10], "^");
                String memberSummary = "";
                Vector nameVector = new Vector();
                Vector idVector = new Vector();
                // Both vectors get exactly one element per step, starting with this "all" entry,
                // so positions stay aligned.
                nameVector.addElement("Всем");
                idVector.addElement("-1");

                for (int i = 0; i < members.length; i++) {
                    String[] memberData = CivaLWUIT.split(members[i], "*");
                    memberSummary = (new StringBuffer()).append(memberSummary).append(memberData[0]).toString();

                    if (memberData[2].length() > 0) {
                        memberSummary = (new StringBuffer()).append(memberSummary).append("(").append(memberData[2]).append(")").toString();
                        nameVector.addElement(memberData[2]);
                        idVector.addElement(memberData[4]);
                    }

                    if (memberData[1].startsWith("Y")) {
                        memberSummary = (new StringBuffer()).append(memberSummary).append("{основатель}").toString();
                    }

                    // An empty online field adds no tag. "O" adds "[onl]", and any other value
                    // adds "[off]".
                    if (memberData[3].length() > 0) {
                        if (memberData[3].startsWith("O")) {
                            memberSummary = (new StringBuffer()).append(memberSummary).append("[onl]").toString();
                        } else {
                            memberSummary = (new StringBuffer()).append(memberSummary).append("[off]").toString();
                        }
                    }

                    // Adds a comma after every member except the last.
                    if (i < members.length - 1) {
                        memberSummary = (new StringBuffer()).append(memberSummary).append(", ").toString();
                    }
                }

                // Copies the vectors into arrays of equal size, keeping the index pairing between
                // names and ids.
                recipientNames = new String[nameVector.size()];
                recipientIds = new String[idVector.size()];
                for (int i = 0; i < nameVector.size(); i++) {
                    recipientNames[i] = nameVector.elementAt(i).toString();
                    recipientIds[i] = idVector.elementAt(i).toString();
                }

                CivaLWUIT.addHint(this, memberSummary);
                CivaLWUIT.addHint(this, new StringBuffer().append("Кланом уничтожено: ").append(parts[11]).append(" стран.").toString());
                CivaLWUIT.addButtonRow(this, "Девиз:", headerStyle);
                CivaLWUIT.addHint(this, parts[12]);
                CivaLWUIT.addButtonRow(this, "Информация:", headerStyle);
                CivaLWUIT.addHint(this, parts[13]);

                // Any value other than "N" in parts[14] marks the user as a member. "M" adds the
                // leave link, and any other member value adds the manage link instead.
                if (!parts[14].startsWith("N")) {
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Просьбы о вступлении", new StringBuffer().append("chat_j.php?m=inv&c=").append(parts[7]).append("&").toString())
                    });
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Клановый чат", "chat_j.php?m=clan&")
                    });

                    if (parts[14].startsWith("M")) {
                        CivaLWUIT.addItems(this, new Component[]{
                                CivaLWUIT.createLink(linkListener, "Покинуть клан", "clan_j.php?m=out&")
                        });
                    }

                    // messageField and memberList exist only for members; for other users their
                    // accessors return null.
                    messageField = new TextComponent(2, 30);
                    messageField.setMaxSize(250);
                    CivaLWUIT.addLabel(this, "Сообщение:");
                    addComponent(messageField);
                    CivaLWUIT.addLabel(this, "Кому:");
                    memberList = new ButtonItem(recipientNames);
                    addComponent(memberList);
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Написать", "clan_j.php?m=msg&")
                    });

                    if (!parts[14].startsWith("M")) {
                        CivaLWUIT.addItems(this, new Component[]{
                                CivaLWUIT.createLink(linkListener, "Управлять кланом", "clan_j.php?m=edit&")
                        });
                    }
                } else {
                    // Non-members get only the join-request link, built from the clan id in
                    // parts[7].
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(linkListener, "Оставить просьбу о вступлении", new StringBuffer().append("chat_j.php?m=inv&c=").append(parts[7]).append("&").toString())
                    });
                }
            } else {
                CivaLWUIT.gameScriptPath.indexOf("m=out");
            }
        }
    }

    /**
     * Each static accessor returns the field of the given page as it stands, including null when
     * the page's mode never created it.
     */
    static ButtonItem getClan(ClanMenu clanPage) {
        return clanPage.clanSelector;
    }

    static TextInput getNameField(ClanMenu clanPage) {
        return clanPage.nameField;
    }

    /**
     * Stores the dialog on the page and returns the same object, which getForm later returns.
     */
    static Dialog showScreen(ClanMenu clanPage, Dialog menu) {
        clanPage.menuItem = menu;
        return menu;
    }

    static Dialog getForm(ClanMenu clanPage) {
        return clanPage.menuItem;
    }

    static TextComponent getSloganField(ClanMenu clanPage) {
        return clanPage.sloganField;
    }

    static TextComponent getInfoField(ClanMenu clanPage) {
        return clanPage.infoField;
    }

    static TextInput getCountryField(ClanMenu clanPage) {
        return clanPage.countryField;
    }

    /**
     * Parallel to the choices in getTypeChoice. Index 0 is "-1" for all members, and the array is
     * null outside the view mode.
     */
    static String[] getMessageTypes(ClanMenu clanPage) {
        return clanPage.recipientIds;
    }

    static ButtonItem getTypeChoice(ClanMenu clanPage) {
        return clanPage.memberList;
    }

    static TextComponent getMessageField(ClanMenu clanPage) {
        return clanPage.messageField;
    }

    /**
     * Returns the page's own parts array, not a copy, so changes through it affect the page.
     */
    static String[] getClanData(ClanMenu clanPage) {
        return clanPage.parts;
    }
}
