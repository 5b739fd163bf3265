package com.melrolix.wdbbw.kidsplace;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TEMPORARY (helper h6): measures the views listed in /tmp/h6/final.tsv. Deleted after use. */
@RunWith(RobolectricTestRunner.class)
public class H6MeasureTmp {
    @Test
    public void measure() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try (PrintWriter out = new PrintWriter(System.getProperty("h6.out", "/tmp/h6/measure.txt"))) {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("h6.in", "/tmp/h6/final.tsv")))) {
                if (line.isEmpty()) continue;
                String[] p = line.split("\t");
                try {
                    int lay = a.getResources().getIdentifier(p[0], "layout", a.getPackageName());
                    int id = a.getResources().getIdentifier(p[1], "id", a.getPackageName());
                    FrameLayout parent = new FrameLayout(a);
                    a.setContentView(parent);
                    View root = a.getLayoutInflater().inflate(lay, parent, true);
                    parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    parent.layout(0, 0, 1080, parent.getMeasuredHeight());
                    View v = root.findViewById(id);
                    out.println(p[0] + "\t" + p[1] + "\t" + (v == null ? "NULL" : v.getClass().getSimpleName() + "\t" + v.getWidth() + "x" + v.getHeight()));
                } catch (Throwable t) {
                    out.println(p[0] + "\t" + p[1] + "\tERR " + t);
                }
            }
        }
    }
}
