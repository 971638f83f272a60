package com.bravavo.game.config;

/**
 * The game's config as the plugins see it.
 */
public interface IGameConfig {
	/**
	 * True when every one of the keys is in the config.
	 */
	public boolean containsKeys(String[] keys);
}
