// Host launcher: plays the part of the Android host under Robolectric, not part of the app.
// It copies the sample dictionary into the emulated external storage's TelneVik/ folder, mounts
// the storage, grants the storage permission as a user would when asked, signs the install, starts the launcher
// activity (and each activity it starts), runs its looper until idle and saves a PNG of the window on top (the app's first
// dialog, else the main screen). Run with: mvn -q test -Dtest=StartApp
package mobi.telnevik.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import mobi.telnevik.android.TelneVik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File appDir = new File(Environment.getExternalStorageDirectory(), "TelneVik");
        appDir.mkdirs();
        for (File file : new File("stubs/sample").listFiles()) {
            Files.copy(file.toPath(), new File(appDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Installed as a device installs it: signed with a certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("mobi.telnevik.android").signatures =
                new android.content.pm.Signature[] { new android.content.pm.Signature("3082") };

        Activity activity = Robolectric.buildActivity(TelneVik.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The host starts each activity that the one on top asks for.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow())
                .getDecorView().getRootView();
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/telnevik-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the start screen to " + png);
    }
}
