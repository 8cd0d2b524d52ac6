/*
 * Abstract touch-driven sprite with two frames, 0 for idle and 1 for pressed, drawn at x, y with a
 * scale and an alpha. GameState.selectedStage acts as a shared focus lock: -1 means free, and a
 * sprite that takes a pointer sets it to 1, so while it is 1 a sprite without stickyFocus cannot
 * take a pointer. Subclasses supply update, which runs on a grab, and onSelect, onHover and
 * onDeselect, which run when a pointer drags in, on release and when it drags out.
 */
package com.game.AliensInvasion.state;

import com.game.AliensInvasion.GameManager;

public abstract class BaseSprite {
	public int type, activeId, x, y, hitOffsetY, frame;
	public short alpha;
	public float scale;	
	public int spriteSize;
	public int[] frames;
	public boolean stickyFocus;
	private final int width=16, height=16;
	
	public BaseSprite() {
		resetSprite();
	}
	
	/**
	 * Checks if pointer is inside frame bounds.
	 */
	private boolean hitTest(int frameIndex, int px, int py) {  
		// Tests a fixed 16 by 16 box against the current frame's image, with y shifted by
		// hitOffsetY; frames must have an entry at index 1, because grabbing sets frame to 1.
		return GameManager.engine.renderer.hitTestFull(px,py,width,height,width,height,frames[frameIndex], x,y + hitOffsetY);
	}
	
	public abstract void update();
	
	
	// =========================
	// DISPLAY METHODS
	// =========================
	
	/**
	 * Initializes sprite properties.
	 */
	public void initSprite(int spriteType, int posX, int posY, int offsetY, int size, short opacity, int[] frameArray) {
		type = spriteType;
		activeId = -1;
		x = posX;
		y = posY;
		hitOffsetY = offsetY;
		frame = 0;
		alpha = opacity;
		scale = 1.0f;
		spriteSize = size;
		frames = frameArray;
		stickyFocus = false;
	}
	
	public abstract void onSelect();
	
	public abstract void onHover();
	
	public abstract void onDeselect();
	
	public void resetSprite() {
		type = 0;
		activeId =  -1;
		x = 0;
		y = 0;
		hitOffsetY = 0;
		frame = 0;
		alpha = 255;
		scale = 1;
		frames = null;
		stickyFocus = false;
	}
	
	public void draw() {
		if(frames!=null) {
			// The alpha is applied only when the renderer returns a sprite reference other than
			// -1.
			int spriteRef = GameManager.engine.renderer.addSprite(frames[frame],x,y,spriteSize,0,scale);
			if(spriteRef!=-1)
				GameManager.engine.renderer.setSpriteAlpha(spriteRef,alpha);
		}
	}
	
	
	// =========================
	// TOUCH INTERACTION
	// =========================
	
	public void handleTouch(int action, int pointerId, int touchX, int touchY) {
		// A sprite with no frames ignores every touch action.
		if(frames!=null) {
			switch (action) {
				case 0:
					tryGrab( pointerId,touchX,touchY);					
					break;
				case 1:
					tryRelease(pointerId,touchX,touchY);
					break;
				case 2:
					tryDrag(pointerId,touchX,touchY);
					break;
				default:
			}
		}
	}
	
	private void tryGrab(int pointerId,int touchX,int touchY) {
		if (activeId == -1 && hitTest(frame, touchX,touchY)) {  // get first pointer id
			if (stickyFocus || GameState.selectedStage==-1) {
				activeId = pointerId;
				frame = 1;
				GameState.selectedStage = 1;
				update();
			}
		}		
	}
	
	private void tryRelease(int pointerId,int touchX,int touchY) {
		// Release clears the lock for the holding pointer wherever it lifts; any other pointer is
		// ignored.
		if (activeId == pointerId ) {
			GameState.selectedStage = -1;
			activeId = -1;				
			frame = 0;
			onHover();
		}		
	}
	
	private void tryDrag(int pointerId,int touchX,int touchY) {
		if(pointerId == activeId) {
			if (hitTest(frame,touchX,touchY)) {
				if (stickyFocus ||  GameState.selectedStage==-1) {
					activeId = pointerId;				
					frame = 1;
					GameState.selectedStage = 1;
					onSelect();
				}

			} else {
				activeId = -1;
				frame = 0;
				onDeselect();
				GameState.selectedStage = -1;
			}
			
		} else 	if (hitTest(frame,touchX,touchY)) {  
			if (stickyFocus || GameState.selectedStage==-1) {			//and its inside hit bounds
				activeId = pointerId;
				frame = 1;
				GameState.selectedStage = 1;
				onSelect();
			}
		}		
	}

}
