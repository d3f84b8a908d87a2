/*
 * Serializable value holder with twenty-five String fields: twenty-four named after consecutive
 * hour ranges from h0_1 to h23_24, plus hj. Each field has a plain getter and setter. No method
 * touches any field but its own, so members share no state and need no call order. Every value
 * stays null until its setter is called.
 */
package com.jalnolin.hlgh.ui.bean;

import java.io.Serializable;

/**
 * There is no declared serialVersionUID, so the runtime derives one from the class structure.
 * Adding, removing or renaming a field changes it, and instances serialized with the old shape can
 * then no longer be read.
 */
public class TJRewardAdHourEntity implements Serializable {


    /**
     * All values are kept as raw text, and nothing here checks that they are numbers. Callers must
     * parse them. An empty string and null stay distinct.
     */
    private String h0_1,h1_2,h2_3,h3_4,h4_5,h5_6,h6_7,h7_8,h8_9,h9_10,h10_11,h11_12,h12_13,h13_14,h14_15,h15_16,
    h16_17,h17_18,h18_19,h19_20,h20_21,h21_22,h22_23,h23_24,hj;

    /**
     * Setters follow string sort order, not hour order: h1_2 comes after h19_20, and h2_3 after
     * h23_24.
     */
    public void setH0_1(String h0_1) {
        this.h0_1 = h0_1;
    }

    public void setH10_11(String h10_11) {
        this.h10_11 = h10_11;
    }

    public void setH11_12(String h11_12) {
        this.h11_12 = h11_12;
    }

    public void setH12_13(String h12_13) {
        this.h12_13 = h12_13;
    }

    public void setH13_14(String h13_14) {
        this.h13_14 = h13_14;
    }

    public void setH14_15(String h14_15) {
        this.h14_15 = h14_15;
    }

    public void setH15_16(String h15_16) {
        this.h15_16 = h15_16;
    }

    public void setH16_17(String h16_17) {
        this.h16_17 = h16_17;
    }

    public void setH17_18(String h17_18) {
        this.h17_18 = h17_18;
    }

    public void setH18_19(String h18_19) {
        this.h18_19 = h18_19;
    }

    public void setH19_20(String h19_20) {
        this.h19_20 = h19_20;
    }

    public void setH1_2(String h1_2) {
        this.h1_2 = h1_2;
    }

    public void setH20_21(String h20_21) {
        this.h20_21 = h20_21;
    }

    public void setH21_22(String h21_22) {
        this.h21_22 = h21_22;
    }

    public void setH22_23(String h22_23) {
        this.h22_23 = h22_23;
    }

    public void setH23_24(String h23_24) {
        this.h23_24 = h23_24;
    }

    public void setH2_3(String h2_3) {
        this.h2_3 = h2_3;
    }

    public void setH3_4(String h3_4) {
        this.h3_4 = h3_4;
    }

    public void setH4_5(String h4_5) {
        this.h4_5 = h4_5;
    }

    public void setH5_6(String h5_6) {
        this.h5_6 = h5_6;
    }

    public void setH6_7(String h6_7) {
        this.h6_7 = h6_7;
    }

    public void setH7_8(String h7_8) {
        this.h7_8 = h7_8;
    }

    public void setH8_9(String h8_9) {
        this.h8_9 = h8_9;
    }

    public void setH9_10(String h9_10) {
        this.h9_10 = h9_10;
    }

    public void setHj(String hj) {
        this.hj = hj;
    }

    /**
     * Getters, unlike the setters, run hj first and then h0_1 through h23_24 in hour order. Each
     * returns its field unchanged.
     */
    public String getHj() {
        return hj;
    }

    public String getH0_1() {
        return h0_1;
    }

    public String getH1_2() {
        return h1_2;
    }

    public String getH2_3() {
        return h2_3;
    }

    public String getH3_4() {
        return h3_4;
    }

    public String getH4_5() {
        return h4_5;
    }

    public String getH5_6() {
        return h5_6;
    }

    public String getH6_7() {
        return h6_7;
    }

    public String getH7_8() {
        return h7_8;
    }

    public String getH8_9() {
        return h8_9;
    }

    public String getH9_10() {
        return h9_10;
    }

    public String getH10_11() {
        return h10_11;
    }

    public String getH11_12() {
        return h11_12;
    }

    public String getH12_13() {
        return h12_13;
    }

    public String getH13_14() {
        return h13_14;
    }

    public String getH14_15() {
        return h14_15;
    }

    public String getH15_16() {
        return h15_16;
    }

    public String getH16_17() {
        return h16_17;
    }

    public String getH17_18() {
        return h17_18;
    }

    public String getH18_19() {
        return h18_19;
    }

    public String getH19_20() {
        return h19_20;
    }

    public String getH20_21() {
        return h20_21;
    }

    public String getH21_22() {
        return h21_22;
    }

    public String getH22_23() {
        return h22_23;
    }

    public String getH23_24() {
        return h23_24;
    }
}
