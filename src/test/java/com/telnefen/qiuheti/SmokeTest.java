package com.telnefen.qiuheti;

import static org.junit.Assert.*;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		assertEquals("求合体", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		assertEquals(2, Camera.getNumberOfCameras());
		assertTrue(RuntimeEnvironment.getApplication() instanceof QHTApplication);
	}
}
