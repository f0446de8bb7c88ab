/*
 * Part of the stub server (see StubServer): the welfare page: sign-in once a day, reward coins, tasks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import server.StubServer.ApiException;

class WelfareApi {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer server) {
        JsonObject welfare = server.db.area("welfare");
        JsonArray signCoins = welfare.getAsJsonArray("sign_coins");
        JsonObject video = welfare.getAsJsonObject("video");
        int videoTimes = video.get("times").getAsInt();

        server.api("welfare/base_info", q -> {
            JsonObject user = q.user();
            LocalDate today = LocalDate.now();
            JsonObject info = new JsonObject();
            info.addProperty("d", String.valueOf(today.getDayOfMonth()));
            info.addProperty("w", WEEK[today.getDayOfWeek().getValue() - 1]);
            info.addProperty("m", today.getMonthValue() + "月");
            info.addProperty("year", String.valueOf(today.getYear()));
            info.addProperty("coin", user == null ? 0 : coin(user));
            info.addProperty("today_read_time", 0);
            JsonArray week = new JsonArray();
            int total = 0;
            for (int i = 0; i < WEEK.length; i++) {
                JsonObject day = new JsonObject();
                day.addProperty("title", WEEK[i]);
                day.add("coin", signCoins.get(i));
                week.add(day);
                total += signCoins.get(i).getAsInt();
            }
            info.add("sign_config", week);
            info.addProperty("sign_total_coin", total);
            int left = videoTimes - (user == null ? 0 : videosToday(user));
            JsonObject videoTask = video.deepCopy();
            videoTask.addProperty("times", left);
            JsonArray interact = new JsonArray();
            interact.add(videoTask);
            interact.add(welfare.get("invite"));
            info.add("interact_config", interact);
            info.add("daily_read_config", welfare.get("daily_read"));
            info.addProperty("watch_video_times", left);
            info.add("watch_video_coin", video.get("coin"));
            return info;
        });
        server.api("welfare/sign", q -> {
            JsonObject user = q.requireUser();
            LocalDate today = LocalDate.now();
            if (user.has("sign_day") && user.get("sign_day").getAsString().equals(today.toString())) {
                throw new ApiException(400, "Already signed in today");
            }
            user.addProperty("sign_day", today.toString());
            user.addProperty("coin", coin(user) + signCoins.get(today.getDayOfWeek().getValue() - 1).getAsInt());
            return null;
        });
        server.api("ad/receive_coin", q -> {
            JsonObject user = q.requireUser();
            int watched = videosToday(user) + 1;
            if (watched > videoTimes) throw new ApiException(400, "No more video rewards today");
            user.addProperty("video_day", LocalDate.now().toString());
            user.addProperty("video_count", watched);
            user.addProperty("coin", coin(user) + video.get("coin").getAsInt());
            JsonObject answer = new JsonObject();
            answer.addProperty("times", videoTimes - watched);
            return answer;
        });
        server.api("user/base_info", q -> {
            JsonObject info = new JsonObject();
            info.add("list", welfare.get("mine_list"));
            return info;
        });
    }

    private static int coin(JsonObject user) {
        return user.has("coin") ? user.get("coin").getAsInt() : 0;
    }

    private static int videosToday(JsonObject user) {
        return user.has("video_day") && user.get("video_day").getAsString().equals(LocalDate.now().toString())
                ? user.get("video_count").getAsInt() : 0;
    }
}
