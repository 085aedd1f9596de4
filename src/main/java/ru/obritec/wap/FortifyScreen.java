/*
 * Builds the wall screen from a "|"-separated server reply. Nothing is added beyond the base form
 * when the reply has three or fewer fields, field 3 starts with "REP", or the shared script path
 * contains "m=". Otherwise the screen shows a guard link with field 5, the wall material, the
 * level from field 3 with a "+" link, and a repair row. The guard and "+" links go to a
 * FortifyListener built on this screen, which can keep a dialog here through setForm and getForm.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Label;
import unnamed.Style;
import unnamed.Dialog;

public final class FortifyScreen extends BuildingRepairForm
{
  private ActionListener listener = new FortifyListener(this);
  private String[] parts;
  private Dialog panel;

  public FortifyScreen(String response)
  {
    super(response, "B8");
    setLayout(new BoxLayout(BoxLayout.Y_AXIS));
    setScrollable(true);
    this.parts = CivaLWUIT.split(response, "|");
    if ((this.parts.length <= 3) || (this.parts[3].startsWith("REP")) || (CivaLWUIT.gameScriptPath.indexOf("m=") >= 0))
      return;
    Style titleStyle = new Style();
    titleStyle.setBgColor(16764006);
    titleStyle.setMargin(0, 0, 0, 0);
    titleStyle.setPadding(0, 0, 0, 0);
    titleStyle.setFgColor(6697728);
    titleStyle.setFont(getStyle().getFont());
    CivaLWUIT.addButtonRow(this, "Стена", titleStyle);
    CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.listener, "Охрана", "buildings/guard_j.php?bld=wall&"), new Label("[" + this.parts[5] + "]") });
    String wallType;
    // Field 4 starting with "0" gives wood; any other value gives stone.
    if (this.parts[4].startsWith("0"))
      wallType = "дерево";
    else
      wallType = "камень";
    CivaLWUIT.addLabel(this, "Тип: " + wallType);
    CivaLWUIT.addItems(this, new Component[] { new Label("Уровень: " + this.parts[3]), CivaLWUIT.createLink(this.listener, "+", "buildings/wall_j.php?m=forcing&") });
    // Field 6 is a percentage. At 100 or more the repair row is left out, while a value of "85"
    // shows "Починить [85%]".
    if (Integer.parseInt(this.parts[6]) >= 100)
      return;
    CivaLWUIT.addLabel(this, "-----");
    CivaLWUIT.addItems(this, new Component[] { createLink("Починить", "buildings/wall_j.php?m=repaire&"), new Label("[" + this.parts[6] + "%]") });
  }

  static Dialog setForm(FortifyScreen screen, Dialog dialog)
  {
    screen.panel = dialog;
    return dialog;
  }

  static Dialog getForm(FortifyScreen screen)
  {
    return screen.panel;
  }
}
