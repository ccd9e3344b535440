package com.fendefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public class FendeFenApplicationTest extends AppTest {

	@Test
	public void cancelPendingRequestsCancelsOnlyTheCallersTag() {
		FendeFenApplication app = (FendeFenApplication) RuntimeEnvironment.getApplication();
		String url = app.getString(R.string.server) + app.getString(R.string.loadJob);
		StringRequest own = new StringRequest(Request.Method.GET, url, null, null);
		own.setTag("Request");
		StringRequest other = new StringRequest(Request.Method.GET, url, null, null);
		app.addToRequestQueue(own);
		app.addToRequestQueue(other);
		assertEquals("Request", own.getTag());

		app.cancelPendingRequests("Request");
		assertTrue(own.isCanceled());
		assertFalse(other.isCanceled());
	}
}
