package com.torsavio.menu;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.view.RatingBarView;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookParamsEntity;
import com.torsavio.menu.view.SmartDeviceCookParamsView;
import com.torsavio.menu.view.StepThumbScrollView;
import com.torsavio.menu.view.UserCookReminderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The small views of a recipe's cooking steps, given the data a recipe can plainly come with. */
@RunWith(RobolectricTestRunner.class)
public class RecipeStepViewsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** A smart-device recipe whose parameter list is empty shows no steps instead of crashing. */
    @Test
    public void cookParamsWithNoEntriesShowNoSteps() {
        CookParamsEntity params = new CookParamsEntity();
        params.setSpecificationsType(1);
        params.setMenuParameterS(new ArrayList<>());
        SmartDeviceCookParamsView view = new SmartDeviceCookParamsView(activity);

        view.setData(params);

        assertEquals(0, ((ViewGroup) view.findViewById(R.id.layout_steps)).getChildCount());
    }

    /** The step thumbnails can be shown a second time, as when the preview reloads its steps. */
    @Test
    public void stepThumbnailsCanBeShownAgain() {
        ArrayList<CookBookDetailMenuEntity.CookStepsDTO> steps = new ArrayList<>();
        steps.add(new CookBookDetailMenuEntity.CookStepsDTO());
        steps.add(new CookBookDetailMenuEntity.CookStepsDTO());
        StepThumbScrollView thumbs = new StepThumbScrollView(activity);
        StepThumbScrollView.OnItemClickListener none = (index, bean) -> { };

        thumbs.setData(steps, none);
        thumbs.setData(steps, none);

        assertEquals(1, thumbs.getChildCount());
        assertEquals(2, ((ViewGroup) thumbs.getChildAt(0)).getChildCount());
    }

    /** A decimal difficulty such as "4.5" shows as four stars, not the stars of the recipe shown before. */
    @Test
    public void aDecimalDifficultyShowsWholeStars() {
        UserCookReminderView reminder = new UserCookReminderView(activity);
        reminder.setData("25分钟", "2人份", "2");

        reminder.setData("30分钟", "3人份", "4.5");

        assertEquals(4, ((RatingBarView) reminder.findViewById(R.id.rating_star)).getStarCount());
    }
}
