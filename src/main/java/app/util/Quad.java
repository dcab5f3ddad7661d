/*
 * Holds four final references set once in the constructor: two LeadingPart values followed by two
 * TrailingPart values.
 */
package app.util;

public final class Quad {
    public final LeadingPart first;
    public final LeadingPart second;
    public final TrailingPart third;
    public final TrailingPart fourth;

    public Quad(LeadingPart first, LeadingPart second, TrailingPart third, TrailingPart fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
