/*
 * Stand-in for the Pollfish survey SDK (not served by any registry): where the survey panel opens.
 */
package com.pollfish.constants;

public enum Position {
    BOTTOM_LEFT
}
