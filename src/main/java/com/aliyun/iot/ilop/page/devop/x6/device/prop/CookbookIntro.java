/*
 * Holds a recipe's introduction, materials and steps as one Value, plus a time stamp. The
 * constructor sets only the value, so time stays 0 until setTime.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;

public class CookbookIntro implements Serializable {

    private Value value;
    private long time;

    public CookbookIntro(Value value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public Value getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    /**
     * Value is an inner, not static, class, so each instance needs an enclosing CookbookIntro and
     * is created as intro.new Value(); its three strings start as null.
     */
    public class Value implements Serializable{
        //食物的做法简介
        private String Intro;
        //需要放在材料
        private String Materials;
        //烹饪的步骤
        private String Steps;

        public String getIntro() {
            return Intro;
        }

        public String getMaterials() {
            return Materials;
        }

        public String getSteps() {
            return Steps;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }

        public void setMaterials(String materials) {
            Materials = materials;
        }

        public void setSteps(String steps) {
            Steps = steps;
        }

    }
}
