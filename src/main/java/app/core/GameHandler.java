/*
 * Android Handler that keeps its GameView and drops every message, since handleMessage is empty.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

class GameHandler extends Handler {

    final GameView view;

    GameHandler(GameView gameView) {
        this.view = gameView;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
