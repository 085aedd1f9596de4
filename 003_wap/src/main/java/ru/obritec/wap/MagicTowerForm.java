/*
 * Builds the mage tower screen from a "|"-separated server reply, choosing its layout by the
 * shared CivaLWUIT.currentUrl: without "m=" it shows the building's main page, and with "m=add"
 * but no "n=" it shows the trainee page. Field 5 picks between the city and tower variants. Links
 * carry relative script URLs and go to a MagicTowerListener created for each form. The static
 * accessors let other classes in the package read the parsed fields and keep a current form on the
 * instance.
 */
package ru.obritec.wap;

import unnamed.ac;
import unnamed.aj;
import unnamed.am;
import unnamed.as;
import unnamed.bt;
import unnamed.t;

/**
 * Форма башни магов и города магов.
 */
public final class MagicTowerForm extends BaseScreen
{
    private String[] fields;
    private am currentForm;
    /**
     * Field initializers run after super(...) returns and before the constructor body, so listener
     * is already set when the links below are built.
     */
    private ac listener = new MagicTowerListener(this);

    public MagicTowerForm(final String info)
    {
        super(info, "B11");
        this.a(new as(2));
        this.a_(true);
        // Nothing is added unless the split yields at least four fields and field 3 does not start
        // with "REP"; otherwise the form keeps only what super and the two calls above set up.
        fields = CivaLWUIT.split(info, "|");
        if (fields.length > 3)
        {
            if (!fields[3].startsWith("REP"))
            {
                // A URL such as "buildings/magictower_j.php?m=params&k=speed&l=plus&" contains
                // "m=" but not "m=add", so it matches neither branch and adds no items.
                if (CivaLWUIT.currentUrl.indexOf("m=") < 0)
                {
                    // главная страница здания
                    final bt darkStyle = new bt();
                    darkStyle.a(0xFFCC66);
                    darkStyle.b(0, 0, 0, 0);
                    darkStyle.a(0, 0, 0, 0);
                    darkStyle.b(0x663300);
                    darkStyle.a(this.a_11().a_5());
                    // Field 5 starting with "G" selects the city variant for the header, the guard
                    // link target and the mastery section below; any other prefix is treated as
                    // the tower.
                    if (fields[5].startsWith("G"))
                    {
                        CivaLWUIT.addCommandField(this,
                                "Город магов", darkStyle);
                    }
                    else
                    {
                        CivaLWUIT.addCommandField(this,
                                "Башня магов", darkStyle);
                    }
                    String command = null;
                    if (fields[5].startsWith("G"))
                    {
                        command = "gorodmagov";
                    }
                    else
                    {
                        command = "magictower";
                    }
                    // The guard link is followed by field 3 in brackets, e.g. "[12]" when field 3
                    // is "12".
                    CivaLWUIT.addItems(this, new t[]{CivaLWUIT.createLink(listener,
                                "Охрана", "buildings/guard_j.php?bld=" + command + "&"),
                                new aj("[" + fields[3] + "]")});
                    CivaLWUIT.addItems(this, new t[]{CivaLWUIT.createLink(listener,
                                "Обучение магов", "buildings/magictower_j.php?m=add&")});
                    if (fields[5].startsWith("G"))
                    {
                        CivaLWUIT.addCommandField(this,
                                "Мастерство магов", darkStyle);
                        // Each stat row shows its value from field 6 or 7, followed by "+" and "-"
                        // links that differ only in the k and l query parameters.
                        CivaLWUIT.addItems(this, new t[]{new aj("Знания: "),
                                    new aj(fields[6]),
                                    CivaLWUIT.createLink(listener, "+",
                                "buildings/magictower_j.php?m=params&k=speed&l=plus&"),
                                    new aj("|"),
                                    CivaLWUIT.createLink(listener, "-",
                                "buildings/magictower_j.php?m=params&k=speed&l=minus&")});
                        CivaLWUIT.addItems(this, new t[]{new aj("Сила: "),
                                    new aj(fields[7]),
                                    CivaLWUIT.createLink(listener, "+",
                                "buildings/magictower_j.php?m=params&k=force&l=plus&"),
                                    new aj("|"),
                                    CivaLWUIT.createLink(listener, "-",
                                "buildings/magictower_j.php?m=params&k=force&l=minus&")});
                    }
                    // Field 4 must parse as a decimal integer, or NumberFormatException escapes
                    // the constructor. With "85" the repair link shows "[85%]"; "100" or more
                    // skips repair and offers the upgrade only when field 5 starts with "M".
                    if (Integer.parseInt(fields[4]) < 100)
                    {
                        // Repair and upgrade use the inherited createLink rather than
                        // CivaLWUIT.createLink with this form's listener.
                        CivaLWUIT.addItems(this, new t[]{createLink("Починить",
                                    "buildings/magictower_j.php?m=repaire&"),
                                    new aj("[" + fields[4] + "%]")});
                    }
                    else
                    {
                        if (fields[5].startsWith("M"))
                        {
                            CivaLWUIT.addItems(this, new t[]{createLink(
                                        "Строить улучшение (Город магов)",
                                        "buildings/magictower_j.php?m=upgraide&")});
                        }
                    }
                }
                else
                {
                    // обучение магов
                    if (CivaLWUIT.currentUrl.indexOf("m=add") > -1)
                    {
                        if (CivaLWUIT.currentUrl.indexOf("n=") < 0)
                        {
                            CivaLWUIT.addLabel(this,
                                    "Ваши свободные войска:");
                            CivaLWUIT.addTroops(this, 0, 0, 0, 0, 0, 0,
                                    Integer.parseInt(fields[4]), 0, 0, 0);
                            // A non-empty field 7 is a "*"-separated record of training in
                            // progress: part 3 is the trainee count, part 4 the number shown as
                            // working, part 1 the readiness percentage, and part 2 the value
                            // passed to CivaLWUIT.formatDuration.
                            if (fields[7].length() > 0)
                            {
                                final bt darkStyle = new bt();
                                darkStyle.a(0xFFCC66);
                                darkStyle.b(0, 0, 0, 0);
                                darkStyle.a(0, 0, 0, 0);
                                darkStyle.b(0x663300);
                                darkStyle.a(this.a_11().a_5());
                                final String[] magicFields = CivaLWUIT.split(fields[7], "*");
                                CivaLWUIT.addCommandField(this,
                                        "Идет обучение " + magicFields[3] + " магов", darkStyle);
                                CivaLWUIT.addLabel(this,
                                        "Работают " + magicFields[4] + " ученых.");
                                CivaLWUIT.addEditField(this,
                                        "Готовность: " + magicFields[1] + "%");
                                CivaLWUIT.addEditField(this,
                                        "Осталось времени: " + CivaLWUIT.formatDuration(
                                        Integer.parseInt(magicFields[2])));
                            }
                            else
                            {
                                // The "Маги" link adds "n=" to the URL, so the page built from
                                // that URL fails the "n=" check above and gets no trainee section.
                                CivaLWUIT.addItems(this, new t[]{CivaLWUIT.createLink(listener,
                                            "Маги", "buildings/magictower_j.php?m=add&n=&")});
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the form it stores so a caller can assign and use it in one expression.
     */
    static am setCurrentForm(MagicTowerForm mt, am form)
    {
        mt.currentForm = form;
        return form;
    }

    static am getCurrentForm(MagicTowerForm mt)
    {
        return mt.currentForm;
    }

    static String[] getFields(MagicTowerForm mt)
    {
        return mt.fields;
    }
}
