/*
 * Builds a troop screen from one server reply string split on "|". The layout depends on
 * CivaLWUIT.gameScriptPath: without "tid=" the form lists the player's troops; with "m=razved" it
 * shows a spy report; otherwise it shows the detail page for one troop. The constructor does all
 * the work and appends rows through CivaLWUIT helpers, so the order of the calls is the order on
 * screen. Nested fields use "^" between records, "*" between values and "?" between sub-values.
 * Every action link pairs a caption with a relative URL, mostly carrying the troop id from field
 * 3, and all links share one listener.
 */
package ru.obritec.wap;

import unnamed.af;
import unnamed.ai;
import unnamed.an;
import unnamed.bl;
import unnamed.q;
import unnamed.z;

public final class TroopInfoForm extends BaseForm
{
    /**
     * Read and written only through the static setPendingItem/getPendingItem helpers at the
     * bottom; the constructor never touches it.
     */
    private ai pendingItem;
    /**
     * Keeps the full "|"-split reply after construction so that other code can read any field
     * through getParts.
     */
    private String[] parts;
    /**
     * The single listener given to every createFormPanel call on this form, so every link on the
     * page goes through the same TroopLinkListener instance.
     */
    private z linkListener;
    /**
     * Like pendingItem, this is set and read only through the static setSideItem/getSideItem
     * helpers; the constructor leaves it unset.
     */
    private ai sideItem;

    /**
     * param is the raw reply text. It is passed to the superclass and then parsed here field by
     * field. Every Integer.parseInt below throws NumberFormatException on a non-numeric field, and
     * indexing past the end throws ArrayIndexOutOfBoundsException. There is no catch, so a
     * malformed reply aborts construction of the whole form.
     */
    public TroopInfoForm(String param)
    {
        super(param);
        
        // This must be assigned before the first createFormPanel call below. Every link captures
        // this field's value, so creating it later would hand those links a null listener.
        linkListener = new TroopLinkListener(this);

        // Init view
        a(new an(2));
        a_(true);

        // The top-level split is on "|". For example, "a|b|c|OK" gives four fields, and field 3
        // holds the status or payload that every branch below inspects first.
        String[] configs = CivaLWUIT.splitFields(param, "|");
        // The array is stored before any row is built, so getParts returns the same array that the
        // rows were built from.
        parts = configs;
        
        // A reply with three or fewer fields adds no rows at all, because field 3 is the first one
        // any branch reads.
        if(configs.length > 3)
        {
            // A path without "tid=" means no particular troop was requested, so the reply is
            // treated as the player's troop list.
            if(CivaLWUIT.gameScriptPath.indexOf("tid=") < 0)
            {
                // Declared at block level and reused as the loop counter for the troop records
                // below.
                int i;

                CivaLWUIT.addLabelRow(this, "Ваши отряды:");

                // "E82" in field 3 is the reply for a player with no troops. The method returns
                // here, so the "В игру" link is added before returning in that
                // case.
                if(configs[3].startsWith("E82"))
                {
                    // The "E82" reply carries no troop records, so only this text and the single
                    // return link are added.
                    CivaLWUIT.addLabelRow(this, "У вас нет отрядов. Вы можете нанять отряд в Ратуше или Цитадели.");
                    CivaLWUIT.layoutItems(this, new q[]{
                        CivaLWUIT.createFormPanel(linkListener, "В игру", "game_java.php")
                    });
                    return;
                } else
                {
                    // Each "^" record is one troop. Within a record, "*" gives the id at index 0,
                    // the name at 1 and a flag at 2. For example, "17*Alpha*0" becomes a link
                    // captioned "Alpha" to "troups_j.php?tid=17&".
                    String[] unitFields = CivaLWUIT.splitFields(configs[3], "^");
                    for(i = 0; i < unitFields.length; i++)
                    {
                        String[] unitParts = CivaLWUIT.splitFields(unitFields[i], "*");
                        // A flag that begins with "0" gives a bare link. Any other flag adds the
                        // "(разгромлен)" marker after the link in the same row. Each record must
                        // hold at least three values, or index 2 is out of bounds.
                        if(unitParts[2].startsWith("0"))
                        {
                            CivaLWUIT.layoutItems(this, new q[]{
                                CivaLWUIT.createFormPanel(linkListener, unitParts[1], "troups_j.php?tid=" + unitParts[0] + "&")
                            });
                        } else
                        {
                            CivaLWUIT.layoutItems(this, new q[]{
                                CivaLWUIT.createFormPanel(linkListener, unitParts[1], "troups_j.php?tid=" + unitParts[0] + "&"), new af("(разгромлен)")
                            });
                        }
                    }

                    // A blank label row separates the troop list from the closing link.
                    CivaLWUIT.addLabelRow(this, " ");
                }

                // This is reached only when the list was built, because the "E82" case already
                // returned after adding its own copy of this link.
                CivaLWUIT.layoutItems(this, new q[]{
                    CivaLWUIT.createFormPanel(linkListener, "В игру", "game_java.php")
                });
            }
            else
            {
                if(configs[3].startsWith("E37"))
                {
                    CivaLWUIT.addLabelRow(this, "Такого отряда не существует.");
                }
                else
                {
                    // sideStyle is configured once and passed to every addLinkRow call in the rest
                    // of the constructor. Changing it restyles every highlighted row on both the
                    // spy page and the troop page.
                    bl sideStyle = new bl();
                    sideStyle.a(0xffcc66);
                    sideStyle.b(0, 0, 0, 0);
                    sideStyle.a(0, 0, 0, 0);
                    sideStyle.b(0x663300);
                    sideStyle.a(a_10().a_5());
                    // A path carrying "m=" selects a mode page. Only "m=razved" produces rows
                    // here. Any other mode falls through to the closing "В игру" link alone.
                    if(CivaLWUIT.gameScriptPath.indexOf("m=") >= 0)
                    {
                        if(CivaLWUIT.gameScriptPath.indexOf("m=razved") > -1)
                        {
                            // In spy mode, field 6 is checked for the two error codes first.
                            // Otherwise the same field is reused as the cid value in the attack
                            // and sabotage links below.
                            if(configs[6].startsWith("E76"))
                            {
                                CivaLWUIT.addLabelRow(this, "Нет такого государства.");
                            }
                            else if(configs[6].startsWith("F23"))
                            {
                                CivaLWUIT.addLabelRow(this, "Ваш отряд не находится в атаке государства.");
                            }
                            else if(CivaLWUIT.gameScriptPath.indexOf("n=") < 0)
                            {
                                // Field 7 is shown as the accuracy with a "%" sign appended; it is
                                // not parsed.
                                CivaLWUIT.addLabelRow(this, "Точность шпионажа: " + configs[7] + "%");
                                // An empty field 8 means there is no building list, so the heading
                                // is skipped as well.
                                if(configs[8].length() > 0)
                                {
                                    int i;

                                    CivaLWUIT.addLabelRow(this, "Здания в стране:");
                                    // Each "^" record is one building with its key at index 0. A
                                    // record with more than one "*" value must hold at least
                                    // eleven, because indices 1 to 10 are parsed as guard counts.
                                    // A single-value record marks a building under repair.
                                    String[] buildingFields = CivaLWUIT.splitFields(configs[8], "^");
                                    for(i = 0; i < buildingFields.length; i++)
                                    {
                                        String[] buildingParts = CivaLWUIT.splitFields(buildingFields[i], "*");
                                        if(buildingParts.length > 1)
                                        {
                                            // The building key goes through buildingName for the
                                            // caption here and through buildingKind for the bld
                                            // parameter in the links below.
                                            CivaLWUIT.addLinkRow(this, CivaLWUIT.buildingName(buildingParts[0]), sideStyle);
                                            CivaLWUIT.addLabelRow(this, "Охрана:");
                                            // The ten guard counts are passed in record order from
                                            // index 1 to index 10.
                                            CivaLWUIT.addArmyRow(this, Integer.parseInt(buildingParts[1]), Integer.parseInt(buildingParts[2]), Integer.parseInt(buildingParts[3]), Integer.parseInt(buildingParts[4]), Integer.parseInt(buildingParts[5]), Integer.parseInt(buildingParts[6]), Integer.parseInt(buildingParts[7]), Integer.parseInt(buildingParts[8]), Integer.parseInt(buildingParts[9]), Integer.parseInt(buildingParts[10]));

                                            // For example, with field 6 "12" and field 3 "7", the
                                            // attack URL becomes
                                            // "troups_j.php?m=razved&n=attack&bld=<kind>&cid=12&tid=7&".
                                            // The sabotage URL differs only in "n=sabotage". A
                                            // separator sits between the two links.
                                            CivaLWUIT.layoutItems(this, new q[] {
                                                CivaLWUIT.createFormPanel(linkListener, "Атаковать", "troups_j.php?m=razved&n=attack&bld=" + CivaLWUIT.buildingKind(buildingParts[0]) + "&cid=" + configs[6] + "&tid=" + configs[3] + "&"),
                                                new af("|"),
                                                CivaLWUIT.createFormPanel(linkListener, "Саботировать", "troups_j.php?m=razved&n=sabotage&bld=" + CivaLWUIT.buildingKind(buildingParts[0]) + "&cid=" + configs[6] + "&tid=" + configs[3] + "&")
                                            });
                                        } else
                                        {
                                            // A building under repair still gets its highlighted
                                            // name row, but no attack or sabotage links, only the
                                            // explanatory text.
                                            CivaLWUIT.addLinkRow(this, CivaLWUIT.buildingName(buildingParts[0]), sideStyle);
                                            CivaLWUIT.addLabelRow(this, "Вы не можете атаковать/саботировать это здание, т.к. оно ремонтируется.");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // Field 4 is the troop name shown in the highlighted heading for both the
                        // live and the defeated layout.
                        CivaLWUIT.addLinkRow(this, "Информация об отряде " + configs[4], sideStyle);
                        if(configs[6].startsWith("0"))
                        {
                            // A reply with fewer than nine fields is the placement-repair reply
                            // and not a full troop page. In it, field 7 either begins with "B",
                            // which offers the repair link, or holds an object count.
                            if(configs.length < 9)
                            {
                                if(configs[7].startsWith("B"))
                                {
                                    // The repair URL adds "sure&" after the troop id, which is
                                    // what separates it from the plain troop-page URL.
                                    CivaLWUIT.addLabelRow(this, "Ошибка в расположении отряда. Попробуйте произвести починку.");
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Починить", "troups_j.php?tid=" + configs[3] + "&sure&")
                                    });
                                }
                                else
                                {
                                    // Field 7 is shown as the object count, together with a
                                    // message that the repair has finished. The "Ок" link below
                                    // reloads the troop page.
                                    CivaLWUIT.addLabelRow(this, "Число объектов: " + configs[7] + "\nПочинка завершена. Если проблема осталась, обратитесь к администратору (admin@game.example).");
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Ок", "troups_j.php?tid=" + configs[3] + "&")
                                    });
                                }
                            }
                            else
                            {
                                // x and y come from fields 8 and 9 and are used only to choose
                                // between west and east in the location text.
                                int x, y;

                                // Field 7 is a "*"-separated list of image names, each loaded from
                                // /ru/obritec/wap/<name>.png and shown borderless in one row.
                                String[] iconNames = CivaLWUIT.splitFields(configs[7], "*");
                                // There is one item per icon name, in the same order as the names
                                // in field 7.
                                q[] iconItems = new q[iconNames.length];

                                // A single labelStyle instance is shared by every icon item, with
                                // both four-value settings zeroed.
                                bl labelStyle = new bl();
                                labelStyle.b(0, 0, 0, 0);
                                labelStyle.a(0, 0, 0, 0);
                                
                                for(int i = 0; i < iconNames.length; i++)
                                {
                                    iconItems[i] = new af(CivaLWUIT.readResource("/ru/obritec/wap/" + iconNames[i] + ".png"));
                                    // Every icon is given the same labelStyle object, so changing
                                    // it later affects all icons together.
                                    iconItems[i].a(labelStyle);
                                }
                                
                                // All icons are passed in one call, so they share one row as a
                                // group.
                                CivaLWUIT.layoutItems(this, iconItems);
                                
                                // Both fields must be numeric even when field 10 selects a fixed
                                // text that never uses x or y.
                                x = Integer.parseInt(configs[8]);
                                y = Integer.parseInt(configs[9]);

                                String locationText;
                                
                                // Field 10 holds "-1", "0" or "-2" for the three fixed places. Any
                                // other value is treated as a count of moves. For example, "3"
                                // with x=5 and y=2 gives "в 3 переходах к западу от вашего
                                // государства.".
                                if(configs[10].startsWith("-1"))
                                    locationText = "на другой карте от вашего государства.";
                                else if(configs[10].startsWith("0"))
                                    locationText = "вблизи вашего государства.";
                                else if(configs[10].startsWith("-2"))
                                    locationText = "в охране вашего государства.";
                                else
                                {
                                    // West is chosen only when x is strictly greater than y, so
                                    // equal coordinates produce the east text.
                                    if(x > y)
                                        locationText = "в " + configs[10] + " переходах к западу от вашего государства.";
                                    else
                                        locationText = "в " + configs[10] + " переходах к востоку от вашего государства.";
                                }
                                
                                CivaLWUIT.addLabelRow(this, "Местоположение: " + locationText);
                                
                                CivaLWUIT.addLabelRow(this, "Войско:");
                                // Fields 11 to 20 are the ten army counts, passed in field order.
                                CivaLWUIT.addArmyRow(this, Integer.parseInt(configs[11]), Integer.parseInt(configs[12]), Integer.parseInt(configs[13]), Integer.parseInt(configs[14]), Integer.parseInt(configs[15]), Integer.parseInt(configs[16]), Integer.parseInt(configs[17]), Integer.parseInt(configs[18]), Integer.parseInt(configs[19]), Integer.parseInt(configs[20]));
                                
                                if(configs[22].startsWith("Y")) // Can manage battering rams
                                {
                                    // Field 21, the ram count, is shown right after the management
                                    // link in the same row.
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Стенобитки", "buildings/barracks_j.php?m=wallboom&tid=" + configs[3] + "&"),
                                        new af(":" + configs[21])
                                    });
                                }
                                else
                                {
                                    // Without management rights, the same field 21 count is shown
                                    // as plain text, followed by a line naming the building that
                                    // is needed.
                                    CivaLWUIT.addLabelRow(this, "Стенобитки: " + configs[21]);
                                    CivaLWUIT.addLabelRow(this, "Для управления стенобитками отряда вам необходим Дом войны.");
                                }
                                
                                CivaLWUIT.addLabelRow(this, "Генерал:");
                                CivaLWUIT.addStatsRow(this, Integer.parseInt(configs[26]), Integer.parseInt(configs[24]), Integer.parseInt(configs[23]), Integer.parseInt(configs[25]));
                                // Both links target the same ratusha_j.php handler and differ only
                                // in the n parameter, moralup or studyup.
                                CivaLWUIT.layoutItems(this, new q[] {
                                    CivaLWUIT.createFormPanel(linkListener, "+мораль", "buildings/ratusha_j.php?m=troups&n=moralup&tid=" + configs[3] + "&"),
                                    new af("|"),
                                    CivaLWUIT.createFormPanel(linkListener, "+навык", "buildings/ratusha_j.php?m=troups&n=studyup&tid=" + configs[3] + "&")
                                });
                                
                                // "-1" in field 27 means no ability. In that case a "Задать" link
                                // is offered instead of passing the value to unitTypeName.
                                if(!configs[27].startsWith("-1"))
                                {
                                    CivaLWUIT.addLabelRow(this, "Способность: " + CivaLWUIT.unitTypeName(Integer.parseInt(configs[27])));
                                }
                                else
                                {
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        new af("Способность: нет. "),
                                        CivaLWUIT.createFormPanel(linkListener, "Задать", "troups_j.php?m=ability&tid=" + configs[3] + "&")
                                    });
                                }
                                
                                // The artifact block appears only when field 28 contains at least
                                // one "*". A field without one is treated as empty.
                                if(configs[28].indexOf("*") > -1)
                                {
                                    int n = 0;
                                    
                                    CivaLWUIT.addLabelRow(this, "Артефакты:");
                                    String[] artidFields = CivaLWUIT.splitFields(configs[28], "^");
                                    // The array has two slots per record: links go in even slots
                                    // and ", " separators in odd slots. n counts only shown
                                    // artifacts, so skipped records leave no gaps before the last
                                    // shown link. For example, three records with the second
                                    // having an empty value 1 fill slot 0 with A, slot 1 with ", "
                                    // and slot 2 with C, and leave slots 3 to 5 unset.
                                    q[] artidItems = new q[artidFields.length + artidFields.length];
                                    for(int i = 0; i < artidFields.length; i++)
                                    {
                                        String[] artidValues = CivaLWUIT.splitFields(artidFields[i], "*");
                                        // A record whose value 1 is empty is skipped entirely and
                                        // does not advance n.
                                        if(artidValues[1].length() >= 1)
                                        {
                                            // The caption comes from describeWeapon applied to
                                            // numeric values 0 and 1. The link opens artinfo_j.php
                                            // with value 2 as its id.
                                            artidItems[n << 1] = CivaLWUIT.createFormPanel(linkListener, CivaLWUIT.describeWeapon(Integer.parseInt(artidValues[0]), Integer.parseInt(artidValues[1])), "artinfo_j.php?id=" + artidValues[2] + "&");
                                            // The separator test uses the record index i rather
                                            // than n, so a comma is added whenever any record
                                            // follows, shown or not.
                                            if(i + 1 < artidFields.length)
                                                artidItems[(n << 1) + 1] = new af(", ");
                                            n++;
                                        }
                                    }

                                    CivaLWUIT.layoutItems(this, artidItems);
                                }
                                
                                // Field 29 is either a castle-attack code beginning with "A" or a
                                // number that is passed to formatDuration for the last-move time.
                                if(configs[29].startsWith("A")) // In castle attack
                                {
                                    CivaLWUIT.addLinkRow(this, "Отряд находится в атаке замка.", sideStyle);
                                    if(configs[29].startsWith("AB")) // May withdraw
                                    {
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Вывести из атаки", "troups_j.php?m=castleoff&tid=" + configs[3] + "&")
                                        });
                                    }
                                }
                                else
                                {
                                    // This branch parses field 29, so any value that does not
                                    // begin with "A" must be numeric.
                                    CivaLWUIT.addLabelRow(this, "Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(configs[29])));
                                }
                                
                                // The "0" test runs first and the length test second, so both "0…"
                                // and the empty string fall to the "не задан" branch. For example,
                                // "5" is parsed and passed to movementDetails, while "" shows the
                                // unset text.
                                if(!configs[30].startsWith("0") && configs[30].length() > 0)
                                {
                                    // Only element 5 of the array from movementDetails is used
                                    // here, as the text of the current order.
                                    String[] movementDetails = CivaLWUIT.movementDetails(Integer.parseInt(configs[30]));
                                    // This row, like the one in the else branch, wraps a single
                                    // link between two pieces of text. The link opens
                                    // commands_j.php for this troop; only its caption changes
                                    // between the two cases.
                                    CivaLWUIT.layoutItems(this, new q[] {
                                       new af("Приказ: " + movementDetails[5] + " ["),
                                       CivaLWUIT.createFormPanel(linkListener, "изменить", "commands_j.php?tid=" + configs[3] + "&"),
                                       new af("]")
                                    });
                                }
                                else
                                {
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        new af("Приказ: не задан ["),
                                        CivaLWUIT.createFormPanel(linkListener, "задать", "commands_j.php?tid=" + configs[3] + "&"),
                                        new af("]")
                                    });
                                }
                                
                                // The west and east move links are added for every live troop,
                                // whatever the state of the fields that follow.
                                CivaLWUIT.layoutItems(this, new q[] {
                                    new af("Двигаться на: "),
                                    CivaLWUIT.createFormPanel(linkListener, "<запад", "troups_j.php?m=gowest&tid=" + configs[3] + "&"),
                                    new af("|"),
                                    CivaLWUIT.createFormPanel(linkListener, ">восток", "troups_j.php?m=goeast&tid=" + configs[3] + "&")
                                });
                                
                                // The dig link is likewise unconditional for a live troop.
                                CivaLWUIT.layoutItems(this, new q[] {
                                    CivaLWUIT.createFormPanel(linkListener, "Копать", "troups_j.php?m=dig&tid=" + configs[3] + "&")
                                });

                                if(configs[31].startsWith("Y")) // Can entrench
                                {
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Окопать отряд", "troups_j.php?m=stay&tid=" + configs[3] + "&")
                                    });
                                }

                                // A field 32 that does not begin with "N" is split on "?" into
                                // three parts: a list of castles, a defend flag and an undefend
                                // flag. All three parts must be present, because indices 1 and 2
                                // are read.
                                if(!configs[32].startsWith("N"))
                                {
                                    String[] attackStatus = CivaLWUIT.splitFields(configs[32], "?");
                                    // An empty first part skips the castle heading but still adds
                                    // the support and demobilise links below.
                                    if(attackStatus[0].length() > 0)
                                    {
                                        // Each "^" record is one castle, written as id*name. The
                                        // name becomes the caption and the id becomes the cid
                                        // parameter.
                                        String[] attackForts = CivaLWUIT.splitFields(attackStatus[0], "^");
                                        CivaLWUIT.addLabelRow(this, "Послать в атаку замка:");
                                        for(int i = 0; i < attackForts.length; i++)
                                        {
                                            String[] fortInfo = CivaLWUIT.splitFields(attackForts[i], "*");
                                            CivaLWUIT.layoutItems(this, new q[] {
                                                CivaLWUIT.createFormPanel(linkListener, fortInfo[1], "troups_j.php?m=castleattack&cid=" + fortInfo[0] + "&tid=" + configs[3] + "&")
                                            });
                                        }
                                    }

                                    // The support and demobilise links appear whenever field 32 is
                                    // not "N", independent of the castle list.
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Подкрепление", "troups_j.php?m=support&tid=" + configs[3] + "&")
                                    });

                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Демобилизация", "troups_j.php?m=unsupport&tid=" + configs[3] + "&")
                                    });

                                    if(attackStatus[1].startsWith("Y")) // May defend country
                                    {
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Охранять государство", "troups_j.php?m=defend&tid=" + configs[3] + "&")
                                        });
                                    }

                                    if(attackStatus[2].startsWith("Y")) // May get out of protection
                                    {
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Вывести из охраны", "troups_j.php?m=undefend&tid=" + configs[3] + "&")
                                        });
                                    }
                                }

                                // Nearby state
                                if(!configs[33].startsWith("N"))
                                {
                                    // Field 33 is split on "?" into four parts: a near or inside
                                    // code, the state name, the state id used as cid, and a status
                                    // at index 3.
                                    String[] cityList = CivaLWUIT.splitFields(configs[33], "?");
                                    if(cityList[0].startsWith("B"))
                                    {
                                        // We are near a state
                                        CivaLWUIT.addLinkRow(this, "Вы находитесь вблизи государства " + cityList[1], sideStyle);
                                    }
                                    else
                                    {
                                        // We are inside a state
                                        CivaLWUIT.addLinkRow(this, "Вы находитесь внутри государства " + cityList[1], sideStyle);
                                    }
                                    // A status of "U" shows only the move link. "A" marks an enemy
                                    // and shows the attack link. Any other status is parsed as a
                                    // number for formatDuration, so it must be numeric.
                                    if(!cityList[3].startsWith("U"))
                                    {
                                        if(cityList[3].startsWith("A")) // Enemy
                                        {
                                            CivaLWUIT.layoutItems(this, new q[] {
                                                CivaLWUIT.createFormPanel(linkListener, "Атаковать", "troups_j.php?m=attack&cid=" + cityList[2] + "&tid=" + configs[3] + "&")
                                            });
                                        }
                                        else
                                        {
                                            // This status is shown as the time spent on the
                                            // state's territory, and it comes before the scout,
                                            // leave and capture links.
                                            CivaLWUIT.addLinkRow(this, "Находится на территории государства: " + CivaLWUIT.formatDuration(Integer.parseInt(cityList[3])), sideStyle);

                                            CivaLWUIT.layoutItems(this, new q[] {
                                                CivaLWUIT.createFormPanel(linkListener, "Разведка", "troups_j.php?m=razved&cid=" + cityList[2] + "&tid=" + configs[3] + "&")
                                            });

                                            CivaLWUIT.layoutItems(this, new q[] {
                                                CivaLWUIT.createFormPanel(linkListener, "Вывести с территории", "troups_j.php?m=out&cid=" + cityList[2] + "&tid=" + configs[3] + "&")
                                            });

                                            CivaLWUIT.layoutItems(this, new q[] {
                                                CivaLWUIT.createFormPanel(linkListener, "Захватить", "troups_j.php?m=take&cid=" + cityList[2] + "&tid=" + configs[3] + "&")
                                            });
                                        }
                                    }
                                    else
                                    {
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Переместить отряд", "troups_j.php?m=move&tid=" + configs[3] + "&")
                                        });
                                    }
                                }

                                // Fort orders
                                if(!configs[34].startsWith("N"))
                                {
                                    if(configs[34].startsWith("B"))
                                    {
                                        CivaLWUIT.addLabelRow(this, "Отряд находится рядом с вашей крепостью:");
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "В охрану крепости", "troups_j.php?m=defence_opl&tid=" + configs[3] + "&")
                                        });
                                    }
                                    else if(configs[34].startsWith("D"))
                                    {
                                        CivaLWUIT.addLabelRow(this, "Отряд находится в стенах вашей крепости:");
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Вывести из крепости", "troups_j.php?m=undefence_opl&tid=" + configs[3] + "&")
                                        });
                                    }
                                    else if(configs[34].startsWith("F"))
                                    {
                                        // The "F" code shows only a text row and offers no action.
                                        CivaLWUIT.addLabelRow(this, "Отряд находится рядом с вашей крепости.");
                                    }
                                    else if(configs[34].startsWith("X"))
                                    {
                                        CivaLWUIT.addLinkRow(this, "Отряд находится рядом с вражеской крепостью:", sideStyle);
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Атаковать", "troups_j.php?m=attack_opl&tid=" + configs[3] + "&")
                                        });
                                    }
                                    else
                                    {
                                        // The number in field 34 is formatted with formatDuration
                                        // and placed on the second line of the same highlighted
                                        // row.
                                        CivaLWUIT.addLinkRow(this, "Отряд находится в атаке вражеской крепости.\nНаходится на территории крепости: " + CivaLWUIT.formatDuration(Integer.parseInt(configs[34])), sideStyle);

                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Вывести из атаки", "troups_j.php?m=attack_offopl&tid=" + configs[3] + "&")
                                        });

                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Захватить крепость", "troups_j.php?m=take_opl&tid=" + configs[3] + "&")
                                        });
                                    }
                                }

                                // Fortification orders
                                if(!configs[35].startsWith("N"))
                                {
                                    // Only "B" and "A" produce rows here. Any other value in field
                                    // 35 that does not begin with "N" adds nothing.
                                    if(configs[35].startsWith("B"))
                                    {
                                        CivaLWUIT.addLinkRow(this, "Отряд находится в защите вашего укрепления:", sideStyle);
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Вывести из укрепления", "troups_j.php?m=offfort&tid=" + configs[3] + "&")
                                        });

                                        // The upgrade link sits in its own row under the leave
                                        // link, and both appear only while the troop defends the
                                        // fortification.
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Поднять уровень укрепления", "troups_j.php?m=upfort&tid=" + configs[3] + "&")
                                        });
                                    }
                                    else if(configs[35].startsWith("A"))
                                    {
                                        CivaLWUIT.addLinkRow(this, "Отряд находится в окопе:", sideStyle);
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Сняться с позиции", "troups_j.php?m=unstay&tid=" + configs[3] + "&")
                                        });
                                        CivaLWUIT.layoutItems(this, new q[] {
                                            CivaLWUIT.createFormPanel(linkListener, "Строить укрепление", "troups_j.php?m=dofort&tid=" + configs[3] + "&")
                                        });
                                    }
                                }

                                // Put to fortification defence orders
                                if(!configs[36].startsWith("N"))
                                {
                                    // Any field 36 value that does not begin with "N" adds this
                                    // single link; the value itself is not otherwise read.
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "В охрану укрепления", "troups_j.php?m=onfort&tid=" + configs[3] + "&")
                                    });
                                }

                                // Objects around the troop, by distance
                                String[] armies = CivaLWUIT.splitFields(configs[37], "^");
                                // The record index maps to a distance heading: 0 gives "<<<2<<<",
                                // 1 gives "<<<1<<<", 2 gives "<<<0>>>" for the troop's own
                                // position, and 3 gives ">>>1>>>". The same offset, armyNumber -
                                // 2, is sent as otn in the view links below.
                                for(int armyNumber = 0; armyNumber < armies.length; armyNumber++)
                                {
                                    // An empty record gets neither a heading nor object rows, but
                                    // the index still advances, so the later distances stay in
                                    // place.
                                    if(armies[armyNumber].length() >= 1)
                                    {
                                        if(armyNumber < 2)
                                            CivaLWUIT.addLinkRow(this, "<<<" + Integer.toString(2 - armyNumber) + "<<<", sideStyle);
                                        else if(armyNumber == 2)
                                            CivaLWUIT.addLinkRow(this, "<<<0>>>", sideStyle);
                                        else
                                            CivaLWUIT.addLinkRow(this, ">>>" + Integer.toString(armyNumber - 2) + ">>>", sideStyle);

                                        // Each "*" entry is one object, split on "?". Value 0 is
                                        // the type number, or a code beginning with "E"; value 1
                                        // is usually an id; the later values depend on the type.
                                        String[] armyInfo = CivaLWUIT.splitFields(armies[armyNumber], "*");
                                        for(int infoNumber = 0; infoNumber < armyInfo.length; infoNumber++)
                                        {
                                            if(armyInfo[infoNumber].length() >= 1)
                                            {
                                                String[] factInfo = CivaLWUIT.splitFields(armyInfo[infoNumber], "?");
                                                if(!factInfo[0].startsWith("E")) // Legal fact id
                                                {
                                                    // The type is parsed only after the "E" check, so a
                                                    // code such as "E..." never reaches parseInt.
                                                    int factType = Integer.parseInt(factInfo[0]);

                                                    // isPremiumType picks the troop-like types handled
                                                    // here. Value 2 "Y" means the player's own troop.
                                                    // Types that have no name in the chains below get an
                                                    // empty name, so their row begins with just ": ".
                                                    if(CivaLWUIT.isPremiumType(factType))
                                                    {
                                                        if(factInfo[2].startsWith("Y"))
                                                        {
                                                            String factName = "";
                                                            
                                                            // The own-troop names cover types 1, 5, 6, 8, 15, 16
                                                            // and 17. Types 4 and 13 are named only in the
                                                            // other-troop chain below.
                                                            if(factType == 1)
                                                                factName = "Ваш отряд";
                                                            else if(factType == 5)
                                                                factName = "Ваш отряд в охране государства";
                                                            else if(factType == 6)
                                                                factName = "Ваш отряд в атаке государства";
                                                            else if(factType == 8)
                                                                factName = "Ваш окопавшийся отряд";
                                                            else if(factType == 15)
                                                                factName = "Ваш отряд в атаке крепости";
                                                            else if(factType == 16)
                                                                factName = "Ваш отряд в защите крепости";
                                                            else if(factType == 17)
                                                                factName = "Ваш отряд в защите укрепления";

                                                            // An own troop links directly to its own page
                                                            // through id value 1, with value 3 as the caption.
                                                            CivaLWUIT.layoutItems(this, new q[] {
                                                                new af(factName + ": "),
                                                                CivaLWUIT.createFormPanel(linkListener, factInfo[3], "troups_j.php?tid=" + factInfo[1] + "&")
                                                            });

                                                            // Value 4 "Y" adds a transfer link that sends the
                                                            // current troop id as tid and the nearby troop's id
                                                            // as etid.
                                                            if(factInfo[4].startsWith("Y")) // Can transfer troops
                                                            {
                                                                CivaLWUIT.layoutItems(this, new q[] {
                                                                    CivaLWUIT.createFormPanel(linkListener, "Передать войска", "troups_j.php?m=give&tid=" + configs[3] + "&etid=" + factInfo[1] + "&")
                                                                });
                                                            }
                                                        }
                                                        else
                                                        {
                                                            String factName = "";

                                                            if(factType == 1)
                                                                factName = "Отряд";
                                                            else if(factType == 4)
                                                                factName = "Застава";
                                                            else if(factType == 5)
                                                                factName = "Отряд в охране государства";
                                                            else if(factType == 6)
                                                                factName = "Отряд в атаке государства";
                                                            else if(factType == 8)
                                                                factName = "Окопавшийся отряд";
                                                            else if(factType == 13)
                                                                factName = "Разбойники";
                                                            else if(factType == 15)
                                                                factName = "Отряд в атаке крепости";
                                                            else if(factType == 16)
                                                                factName = "Отряд в защите крепости";
                                                            else if(factType == 17)
                                                                factName = "Отряд в защите укрепления";


                                                            // For example, a troop in record 4 with id "33"
                                                            // links to "troups_j.php?m=viewtroup&tid=<field
                                                            // 3>&otn=2&etid=33&".
                                                            CivaLWUIT.layoutItems(this, new q[] {
                                                                new af(factName + ": "),
                                                                CivaLWUIT.createFormPanel(linkListener, factInfo[3], "troups_j.php?m=viewtroup&tid=" + configs[3] + "&otn=" + Integer.toString(armyNumber - 2) + "&etid=" + factInfo[1] + "&")
                                                            });
                                                        }
                                                    }
                                                    else if(factType == 2)
                                                    {
                                                        // State
                                                        if(factInfo[2].startsWith("Y")) // Our
                                                        {
                                                            // The state name here comes from
                                                            // CivaLWUIT.pendingParam and not from this entry's
                                                            // values; only value 3 is read afterwards, as the
                                                            // move flag.
                                                            CivaLWUIT.addLabelRow(this, "Ваше государство: " + CivaLWUIT.pendingParam);

                                                            if(factInfo[3].startsWith("Y"))
                                                            {
                                                                CivaLWUIT.layoutItems(this, new q[] {
                                                                    CivaLWUIT.createFormPanel(linkListener, "Переместить отряд", "troups_j.php?m=move&tid=" + configs[3] + "&")
                                                                });
                                                            }
                                                        }
                                                        else
                                                        {
                                                            // Other
                                                            if(factInfo[4].startsWith("N")) // Not neighbour
                                                            {
                                                                // A state that is not a neighbour is named without a
                                                                // link. A neighbour gets a link to the
                                                                // neighbour-info page that uses value 1 as its id.
                                                                CivaLWUIT.addLabelRow(this, "Государство: " + factInfo[3] + " (не соседнее)");
                                                            }
                                                            else
                                                            {
                                                                CivaLWUIT.layoutItems(this, new q[] {
                                                                    new af("Государство: "),
                                                                    CivaLWUIT.createFormPanel(linkListener, factInfo[3], "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + factInfo[1] + "&")
                                                                });
                                                            }
                                                        }
                                                    }
                                                    else if(factType == 3)
                                                    {
                                                        // Colony
                                                        if(factInfo[2].startsWith("Y")) // Our
                                                        {
                                                            // An own colony links to colonies_j.php by its id.
                                                            // Value 4 "Y" adds the move link.
                                                            CivaLWUIT.layoutItems(this, new q[] {
                                                                new af("Ваша колония: "),
                                                                CivaLWUIT.createFormPanel(linkListener, factInfo[3], "colonies_j.php?cid=" + factInfo[1] + "&")
                                                            });

                                                            if(factInfo[4].startsWith("Y"))
                                                            {
                                                                CivaLWUIT.layoutItems(this, new q[] {
                                                                    CivaLWUIT.createFormPanel(linkListener, "Переместить отряд", "troups_j.php?m=move&tid=" + configs[3] + "&")
                                                                });
                                                            }
                                                        }
                                                        else
                                                        {
                                                            // Another player's colony is viewed through the
                                                            // troop handler with the same otn distance offset as
                                                            // other troops, and with ecid holding the colony id.
                                                            CivaLWUIT.layoutItems(this, new q[] {
                                                                new af("Колония: "),
                                                                CivaLWUIT.createFormPanel(linkListener, factInfo[3], "troups_j.php?m=viewcln&otn=" + Integer.toString(armyNumber - 2) + "&ecid=" + factInfo[1] + "&tid=" + configs[3] + "&")
                                                            });
                                                        }
                                                    }
                                                    else if(factType == 7)
                                                    {
                                                        // State ruins
                                                        CivaLWUIT.addLabelRow(this, "Руины государства");
                                                        // Ruins always offer the found-colony link. The
                                                        // entry's values past the type are not read.
                                                        CivaLWUIT.layoutItems(this, new q[] {
                                                            CivaLWUIT.createFormPanel(linkListener, "Основать колонию", "troups_j.php?m=makecolony&tid=" + configs[3] + "&")
                                                        });
                                                    }
                                                    else if(factType == 9)
                                                    {
                                                        // Castle
                                                        CivaLWUIT.addLabelRow(this, "Замок: " + factInfo[2]);
                                                    }
                                                    else if(factType == 10)
                                                    {
                                                        // Fortress, owned or free
                                                        if(factInfo.length > 2)
                                                        {
                                                            CivaLWUIT.addLabelRow(this, "Крепость государства " + factInfo[2]);
                                                        }
                                                        else
                                                        {
                                                            CivaLWUIT.addLabelRow(this, "Свободная крепость");
                                                        }
                                                    }
                                                    else if(factType == 11)
                                                    {
                                                        // Gates
                                                        CivaLWUIT.addLabelRow(this, "Врата с вопросом");
                                                    }
                                                    else if(factType == 12)
                                                    {
                                                        // Portal
                                                        CivaLWUIT.addLabelRow(this, "Портал");
                                                        // The enter and attack links appear only when value
                                                        // 2 is "Y"; otherwise only the portal label is
                                                        // shown.
                                                        if(factInfo[2].startsWith("Y"))
                                                        {
                                                            CivaLWUIT.layoutItems(this, new q[] {
                                                                CivaLWUIT.createFormPanel(linkListener, "Войти", "troups_j.php?m=portal&tid=" + configs[3] + "&")
                                                            });

                                                            CivaLWUIT.layoutItems(this, new q[] {
                                                                CivaLWUIT.createFormPanel(linkListener, "Атаковать", "troups_j.php?m=portal_att&tid=" + configs[3] + "&")
                                                            });
                                                        }
                                                    }
                                                    else if(factType == 14)
                                                    {
                                                        // Fortification
                                                        if(factInfo[2].startsWith("Y"))
                                                            CivaLWUIT.addLabelRow(this, "Ваше укрепление уровня " + factInfo[3]);
                                                        else
                                                            CivaLWUIT.addLabelRow(this, "Укрепление уровня " + factInfo[3]);
                                                    }
                                                }
                                                else
                                                {
                                                    // An entry whose type begins with "E" is shown as a
                                                    // single "Пусто" row.
                                                    CivaLWUIT.addLabelRow(this, "Пусто");
                                                }
                                            }
                                        }
                                    }
                                }

                                // A plain "-----" row separates the nearby-object list from the
                                // road section.
                                CivaLWUIT.addLabelRow(this, "-----");
                                // Field 38 is parsed and formatted as the time since the troop
                                // last built a road, followed by the word "назад".
                                CivaLWUIT.addLabelRow(this, "Строил дорогу: " + CivaLWUIT.formatDuration(Integer.parseInt(configs[38])) + " назад");
                                
                                // A field 39 or field 40 value that begins with "0" hides that
                                // road link. Otherwise the value is shown in parentheses after the
                                // link.
                                if(!configs[39].startsWith("0"))
                                {
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Строить дорогу на запад", "troups_j.php?m=buildwest&tid=" + configs[3] + "&"),
                                        new af("(" + configs[39] + ")")
                                    });
                                }

                                if(!configs[40].startsWith("0"))
                                {
                                    CivaLWUIT.layoutItems(this, new q[] {
                                        CivaLWUIT.createFormPanel(linkListener, "Строить дорогу на восток", "troups_j.php?m=buildeast&tid=" + configs[3] + "&"),
                                        new af("(" + configs[40] + ")")
                                    });
                                }
                            }
                        }
                        else
                        {
                            // The defeated layout reads a shorter set of fields: stats in fields 7
                            // to 10, the ability in 11 and artifacts in 12.
                            CivaLWUIT.addLinkRow(this, "Отряд разгромлен.", sideStyle);
                            CivaLWUIT.layoutItems(this, new q[] {
                                CivaLWUIT.createFormPanel(linkListener, "Восстановить", "troups_j.php?m=recover&tid=" + configs[3] + "&")
                            });
                            
                            // Field 6 must be at least three characters long here, since charAt(2)
                            // throws otherwise. A third character of 'Y' enables the dismiss link.
                            if(configs[6].charAt(2) == 'Y')
                            {
                                // May dismiss the troop
                                CivaLWUIT.layoutItems(this, new q[] {
                                    CivaLWUIT.createFormPanel(linkListener, "Распустить", "buildings/ratusha_j.php?m=troups&n=dismiss&tid=" + configs[3] + "&")
                                });
                            }
                            else
                            {
                                CivaLWUIT.addLabelRow(this, "Для того, чтобы вы имели возможность распустить отряд, вы должны построить Ратушу или Цитадель.");
                            }
                            
                            CivaLWUIT.addLabelRow(this, "Генерал:");
                            CivaLWUIT.addStatsRow(this, Integer.parseInt(configs[10]), Integer.parseInt(configs[8]), Integer.parseInt(configs[7]), Integer.parseInt(configs[9]));
                            CivaLWUIT.layoutItems(this, new q[] {
                                CivaLWUIT.createFormPanel(linkListener, "+мораль", "buildings/ratusha_j.php?m=troups&n=moralup&tid=" + configs[3] + "&"),
                                new af("|"),
                                CivaLWUIT.createFormPanel(linkListener, "+навык", "buildings/ratusha_j.php?m=troups&n=studyup&tid=" + configs[3] + "&")
                            });
                            // Field 11 is parsed and passed to unitTypeName directly. Unlike field
                            // 27 in the live layout, there is no branch for "-1".
                            CivaLWUIT.addLabelRow(this, "Способность: " + CivaLWUIT.unitTypeName(Integer.parseInt(configs[11])));
                            
                            // Artifacts
                            if(configs[12].indexOf("*") > -1)
                            {
                                CivaLWUIT.addLabelRow(this, "Артефакты:");
                                String[] artidList = CivaLWUIT.splitFields(configs[12], "^");
                                // This uses the same two-slots-per-record packing as the live
                                // layout. shownCount advances only for records with a non-empty
                                // value 1, and the comma test uses the record index.
                                q[] artidItems = new q[artidList.length + artidList.length];
                                for(int shownCount = 0, artidIndex = 0; artidIndex < artidList.length; artidIndex++)
                                {
                                    String[] artidDeatils = CivaLWUIT.splitFields(artidList[artidIndex], "*");
                                    if(artidDeatils[1].length() >= 1)
                                    {
                                        artidItems[shownCount << 1] = CivaLWUIT.createFormPanel(linkListener, CivaLWUIT.describeWeapon(Integer.parseInt(artidDeatils[0]), Integer.parseInt(artidDeatils[1])), "artinfo_j.php?id=" + artidDeatils[2] + "&");
                                        if(artidIndex + 1 < artidList.length)
                                            artidItems[(shownCount << 1) + 1] = new af(", ");
                                        shownCount++;
                                    }
                                }
                                
                                CivaLWUIT.layoutItems(this, artidItems);
                            }
                        }
                                    
                        // This return link closes both the mode page and the troop page, because
                        // it sits after their shared if/else. It does not follow the "E37"
                        // message.
                        CivaLWUIT.layoutItems(this, new q[] {
                            CivaLWUIT.createFormPanel(linkListener, "В игру", "game_java.php")
                        });
                    }
                }
            }
        }
    }

    /**
     * These static helpers let other code read or replace this form's private fields. The setter
     * returns the value it was given, so a call can be used inside an expression.
     */
    static ai setPendingItem(TroopInfoForm f, ai a)
    {
        f.pendingItem = a;
        return a;
    }

    /**
     * Returns null until setPendingItem has been called on this form.
     */
    static ai getPendingItem(TroopInfoForm f)
    {
        return f.pendingItem;
    }

    /**
     * Returns the array stored by the constructor, so any change made through it changes this
     * form's copy.
     */
    static String[] getParts(TroopInfoForm f)
    {
        return f.parts;
    }

    /**
     * Gives callers the same listener object that every link on this form uses.
     */
    static z getLinkListener(TroopInfoForm f)
    {
        return f.linkListener;
    }

    /**
     * Works like setPendingItem: it stores the value and returns it unchanged.
     */
    static ai setSideItem(TroopInfoForm f, ai a)
    {
        f.sideItem = a;
        return a;
    }

    /**
     * Returns null until setSideItem has been called on this form.
     */
    static ai getSideItem(TroopInfoForm f)
    {
        return f.sideItem;
    }
}
