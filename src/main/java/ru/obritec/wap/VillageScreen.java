/*
 * Builds the village screen of the game from one server reply, a "|"-separated string whose
 * meaning depends on the mode parameter in CivaLWUIT.gameScriptPath. The constructor splits the
 * reply into parts and fills the form with one of three layouts: the main village page, the tax
 * page, or the work page for one resource. Each link it creates carries the shared
 * VillageActionListener and a relative request path ending in "&". The listener reads the split
 * reply and a stored dialog back through the package-private accessors at the end.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

public final class VillageScreen extends BuildingRepairForm {

    /**
     * Holds the whole split reply, including the leading fields this class never reads. It is set
     * once in the constructor and handed out by getParts.
     */
    private String[] parts;
    /**
     * Stays null until setPanel is called.
     */
    private Dialog panel;
    /**
     * Field initializers run after super(...) returns and before the constructor body, so this
     * listener already exists when the links below are built.
     */
    private ActionListener listener = new VillageActionListener(this);

    public VillageScreen(String s) {
        super(s, "B7");
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);

        // The numbered fields read below differ by page. For example, the main page reads parts[3]
        // through parts[9], so its reply needs at least ten fields.
        parts = CivaLWUIT.split(s, "|");
        // With fewer than four fields, or a fourth field starting with "REP", nothing is added
        // beyond what BuildingRepairForm built from s.
        if (parts.length <= 3 || parts[3].startsWith("REP")) {
            return;
        }

        // Main village page: the request has no mode parameter
        if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
            // The header style for this page. Its font is copied from the form's own style so
            // headers match the body text. The same style is built again in the work branch.
            Style specialStyle = new Style();
            specialStyle.setBgColor(16764006);
            specialStyle.setMargin(0, 0, 0, 0);
            specialStyle.setPadding(0, 0, 0, 0);
            specialStyle.setFgColor(6697728);
            specialStyle.setFont(getStyle().getFont());

            // Guard link followed by parts[8] in brackets.
            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, "Охрана", "buildings/guard_j.php?bld=village&"),
                new Label("".concat(String.valueOf("[").concat(String.valueOf(parts[8]))).concat("]"))
            });

            // An empty parts[3] means no current works, so neither the header nor any work rows
            // appear.
            if (parts[3].length() > 0) {
                CivaLWUIT.addButtonRow(this, "Текущие работы:", specialStyle);
                // Work entries are separated by "^" and their fields by "*". For example, two
                // entries joined by "^" give two label rows, each followed by its own
                // Add/Recall/Stop links. Each entry needs three fields, and the third must parse
                // as an int or Integer.parseInt throws.
                String[] arr = CivaLWUIT.split(parts[3], "^");
                for (int i = 0; i < arr.length; i++) {
                    String[] fields = CivaLWUIT.split(arr[i], "*");
                    CivaLWUIT.addLabel(this,
                        ("".concat(String.valueOf(CivaLWUIT.buildingWorkName(fields[0]))).concat(" - ").concat(String.valueOf(fields[1])).concat(" рабочих [")) + CivaLWUIT.formatDuration(Integer.parseInt(fields[2])) + "]");
                    // All three links use the same key from buildingKeyByLetter(fields[0]). They
                    // differ only in the m= value: pluswork, minuswork or stopwork.
                    CivaLWUIT.addItems(this, new Component[] {
                        CivaLWUIT.createLink(listener, (new StringBuffer()).append("Добавить").toString(), 
                            ("".concat(String.valueOf("buildings/village_j.php?m=pluswork&what=")).concat(String.valueOf(CivaLWUIT.buildingKeyByLetter(fields[0]))).concat("&"))),
                        new Label((new StringBuffer()).append("|").toString()), 
                        CivaLWUIT.createLink(listener, (new StringBuffer()).append("Отозвать").toString(), 
                            ("".concat(String.valueOf("buildings/village_j.php?m=minuswork&what=")).concat(String.valueOf(CivaLWUIT.buildingKeyByLetter(fields[0]))).concat("&"))),
                        new Label((new StringBuffer()).append("|").toString()), 
                        CivaLWUIT.createLink(listener, (new StringBuffer()).append("Прервать").toString(), 
                            ("".concat(String.valueOf("buildings/village_j.php?m=stopwork&what=")).concat(String.valueOf(CivaLWUIT.buildingKeyByLetter(fields[0]))).concat("&")))
                    });
                }
            }

            CivaLWUIT.addLabel(this, "".concat(String.valueOf("Свободные рабочие: ")).concat(String.valueOf(parts[4])));
            CivaLWUIT.addLabel(this, "".concat(String.valueOf("Максимум рабочих в деревне: ")).concat(String.valueOf(parts[5])));
            // Only a flag starting with "Y" shows the overpopulation warning. Any other value,
            // including an empty one, shows nothing.
            if (parts[6].startsWith("Y")) {
                CivaLWUIT.addButtonRow(this, "Количество рабочих в стране превышает максимально возможное. Исследуйте плотность населения.", specialStyle);
            }
            // The territory row holds parts[7] plus "+" and "-" links. Both go to m=space and
            // differ only in n=plus or n=minus.
            CivaLWUIT.addItems(this, new Component[] {
                new Label((new StringBuffer()).append("Территория: ").toString()), 
                new Label("".concat(String.valueOf(parts[7])).concat(" ")), 
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("+").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=space&n=plus&").toString()), 
                new Label((new StringBuffer()).append("|").toString()), 
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("-").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=space&n=minus&").toString())
            });

            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("Налоги").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=nalog&").toString())
            });

            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("Рубка деревьев").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=work&n=arbor&").toString())
            });

            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("Добыча железа").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=work&n=iron&").toString())
            });

            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("Добыча камня").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=work&n=stone&").toString())
            });

            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("Выращивание зерна").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=work&n=grain&").toString())
            });

            // parts[9] is compared as a number. For example, "85" is below 100, so the repair link
            // and "[85%]" are shown, while "100" hides them. A non-numeric value throws.
            if (Integer.parseInt(parts[9]) < 100) {
                CivaLWUIT.addLabel(this, "-----");
                // The repair link comes from the inherited createLink, not from
                // CivaLWUIT.createLink with this screen's listener.
                CivaLWUIT.addItems(this, new Component[] {
                    createLink((new StringBuffer()).append("Починить").toString(), 
                        (new StringBuffer()).append("buildings/village_j.php?m=repaire&").toString()), 
                    new Label("".concat(String.valueOf("[").concat(String.valueOf(parts[9]))).concat("%]"))
                });
                return;
            }
        } else
        if (CivaLWUIT.gameScriptPath.indexOf("m=nalog") > -1) {
            // The tax summary appears only without an "n=" parameter. With one, such as after
            // ch_nalog or tk_nalog, this branch adds nothing.
            if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
                CivaLWUIT.addItems(this, new Component[] {
                    new Label((new StringBuffer()).append("Налог: ").append(parts[3]).toString()), 
                    new Label("["), 
                    CivaLWUIT.createLink(listener, (new StringBuffer()).append("изменить").toString(), 
                        (new StringBuffer()).append("buildings/village_j.php?m=nalog&n=ch_nalog&").toString()), 
                    new Label("]")
                });
                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Напряжение в стране: ").append(parts[4]).append("%").toString());
                // parts[5] must be an integer string, and formatDuration renders it as the time
                // since the last collection.
                CivaLWUIT.addLabel(this, (new StringBuffer()).append("С последнего сбора налогов прошло: ").append(CivaLWUIT.formatDuration(Integer.parseInt(parts[5]))).toString());
                CivaLWUIT.addLabel(this, "-----");
                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(listener, (new StringBuffer()).append("Собрать налог").toString(), 
                        (new StringBuffer()).append("buildings/village_j.php?m=nalog&n=tk_nalog&").toString())
                });
                return;
            }
        } else
        if (CivaLWUIT.gameScriptPath.indexOf("m=work") > -1) {
            Style specialStyle = new Style();
            specialStyle.setBgColor(16764006);
            specialStyle.setMargin(0, 0, 0, 0);
            specialStyle.setPadding(0, 0, 0, 0);
            specialStyle.setFgColor(6697728);
            specialStyle.setFont(getStyle().getFont());

            // parts[3] is a single building letter here. It is mapped to a key, and that key to
            // the header text.
            CivaLWUIT.addButtonRow(this, CivaLWUIT.resourceByPrefix(CivaLWUIT.buildingKeyByLetter(parts[3])), specialStyle);

            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Свободные рабочие: ").append(parts[4]).toString());
            CivaLWUIT.addLabel(this, (new StringBuffer()).append("Ваши деньги: ").append(parts[5]).toString());
            
            // parts[6] holds "*"-separated limits. The second value is read only in the forest and
            // mountain cases, so the grain case needs just one.
            String[] limits = CivaLWUIT.split(parts[6], "*");
            // The key chooses the wording. Keys starting with "arbor" give forests, "stone" or
            // "iron" give mountains, and anything else gives free farmland.
            if (CivaLWUIT.buildingKeyByLetter(parts[3]).startsWith("arbor")) {
                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Леса: ").append(limits[0]).toString());
                CivaLWUIT.addHint(this, (new StringBuffer()).append("Вы можете сохранить без пожаров: ").append(limits[1]).append(" леса.").toString());
            } else
            if (CivaLWUIT.buildingKeyByLetter(parts[3]).startsWith("stone") || CivaLWUIT.buildingKeyByLetter(parts[3]).startsWith("iron")) {
                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Горы: ").append(limits[0]).toString());
                CivaLWUIT.addHint(this, (new StringBuffer()).append("Вы можете сохранить без землетрясений: ").append(limits[1]).append(" гор.").toString());
            } else {
                CivaLWUIT.addLabel(this, (new StringBuffer()).append("Свободная земля под посев: ").append(limits[0]).toString());
            }

            // A status starting with "W" means work is already running. The remaining time from
            // parts[8] is then shown instead of the start link.
            if (parts[7].startsWith("W")) {
                CivaLWUIT.addLabel(this, "".concat(String.valueOf("Идет ")).concat(String.valueOf(CivaLWUIT.buildingWorkName(parts[3]))));
                CivaLWUIT.addLabel(this, "".concat(String.valueOf("Осталось: ")).concat(String.valueOf(CivaLWUIT.formatDuration(Integer.parseInt(parts[8])))));
                return;
            }

            // The start request repeats the work key and adds the "go" flag to the same m=work
            // path.
            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(listener, (new StringBuffer()).append("Начать работу").toString(), 
                    (new StringBuffer()).append("buildings/village_j.php?m=work&n=").append(CivaLWUIT.buildingKeyByLetter(parts[3])).append("&go&").toString())
            });
        }
    }

    /**
     * The accessors give the listener access to the private fields. setPanel returns its
     * argument so the caller can assign and use the dialog in one expression.
     */
    Dialog setPanel(Dialog confirmDialog1)
    {
        // Returning the argument lets a caller store and use the dialog in one expression.
        this.panel = confirmDialog1;
        return confirmDialog1;
    }

    Dialog getPanel()
    {
        return this.panel;
    }

    String[] getParts()
    {
        // Returns the array itself, not a copy, so element changes made by a caller are seen here
        // too.
        return this.parts;
    }

    
}
