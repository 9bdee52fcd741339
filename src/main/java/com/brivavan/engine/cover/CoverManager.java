/*
 * Plugs a screen manager into the BaseSystem lifecycle, holding the owning SimpleGame and a
 * numeric state. Every override here has an empty body, including the input and pointer handlers,
 * logic, painting, pause, resume, load and save. The only behaviour is setState storing its
 * argument in the public state field, and nothing in this class reads that field.
 */
package com.brivavan.engine.cover;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 显示界面管理器
 */
public class CoverManager extends BaseSystem
{

    /**
     * Public and changed here only through setState; it starts at 0 and no code in this class
     * branches on it.
     */
    public int state;
    public SimpleGame game;

    /**
     * Only stores the reference; nothing else is set up, and init adds nothing.
     */
    public CoverManager(SimpleGame game) {
        this.game = game;
    }

    public void init() {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#HUDPointerDragged(float, float, int)
     */
    @Override
    public void HUDPointerDragged(float x, float y, int index) {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#HUDPointerPressed(float, float, int)
     */
    @Override
    public void HUDPointerPressed(float x, float y, int index) {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#HUDPointerReleased(float, float, int)
     */
    @Override
    public void HUDPointerReleased(float x, float y, int index) {
    }

    public void clear() {
    }

    public void logic() {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#pause()
     */
    @Override
    public void pause() {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#pointerDragged(float, float, int)
     */
    @Override
    public void pointerDragged(float x, float y, int index) {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#pointerPressed(float, float, int)
     */
    @Override
    public void pointerPressed(float x, float y, int index) {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#pointerReleased(float, float, int)
     */
    @Override
    public void pointerReleased(float x, float y, int index) {
    }

    /**
     * Draws nothing; paintHUD below likewise leaves the Graphics untouched.
     */
    public void paint(Graphics g) {
    }

    @Override
    public void paintHUD(Graphics g) {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#resume()
     */
    @Override
    public void resume() {
    }

    /**
     * Stores the value as given with no range check, so any int, including negatives, is accepted.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @see com.brivavan.engine.BaseSystem#load(java.io.DataInputStream)
     */
    @Override
    public void load(DataInputStream dis) throws IOException {
    }

    /**
     * @see com.brivavan.engine.BaseSystem#save(com.brivavan.engine.storage.DataBase)
     */
    @Override
    public void save(DataBase db) {
    }
}
