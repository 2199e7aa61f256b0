package com.renvonor.shifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvonor.shifu.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The start: runs the app as Android would, with the backend replacement running. The Application
 * from the manifest has started; the launcher activity the manifest names opens, and each screen it
 * leads to is started from the Intent it sent, printed and saved under target/screens/. On the login
 * screen it logs in as the seed servant 13800000001, with the code the server issued.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A standard status bar, as a phone has (Robolectric's SystemUi is package-private).
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Field standard = systemUi.getDeclaredField("STANDARD_STATUS_BAR");
        Method forDefault = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        Method setBehavior = systemUi.getDeclaredMethod("setStatusBarBehavior", standard.getType());
        standard.setAccessible(true);
        forDefault.setAccessible(true);
        setBehavior.setAccessible(true);
        setBehavior.invoke(forDefault.invoke(null), standard.get(null));

        BackendServer server = BackendServer.start();
        System.out.println("backend replacement at " + server.origin());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        // The second run is the next start: the advert the first one stored shows.
        for (int run = 1; run <= 2; run++) {
            Intent intent = new Intent(main);
            for (int step = 0; step < 4 && intent != null; step++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                AppTestCase.settle();   // the screen's answers arrived
                System.out.println("screen: " + cls.getSimpleName());
                capture(activity, cls.getSimpleName() + (run == 2 ? "-next" : ""));
                if (activity.getClass().getSimpleName().equals("QuickLoginActivity")) {
                    logIn(activity, server);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void logIn(Activity activity, BackendServer server) throws Exception {
        String mobile = "13800000001";
        ((EditText) activity.findViewById(R.id.EditText_Mobile)).setText(mobile);
        activity.findViewById(R.id.TextView_Code).performClick();
        for (int i = 0; i < 500 && !server.store().validCodes.containsKey(mobile); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((EditText) activity.findViewById(R.id.EditText_Pwd)).setText(server.store().validCodes.get(mobile));
        activity.findViewById(R.id.Button_Login).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void capture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
        System.out.println("  saved " + out.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
