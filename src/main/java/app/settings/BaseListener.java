/*
 * Single-method callback, so an implementation can be a lambda; preference keys and values are
 * both strings.
 */
package app.settings;

import java.util.Map;

/**
 * Base of the billing listeners: receives preference values handed back by a sync.
 */
public interface BaseListener {

    void updatePreferences(Map<String, String> values);
}
