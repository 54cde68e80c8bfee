/*
 * Tests ResumeStore, a shared object holding an in-memory positions map and an optional
 * preferences handle, against a real preferences file under Robolectric. Each test hands the store
 * that file, saves through it, then reads back both startPosition and the stored strings; reset
 * detaches the file and empties the map after every test.
 */
package com.valrenix

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The player resumes a video where it was left: positions near either end are not kept.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResumeStoreTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("resume", Context.MODE_PRIVATE)

    /**
     * The store outlives each test in this JVM, so this cleanup keeps one test's saves out of the
     * next.
     */
    @After
    fun reset() {
        ResumeStore.positions.clear()
        ResumeStore.prefs = null
    }

    @Test
    fun keepsMiddlePositionsAndDropsOnesNearTheEnds() {
        ResumeStore.prefs = prefs
        ResumeStore.save(30_000, 60_000, "abc")
        assertEquals(30_000L, ResumeStore.startPosition("abc"))
        // A kept entry is stored as position and duration joined by a comma.
        assertEquals("30000,60000", prefs.getString("abc", null))

        // At 55 s of 60 s the position is near the end, so the save drops both the entry and its
        // stored key.
        ResumeStore.save(55_000, 60_000, "abc")
        assertEquals(0L, ResumeStore.startPosition("abc"))
        assertNull(prefs.getString("abc", null))

        // At 5 s in, the position is too near the start to be kept.
        ResumeStore.save(5_000, 60_000, "early")
        assertEquals(0L, ResumeStore.startPosition("early"))
    }

    @Test
    fun boundsTheStoreToFiveHundredInMemoryAndInPrefs() {
        ResumeStore.prefs = prefs
        // Saving 502 keys overflows the 500 cap, so two entries must be evicted.
        for (i in 0..501) ResumeStore.save(20_000, 60_000, "v$i")
        assertEquals(500, ResumeStore.positions.size)
        assertEquals(ResumeStore.positions.keys.toSet(), prefs.all.keys)
        // The least recently saved go: the first two, not one just saved.
        assertEquals(listOf(0L, 0L, 20_000L), listOf("v0", "v1", "v501").map(ResumeStore::startPosition))
    }
}
