// Stand-in for RichText (com.zzhoujay.richtext.RichText): renders HTML into a TextView by handing
// it on to android.text.Html. Links call the url listener; each image shows as a placeholder box
// that calls the image listener with all image urls of the text and its index.
package com.zzhoujay.richtext;

/**
 * Entry point: RichText.fromHtml(html)....into(textView).
 */
public class RichText {

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
