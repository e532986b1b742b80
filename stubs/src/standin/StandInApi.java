/*
 * Stand-in for the app's REST server, for tests and local runs: the in-memory state and every BJAPI
 * endpoint. Each answer is computed from the state; each change the app asks for is applied to it.
 * Works on Gson JsonObject trees only (independent of the app's model classes).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a JSON seed file at construction, rewriting relative "d+N HH:mm" date strings to real
 * timestamps and indexing each seed array into maps keyed by id, then registers a handler per
 * endpoint name. The synchronized call method looks up the route, rejects an unknown name with 404
 * and a wrong HTTP method with 405, resolves the caller from the token, and returns 401 only for
 * routes that require a session. Handlers read the request, check it, change the shared maps in
 * place, and answer with deep copies assembled by rendering helpers, so callers never hold the
 * stored objects. A single counter, lastId, supplies new ids and uploaded file names. Uploaded
 * bytes go into a concurrent map that file reads without taking the lock.
 */
final class StandInApi {

    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("^d([+-]\\d+) (\\d{1,2}):(\\d{2})$");
    private static final Pattern FILE_PATH = Pattern.compile("^/(Pictures/(User|Agency|Venue|News)|Documents/Event)/[^/\\\\]+$");
    static final int AGENCY = 1, VENUE = 2, PROFESSIONAL = 3, SUPPLIER = 4;

    private final Path filesDir;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private final Map<Integer, JsonObject> states = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> jobTitles = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, JsonObject>> segments = new HashMap<>(); // by user type
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> spaces = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> news = new LinkedHashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private int lastId = 1000; // new ids (and uploaded file names) count up from 1001

    private interface Handler extends BiFunction<Req, JsonObject, JsonElement> { }

    private static final class Route {
        final String method;
        final boolean auth;
        final Handler fn;

        Route(String method, boolean auth, Handler fn) {
            this.method = method;
            this.auth = auth;
            this.fn = fn;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    StandInApi(Path dataFile) throws IOException {
        filesDir = dataFile.getParent().resolve("files");
        load(JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject());

        // session and reference data (no caller needed)
        route("POST", "Login", false, this::login);
        route("POST", "TokenInfo", false, this::tokenInfo);
        route("POST", "Subscribe", false, this::subscribe);
        route("POST", "EmailAvailable", false, this::emailAvailable);
        route("GET", "SearchCities", false, this::searchCities);
        route("GET", "GetAgencySegments", false, (r, c) -> segmentList(AGENCY));
        route("GET", "GetVenueSegments", false, (r, c) -> segmentList(VENUE));
        route("GET", "GetSupplierSegments", false, (r, c) -> segmentList(SUPPLIER));
        // news and events
        route("GET", "GetNews", true, this::getNews);
        route("GET", "GetEvents", true, this::getEvents);
        route("GET", "Event", true, this::getEvent);
        route("POST", "EventTaskAdd", true, this::taskAdd);
        route("POST", "EventTaskEdit", true, this::taskEdit);
        route("POST", "EventTaskCancel", true, (r, c) -> taskMove(r, c, "cancel"));
        route("POST", "EventTaskComplete", true, (r, c) -> taskMove(r, c, "complete"));
        route("POST", "EventTaskApprove", true, (r, c) -> taskMove(r, c, "approve"));
        route("POST", "EventTaskReview", true, (r, c) -> taskMove(r, c, "review"));
        route("POST", "EventTaskReopen", true, (r, c) -> taskMove(r, c, "reopen"));
        route("POST", "EventTaskLock", true, (r, c) -> taskMove(r, c, "lock"));
        route("POST", "EventTaskUnlock", true, (r, c) -> taskMove(r, c, "unlock"));
        route("POST", "VenueInspectionItemAddMultipart", true, this::itemAdd);
        route("POST", "VenueInspectionItemVoteUp", true, (r, c) -> itemVote(r, c, 1));
        route("POST", "VenueInspectionItemVoteDown", true, (r, c) -> itemVote(r, c, -1));
        route("POST", "VenueInspectionItemDel", true, this::itemDel);
        route("POST", "EventRatingCreate", true, this::ratingCreate);
        // profiles
        route("GET", "Agency", true, (r, c) -> getProfile(r, c, AGENCY));
        route("GET", "Venue", true, (r, c) -> getProfile(r, c, VENUE));
        route("GET", "Professional", true, (r, c) -> getProfile(r, c, PROFESSIONAL));
        route("GET", "Supplier", true, (r, c) -> getProfile(r, c, SUPPLIER));
        route("POST", "AgencyEdit", true, (r, c) -> editProfile(r, c, AGENCY));
        route("POST", "VenueEdit", true, (r, c) -> editProfile(r, c, VENUE));
        route("POST", "SupplierEdit", true, (r, c) -> editProfile(r, c, SUPPLIER));
        route("POST", "ProfessionalEdit", true, (r, c) -> editProfile(r, c, PROFESSIONAL));
        route("POST", "ProfessionalEditMultipart", true, (r, c) -> editProfile(r, c, PROFESSIONAL));
        route("GET", "GetJobTitles", true, (r, c) -> sorted(jobTitles.values(), "Name"));
        route("POST", "ProfessionalJobTitleAdd", true, this::jobTitleAdd);
        route("POST", "ProfessionalJobTitleDel", true, this::jobTitleDel);
        // supplier search
        route("GET", "GetSupplierStates", true, this::supplierStates);
        route("GET", "GetSupplierCities", true, this::supplierCities);
        route("GET", "GetSupplierSegmentsByCity", true, this::supplierSegments);
        route("GET", "GetSuppliers", true, this::suppliers);
    }

    private void route(String method, String name, boolean auth, Handler fn) {
        routes.put(name, new Route(method, auth, fn));
    }

    synchronized JsonElement call(Req r) {
        Route route = routes.get(r.endpoint);
        if (route == null) throw new ApiError(404, "Recurso não encontrado.");
        if (!route.method.equals(r.method)) throw new ApiError(405, "Método não permitido.");
        JsonObject caller = r.token == null ? null : userByToken(r.token);
        if (route.auth && caller == null)
            throw new ApiError(401, "Sessão inválida ou expirada. Faça login novamente.");
        return route.fn.apply(r, caller);
    }

    synchronized void remove(String what, int id) {
        ("events".equals(what) ? events : news).remove(id);
    }

    /** Bytes of a picture or document: uploaded ones first, then stubs/files/<path>; null when absent. */
    byte[] file(String path) {
        if (!FILE_PATH.matcher(path).matches() || path.contains("..")) return null;
        byte[] up = uploads.get(path);
        return up != null ? up : StandInServer.readFile(filesDir.resolve(path.substring(1)));
    }

    // ================================================================ loading

    private void load(JsonObject seed) {
        resolveDates(seed);
        index(seed, "states", "StateId", states);
        index(seed, "cities", "CityId", cities);
        index(seed, "jobTitles", "JobTitleId", jobTitles);
        segments.put(AGENCY, new LinkedHashMap<>());
        segments.put(VENUE, new LinkedHashMap<>());
        segments.put(SUPPLIER, new LinkedHashMap<>());
        index(seed, "agencySegments", "AgencySegmentId", segments.get(AGENCY));
        index(seed, "venueSegments", "VenueSegmentId", segments.get(VENUE));
        index(seed, "supplierSegments", "SupplierSegmentId", segments.get(SUPPLIER));
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "Id"), e.getAsJsonObject());
        index(seed, "venueSpaces", "VenueSpaceId", spaces);
        index(seed, "inspectionItems", "VenueInspectionItemId", items);
        index(seed, "events", "EventId", events);
        index(seed, "news", "NewsId", news);
        for (JsonElement e : seed.getAsJsonArray("ratings")) ratings.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
    }

    private static void index(JsonObject seed, String key, String idKey, Map<Integer, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(e.getAsJsonObject().get(idKey).getAsInt(), e.getAsJsonObject());
    }

    /** Turns every "d+N HH:mm" string of the seed into a date N days from today at that time. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveDates(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE.matcher(v.getAsString());
                    if (m.matches())
                        en.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(m.group(1)))
                                .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).format(F)));
                } else {
                    resolveDates(v);
                }
            }
        }
    }

    // ================================================================ small helpers

    private int newId() {
        return ++lastId;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(F);
    }

    static String str(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static Integer num(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() ? null : v.getAsInt();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement v = o.get(k);
        if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(List<JsonObject> l, String k, Object value) {
        for (JsonObject o : l) if (value != null && value.toString().equals(str(o, k))) return o;
        return null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonArray sorted(Iterable<JsonObject> src, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : src) l.add(o.deepCopy());
        l.sort(Comparator.comparing(o -> fold(str(o, key))));
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** Lower case without accents, for name comparisons and searches. */
    static String fold(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static String date(String value, String field) {
        if (blank(value)) throw new ApiError(400, "Informe " + field + ".");
        try {
            return LocalDateTime.parse(value.trim(), F).format(F);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "Data inválida: " + value + ".");
        }
    }

    private JsonObject userByToken(String token) {
        for (JsonObject u : users.values()) if (token.equals(str(u, "AuthToken"))) return u;
        return null;
    }

    private static int type(JsonObject u) {
        return num(u, "Type");
    }

    // ================================================================ rendering

    private JsonObject city(Integer id) {
        JsonObject c = id == null ? null : cities.get(id);
        if (c == null) return null;
        JsonObject o = c.deepCopy();
        o.addProperty("StateCode", str(states.get(num(c, "StateId")), "Code"));
        return o;
    }

    private Integer stateIdOf(JsonObject u) {
        JsonObject c = cities.get(num(u, "CityId"));
        return c != null ? num(c, "StateId") : num(u, "StateId");
    }

    private JsonObject segment(int userType, Integer id) {
        JsonObject s = id == null ? null : segments.get(userType).get(id);
        return s == null ? null : s.deepCopy();
    }

    private JsonArray segmentList(int userType) {
        return sorted(segments.get(userType).values(), "Name");
    }

    private JsonObject jobTitle(Integer id) {
        JsonObject j = id == null ? null : jobTitles.get(id);
        return j == null ? null : j.deepCopy();
    }

    /** A user as nested in other answers: identity, picture and place, no lists. */
    private JsonObject small(String id) {
        JsonObject u = id == null ? null : users.get(id);
        if (u == null) return null;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"Id", "Type", "Name", "Email", "Phone", "ImageFile", "CityId"})
            if (u.has(k)) o.add(k, u.get(k).deepCopy());
        place(o, u);
        return o;
    }

    private void place(JsonObject o, JsonObject u) {
        Integer stateId = stateIdOf(u);
        if (stateId != null) o.addProperty("StateId", stateId);
        JsonObject c = city(num(u, "CityId"));
        if (c != null) o.add("City", c);
        if (stateId != null && states.containsKey(stateId)) o.add("State", states.get(stateId).deepCopy());
    }

    private static final Map<Integer, String[]> LISTS = new HashMap<>();

    static {
        LISTS.put(AGENCY, new String[]{"SegmentLinks", "ProfessionalLinks", "SupplierLinks", "Pictures", "Awards"});
        LISTS.put(VENUE, new String[]{"SegmentLinks", "SupplierLinks", "Pictures"});
        LISTS.put(PROFESSIONAL, new String[]{"JobTitleLinks"});
        LISTS.put(SUPPLIER, new String[]{"SegmentLinks", "ProfessionalLinks"});
    }

    /** The whole profile of a user of any type, with its lists expanded; the token only for its owner. */
    private JsonObject full(JsonObject u, boolean withToken) {
        int type = type(u);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : u.entrySet()) {
            String k = en.getKey();
            if (k.equals("Password") || k.equals("UserName") || k.equals("AuthToken")) continue;
            if (en.getValue().isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement link : en.getValue().getAsJsonArray()) a.add(expandLink(link.getAsJsonObject(), type));
                o.add(k, a);
            } else {
                o.add(k, en.getValue().deepCopy());
            }
        }
        for (String k : LISTS.get(type)) if (!o.has(k)) o.add(k, new JsonArray());
        if (type == VENUE) {
            JsonArray a = new JsonArray();
            for (JsonObject s : spaces.values()) if (u.get("Id").getAsString().equals(str(s, "VenueId"))) a.add(space(s, null));
            o.add("Spaces", a);
        }
        if (type == PROFESSIONAL)
            for (String k : new String[]{"CanAcceptJobOffers", "CanTravelAbroad", "HasUsaVisa"})
                if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, false);
        place(o, u);
        o.addProperty("ProfessionalRating", average(str(u, "Id"), "ProfessionalRating"));
        o.addProperty("RelationshipRating", average(str(u, "Id"), "RelationshipRating"));
        if (withToken) o.addProperty("AuthToken", str(u, "AuthToken"));
        return o;
    }

    private JsonObject expandLink(JsonObject link, int userType) {
        JsonObject o = link.deepCopy();
        if (link.has("SegmentId")) {
            o.remove("SegmentId");
            o.add("Segment", segment(userType, num(link, "SegmentId")));
        }
        if (link.has("ProfessionalId")) o.add("Professional", small(str(link, "ProfessionalId")));
        if (link.has("SupplierId")) o.add("Supplier", small(str(link, "SupplierId")));
        if (link.has("JobTitleId")) o.add("JobTitle", jobTitle(num(link, "JobTitleId")));
        return o;
    }

    private float average(String userId, String key) {
        float sum = 0;
        int n = 0;
        for (JsonObject r : ratings) {
            if (!userId.equals(str(r, "ApplicationUserId"))) continue;
            float v = r.get(key).getAsFloat();
            if (v > 0) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private JsonObject item(JsonObject it) {
        JsonObject o = it.deepCopy();
        o.remove("Votes");
        int up = 0, down = 0;
        for (Map.Entry<String, JsonElement> v : it.getAsJsonObject("Votes").entrySet()) {
            if (v.getValue().getAsInt() > 0) up++;
            else down++;
        }
        o.addProperty("VoteUpCount", up);
        o.addProperty("VoteDownCount", down);
        return o;
    }

    /** A venue space with the venue's own items, plus those of the given event (when not null). */
    private JsonObject space(JsonObject s, Integer eventId) {
        JsonObject o = s.deepCopy();
        JsonArray a = new JsonArray();
        for (JsonObject it : items.values()) {
            if (!Objects.equals(num(it, "VenueSpaceId"), num(s, "VenueSpaceId"))) continue;
            Integer ev = num(it, "EventId");
            if (ev == null || ev.equals(eventId)) a.add(item(it));
        }
        o.add("InspectionItems", a);
        return o;
    }

    private boolean participates(JsonObject ev, JsonObject u) {
        String id = str(u, "Id");
        if (id.equals(str(ev, "AgencyId")) || id.equals(str(ev, "VenueId"))) return true;
        for (JsonObject p : list(ev, "Professionals")) if (id.equals(str(p, "ProfessionalId"))) return true;
        for (JsonObject s : list(ev, "Suppliers")) if (id.equals(str(s, "SupplierId")) && bool(s, "IsSelected")) return true;
        return false;
    }

    private boolean isAdmin(JsonObject ev, JsonObject u) {
        String id = str(u, "Id");
        if (id.equals(str(ev, "AgencyId"))) return true;
        for (JsonObject p : list(ev, "Professionals"))
            if (id.equals(str(p, "ProfessionalId")) && bool(p, "IsAdmin")) return true;
        return false;
    }

    private JsonObject eventProfessional(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("IsAdmin", bool(p, "IsAdmin"));
        o.addProperty("StaffRatings", bool(p, "StaffRatings"));
        if (p.has("ProfessionalId")) o.add("Professional", small(str(p, "ProfessionalId")));
        o.add("JobTitle", jobTitle(num(p, "JobTitleId")));
        return o;
    }

    private JsonObject eventSupplier(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.addProperty("IsSelected", bool(s, "IsSelected"));
        o.add("Supplier", small(str(s, "SupplierId")));
        o.add("Segment", segment(SUPPLIER, num(s, "SegmentId")));
        return o;
    }

    private JsonObject task(JsonObject ev, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("CreatedById");
        o.remove("UpdatedById");
        o.addProperty("EventId", num(ev, "EventId"));
        o.addProperty("IsBlocked", bool(t, "IsBlocked"));
        o.add("CreatedByUser", small(str(t, "CreatedById")));
        o.add("UpdatedByUser", small(str(t, "UpdatedById")));
        if (str(t, "CompletedBy") != null) o.add("CompletedUser", small(str(t, "CompletedBy")));
        JsonObject p = find(list(ev, "Professionals"), "EventProfessionalId", num(t, "EventProfessionalId"));
        if (p != null) o.add("EventProfessional", eventProfessional(p));
        JsonObject s = find(list(ev, "Suppliers"), "EventSupplierId", num(t, "EventSupplierId"));
        if (s != null) o.add("EventSupplier", eventSupplier(s));
        return o;
    }

    private static List<JsonObject> byStart(List<JsonObject> l) {
        l.sort(Comparator.comparing(o -> str(o, "StartDate")));
        return l;
    }

    /** The full event graph as the given caller sees it. */
    private JsonObject event(JsonObject ev, JsonObject caller) {
        int eventId = num(ev, "EventId");
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : ev.entrySet())
            if (en.getValue().isJsonPrimitive() && !en.getKey().equals("AgencyId")) o.add(en.getKey(), en.getValue().deepCopy());
        o.addProperty("IsAdmin", isAdmin(ev, caller));
        JsonObject c = city(num(ev, "CityId"));
        if (c != null) {
            o.add("City", c);
            o.addProperty("StateId", num(c, "StateId"));
            o.add("State", states.get(num(c, "StateId")).deepCopy());
        }
        o.add("Agency", small(str(ev, "AgencyId")));
        if (str(ev, "VenueId") != null) o.add("Venue", small(str(ev, "VenueId")));

        JsonArray dates = new JsonArray();
        for (JsonObject d : byStart(list(ev, "Dates"))) dates.add(d.deepCopy());
        o.add("Dates", dates);

        JsonArray pros = new JsonArray();
        for (JsonObject p : list(ev, "Professionals")) {
            pros.add(eventProfessional(p));
            if (Objects.equals(num(p, "EventProfessionalId"), num(ev, "ProducerId"))) o.add("Producer", eventProfessional(p));
        }
        o.add("Professionals", pros);
        JsonArray sups = new JsonArray();
        for (JsonObject s : list(ev, "Suppliers")) sups.add(eventSupplier(s));
        o.add("Suppliers", sups);

        JsonArray evs = new JsonArray();
        for (JsonObject vs : list(ev, "VenueSpaces")) {
            JsonObject s = spaces.get(num(vs, "VenueSpaceId"));
            if (s == null) continue;
            JsonObject x = vs.deepCopy();
            x.add("VenueSpace", space(s, eventId));
            evs.add(x);
        }
        o.add("VenueSpaces", evs);

        JsonArray files = new JsonArray();
        for (JsonObject f : list(ev, "Files")) files.add(f.deepCopy());
        o.add("Files", files);

        JsonArray tasks = new JsonArray();
        for (JsonObject t : byStart(list(ev, "Tasks"))) tasks.add(task(ev, t));
        o.add("Tasks", tasks);

        JsonArray mine = new JsonArray();
        for (JsonObject r : ratings)
            if (Objects.equals(num(r, "EventId"), eventId) && str(caller, "Id").equals(str(r, "RaterId"))) mine.add(rating(r));
        o.add("Ratings", mine);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : this.comments)
            if (Objects.equals(num(comment, "EventId"), eventId) && str(caller, "Id").equals(str(comment, "UserId"))) comments.add(comment.deepCopy());
        o.add("Comments", comments);
        return o;
    }

    private JsonObject rating(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("RaterId");
        o.add("User", small(str(r, "ApplicationUserId")));
        return o;
    }

    /** Last moment of the event, or null when it has no dates. */
    private static String lastEnd(JsonObject ev) {
        String last = null;
        for (JsonObject d : list(ev, "Dates")) if (last == null || str(d, "EndDate").compareTo(last) > 0) last = str(d, "EndDate");
        return last;
    }

    private static String firstStart(JsonObject ev) {
        String first = null;
        for (JsonObject d : list(ev, "Dates")) if (first == null || str(d, "StartDate").compareTo(first) < 0) first = str(d, "StartDate");
        return first;
    }

    private static boolean finished(JsonObject ev) {
        String last = lastEnd(ev);
        return last != null ? last.compareTo(now()) < 0 : num(ev, "Status") != 1;
    }

    // ================================================================ session and reference data

    private JsonObject message(JsonObject data) {
        JsonObject m = new JsonObject();
        m.add("Data", data);
        return m;
    }

    private JsonElement login(Req r, JsonObject caller) {
        String name = r.str("UserName"), password = r.str("Password");
        if (blank(name) || blank(password)) throw new ApiError(400, "Informe o usuário e a senha.");
        for (JsonObject u : users.values()) {
            if (name.trim().equalsIgnoreCase(str(u, "UserName")) && password.equals(str(u, "Password")))
                return message(full(u, true));
        }
        throw new ApiError(401, "Usuário ou senha inválidos.");
    }

    private JsonElement tokenInfo(Req r, JsonObject caller) {
        String token = r.str("AccessToken");
        JsonObject u = blank(token) ? null : userByToken(token.trim());
        if (u == null) throw new ApiError(401, "Token de acesso inválido.");
        return message(full(u, true));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (email.trim().equalsIgnoreCase(str(u, "Email"))) return u;
        return null;
    }

    private JsonElement emailAvailable(Req r, JsonObject caller) {
        String email = r.str("Email");
        if (blank(email)) throw new ApiError(400, "Informe o e-mail.");
        JsonObject o = new JsonObject();
        o.addProperty("Value", userByEmail(email) == null);
        return o;
    }

    private JsonElement subscribe(Req r, JsonObject caller) {
        Integer type = r.integer("Type");
        String userName = r.str("UserName"), name = r.str("Name"), email = r.str("Email");
        String password = r.str("Password");
        if (type == null || type < AGENCY || type > SUPPLIER) throw new ApiError(400, "Tipo de usuário inválido.");
        if (blank(userName) || blank(name) || blank(email) || blank(password))
            throw new ApiError(400, "Preencha usuário, nome, e-mail e senha.");
        if (!email.contains("@")) throw new ApiError(400, "E-mail inválido.");
        if (!password.equals(r.str("ConfirmPassword"))) throw new ApiError(400, "A senha e a confirmação não conferem.");
        for (JsonObject u : users.values())
            if (userName.trim().equalsIgnoreCase(str(u, "UserName"))) throw new ApiError(409, "Este nome de usuário já está em uso.");
        if (userByEmail(email) != null) throw new ApiError(409, "Este e-mail já está em uso.");
        Integer cityId = r.integer("CityId");
        if (cityId == null) throw new ApiError(400, "Informe a cidade.");
        if (!cities.containsKey(cityId)) throw new ApiError(400, "Cidade não encontrada.");

        JsonObject u = new JsonObject();
        String id = "user-" + newId();
        u.addProperty("Id", id);
        u.addProperty("Type", type);
        u.addProperty("UserName", userName.trim());
        u.addProperty("Password", password);
        u.addProperty("AuthToken", UUID.randomUUID().toString());
        u.addProperty("Name", name.trim());
        u.addProperty("Email", email.trim());
        u.addProperty("Phone", r.str("Phone") == null ? "" : r.str("Phone"));
        u.addProperty("CityId", cityId);
        u.addProperty("StateId", num(cities.get(cityId), "StateId"));
        for (String k : new String[]{"Website", "Facebook", "Address1", "Address2", "PostalCode"}) u.addProperty(k, "");
        if (type == PROFESSIONAL) u.addProperty("Experience", "");
        users.put(id, u);
        return message(full(u, true));
    }

    private JsonElement searchCities(Req r, JsonObject caller) {
        String q = fold(r.str("city")).trim();
        List<JsonObject> found = new ArrayList<>();
        for (Integer id : cities.keySet()) if (fold(str(cities.get(id), "Name")).contains(q)) found.add(city(id));
        return sorted(found, "Name");
    }

    // ================================================================ news

    private boolean newsVisible(JsonObject n, JsonObject caller) {
        String now = now();
        if (str(n, "PublishDate") != null && str(n, "PublishDate").compareTo(now) > 0) return false;
        if (str(n, "PublishUntilDate") != null && str(n, "PublishUntilDate").compareTo(now) < 0) return false;
        String flag = new String[]{"", "ForAgency", "ForLocation", "ForProfessional", "ForSupplier"}[type(caller)];
        return bool(n, flag);
    }

    private JsonElement getNews(Req r, JsonObject caller) {
        if (r.str("Id") != null) {
            JsonObject n = news.get(r.integer("Id"));
            if (n == null || !newsVisible(n, caller)) throw new ApiError(404, "Novidade não encontrada.");
            return n.deepCopy();
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : news.values()) if (newsVisible(n, caller)) l.add(n);
        l.sort(Comparator.comparing((JsonObject n) -> str(n, "PublishDate")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject n : l) a.add(n.deepCopy());
        return a;
    }

    // ================================================================ events

    private JsonElement getEvents(Req r, JsonObject caller) {
        boolean previous = "previous".equals(r.str("type"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ev : events.values()) if (participates(ev, caller) && finished(ev) == previous) l.add(ev);
        // upcoming: soonest first (events without dates last); previous: most recent first
        Comparator<JsonObject> cmp = Comparator.comparing(ev -> firstStart(ev) == null ? "9999" : firstStart(ev));
        l.sort(previous ? Comparator.comparing((JsonObject ev) -> lastEnd(ev) == null ? "" : lastEnd(ev)).reversed() : cmp);
        JsonArray a = new JsonArray();
        for (JsonObject ev : l) a.add(event(ev, caller));
        return a;
    }

    private JsonElement getEvent(Req r, JsonObject caller) {
        Integer id = r.integer("id");
        if (id == null) throw new ApiError(400, "Informe o evento.");
        JsonObject ev = events.get(id);
        if (ev == null || !participates(ev, caller)) throw new ApiError(404, "Evento não encontrado.");
        return event(ev, caller);
    }

    /** The event of a task or inspection call: 412 when it is gone or not the caller's. */
    private JsonObject callEvent(Req r, JsonObject caller) {
        Integer id = r.integer("EventId");
        if (id == null) throw new ApiError(400, "Informe o evento.");
        JsonObject ev = events.get(id);
        if (ev == null || !participates(ev, caller))
            throw new ApiError(412, "Este evento não existe mais ou não está disponível para você.");
        return ev;
    }

    private static void requireOpen(JsonObject ev) {
        if (num(ev, "Status") != 1) throw new ApiError(409, "Este evento está encerrado e não pode mais ser alterado.");
    }

    private void requireAdmin(JsonObject ev, JsonObject caller) {
        if (!isAdmin(ev, caller)) throw new ApiError(403, "Apenas administradores do evento podem fazer isso.");
    }

    private static String changeTime(JsonObject t) {
        String n = now();
        String created = str(t, "CreatedAt");
        if (created != null && n.compareTo(created) <= 0) n = LocalDateTime.parse(created, F).plusSeconds(1).format(F);
        return n;
    }

    private static void touch(JsonObject t, JsonObject caller) {
        t.addProperty("UpdatedAt", changeTime(t));
        t.addProperty("UpdatedById", str(caller, "Id"));
    }

    /** Reads and checks the task fields shared by add and edit. */
    private void taskFields(Req r, JsonObject ev, JsonObject t) {
        String description = r.str("Description");
        if (blank(description)) throw new ApiError(400, "Por favor, preencha todos os campos.");
        String start = date(r.str("StartDate"), "o início"), end = date(r.str("EndDate"), "o término");
        if (end.compareTo(start) < 0) throw new ApiError(400, "O término deve ser depois do início.");
        Integer pro = r.integer("EventProfessionalId"), sup = r.integer("EventSupplierId");
        if (pro != null && find(list(ev, "Professionals"), "EventProfessionalId", pro) == null)
            throw new ApiError(400, "Profissional não encontrado neste evento.");
        JsonObject s = sup == null ? null : find(list(ev, "Suppliers"), "EventSupplierId", sup);
        if (sup != null && (s == null || !bool(s, "IsSelected")))
            throw new ApiError(400, "Fornecedor não encontrado neste evento.");
        t.addProperty("Description", description.trim());
        t.addProperty("StartDate", start);
        t.addProperty("EndDate", end);
        if (pro != null) t.addProperty("EventProfessionalId", pro);
        if (sup != null) t.addProperty("EventSupplierId", sup);
    }

    private JsonElement taskAdd(Req r, JsonObject caller) {
        JsonObject ev = callEvent(r, caller);
        requireOpen(ev);
        JsonObject t = new JsonObject();
        t.addProperty("EventTaskId", newId());
        taskFields(r, ev, t);
        t.addProperty("Status", 1);
        t.addProperty("IsBlocked", false);
        String n = now();
        t.addProperty("CreatedById", str(caller, "Id"));
        t.addProperty("CreatedAt", n);
        t.addProperty("UpdatedById", str(caller, "Id"));
        t.addProperty("UpdatedAt", n);
        ev.getAsJsonArray("Tasks").add(t);
        return task(ev, t);
    }

    private JsonObject callTask(Req r, JsonObject ev) {
        Integer id = r.integer("EventTaskId");
        JsonObject t = id == null ? null : find(list(ev, "Tasks"), "EventTaskId", id);
        if (t == null) throw new ApiError(404, "Atividade não encontrada.");
        return t;
    }

    private JsonElement taskEdit(Req r, JsonObject caller) {
        JsonObject ev = callEvent(r, caller);
        JsonObject t = callTask(r, ev);
        requireOpen(ev);
        if (bool(t, "IsBlocked")) throw new ApiError(409, "Esta atividade está bloqueada.");
        int status = num(t, "Status");
        if (status != 1 && status != 5) throw new ApiError(409, "Esta atividade não pode mais ser editada.");
        taskFields(r, ev, t);
        touch(t, caller);
        return task(ev, t);
    }

    private JsonElement taskMove(Req r, JsonObject caller, String move) {
        JsonObject ev = callEvent(r, caller);
        JsonObject t = callTask(r, ev);
        requireOpen(ev);
        int status = num(t, "Status");
        String who = str(caller, "Id");
        switch (move) {
            case "complete":
                if (status != 1 && status != 5) throw new ApiError(409, "Só atividades abertas ou em revisão podem ser concluídas.");
                t.addProperty("Status", 3);
                t.addProperty("CompletedBy", who);
                t.addProperty("CompletedAt", changeTime(t));
                break;
            case "approve":
                requireAdmin(ev, caller);
                if (status != 1 && status != 3 && status != 5) throw new ApiError(409, "Esta atividade não pode ser aprovada.");
                t.addProperty("Status", 7);
                if (str(t, "CompletedBy") == null) {
                    t.addProperty("CompletedBy", who);
                    t.addProperty("CompletedAt", changeTime(t));
                }
                break;
            case "review":
                requireAdmin(ev, caller);
                if (status != 3) throw new ApiError(409, "Só atividades concluídas podem ser enviadas para revisão.");
                t.addProperty("Status", 5);
                t.remove("CompletedBy");
                t.remove("CompletedAt");
                break;
            case "reopen":
                requireAdmin(ev, caller);
                if (status != 7 && status != 9) throw new ApiError(409, "Só atividades aprovadas ou excluídas podem ser reabertas.");
                t.addProperty("Status", 1);
                t.remove("CompletedBy");
                t.remove("CompletedAt");
                break;
            case "cancel":
                if (bool(t, "IsBlocked")) throw new ApiError(409, "Esta atividade está bloqueada.");
                if (status != 1 && status != 5) throw new ApiError(409, "Esta atividade não pode ser excluída.");
                t.addProperty("Status", 9);
                break;
            case "lock":
            case "unlock":
                requireAdmin(ev, caller);
                t.addProperty("IsBlocked", move.equals("lock"));
                break;
            default:
                throw new IllegalArgumentException(move);
        }
        touch(t, caller);
        return task(ev, t);
    }

    // ================================================================ inspection

    private JsonElement itemAdd(Req r, JsonObject caller) {
        JsonObject ev = callEvent(r, caller);
        requireOpen(ev);
        Integer spaceId = r.integer("VenueSpaceId");
        JsonObject s = spaceId == null || find(list(ev, "VenueSpaces"), "VenueSpaceId", spaceId) == null ? null : spaces.get(spaceId);
        if (s == null) throw new ApiError(404, "Ambiente não encontrado neste evento.");
        if (blank(r.str("Description"))) throw new ApiError(400, "Informe a descrição do item.");
        JsonObject it = new JsonObject();
        int id = newId();
        it.addProperty("VenueInspectionItemId", id);
        it.addProperty("VenueId", str(s, "VenueId"));
        it.addProperty("VenueSpaceId", spaceId);
        it.addProperty("EventId", num(ev, "EventId"));
        it.addProperty("Description", r.str("Description").trim());
        it.addProperty("Value", r.str("Value") == null ? "" : r.str("Value").trim());
        byte[] picture = r.files.get("FileName");
        if (picture != null && picture.length > 0) {
            String name = "item-" + id + extension(picture);
            uploads.put("/Pictures/Venue/" + name, picture);
            it.addProperty("ImageFile", name);
        }
        it.add("Votes", new JsonObject());
        items.put(id, it);
        return item(it);
    }

    private static String extension(byte[] data) {
        return data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? ".png" : ".jpg";
    }

    /** The item of a vote or delete call, which must be of this event's venue. */
    private JsonObject callItem(Req r, JsonObject ev) {
        Integer id = r.integer("VenueInspectionItemId");
        JsonObject it = id == null ? null : items.get(id);
        if (it == null || !Objects.equals(str(it, "VenueId"), str(ev, "VenueId")))
            throw new ApiError(404, "Item da visita técnica não encontrado.");
        return it;
    }

    private JsonElement itemVote(Req r, JsonObject caller, int vote) {
        JsonObject ev = callEvent(r, caller);
        JsonObject it = callItem(r, ev);
        requireOpen(ev);
        if (num(it, "EventId") != null) throw new ApiError(409, "Só é possível votar nos itens do local.");
        it.getAsJsonObject("Votes").addProperty(str(caller, "Id"), vote);
        return item(it);
    }

    private JsonElement itemDel(Req r, JsonObject caller) {
        JsonObject ev = callEvent(r, caller);
        JsonObject it = callItem(r, ev);
        if (!Objects.equals(num(it, "EventId"), num(ev, "EventId"))) {
            if (num(it, "EventId") == null) throw new ApiError(403, "Os itens do local não podem ser excluídos.");
            throw new ApiError(404, "Item da visita técnica não encontrado.");
        }
        requireOpen(ev);
        items.remove(num(it, "VenueInspectionItemId"));
        return new JsonObject();
    }

    // ================================================================ ratings

    private JsonElement ratingCreate(Req r, JsonObject caller) {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "Requisição inválida.");
        }
        Integer eventId = num(body, "EventId");
        JsonObject ev = eventId == null ? null : events.get(eventId);
        if (ev == null || !participates(ev, caller)) throw new ApiError(404, "Evento não encontrado.");
        String me = str(caller, "Id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : list(ev, "Professionals")) if (me.equals(str(p, "ProfessionalId"))) mine.add(p);
        if (mine.isEmpty()) throw new ApiError(403, "Apenas profissionais da equipe podem avaliar este evento.");
        if (num(ev, "Status") == 1) throw new ApiError(409, "A avaliação só fica disponível depois que o evento é encerrado.");
        if (mine.stream().allMatch(p -> bool(p, "StaffRatings"))) throw new ApiError(409, "Você já avaliou este evento.");

        List<JsonObject> fresh = new ArrayList<>();
        JsonArray given = body.has("Ratings") && body.get("Ratings").isJsonArray() ? body.getAsJsonArray("Ratings") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            String who = str(g, "ApplicationUserId");
            if (who == null || who.equals(me) || find(list(ev, "Professionals"), "ProfessionalId", who) == null)
                throw new ApiError(400, "Profissional avaliado não faz parte da equipe.");
            float pr = g.has("ProfessionalRating") ? g.get("ProfessionalRating").getAsFloat() : 0;
            float rr = g.has("RelationshipRating") ? g.get("RelationshipRating").getAsFloat() : 0;
            if (!validRating(pr) || !validRating(rr)) throw new ApiError(400, "Nota inválida.");
            JsonObject x = new JsonObject();
            x.addProperty("EventRatingId", newId());
            x.addProperty("EventId", eventId);
            x.addProperty("RaterId", me);
            x.addProperty("ApplicationUserId", who);
            x.addProperty("ProfessionalRating", pr);
            x.addProperty("RelationshipRating", rr);
            fresh.add(x);
        }
        ratings.addAll(fresh);
        String comment = str(body, "Comment");
        if (!blank(comment)) {
            JsonObject c = new JsonObject();
            c.addProperty("EventCommentId", newId());
            c.addProperty("EventId", eventId);
            c.addProperty("UserId", me);
            c.addProperty("Comment", comment.trim());
            c.addProperty("IsAnonymous", bool(body, "IsAnonymous"));
            comments.add(c);
        }
        for (JsonObject p : mine) p.addProperty("StaffRatings", true);
        JsonArray out = new JsonArray();
        for (JsonObject x : fresh) out.add(rating(x));
        return out;
    }

    private static boolean validRating(float v) {
        return v == -1 || (v >= 1 && v <= 5);
    }

    // ================================================================ profiles

    private static final String[] NOT_FOUND_MESSAGES = {"", "Agência não encontrada.", "Local não encontrado.",
            "Profissional não encontrado.", "Fornecedor não encontrado."};

    private JsonObject profile(String id, int type) {
        JsonObject u = id == null ? null : users.get(id.trim());
        if (u == null || type(u) != type) throw new ApiError(404, NOT_FOUND_MESSAGES[type]);
        return u;
    }

    private JsonElement getProfile(Req r, JsonObject caller, int type) {
        JsonObject u = profile(r.str("id"), type);
        return full(u, u == caller);
    }

    private JsonElement editProfile(Req r, JsonObject caller, int type) {
        if (blank(r.str("Id"))) throw new ApiError(400, "Informe o usuário.");
        JsonObject u = profile(r.str("Id"), type);
        if (u != caller) throw new ApiError(403, "Você só pode alterar o seu próprio perfil.");
        if (r.str("Name") != null && blank(r.str("Name"))) throw new ApiError(400, "Informe o nome.");
        if (r.str("Phone") != null && blank(r.str("Phone"))) throw new ApiError(400, "Informe o telefone.");
        Integer cityId = r.integer("CityId"), stateId = r.integer("StateId");
        if (cityId != null && !cities.containsKey(cityId)) throw new ApiError(400, "Cidade não encontrada.");
        if (stateId != null && !states.containsKey(stateId)) throw new ApiError(400, "Estado não encontrado.");
        for (String k : new String[]{"Name", "Phone", "Website", "Facebook", "Address1", "Address2", "PostalCode"})
            if (r.str(k) != null) u.addProperty(k, r.str(k).trim());
        if (cityId != null) u.addProperty("CityId", cityId);
        if (stateId != null) u.addProperty("StateId", stateId);
        if (type == PROFESSIONAL) {
            for (String k : new String[]{"CanAcceptJobOffers", "CanTravelAbroad", "HasUsaVisa"})
                if (r.bool(k) != null) u.addProperty(k, r.bool(k));
            if (r.str("Experience") != null) u.addProperty("Experience", r.str("Experience").trim());
            byte[] picture = r.files.get("FileName");
            if (picture != null && picture.length > 0) {
                String name = str(u, "Id") + "-" + newId() + extension(picture);
                uploads.put("/Pictures/User/" + name, picture);
                u.addProperty("ImageFile", name);
            }
        }
        return full(u, true);
    }

    private JsonArray jobTitleLinks(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject l : list(u, "JobTitleLinks")) a.add(expandLink(l, PROFESSIONAL));
        return a;
    }

    private JsonElement jobTitleAdd(Req r, JsonObject caller) {
        if (blank(r.str("Id"))) throw new ApiError(400, "Informe o profissional.");
        JsonObject u = profile(r.str("Id"), PROFESSIONAL);
        if (u != caller) throw new ApiError(403, "Você só pode alterar os seus próprios cargos.");
        List<Integer> ids = new ArrayList<>();
        for (String v : r.all("List")) {
            Integer id;
            try {
                id = Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Cargo inválido: " + v + ".");
            }
            if (!jobTitles.containsKey(id)) throw new ApiError(404, "Cargo não encontrado.");
            ids.add(id);
        }
        if (!u.has("JobTitleLinks")) u.add("JobTitleLinks", new JsonArray());
        for (Integer id : ids) {
            if (find(list(u, "JobTitleLinks"), "JobTitleId", id) != null) continue;
            JsonObject link = new JsonObject();
            link.addProperty("ProfessionalJobTitleLinkId", newId());
            link.addProperty("JobTitleId", id);
            u.getAsJsonArray("JobTitleLinks").add(link);
        }
        return jobTitleLinks(u);
    }

    private JsonElement jobTitleDel(Req r, JsonObject caller) {
        Integer id = r.integer("Id");
        if (id == null) throw new ApiError(400, "Informe o cargo.");
        for (JsonObject u : users.values()) {
            JsonArray links = u.getAsJsonArray("JobTitleLinks");
            if (links == null) continue;
            for (int i = 0; i < links.size(); i++) {
                if (!id.equals(num(links.get(i).getAsJsonObject(), "ProfessionalJobTitleLinkId"))) continue;
                if (u != caller) throw new ApiError(403, "Você só pode alterar os seus próprios cargos.");
                links.remove(i);
                return new JsonObject();
            }
        }
        throw new ApiError(404, "Cargo não encontrado.");
    }

    // ================================================================ supplier search

    private List<JsonObject> providers() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : users.values()) if (type(u) == SUPPLIER || type(u) == VENUE) l.add(u);
        return l;
    }

    private JsonObject searchPlace(Integer cityId, Integer stateId) {
        JsonObject o = new JsonObject();
        JsonObject c = cityId == null ? null : cities.get(cityId);
        if (c != null) stateId = num(c, "StateId");
        JsonObject s = states.get(stateId);
        o.addProperty("StateId", stateId);
        o.addProperty("StateName", str(s, "Name"));
        o.addProperty("StateCode", str(s, "Code"));
        if (c != null) {
            o.addProperty("CityId", cityId);
            o.addProperty("CityName", str(c, "Name"));
        }
        return o;
    }

    private JsonElement supplierStates(Req r, JsonObject caller) {
        Map<Integer, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject u : providers()) {
            Integer st = stateIdOf(u);
            if (st != null && states.containsKey(st)) found.put(st, searchPlace(null, st));
        }
        return sorted(found.values(), "StateName");
    }

    private JsonElement supplierCities(Req r, JsonObject caller) {
        Integer stateId = r.integer("id");
        if (stateId == null || !states.containsKey(stateId)) throw new ApiError(404, "Estado não encontrado.");
        Map<Integer, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject u : providers()) {
            Integer cityId = num(u, "CityId");
            if (cityId != null && cities.containsKey(cityId) && stateId.equals(stateIdOf(u)))
                found.put(cityId, searchPlace(cityId, null));
        }
        return sorted(found.values(), "CityName");
    }

    private JsonElement supplierSegments(Req r, JsonObject caller) {
        Integer cityId = r.integer("id");
        if (cityId == null || !cities.containsKey(cityId)) throw new ApiError(404, "Cidade não encontrada.");
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject u : providers()) {
            if (!cityId.equals(num(u, "CityId"))) continue;
            int type = type(u);
            for (JsonObject link : list(u, "SegmentLinks")) {
                JsonObject seg = segments.get(type).get(num(link, "SegmentId"));
                if (seg == null) continue;
                JsonObject o = searchPlace(cityId, null);
                o.addProperty("Type", type);
                o.addProperty("SegmentId", num(link, "SegmentId"));
                o.addProperty("SegmentName", str(seg, "Name"));
                found.put(type + "/" + num(link, "SegmentId"), o);
            }
        }
        return sorted(found.values(), "SegmentName");
    }

    private JsonElement suppliers(Req r, JsonObject caller) {
        Integer type = r.integer("type"), cityId = r.integer("cityId"), segmentId = r.integer("segmentId");
        if (type != null && type != SUPPLIER && type != VENUE) throw new ApiError(400, "Tipo inválido: use 4 (fornecedor) ou 2 (local).");
        if (segmentId != null && type == null) throw new ApiError(400, "Informe o tipo junto com o segmento.");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : providers()) {
            if (type != null && type(u) != type) continue;
            if (cityId != null && !cityId.equals(num(u, "CityId"))) continue;
            if (segmentId != null && find(list(u, "SegmentLinks"), "SegmentId", segmentId) == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Type", type(u));
            o.addProperty("Id", str(u, "Id"));
            o.addProperty("Name", str(u, "Name"));
            o.addProperty("Email", str(u, "Email"));
            if (str(u, "ImageFile") != null) o.addProperty("ImageFile", str(u, "ImageFile"));
            found.add(o);
        }
        return sorted(found, "Name");
    }
}
