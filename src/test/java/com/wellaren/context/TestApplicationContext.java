/*
 * Sets SoLoader's test mode before the application's own startup runs under Robolectric.
 */
package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this up in place of ApplicationContext: SoLoader cannot load native code there.
 */
public class TestApplicationContext extends ApplicationContext {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
