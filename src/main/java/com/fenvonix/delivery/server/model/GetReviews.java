package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Review;

import java.util.List;

public class GetReviews {
    public List<Review> reviews;
}
