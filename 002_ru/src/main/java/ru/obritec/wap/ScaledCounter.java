/*
 * Label fixed at 1 by 30, ignoring its row and column arguments; getValue returns the scaled value
 * when scaled.
 */
package ru.obritec.wap;

import unnamed.TextLabel;

final class ScaledCounter extends TextLabel {
	ScaledCounter(final int rows, final int columns, final int constraint) {
		super(1, 30, constraint);
	}

	public final int getValue() {
		if (this.isScaled())
			return this.getScaledValue();
		else
			return super.getValue();
	}
}
