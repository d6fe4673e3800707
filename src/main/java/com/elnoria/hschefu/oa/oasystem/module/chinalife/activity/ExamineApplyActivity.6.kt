package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.MoneyEditText
import com.elnoria.hschefu.oa.oasystem.widget.checkMust

class ExamineApplyActivity : BaseActivity() {

    /**
     * Starts false, so the second guarantor's six fields are not required unless this flag is set.
     */
    private var expandGuarantee = false

    /**
     * Checks every mandatory field in form order and returns false at the first one checkMust
     * rejects, so later fields are never checked. Spouse fields depend on the marital status text,
     * guarantor fields on the guarantor choice, and the second guarantor also on expandGuarantee.
     * Returns true only when every required field passes.
     */
    private fun checkMustInput(): Boolean {
        if (!checkMust(findViewById<TextView>(R.id.tvBirthday))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etAge))) {
            return false
        }
        if (!checkMust(findViewById<TextView>(R.id.tvNation))) {
            return false
        }
        // This runs before the spouse block, so by then the status has already passed checkMust.
        if (!checkMust(findViewById<TextView>(R.id.tvMaritalStatus))) {
            return false
        }
        if (!checkMust(findViewById<TextView>(R.id.tvGender))) {
            return false
        }
        if (!checkMust(findViewById<TextView>(R.id.tvEducationLevel))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etSupport))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etChildren))) {
            return false
        }
        if (!checkMust(findViewById<TextView>(R.id.tvHomeAddress))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etLiveYear))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvHouseInfo))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etMonthIncome))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etYearIncome))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etFamilyIncome))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvRelationshipToBorrower))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etApplyLoanAmount))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etRate))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etFinancialServiceFee))) {
            return false
        }
        if (!checkMust(findViewById<MoneyEditText>(R.id.etInsuranceFee))) {
            return false
        }

        // Spouse details are only required when the applicant is married
        if (findViewById<TextView>(R.id.tvMaritalStatus).text != null && "已婚" == findViewById<TextView>(R.id.tvMaritalStatus).text.toString()) {
            // The status must equal the literal text exactly. Any other value, or extra
            // whitespace, skips all six spouse fields.
            if (!checkMust(findViewById<EditText>(R.id.etSpouseName))) {
                return false
            }
            if (!checkMust(findViewById<EditText>(R.id.etSpouseIdCard))) {
                return false
            }
            if (!checkMust(findViewById<EditText>(R.id.etSpouseMobile))) {
                return false
            }
            if (!checkMust(findViewById<EditText>(R.id.etSpouseCompany))) {
                return false
            }
            if (!checkMust(findViewById<TextView>(R.id.tvSpouseCompanyAddress))) {
                return false
            }
            if (!checkMust(findViewById<EditText>(R.id.etSpouseIncome))) {
                return false
            }

        }

        // The guarantor choice is mandatory in its own right. If it fails checkMust, the else
        // branch returns false even though no guarantor fields are checked.
        if (checkMust(findViewById<TextView>(R.id.tvAddDbName))) {
            // Guarantor details are only required when a guarantor is added
            if (findViewById<TextView>(R.id.tvAddDbName).text != null && "是" == findViewById<TextView>(R.id.tvAddDbName).text.toString()) {
                if (!checkMust(findViewById<EditText>(R.id.etDbName1))) {
                    return false
                }
                if (!checkMust(findViewById<EditText>(R.id.etDbCardId1))) {
                    return false
                }
                if (!checkMust(findViewById<TextView>(R.id.tvDbGender1))) {
                    return false
                }
                if (!checkMust(findViewById<EditText>(R.id.etDbMobile1))) {
                    return false
                }
                if (!checkMust(findViewById<TextView>(R.id.tvDbAddress1))) {
                    return false
                }
                if (!checkMust(findViewById<EditText>(R.id.etDbEmail1))) {
                    return false
                }
                // The second guarantor is checked only inside the first guarantor's branch.
                // Setting expandGuarantee has no effect unless the guarantor choice matches too.
                if (expandGuarantee) {
                    if (!checkMust(findViewById<EditText>(R.id.etDbName2))) {
                        return false
                    }
                    if (!checkMust(findViewById<EditText>(R.id.etDbCardId2))) {
                        return false
                    }
                    if (!checkMust(findViewById<TextView>(R.id.tvDbGender2))) {
                        return false
                    }
                    if (!checkMust(findViewById<EditText>(R.id.etDbMobile2))) {
                        return false
                    }
                    if (!checkMust(findViewById<TextView>(R.id.tvDbAddress2))) {
                        return false
                    }
                    if (!checkMust(findViewById<EditText>(R.id.etDbEmail2))) {
                        return false
                    }
                }
            }
        } else {
            // Reached only when the guarantor choice itself is rejected, so the company, vehicle
            // and contact fields below are never checked.
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etCompanyName))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvCompanyType))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvCompanyAddress))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etWorkYear))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etCompanyJob))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvIsLegalName))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etDriverBh))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvGkKind))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvIsBusinessName))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvFuelTypeName))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvLoanDa))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvCarColor))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etCarEngineNum))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etCarKm))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etDrivingLicenseDa))) {
            return false
        }

        if (!checkMust(findViewById<TextView>(R.id.tvCarTransmission))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etWheelbase))) {
            return false
        }

        if (!checkMust(findViewById<EditText>(R.id.etCarSeat))) {
            return false
        }
        // Both contact slots are always required, unlike the second guarantor, which is optional.
        if (!checkMust(findViewById<EditText>(R.id.etContactName1))) {
            return false
        }
        if (!checkMust(findViewById<TextView>(R.id.tvContactRelation1))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etContactTel1))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etContactName2))) {
            return false
        }
        if (!checkMust(findViewById<TextView>(R.id.tvContactRelation2))) {
            return false
        }
        if (!checkMust(findViewById<EditText>(R.id.etContactTel2))) {
            return false
        }

        // Every unconditional field passed, and so did each conditional group whose trigger
        // matched.
        return true
    }
}
