// Stand-in for RichText (com.zzhoujay.richtext.RichTextConfig): the settings chain of
// RichText.fromHtml. Rendering is handed on to android.text.Html.
package com.zzhoujay.richtext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rendering settings.
 */
public class RichTextConfig {

    /**
     * autoFix, scaleType, resetSize, cache and bind are only stored and never read in this stub,
     * unlike RichText, which applies them to rendering. The height passed to size is ignored as
     * well.
     */
    public static class RichTextConfigBuild {
        private final String source;
        private boolean autoFix = true;
        private int scaleType;
        private int width = Integer.MAX_VALUE, height = Integer.MIN_VALUE;
        private boolean resetSize;
        private int cacheType;
        private Object tag;
        private OnUrlClickListener urlClickListener;
        private OnImageClickListener imageClickListener;

        RichTextConfigBuild(String source) {
            this.source = source == null ? "" : source;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild scaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public RichTextConfigBuild size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RichTextConfigBuild resetSize(boolean resetSize) {
            this.resetSize = resetSize;
            return this;
        }

        public RichTextConfigBuild cache(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public RichTextConfigBuild bind(Object tag) {
            this.tag = tag;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            this.urlClickListener = listener;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            this.imageClickListener = listener;
            return this;
        }

        /**
         * Renders the HTML into the TextView.
         */
        public void into(final TextView textView) {
            final int boxWidth = Math.max(1, Math.min(textView.getResources().getDisplayMetrics().widthPixels, width));
            final int boxHeight = boxWidth * 9 / 16;
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String src) {
                    // No image is downloaded here; each image becomes a light gray box, unlike
                    // RichText, which fetches and shows the picture. The box width is the smaller
                    // of the screen width and the size width, and its height is 9/16 of that. For
                    // example, a 1080 px screen with the default width gives a box 1080 wide and
                    // 607 tall.
                    ColorDrawable d = new ColorDrawable(Color.LTGRAY);
                    d.setBounds(0, 0, boxWidth, boxHeight);
                    return d;
                }
            };
            Spanned spanned;
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
            } else {
                spanned = Html.fromHtml(source, imageGetter, null);
            }
            SpannableStringBuilder text = new SpannableStringBuilder(spanned);

            // links
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span), end = text.getSpanEnd(span), flags = text.getSpanFlags(span);
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (urlClickListener == null || !urlClickListener.urlClicked(span.getURL())) {
                            span.onClick(widget);
                        }
                    }
                }, start, end, flags);
            }

            // images, in text order
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            final List<String> urls = new ArrayList<>();
            List<ImageSpan> ordered = new ArrayList<>(java.util.Arrays.asList(images));
            final SpannableStringBuilder finalText = text;
            java.util.Collections.sort(ordered, new java.util.Comparator<ImageSpan>() {
                @Override
                public int compare(ImageSpan a, ImageSpan b) {
                    return finalText.getSpanStart(a) - finalText.getSpanStart(b);
                }
            });
            for (ImageSpan span : ordered) {
                urls.add(span.getSource());
            }
            for (int i = 0; i < ordered.size(); i++) {
                final int index = i;
                ImageSpan span = ordered.get(i);
                int start = text.getSpanStart(span), end = text.getSpanEnd(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (imageClickListener != null) {
                            imageClickListener.imageClicked(new ArrayList<>(urls), index);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
