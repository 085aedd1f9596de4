/*
 * Handles an action event on the town hall screen, but only when its source is a LabelItem. The
 * label text becomes CivaLWUIT.gameScriptPath, and substring tests on it choose one flow: artifact
 * info, skill upgrades, neighbour views, yes/no confirmations, troop orders, new troop, barter,
 * hostile actions or a message. Each flow fills the shared static requestKeys/requestValues slots,
 * calls requestGameState, splits the reply on "|" and reads fields from index 3 up to build rows
 * on a fresh ai instance stored in the screen. The needsRefresh flag starts true, and branches
 * clear or set it; it decides whether TownHallScreen.reloadPage runs at the very end.
 */
package ru.obritec.wap;

import unnamed.af;
import unnamed.ai;
import unnamed.ak;
import unnamed.an;
import unnamed.bi;
import unnamed.j;
import unnamed.q;
import unnamed.r;
import unnamed.w;
import unnamed.z;

/**
 * Implements z through a single actionPerformed method. All of its state lives in the
 * TownHallScreen it is bound to (stored form, suffix text, selected row) and in CivaLWUIT's static
 * request arrays and script path. The handler therefore depends on those shared fields being in
 * the state the screen left them, and it changes them for whatever runs after it.
 */
final class ActionHandler implements z {
    /**
     * Fixed at construction. It is passed to TownHallScreen's static accessors (setForm/getForm,
     * setSuffix/getSuffix, getSelection, getPanel) and also supplies getWidth for the width value
     * given to each form.
     */
    private final TownHallScreen screen;

    ActionHandler(TownHallScreen screen) {
        this.screen = screen;
    }

    /**
     * Does nothing unless event.a() returns a LabelItem. For any other source the method returns
     * with no request sent, no form built and no reload. A matching event always rebuilds the
     * request slots first, so even an unmatched path ends in a reload that carries only slot 0.
     */
    public final void actionPerformed(r event) {
        if (event.a() instanceof LabelItem) {
            LabelItem link = (LabelItem) event.a();

            // Both arrays are cleared up to requestKeys.length, so requestValues must be at least
            // that long. Branches below write up to index 7 (the new-troop "sure2" pair), so both
            // arrays need at least eight slots. Clearing keeps pairs from an earlier action out of
            // this one: for example, after a new-troop order, a barter sets only slots 1 to 4 and
            // leaves slots 5 to 7 null.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }

            // Slot 0 is set before any branch is chosen, so the "&clv"/baseUrl pair is present for
            // every requestGameState call and for the final reload. Branches start writing at slot
            // 1 and never overwrite it.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.baseUrl;
            // Kept in a static CivaLWUIT field rather than a local, so the path stays set after
            // this method returns. Every test below reads this field, not the label.
            CivaLWUIT.gameScriptPath = link.getLabel();
            // Defaults to true, so a path that no branch matches still ends in reloadPage. Flows
            // that show their own outcome set it to false. The confirm-style flows leave it true,
            // or set it back to true, only after their final go choice.
            boolean needsRefresh = true;
            // Uses a prefix test where the other checks use substring tests. This block is not
            // joined to the chain that starts at the next if, so after the artifact info is
            // handled the same path is still tested by that chain and by the message check further
            // down.
            if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php")) {
                needsRefresh = false;
                // A new ai instance replaces whatever the screen held. Each following
                // getForm(screen) call in this branch reaches this same object, until another
                // setForm call replaces it.
                TownHallScreen.setForm(screen, new ai());
                TownHallScreen.getForm(screen).e(new bi("Ок"));
                TownHallScreen.getForm(screen).e(screen.getWidth() - 6);
                TownHallScreen.getForm(screen).a(new an(2));
                TownHallScreen.getForm(screen).a("Информация об артефакте");
                String response;
                String[] parts;
                // Fields 0 to 2 of the split reply are never read anywhere in this handler, so
                // data starts at index 3. With three fields or fewer, no row is added and the
                // closing a(3, 3, 3, 3, true) call is skipped, because that call sits inside this
                // length check.
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
                    // A reply whose field 3 starts with "G53" gets the single "does not exist"
                    // row. Any other value there is treated as the artifact id, both for the image
                    // name and for the integer passed to describeWeapon.
                    if (parts[3].startsWith("G53")) {
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Такого артефакта не существует.");
                    } else {
                        // The image resource name is built from the artifact id, for example id 12
                        // gives "/ru/obritec/wap/art12.png". Field 3 is therefore used both as a
                        // file-name part and as an integer.
                        CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{
                                    new af(CivaLWUIT.readResource(new StringBuffer().append("/ru/obritec/wap/art").append(parts[3]).append(".png").toString())), new af(CivaLWUIT.describeWeapon(Integer.parseInt(parts[4]), Integer.parseInt(parts[3])))});
                        // Field 5 is parsed to an int and given to formatDuration, whose text
                        // follows the lifetime label. A non-numeric field 5 makes Integer.parseInt
                        // throw NumberFormatException out of this method.
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Время жизни: ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[5]))).toString());
                        // describeBonus receives the artifact id from field 3 and fields 6, 7 and
                        // 8 as ints, and the string it returns becomes one row.
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), CivaLWUIT.describeBonus(Integer.parseInt(parts[3]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8])));
                    }
                    TownHallScreen.getForm(screen).a(3, 3, 3, 3, true);
                }
            }
            // This test must come before the hostile-action test further down. "m=grabberup",
            // "m=sabotageup" and "m=verbup" also contain "m=grab", "m=sabotage" and "m=verb", so
            // if the order were swapped, upgrade paths would run the hostile-action branch
            // instead.
            if (CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=verbup") > -1) {
                String action;
                // The genitive noun is picked in the same order as the test above. "вербовки" is
                // reached only by elimination, so any path that passed the test without spyup,
                // sabotageup or grabberup is treated as verbup.
                if (CivaLWUIT.gameScriptPath.indexOf("m=spyup") > -1) {
                    action = "шпионажа";
                } else {
                    if (CivaLWUIT.gameScriptPath.indexOf("m=sabotageup") > -1) {
                        action = "саботажа";
                    } else {
                        if (CivaLWUIT.gameScriptPath.indexOf("m=grabberup") > -1) {
                            action = "грабежа";
                        } else {
                            action = "вербовки";
                        }
                    }
                }
                // Step one of a two-step upgrade. This form asks only for a level count; nothing
                // is sent until the go choice is checked below.
                TownHallScreen.setForm(screen, new ai());
                TownHallScreen.getForm(screen).a(new StringBuffer().append("Повышение ").append(action).toString());
                TownHallScreen.getForm(screen).a(new an(2));
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "На сколько уровней желаете поднять?");
                ak levelInput;
                (levelInput = new ak(5)).k(levelInput.b_8() | 0x2);
                levelInput.a(new String[]{"123"});
                // The input is added before the commands. cancelButton is added ahead of goButton,
                // and only goButton's identity is compared afterwards, so any other result counts
                // as a cancel.
                TownHallScreen.getForm(screen).a_16(levelInput);
                bi goButton = new bi("Пошел");
                bi cancelButton = new bi("Отмена");
                TownHallScreen.getForm(screen).e(cancelButton);
                TownHallScreen.getForm(screen).e(goButton);
                // The && tests run left to right and stop at the first false one, so parseInt only
                // sees a non-null, non-empty d_4() string. Non-numeric text would still throw
                // NumberFormatException. A zero or negative count, or any result other than
                // goButton, leads to the else branch that clears needsRefresh, and no request is
                // sent. For example, "3" with go passes.
                if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton && levelInput.d_4() != null && levelInput.d_4().length() > 0 && Integer.parseInt(levelInput.d_4()) > 0) {
                    // The first request carries n=notsure together with lvls. Slot 2 keeps the
                    // level text after this call, so the final reload after confirmation still
                    // carries lvls alongside the n value changed in step two.
                    CivaLWUIT.requestKeys[1] = "n";
                    CivaLWUIT.requestValues[1] = "notsure";
                    CivaLWUIT.requestKeys[2] = "lvls";
                    CivaLWUIT.requestValues[2] = levelInput.d_4();
                    String response;
                    String[] parts;
                    // A length above 14 guarantees fields 3 to 14 exist. Fields 3 to 8 form the
                    // cost row and fields 9 to 14 form the current-resources row, each as one
                    // string followed by five ints, in the same order.
                    if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 14) {
                        // The same ai instance is reused for step two: a__3() is called on it, and
                        // then the width, the an(2) value and the new rows are set again.
                        TownHallScreen.getForm(screen).a__3();
                        TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                        TownHallScreen.getForm(screen).a(new an(2));
                        // The count shown is requestValues[2], the d_4() string sent with the
                        // first request. It is not re-read from the input, so "3" gives "на 3
                        // уровней".
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Для поднятия ").append(action).append(" на ").append(CivaLWUIT.requestValues[2]).append(" уровней необходимо:").toString());
                        CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[3], Integer.parseInt(parts[4]), Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]));
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Ваши ресурсы:");
                        CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[9], Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]), Integer.parseInt(parts[13]), Integer.parseInt(parts[14]));
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Будем поднимать?");
                        // Both commands are added again on the reused instance, so the second
                        // a(10, 10, 10, 10, true) call can again return goButton.
                        TownHallScreen.getForm(screen).e(cancelButton);
                        TownHallScreen.getForm(screen).e(goButton);
                        // Only goButton confirms. Slot 1 changes from notsure to sure while slot 2
                        // keeps lvls, and needsRefresh stays true, so reloadPage runs with these
                        // slots. Any other result sets the flag to false, and nothing further
                        // happens.
                        if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                            CivaLWUIT.requestKeys[1] = "n";
                            CivaLWUIT.requestValues[1] = "sure";
                        } else {
                            needsRefresh = false;
                        }
                    } else {
                        // A reply of 14 fields or fewer ends the upgrade with no cost rows and no
                        // reload.
                        needsRefresh = false;
                    }
                } else {
                    needsRefresh = false;
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=resourses") > -1) {
                CivaLWUIT.requestKeys[1] = "neighbour";
                CivaLWUIT.requestValues[1] = TownHallScreen.getSelection(screen)[3];
                String response;
                String[] parts;
                // A length above 12 guarantees fields 3 to 12. Field 5 holds the relation marker,
                // field 6 the spying accuracy, and fields 7 to 12 the resource row.
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 12) {
                    TownHallScreen.setForm(screen, new ai());
                    TownHallScreen.getForm(screen).a("Ресурсы соседа");
                    TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                    TownHallScreen.getForm(screen).a(new an(2));
                    // The relation suffix is stored on the screen with setSuffix and read back at
                    // once for the neighbour row. "E" gives the enemy suffix, "U" the union
                    // suffix, and anything else an empty string. The same three-way test is
                    // repeated in the warriors, science and guard branches.
                    if (parts[5].startsWith("E")) {
                        TownHallScreen.setSuffix(screen, " (враг)");
                    } else if (parts[5].startsWith("U")) {
                        TownHallScreen.setSuffix(screen, " (союз)");
                    } else {
                        TownHallScreen.setSuffix(screen, "");
                    }
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Сосед: ").append(TownHallScreen.getSelection(screen)[4]).append(TownHallScreen.getSuffix(screen)).toString());
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Точность шпионажа: ").append(parts[6]).append("%").toString());
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Ресурсы:");
                    CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[7], Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]));
                    // Union neighbours get a barter entry and all others a grab entry. The path
                    // takes the neighbour id from reply field 3, not from the selection, and ends
                    // in "&". Its m= value is one the barter or hostile-action branch below
                    // matches.
                    if (parts[5].startsWith("U")) {
                        CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{CivaLWUIT.createFormPanel(TownHallScreen.getPanel(screen), "Обмен", new StringBuffer().append("buildings/ratusha_j.php?m=barter&neighbour=").append(parts[3]).append("&").toString())});
                    } else {
                        CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{CivaLWUIT.createFormPanel(TownHallScreen.getPanel(screen), "Украсть", new StringBuffer().append("buildings/ratusha_j.php?m=grab&neighbour=").append(parts[3]).append("&").toString())});
                    }
                    // Only a cancel command is added, and the value returned by the a(...) call is
                    // not used, so this view sends nothing more.
                    bi cancelButton = new bi("Отмена");
                    TownHallScreen.getForm(screen).e(cancelButton);
                    TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                }
                // Cleared whether or not the reply was long enough, so viewing a neighbour's
                // resources never triggers reloadPage.
                needsRefresh = false;
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=wariors") > -1) {
                CivaLWUIT.requestKeys[1] = "neighbour";
                CivaLWUIT.requestValues[1] = TownHallScreen.getSelection(screen)[3];
                String response;
                String[] parts;
                // A length above 38 guarantees every field read here. Fields 7 to 16 feed the army
                // row, fields 17 and 18 are the weapon and armour markers, and fields 19 to 38 are
                // ten value pairs printed as "x/y".
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 38) {
                    TownHallScreen.setForm(screen, new ai());
                    TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                    TownHallScreen.getForm(screen).a(new an(2));
                    if (parts[5].startsWith("E")) {
                        TownHallScreen.setSuffix(screen, " (враг)");
                    } else if (parts[5].startsWith("U")) {
                        TownHallScreen.setSuffix(screen, " (союз)");
                    } else {
                        TownHallScreen.setSuffix(screen, "");
                    }
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Сосед: ").append(TownHallScreen.getSelection(screen)[4]).append(TownHallScreen.getSuffix(screen)).toString());
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Точность шпионажа: ").append(parts[6]).append("%").toString());
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Свободные военные:");
                    CivaLWUIT.addArmyRow(TownHallScreen.getForm(screen), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]), Integer.parseInt(parts[13]), Integer.parseInt(parts[14]), Integer.parseInt(parts[15]), Integer.parseInt(parts[16]));
                    // The recruit entry is offered only when field 5 does not start with "U", so
                    // enemies and neutral neighbours both get it.
                    if (!parts[5].startsWith("U")) {
                        CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{CivaLWUIT.createFormPanel(TownHallScreen.getPanel(screen), "Завербовать", new StringBuffer().append("buildings/ratusha_j.php?m=verb&neighbour=").append(parts[3]).append("&").toString())});
                    }
                    String weapon;
                    // Only an "H" prefix gives heavy weapons. Any other value, including an empty
                    // field, is shown as light. Armour below follows the same rule with field 18.
                    if (parts[17].startsWith("H")) {
                        weapon = "тяжелое";
                    } else {
                        weapon = "легкое";
                    }
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Оружие: ").append(weapon).toString());
                    String armor;
                    if (parts[18].startsWith("H")) {
                        armor = "тяжелая";
                    } else {
                        armor = "легкая";
                    }
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Броня: ").append(armor).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Параметры войск:");
                    // The pairs are appended as raw strings without parsing, so unlike the army
                    // row, non-numeric text here cannot throw.
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Пехотинцы: ").append(parts[19]).append("/").append(parts[20]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Кавалеристы: ").append(parts[21]).append("/").append(parts[22]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Стрелки: ").append(parts[23]).append("/").append(parts[24]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Пушки: ").append(parts[25]).append("/").append(parts[26]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Подрывники: ").append(parts[27]).append("/").append(parts[28]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Самолеты: ").append(parts[29]).append("/").append(parts[30]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Маги: ").append(parts[31]).append("/").append(parts[32]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Танки: ").append(parts[33]).append("/").append(parts[34]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Зенитки: ").append(parts[35]).append("/").append(parts[36]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Пулеметчики: ").append(parts[37]).append("/").append(parts[38]).toString());
                    bi cancelButton = new bi("Отмена");
                    TownHallScreen.getForm(screen).e(cancelButton);
                    // In this branch the title and the an(2) value are set after the rows are
                    // added, just before the a(10, 10, 10, 10, true) call. The other views set
                    // them first.
                    TownHallScreen.getForm(screen).a("Войска соседа");
                    TownHallScreen.getForm(screen).a(new an(2));
                    TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                }
                // As with the other neighbour views, no reload follows, whatever the reply length.
                needsRefresh = false;
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=science") > -1) {
                CivaLWUIT.requestKeys[1] = "neighbour";
                CivaLWUIT.requestValues[1] = TownHallScreen.getSelection(screen)[3];
                String response;
                String[] parts;
                // Only a length above 3 is checked, but this branch reads fields 5 to 7 always,
                // and up to field 22 depending on scienceLevel.
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
                    TownHallScreen.setForm(screen, new ai());
                    bi cancelButton = new bi("Отмена");
                    TownHallScreen.getForm(screen).e(cancelButton);
                    TownHallScreen.getForm(screen).a("Наука соседа");
                    TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                    TownHallScreen.getForm(screen).a(new an(2));
                    if (parts[5].startsWith("E")) {
                        TownHallScreen.setSuffix(screen, " (враг)");
                    } else if (parts[5].startsWith("U")) {
                        TownHallScreen.setSuffix(screen, " (союз)");
                    } else {
                        TownHallScreen.setSuffix(screen, "");
                    }
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Сосед: ").append(TownHallScreen.getSelection(screen)[4]).append(TownHallScreen.getSuffix(screen)).toString());
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Точность шпионажа: ").append(parts[6]).append("%").toString());
                    // Stays 0 when field 7 starts with "N" (no building) or "U" (university). Then
                    // only the five production rows from fields 8 to 12 appear, and none of the
                    // level-gated rows below.
                    int scienceLevel = 0;
                    if (parts[7].startsWith("N")) {
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Нет научного здания!");
                    } else if (parts[7].startsWith("U")) {
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Научное здание: Университет");
                    } else {
                        // Any other field 7 is split on "*", and its second piece is both shown as
                        // the level and parsed. For example, a field whose second piece is "5"
                        // gives scienceLevel 5. Non-numeric text there throws
                        // NumberFormatException.
                        String[] scienceParts = CivaLWUIT.splitFields(parts[7], "*");
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Научное здание: Научный центр (уровень ").append(scienceParts[1]).append(")").toString());
                        scienceLevel = Integer.parseInt(scienceParts[1]);
                    }
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Производство зерна: ").append(parts[8]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Производство древесины: ").append(parts[9]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Производство железа: ").append(parts[10]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Производство камня: ").append(parts[11]).toString());
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Добыча нефти: ").append(parts[12]).toString());
                    // The thresholds add up. Level 7 passes the checks for 1, 3, 5 and 7, adding
                    // six rows from fields 13 to 18. Level 9 adds fields 19 to 21, and level 10 or
                    // more reads through field 22.
                    if (scienceLevel >= 1) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Выращивание лесов: ").append(parts[13]).toString());
                    }
                    if (scienceLevel >= 3) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Научный уровень: ").append(parts[14]).toString());
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Демонтаж: ").append(parts[15]).toString());
                    }
                    if (scienceLevel >= 5) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Плотность населения: ").append(parts[16]).toString());
                    }
                    if (scienceLevel >= 7) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Плотность войска: ").append(parts[17]).toString());
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Прирост населения: ").append(parts[18]).toString());
                    }
                    if (scienceLevel >= 9) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Прочность шахт: ").append(parts[19]).toString());
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Сохранение лесов: ").append(parts[20]).toString());
                        // The screen's suffix field is reused here as scratch space for the bomb
                        // text. This overwrites the relation suffix, which was already used in the
                        // neighbour row above.
                        if (parts[21].startsWith("N")) {
                            TownHallScreen.setSuffix(screen, "нет");
                        } else {
                            TownHallScreen.setSuffix(screen, "есть");
                        }
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Наличие бомбы: ").append(TownHallScreen.getSuffix(screen)).toString());
                    }
                    if (scienceLevel >= 10) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Археология: ").append(parts[22]).toString());
                    }
                    // Science theft is offered only to neighbours that are not unions. The entry's
                    // m=sciencespy path is handled by the hostile-action branch below.
                    if (!parts[5].startsWith("U")) {
                        CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{CivaLWUIT.createFormPanel(TownHallScreen.getPanel(screen), "Украсть разработки", new StringBuffer().append("buildings/ratusha_j.php?m=sciencespy&neighbour=").append(parts[3]).append("&").toString())});
                    }
                    TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                }
                needsRefresh = false;
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=guard") > -1) {
                CivaLWUIT.requestKeys[1] = "neighbour";
                CivaLWUIT.requestValues[1] = TownHallScreen.getSelection(screen)[3];
                String response;
                String[] parts;
                // Only a length above 6 is checked; fields 7 onward are read according to the wall
                // marker.
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 6) {
                    TownHallScreen.setForm(screen, new ai());
                    bi cancelButton = new bi("Отмена");
                    TownHallScreen.getForm(screen).e(cancelButton);
                    TownHallScreen.getForm(screen).a("Охрана соседа");
                    TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                    TownHallScreen.getForm(screen).a(new an(2));
                    if (parts[5].startsWith("E")) {
                        TownHallScreen.setSuffix(screen, " (враг)");
                    } else if (parts[5].startsWith("U")) {
                        TownHallScreen.setSuffix(screen, " (союз)");
                    } else {
                        TownHallScreen.setSuffix(screen, "");
                    }
                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Сосед: ").append(TownHallScreen.getSelection(screen)[4]).append(TownHallScreen.getSuffix(screen)).toString());
                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Точность шпионажа: ").append(parts[6]).append("%").toString());
                    // An "N" in field 7 means no wall. That gives a single row and skips the wall
                    // army row and both action entries. "A" selects the wooden wall text and any
                    // other value the stone one, each with the level from field 8 and the percent
                    // from field 9.
                    if (parts[7].startsWith("N")) {
                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Стены нет");
                    } else {
                        if (parts[7].startsWith("A")) {
                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Деревянная стена уровня ").append(parts[8]).append("(").append(parts[9]).append("%)").toString());
                        } else {
                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Каменная стена уровня ").append(parts[8]).append("(").append(parts[9]).append("%)").toString());
                        }
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Охрана стены:");
                        // Fields 10 to 19 are parsed as the ten ints of the wall-guard army row.
                        CivaLWUIT.addArmyRow(TownHallScreen.getForm(screen), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]), Integer.parseInt(parts[13]), Integer.parseInt(parts[14]), Integer.parseInt(parts[15]), Integer.parseInt(parts[16]), Integer.parseInt(parts[17]), Integer.parseInt(parts[18]), Integer.parseInt(parts[19]));
                        // Sabotage is offered to any neighbour that is not a union. The bomb entry
                        // is added only when field 20 also starts with "Y". Both entries sit
                        // inside the wall-exists branch.
                        if (!parts[5].startsWith("U")) {
                            CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{CivaLWUIT.createFormPanel(TownHallScreen.getPanel(screen), "Саботаж", new StringBuffer().append("buildings/ratusha_j.php?m=sabotage&neighbour=").append(parts[3]).append("&").toString())});
                            if (parts[20].startsWith("Y")) {
                                CivaLWUIT.layoutItems(TownHallScreen.getForm(screen), new q[]{CivaLWUIT.createFormPanel(TownHallScreen.getPanel(screen), "Взорвать бомбой", new StringBuffer().append("buildings/ratusha_j.php?m=atomic&neighbour=").append(parts[3]).append("&").toString())});
                            }
                        }
                    }
                    TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                }
                needsRefresh = false;
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=attack") > -1) {
                // The assignment inside the condition makes needsRefresh equal the boolean from
                // ai.a(...). When it is true, slot 1 gets sure=1 and reloadPage sends it. When it
                // is false, nothing is sent and no reload happens. The next three branches follow
                // the same pattern.
                if (needsRefresh = ai.a("Подтверждение", "Вы уверены, что хотите объявить войну этому государству?", "Да", "Отмена")) {
                    CivaLWUIT.requestKeys[1] = "sure";
                    CivaLWUIT.requestValues[1] = "1";
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=offerunite") > -1) {
                if (needsRefresh = ai.a("Подтверждение", "Вы уверены, что хотите предложить союз государству?", "Да", "Отмена")) {
                    CivaLWUIT.requestKeys[1] = "sure";
                    CivaLWUIT.requestValues[1] = "1";
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=closeunite") > -1) {
                if (needsRefresh = ai.a("Подтверждение", "Вы уверены, что хотите расторгнуть союз?", "Да", "Отмена")) {
                    CivaLWUIT.requestKeys[1] = "sure";
                    CivaLWUIT.requestValues[1] = "1";
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=neighbours") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=offerpeace") > -1) {
                if (needsRefresh = ai.a("Подтверждение", "Вы уверены, что хотите заключить перемирие?", "Да", "Отмена")) {
                    CivaLWUIT.requestKeys[1] = "sure";
                    CivaLWUIT.requestValues[1] = "1";
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=dismiss") > -1) {
                // Besides sure=1, a confirmed dismissal passes selection column 4 to
                // applyTroopName before the reload at the end.
                if (needsRefresh = ai.a("Подтверждение", "Вы уверены, что хотите распустить отряд? Вы лишитесь его генерала, артефактов и армии.", "Да", "Отмена")) {
                    CivaLWUIT.requestKeys[1] = "sure";
                    CivaLWUIT.requestValues[1] = "1";
                    TownHallScreen.applyTroopName(TownHallScreen.getSelection(screen)[4]);
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=moralup") > -1) {
                // Cleared up front, so cancelling at either step, or getting a short reply, ends
                // with no reload. Only the second go choice sets it back to true.
                needsRefresh = false;
                TownHallScreen.setForm(screen, new ai());
                bi cancelButton = new bi("Отмена");
                bi goButton = new bi("Пошел");
                TownHallScreen.getForm(screen).e(cancelButton);
                TownHallScreen.getForm(screen).e(goButton);
                TownHallScreen.getForm(screen).a("Повышение морали");
                TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                TownHallScreen.getForm(screen).a(new an(2));
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "На сколько уровней поднимем?");
                ak levelInput;
                (levelInput = new ak(5)).k(levelInput.b_8() | 0x2);
                levelInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(levelInput);
                // The same short-circuit guard as the upgrade flow: parseInt runs only on a
                // non-null, non-empty string, and only a positive count sends the first request.
                if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton && levelInput.d_4() != null && levelInput.d_4().length() > 0 && Integer.parseInt(levelInput.d_4()) > 0) {
                    // Here lvls takes slot 1, not slot 2 as in the skill upgrades. Step two adds
                    // sure=1 in slot 2, so the final reload carries both pairs.
                    CivaLWUIT.requestKeys[1] = "lvls";
                    CivaLWUIT.requestValues[1] = levelInput.d_4();
                    String response;
                    String[] parts;
                    // A length above 10 guarantees fields 3 to 10. Fields 3 and 4 give the cost,
                    // and fields 5 to 10 give the current-resources row.
                    if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 10) {
                        TownHallScreen.getForm(screen).a__3();
                        TownHallScreen.getForm(screen).a("Повышение морали");
                        TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                        TownHallScreen.getForm(screen).a(new an(2));
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Для повышения уровня морали на ").append(CivaLWUIT.requestValues[1]).append(" вам потребуется:").toString());
                        // Only the second int position holds a cost (field 4); the other four are
                        // passed as 0.
                        CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[3], 0, Integer.parseInt(parts[4]), 0, 0, 0);
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Ваши ресурсы:");
                        CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[5], Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]));
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Будем поднимать?");
                        if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                            // Confirmation sets needsRefresh back to true, so reloadPage runs with
                            // the lvls and sure slots.
                            needsRefresh = true;
                            CivaLWUIT.requestKeys[2] = "sure";
                            CivaLWUIT.requestValues[2] = "1";
                            TownHallScreen.applyTroopName(TownHallScreen.getSelection(screen)[4]);
                            // The troop id comes from parsing selection column 3, so a non-numeric
                            // value there throws after sure=1 has already been set.
                            TownHallScreen.applyTroopId(Integer.parseInt(TownHallScreen.getSelection(screen)[3]));
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=studyup") > -1) {
                needsRefresh = false;
                TownHallScreen.setForm(screen, new ai());
                bi cancelButton = new bi("Отмена");
                bi goButton = new bi("Пошел");
                TownHallScreen.getForm(screen).e(cancelButton);
                TownHallScreen.getForm(screen).e(goButton);
                TownHallScreen.getForm(screen).a("Повышение навыка");
                TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                TownHallScreen.getForm(screen).a(new an(2));
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "На сколько уровней поднимем?");
                ak levelInput;
                (levelInput = new ak(5)).k(levelInput.b_8() | 0x2);
                levelInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(levelInput);
                if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton && levelInput.d_4() != null && levelInput.d_4().length() > 0 && Integer.parseInt(levelInput.d_4()) > 0) {
                    CivaLWUIT.requestKeys[1] = "lvls";
                    CivaLWUIT.requestValues[1] = levelInput.d_4();
                    String response;
                    String[] parts;
                    // A length above 9 guarantees fields 3 to 9. Field 3 alone is the cost, and
                    // fields 4 to 9 are the current-resources row.
                    if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 9) {
                        TownHallScreen.getForm(screen).a__3();
                        TownHallScreen.getForm(screen).a("Повышение морали");
                        TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                        TownHallScreen.getForm(screen).a(new an(2));
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Для повышения уровня навыка на ").append(CivaLWUIT.requestValues[1]).append(" вам потребуется:").toString());
                        // All five int positions are passed as 0, so the cost row carries only the
                        // field 3 string.
                        CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[3], 0, 0, 0, 0, 0);
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Ваши ресурсы:");
                        CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[4], Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]));
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Будем поднимать?");
                        // This works like the morale confirmation: go sets needsRefresh to true,
                        // adds sure=1 in slot 2, and passes selection columns 4 and 3 to
                        // applyTroopName and applyTroopId.
                        if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                            needsRefresh = true;
                            CivaLWUIT.requestKeys[2] = "sure";
                            CivaLWUIT.requestValues[2] = "1";
                            TownHallScreen.applyTroopName(TownHallScreen.getSelection(screen)[4]);
                            TownHallScreen.applyTroopId(Integer.parseInt(TownHallScreen.getSelection(screen)[3]));
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=troups") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=newtroup") > -1) {
                // Cleared up front. Only the cost-confirmation go choice further down sets it to
                // true again.
                needsRefresh = false;
                TownHallScreen.setForm(screen, new ai());
                bi cancelButton = new bi("Отмена");
                bi goButton = new bi("Пошел");
                TownHallScreen.getForm(screen).e(cancelButton);
                TownHallScreen.getForm(screen).e(goButton);
                TownHallScreen.getForm(screen).a("Новый отряд");
                TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                TownHallScreen.getForm(screen).a(new an(2));
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Название:");
                // The name input gets no k(...) call, unlike the three numeric inputs that follow.
                ak nameInput = new ak(5);
                TownHallScreen.getForm(screen).a_16(nameInput);
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Навык(1-500):");
                ak studyInput;
                (studyInput = new ak(5)).k(studyInput.b_8() | 0x2);
                studyInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(studyInput);
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Мораль(1-500):");
                ak moralInput;
                (moralInput = new ak(5)).k(moralInput.b_8() | 0x2);
                moralInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(moralInput);
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Возраст(20-119):");
                ak ageInput;
                (ageInput = new ak(5)).k(ageInput.b_8() | 0x2);
                ageInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(ageInput);
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Способность:");
                // The ten entries are listed in a fixed order. The value sent as ablt is a_13()
                // plus one, so this order must match what the server expects for each number.
                j abilityList = new j(new String[]{"Пехотинцы", "Кавалеристы", "Стрелки", "Пушки", "Подрывники", "Самолеты", "Маги", "Танки", "Зенитные орудия", "Пулеметчики"});
                TownHallScreen.getForm(screen).a_16(abilityList);
                // After go, all six pairs plus sure=1 are sent in one request, using each input's
                // d_4() string as it stands. The ranges in the labels are not checked here; the
                // reply's codes E40 to E44 carry the messages for them.
                if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                    CivaLWUIT.requestKeys[1] = "age";
                    CivaLWUIT.requestValues[1] = ageInput.d_4();
                    CivaLWUIT.requestKeys[2] = "study";
                    CivaLWUIT.requestValues[2] = studyInput.d_4();
                    CivaLWUIT.requestKeys[3] = "moral";
                    CivaLWUIT.requestValues[3] = moralInput.d_4();
                    CivaLWUIT.requestKeys[4] = "name";
                    CivaLWUIT.requestValues[4] = nameInput.d_4();
                    CivaLWUIT.requestKeys[5] = "ablt";
                    // One is added before sending. For example, an a_13() result of 2 sends
                    // ablt=3.
                    CivaLWUIT.requestValues[5] = Integer.toString(abilityList.a_13() + 1);
                    CivaLWUIT.requestKeys[6] = "sure";
                    CivaLWUIT.requestValues[6] = "1";
                    String response;
                    String[] parts;
                    // A reply of exactly four fields is the error path, with the code in field 3.
                    // A longer reply is the cost path, which reads fields 3 to 10.
                    if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
                        // The codes are tested in a fixed chain. A four-field reply with a code
                        // not listed adds no message row, but the a(10, 10, 10, 10, true) call
                        // still follows.
                        if (parts.length == 4) {
                            TownHallScreen.getForm(screen).a__3();
                            TownHallScreen.getForm(screen).f(goButton);
                            TownHallScreen.getForm(screen).a("Ошибка");
                            TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                            TownHallScreen.getForm(screen).a(new an(2));
                            if (parts[3].startsWith("E38")) {
                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "В Ратуше можно нанимать только один отряд.");
                            } else {
                                if (parts[3].startsWith("E39")) {
                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Можно нанимать максимум 5 отрядов.");
                                } else {
                                    if (parts[3].startsWith("E40")) {
                                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Минимальный возраст генерала - 20 лет.");
                                    } else {
                                        if (parts[3].startsWith("E41")) {
                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Максимальный возраст генерала - 119 лет.");
                                        } else {
                                            if (parts[3].startsWith("E42")) {
                                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Навык и мораль должны быть не менее 1.");
                                            } else {
                                                if (parts[3].startsWith("E43")) {
                                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Навык и мораль должны быть не более 500.");
                                                } else {
                                                    if (parts[3].startsWith("E44")) {
                                                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Длина названия отряда должна быть от 3 до 15 символов.");
                                                    } else {
                                                        if (parts[3].startsWith("E45")) {
                                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "В названии отряда есть недопустимые символы. Используйте только символы только русского или только латинского алфавита, цифры, кроме 0, и знаки ! и -.");
                                                        } else {
                                                            if (parts[3].startsWith("E46")) {
                                                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Отряд с таким названием уже есть на карте мира, выберите другое.");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                        } else {
                            // The cost path reuses the same instance through a__3() and shows the
                            // cost from fields 3 and 4 next to the current resources from fields 5
                            // to 10.
                            TownHallScreen.getForm(screen).a__3();
                            TownHallScreen.getForm(screen).a("Новый отряд");
                            TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                            TownHallScreen.getForm(screen).a(new an(2));
                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Для такого отряда вам потребуется:");
                            CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[3], 0, Integer.parseInt(parts[4]), 0, 0, 0);
                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Ваши ресурсы:");
                            CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[5], Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]));
                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Будем нанимать?");
                            // Go adds sure2=1 in slot 7 to the six pairs already set and turns
                            // needsRefresh back on, so reloadPage repeats the order with the
                            // second confirmation flag.
                            if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                                needsRefresh = true;
                                CivaLWUIT.requestKeys[7] = "sure2";
                                CivaLWUIT.requestValues[7] = "1";
                            }
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=barter") > -1) {
                // Cleared and never set again in this branch, so a barter never triggers
                // reloadPage. Its outcome is shown only as a row.
                needsRefresh = false;
                TownHallScreen.setForm(screen, new ai());
                bi cancelButton = new bi("Отмена");
                bi goButton = new bi("Пошел");
                TownHallScreen.getForm(screen).e(cancelButton);
                TownHallScreen.getForm(screen).e(goButton);
                TownHallScreen.getForm(screen).a("Бартер");
                TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                TownHallScreen.getForm(screen).a(new an(2));
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы предлагаете (ваш ресурс):");
                ak giveInput;
                (giveInput = new ak(5)).k(giveInput.b_8() | 0x2);
                giveInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(giveInput);
                // Both lists hold the same five entries. Their a_13() values are sent as they are,
                // without the plus-one used for ablt in the new-troop form.
                j giveList = new j(new String[]{"Железа", "Дерева", "Камня", "Денег", "Нефти"});
                TownHallScreen.getForm(screen).a_16(giveList);
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "В обмен на (ресурс союзника):");
                ak takeInput;
                (takeInput = new ak(5)).k(takeInput.b_8() | 0x2);
                takeInput.a(new String[]{"123"});
                TownHallScreen.getForm(screen).a_16(takeInput);
                j takeList = new j(new String[]{"Железа", "Дерева", "Камня", "Денег", "Нефти"});
                TownHallScreen.getForm(screen).a_16(takeList);
                // On go, slots 1 to 4 get the two amounts as d_4() strings and the two a_13()
                // values. No other check runs before the request.
                if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                    CivaLWUIT.requestKeys[1] = "resgive";
                    CivaLWUIT.requestValues[1] = giveInput.d_4();
                    CivaLWUIT.requestKeys[2] = "res";
                    CivaLWUIT.requestValues[2] = Integer.toString(giveList.a_13());
                    CivaLWUIT.requestKeys[3] = "restake";
                    CivaLWUIT.requestValues[3] = takeInput.d_4();
                    CivaLWUIT.requestKeys[4] = "hisres";
                    CivaLWUIT.requestValues[4] = Integer.toString(takeList.a_13());
                    String response;
                    String[] parts;
                    // Here the result code sits in field 5, not field 3. Only E55 and E56 also
                    // read field 6, the required total. A reply matching none of the codes is
                    // reported as sent, with field 4 as the ally name.
                    if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 5) {
                        TownHallScreen.getForm(screen).a__3();
                        TownHallScreen.getForm(screen).f(cancelButton);
                        TownHallScreen.getForm(screen).a("Бартер");
                        TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                        TownHallScreen.getForm(screen).a(new an(2));
                        if (parts[5].startsWith("E47")) {
                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы можете осуществлять обмен только с союзниками.");
                        } else {
                            if (parts[5].startsWith("E53")) {
                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы не можете осуществить бартер, поскольку в стенах вашего государства находится вражеский отряд.");
                            } else {
                                if (parts[5].startsWith("E54")) {
                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Необходимо корректно задать данные бартера.");
                                } else {
                                    if (parts[5].startsWith("E55")) {
                                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("У вас не хватает ресурсов для обмена, всего нужного ресурса: ").append(parts[6]).append(".").toString());
                                    } else {
                                        if (parts[5].startsWith("E56")) {
                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("У союзника не хватает ресурсов для обмена, всего нужного ресурса: ").append(parts[6]).append(".").toString());
                                        } else {
                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Предложение бартера отправлено союзнику ").append(parts[4]).append(".").toString());
                                        }
                                    }
                                }
                            }
                        }
                        TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=verb") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=sciencespy") > -1) {
                needsRefresh = false;
                String response;
                String[] parts;
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
                    TownHallScreen.setForm(screen, new ai());
                    bi okButton = new bi("Ок");
                    TownHallScreen.getForm(screen).e(okButton);
                    TownHallScreen.getForm(screen).a("Информация");
                    TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                    TownHallScreen.getForm(screen).a(new an(2));
                    // The noun is picked in the same order as the branch condition and stored as
                    // the screen suffix. It is then inserted into the E63, E64, E31, E32, E34 and
                    // E57 to E60 messages. "кражу науки" is reached only by elimination.
                    if (CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1) {
                        TownHallScreen.setSuffix(screen, "грабеж");
                    } else {
                        if (CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1) {
                            TownHallScreen.setSuffix(screen, "саботаж");
                        } else {
                            if (CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1) {
                                TownHallScreen.setSuffix(screen, "бомбу");
                            } else {
                                if (CivaLWUIT.gameScriptPath.indexOf("m=verb") > -1) {
                                    TownHallScreen.setSuffix(screen, "вербовку");
                                } else {
                                    TownHallScreen.setSuffix(screen, "кражу науки");
                                }
                            }
                        }
                    }
                    // All error codes are tested before any outcome marker, so a code in field 3
                    // always wins. What field 4 holds depends on the code: a ratio string for E63
                    // and E64, and an int passed to formatDuration for E34, E57, E60, E58 and E59.
                    if (parts[3].startsWith("E61")) {
                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы можете грабить только соседа.");
                    } else {
                        if (parts[3].startsWith("E65")) {
                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы можете саботировать только соседа.");
                        } else {
                            if (parts[3].startsWith("E66")) {
                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "У вас нет бомбы, чтобы взрывать стену соседа.");
                            } else {
                                if (parts[3].startsWith("E67")) {
                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы можете взрывать только соседа.");
                                } else {
                                    if (parts[3].startsWith("E68")) {
                                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы можете вербовать только у соседа.");
                                    } else {
                                        if (parts[3].startsWith("E69")) {
                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы можете красть науку только у соседа.");
                                        } else {
                                            if (parts[3].startsWith("E62")) {
                                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Нельзя вредить союзнику.");
                                            } else {
                                                if (parts[3].startsWith("E63")) {
                                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", поскольку вы старше жертвы более, чем в 1.5 раза (в ").append(parts[4]).append(" раз).").toString());
                                                } else {
                                                    if (parts[3].startsWith("E64")) {
                                                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", поскольку сосед старше вас более, чем в 1.5 раза (в ").append(parts[4]).append(" раз).").toString());
                                                    } else {
                                                        if (parts[3].startsWith("E31")) {
                                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", поскольку находитесь в ночном моратории.").toString());
                                                        } else {
                                                            if (parts[3].startsWith("E32")) {
                                                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", поскольку находитесь в купленном моратории.").toString());
                                                            } else {
                                                                if (parts[3].startsWith("E34")) {
                                                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", поскольку на соседа действует мораторий неприкосновенности. Повторите попытку через ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[4]))).toString());
                                                                } else {
                                                                    if (parts[3].startsWith("E57")) {
                                                                        CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", действие еще не готово. Повторите попытку через ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[4]))).toString());
                                                                    } else {
                                                                        if (parts[3].startsWith("E60")) {
                                                                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", действие еще не готово. Повторите попытку через ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[4]))).toString());
                                                                        } else {
                                                                            if (parts[3].startsWith("E58")) {
                                                                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", действие еще не готово. Повторите попытку через ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[4]))).toString());
                                                                            } else {
                                                                                if (parts[3].startsWith("E59")) {
                                                                                    CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы не можете применять ").append(TownHallScreen.getSuffix(screen)).append(", действие еще не готово. Повторите попытку через ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[4]))).toString());
                                                                                } else {
                                                                                    // When no error code matches, the outcome is read
                                                                                    // per action, chosen by the same substring order.
                                                                                    // Field positions differ by action and by outcome.
                                                                                    // For example, the state name is in field 4 on an
                                                                                    // "F" failure but in field 15 on a successful grab.
                                                                                    if (CivaLWUIT.gameScriptPath.indexOf("m=grab") > -1) {
                                                                                        if (parts[3].startsWith("F")) {
                                                                                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы отправили грабителей на склад государства ").append(parts[4]).append(", но кража была предотвращена. Воровство -1%").toString());
                                                                                        } else {
                                                                                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Ваши грабители проникли в государство ").append(parts[15]).append(" и похитили ресурсы:").toString());
                                                                                            // The ints are passed out of index order: field 7
                                                                                            // first, then 4, 5, 6 and 8. The market row below
                                                                                            // uses the same order shifted by five (12, 9, 10,
                                                                                            // 11, 13), with the string "0" in place of field 3.
                                                                                            CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), parts[3], Integer.parseInt(parts[7]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[8]));
                                                                                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "В том числе с рынка:");
                                                                                            CivaLWUIT.addResourceRow(TownHallScreen.getForm(screen), "0", Integer.parseInt(parts[12]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[13]));
                                                                                            // A "Y" in field 14 adds the skill-increase row. Any
                                                                                            // other value adds nothing.
                                                                                            if (parts[14].startsWith("Y")) {
                                                                                                CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Навык воровства увеличен: +1%");
                                                                                            }
                                                                                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), " ");
                                                                                        }
                                                                                    } else {
                                                                                        if (CivaLWUIT.gameScriptPath.indexOf("m=sabotage") > -1) {
                                                                                            if (parts[3].startsWith("F")) {
                                                                                                CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Диверсия предотвращена шпионами государства ").append(parts[4]).append("! Саботаж -1%").toString());
                                                                                            } else {
                                                                                                // The length check keeps field 6 from being read
                                                                                                // when the reply has exactly six fields. Both paths
                                                                                                // show the same damage text, with the building name
                                                                                                // from field 5, the damage percent from field 3 and
                                                                                                // the guard loss from field 4.
                                                                                                if (parts.length == 6) {
                                                                                                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Здание ").append(CivaLWUIT.buildingName(parts[5])).append(" разломано до ").append(parts[3]).append("%. ").append(parts[4]).append("% охраны на здании погибло.").toString());
                                                                                                } else {
                                                                                                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Здание ").append(CivaLWUIT.buildingName(parts[5])).append(" разломано до ").append(parts[3]).append("%. ").append(parts[4]).append("% охраны на здании погибло.").toString());
                                                                                                    if (parts[6].startsWith("Y")) {
                                                                                                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Навык саботажа увеличен: +1%");
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            if (CivaLWUIT.gameScriptPath.indexOf("m=atomic") > -1) {
                                                                                                // "W" means there is no wall and "OK" means it was
                                                                                                // fully destroyed. Any other field 3 value falls
                                                                                                // through to the partial-damage text, so no other
                                                                                                // marker is checked.
                                                                                                if (parts[3].startsWith("W")) {
                                                                                                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "У этого соседа вообще нет стены, взрывать нечего!");
                                                                                                } else {
                                                                                                    if (parts[3].startsWith("OK")) {
                                                                                                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Вы полностью уничтожили стену соседа бомбой! Погибла вся охрана на стене и все рабочие на починке стены (если велась починка).");
                                                                                                    } else {
                                                                                                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Вы взорвали стену соседа бомбой! Но стена оказалась со стальной арматурой, и вам удалось лишь уничтожить 10 уровней укреплений стены.");
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                if (CivaLWUIT.gameScriptPath.indexOf("m=verb") > -1) {
                                                                                                    if (parts[3].startsWith("F")) {
                                                                                                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы отправили вербовщиков в государство ").append(parts[4]).append(", но вербовка была предотвращена. Вербовка -1%").toString());
                                                                                                    } else {
                                                                                                        // On success the state name is in field 14, fields 3
                                                                                                        // to 12 form the army row, and a "Y" in field 13
                                                                                                        // adds the skill-increase row.
                                                                                                        CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы отправили вербовщиков в государство ").append(parts[14]).append(", и им удалось завербовать часть свободных войск:").toString());
                                                                                                        CivaLWUIT.addArmyRow(TownHallScreen.getForm(screen), Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]), Integer.parseInt(parts[10]), Integer.parseInt(parts[11]), Integer.parseInt(parts[12]));
                                                                                                        if (parts[13].startsWith("Y")) {
                                                                                                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Навык вербовки повышен: +1%");
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    if (CivaLWUIT.gameScriptPath.indexOf("m=sciencespy") > -1) {
                                                                                                        if (parts[3].startsWith("F")) {
                                                                                                            // The "F" and "P" outcomes take the state name from
                                                                                                            // field 4. Success moves the name to field 5 and the
                                                                                                            // "Y" flag to field 4.
                                                                                                            CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы отправили шпионов в государство ").append(parts[4]).append(", но кража науки была предотвращена. Шпионаж -1%").toString());
                                                                                                        } else {
                                                                                                            if (parts[3].startsWith("P")) {
                                                                                                                CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы отправили шпионов в государство ").append(parts[4]).append(", но уровень науки там оказался ниже вашего.").toString());
                                                                                                            } else {
                                                                                                                CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), new StringBuffer().append("Вы отправили шпионов в государство ").append(parts[5]).append(", и вам удалось похитить некоторые научные разработки.").toString());
                                                                                                                if (parts[4].startsWith("Y")) {
                                                                                                                    CivaLWUIT.addButtonRow(TownHallScreen.getForm(screen), "Уровень шпионажа повышен: +1%");
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Called once after whichever single message or outcome rows the chain added,
                    // and only when the reply had more than three fields.
                    TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                }
            }
            // A separate if that runs after the chain above, whatever that chain did. A path
            // starting with the message script still has every substring test above applied to it
            // first.
            if (CivaLWUIT.gameScriptPath.startsWith("messages/writemessage_j.php")) {
                TownHallScreen.setForm(screen, new ai());
                bi cancelButton = new bi("Отмена");
                bi goButton = new bi("Пошел");
                TownHallScreen.getForm(screen).e(cancelButton);
                TownHallScreen.getForm(screen).e(goButton);
                TownHallScreen.getForm(screen).a(new StringBuffer().append("Сообщение ").append(TownHallScreen.getSelection(screen)[4]).toString());
                TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                TownHallScreen.getForm(screen).a(new an(2));
                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Сообщение:");
                w messageInput;
                (messageInput = new w(5, 4)).l(500);
                TownHallScreen.getForm(screen).a_16(messageInput);
                // Only goButton sends anything. Slot 1 gets m=send and slot 2 the d_4() string of
                // the message input.
                if (TownHallScreen.getForm(screen).a(10, 10, 10, 10, true) == goButton) {
                    CivaLWUIT.requestKeys[1] = "m";
                    CivaLWUIT.requestValues[1] = "send";
                    CivaLWUIT.requestKeys[2] = "message";
                    CivaLWUIT.requestValues[2] = messageInput.d_4();
                    String response;
                    String[] parts;
                    // A reply of three fields or fewer, or a null field 3, ends the flow with no
                    // result rows.
                    if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3 && parts[3] != null && parts[3] != "") {
                        TownHallScreen.getForm(screen).a__3();
                        TownHallScreen.getForm(screen).u();
                        TownHallScreen.getForm(screen).e(goButton);
                        TownHallScreen.getForm(screen).a(new StringBuffer().append("Сообщение ").append(TownHallScreen.getSelection(screen)[4]).toString());
                        TownHallScreen.getForm(screen).e(screen.getWidth() - 20);
                        TownHallScreen.getForm(screen).a(new an(2));
                        // E36 is checked first. Success is reported only when the reply has more
                        // than five fields and field 5 starts with "OK". Every other reply gets
                        // the empty-message text.
                        if (parts[3].startsWith("E36")) {
                            CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Вы не можете написать сообщение этому государству. Вы можете писать только соседям и соклановцам.");
                        } else {
                            if (parts.length > 5 && parts[5].startsWith("OK")) {
                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Сообщение успешно отправлено.");
                            } else {
                                CivaLWUIT.addLabelRow(TownHallScreen.getForm(screen), "Нельзя отправить пустое сообщение.");
                            }
                        }
                        TownHallScreen.getForm(screen).a(10, 10, 10, 10, true);
                    }
                }
                // Cleared on every message path, whether sent, cancelled or failed, so writing a
                // message never triggers reloadPage.
                needsRefresh = false;
            }
            // The flag is still true here only for a path that no branch handled, a confirmed
            // yes/no dialog, or a confirmed upgrade, morale, skill or new-troop step. In each of
            // these the request slots set above are still in place when reloadPage runs.
            if (needsRefresh) {
                TownHallScreen.reloadPage();
            }
        }
    }
}
