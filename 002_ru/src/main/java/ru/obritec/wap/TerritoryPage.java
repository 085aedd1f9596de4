/*
 * Builds a scrollable two-column game screen from one server response split on "|". Which screen
 * it builds depends on substrings of CivaLWUIT.gameScriptPath. With no "m=", it shows either a
 * start-point chooser or a paged strip of map columns with west and east paging links. With
 * "m=viewtroup" or "m=viewcln", it shows a spied troop, outpost or colony. With "m=country" or
 * "m=colony", it shows icons and nearby map columns linking to those spy views. Components are
 * appended in call order, and every link shares linkListener; the listeners reach page state
 * through the static accessors at the end.
 */
package ru.obritec.wap;

/**
 * Page state lives in these fields; the listener classes reach the private ones through the static
 * accessors at the bottom rather than directly.
 */
public final class TerritoryPage extends BaseForm {
   /**
    * Pipe-separated tokens of the response; what each index means depends on the branch taken, and
    * index 3 carries the "E.." error codes in several branches.
    */
   private String[] fields;
   /**
    * Never assigned by the constructor; only the static accessors read and write it.
    */
   private Page currentPage;
   /**
    * Kept hidden when added in the chooser branch; getToggleItem gives listeners access to it.
    */
   private TextLabel toggleItem = new TextLabel();
   /**
    * Assigned only in the chooser branch, so getDirectionList returns null for every other view.
    */
   private ButtonItem directionList;
   /**
    * Both listeners are built with this during field initialization, which runs before the
    * constructor body below.
    */
   private ItemListener directionListener = new PlayerStateListener(this);
   private ActionListener linkListener = new UrlActionListener(this);

   public TerritoryPage(String data) {
      super(data);
      this.setLayout(new Form(2));
      this.setScrollable(true);
      // Every branch below indexes this array directly; only index 3 is guarded, by the length
      // check that follows.
      this.fields = CivaLWUIT.splitFields(data, "|");
      // A response with three or fewer tokens leaves the form empty apart from the layout and
      // scroll settings.
      if (this.fields.length > 3) {
         if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
            // The chooser appears only when the path has no "pg=" page parameter and the response
            // has fewer than six tokens; anything else falls to the paged map below.
            if (CivaLWUIT.gameScriptPath.indexOf("pg=") < 0 && this.fields.length < 6) {
               // Each recognised error code shows its message and returns at once, so no chooser
               // or footer is added.
               if (this.fields[3].startsWith("E76")) {
                  CivaLWUIT.addLabelRow(this, "Такой страны не существует.");
                  return;
               }

               if (this.fields[3].startsWith("E77")) {
                  CivaLWUIT.addLabelRow(this, "Такой колонии не существует.");
                  return;
               }

               if (this.fields[3].startsWith("E78")) {
                  CivaLWUIT.addLabelRow(this, "Данный объект находится на параллельной карте и вы не можете осматривать карту вокруг него. Если это ваша государство или колония, то вы можете осмотреться, перейдя по ссылке в колониях, или на ваше государство.");
                  return;
               }

               // Index 3 lists colony names separated by "*"; for example "A*B" gives six choices:
               // the four fixed entries at 0 to 3, then "Колония A" and "Колония B" at 4 and 5.
               if (this.fields[3].length() > 0) {
                  String[] colonies = CivaLWUIT.splitFields(this.fields[3], "*");
                  String[] choices = new String[4 + colonies.length];
                  choices[0] = "Запад";
                  choices[1] = "Восток";
                  choices[2] = "Ваше государство";
                  choices[3] = "С нижеуказанного гос-ва";

                  for(int i = 0; i < colonies.length; ++i) {
                     choices[i + 4] = "Колония " + colonies[i];
                  }

                  this.directionList = new ButtonItem(choices);
               } else {
                  // With no colonies, only the four fixed entries (west, east, your state, from
                  // the state below) are offered.
                  this.directionList = new ButtonItem(new String[]{"Запад", "Восток", "Ваше государство", "С нижеуказанного гос-ва"});
               }

               CivaLWUIT.addLabelRow(this, "Начать просмотр с:");
               this.directionList.setListener(this.directionListener);
               this.addComponent(this.directionList);
               // The hidden label follows the list directly, so it sits between the chooser and
               // the "Пошел" button.
               this.toggleItem.setVisible(false);
               this.addComponent(this.toggleItem);
               // Both buttons go through linkListener: "Пошел" targets map_j.php and "В игру"
               // targets game_java.php.
               CivaLWUIT.layoutItems(this, new Component2[]{CivaLWUIT.createFormPanel(this.linkListener, "Пошел", "map_j.php")});
               CivaLWUIT.addLabelRow(this, "-----");
               CivaLWUIT.layoutItems(this, new Component2[]{CivaLWUIT.createFormPanel(this.linkListener, "В игру", "game_java.php")});
            } else {
               // Style for the column header rows, with zero margin and padding and the theme's
               // selected style as its parent.
               Style headerStyle = new Style();
               headerStyle.setFgColor(16764006);
               headerStyle.setMargin(0, 0, 0, 0);
               headerStyle.setPadding(0, 0, 0, 0);
               headerStyle.setBgColor(6697728);
               headerStyle.setParent(this.getTheme().getSelectedStyle());
               // Index 5 is the viewed position and index 3 the home position; index 4 is shown as
               // the number of steps, and when the two positions are equal no direction line is
               // added.
               int viewPosition = Integer.parseInt(this.fields[5]);
               int homePosition = Integer.parseInt(this.fields[3]);
               if (viewPosition > homePosition) {
                  CivaLWUIT.addLabelRow(this, "Ваше государство: " + this.fields[4] + " переходов к западу.");
               } else if (viewPosition < homePosition) {
                  CivaLWUIT.addLabelRow(this, "Ваше государство: " + this.fields[4] + " переходов к востоку.");
               }

               // The west link goes to the larger of index 6 and index 7 when index 7 is
               // non-empty. For example, 3 and "7" give pg=7, while 3 and "" give pg=3. The link
               // appears only while the view is east of index 6.
               int westEdge = Integer.parseInt(this.fields[6]);
               int westPage = westEdge;
               if (this.fields[7].length() > 0) {
                  westPage = Math.max(westEdge, Integer.parseInt(this.fields[7]));
               }

               if (viewPosition > westEdge) {
                  CivaLWUIT.layoutItems(this, new Component2[]{CivaLWUIT.createFormPanel(this.linkListener, "<<<Далее на запад<<<", "map_j.php?pg=" + Integer.toString(westPage) + "&")});
               }

               // Index 8 holds the map columns separated by "^". The column index sets its header:
               // 0 to 9 give "<<<10<<<" down to "<<<1<<<", 10 gives "<<<0>>>", and 12 gives
               // ">>>2>>>". An empty column is skipped header and all, but still uses up its
               // index.
               String[] columns = CivaLWUIT.splitFields(this.fields[8], "^");

               for(int column = 0; column < columns.length; ++column) {
                  if (columns[column].length() >= 1) {
                     if (column < 10) {
                        CivaLWUIT.addLinkRow(this, "<<<" + Integer.toString(10 - column) + "<<<", headerStyle);
                     } else if (column == 10) {
                        CivaLWUIT.addLinkRow(this, "<<<" + "0" + ">>>", headerStyle);
                     } else {
                        CivaLWUIT.addLinkRow(this, ">>>" + Integer.toString(column - 10) + ">>>", headerStyle);
                     }

                     // Each cell splits on "?" into parts: a type number or "E..." marker at 0, an
                     // id at 1, an ownership flag "Y" at 2, and a name at 3.
                     String[] cells = CivaLWUIT.splitFields(columns[column], "*");

                     for(int cell = 0; cell < cells.length; ++cell) {
                        if (cells[cell].length() >= 1) {
                           String[] parts;
                           int type;
                           // A cell whose first part starts with "E" is shown as an empty spot,
                           // and its type is never parsed.
                           if ((parts = CivaLWUIT.splitFields(cells[cell], "?"))[0].startsWith("E")) {
                              CivaLWUIT.addLabelRow(this, "Пусто");
                           } else if (CivaLWUIT.isPremiumType(type = Integer.parseInt(parts[0]))) {
                              String label;
                              // Own troops get a link to troups_j.php with the troop id; foreign
                              // troops on this strip show only text.
                              if (parts[2].startsWith("Y")) {
                                 label = "";
                                 if (type == 1) {
                                    label = "Ваш отряд";
                                 } else if (type == 5) {
                                    label = "Ваш отряд в охране государства";
                                 } else if (type == 6) {
                                    label = "Ваш отряд в атаке государства";
                                 } else if (type == 8) {
                                    label = "Ваш окопавшийся отряд";
                                 } else if (type == 15) {
                                    label = "Ваш отряд в атаке крепости";
                                 } else if (type == 16) {
                                    label = "Ваш отряд в защите крепости";
                                 } else if (type == 17) {
                                    label = "Ваш отряд в защите укрепления";
                                 }

                                 CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem(label + ": "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "troups_j.php?tid=" + parts[1] + "&")});
                              } else {
                                 label = "";
                                 if (type == 1) {
                                    label = "Отряд";
                                 } else if (type == 4) {
                                    label = "Застава";
                                 } else if (type == 5) {
                                    label = "Отряд в охране государства";
                                 } else if (type == 6) {
                                    label = "Отряд в атаке государства";
                                 } else if (type == 8) {
                                    label = "Окопавшийся отряд";
                                 } else if (type == 13) {
                                    label = "Разбойники";
                                 } else if (type == 15) {
                                    label = "Отряд в атаке крепости";
                                 } else if (type == 16) {
                                    label = "Отряд в защите крепости";
                                 } else if (type == 17) {
                                    label = "Отряд в защите укрепления";
                                 }

                                 CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem(label + ": " + parts[3])});
                              }
                           } else if (type == 2) {
                              if (parts[2].startsWith("Y")) {
                                 CivaLWUIT.addLabelRow(this, "Ваше государство: " + CivaLWUIT.pendingParam);
                              } else {
                                 CivaLWUIT.addLabelRow(this, "Государство: " + parts[3]);
                              }
                           } else if (type == 3) {
                              if (parts[2].startsWith("Y")) {
                                 CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem("Ваша колония: "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "colonies_j.php?cid=" + parts[1] + "&")});
                              } else {
                                 CivaLWUIT.addLabelRow(this, "Колония: " + parts[3]);
                              }
                           } else if (type == 7) {
                              CivaLWUIT.addLabelRow(this, "Руины государства");
                           } else if (type == 9) {
                              // Castles take their name from parts[2], not parts[3] as most other
                              // types do.
                              CivaLWUIT.addLabelRow(this, "Замок: " + parts[2]);
                           } else if (type == 10) {
                              // Part count decides ownership: with more than two parts, parts[2]
                              // names the owning state; otherwise the fortress is free.
                              if (parts.length > 2) {
                                 CivaLWUIT.addLabelRow(this, "Крепость государства " + parts[2]);
                              } else {
                                 CivaLWUIT.addLabelRow(this, "Свободная крепость");
                              }
                           } else if (type == 11) {
                              CivaLWUIT.addLabelRow(this, "Врата с вопросом");
                           } else if (type == 12) {
                              CivaLWUIT.addLabelRow(this, "Портал");
                           } else if (type == 14) {
                              if (parts[2].startsWith("Y")) {
                                 CivaLWUIT.addLabelRow(this, "Ваше укрепление уровня " + parts[3]);
                              } else {
                                 CivaLWUIT.addLabelRow(this, "Укрепление уровня " + parts[3]);
                              }
                           }
                        }
                     }
                  }
               }

               // Mirrors the west link: the target is the smaller of index 9 and index 10 when
               // index 10 is non-empty. For example, 20 and "15" give pg=15. The link appears only
               // while the view is west of index 9.
               int eastEdge = Integer.parseInt(this.fields[9]);
               if (viewPosition < eastEdge) {
                  int eastPage = eastEdge;
                  if (this.fields[10].length() > 0) {
                     eastPage = Math.min(eastEdge, Integer.parseInt(this.fields[10]));
                  }

                  CivaLWUIT.layoutItems(this, new Component2[]{CivaLWUIT.createFormPanel(this.linkListener, ">>>Далее на восток>>>", "map_j.php?pg=" + Integer.toString(eastPage) + "&")});
               }

               // Index 11 is shown as the sight range in steps from your state.
               CivaLWUIT.addLabelRow(this, "Вы видите вражеские отряды и колонии на расстоянии до " + this.fields[11] + " переходов от вашего государства.");
               CivaLWUIT.addLabelRow(this, "-----");
               CivaLWUIT.layoutItems(this, new Component2[]{CivaLWUIT.createFormPanel(this.linkListener, "В игру", "game_java.php")});
            }
         } else if (CivaLWUIT.gameScriptPath.indexOf("m=country") <= -1 && CivaLWUIT.gameScriptPath.indexOf("m=colony") <= -1) {
            if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1) {
               if (this.fields[3].startsWith("E77")) {
                  CivaLWUIT.addLabelRow(this, "Такой колонии не существует.");
                  return;
               }

               if (this.fields[3].startsWith("E37")) {
                  CivaLWUIT.addLabelRow(this, "Такого отряда не существует.");
                  return;
               }

               if (this.fields[3].startsWith("E79")) {
                  CivaLWUIT.addLabelRow(this, "Это ваш отряд, вы можете посмотреть его через управление отрядом.");
                  return;
               }

               // More than 23 tokens means a troop record that reads up to index 24. Shorter
               // records take the outpost layout, whose fields start one index earlier.
               if (this.fields.length > 23) {
                  String relation;
                  // Index 5 is the relation: "E" enemy, "U" ally, "N" neighbour, and any other
                  // value non-neighbouring.
                  if (this.fields[5].startsWith("E")) {
                     relation = "враг";
                  } else if (this.fields[5].startsWith("U")) {
                     relation = "союзник";
                  } else if (this.fields[5].startsWith("N")) {
                     relation = "сосед";
                  } else {
                     relation = "не соседнее";
                  }

                  CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem("Отряд "), new LabelItem(this.fields[2]), new LabelItem(" государства "), new LabelItem(this.fields[4]), new LabelItem(" (" + relation + ")")});
                  CivaLWUIT.addLabelRow(this, "Точность шпионажа: " + this.fields[3] + "%");
                  // Any index 6 not starting with "N" is parsed as a number of time units and
                  // passed through formatDuration as the invasion time.
                  if (!this.fields[6].startsWith("N")) {
                     Style warningStyle = new Style();
                     warningStyle.setFgColor(16764006);
                     warningStyle.setMargin(0, 0, 0, 0);
                     warningStyle.setPadding(0, 0, 0, 0);
                     warningStyle.setBgColor(6697728);
                     warningStyle.setParent(this.getTheme().getSelectedStyle());
                     CivaLWUIT.addLinkRow(this, "Отряд вторгся на территорию вашего государства!\nВремя вторжения: " + CivaLWUIT.formatDuration(Integer.parseInt(this.fields[6])) + "\nДля того, чтобы выбить отряд, вы должны атаковать его своим отрядом. Атака производится через управление отрядами (ссылка отряды).", warningStyle);
                  }

                  CivaLWUIT.addLabelRow(this, "Войско:");
                  // Ten consecutive army counts, indices 7 to 16, are passed in order.
                  CivaLWUIT.addArmyRow(this, Integer.parseInt(this.fields[7]), Integer.parseInt(this.fields[8]), Integer.parseInt(this.fields[9]), Integer.parseInt(this.fields[10]), Integer.parseInt(this.fields[11]), Integer.parseInt(this.fields[12]), Integer.parseInt(this.fields[13]), Integer.parseInt(this.fields[14]), Integer.parseInt(this.fields[15]), Integer.parseInt(this.fields[16]));
                  CivaLWUIT.addLabelRow(this, "Стенобитки: " + this.fields[17]);
                  CivaLWUIT.addLabelRow(this, "Генерал:");
                  // The general's four values are passed in the order 21, 19, 18, 20, not in index
                  // order.
                  CivaLWUIT.addStatsRow(this, Integer.parseInt(this.fields[21]), Integer.parseInt(this.fields[19]), Integer.parseInt(this.fields[18]), Integer.parseInt(this.fields[20]));
                  // "N" means no ability is set; any other value must parse as an int for
                  // unitTypeName.
                  if (!this.fields[22].startsWith("N")) {
                     CivaLWUIT.addLabelRow(this, "Способность: " + CivaLWUIT.unitTypeName(Integer.parseInt(this.fields[22])));
                  } else {
                     CivaLWUIT.addLabelRow(this, "Способность: не задана.");
                  }

                  // Artifacts are shown only if index 23 contains a "*". Entries are separated by
                  // "?", and each splits on "*" into an id, then two numbers that go to
                  // describeWeapon in reversed order, [2] before [1].
                  if (this.fields[23].indexOf("*") > -1) {
                     String[] artifacts = CivaLWUIT.splitFields(this.fields[23], "?");

                     // Artifact links interleaved with ", " separators
                     Component2[] artifactItems = new Component2[artifacts.length + artifacts.length];

                     // Links fill the even slots and separators the odd slots between them, so the
                     // last slot stays null. For example, three artifacts give length 6, with
                     // links at 0, 2 and 4, commas at 1 and 3, and 5 left null.
                     for(int i = 0; i < artifacts.length; ++i) {
                        String[] artifact = CivaLWUIT.splitFields(artifacts[i], "*");
                        artifactItems[i << 1] = CivaLWUIT.createFormPanel(this.linkListener, CivaLWUIT.describeWeapon(Integer.parseInt(artifact[2]), Integer.parseInt(artifact[1])), "artinfo_j.php?id=" + artifact[0] + "&");
                        if (i + 1 < artifacts.length) {
                           artifactItems[(i << 1) + 1] = new LabelItem(", ");
                        }
                     }

                     CivaLWUIT.layoutItems(this, artifactItems);
                  }

                  CivaLWUIT.addLabelRow(this, "Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(this.fields[24])));
               } else {
                  // The outpost layout uses index 5 for the name, 6 to 15 for the army, 19, 17,
                  // 16, 18 for the general and 20 for the ability.
                  CivaLWUIT.addButtonRow(this, "Застава " + this.fields[5]);
                  CivaLWUIT.addLabelRow(this, "Точность шпионажа: " + this.fields[3] + "%");
                  CivaLWUIT.addLabelRow(this, "Войско:");
                  CivaLWUIT.addArmyRow(this, Integer.parseInt(this.fields[6]), Integer.parseInt(this.fields[7]), Integer.parseInt(this.fields[8]), Integer.parseInt(this.fields[9]), Integer.parseInt(this.fields[10]), Integer.parseInt(this.fields[11]), Integer.parseInt(this.fields[12]), Integer.parseInt(this.fields[13]), Integer.parseInt(this.fields[14]), Integer.parseInt(this.fields[15]));
                  CivaLWUIT.addLabelRow(this, "Генерал:");
                  CivaLWUIT.addStatsRow(this, Integer.parseInt(this.fields[19]), Integer.parseInt(this.fields[17]), Integer.parseInt(this.fields[16]), Integer.parseInt(this.fields[18]));
                  if (!this.fields[20].startsWith("N")) {
                     CivaLWUIT.addLabelRow(this, "Способность: " + CivaLWUIT.unitTypeName(Integer.parseInt(this.fields[20])));
                  } else {
                     CivaLWUIT.addLabelRow(this, "Способность: не задана.");
                  }
               }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewcln") > -1) {
               if (this.fields[3].startsWith("E77")) {
                  CivaLWUIT.addLabelRow(this, "Такой колонии не существует.");
                  return;
               }

               if (this.fields[3].startsWith("E80")) {
                  CivaLWUIT.addLabelRow(this, "Это ваша колония, просмотрите ее, перейдя по ссылке колонии.");
                  return;
               }

               String relation;
               // Colony records keep the relation letter at index 6, the colony name at 4 and the
               // owning state at 5. Indices 7 to 12 go to addResourceRow as yearly income, the
               // first as text and the rest as ints.
               if (this.fields[6].startsWith("E")) {
                  relation = "враг";
               } else if (this.fields[6].startsWith("U")) {
                  relation = "союзник";
               } else if (this.fields[6].startsWith("N")) {
                  relation = "сосед";
               } else {
                  relation = "не соседнее";
               }

               CivaLWUIT.addLabelRow(this, "Колония " + this.fields[4] + " государства " + this.fields[5] + "(" + relation + ")");
               CivaLWUIT.addLabelRow(this, "Точность шпионажа: " + this.fields[3] + "%");
               CivaLWUIT.addLabelRow(this, "Приносит ежегодно:");
               CivaLWUIT.addResourceRow(this, this.fields[7], Integer.parseInt(this.fields[8]), Integer.parseInt(this.fields[9]), Integer.parseInt(this.fields[10]), Integer.parseInt(this.fields[11]), Integer.parseInt(this.fields[12]));
            }
         } else {
            // Unlike the other error checks, E77 here does not return, so the footer below is
            // still added.
            if (this.fields[3].startsWith("E77")) {
               CivaLWUIT.addLabelRow(this, "Такой колонии не существует.");
            } else {
               // The origin fragment, "from=cnt&" or "from=cln&cid=" plus requestValues[1], is
               // copied into every spy link this view builds.
               String origin;
               if (CivaLWUIT.gameScriptPath.indexOf("m=country") > -1) {
                  origin = "from=cnt&";
               } else {
                  origin = "from=cln&cid=" + CivaLWUIT.requestValues[1] + "&";
               }

               String[] icons;
               // Index 3 lists icon names separated by "*". Each loads /ru/obritec/wap/<name>.png
               // with zero margin and padding, and all of them share one row.
               Component2[] iconItems = new Component2[(icons = CivaLWUIT.splitFields(this.fields[3], "*")).length];
               Style iconStyle;
               (iconStyle = new Style()).setMargin(0, 0, 0, 0);
               iconStyle.setPadding(0, 0, 0, 0);

               for(int i = 0; i < icons.length; ++i) {
                  iconItems[i] = new LabelItem(CivaLWUIT.readResource("/ru/obritec/wap/" + icons[i] + ".png"));
                  iconItems[i].setStyle(iconStyle);
               }

               CivaLWUIT.layoutItems(this, iconItems);
               Style headerStyle = new Style();
               headerStyle.setFgColor(16764006);
               headerStyle.setMargin(0, 0, 0, 0);
               headerStyle.setPadding(0, 0, 0, 0);
               headerStyle.setBgColor(6697728);
               headerStyle.setParent(this.getTheme().getSelectedStyle());
               // Only five header offsets are distinct here: columns 0 and 1 give "<<<2<<<" and
               // "<<<1<<<", 2 gives "<<<0>>>", and 3 gives ">>>1>>>". The same column minus 2
               // becomes the otn value in spy links, so column 0 sends otn=-2 and column 4 sends
               // otn=2.
               String[] columns = CivaLWUIT.splitFields(this.fields[4], "^");

               for(int column = 0; column < columns.length; ++column) {
                  if (columns[column].length() >= 1) {
                     if (column < 2) {
                        CivaLWUIT.addLinkRow(this, "<<<" + Integer.toString(2 - column) + "<<<", headerStyle);
                     } else if (column == 2) {
                        CivaLWUIT.addLinkRow(this, "<<<" + "0" + ">>>", headerStyle);
                     } else {
                        CivaLWUIT.addLinkRow(this, ">>>" + Integer.toString(column - 2) + ">>>", headerStyle);
                     }

                     String[] cells = CivaLWUIT.splitFields(columns[column], "*");

                     for(int cell = 0; cell < cells.length; ++cell) {
                        if (cells[cell].length() >= 1) {
                           String[] parts;
                           if ((parts = CivaLWUIT.splitFields(cells[cell], "?"))[0].startsWith("E")) {
                              CivaLWUIT.addLabelRow(this, "Пусто");
                           } else {
                              int type;
                              if (CivaLWUIT.isPremiumType(type = Integer.parseInt(parts[0]))) {
                                 String label;
                                 if (parts[2].startsWith("Y")) {
                                    label = "";
                                    if (type == 1) {
                                       label = "Ваш отряд";
                                    } else if (type == 5) {
                                       label = "Ваш отряд в охране государства";
                                    } else if (type == 6) {
                                       label = "Ваш отряд в атаке государства";
                                    } else if (type == 8) {
                                       label = "Ваш окопавшийся отряд";
                                    } else if (type == 15) {
                                       label = "Ваш отряд в атаке крепости";
                                    } else if (type == 16) {
                                       label = "Ваш отряд в защите крепости";
                                    } else if (type == 17) {
                                       label = "Ваш отряд в защите укрепления";
                                    }

                                    CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem(label + ": "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "troups_j.php?tid=" + parts[1] + "&")});
                                 } else {
                                    label = "";
                                    if (type == 1) {
                                       label = "Отряд";
                                    } else if (type == 4) {
                                       label = "Застава";
                                    } else if (type == 5) {
                                       label = "Отряд в охране государства";
                                    } else if (type == 6) {
                                       label = "Отряд в атаке государства";
                                    } else if (type == 8) {
                                       label = "Окопавшийся отряд";
                                    } else if (type == 13) {
                                       label = "Разбойники";
                                    } else if (type == 15) {
                                       label = "Отряд в атаке крепости";
                                    } else if (type == 16) {
                                       label = "Отряд в защите крепости";
                                    } else if (type == 17) {
                                       label = "Отряд в защите укрепления";
                                    }

                                    // Foreign troops link to map_j.php with m=viewtroup, the same
                                    // value the troop branch above tests, along with the origin,
                                    // the column offset and the troop id as etid.
                                    CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem(label + ": "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "map_j.php?m=viewtroup&" + origin + "otn=" + Integer.toString(column - 2) + "&etid=" + parts[1] + "&")});
                                 }
                              } else if (type == 2) {
                                 if (parts[2].startsWith("Y")) {
                                    CivaLWUIT.addLabelRow(this, "Ваше государство: " + CivaLWUIT.pendingParam);
                                 } else {
                                    // A neighbouring foreign state gets a link to the ratusha
                                    // neighbour info page, while parts[4] starting with "N" gives
                                    // plain text marked non-neighbouring.
                                    if (parts[4].startsWith("N")) {
                                       CivaLWUIT.addLabelRow(this, "Государство: " + parts[3] + " (не соседнее)");
                                    } else {
                                       CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem("Государство: "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + parts[1] + "&")});
                                    }
                                 }
                              } else if (type == 3) {
                                 if (parts[2].startsWith("Y")) {
                                    CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem("Ваша колония: "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "colonies_j.php?cid=" + parts[1] + "&")});
                                 } else {
                                    // Foreign colonies link with m=viewcln and the colony id as
                                    // ecid, which leads to the colony branch above.
                                    CivaLWUIT.layoutItems(this, new Component2[]{new LabelItem("Колония: "), CivaLWUIT.createFormPanel(this.linkListener, parts[3], "map_j.php?m=viewcln&" + origin + "otn=" + Integer.toString(column - 2) + "&ecid=" + parts[1] + "&")});
                                 }
                              } else if (type == 7) {
                                 CivaLWUIT.addLabelRow(this, "Руины государства");
                              } else if (type == 9) {
                                 CivaLWUIT.addLabelRow(this, "Замок: " + parts[2]);
                              } else if (type == 10) {
                                 if (parts.length > 2) {
                                    CivaLWUIT.addLabelRow(this, "Крепость государства " + parts[2]);
                                 } else {
                                    CivaLWUIT.addLabelRow(this, "Свободная крепость");
                                 }
                              } else if (type == 11) {
                                 CivaLWUIT.addLabelRow(this, "Врата с вопросом");
                              } else if (type == 12) {
                                 CivaLWUIT.addLabelRow(this, "Портал");
                              } else if (type == 14) {
                                 if (parts[2].startsWith("Y")) {
                                    CivaLWUIT.addLabelRow(this, "Ваше укрепление уровня " + parts[3]);
                                 } else {
                                    CivaLWUIT.addLabelRow(this, "Укрепление уровня " + parts[3]);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            // The separator and the back-to-game button close this view whether or not E77 was
            // reported.
            CivaLWUIT.addLabelRow(this, "-----");
            CivaLWUIT.layoutItems(this, new Component2[]{CivaLWUIT.createFormPanel(this.linkListener, "В игру", "game_java.php")});
         }
      }
   }

   // Accessors used by the listener classes
   static TextLabel getToggleItem(TerritoryPage page) {
      // Returns the hidden label created at field initialization; it is never null.
      return page.toggleItem;
   }

   /**
    * Stores the page and returns the value just assigned, so a caller can set and use it in one
    * expression.
    */
   static Page setCurrentPage(TerritoryPage page, Page newPage) {
      return page.currentPage = newPage;
   }

   static Page getCurrentPage(TerritoryPage page) {
      // Null until setCurrentPage has been called, because the constructor never sets it.
      return page.currentPage;
   }

   static ButtonItem getDirectionList(TerritoryPage page) {
      // Null unless the page was built through the start-point chooser branch.
      return page.directionList;
   }

   static ActionListener getLinkListener(TerritoryPage page) {
      // Gives the shared link listener, the same instance every link on this page was created
      // with.
      return page.linkListener;
   }
}
