/*
 * Drives SearchOperateActivity through its capture, clip and result screens under Robolectric,
 * against the stub server. Shared helpers open the activity with search data, wait for fragments
 * by polling the main looper, feed an album pick back as an activity result and press the clip
 * screen's confirm. The tests check which graph and destination are showing and which bitmap and
 * search result reach SearchViewModel. They also check the per-day search count kept in KVUtil,
 * and the dialogs and toast shown when a search is refused or comes back empty.
 */
package com.torrerix.component

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.relax.game.utils.util.KVUtil
import com.torrerix.component.activity.SearchOperateActivity
import com.torrerix.component.data.SearchQuestionsViewData
import com.torrerix.component.fragment.CaptureSearchFragment
import com.torrerix.component.fragment.PhotoSearchResultFragment
import com.torrerix.component.fragment.SearchClipFragment
import com.torrerix.component.viewmodel.SearchViewModel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.ComponentServer
import unnamed.ConfigDecoder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchScreenTest {

    // the hidden keys all come out as this one text
    private val key = ConfigDecoder.huren("")
    private lateinit var controller: ActivityController<SearchOperateActivity>
    private lateinit var activity: SearchOperateActivity
    private lateinit var host: NavHostFragment

    @Before
    fun setUp() {
        ComponentApi.host = ComponentServer.url
        // Every test starts against the stub server, with the shared key text granted as a
        // permission to the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(key)
    }

    /**
     * Builds and fully sets up the activity, then keeps the controller, activity and
     * NavHostFragment for the other helpers; takePhotoCount defaults to 3 and goes into
     * SearchQuestionsViewData.
     */
    private fun open(takePhotoCount: Int = 3) {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchOperateActivity::class.java)
            .putExtra(key, SearchQuestionsViewData(takePhotoCount))
        controller = Robolectric.buildActivity(SearchOperateActivity::class.java, intent).setup()
        activity = controller.get()
        host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        idleUntil { screen<CaptureSearchFragment>().imageCapture != null } // onStop reads the camera provider
    }

    @Suppress("UNCHECKED_CAST")
    private fun <F> screen() = host.childFragmentManager.primaryNavigationFragment as F

    /**
     * The !! fails the test if the controller has no current destination.
     */
    private fun destination() = host.navController.currentDestination!!.id

    /**
     * Polls for up to 10 s. Each round sleeps 20 ms for background threads and then advances the
     * main looper by 100 ms; the closing assertion turns a timeout into a test failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(done())
    }

    /**
     * Writes a 200x100 red PNG to the cache dir and taps the album button. It then answers the
     * GET_CONTENT request with that file's Uri and expects the clip screen after one second of
     * looper time.
     */
    private fun pickFromAlbum() {
        val picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val file = File(activity.cacheDir, "picked.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        screen<CaptureSearchFragment>().binding.photoGraph.performClick()
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        // Delivers RESULT_OK with the file's Uri to the activity that asked, as a picker app
        // would.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.fragment_search_clip, destination())
    }

    private fun clip() {
        // Confirms only once the edit view has a nonzero width, so the press lands on a laid-out
        // view.
        idleUntil { screen<SearchClipFragment>().binding.pictureEditView.width > 0 }
        screen<SearchClipFragment>().binding.confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Scoped to the activity, so repeated calls return the same instance.
     */
    private fun viewModel() = ViewModelProvider(activity)[SearchViewModel::class.java]

    @Test
    fun opensTheSearchDataInTheGraphThatTheSharedKeyGives() {
        open()
        // the flag and the search data share one key, so no flag is read: the text graph opens
        assertEquals(R.id.text_search_navigation, host.navController.graph.id)
        // The text graph starts on the capture screen.
        assertEquals(R.id.fragment_capture_search, destination())
        val noData = Intent(RuntimeEnvironment.getApplication(), SearchOperateActivity::class.java)
        // Without the search-data extra, setup throws NullPointerException, so the extra is
        // required.
        assertThrows(NullPointerException::class.java) {
            Robolectric.buildActivity(SearchOperateActivity::class.java, noData).setup()
        }
    }

    @Test
    fun capturePhotoOrAlbumPictureMovesToClip() {
        open()
        // One second of looper time covers the move to clip after the search button is pressed.
        screen<CaptureSearchFragment>().binding.search.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // no camera device: the capture fails and is logged, the screen still moves on
        assertEquals(R.id.fragment_search_clip, destination())
        // The failed capture leaves takePhotoBitmap null.
        assertNull(viewModel().takePhotoBitmap.value)
        // Close on the clip screen goes back to capture.
        screen<SearchClipFragment>().binding.close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fragment_capture_search, destination())

        pickFromAlbum()
        // The picked file reaches the view model at its full 200-pixel width.
        assertEquals(200, viewModel().takePhotoBitmap.value!!.width)
        // After popping back to capture, that screen's close button finishes the activity.
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        screen<CaptureSearchFragment>().binding.close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheCaptureScreenEarlyClosesCleanly() {
        // left before the camera provider is ready: onStop comes first
        CaptureSearchFragment().onStop()
        // closed within the second before the jump to clip
        open()
        screen<CaptureSearchFragment>().binding.search.performClick()
        screen<CaptureSearchFragment>().binding.close.performClick()
        // Stops and destroys while the delayed jump is still pending; the looper then runs it, and
        // the test passes only if nothing throws.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun clipKeepsTheFramedPartAndMovesToResult() {
        open()
        pickFromAlbum()
        clip()
        // Confirming the crop moves on to the result screen.
        assertEquals(R.id.fragment_photo_search_success, destination())
        val edited = viewModel().getEditedBitmap().value!!
        // The framed part is smaller than the picked 200x100 picture but keeps at least half of
        // each side: width 100..199, height 50..99.
        assertTrue(edited.width in 100..199 && edited.height in 50..99)
        // The centre pixel is still red, so the crop came from the picked picture.
        assertEquals(Color.RED, edited.getPixel(edited.width / 2, edited.height / 2))
    }

    @Test
    fun clipWithNoPictureShowsTheToast() {
        open()
        screen<CaptureSearchFragment>().binding.search.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        clip()
        assertEquals(R.id.fragment_search_clip, destination())
        assertNotNull(ShadowToast.getLatestToast())
    }

    @Test
    fun searchFindsTheClippedPhotoAndShowsIt() {
        KVUtil.getInstance().putLong(key, 0) // nothing searched today
        open()
        pickFromAlbum()
        clip()
        val result = screen<PhotoSearchResultFragment>()
        // Waits until the found photo has been set on the result view.
        idleUntil { result.binding.searchSuccessIv.drawable != null }
        // A found result hides the question image and leaves no dialog showing.
        assertEquals(View.GONE, result.binding.questionIv.visibility)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // One search was counted under the shared key, up from the 0 stored above.
        assertEquals(1, KVUtil.getInstance().getInt(key, 0))
        // Back on the result screen finishes the activity.
        result.binding.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchStopsAtTodaysCountAndOnAnEmptyAnswer() {
        // count and time share one key: a time of today read as the count reaches this limit
        KVUtil.getInstance().putLong(key, System.currentTimeMillis())
        // getInt reads the stored time under the same key, and that number is passed as
        // takePhotoCount.
        open(takePhotoCount = KVUtil.getInstance().getInt(key, 0))
        pickFromAlbum()
        clip()
        val result = screen<PhotoSearchResultFragment>()
        // A refused search sets the question image, shows the dialog and stores no search result.
        idleUntil { result.binding.questionIv.drawable != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(viewModel().getSearchResultData().value)
        // The dialog's button returns to the clip screen.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fragment_search_clip, destination())

        // Resetting the count lets the next clip go on to the search call.
        KVUtil.getInstance().putLong(key, 0)
        ComponentApi.host = "http://localhost:1/" // nothing listens: the call fails
        clip()
        // The failed call still stores a result, an empty one, which is what the test waits for.
        idleUntil { viewModel().getSearchResultData().value != null }
        assertTrue(viewModel().getSearchResultData().value!!.isEmpty())
        // An empty answer shows the dialog and leaves the result image without a drawable.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(screen<PhotoSearchResultFragment>().binding.searchSuccessIv.drawable)
    }
}
