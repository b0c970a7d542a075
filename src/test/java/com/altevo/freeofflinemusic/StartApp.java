package com.altevo.freeofflinemusic;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.sing.karaoke.free.time.R;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.altevo.freeofflinemusic.data.helper.App;
import server.StubServerTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: {@code mvn -B test -Dtest=StartApp} (add {@code -Daccept=true} to accept the privacy page).
 * With the stand-in server running it launches the app from its launcher intent, runs the main looper until no
 * new screen opens for a while, prints every activity reached and the texts on its screen, and saves the last
 * screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StubServerTest {
    private static final long QUIET_MS = 4000;
    private static final long LIMIT_MS = 120000;

    @Test
    public void start() throws Exception {
        Activity screen = follow(launch());
        if (Boolean.getBoolean("accept") && screen.findViewById(R.id.myCheckBox) != null) {
            System.out.println("-- accepting the privacy page");
            screen = follow(acceptPrivacy(screen));
        }
        save(screen, "target/start-screen.png");
    }

    /** Starts the activity the package manager resolves for ACTION_MAIN / CATEGORY_LAUNCHER. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return launch(intent);
    }

    /** Starts the activity the package manager resolves for the intent, as another app's startActivity does. */
    static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        createProviders(app);
        bindMediaServices(app);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(new Intent(intent).setPackage(app.getPackageName()), 0);
        intent.setClassName(app, found.get(0).activityInfo.name);
        return open(intent);
    }

    /** What the system does at start and Robolectric does not: creates the providers the manifest declares. */
    @SuppressWarnings("unchecked")
    private static void createProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(info.name), info.authority);
        }
    }

    /**
     * What the system does for a bindService: the app's media browser services (those its manifest declares
     * for android.media.browse.MediaBrowserService) are created and their binders handed to the binding screens.
     */
    @SuppressWarnings("unchecked")
    private static void bindMediaServices(Application app) throws Exception {
        Intent browse = new Intent("android.media.browse.MediaBrowserService").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(browse, 0)) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            Service service = Robolectric.buildService(type, browse).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, type), service.onBind(new Intent(browse)));
        }
    }

    /** Ticks the privacy check box and presses Next; returns the screen it was on. */
    static Activity acceptPrivacy(Activity policy) {
        ((android.widget.CheckBox) policy.findViewById(R.id.myCheckBox)).setChecked(true);
        policy.findViewById(R.id.myButtonNext).performClick();
        return policy;
    }

    /** Runs the main looper, opening each activity started, until none opens for QUIET_MS; returns the last. */
    static Activity follow(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + LIMIT_MS;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < QUIET_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                printTexts(screen);
                screen = open(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        printTexts(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        System.out.println("== activity " + intent.getComponent().getClassName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the TextViews shown within the screen (buttons and check boxes included) on the screen. */
    static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void printTexts(Activity screen) {
        for (String text : texts(screen)) System.out.println("   | " + text);
    }

    private static void save(Activity screen, String path) throws Exception {
        View root = screen.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + path);
    }
}
