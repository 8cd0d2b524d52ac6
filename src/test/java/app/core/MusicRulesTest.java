package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.game.AliensInvasion.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * MusicPlayer's two players (as AudioManager2.loadSounds makes them) on the device's terms: a player used in
 * a state it does not allow throws. The two music tracks can be played; zm_click stands for a file that can't.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {
    final List<MediaPlayer> players = new ArrayList<>();
    MusicPlayer music;
    static final int MENU = R.raw.zm_menu, STAGE = R.raw.zm_bginstage, BROKEN = R.raw.zm_click;

    @Before
    public void players() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        for (int raw : new int[] {MENU, STAGE})
            try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                        new ShadowMediaPlayer.MediaInfo(60_000, 0));
            }
        music = new MusicPlayer(RuntimeEnvironment.getApplication(), 2);
    }

    /** A track keeps its player when played again, the last player plays too, and pause and resume reach a
     * player above a freed one; a track loaded then takes the freed player, not one in use. */
    @Test
    public void eachTrackKeepsItsOwnPlayer() {
        assertTrue(music.playResource(MENU, true));
        assertTrue(music.playResource(MENU, true));
        assertTrue(music.playResource(STAGE, true));
        MediaPlayer stage = players.get(1);
        assertTrue(stage.isPlaying());

        music.unloadResource(MENU);
        music.pauseAll();
        assertFalse(stage.isPlaying());
        music.resumeAll();
        assertTrue(stage.isPlaying());

        assertTrue(music.playResource(MENU, true));
        assertTrue(players.get(2).isPlaying());
        assertTrue(stage.isPlaying());
    }

    /** With both players taken, an unknown or unplayable track is refused without harm, and after stopAll the
     * players play again. */
    @Test
    public void aTrackThatCannotPlayIsRefused() {
        music.playResource(MENU, true);
        music.playResource(STAGE, true);
        assertFalse(music.playResource(BROKEN, false));
        music.unloadResource(BROKEN);
        music.stopAll();
        assertFalse(music.playResource(BROKEN, false));
        assertTrue(music.playResource(MENU, true));
        assertTrue(players.get(players.size() - 2).isPlaying());
    }
}
