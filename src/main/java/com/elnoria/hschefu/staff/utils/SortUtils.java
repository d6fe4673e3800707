/*
 * Sorts city or car-brand beans by pinyin and turns them into an indexed list, with a header bean
 * before each group that shares a first pinyin character. Each public method sorts the caller's
 * list in place with one of the nested comparators, which put "#" entries after all others. It
 * then walks the sorted list once, tracking the current first character and starting a new group
 * whenever that character changes. sortCity returns the groups as separate lists; sortCityList and
 * sortBrandList return one flat list with the headers mixed in.
 */
package com.elnoria.hschefu.staff.utils;

import com.elnoria.hschefu.staff.bean.dict.CarBrandBean;
import com.elnoria.hschefu.staff.bean.dict.CityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {
    private static final String TAG="cityutil";

    /**
     * Returns one inner list per first character, each headed by a bean whose name is the full
     * pinyin of the group's first city: baoding, beijing, changsha give [[header baoding, baoding,
     * beijing], [header changsha, changsha]]. The list must be non-empty, since its first element
     * is read before the loop.
     */
    @Deprecated
    public static List<List<CityBean>> sortCity(List<CityBean> ciites){
        Collections.sort(ciites, new CityComparator());
        int size = ciites.size();

        List<List<CityBean>> bigCityList = new ArrayList<>();
        List<CityBean> cityBeanList = null;
        char c = ciites.get(0).pinyin.charAt(0);
        for(int i=0;i<size;i++){
            CityBean cityBean=ciites.get(i);
            if(i==0){
                cityBeanList=new ArrayList<>();
                CityBean c_title=new CityBean();
                c_title.name=cityBean.pinyin;
                cityBeanList.add(c_title);

                cityBeanList.add(cityBean);
            }else {
              if(c==cityBean.pinyin.charAt(0)){
                  cityBeanList.add(cityBean);
              }else {
                  // A new first character closes the current group before a new one opens with its
                  // own header.
                  bigCityList.add(cityBeanList);

                      c=cityBean.pinyin.charAt(0);
                      cityBeanList=new ArrayList<>();
                      CityBean c_title=new CityBean();
                      c_title.name=cityBean.pinyin;
                      cityBeanList.add(c_title);
                      cityBeanList.add(cityBean);
              }
            }
        }
        // the last group is still open after the loop
        if(cityBeanList!=null){
            bigCityList.add(cityBeanList);
        }
        return bigCityList;
    }

    /**
     * Same grouping as sortCity but flattened, so the example above gives [header baoding,
     * baoding, beijing, header changsha, changsha]. The list must be non-empty.
     */
    public static ArrayList<CityBean> sortCityList(ArrayList<CityBean> ciites){
        System.currentTimeMillis();
        Collections.sort(ciites, new CityComparator());
        int size = ciites.size();

        ArrayList<CityBean> cityBeanList = new ArrayList<>();
        char c = ciites.get(0).pinyin.charAt(0);
        for(int i=0;i<size;i++){
            CityBean cityBean=ciites.get(i);
            if(i==0){
                CityBean c_title=new CityBean();
                c_title.name=cityBean.pinyin;
                cityBeanList.add(c_title);

                cityBeanList.add(cityBean);
            }else {
                if(c==cityBean.pinyin.charAt(0)){
                    cityBeanList.add(cityBean);
                }else {
                    c=cityBean.pinyin.charAt(0);
                    CityBean c_title=new CityBean();
                    c_title.name=cityBean.pinyin;
                    cityBeanList.add(c_title);
                    cityBeanList.add(cityBean);
                }
            }
        }
        System.currentTimeMillis();
        return cityBeanList;
    }







    /**
     * Unlike the city methods, each header's Chinese-name field holds only the first pinyin
     * character, so brands with pinyin aodi and baoma get headers "a" and "b". The list and every
     * pinyin must be non-empty, since charAt(0) is read.
     */
    public static ArrayList<CarBrandBean> sortBrandList(List<CarBrandBean> carBrandBeans){
        Collections.sort(carBrandBeans, new BrandComparator());
        int size = carBrandBeans.size();

        ArrayList<CarBrandBean> brandBeanList = new ArrayList<>();
        char c = carBrandBeans.get(0).getCar_brand_name_pinyin().charAt(0);
        for(int i=0;i<size;i++){
            CarBrandBean carBrandBean=carBrandBeans.get(i);
            if(i==0){
                CarBrandBean c_title=new CarBrandBean();
                c_title.setCar_brand_name_cn(String.valueOf(carBrandBean.getCar_brand_name_pinyin().charAt(0)));
                brandBeanList.add(c_title);
                brandBeanList.add(carBrandBean);
            }else {
                if(c==carBrandBean.getCar_brand_name_pinyin().charAt(0)){
                    brandBeanList.add(carBrandBean);
                }else {
                    c=carBrandBean.getCar_brand_name_pinyin().charAt(0);
                    CarBrandBean c_title=new CarBrandBean();
                    c_title.setCar_brand_name_cn(String.valueOf(carBrandBean.getCar_brand_name_pinyin().charAt(0)));
                    brandBeanList.add(c_title);
                    brandBeanList.add(carBrandBean);
                }
            }
        }
        return brandBeanList;
    }




    /**
     * Orders by String.compareTo on pinyin, except that a pinyin equal to exactly "#" sorts after
     * every other value.
     */
    private static class CityComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean lhs, CityBean rhs) {
            if ("#".equals(rhs.pinyin) && !"#".equals(lhs.pinyin)){
                return -1;
            }else if ("#".equals(lhs.pinyin) && !"#".equals(rhs.pinyin)){
                return 1;
            }else{
                return lhs.pinyin.compareTo(rhs.pinyin);
            }
        }
    }


    /**
     * Like CityComparator, but any pinyin that starts with '#' sorts last, and ties among those
     * fall back to a full-string comparison.
     */
    private static class BrandComparator implements Comparator<CarBrandBean> {
        @Override
        public int compare(CarBrandBean lhs, CarBrandBean rhs) {
            if (rhs.getCar_brand_name_pinyin().charAt(0)=='#' && lhs.getCar_brand_name_pinyin().charAt(0)!='#'){
                return -1;
            }else if (lhs.getCar_brand_name_pinyin().charAt(0)=='#' && rhs.getCar_brand_name_pinyin().charAt(0)!='#'){
                return 1;
            }else{
                return lhs.getCar_brand_name_pinyin().compareTo(rhs.getCar_brand_name_pinyin());
            }
        }
    }



}
