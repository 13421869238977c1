/*
 * Gives a text dump of the launcher screen without a device. The activity class comes from the
 * package's launch intent, so it follows the manifest rather than being named in the test. print
 * walks the decor view depth first and shows each visible TextView with its simple class name.
 */
package pe.belvarel.levitanov.protectiveturretsmcpeaddon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn -q test -Dtest=Start): Robolectric opens the manifest's launcher activity through
 * onResume, then this prints the text of each visible view on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void main() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the manifest names a class that isn't an Activity, and passing
        // launch lets the activity's getIntent return that intent.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here skips the whole subtree, so children of a hidden group are never
            // printed, even if they are VISIBLE themselves.
            return;
        }
        // Button and EditText extend TextView, so their text prints as well, labelled with their
        // own class name.
        if (view instanceof TextView) {
            System.out.println("[" + view.getClass().getSimpleName() + "] "
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
