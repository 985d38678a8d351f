/*
 * Serializable holder for one expert evaluation. The fields are filled and read only through plain
 * accessors, with no ranges enforced on the grade or the time.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * One evaluation of an expert: who wrote it, when, the grade (stars) and the text.
 */
public class EvaluateExpertModel implements Serializable {

    private String regName;
    private String imgUrl;
    /**
     * Reads 0 until set, because it is a primitive long.
     */
    private long createdAt;
    /**
     * A float, so a fractional grade such as 4.5 is kept as it is; nothing here bounds it to a
     * star range.
     */
    private float evaluationGrade;
    private String evaluation;

    public EvaluateExpertModel() {
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public float getEvaluationGrade() {
        return evaluationGrade;
    }

    public void setEvaluationGrade(float evaluationGrade) {
        this.evaluationGrade = evaluationGrade;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }
}
