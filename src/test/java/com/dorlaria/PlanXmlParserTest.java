/*
 * Checks that the colorPlans.xml asset parses into eight plans. Each plan needs a name, three hex
 * colour strings and a background that names an existing drawable. The test also checks that the
 * black colour resource is opaque black.
 */
package com.dorlaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lantarel.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanXmlParserTest {

    @Test
    public void readsTheShippedColorPlansInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Plan> plans = PlanXmlParser.parsePlans(context.getAssets().open("colorPlans.xml"));

        assertEquals(8, plans.size());
        for (int i = 0; i < plans.size(); i++) {
            assertTrue(plans.get(i).getPlanName().length() > 0);
            // The reader parses every colour as a hex long and the background as a drawable name.
            Long.parseLong(plans.get(i).getBackColor(), 16);
            Long.parseLong(plans.get(i).getFontColor(), 16);
            Long.parseLong(plans.get(i).getLineColor(), 16);
            // getIdentifier returns 0 when no drawable of that name exists in the package.
            assertTrue(context.getResources().getIdentifier(plans.get(i).getBackRes(), "drawable", "com.lantarel") != 0);
        }
        // As an int literal, 0xFF000000 is negative, matching the int that getColor returns.
        assertEquals(0xFF000000, context.getResources().getColor(R.color.black));
    }
}
