/*
 * Response wrapper listing reviews, with inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetReviews extends BaseResponse {
    public List<Review> reviews;

    public List<Review> getReviews() {
        return reviews;
    }
}
