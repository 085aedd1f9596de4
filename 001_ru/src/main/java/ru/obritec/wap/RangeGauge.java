/*
 * Gauge whose value comes from its range when one is set, otherwise from the base value.
 */
package ru.obritec.wap;

import unnamed.Container;

final class RangeGauge extends Container {
	RangeGauge(int min, int max, int value){
		super(1, 30, value);
	}

	// текущее значение шкалы
	public final int getValue() {
		return hasRange() ? getRange() : super.getValue();
	}
}
