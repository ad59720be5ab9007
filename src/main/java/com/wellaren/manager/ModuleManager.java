/*
 * Holds the module the user chose and finds configured modules by id. getModule() returns null
 * until setModule is called, and getModule(long) returns null when no id matches.
 */
package com.wellaren.manager;

import com.wellaren.data.Module;

/** Knows the configured modules and the one the user chose. */
public final class ModuleManager {
	private final ConfigManager configManager;
	private Module module;

	public ModuleManager(ConfigManager configManager) {
		this.configManager = configManager;
	}

	public Module getModule() {
		return module;
	}

	public Module getModule(long id) {
		for (Module each : configManager.config.Modules) {
			if (each.id == id)
				return each;
		}
		return null;
	}

	public void setModule(Module module) {
		this.module = module;
	}
}
