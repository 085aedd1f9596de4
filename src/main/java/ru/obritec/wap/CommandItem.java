/*
 * A cell holding a request path, which ColonyActionListener takes as the next script path when the
 * cell is an event's source.
 */
package ru.obritec.wap;

import unnamed.Cell;

public final class CommandItem extends Cell {

	public CommandItem(String text) {
		super(text);
	}
	
	public final String getCommand() {
		return command;
	}

	public final void setCommand(String command) {
		this.command = command;
	}
	
	private String command;
	
}
