/*
 * Top-level exam result holding a date, sum and err counts, a summary and its list of CarExamGroup
 * entries.
 */
package com.elnoria.hschefu.staff.bean.exam;

import java.io.Serializable;
import java.util.List;

public class CarExam implements Serializable {
    public String date;
    public Integer sum;
    public Integer err;
    public String summary;
    public List<CarExamGroup> items;
}
