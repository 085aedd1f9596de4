package ru.obritec.wap;

/**
 * Текстовая область 1x30, растущая по содержимому.
 *
 */
final class GrowingTextArea extends unnamed.TextComponent
{
  /**
   * rows and columns are ignored; the area is always 1 row by 30 columns.
   */
  GrowingTextArea(int rows, int columns, int constraint)
    {
	// всегда 1x30, учитывается только constraint
	super(1, 30, constraint);
    }
    
    /**
     * Height follows the item count only while growing by content; otherwise the parent's row
     * count applies.
     */
    public final int getRows()
    {
	// When isGrowByContent() is true, getItemCount() is returned instead of the parent result.
	if (isGrowByContent())
	    return getItemCount();

	return super.getRows();
    }
}
