/*
 * Contract for persisting the continuous-play flag and the player config; SchoolServiceImpl stores
 * both in MMKV.
 */
package com.weldemex.kuozhi.core.module.school.service;

import com.weldemex.kuozhi.core.bean.school.PlayerConfig;

public interface ISchoolService {
    boolean isContinuousPlay();

    void setContinuousPlay(boolean isContinuous);

    PlayerConfig getPlayerConfig();

    void savePlayerConfig(PlayerConfig playerConfig);
}
