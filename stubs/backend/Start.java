/*
 * Builds main_2, then each activity the last one started, with that intent, taking unfinished ones
 * up to visible until nothing new starts, then prints the final screen's title and each shown
 * TextView's text, or its hint if empty.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import main.serverstatus.main_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start, the host's part and not a test: with the stand-in backend serving, launches
 * the app's launcher activity under Robolectric as Android does, follows the activities that each
 * screen starts, and prints what the screen it ends on shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // main_2 finishes in onCreate, so Android never calls its onStart.
        Activity activity = Robolectric.buildActivity(main_2.class).create().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + next.getComponent().getShortClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create();
            activity = controller.get();
            if (!activity.isFinishing()) {
                controller.start().resume().visible();
            }
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
