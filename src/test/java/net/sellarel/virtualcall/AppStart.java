/*
 * Boots the app the way a launcher does and prints the visible text of its first screen. launch
 * resolves the launcher activity from the manifest instead of naming a class, and the other tests
 * call it as their entry point. print walks the decor view depth first, printing text views,
 * images that have an id, and the children of visible groups.
 */
package net.sellarel.virtualcall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import device.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric: Robolectric creates MyApplication from the manifest, then the
 * launcher activity that the manifest names is launched and its screen printed.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The device's contacts provider is a stand-in: Robolectric is handed it here. */
    public static void registerContacts() {
        // Uses the authority contacts; it is called before any screen starts so that contact
        // queries have a provider.
        Robolectric.buildContentProvider(ContactsProvider.class).create("contacts");
    }

    public static Activity launch() throws ClassNotFoundException {
        registerContacts();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns null when no launcher activity matches this package, and this
        // line then throws.
        ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        main.setClassName(info.packageName, info.name);
        // setup runs create through resume and makes the window visible, so views are laid out.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
                .setup().get();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity home = launch();
        System.out.println(home.getClass().getName() + " shows:");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
