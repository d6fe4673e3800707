/*
 * Turns a NodeFileBean into a two-level list for a BaseQuickAdapter multi-item view. Each material
 * group becomes a Level0Item holding one Level1Item per material, and each Level1Item holds
 * ItemBean rows that wrap a CustomImageItem.Data. convert walks groups and materials in order,
 * calls setImageData to build the Data for every row, then copies the material's fields onto both
 * the Data and the ItemBean. A material with saved paths gets one row per path, plus an empty row
 * when fewer than maxCount are shown; a material without paths gets only an empty row.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.util

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ItemBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.Level0Item
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.Level1Item
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

class DataConvertUtil {
    companion object {
        /**
         * Returns an empty list when materialGroups is null. Inside a group, materials and each
         * material's minCount, maxCount, codeName and code must be non-null, since !! throws
         * NullPointerException otherwise.
         */
        public fun convert(bean: NodeFileBean): MutableList<MultiItemEntity> {
            val list = mutableListOf<MultiItemEntity>()
            bean.materialGroups?.forEach { group ->
                val item = Level0Item()
                item.title = group.groupName

                group.materials!!.forEach {
                    val materialItem = Level1Item()
                    materialItem.title = it.displayName
                    // A material counts as required when minCount is above 0, e.g. minCount 1
                    // gives true and 0 gives false.
                    materialItem.isMust = it.minCount!! > 0

                    // imgList only counts the rows made from saved paths, so the size check below
                    // compares that count to maxCount.
                    val imgList = ArrayList<CustomImageItem.Data>()
                    if (!it.paths.isNullOrEmpty()) {
                        it.paths!!.forEach { path ->
                            val imgData = ItemBean()
                            // Rows for saved images pass the path as img and 200 as state; empty
                            // rows pass null and -1.
                            val data = setImageData(
                                path,
                                it.codeName!!,
                                200,
                                it.maxCount!!,
                                it.minCount!!,
                                imgData.fileType,
                                code = it.code!!
                            )
                            // The fileType handed to setImageData came from a fresh ItemBean, so
                            // the material's own fileType is written here onto the Data and its
                            // uploadImageBean.
                            data.fileType = it.fileType
                            data.uploadImageBean.fileType = it.fileType
                            imgData.data = data
                            imgData.fileType = it.fileType
                            imgData.code = it.code
                            imgData.codeName = it.codeName
                            imgData.maxCount = it.maxCount
                            imgData.minCount = it.minCount
                            imgData.remark = it.remark
                            imgData.displayName = it.displayName
                            imgData.imageName = it.imageName
                            materialItem.addSubItem(imgData)
                            imgList.add(data)
                        }

                        // room left for more images: append an empty slot
                        if (imgList.size < it.maxCount!!) {
                            val imgData = ItemBean()
                            val data = setImageData(
                                null,
                                it.codeName!!,
                                -1,
                                it.maxCount!!,
                                it.minCount!!,
                                imgData.fileType,
                                code = it.code!!
                            )
                            data.fileType = it.fileType
                            data.uploadImageBean.fileType = it.fileType
                            imgData.data = data

                            imgData.fileType = it.fileType
                            imgData.code = it.code
                            imgData.codeName = it.codeName
                            imgData.maxCount = it.maxCount
                            imgData.minCount = it.minCount
                            imgData.remark = it.remark
                            imgData.displayName = it.displayName
                            imgData.imageName = it.imageName
                            materialItem.addSubItem(imgData)
                        }
                    } else {
                        // With no paths an empty row is added whatever maxCount is, so every
                        // material has at least one row.
                        val imgData = ItemBean()
                        val data = setImageData(
                            null,
                            it.codeName!!,
                            -1,
                            it.maxCount!!,
                            it.minCount!!,
                            imgData.fileType,
                            code = it.code!!
                        )
                        data.fileType = it.fileType
                        data.uploadImageBean.fileType = it.fileType
                        imgData.data = data
                        imgData.fileType = it.fileType
                        imgData.code = it.code
                        imgData.codeName = it.codeName
                        imgData.maxCount = it.maxCount
                        imgData.minCount = it.minCount
                        imgData.remark = it.remark
                        imgData.displayName = it.displayName
                        imgData.imageName = it.imageName
                        materialItem.addSubItem(imgData)
                    }

                    item.addSubItem(materialItem)
                }
                list.add(item)
            }
            return list
        }

        /**
         * Builds the Data behind one row; callers in this file leave desc, type and idCard at
         * their defaults. state goes to uploadImageBean.isUpdate, and a null img leaves
         * uploadImageBean.img as the Data constructor set it.
         */
        fun setImageData(
            img: String?,
            name: String,
            state: Int,
            max: Int,
            min: Int,
            fileType: String?,
            desc: String = "",
            type: String = "IDCard",
            idCard: String = "idCard",
            code: String
        ): CustomImageItem.Data {
            val data: CustomImageItem.Data = CustomImageItem.Data()
            data.uploadImageBean.name = name
            data.uploadImageBean.type = type
            data.uploadImageBean.fileType = fileType
            data.uploadImageBean.idCard = idCard
            data.uploadImageBean.desc = desc
            img?.let {
                data.uploadImageBean.img = img
            }
            data.uploadImageBean.isUpdate = state
            data.operation = 1
            // isOptional is true only when min is 2 or more; min 1 gives false.
            data.isOptional = min > 1
            data.max = max
            data.min = min
            data.code = code

            data.fileType = fileType

            return data
        }
    }
}
