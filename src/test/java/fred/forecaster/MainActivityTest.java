/*
 * Checks a plain start of MainActivity. The manifest's Application subclass must be the one
 * running, the bound views must be set, the title must be the app name, the drawer menu must hold
 * its six rows, and the first screen must be the initializing one.
 */
package fred.forecaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
    }

    @Test
    public void startsFromTheManifestApplicationWithItsViewsBound() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();

        // Application here is the app's own class in this package, not android.app.Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertNotNull(activity.drawerLayout);
        assertEquals(activity.getString(R.string.app_name), activity.actionBarTitle.getText().toString());
        // The navigation view's first child is its menu list.
        ListView menu = (ListView) activity.navigationView.getChildAt(0);
        // The header, 'Current location', 'Add location', the separator, settings and the colour guide.
        assertEquals(6, menu.getCount());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_frame) instanceof InitializingFragment);
    }
}
