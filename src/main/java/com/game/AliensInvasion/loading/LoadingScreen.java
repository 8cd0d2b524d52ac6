package com.game.AliensInvasion.loading;

import com.MoreGames.API.Session;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

public class LoadingScreen {

	public void load() {
		GameManager.engine.graphics.setBackground(R.drawable.scr_logo, 0, 0);
		// Vertical offset is half of the height minus 576; a height of 800 gives 112, and 480
		// gives -48.
		GameManager.engine.graphics.setBackgroundOffset(0, (GameState.screenHeight - 576) >> 1);

		GameManager.engine.setFlag(32);
		Session.prepare();

		GameManager.engine.graphics.loadPack(0, R.raw.opeapp);
		// Only packs 5, 3 and 6 are inside the try; pack 0 stays loaded whether or not an
		// OutOfMemoryError occurs.
		try {
			GameManager.engine.graphics.loadPack(5, R.raw.opeapp);
			GameManager.engine.graphics.loadPack(3, R.raw.opeapp);
			GameManager.engine.graphics.loadPack(6, R.raw.opeapp);

			GameState.playSound(0);
			GameState.playSound(1);
			GameState.playSound(2);

			GameState.stats.cache(2, 2);
			GameState.stats.cache(5, 5);
			GameState.stats.cache(8, 8);
			GameState.stats.cache(11, 11);
			GameState.stats.cacheAlternate(2, 2);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Rolls back the partial load, sets loadFailed and clears flag 32 before returning.
			unload();

			GameState.loadFailed = true;
			GameManager.engine.clearFlag(32);
			return;
		}

		// On success these packs, the sounds and the cache are dropped too, so only pack 0 is
		// still loaded after load.
		unload();
		GameManager.engine.clearFlag(32);

		GameState.releaseAll();
	}

	public void unload() {
		GameManager.engine.graphics.unloadPack(3);
		GameManager.engine.graphics.unloadPack(5);
		GameManager.engine.graphics.unloadPack(6);

		GameState.unloadSounds();
		GameState.stats.clearCache();
	}
}
