/*
 * Runs a boss enemy as a state machine: onInit switches on state.animId once per tick, and each
 * mode hands over to the next through setAnimation once a height limit, a tick count or the last
 * animation frame is reached. The usual cycle is wait, then pick an attack. The attack either
 * telegraphs, drops to y 255, shakes and rises back, or launches a bullet wave and waits for it to
 * end. All damage from applyHit, setPhase and trigger goes through beginPhase. That method either
 * starts the MODE_SPAWNER death sequence or records a splat that drawSprite animates. setup must
 * run first, since it sets health, attack strength and the shared attack slots.
 */
package com.game.AliensInvasion.enemy;

import app.core.GameScene;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * Behaviour is driven by state.animId and dispatched once per tick in onInit. Positions are 16.16
 * fixed point; >> 16 gives pixels.
 */
public class Boss extends Destructible {
	
	// Boss behavior modes / actions
	private final int MODE_WAIT = 0;
	private final int MODE_ATTACK_A = 1;
	private final int MODE_ATTACK_B_SHAKE = 2;
	private final int MODE_MOVE_LEFT = 3;
	private final int MODE_MOVE_RIGHT = 4;
	private final int MODE_TELEGRAPH = 5;
	private final int MODE_SPAWNER = 6;
	private final int MODE_DESCEND = 7;
	private final int MODE_LAUNCH = 8;

	private final int PALETTE_IDX = 8;

	// Collision and sizing
	private final int HIT_TOP_OFFSET = -10;

	private final int HIT_LEFT = 10;

	// Slots that decide between repositioning and launching bullets
	private static int[] threatPreviousSlot = new int[100];

	// Delay between attacks
	private int delaySpawn;

	// Invincibility timer
	private int invincibilityTimer;

	// Dynamic blood splatter state
	private int[] spr_data1 = new int[4];
	/**
	 * Each index 0 to 3 is one drawn splat: spr_data1 picks the blood set, spr_data2 the offset
	 * row, spr_data3 counts down from 8 with 0 meaning unused, and spr_data4 picks the side table,
	 * 1 or 2.
	 */
	private int[] spr_data2 = new int[4];
	private int[] spr_data3 = new int[4];
	private int[] spr_data4 = new int[4];

	// Side of the last spawner splatter (2 = hero on the right, 1 = left); written, never read
	private int side;

	// Last phase passed to setPhase
	private int stage_level;

	// Animation & collision data collections
	private final int[] FRAMES_SET_A = { R.drawable.act_boss0001, 0 };
	private final int[] FRAMES_SET_B = { 0 };
	/**
	 * Nine entries, one per mode 0 to 8; only MODE_LAUNCH (8) gets the single-entry set B.
	 */
	private final int[][] FRAMES = { FRAMES_SET_A, FRAMES_SET_A, FRAMES_SET_A, FRAMES_SET_A,
			FRAMES_SET_A, FRAMES_SET_A, FRAMES_SET_A, FRAMES_SET_A, FRAMES_SET_B };

	private final int[] FRAMES_DUST = { R.drawable.act_boss00_dust00, R.drawable.act_boss00_dust01,
			R.drawable.act_boss00_dust02, R.drawable.act_boss00_dust03, R.drawable.act_boss00_dust04,
			R.drawable.act_boss00_dust05 };

	/**
	 * Pixel offsets from the boss position. Both tables have 37 rows, but beginPhase draws rows
	 * only from randomInt(16) while updateSpawner uses randomInt(37).
	 */
	private final int[][] BLOOD_OFFSETS_LEFT = { { 56, -15 }, { 43, -13 }, { 39, -25 }, { 29, -34 }, { 27, -26 },
			{ 26, -19 }, { 28, -11 }, { 16, 13 }, { 11, -29 }, { 10, -19 }, { 11, -9 }, { 0, -46 }, { -4, -36 },
			{ -7, -25 }, { -6, -14 }, { -16, -32 }, { -10, -84 }, { -25, -88 }, { -17, -97 }, { -6, -103 },
			{ -11, -109 }, { -30, -113 }, { 2, -125 }, { -13, -127 }, { -33, -140 }, { -19, -152 }, { 4, -153 },
			{ -39, -174 }, { 2, -177 }, { -20, -180 }, { -11, -201 }, { 11, -201 }, { -41, -214 }, { 14, -224 },
			{ -8, -233 }, { -33, -246 }, { 21, -247 } };

	private final int[][] BLOOD_OFFSETS_RIGHT = { { -61, -55 }, { -51, -54 }, { -30, -46 }, { -68, -46 }, { -58, -44 },
			{ -48, -42 }, { -75, -39 }, { -62, -32 }, { -48, -32 }, { -34, -33 }, { -64, -22 }, { -79, -30 },
			{ -79, -18 }, { -67, -12 }, { -48, -14 }, { -34, -17 }, { -45, -95 }, { -55, -97 }, { -30, -113 },
			{ -46, -112 }, { -56, -111 }, { -57, -124 }, { -47, -133 }, { -33, -140 }, { -64, -87 }, { -56, -153 },
			{ -71, -171 }, { -39, -174 }, { -61, -178 }, { -74, -191 }, { -65, -199 }, { -75, -213 }, { -41, -214 },
			{ -64, -224 }, { -65, -244 }, { -33, -246 }, { -50, -249 } };

	/**
	 * Installed as state.frameTable with one row per mode 0 to 8, in the same order as FRAMES.
	 */
	private final int[][] COLLISION_CONFIGS = { { 0, 0, 0, 0, 0, 0, 192, 1 },
			{ 0, 524288, 0, 0, 950272, 0, 144, 1 }, { 0, 0, 0, 0, 0, 0, 80, 1 },
			{ 0, 131072, 0, 0, -65536, 0, 224, 1 }, { 0, 131072, 0, 0, 0, 0, 144, 1 }, { 0, 0, 0, 0, 0, 0, 80, 1 },
			{ 0, 0, 0, 0, 0, 0, 65328, 1 }, { 0, 0, 0, 0, 0, 0, 400, 1 }, { 0, 0, 0, 0, 0, 0, 65520, 1 } };

	public Boss(PlayerShip stage) {
		this.stage = stage;

		state.frameTable = COLLISION_CONFIGS;
		state.animTable = FRAMES;
	}

	private void beginPhase(float bonus, boolean playSound) {
		 int stageClearMAX = 5000;
		
		// Four ticks of hit flash, counted down in onInit, which sets paintIndex to 1 meanwhile.
		invincibilityTimer = 4;
		takeDamage(bonus);

		// Only an exact health of 0 starts the death sequence; any positive remainder takes the
		// splat branch instead.
		if (health == 0F) {
			// Move out
			setAnimation(MODE_SPAWNER, 0);
			GameManager.engine.renderer.setSpriteOffset(0, 0);

			// Example: a timeScale of 20 gives 300 + 5000 / 10 = 800 coins; the next line caps the
			// bonus at 5000.
			int scoreBonus = 300 + (int) ((GameState.timeScale * 250) / 10);
			
			scoreBonus = scoreBonus <= stageClearMAX ? scoreBonus : stageClearMAX; 
			stage.addCoins(scoreBonus);

			SoundPlayer.playHurt();
			
		} else {
			// Emit blood splats
			if (playSound) {
				SoundPlayer.playSilence();
			}

			// Splat slot 0 is overwritten on every non-lethal hit, restarting its 8-step countdown
			// in updateSprays.
			spr_data1[0] = GameState.randomInt(3);
			spr_data2[0] = GameState.randomInt(16);
			spr_data3[0] = 8;
			
			int xPos;
			int yPos;

			// Place blood on the side facing the hero
			if (state.posX < stage.hero.state.posX) {
				xPos = (state.posX >> 16) + BLOOD_OFFSETS_LEFT[spr_data2[0]][0];
				yPos = (state.posY >> 16) + BLOOD_OFFSETS_LEFT[spr_data2[0]][1];
				// Side 2 here matches case 2 in updateSprays, which reads the same
				// BLOOD_OFFSETS_LEFT row when redrawing the splat.
				spr_data4[0] = 2;
			} else {
				xPos = (state.posX >> 16) + BLOOD_OFFSETS_RIGHT[spr_data2[0]][0];
				yPos = (state.posY >> 16) + BLOOD_OFFSETS_RIGHT[spr_data2[0]][1];
				spr_data4[0] = 1;
			}

			stage.blood.spawnBlood(xPos, yPos);
		}

		return;
	}

	private void updateWait() {
		if (!stage.active) {
			// The wait restarts from tick 0 once the stage becomes active again.
			state.tick = 0;
		}
		
		// The random delay from pickAttackDelay sets the frame time, so a longer delay stretches
		// the wait before isLastFrame is reached.
		state.ticksPerFrame = delaySpawn;

		if (isLastFrame()) { 
			// An attack is chosen only while the hero's speed is positive; otherwise the check
			// repeats every tick.
			if (stage.hero.speed > 0F) {
				updateAttack();
			}
		}
	}

	private void updateAttackA() {
		int currentY = state.posY >> 16;

		if (stage.hero.canAct()) {
			if (isHittingPlayer()) {
				if (state.posX < stage.hero.state.posX) {
					// Knockback side follows position: 1 when the boss is left of the hero, 2
					// otherwise.
					stage.hero.applyKnockback(charge, 1);
				} else {
					stage.hero.applyKnockback(charge, 2);
				}
			}
		}

		// Landing snaps posY to exactly 255 << 16, so the shake and rise always start from the
		// same height.
		if (currentY >= 255) {
			state.posY = 255 << 16;
			setAnimation(MODE_ATTACK_B_SHAKE, 0);

			SoundPlayer.playCountdown();
		}
	}

	private void updateShake() {
		final int amplitude = 40;
		final double angleStep = 0.5235987755982988;
		final int maxOffset = 9;
		
		// Small vertical shake that fades out
		if (state.tick < amplitude) {
			double angle = angleStep * state.tick;
			double radA = amplitude - state.tick;
			double stepA = maxOffset;
			
			// The shake size fades linearly: 9 * (40 - tick) / 40 truncates to 9 at tick 0, 4 at
			// tick 20 and 0 at tick 39.
			int offsetY = (int) ((1 * stepA * radA) / amplitude);
			// The sine argument is angleStep * tick * tick, so the wobble gets faster as it
			// shrinks.
			int shifted = (int) (1 * Math.sin(angle * state.tick) * offsetY);
			
			GameManager.engine.renderer.setSpriteOffset(0, shifted);
		} else {
			GameManager.engine.renderer.setSpriteOffset(0, 0);
		}

		// This is the only mode in which onInit calls checkCollisions, so fireballs can hurt the
		// boss only while it shakes.
		if (isLastFrame()) {
			setAnimation(MODE_MOVE_LEFT, 0);
		}
	}

	private void updateMoveLeft() {
		int currentY = state.posY >> 16;

		// Only posY is checked. At -30 px or less it is clamped and MODE_MOVE_RIGHT takes over,
		// which stops at -10 px and returns to MODE_WAIT.
		if (currentY <= -30) {
			state.posY = -30 << 16;
			setAnimation(MODE_MOVE_RIGHT, 0);
		}
	}

	private void updateMoveRight() {
		int currentY = state.posY >> 16;

		if (currentY >= -10) {
			state.posY = -10 << 16;
			setAnimation(0, 0);
		}
	}

	private void updateTelegraph() {
		// Reuses the delay picked in updateAttack (20 plus randomInt(60)) as the frame time before
		// dropping into MODE_ATTACK_A.
		state.ticksPerFrame = delaySpawn;

		if (isLastFrame()) {
			setAnimation(MODE_ATTACK_A, 0);
		}
	}

	private void updateSpawner() {
		// Every eighth tick (0, 8, 16, ...) adds one or two splats and plays a hurt sound.
		if (state.tick % 8 == 0) { 
			// Create one or two blood splatters
			int spawnCount = GameState.randomInt(2) + 1;
			
			for (int i = 0; i < spawnCount; i++) {
				// spawnCount is 1 or 2, so only splat slots 0 and 1 are refilled here.
				spr_data1[i] = GameState.randomInt(3);
				// 37 matches the row count of both offset tables.
				spr_data2[i] = GameState.randomInt(37);
				spr_data3[i] = 8;
				spr_data4[i] = GameState.randomInt(2) == 0 ? 1 : 2; 
						
				// Add some blood splatters
				int xPos = 0;
				int yPos = 0;

				// Place blood-splatter
				if (state.posX < stage.hero.state.posX) {
					xPos = (state.posX >> 16) + BLOOD_OFFSETS_LEFT[spr_data2[i]][0];
					yPos = (state.posY >> 16) + BLOOD_OFFSETS_LEFT[spr_data2[i]][1];
					side = 2;
				} else {
					xPos = (state.posX >> 16) + BLOOD_OFFSETS_RIGHT[spr_data2[i]][0];
					yPos = (state.posY >> 16) + BLOOD_OFFSETS_RIGHT[spr_data2[i]][1];
					side = 1;
				}

				stage.blood.spawnBlood(xPos, yPos);
			}

			SoundPlayer.playHurt();
		}

		// Frame 0 for ticks 0 to 4 of each 8-tick cycle and frame 1 for ticks 5 to 7.
		if ((state.tick % 8) < 5) {
			state.frame = 0;
		} else {
			state.frame = 1;
		}

		// The hero starts his exit at tick 48, and the boss is removed after tick 128.
		if (state.tick == 48) {
			stage.hero.startExit();
		}

		if (state.tick > 128) {
			deactivate();
		}
	}

	private void updateDescend() {
		if (state.tick < 40) {
			// For the first 40 ticks paintIndex is 1 on ticks 0 to 3 of every 7 and 0 on ticks 4
			// to 6.
			if ((state.tick % 7) < 4) {
				state.paintIndex = 1;
			} else {
				state.paintIndex = 0;
			}
		} else { 
			if (state.tick == 40) {
				state.paintIndex = 0;

				stage.hero.startExit();
			}

			// Fades by 4 alpha per tick; for example, starting from 200 it reaches 0 after 50
			// ticks and the boss is removed.
			state.alpha -= 4;

			if (state.alpha <= 0) {
				deactivate();
			}
		}
	}

	private void updateLaunch() {
		// Go back to waiting once the spawner is idle
		if (stage.waves.specials.isIdle()) { 		
			// setAnimation must run first: pickAttackDelay reads animId, so it now picks the wait
			// delay of 20 plus randomInt(30).
			setAnimation(0, 0);
			pickAttackDelay();
		}
	}
	// Reposition or drop bullets
	private void updateAttack() {
		final int BULLET_MAX = 3;
		
		int playerX = stage.hero.state.posX >> 16;

		// A free slot means reposition, otherwise launch bullets
		if (threatPreviousSlot[GameState.randomInt(100)] == 0) {	 
			// setup marks 30 of the 100 slots, so about 30 in 100 draws launch bullets and the
			// rest reposition.
			setAnimation(MODE_TELEGRAPH, 0);
			// Runs after setAnimation so that the telegraph delay of 20 plus randomInt(60) is
			// chosen.
			pickAttackDelay();

			// Set the positions Boss will try to attack
			if (health < armor * 0.2F) {
				// Below 20% health the boss always targets the hero; for example, armor 2700 gives
				// a threshold of 540.
				state.posX = playerX << 16;
			} else if (GameState.randomInt(10) < 7) {
				// Otherwise 7 of the 10 possible draws also target the hero's X.
				state.posX = playerX << 16;
			} else {
				// The fallback pixel position runs from 60 upward through randomInt(screenHeight -
				// 60), then is shifted to 16.16.
				int positionLow = GameState.randomInt(GameState.screenHeight - 60) + 60;

				state.posX = GameState.extraLives + (positionLow << 16);
			}
		} else {

			setAnimation(MODE_LAUNCH, 0);

			// Drop bullets
			int attackCount = Math.min((int) (GameState.timeScale / 10), BULLET_MAX);
			
			// attackCount is one bullet per 10 of timeScale, capped at 3: 25 gives 2 and 45 gives
			// 3. Below 10 it gives 0 and no wave starts, yet updateLaunch still waits for the
			// spawner to be idle.
			if (attackCount > 0) {
				stage.waves.specials.startWave(playerX, charge * 0.5F, attackCount);
			}
		}

		return;
	}
	
	private void renderBoss() {
		// Manage rendering of the Boss sprites
		switch (state.animId) {
			case MODE_DESCEND: {
				// In DESCEND the sprite state follows state.alpha as it counts down.
				int sIndex = GameManager.engine.renderer.addSprite(R.drawable.act_boss0000, state.screenX,
						255, state.zOrder);

				// The extra sprite is always placed at y 255, the landing height. An index of -1
				// means no sprite was added, so alpha is set only on a valid index.
				if (sIndex != -1) {
					GameManager.engine.renderer.setSpriteAlpha(sIndex, state.alpha);
				}
				break;
			}

			// No extra boss sprite while a bullet wave is being launched.
			case MODE_LAUNCH:
				break;

			default:
				GameManager.engine.renderer.addSprite(R.drawable.act_boss0000, state.screenX, 255, state.zOrder);
				break;
		}

		return;
	}

	private void checkCollisions() {
		// A dead boss ignores fireballs, so beginPhase cannot rerun the death branch.
		if (health == 0F) {
			return;
		}

		GameScene gl = GameManager.engine.renderer;

		int destinationTeam = state.spriteId;
		int destinationX = state.posX >> 16;
		int destinationY = state.posY >> 16;

		// Cycle all fireballs
		for (FireballShot obj : stage.fireballs.shots) {
			// Check if fireball is shooting
			if (!obj.state.active || (obj.state.animId != 0) || (obj.timer <= 0)) {
				// Only active fireballs in animation 0 with time left can hit.
				continue;
			}

			// Check for collision, any direction
			int bulletX = obj.state.posX >> 16;
			int bulletY = obj.state.posY >> 16;

			if (gl.hitTest(destinationTeam, destinationX, destinationY, obj.state.spriteId, bulletX, bulletY)) {
				applyHit(20.0F);
				// Zeroing the timer spends the fireball, and the break limits damage to one
				// fireball per tick.
				obj.timer = 0;

				break;
			}

		}

		return;
	}

	private void updateSprays() {
		int offsetParticle;

		// Render blood-splatters
		for (int i = 0; i < 4; i++) {

			if (spr_data3[i] == 0) {
				continue;
			}

			// Update animation
			spr_data3[i]--;

			// The countdown runs once per draw call. Values 7, 6, 5, 4 shift to frame 1 and 3, 2,
			// 1, 0 to frame 0, so a splat lasts eight draws.
			offsetParticle = spr_data3[i] >> 2;

			// The clamp keeps the index inside the two-frame pairs for any countdown above 7.
			if (offsetParticle > BloodEffects.bloodSetsLeft[0].length - 1) {
				offsetParticle = BloodEffects.bloodSetsLeft[0].length - 1;
			}

			// Display blood splatter
			switch (spr_data4[i]) {
				// Side 1 uses bloodSetsLeft at the right-hand offsets and side 2 uses
				// bloodSetsRight at the left-hand ones; spr_data1 picks the set.
				case 1:
					int bloodX = state.screenX + BLOOD_OFFSETS_RIGHT[spr_data2[i]][0];
					int bloodY = state.screenY + BLOOD_OFFSETS_RIGHT[spr_data2[i]][1];

					GameManager.engine.renderer.addSprite(BloodEffects.bloodSetsLeft[spr_data1[i]][offsetParticle], bloodX, bloodY,
							6);
					break;

				case 2:
					bloodX = state.screenX + BLOOD_OFFSETS_LEFT[spr_data2[i]][0];
					bloodY = state.screenY + BLOOD_OFFSETS_LEFT[spr_data2[i]][1];

					GameManager.engine.renderer.addSprite(BloodEffects.bloodSetsRight[spr_data1[i]][offsetParticle], bloodX,
							bloodY, 6);
					break;
			}
		}
	}

	private void pickAttackDelay() {
		// Set delays between actions, depending on attack modes
		switch (state.animId) {
			// Switches on the current animId, so callers set the mode first; any other mode leaves
			// delaySpawn unchanged.
			case MODE_WAIT:
				delaySpawn = 20 + GameState.randomInt(30);
				break;

			case MODE_TELEGRAPH:
				delaySpawn = 20 + GameState.randomInt(60);
				break;
		}
	}

	private void updateDust() {
		if (state.animId != MODE_ATTACK_B_SHAKE) {
			return;
		}

		// Dust shows only in the first 18 ticks of the shake. tick / 3 walks once through all six
		// frames; tick 10, for example, gives frame 3.
		if (state.tick >= 18) {
			return;
		}

		final float factor = 0.55F;
		int xC;
		int yC;

		// The puffs sit 0.55 of the sprite's right and left extents to either side of its screen
		// X.
		int spriteX = state.screenX;
		int spriteY = state.screenY;
		int frame = (state.tick / 3) % FRAMES_DUST.length;

		// Dust on the right
		xC = (int) (spriteX + state.right * factor);
		yC = spriteY;
		GameManager.engine.renderer.addSprite(FRAMES_DUST[frame], xC, yC, state.zOrder);

		// Dust on the left
		xC = (int) (spriteX - state.left * factor);
		yC = spriteY;

		int sIndex = GameManager.engine.renderer.addSprite(FRAMES_DUST[frame], xC, yC, state.zOrder);

		if (sIndex != -1) {
			// Only the left puff gets sprite flag 1; a failed add (-1) is skipped.
			GameManager.engine.renderer.setSpriteFlags(sIndex, 1);
		}

		return;
	}

	@Override
	public void onInit() {
		state.flags |= 0x3000;

		// Move the object, depending on mode
		switch (state.animId) {
			case MODE_WAIT:
				updateWait();
				break;

			case MODE_ATTACK_A:
				updateAttackA();
				break;

			case MODE_ATTACK_B_SHAKE:
				updateShake();

				// Check for collisions
				checkCollisions();
				break;

			case MODE_MOVE_LEFT:
				updateMoveLeft();
				break;

			case MODE_MOVE_RIGHT:
				updateMoveRight();
				break;
				
			case MODE_TELEGRAPH: 
				updateTelegraph();
				break;
				
			case MODE_SPAWNER:
				updateSpawner();
				break;

			case MODE_DESCEND:
				updateDescend();
				break;

			case MODE_LAUNCH:
				updateLaunch();
				break;
		}

		// MODE_DESCEND sets paintIndex itself for its flashing, so the hit flash below must not
		// overwrite it.
		if (state.animId == MODE_DESCEND) {
			return;
		}

		// Display hit
		if (invincibilityTimer > 0) {	  
			// After each hit, beginPhase's four ticks show here as paintIndex 1.
			invincibilityTimer--;

			state.paintIndex = 1;
		} else {	  
			state.paintIndex = 0;
		}
	}

	/**
	 * Damage without the sound used by trigger; checkCollisions routes fireball hits through here.
	 */
	public void applyHit(float value) {
		beginPhase(value, false);
	}

	/**
	 * Damage is applied only when the phase number changes, so repeated calls with one phase count
	 * once. setup resets the phase to -1, so any phase of 0 or more counts as new.
	 */
	public void setPhase(float value, int newPhase) {
		if (stage_level != newPhase) {
			stage_level = newPhase;

			beginPhase(value, false);
		}
	}

	/**
	 * Marks exactly `values` distinct slots out of 100 by redrawing until an unmarked one comes
	 * up, so values must not exceed 100. The array is static, so every Boss shares these slots.
	 */
	public void pickRandomSlots(int values) {
		// Reset threat slots
		for (int i = 0; i < 100; i++) {
			threatPreviousSlot[i] = 0;
		}

		int index;
		int count = 0;

		while (count < values) {	
			index = GameState.randomInt(100);

			if (threatPreviousSlot[index] == 0) {	  
				threatPreviousSlot[index] = 1;

				count++;
			}
		}
	}

	public void setup(int valueX, float valueC, float valueG) {
		// Init boss parameters
		activate(valueX, HIT_TOP_OFFSET, 0);

		state.flags |= 0x1000;
		state.zOrder = 2;

		// Armor
		float maxArmor = 2700;

		if (valueC > maxArmor) {	 
			valueC = maxArmor;
		}
		// health and armor start equal, so the health bar begins full and updateAttack's 20% test
		// uses armor as the maximum.
		health = valueC;
		armor = valueC;

		// Damage done
		final float attack_base = 10F;
		final float attack_bonus = 1F;

		float maxAttackDamage = 20F;
		// For example, valueG 5 gives 15, while valueG 15 would give 25 and is capped to 20.
		charge = attack_base + attack_bonus * valueG;

		if (charge > maxAttackDamage) {		
			charge = maxAttackDamage;
		}

		// Init the spray splatters
		for (int i = 0; i < 4; i++) {
			spr_data1[i] = 0;
			spr_data2[i] = 0;
			spr_data3[i] = 0;
			spr_data4[i] = 0;
		}

		// No invincibility
		invincibilityTimer = 0;

		// No phase
		stage_level = -1;

		pickAttackDelay();

		pickRandomSlots(30);
	}

	@Override
	public void drawSprite(GameScene gl) {
		// Render the boss unless it is waiting
		if (state.animId != MODE_WAIT) {
			// MODE_WAIT draws only the base sprite; MODE_TELEGRAPH skips the extra sprite while
			// flag 0x8000 is set.
			if (state.animId == MODE_TELEGRAPH) {
				if ((state.flags & 0x8000) == 0) {
					renderBoss();
				}
			} else {
				renderBoss();
			}
		}

		// Render base sprite
		super.drawSprite(gl);

		// Add blood splatters
		updateSprays();

		// Sprays and dust advance inside draw calls, so their timing follows drawing rather than
		// onInit.
		updateDust();
	}

	public void trigger(float value) {
		// Apply at most one hit per timer value
		if (lastTarget == GameState.timer) {
			return;
		}

		// Several calls within one GameState.timer value count once; only the first reaches
		// beginPhase and plays its sound.
		lastTarget = GameState.timer;

		// Apply the hit with sound
		beginPhase(value, true);
	}

	public boolean isActive() {
		// True only when screenY is at least 215, near the 255 landing height, and health is
		// positive.
		if ((state.screenY >= 215) && (health > 0F)) {	
			return true;
		}
		return false;
	}

	public boolean isHittingPlayer() {
		// Check if the boss overlaps the hero
		Hero destination = stage.hero;

		int destinationX = destination.state.posX >> 16;
		int destinationY = destination.state.screenY;

		// The hero's left, right, top and bottom are passed in that order, with the hero at posX
		// pixels and screenY and the boss at posX pixels and screenY.
		int destinationLeft = destination.state.left;
		int destinationTop = destination.state.right;
		int destinationWidth = destination.state.top;
		int destinationHeight = destination.state.bottom;

		return (GameManager.engine.renderer.hitTestFull(destinationX, destinationY, destinationLeft, destinationTop, destinationWidth,
				destinationHeight, state.spriteId, state.posX >> 16, state.screenY));
	}

	public void drawHealthBar() {
		// Show remaining boss health
		switch (state.animId) {	  
			case MODE_DESCEND:
				return;
		}

		// Fraction of health left, for example 1350 / 2700 = 0.5; it goes in the argument slot
		// where the background bar passes 1F.
		float hp = health / armor * 1F;

		int topOffset = 10;

		// Center the bar on screen
		int spriteX = (GameState.screenHeight - 270) >> 1;

		// For a screenHeight of 480, (480 - 270) >> 1 = 105.
		GameManager.engine.renderer.addSprite(R.drawable.act_boss00blood01, spriteX, topOffset, 6,
				0F, 1F, 1F, (short) 0, (short) 0);

		// Render the health
		GameManager.engine.renderer.addSprite(R.drawable.act_boss00blood00, spriteX, topOffset, 6,
				0F, hp, 1F, (short) 0, (short) 0);
	}

}
