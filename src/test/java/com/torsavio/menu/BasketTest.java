/*
 * Signs in, opens the basket by route and checks its rows. It then taps merge and checks both the
 * merge request and the switch from the recipe list to the merged food lists. The basket answer
 * has type 0, while the merge answer has type 1 with separate unbought and bought foods.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.MenuBasketActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 菜篮子: the signed-in user's basket of recipes, and merging their foods into one shopping list. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * MENUS is shared by both answers, so the recipes stay the same before and after merging.
     */
    private static final String MENUS = "\"list\":[{\"menuId\":61,\"menuName\":\"番茄牛腩\",\"foodsOfMenu\":[]},"
            + "{\"menuId\":62,\"menuName\":\"白灼菜心\",\"foodsOfMenu\":[]}]";

    @Test
    public void theBasketListsItsRecipesAndMergesTheirFoods() throws Exception {
        Open.signIn();
        // 1001 is the userId the basket request must carry once Open.signIn has run.
        api.answer("/menu/getFoodBasketByUserId", MenuApi.ok("{\"id\":9,\"userId\":1001,\"menuNum\":2,\"type\":0,"
                + "\"customizeFoodList\":[]," + MENUS + "}"));
        api.answer("/menu/setBasketViewAndGetBasket", MenuApi.ok("{\"id\":9,\"userId\":1001,\"menuNum\":2,\"type\":1," + MENUS + ","
                + "\"unBuyedFoodList\":[{\"id\":\"f1\",\"basketId\":9,\"foodName\":\"牛腩\",\"foodWeight\":\"500克\",\"buyStatus\":0},"
                + "{\"id\":\"f2\",\"basketId\":9,\"foodName\":\"菜心\",\"foodWeight\":\"300克\",\"buyStatus\":0}],"
                + "\"buyedFoodList\":[{\"id\":\"f3\",\"basketId\":9,\"foodName\":\"番茄\",\"foodWeight\":\"2个\",\"buyStatus\":1}]}"));
        Activity basket = Open.link("huofen://menu/basket");
        assertTrue(basket instanceof MenuBasketActivity);
        assertEquals("1001", api.last("/menu/getFoodBasketByUserId").getRequestUrl().queryParameter("userId"));
        RecyclerView list = basket.findViewById(R.id.rv_list);
        // The add-food row, the recipes' header and one row a recipe.
        assertEquals(4, list.getAdapter().getItemCount());

        basket.findViewById(R.id.tv_merge_food).performClick();
        Open.settle();
        // The merge request body is read and parsed as JSON.
        JSONObject merge = new JSONObject(api.last("/menu/setBasketViewAndGetBasket").getBody().readUtf8());
        // getString accepts either a number or a string, so this only checks that the basket id
        // sent is 9.
        assertEquals("9", merge.getString("basketId"));
        assertEquals(1, merge.getInt("type"));
        // Merging hides the recipe list and shows the merge layout instead.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.layout_merge_foods).getVisibility());
        // Two unbought foods and one bought food give 2 and 1 child views in their layouts.
        assertEquals(2, ((ViewGroup) basket.findViewById(R.id.layout_wait_foods)).getChildCount());
        assertEquals(1, ((ViewGroup) basket.findViewById(R.id.layout_buyed_foods)).getChildCount());
    }
}
