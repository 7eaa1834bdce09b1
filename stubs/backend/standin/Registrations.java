/*
 * Stand-in for the backend's registrations service (see Backend). It receives account
 * registrations (POST registrations/v2/registrations), checks what it receives (400 for a body
 * that is not a registration, 422 for a field that is missing or invalid, each with an "error"),
 * and accepts the others with 202 and a uuid. Its review is computed: a registration's status
 * (GET registrations/v2/registrations?id=<uuid>) is pending for reviewMillis after it arrived, then
 * approved with a new account number, or rejected when the applicant is under 21 or the ID has
 * expired.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Registrations {

    private static final DateTimeFormatter ID_DATE = DateTimeFormatter.ofPattern("MMdduuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final int MINIMUM_AGE = 21;

    /** One registration received, with the review's outcome once decided. */
    public static class Registration {
        public final String uuid;
        public final JSONObject body;
        public final long receivedAt = System.currentTimeMillis();
        String status;
        String message;
        String accountId;

        Registration(String uuid, JSONObject body) {
            this.uuid = uuid;
            this.body = body;
        }
    }

    /** The registrations received, by uuid. */
    public final Map<String, Registration> registrations = new ConcurrentHashMap<>();
    /** How long a review takes; a test may shorten it. */
    public volatile long reviewMillis = 10_000;
    private int lastAccountNumber = 100000;

    Registrations(Backend backend) {
        backend.route("POST", "/registrations/v2/registrations", this::register);
        backend.route("GET", "/registrations/v2/registrations", this::status);
    }

    private Backend.Reply register(Backend.Request request) throws Exception {
        JSONObject body;
        try {
            body = request.json();
        } catch (Exception e) {
            return Backend.Reply.error(400, "The registration is not valid JSON.");
        }
        for (String part : new String[]{"id", "address", "location"}) {
            if (body.optJSONObject(part) == null) {
                return Backend.Reply.error(400, "The registration has no " + part + ".");
            }
        }
        if (body.optJSONArray("documents") == null) {
            return Backend.Reply.error(400, "The registration has no documents.");
        }
        String problem = check(body);
        if (problem != null) {
            return Backend.Reply.error(422, problem);
        }
        Registration registration = new Registration(UUID.randomUUID().toString(), body);
        registrations.put(registration.uuid, registration);
        return Backend.Reply.json(202, new JSONObject().put("uuid", registration.uuid));
    }

    /** The first thing wrong with the registration's fields, or null. */
    private String check(JSONObject body) throws Exception {
        JSONObject id = body.getJSONObject("id");
        JSONObject address = body.getJSONObject("address");
        String email = body.optString("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "The email address is not valid.";
        }
        for (Registration registration : registrations.values()) {
            if (registration.body.optString("email").equalsIgnoreCase(email)) {
                return "An account with this email address already exists.";
            }
        }
        if (!body.optString("phone").matches("[0-9]{10}")) {
            return "The phone number must have 10 digits.";
        }
        if (!body.optString("ssn").matches("[0-9]{4}")) {
            return "The SSN must be its last 4 digits.";
        }
        if (body.optString("password").isEmpty()) {
            return "The password is missing.";
        }
        if (!id.optString("type").equals("driversLicense") || id.optString("number").isEmpty()) {
            return "The driver's license number is missing.";
        }
        if (id.optString("firstName").isEmpty() || id.optString("lastName").isEmpty()) {
            return "The first and last name are required.";
        }
        if (date(id.optString("birthDate")) == null) {
            return "The date of birth is not a valid date (MM/DD/YYYY).";
        }
        if (date(id.optString("expiryDate")) == null) {
            return "The expiry date is not a valid date (MM/DD/YYYY).";
        }
        if (address.optString("streetAddress1").isEmpty() || address.optString("city").isEmpty()) {
            return "The street address and city are required.";
        }
        if (!address.optString("state").matches("[A-Z]{2}") || !address.optString("country").equals("US")) {
            return "The state must be a two-letter US state code.";
        }
        if (!address.optString("zipCode").matches("[0-9]{5}(-?[0-9]{4})?")) {
            return "The ZIP code is not valid.";
        }
        if (body.getJSONObject("location").optString("id").isEmpty()) {
            return "The registration location is missing.";
        }
        if (!hasIdPhoto(body.getJSONArray("documents"))) {
            return "A JPEG photo of the government ID is required.";
        }
        return null;
    }

    private static boolean hasIdPhoto(JSONArray documents) {
        for (int i = 0; i < documents.length(); i++) {
            JSONObject document = documents.optJSONObject(i);
            if (document != null && document.optString("type").equals("governmentId") && document.optString("format").equals("jpg")) {
                try {
                    byte[] image = Base64.getDecoder().decode(document.optString("data"));
                    if (image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8) {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    // not Base64: not a photo
                }
            }
        }
        return false;
    }

    private static LocalDate date(String mmddyyyy) {
        try {
            return LocalDate.parse(mmddyyyy, ID_DATE);
        } catch (Exception e) {
            return null;
        }
    }

    private Backend.Reply status(Backend.Request request) throws Exception {
        String uuid = null;
        for (String parameter : request.query == null ? new String[0] : request.query.split("&")) {
            if (parameter.startsWith("id=")) {
                uuid = URLDecoder.decode(parameter.substring(3), StandardCharsets.UTF_8);
            }
        }
        if (uuid == null) {
            return Backend.Reply.error(400, "The registration id is missing.");
        }
        Registration registration = registrations.get(uuid);
        if (registration == null) {
            return Backend.Reply.error(404, "There is no registration " + uuid + ".");
        }
        JSONObject answer = new JSONObject().put("id", uuid);
        if (System.currentTimeMillis() - registration.receivedAt < reviewMillis) {
            return Backend.Reply.json(200, answer.put("status", "pending").put("message", "Your application is being reviewed."));
        }
        review(registration);
        return Backend.Reply.json(200, answer.put("status", registration.status).put("message", registration.message)
                .put("accountId", registration.accountId == null ? JSONObject.NULL : registration.accountId));
    }

    /** Decides once: the applicant is of age and the ID is valid today, or the reason not. */
    private synchronized void review(Registration registration) throws Exception {
        if (registration.status != null) {
            return;
        }
        JSONObject id = registration.body.getJSONObject("id");
        LocalDate today = LocalDate.now();
        if (Period.between(date(id.getString("birthDate")), today).getYears() < MINIMUM_AGE) {
            registration.status = "rejected";
            registration.message = "Applicants must be " + MINIMUM_AGE + " or older.";
        } else if (date(id.getString("expiryDate")).isBefore(today)) {
            registration.status = "rejected";
            registration.message = "The driver's license has expired.";
        } else {
            registration.status = "approved";
            registration.accountId = String.valueOf(++lastAccountNumber);
            registration.message = "Welcome, " + id.getString("firstName") + "! Your account is open.";
        }
    }
}
