/*
 * One selectable ball: a fixed number and label, plus a pick flag that is its only mutable part.
 */
package com.belvalix.answer.home.joy.entry;

import java.io.Serializable;

/**
 * One ball of the lucky guess: its number, the text shown on it and whether it is picked.
 * Serializable, as the red picks travel to the blue page in a Bundle.
 */
public class LotteryGuessChooseEnter implements Serializable {
    private final int chooseNum;
    private final String choose;
    /**
     * Mutable, so a ball is picked and unpicked in place through setChoose. chooseNum and choose
     * are final and set once in the constructor.
     */
    private boolean isChoose;

    public LotteryGuessChooseEnter(int chooseNum, String choose, boolean isChoose) {
        this.chooseNum = chooseNum;
        this.choose = choose;
        this.isChoose = isChoose;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    public String getChoose() {
        return choose;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
