/*
 * Reads the Robolectric display for checks and screenshots. windows lists the shown root views by
 * window type. texts turns them into readable lines by walking each view tree. capture paints them
 * in the same order into one bitmap, and savePng writes it to disk.
 */
package com.zendarel.vrgame.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What is on the (Robolectric) screen: every shown window, in z-order (activity first, then dialogs). */
public final class Screen {
    private Screen() {}

    /**
     * Root views that are not shown, such as dismissed dialogs, are left out.
     */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) shown.add(root);
        }
        // z-order by window type: a dialog shown before its activity's window was added still lies above it
        shown.sort((a, b) -> Integer.compare(((WindowManager.LayoutParams) a.getLayoutParams()).type,
                ((WindowManager.LayoutParams) b.getLayoutParams()).type));
        return shown;
    }

    /** "window NAME WxH" lines, each followed by the texts of its shown TextViews (Buttons too). */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            // Known types get a name: TYPE_BASE_APPLICATION is "activity"; any other type is shown
            // as "type N".
            String kind = lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity"
                    : lp.type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog"
                    : lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL ? "popup"
                    : "type " + lp.type;
            out.add(kind + " window " + root.getWidth() + "x" + root.getHeight() + " (" + lp.getTitle() + ")");
            collect(root, out);
        }
        return out;
    }

    /**
     * Depth-first, so texts appear in layout order; a hidden view hides its whole subtree.
     */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                // An id with no resource entry makes the lookup throw, and the line is then
                // printed without "#name".
                if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) { }
            out.add("  " + v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Draws every shown window into one display-sized bitmap (needs @GraphicsMode(NATIVE)): windows smaller
     * than the display are placed by their gravity (Robolectric leaves them at 0,0), dim-behind is applied.
     */
    public static Bitmap capture() {
        Point size = new Point();
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        // The real size covers the whole display, so every window is measured against the full
        // bitmap.
        wm.getDefaultDisplay().getRealSize(size);
        Bitmap bmp = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);
        Rect display = new Rect(0, 0, size.x, size.y);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Painted over everything drawn so far, that is, the windows below: dimAmount 0.6
                // gives alpha round(153.0) = 153.
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            // A window at least the display's size is drawn at the origin.
            if (root.getWidth() >= size.x && root.getHeight() >= size.y) {
                frame.set(0, 0, root.getWidth(), root.getHeight());
            } else {
                // Gravity 0 counts as centre: a 200x100 window on a 320x470 display lands at left
                // 60, top 185, shifted by lp.x and lp.y.
                Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity,
                        root.getWidth(), root.getHeight(), display, lp.x, lp.y, frame);
            }
            // save and restore keep this window's translation from moving the next one.
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }

    public static File savePng(Bitmap bmp, String relativePath) throws IOException {
        // Relative to the "basedir" property when set, otherwise to the working directory.
        File png = new File(System.getProperty("basedir", "."), relativePath);
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
