package app.util;

/**
 * Returns a BooleanResult, not a boolean, for each drawable and layer pair.
 */
public interface Filter
{
    BooleanResult test(TargetDrawable drawable, BaseLayer layer);
}
