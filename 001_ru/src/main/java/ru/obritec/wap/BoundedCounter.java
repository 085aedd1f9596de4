/*
 * Subclass of x that passes 1 and 30 to the base and forwards only the third constructor argument.
 */
package ru.obritec.wap;

import unnamed.x;

final class BoundedCounter extends x
{
  BoundedCounter(int paramInt1, int paramInt2, int paramInt3)
  {
    super(1, 30, paramInt3);
  }

  public final int a_13()
  {
    return o_3() ? r() : super.a_13();
  }
}
