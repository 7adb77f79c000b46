/*
 * Runs JsonComposeScreen against a MockWebServer. Each screen gets a page URL as an extra, fetches
 * a JSON page whose body holds a text and a button, and renders it with Compose. The test reads
 * the UI through the unmerged semantics tree of the first Compose root in the window. It waits
 * with TestHost.idleUntil for network results and clicks by invoking a node's OnClick action. The
 * cases are a button opening the next page, a 500 error followed by a retry, and a page served
 * from cache while offline.
 */
package com.jalsavex.core.compose

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalsavex.core.compose.JsonComposeScreen.Companion.ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL
import com.jallanex.jallanex.TestHost
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsonComposeScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own server, which is shut
     * down after it.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    /**
     * The button's url points back to this server's /next, so the next screen's extra can be
     * compared exactly.
     */
    private fun page(text: String) = MockResponse().setBody(
        """{"body":{"children":[{"type":"text","text":"$text"},
           {"type":"button","text":"Next","url":"${server.url("/next")}"}]}}""")

    private fun open(path: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), JsonComposeScreen::class.java)
            .putExtra(ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL, server.url(path).toString())
        return Robolectric.buildActivity(JsonComposeScreen::class.java, intent).setup().get()
    }

    /**
     * Finds the first view implementing ViewRootForTest, which is the view hosting Compose.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Pre-order list of a node and all its descendants. The unmerged tree keeps each text in its
     * own node rather than merging it into a clickable parent.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun nodes(activity: Activity) =
        nodes(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)

    /**
     * Text is a list of AnnotatedStrings; nodes without it add nothing.
     */
    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun texts(activity: Activity) = texts(nodes(activity))

    /** Invokes the click action of the node whose subtree shows the text. */
    private fun click(activity: Activity, text: String) {
        // The first match in pre-order is the outermost clickable node whose subtree shows the
        // text, because in the unmerged tree a button's label sits in a child node.
        val node = nodes(activity).first { SemanticsActions.OnClick in it.config && text in texts(nodes(it)) }
        node.config[SemanticsActions.OnClick].action!!()
        // Idling the main looper lets the click's effects, such as starting an activity, happen
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsPageTextsAndButtonOpensNextPage() {
        server.enqueue(page("Hello page"))
        val screen = open("/first")
        TestHost.idleUntil { "Hello page" in texts(screen) }
        assertTrue("Next" in texts(screen))
        // takeRequest returns the first recorded request, which confirms that the screen fetched
        // the URL it was given.
        assertEquals("/first", server.takeRequest().path)

        click(screen, "Next")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(JsonComposeScreen::class.java.name, next.component!!.className)
        // The button starts another JsonComposeScreen with the button's url as its page URL.
        assertEquals(server.url("/next").toString(), next.getStringExtra(ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL))
    }

    @Test
    fun serverErrorShowsSnackbarAndRetryLoadsPage() {
        server.enqueue(MockResponse().setResponseCode(500))
        val screen = open("/fails")
        // The message shows twice: in the snackbar and on the error screen above Retry.
        TestHost.idleUntil { texts(screen).count { it == "Server error 500" } == 2 && "Retry" in texts(screen) }

        server.enqueue(page("Back again"))
        // Retry fetches the same URL again, so the server sees the failed request plus this one.
        click(screen, "Retry")
        TestHost.idleUntil { "Back again" in texts(screen) }
        assertEquals(2, server.requestCount)
    }

    @Test
    fun offlineShowsPageCachedFromSameUrl() {
        server.enqueue(page("Cached page"))
        val online = open("/cached")
        TestHost.idleUntil { "Cached page" in texts(online) }

        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network the device reads as offline for the next screen.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = open("/cached")
        TestHost.idleUntil { "Cached page" in texts(offline) }
        // The offline screen shows the page saved by the first load for the same URL, without a
        // second request.
        assertEquals(1, server.requestCount)
    }
}
