/*
 * Checks Braze SDK internals through the calls an app or the SDK itself makes: activity starts
 * that open a session, geofence reports and refresh requests that reach the geofence manager, and
 * suspend actions that read feature flags or write preferences. Every test uses the one Braze
 * instance from Braze.getInstance and its udm. Tests also assert on BrazeLogger.messages, which is
 * emptied before each test.
 */
package app.braze

import bo.app.zv
import com.braze.Braze
import com.braze.enums.GeofenceTransitionType
import com.braze.models.FeatureFlag
import com.braze.models.IBrazeLocation
import com.braze.support.BrazeLogger
import com.beltevel.topten10.ui.test.TestActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 30: the engagement SDK fragments, reached as the app and the SDK's callers reach them. */
@RunWith(RobolectricTestRunner::class)
class BrazeFragmentsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val braze = Braze.getInstance(app)
    private val udm = braze.udm

    /**
     * Without this, log assertions would also see messages left by earlier tests.
     */
    @Before
    fun clearLog() = BrazeLogger.messages.clear()

    @Test
    fun activityStartOpensSessionUnlessSdkDisabled() {
        val manager = udm.brazeManager
        // commit rather than apply, so the disabled flag is on disk before the activity starts.
        manager.sdkEnablementProvider.sharedPreferences.edit().putBoolean("appboy_sdk_disabled", true).commit()
        Robolectric.buildActivity(TestActivity::class.java).setup()
        assertNull(manager.sessionManager.currentSession)
        assertTrue(BrazeLogger.messages.contains(SdkDisabledLog()))

        manager.sdkEnablementProvider.sharedPreferences.edit().clear().commit()
        Robolectric.buildActivity(TestActivity::class.java).setup()
        val session = manager.sessionManager.currentSession!!
        // One counted event after two activity starts means the first, disabled start must not be
        // counted.
        assertEquals(1, manager.activityListener.eventCount)
        assertEquals(session, manager.sessionManager.sessionStorage.stored)
        assertEquals(listOf(SessionUpdatedEvent), (manager.sessionManager.eventPublisher as DefaultEventPublisher).published)
        assertTrue(manager.sessionManager.sessionTimeoutJob.isActive)
    }

    @Test
    fun geofenceReportAndRefreshReachTheManagerOrStop() {
        val location = object : IBrazeLocation {}
        GeofenceTransitionReport("fence-1", GeofenceTransitionType.ENTER, braze)()
        // A blank fence id here and a null location below must both stop before the manager. The
        // assertions expect one report, one refresh and a logged null-location message.
        GeofenceTransitionReport(" ", GeofenceTransitionType.EXIT, braze)()
        GeofenceRefreshRequest(location, braze)()
        GeofenceRefreshRequest(null, braze)()
        assertEquals(listOf("fence-1" to GeofenceTransitionType.ENTER), udm.geofenceManager.reports)
        assertEquals(listOf(location), udm.geofenceManager.refreshRequests)
        assertTrue(BrazeLogger.messages.contains(GeofenceLocationNullLog()))
    }

    @Test
    fun suspendActionsLookUpStoreAndGuard() = runBlocking {
        val flag = FeatureFlag("flag-1").also { udm.featureFlags.flags += it }
        assertSame(flag, FeatureFlagLookup(braze, "flag-1")(this))
        // The flag is still in the store, so a null result here can only come from the disabled
        // setting.
        udm.configuration.isFeatureFlagsEnabled = false
        assertNull(FeatureFlagLookup(braze, "flag-1")(this))

        val prefs = app.getSharedPreferences("store", 0)
        StoreJsonSuspendAction(StorageProvider(prefs), JSONObject().put("a", 1), "k")(this)
        assertEquals("{\"a\":1}", prefs.getString("k", null))
        // A null JSON removes the key instead of writing a value.
        StoreJsonSuspendAction(StorageProvider(prefs), null, "k")(this)
        assertFalse(prefs.contains("k"))

        val handled = mutableListOf<Exception>()
        val failure = IllegalStateException("boom")
        zv({ throw failure }, { handled += it }, "task-1")(this)
        assertEquals(listOf(failure), handled)
        assertTrue(BrazeLogger.messages.contains(bo.app.yv("task-1")()))
    }
}
