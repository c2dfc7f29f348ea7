// Stand-in for the Vivo push SDK (not served by any registry).
package com.vivo.push;

/** Told the outcome of a push action; state 0 is success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
