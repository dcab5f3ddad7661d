/*
 * Immutable holder for one SIM slot's numeric id, serial, operator name and operator value. All
 * four are set once in the constructor and only read back through the package-private getters.
 */
package cn.zenbedex.android.core.deviceinfo;

/**
 * One SIM slot as the SIM content provider lists it.
 */
class SimSlotInfo {
    private final int simId;
    private final String serial;
    private final String operatorName;
    private final String operator;

    SimSlotInfo(int simId, String serial, String operatorName, String operator) {
        this.simId = simId;
        this.serial = serial;
        this.operatorName = operatorName;
        this.operator = operator;
    }

    int getSimId() {
        return simId;
    }

    String getSerial() {
        return serial;
    }

    String getOperatorName() {
        return operatorName;
    }

    String getOperator() {
        return operator;
    }
}
