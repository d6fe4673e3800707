/*
 * Holds relative endpoint paths for the used-car, car catalogue and area services. Callers append
 * them to a host URL, as SignFileUpload does with UPLOADFILEUPLOAD and
 * OrderInformationBean.getHostUrl().
 */
package com.ellezo.carsdk.util;

public class Urls {
    public static final String USEDCAR_VERIFICATION= "/usedCar/verification";
    public static final String USERDCAR_SUBMIT_INFO= "/usedCar/submitInfo";
    public static final String UPLOADFILEUPLOAD= "/usedCar/fileUpload";
    public static final String USEDCAR_MATERIAL_LIST= "/usedCar/getMaterialList";
    public static final String USEDCAR_SUTMIT_MATERIAL_LIST= "/usedCar/submitMaterialList";
    /**
     * This is the only path that ends in "/", so whatever is appended becomes a further path
     * segment.
     */
    public static final String USEDCAR_ENBLE= "/usedCar/enable/";
    public static final String CARBRANDLIST= "/car/carBrandList";    //经典车品牌
    public static final String CARSERIES= "/car/carSeries";//品牌主流车系
    public static final String CARSPECS= "/car/carSpecs";  //精选车型
    public static final String CARSEARCHCARS= "/car/searchCars"; //搜索车型
    public static final String AREA= "/area/get"; //选择城市
}
