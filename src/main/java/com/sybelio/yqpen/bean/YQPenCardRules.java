/*
 * Plain data holder for a card rule record of seven string fields, filled from JSON by Gson
 * through its SerializedName annotations and read or changed through matching getters and setters.
 */
package com.sybelio.yqpen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @ Description: 书本规则
 */
public class YQPenCardRules {

    /**
     * Each annotation repeats its field's own name, so the JSON key is fixed by the annotation
     * even if a field is renamed; changing an annotation value changes what Gson reads and writes.
     */
    @SerializedName("card")
    private String card;
    @SerializedName("clazz")
    private String clazz;
    @SerializedName("name")
    private String name;
    @SerializedName("pour")
    private String pour;
    @SerializedName("roll")
    private String roll;
    @SerializedName("supplier")
    private String supplier;
    @SerializedName("template")
    private String template;

    public String getCard() {
        return card;
    }

    public String getClazz() {
        return clazz;
    }

    public String getName() {
        return name;
    }

    public String getPour() {
        return pour;
    }

    public String getRoll() {
        return roll;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getTemplate() {
        return template;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPour(String pour) {
        this.pour = pour;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
