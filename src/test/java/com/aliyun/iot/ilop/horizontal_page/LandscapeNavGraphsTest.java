/*
 * Inflates the three landscape navigation graphs with a hand-built navigator provider and checks
 * their contents. For each graph it checks the start destination and, for each page id, the class
 * the destination names. `inflate` registers a navigator for each element kind the XML uses, so no
 * fragment manager or navigation host is needed. `assertFragment` and `assertContainer` read the
 * inflated nodes back. The single- and double-stove graphs share their pages through
 * `assertStovePages`, and the washer graph is checked on its own.
 */
package com.aliyun.iot.ilop.horizontal_page;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.navigation.ActivityNavigator;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonCommonSubActivity;
import com.aliyun.iot.ilop.horizontal_page.fragment.ConveniMenuFragment;
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonDoubleStoveMainFragment;
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonMainFragment;
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonSettingFragment;
import com.aliyun.iot.ilop.horizontal_page.washer.HorizonWasherSettingFragment;
import com.aliyun.iot.ilop.horizontal_page.washer.WashHistoryFragment;
import com.aliyun.iot.ilop.horizontal_page.washer.WasherSmartSettingDetailFragment;
import com.aliyun.iot.ilop.horizontal_page.washer.fragments.HorizonWasherMainFragment;
import com.aliyun.iot.ilop.horizontal_page_new.fragment.CookHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The landscape AI screens reach their pages only through their navigation graphs: each page the
 * screens and their menus navigate to is in the graph, with the class that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LandscapeNavGraphsTest {
    /**
     * Robolectric's application context serves both the `NavInflater` and the `ActivityNavigator`,
     * which resolves activity components from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stoveGraphs() {
        NavGraph single = inflate(R.navigation.horizon_nav_graph);
        // The start destination is compared as a resource id, so a graph whose start points at
        // another page fails here, before any class check.
        assertEquals(R.id.horizonMainFragment, single.getStartDestination());
        assertFragment(single, R.id.horizonMainFragment, HorizonMainFragment.class);
        // Both stove graphs must hold the same shared pages, including `HorizonSettingFragment`
        // under `devicesetting`.
        assertStovePages(single);

        NavGraph twoOvens = inflate(R.navigation.horizon_double_nav_graph);
        assertEquals(R.id.horizonDoubleMainFragment, twoOvens.getStartDestination());
        assertFragment(twoOvens, R.id.horizonDoubleMainFragment, HorizonDoubleStoveMainFragment.class);
        assertStovePages(twoOvens);
    }

    @Test
    public void dishwasherGraph() {
        NavGraph washer = inflate(R.navigation.horizon_washer_nav_graph);
        assertEquals(R.id.horizonWasherMainFragment, washer.getStartDestination());
        assertFragment(washer, R.id.horizonWasherMainFragment, HorizonWasherMainFragment.class);
        assertFragment(washer, R.id.washHistoryFragment, WashHistoryFragment.class);
        assertFragment(washer, R.id.washSmartSettingDetailFragment, WasherSmartSettingDetailFragment.class);
        // The washer graph reuses the `devicesetting` id but must map it to the washer's own
        // settings fragment rather than the stove one.
        assertFragment(washer, R.id.devicesetting, HorizonWasherSettingFragment.class);
        assertFragment(washer, R.id.conveniMenuFragment, ConveniMenuFragment.class);
        assertContainer(washer);
    }

    private void assertStovePages(NavGraph graph) {
        assertFragment(graph, R.id.conveniMenuFragment, ConveniMenuFragment.class);
        assertFragment(graph, R.id.cookHistoryFragment, CookHistoryFragment.class);
        assertFragment(graph, R.id.devicesetting, HorizonSettingFragment.class);
        assertContainer(graph);
    }

    private void assertContainer(NavGraph graph) {
        // `findNode` returns null for an id missing from the graph, so a missing container fails
        // at `getComponent`; the cast fails if the node is not an activity destination.
        ActivityNavigator.Destination container = (ActivityNavigator.Destination) graph.findNode(R.id.containerFragment);
        // Only the component's class name is compared, so the container must be declared as an
        // activity destination that names `HorizonCommonSubActivity`.
        assertEquals(HorizonCommonSubActivity.class.getName(), container.getComponent().getClassName());
    }

    private static void assertFragment(NavGraph graph, int id, Class<?> page) {
        // The cast requires the node to come from the navigator registered under the name
        // "fragment", which `inflate` supplies through `Pages`.
        FragmentNavigator.Destination destination = (FragmentNavigator.Destination) graph.findNode(id);
        assertEquals(page.getName(), destination.getClassName());
    }

    /**
     * `NavInflater` asks the provider for a navigator for each element it meets (navigation,
     * activity, fragment), and throws for a name with none registered. All three are therefore
     * added before inflating.
     */
    private NavGraph inflate(int graphId) {
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new ActivityNavigator(context));
        provider.addNavigator(new Pages());
        return new NavInflater(context, provider).inflate(graphId);
    }

    /** Reads fragment destinations without a fragment manager. */
    @Navigator.Name("fragment")
    public static class Pages extends Navigator<FragmentNavigator.Destination> {
        @Override
        public FragmentNavigator.Destination createDestination() {
            // Returns a real `FragmentNavigator.Destination`, so inflation fills in its class name
            // from the XML and `assertFragment` can read it back.
            return new FragmentNavigator.Destination(this);
        }

        @Override
        public NavDestination navigate(FragmentNavigator.Destination destination, Bundle args,
                                       NavOptions navOptions, Navigator.Extras navigatorExtras) {
            // The tests only inflate and never navigate, so this just hands the destination back
            // unchanged.
            return destination;
        }

        @Override
        public boolean popBackStack() {
            // Nothing is ever pushed, so there is nothing to pop and it always reports false.
            return false;
        }
    }
}
