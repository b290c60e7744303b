/*
 * Holds one set of progress counts as four available/completed pairs, for exams, flash cards,
 * lessons and practice questions. It is a Realm-persisted object that Gson fills from JSON, with
 * the annotations mapping snake_case keys onto the camelCase fields. Unlike the other models here,
 * it gives itself a primary key at construction instead of waiting for one from JSON or a setter.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

public class PerformanceBreakdown extends RealmObject implements Serializable {

    /**
     * Static, so neither Realm nor Gson treats it as a column or key. Changing it stops
     * Java-serialized copies written under the old value from reading back.
     */
    private static final long serialVersionUID = -3341908111052545239L;

    @PrimaryKey
    private Long id;

    /**
     * These are primitive ints, so a counter missing from the JSON stays 0, and no setter checks
     * that a completed count stays within its available count.
     */
    @SerializedName("exams_available")
    private int examsAvailable;
    @SerializedName("exams_completed")
    private int examsCompleted;
    @SerializedName("flash_cards_available")
    private int flashCardsAvailable;
    @SerializedName("flash_cards_completed")
    private int flashCardsCompleted;
    @SerializedName("lessons_available")
    private int lessonsAvailable;
    @SerializedName("lessons_completed")
    private int lessonsCompleted;
    @SerializedName("practice_questions_available")
    private int practiceQuestionsAvailable;
    @SerializedName("practice_questions_completed")
    private int practiceQuestionsCompleted;

    /**
     * Gson uses this no-arg constructor when one exists, so parsed objects also start with a
     * random id. The low 64 bits of a random UUID can be negative.
     */
    public PerformanceBreakdown(){
        //Generate a random primary key for each new instance.
        id = UUID.randomUUID().getLeastSignificantBits();
    }

    public int getExamsAvailable() {
        return examsAvailable;
    }

    public void setExamsAvailable(int examsAvailable) {
        this.examsAvailable = examsAvailable;
    }

    public int getExamsCompleted() {
        return examsCompleted;
    }

    public void setExamsCompleted(int examsCompleted) {
        this.examsCompleted = examsCompleted;
    }

    public int getFlashCardsAvailable() {
        return flashCardsAvailable;
    }

    public void setFlashCardsAvailable(int flashCardsAvailable) {
        this.flashCardsAvailable = flashCardsAvailable;
    }

    public int getFlashCardsCompleted() {
        return flashCardsCompleted;
    }

    public void setFlashCardsCompleted(int flashCardsCompleted) {
        this.flashCardsCompleted = flashCardsCompleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLessonsAvailable() {
        return lessonsAvailable;
    }

    public void setLessonsAvailable(int lessonsAvailable) {
        this.lessonsAvailable = lessonsAvailable;
    }

    public int getLessonsCompleted() {
        return lessonsCompleted;
    }

    public void setLessonsCompleted(int lessonsCompleted) {
        this.lessonsCompleted = lessonsCompleted;
    }

    public int getPracticeQuestionsAvailable() {
        return practiceQuestionsAvailable;
    }

    public void setPracticeQuestionsAvailable(int practiceQuestionsAvailable) {
        this.practiceQuestionsAvailable = practiceQuestionsAvailable;
    }

    public int getPracticeQuestionsCompleted() {
        return practiceQuestionsCompleted;
    }

    public void setPracticeQuestionsCompleted(int practiceQuestionsCompleted) {
        this.practiceQuestionsCompleted = practiceQuestionsCompleted;
    }
}
