/*
 * Keeps one shared set of profile values for the app: a list of chosen keys for each choice group,
 * plus a few basic figures. Every caller reaches the same object through getInstance. Setters
 * replace a list outright, and getters hand back the stored list itself, so a caller that changes
 * a returned list changes the shared state.
 */
package com.zenroro.club.sv.profile.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile choices as last loaded or saved: the keys the choice lists mark as
 * chosen (languages, skills, sports, foods, musics, occupation) and the basic figures.
 */
public class UserProfileStore {

    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static final UserProfileStore INSTANCE = new UserProfileStore();

    /**
     * Each list starts empty rather than null, but a setter given null would leave null for the
     * getter to return.
     */
    private List<String> languages = new ArrayList<>();
    private List<String> skills = new ArrayList<>();
    private List<String> sports = new ArrayList<>();
    private List<String> foods = new ArrayList<>();
    private List<String> musics = new ArrayList<>();
    private List<String> occupations = new ArrayList<>();
    /**
     * The basic figures have only setters; age stays 0 and the three texts stay null until they
     * are set.
     */
    private int age;
    private String height;
    private String weight;
    private String income;

    public static UserProfileStore getInstance() {
        return INSTANCE;
    }

    public List<String> getLanguages() {
        return languages;
    }

    /**
     * The reference is stored as given, so the caller and the store share the same list
     * afterwards; the other list setters behave the same way.
     */
    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public List<String> getSports() {
        return sports;
    }

    public void setSports(List<String> sports) {
        this.sports = sports;
    }

    public List<String> getFoods() {
        return foods;
    }

    public void setFoods(List<String> foods) {
        this.foods = foods;
    }

    public List<String> getMusics() {
        return musics;
    }

    public void setMusics(List<String> musics) {
        this.musics = musics;
    }

    public List<String> getOccupations() {
        return occupations;
    }

    public void setOccupations(List<String> occupations) {
        this.occupations = occupations;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
