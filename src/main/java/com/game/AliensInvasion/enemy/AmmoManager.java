/*
 * Tracks ammunition for four guns, each owning three consecutive AmmoSlot entries, so slot id
 * belongs to gun id / 3. updateLevel clears every slot, turns GameState.score into a row of
 * levelLayouts and a GameState.bonus value, loads the first slots of each gun from that row, shows
 * icons, and then calls GameState's backup and stage-finish steps. fillAmmo and addAmmo top up
 * slots and cap each one at its gun's entry in maxAmmo. The icon methods load image packs through
 * the engine renderer, and unloadIcons releases every pack that either icon table names.
 */
package com.game.AliensInvasion.enemy;

import app.core.GameScene;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

/**
 * actAmmoItem — 弹药槽管理器（炮管 + 补给槽）
 *
 */
public class AmmoManager {

    /** 最大弹药量：前3个为 0x1F3=499，最后一个 0x63=99 */
    public static final int[] maxAmmo = new int[] {
            0x1F3, 0x1F3, 0x1F3, 0x63
    };

    /** 12 个弹药槽，每门炮 3 个 */
    public AmmoSlot[] slots;

    public final int slotCount = 16;

    /** 关卡配置表：每关对应 4 个炮管的弹药分布 {数量1, 弹药量1, 数量2, 弹药量2, 数量3, 弹药量3, 数量4, 弹药量4} */
    private final int[][] levelLayouts;

    /** 弹药动画图层列表 */
    private final int[] slotIcons;

    /** 备弹动画图层列表 */
    private final int[] reserveIcons;

    public AmmoManager() {
        // Indexed exactly like slots, one entry per slot. The fourth gun's three entries are
        // equal, so comparing two of its slots in showSlotIcon never counts as a change.
        slotIcons = new int[] {
                0x10, 0x11, 0x12, 0x20, 0x21, 0x22, 0x30, 0x31, 0x32, 0x40, 0x40, 0x40
        };
        reserveIcons = new int[] {
                0x60, 0x61, 0x62
        };

        // Row index is the level (0 to 6). For gun g the row holds the number of slots to load at
        // 2g and the amount each loaded slot gets at 2g+1, taken from ItemDropper.PRICES at g*3+2.
        // For example, row 3 loads slots 0-2, 3-4 and 6, and leaves the fourth gun empty.
        levelLayouts = new int[][] {
                {1, ItemDropper.PRICES[2], 0, ItemDropper.PRICES[5], 0, ItemDropper.PRICES[8], 0, ItemDropper.PRICES[11]},
                {2, ItemDropper.PRICES[2], 0, ItemDropper.PRICES[5], 0, ItemDropper.PRICES[8], 0, ItemDropper.PRICES[11]},
                {3, ItemDropper.PRICES[2], 1, ItemDropper.PRICES[5], 0, ItemDropper.PRICES[8], 0, ItemDropper.PRICES[11]},
                {3, ItemDropper.PRICES[2], 2, ItemDropper.PRICES[5], 1, ItemDropper.PRICES[8], 0, ItemDropper.PRICES[11]},
                {3, ItemDropper.PRICES[2], 3, ItemDropper.PRICES[5], 2, ItemDropper.PRICES[8], 1, ItemDropper.PRICES[11]},
                {3, ItemDropper.PRICES[2], 3, ItemDropper.PRICES[5], 3, ItemDropper.PRICES[8], 2, ItemDropper.PRICES[11]},
                {3, ItemDropper.PRICES[2], 3, ItemDropper.PRICES[5], 3, ItemDropper.PRICES[8], 3, ItemDropper.PRICES[11]},
        };

        // Slots are created once here, and reset and setAmmo change them in place.
        slots = new AmmoSlot[12];
        for (int i = 0; i < 12; i++) {
            slots[i] = new AmmoSlot(this);
        }
    }

    /**
     * 根据关卡配置刷新弹药分配
     */
    private void refreshSlots(int level) {
        // count must stay between 0 and 3 so that base + s stays inside this gun's three slots.
        // Slots past count keep whatever reset left them with.
        for (int gun = 0; gun < 4; gun++) {
            int base = gun * 3;
            int count = levelLayouts[level][gun * 2];
            int type = levelLayouts[level][gun * 2 + 1];
            for (int s = 0; s < count; s++) {
                slots[base + s].setAmmo(type);
            }
            // Only the gun's last loaded slot gets an icon. Since from equals to, showSlotIcon
            // just loads the pack. A gun with count 0 shows nothing.
            if (count > 0) {
                showSlotIcon(base + count - 1, base + count - 1);
            }
        }
        // Runs once, after all four guns have been loaded.
        GameState.syncLevelData();
    }

    /** 获取指定槽位的当前弹药量 */
    public int getAmmo(int id) {
        // id must be 0 to 11.
        return slots[id].ammo;
    }

    /**
     * 根据当前分数设置弹药分布
     */
    public void updateLevel() {
        int level;

        // Calculate level from score
        reset();
        if (GameState.score == 0) {
            level = 0;
            GameState.bonus = 0;
        } else if (GameState.score <= 4) {
            level = 1;
            GameState.bonus = 1;
        } else if (GameState.score <= 9) {
            level = 2;
            GameState.bonus = 3;
        } else if (GameState.score <= 14) {
            level = 3;
            GameState.bonus = 6;
        } else if (GameState.score <= 19) {
            level = 4;
            GameState.bonus = 9;
        } else if (GameState.score <= 24) {
            level = 5;
            GameState.bonus = 9;
        } else {
            level = 6;
            GameState.bonus = 11;
        }
        refreshSlots(level);

        // combo indexes reserveIcons, so it must be between 0 and 2 here.
        showReserveIcon(GameState.combo, GameState.combo);
        GameState.backupState();
        GameState.finishStage(true, false);
    }

    /** 设置指定槽位弹药量 */
    public void setAmmo(int idx, int ammoType) {
        // Only AmmoSlot's own cap applies on this path. The per-gun maxAmmo limit is applied in
        // addAmmo.
        slots[idx].setAmmo(ammoType);
    }

    /** 为每门炮最后一个已装填的槽补充弹药 */
    public void fillAmmo() {
        for (int gun = 0; gun < 4; gun++) {
            // free means never loaded, so this finds each gun's highest loaded slot. Guns with no loaded
            // slot get nothing.
            for (int col = 2; col >= 0; col--) {
                int id = gun * 3 + col;
                if (!slots[id].free) {
                    // col + gun * 3 equals id, so the slot receives the PRICES entry at its own
                    // index. Example: a gun 1 with slots 3 and 4 loaded adds PRICES[4] to slot 4,
                    // and addAmmo then caps the result.
                    addAmmo(col + gun * 3, ItemDropper.PRICES[id]);
                    break;
                }
            }
        }
    }

    /** 消耗指定槽位一发弹药 */
    public boolean tryConsume(int id) {
        // On an empty slot this returns false, leaves ammo at 0 and does not touch free.
        return slots[id].consume();
    }

    /** 增加指定槽位弹药 */
    public void addAmmo(int id, int amount) {
        slots[id].addAmmo(amount);
        // id / 3 selects the gun, so slot 10 uses maxAmmo[3]. AmmoSlot has already capped at its
        // own limit, and this second check can only lower the value further.
        if (slots[id].ammo > maxAmmo[id / 3]) {
            slots[id].ammo = maxAmmo[id / 3];
        }
    }

    /** 清空所有槽位 */
    public void reset() {
        for (int i = 0; i < 12; i++) {
            // Apart from construction, this is the only place where free becomes true again.
            slots[i].free = true;
            slots[i].ammo = 0;
        }
        GameState.combo = 0;
    }

    /** 显示格子图标 */
    public void showSlotIcon(int from, int to) {
        GameScene scene = GameManager.engine.renderer;
        // The pack for the to slot's icon is loaded from R.raw.opeapp. When from's icon differs,
        // an event carrying from's icon id is queued.
        scene.loadPack(slotIcons[to], R.raw.opeapp);
        if (slotIcons[from] != slotIcons[to]) {
            GameManager.engine.events.add(0, 255, slotIcons[from]);
        }
    }

    /** 检查弹药是否就绪 */
    public boolean isFree(int idx) {
        return slots[idx].free;
    }

    /** 获取最大弹药 */
    public int getMaxAmmo(int idx) {
        // Same per-gun lookup as addAmmo, so any slot of a gun reports that gun's cap.
        return maxAmmo[idx / 3];
    }

    /**
     * 刷新各炮管最后一个已装填槽位及备弹的图标
     */
    public void reloadIcons() {
        for (int gun = 0; gun < 4; gun++) {
            int base = gun * 3;
            // Same highest-loaded-slot scan as fillAmmo, so each gun's icon is shown again for the
            // slot that refreshSlots would have chosen.
            for (int s = 2; s >= 0; s--) {
                if (!slots[base + s].free) {
                    showSlotIcon(base + s, base + s);
                    break;
                }
            }
        }
        showReserveIcon(GameState.combo, GameState.combo);
    }

    /** 显示备弹图标 */
    public void showReserveIcon(int from, int to) {
        GameScene scene = GameManager.engine.renderer;
        // to must be between 0 and 2 to index reserveIcons.
        scene.loadPack(reserveIcons[to], R.raw.opeapp);
        if (slotIcons[from] != slotIcons[to]) {
            GameManager.engine.events.add(0, 255, reserveIcons[from]);
        }
    }

    public void unloadIcons() {
        int i;
        for (i = 0; i < 12; i++) {
            // Every entry is unloaded, including the fourth gun's repeated id, which is unloaded
            // three times.
            GameManager.engine.renderer.unloadPack(slotIcons[i]);
        }
        for (i = 0; i < reserveIcons.length; i++) {
            GameManager.engine.renderer.unloadPack(reserveIcons[i]);
        }
    }


}
