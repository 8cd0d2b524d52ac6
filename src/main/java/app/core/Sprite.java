package app.core;

import android.graphics.Rect;

/**
 * Positions, speeds and accelerations are 16.16 fixed point, and screen coordinates are the
 * integer part. For example, posX 0x28000 (2.5) gives screenX 2.
 */
public class Sprite{
	public SpriteData state;
	public Rect bounds;

	/**
	 * The bounds are the scene clip rect current at construction, or null if none exists yet.
	 * refreshBounds re-reads it.
	 */
	public Sprite() {
		state = null;
		bounds = null;
		this.bounds = GameScene.getClipRect();
		state = new SpriteData(this);
		state.active = false;
	}

	public void onInit() {
	}

	public void drawSprite(GameScene gscene) {
		if(gscene != null && this.state.active == true) {
			if((this.state.flags & 0x1000) == 0) {
				// With 0x800 set the previous screen position is kept
				if((this.state.flags & 0x800) != 2048) {
					this.state.screenX = this.state.posX >> 16;
					this.state.screenY = this.state.posY >> 16;
				}
			}
			else {
				// Subtraction binds tighter than the shift, so the background values are removed
				// in 16.16 units before converting. This only happens with flag 0x1000.
				this.state.screenX = this.state.posX - gscene.getBackgroundScrollX(0) >> 16;
				this.state.screenY = this.state.posY - gscene.getBackgroundScrollY(0) >> 16;
			}

			int posX = this.state.screenX;
			int posY = this.state.screenY;
			// Only drawn with a non-zero sprite id and a screen position inside bounds. Left and
			// top are inclusive, right and bottom exclusive.
			if(this.state.spriteId > 0
					&& posX < this.bounds.right
					&& posX >= this.bounds.left
					&& posY < this.bounds.bottom
					&& posY >= this.bounds.top) {
				int spriteSlot = gscene.addSprite(this.state.spriteId, posX, posY, this.state.zOrder, this.state.angle, this.state.scale);
				// A result of -1 means no slot was assigned, so nothing is set.
				if(spriteSlot != -1) {
					gscene.setSpritePaint(spriteSlot, this.state.paintIndex);
					gscene.setSpriteAlpha(spriteSlot, this.state.alpha);
					gscene.setSpriteFlags(spriteSlot, this.state.renderFlags);
				}
			}
		}
	}

	public void setAnimation(int animId, int animMode) {
		// This mask clears 0x8000, 0x400, 0x200, 0x100, 0x80 and the low seven bits, keeping 0x4000,
		// 0x2000, 0x1000 and 0x800. animMode is then ORed in, so it can set one-shot keep
		// bits for the next load.
		// Setting 0x8000 makes the next loadFrameData read row animId of the tables.
		this.state.flags = (this.state.flags & 0xFFFF7800) | 0x8000 | animMode;
		this.state.animId = animId;
	}

	/**
	 * Returns false and changes nothing if already active. Otherwise every field is reset, and
	 * flag 0x8000 makes the next advance load animation 0.
	 */
	public boolean activate(int posX, int posY, int group) {
		boolean result = false;
		if(!this.state.active) {
			this.state.active = true;
			this.state.animId = 0;
			this.state.ticksPerFrame = 0;
			this.state.frameCount = 0;
			this.state.tick = 0;
			this.state.frame = 0;
			this.state.posX = posX << 16;
			this.state.posY = posY << 16;
			// group is stored as the z position in 16.16.
			this.state.posZ = group << 16;
			this.state.speedX = 0;
			this.state.speedY = 0;
			this.state.speedZ = 0;
			this.state.accelX = 0;
			this.state.accelY = 0;
			this.state.accelZ = 0;
			this.state.hitType = 0;
			this.state.zOrder = 0;
			this.state.flags = 0x8000;
			this.state.screenX = posX;
			this.state.screenY = posY;
			this.state.left = 0;
			this.state.right = 0;
			this.state.top = 0;
			this.state.angle = 0.0f;
			this.state.scale = 1.0f;
			this.state.paintIndex = 0;
			this.state.bottom = 0;
			this.state.originX = 0;
			this.state.originY = 0;
			this.state.renderFlags = 0;
			this.state.soundPending = false;
			this.state.soundId = 0;
			this.state.alpha = 0xFF;
			this.state.spriteId = 0;
			this.state.tag = "";
			result = true;
		}
		return result;
	}

	public void restartAnimation(GameScene gscene) {
		if(gscene != null && this.state.active) {
			// onInit runs only when no animation load is pending.
			if((this.state.flags & 0x8000) != 0x8000) {
				this.onInit();
			}

			this.clearEvents();
			// The bounds check may deactivate the sprite, but nextFrame still runs afterwards.
			this.checkBounds(gscene);
			this.nextFrame();
		}
	}

	public void advance(GameScene gscene) {
		if(gscene != null && this.state.active) {
			// Frame data loads before velocity is applied, so a new animation's speed and
			// acceleration take effect in this same step.
			this.loadFrameData();
			this.applyVelocity();
			this.loadFrameMetrics(gscene);
		}
	}

	public void loadFrameMetrics(GameScene gscene) {
		// Skipped when 0x100 keeps the current sprite id or when the id is 0. renderFlags bit 0
		// (the horizontal mirror) swaps the left and right extents, and bit 1 swaps the top and
		// bottom extents.
		if((this.state.flags & 0x100) != 0x100 && this.state.spriteId != 0) {
			if((this.state.renderFlags & 1) == 0) {
				this.state.left = gscene.getSpriteLeft(this.state.spriteId);
			}
			else {
				this.state.left = gscene.getSpriteRight(this.state.spriteId);
			}

			if((this.state.renderFlags & 1) == 0) {
				this.state.right = gscene.getSpriteRight(this.state.spriteId);
			}
			else {
				this.state.right = gscene.getSpriteLeft(this.state.spriteId);
			}

			if((this.state.renderFlags & 2) == 0) {
				this.state.top = gscene.getSpriteTop(this.state.spriteId);
			}
			else {
				this.state.top = gscene.getSpriteBottom(this.state.spriteId);
			}

			if((this.state.renderFlags & 2) == 0) {
				this.state.bottom = gscene.getSpriteBottom(this.state.spriteId);
			}
			else {
				this.state.bottom = gscene.getSpriteTop(this.state.spriteId);
			}

			this.state.originX = gscene.getSpriteOriginX(this.state.spriteId);
			this.state.originY = gscene.getSpriteOriginY(this.state.spriteId);
		}
	}

	public void checkBounds(GameScene gscene) {
		Rect clipRect = GameScene.getClipRect();
		// Flag 0x2000 exempts the sprite from deactivation. The test uses the screen position from
		// the last draw, with left and top inclusive.
		if(this.state.active && (this.state.flags & 0x2000) != 0x2000) {
			if(this.state.screenX >= clipRect.right || this.state.screenX < clipRect.left
					|| this.state.screenY >= clipRect.bottom || this.state.screenY < clipRect.top) {
				this.deactivate();
			}
		}
	}

	public void refreshBounds() {
		this.bounds = GameScene.getClipRect();
	}

	/**
	 * Only acts while 0x8000 is set. Table row layout is: 0-2 speed, 3-5 acceleration, 6 ticks per
	 * frame (into ticksPerFrame), 7 frame count (into frameCount).
	 */
	public void loadFrameData() {
		int flags = this.state.flags;
		int animId = this.state.animId;
		if((flags & 0x8000) != 0x8000) {
			return;
		}

		// 0x200 keeps the current acceleration, 0x400 keeps speed, 0x80 keeps the frame counters
		// and 0x100 keeps the sprite id.
		if((flags & 0x200) != 0x200) {
			this.state.accelX = this.state.frameTable[animId][3];
			this.state.accelY = this.state.frameTable[animId][4];
			this.state.accelZ = this.state.frameTable[animId][5];
		}

		if((flags & 0x400) != 0x400) {
			this.state.speedX = this.state.frameTable[animId][0];
			this.state.speedY = this.state.frameTable[animId][1];
			this.state.speedZ = this.state.frameTable[animId][2];
		}

		if((flags & 0x80) != 0x80) {
			this.state.tick = 0;
			this.state.frame = 0;
		}

		this.state.ticksPerFrame = this.state.frameTable[animId][6];
		this.state.frameCount = this.state.frameTable[animId][7];
		if((flags & 0x100) != 0x100) {
			this.state.spriteId = this.state.animTable[animId][this.state.frame];
		}

		// Clears 0x8000 and the keep bits, so each load and its overrides apply once.
		this.state.flags = this.state.flags & 0xFFFF7800;
	}

	public void applyVelocity() {
		int flags = this.state.flags;
		// 0x200 freezes speed and 0x400 freezes position. Acceleration is added before speed is
		// used, so with speed 0 and accel 0x8000 the position moves half a pixel on the first
		// step.
		if((flags & 0x200) != 0x200) {
			this.state.speedX += this.state.accelX;
			this.state.speedY += this.state.accelY;
			this.state.speedZ += this.state.accelZ;
		}

		if((flags & 0x400) != 0x400) {
			this.state.posX += this.state.speedX;
			this.state.posY += this.state.speedY;
			this.state.posZ += this.state.speedZ;
		}
	}

	public void clearEvents() {
		this.state.soundPending = false;
		this.state.soundId = 0;
		this.state.tag = "";
	}

	/**
	 * Does nothing while a load is pending. With ticksPerFrame 3 and frameCount 4, the frame
	 * advances every third call and cycles through 0 to 3. 0x80 holds the current frame.
	 */
	public void nextFrame() {
		if((this.state.flags & 0x8000) == 0x8000) {
			return;
		}

		this.state.spriteId = this.state.animTable[this.state.animId][this.state.frame];
		if((this.state.flags & 0x80) != 0x80) {
			++this.state.tick;
			if(this.state.tick >= this.state.ticksPerFrame) {
				this.state.tick = 0;
				++this.state.frame;
				if(this.state.frame >= this.state.frameCount) {
					this.state.frame = 0;
				}
			}
		}
	}

	public boolean isLastFrame() {
		boolean result = false;
		// True only on the final tick of the final frame, when tick is ticksPerFrame-1 and frame is
		// frameCount-1.
		if(this.state.tick + 1 == this.state.ticksPerFrame && this.state.frame + 1 == this.state.frameCount) {
			result = true;
		}
		return result;
	}

	public void deactivate() {
		this.state.active = false;
	}

}
