/*
 * Checks that each tab index brings up its own fragment class.
 */
package com.almevan.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TabsTest extends AppTest {

	@Test
	public void opensOnHomeAndEachTabBringsItsFragment() {
		launch();
		assertEquals(Home.class, shown().getClass());
		Class<?>[] tabs = { Home.class, Search.class, MyLocation.class, CitiesWeather.class, Favourite.class };
		// Walking from the last tab down makes every switch a real change, Home included, because
		// the activity starts on Home.
		for (int i = tabs.length - 1; i >= 0; i--) {
			tab(i);
			assertEquals(tabs[i], shown().getClass());
		}
	}
}
