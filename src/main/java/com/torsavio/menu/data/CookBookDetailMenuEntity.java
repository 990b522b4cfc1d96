package com.torsavio.menu.data;

import com.aliyun.iot.ilop.familyhealth.model.NutritionEntry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recipe's detail (menu-anon/findMenuDetail and the blind box draws): the recipe, its author,
 * steps, ingredients and nutrients, and the user's state (liked, collected, in the food basket).
 */
public class CookBookDetailMenuEntity implements Serializable {
    /** recipe id */
    private Integer id;
    private String name;
    private String description;
    /** detail picture */
    private String middleImg;
    /** cover picture, used for shares */
    private String headImg;
    /** video url, empty when the recipe has no video */
    private String vd;
    private String authorName;
    /** cooking time in minutes */
    private String tm;
    /** servings */
    private String copies;
    /** difficulty, 1..5 */
    private String deg;
    private String tools;
    private String tip;
    /** appliance the recipe is for, also its tag */
    private String forKitchenElectric;
    /** link of the pre-made dish, empty when there is none */
    private String outLinkApp;
    /** share link of the recipe */
    private String link;
    /** share link of the ingredient list */
    private String foodLink;
    /** share text of the ingredient list */
    private String foodText;
    private Boolean isLike;
    private Integer likeCount;
    /** collected by the user */
    private Boolean isSubscribe;
    /** collection count */
    private Integer subscribePoints;
    /** recipes in the user's food basket */
    private Integer menuCountInFoodBasket;
    /** this recipe is in the food basket */
    private Boolean currentMenuIsInBasket;
    /** ingredient groups */
    private ArrayList<IngredientGroupEntity> menuIngredientRespDTOs;
    private ArrayList<CookStepsDTO> cookSteps;
    /** energy, carbohydrate, protein and fat */
    private ArrayList<NutritionEntry> mainNutritionList;
    /** all nutrients */
    private ArrayList<NutritionEntry> nutritionList;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getVd() {
        return vd;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getTm() {
        return tm;
    }

    public String getCopies() {
        return copies;
    }

    public String getDeg() {
        return deg;
    }

    public String getTools() {
        return tools;
    }

    public String getTip() {
        return tip;
    }

    public String getForKitchenElectric() {
        return forKitchenElectric;
    }

    public String getOutLinkApp() {
        return outLinkApp;
    }

    public String getLink() {
        return link;
    }

    public String getFoodLink() {
        return foodLink;
    }

    public String getFoodText() {
        return foodText;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getIsSubscribe() {
        return isSubscribe;
    }

    public Integer getSubscribePoints() {
        return subscribePoints;
    }

    public Integer getMenuCountInFoodBasket() {
        return menuCountInFoodBasket;
    }

    public void setMenuCountInFoodBasket(Integer menuCountInFoodBasket) {
        this.menuCountInFoodBasket = menuCountInFoodBasket;
    }

    public Boolean getCurrentMenuIsInBasket() {
        return currentMenuIsInBasket;
    }

    public void setCurrentMenuIsInBasket(Boolean currentMenuIsInBasket) {
        this.currentMenuIsInBasket = currentMenuIsInBasket;
    }

    public ArrayList<IngredientGroupEntity> getMenuIngredientRespDTOs() {
        return menuIngredientRespDTOs;
    }

    public ArrayList<CookStepsDTO> getCookSteps() {
        return cookSteps;
    }

    public ArrayList<NutritionEntry> getMainNutritionList() {
        return mainNutritionList;
    }

    public ArrayList<NutritionEntry> getNutritionList() {
        return nutritionList;
    }

    /**
     * One cooking step: its number, text and picture.
     */
    public static class CookStepsDTO implements Serializable {
        private Integer id;
        private Integer menuId;
        private String step;
        private String description;
        private String stepUrl;

        public Integer getId() {
            return id;
        }

        public Integer getMenuId() {
            return menuId;
        }

        public String getStep() {
            return step;
        }

        public String getDescription() {
            return description;
        }

        public String getStepUrl() {
            return stepUrl;
        }

    }
}
