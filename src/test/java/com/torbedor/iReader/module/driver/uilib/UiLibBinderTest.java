/*
 * Checks under Robolectric that the module's binder builds every view type on a real Activity: two
 * book styles and null for an unknown one, two audio card styles that each hold their own control,
 * the video card and the comment view. It also checks that the play list is the shared singleton.
 */
package com.torbedor.iReader.module.driver.uilib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.idriver.uiLib.IUiLibBinder;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.audio.ui.AudioPlayListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's start: the module's binder builds each view on an Activity from its layout. */
@RunWith(RobolectricTestRunner.class)
public class UiLibBinderTest {

    @Test
    public void binderBuildsEachViewFromItsLayout() {
        // setup() takes the Activity through create, start and resume, so views inflate against
        // its theme.
        ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        IUiLibBinder binder = new UiLibModule().getBinder();

        assertNotNull(binder.getBookRecView(activity, 1).getBookRecView());
        assertNotNull(binder.getBookRecView(activity, 2).getBookRecView());
        // Style 3 gets null instead of a view.
        assertNull(binder.getBookRecView(activity, 3));
        assertNotNull(binder.getAudioCardView(activity, 1).getAudioCardView().findViewById(R.id.seekBar));
        assertNotNull(binder.getAudioCardView(activity, 2).getAudioCardView().findViewById(R.id.PlayAnimBtnView));
        assertNotNull(binder.getVideoCardView(activity).getVideoCardView().findViewById(R.id.video_layout_init_play));
        assertNotNull(binder.getCommentView(activity).getCommentView().findViewById(R.id.ll_content));
        // assertSame checks identity, so the binder must return the singleton itself, not a new
        // list.
        assertSame(AudioPlayListHelper.getInstance(), binder.getAudioPlayList());
    }
}
