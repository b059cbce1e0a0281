/*
 * Describes one period in a homework record's "meta" list: its id, date and period number, plus
 * the portions, methodology, smart board and extra materials text, all kept as strings.
 */
package com.sollavik.teacherapp.pojo.homework;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPeriod {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The date keeps whatever text form the server sends and is not parsed here, so sorting or
     * comparing needs a conversion first.
     */
    @Expose
    @SerializedName("period_date")
    private String periodDate;
    @Expose
    @SerializedName("period_no")
    private String periodNo;
    @Expose
    @SerializedName("portions")
    private String portions;
    @Expose
    @SerializedName("methodology")
    private String methodology;
    @Expose
    @SerializedName("smart_board")
    private String smartBoard;
    @Expose
    @SerializedName("extra_materials")
    private String extraMaterials;

    public String getExtraMaterials() {
        return extraMaterials;
    }

    public String getId() {
        return id;
    }

    public String getMethodology() {
        return methodology;
    }

    public String getPeriodDate() {
        return periodDate;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public String getPortions() {
        return portions;
    }

    public String getSmartBoard() {
        return smartBoard;
    }

}
