package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

/** Stand-in for the legacy Places API prediction buffer: a successful result holding a list, with nothing to release. */
public class AutocompletePredictionBuffer implements Result, Releasable, Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    @Override
    public void release() {
    }
}
