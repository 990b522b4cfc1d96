/*
 * Pages through a list of fragments given at construction. The single-argument constructor leaves
 * the list null, so getCount reports zero. Before each instantiateItem on a ViewGroup, reflection
 * blanks the superclass's private fragment cache and empties its saved-state list, and then the
 * superclass call runs.
 */
package com.tortelin.zalbezo.ui.home.adp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewHomePageAdapter extends FragmentStatePagerAdapter
{
    private List<Fragment> tabs;

    public NewHomePageAdapter(@NonNull FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public int getCount()
    {
        return tabs == null ? 0 : tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {

        return tabs.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position)
    {

        return super.instantiateItem(container, position);
    }

    public NewHomePageAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> list)
    {
        super(fm, behavior);
        tabs = list;
    }

    /**
     * Clears the superclass's cached fragments and saved states via reflection before instantiating.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        try
        {
            // getSuperclass is FragmentStatePagerAdapter only while the runtime class is this one;
            // in a subclass the lookup would search this class, find no such field, and end in the
            // catch below.
            Field f = getClass().getSuperclass().getDeclaredField("mFragments");
            f.setAccessible(true);
            // With the cached entries set to null, the superclass finds no fragment for this position and asks
            // getItem again.
            ArrayList mFragments = (ArrayList) f.get(this);
            for (int i = 0; i < mFragments.size(); i++) mFragments.set(i, null);
            Field fs= getClass().getSuperclass().getDeclaredField("mSavedState");
            fs.setAccessible(true);
            ArrayList mSaved = (ArrayList) fs.get(this);
            // Because the saved states are emptied, a fragment that is created again here gets no
            // state saved earlier by the pager.
            mSaved.clear();
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        return super.instantiateItem(container, position);
    }
}
