package com.sollavik.teacherapp.pojo.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of a lesson plan as the editor holds it; the list is sent as JSON in the "meta" part of
 * add-lesson-plan. Keys match the plan's period rows read back (homework.LessonPeriod): teaching
 * aids travel as "smart_board" and extra practice as "extra_materials". id is the existing period
 * row when editing, null for a new one.
 */
public class LessonPlanMeta {

    /**
     * Null for a new period row; Gson skips null fields unless serializeNulls is set, so new rows
     * go out without an id key.
     */
    @SerializedName("id")
    @Expose
    private String periodId;

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("period_date")
    @Expose
    private String periodDate;

    @SerializedName("period_no")
    @Expose
    private String periodNo;

    @SerializedName("portions")
    @Expose
    private String portions;

    @SerializedName("methodology")
    @Expose
    private String methodology;

    /**
     * The serialized keys, not the field names, must stay "smart_board" and "extra_materials" so
     * they match the period rows read back.
     */
    @SerializedName("smart_board")
    @Expose
    private String teachingAids;

    @SerializedName("extra_materials")
    @Expose
    private String extraPractice;

    public String getPeriodDate() {
        return periodDate;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public String getPortions() {
        return portions;
    }

    public String getMethodology() {
        return methodology;
    }

    public String getTeachingAids() {
        return teachingAids;
    }

    public String getExtraPractice() {
        return extraPractice;
    }

    /**
     * id and day have no getters in this class; they are only written before the list is
     * serialized.
     */
    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setPeriodDate(String periodDate) {
        this.periodDate = periodDate;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public void setPortions(String portions) {
        this.portions = portions;
    }

    public void setMethodology(String methodology) {
        this.methodology = methodology;
    }

    public void setTeachingAids(String teachingAids) {
        this.teachingAids = teachingAids;
    }

    public void setExtraPractice(String extraPractice) {
        this.extraPractice = extraPractice;
    }
}
