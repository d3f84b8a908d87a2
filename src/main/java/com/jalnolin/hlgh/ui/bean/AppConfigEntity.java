/*
 * Serializable holder of seven integer settings with plain getters and setters and no other logic;
 * a newly constructed instance carries the default written on each field until a setter overwrites
 * it.
 */
package com.jalnolin.hlgh.ui.bean;

import java.io.Serializable;

public class AppConfigEntity implements Serializable {

    /**
     * These defaults apply only to instances made with the constructor; Java deserialization
     * restores the stored values instead.
     */
    private int agree = 1;
    private int circleTime=0;
    private int circleTimeSpace=10;
    private int circleEnd=100;
    private int dialogCloseTime=0;
    private int jlHourCount=5;
    private int xxlHourCount=10;

    /**
     * Each setter stores its argument as given, with no range or sign check, so zero or negative
     * values pass through.
     */
    public void setAgree(int agree) {
        this.agree = agree;
    }

    public void setCircleEnd(int circleEnd) {
        this.circleEnd = circleEnd;
    }

    public void setCircleTime(int circleTime) {
        this.circleTime = circleTime;
    }

    public void setCircleTimeSpace(int circleTimeSpace) {
        this.circleTimeSpace = circleTimeSpace;
    }

    public void setDialogCloseTime(int dialogCloseTime) {
        this.dialogCloseTime = dialogCloseTime;
    }

    public void setJlHourCount(int jlHourCount) {
        this.jlHourCount = jlHourCount;
    }

    public void setXxlHourCount(int xxlHourCount) {
        this.xxlHourCount = xxlHourCount;
    }

    public int getAgree() {
        return agree;
    }

    public int getCircleTime() {
        return circleTime;
    }

    public int getCircleTimeSpace() {
        return circleTimeSpace;
    }

    public int getCircleEnd() {
        return circleEnd;
    }

    public int getDialogCloseTime() {
        return dialogCloseTime;
    }

    public int getJlHourCount() {
        return jlHourCount;
    }

    public int getXxlHourCount() {
        return xxlHourCount;
    }
}
