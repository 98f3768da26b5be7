/*
 * Orders `SortModel` items by their sort letters. "GPS" sorts before everything and "热门" after
 * everything, and all other letters compare as ordinary strings.
 */
package com.garteno.xiaobaogao;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("GPS") || o2.getSortLetters().equals("热门")) {
            return -1;
        } else if (o1.getSortLetters().equals("热门") || o2.getSortLetters().equals("GPS")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
