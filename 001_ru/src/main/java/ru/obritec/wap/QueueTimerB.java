/*
 * Fixes superclass arguments at 1 and 30; a_13 yields r() whenever o_3() is true.
 */
package ru.obritec.wap;

final class QueueTimerB extends unnamed.x {
	QueueTimerB(int min, int max, int value) {
		super(1, 30, value);
	}

	public final int a_13() {
		if (o_3()) {
			return r();
		}

		return super.a_13();
	}
}
