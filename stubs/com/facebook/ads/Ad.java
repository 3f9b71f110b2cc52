/*
 * Stand-in for Facebook's native ads SDK (Audience Network; not served by any registry): an ad.
 */
package com.facebook.ads;

public interface Ad {
}
