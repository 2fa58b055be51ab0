/*
 * Stores player settings in MMKV's default instance. Continuous play is kept as the string "true"
 * or "false", and the player config is kept as Gson JSON under its own key.
 */
package com.weldemex.kuozhi.core.module.school.service;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.weldemex.kuozhi.core.bean.school.PlayerConfig;

public class SchoolServiceImpl implements ISchoolService {
    @Override
    public boolean isContinuousPlay() {
        // Only a stored "false" turns continuous play off; any other value, including an absent
        // one, reads as true.
        return !"false".equals(MMKV.defaultMMKV().decodeString("continuous_play"));
    }

    @Override
    public void setContinuousPlay(boolean isContinuous) {
        MMKV.defaultMMKV().encode("continuous_play", String.valueOf(isContinuous));
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        // Gson returns null for null input, so a config that was never saved falls back to a fresh
        // PlayerConfig with a multiple of 1.0.
        PlayerConfig playerConfig = new Gson().fromJson(MMKV.defaultMMKV().decodeString("player_config"), PlayerConfig.class);
        return playerConfig == null ? new PlayerConfig() : playerConfig;
    }

    @Override
    public void savePlayerConfig(PlayerConfig playerConfig) {
        MMKV.defaultMMKV().encode("player_config", new Gson().toJson(playerConfig));
    }
}
