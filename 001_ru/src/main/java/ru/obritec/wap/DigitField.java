package ru.obritec.wap;

import unnamed.TextInput;

public final class DigitField extends TextInput {
	
	public DigitField(final int maxLen){
		super(maxLen);
		k(b_8()|2);
		a(new String[]{"123"});
	}
	
}
