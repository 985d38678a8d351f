// Stand-in for RichText (com.zzhoujay.richtext.callback.OnUrlClickListener).
package com.zzhoujay.richtext.callback;

/**
 * Called when a link is tapped; return true when handled.
 */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
