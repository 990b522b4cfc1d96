/*
 * Holds a cookbook's intro, materials and steps as three serializable strings.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * <p>
 * "Intro":"美味菜品富贵虾介绍",
 * "Materials":"大虾1斤，八角5克",
 * "Steps":"一根大虾，放在砧板上，加上盖子，对着虾切开"
 */
public class CookbookIntro implements Serializable {
    /**
     * The fields are public, so callers can bypass the setters. Each setter's lowercase parameter
     * differs from the capitalised field, so its plain assignment reaches the field without
     * needing this.
     */
    public String Intro;
    public String Materials;
    public String Steps;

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
