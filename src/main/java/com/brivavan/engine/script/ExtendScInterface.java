package com.brivavan.engine.script;

/**
 * Runs the extension command (71) of a script, for commands a game adds to the engine. The
 * current line's operands are read from the script as usual.
 */
public interface ExtendScInterface {
	void execute(Script sc);
}
