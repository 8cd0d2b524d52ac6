package com.game.AliensInvasion.enemy;

/**
 * 单个弹药槽 — 存储弹药数量和状态
 *
 */
public class AmmoSlot {

    /** 该槽是否空闲（无弹药） */
    public boolean free;

    /** 所属弹药管理器引用 */
    final AmmoManager owner;

    /** 当前弹药量 */
    public int ammo;

    public AmmoSlot(AmmoManager mgr) {
        owner = mgr;
        free = true;
        ammo = 0;
    }

    /**
     * 装填弹药，覆盖旧弹药量
     */
    public void setAmmo(int newAmmo) {
        // Loading clears free, and the slot stays taken once emptied. The scans in AmmoManager
        // depend on this.
        free = false;
        ammo = newAmmo;
        // 499 is the slot-level cap. The lower cap of 99 for gun 3 is applied only in
        // AmmoManager.addAmmo().
        if (ammo > 0x1F3) {
            ammo = 0x1F3;
        }
    }

    /**
     * 消耗 1 发弹药
     * @return true 如果成功消耗，false 如果没弹药
     */
    public boolean consume() {
        boolean hasAmmo = false;
        // The count never drops below zero. On empty, nothing changes and false is returned.
        if (ammo > 0) {
            --ammo;
            hasAmmo = true;
        }
        return hasAmmo;
    }

    /**
     * 增加弹药量
     */
    public void addAmmo(int newAmmo) {
        // This caps at 499 in the same way as setAmmo().
        ammo += newAmmo;
        if (ammo > 0x1F3) {
            ammo = 0x1F3;
        }
    }
}
