/*
 * Stand-in for the Kiip rewards SDK (not served by any registry): a reward the user won at a
 * moment, shown through KiipFragmentCompat.
 */
package me.kiip.sdk;

public class Poptart {
    private final String message;

    Poptart(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
