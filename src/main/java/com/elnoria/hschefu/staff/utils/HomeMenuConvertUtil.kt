/*
 * Turns server menu entries into home-screen view models. Each entry's url string is matched
 * against the names of the MenuType constants to pick a drawable. convert keeps the input order
 * and copies the id, name, url and selected flag. It can also append a fixed "more" entry whose
 * icon is set directly, not looked up.
 */
package com.elnoria.hschefu.staff.utils

import android.support.annotation.NonNull
import com.elnoria.hschefu.oa.oasystem.model.vo.MenuBean
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.MenuViewModel

class HomeMenuConvertUtil {

    /**
     * The constant names themselves are the url strings that checkIcon compares against. Renaming
     * a constant breaks that url's icon match.
     */
    enum class MenuType{
        myOrder,
        myTask,
        loanManage,
        creditScore,
        businessStatistics,
        salesManLocation,
        loanCalculation,
        loanProcess,
        systemEvaluation,
        modifyReview,
        myCustomers,
        videoFaceSign,

        overdueOrder,
        specialFace,
        myCars,
        vehicleSource,
        businessCenter,
        materialUpload,
        biMarket,
        insurance,

        /**
         * "more" is the url of the entry that convert appends. checkIcon has no branch for it, so
         * a server entry with this url gets icon 0.
         */
        more,
    }

    companion object {

        /**
         * The result is a new list in input order. With an empty list and includeMore set to true,
         * it holds only the "more" entry.
         */
        fun convert(@NonNull list:List<MenuBean>,includeMore:Boolean):ArrayList<MenuViewModel>{

            var menuViewModels = ArrayList<MenuViewModel>()

            if(!list.isNullOrEmpty()){
                for(i in 0 until list.size){
                    val menuViewModel = MenuViewModel()
                    menuViewModel.icon = checkIcon(list[i])
                    menuViewModel.menuId = list[i].id
                    menuViewModel.name = list[i].name
                    // A null selected value becomes 0.
                    menuViewModel.selected = (list[i].selected ?: 0)
                    menuViewModel.url = list[i].url
                    menuViewModels.add(menuViewModel)
                }
            }

            if(includeMore){
                val menuViewModel = MenuViewModel()
                // The icon is set directly because checkIcon would return 0 for the "more" url.
                menuViewModel.icon = R.drawable.ic_menu_more
                menuViewModel.menuId = 0
                menuViewModel.name = "更多"
                menuViewModel.selected = 1
                menuViewModel.url = MenuType.more.name
                menuViewModels.add(menuViewModel)
            }

            return menuViewModels

        }

        /**
         * Compares the url against the enum names in turn and returns the first match. For
         * example, "myCars" returns ic_menu_car. Some urls share a drawable: videoFaceSign and
         * specialFace both use ic_menu_video_sign, and loanProcess uses ic_menu_overdue.
         */
        private fun checkIcon(bean:MenuBean): Int {
            val url = bean.url
            // This starting value is always replaced, because every branch below assigns drawable.
            var drawable = R.drawable.ic_menu_video_sign
            if(url == MenuType.myOrder.name) {
                drawable = R.drawable.ic_menu_my_order
            }else if(url == MenuType.myTask.name) {
                drawable = R.drawable.ic_menu_my_task
            }else if(url == MenuType.loanManage.name) {
                drawable = R.drawable.ic_menu_loan_manager
            }else if(url == MenuType.creditScore.name) {
                drawable = R.drawable.ic_menu_credit_score
            }else if(url == MenuType.businessStatistics.name) {
                drawable = R.drawable.ic_menu_business_statistics
            }else if(url == MenuType.salesManLocation.name) {
                drawable = R.drawable.ic_menu_location
            }else if(url == MenuType.loanCalculation.name) {
                drawable = R.drawable.ic_menu_calculator
            }else if(url == MenuType.loanProcess.name) {
                drawable = R.drawable.ic_menu_overdue
            }else if(url == MenuType.systemEvaluation.name) {
                drawable = R.drawable.ic_menu_evaluation
            }else if(url == MenuType.modifyReview.name) {
                drawable = R.drawable.ic_menu_modify_audit
            }else if(url == MenuType.myCustomers.name) {
                drawable = R.drawable.ic_menu_my_customer
            }else if(url == MenuType.videoFaceSign.name) {
                drawable = R.drawable.ic_menu_video_sign
            }else if(url == MenuType.overdueOrder.name) {
                drawable = R.drawable.ic_menu_overdue_order
            }else if(url == MenuType.specialFace.name) {
                drawable = R.drawable.ic_menu_video_sign
            }else if(url == MenuType.myCars.name) {
                drawable = R.drawable.ic_menu_car
            }else if(url == MenuType.vehicleSource.name) {
                drawable = R.drawable.ic_menu_search_car
            }else if(url == MenuType.businessCenter.name) {
                drawable = R.drawable.ic_menu_bussines_centre
            }else if(url == MenuType.materialUpload.name) {
                drawable = R.drawable.ic_menu_upload
            }else if(url == MenuType.biMarket.name) {
                drawable = R.drawable.ic_menu_bi
            }else if(url == MenuType.insurance.name) {
                drawable = R.drawable.ic_menu_insure
            }else {
                // unknown menu: no icon
                drawable = 0
            }
            // A null url or one not in the list returns 0, which is not a drawable id.
            return drawable
        }

    }

}
