/*
 * Starts the app under Robolectric and reports what appears. Chooser is the JUnit runner for
 * StartApp: when it is built, it checks whether Robolectric's native graphics runtime is on the
 * classpath. It then wraps a RobolectricTestRunner around NativeStart or LegacyStart, which share
 * Screen's single test and differ only in graphics mode. That test launches the launcher activity,
 * seeds the database and prints its counts, walks the view tree printing fields, inputs and texts,
 * and saves a PNG only under native graphics.
 */
package com.example.pos;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * The app's start in Robolectric, its host: runs the manifest's launcher activity, prints what its
 * screen holds and, where Robolectric's native graphics runs on this machine, saves a picture of it
 * to target/start-screen.png. Run with: mvn -q -o test -Dtest=StartApp
 */
@RunWith(StartApp.Chooser.class)
public class StartApp {

    /** Runs the native-graphics start where Robolectric ships its native runtime for this machine. */
    public static class Chooser extends Runner {
        private final Runner delegate;

        public Chooser(Class<?> ignored) throws Exception {
            // The choice is made once, when JUnit builds the runner; the class it is given is
            // ignored.
            delegate = new RobolectricTestRunner(nativeGraphics() ? NativeStart.class : LegacyStart.class);
        }

        /**
         * Description and run both go to the chosen runner, so JUnit sees the inner class's test.
         */
        @Override
        public Description getDescription() {
            return delegate.getDescription();
        }

        @Override
        public void run(RunNotifier notifier) {
            delegate.run(notifier);
        }
    }

    static boolean nativeGraphics() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        // Maps the amd64 and arm64 names os.arch may report to x86_64 and aarch64, the names used
        // in the native path.
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
        // Robolectric's native runtime (android-all's or nativeruntime's) lies in native/<os>/<arch>/.
        String path = (os.contains("mac") ? "native/mac/" : os.contains("win") ? "native/windows/" : "native/linux/")
                + arch + "/";
        // A directory resource found on the classpath means the native runtime for this machine is
        // available.
        return StartApp.class.getClassLoader().getResource(path) != null;
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class NativeStart extends Screen {
    }

    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class LegacyStart extends Screen {
    }

    public abstract static class Screen {
        @Test
        public void start() throws Exception {
            // The launcher intent is limited to this app's package, and the first matching
            // activity is the one started.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = Robolectric.buildActivity(
                    (Class<AppCompatActivity>) launcher, launch).setup().get();

            // The seeded database is fetched after the launcher has started, and its user and
            // product counts are printed.
            AppDatabase db = TestHelper.seededDatabase();
            System.out.println("Database: " + TestHelper.query(() -> db.userDao().getUserCount()) + " users, "
                    + TestHelper.query(() -> db.productDao().getProductCount()) + " products");
            System.out.println("Screen: " + launcher.getSimpleName());
            View decor = activity.getWindow().getDecorView();
            print(decor);

            if (nativeGraphics()) {
                // The bitmap matches the decor view's laid-out size, and the view draws itself
                // into it.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // The path is relative to the working directory, so the target folder must already
                // exist.
                File png = new File("target", "start-screen.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Picture: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
            } else {
                System.out.println("Picture: none (no Robolectric native graphics on this machine)");
            }
            TestHelper.forgetDatabase();
        }

        private static void print(View view) {
            // A hidden view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only views with a positive id get their resource name; others print without one.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
            // EditText is tested before TextView because an EditText is a TextView; otherwise
            // inputs would print only when filled, and as text or button.
            if (view instanceof TextInputLayout) {
                System.out.println("  field " + id + "\"" + ((TextInputLayout) view).getHint() + "\"");
            } else if (view instanceof EditText) {
                System.out.println("    input " + id + "\"" + ((EditText) view).getText() + "\"");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Clickable text views print as buttons.
                String kind = view.isClickable() ? "button " : "text ";
                System.out.println("  " + kind + id + "\"" + ((TextView) view).getText() + "\"");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
