package com.torlemex.khatriman.autocallreply;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithToolbarDrawerAndHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertSame(activity.home_fragment,
                activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        assertNotNull(activity.findViewById(R.id.start_btn));
    }
}
