/*
 * Gives each caller a new Persistence instance; none is cached or shared between calls.
 */
package com.me.rmm.ads.util;

import com.adventnet.persistence.Persistence;

public class AdsCommonUtilExtn {

    public static Persistence getPersistence() {
        return new Persistence();
    }
}
