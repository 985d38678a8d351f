/*
 * Checks how BsnQRCodeAnalysis classifies decoded text: content from
 * QRCodeEncodeHelper.contentEncode of a padded id is a user card, and an https link in capitals is
 * a URL. A bare scheme, encoded empty content and plain text are all NONE.
 */
package com.dorremex.appcontroller.utils;

import com.dorremex.appcontroller.utils.BsnQRCodeAnalysis.QRStyle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * What a read code means; RotatePhotoActivityTest makes and reads one.
 */
public class QRCodeEncodeHelperTest {

    @Test
    public void analysisKnowsCardsAndLinksOnly() {
        assertEquals(QRStyle.USER_CARD, BsnQRCodeAnalysis.AnalysisResultStyle(QRCodeEncodeHelper.contentEncode(" 10001 ")));
        assertEquals(QRStyle.URL, BsnQRCodeAnalysis.AnalysisResultStyle("HTTPS://example.com/a"));
        assertEquals(QRStyle.NONE, BsnQRCodeAnalysis.AnalysisResultStyle("http://"));
        assertEquals(QRStyle.NONE, BsnQRCodeAnalysis.AnalysisResultStyle(QRCodeEncodeHelper.contentEncode("")));
        assertEquals(QRStyle.NONE, BsnQRCodeAnalysis.AnalysisResultStyle("hello"));
    }
}
