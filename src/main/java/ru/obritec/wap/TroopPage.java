/*
 * Builds a scrollable, vertically stacked troop screen from one server reply packed into the
 * title, split on "|" into the parts array. The request path in CivaLWUIT.gameScriptPath picks the
 * view: the troop list when it has no "tid=", the spy report when it has "m=razved", or otherwise
 * the full detail page of one troop. Every action is a link made with CivaLWUIT.createLink on a
 * shared LinkHandler, whose target is a relative script URL that carries the troop id from
 * parts[3]. The static accessors at the end expose the parsed parts, the listener and two dialog
 * slots to code in the same package.
 */
package ru.obritec.wap;

public final class TroopPage extends GameMenu {
    /**
     * The title split on "|"; kept after construction so getParts can return it to other code.
     */
    private String[] parts;
    /**
     * Dialog slot that is written only through setPrimaryElement and read through
     * getPrimaryElement; the constructor never assigns it.
     */
    private unnamed.Dialog primaryElement;
    /**
     * Second dialog slot, handled the same way as primaryElement through its own static setter and
     * getter.
     */
    private unnamed.Dialog secondaryElement;
    /**
     * One handler shared by every link on the page, so each link's target string is what tells its
     * clicks apart.
     */
    private unnamed.ActionListener listener;

    /**
     * Fills the page entirely during construction; with three or fewer parts it adds nothing after
     * setting the layout and scrolling.
     */
    public TroopPage(String title) {
        super(title);
        // Created before any link is built, because each createLink call below receives this
        // listener.
        listener = new LinkHandler(this);
        setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
        setScrollable(true);
        parts = CivaLWUIT.split(title, "|");
        // parts[3] is the first payload field; nothing is shown unless it exists, so a short or
        // malformed reply leaves an empty page.
        if (parts.length > 3) {
            // without a troop id the page lists all troops
            if (CivaLWUIT.gameScriptPath.indexOf("tid=") < 0) {
                // The list view returns on both paths below, so the detail code further down never
                // runs for it.
                CivaLWUIT.addLabel(this, "Ваши отряды:");
                // A parts[3] that starts with "E82" shows only the message that the player has no
                // troops (they can be hired in the Town Hall or Citadel), with no return link.
                if (parts[3].startsWith("E82")) {
                    CivaLWUIT.addLabel(this, "У вас нет отрядов. Вы можете нанять отряд в Ратуше или Цитадели.");
                    return;
                }
                // Troops are "^"-separated records of the form id*name*flag; for
                // "17*Guards*0^18*Scouts*1" the page gets links to troups_j.php?tid=17& and
                // troups_j.php?tid=18&.
                String[] troops = CivaLWUIT.split(parts[3], "^");
                for (int i = 0; i < troops.length; i++) {
                    String[] troop = CivaLWUIT.split(troops[i], "*");
                    // A flag that starts with "0" gives a bare link; any other flag adds a
                    // "(разгромлен)" (destroyed) label beside the name, as for troop 18 above.
                    if (troop[2].startsWith("0")) {
                        CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, troop[1], "troups_j.php?tid=" + troop[0] + "&")});
                    } else {
                        CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, troop[1], "troups_j.php?tid=" + troop[0] + "&"),
                                    new unnamed.Label("(разгромлен)")});
                    }
                }
                // A blank label acts as a spacer before the link back to the main game screen.
                CivaLWUIT.addLabel(this, " ");
                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "В игру", "game_java.php")});
                return;
            }
            // A parts[3] that starts with "E37" skips all detail rendering and falls to the "no
            // such troop" message at the end.
            if (!parts[3].startsWith("E37")) {
                // A single style object shared by every addButtonRow call below, giving
                // highlighted header rows the same colours and the page's own font with no margin
                // or padding.
                unnamed.Style s = new unnamed.Style();
                s.setBgColor(0xffcc66);
                s.setMargin(0, 0, 0, 0);
                s.setPadding(0, 0, 0, 0);
                s.setFgColor(0x663300);
                s.setFont(getStyle().getFont());
                // Any path with "m=" renders at most the spy report and then returns; a mode other
                // than razved adds nothing at all, not even the link back to the game.
                if (CivaLWUIT.gameScriptPath.indexOf("m=") >= 0) {
                    if (CivaLWUIT.gameScriptPath.indexOf("m=razved") > -1) {
                        // In the spy view parts[6] holds the target state's id or an error code:
                        // "E76" means no such state and "F23" means the troop is not attacking it.
                        if (parts[6].startsWith("E76")) {
                            CivaLWUIT.addLabel(this, "Нет такого государства.");
                        } else {
                            if (parts[6].startsWith("F23")) {
                                CivaLWUIT.addLabel(this, "Ваш отряд не находится в атаке государства.");
                            } else {
                                // The building list appears only on the first spy request; once an
                                // "n=" action (attack or sabotage) is in the path, no content
                                // follows the checks above.
                                if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
                                    // parts[7] is shown as a percentage of spying accuracy and
                                    // parts[8] holds the building records, which may be empty.
                                    CivaLWUIT.addLabel(this, "Точность шпионажа: " + parts[7] + "%");
                                    if (parts[8].length() > 0) {
                                        CivaLWUIT.addLabel(this, "Здания в стране:");
                                        // Each building record is code*ten guard counts, split on
                                        // "*"; a record with a single field is a building under
                                        // repair.
                                        String[] buildings = CivaLWUIT.split(parts[8], "^");
                                        for (int i = 0; i < buildings.length; i++) {
                                            String[] fields = CivaLWUIT.split(buildings[i], "*");
                                            // More than one field is taken as a full record, and
                                            // indices 1 to 10 are all parsed, so a full record
                                            // needs eleven numeric fields or parseInt and array
                                            // access fail.
                                            if (fields.length > 1) {
                                                CivaLWUIT.addButtonRow(this, CivaLWUIT.buildingName(fields[0]), s);
                                                CivaLWUIT.addLabel(this, "Охрана:");
                                                CivaLWUIT.addTroopRow(this, Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]),
                                                        Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]),
                                                        Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), Integer.parseInt(fields[10]));
                                                // Both action links carry the building key from
                                                // buildingKeyByCode, the state id from parts[6] and
                                                // the troop id from parts[3]; only the n value
                                                // (attack or sabotage) differs.
                                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Атаковать", "troups_j.php?m=razved&n=attack&bld=" + CivaLWUIT.buildingKeyByCode(fields[0])
                                                            + "&cid=" + parts[6] + "&tid=" + parts[3] + "&"),
                                                            new unnamed.Label("|"),
                                                            CivaLWUIT.createLink(listener, "Саботировать", "troups_j.php?m=razved&n=sabotage&bld=" + CivaLWUIT.buildingKeyByCode(fields[0])
                                                            + "&cid=" + parts[6] + "&tid=" + parts[3] + "&")});
                                            } else {
                                                // A building under repair still gets its name row,
                                                // followed by a note that it cannot be attacked or
                                                // sabotaged.
                                                CivaLWUIT.addButtonRow(this, CivaLWUIT.buildingName(fields[0]), s);
                                                CivaLWUIT.addLabel(this, "Вы не можете атаковать/саботировать это здание, т.к. оно ремонтируется.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                } else {
                    // Header row naming the troop from parts[4]; the branches below index parts[6]
                    // and beyond without checking the array length.
                    CivaLWUIT.addButtonRow(this, "Информация об отряде " + parts[4], s);
                }

                // A parts[6] that starts with "0" selects the living-troop layout; any other value
                // goes to the destroyed layout, which uses a shorter field list.
                if (parts[6].startsWith("0")) {
                    // A reply with fewer than nine parts is the location-repair dialogue rather
                    // than troop details.
                    if (parts.length < 9) {
                        // parts[7] starting with "B" offers the repair link, whose extra "sure"
                        // parameter marks the confirmed request; otherwise parts[7] is shown as an
                        // object count after repair, with an OK link that reloads the troop.
                        if (parts[7].startsWith("B")) {
                            CivaLWUIT.addLabel(this, "Ошибка в расположении отряда. Попробуйте произвести починку.");
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Починить", "troups_j.php?tid=" + parts[3] + "&sure&")});
                        } else {
                            CivaLWUIT.addLabel(this, "Число объектов: " + parts[7] + "\nПочинка завершена. Если проблема осталась, обратитесь к администратору (admin@game.example).");
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Ок", "troups_j.php?tid=" + parts[3] + "&")});
                        }
                    } else {
                        // Each "*"-separated token in parts[7] names a PNG resource under
                        // /ru/obritec/wap/. An unknown token produces a label for an image that does
                        // not exist.
                        String[] st = CivaLWUIT.split(parts[7], "*");
                        unnamed.Component[] stats = new unnamed.Component[st.length];
                        unnamed.Style s2 = new unnamed.Style();
                        s2.setMargin(0, 0, 0, 0);
                        s2.setPadding(0, 0, 0, 0);
                        for (int i = 0; i < st.length; i++) {
                            // All image labels share style s2, which has no margin and no padding,
                            // so the icons sit directly next to each other in one row.
                            stats[i] = new unnamed.Label(CivaLWUIT.loadImage("/ru/obritec/wap/" + st[i] + ".png"));
                            stats[i].setStyle(s2);
                        }
                        CivaLWUIT.addItems(this, stats);
                        String state;
                        // x0 and x1 are used only to choose west or east when parts[10] is a
                        // positive step count; with parts[8]=5, parts[9]=3 and parts[10]="2" the
                        // text reads "in 2 steps to the west".
                        int x0 = Integer.parseInt(parts[8]);
                        int x1 = Integer.parseInt(parts[9]);
                        // "-1" means another map, "0" means near the home state and "-2" means
                        // guarding it; the "0" test does not catch "-2" because that value starts
                        // with "-".
                        if (parts[10].startsWith("-1")) {
                            state = "на другой карте от вашего государства.";
                        } else {
                            if (parts[10].startsWith("0")) {
                                state = "вблизи вашего государства.";
                            } else {
                                if (parts[10].startsWith("-2")) {
                                    state = "в охране вашего государства.";
                                } else {
                                    if (x0 > x1) {
                                        state = "в " + parts[10] + " переходах к западу от вашего государства.";
                                    } else {
                                        state = "в " + parts[10] + " переходах к востоку от вашего государства.";
                                    }
                                }
                            }

                        }
                        CivaLWUIT.addLabel(this, "Местоположение: " + state);
                        CivaLWUIT.addLabel(this, "Войско:");
                        // parts[11] to parts[20] are the ten unit counts, passed in the same order
                        // that the spy report uses for building guards.
                        CivaLWUIT.addTroopRow(this, Integer.parseInt(parts[11]), Integer.parseInt(parts[12]), Integer.parseInt(parts[13]),
                                Integer.parseInt(parts[14]), Integer.parseInt(parts[15]), Integer.parseInt(parts[16]),
                                Integer.parseInt(parts[17]), Integer.parseInt(parts[18]), Integer.parseInt(parts[19]), Integer.parseInt(parts[20]));
                        // A "Y" in parts[22] turns the battering-ram count in parts[21] into a
                        // link to the barracks; otherwise the count is plain text with a note that
                        // a War House is needed.
                        if (parts[22].startsWith("Y")) {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Стенобитки", "buildings/barracks_j.php?m=wallboom&tid=" + parts[3] + "&"),
                                        new unnamed.Label(":" + parts[21])});
                        } else {
                            CivaLWUIT.addLabel(this, "Стенобитки: " + parts[21]);
                            CivaLWUIT.addLabel(this, "Для управления стенобитками отряда вам необходим Дом войны.");
                        }
                        CivaLWUIT.addLabel(this, "Генерал:");
                        // The general's stats are passed in the order 26, 24, 23, 25, not in index
                        // order; the destroyed layout keeps the same order shifted down by
                        // sixteen, 10, 8, 7, 9.
                        CivaLWUIT.addStatRow(this, Integer.parseInt(parts[26]), Integer.parseInt(parts[24]), Integer.parseInt(parts[23]), Integer.parseInt(parts[25]));
                        // The morale and skill boost links go to the Town Hall script, not the
                        // troop script, and carry only the troop id.
                        CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "+мораль", "buildings/ratusha_j.php?m=troups&n=moralup&tid=" + parts[3] + "&"),
                                    new unnamed.Label("|"),
                                    CivaLWUIT.createLink(listener, "+навык", "buildings/ratusha_j.php?m=troups&n=studyup&tid=" + parts[3] + "&")});
                        // A parts[27] that starts with "-1" means the troop has no ability, which
                        // shows a link to choose one; any other value is parsed and named through
                        // troopTypeName.
                        if (!parts[27].startsWith("-1")) {
                            CivaLWUIT.addLabel(this, "Способность: " + CivaLWUIT.troopTypeName(Integer.parseInt(parts[27])));
                        } else {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{new unnamed.Label("Способность: нет. "),
                                        CivaLWUIT.createLink(listener, "Задать", "troups_j.php?m=ability&tid=" + parts[3] + "&")});
                        }
                        // Extra links in parts[28] are added by the helper, which receives the
                        // shared listener.
                        CivaLWUIT.addLinks(this, parts[28], listener);
                        // A parts[29] that starts with "A" means the troop is attacking a castle,
                        // and "AB" also offers withdrawal; any other value is parsed as a duration
                        // since the last move.
                        if (!parts[29].startsWith("A")) {
                            CivaLWUIT.addLabel(this, "Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(parts[29])));
                        } else {
                            CivaLWUIT.addButtonRow(this, "Отряд находится в атаке замка.", s);
                            if (parts[29].startsWith("AB")) {
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Вывести из атаки", "troups_j.php?m=castleoff&tid=" + parts[3] + "&")});
                            }
                        }
                        // An empty parts[30] passes the "0" test, since "".startsWith("0") is
                        // false. The length check then sends it to the "not set" branch instead of
                        // parseInt. describeDirection must return at least six entries, because
                        // index 5 is read.
                        if (!parts[30].startsWith("0") && parts[30].length() > 0) {
                            // The order text is entry 5 of the array that describeDirection
                            // returns for the numeric order code; both branches keep the link to
                            // commands_j.php for editing.
                            String[] comm = CivaLWUIT.describeDirection(Integer.parseInt(parts[30]));
                            CivaLWUIT.addItems(this, new unnamed.Component[]{new unnamed.Label("Приказ: " + comm[5] + " ["),
                                        CivaLWUIT.createLink(listener, "изменить", "commands_j.php?tid=" + parts[3] + "&"),
                                        new unnamed.Label("]")});
                        } else {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{new unnamed.Label("Приказ: не задан ["),
                                        CivaLWUIT.createLink(listener, "задать", "commands_j.php?tid=" + parts[3] + "&"),
                                        new unnamed.Label("]")});
                        }
                        // The west and east movement links and the dig link are added in every
                        // living-troop layout, whatever its state.
                        CivaLWUIT.addItems(this, new unnamed.Component[]{new unnamed.Label("Двигаться на: "), CivaLWUIT.createLink(listener, "<запад", "troups_j.php?m=gowest&tid=" + parts[3] + "&"),
                                    new unnamed.Label("|"), CivaLWUIT.createLink(listener, ">восток", "troups_j.php?m=goeast&tid=" + parts[3] + "&")});
                        CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Копать", "troups_j.php?m=dig&tid=" + parts[3] + "&")});
                        // The option to entrench the troop appears only when parts[31] starts with
                        // "Y".
                        if (parts[31].startsWith("Y")) {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Окопать отряд", "troups_j.php?m=stay&tid=" + parts[3] + "&")});
                        }
                        // parts[32] is "N" or three "?"-separated fields: the castle list, a
                        // defend flag and an undefend flag; reinforcement and demobilisation links
                        // appear whenever it is not "N".
                        if (!parts[32].startsWith("N")) {
                            String[] ch = CivaLWUIT.split(parts[32], "?");
                            if (ch[0].length() > 0) {
                                // Castles are "^"-separated id*name pairs, each turned into an
                                // attack link; an empty first field skips the heading as well.
                                String[] castles = CivaLWUIT.split(ch[0], "^");
                                CivaLWUIT.addLabel(this, "Послать в атаку замка:");
                                for (int i = 0; i < castles.length; i++) {
                                    String[] name = CivaLWUIT.split(castles[i], "*");
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, name[1], "troups_j.php?m=castleattack&cid=" + name[0] + "&tid=" + parts[3] + "&")});
                                }
                            }
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Подкрепление", "troups_j.php?m=support&tid=" + parts[3] + "&")});
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Демобилизация", "troups_j.php?m=unsupport&tid=" + parts[3] + "&")});
                            if (ch[1].startsWith("Y")) {
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Охранять государство", "troups_j.php?m=defend&tid=" + parts[3] + "&")});

                            }
                            if (ch[2].startsWith("Y")) {
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Вывести из охраны", "troups_j.php?m=undefend&tid=" + parts[3] + "&")});
                            }
                        }
                        // parts[33] is "N" or four "?"-separated fields: "B" for near (else
                        // inside), the state name, its id, and a status code.
                        if (!parts[33].startsWith("N")) {
                            String[] ch = CivaLWUIT.split(parts[33], "?");
                            if (ch[0].startsWith("B")) {
                                CivaLWUIT.addButtonRow(this, "Вы находитесь вблизи государства " + ch[1], s);
                            } else {
                                CivaLWUIT.addButtonRow(this, "Вы находитесь внутри государства " + ch[1], s);
                            }
                            // Status "U" offers only a move link and "A" offers an attack; any
                            // other status is parsed as time spent on the territory and adds
                            // scouting, withdraw and capture links.
                            if (!ch[3].startsWith("U")) {
                                if (ch[3].startsWith("A")) {
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Атаковать", "troups_j.php?m=attack&cid=" + ch[2] + "&tid=" + parts[3] + "&")});
                                } else {
                                    CivaLWUIT.addButtonRow(this, "Находится на территории государства: " + CivaLWUIT.formatDuration(Integer.parseInt(ch[3])), s);
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Разведка", "troups_j.php?m=razved&cid=" + ch[2] + "&tid=" + parts[3] + "&")});
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Вывести с территории", "troups_j.php?m=out&cid=" + ch[2] + "&tid=" + parts[3] + "&")});
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Захватить", "troups_j.php?m=take&cid=" + ch[2] + "&tid=" + parts[3] + "&")});
                                }
                            } else {
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Переместить отряд", "troups_j.php?m=move&tid=" + parts[3] + "&")});
                            }
                        }
                        if (!parts[34].startsWith("N")) {
                            // крепость
                            if (parts[34].startsWith("B")) {
                                CivaLWUIT.addLabel(this, "Отряд находится рядом с вашей крепостью:");
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "В охрану крепости", "troups_j.php?m=defence_opl&tid=" + parts[3] + "&")});
                            } else {
                                if (parts[34].startsWith("D")) {
                                    CivaLWUIT.addLabel(this, "Отряд находится в стенах вашей крепости:");
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Вывести из крепости", "troups_j.php?m=undefence_opl&tid=" + parts[3] + "&")});
                                } else {
                                    if (parts[34].startsWith("F")) {
                                        CivaLWUIT.addLabel(this, "Отряд находится рядом с вашей крепости.");
                                    } else {
                                        if (parts[34].startsWith("X")) {
                                            CivaLWUIT.addButtonRow(this, "Отряд находится рядом с вражеской крепостью:", s);
                                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Атаковать", "troups_j.php?m=attack_opl&tid=" + parts[3] + "&")});
                                        } else {
                                            CivaLWUIT.addButtonRow(this, "Отряд находится в атаке вражеской крепости.\nНаходится на территории крепости: " + CivaLWUIT.formatDuration(Integer.parseInt(parts[34])), s);
                                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Вывести из атаки", "troups_j.php?m=attack_offopl&tid=" + parts[3] + "&")});
                                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Захватить крепость", "troups_j.php?m=take_opl&tid=" + parts[3] + "&")});
                                        }
                                    }
                                }
                            }
                        }
                        // In parts[35], "B" means defending the player's fortification and "A"
                        // means dug in; any other value that is not "N" adds nothing.
                        if (!parts[35].startsWith("N")) {
                            if (parts[35].startsWith("B")) {
                                CivaLWUIT.addButtonRow(this, "Отряд находится в защите вашего укрепления:", s);
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Вывести из укрепления", "troups_j.php?m=offfort&tid=" + parts[3] + "&")});
                                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Поднять уровень укрепления", "troups_j.php?m=upfort&tid=" + parts[3] + "&")});
                            } else {
                                if (parts[35].startsWith("A")) {
                                    CivaLWUIT.addButtonRow(this, "Отряд находится в окопе:", s);
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Сняться с позиции", "troups_j.php?m=unstay&tid=" + parts[3] + "&")});
                                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Строить укрепление", "troups_j.php?m=dofort&tid=" + parts[3] + "&")});
                                }
                            }
                        }
                        // Any value other than "N" offers moving the troop into a fortification's
                        // guard.
                        if (!parts[36].startsWith("N")) {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "В охрану укрепления", "troups_j.php?m=onfort&tid=" + parts[3] + "&")});
                        }
                        // Battle reports in parts[37] are rendered by the helper with the shared
                        // style and the troop id, so its links can target this troop.
                        CivaLWUIT.addReports(this, parts[37], listener, s, parts[3]);

                        CivaLWUIT.addLabel(this, "-----");
                        // parts[38] must always be numeric, since it is parsed with no prefix
                        // check for how long ago the troop built road.
                        CivaLWUIT.addLabel(this, "Строил дорогу: " + CivaLWUIT.formatDuration(Integer.parseInt(parts[38])) + " назад");
                        // parts[39] and parts[40] are the west and east road counts shown in
                        // brackets; a value starting with "0" hides that direction's build link.
                        if (!parts[39].startsWith("0")) {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Строить дорогу на запад", "troups_j.php?m=buildwest&tid=" + parts[3] + "&"),
                                        new unnamed.Label("(" + parts[39] + ")")});
                        }
                        if (!parts[40].startsWith("0")) {
                            CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Строить дорогу на восток", "troups_j.php?m=buildeast&tid=" + parts[3] + "&"),
                                        new unnamed.Label("(" + parts[40] + ")")});
                        }
                    }
                } else {
                    // The destroyed layout always offers recovery; the dismiss link depends on the
                    // third character of parts[6].
                    CivaLWUIT.addButtonRow(this, "Отряд разгромлен.", s);
                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Восстановить", "troups_j.php?m=recover&tid=" + parts[3] + "&")});
                    if (parts[6].charAt(2) == 'Y') {
                        CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "Распустить", "buildings/ratusha_j.php?m=troups&n=dismiss&tid=" + parts[3] + "&")});
                    } else {
                        // Without a Town Hall or Citadel only an explanation is shown in place of
                        // the dismiss link.
                        CivaLWUIT.addLabel(this, "Для того, чтобы вы имели возможность распустить отряд, вы должны построить Ратушу или Цитадель.");
                    }
                    CivaLWUIT.addLabel(this, "Генерал:");
                    CivaLWUIT.addStatRow(this, Integer.parseInt(parts[10]), Integer.parseInt(parts[8]), Integer.parseInt(parts[7]), Integer.parseInt(parts[9]));
                    CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "+мораль", "buildings/ratusha_j.php?m=troups&n=moralup&tid=" + parts[3] + "&"),
                                new unnamed.Label("|"),
                                CivaLWUIT.createLink(listener, "+навык", "buildings/ratusha_j.php?m=troups&n=studyup&tid=" + parts[3] + "&")});
                    // Unlike the living layout, the ability is parsed from parts[11] with no "-1"
                    // check.
                    CivaLWUIT.addLabel(this, "Способность: " + CivaLWUIT.troopTypeName(Integer.parseInt(parts[11])));
                    CivaLWUIT.addLinks(this, parts[12], listener);

                }
                // Reached after the repair, living and destroyed layouts alike, so each detail
                // view ends with the link back to the main game screen.
                CivaLWUIT.addItems(this, new unnamed.Component[]{CivaLWUIT.createLink(listener, "В игру", "game_java.php")});
            } else {
                CivaLWUIT.addLabel(this, "Такого отряда не существует.");
            }

        }
    }

    /**
     * Stores the dialog on the given page and returns the same reference, so a call can assign and
     * use the dialog in one expression.
     */
    static unnamed.Dialog setPrimaryElement(TroopPage page, unnamed.Dialog element) {
        page.primaryElement = element;
        return element;
    }

    static unnamed.Dialog getPrimaryElement(TroopPage page) {
        return page.primaryElement;
    }

    /**
     * Returns the page's own array reference, so changes made through it are seen by the page.
     */
    static String[] getParts(TroopPage page) {
        return page.parts;
    }

    static unnamed.ActionListener getListener(TroopPage page) {
        return page.listener;
    }

    /**
     * Same assign-and-return pattern as setPrimaryElement, for the second dialog slot.
     */
    static unnamed.Dialog setSecondaryElement(TroopPage page, unnamed.Dialog element) {
        page.secondaryElement = element;
        return element;
    }

    static unnamed.Dialog getSecondaryElement(TroopPage page) {
        return page.secondaryElement;
    }
}
