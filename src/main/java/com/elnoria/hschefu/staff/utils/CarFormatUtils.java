/*
 * Builds a CreateCarVo from a Car by copying ids, names, images and the description. It cuts the
 * expiry and registration dates from day to month precision and turns displacement, mileage,
 * colour and gearbox codes into display values. Each conversion that can throw is wrapped on its
 * own, so a bad value leaves only that field unset and the rest of the object is still built.
 */
package com.elnoria.hschefu.staff.utils;

import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.db.DBDict;

public class CarFormatUtils {
    public static CreateCarVo CarFormat(Car car) {
        CreateCarVo createCarVo = new CreateCarVo();
        createCarVo.setVin(car.getCst().vin);
        createCarVo.setAutohomeid(car.getDetailId());
        createCarVo.setCarModel(car.getCarDetailName());
        // Dates arrive as yyyy-MM-dd and keep only the year and month, so 2021-06-15 becomes
        // 2021-06.
        createCarVo.setBuessCheckDate(TimeUtils.INSTANCE.dateFormat(car.getCarInfo().insuranceExpire, "yyyy-MM-dd", "yyyy-MM"));
        createCarVo.setStrongRiskDate(TimeUtils.INSTANCE.dateFormat(car.getCarInfo().liabilityExpire, "yyyy-MM-dd", "yyyy-MM"));
        createCarVo.setYearCheckDate(TimeUtils.INSTANCE.dateFormat(car.getCarInfo().certExpire, "yyyy-MM-dd", "yyyy-MM"));
        try {
            // Integer.valueOf throws on null or non-integer text such as "1.5", which leaves
            // capacity unset; the mileage block below works the same way.
            createCarVo.setCapacity(StringUtils.formatMl(Integer.valueOf(car.getCar_detail_displacement())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            createCarVo.setKm(StringUtils.formatMileage(Integer.valueOf(car.getMileage())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createCarVo.setRegdate(TimeUtils.INSTANCE.dateFormat(car.getRegDate(), "yyyy-MM-dd", "yyyy-MM"));
        createCarVo.setSkylightType(null);
        try {
            // The colour key is resolved through the local dictionary database, and any exception
            // leaves the colour unset.
            createCarVo.setColor(DBDict.getInstance(AppManager.getInstance()).loadColorByKey(car.getColor()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Gearbox codes are looked up in the stored "car-gearbox" map rather than in the database.
        createCarVo.setGearBox(PreUtils.INSTANCE.readMapByKey("car-gearbox", car.getCar_detail_gearbox()));
        createCarVo.setCarDes(car.getCarInfo().desc);
        createCarVo.setCarId(car.getId());
        createCarVo.setImageList(car.getCarOaImgs());
        return createCarVo;
    }


}
