/*
 * Reacts to clicks on label items in the barracks screen. The clicked label's text becomes the
 * game script path, and substrings in that path pick one of nine server actions: training or
 * dismissing troops, changing weapon or armor kind, raising or lowering attack speed or force, and
 * three kinds of "wallboom" changes plus production. All actions share static request state in
 * CivaLWUIT: the requestKeys and requestValues slots, which are cleared and refilled here, and
 * gameScriptPath. Each branch builds its form through BarracksScreen, calls requestGameState once
 * or twice, and splits the reply on "|", reading a status code or numbers from field 3 onward.
 * After a success the path is pointed back at a barracks page, any slots the branch filled are
 * cleared, and BarracksScreen.refresh is called; refresh is also called when no branch matches.
 */
package ru.obritec.wap;

/**
 * Holds one BarracksScreen and acts only on events whose source is a LabelItem, so one listener
 * instance serves every label row on that screen.
 */
final class CommandListener implements unnamed.z {
    
    /**
     * Screen whose form, field array and village are read and rebuilt by every branch below,
     * always through BarracksScreen's static helpers or getVillage.
     */
    private final BarracksScreen form;
    
    CommandListener(BarracksScreen form){
        this.form = form;
    }
    
    /**
     * Runs the whole action in this call, including every request and each wait on the form's a(3,
     * 3, 3, 3, true) result, then optionally refreshes; events from any other source type are
     * ignored.
     */
    public final void actionPerformed(unnamed.r evt) {
        if (evt.a() instanceof LabelItem) {
            LabelItem src = (LabelItem) evt.a();
            // stays 1 when no branch below handles the script path
            int rf = 1;
            // Every request slot is cleared first, so keys and values from an earlier action
            // cannot stay in place for this one; branches then fill only slots 1 to 4.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Slot 0 gets the same "&clv" pair on every click, before any branch runs.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.baseUrl;
            // The branch tests below only search this string with indexOf, so the order of the
            // tests matters: "m=weapon_speedup" also contains "m=weapon", so a path with both that
            // and "n=ch_w_kind" is taken by the weapon-kind branch first.
            CivaLWUIT.gameScriptPath = src.getLabel();
            
            // Training branch, chosen when the path holds both "m=wariors" and "n=plus". It takes
            // workers and scientists counts and a troop type, previews the cost, and sends the
            // same parameters again with "sure"=1 once the user confirms.
            if (CivaLWUIT.gameScriptPath.indexOf("m=wariors") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=plus") > -1) {
                // From here the refresh at the end is skipped unless the success path sets rf back
                // to 1, so cancelling, entering invalid input or getting an error code leaves the
                // screen as it is.
                rf = 0;
                BarracksScreen.resetForm(form, new unnamed.ai());
                // send and cancel are kept in locals because the value returned by a(3, 3, 3, 3,
                // true) is compared to send by reference; a new object with the same text would
                // not match.
                unnamed.bi send = new unnamed.bi("Пошел");
                unnamed.bi cancel = new unnamed.bi("Отмена");
                
                BarracksScreen.getForm(form).e(cancel);
                BarracksScreen.getForm(form).e(send);
                BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                BarracksScreen.getForm(form).a(new unnamed.an(2));
                BarracksScreen.getForm(form).a("Обучение военных");
                
                // Two numeric inputs are set up the same way: num for the workers count, sent as
                // "peopleto", and snum for the scientists count, sent as "scientiststo".
                unnamed.ak num = new unnamed.ak();
                num.k(num.b_8() | 2);
                num.a(new String[] {"123"});
                unnamed.ak snum = new unnamed.ak();
                snum.k(snum.b_8() | 2);
                snum.a(new String[] {"123"});
                // Counts shown here come from the screen's field array loaded earlier: index 16 is
                // shown as free workers and index 3 as free scientists.
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Свободные рабочие: " + BarracksScreen.getFields(form)[16]);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Свободные ученые: " + BarracksScreen.getFields(form)[3]);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Сколько рабочих обучить в военных:");
                BarracksScreen.getForm(form).a_16(num);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Сколько ученых их будут обучить:");
                BarracksScreen.getForm(form).a_16(snum);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Тип войск:");
                unnamed.j type;
                // The troop-type choices depend on the prefix of screen field 14: "1..." offers
                // only the first type, "2..." offers two, and any other value offers all three.
                // The chosen position is sent later as "l".
                if (BarracksScreen.getFields(form)[14].startsWith("1")) type = new unnamed.j(new String[] {"Пехотинцы"});
                else if (BarracksScreen.getFields(form)[14].startsWith("2")) type = new unnamed.j(new String[] {"Пехотинцы", "Кавалеристы"});
                else type = new unnamed.j(new String[] {"Пехотинцы", "Кавалеристы", "Стрелки"});
                BarracksScreen.getForm(form).a_16(type);
                // Nothing else happens unless the returned value is the send object and both
                // counts parse to values above zero.
                if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == send) {
                    if (num.d_4()!=null && num.d_4().length()>0 && Integer.parseInt(num.d_4())>0) {
                        if (snum.d_4()!=null && snum.d_4().length() > 0 && Integer.parseInt(snum.d_4())>0) {
                            // Slots 1 to 3 hold l, peopleto and scientiststo. requestValues[1] and
                            // [2] are read back below to word the cost message, so they must stay
                            // set until that message is built.
                            CivaLWUIT.requestKeys[1] = "l";
                            CivaLWUIT.requestValues[1] = Integer.toString(type.a_13());
                            CivaLWUIT.requestKeys[2] = "peopleto";
                            CivaLWUIT.requestValues[2] = num.d_4();
                            CivaLWUIT.requestKeys[3] = "scientiststo";
                            CivaLWUIT.requestValues[3] = snum.d_4();
                            // The first request previews the cost. Its reply is read by position:
                            // field 3 is passed as the name argument and fields 4 to 8 as the five
                            // numbers of the current-resources row, then field 9 and fields 10 to
                            // 14 fill the required-cost row. The length check only guarantees that
                            // field 3 exists.
                            String resp_str = CivaLWUIT.requestGameState();
                            String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                            if (fields.length>3) {
                                BarracksScreen.getForm(form).a__3();
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Ваши ресурсы:");
                                CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), fields[3], Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]));
                                // The unit name comes from parsing the stored "l" value again, so
                                // the message shows the type that was actually sent, not what is
                                // selected at this point.
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Для обучения " + CivaLWUIT.requestValues[2] + " " + CivaLWUIT.unitTypeName(Integer.parseInt(CivaLWUIT.requestValues[1])) + " требуется:");
                                CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), fields[9], Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]), Integer.parseInt(fields[13]), Integer.parseInt(fields[14]));
                                // After the preview the same cancel and send objects are added
                                // back to the form, so the second comparison below can match send.
                                BarracksScreen.getForm(form).u();
                                BarracksScreen.getForm(form).e(cancel);
                                BarracksScreen.getForm(form).e(send);
                                if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == send) {
                                    // Slot 4 adds "sure"=1 while slots 1 to 3 still hold the first
                                    // request's values, so the second call repeats the same order
                                    // with the confirmation flag added.
                                    CivaLWUIT.requestKeys[4] = "sure";
                                    CivaLWUIT.requestValues[4] = "1";
                                    resp_str = CivaLWUIT.requestGameState();
                                    fields = CivaLWUIT.splitFields(resp_str, "|");
                                    if (fields.length > 3) {
                                        BarracksScreen.getForm(form).a__3();
                                        BarracksScreen.getForm(form).u();
                                        BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                                        // Field 3 of the confirm reply is tested against known
                                        // prefixes in this order, and only the first match shows a
                                        // message. For example, a field 3 starting with "F74"
                                        // shows a limit message that embeds field 4 as the maximum
                                        // count. Any other value falls through to the success
                                        // path.
                                        if(fields[3].startsWith("F82")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы должны дождаться окончания текущего обучения.");
                                        else if(fields[3].startsWith("F71")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "В Казармах вы можете обучать только пехоту. Для кавалерии и стрелков постройте Дом Войны.");
                                        else if(fields[3].startsWith("F72")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "У вас нет стольких свободных ученых.");
                                        else if(fields[3].startsWith("F73")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы не можете обучать этот тип войск. Для кавалерии необходимо 8000 земли, а для стрелков - 14000.");
                                        else if(fields[3].startsWith("E10")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "У вас нет стольких свободных рабочих.");
                                        else if(fields[3].startsWith("E11")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно денег.");
                                        else if(fields[3].startsWith("E8")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно железа.");
                                        else if(fields[3].startsWith("E12")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно зерна.");
                                        else if(fields[3].startsWith("E7")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно камня.");
                                        else if(fields[3].startsWith("E6")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно дерева.");
                                        else if(fields[3].startsWith("F75")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно нефти.");
                                        else if(fields[3].startsWith("F74")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы можете обучать за раз максимум " + fields[4] + " рабочих. Для увеличения этого числа исследуйте плотность населения в Научном Центре.");
                                        else {
                                            // On success, field 3 holds a number instead of a
                                            // code; it is parsed as an int and passed to
                                            // formatDuration for the time message.
                                            CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Обучение займет " + CivaLWUIT.formatDuration(Integer.parseInt(fields[3])));
                                            // The path returns to the plain barracks page and
                                            // slots 1 to 4 are cleared, so the refresh triggered
                                            // by rf=1 goes out without the training parameters.
                                            CivaLWUIT.gameScriptPath = "buildings/barracks_j.php";
                                            CivaLWUIT.requestKeys[1]=null;CivaLWUIT.requestValues[1]=null;CivaLWUIT.requestKeys[2]=null;
                                            CivaLWUIT.requestValues[2]=null;CivaLWUIT.requestKeys[3]=null;CivaLWUIT.requestValues[3]=null;CivaLWUIT.requestKeys[4]=null; CivaLWUIT.requestValues[4]=null;
                                            rf = 1;

                                        }
                                        // The form is waited on once more so the result message
                                        // stays up until it is dismissed, before the method goes
                                        // on to the refresh check.
                                        BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=wariors") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=minus") > -1) {
                rf = 0;
                BarracksScreen.resetForm(form, new unnamed.ai());
                unnamed.bi send = new unnamed.bi("Пошел");
                unnamed.bi cancel = new unnamed.bi("Отмена");
                
                BarracksScreen.getForm(form).e(cancel);
                BarracksScreen.getForm(form).e(send);
                BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                BarracksScreen.getForm(form).a(new unnamed.an(2));
                BarracksScreen.getForm(form).a("Увольнение военных");
                
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Уволить:");
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Количество:");
                unnamed.ak num = new unnamed.ak();
                num.k(num.b_8() | 2);
                num.a(new String[] {"123"});
                BarracksScreen.getForm(form).a_16(num);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Тип войск:");
                // Unlike the training branch, these ten choices do not depend on screen fields.
                // The selected position is sent as "l" and is also what unitTypeName receives when
                // the result is worded.
                unnamed.j type = new unnamed.j(new String[] {"Пехотинцы", "Кавалеристы", "Стрелки", "Пушки", "Подрывники", "Самолеты", "Маги", "Танки", "Зенитки", "Пулеметчики"});
                BarracksScreen.getForm(form).a_16(type);
                if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == send) {
                    if (num.d_4()!=null && num.d_4().length()>0 && Integer.parseInt(num.d_4())>0) {
                        CivaLWUIT.requestKeys[1] = "l";
                        CivaLWUIT.requestValues[1] = Integer.toString(type.a_13());
                        CivaLWUIT.requestKeys[2] = "peopleto";
                        CivaLWUIT.requestValues[2] = num.d_4();
                        // Only slots 0 to 2 are set at this point, because slots 3 and 4 were
                        // cleared at the start of the method.
                        String resp_str = CivaLWUIT.requestGameState();                                        
                        String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                        if (fields.length > 3) {
                            BarracksScreen.getForm(form).a__3();
                            BarracksScreen.getForm(form).u();
                            BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                            // "F4", "F5" and "F76" prefixes each show their own error message. Any
                            // other reply counts as success, and its fields 4 to 9 are shown as
                            // the resources returned.
                            if(fields[3].startsWith("F4")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "У вас нет свободных войск вообще.");
                            else if(fields[3].startsWith("F5")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "У вас нет стольких свободных войск.");
                            else if(fields[3].startsWith("F76")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не хватает места на складе для освобождающихся ресурсов. Освободите место.");
                            else {
                                // A field 3 starting with "A" selects the "уволили" wording and
                                // anything else the "разобрали" wording. In both cases the count
                                // and type come from the stored request values 2 and 1.
                                if(fields[3].startsWith("A")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы уволили " + CivaLWUIT.requestValues[2] + " " + CivaLWUIT.unitTypeName(Integer.parseInt(CivaLWUIT.requestValues[1])) + ".");
                                else CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы разобрали " + CivaLWUIT.requestValues[2] + " " + CivaLWUIT.unitTypeName(Integer.parseInt(CivaLWUIT.requestValues[1])) + ".");
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы выручили при этом:");
                                CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), fields[4], Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]));
                                // Only slots 1 and 2 were used, so only those are cleared before
                                // pointing the path back at the barracks page.
                                CivaLWUIT.gameScriptPath = "buildings/barracks_j.php";
                                CivaLWUIT.requestKeys[1]=null;CivaLWUIT.requestValues[1]=null;CivaLWUIT.requestKeys[2]=null;
                                CivaLWUIT.requestValues[2]=null;
                                rf = 1;
                            }
                            BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                        }
                    }
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=weapon") > -1 && (CivaLWUIT.gameScriptPath.indexOf("n=ch_w_kind") > -1 || CivaLWUIT.gameScriptPath.indexOf("n=ch_b_kind") > -1)) {
                rf = 0;
                String what;
                if (CivaLWUIT.gameScriptPath.indexOf("n=ch_w_kind") > -1) what = "оружия";
                else what = "брони";
                if (unnamed.ai.a("Подтверждение","Вы уверены, что хотите сменить тип " + what + "?", "Да", "Нет")) {
                    BarracksScreen.resetForm(form, new unnamed.ai());
                    BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                    BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                    BarracksScreen.getForm(form).a(new unnamed.an(2));
                    BarracksScreen.getForm(form).a("Смена типа " + what);
                    // This request carries only slot 0. Everything else the server needs is in the
                    // path taken from the label.
                    String resp_str = CivaLWUIT.requestGameState();                                        
                    String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                    if (fields.length > 3) {
                        // "E8" and "F77" are the only error prefixes checked; any other field 3 is
                        // treated as a successful change.
                        if (fields[3].startsWith("E8")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно железа.");
                        else if(fields[3].startsWith("F77")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Нельзя менять тип брони/оружия во время обучения/производства новых войск.");
                        else {
                            // The success message names the kind opposite to the one stored in the
                            // screen's fields, which were loaded before this change. For weapons,
                            // field 4 starting with "0" gives "тяжелым" and anything else gives
                            // "легким"; armor uses field 6 the same way.
                            if (CivaLWUIT.gameScriptPath.indexOf("n=ch_w_kind") > -1) {
                                what = "легким";
                                if (BarracksScreen.getFields(form)[4].startsWith("0")) what = "тяжелым";
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Теперь ваши войска вооружены " + what + " оружием.");
                            }
                            else {
                                what = "легкой";
                                if (BarracksScreen.getFields(form)[6].startsWith("0")) what = "тяжелой";
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Теперь ваши войска вооружены " + what + " броней.");
                            }
                            // Success returns to the weapon page of the barracks script, not to
                            // the plain barracks page.
                            CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=weapon&";
                            rf = 1;
                        }
                        BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                    }
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=weapon_speedup") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=weapon_forceup") > -1) {
                rf = 0;
                String what;
                if (CivaLWUIT.gameScriptPath.indexOf("m=weapon_speedup") > -1) what = "скорости";
                else what = "силы";
                BarracksScreen.resetForm(form, new unnamed.ai());
                unnamed.bi cancel = new unnamed.bi("Отмена");
                unnamed.bi upgrade = new unnamed.bi("Пошел");
                
                BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                BarracksScreen.getForm(form).a(new unnamed.an(2));
                BarracksScreen.getForm(form).a("Повышение " + what + " атаки");
                BarracksScreen.getForm(form).e(cancel);
                BarracksScreen.getForm(form).e(upgrade);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "На сколько уровней повысить:");
                unnamed.ak num = new unnamed.ak();
                num.k(num.b_8() | 2);
                num.a(new String[] {"123"});
                BarracksScreen.getForm(form).a_16(num);
                if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == upgrade) {
                    if (num.d_4()!=null && num.d_4().length()>0 && Integer.parseInt(num.d_4())>0) {
                        // The levels count is kept in slot 1 through both requests and is read
                        // back into the success message.
                        CivaLWUIT.requestKeys[1] = "levels";
                        CivaLWUIT.requestValues[1] = num.d_4();
                        String resp_str = CivaLWUIT.requestGameState();                                        
                        String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                        if (fields.length > 3) {
                            BarracksScreen.getForm(form).a__3();
                            CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Ваши ресурсы:");
                            // In this preview, field 4 is shown as what the player has and field 3
                            // as what is needed. Each fills only the third numeric slot of
                            // addResourceRow; the other numbers are zero and the name is "0".
                            CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), "0", 0, Integer.parseInt(fields[4]), 0, 0, 0);
                            CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Необходимо для повышения:");
                            CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), "0", 0, Integer.parseInt(fields[3]), 0, 0, 0);
                            CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Будем повышать?");
                            if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == upgrade) {
                                // The second call differs from the first only by the "n"="sure"
                                // pair in slot 2.
                                CivaLWUIT.requestKeys[2] = "n";
                                CivaLWUIT.requestValues[2] = "sure";
                                resp_str = CivaLWUIT.requestGameState();                                        
                                fields = CivaLWUIT.splitFields(resp_str, "|");
                                if (fields.length > 3) {
                                    BarracksScreen.getForm(form).a__3();
                                    BarracksScreen.getForm(form).u();
                                    BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                                    // Only "E8" is checked as an error; any other reply shows the
                                    // success message with the level count taken from slot 1.
                                    if(fields[3].startsWith("E8")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно железа.");
                                    else {
                                        if (CivaLWUIT.gameScriptPath.indexOf("m=weapon_speedup") > -1) what = "Скорость";
                                        else what = "Сила";
                                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), what + " атаки повышена на " + CivaLWUIT.requestValues[1] + " уровенй.");
                                        CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=weapon&";
                                        CivaLWUIT.requestKeys[1]=null;CivaLWUIT.requestValues[1]=null;CivaLWUIT.requestKeys[2]=null;CivaLWUIT.requestValues[2]=null;
                                        rf = 1;
                                    }
                                    BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=weapon_speeddown") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=weapon_forcedown") > -1) {
                rf = 0;
                String what;
                if (CivaLWUIT.gameScriptPath.indexOf("m=weapon_speeddown") > -1) what = "скорости";
                else what = "силы";
                BarracksScreen.resetForm(form, new unnamed.ai());
                unnamed.bi cancel = new unnamed.bi("Отмена");
                unnamed.bi upgrade = new unnamed.bi("Пошел");
                BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                BarracksScreen.getForm(form).a(new unnamed.an(2));
                BarracksScreen.getForm(form).a("Понижение " + what + " атаки");
                BarracksScreen.getForm(form).e(cancel);
                BarracksScreen.getForm(form).e(upgrade);
                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "На сколько уровней понизить:");
                unnamed.ak num = new unnamed.ak();
                num.k(num.b_8() | 2);
                num.a(new String[] {"123"});
                BarracksScreen.getForm(form).a_16(num);
                if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == upgrade) {
                    if (num.d_4()!=null && num.d_4().length()>0 && Integer.parseInt(num.d_4())>0) {
                        CivaLWUIT.requestKeys[1] = "levels";
                        CivaLWUIT.requestValues[1] = num.d_4();
                        String resp_str = CivaLWUIT.requestGameState();                                        
                        String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                        if (fields.length > 3) {
                            BarracksScreen.getForm(form).a__3();
                            // For "F78" the OK command is added within this line, because the
                            // later block that normally adds it is not reached on this path.
                            if(fields[3].startsWith("F78")) { CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Невозможно понизить ниже 0."); BarracksScreen.getForm(form).u(); BarracksScreen.getForm(form).e(new unnamed.bi("Ок")); }
                            else {
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Вы выручите:");
                                // On the preview, field 3 is shown in the third numeric slot as
                                // what the player will get back.
                                CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), "0", 0, Integer.parseInt(fields[3]), 0, 0, 0);
                                CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Будем понижать?");
                                if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == upgrade) {
                                    CivaLWUIT.requestKeys[2] = "n";
                                    CivaLWUIT.requestValues[2] = "sure";
                                    resp_str = CivaLWUIT.requestGameState();                                        
                                    fields = CivaLWUIT.splitFields(resp_str, "|");
                                    if (fields.length > 3) {
                                        BarracksScreen.getForm(form).a__3();
                                        BarracksScreen.getForm(form).u();
                                        BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                                        // "F76" is the only error checked on the confirm reply.
                                        // Any other reply is a success, which resets the path and
                                        // clears slots 1 and 2.
                                        if(fields[3].startsWith("F76")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не хватает места на складе для освобождающихся ресурсов. Освободите место.");
                                        else {
                                            if (CivaLWUIT.gameScriptPath.indexOf("m=weapon_speeddown") > -1) what = "Скорость";
                                            else what = "Сила";
                                            CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), what + " атаки понижена на " + CivaLWUIT.requestValues[1] + " уровенй.");
                                            CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=weapon&";
                                            CivaLWUIT.requestKeys[1]=null;CivaLWUIT.requestValues[1]=null;CivaLWUIT.requestKeys[2]=null;CivaLWUIT.requestValues[2]=null;
                                            rf = 1;
                                        }
                                        BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=ch_kind") > -1) {
                rf = 0;
                String resp_str = CivaLWUIT.requestGameState();                                        
                String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                if (fields.length > 3) {
                    BarracksScreen.resetForm(form, new unnamed.ai());
                    BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                    BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                    BarracksScreen.getForm(form).a(new unnamed.an(2));
                    BarracksScreen.getForm(form).a("Смена зарядов");
                    if(fields[3].startsWith("E37")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Такого отряда не существует.");
                    else if(fields[3].startsWith("F79")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно ресурсов для смены зарядов.");
                    else {
                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Тип зарядов стенобиток изменен.");
                        // The next path is rebuilt from field 4 of the reply as the tid value, so
                        // a refresh returns to the same unit's page.
                        CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid=" + fields[4] + "&";
                        rf = 1;
                    }
                    BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=make") > -1) {
                rf = 0;
                String resp_str = CivaLWUIT.requestGameState();                                        
                String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                if (fields.length > 3) {
                    BarracksScreen.resetForm(form, new unnamed.ai());
                    BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                    BarracksScreen.getForm(form).a(new unnamed.an(2));
                    BarracksScreen.getForm(form).a("Производство орудий");
                    // For "E37" the OK command is added and the form is waited on within this
                    // line, because the input part of this branch is skipped.
                    if(fields[3].startsWith("E37")) { CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Такого отряда не существует."); BarracksScreen.getForm(form).e(new unnamed.bi("Ок")); BarracksScreen.getForm(form).a(3, 3, 3, 3, true); }
                    else {
                        unnamed.bi cancel = new unnamed.bi("Отмена");
                        unnamed.bi upgrade = new unnamed.bi("Пошел");
                        BarracksScreen.getForm(form).e(cancel);
                        BarracksScreen.getForm(form).e(upgrade);
                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Стоимость одного орудия:");
                        // Fields 3, 4 and 5 of the first reply fill the first three numeric slots
                        // of the cost row; the last two are zero.
                        CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), "0", Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), 0, 0);
                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Сколько произвести:");
                        unnamed.ak num = new unnamed.ak();
                        num.k(num.b_8() | 2);
                        num.a(new String[] {"123"});
                        BarracksScreen.getForm(form).a_16(num);
                        if (BarracksScreen.getForm(form).a(3, 3, 3, 3, true) == upgrade) {
                            if (num.d_4()!=null && num.d_4().length()>0 && Integer.parseInt(num.d_4())>0) {
                                CivaLWUIT.requestKeys[1] = "countto";
                                CivaLWUIT.requestValues[1] = num.d_4();
                                resp_str = CivaLWUIT.requestGameState();                                        
                                fields = CivaLWUIT.splitFields(resp_str, "|");
                                if (fields.length > 3) {
                                    BarracksScreen.getForm(form).a__3();
                                    BarracksScreen.getForm(form).u();
                                    BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                                    // "F80" shows the required resources from fields 4 to 6 of
                                    // this second reply, not the per-unit cost shown earlier.
                                    if(fields[3].startsWith("F80")) { CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно ресурсов. Необходимо:"); CivaLWUIT.addResourceRow(BarracksScreen.getForm(form), "0", Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), 0, 0); }
                                    else {
                                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), CivaLWUIT.requestValues[1] + " орудий готовы к бою!");
                                        // Slot 1 is cleared and the path is rebuilt with field 4
                                        // of the second reply as tid.
                                        CivaLWUIT.requestKeys[1]=null;CivaLWUIT.requestValues[1]=null;CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid=" + fields[4] + "&";
                                        rf = 1;
                                    }
                                    BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=up_protection") > -1) {
                rf = 0;
                String resp_str = CivaLWUIT.requestGameState();                                        
                String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                if (fields.length > 3) {
                    BarracksScreen.resetForm(form, new unnamed.ai());
                    BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                    BarracksScreen.getForm(form).a(new unnamed.an(2));
                    BarracksScreen.getForm(form).a("Повышение защиты");
                    BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                    if(fields[3].startsWith("F81")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Не достаточно железа для повышения уровня защиты орудий.");
                    else if(fields[3].startsWith("E37")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Такого отряда не существует.");
                    else {
                        // The amount shown as spent comes from screen field 9, loaded before this
                        // request, not from the reply.
                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Уровень защиты орудия повышен. Затрачено " + BarracksScreen.getFields(form)[9] + " железа.");
                        CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid=" + fields[4] + "&";
                        rf = 1;
                    }
                    BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                }
            }
            else if (CivaLWUIT.gameScriptPath.indexOf("m=wallboom") > -1 && CivaLWUIT.gameScriptPath.indexOf("tid=") > -1 && CivaLWUIT.gameScriptPath.indexOf("n=down_protection") > -1) {
                rf = 0;
                String resp_str = CivaLWUIT.requestGameState();                                        
                String fields[] = CivaLWUIT.splitFields(resp_str, "|");
                if (fields.length > 3) {
                    BarracksScreen.resetForm(form, new unnamed.ai());
                    BarracksScreen.getForm(form).e(form.getVillage().a() - 6);
                    BarracksScreen.getForm(form).a(new unnamed.an(2));
                    BarracksScreen.getForm(form).a("Понижение защиты");
                    BarracksScreen.getForm(form).e(new unnamed.bi("Ок"));
                    if(fields[3].startsWith("F78")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Невозможно понизить еще.");
                    else if(fields[3].startsWith("E37")) CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Такого отряда не существует.");
                    else {
                        CivaLWUIT.addLabelRow(BarracksScreen.getForm(form), "Уровень защиты орудия понижен.");
                        CivaLWUIT.gameScriptPath = "buildings/barracks_j.php?m=wallboom&tid=" + fields[4] + "&";
                        rf = 1;
                    }
                    BarracksScreen.getForm(form).a(3, 3, 3, 3, true);
                }
            }
            // rf is 1 here only when no branch matched or when a branch reached its success path.
            // A cancel, a refused confirmation, invalid input, a short reply or an error code all
            // leave it at 0, so no refresh happens.
            if (rf==1) BarracksScreen.refresh();
        }
    }
    
}
