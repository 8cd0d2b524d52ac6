package com.game.AliensInvasion.loading;

import com.MoreGames.API.Session;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

public class LoadingScreen {

	public void load() {
		GameManager.engine.renderer.setBackground(R.drawable.scr_logo, 0, 0);
		// Horizontal offset is half of the logical width minus 576, centring the 576-wide
		// background; a width of 480 gives -48, and 576 gives 0.
		GameManager.engine.renderer.setBackgroundOffset((GameState.screenHeight - 576) >> 1, 0);

		GameManager.engine.fadeIn(32);
		Session.prepare();

		GameManager.engine.renderer.loadPack(0, R.raw.opeapp);
		// Only packs 5, 3 and 6 are inside the try; pack 0 stays loaded whether or not an
		// OutOfMemoryError occurs.
		try {
			GameManager.engine.renderer.loadPack(5, R.raw.opeapp);
			GameManager.engine.renderer.loadPack(3, R.raw.opeapp);
			GameManager.engine.renderer.loadPack(6, R.raw.opeapp);

			GameState.playSound(0);
			GameState.playSound(1);
			GameState.playSound(2);

			GameState.stats.showSlotIcon(2, 2);
			GameState.stats.showSlotIcon(5, 5);
			GameState.stats.showSlotIcon(8, 8);
			GameState.stats.showSlotIcon(11, 11);
			GameState.stats.showReserveIcon(2, 2);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Rolls back the partial load, sets loadFailed and fades out before returning.
			unload();

			GameState.loadFailed = true;
			GameManager.engine.fadeOut(32);
			return;
		}

		// On success these packs, the sounds and the cache are dropped too, so only pack 0 is
		// still loaded after load.
		unload();
		GameManager.engine.fadeOut(32);

		GameState.releaseAll();
	}

	public void unload() {
		GameManager.engine.renderer.unloadPack(3);
		GameManager.engine.renderer.unloadPack(5);
		GameManager.engine.renderer.unloadPack(6);

		GameState.unloadSounds();
		GameState.stats.unloadIcons();
	}
}
