package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母: 一级汉字在 GB2312 中按拼音排列, 按各声母第一个字的区位码查出首字母
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /**
     * 各字母第一个字的 GB2312 编码: 啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝;
     * 一级汉字止于 0xD7F9 (座)
     */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * 每个一级汉字换成其拼音首字母(大写), 其他字符原样保留; 空串返回 "#"
     */
    public String getSelling(String chs) {
        if (chs == null || chs.isEmpty()) {
            return "#";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            builder.append(c < 128 ? c : getInitial(c));
        }
        return builder.toString();
    }

    private char getInitial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        for (int i = LETTERS.length() - 1; i >= 0; i--) {
            if (code >= CODES[i]) {
                return code < CODES[i + 1] ? LETTERS.charAt(i) : c;
            }
        }
        return c;
    }
}
