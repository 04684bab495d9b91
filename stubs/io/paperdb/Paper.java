/*
 * Stand-in for Paper (io.paperdb), which no registry here serves. The app only calls init at its
 * start and stores nothing through Paper, so init has nothing to prepare.
 */
package io.paperdb;

import android.content.Context;

public class Paper {
    public static void init(Context context) {
    }
}
