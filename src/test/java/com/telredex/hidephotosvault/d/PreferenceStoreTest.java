/*
 * Checks under Robolectric that PreferenceStore's album list starts unset, grows by appends in
 * call order, and is replaced whole by each save.
 */
package com.telredex.hidephotosvault.d;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void albumListIsNullUntilStoredThenAddsAndSaves() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any write the list reads as null, not as an empty list.
        assertNull(PreferenceStore.getAlbumImages(context));
        PreferenceStore.addAlbumImage(context, "Trips");
        PreferenceStore.addAlbumImage(context, "Work");
        assertEquals(Arrays.asList("Trips", "Work"), PreferenceStore.getAlbumImages(context));
        PreferenceStore.saveAlbumImages(context, Collections.singletonList("Family"));
        assertEquals(Collections.singletonList("Family"), PreferenceStore.getAlbumImages(context));
        PreferenceStore.saveAlbumImages(context, new ArrayList<String>());
        // An empty save must read back as an empty list, unlike the null seen before any write.
        assertEquals(Collections.emptyList(), PreferenceStore.getAlbumImages(context));
    }
}
