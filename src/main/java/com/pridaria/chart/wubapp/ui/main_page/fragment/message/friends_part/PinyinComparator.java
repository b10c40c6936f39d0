/*
 * Sorting uses each item's sortLetters first, then the initials that CharacterParser produces from
 * the nick, or from the name when the nick is null.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import java.util.Comparator;

/**
 * 按首字母排序, "#" 排在最后; 同一字母按名字的拼音首字母排
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = o1.getSortLetters().equals("#");
        boolean other2 = o2.getSortLetters().equals("#");
        // When exactly one side is '#', that side sorts after the other; for example '#' against
        // 'A' returns 1.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int result = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (result != 0) {
            return result;
        }
        return spell(o1).compareTo(spell(o2));
    }

    private String spell(SortModel model) {
        // Friend and request items carry a nick. City items have only a name, so they fall back to
        // it.
        String label = model.getNick() != null ? model.getNick() : model.getName();
        return CharacterParser.getInstance().getSelling(label).toUpperCase();
    }
}
