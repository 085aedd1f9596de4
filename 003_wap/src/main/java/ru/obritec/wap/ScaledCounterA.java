package ru.obritec.wap;

/**
 * Счётчик с границами 1..30.
 *
 */
final class ScaledCounterA extends unnamed.z
{
  /**
   * leftBound and rightBound are ignored; the bounds are always 1 and 30.
   */
  ScaledCounterA(int leftBound, int rightBound, int value)
    {
	// границы всегда 1..30, учитывается только value
	super(1, 30, value);
    }
    
    public final int a_12()
    {
	// When o_3() is true, r() is returned instead of the parent result.
	if (o_3())
	    return r();

	return super.a_12();
    }
}
