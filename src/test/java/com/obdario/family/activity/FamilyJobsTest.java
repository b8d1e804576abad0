package com.obdario.family.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.more.view.PayJobsTest.next;
import static com.obdario.more.view.PayJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 15, families: the jobs run through the family screens. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /** The view under root showing drawable res (the title bar's image buttons have no id). */
    static View withImage(View root, int res) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == res) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withImage(((ViewGroup) root).getChildAt(i), res);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Creates a family from the family screen's create button; answers the detail screen it opens. */
    static FamilyInfoDetailActivity create(String name, String declaration) throws Exception {
        FamilyActivity families = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        withImage(families.getWindow().getDecorView(), R.drawable.icon_create_family_iv).performClick();
        until(() -> shadowOf(families).peekNextStartedActivity() != null);
        FamilyCreateActivity create = next(families, FamilyCreateActivity.class);
        ((EditText) create.findViewById(R.id.family_create_name)).setText(name);
        ((EditText) create.findViewById(R.id.family_create_declaration)).setText(declaration);
        create.findViewById(R.id.family_create_submit).performClick();
        until(create::isFinishing);
        return next(create, FamilyInfoDetailActivity.class);
    }

    @Test
    public void createFamilyOpensItsPage() throws Exception {
        signedInUser();
        String name = "家" + (System.nanoTime() % 100000);
        FamilyInfoDetailActivity detail = create(name, "相亲相爱");
        until(() -> name.equals(((TextView) detail.findViewById(R.id.titleTextView)).getText().toString()));
        String familyId = detail.getIntent().getStringExtra("familyId");
        assertEquals(name, Server.ensureStarted().store().get("families", familyId).get("name").getAsString());
    }
}
