/*
 * Finds, in every group of listbean, the material whose code equals currentBeanCode, and writes
 * the given file URL and status into it. An empty code or an empty or null list returns with no
 * change, and groups whose materials list is null are skipped.
 */
package com.ellezo.carsdk.util;

import android.text.TextUtils;

import com.ellezo.carsdk.bean.MaterialListBean;

import java.util.List;

public class ApplyInitData {
    public static void UploadAssemblyData(List<MaterialListBean> listbean, String currentBeanCode, String downloadUrl, String statu) {
        if (TextUtils.isEmpty(currentBeanCode)) return;
        if (listbean == null || listbean.size() == 0) return;
        for (int i = 0; i < listbean.size(); i++) {
            if (listbean.get(i).getMaterialsList() != null) {
                for (int j = 0; j < listbean.get(i).getMaterialsList().size(); j++) {
                    // equals is called on the non-empty code, so an item with a null code simply
                    // does not match.
                    if (currentBeanCode.equals(listbean.get(i).getMaterialsList().get(j).getMaterialsCode())) {
                        listbean.get(i).getMaterialsList().get(j).setFileUrl(downloadUrl);
                        listbean.get(i).getMaterialsList().get(j).setStatus(statu);
                        // break leaves only the inner loop, so each group updates at most its
                        // first match, but later groups are still searched; e.g. code "A" in
                        // groups 0 and 2 updates both.
                        break;
                    }
                }
            }
        }
    }
}
