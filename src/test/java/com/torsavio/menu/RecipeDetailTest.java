/*
 * Opens recipe 11 by its huofen link after signing in, with the MenuApi rule answering the detail
 * request with RECIPE, and checks two of its sections. The basket test taps the basket action,
 * then checks the request sent and the label and counter the page updates. The nutrition test
 * checks the energy shown and that the more link opens NutritionListActivity with one row per
 * entry of nutritionList.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.cookbookdetail.NutritionListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A recipe's page: its ingredients go into the food basket, its nutrition opens the full analysis. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Empty basket and not in it, so the page opens with the add label and count 0;
     * mainNutritionList holds one entry of 245.8 kcal, and nutritionList two entries.
     */
    private static final String RECIPE = "{\"id\":11,\"name\":\"红烧肉\",\"forKitchenElectric\":\"蒸烤一体机\",\"isSubscribe\":false,\"subscribePoints\":0,\"menuCountInFoodBasket\":0,\"currentMenuIsInBasket\":false,"
            + "\"menuIngredientRespDTOs\":[{\"groups\":\"主料\",\"menuIngredientDTOS\":[{\"groups\":\"主料\",\"ingredientId\":1,"
            + "\"ingredientName\":\"五花肉\",\"remarks\":\"\",\"unitParameterCode\":\"g\",\"unitParameterName\":\"克\","
            + "\"unitParameterValue\":\"500\",\"weight\":500}]}],"
            + "\"mainNutritionList\":[{\"title\":\"能量\",\"code\":\"Energy\",\"unitCode\":\"kcal\",\"amount\":245.8,\"percent\":12}],"
            + "\"nutritionList\":[{\"title\":\"能量\",\"code\":\"Energy\",\"unitCode\":\"kcal\",\"amount\":245.8},"
            + "{\"title\":\"蛋白质\",\"code\":\"Protein\",\"unitCode\":\"g\",\"amount\":12.0}]}";

    /**
     * Signs in first: the basket request carries the user id that Open.signIn saves.
     */
    private Activity openRecipe() throws Exception {
        Open.signIn();
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok(RECIPE));
        return Open.link("huofen://menu/detail?id=11");
    }

    @Test
    public void theIngredientsGoIntoTheBasket() throws Exception {
        Activity detail = openRecipe();
        View foods = detail.findViewById(R.id.view_foodList);
        assertEquals("放入菜篮子", ((TextView) foods.findViewById(R.id.tv_basket_text)).getText().toString());

        // Open.settle lets the answer arrive before the label and count are read.
        foods.findViewById(R.id.layout_basket_action).performClick();
        Open.settle();
        HttpUrl add = api.last("/menu/addOneMenuToFoodBasket").getRequestUrl();
        assertEquals("11", add.queryParameter("menuId"));
        // 1001 is the id saved by Open.signIn.
        assertEquals("1001", add.queryParameter("userId"));
        assertEquals("移出菜篮子", ((TextView) foods.findViewById(R.id.tv_basket_text)).getText().toString());
        TextView count = detail.findViewById(R.id.view_bottom).findViewById(R.id.tv_basket_count);
        // The counter goes from the recipe's 0 to 1.
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void theNutritionOpensTheFullAnalysis() throws Exception {
        Activity detail = openRecipe();
        View nutrition = detail.findViewById(R.id.view_nutrition);
        assertEquals(View.VISIBLE, nutrition.getVisibility());
        // 245.8 is shown as 245, the fraction dropped rather than rounded up to 246.
        assertEquals("245", ((TextView) nutrition.findViewById(R.id.tv_kcal)).getText().toString());

        nutrition.findViewById(R.id.tv_more).performClick();
        // Starts the activity the page asked for, so the list is a live screen.
        Activity list = Open.next(detail);
        assertTrue(list instanceof NutritionListActivity);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertNotNull(rows.getAdapter());
        // Two rows, the two entries of nutritionList rather than the one of mainNutritionList.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
