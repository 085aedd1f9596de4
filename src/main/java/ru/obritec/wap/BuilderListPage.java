/*
 * Lists the buildings that can still be built, from a pipe-delimited body string, on a vertical
 * scrolling page. Each star-separated code in the fourth field becomes one link to buildings_j.php
 * carrying that code's building key. An empty fourth field shows a single label instead. Static
 * accessors store and read a dialog on a given page.
 */
package ru.obritec.wap;

public final class BuilderListPage extends GameMenu {
  private String[] parts;
  private unnamed.Dialog panel;
  /**
   * Initialized after the superclass constructor returns and before the body runs, so every link
   * built below shares this one listener bound to this page.
   */
  private unnamed.ActionListener actionListener = new BuildingAction(this);

  public BuilderListPage(String bodyPart) {
     super(bodyPart);
     setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
     setScrollable(true);
    parts = CivaLWUIT.split(bodyPart, "|");
    // Nothing is listed when the path already contains "building=". For example, a fourth field of
    // "a*b" yields two links.
    if (parts.length>3 &&
        CivaLWUIT.gameScriptPath.indexOf("building=") < 0) {
      if (parts[3].length()>0) {
        CivaLWUIT.addLabel(this, "Доступные строительства:");
        String[] availableSub = CivaLWUIT.split(parts[3],"*");
        for (int j = 0; j<availableSub.length; j++) {
          CivaLWUIT.addItems(this,
              new unnamed.Component[] {
              CivaLWUIT.createLink(
                actionListener,
                CivaLWUIT.buildingName(availableSub[j]),
                "buildings_j.php?building="+
                 CivaLWUIT.buildingKeyByCode(availableSub[j])+"&")});
        }
      }
      else {
        CivaLWUIT.addLabel(this, "Нечего больше строить.");
      }
    }
  }

  static unnamed.Dialog getPanel(BuilderListPage page) {
    return page.panel;
  }

  static unnamed.Dialog setPanel(BuilderListPage page, unnamed.Dialog panel) {
    page.panel = panel;
    return panel;
  }
}
