/*
 * Builds the oil derrick screen from a "|"-separated reply on top of BuildingRepairForm, which it
 * initialises with "B13". Depending on stats[3] and stats[6], it shows the oil left and the time
 * since the last collection, a prompt to develop a field, or the progress of a development under
 * way. Each of these views carries links to buildings/neftevxwka_j.php actions that go through one
 * shared WorkMenuListener. A repair link is added when stats[5] is below 100.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;
import unnamed.Style;
import unnamed.Dialog;

public final class DerrickForm extends BuildingRepairForm
{
  private ActionListener guardListener = new WorkMenuListener(this);
  private Dialog screen;
  private String[] stats;

  public DerrickForm(String paramString)
  {
    super(paramString, "B13");
    setLayout(new BoxLayout(BoxLayout.Y_AXIS));
    setScrollable(true);

    Style localStyle = null;
    this.stats = CivaLWUIT.split(paramString, "|");
    // Nothing is added when the reply has three or fewer fields, when stats[3] starts with "REP",
    // or when the script path carries "m=".
    if ((this.stats.length > 3) && (!this.stats[3].startsWith("REP")) && 
      (CivaLWUIT.gameScriptPath.indexOf("m=") < 0))
    {
      localStyle = new Style();
      localStyle.setBgColor(16764006);
      localStyle.setMargin(0, 0, 0, 0);
      localStyle.setPadding(0, 0, 0, 0);
      localStyle.setFgColor(6697728);
      localStyle.setFont(getStyle().getFont());

      CivaLWUIT.addButtonRow(this, "Нефтевышка", localStyle);
      // stats[3] is either a value starting with "N" or "remaining*seconds"; for example
      // "500*3600" shows 500 units left and formatDuration(3600) since the last collection.
      if (!this.stats[3].startsWith("N"))
      {
        String[] arrayOfString = CivaLWUIT.split(this.stats[3], "*");
        CivaLWUIT.addLabel(this, new StringBuffer().append("В текущем месторождении осталось: ").append(arrayOfString[0]).append(" ед. нефти").toString());
        CivaLWUIT.addLabel(this, new StringBuffer().append("Последний сбор нефти был ").append(CivaLWUIT.formatDuration(Integer.parseInt(arrayOfString[1]))).append(" назад.").toString());
      }
      else
      {
        CivaLWUIT.addLabel(this, "Для добычи нефти вам необходимо сначала разработать месторождение.");
      }
      // The guard link is always shown in this branch, followed by stats[4] in brackets.
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.guardListener, "Охрана", "buildings/guard_j.php?bld=neftevxwka&"), new Label(new StringBuffer().append("[").append(this.stats[4]).append("]").toString()) });
      // stats[6] starting with "Y" marks a development under way; otherwise the offered link
      // depends on whether stats[3] starts with "N".
      if ((!this.stats[6].startsWith("Y")) && (this.stats[3].startsWith("N")))
        CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.guardListener, "Разработать месторождение", "buildings/neftevxwka_j.php?m=newplace&") });
      else if (!this.stats[6].startsWith("Y"))
        CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.guardListener, "Добыча нефти", "buildings/neftevxwka_j.php?m=oil&") });
      else
      {
        // stats[7] holds "time*working*free"; for example "7200*5*3" shows formatDuration(7200)
        // remaining, 5 working and 3 free.
        String[] arrayOfString = CivaLWUIT.split(this.stats[7], "*");

        CivaLWUIT.addButtonRow(this, new StringBuffer().append("Идет разработка месторождения...\nОсталось: ").append(CivaLWUIT.formatDuration(Integer.parseInt(arrayOfString[0]))).append("\nРаботают: ").append(arrayOfString[1]).append(" рабочих.").toString(), localStyle);

        CivaLWUIT.addLabel(this, new StringBuffer().append("Свободные рабочие: ").append(arrayOfString[2]).toString());
        CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.guardListener, "Добавить", "buildings/neftevxwka_j.php?m=plusplace&"), new Label("|"), CivaLWUIT.createLink(this.guardListener, "Отозвать", "buildings/neftevxwka_j.php?m=minusplace&"), new Label("|"), CivaLWUIT.createLink(this.guardListener, "Прервать", "buildings/neftevxwka_j.php?m=break&") });
      }
      // stats[5] is a percentage; the repair entry appears only below 100 and uses the inherited
      // createLink rather than the guard listener.
      if (Integer.parseInt(this.stats[5]) < 100)
      {
        CivaLWUIT.addLabel(this, "-----");
        CivaLWUIT.addItems(this, new Component[] { createLink("Починить", "buildings/neftevxwka_j.php?m=repaire&"), new Label(new StringBuffer().append("[").append(this.stats[5]).append("%]").toString()) });
      }
    }
  }

  // Accessors for private state, used by the work menu listener
  static Dialog setScreen(DerrickForm form, Dialog screen)
  {
    form.screen = screen;
    return screen;
  }

  static Dialog getScreen(DerrickForm form)
  {
    return form.screen;
  }

  static String[] getStats(DerrickForm form)
  {
    // Returns the form's own array rather than a copy, so changes made by the caller are seen by
    // the form.
    return form.stats;
  }
}
