package cc.pelvevia.novel;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsTheApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }
}
