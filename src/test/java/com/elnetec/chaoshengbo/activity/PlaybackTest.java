/*
 * Covers the phone and PC replay screens against the shared test server. Each test signs a viewer
 * in, sets the active network through Robolectric's connectivity shadow, lets the screen's static
 * intoPlayBackWithId start its intent from a bare host activity, and builds the replay screen from
 * that intent. Playback state is read from the screen's private playUtil field. Follows and likes
 * are checked in the server's data and on screen, along with the contribution ranking, the
 * mobile-data prompt, the video view moving on rotation, and taps that arrive before the replay
 * info loads.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replays: the phone replay (PlaybackActivity) and the PC replay (PcPlaybackActivity). */
public class PlaybackTest extends AppTestBase {

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected NetworkInfo of the requested type. The type name is written by reflection so
        // code reading getTypeName sees WIFI for TYPE_WIFI and MOBILE for any other type.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The screen a replay is opened from. */
    static android.app.Activity host() {
        // A bare activity gives intoPlayBackWithId a context to start from. The intent it starts
        // is then taken from the application's started-activity queue.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** Clicks the shown TextView under root whose text is text. */
    static boolean click(View root, String text) {
        // Depth-first search that skips any subtree whose root is not VISIBLE, and matches only
        // the exact text. It returns what the first match's performClick returns; false means
        // nothing matched.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean playing(Object screen) {
        // playUtil is a private field read by reflection, so the screen must declare it. A player
        // that has not been created yet counts as not playing.
        com.elnetec.chaoshengbo.utils.PlaybackUtil util = ReflectionHelpers.getField(screen, "playUtil");
        return util.getMediaPlayer() != null && util.getMediaPlayer().isPlaying();
    }

    static String user(String id, String key) {
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            // Reads the server's copy of a user, so like counts reflect what the server stored. An
            // unknown id gives null.
            if (u.getAsJsonObject().get("user_id").getAsString().equals(id)) return u.getAsJsonObject().get(key).getAsString();
        }
        return null;
    }

    @Test
    public void phoneReplayPlaysFollowsLikesAndRanks() {
        signIn("2002");
        network(ConnectivityManager.TYPE_WIFI);
        PlaybackActivity.intoPlayBackWithId(host(), "3009", "");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PlaybackActivity> c = Robolectric.buildActivity(PlaybackActivity.class, next).setup();
        PlaybackActivity a = c.get();
        View root = a.getWindow().getDecorView();
        await("the replay playing", () -> visibleText(root).contains("主播阿强") && playing(a));
        // The anchor's like count before liking, kept to compute the expected count after one
        // like.
        String likes = user("2001", "likes");
        // follow
        a.findViewById(R.id.btn_play_attention).performClick();
        await("the follow", () -> a.findViewById(R.id.btn_play_attention).getVisibility() == View.GONE);
        assertTrue(server.follows.contains("2002>2001"));
        // like, once a screen
        a.findViewById(R.id.phonePlayback_like).performClick();
        // One like adds one, so "7" would become "8".
        String liked = String.valueOf(Integer.parseInt(likes) + 1);
        await("the like", () -> ((android.widget.TextView) a.findViewById(R.id.tv_like_num)).getText().toString().equals(liked));
        assertEquals(liked, user("2001", "likes"));
        a.findViewById(R.id.phonePlayback_like).performClick();
        // The condition is never true, so this only lets 300 ms pass. It gives a second like time
        // to reach the server before checking that the count did not rise again.
        waitFor(() -> false, 300);
        assertEquals(liked, user("2001", "likes"));
        // the contribution list of the anchor
        a.findViewById(R.id.tv_kll).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        await("the ranking", () -> visibleText(rank.getWindow().getDecorView()).contains("球迷小王"));
        assertTrue(visibleText(rank.getWindow().getDecorView()).contains("10卡路里"));
        rank.dismiss();
        // Idling processes the dismiss so that the next dialog found can be told apart from the
        // ranking dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // mobile data pauses and asks; going on plays again
        network(ConnectivityManager.TYPE_MOBILE);
        // The broadcast makes the screen re-read the network, which is now mobile. It pauses and
        // shows its prompt.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the data prompt", () -> ShadowDialog.getLatestDialog() != rank && !playing(a));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续观看"));
        assertTrue(playing(a));
        // hidden and shown again
        c.pause().stop();
        assertTrue(!playing(a));
        // After stop, a restart and resume start playback again without another prompt.
        c.restart().resume();
        assertTrue(playing(a));
        // declining the prompt closes the replay
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the data prompt", () -> !playing(a));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "停止播放"));
        assertTrue(a.isFinishing());
    }


    @Test
    public void pcReplayMovesItsVideoOnRotationAndShowsAnchorAndRanking() {
        signIn("2003");
        network(ConnectivityManager.TYPE_WIFI);
        PcPlaybackActivity.intoPlayBackWithId(host(), "3010", "");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PcPlaybackActivity> c = Robolectric.buildActivity(PcPlaybackActivity.class, next).setup();
        PcPlaybackActivity a = c.get();
        View root = a.getWindow().getDecorView();
        await("the anchor card", () -> visibleText(root).contains("足球解说") && playing(a));
        View video = a.findViewById(R.id.pc_playback_view);
        // follow
        a.findViewById(R.id.pcPlayback_guanzhu).performClick();
        await("the follow", () -> a.findViewById(R.id.pcPlayback_yiguanzhu).getVisibility() == View.VISIBLE);
        assertTrue(server.follows.contains("2003>2001"));
        // the contribution tab
        a.findViewById(R.id.gongxianbangtv).performClick();
        // Tapping the contribution label switches the pager to page 1, where the ranking loads.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pcliving_viewpager)).getCurrentItem());
        await("the ranking", () -> visibleText(root).contains("10卡路里"));
        // full screen and back: the one video view moves, the screen stays
        a.findViewById(R.id.land_change).performClick();
        // Requesting landscape does not change the configuration under Robolectric. The qualifiers
        // are set and configurationChange is called to apply it.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        // The controller still holds the same instance, so the screen handles the change itself
        // instead of being recreated. That is why the video view captured before is still valid.
        assertTrue(c.get() == a);
        // The single video view has been moved into the full-screen container rather than rebuilt.
        assertTrue(video.getParent() == a.findViewById(R.id.pcplayback_video_layout_full));
        assertTrue(visibleText(root).contains("英超回放2"));
        // like from the full-screen bar
        String liked = String.valueOf(Integer.parseInt(user("2001", "likes")) + 1);
        a.findViewById(R.id.live_right_bar_heart).performClick();
        await("the like", () -> ((android.widget.TextView) a.findViewById(R.id.tv_like_num)).getText().toString().equals(liked));
        assertEquals(liked, user("2001", "likes"));
        a.findViewById(R.id.live_right_bar_small_screen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        // Back in portrait, the same view returns to its normal container and the full-screen
        // title bar is hidden.
        assertTrue(video.getParent() == a.findViewById(R.id.pcplayback_video_layout));
        assertEquals(View.GONE, a.findViewById(R.id.fullPcPlaybacktitlelayout).getVisibility());
    }

    @Test
    public void pcReplayTakesPlayAndShareTapsBeforeItsInfoCame() {
        signIn("2003");
        network(ConnectivityManager.TYPE_WIFI);
        // Requests to this path get no replay info back, so the screen stays without its data for
        // the taps that follow.
        com.elnetec.chaoshengbo.net.NetUtil.YBXC_URL = server.url() + "/gone";
        PcPlaybackActivity.intoPlayBackWithId(host(), "3010", "");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PcPlaybackActivity a = Robolectric.buildActivity(PcPlaybackActivity.class, next).setup().get();
        // Lets 300 ms pass so the failed request can settle before tapping.
        waitFor(() -> false, 300);
        // The play button lives inside the seek-bar layout of the private binding field, which is
        // reached by reflection.
        com.elnetec.chaoshengbo.databinding.ActivityPcplaybackBinding binding = ReflectionHelpers.getField(a, "binding");
        binding.pcPlaybackSeekbarLayout.findViewById(R.id.playbtn).performClick();
        a.findViewById(R.id.iv_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither tap may start playback or close the screen while the replay info is missing.
        assertTrue(!playing(a) && !a.isFinishing());
    }
}
