/*
 * Draws the player's gun each tick and times a shared overlay animation. drawGunFrame picks the
 * gun frame, capping types 1 and 3 by a per-bonus limit, then dispatches on GameState.bonus to one
 * renderer class. That renderer draws the body and, while animating is set, an overlay framed by
 * loopIndex; calls that get past the type check end with advance. start arms the animation, and
 * advance moves the static counters that all renderers share.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class GunAnimator
{
    public static final int[] lightFramesL = { R.drawable.act_gunlignting_l00, R.drawable.act_gunlignting_l01, 0 };
    public static final int[] lightFramesR = { R.drawable.act_gunlignting_r00, R.drawable.act_gunlignting_r01, 0 };
    public static final int[] flashFramesL = { R.drawable.act_gunlignting_l02, R.drawable.act_gunlignting_l03, 0 };
    public static final int[] flashFramesR = { R.drawable.act_gunlignting_r02, R.drawable.act_gunlignting_r03, 0 };
    /**
     * Indexed by overlay frame; GunAnim08 passes loopIndex here.
     */
    public static final int[] smokeFramesL = { R.drawable.act_gunlignting_l04, R.drawable.act_gunlignting_l05, 0 };
    public static final int[] smokeFramesR = { R.drawable.act_gunlignting_r04, R.drawable.act_gunlignting_r05, 0 };
    public static final int[] frameDelays   = { 4, 4, 4, 8, 8, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
    /**
     * Indexed by GameState.bonus, 0 to 14; a type-1 frame at or above the entry drops to 0, and
     * type3Limits does the same for type 3.
     */
    public static final int[] type1Limits   = { 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
    public static final int[] type3Limits   = { 3, 3, 3, 1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 1, 1 };
    public static boolean animating = false;
    public static int frameIndex = 0;
    public static int loopIndex = 0;
    public static int frameCount = 0;
    public static int loopCount = 0;

    /**
     * frameIndex counts calls within a loop and loopIndex counts loops; after start(4, 3),
     * loopIndex holds 0, 1 and 2 for four calls each, and the twelfth call clears animating with
     * both counters back at 0.
     */
    public static void advance()
    {
        if (!animating) return;
        frameIndex++;
        if (frameIndex < frameCount) return;

        frameIndex = 0;
        loopIndex++;
        if (loopIndex < loopCount) return;

        loopIndex = 0;
        animating = false;
    }

    /**
     * Leaves frameIndex and loopIndex as they are, so a call during a run continues from the
     * current position.
     */
    public static void start(int frameTotal, int loopTotal)
    {
        animating = true;
        frameCount = frameTotal;
        loopCount = loopTotal;
    }

    public static void drawGunFrame(int side, int type, int frame, int state, int x, int y)
    {
        // the gun uses its own frame; the lead arm keeps the original one
        int gunFrame = 0;
        switch (type)
        {
        case 1:
        case 3:
            // E.g. bonus 3, type 3: type3Limits[3] is 1, so frame 0 passes and frame 2 drops to 0.
            int maxFrame = (type == 1) ? type1Limits[GameState.bonus] : type3Limits[GameState.bonus];
            if (frame < maxFrame)
            {
                gunFrame = frame;
            }
            break;
        case 7:
        case 9:
        case 10:
        case 14:
        case 15:
            // Returns before drawing, so advance is skipped and the animation does not tick on
            // this call.
            return;
        default:
            gunFrame = frame;
            break;
        }

        // Bonus 0 to 2 also draw the lead arm; bonus 3 and above draw only the gun, and a bonus
        // past 14 draws nothing but still advances.
        switch (GameState.bonus)
        {
        case 0:
            LeadArmAnim.drawFrame(side, type, frame, x, y);
            Gun00Renderer.fire(side, type, gunFrame, state, x, y);
            if (animating)
            {
                Gun00Renderer.draw(side, type, loopIndex, state, x, y);
            }
            break;
        case 1:
            LeadArmAnim.drawFrame(side, type, frame, x, y);
            Gun01Renderer.fire(side, type, gunFrame, state, x, y);
            if (animating)
            {
                Gun01Renderer.draw(side, type, loopIndex, state, x, y);
            }
            break;
        case 2:
            LeadArmAnim.drawFrame(side, type, frame, x, y);
            Gun02Renderer.fire(side, type, gunFrame, state, x, y);
            if (animating)
            {
                Gun02Renderer.draw(side, type, loopIndex, state, x, y);
            }
            break;
        case 3:
            Gun03Renderer.fire(side, type, gunFrame, state, x, y);
            if (animating)
            {
                Gun03Renderer.draw(side, type, loopIndex, state, x, y);
            }
            break;
        case 4:
            GunAnim04.spawnFlash(side, type, gunFrame, state, x, y);
            if (animating)
            {
                GunAnim04.drawFlash(side, type, loopIndex, state, x, y);
            }
            break;
        case 5:
            GunAnim05.spawnFlash(side, type, gunFrame, state, x, y);
            if (animating)
            {
                GunAnim05.drawFlash(side, type, loopIndex, state, x, y);
            }
            break;
        case 6:
            GunAnim06.spawnFlash(side, type, gunFrame, state, x, y);
            if (animating)
            {
                GunAnim06.drawFlash(side, type, loopIndex, state, x, y);
            }
            break;
        case 7:
            GunAnim07.spawnFlash(side, type, gunFrame, state, x, y);
            if (animating)
            {
                GunAnim07.drawFlash(side, type, loopIndex, state, x, y);
            }
            break;
        case 8:
            GunAnim08.drawFrame(side, type, gunFrame, state, x, y);
            if (animating)
            {
                GunAnim08.drawOverlay(side, type, loopIndex, state, x, y);
            }
            break;
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:

            GunAnim0C.drawFrame(side, type, gunFrame, state, x, y);
            if (animating)
            {
                GunAnim0C.drawOverlay(side, type, loopIndex, state, x, y);
            }
            break;
        default:
        }

        // Runs after drawing, so this tick's overlay used the loopIndex from before the tick.
        advance();
    }
}
