package com.game.AliensInvasion.enemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.gun.GunAnimator;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SaveData;
import com.game.AliensInvasion.state.SettingsStore;

/** The gun slots the stage's HUD and FIRE rest on: 4 guns of 3 slots; a slot is loaded once set, ready (empty) after a reset;
 * and what a shot does: the hero fires, the shot or beam finds its alien, the gun draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmmoRulesTest
{
	AmmoManager ammo;
	PlayerShip ship;

	@Before
	public void engine()
	{
		GameState.screenHeight = 576;
		GameState.levelTable = new SaveData();
		GameState.saveData = new SettingsStore();
		new GameManager(RuntimeEnvironment.getApplication());
		ammo = GameState.stats = new AmmoManager();
		ship = new PlayerShip();
	}

	/** Loaded slots of each gun, as a string of 12 flags. */
	String loaded()
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 12; i++)
			s.append(ammo.isFree(i) ? '-' : 'x');
		return s.toString();
	}

	/** The score bands 0, 1-4, 5-9, 10-14, 15-19, 20-24, 25+ load more guns, each slot with its gun's clip; the
	 * chosen slot is always a loaded one. */
	@Test
	public void updateLevelLoadsTheGunsOfTheScoreBand() throws Exception
	{
		int[] scores = {0, 1, 4, 5, 9, 10, 14, 15, 19, 20, 24, 25};
		String[] slots = {"x-----------", "xx----------", "xx----------", "xxxx--------", "xxxx--------", "xxxxx-x-----", "xxxxx-x-----",
				"xxxxxxxx-x--", "xxxxxxxx-x--", "xxxxxxxxxxx-", "xxxxxxxxxxx-", "xxxxxxxxxxxx"};
		int[] chosen = {0, 1, 1, 3, 3, 6, 6, 9, 9, 9, 9, 11};
		for (int i = 0; i < scores.length; i++)
		{
			ammo.setAmmo(5, 7);
			GameState.score = scores[i];
			ammo.updateLevel();
			assertEquals("score " + scores[i], slots[i], loaded());
			assertEquals("score " + scores[i], chosen[i], GameState.bonus);
			for (int s = 0; s < 12; s++)
				assertEquals(ammo.isFree(s) ? 0 : new int[] {75, 40, 100, 65}[s / 3], ammo.getAmmo(s));
		}
	}

	/** fillAmmo gives each loaded gun its highest loaded slot's price; empty guns stay empty; gun 4 stops at 99, the rest at 499. */
	@Test
	public void fillAmmoTopsUpOnlyLoadedGunsWithinTheirCaps()
	{
		GameState.score = 5;                    // gun 1 in slots 0-2, gun 2 in slot 3
		ammo.updateLevel();
		ammo.setAmmo(2, 490);
		ammo.setAmmo(9, 90);
		ammo.fillAmmo();
		assertArrayEquals(new int[] {75, 75, 499, 55, 0, 0, 0, 0, 0, 99, 0, 0}, counts());
		assertEquals("xxxx-----x--", loaded());
	}

	@Test
	public void aShotTakesOneRoundAndAnEmptySlotNone()
	{
		ammo.setAmmo(3, 1);
		assertTrue(ammo.tryConsume(3));
		assertEquals(0, ammo.getAmmo(3));
		assertFalse(ammo.tryConsume(3));
		assertEquals(0, ammo.getAmmo(3));
		assertFalse(ammo.isFree(3));           // an emptied gun stays owned
	}

	/** The weapon icon moves to the next gun, round the 4, that has rounds in its highest loaded slot. */
	@Test
	public void switchingSkipsGunsWithoutRounds()
	{
		ship.hero.speed = 100;
		GameState.score = 0;
		ammo.updateLevel();                     // gun 1, slot 0
		ship.switchWeapon();
		assertEquals(0, GameState.bonus);       // no other gun: it stays
		ammo.setAmmo(3, 0);                     // gun 2 owned, empty
		ammo.setAmmo(6, 5);
		ammo.setAmmo(7, 5);                     // gun 3 in two slots: the higher is used
		ship.switchWeapon();
		assertEquals(7, GameState.bonus);
		ship.switchWeapon();
		assertEquals(0, GameState.bonus);
	}

	/** Alien i walking at x toward smaller x, with 100 health. */
	AlienActor alien(int i, int x)
	{
		AlienActor a = ship.aliens[i];
		a.activate(x, 260, 0);
		a.health = 100;
		a.facing = 1;
		a.setAnimation(0, 0);
		return a;
	}

	/** From x 250 toward larger x, a gun 1 shot (bonus 0), a gun 2 spread (bonus 3) and the beam (bonus 9) each
	 * hit the alien ahead at 400, not the one behind at 100 that walks away. */
	@Test
	public void aShotHitsTheAlienAheadNotTheOneBehind()
	{
		int[] bonuses = {0, 3, 9};
		for (int i = 0; i < 3; i++)
		{
			GameState.bonus = bonuses[i];
			for (AlienActor a : ship.aliens)
				a.deactivate();
			AlienActor behind = alien(0, 100), ahead = alien(1, 400);
			if (bonuses[i] < 9)
			{
				PatrolAi shot = ship.shots[i];
				shot.activate(250, 260, 0);
				shot.setFacing(2);
				shot.setLevel(bonuses[i]);
				shot.onInit();
			}
			else
			{
				ship.hero.state.posX = 250 << 16;
				ship.laser.fire(250, 260, 2);
				ship.laser.tick();
			}
			assertEquals("bonus " + bonuses[i], 100, behind.health, 0);
			assertTrue("bonus " + bonuses[i], ahead.health < 100);
		}
	}

	/** Walking and firing, then holding FIRE alone, fires once and stands firing (state 1). */
	@Test
	public void fireAloneAfterWalkingStandsFiring()
	{
		GameState.score = 0;
		ammo.updateLevel();                     // gun 1, 75 rounds
		ship.hero.setAnimation(3, 0);
		GameState.spawnTimer = 1000;            // the stage's exit lies far ahead
		GameState.killCount = 4;
		ship.hero.onInit();
		assertEquals(1, ship.hero.state.animId);
		assertEquals(74, ammo.getAmmo(0));
	}

	/** A switch to gun 3's third slot (bonus 8) while the last gun's smoke runs draws the gun at any firing frame. */
	@Test
	public void gunEightDrawsWhileTheSmokeRuns()
	{
		GameState.bonus = 8;
		GunAnimator.start(2, 3);
		GunAnimator.drawGunFrame(1, 3, 0, 3, 200, 200);   // frame 3: where gun 1 stopped
	}

	int[] counts()
	{
		int[] c = new int[12];
		for (int i = 0; i < 12; i++)
			c[i] = ammo.getAmmo(i);
		return c;
	}
}
