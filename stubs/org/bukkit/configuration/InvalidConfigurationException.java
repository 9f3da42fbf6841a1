// Stand-in for Bukkit's org.bukkit.configuration.InvalidConfigurationException.
package org.bukkit.configuration;

/**
 * Bukkit's class also has no-argument and message constructors.
 */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
