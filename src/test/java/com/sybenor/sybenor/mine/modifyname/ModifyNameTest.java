/*
 * Opens the name-editing page the way the profile's name row does, enters a seven-character name,
 * taps save and expects a toast naming the six-character limit. SignInComponentActivity.start only
 * issues an intent, so the test takes that intent from the shadow application and builds the
 * activity from it, keeping its extras.
 */
package com.sybenor.sybenor.mine.modifyname;

import static org.junit.Assert.assertEquals;
import static com.sybenor.sybenor.start.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.signin.SignInComponentActivity;
import com.sybenor.sybenor.start.Backend;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The profile's name page refuses a name longer than it allows, and says how long a name may be. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ModifyNameTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Test
    public void aSevenCharacterNameIsRefusedWithTheLimitItChecks() throws Exception {
        SignedInStudent.signIn();
        // as the profile's name row opens it
        SignInComponentActivity.start(RuntimeEnvironment.getApplication(), R.id.modifyNameFragment, false, null, false);
        // getNextStartedActivity hands back the intent that start just issued; building the
        // activity from it passes on the modifyNameFragment destination.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SignInComponentActivity.class, open).setup().get();
        // The field sits in a fragment that is looked up only after setup, so the test polls until
        // the view exists before writing into it.
        waitFor(() -> page.findViewById(R.id.username) != null);
        ((EditText) page.findViewById(R.id.username)).setText("欧阳一二三四五");
        // The name is seven characters, one more than the six the toast states, so save must
        // refuse it.
        page.findViewById(R.id.signSaveNameCommitBtn).performClick();
        assertEquals("姓名最多6个字", ShadowToast.getTextOfLatestToast());
    }
}
