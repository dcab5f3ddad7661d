/*
 * Top-level reply for the tiny red packet list: a status code and a data object whose
 * red_envelope_list holds the packs. Both are object references, so check them for null before
 * use.
 */
package com.belvalix.answer.tinyredpacket;

import java.util.List;

/**
 * 功能：小红包列表应答
 */
public class RedData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TinyRedPack> red_envelope_list;

        public List<TinyRedPack> getRed_envelope_list() {
            return red_envelope_list;
        }
    }
}
