package com.quamelia.zbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.quamelia.zbb.activity.StartActivity;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startsFromTheManifestWithItsLayout() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View button = activity.findViewById(R.id.login_with_wechat_bt);
        assertNotNull(button);
        assertEquals(View.GONE, button.getVisibility());
    }
}
