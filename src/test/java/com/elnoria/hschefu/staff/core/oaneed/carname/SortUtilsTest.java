/*
 * Checks SortUtils.sortBrandList on six brands given out of order. The result is read as one flat
 * list in which header entries are told apart by their null pinyin.
 */
package com.elnoria.hschefu.staff.core.oaneed.carname;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The OA car picker's brand list: brands in pinyin order, '#' last, a letter header before each group. */
public class SortUtilsTest {

    /**
     * Builds a brand carrying only the Chinese name and pinyin, the two fields this test sets.
     */
    private static CarBrandBean brand(String name, String pinyin) {
        CarBrandBean b = new CarBrandBean();
        b.setCar_brand_name_cn(name);
        b.setCar_brand_name_pinyin(pinyin);
        return b;
    }

    @Test
    public void brandsAreGroupedUnderTheirInitialWithHashLast() {
        List<CarBrandBean> sorted = SortUtils.INSTANCE.sortBrandList(Arrays.asList(
                brand("其他", "#qita"), brand("丰田", "fengtian"), brand("奥迪", "aodi"), brand("大众", "dazhong"),
                brand("宝马", "baoma"), brand("本田", "bentian")));
        List<String> names = new ArrayList<>();
        // Headers have no pinyin, so they are written in brackets to set them apart from brands,
        // and their Chinese name carries the group letter, e.g. [a] before 奥迪.
        for (CarBrandBean b : sorted) names.add(b.getCar_brand_name_pinyin() == null ? "[" + b.getCar_brand_name_cn() + "]" : b.getCar_brand_name_cn());
        // The expected list puts # after every letter, even though '#' comes before letters in
        // character code.
        assertEquals(Arrays.asList("[a]", "奥迪", "[b]", "宝马", "本田", "[d]", "大众", "[f]", "丰田", "[#]", "其他"), names);
    }
}
