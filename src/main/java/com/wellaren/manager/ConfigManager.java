/*
 * Parses the bundled JSON config once, in the constructor, into a Config. Gson fills its fields by
 * their exact names, capitals included. Other managers read the shared config field directly.
 */
package com.wellaren.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.wellaren.data.Module;
import com.wifikill.premium.R;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Reads the app's shipped config, res/raw/config.json. */
public final class ConfigManager {
	public final Config config;

	public ConfigManager(Context context) {
		config = new Gson().fromJson(new InputStreamReader(context.getResources()
				.openRawResource(R.raw.config), StandardCharsets.UTF_8), Config.class);
	}

	public static final class Config {
		/** "DARK" for light text on dark rows; anything else is light. */
		public String PrimaryBgColor;
		public String ActionBarBgColor;
		/** The podcast search service. */
		public String SearchUrl;
		/**
		 * Searched by id in ModuleManager.getModule(long).
		 */
		public List<Module> Modules;
	}
}
