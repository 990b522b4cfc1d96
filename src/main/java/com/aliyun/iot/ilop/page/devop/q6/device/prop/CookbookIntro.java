/*
 * Serializable wrapper holding a long time and a Value with three text fields: intro, materials
 * and steps. The constructor sets only the Value, so time stays 0 until setTime is called.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

public class CookbookIntro implements Serializable {

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    private Value value;
    private long time;

    public CookbookIntro(Value value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Value is a non-static inner class, so each instance needs an enclosing CookbookIntro to be
     * created, for example intro.new Value(). Java serialization of a Value also writes that outer
     * object.
     */
    public class Value implements Serializable{

        private String Intro;
        private String Materials;
        private String Steps;

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }

        public String getMaterials() {
            return Materials;
        }

        public void setMaterials(String materials) {
            Materials = materials;
        }

        public String getSteps() {
            return Steps;
        }

        public void setSteps(String steps) {
            Steps = steps;
        }
    }
}
