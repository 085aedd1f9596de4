/*
 * Subclass of ChoiceBase that keeps the base constraint bits, adds the bit value 2 and sets the
 * input mode order to the single entry "123".
 */
package ru.obritec.wap;

import unnamed.ChoiceBase;

public final class ChoiceField extends ChoiceBase
{
    public ChoiceField(int mode)
    {
        super(mode);
        setConstraint(getConstraint() | 2);
        String[] rightSide =
        {
            "123"
        };
        setInputModeOrder(rightSide);
    }
}
