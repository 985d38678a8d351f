/*
 * Lazily created singleton that wraps the utils module's shared parser and forwards getSelling to
 * it.
 */
package com.dorremex.chatmodule.view.AddressBooks.utils;

/**
 * 汉字转拼音，供通讯录排序和按拼音搜索；转换交给 easylinkingutils 的 CharacterParser
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    private final com.dorremex.easylinkingutils.utils.CharacterParser parser;

    private CharacterParser() {
        parser = com.dorremex.easylinkingutils.utils.CharacterParser.getInstance();
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 把字符串中的汉字换成拼音（小写），其它字符不变；null 得到 ""
     */
    public String getSelling(String chs) {
        return parser.getSelling(chs);
    }
}
