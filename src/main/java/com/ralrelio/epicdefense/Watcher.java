/*
 * Role with no body drawing, animation, init or reload work and with collision turned off, so it
 * acts as a camera. Each move call pans the map view by 5 pixels in one direction and then places
 * the role at the centre of the screen. Since setLocation reads viewX and viewY after
 * setMapOffset, the role follows whatever offset the map applied.
 */
package com.ralrelio.epicdefense;

import com.brivavan.engine.Global;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;

public class Watcher extends Role {

	public Watcher(int roleID, Role r, Entity e, PMap pm) {
		super(roleID, r, e, pm);
		setCollidable(false);
	}

	@Override
	protected boolean extraMove(PMap map) {
		return true;
	}

	@Override
	protected void playAniState(PMap map) {

	}

	@Override
	public void drawBody(Graphics g, float x, float y) {

	}

	@Override
	public void init() {

	}

	@Override
	public void reload() {

	}

	@Override
	public void moveLeft(PMap space, boolean actionTag) {
		// Example: viewX 100 on an 800-wide screen moves the view to 95 and the role to x 95 + 400
		// = 495.
		space.setMapOffset(space.viewX - 5, space.viewY);
		setLocation(space.viewX + Global.scrWidth / 2, space.viewY + Global.scrHeight / 2);
	}

	@Override
	public void moveRight(PMap space, boolean actionTag) {
		space.setMapOffset(space.viewX + 5, space.viewY);
		setLocation(space.viewX + Global.scrWidth / 2, space.viewY + Global.scrHeight / 2);
	}

	@Override
	public void moveUp(PMap space, boolean actionTag) {
		space.setMapOffset(space.viewX, space.viewY - 5);
		setLocation(space.viewX + Global.scrWidth / 2, space.viewY + Global.scrHeight / 2);
	}

	@Override
	public void moveDown(PMap space, boolean actionTag) {
		space.setMapOffset(space.viewX, space.viewY + 5);
		setLocation(space.viewX + Global.scrWidth / 2, space.viewY + Global.scrHeight / 2);
	}

}
