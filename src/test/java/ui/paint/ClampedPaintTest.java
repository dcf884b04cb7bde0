package ui.paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class ClampedPaintTest {

    @Test
    public void alphaOutsideTheByteRangeIsClamped() {
        ClampedPaint paint = new ClampedPaint();

        paint.setAlpha(300);
        assertEquals(0xFF, paint.getAlpha());

        paint.setAlpha(-20);
        assertEquals(0x00, paint.getAlpha());
    }
}
