/*
 * Runs the in-game screen: init resets or restores progress and builds the buttons, ship, store
 * and overlays, then run loops until phase reaches 255, and release frees the packs and sounds.
 * Phase 0 starts a level, phase 1 updates play and phase 2 updates the store. state picks the
 * overlay the menu manager shows, such as pause, help, options, the two end panels or the store
 * animation. Each pass updates the current phase, ticks the engine, then handles the engine's
 * event queue, where numeric codes switch phase and state and edit the shared static GameState.
 */
package com.game.AliensInvasion.enemy;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import app.core.GameEvent;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.ui.PassBanner;
import com.game.AliensInvasion.hud.StageBanner;
import com.game.AliensInvasion.menu2.GameStateManager;
import com.game.AliensInvasion.store.StoreScreen;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

public class GameLoop {
  /**
   * This is static, so it outlives one GameLoop. startLevel sets it and event 22 reads it to tell
   * whether a level has begun since init.
   */
  private static boolean started = false;
  /**
   * Overlay mode set by changeState: 0 is plain play, 4 and 5 are the end panels and 6 is the
   * store animation.
   */
  private int state;
  private int spawnTimer;
  private boolean introPending;
  private ControlButton[] enemies;
  private PlayerShip ship;
  private StoreScreen store;
  private GameStateManager stateManager;
  private StageBanner stageBanner;
  private GameOverPanel gameOverPanel;
  private PassBanner passBanner;
  /**
   * Loop phase: 0 starts a level, 1 is play, 2 is the store and 255 leaves run.
   */
  private int phase = 0;
  private final int stateIdle = 0; 
  private final int stateGame = 1; 
  private final int statePause = 2;
  private final int startLives = 5;
  @SuppressWarnings("unused")
  private final int stepNone = 0;
  private final int stepFirst = 1;
  @SuppressWarnings("unused")
  private final int stepSecond = 2;
  @SuppressWarnings("unused")
  private final int stepThird = 3;
  @SuppressWarnings("unused")
  private final int stepFourth = 4;
  @SuppressWarnings("unused")
  private final int stepFifth = 5;
  @SuppressWarnings("unused")
  private final int stepSixth = 6;
  @SuppressWarnings("unused")
  private final int stepSeventh = 7;

  private void setPhase(int step) {
    this.phase = step;
  }

  /**
   * Enters phase 1. It loads the pack for normal or bonus play, resets the buttons and banner,
   * sets hero speed from stageTime and may show the intro. startFresh true forces speed and
   * stageTime to 100; otherwise a stageTime of 0 becomes 100 and speed copies it.
   */
  private void startLevel(final boolean startFresh) {
    started = true;
    GameManager.engine.events.clear();
    GameState.killCount = 0;
    if (!GameState.bonusRound) {
      this.ship.beginLevel(1, 2);
      // Pack 5 is loaded here and unloaded in resumeLevel and release. Pack 112 is unloaded when
      // leaving a bonus round.
      GameManager.engine.renderer.loadPack(5, R.raw.opeapp);
    } else {
      this.ship.beginSpecialLevel(1, 2);
      GameManager.engine.renderer.loadPack(112, R.raw.opeapp);
    }
    this.stageBanner.reset();
    setPhase(stepFirst);
    resetEnemies();
    if (startFresh) {
      this.ship.hero.speed = 100.0F;
      GameState.stageTime = 100;
    } else {
      if (GameState.stageTime == 0)
        GameState.stageTime = 100;
      this.ship.hero.speed = GameState.stageTime;
    }
    if (GameState.bonusRound)
      this.ship.hero.chasing = true;
    maybeShowIntro();

    // The screen is faded out at once, updateAll queues the first frame, and only then does it
    // fade in by 32 per tick. resumeLevel and release fade it out again.
    GameManager.engine.fadeOut(255);
    GameManager.engine.renderer.setBackground(R.drawable.scr_gamelayer00, 1, 0);
    updateAll();
    GameManager.engine.fadeIn(32); 
    this.spawnTimer = GameState.randomInt(523);
    GameManager.setFocus(false);
  }

  /**
   * Codes 0 to 5 also open the matching screen. Other values, such as 6, only record the mode.
   */
  private void changeState(int mode) {
    this.state = mode;
    switch (mode) {
      case 0: {
        this.stateManager.reset();
      }
        break;
      case 1: { 
        this.stateManager.openPauseMenu();
      }
        break;
      case 2: {
        this.stateManager.openHelp();
      }
        break;
      case 3: {
        this.stateManager.openOptions();
      }
        break;
      case 4: {
        this.gameOverPanel.start();
      }
        break;
      case 5: {
        this.passBanner.reset();
      }
        break;
    }
  }

  /**
   * Counterpart of startLevel for the store phase (phase 2). It undoes startLevel's fade-in and
   * pack 5 before entering the store.
   */
  private void resumeLevel(final boolean freshGame) {
    GameManager.engine.events.clear();
    GameState.killCount = 0;
    GameManager.engine.fadeOut(32);
    GameManager.engine.renderer.unloadPack(5);
    GameState.unloadSounds();
    GameManager.setFocus(true);
    // Saved here and copied back into lives by event 11 when leaving outside phase 1.
    GameState.comboCount = GameState.lives;
    resetEnemies();
    this.ship.beginLevel(0, 0);
    // A fresh entry sets speed 100. Otherwise a stageTime of 0 becomes 1 here, not 100 as in
    // startLevel.
    if(freshGame == true) {
      this.ship.hero.speed = 100.0F;
      GameState.stageTime = 100;
    }else {
      if(GameState.stageTime == 0) {
        GameState.stageTime = 1;
      }
      this.ship.hero.speed = GameState.stageTime;
    }
    
    this.store.enter();
    setPhase(2);
  }

  /**
   * Full new-game reset. savedScore is read after score is zeroed, so it is always 0. lives
   * starts at 5.
   */
  private void resetProgress() {
    GameState.bonusRound = false;
    GameState.score = 0;
    GameState.coins = 0;
    GameState.bonus = 0;
    GameState.combo = 0;
    GameState.savedScore = GameState.score;
    GameState.savedDuration = 0;
    GameState.savedBonus = 0;
    GameState.bestCombo = 0;
    GameState.levelState = 0;
    GameState.transitioning = false;
    GameState.lives = startLives;
    GameState.comboCount = GameState.lives;
    GameState.backupState();
    GameState.stats.updateLevel();
    GameState.setSoundActive(true);
  }

  /**
   * Acts only while GameState.isPaused is set. In state 0 it clears the buttons and selected stage
   * and opens the pause menu, except in the store with an inactive ship, where the request is
   * dropped. States 4 and 5 drop the request and reset the game over panel, and other states leave
   * the flag set.
   */
  private void checkPause() {
    if (GameState.isPaused) {
      switch (this.state) {
        case 0: {
          resetEnemies();
          GameState.selectedStage = -1;
          if (this.phase != 2) {
            changeState(1);
          } else {
            if (this.ship.active) {
              changeState(1);
            } else {
              GameState.isPaused = false;
            }
          }
        }
          break;
        case 4:
        case 5:
          GameState.isPaused = false;
          this.gameOverPanel.reset();
          break;
      }
    }
  }

  /**
   * Resets only buttons 0 to 3. Button 4 keeps its pointer, scale and frame.
   */
  private void resetEnemies() {
    for (int b = 0; b < 4; b++) {
      this.enemies[b].activeId = -1;
      this.enemies[b].scale = 1.0f;
      this.enemies[b].frame = 0;
    }
  }

  /**
   * Runs at most once per init, and only while score is 0. The screen is faded in at once just for the
   * one stateManager update, then faded out again.
   */
  private void maybeShowIntro() {
    if (!this.introPending || GameState.score != 0) {
      return;
    }
    this.stateManager.openHelp();
    GameManager.engine.fadeIn(255);
    this.stateManager.update();
    GameManager.engine.fadeOut(255);
    this.introPending = false;
  }

  /**
   * Per-frame work for phase 1, also run once by startLevel. checkPause goes first, so a pause
   * that moves state away from 0 makes updateEnemies skip touch input in that same frame.
   */
  private void updateAll() {
    GameManager.engine.getTouch().setPaused(true);

    checkPause();
    updateEnemies();
    this.stageBanner.updateAndDraw();
    this.passBanner.update();
    this.gameOverPanel.updateTransition();
    this.ship.draw();
    this.ship.spawnPanelShots();
    refreshDisplay();
  }

  /**
   * Phase 2 frame. While GameState.initialized is set, the buttons take no input and the kill and
   * cleared counters are held at 0. The store gets the hero's horizontal speed and screen x each
   * frame.
   */
  private void resumeUpdate() {
    checkPause();
    if (!GameState.initialized) {
      updateEnemies();
    } else {
      resetEnemies();
      GameState.killCount = 0;
      GameState.levelsCleared = 0;
    }
    refreshDisplay();
    this.ship.draw();
    this.store.update(this.ship.hero.state.speedX, this.ship.hero.state.screenX);
    this.ship.spawnPanelShots();
  }

  /**
   * States 4 and 5 skip the menu manager update. In the store it runs only while the ship is
   * active.
   */
  private void refreshDisplay() {
    switch (state) {
      case 4:
      case 5: {
      }
        break;
      default: {
        if (this.phase == 2) {
          if (this.ship.active) {
            this.stateManager.update();
          }
        } else {
          this.stateManager.update();
        }
      }
        break;
    }
  }

  /**
   * Buttons 0 and 1 use fixed second arguments, while 2 to 4 take theirs from screenHeight. With a
   * screenHeight of 480 they get 430, 330 and 432.
   */
  private void createEnemies() {
    this.enemies = new ControlButton[5];
    this.enemies[0] = new ControlButton();
    this.enemies[0].init(0, 50, 280, 0);
    this.enemies[1] = new ControlButton();
    this.enemies[1].init(1, 150, 280, 0);
    this.enemies[2] = new ControlButton();
    this.enemies[2].init(2, GameState.screenHeight - 480 + 430, 280, 0);
    this.enemies[3] = new ControlButton();
    this.enemies[3].init(3, GameState.screenHeight - 480 + 330, 280, 0);
    this.enemies[4] = new ControlButton();
    this.enemies[4].init(4, GameState.screenHeight - 48, 190, 0);
  }

  /**
   * Resets levelsCleared on every call. In state 0, the down, up and move records of up to four
   * pointers go to all five buttons as actions 0, 2 and 1. An up record uses its last sample and
   * is skipped if it has none. State 6 only draws.
   */
  private void updateEnemies() {
    GameState.levelsCleared = 0;
    if (this.state == 0) {
      if (GameManager.touchInput.hasDown()) {
        for (int c = 0; c < 4; c++) {
          int touchId = GameManager.touchInput.getPrevDownId(c);
          if (touchId != -1) {
            for (int b = 0; b < 5; b++) {
              this.enemies[b].handleTouch(0, touchId, GameManager.touchInput.getPrevDownX(c),
                  GameManager.touchInput.getPrevDownY(c));
            }
          }
        }
      }
      if (GameManager.touchInput.hasUpEvents()) {
        for (int c = 0; c < 4; c++) {
          int touchId = GameManager.touchInput.getPrevUpId(c);
          if (touchId != -1) {
            int sampleCount = GameManager.touchInput.getPrevUpCount(c);
            if (sampleCount >= 1) {
              int lastIndex = sampleCount - 1;
              for (int b = 0; b < 5; b++) {
                this.enemies[b].handleTouch(2, touchId, GameManager.touchInput.getPrevUpX(c, lastIndex),
                    GameManager.touchInput.getPrevUpY(c, lastIndex));
              }
            }
          }
        }
      }
      if (GameManager.touchInput.hasMove()) {
        for (int c = 0; c < 4; c++) {
          int touchId = GameManager.touchInput.getPrevMoveId(c);
          if (touchId != -1) {
            for (int b = 0; b < 5; b++) {
              this.enemies[b].handleTouch(1, touchId, GameManager.touchInput.getPrevMoveX(c),
                  GameManager.touchInput.getPrevMoveY(c));
            }
          }
        }
      }
      // Pressed buttons grow by 0.1 per frame toward 1.3 and released ones shrink by 0.2 toward
      // 1.0. The bound is checked before stepping, so a release from 1.3 goes to 1.1, then about
      // 0.9, and only then is set to 1.0.
      for (int b = 0; b < 5; b++) {
        if (this.enemies[b].activeId != -1) {
          if (this.enemies[b].scale < 1.3f) {
            this.enemies[b].scale += 0.1;
          } else {
            this.enemies[b].scale = 1.3f;
          }
        } else {
          if (this.enemies[b].scale > 1.0f) {
            this.enemies[b].scale -= 0.2;
          } else {
            this.enemies[b].scale = 1.0f;
          }
        }
        this.enemies[b].draw();
      }
      this.ship.drawGems();
    } else if (this.state == 6) {
      for (int b = 0; b < 5; b++) {
        this.enemies[b].draw();
      }
    }
  }

  /**
   * Each pass runs GameState.releaseAll, the phase handler, the engine tick and the event queue,
   * in that order. handleBackKey returns false, so the loop ends only when an event sets phase
   * 255.
   */
  public void run() {
    init();
    while (phase != 255) {
      GameState.releaseAll();
      switch (phase) {
        // Phase 0 is set only by init, so this runs once after init unless init resumed straight
        // into the store.
        case 0: {
          startLevel(true);
          break;
        }
        case stepFirst: {
          updateAll();
        }
          break;
        case 2: {
          resumeUpdate();
        }
      }
      GameManager.engine.tick();
      processEvents();
      boolean bExit = handleBackKey();
      if (bExit) {
        break;
      }
    }
    release();
  }

  /******************************************************************************
   * Called to initialize the screen and any resource...
   *******************************************************************************/
  public void init() {
    GameState.stageTime = 100;
    started = false;
    this.introPending = true;

    // Sound on, or no lives, means a full reset. Otherwise a positive score restarts the saved
    // level with sound inactive, and a zero score clears scores but keeps lives.
    if (GameState.soundOn) {
      resetProgress();
    } else {
      if (GameState.lives == 0) {
        resetProgress();
      } else {
        if (GameState.score > 0) {
          GameState.restartLevel();
          GameState.setSoundActive(false);
          GameState.checkBonus();
          GameState.updateBonusFlag();
        }

        else {
          GameState.bonusRound = false;
          GameState.savedScore = 0; 
          GameState.savedDuration = 0; 
          GameState.savedBonus = 0;
          GameState.score = 0; 
          GameState.coins = 0;
          GameState.bonus = 0;
          GameState.combo = 0;
          // coins was just set to 0, so this stores 0.
          GameState.savedDuration = GameState.coins;
          GameState.syncLevelData();
          GameState.stats.updateLevel();
          GameState.setSoundActive(true);
        }
      }
    }
    GameState.stageTime = 100;
    // These objects are built after the progress branch. resumeLevel needs the ship and store, so
    // the resume check must come after their creation.
    createEnemies();
    this.ship = new PlayerShip();
    this.store = new StoreScreen(this.ship);
    this.stateManager = new GameStateManager();
    this.stateManager.reset();
    this.stageBanner = new StageBanner();
    this.gameOverPanel = new GameOverPanel();
    this.passBanner = new PassBanner();
    setPhase(0);
    // A saved game with a positive score and a stageLevel other than 0 skips phase 0 and opens in
    // the store.
    if (!GameState.soundOn && GameState.score > 0
        && GameState.stageLevel != 0) {
      resumeLevel(false);
      setPhase(2);
    }
    SoundPlayer.playStageMusic();
  }

  /**
   * Unloads both level packs, whichever was loaded, after returning the state to 0.
   */
  public void release() {
    changeState(0);
    GameManager.engine.fadeOut(32); 
    GameState.stats.unloadIcons();
    GameManager.engine.renderer.unloadPack(112);
    GameManager.engine.renderer.unloadPack(5);
    GameState.unloadSounds();
    this.gameOverPanel.stop();
  }

  /**
   * Ignored in states 6 and 7 and while the hero plays animation 11. In the store with
   * GameState.initialized set, Back only clears that flag. In state 0 it pauses, in states 4 and 5
   * it does nothing, and any other overlay returns to state 0.
   */
  public boolean handleBackKey() {
    if ((GameManager.engine.touch.isKeyReleased(KeyEvent.KEYCODE_BACK))
        && (this.state != 6) && (this.state != 7)
        && (this.ship.hero.state.animId != 11)) {
      if ((this.phase == 2) && (GameState.initialized)) {
        GameState.initialized = false;
      } else {
        if (this.state == 0) {
          changeState(1);
        } else {
          switch (state) {
            case 4: 
            case 5: 
              break;
            default: { 
              changeState(0);
            }
          } 
        } 
      } 
    } 
    return false; 
  }

  /**
   * The event code is getX(); for code 255, getY() is the pack to unload. The count is read once,
   * and the final clear drops anything queued while handling; a level start's clear ends the loop.
   */
  public void processEvents() {
    int res = GameManager.engine.events.getCount();
    for (int c = 0; c < res && c < GameManager.engine.events.getCount(); c++) {
      GameEvent pet = GameManager.engine.events.getEvent(c);
      switch (pet.getCode()) {
        case 0: {
          GameState.stageTime = 100;
          this.gameOverPanel.stop();
          // lives reaching 0 ends the game and leaves the loop. Otherwise the current stage
          // is reloaded, and a positive score resumes into the store.
          if (GameState.lives == 0) {
            GameState.stats.updateLevel();
            GameState.finishStage(true, true);
            setPhase(255);
          } else {
            GameState.finishStage(true, false);
            changeState(0);
            GameState.loadLevel(GameState.currentStage);
            GameState.restartLevel();
            GameState.stats.fillAmmo();
            if (GameState.score > 0) {
              resumeLevel(true);
            }

            else {
              startLevel(true);
            }
          }
        }
          break;
        case 1: {
          // Stage end. From play, the bonus pack is dropped, the stage is completed and the store
          // opens with stageLevel 1. From the store, the next level starts and keeps the current
          // speed.
          if (this.phase == 1) {
            if (GameState.bonusRound)
              GameManager.engine.renderer.unloadPack(112);
            this.ship.completeStage();
            GameState.stageLevel = 1;
            resumeLevel(false);
          } else {
            this.store.exit();
            startLevel(false);
          }
          GameState.syncLevelData();
          GameState.refreshLevel();
          changeState(0);
        }
          break;
        case 4: {
          // Leaving options (state 3) also calls finishStage(false, false). Every state returns to
          // 0.
          if (this.state == 3) {
            GameState.finishStage(false, false);
          }
          changeState(0);
        }
          break;
        case 9: {
          if (this.state == 0)
            changeState(1);
        }
          break;
        case 10: {
          // Restores the background that event 13 cleared when help opened.
          if (this.state == 2)
            GameManager.engine.renderer.setBackground(R.drawable.scr_gamelayer00, 1, 0);
          changeState(0);
        }
          break;
        // Quit. Lives, coins and bonus come back from the copies saved at reset or store entry,
        // but coins are left as they are while the game over panel (state 4) shows. The loop then
        // ends.
        case 11: {
          GameState.stageTime = 100;
          if (this.phase == 1) {
            GameState.stageLevel = 0;
          } else {
            GameState.stageLevel = 1;
            GameState.lives = GameState.comboCount;
          }
          if (this.state != 4) {
            GameState.coins = GameState.savedDuration;
          }
          GameState.bonus = GameState.savedBonus;
          GameState.finishStage(false, false);
          setPhase(255);
        }
          break;
        // Restarts the current stage in whichever phase is active.
        case 12: {
          changeState(0);
          GameState.loadLevel(GameState.currentStage);
          GameState.restartLevel();
          if (this.phase == 1)
            startLevel(true);
          else
            resumeLevel(false);
        }
          break;
        case 13: {
          GameManager.engine.renderer.clearBackground(1);
          changeState(2);
        }
          break;
        case 14: {
          changeState(3);
        }
          break;
        case 15: {
          // lives counts down here. Events 0 and 20 end the game once it is 0.
          GameState.lives--;
          GameState.finishStage(true, false);
          SoundPlayer.playEmptyCueTwo();
          changeState(4);
        }
          break;
        case 16: {
          SoundPlayer.playEmptyCue();
          changeState(5);
        }
          break;
        case 17: {
          // Music is enabled for the call and then set to the opposite of its earlier value.
          // Turning it from on to off stops the music, and from off to on plays the stage music.
          boolean musicOn = GameManager.engine.audio.isMusicEnabled();
          GameManager.engine.audio.setMusicEnabled(true);
          if (musicOn)
            SoundPlayer.stopMusic();
          else
            SoundPlayer.playStageMusic();
          GameManager.engine.audio.setMusicEnabled(!musicOn);
        }
          break;
        // Same lose-or-retry handling as event 0, but stageLevel is first set to 1.
        case 20: {
          this.gameOverPanel.stop();
          GameState.stageTime = 100;
          GameState.stageLevel = 1;
          if (GameState.lives == 0) {
            GameState.stats.updateLevel();
            GameState.finishStage(true, true);
            setPhase(255);
          } else {
            GameState.finishStage(true, false);
            changeState(0);
            GameState.loadLevel(GameState.currentStage);
            GameState.restartLevel();
            GameState.stats.fillAmmo();
            if (GameState.score > 0) {
              resumeLevel(true);
            } else {
              startLevel(true);
            }
          }
        }
          break;
        case 21: {
          GameManager.activate();
        }
          break;
        // Gives control back to the ship. In the store after a level has begun, a score below 14
        // or a best-score or demo flag reactivates it, since hasContinue is false. Otherwise the
        // ship stays inactive, the buttons reset and the store animation runs in state 6.
        case 22: {
          if (this.phase == 1) {
            this.ship.active = true;
          } else {
            if (!started) {
              this.ship.active = true;
            } else {
              
              if (GameState.score < 14) {
                if (!hasContinue()) {
                  this.ship.active = true;
                }
              } else {
                if (GameState.hasBestScore || GameState.isDemo) {
                  if (!hasContinue()) {
                    this.ship.active = true;
                  }
                } else {
                  GameState.killCount = 0;
                  resetEnemies();
                  this.ship.hero.setAnimation(0, 0);
                  this.store.beginAnimation();
                  changeState(6);
                }
              }
            }
          }
        }
          break;
        // Events 23 to 25 close the rating popup. 23 and 25 also save progress, and 23 then calls
        // showMoreGames.
        case 23: {
          closeRatePopup();
          GameState.saveProgress(true);
          showMoreGames();
        }
          break;
        case 24: {
          closeRatePopup();
        }
          break;
        case 25: {
          closeRatePopup();
          GameState.saveProgress(true);
        }
          break;
        // Events 26 and 27 end the store wait. 26 first opens the market page and saves times.
        case 26: {
          openMarketPage();
          endStoreWait();
          GameState.saveTimes(true);
        }
          break;
        case 27: {
          endStoreWait();
        }
          break;
        case 255: {
          GameManager.engine.renderer.unloadPack(pet.getValue());
        }
          break;
      }
    }
    GameManager.engine.events.clear();
  }

  /**
   * Returning false makes event 22 reactivate the ship on its checked paths.
   */
  public boolean hasContinue() {
    return false;
  }

  /**
   * Shared by events 23 to 25: returns to state 0 with the ship active and the store animation
   * ended.
   */
  public void closeRatePopup() {
    changeState(0);
    this.ship.active = true;
    this.store.endAnimation();
  }

  public void showMoreGames() {
    com.MoreGames.API.o.f();
  }

  /**
   * Opens the market page as a new task started from the engine's activity.
   */
  public void openMarketPage() {
    Uri uri = Uri
        .parse("market://details?id=com.example.othergame");
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    GameManager.engine.getActivity().startActivity(goToMarket);
  }

  /**
   * Shared by events 26 and 27: returns to state 0 with the ship active and the store wait ended.
   */
  public void endStoreWait() {
    changeState(0);
    this.ship.active = true;
    this.store.endWaiting();
  }
}
