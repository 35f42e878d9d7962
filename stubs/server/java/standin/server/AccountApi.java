/*
 * Stand-in for the app's backend (test support, not app code): mobile-number login (country
 * list, check_mobile issuing a DeviceId and a per-number code, resend, verify), profile reads
 * and the profile save used by the sign-up/profile screens, contact-us, and the location lists
 * and autocompletes (states, districts, talukas, cities, areas).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class AccountApi {
    private final Store st;

    private AccountApi(Store st) {
        this.st = st;
    }

    static void register(StandInServer.Routes r, Store st) {
        AccountApi a = new AccountApi(st);
        r.actions.put("get_countrylist", a::countries);
        r.actions.put("check_mobile", a::checkMobile);
        r.actions.put("resend_verification_code", a::resend);
        r.actions.put("verify_mobile", a::verify);
        r.actions.put("profile_details", q -> J.ok("data", J.nest("profiledata", a.profileRows(q.device()))));
        r.actions.put("contactus", a::contactUs);
        // Not in the app's code: the save call for the missing sign-up/profile screens.
        r.actions.put("updateprofile", a::updateProfile);
        r.asmx.put("UpdateProfile", a::updateProfile);
        r.asmx.put("GetProfileDetailsByDeviceId", q -> J.ok("data", J.nest("profiledata", a.profileRows(q.device()))));

        r.actions.put("getstatelist", q -> a.list("states", "CountryId", q.get("CountryId"), "StateId", "StateName", "StateId", "StateName"));
        r.actions.put("filldistricts", q -> a.list("districts", "StateId", q.get("StateId"), "DistrictId", "DistrictName", "DistrictId", "DistrictName"));
        r.actions.put("filltalukas", q -> a.list("talukas", "DistrictId", q.get("DistrictId"), "TalukaId", "TalukaName", "TalukaId", "TalukaName"));
        r.actions.put("fillcities", q -> a.list("cities", "TalukaId", q.get("TalukaId"), "CityId", "CityName", "CityId", "CityName"));
        r.actions.put("fillareas", q -> a.list("areas", "CityId", q.get("CityId"), "AreaId", "AreaName", "AreaId", "AreaName"));
        r.actions.put("getareaautocomplete", a::areaAutocomplete);
        r.actions.put("getcitypinautocompleteforcountry", q -> J.ok("data", J.nest("dtData", a.cityMatches(q.get("Value")))));
        r.actions.put("getcityautocompletelocation", a::cityNames);
        r.asmx.put("getStateList", q -> a.list("states", "CountryId", q.get("CountryId"), "StateId", "StateName", "StateId", "StateName"));
        r.asmx.put("getDistrictList", q -> a.list("districts", "StateId", q.get("StateId"), "DistrictId", "DistrictName", "DistrictCountyId", "DistrictCountyName"));
        r.asmx.put("getCityAutocompleteForCountry", q -> J.ok("dtData", J.nest("dtCity", a.cityMatches(q.get("SearchVal")))));
        r.asmx.put("getCityAutocomplete", q -> J.ok("dtData", J.nest("dtCity", a.cityMatches(q.get("SearchVal")))));
    }

    // ------------------------------------------------------------------ login

    private Object countries(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.t("countries"))
            rows.add(J.obj("CountryId", J.s(c, "CountryId"), "CountryName", J.s(c, "CountryName"),
                    "ISDCode", J.s(c, "ISDCode"), "MobileNumberLength", J.s(c, "MobileNumberLength")));
        return J.ok("dtData", J.nest("get_CountryList", rows));
    }

    private JsonObject country(String isd, String name) {
        for (JsonObject c : st.t("countries")) {
            if (!name.isEmpty() && J.s(c, "CountryName").equalsIgnoreCase(name)) return c;
        }
        String d = Store.digits(isd);
        for (JsonObject c : st.t("countries")) if (!d.isEmpty() && Store.digits(J.s(c, "ISDCode")).equals(d)) return c;
        return null;
    }

    /** Finds or creates the profile of a number, issues its DeviceId and a fresh code. */
    private Object checkMobile(Req r) {
        String mobile = Store.digits(r.get("MobileNumber"));
        JsonObject c = country(r.get("CountryCode"), r.get("CountryName").trim());
        int len = c == null ? 10 : J.toInt(J.s(c, "MobileNumberLength"), 10);
        if (mobile.length() != len) return J.fail("Invalid mobile number");
        JsonObject p = st.profileByMobile(mobile);
        if (p == null) {
            String id = st.newId();
            p = J.obj("ProfileId", id, "DeviceId", "DEV" + id, "FirstName", "", "LastName", "", "eMailAddress", "",
                    "MobileNo", mobile, "CountryCode", c == null ? r.get("CountryCode") : J.s(c, "ISDCode"),
                    "CountryName", c == null ? r.get("CountryName") : J.s(c, "CountryName"),
                    "CountryId", c == null ? "" : J.s(c, "CountryId"), "profileImage", "", "profileImageModifiedOn", "",
                    "isMobileVerified", "false", "isEMailVerified", "false", "CreatedOn", Store.now("yyyy-MM-dd HH:mm:ss"));
            st.t("profiles").add(p);
        }
        st.issueCode(mobile);
        boolean isNew = J.s(p, "FirstName").isEmpty();
        return J.ok("isNew", isNew, "DeviceId", J.s(p, "DeviceId"),
                "data", J.nest("profiledata", List.of(J.obj("ProfileId", J.s(p, "ProfileId"), "FirstName", J.s(p, "FirstName")))));
    }

    private Object resend(Req r) {
        JsonObject p = st.profileByDevice(r.device());
        if (p == null) return J.obj("status", "false", "Success", "False", "Message", "Unknown device");
        String mobile = J.s(p, "MobileNo");
        if (st.codeFor(mobile) == null) st.issueCode(mobile);
        return J.ok("Success", "True", "Message", "Verification code sent to " + mobile);
    }

    private Object verify(Req r) {
        JsonObject p = st.profileByDevice(r.device());
        String code = r.get("UserVerificationCode").trim();
        if (p == null) return J.ok("Success", "False", "Message", "Unknown device");
        String expected = st.codeFor(J.s(p, "MobileNo"));
        boolean ok = expected != null && expected.equals(code);
        if (ok) J.put(p, "isMobileVerified", "true");
        return J.ok("Success", ok ? "True" : "False", "Message", ok ? "Verified" : "Wrong verification code");
    }

    List<JsonObject> profileRows(String device) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject p = st.profileByDevice(device);
        if (p != null)
            rows.add(J.obj("ProfileId", J.s(p, "ProfileId"), "FirstName", J.s(p, "FirstName"), "LastName", J.s(p, "LastName"),
                    "eMailAddress", J.s(p, "eMailAddress"), "CountryName", J.s(p, "CountryName"), "CountryId", J.s(p, "CountryId"),
                    "CountryCode", J.s(p, "CountryCode"), "MobileNo", J.s(p, "MobileNo"), "profileImage", J.s(p, "profileImage"),
                    "profileImageModifiedOn", J.s(p, "profileImageModifiedOn")));
        return rows;
    }

    /** Sets names/e-mail (and optionally a base64 photo) of the device's profile. */
    private Object updateProfile(Req r) {
        JsonObject p = st.profileByDevice(r.device());
        if (p == null) return J.fail("Unknown device");
        String first = r.get("FirstName").trim();
        if (first.isEmpty() && J.s(p, "FirstName").isEmpty()) return J.fail("First name is required");
        if (!first.isEmpty()) J.put(p, "FirstName", first);
        if (r.p.containsKey("LastName")) J.put(p, "LastName", r.get("LastName").trim());
        String email = r.any("eMailAddress", "EmailAddress", "Email");
        if (!email.isEmpty()) J.put(p, "eMailAddress", email);
        String img = r.get("ImageData");
        byte[] bytes = img.isEmpty() ? null : ExtraApi.base64(img);
        if (bytes == null && !r.files("ImageData").isEmpty()) bytes = r.files("ImageData").get(0).data;
        if (bytes != null) {
            String file = "profile_" + J.s(p, "ProfileId") + "_" + st.newId() + ".jpg";
            st.putUpload("/Uploaded_Images/Profile_Images/" + file, bytes);
            J.put(p, "profileImage", file);
            J.put(p, "profileImageModifiedOn", Store.now("yyyyMMddHHmmss"));
        }
        return J.ok("ProfileId", J.s(p, "ProfileId"));
    }

    private Object contactUs(Req r) {
        String msg = r.get("Message").trim();
        if (msg.isEmpty()) return J.fail("Message is required");
        st.t("contactMessages").add(J.obj("DeviceId", r.device(), "Name", r.get("Name"), "ContactNo", r.get("ContactNo"),
                "EmailAddress", r.get("EmailAddress"), "Message", msg, "AddedOn", Store.now("yyyy-MM-dd HH:mm:ss")));
        return J.ok();
    }

    // ------------------------------------------------------------------ locations

    private Object list(String table, String parentKey, String parentId, String idKey, String nameKey, String outId, String outName) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : st.t(table)) {
            if (J.chosen(parentId) && !J.s(x, parentKey).equals(parentId.trim())) continue;
            rows.add(J.obj(outId, J.s(x, idKey), outName, J.s(x, nameKey)));
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    private Object areaAutocomplete(Req r) {
        String q = r.get("Value").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.t("areas")) {
            if (J.chosen(r.get("CityId")) && !J.s(a, "CityId").equals(r.get("CityId").trim())) continue;
            if (!q.isEmpty() && !J.containsCi(J.s(a, "AreaName"), q)) continue;
            rows.add(J.obj("AreaName", J.s(a, "AreaName"), "AreaId", J.s(a, "AreaId")));
        }
        return J.ok("data", J.nest("dtData", rows));
    }

    /** Cities by name or PIN: AddressValue "City, Taluka, District, State (PIN)" and the ~-packed AddressId. */
    List<JsonObject> cityMatches(String q) {
        q = q == null ? "" : q.trim();
        List<JsonObject> rows = new ArrayList<>();
        if (q.isEmpty()) return rows;
        for (JsonObject c : st.t("cities")) {
            if (!J.containsCi(J.s(c, "CityName"), q) && !J.s(c, "Pincode").startsWith(q)) continue;
            JsonObject t = st.find("talukas", "TalukaId", J.s(c, "TalukaId"));
            JsonObject d = t == null ? null : st.find("districts", "DistrictId", J.s(t, "DistrictId"));
            JsonObject s = d == null ? null : st.find("states", "StateId", J.s(d, "StateId"));
            String[] ids = {J.s(c, "CityId"), J.s(t, "TalukaId"), J.s(d, "DistrictId"), J.s(s, "StateId")};
            String[] names = {J.s(c, "CityName"), J.s(t, "TalukaName"), J.s(d, "DistrictName"), J.s(s, "StateName")};
            for (int i = 0; i < 4; i++) if (ids[i].isEmpty()) ids[i] = "0";
            String value = String.join(", ", names[0], names[1], names[2], names[3])
                    + (J.s(c, "Pincode").isEmpty() ? "" : " (" + J.s(c, "Pincode") + ")");
            rows.add(J.obj("AddressValue", value, "CityId", ids[0],
                    "AddressId", String.join("~", ids) + "~" + String.join("~", names)));
        }
        return rows;
    }

    private Object cityNames(Req r) {
        String q = r.get("SearchText").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.t("cities"))
            if (!q.isEmpty() && J.containsCi(J.s(c, "CityName"), q))
                rows.add(J.obj("CityName", J.s(c, "CityName"), "CityId", J.s(c, "CityId")));
        return J.ok("data", J.nest("dtData", rows));
    }
}
