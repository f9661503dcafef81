/*
 * Wraps each bank endpoint in a Call holding its path, its request body (null makes a GET) and the
 * class its answer is parsed into. Call.run does the blocking exchange on a pooled worker thread,
 * turns the JSON answer into a single Runnable and posts it to the main looper, so callback
 * methods run on the UI thread. Each endpoint maps three outcomes onto its callback: a parsed
 * success, a failure carrying a resCode, and no answer. Several endpoints also check that a field
 * they need is present before reporting success.
 */
package ir.draritra.paymentmodule.Rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Rest.Callbacks.ActivationCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.AddCardCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.BaleRegisterCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.CardListCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.InquiryCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.MerchantCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.PaymentRequestCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.RegisterCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.ServerTimeCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.TicketCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.VerifyCallback;
import ir.draritra.paymentmodule.model.request.ActivationRequest;
import ir.draritra.paymentmodule.model.request.AddCardRequest;
import ir.draritra.paymentmodule.model.request.CardListRequest;
import ir.draritra.paymentmodule.model.request.MerchantRequest;
import ir.draritra.paymentmodule.model.request.PaymentRequest;
import ir.draritra.paymentmodule.model.request.RegisterRequest;
import ir.draritra.paymentmodule.model.request.TicketRequest;
import ir.draritra.paymentmodule.model.request.TokenRequest;
import ir.draritra.paymentmodule.model.response.ActivationResponse;
import ir.draritra.paymentmodule.model.response.AddCardResponse;
import ir.draritra.paymentmodule.model.response.CardListResponse;
import ir.draritra.paymentmodule.model.response.InquiryResponse;
import ir.draritra.paymentmodule.model.response.MerchantResponse;
import ir.draritra.paymentmodule.model.response.PaymentParams;
import ir.draritra.paymentmodule.model.response.TicketResponse;
import ir.draritra.paymentmodule.model.response.VerifyResponse;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The bank's calls. Each runs on a worker thread and answers its callback on the main thread.
 * Every answer is a JSON object whose resCode is 0 on success; otherwise description tells why.
 * "Timeout" callbacks mean no answer came, "Internal" ones an answer that failed or was unusable.
 */
public class RestClient2 {

    // resCode given to an answer that was an HTTP error or not the expected JSON
    private static final int UNUSABLE = Integer.MIN_VALUE;

    /**
     * A cached pool starts a new thread whenever all threads are busy, so calls run side by side
     * and none waits behind another. Nothing orders the callbacks of two calls started together.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * A GET, because the body is null. The answer stays a raw JsonObject, so any object with
     * resCode 0 parses, and the serverTime field is checked below.
     */
    public static void getServerTime(Context context, final ServerTimeCallback callback) {
        EXECUTOR.execute(new Call<JsonObject>("/sdk/time", null, JsonObject.class) {
            @Override
            void onSuccess(JsonObject answer) {
                // A numeric value such as 12345 also counts as a primitive and is passed on as the
                // text "12345"; an object, array or null value goes to Internal.
                JsonElement serverTime = answer.get("serverTime");
                if (serverTime != null && serverTime.isJsonPrimitive())
                    callback.onServerTimeSuccess2(serverTime.getAsString());
                else
                    callback.onServerTimeFailedInternal();
            }

            @Override
            void onFailure(int resCode, String description) {
                // Any nonzero or unusable resCode ends here, and the description is dropped.
                callback.onServerTimeFailedInternal();
            }

            @Override
            void onNoAnswer() {
                callback.onServerTimeFailedTimeout();
            }
        });
    }

    public static void verifyMerchant(Context context, MerchantRequest request, final MerchantCallback callback) {
        EXECUTOR.execute(new Call<MerchantResponse>("/sdk/merchant/verify", request, MerchantResponse.class) {
            @Override
            void onSuccess(MerchantResponse answer) {
                // Checked before success, so a caller never sees a null merchant in
                // onVerifyMerchantSuccess2.
                if (answer.getMerchant() != null)
                    callback.onVerifyMerchantSuccess2(answer);
                else
                    callback.onVerifyMerchantFailedInternal();
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onVerifyMerchantFailedInternal();
            }

            @Override
            void onNoAnswer() {
                callback.onVerifyMerchantFailedTimeout();
            }
        });
    }

    /**
     * Only resCode 0 matters. The answer is read as a plain JsonObject and none of it reaches the
     * callback.
     */
    public static void register(Context context, RegisterRequest request, final RegisterCallback callback) {
        EXECUTOR.execute(new Call<JsonObject>("/sdk/register", request, JsonObject.class) {
            @Override
            void onSuccess(JsonObject answer) {
                callback.onRegisterSuccess2();
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onRegisterFailedInternal();
            }

            @Override
            void onNoAnswer() {
                callback.onRegisterFailedTimeout();
            }
        });
    }

    public static void activate(Context context, ActivationRequest request, final ActivationCallback callback) {
        EXECUTOR.execute(new Call<ActivationResponse>("/sdk/activate", request, ActivationResponse.class) {
            @Override
            void onSuccess(ActivationResponse answer) {
                // A resCode-0 answer that lacks either the token or the userId is reported as
                // error -1, the same as an unknown failure.
                if (answer.getToken() != null && answer.getUserId() != null)
                    callback.onActivationSuccess2(answer);
                else
                    callback.onActivationFailedInternal(-1);
            }

            @Override
            void onFailure(int resCode, String description) {
                // For example, resCode 2 stays 2 (wrong code), while 5 or UNUSABLE becomes -1.
                callback.onActivationFailedInternal(activationError(resCode));
            }

            @Override
            void onNoAnswer() {
                callback.onActivationTimeout();
            }
        });
    }

    /**
     * Registers the device without an SMS round trip; the request carries a fixed code.
     */
    public static void baleRegister(Context context, ActivationRequest request, final BaleRegisterCallback callback) {
        // Uses the same success check and error narrowing as activate, at its own path.
        EXECUTOR.execute(new Call<ActivationResponse>("/sdk/bale/register", request, ActivationResponse.class) {
            @Override
            void onSuccess(ActivationResponse answer) {
                if (answer.getToken() != null && answer.getUserId() != null)
                    callback.onBaleRegisterSuccess2(answer);
                else
                    callback.onBaleRegisterFailedInternal(-1);
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onBaleRegisterFailedInternal(activationError(resCode));
            }

            @Override
            void onNoAnswer() {
                callback.onBaleRegisterFailedTimeout();
            }
        });
    }

    public static void getCardList(Context context, CardListRequest request, final CardListCallback callback) {
        EXECUTOR.execute(new Call<CardListResponse>("/sdk/cards", request, CardListResponse.class) {
            @Override
            void onSuccess(CardListResponse answer) {
                // An empty list still counts as success; only a null result from getCards becomes
                // Internal.
                if (answer.getCards() != null)
                    callback.onGetCardListSuccess2(answer);
                else
                    callback.onGetCardListFailedInternal();
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onGetCardListFailedInternal();
            }

            @Override
            void onNoAnswer() {
                callback.onGetCardListFailedTimeout();
            }
        });
    }

    /**
     * There is no field check, so any resCode-0 answer that Gson parses is reported as success.
     */
    public static void addCard(Context context, AddCardRequest request, final AddCardCallback callback) {
        EXECUTOR.execute(new Call<AddCardResponse>("/sdk/cards/add", request, AddCardResponse.class) {
            @Override
            void onSuccess(AddCardResponse answer) {
                callback.onAddCardSuccess2(answer);
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onAddCardFailedInternal();
            }

            @Override
            void onNoAnswer() {
                callback.onAddCardFailedTimeout();
            }
        });
    }

    /**
     * Sends the card and its second PIN; the bank answers with a ticket for the payment request.
     */
    public static void getTicket(Context context, PaymentRequest request, final TicketCallback callback) {
        EXECUTOR.execute(new Call<TicketResponse>("/sdk/ticket", request, TicketResponse.class) {
            @Override
            void onSuccess(TicketResponse answer) {
                // Success needs a non-null ticket; otherwise the call is reported as Internal.
                if (answer.getTicket() != null)
                    callback.onTicketSuccess2(answer);
                else
                    callback.onTicketFailedInternal();
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onTicketFailedInternal();
            }

            @Override
            void onNoAnswer() {
                callback.onTicketFailedTimeout();
            }
        });
    }

    /**
     * The payment request for the merchant's terminal; answers the token and signature to inquire
     * or verify with.
     */
    public static void sendRequest(Context context, TicketRequest request, final PaymentRequestCallback callback) {
        // All three failure kinds collapse into onRequestFailed2, so the caller cannot tell a
        // timeout from a rejection.
        EXECUTOR.execute(new Call<PaymentParams>("/sdk/request", request, PaymentParams.class) {
            @Override
            void onSuccess(PaymentParams answer) {
                if (answer.getToken() != null)
                    callback.onRequestSuccess2(answer);
                else
                    callback.onRequestFailed2();
            }

            @Override
            void onFailure(int resCode, String description) {
                callback.onRequestFailed2();
            }

            @Override
            void onNoAnswer() {
                callback.onRequestFailed2();
            }
        });
    }

    /**
     * Asks for the transaction's result and leaves its verification to the caller's server. A
     * declined payment answers a resCode other than 0 with the bank's message.
     */
    public static void inquiryRequest(final Context context, TokenRequest request, final InquiryCallback callback) {
        EXECUTOR.execute(new Call<InquiryResponse>("/sdk/inquiry", request, InquiryResponse.class) {
            @Override
            void onSuccess(InquiryResponse answer) {
                callback.onInquiryRequestSuccess2(answer);
            }

            @Override
            void onFailure(int resCode, String description) {
                // UNUSABLE covers an HTTP error, a non-object or non-JSON body, a missing or
                // non-numeric resCode, and a resCode of 0 that Gson could not parse. Any other
                // nonzero code is a decline, reported with a message.
                if (resCode == UNUSABLE)
                    callback.onInquiryRequestFailedTerminate();
                else
                    callback.onInquiryRequestFailedMessage(declineMessage(context, description));
            }

            @Override
            void onNoAnswer() {
                // No answer came, so the transaction's outcome is unknown.
                callback.onInquiryRequestFailedRetry();
            }
        });
    }

    /**
     * Verifies the transaction at the bank itself; answers as inquiryRequest does.
     */
    public static void verifyRequest(final Context context, TokenRequest request, final VerifyCallback callback) {
        EXECUTOR.execute(new Call<VerifyResponse>("/sdk/verify", request, VerifyResponse.class) {
            @Override
            void onSuccess(VerifyResponse answer) {
                callback.onVerifyRequestSuccess2(answer);
            }

            @Override
            void onFailure(int resCode, String description) {
                if (resCode == UNUSABLE)
                    callback.onVerifyRequestFailedTerminate();
                else
                    callback.onVerifyRequestFailedMessage(declineMessage(context, description));
            }

            @Override
            void onNoAnswer() {
                callback.onVerifyRequestFailedRetry();
            }
        });
    }

    /**
     * resCode 1: the activation code expired; 2: it is wrong; anything else ends the activation.
     */
    private static int activationError(int resCode) {
        // For example, 1 maps to 1, 2 to 2, and 3 or UNUSABLE to -1. A resCode of 0 never reaches
        // this method, because Call turns it into UNUSABLE.
        return resCode == 1 || resCode == 2 ? resCode : -1;
    }

    private static String declineMessage(Context context, String description) {
        // TextUtils.isEmpty also treats null as empty, so a missing description falls back to the
        // module's server-error text.
        return TextUtils.isEmpty(description) ? context.getString(R.string.transactionFailed_serverError) : description;
    }

    /**
     * One exchange with the bank's server, run on a worker thread; its outcome is handed to the
     * main thread.
     */
    private abstract static class Call<T> implements Runnable {

        private final String path;
        /**
         * When null, RestClient.exchange sends a GET; otherwise it serializes the body with Gson
         * as the JSON body of a POST.
         */
        private final Object body;
        /**
         * The class Gson parses a resCode-0 answer into; JsonObject.class keeps the raw object.
         */
        private final Class<T> type;

        Call(String path, Object body, Class<T> type) {
            this.path = path;
            this.body = body;
            this.type = type;
        }

        /**
         * Called only when resCode was 0 and Gson produced a non-null object.
         */
        abstract void onSuccess(T answer);

        /**
         * The server answered with a resCode other than 0, or with an unusable answer (UNUSABLE).
         */
        abstract void onFailure(int resCode, String description);

        /**
         * Called when exchange threw IOException, for example a connect or read timeout after
         * RestClient's 30 seconds.
         */
        abstract void onNoAnswer();

        @Override
        public void run() {
            Runnable outcome;
            try {
                // exchange blocks on the network, and the JSON is also parsed here, so both stay
                // off the main thread.
                outcome = outcome(RestClient.exchange(path, body));
            } catch (IOException e) {
                Logger.log(path + ": no answer (" + e + ")");
                outcome = new Runnable() {
                    @Override
                    public void run() {
                        onNoAnswer();
                    }
                };
            }
            // The one outcome is posted to the main looper, so callbacks may touch views. The
            // worker thread does not wait for the outcome to run.
            new Handler(Looper.getMainLooper()).post(outcome);
        }

        private Runnable outcome(JsonObject answer) {
            // A null answer (HTTP error or non-object JSON) has no resCode and yields UNUSABLE.
            final int resCode = resCode(answer);
            JsonElement text = answer != null ? answer.get("description") : null;
            // Kept only when the value is a primitive, so "description": null or an object gives
            // null, and declineMessage later substitutes its generic text.
            final String description = text != null && text.isJsonPrimitive() ? text.getAsString() : null;
            T parsed = null;
            if (resCode == 0) {
                try {
                    // Gson skips unknown fields and leaves absent ones unset, so a bare
                    // {"resCode":0} still parses; the per-endpoint checks catch the missing
                    // fields.
                    parsed = RestClient.GSON.fromJson(answer, type);
                } catch (JsonParseException e) {
                    Logger.log(path + ": unusable answer (" + e + ")");
                }
            }
            final T success = parsed;
            return new Runnable() {
                @Override
                public void run() {
                    // A resCode-0 answer that failed to parse is reported as UNUSABLE, so
                    // onFailure never receives 0.
                    if (success != null)
                        onSuccess(success);
                    else
                        onFailure(resCode == 0 ? UNUSABLE : resCode, description);
                }
            };
        }

        private static int resCode(JsonObject answer) {
            JsonElement code = answer != null ? answer.get("resCode") : null;
            // The number check keeps a value like "ok" or true from throwing. For example, 3 gives
            // 3, the string "3" gives UNUSABLE, and 2.7 is truncated by getAsInt to 2.
            return code != null && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber() ?
                    code.getAsInt() : UNUSABLE;
        }
    }
}
