package view.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(AppTestRunner.class)
public class ViewFinderTest {

    @Test
    public void findsNestedDescendantButNeverTheRootItself() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        root.setId(1);
        FrameLayout middle = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setId(2);
        middle.addView(label);
        root.addView(middle);

        assertSame(label, ViewFinder.findDescendantById(root, 2));
        assertNull(ViewFinder.findDescendantById(root, 1));
        assertNull(ViewFinder.findDescendantById(label, 2));
    }
}
