package com.zenroro.club.sv.util;


import util.CommonUtils;

/** Helpers of the older screens. */
public class AppUtils2 {

    /** The common parameters of an API request. */
    public static java.util.HashMap<String, String> createParams() {
        return CommonUtils.getCommonParams();
    }

    /** The common parameters of an API request (as createParams). */
    public static java.util.HashMap<String, String> newParams() {
        return CommonUtils.getCommonParams();
    }

    public static java.util.HashMap<String, String> getBaseParams() {
        return CommonUtils.getCommonParams();
    }

    public static String getResString(int resId) {
        return CommonUtils.getString(resId);
    }

    public static void showToastRes(int resId) {
        CommonUtils.showToast(resId);
    }

    public static void showToast(String message) {
        CommonUtils.showToast(message);
    }

    public static void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    /** Shows (true) or hides the soft keyboard for a text field. */
    public static void toggleKeyboard(boolean show, android.app.Activity activity, android.widget.EditText input) {
        CommonUtils.setSoftInputVisible(show, activity, input);
    }

    public static void showToastText(String message) {
        CommonUtils.showToastText(message);
    }

    public static String getString(int resId) {
        return CommonUtils.getString(resId);
    }

    public static void showMessage(String message) {
        CommonUtils.showMessage(message);
    }

    /** Shows (true) or hides the soft keyboard for a text field. */
    public static void setSoftInputVisible(boolean visible, android.app.Activity activity, android.widget.EditText input) {
        CommonUtils.setSoftInputVisible(visible, activity, input);
    }

    public static int getColor(android.content.Context context, int resId) {
        return androidx.core.content.ContextCompat.getColor(context, resId);
    }

    public static void loadImage(android.widget.ImageView view, String url) {
        CommonUtils.loadImage(view.getContext(), url, 0, view);
    }

    public static void loadImage(android.content.Context context, String url, int placeholderRes, android.widget.ImageView view) {
        CommonUtils.loadImage(context, url, placeholderRes, view);
    }

    /** The signature the profile shows: the user's own, or the server's default while they wrote none. */
    public static String getIntro(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return android.text.TextUtils.isEmpty(data.getIntro()) ? data.getDefaultIntro() : data.getIntro();
    }

    /** Full years since the birthday (yyyy-MM-dd); 0 when there is none or it can't be read. */
    public static int getAge(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        try {
            return java.time.Period.between(java.time.LocalDate.parse(data.getBirthday()), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getHeight(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return data.getHeight() == null ? "" : data.getHeight();
    }

    public static String getWeight(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return data.getWeight() == null ? "" : data.getWeight();
    }

    public static String getIncome(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return data.getIncome() == null ? "" : data.getIncome();
    }

    /** Keeps the keys of the user's choices, which the choice lists then show as chosen. */
    public static void cacheUserInfo(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        com.zenroro.club.sv.profile.data.UserProfileStore store = com.zenroro.club.sv.profile.data.UserProfileStore.getInstance();
        java.util.List<String> languages = new java.util.ArrayList<>();
        if (data.getSpeak_lang() != null) {
            for (com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom.KeyValue lang : data.getSpeak_lang()) {
                languages.add(lang.getKey());
            }
        }
        store.setLanguages(languages);
        store.setSkills(android.text.TextUtils.isEmpty(data.getSkill_keys()) ? new java.util.ArrayList<>()
                : java.util.Arrays.asList(data.getSkill_keys().split(",")));
        store.setOccupations(data.getTrade() == null ? new java.util.ArrayList<>()
                : java.util.Collections.singletonList(data.getTrade().getKey()));
        java.util.List<String> sports = new java.util.ArrayList<>();
        java.util.List<String> foods = new java.util.ArrayList<>();
        java.util.List<String> musics = new java.util.ArrayList<>();
        if (data.getTag() != null) {
            for (com.zenroro.club.sv.bean.http.my.TagResponse.Tags tags : data.getTag()) {
                java.util.List<String> into = tags.getId() == 1 ? sports : tags.getId() == 2 ? foods : tags.getId() == 3 ? musics : null;
                if (into != null && tags.getTags() != null) {
                    for (com.zenroro.club.sv.bean.http.my.TagResponse.ChildTag tag : tags.getTags()) {
                        into.add(tag.getId());
                    }
                }
            }
        }
        store.setSports(sports);
        store.setFoods(foods);
        store.setMusics(musics);
    }

    public static String getOccupation(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return data.getTrade() == null ? "" : data.getTrade().getValue();
    }

    public static String getMarriageText(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return data.getMarriage() == null ? "" : data.getMarriage().getValue();
    }

    /** The languages the user speaks, comma-separated. */
    public static String getLanguage(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        StringBuilder text = new StringBuilder();
        if (data.getSpeak_lang() != null) {
            for (com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom.KeyValue lang : data.getSpeak_lang()) {
                text.append(text.length() == 0 ? "" : ",").append(lang.getValue());
            }
        }
        return text.toString();
    }

    public static String getResident(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom data) {
        return data.getResident() == null ? "" : data.getResident();
    }

    /** Shows a user's age on the colour of their sex (hidden when unknown). */
    public static void bindAge(android.widget.TextView view, int sex, int age) {
        CommonUtils.setSexAge(view, sex, age);
    }

    /** Shows a user's level: a man's wealth level (sex 1), a woman's charm level. */
    public static void bindLevel(android.widget.TextView view, int sex, int level) {
        CommonUtils.bindLevel(view, sex == 1 ? 1 : 2, level);
    }

    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int resId) {
        return CommonUtils.getDrawable(context, resId);
    }

    /** Shows a user's level from both of theirs: a man's wealth level (sex 1), a woman's charm level. */
    public static void setLevelLabel(android.widget.TextView view, int sex, int wealthLevel, int charmLevel) {
        bindLevel(view, sex, sex == 1 ? wealthLevel : charmLevel);
    }
}
