// Stand-in for RichText (com.zzhoujay.richtext.callback.OnImageClickListener).
package com.zzhoujay.richtext.callback;

import java.util.List;

/**
 * Called when an image is tapped, with all image urls of the text and the tapped index.
 */
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
