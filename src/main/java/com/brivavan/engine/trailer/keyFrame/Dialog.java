package com.brivavan.engine.trailer.keyFrame;

import com.brivavan.engine.Global;
import com.brivavan.engine.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An NPC's line in the message box, shown as the script's dialog shows it. The movie holds its
 * frame until the box is closed.
 */
public class Dialog extends SpecialFrame {
	public int npcId;
	public int iconAction;
	public String msg;

	public void execute() {
		ScFuncLib.showMsgBox(null, npcId, iconAction, "D" + Global.npcList[npcId].name + "：" + msg);
	}

	/**
	 * After the frame: [npcId(Short)][iconAction(Byte)][msg(UTF)].
	 */
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		npcId = dis.readShort();
		iconAction = dis.readByte();
		msg = dis.readUTF();
	}
}
