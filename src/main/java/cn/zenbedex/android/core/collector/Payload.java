package cn.zenbedex.android.core.collector;

public abstract class Payload {

    public abstract String toJson();
}
