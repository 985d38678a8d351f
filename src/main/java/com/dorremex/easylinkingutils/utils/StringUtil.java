/*
 * Small string helpers: emptiness checks with defaults, MD5 hex digests, suffix extraction, and
 * setColorText. setColorText rebuilds a java.util.Formatter style format piece by piece, so each
 * formatted argument can carry its own color span.
 */
package com.dorremex.easylinkingutils.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Format specifiers of java.util.Formatter, e.g. %s, %d, %1$s, %.2f, %%.
     */
    private static final Pattern FORMAT_SPECIFIER =
            Pattern.compile("%(\\d+\\$)?([-#+ 0,(<]*)?(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])");

    private StringUtil() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * null 或者长度为0 时为空（只含空格的不算空，需要的话调用前先 trim）
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 空字符串换成 ""
     */
    public static String removeEmpty(String str) {
        return removeEmpty(str, "");
    }

    /**
     * 空字符串换成默认值
     */
    public static String removeEmpty(String str, String def) {
        return isEmpty(str) ? def : str;
    }

    /**
     * 32 位小写 MD5（UTF-8 字节），null 当作 ""
     */
    public static String MD5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each digest byte is masked to the range 0..255 and printed as two hex digits, so
                // the 16-byte MD5 gives 32 characters; Locale.US keeps the digits ASCII.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * 最后一个 flag 之后的内容，例如 ("a>b>c", '>') 得到 "c"；没有 flag 时原样返回
     */
    public static String lastStringAfter(String str, char flag) {
        if (str == null) {
            return null;
        }
        // lastIndexOf finds the last flag, so a trailing flag returns an empty string: ("a>b>",
        // '>') gives "".
        int index = str.lastIndexOf(flag);
        if (index < 0) {
            return str;
        }
        return str.substring(index + 1);
    }

    /**
     * 按 format 格式化 args 并显示到 textView，第 i 个参数显示为 colors[i] 的颜色
     * （colors 比参数少时，多出的参数用最后一个颜色；colors 为空则不着色）。
     */
    public static void setColorText(TextView textView, String format, Object[] args, int[] colors) {
        if (textView == null) {
            return;
        }
        if (format == null) {
            textView.setText("");
            return;
        }
        if (args == null) {
            args = new Object[0];
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Literal text between specifiers is copied through using last, and each specifier is
        // formatted on its own against a single argument.
        Matcher matcher = FORMAT_SPECIFIER.matcher(format);
        int last = 0;
        int nextArg = 0;
        while (matcher.find()) {
            builder.append(format, last, matcher.start());
            last = matcher.end();
            String spec = matcher.group();
            String conversion = matcher.group(6);
            // %% and %n take no argument, so they are formatted alone, giving "%" and the line
            // separator, and use up no argument index.
            if ("%".equals(conversion) || "n".equals(conversion)) {
                builder.append(String.format(Locale.getDefault(), spec));
                continue;
            }
            int argIndex;
            String spec1;
            // Explicit positions count from 1 and do not advance nextArg. For "%d of %2$s", %d
            // uses args[0] and nextArg becomes 1; %2$s uses args[1] after being rewritten to "%s",
            // because it is formatted against a single argument.
            if (matcher.group(1) != null) {
                // %2$s 之类的显式位置
                String pos = matcher.group(1);
                argIndex = Integer.parseInt(pos.substring(0, pos.length() - 1)) - 1;
                spec1 = "%" + spec.substring(1 + pos.length());
            } else {
                argIndex = nextArg++;
                spec1 = spec;
            }
            // This also catches "%0$s", whose index becomes -1.
            if (argIndex < 0 || argIndex >= args.length) {
                // 缺少参数时保留原样
                builder.append(spec);
                continue;
            }
            // A conversion that does not fit the argument, such as %d with a String, makes
            // String.format throw IllegalFormatConversionException.
            String value = String.format(Locale.getDefault(), spec1, args[argIndex]);
            int start = builder.length();
            builder.append(value);
            if (colors != null && colors.length > 0) {
                // Colors follow the argument index, not the order in which specifiers appear: with
                // colors {RED, BLUE} and three arguments, args[2] is drawn in BLUE.
                int color = colors[Math.min(argIndex, colors.length - 1)];
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(format, last, format.length());
        textView.setText(builder);
    }
}
