/*
 * Both calls finish before they return here, unlike the library, whose setDefaultsAsync and
 * fetchAndActivate return Tasks that complete later.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (not served here). The defaults come from the app's
 * defaults XML; the Remote Config server is a local file of key=value lines named by the system
 * property remoteconfig.file, which fetchAndActivate activates at once (no file: no values).
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the <defaultsMap><entry><key/><value/></entry></defaultsMap> XML through the app's resources. */
    public void setDefaultsAsync(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlResourceParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("key")) {
                    key = parser.nextText();
                } else if (parser.getName().equals("value")) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable remote config defaults", e);
        }
    }

    public void fetchAndActivate() {
        active.clear();
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            active.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable remote config file " + file, e);
        }
    }

    public String getString(String key) {
        String value = active.getProperty(key, defaults.get(key));
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case gives true here; the library also accepts values such as 1, yes
        // and on.
        return Boolean.parseBoolean(getString(key));
    }
}
