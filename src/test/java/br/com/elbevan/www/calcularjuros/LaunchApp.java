/*
 * Runs MainActivityTest's launch helper once and writes what is on screen to PNG files under
 * target, so the folder must already exist or FileOutputStream throws. NATIVE graphics mode makes
 * View.draw paint real pixels into the bitmap.
 */
package br.com.elbevan.www.calcularjuros;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric from the manifest's launcher entry, as a new user would, and saves
 * what it shows: the main screen and, on a first run, the terms dialog over it. Not a test; run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // The activity has already been created, started, resumed and made visible by setup, so
        // its views are laid out before anything is drawn.
        Activity activity = MainActivityTest.launch().get();
        // Prints null when the app showed no toast during launch.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        save(activity.getWindow().getDecorView(), "target/main-screen.png");
        // Null when no dialog was made, as on a run where the terms were already accepted.
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing()) {
            save(terms.getWindow().getDecorView(), "target/terms-dialog.png");
        }
    }

    private static void save(View view, String file) throws Exception {
        // The bitmap takes the view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
