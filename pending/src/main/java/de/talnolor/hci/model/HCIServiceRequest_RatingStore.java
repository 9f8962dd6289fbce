/*
 * Carries one rating to be stored, in a single @HciField-marked field with a getter and a setter
 * whose parameter is marked @NonNull.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.HciField;

public class HCIServiceRequest_RatingStore extends HCIServiceRequest {


    @HciField()
    public HCIRating rating;

    public HCIRating getRating() {
        return rating;
    }

    public void setRating(@NonNull HCIRating rating) {
        this.rating = rating;
    }
}
