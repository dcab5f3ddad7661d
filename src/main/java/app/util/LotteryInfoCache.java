/*
 * Holds the shared prize list; it stays null until a response fills it.
 */
package app.util;

import com.belvalix.answer.lottery.LotteryInfoEntity;

import java.util.List;

public final class LotteryInfoCache {

    /**
     * grid奖品信息
     */
    public static List<LotteryInfoEntity> infos = null;
}
