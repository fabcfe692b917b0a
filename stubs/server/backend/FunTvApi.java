/*
 * Stand-in for the FunTV platform login the account SDK's device (MAC) account starts from (FunTvLoginTask,
 * path funtv/api/account/login): the device's FunTV user by its hardware code. User ids and tokens are signed with
 * this stand-in's secret, so they stay valid as long as it runs.
 */
package backend;

import app.device.HashUtils;

import com.google.gson.JsonObject;

import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

class FunTvApi extends ServiceGroup {

    private static final String SECRET = UUID.randomUUID().toString();

    FunTvApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("api/account/login", this::login);
    }

    /** {code, user_name, user_id, token} of the hardware code's user */
    private MockResponse login(Request request) {
        String hardwareCode = request.query("hardware_code");
        JsonObject body = new JsonObject();
        if (hardwareCode.isEmpty() || request.query("app_code").isEmpty()) {
            body.addProperty("code", 400);
            return new MockResponse().setBody(body.toString());
        }
        body.addProperty("code", 200);
        body.addProperty("user_name", "tv" + userId(hardwareCode));
        body.addProperty("user_id", userId(hardwareCode));
        body.addProperty("token", token(hardwareCode));
        return json(body.toString());
    }

    /** whether the id and token are what the login gave the device with this hardware code */
    static boolean isUser(String hardwareCode, String userId, String token) {
        return hardwareCode != null && userId(hardwareCode).equals(userId) && token(hardwareCode).equals(token);
    }

    private static String userId(String hardwareCode) {
        return "F" + HashUtils.hash(SECRET + "/id/" + hardwareCode).substring(0, 10);
    }

    private static String token(String hardwareCode) {
        return HashUtils.hash(SECRET + "/token/" + hardwareCode);
    }
}
