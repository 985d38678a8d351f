package com.dorremex.templib.bean;

/**
 * The result string that Alipay's PayTask.pay returns, e.g.
 * "resultStatus={9000};memo={...};result={...}", read for its resultStatus
 * (9000 paid, 8000 being confirmed, anything else failed).
 */
public class AliPayResult {

    private String resultStatus = "";

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            }
        }
    }

    // The text between the braces of "key={value}".
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
