/*
 * Success needs a non-null ticket in the answer, else Internal; Timeout means no answer came.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.TicketResponse;

/**
 * Answers of RestClient2.getTicket.
 */
public interface TicketCallback {

    void onTicketSuccess2(TicketResponse ticketResponse);

    void onTicketFailedInternal();

    void onTicketFailedTimeout();
}
