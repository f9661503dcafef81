package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the ticket call.
 */
public class TicketResponse {

    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
