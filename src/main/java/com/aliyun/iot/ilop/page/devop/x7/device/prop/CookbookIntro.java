/*
 * Serializable wrapper for a recipe introduction property: a Value holding materials, intro and
 * steps text, and a long time stamp. The constructor fills only the value, so time stays 0 until
 * setTime.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop;

import java.io.Serializable;

public class CookbookIntro implements Serializable {
    private Value value;
    private long time;

    public CookbookIntro(CookbookIntro.Value value) {
        this.value = value;
    }

    /**
     * Value is a non-static inner class, so each instance is created through, and keeps a
     * reference to, an enclosing CookbookIntro; serializing a Value also serializes that enclosing
     * object.
     */
    public class Value implements Serializable{
        private String Materials;
        private String Intro;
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
}
