/*
 * Stand-in for the app's wms server (url_name "wms", paths cbms_api/...): carousel channels and their schedules.
 * Each channel plays the episodes of its series one after the other in a loop that has run since the epoch, each for
 * the duration its movieUrl names (seconds).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

class CbmsApi extends ServiceGroup {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern DURATION = Pattern.compile("[?&]duration=([0-9]+)");
    /** seconds an episode plays when its movieUrl names no duration (as the player takes it) */
    private static final long DEFAULT_DURATION = 30 * 60;
    /** programmes of a schedule before the one on at the time asked, and after it */
    private static final int BEFORE = 3;
    private static final int AFTER = 6;

    CbmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("channelApi/getData", this::channels);
        on("rotationApi/getData", this::schedule);
    }

    /** List of CarouselChannelData: the channels of the carousel (code), each with its status */
    private MockResponse channels(Request request) {
        JsonObject carousel = catalog.find("carousels", "code", request.query("code"));
        if (carousel == null)
            return fail("E0006001", "轮播不存在");
        JsonArray channels = new JsonArray();
        for (JsonElement element : carousel.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("code", channel.get("code"));
            data.add("name", channel.get("name"));
            data.add("status", channel.get("status"));
            data.add("children", new JsonArray());
            channels.add(data);
        }
        return ok(channels);
    }

    /**
     * List of CarouseThreeData: the schedule of the channel (code) around the time asked (the server's now when none):
     * the programme on then with the ones before and after it, each with its movie (programCode), start and duration
     */
    private MockResponse schedule(Request request) {
        List<JsonObject> loop = loopOf(request.query("code"));
        if (loop.isEmpty())
            return fail("E0006002", "频道不存在或无节目");
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        long time;
        try {
            time = format.parse(request.query("time")).getTime() / 1000;
        } catch (ParseException e) {
            time = System.currentTimeMillis() / 1000;
        }
        long cycle = 0;
        for (JsonObject episode : loop)
            cycle += duration(episode);
        // the programme on at the time: walk the loop from the start of the cycle the time falls in
        long start = time - Math.floorMod(time, cycle);
        int index = 0;
        while (start + duration(loop.get(index)) <= time) {
            start += duration(loop.get(index));
            index++;
        }
        for (int i = 0; i < BEFORE; i++) {
            index = Math.floorMod(index - 1, loop.size());
            start -= duration(loop.get(index));
        }
        JsonArray schedule = new JsonArray();
        for (int i = 0; i <= BEFORE + AFTER; i++) {
            JsonObject episode = loop.get(index);
            JsonObject programme = new JsonObject();
            programme.add("programCode", episode.get("movieUrl"));
            programme.add("programName", episode.get("programName"));
            programme.addProperty("playDate", format.format(new Date(start * 1000)));
            programme.addProperty("duration", duration(episode));
            schedule.add(programme);
            start += duration(episode);
            index = (index + 1) % loop.size();
        }
        return ok(schedule);
    }

    /** the episodes the channel plays in turn (none for a channel the catalog lacks) */
    private List<JsonObject> loopOf(String channelCode) {
        List<JsonObject> loop = new ArrayList<>();
        for (JsonElement carousel : catalog.list("carousels"))
            for (JsonElement element : carousel.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject channel = element.getAsJsonObject();
                if (!channelCode.equals(channel.get("code").getAsString()))
                    continue;
                for (JsonElement seriesCode : channel.getAsJsonArray("series"))
                    for (JsonElement episode : catalog.find("series", "code", seriesCode.getAsString()).getAsJsonArray("programList"))
                        loop.add(episode.getAsJsonObject());
            }
        return loop;
    }

    private static long duration(JsonObject episode) {
        Matcher matcher = DURATION.matcher(episode.get("movieUrl").getAsString());
        return matcher.find() ? Long.parseLong(matcher.group(1)) : DEFAULT_DURATION;
    }
}
