package com.elnoria.hschefu.staff.utils

import com.elnoria.hschefu.staff.bean.CarConfigBean
import com.elnoria.hschefu.staff.bean.CarImgBean

/**
 * Process-wide state shared by every caller.
 */
object CarDetailUtil {
    private var parameterMap = HashMap<String, List<CarConfigBean>?>()
    private val imaList = mutableListOf<CarImgBean>()
    /**
     * @param configs 车型参数
     */
    fun putMap(string: String, configs: List<CarConfigBean>?) {
        // A null list is ignored, so an existing entry for the key is kept.
        if (configs != null) {
            parameterMap.put(string, configs)
        }
    }

    fun removeMap(string: String?) {
        string?.let {
            parameterMap.remove(it)
        }
    }

    fun getMap(string: String): List<CarConfigBean>? {
        return parameterMap[string]
    }


    fun getImaList():List<CarImgBean>{
        return  imaList
    }

    /**
     *
     * @param imgs 车辆图片，只保留 img 不为空的项
     */
    fun getImaList(imgs: List<CarImgBean>?):List<CarImgBean>{
        // Refills the one shared list, so lists returned earlier change too. A null imgs leaves it
        // empty.
        imaList.clear()
        imgs?.forEach {
            if(it.img!=null){
                imaList.add(it)
            }
        }
        return imaList
    }
}
