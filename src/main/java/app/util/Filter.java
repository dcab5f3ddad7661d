/*
 * Predicate over a TargetDrawable and a Lottie layer that returns a BooleanResult.
 */
package app.util;

import com.airbnb.lottie.model.layer.BaseLayer;

public interface Filter
{
    BooleanResult test(TargetDrawable drawable, BaseLayer layer);
}
