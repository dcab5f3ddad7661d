/*
 * Serializable data holder for the invite screen. It stores an unlock flag, a countdown value,
 * several description and tip texts, invite and claim codes, and a list of invitees. Each nested
 * Invitees entry holds a progress count, a target total and an id. InviteAdapter reads these to
 * choose a row's state. The class only stores values through getters and setters and does no
 * parsing or checks of its own.
 */
package com.belvalix.answer.home.me.invite;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请支援实体类
 */
public class InviteEntity implements Serializable {

    private boolean isUnlock;
    /**
     * An int, separate from the string field inviteDownTime; neither setter updates the other.
     */
    private int downTime;//邀请时长
    private String inviteDesc;
    private String inviteesDesc;
    private String inviterDesc;
    private String inviterId;
    /**
     * Four separate string fields in one declaration, each with its own getter and setter.
     */
    private String locksTips, instructionTips, inviteTips, inviteDownTime;
    private String inviteCode;
    /**
     * Can stay null if never set; InviteAdapter shows zero rows for a null list.
     */
    private List<Invitees> invitees;
    private boolean cash_out_guide;
    private String claim_code;

    public boolean isCash_out_guide() {
        return cash_out_guide;
    }

    public void setCash_out_guide(boolean cash_out_guide) {
        this.cash_out_guide = cash_out_guide;
    }

    public String getClaim_code() {
        return claim_code;
    }

    public void setClaim_code(String claim_code) {
        this.claim_code = claim_code;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviterDesc() {
        return inviterDesc;
    }

    public void setInviterDesc(String inviterDesc) {
        this.inviterDesc = inviterDesc;
    }

    public String getInviteesDesc() {
        return inviteesDesc;
    }

    public void setInviteesDesc(String inviteesDesc) {
        this.inviteesDesc = inviteesDesc;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public void setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
    }

    public String getLocksTips() {
        return locksTips;
    }

    public void setLocksTips(String locksTips) {
        this.locksTips = locksTips;
    }

    public String getInstructionTips() {
        return instructionTips;
    }

    public void setInstructionTips(String instructionTips) {
        this.instructionTips = instructionTips;
    }

    public String getInviteTips() {
        return inviteTips;
    }

    public void setInviteTips(String inviteTips) {
        this.inviteTips = inviteTips;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteDownTime() {
        return inviteDownTime;
    }

    public void setInviteDownTime(String inviteDownTime) {
        this.inviteDownTime = inviteDownTime;
    }

    public int getDownTime() {
        return downTime;
    }

    public void setDownTime(int downTime) {
        this.downTime = downTime;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    /**
     * The parameter is named unlock while the field is isUnlock, so the bean property name is
     * "unlock".
     */
    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public List<Invitees> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<Invitees> invitees) {
        this.invitees = invitees;
    }

    /**
     * A static nested class, so an entry can be created and serialized without an enclosing
     * InviteEntity.
     */
    public static class Invitees implements Serializable {

        /**
         * Compared against totalProgress in InviteAdapter. A value at or above the total marks the
         * invitee finished, and a total of 0 shows no progress at all.
         */
        private int porgress;
        private int totalProgress;
        private String inviteeId;

        public int getPorgress() {
            return porgress;
        }

        public void setPorgress(int porgress) {
            this.porgress = porgress;
        }

        public int getTotalProgress() {
            return totalProgress;
        }

        public void setTotalProgress(int totalProgress) {
            this.totalProgress = totalProgress;
        }

        public String getInviteeId() {
            return inviteeId;
        }

        public void setInviteeId(String inviteeId) {
            this.inviteeId = inviteeId;
        }
    }
}
