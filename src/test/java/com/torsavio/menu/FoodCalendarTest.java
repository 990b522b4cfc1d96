/*
 * Serves one calendar week of three days, with dayOfWeek 2 and dayOfWeekIndex 1 in the reply. It
 * checks that the page counter opens on the second page and that the preview on that day's card
 * opens the recipe detail for that day's menu id. The day helper builds each day's JSON. withText
 * walks the window's view tree to find the card that shows a given recipe name.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.CookBookFoodCalendarAct;
import com.torsavio.menu.activity.foodMainRefactor.CookBookDetailActivityRefactor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 美食日历: the week's recipes, opened at today's day, each day leading to its recipe. */
@RunWith(RobolectricTestRunner.class)
public class FoodCalendarTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Builds one day of the week's reply: menu id and name, date and weekday label, and a lunar
     * date and tip that every day shares.
     */
    private static String day(int menuId, String name, String date, String week) {
        return "{\"menu\":{\"id\":" + menuId + ",\"name\":\"" + name + "\"},"
                + "\"clock\":{\"clockDay\":\"" + date + "\",\"dayOfWeek\":\"" + week + "\",\"lunarMonth\":\"冬月\",\"lunarDay\":\"初八\"},"
                + "\"tip\":{\"id\":1,\"title\":\"小贴士\",\"tip\":\"多喝热水\"}}";
    }

    @Test
    public void theCalendarOpensAtTodayAndADayOpensItsRecipe() throws Exception {
        api.answer("/menu-anon/menuCalendarGetCalendar", MenuApi.ok("{\"id\":5,\"menuYear\":2026,\"menuWeek\":51,"
                + "\"days\":[" + day(31, "腊八粥", "2026-12-14", "周一") + "," + day(32, "羊肉汤", "2026-12-15", "周二") + ","
                + day(33, "饺子", "2026-12-16", "周三") + "],\"dayOfWeek\":2,\"dayOfWeekIndex\":1}"));
        // Detail reply for menu 32, the second day; the query check at the end proves the tap
        // asked for this id.
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok("{\"id\":32,\"name\":\"羊肉汤\"}"));
        Activity calendar = Open.link("huofen://menu/foodCalendar");
        assertTrue(calendar instanceof CookBookFoodCalendarAct);
        // The counter reads 2 of 7 even though the reply lists only three days.
        assertEquals("today's page", "2/7", ((TextView) calendar.findViewById(R.id.tv_page)).getText().toString());

        // Searched from the decor view by both id and text, since several cards can share the
        // title id; the text picks the card for 羊肉汤.
        View title = withText(calendar.getWindow().getDecorView(), R.id.tv_menu_title, "羊肉汤");
        assertNotNull("today's recipe on its card", title);
        View card = title;
        // Climbs from the title to the list's direct child, the card itself, so the preview button
        // is found on this card and not on a neighbour.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.tv_preview).performClick();
        Activity detail = Open.next(calendar);
        assertTrue(detail instanceof CookBookDetailActivityRefactor);
        assertEquals("32", api.last("/menu-anon/getMenuDetail").getRequestUrl().queryParameter("menuId"));
    }

    /**
     * Depth-first search in child order. Returns the first TextView with this id whose text equals
     * the given text, or null when none matches.
     */
    private static View withText(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
