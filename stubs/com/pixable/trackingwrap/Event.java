/*
 * Stand-in for the TrackingWrap analytics library's Event (not served by any registry): an event
 * name with its string properties, built by Event.Builder.
 */
package com.pixable.trackingwrap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String name;
    private final Map<String, String> properties;

    Event(String name, Map<String, String> properties) {
        this.name = name;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return name + " " + properties;
    }

    public static class Builder {
        private String name;
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder property(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Event build() {
            return new Event(name, properties);
        }
    }
}
