/*
 * Checks the app-start task dispatcher: first that the library's task had already run when the app
 * started, then how the dispatcher orders, threads and waits on a set of logging tasks. Each Step
 * records its name plus "@main" or "@bg" when it runs. First, Background and Last form a chain,
 * Loose has no dependency, and A and B depend on each other. Dependencies must run before their
 * dependants, each task on the thread it asks for, and await must return only after the background
 * tasks finish. A cycle or a repeated task must throw before any task runs.
 */
package com.tortelin.mylibrary.appinit;

import android.app.Activity;
import android.os.Looper;

import com.tortelin.mylibrary.appinit.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.tortelin.mylibrary.appinit.appstartfaster.task.AppStartTask;
import com.tortelin.mylibrary.manager.ActivityStackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The library's start tasks, run by the dispatcher from the application's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTasksTest {

    @Test
    public void theProgramsStartRanTheLibraryTask() {
        // LibAppStartTask registered the activity stack and the global Rx error handler
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The stack's last activity is the one just built, which shows the stack is already
        // tracking activities.
        assertSame(screen, ActivityStackManager.getInstance().getLastActivity());
        assertNotNull(io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
    }

    /** Records when it ran and on which thread. */
    static class Step extends AppStartTask {
        final String name;
        final boolean main;
        final List<Class<? extends AppStartTask>> depends;
        /**
         * Shared by every task in a round; each write locks on it because background tasks append
         * from other threads.
         */
        final List<String> log;

        Step(String name, boolean main, List<String> log, List<Class<? extends AppStartTask>> depends) {
            this.name = name;
            this.main = main;
            this.log = log;
            this.depends = depends;
        }

        @Override
        public void run() {
            try {
                // Only background tasks pause, for 5 ms, so a dependant is still waiting on one
                // while it runs, which puts the real wait to the test.
                Thread.sleep(main ? 0 : 5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it.
                Thread.currentThread().interrupt();
            }
            synchronized (log) {
                // myLooper equals the main looper only on the main thread, which decides the
                // "@main" or "@bg" tag.
                log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
            }
        }

        @Override
        public boolean isRunOnMainThread() {
            return main;
        }

        @Override
        public List<Class<? extends AppStartTask>> getDependsTaskList() {
            // Null means no dependencies, as First and Loose pass.
            return depends;
        }
    }

    static class First extends Step {
        First(List<String> log) {
            super("first", true, log, null);
        }
    }

    static class Background extends Step {
        Background(List<String> log) {
            super("background", false, log, Collections.singletonList(First.class));
        }
    }

    static class Last extends Step {
        Last(List<String> log) {
            super("last", true, log, Collections.singletonList(Background.class));
        }
    }

    static class Loose extends Step {
        Loose(List<String> log) {
            super("loose", false, log, null);
        }
    }

    @Test
    public void tasksRunAfterTheirDependenciesOnTheirThreadsAndAwaitHoldsForTheBackground() {
        // repeated: a dependency that finishes while its dependant's thread starts waiting must still release it
        for (int round = 0; round < 20; round++) {
            // A new log each round, so the order check below sees only this round's entries.
            List<String> log = new ArrayList<>();
            // added in the wrong order on purpose: the dispatcher sorts them
            AppStartTaskDispatcher.create()
                    .addAppStartTask(new Last(log))
                    .addAppStartTask(new Background(log))
                    .addAppStartTask(new First(log))
                    .addAppStartTask(new Loose(log))
                    .start()
                    .await();
            // Loose depends on nothing and runs in the background, so its place in the log is
            // free; it is removed before the order check.
            List<String> ordered = new ArrayList<>(log);
            ordered.remove("loose@bg");
            assertEquals(Arrays.asList("first@main", "background@bg", "last@main"), ordered);
            // Loose must already be in the log once await returns, showing that await waited for
            // it too.
            assertTrue("await returns once every background task has finished", log.contains("loose@bg"));
        }
    }

    /**
     * A and B name each other as their dependency, forming a two-task cycle.
     */
    static class A extends Step {
        A(List<String> log) {
            super("a", false, log, Collections.singletonList(B.class));
        }
    }

    static class B extends Step {
        B(List<String> log) {
            super("b", false, log, Collections.singletonList(A.class));
        }
    }

    @Test
    public void aCycleOrATaskAddedTwiceIsRefusedBeforeAnythingRuns() {
        List<String> log = new ArrayList<>();
        try {
            AppStartTaskDispatcher.create().addAppStartTask(new A(log)).addAppStartTask(new B(log)).start();
            fail("a cycle must be refused");
        } catch (RuntimeException expected) {
            // Matches only the marker character in the dispatcher's message, not its full wording.
            assertTrue(expected.getMessage().contains("环"));
        }
        try {
            AppStartTaskDispatcher.create().addAppStartTask(new First(log)).addAppStartTask(new First(log)).start();
            fail("a task added twice must be refused");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("重复"));
        }
        // The log is still empty: neither refused start ran any task.
        assertTrue(log.isEmpty());
    }
}
