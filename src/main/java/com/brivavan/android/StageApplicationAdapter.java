/*
 * Base libGDX application listener that builds two CatStage instances: a world stage (root) whose
 * camera can pan and pinch-zoom, and a fixed HUD stage. Touch and key events reach them through a
 * MultiInputProcessor; the stages' handlers pass converted coordinates into this class, which
 * tracks pointers, moves the camera and calls the overridable p* hooks. Each render steps the
 * game, clears the screen, eases the zoom toward targetPinchZoom, and draws root, HUD, then any
 * added stages before sleeping to cap the frame rate. Camera position is clamped to a limit
 * rectangle and turned into a device-pixel offset and scale set on the root batch. create must run
 * first, since camera, root and HUD are assigned there.
 */
package com.brivavan.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.gdx.scenes.scene2d.Group;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.util.ScreenCapture;

import java.io.IOException;
import java.util.Vector;

public abstract class StageApplicationAdapter implements ApplicationListener {
	/**
	 * Set by the constructor, so it holds the most recently constructed adapter.
	 */
	static public StageApplicationAdapter instance;

	/**
	 * Installed as the global input processor in create; HUD is registered before root, and
	 * addStage registers further stages.
	 */
	private MultiInputProcessor multiInputProcessor = new MultiInputProcessor();
	/**
	 * Screen magnification; setScreenScale keeps camera.zoom at its reciprocal, so scale 2 gives
	 * zoom 0.5.
	 */
	private float scale = 1;
	/**
	 * When true, setCameraPos and setScreenOffset clamp the camera to the limit rectangle.
	 */
	private boolean limitRect = true;

	public CatStage root;
	public CatStage HUD;
	public OrthographicCamera camera;
	public OrthographicCamera HUDCamera;

	public int limitX, limitY, limitWidth, limitHeight;
	/**
	 * Device-pixel shift of the view, recomputed with every clamp and passed to the root batch's
	 * setClipScale.
	 */
	public int screenOffsetX, screenOffsetY;
	public Vector<Stage> stages = new Vector<Stage>();
	final Matrix4 matrix = new Matrix4();
	private long lastTime;
	private int fps = 60;
	/**
	 * Frame budget in milliseconds; 1000 / 60 gives 16 by integer division. setFps keeps it in
	 * step with fps.
	 */
	private int dur = 1000 / fps;
	/**
	 * Number of touches currently down, held between 0 and maxPointsSum by touchDown and touchUp.
	 */
	public int currPoints;
	/**
	 * Pinch state: startDistance and startScale are taken when the second finger lands, and
	 * currDistance is measured on each two-finger drag.
	 */
	private int dragPinchPointer;
	private float startDistance;
	private float startScale;
	private float currDistance;
	public boolean enablePinchZoom;
	/**
	 * Read only in create when the stages are built, so it must be set before create runs.
	 */
	static public boolean keepAspectRatio = false;
	static public boolean LOG_FPS = false;
	private int maxPointsSum = 10;
	/**
	 * Indexed by pointer id, so every pointer id must be below maxPointsSum. pointsStatus holds
	 * each pointer's latest position and is zeroed on touchUp.
	 */
	public Vector2[] downPoints = new Vector2[maxPointsSum];
	public Vector2[] dragPoints = new Vector2[maxPointsSum];
	public Vector2[] pointsStatus = new Vector2[maxPointsSum];
	public Vector2 downPt;
	public Vector2 dragPt;
	public Vector2 upPt;
	/**
	 * Per-axis gates on camera panning in touchDragged; enableMoveX and enableMoveY zero the same
	 * deltas, so panning on an axis needs both flags true.
	 */
	public boolean xDrag = true, yDrag = true;

	private boolean enableMoveX = true;
	private boolean enableMoveY = true;

	public float pinchSpeed = 0.025f;
	public float maxPinchZoom = 5;
	public float minPinchZoom = 1;
	/**
	 * render moves scale toward this value by pinchSpeed per frame.
	 */
	public float targetPinchZoom = 1;
	
	private long lastFpsTime;

	/**
	 * Vectors are allocated once here so the touch handlers only overwrite them.
	 */
	public StageApplicationAdapter() {
		for (int i = 0; i < downPoints.length; i++) {
			downPoints[i] = new Vector2();
		}
		for (int i = 0; i < dragPoints.length; i++) {
			dragPoints[i] = new Vector2();
		}
		for (int i = 0; i < pointsStatus.length; i++) {
			pointsStatus[i] = new Vector2();
		}
		downPt = new Vector2();
		dragPt = new Vector2();
		upPt = new Vector2();
		instance = this;
	}

	/**
	 * Added stages are drawn after the HUD in render and receive input through the shared
	 * processor.
	 */
	public void addStage(Stage stage) {
		stages.add(stage);
		registerInputProcessor(stage);
	}

	public void afterRender() {

	}

	public void afterRenderHUD() {

	}

	/**
	 * Inverse of convertPt2HUD. With scrWidth 800 and zoom 2, px is 800, so a camera at x 400 maps
	 * HUD x 10 to 2 * 10 + (400 - 800) = -380.
	 */
	public Vector2 convertHUD2Pt(float hx, float hy) {
		Vector2 pt = new Vector2();
		float px = Global.halfScrW * camera.zoom;
		float py = Global.scrHeight - Global.halfScrH * camera.zoom;
		pt.x = hx * camera.zoom + (camera.position.x - px);
		pt.y = hy * camera.zoom - (camera.position.y - py);
		return pt;
	}

	/**
	 * BACKSPACE and F1 to F3 stand in for the back, menu, home and search keys; other codes pass
	 * unchanged.
	 */
	public int convertKeyCode(int keycode) {
		if (keycode == Input.Keys.BACKSPACE) {
			keycode = Input.Keys.BACK;
		} else if (keycode == Input.Keys.F1) {
			keycode = Input.Keys.MENU;
		} else if (keycode == Input.Keys.F2) {
			keycode = Input.Keys.HOME;
		} else if (keycode == Input.Keys.F3) {
			keycode = Input.Keys.SEARCH;
		}
		return keycode;
	}

	public Vector2 convertPt2HUD(float x, float y) {
		Vector2 pt = new Vector2();
		float px = Global.halfScrW * camera.zoom;
		float py = Global.scrHeight - Global.halfScrH * camera.zoom;
		pt.x = (x - (camera.position.x - px)) / camera.zoom;
		pt.y = (camera.position.y - py + y) / camera.zoom;
		return pt;
	}

	@Override
	public void create() {
		// Runs before the stages are built, so any Global sizes it sets are used for them.
		initGameSettings();
		root = new CatStage(Global.scrWidth, Global.scrHeight, keepAspectRatio) {
			// Scratch vectors reused by every touch event on this stage.
			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			@Override
			public boolean keyDown(int keycode) {
				StageApplicationAdapter.this.keyDown(keycode);
				return super.keyDown(keycode);
			}

			@Override
			public boolean keyTyped(char character) {
				StageApplicationAdapter.this.keyTyped(character);
				return super.keyTyped(character);
			}

			@Override
			public boolean keyUp(int keycode) {
				StageApplicationAdapter.this.keyUp(keycode);
				return super.keyUp(keycode);
			}

			@Override
			public final boolean touchDown(int screenX, int screenY,
					int pointer, int button) {
				// Refreshes the camera so toStageCoordinates uses its current position and zoom
				// after any pan or zoom since the last update.
				StageApplicationAdapter.this.camera.update();
				toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.touchDown(point.x, point.y,
						pointer);
				return false;
			}

			@Override
			public final boolean touchDragged(int screenX, int screenY,
					int pointer) {
				StageApplicationAdapter.this.camera.update();
				toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.touchDragged(point.x, point.y,
						pointer);
				return false;
			}

			@Override
			public final boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				StageApplicationAdapter.this.camera.update();
				toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.touchUp(point.x, point.y, pointer);
				return false;
			}
		};
		camera = root.getCamera();

		HUD = new CatStage(Global.HUDWidth, Global.HUDHeight, keepAspectRatio) {
			final Vector2 point = new Vector2();
			final Vector2 coords = new Vector2();

			@Override
			public final boolean touchDown(int screenX, int screenY,
					int pointer, int button) {
				StageApplicationAdapter.this.camera.update();
				toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				// y becomes HUDHeight - y before reaching the HUD hooks.
				StageApplicationAdapter.this.pHUDToucDown(point.x,
						Global.HUDHeight - point.y, pointer);
				return false;
			}

			@Override
			public final boolean touchDragged(int screenX, int screenY,
					int pointer) {
				StageApplicationAdapter.this.camera.update();
				toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.pHUDTouchDragged(point.x,
						Global.HUDHeight - point.y, pointer);

				return false;
			}

			@Override
			public final boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				StageApplicationAdapter.this.camera.update();
				toStageCoordinates(screenX, screenY, coords);
				Group.toChildCoordinates(root, coords.x, coords.y, point);
				StageApplicationAdapter.this.pHUDTouchUp(point.x,
						Global.HUDHeight - point.y, pointer);
				return false;
			}
		};
		HUDCamera = HUD.getCamera();
		HUDCamera.position.x = Global.halfHUDW;
		// Centres the HUD camera so its view spans from scrHeight - HUDHeight up to scrHeight.
		HUDCamera.position.y = Global.scrHeight - Global.halfHUDH;

		Gdx.input.setInputProcessor(multiInputProcessor);
		registerInputProcessor(HUD);
		registerInputProcessor(root);

		// Needs camera and root, so it comes last; it also sets minPinchZoom.
		setLimitRect(0, 0, Global.scrWidth, Global.scrHeight);
	}

	@Override
	public void dispose() {
		Gdx.app.exit();
	}

	/**
	 * Camera y at which the bottom of the visible area, half-height scrHeight * zoom / 2, meets
	 * root height minus limitHeight.
	 */
	public float getBottom() {
		float z = camera.zoom;
		return root.getHeight() - limitHeight + (Global.scrHeight * z / 2);
	}

	public Vector3 getCameraPos() {
		return camera.position;
	}

	/**
	 * Spans the allowed camera centres: x from half the visible width to limitWidth minus it, y
	 * from getTop to getBottom; the height is negative when limitHeight exceeds the visible
	 * height.
	 */
	public Rectangle getScreenRectangle() {
		float z = camera.zoom;
		float x = Global.halfScrW * z;
		float x2 = limitWidth - Global.halfScrW * z;
		float y = root.getHeight() - (Global.scrHeight * z / 2);
		float y2 = root.getHeight() - limitHeight + (Global.scrHeight * z / 2);
		return new Rectangle(x, y, x2 - x, y2 - y);
	}
	
	/**
	 * Camera y at which the top of the visible area meets the root stage's top; with root height
	 * 480, scrHeight 480 and zoom 1 this is 240.
	 */
	public float getTop() {
		float z = camera.zoom;
		return root.getHeight() - Global.scrHeight * z / 2;
	}

	public abstract void initGameSettings();

	public boolean keyDown(int keycode) {
		keycode = convertKeyCode(keycode);
		pKeyDown(keycode);
		return false;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	public boolean keyUp(int keycode) {
		keycode = convertKeyCode(keycode);
		pKeyUp(keycode);
		// Desktop only: M prints memory use of ActionGroup and TextureManager, C saves a
		// screenshot named by the current time in milliseconds; a write failure is printed.
		if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
			if (keycode == Input.Keys.M) {
				ActionGroup.printMemoryUse();
				TextureManager.printMemoryUse();
			} else if (keycode == Input.Keys.C) {
				try {
					ScreenCapture.makeCapturePC("C:/libgdx/"
							+ System.currentTimeMillis() + ".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Empty hooks for subclasses. The HUD hooks get HUD coordinates with y flipped; pTouchDown,
	 * pTouchDragged and pTouchUp get world coordinates with y as scrHeight - y.
	 */
	public void pHUDToucDown(float x, float y, int pointer) {

	}

	public void pHUDTouchDragged(float x, float y, int pointer) {

	}

	public void pHUDTouchUp(float x, float y, int pointer) {

	}

	public void pKeyDown(int keycode) {

	}

	public void pKeyTyped(char character) {

	}

	public void pKeyUp(int keycode) {

	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;

	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;

	}

	public boolean pTouchMoved(float x, float y) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;

	}

	@Override
	public void pause() {

	}

	/**
	 * Returning true skips clearing and all drawing for the frame, while step and frame pacing
	 * still run.
	 */
	public boolean preRender() {
		return false;
	}

	public void registerInputProcessor(InputProcessor ip) {
		multiInputProcessor.registerInputProcessor(ip);
	}

	public void removeStage(Stage stage) {
		stages.remove(stage);
		unregisterInputProcessor(stage);
	}

	@Override
	public void render() {
		step();
		if (!preRender()) {
			// iOS clears through GL20, other platforms through GL10; both enable blending.
			if (Gdx.app.getType() == Application.ApplicationType.iOS) {
				GL20 gl = Gdx.graphics.getGL20();
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
				gl.glEnable(GL10.GL_BLEND);
			} else {
				GL10 gl = Gdx.graphics.getGL10();
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
				gl.glEnable(GL10.GL_BLEND);
			}
			// Easing example: scale 1, target 1.5, speed 0.025 grows by 0.025 per frame until
			// within one step, then snaps to 1.5, about 20 frames.
			if (Math.abs(targetPinchZoom - scale) > pinchSpeed) {
				setScreenScale(scale
						+ (targetPinchZoom > scale ? pinchSpeed : -pinchSpeed));
			} else if (targetPinchZoom != scale) {
				setScreenScale(targetPinchZoom);
			}
			root.draw();
			render(root.getSpriteBatch());
			afterRender();
			HUD.draw();
			renderHUD(HUD.getSpriteBatch());
			afterRenderHUD();
			for (int i = 0; i < stages.size(); i++) {
				stages.get(i).draw();
			}
		}
		// t is the time since the previous render finished; with dur 16 and t 10 the thread sleeps
		// 6 ms. Over budget, non-iOS platforms sleep one nanosecond. fps 0 or below disables
		// pacing.
		long t = System.currentTimeMillis() - lastTime;
		if (fps > 0) {
			if (t < dur) {
				try {
					Thread.sleep(dur - t);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (Gdx.app.getType() != Application.ApplicationType.iOS) {
				try {
					Thread.sleep(0, 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		lastTime = System.currentTimeMillis();
		if(LOG_FPS){
			// Logs at most once every ten seconds.
			if(System.currentTimeMillis()-lastFpsTime>10000){
				Gdx.app.debug("cat-engine", "fps="+Gdx.graphics.getFramesPerSecond());
				lastFpsTime=System.currentTimeMillis();
			}
		}
	}

	/**
	 * Called with the root stage's batch right after root.draw, so it draws over the world.
	 */
	public abstract void render(Graphics g);

	public void renderHUD(Graphics g) {
	}

	@Override
	public void resize(int width, int height) {
		Global.setDevSize(width, height);
		// Reapplies the current scale so offsets are recomputed from the new device size.
		setScreenScale(scale);
	}

	@Override
	public void resume() {

	}

	/**
	 * Same clamp and offset as setScreenOffset, applied after setting the position. Example:
	 * scrWidth 800, scale 1, limitX 0, limitWidth 1600 bound x to 400..1200; scrHeight 480, limitY
	 * 0, limitHeight 960 bound y to -240..240.
	 */
	public void setCameraPos(float x, float y) {
		camera.position.x = x;
		camera.position.y = y;
		if (limitRect) {
			float minX = Global.scrWidth / 2 / scale + limitX;
			float centerX = limitX + limitWidth / 2 - minX;
			float maxX = limitX + centerX + limitWidth / 2;
			float maxY = Global.scrHeight - Global.scrHeight / 2 / scale
					- limitY;
			float minY = maxY - (limitHeight - Global.scrHeight / scale);
			if (camera.position.x < minX) {
				camera.position.x = minX;
			} else if (camera.position.x > maxX) {
				camera.position.x = maxX;
			}
			if (camera.position.y > maxY) {
				camera.position.y = maxY;
			} else if (camera.position.y < minY) {
				camera.position.y = minY;
			}
		}
		// Example: DEV_WIDTH equal to scrWidth 800, scale 1, camera x 600 gives 400 - (400 + 200)
		// = -200.
		screenOffsetX = Global.DEV_WIDTH / 2
				- (int) (Global.DEV_WIDTH / 2
						* scale
						+ (camera.position.x - Global.scrWidth / 2)
						* Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT / 2
				- (int) (Global.DEV_HEIGHT / 2
						* scale
						+ (camera.position.y - Global.scrHeight / 2)
						* Global.DEV_HEIGHT / Global.scrHeight * scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale,
				scale);
	}

	/**
	 * Takes effect on the next setCameraPos or setScreenOffset; the camera is not re-clamped here.
	 */
	public void setEnableLimitRect(boolean enable) {
		limitRect = enable;
	}

	
	public void setEnableMovement(boolean x, boolean y) {
		this.enableMoveX = x;
		this.enableMoveY = y;
	}
	
	public void setEnablePinchZoom(boolean enable) {
		enablePinchZoom = enable;
	}

	public void setEnableXDrag(boolean enble) {
		xDrag = enble;
	}

	public void setEnableYDrag(boolean enble) {
		yDrag = enble;
	}

	public void setFps(int fps) {
		this.fps = fps;
		dur = fps == 0 ? 0 : 1000 / fps;
	}

	/**
	 * Resets minPinchZoom so the visible width scrWidth / scale never exceeds limitWidth: 800 /
	 * 1600 gives 0.5. Call setPinchZoomSettings afterwards to keep a custom minimum.
	 */
	public void setLimitRect(int x, int y, int w, int h) {
		limitX = x;
		limitY = y;
		limitWidth = w;
		limitHeight = h;
		minPinchZoom = Global.scrWidth / (float) limitWidth;
		setScreenOffset();
	}

	public void setPinchZoomSettings(float min, float max, float speed) {
		minPinchZoom = min;
		maxPinchZoom = max;
		pinchSpeed = speed;
	}

	public void setScreenOffset() {
		if (limitRect) {
			float minX = Global.scrWidth / 2 / scale + limitX;
			float centerX = limitX + limitWidth / 2 - minX;
			float maxX = limitX + centerX + limitWidth / 2;
			float maxY = Global.scrHeight - Global.scrHeight / 2 / scale
					- limitY;
			float minY = maxY - (limitHeight - Global.scrHeight / scale);
			if (camera.position.x < minX) {
				camera.position.x = minX;
			} else if (camera.position.x > maxX) {
				camera.position.x = maxX;
			}
			if (camera.position.y > maxY) {
				camera.position.y = maxY;
			} else if (camera.position.y < minY) {
				camera.position.y = minY;
			}
		}
		screenOffsetX = Global.DEV_WIDTH / 2
				- (int) (Global.DEV_WIDTH / 2
						* scale
						+ (camera.position.x - Global.scrWidth / 2)
						* Global.DEV_WIDTH / Global.scrWidth * scale);
		screenOffsetY = Global.DEV_HEIGHT / 2
				- (int) (Global.DEV_HEIGHT / 2
						* scale
						+ (camera.position.y - Global.scrHeight / 2)
						* Global.DEV_HEIGHT / Global.scrHeight * scale);
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY, scale,
				scale);
	}

	/**
	 * Must be called after create, because it uses camera and root.
	 */
	public void setScreenScale(float s) {
		this.scale = s;
		camera.zoom = 1 / scale;
		setScreenOffset();
	}

	/**
	 * Keeps camera x and sets y from getBottom plus an offset. At zoom 0.5, y 100 and offsetY 40
	 * give bottom + 100 - 10; at zoom 2 they give bottom + 50 - 40. setCameraPos then clamps the
	 * result.
	 */
	public void setZoomCenterY(int y, int offsetY) {
		float cx = camera.position.x;
		float cy = getBottom();
		float z = camera.zoom;
		if (z <= 1) {
			cy += y - offsetY * z * z;
		} else {
			cy += y / z - offsetY;
		}
		setCameraPos(cx, cy);
	}

	/**
	 * Runs at the start of every render, before preRender.
	 */
	public void step() {

	}

	public final boolean touchDown(float x, float y, int pointer) {
		y = Global.scrHeight - y;
		downPt.set(x, y);
		// downPoints keeps only the flipped point; with pinch zoom, dragPoints uses the
		// camera-relative form that touchDragged computes, so the first drag delta compares like
		// values.
		downPoints[pointer].set(x, y);
		if (enablePinchZoom) {
			dragPoints[pointer].set(x - (camera.position.x - Global.scrWidth
					/ 2), camera.position.y - Global.scrHeight / 2 + y);// camera
																		// position
		} else {
			dragPoints[pointer].set(x, y);
		}

		pointsStatus[pointer].set(dragPoints[pointer]);
		// Capped at maxPointsSum.
		currPoints = currPoints + 1 > maxPointsSum ? maxPointsSum
				: currPoints + 1;
		if (enablePinchZoom) {
			if (currPoints == 1) {
				// One finger pins the target to the current scale, halting any easing in progress.
				targetPinchZoom = scale;
			} else if (currPoints == 2) {

				// Distance is measured between pointer slots 0 and 1.
				startDistance = pointsStatus[0].dst(pointsStatus[1]);
				startScale = scale;
				targetPinchZoom = scale;
			}
		}
		// The root stage's handler ignores this result and returns false.
		return pTouchDown(x, y, pointer);
	}

	public final boolean touchDragged(float x, float y, int pointer) {
		y = Global.scrHeight - y;
		// The hook sees flipped coordinates before the camera shift below.
		pTouchDragged(x, y, pointer);
		x = x - (camera.position.x - Global.scrWidth / 2);
		y = y + (camera.position.y - Global.scrHeight / 2);
		dragPt.set(x, y);
		if (enablePinchZoom) {
			if (currPoints == 1) {
				dragPinchPointer = pointer;
				Vector2 pt = dragPoints[dragPinchPointer];
				// Moving the finger from x 300 to 320 gives dx -20, so the camera moves left and
				// the content follows the finger; setScreenOffset then re-clamps.
				float dx = enableMoveX ? pt.x - x : 0;
				float dy = enableMoveY ? y - pt.y : 0;
				camera.position.add(!xDrag ? 0 : dx,
						!yDrag ? 0 : dy, 0);
				setScreenOffset();
			} else if (currPoints == 2) {
				currDistance = pointsStatus[0].dst(pointsStatus[1]);
				// Spreading from 100 to 150 in a pinch begun at scale 1 targets 1.5, clamped to the
				// range from minPinchZoom to maxPinchZoom. render then eases toward it.
				targetPinchZoom = startScale * currDistance / startDistance;
				if (targetPinchZoom > maxPinchZoom) {
					targetPinchZoom = maxPinchZoom;
				} else if (targetPinchZoom < minPinchZoom) {
					targetPinchZoom = minPinchZoom;
				}
			}
		}

		// Stored for the next drag's delta.
		dragPoints[pointer].set(x, y);
		pointsStatus[pointer].set(x, y);
		return false;
	}

	public final boolean touchUp(float x, float y, int pointer) {
		y = Global.scrHeight - y;
		upPt.set(x, y);
		downPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		// Never drops below zero.
		currPoints = currPoints - 1 < 0 ? 0 : currPoints - 1;
		if (enablePinchZoom && currPoints == 1) {
			startDistance = pointsStatus[0].dst(pointsStatus[1]);
			// With one finger left, the target freezes at the current scale so easing stops where
			// it is.
			targetPinchZoom = scale;
		}
		return pTouchUp(x, y, pointer);

	}

	public void unregisterInputProcessor(InputProcessor ip) {
		multiInputProcessor.unregisterInputProcessor(ip);
	}

}
