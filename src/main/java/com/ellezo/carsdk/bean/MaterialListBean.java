/*
 * A named group of materials. distinction has a setter, so code can change it. In each entry, the
 * code, file URL, status and isEdit have setters and are updated in place, while name and remark
 * are read-only. materialsList is null until it is filled.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一组评估材料
 */
public class MaterialListBean implements Serializable {
    private String name;
    private int distinction;
    private List<MaterialsList> materialsList;

    public String getName() {
        return name;
    }

    public int getDistinction() {
        return distinction;
    }

    public void setDistinction(int distinction) {
        this.distinction = distinction;
    }

    public List<MaterialsList> getMaterialsList() {
        return materialsList;
    }

    /**
     * This is an inner (non-static) class, so each entry holds a reference to its enclosing
     * MaterialListBean. Serializing an entry also serializes that outer object, and creating one
     * needs an outer instance (outer.new MaterialsList()).
     */
    public class MaterialsList implements Serializable {
        private String materialsCode;
        private String materialsName;
        private String fileUrl;
        private String status;
        /**
         * Held as a String, not a boolean.
         */
        private String isEdit;
        private String remark;

        public String getMaterialsCode() {
            return materialsCode;
        }

        public void setMaterialsCode(String materialsCode) {
            this.materialsCode = materialsCode;
        }

        public String getMaterialsName() {
            return materialsName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsEdit() {
            return isEdit;
        }

        public void setIsEdit(String isEdit) {
            this.isEdit = isEdit;
        }

        public String getRemark() {
            return remark;
        }

    }

}
