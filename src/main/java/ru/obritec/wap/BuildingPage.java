/*
 * Builds a production building's page from a pipe-delimited body, picking one of two views by
 * substrings of the current script path. Without "m=" it shows guard and production links, speed
 * and force rows with plus and minus links per unit type, and then an upgrade or repair link
 * depending on condition. With "m=add" and no "n=" it shows free troops and either the running job
 * or links to choose a unit type. Most links route through one ProductionListener bound to this
 * page, and static accessors expose the panel and parsed fields.
 */
package ru.obritec.wap;

public final class BuildingPage extends BuildingRepairForm {

   private String[] parts;
   private unnamed.Dialog panel;
   /**
    * The upgrade and repair links further down use the unqualified createLink, not this listener.
    */
   private unnamed.ActionListener actionListener = new ProductionListener(this);


   public BuildingPage(String parBody) {
      super(parBody,"B14");
      setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
      setScrollable(true);
      parts = CivaLWUIT.split(parBody, "|");
      // A body with fewer than four fields, or one whose fourth field starts with "REP", gets
      // nothing from this constructor beyond what the superclass built.
      if (parts.length>3 &&
          !parts[3].startsWith("REP")) {
        // no sub-page requested: building overview
        if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
          // Header style for section rows: fixed colours, zero margin and padding, and the page's
          // own font. The production branch builds an identical copy.
          unnamed.Style check = new unnamed.Style();
          check.setBgColor(0xffcc66);
          check.setMargin(0, 0, 0, 0);
          check.setPadding(0,0,0,0);
          check.setFgColor(0x663300);
          check.setFont(getStyle().getFont());
          
          
          // Any type marker not starting with "Z" gets the second heading, the "fabrika" key and
          // only the first parameter section.
          if (parts[5].startsWith("Z")) {
            CivaLWUIT.addButtonRow(this, "Завод", check);
          }
          else {
            CivaLWUIT.addButtonRow(this, "Фабрика", check);
          }
          // Becomes the bld query value of the guard link.
          String paramA;
          if (parts[5].startsWith("Z")) {
            paramA = "zavod";
          }
          else {
            paramA = "fabrika";
          }          
          
          CivaLWUIT.addItems(this, new unnamed.Component[] {
            CivaLWUIT.createLink(actionListener,
                "Охрана", "buildings/guard_j.php?bld="+paramA+"&"),
            new unnamed.Label("["+parts[3]+"]")});

          CivaLWUIT.addItems(this, new unnamed.Component[] {
              CivaLWUIT.createLink(actionListener,
                  "Производство техники", "buildings/fabrika_j.php?m=add&")});
          
          
          // Each row shows a label, the current value and "+" and "-" links. In the query, n picks
          // the unit type, k picks speed or force, and l picks the direction. Here n=0 reads
          // fields 6 and 7.
          CivaLWUIT.addButtonRow(this, "Параметры пушек", check);
          CivaLWUIT.addItems(this, new unnamed.Component[] { 
            new unnamed.Label("Маневренность: "),
            new unnamed.Label(parts[6]),
            CivaLWUIT.createLink(actionListener,
                "+", "buildings/fabrika_j.php?m=params&n=0&k=speed&l=plus&"),
            new unnamed.Label("|"),
            CivaLWUIT.createLink(actionListener,
                "-", "buildings/fabrika_j.php?m=params&n=0&k=speed&l=minus&"),
            }
          );
          CivaLWUIT.addItems(this, new unnamed.Component[] {
            new unnamed.Label("Мощность: "),
            new unnamed.Label(parts[7]),
            CivaLWUIT.createLink(actionListener,
                "+", "buildings/fabrika_j.php?m=params&n=0&k=force&l=plus&"),
            new unnamed.Label("|"),
            CivaLWUIT.createLink(actionListener,
                "-", "buildings/fabrika_j.php?m=params&n=0&k=force&l=minus&"),
            }
          );
          // Field order does not follow n: n=1 reads fields 10 and 11, n=2 reads 8 and 9, and n=3
          // reads 12 and 13.
          if (parts[5].startsWith("Z")) {
            CivaLWUIT.addButtonRow(this, "Параметры самолетов", check);
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              new unnamed.Label("Маневренность: "),
              new unnamed.Label(parts[10]),
              CivaLWUIT.createLink(actionListener,
                  "+", "buildings/fabrika_j.php?m=params&n=1&k=speed&l=plus&"),
              new unnamed.Label("|"),
              CivaLWUIT.createLink(actionListener,
                  "-", "buildings/fabrika_j.php?m=params&n=1&k=speed&l=minus&"),
              }
            );
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              new unnamed.Label("Мощность: "),
              new unnamed.Label(parts[11]),
              CivaLWUIT.createLink(actionListener,
                  "+", "buildings/fabrika_j.php?m=params&n=1&k=force&l=plus&"),
              new unnamed.Label("|"),
              CivaLWUIT.createLink(actionListener,
                  "-", "buildings/fabrika_j.php?m=params&n=1&k=force&l=minus&"),
              }
            );
            CivaLWUIT.addButtonRow(this, "Параметры подрывников", check);
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              new unnamed.Label("Маневренность: "),
              new unnamed.Label(parts[8]),
              CivaLWUIT.createLink(actionListener,
                  "+", "buildings/fabrika_j.php?m=params&n=2&k=speed&l=plus&"),
              new unnamed.Label("|"),
              CivaLWUIT.createLink(actionListener,
                  "-", "buildings/fabrika_j.php?m=params&n=2&k=speed&l=minus&"),
              }
            );
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              new unnamed.Label("Мощность: "),
              new unnamed.Label(parts[9]),
              CivaLWUIT.createLink(actionListener,
                  "+", "buildings/fabrika_j.php?m=params&n=2&k=force&l=plus&"),
              new unnamed.Label("|"),
              CivaLWUIT.createLink(actionListener,
                  "-", "buildings/fabrika_j.php?m=params&n=2&k=force&l=minus&"),
              }
            );
            CivaLWUIT.addButtonRow(this, "Параметры танков", check);
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              new unnamed.Label("Маневренность: "),
              new unnamed.Label(parts[12]),
              CivaLWUIT.createLink(actionListener,
                  "+", "buildings/fabrika_j.php?m=params&n=3&k=speed&l=plus&"),
              new unnamed.Label("|"),
              CivaLWUIT.createLink(actionListener,
                  "-", "buildings/fabrika_j.php?m=params&n=3&k=speed&l=minus&"),
              }
            );
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              new unnamed.Label("Мощность: "),
              new unnamed.Label(parts[13]),
              CivaLWUIT.createLink(actionListener,
                  "+", "buildings/fabrika_j.php?m=params&n=3&k=force&l=plus&"),
              new unnamed.Label("|"),
              CivaLWUIT.createLink(actionListener,
                  "-", "buildings/fabrika_j.php?m=params&n=3&k=force&l=minus&"),
              }
            );
          }
          // Field 4 must parse as an int, or parseInt throws NumberFormatException. For example,
          // "100" with an "F" marker shows the upgrade link, "100" with "Z" shows neither link,
          // and "75" shows the repair link labelled [75%].
          if (Integer.parseInt(parts[4]) >= 100) {
            if (parts[5].startsWith("F")) {
              CivaLWUIT.addItems(this, new unnamed.Component[] {
                  createLink("Строить улучшение (Завод)","buildings/fabrika_j.php?m=upgraide&")});
            }
            // Returning here keeps the repair link off pages at 100 or above.
            return;
          }
          CivaLWUIT.addItems(this, new unnamed.Component[] {
            createLink("Починить", "buildings/fabrika_j.php?m=repaire&"),
            new unnamed.Label("["+parts[4]+"%]")});          
        }
        // production menu without a chosen unit type
        else if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1 &&
                 CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
          // Fields 4, 5, 6 and 7 fill the fourth, fifth, sixth and eighth count arguments; the
          // other arguments are zero.
          CivaLWUIT.addLabel(this,"Ваши свободные войска:");
          CivaLWUIT.addTroopRow(this,0,0,0,Integer.parseInt(parts[4]),Integer.parseInt(parts[5]),
                  Integer.parseInt(parts[6]),0,Integer.parseInt(parts[7]),0,0);
          // A non-empty field 10 means a job is running; its star-separated parts are sub[0] the
          // troop type code, sub[1] the readiness percent, sub[2] the remaining time passed to
          // formatDuration, and sub[3] and sub[4] counts shown in the header and the next label.
          if (parts[10].length() > 0) {
            unnamed.Style check = new unnamed.Style();
            check.setBgColor(0xffcc66);
            check.setMargin(0, 0, 0, 0);
            check.setPadding(0,0,0,0);
            check.setFgColor(0x663300);
            check.setFont(getStyle().getFont());
            String[] sub = CivaLWUIT.split(parts[10],"*");
            CivaLWUIT.addButtonRow(this,
                    "Идет производство "+sub[3]+" "+CivaLWUIT.troopTypeName(Integer.parseInt(sub[0])), check);
            CivaLWUIT.addLabel(this,"Работают "+sub[4]+" ученых.");
            CivaLWUIT.addHint(this,"Готовность: "+sub[1]+"%");
            CivaLWUIT.addHint(this,"Осталось времени: "+CivaLWUIT.formatDuration(Integer.parseInt(sub[2])));
          }
          else {
            // With no job, the first link is always shown. In this view the "Z" marker is read
            // from field 3, not field 5, and it adds the n=2, n=1 and n=3 links.
            CivaLWUIT.addItems(this, new unnamed.Component[] {
              CivaLWUIT.createLink(actionListener,
                  "Пушки", "buildings/fabrika_j.php?m=add&n=0&")
              });
            if (parts[3].startsWith("Z")) {
              CivaLWUIT.addItems(this, new unnamed.Component[] {
                CivaLWUIT.createLink(actionListener,
                    "Подрывники", "buildings/fabrika_j.php?m=add&n=2&")
                });
              CivaLWUIT.addItems(this, new unnamed.Component[] {
                  CivaLWUIT.createLink(actionListener,
                      "Самолеты", "buildings/fabrika_j.php?m=add&n=1&")
                  });
              CivaLWUIT.addItems(this, new unnamed.Component[] {
                  CivaLWUIT.createLink(actionListener,
                      "Танки", "buildings/fabrika_j.php?m=add&n=3&")
                  });
            } 
          }
        }
      }
   }

   // Accessors used by the production listener.
   static unnamed.Dialog setPanel(BuildingPage page, unnamed.Dialog panel) {
      // The panel is returned so that a caller can assign and use it in one expression.
      page.panel = panel;
      return panel;
   }

   static unnamed.Dialog getPanel(BuildingPage page) {
      return page.panel;
   }

   static String[] getParts(BuildingPage page) {
      // The array itself is returned, so a caller's changes to its elements show on this page.
      return page.parts;
   }
}
