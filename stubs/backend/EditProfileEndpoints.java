// Stand-in for the app's own API server: the profile editor's endpoints (photos, avatar, signature,
// relationship, languages, skills, tags, occupation) and the state they keep (see BackendState).
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** What each account chose in the profile editor, the lists it chooses from, and its photo wall. */
public class EditProfileEndpoints {

    /** The most photos a wall holds. */
    public static final int MAX_PHOTOS = 5;
    /** The longest signature kept. */
    public static final int INTRO_MAX = 60;
    /** The most languages, skills or tags of one class an account may choose. */
    public static final int MAX_CHOICES = 3;
    /** The signature shown while the user has written none. */
    public static final String DEFAULT_INTRO = "Say hello to me!";

    final BackendState state;

    /** An account's editor choices (keys) and photos (upload keys, in wall order). */
    public static class EditProfile {
        public String intro = "";
        /** 1-based relationship key; 0 while none. */
        public int marriage;
        public final List<String> languages = new ArrayList<>();
        public final List<String> skills = new ArrayList<>();
        /** Chosen tag ids by class id (1 sports, 2 food, 3 music). */
        public final Map<Integer, List<String>> tags = new LinkedHashMap<>();
        /** The trade id; 0 while none. */
        public int trade;
        /** The pictures this account uploaded (keys); only these may go on its wall or be its avatar. */
        public final Set<String> uploads = new LinkedHashSet<>();
        /** The wall, in order. */
        public final List<String> photos = new ArrayList<>();
        /** The avatar's score; 0 while a new avatar is being scored. */
        public int headerScore;
    }

    public final Map<Long, EditProfile> profiles = new LinkedHashMap<>();

    /** The relationship texts, key 1 first. */
    public final List<String> marriages = new ArrayList<>(List.of("Single", "In a relationship", "Married", "Divorced", "Prefer not to say"));
    /** The offered languages, skills, tags (by class) and trades: key to name. */
    public final Map<String, String> languages = new LinkedHashMap<>();
    public final Map<String, String> skills = new LinkedHashMap<>();
    public final Map<Integer, Map<String, String>> tags = new LinkedHashMap<>();
    public final Map<Integer, String> trades = new LinkedHashMap<>();

    EditProfileEndpoints(BackendState state) {
        this.state = state;
        languages.put("en", "English");
        languages.put("ms", "Malay");
        languages.put("id", "Indonesian");
        languages.put("zh", "Chinese");
        languages.put("th", "Thai");
        skills.put("1", "Singing");
        skills.put("2", "Dancing");
        skills.put("3", "Cooking");
        skills.put("4", "Drawing");
        String[][] tagNames = {{"Running", "Yoga", "Swimming"}, {"Noodles", "Sushi", "Desserts"}, {"Pop", "Jazz", "K-pop"}};
        for (int c = 1; c <= tagNames.length; c++) {
            Map<String, String> offered = new LinkedHashMap<>();
            for (int i = 0; i < tagNames[c - 1].length; i++) {
                offered.put(c + "" + (i + 1), tagNames[c - 1][i]);
            }
            tags.put(c, offered);
        }
        trades.put(1, "Student");
        trades.put(2, "IT");
        trades.put(3, "Finance");
        trades.put(4, "Healthcare");
    }

    public synchronized EditProfile profileOf(BackendState.Account account) {
        return profiles.computeIfAbsent(account.uid, uid -> new EditProfile());
    }

    void register(BackendServer server) {
        BackendServer.Endpoint userInfo = server.endpoint("/account/userinfo");
        server.on("/account/userinfo", params -> withEditorFields(state.signedIn(params), userInfo.answer(params)));
        server.on("/photo/upload", params -> upload(state.signedIn(params), params));
        server.on("/photo/get_photo", params -> photoWall(state.signedIn(params)));
        server.on("/photo/server_photo", params -> setPhotos(state.signedIn(params), params.getOrDefault("keys", "")));
        server.on("/photo/uploadAppface", params -> setAvatar(state.signedIn(params), params.getOrDefault("key", "")));
        server.on("/account/update_marriage", params -> setMarriage(state.signedIn(params), params.getOrDefault("marriage", "")));
        server.on("/account/update_intro", params -> setIntro(state.signedIn(params), params.getOrDefault("intro", "")));
        server.on("/u/country/getLanguage", params -> {
            state.signedIn(params);
            return choices(languages, "key", "value");
        });
        server.on("/account/update_lang", params -> setChoices(state.signedIn(params), languages,
                params.getOrDefault("speak_lang", ""), profileOf(state.signedIn(params)).languages));
        server.on("/u/skill/cfg", params -> {
            state.signedIn(params);
            return choices(skills, "id", "name");
        });
        server.on("/u/skill/set", params -> setChoices(state.signedIn(params), skills,
                params.getOrDefault("skills", ""), profileOf(state.signedIn(params)).skills));
        server.on("/account/get_all_tag", params -> {
            state.signedIn(params);
            return choices(tagClass(params.getOrDefault("class_id", "")), "id", "name");
        });
        server.on("/account/update_tag", params -> {
            BackendState.Account account = state.signedIn(params);
            int classId = classId(params.getOrDefault("class_id", ""));
            List<String> chosen;
            synchronized (this) {
                chosen = profileOf(account).tags.computeIfAbsent(classId, id -> new ArrayList<>());
            }
            return setChoices(account, tagClass(String.valueOf(classId)), params.getOrDefault("tag", ""), chosen);
        });
        server.on("/account/get_all_trade", params -> {
            state.signedIn(params);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, String> trade : trades.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("trade_id", trade.getKey());
                item.put("name", trade.getValue());
                list.add(item);
            }
            return list;
        });
        server.on("/account/update_trade", params -> setTrade(state.signedIn(params), params.getOrDefault("trade_id", "")));
    }

    /** The own profile (/account/userinfo) with what the editor shows. */
    @SuppressWarnings("unchecked")
    synchronized Object withEditorFields(BackendState.Account account, Object answer) {
        Map<String, Object> data = (Map<String, Object>) answer;
        EditProfile p = profileOf(account);
        data.put("birthday", state.profile.profileOf(account).birthday);
        data.put("intro", p.intro);
        data.put("default_intro", DEFAULT_INTRO);
        data.put("header_score", p.headerScore);
        if (p.marriage > 0) {
            data.put("marriage", keyValue(String.valueOf(p.marriage), marriages.get(p.marriage - 1)));
        }
        List<Map<String, Object>> langs = new ArrayList<>();
        for (String key : p.languages) {
            langs.add(keyValue(key, languages.get(key)));
        }
        data.put("speak_lang", langs);
        List<String> skillNames = new ArrayList<>();
        for (String key : p.skills) {
            skillNames.add(skills.get(key));
        }
        data.put("skills", String.join(",", skillNames));
        data.put("skill_keys", String.join(",", p.skills));
        List<Map<String, Object>> tagGroups = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> group : p.tags.entrySet()) {
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (String id : group.getValue()) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", id);
                tag.put("name", tags.get(group.getKey()).get(id));
                chosen.add(tag);
            }
            Map<String, Object> tagGroup = new LinkedHashMap<>();
            tagGroup.put("id", group.getKey());
            tagGroup.put("tags", chosen);
            tagGroups.add(tagGroup);
        }
        data.put("tag", tagGroups);
        if (p.trade > 0) {
            data.put("trade", keyValue(String.valueOf(p.trade), trades.get(p.trade)));
        }
        data.put("resident", areaNames(state.profile.profileOf(account).area));
        return data;
    }

    private static Map<String, Object> keyValue(String key, String value) {
        Map<String, Object> kv = new LinkedHashMap<>();
        kv.put("key", key);
        kv.put("value", value);
        return kv;
    }

    /** The names of the chosen area keys ("MY,MY-14" gives "Malaysia,Kuala Lumpur"). */
    private String areaNames(String keys) {
        List<String> names = new ArrayList<>();
        List<ProfileEndpoints.Area> level = state.profile.areas;
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            for (ProfileEndpoints.Area area : level) {
                if (area.key.equals(key)) {
                    names.add(area.name);
                    level = area.children;
                    break;
                }
            }
        }
        return String.join(",", names);
    }

    /** Stores an uploaded picture among the server's files, as this account's; answers its key. */
    Map<String, Object> upload(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        byte[] content;
        try {
            content = Base64.getDecoder().decode(params.getOrDefault("data", ""));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiError("The picture could not be read");
        }
        if (content.length == 0) {
            throw new BackendServer.ApiError("The picture is empty");
        }
        String name = params.getOrDefault("name", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String key = "photo_" + account.uid + "_" + UUID.randomUUID() + ext;
        state.files.put(key, content);
        synchronized (this) {
            profileOf(account).uploads.add(key);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("key", key);
        return data;
    }

    synchronized Map<String, Object> photoWall(BackendState.Account account) {
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String key : profileOf(account).photos) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("key", key);
            photo.put("img_url", state.fileUrl(key));
            photos.add(photo);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("max_count", MAX_PHOTOS);
        data.put("photo", photos);
        return data;
    }

    /** Replaces the wall with keys (comma-separated, in order): each one this account uploaded, at most MAX_PHOTOS. */
    synchronized Map<String, Object> setPhotos(BackendState.Account account, String keys) throws BackendServer.ApiError {
        EditProfile p = profileOf(account);
        List<String> wall = new ArrayList<>();
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            if (!p.uploads.contains(key) || wall.contains(key)) {
                throw new BackendServer.ApiError("Unknown photo");
            }
            wall.add(key);
        }
        if (wall.size() > MAX_PHOTOS) {
            throw new BackendServer.ApiError("At most " + MAX_PHOTOS + " photos");
        }
        p.photos.clear();
        p.photos.addAll(wall);
        return photoWall(account);
    }

    /** Makes an uploaded picture the avatar; its score is worked out anew. */
    synchronized Map<String, Object> setAvatar(BackendState.Account account, String key) throws BackendServer.ApiError {
        EditProfile p = profileOf(account);
        if (!p.uploads.contains(key)) {
            throw new BackendServer.ApiError("Unknown photo");
        }
        synchronized (state) {
            account.appface = state.fileUrl(key);
        }
        p.headerScore = 0;
        return photoWall(account);
    }

    synchronized Map<String, Object> setMarriage(BackendState.Account account, String value) throws BackendServer.ApiError {
        int key;
        try {
            key = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            key = 0;
        }
        if (key < 1 || key > marriages.size()) {
            throw new BackendServer.ApiError("Unknown relationship status");
        }
        profileOf(account).marriage = key;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("marriage", key);
        return data;
    }

    /** The signature: trimmed, not empty, at most INTRO_MAX characters. */
    synchronized Map<String, Object> setIntro(BackendState.Account account, String intro) throws BackendServer.ApiError {
        String text = intro.trim();
        if (text.isEmpty()) {
            throw new BackendServer.ApiError("The signature can't be empty");
        }
        if (text.codePointCount(0, text.length()) > INTRO_MAX) {
            throw new BackendServer.ApiError("The signature can be at most " + INTRO_MAX + " characters");
        }
        profileOf(account).intro = text;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("intro", text);
        return data;
    }

    private static List<Map<String, Object>> choices(Map<String, String> offered, String keyName, String valueName) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : offered.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(keyName, entry.getKey());
            item.put(valueName, entry.getValue());
            list.add(item);
        }
        return list;
    }

    private static int classId(String value) throws BackendServer.ApiError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Unknown tag class");
        }
    }

    private Map<String, String> tagClass(String classId) throws BackendServer.ApiError {
        Map<String, String> offered = tags.get(classId(classId));
        if (offered == null) {
            throw new BackendServer.ApiError("Unknown tag class");
        }
        return offered;
    }

    /** Replaces chosen with keys (comma-separated): 1 to MAX_CHOICES of the offered ones. */
    synchronized Object setChoices(BackendState.Account account, Map<String, String> offered, String keys, List<String> chosen)
            throws BackendServer.ApiError {
        List<String> picked = new ArrayList<>();
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            if (!offered.containsKey(key.trim())) {
                throw new BackendServer.ApiError("Unknown choice");
            }
            if (!picked.contains(key.trim())) {
                picked.add(key.trim());
            }
        }
        if (picked.isEmpty()) {
            throw new BackendServer.ApiError("Choose at least one");
        }
        if (picked.size() > MAX_CHOICES) {
            throw new BackendServer.ApiError("Choose at most " + MAX_CHOICES);
        }
        chosen.clear();
        chosen.addAll(picked);
        return choices(new LinkedHashMap<>(), "key", "value");
    }

    synchronized Map<String, Object> setTrade(BackendState.Account account, String value) throws BackendServer.ApiError {
        int id;
        try {
            id = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (!trades.containsKey(id)) {
            throw new BackendServer.ApiError("Unknown occupation");
        }
        profileOf(account).trade = id;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("trade_id", id);
        return data;
    }
}
