/*
 * Describes one withdrawal option parsed from a JSON object, with its amount, status, display
 * texts, verification flags and field lists. fromJson writes into the receiver itself and returns
 * it, or returns null if parsing throws. Several JSON keys map to fields with different names, and
 * the getters expose those fields by the field names. Apart from setTx_type, the object has no
 * setters, so fromJson is the usual way to fill the other fields.
 */
package com.belvalix.answer.home.me.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawItemData implements Serializable {
    private double denomination;
    private String reject_desc;
    private String desc;
    private String tips;
    private String status;
    private String tx_type;
    private String title;
    private String withdraw_tips;
    private String type;
    private String exclude_channel;
    private String cash_back_desc;
    private String cash_back_desc_2;
    /**
     * These initial values apply only until fromJson runs; it overwrites them, and optString
     * yields "" for an absent key anyway.
     */
    private boolean is_extract = false;
    private boolean show_extract_result = false;
    private String extract_money = "";
    private String extract_desc = "";
    private boolean is_need_verify;
    private String withdraw_tips2;
    private String tips_url;
    private String extract_title;
    private String config;
    private boolean show_et_name;
    private ArrayList<String> mutable_fields = new ArrayList<>();
    private ArrayList<String> need_fields = new ArrayList<>();


    /**
     * Returns this, not a copy, so the caller's reference and the result are the same object.
     */
    public WithdrawItemData fromJson(JSONObject data) {
        WithdrawItemData withdrawTypeData = null;
        try {
            withdrawTypeData = this;
            // Only "denomination" is required: getDouble throws when the key is missing or cannot
            // be read as a number. The exception is caught and null is returned. Because this is
            // the first assignment, no field of the object has changed on that path.
            withdrawTypeData.denomination = data.getDouble("denomination");
            withdrawTypeData.reject_desc = data.optString("reject_desc");
            withdrawTypeData.desc = data.optString("desc");
            withdrawTypeData.tips = data.optString("tips");
            withdrawTypeData.status = data.optString("status");
            withdrawTypeData.tx_type = data.optString("tx_type");
            withdrawTypeData.title = data.optString("title");
            withdrawTypeData.withdraw_tips = data.optString("withdraw_tips", "温馨提示：按国家相关规定，您的提现收入将被征收 20%的个人所得税。");
            withdrawTypeData.type = data.optString("type");
            withdrawTypeData.exclude_channel = data.optString("exclude_channel");
            withdrawTypeData.cash_back_desc = data.optString("cash_back_desc");
            withdrawTypeData.cash_back_desc_2 = data.optString("cash_back_desc_2");
            withdrawTypeData.is_extract = data.optBoolean("is_extract");
            withdrawTypeData.show_extract_result = data.optBoolean("show_extract_result");
            withdrawTypeData.extract_money = data.optString("extract_money");
            withdrawTypeData.extract_desc = data.optString("extract_desc");
            // The JSON key is spelled "is_verfiy_id" and differs from the field name; an absent
            // key gives false.
            withdrawTypeData.is_need_verify = data.optBoolean("is_verfiy_id", false);
            // From here the JSON keys differ from the field names: "clause" fills withdraw_tips2,
            // "clause_url" fills tips_url, "desc_title" fills extract_title, "discriminate_plan"
            // fills config and "enter_name" fills show_et_name.
            withdrawTypeData.withdraw_tips2 = data.optString("clause");
            withdrawTypeData.tips_url = data.optString("clause_url");
            withdrawTypeData.extract_title = data.optString("desc_title");
            withdrawTypeData.config = data.optString("discriminate_plan");
            withdrawTypeData.show_et_name = data.optBoolean("enter_name", false);

            // Entries are appended to the lists already on this object, so calling fromJson twice
            // on the same instance adds each entry twice. Every element is stored as its toString
            // text.
            JSONArray mutable_fields = data.optJSONArray("mutable_fields");
            if (mutable_fields != null) {
                for (int i = 0; i < mutable_fields.length(); i++) {
                    withdrawTypeData.mutable_fields.add(mutable_fields.get(i).toString());
                }
            }
            JSONArray need_fields = data.optJSONArray("need_fields");
            if (need_fields != null) {
                for (int i = 0; i < need_fields.length(); i++) {
                    withdrawTypeData.need_fields.add(need_fields.get(i).toString());
                }
            }
        } catch (Exception e) {
            // A failure in a later step still returns null, but fields already assigned above stay
            // set on this object.
            return null;
        }
        return withdrawTypeData;
    }

    public String getTx_type() {
        return tx_type;
    }

    public void setTx_type(String tx_type) {
        this.tx_type = tx_type;
    }

    /**
     * Returns the same denomination value as getDenomination.
     */
    public double getCashNum() {
        return denomination;
    }

    public double getDenomination() {
        return denomination;
    }

    public String getReject_desc() {
        return reject_desc;
    }


    public String getDesc() {
        return desc;
    }

    public String getTips() {
        return tips;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getWithdraw_tips() {
        return withdraw_tips;
    }

    public String getType() {
        return type;
    }

    public String getExclude_channel() {
        return exclude_channel;
    }

    public String getCash_back_desc() {
        return cash_back_desc;
    }

    public String getCash_back_desc_2() {
        return cash_back_desc_2;
    }

    public boolean isIs_extract() {
        return is_extract;
    }

    public boolean isShow_extract_result() {
        return show_extract_result;
    }

    public String getExtract_money() {
        return extract_money;
    }

    public String getExtract_title() {
        return extract_title;
    }

    public String getExtract_desc() {
        return extract_desc;
    }

    public boolean isIs_need_verify() {
        return is_need_verify;
    }

    public String getWithdraw_tips2() {
        return withdraw_tips2;
    }

    public String getTips_url() {
        return tips_url;
    }

    public String getConfig() {
        return config;
    }

    public boolean isShow_et_name() {
        return show_et_name;
    }

    public ArrayList<String> getMutable_fields() {
        return mutable_fields;
    }

    public ArrayList<String> getNeed_fields() {
        return need_fields;
    }
}
