/*
 * Keeps a label string in a final subclass of unnamed.Cell.
 */
package ru.obritec.wap;

public final class LabelItem extends unnamed.Cell {

  private String label;

  public LabelItem(String label) {
    super(label);
  }

  /**
   * Returns null until setLabel runs, because the constructor passes label only to super.
   */
  public final String getLabel() {
    return label;
  }

  public final void setLabel(String label) {
    this.label = label;
  }
}
