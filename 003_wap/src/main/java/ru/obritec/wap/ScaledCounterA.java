package ru.obritec.wap;

/**
 * Счётчик с границами 1..30.
 *
 */
final class ScaledCounterA extends unnamed.TextComponent
{
  /**
   * leftBound and rightBound are ignored; the bounds are always 1 and 30.
   */
  ScaledCounterA(int leftBound, int rightBound, int value)
    {
	// границы всегда 1..30, учитывается только value
	super(1, 30, value);
    }
    
    public final int getKind()
    {
	// When isGrowByContent() is true, getItemCount() is returned instead of the parent result.
	if (isGrowByContent())
	    return getItemCount();

	return super.getKind();
    }
}
