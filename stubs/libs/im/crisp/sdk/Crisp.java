// Stand-in for the Crisp chat SDK (im.crisp.sdk, not served here): keeps the user's data and shows it, with no chat.
package im.crisp.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Crisp {
    private static String websiteId;
    private static final Map<String, String> user = new LinkedHashMap<>();
    private static final Map<String, String> session = new LinkedHashMap<>();

    public static void configure(Context context, String websiteId) {
        Crisp.websiteId = websiteId;
    }

    public static final class User {
        public static void setNickname(String nickname) {
            user.put("nickname", nickname);
        }

        public static void setEmail(String email) {
            user.put("email", email);
        }

        public static void setPhone(String phone) {
            user.put("phone", phone);
        }
    }

    public static final class Session {
        public static void setData(String key, String value) {
            session.put(key, value);
        }
    }

    /** The chat screen: the user's data as it was handed over, and that the chat is unavailable offline. */
    public static class ChatFragment extends Fragment {
        private TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            text = new TextView(inflater.getContext());
            text.setPadding(32, 32, 32, 32);
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The host hands the user over on each resume, so the text is refreshed here.
            StringBuilder shown = new StringBuilder();
            for (String value : user.values()) {
                shown.append(value).append('\n');
            }
            text.setText(shown.append(websiteId == null ? "Chat is not configured." : "Chat is unavailable offline."));
        }
    }
}
