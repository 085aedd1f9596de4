/*
 * A numeric text input: its constraint adds NUMERIC, and its only input mode is "123".
 */
package ru.obritec.wap;

import unnamed.TextInput;

public final class DigitField extends TextInput {
	
	public DigitField(final int maxLen){
		super(maxLen);
		setConstraint(getConstraint()|NUMERIC);
		setInputModeOrder(new String[]{"123"});
	}
	
}
